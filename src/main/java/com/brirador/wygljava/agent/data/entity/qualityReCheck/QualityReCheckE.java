/*
 * Sheet header fields plus a nested query shape. The query class is a non-static inner class, so
 * it can only be built through a QualityReCheckE instance. Its SubmitStatus is an int, while the
 * outer field is a short.
 */
package com.brirador.wygljava.agent.data.entity.qualityReCheck;

/**
 * 品质抽查单
 */
public class QualityReCheckE {
    public long ID;
    public long QualityRecordID;
    public String QualityCheckStandardName;
    public String DepartmentName;
    public String CheckUserName;
    public String CheckDate;
    public String ReCheckUserName;
    public short SubmitStatus;

    /** 按抽查人查询抽查单 */
    public class QualityReCheckE_GetByUserID {
        public long ReCheckUserID;
        public int SubmitStatus;
        public int PageIndex;
        public int PageSize;
    }
}
