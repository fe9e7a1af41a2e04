-- dat3: created on first start by MainActivity
CREATE TABLE Sheet1 (IDPlan INTEGER PRIMARY KEY, NamePlan TEXT, rest INTEGER, description TEXT);
CREATE TABLE Reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER, minute INTEGER);
