package com.brirador.core.http.result;

/**
 * * Description:     接口返回标准数据
 */

public interface IHttpResult<T> {
    /**
     * 是否成功
     */
    boolean isSuccess();

    /**
     * 普通Bean的数据获取
     */
    T getData();

    /**
     * 分页Bean的数据获取
     */
    Pager<T> getPageData();
}
