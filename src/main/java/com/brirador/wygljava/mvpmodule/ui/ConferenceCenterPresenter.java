/*
 * Asks whether the user has an attendance record for a meeting and records a sign-in or leave,
 * reporting each result to the view.
 */
package com.brirador.wygljava.mvpmodule.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

import java.util.List;

/**
 * 会议签到状态 OA_MEETING_getMeetingAttendance，签到/请假 OA_MEETING_addMeetingAttendance
 */
public class ConferenceCenterPresenter extends BasePresenter<ConferenceCenterContract.View, CommonModel> {

    public void loadMeetingStatus(int userId, int conferenceId) {
        // The record contents are never inspected; a null list counts as not signed, the same as
        // an empty one.
        getModel().getConferenceStatus(userId, conferenceId, new HttpObserver<List<Object>>() {
            @Override
            public void onSuccess(List<Object> records) {
                getView().closeLoading();
                // 已有签到记录即为已签到
                getView().onGetMeetingStatusSuccess(records != null && !records.isEmpty());
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                // Only the exception's message reaches the view; the error code is dropped on this
                // path.
                getView().onGetMeetingStatusFailed(e.getMessage());
            }
        });
    }

    public void conferenceSign(int userId, int conferenceId, int status, String signTime, String remark) {
        // status, signTime and remark are forwarded unchanged; this method does not check them.
        getModel().conferenceSign(userId, conferenceId, status, signTime, remark, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                getView().onSignSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
