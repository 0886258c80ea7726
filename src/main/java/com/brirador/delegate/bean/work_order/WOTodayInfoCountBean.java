package com.brirador.delegate.bean.work_order;

import java.io.Serializable;

/**
 * 今日信息统计
 */
public class WOTodayInfoCountBean implements Serializable {
    /**今日新增*/
    public int addCount;
    /**今日待处理*/
    public int accomplishAllCount;
    /**今日处理数*/
    public int accomplishMyCount;
    /**今日关闭数*/
    public int closeCount;
}
