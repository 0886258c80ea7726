/*
 * Requests data from ApiBaiWangRetrofit. getTokenAndOpenId chains a token request into an open-id
 * request and delivers the open-id bean with the token attached. getInvoiceTitle looks up an
 * invoice title by tax number. Every request applies RxHelperXML.transformer before subscribing,
 * and results reach the caller's Observer.
 */
package com.brirador.wygljava.logic.charge;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.http.observer.RxHelperXML;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.bean.baiwang.InvoiceTitleBean;
import com.brirador.delegate.bean.baiwang.OpenIDBean;
import com.brirador.delegate.bean.baiwang.TokenBean;
import com.brirador.delegate.http.ApiBaiWangRetrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

public class BaiWangModel implements IMvpModel {

    /**
     * The outer Observable emits the token from the first request. flatMap then uses its
     * access_token for the open-id request, so the second request starts only after a token
     * arrives. A failure in the first request means the second is never made.
     */
    public void getTokenAndOpenId(String appId, String appSecret, Observer<OpenIDBean> observer) {
        Observable
                .create((ObservableOnSubscribe<TokenBean>) emitter -> {
                    ApiBaiWangRetrofit.getInstance()
                            .getToken(appId, appSecret)
                            .compose(RxHelperXML.transformer())
                            .subscribe(new HttpObserver<TokenBean>() {
                                @Override
                                public void onSuccess(TokenBean tokenBean) {
                                    // Forwards the token into the chain, which triggers the
                                    // flatMap step.
                                    emitter.onNext(tokenBean);
                                }

                                @Override
                                public void onFailure(String msg, Throwable throwable) {
                                    // Only the throwable is forwarded and the msg text is dropped,
                                    // so the caller's onError receives the raw exception.
                                    emitter.onError(throwable);
                                }
                            });
                })
                .flatMap((Function<TokenBean, ObservableSource<OpenIDBean>>) tokenBean ->
                        Observable.create(emitter -> ApiBaiWangRetrofit.getInstance()
                                .getOpenId(appId, tokenBean.access_token)
                                .compose(RxHelperXML.transformer())
                                .subscribe(new HttpObserver<OpenIDBean>() {
                                    @Override
                                    public void onSuccess(OpenIDBean openIDBean) {
                                        // Copies the token onto the open-id bean, so the caller
                                        // receives both values in a single emission.
                                        openIDBean.access_token = tokenBean.access_token;
                                        emitter.onNext(openIDBean);
                                    }

                                    @Override
                                    public void onFailure(String msg, Throwable throwable) {
                                        emitter.onError(throwable);
                                    }
                                })))
                .subscribe(observer);
    }

    /**
     * Makes a single request with no chaining, so the caller's observer receives the result
     * directly.
     */
    public void getInvoiceTitle(String taxNo, Observer<InvoiceTitleBean> observer){
        ApiBaiWangRetrofit.getInstance()
                .getInvoiceTitle(taxNo)
                .compose(RxHelperXML.transformer())
                .subscribe(observer);
    }
}
