/*
 * Holds one exam paper as Strings for its timing, scores, pass mark, status and counts, plus
 * trainingExamContentList of LearnExamQuestionBean groups. It declares no toString, so printing it
 * shows only the Object class name and hash.
 */
package com.brirador.delegate.bean.learn;

import java.io.Serializable;
import java.util.List;

public class LearnExamBean implements Serializable {

	public String errorNum;
	public String examBeginDate;
	public String examEndDate;
	public String examTime;
	public String objectiveScore;
	public String paperIntroduction;
	public String passScore;
	public String secretScore;
	public String subjectiveScore;
	public String testPaperID;
	public String testPaperName;
	public String testStatus;
	public String totalPaperScore;
	public String totalQuestion;
	public String totalScore;
	public String uID;
	public List<LearnExamQuestionBean> trainingExamContentList;


}
