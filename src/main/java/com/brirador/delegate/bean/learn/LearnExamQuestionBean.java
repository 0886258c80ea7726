/*
 * Describes exam content in three nested levels: a question-kind group holding a list of
 * QuestionBean, each of which holds a list of ItemBean entries with an id and text. Every scalar
 * field at each level is a String. All three classes implement Serializable, so a whole group
 * serializes as one tree. The nested classes are static and hold no reference to an outer
 * instance.
 */
package com.brirador.delegate.bean.learn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LearnExamQuestionBean implements Serializable {

	public String kindID;
	public String kindName;
	public String remark;
	public List<QuestionBean> question;

	@Override
	public String toString() {
		// question prints through each QuestionBean's toString, which in turn prints its items.
		return "LearnExamQuestionBean{" +
				"kindID='" + kindID + '\'' +
				", kindName='" + kindName + '\'' +
				", remark='" + remark + '\'' +
				", question=" + question +
				'}';
	}

	public static class QuestionBean implements Serializable {

		public String answer;
		public String checkUserName;
		public String iD;
		public String index;
		public String isCheck;
		public String isCorrect;
		public String isSave;
		public String isSuspect;
		public String isTempAnswer;
		public String questionContent;
		public String questionID;
		public String questionKind;
		public String score;
		public String scoreReason;
		public String tempAnswer;
		public String testerAnswer;
		public String testerID;
		public String testerScore;
		/**
		 * The only list here created at construction, so checkResult starts empty rather than
		 * null, while item and the outer question list stay null until set.
		 */
		public List<String> checkResult = new ArrayList<>();
		public List<ItemBean> item;
		public String questionKindName;


		@Override
		public String toString() {
			// checkResult and questionKindName are left out of this text.
			return "QuestionBean{" +
					"answer='" + answer + '\'' +
					", checkUserName='" + checkUserName + '\'' +
					", iD='" + iD + '\'' +
					", index='" + index + '\'' +
					", isCheck='" + isCheck + '\'' +
					", isCorrect='" + isCorrect + '\'' +
					", isSave='" + isSave + '\'' +
					", isSuspect='" + isSuspect + '\'' +
					", isTempAnswer='" + isTempAnswer + '\'' +
					", questionContent='" + questionContent + '\'' +
					", questionID='" + questionID + '\'' +
					", questionKind='" + questionKind + '\'' +
					", score='" + score + '\'' +
					", scoreReason='" + scoreReason + '\'' +
					", tempAnswer='" + tempAnswer + '\'' +
					", testerAnswer='" + testerAnswer + '\'' +
					", testerID='" + testerID + '\'' +
					", testerScore='" + testerScore + '\'' +
					", item=" + item +
					'}';
		}

		public static class ItemBean implements Serializable {

			public String iD;
			public String questionContent;

            @Override
            public String toString() {
                return "ItemBean{" +
                        "iD='" + iD + '\'' +
                        ", questionContent='" + questionContent + '\'' +
                        '}';
            }
        }
	}
}
