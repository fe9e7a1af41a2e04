-- dat2: created on first start by MainActivity
CREATE TABLE Sheet_Plan (IDPlan INTEGER, ID INTEGER, Action TEXT, Path TEXT, Reps INTEGER, numsound INTEGER, Rest INTEGER);
CREATE TABLE Sheet1 (IDPlan INTEGER, ID INTEGER, Action TEXT, Path TEXT, Reps INTEGER, Des TEXT, numsound INTEGER);
CREATE TABLE Challenge (idchallenge INTEGER PRIMARY KEY, namechallenge TEXT, day INTEGER, today TEXT, datecreate TEXT, numex INTEGER);
CREATE TABLE DetailChallenge (idchallenge INTEGER, day INTEGER, numex INTEGER, id1 INTEGER, rep1 INTEGER, id2 INTEGER, rep2 INTEGER, id3 INTEGER, rep3 INTEGER, id4 INTEGER, rep4 INTEGER, id5 INTEGER, rep5 INTEGER, datedone TEXT, timedoing INTEGER);
INSERT INTO Sheet_Plan (IDPlan, ID, Action, Path, Reps, numsound, Rest) VALUES
(501, 1, 'Jumping Jacks', 'full/jumping_jacks', 30, 0, 20),
(501, 9, 'Squats', 'leg/squats', 15, 0, 20),
(501, 4, 'Mountain Climbers', 'full/mountain_climbers', 20, 0, 20),
(501, 2, 'Burpees', 'full/burpees', 10, 0, 20),
(501, 3, 'Plank', 'abs/plank', 30, 1, 20),
(501, 29, 'High Knees', 'full/high_knees', 30, 1, 20),
(502, 5, 'Crunches', 'abs/crunches', 20, 0, 15),
(502, 6, 'Bicycle Crunches', 'abs/bicycle_crunches', 16, 0, 15),
(502, 7, 'Leg Raises', 'abs/leg_raises', 12, 0, 15),
(502, 16, 'Side Plank', 'abs/side_plank', 20, 1, 15),
(502, 34, 'Flutter Kicks', 'abs/flutter_kicks', 20, 0, 15),
(502, 3, 'Plank', 'abs/plank', 40, 1, 15),
(503, 12, 'Glute Bridge', 'butt/glute_bridge', 15, 0, 15),
(503, 13, 'Donkey Kicks', 'butt/donkey_kicks', 14, 0, 15),
(503, 14, 'Fire Hydrants', 'butt/fire_hydrants', 14, 0, 15),
(503, 15, 'Sumo Squats', 'butt/sumo_squats', 15, 0, 15),
(503, 35, 'Glute Bridge Hold', 'butt/glute_bridge_hold', 30, 1, 15),
(504, 23, 'Arm Circles', 'arm/arm_circles', 30, 0, 20),
(504, 17, 'Push-ups', 'chest/push_ups', 10, 0, 20),
(504, 21, 'Tricep Dips', 'arm/tricep_dips', 12, 0, 20),
(504, 22, 'Diamond Push-ups', 'arm/diamond_push_ups', 8, 0, 20),
(504, 24, 'Plank Shoulder Taps', 'arm/plank_shoulder_taps', 16, 0, 20),
(504, 31, 'Pike Push-ups', 'arm/pike_push_ups', 8, 0, 20),
(505, 9, 'Squats', 'leg/squats', 20, 0, 20),
(505, 10, 'Lunges', 'leg/lunges', 16, 0, 20),
(505, 11, 'Wall Sit', 'leg/wall_sit', 40, 1, 20),
(505, 28, 'Calf Raises', 'leg/calf_raises', 20, 0, 20),
(505, 30, 'Jump Squats', 'leg/jump_squats', 12, 0, 20),
(505, 36, 'Butt Kicks', 'full/butt_kicks', 30, 1, 20),
(506, 20, 'Knee Push-ups', 'chest/knee_push_ups', 12, 0, 20),
(506, 18, 'Wide Push-ups', 'chest/wide_push_ups', 10, 0, 20),
(506, 19, 'Incline Push-ups', 'chest/incline_push_ups', 12, 0, 20),
(506, 25, 'Superman', 'back/superman', 12, 0, 20),
(506, 26, 'Reverse Snow Angels', 'back/reverse_snow_angels', 10, 0, 20),
(506, 32, 'Prone Y Raises', 'back/prone_y_raises', 12, 0, 20);
INSERT INTO Challenge (idchallenge, namechallenge, day, today, datecreate, numex) VALUES
(1, '30-Day Plank Challenge', 1, 1, NULL, NULL),
(2, '30-Day Squat Challenge', 1, 1, NULL, NULL),
(3, '30-Day Push-up Challenge', 1, 1, NULL, NULL);
WITH RECURSIVE d(day) AS (SELECT 1 UNION ALL SELECT day + 1 FROM d WHERE day < 30)
INSERT INTO DetailChallenge (idchallenge, day, numex, id1, rep1, id2, rep2, id3, rep3, id4, rep4, id5, rep5)
SELECT 1, day, 3, 3, 20 + 2 * day, 16, 15 + day, 27, 8 + day / 2, NULL, NULL, NULL, NULL FROM d
UNION ALL
SELECT 2, day, 4, 9, 10 + 2 * day, 15, 8 + day, 10, 6 + day / 2, 11, 20 + day, NULL, NULL FROM d
UNION ALL
SELECT 3, day, 5, 20, 6 + day / 2, 17, 5 + day / 2, 19, 6 + day / 2, 22, 3 + day / 3, 21, 6 + day / 2 FROM d
ORDER BY 1, 2;
