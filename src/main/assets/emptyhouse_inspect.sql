CREATE TABLE IF NOT EXISTS Wygl_EmptyHouse_Inspect (
    ID INTEGER PRIMARY KEY,
    HouseID INTEGER,
    HouseName TEXT,
    OpStartTime TEXT,
    OpEndTime TEXT,
    CycErrSpanName TEXT,
    CycleTypeName TEXT,
    PlanStatus INTEGER,
    PlanStatusName TEXT,
    OpUserID INTEGER,
    OpUserName TEXT,
    IsUpload INTEGER,
    PrecinctID INTEGER
);
CREATE TABLE IF NOT EXISTS Wygl_EmptyHouse_Inspect_Item (
    ID INTEGER PRIMARY KEY,
    EmptyHouseInspectPlanID INTEGER,
    ItemName TEXT,
    ItemContent TEXT,
    ItemResult INTEGER,
    Content TEXT,
    FileID INTEGER,
    FileCount INTEGER,
    IsUpload INTEGER
);
CREATE TABLE IF NOT EXISTS Wygl_Parking_Inspect (
    ID INTEGER PRIMARY KEY,
    ParkingID INTEGER,
    ParkingName TEXT,
    OpStartTime TEXT,
    OpEndTime TEXT,
    CycErrSpanName TEXT,
    CycleTypeName TEXT,
    PlanStatus INTEGER,
    PlanStatusName TEXT,
    OpUserID INTEGER,
    OpUserName TEXT,
    IsUpload INTEGER,
    PrecinctID INTEGER
);
CREATE TABLE IF NOT EXISTS Wygl_Parking_Inspect_Item (
    ID INTEGER PRIMARY KEY,
    ParkingInspectPlanID INTEGER,
    ItemName TEXT,
    ItemContent TEXT,
    ItemResult INTEGER,
    Content TEXT,
    FileID INTEGER,
    FileCount INTEGER,
    IsUpload INTEGER
);
