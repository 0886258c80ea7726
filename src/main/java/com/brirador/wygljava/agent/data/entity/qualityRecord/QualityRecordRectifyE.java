/*
 * Serializable rectify-sheet header. IsRevised is an int flag and CheckDate is a string; both keep
 * Java defaults until assigned.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

/**
 * 品质核查整改单（本地表 QualityRecord_Rectify）
 */
public class QualityRecordRectifyE implements java.io.Serializable {
    public long ID;
    public String QualityCheckStandardName;
    public String DepartmentName;
    public String CheckUserName;
    public String CheckDate;
    public int IsRevised;
}
