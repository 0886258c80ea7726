/*
 * Holds one note on a lesson as Strings: a title and content, ids for the note, lesson, class,
 * test, record and users, plus hits, status, a top marker and times.
 */
package com.brirador.delegate.bean.learn;

import java.io.Serializable;

public class LearnNoteBean implements Serializable {

	public String actionTime;
	public String actionUserID;
	public String content;
	public String hits;
	public String iD;
	public String isTop;
	public String lessonID;
	public String recordID;
	public String status;
	public String studyClassID;
	public String testID;
	public String title;
	public String topTime;
	public String userID;

	@Override
	public String toString() {
		// Every value is single-quoted except lessonID, and a null field shows as the text null.
		return "LearnNoteBean{" +
				"actionTime='" + actionTime + '\'' +
				", actionUserID='" + actionUserID + '\'' +
				", content='" + content + '\'' +
				", hits='" + hits + '\'' +
				", iD='" + iD + '\'' +
				", isTop='" + isTop + '\'' +
				", lessonID=" + lessonID +
				", recordID='" + recordID + '\'' +
				", status='" + status + '\'' +
				", studyClassID='" + studyClassID + '\'' +
				", testID='" + testID + '\'' +
				", title='" + title + '\'' +
				", topTime='" + topTime + '\'' +
				", userID='" + userID + '\'' +
				'}';
	}
}
