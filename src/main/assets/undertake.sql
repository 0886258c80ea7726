CREATE TABLE IF NOT EXISTS Undertake (
    APICode TEXT,
    PrecinctID INTEGER,
    ID INTEGER,
    ReCheckUserID INTEGER,
    ReviseUserID INTEGER,
    ReviseUserName TEXT,
    DepartmentID TEXT,
    DepartmentAncestorName TEXT,
    DepartmentName TEXT,
    CheckStandardID INTEGER,
    CheckStandardName TEXT,
    CheckUserID INTEGER,
    CheckUserName TEXT,
    CheckDate TEXT,
    CycErrBeginDate TEXT,
    CycErrEndDate TEXT,
    ReCheckUserName TEXT,
    CheckSumScore REAL,
    CheckModeName TEXT,
    SubmitStatus INTEGER,
    SchduleRule TEXT
);
CREATE TABLE IF NOT EXISTS Undertake_Parent (
    ID INTEGER,
    RecordID INTEGER,
    ParentID INTEGER,
    ParentItemName TEXT,
    ParentAncestorName TEXT,
    ItemCount INTEGER,
    ItemScore REAL,
    CheckScore REAL,
    IsChecked INTEGER,
    IsUpload INTEGER,
    InvolveItemScore REAL,
    InvolveCheckScore REAL,
    RecordDetailList TEXT
);
CREATE TABLE IF NOT EXISTS Undertake_Detail (
    ID INTEGER,
    RecordID INTEGER,
    CheckScore REAL,
    IsPass INTEGER,
    PassCount INTEGER,
    AllCount INTEGER,
    CheckRemark TEXT,
    CheckRemark2 TEXT,
    DeductMethod TEXT,
    ItemID INTEGER,
    ParentID INTEGER,
    ItemName TEXT,
    AncestorName TEXT,
    ItemScore REAL,
    CheckMethod TEXT,
    IsChecked INTEGER,
    CheckDate TEXT,
    PassScoreRate REAL,
    ShowInvolve INTEGER,
    IsInvolve INTEGER,
    IsDoubt INTEGER,
    IsMustItem INTEGER,
    IsRedLine INTEGER,
    ReviseRequirement TEXT,
    IsUpload INTEGER,
    FileID INTEGER,
    FileIDCount INTEGER,
    ReviseLimit TEXT,
    QualityRecordID INTEGER
);
CREATE TABLE IF NOT EXISTS Undertake_Problem_Position (
    DetailID INTEGER,
    ParentID INTEGER,
    CheckPosition TEXT,
    ProblemFileID INTEGER,
    SeverityStatus TEXT,
    SeverityStatusText TEXT,
    ProblemDescribe TEXT,
    ProblemAdvise TEXT,
    ReviseLimit TEXT,
    RectificationUserID TEXT,
    RectificationUserName TEXT,
    positionID INTEGER,
    positionName TEXT,
    uploadStatus INTEGER,
    PhotoListStr TEXT
);
CREATE TABLE IF NOT EXISTS Undertake_Precinct (
    ID INTEGER,
    ParentID INTEGER,
    Position TEXT,
    PrecinctID INTEGER,
    ResKind INTEGER,
    AncestorID TEXT,
    AncestorName TEXT,
    LayerID INTEGER,
    OrderID INTEGER,
    OrderStr TEXT,
    Remark TEXT,
    PlanID INTEGER,
    rootPrecinct INTEGER
);
CREATE TABLE IF NOT EXISTS Undertake_Public_Param (
    PlanId INTEGER,
    param TEXT
);
CREATE TABLE IF NOT EXISTS Undertake_Commonly_Position (
    positionId INTEGER
);