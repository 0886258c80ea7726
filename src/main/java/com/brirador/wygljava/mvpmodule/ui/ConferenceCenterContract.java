/*
 * View callbacks for meeting attendance: the signed-in state or a failure message, and a signal
 * after a sign-in or leave succeeds.
 */
package com.brirador.wygljava.mvpmodule.ui;

import com.brirador.delegate.base.BaseView;

/**
 * 会议签到/请假
 */
public class ConferenceCenterContract {
    public interface View extends BaseView {
        void onGetMeetingStatusSuccess(boolean isSigned);

        void onGetMeetingStatusFailed(String errMsg);

        void onSignSuccess();
    }
}
