/*
 * A serializable result. The no-argument constructor keeps Code at 100, while ReturnCodeE(int)
 * replaces it; for example, ReturnCodeE(-1) counts as a failure.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 本地操作返回结果：Code 大于 0 为成功（默认 100），小于等于 0 为失败，Summary 为说明
 */
public class ReturnCodeE implements Serializable {
    public int Code = 100;
    public String Summary = "";

    public ReturnCodeE() {
    }

    public ReturnCodeE(int code) {
        Code = code;
    }
}
