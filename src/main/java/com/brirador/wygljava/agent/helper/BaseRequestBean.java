package com.brirador.wygljava.agent.helper;

/**
 * 请求对象：t 为接口对应的 BBase 实体（其 APICode 即请求码，返回的记录按其类型解析），Data 为请求参数
 */
public class BaseRequestBean<T> {
    public T t;
    public Object Data;
}
