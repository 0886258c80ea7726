/*
 * Bill header without material lines. InOutUserID is a boxed Long, so it can be null when absent,
 * unlike the other IDs, which are primitives.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

/**
 * 入库单单据信息（6000304）
 */
public class WarehouseBillDataWithoutMaterialE {
    public long ID;
    public String BillNo;
    public String InOutOpdate;
    public Long InOutUserID;
    public String InOutUserName;
    public long BusinessFlag;
    public String BusinessFlagName;
    public long BillSource;
    public long PurveyID;
    public String PurveyCompanyName;
}
