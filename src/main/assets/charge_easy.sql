CREATE TABLE IF NOT EXISTS Charge_Easy_Order (
    OrderNo TEXT,
    OrderStatus INTEGER,
    PayAmount REAL,
    PayDate TEXT,
    PrecinctShortName TEXT,
    IsSyncPay INTEGER,
    ThirdTransData TEXT,
    Remark TEXT,
    ContractNo TEXT,
    Flag INTEGER,
    SquareTypeID TEXT,
    BillNo TEXT
)
