package com.brirador.wygljava.activity.hospital;

import com.brirador.delegate.base.BaseView;

/**
 * Pairs the hospital authorisation screen and its presenter. A result of 1 means authorised.
 */
public class LCHospitalAuthenticationContract {

    public interface Presenter {
        void getLcHospitalAuth(String appId, int userId);

        void requestLcHospitalAuth(String appId, int userId);
    }

    public interface View extends BaseView {
        void onGetAuthSuccess(int result);

        void onGetAuthFailure();

        void onRequestAuthSuccess(int result);
    }
}
