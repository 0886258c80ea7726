/*
 * Outermost request envelope; its one field wraps the Head and Data pair.
 */
package com.brirador.wygljava.agent.helper;

/**
 * 请求报文 {"Request":{"Head":..,"Data":..}}
 */
public class BaseReq {
    public BaseRequest Request;
}
