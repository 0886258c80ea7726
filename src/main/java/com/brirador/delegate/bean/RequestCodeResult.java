package com.brirador.delegate.bean;

/**
 * 提交类接口返回的一项结果（调用方只关心请求是否成功）
 */
public class RequestCodeResult {
}
