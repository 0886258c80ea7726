/*
 * Loads the survey topics for a survey object and submits the answers back, both through
 * CommonModel. Only the first topic bean of the response reaches the view, and a submit shows its
 * own loading message before the request starts.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 回访调查题目 6804，提交回访结果 6805
 */
public class HouseVisitSurveyPresenter extends BasePresenter<HouseVisitSurveyContract.View, CommonModel> {

    public void getSurveyTopicList(int surveyObjectId) {
        getModel().getSurveyTopicList(surveyObjectId, new HttpObserver<List<HouseVisitTopicBean>>() {
            @Override
            public void onSuccess(List<HouseVisitTopicBean> list) {
                getView().closeLoading();
                // An empty or null list closes loading but calls no view method, so the screen
                // keeps whatever it showed before.
                if (list != null && !list.isEmpty()) {
                    getView().loadSurveyTopicList(list.get(0));
                }
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    /**
     * answerInfo and the location strings are forwarded unchanged; this method neither builds nor
     * checks them.
     */
    public void submitSurveyTopicList(int surveyObjectId, String answerInfo, String surveyLat, String surveyLng, String surveyLocation) {
        getView().showLoading("提交中...");
        getModel().submitSurveyTopicList(surveyObjectId, answerInfo, surveyLat, surveyLng, surveyLocation, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                getView().finishSubmitTopic();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
