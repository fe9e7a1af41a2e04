-- dat1a: created on first start by MainActivity
CREATE TABLE exercise (id INTEGER, name TEXT, des TEXT, lang TEXT);
CREATE TABLE Sheet1 (ID INTEGER PRIMARY KEY, Path TEXT, numsound INTEGER, selected INTEGER, Full INTEGER, Abs INTEGER, Butt INTEGER, Arm INTEGER, Leg INTEGER, Chest INTEGER, Back INTEGER);
CREATE TABLE plan (IDPlan INTEGER, NamePlan TEXT, Column2 TEXT, Code TEXT, fav INTEGER, lang TEXT);
CREATE TABLE challenge (idchallenge INTEGER, namechallenge TEXT, lang TEXT);
CREATE TEMP TABLE codes (code TEXT);
INSERT INTO codes (code) VALUES ('en'), ('fr'), ('hi'), ('hr'), ('it'), ('ja'), ('ko'), ('nl'), ('bg'), ('da'), ('de'), ('es'), ('pl'), ('ru'), ('sr'), ('tr'), ('uk'), ('pt');
CREATE TEMP TABLE ex (id INTEGER, name TEXT, des TEXT, path TEXT, Full INTEGER, Abs INTEGER, Butt INTEGER, Arm INTEGER, Leg INTEGER, Chest INTEGER, Back INTEGER);
INSERT INTO ex (id, name, des, path, Full, Abs, Butt, Arm, Leg, Chest, Back) VALUES
(1, 'Jumping Jacks', 'Jump with your legs apart and arms overhead, then jump back to standing.', 'full/jumping_jacks', 1, 0, 0, 0, 1, 0, 0),
(2, 'Burpees', 'Squat, kick your feet back to a plank, return to the squat and jump up.', 'full/burpees', 1, 0, 0, 0, 0, 1, 0),
(3, 'Plank', 'Hold your body in a straight line on your forearms and toes.', 'abs/plank', 0, 1, 0, 0, 0, 0, 1),
(4, 'Mountain Climbers', 'From a high plank, drive your knees to your chest one after the other.', 'full/mountain_climbers', 1, 1, 0, 0, 0, 0, 0),
(5, 'Crunches', 'Lie on your back with knees bent and lift your shoulders off the floor.', 'abs/crunches', 0, 1, 0, 0, 0, 0, 0),
(6, 'Bicycle Crunches', 'Bring each elbow towards the opposite knee while pedalling your legs.', 'abs/bicycle_crunches', 0, 1, 0, 0, 0, 0, 0),
(7, 'Leg Raises', 'Lie on your back and raise your straight legs up, then lower them slowly.', 'abs/leg_raises', 0, 1, 0, 0, 0, 0, 0),
(8, 'Russian Twists', 'Sit with your feet raised and turn your upper body from side to side.', 'abs/russian_twists', 0, 1, 0, 0, 0, 0, 0),
(9, 'Squats', 'Lower your hips back and down as if sitting in a chair, then stand up.', 'leg/squats', 1, 0, 1, 0, 1, 0, 0),
(10, 'Lunges', 'Step forward and lower your back knee towards the floor, then switch legs.', 'leg/lunges', 0, 0, 1, 0, 1, 0, 0),
(11, 'Wall Sit', 'Rest your back against a wall with your knees bent at a right angle and hold.', 'leg/wall_sit', 0, 0, 0, 0, 1, 0, 0),
(12, 'Glute Bridge', 'Lie on your back with knees bent and lift your hips until your body is straight.', 'butt/glute_bridge', 0, 0, 1, 0, 0, 0, 0),
(13, 'Donkey Kicks', 'On all fours, kick one bent leg up behind you, then switch sides.', 'butt/donkey_kicks', 0, 0, 1, 0, 0, 0, 0),
(14, 'Fire Hydrants', 'On all fours, lift one bent knee out to the side, then switch sides.', 'butt/fire_hydrants', 0, 0, 1, 0, 0, 0, 0),
(15, 'Sumo Squats', 'Squat with your feet wide and toes turned out.', 'butt/sumo_squats', 0, 0, 1, 0, 1, 0, 0),
(16, 'Side Plank', 'Hold your body straight on one forearm and the side of one foot.', 'abs/side_plank', 0, 1, 0, 0, 0, 0, 0),
(17, 'Push-ups', 'Lower your chest to the floor from a high plank and push back up.', 'chest/push_ups', 0, 0, 0, 1, 0, 1, 0),
(18, 'Wide Push-ups', 'Do push-ups with your hands placed wider than your shoulders.', 'chest/wide_push_ups', 0, 0, 0, 0, 0, 1, 0),
(19, 'Incline Push-ups', 'Do push-ups with your hands on a sofa or a step.', 'chest/incline_push_ups', 0, 0, 0, 0, 0, 1, 0),
(20, 'Knee Push-ups', 'Do push-ups with your knees resting on the floor.', 'chest/knee_push_ups', 0, 0, 0, 0, 0, 1, 0),
(21, 'Tricep Dips', 'With your hands on a chair behind you, bend your elbows to lower your body.', 'arm/tricep_dips', 0, 0, 0, 1, 0, 0, 0),
(22, 'Diamond Push-ups', 'Do push-ups with your hands close together under your chest.', 'arm/diamond_push_ups', 0, 0, 0, 1, 0, 1, 0),
(23, 'Arm Circles', 'Hold your arms out to the sides and draw small circles.', 'arm/arm_circles', 0, 0, 0, 1, 0, 0, 0),
(24, 'Plank Shoulder Taps', 'From a high plank, tap each shoulder with the opposite hand.', 'arm/plank_shoulder_taps', 0, 1, 0, 1, 0, 0, 0),
(25, 'Superman', 'Lie face down and lift your arms and legs off the floor at the same time.', 'back/superman', 0, 0, 0, 0, 0, 0, 1),
(26, 'Reverse Snow Angels', 'Lie face down and sweep your raised arms from your hips to above your head.', 'back/reverse_snow_angels', 0, 0, 0, 0, 0, 0, 1),
(27, 'Bird Dog', 'On all fours, stretch out one arm and the opposite leg, then switch.', 'back/bird_dog', 0, 1, 0, 0, 0, 0, 1),
(28, 'Calf Raises', 'Stand tall and rise up onto your toes, then lower your heels.', 'leg/calf_raises', 0, 0, 0, 0, 1, 0, 0),
(29, 'High Knees', 'Run on the spot and bring your knees up to hip height.', 'full/high_knees', 1, 0, 0, 0, 1, 0, 0),
(30, 'Jump Squats', 'Squat down and jump up explosively, landing softly.', 'leg/jump_squats', 1, 0, 0, 0, 1, 0, 0),
(31, 'Pike Push-ups', 'With your hips high in an upside-down V, bend your elbows to lower your head.', 'arm/pike_push_ups', 0, 0, 0, 1, 0, 0, 0),
(32, 'Prone Y Raises', 'Lie face down and lift your arms in a Y shape, squeezing your shoulder blades.', 'back/prone_y_raises', 0, 0, 0, 0, 0, 0, 1),
(33, 'Side Leg Raises', 'Lie on your side and raise your top leg, then switch sides.', 'butt/side_leg_raises', 0, 0, 1, 0, 1, 0, 0),
(34, 'Flutter Kicks', 'Lie on your back and kick your straight legs up and down in small moves.', 'abs/flutter_kicks', 0, 1, 0, 0, 0, 0, 0),
(35, 'Glute Bridge Hold', 'Lift your hips into a bridge and hold them up.', 'butt/glute_bridge_hold', 0, 0, 1, 0, 0, 0, 0),
(36, 'Butt Kicks', 'Run on the spot and kick your heels up towards your glutes.', 'full/butt_kicks', 1, 0, 0, 0, 1, 0, 0);
INSERT INTO Sheet1 (ID, Path, numsound, selected, Full, Abs, Butt, Arm, Leg, Chest, Back)
SELECT id, path, id IN (3, 11, 16, 29, 35, 36), 0, Full, Abs, Butt, Arm, Leg, Chest, Back FROM ex ORDER BY id;
INSERT INTO exercise (id, name, des, lang)
SELECT ex.id, ex.name, ex.des, codes.code FROM codes CROSS JOIN ex ORDER BY codes.rowid, ex.id;
CREATE TEMP TABLE pl (IDPlan INTEGER, NamePlan TEXT, Column2 TEXT, Code TEXT);
INSERT INTO pl (IDPlan, NamePlan, Column2, Code) VALUES
(501, 'Quick Full Body', 'A short routine that works every major muscle group.', 'FULL'),
(502, 'Six-Pack Abs', 'Core moves to strengthen and tone your belly.', 'ABS'),
(503, 'Firm Butt', 'Glute moves to lift and shape your butt.', 'BUTT'),
(504, 'Strong Arms', 'Bodyweight moves for your biceps, triceps and shoulders.', 'ARM'),
(505, 'Leg Day', 'Build strong legs with squats, lunges and holds.', 'LEG'),
(506, 'Chest and Back', 'Push-up variations and back raises for a strong upper body.', 'CHEST');
INSERT INTO plan (IDPlan, NamePlan, Column2, Code, fav, lang)
SELECT pl.IDPlan, pl.NamePlan, pl.Column2, pl.Code, 0, codes.code FROM codes CROSS JOIN pl ORDER BY codes.rowid, pl.IDPlan;
CREATE TEMP TABLE ch (idchallenge INTEGER, namechallenge TEXT);
INSERT INTO ch (idchallenge, namechallenge) VALUES (1, '30-Day Plank Challenge'), (2, '30-Day Squat Challenge'), (3, '30-Day Push-up Challenge');
INSERT INTO challenge (idchallenge, namechallenge, lang)
SELECT ch.idchallenge, ch.namechallenge, codes.code FROM codes CROSS JOIN ch ORDER BY codes.rowid, ch.idchallenge;
DROP TABLE ex;
DROP TABLE pl;
DROP TABLE ch;
DROP TABLE codes;
