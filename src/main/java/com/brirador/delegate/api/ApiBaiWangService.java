/*
 * Declares Retrofit endpoints that return RxJava Observables for an access token, an open ID and
 * an invoice-title query. Each call carries the same serviceType header. The access_token from a
 * TokenBean fits the access_token parameter of getOpenId.
 */
package com.brirador.delegate.api;

import com.brirador.delegate.bean.baiwang.InvoiceTitleBean;
import com.brirador.delegate.bean.baiwang.OpenIDBean;
import com.brirador.delegate.bean.baiwang.TokenBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiBaiWangService {


    /**
     * A Retrofit header in name:value form, where serviceType is the header name.
     */
    String SERVICE_TYPE = "serviceType:bwInvoice";


    @Headers({SERVICE_TYPE})
    @GET("Entoauth/TokenAction?sign=token")
    Observable<TokenBean> getToken(@Query("client_id") String client_id, @Query("client_secret") String client_secret);


    @Headers({SERVICE_TYPE})
    @GET("Entoauth/OpenAction?sign=open")
    Observable<OpenIDBean> getOpenId(@Query("client_id") String client_id, @Query("access_token") String access_token);


    @Headers({SERVICE_TYPE})
    @POST("Entoauth/thirdInvoiceService?sign=queryInvoiceTitle")
    Observable<InvoiceTitleBean> getInvoiceTitle(@Query("xml") String openId);


}
