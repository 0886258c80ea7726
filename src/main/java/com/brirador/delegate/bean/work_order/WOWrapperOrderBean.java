package com.brirador.delegate.bean.work_order;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表
 */
public class WOWrapperOrderBean<T> implements Serializable {
    /**当前页数据*/
    public List<T> list;
    /**是否有下一页*/
    public boolean hasNextPage;
}
