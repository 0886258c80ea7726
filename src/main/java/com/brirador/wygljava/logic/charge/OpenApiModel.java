/*
 * Forwards the login and SMS-code requests to the OpenApiRetrofit singleton and applies
 * RxHelper.transformer() to each resulting stream. It then subscribes the caller's observer, which
 * receives the response or the error.
 */
package com.brirador.wygljava.logic.charge;

import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.http.OpenApiRetrofit;

import io.reactivex.Observer;

public class OpenApiModel implements IMvpModel {

    /**
     * 登录接口
     */
    public void login(String name, String pass, String userCode, Observer observer) {
        OpenApiRetrofit.getInstance().login(name,pass,userCode)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * 获取短信验证码
     */
    public void getSmsCode(String mobile, Observer observer) {
        OpenApiRetrofit.getInstance().getSmsCode(mobile)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }
}
