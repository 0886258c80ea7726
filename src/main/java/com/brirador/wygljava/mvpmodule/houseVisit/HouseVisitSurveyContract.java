/*
 * View callbacks for the survey screen: one receives the loaded topic bean, the other fires once
 * the answers are submitted.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean;

/**
 * 回访调查
 */
public class HouseVisitSurveyContract {
    public interface View extends BaseView {
        void loadSurveyTopicList(HouseVisitTopicBean bean);

        void finishSubmitTopic();
    }
}
