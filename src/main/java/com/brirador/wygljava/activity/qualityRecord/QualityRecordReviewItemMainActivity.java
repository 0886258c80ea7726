package com.brirador.wygljava.activity.qualityRecord;

/**
 * 整改复查：一个核查项的复查（与 QualityRecordReviewAbnormal 相同的传入与返回："QualityRecordReviewDetailE"、"DepartmentName"）
 */
public class QualityRecordReviewItemMainActivity extends QualityRecordReviewAbnormal {
}
