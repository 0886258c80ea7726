/*
 * One declaration list row; its ID tells server records from local drafts.
 */
package com.brirador.wygljava.agent.data.entity.FamilyReport;

/**
 * 申报列表行：服务器的记录有 ID，本地暂存的只有 GUID
 */
public class FamilyReportListInfoE {
    public long ID;
    public String GUID;
    public String CreateUserName;
    public String DepartmentName;
    public String CreateDateTime;

    /**
     * 是否为本地暂存（未提交到服务器）
     */
    public boolean getIsLocalStore() {
        // An ID of 0 or below means local, e.g. 0 gives true and 42 gives false.
        return ID <= 0;
    }
}
