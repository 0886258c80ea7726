/*
 * Serializable detail row that holds check, rectify and review fields side by side. Flags are
 * ints, scores are floats and file-group references are longs. The nested ReviewDetailSaveE is a
 * non-static inner class with only the review fields meant for upload. A class with the same
 * simple name is nested in QualityRecordRectifyDetailE, so code that uses both must qualify each
 * one by its outer class.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

/**
 * 品质核查复查明细（本地表 QualityRecord_Review_Detail）：核查、整改、复查三段结果
 */
public class QualityRecordReviewDetailE implements java.io.Serializable {
    public long ID;
    public long RecordID;
    public String ItemName;
    public String AncestorName;
    public String CheckMethod;
    public String CheckDate;
    public int IsExpired;
    public int IsPass;
    public float CheckScore;
    public String CheckRemark;
    public String ReviseRequirement;
    public String RevisePlan;
    public String ReviseLimit;
    public String ReviseMeasure;
    public String CorrectMeasure;
    public String ReviseDate;
    public int IsRevisedPass;
    public int IsRevisedNoPass;
    public int IsReviewedPass;
    public int IsReviewedNoPass;
    public int IsReviewedNew;
    public String ReviewResult;
    public float ReviewScore;
    public long FileID;
    public long FileID3;
    public long FileID4;
    public int FileID4Count;
    public int IsUpload;

    /** 上传的复查结果 */
    public class ReviewDetailSaveE {
        public long ID;
        public int IsReviewedPass;
        public String ReviewResult;
        public float ReviewScore;
    }
}
