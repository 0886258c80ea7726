/*
 * Serializable rectify-detail row with dates held as strings and flags held as ints. The nested
 * ReviewDetailSaveE is a non-static inner class that copies a subset of these fields (ID,
 * measures, limit, date, result and pass flag). Creating one needs an enclosing
 * QualityRecordRectifyDetailE instance.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

/**
 * 品质核查整改明细（本地表 QualityRecord_Rectify_Detail）
 */
public class QualityRecordRectifyDetailE implements java.io.Serializable {
    public long ID;
    public long RecordID;
    public String ItemName;
    public String AncestorName;
    public String CheckMethod;
    public String CheckDate;
    public String ReviseLimit;
    public String ReviseMeasure;
    public String CorrectMeasure;
    public String ReviseResult;
    public String ReviseDate;
    public int IsRevisedPass;
    public int IsRevisedNoPass;
    public int IsRevisedNew;
    public int IsUpload;

    /** 上传的整改结果 */
    public class ReviewDetailSaveE {
        public long ID;
        public String CorrectMeasure;
        public int IsRevisedPass;
        public String ReviseLimit;
        public String ReviseMeasure;
        public String ReviseDate;
        public String ReviseResult;
    }
}
