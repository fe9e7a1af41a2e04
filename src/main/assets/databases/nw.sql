-- nw: created on first start by MainActivity
CREATE TABLE day30 (work_id INTEGER PRIMARY KEY, day_done INTEGER);
CREATE TABLE workout30 (work_id INTEGER, day INTEGER, ex_id INTEGER, rep INTEGER);
WITH RECURSIVE w(work_id) AS (SELECT 10001 UNION ALL SELECT work_id + 1 FROM w WHERE work_id < 10030)
INSERT INTO day30 (work_id, day_done) SELECT work_id, 1 FROM w;
CREATE TEMP TABLE pool (cat INTEGER, slot INTEGER, ex_id INTEGER);
INSERT INTO pool (cat, slot, ex_id) VALUES
(0, 0, 1), (0, 1, 2), (0, 2, 4), (0, 3, 29), (0, 4, 9), (0, 5, 36),
(1, 0, 5), (1, 1, 6), (1, 2, 7), (1, 3, 8), (1, 4, 3), (1, 5, 34),
(2, 0, 12), (2, 1, 13), (2, 2, 14), (2, 3, 15), (2, 4, 35), (2, 5, 33),
(3, 0, 17), (3, 1, 21), (3, 2, 22), (3, 3, 23), (3, 4, 24), (3, 5, 31),
(4, 0, 9), (4, 1, 10), (4, 2, 11), (4, 3, 28), (4, 4, 30), (4, 5, 15);
WITH RECURSIVE w(work_id) AS (SELECT 10001 UNION ALL SELECT work_id + 1 FROM w WHERE work_id < 10030),
d(day) AS (SELECT 1 UNION ALL SELECT day + 1 FROM d WHERE day < 30),
k(k) AS (SELECT 0 UNION ALL SELECT k + 1 FROM k WHERE k < 5),
p(work_id, cat, lvl) AS (SELECT work_id, (work_id - 10001) / 6, (work_id - 10001) % 6 FROM w)
INSERT INTO workout30 (work_id, day, ex_id, rep)
SELECT p.work_id, d.day, pool.ex_id,
CASE WHEN pool.ex_id IN (3, 11, 16, 29, 35, 36) THEN 20 + 5 * p.lvl + d.day ELSE 8 + 2 * p.lvl + d.day / 3 END
FROM p CROSS JOIN d CROSS JOIN k JOIN pool ON pool.cat = p.cat AND pool.slot = (d.day + k.k) % 6
WHERE d.day % 7 <> 0 AND k.k < 4 + p.lvl / 2
ORDER BY p.work_id, d.day, k.k;
DROP TABLE pool;
