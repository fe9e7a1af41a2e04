-- dat5: created on first start by MainActivity
CREATE TABLE Sheet1 (id INTEGER PRIMARY KEY);
CREATE TABLE Sheet2 (idcheck INTEGER, idplan INTEGER, nameplan TEXT, timestart TEXT, timeend TEXT, date TEXT, duration INTEGER, percentage INTEGER, feel INTEGER);
CREATE TABLE Sheet3 (id INTEGER PRIMARY KEY);
