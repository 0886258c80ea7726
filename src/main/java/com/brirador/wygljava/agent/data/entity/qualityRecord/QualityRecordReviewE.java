/*
 * Serializable review-sheet header with a total count and several part counts. Nothing here
 * enforces any relation between TotalQuantity and the other quantity fields.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

/**
 * 品质核查复查单（本地表 QualityRecord_Review）
 */
public class QualityRecordReviewE implements java.io.Serializable {
    public long ID;
    public String QualityCheckStandardName;
    public String DepartmentName;
    public String CheckUserName;
    public String CheckDate;
    public int TotalQuantity;
    public int PassQuantity;
    public int NoPassQuantity;
    public int NoInvolveQuantity;
    public int RevisedQuantity;
    public int IsReview;
}
