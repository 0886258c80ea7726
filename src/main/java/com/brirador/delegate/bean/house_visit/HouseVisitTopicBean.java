/*
 * A survey as the visit screen reads it: a header with plan name, customer and house, then a list
 * of questions that each hold their answers. Most fields have only getters. Setters exist only for
 * isNeedRed, IsChecked and ResultAnswerValue, which are the values that change after loading.
 */
package com.brirador.delegate.bean.house_visit;

import java.util.List;

/**
 * 客户回访调查主题（6804）：题目及其选项
 */
public class HouseVisitTopicBean {
    private String SurveyPlanName;
    private String CustomerName;
    private String MobilePhone;
    private String HouseName;
    private List<QuestionDetailListBean> QuestionDetailList;

    public String getSurveyPlanName() {
        return SurveyPlanName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getHouseName() {
        return HouseName;
    }

    public List<QuestionDetailListBean> getQuestionDetailList() {
        return QuestionDetailList;
    }

    public static class QuestionDetailListBean {
        private int QuestionID;
        private String QuestionName;
        /**
         * 1:单选，2:多选，其他为填空（6 可不填）
         */
        private int QuestionKind;
        /**
         * Flag with a setter and the getter isIsNeedRed. The field stays false until setIsNeedRed
         * is called.
         */
        private boolean isNeedRed;
        private List<AnswerDetailListBean> AnswerDetailList;

        public int getQuestionID() {
            return QuestionID;
        }

        public String getQuestionName() {
            return QuestionName;
        }

        public int getQuestionKind() {
            return QuestionKind;
        }

        /**
         * Named isIsNeedRed, so it pairs with setIsNeedRed as one boolean property named
         * isNeedRed.
         */
        public boolean isIsNeedRed() {
            return isNeedRed;
        }

        public void setIsNeedRed(boolean isNeedRed) {
            this.isNeedRed = isNeedRed;
        }

        public List<AnswerDetailListBean> getAnswerDetailList() {
            return AnswerDetailList;
        }

        public static class AnswerDetailListBean {
            private int AnswerID;
            private String AnswerName;
            /**
             * An int flag rather than a boolean; it is read and written through getIsChecked and
             * setIsChecked.
             */
            private int IsChecked;
            /**
             * Holds the typed answer text, separate from the fixed AnswerName.
             */
            private String ResultAnswerValue;

            public int getAnswerID() {
                return AnswerID;
            }

            public String getAnswerName() {
                return AnswerName;
            }

            public int getIsChecked() {
                return IsChecked;
            }

            public void setIsChecked(int isChecked) {
                IsChecked = isChecked;
            }

            public String getResultAnswerValue() {
                return ResultAnswerValue;
            }

            public void setResultAnswerValue(String resultAnswerValue) {
                ResultAnswerValue = resultAnswerValue;
            }
        }
    }
}
