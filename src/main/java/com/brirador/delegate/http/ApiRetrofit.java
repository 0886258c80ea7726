package com.brirador.delegate.http;

/**
 * 各 Api*Retrofit 单例创建时共用的锁
 */
public class ApiRetrofit {
}
