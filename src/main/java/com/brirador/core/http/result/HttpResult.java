/*
 * Gson maps either naming of each field into the same member through the alternate names, so one
 * class decodes both reply formats. isSuccess treats a missing code, or any of five listed code
 * strings, as success. getPageData pairs the page info with the data in a new Pager.
 */
package com.brirador.core.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的标准包装：Java 接口的 resultCode/resultMsg/resultData，
 * 以及 apiCode 接口拆包后的 NWRespCode/NWErrMsg/Record（分页在 PAGE_INFO）
 */
public class HttpResult<T> implements IHttpResult<T> {

    @SerializedName(value = "resultCode", alternate = {"NWRespCode"})
    public String resultCode;

    @SerializedName(value = "resultMsg", alternate = {"NWErrMsg"})
    public String resultMsg;

    @SerializedName(value = "resultData", alternate = {"Record"})
    public T resultData;

    @SerializedName(value = "pageInfo", alternate = {"PAGE_INFO"})
    public PageBean pageInfo;

    @Override
    public boolean isSuccess() {
        // A null code counts as success, so a reply without any code field passes.
        return resultCode == null || "0".equals(resultCode) || "0000".equals(resultCode)
                || "00000".equals(resultCode) || "000".equals(resultCode) || "100".equals(resultCode);
    }

    public String getCode() {
        return resultCode;
    }

    public String getMsg() {
        return resultMsg;
    }

    @Override
    public T getData() {
        return resultData;
    }

    @Override
    public Pager<T> getPageData() {
        return new Pager<>(pageInfo, resultData);
    }
}
