/*
 * Holds one lesson item within a course: names, kind, dates, times, ids, status and two URL
 * strings, all as Strings with no parsing or checking. LearnCourseBean holds a list of these in
 * tRCourse.
 */
package com.brirador.delegate.bean.learn;

import java.io.Serializable;

public class LearnCourseDetailBean implements Serializable {

	public String beginDate;
	public String courseKind;
	public String courseName;
	public String createTime;
	public String depict;
	public String dowloadUrl;
	public String endDate;
	public String finishDate;
	public String htmlFileID;
	public String htmlUrl;
	public String lessonID;
	public String logID;
	/**
	 * A value that reads as a number but is stored as text, so it must be parsed before any
	 * arithmetic and may be null if never set.
	 */
	public String minTime;
	public String orderID;
	public String remark;
	public String status;
	public String studiesMinute;
	public String studyID;
	public String testID;
	public String trCourseStudyLog;
	public String userID;
	public String iD;

	@Override
	public String toString() {
		// Lists every field in declaration order; a null field shows as the text null inside
		// quotes, e.g. htmlUrl='null'.
		return "LearnCourseDetailBean{" +
				"beginDate='" + beginDate + '\'' +
				", courseKind='" + courseKind + '\'' +
				", courseName='" + courseName + '\'' +
				", createTime='" + createTime + '\'' +
				", depict='" + depict + '\'' +
				", dowloadUrl='" + dowloadUrl + '\'' +
				", endDate='" + endDate + '\'' +
				", finishDate='" + finishDate + '\'' +
				", htmlFileID='" + htmlFileID + '\'' +
				", htmlUrl='" + htmlUrl + '\'' +
				", lessonID='" + lessonID + '\'' +
				", logID='" + logID + '\'' +
				", minTime='" + minTime + '\'' +
				", orderID='" + orderID + '\'' +
				", remark='" + remark + '\'' +
				", status='" + status + '\'' +
				", studiesMinute='" + studiesMinute + '\'' +
				", studyID='" + studyID + '\'' +
				", testID='" + testID + '\'' +
				", trCourseStudyLog='" + trCourseStudyLog + '\'' +
				", userID='" + userID + '\'' +
				", iD='" + iD + '\'' +
				'}';
	}
}
