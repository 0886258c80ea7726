/*
 * Holds one course record. Every scalar field, including scores, counts, dates and ids, is a
 * String, and tRCourse holds a list of LearnCourseDetailBean entries. No field is parsed or
 * checked, so a caller needing a number, date or flag must convert the text itself and allow for
 * null.
 */
package com.brirador.delegate.bean.learn;

import java.io.Serializable;
import java.util.List;

public class LearnCourseBean implements Serializable {

	/**
	 * Scores such as this one, examScore, lessonScore and score are kept as text, so parse them
	 * before comparing: as strings "10" sorts before "9".
	 */
	public String attendScore;
	/**
	 * Dates and times here are plain strings in whatever form they were set; nothing in the class
	 * checks or converts them.
	 */
	public String beginDate;
	public String choiceDate;
	public String classID;
	public String commentCount;
	public String commentScore;
	public String commentSum;
	public String createTime;
	public String createUserID;
	public String departmentID;
	public String endDate;
	public String examScore;
	public String finishDate;
	public String goals;
	public String hits;
	public String iD;
	/**
	 * Flags such as isMust, isRecord and isTop are Strings as well, so they must be tested by
	 * string comparison rather than as booleans.
	 */
	public String isMust;
	public String isRecord;
	public String isTop;
	public String lectureScore;
	public String lessonAttendScore;
	public String lessonDepict;
	public String lessonID;
	public String lessonName;
	public String lessonScore;
	public String orderID;
	public String period;
	public String picFileID;
	public String postID;
	public String postName;
	public String powerType;
	public String recordStatus;
	public String remark;
	public String score;
	public String status;
	public String studentID;
	public String studiesMinute;
	public String studiesOrderFlag;
	public String studyCount;
	public String surveyStatus;
	public String teacherID;
	public String teacherName;
	public String testID;
	public String topTime;
	public String trainingType;
	public String upCount;
	public String updateTime;
	public String updateUserID;
	public String userSatisfactionTestID;
	public String userTestPaperID;
	/**
	 * Null until set, and toString then prints null instead of failing.
	 */
	public List<LearnCourseDetailBean> tRCourse;

	@Override
	public String
	toString() {
		// Fields are joined with +, so a null string prints as the text null inside quotes, e.g.
		// iD='null', which looks the same as a field holding "null". tRCourse prints through each
		// detail bean's own toString.
		return "LearnCourseBean{" +
				"attendScore='" + attendScore + '\'' +
				", beginDate='" + beginDate + '\'' +
				", choiceDate='" + choiceDate + '\'' +
				", classID='" + classID + '\'' +
				", commentCount='" + commentCount + '\'' +
				", commentScore='" + commentScore + '\'' +
				", commentSum='" + commentSum + '\'' +
				", createTime='" + createTime + '\'' +
				", createUserID='" + createUserID + '\'' +
				", departmentID='" + departmentID + '\'' +
				", endDate='" + endDate + '\'' +
				", examScore='" + examScore + '\'' +
				", finishDate='" + finishDate + '\'' +
				", goals='" + goals + '\'' +
				", hits='" + hits + '\'' +
				", iD='" + iD + '\'' +
				", isMust='" + isMust + '\'' +
				", isRecord='" + isRecord + '\'' +
				", isTop='" + isTop + '\'' +
				", lectureScore='" + lectureScore + '\'' +
				", lessonAttendScore='" + lessonAttendScore + '\'' +
				", lessonDepict='" + lessonDepict + '\'' +
				", lessonID='" + lessonID + '\'' +
				", lessonName='" + lessonName + '\'' +
				", lessonScore='" + lessonScore + '\'' +
				", orderID='" + orderID + '\'' +
				", period='" + period + '\'' +
				", picFileID='" + picFileID + '\'' +
				", postID='" + postID + '\'' +
				", postName='" + postName + '\'' +
				", powerType='" + powerType + '\'' +
				", recordStatus='" + recordStatus + '\'' +
				", remark='" + remark + '\'' +
				", score='" + score + '\'' +
				", status='" + status + '\'' +
				", studentID='" + studentID + '\'' +
				", studiesMinute='" + studiesMinute + '\'' +
				", studiesOrderFlag='" + studiesOrderFlag + '\'' +
				", studyCount='" + studyCount + '\'' +
				", surveyStatus='" + surveyStatus + '\'' +
				", teacherID='" + teacherID + '\'' +
				", teacherName='" + teacherName + '\'' +
				", testID='" + testID + '\'' +
				", topTime='" + topTime + '\'' +
				", trainingType='" + trainingType + '\'' +
				", upCount='" + upCount + '\'' +
				", updateTime='" + updateTime + '\'' +
				", updateUserID='" + updateUserID + '\'' +
				", userSatisfactionTestID='" + userSatisfactionTestID + '\'' +
				", userTestPaperID='" + userTestPaperID + '\'' +
				", tRCourse=" + tRCourse +
				'}';
	}
}
