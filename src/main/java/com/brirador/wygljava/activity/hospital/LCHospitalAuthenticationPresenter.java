/*
 * Queries and requests hospital authorisation through the shared Retrofit client and turns each
 * reply into a view callback. Both calls close the loading indicator first in every branch. Both
 * map a null result to 0, so a missing value reads as not authorised. Failures show the error code
 * and message, and only the query also reports onGetAuthFailure.
 */
package com.brirador.wygljava.activity.hospital;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.http.observer.RxHelper;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.http.ApiCodeRetrofit;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

public class LCHospitalAuthenticationPresenter extends BasePresenter<LCHospitalAuthenticationContract.View, CommonModel> implements LCHospitalAuthenticationContract.Presenter {

    //104091 查询授权
    @Override
    public void getLcHospitalAuth(String appId, int userId) {
        // Queries the current authorisation state; the result goes to onGetAuthSuccess.
        ApiCodeRetrofit.getInstance().getLcHospitalAuth(appId, userId)
                .compose(RxHelper.transformer())
                .subscribe(new HttpObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        getView().closeLoading();
                        getView().onGetAuthSuccess(result == null ? 0 : result);
                    }

                    @Override
                    public void onFailure(String code, Throwable e) {
                        getView().closeLoading();
                        getView().showErrorMsg(code, e.getMessage());
                        // Only the query notifies the view of failure separately, so the view can
                        // react beyond the error message. The request path below does not do this.
                        getView().onGetAuthFailure();
                    }
                });
    }

    //104090 授权
    @Override
    public void requestLcHospitalAuth(String appId, int userId) {
        ApiCodeRetrofit.getInstance().requestLcHospitalAuth(appId, userId)
                .compose(RxHelper.transformer())
                .subscribe(new HttpObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        getView().closeLoading();
                        getView().onRequestAuthSuccess(result == null ? 0 : result);
                    }

                    @Override
                    public void onFailure(String code, Throwable e) {
                        getView().closeLoading();
                        getView().showErrorMsg(code, e.getMessage());
                    }
                });
    }
}
