/*
 * Fetches one meeting's detail for a user and passes the whole returned list to the view,
 * unchecked and possibly empty.
 */
package com.brirador.wygljava.mvpmodule.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.mvpmodule.bean.ConferenceListBean;

import java.util.List;

/**
 * 会议详情 OA_MEETING_getMeetingByUserIDAndID
 */
public class ConferenceDetailPresenter extends BasePresenter<ConferenceDetailContract.View, CommonModel> {

    public void getConferenceDetail(long id, int userId) {
        // The meeting id comes first and the user id second here, the reverse of the order in
        // ConferenceCenterPresenter's calls.
        getModel().getConferenceDetail(id, userId, new HttpObserver<List<ConferenceListBean>>() {
            @Override
            public void onSuccess(List<ConferenceListBean> list) {
                getView().closeLoading();
                getView().loadConferenceDetail(list);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
