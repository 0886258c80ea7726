/*
 * Carries the service details of a work order in public fields named by their Chinese labels.
 * Every field is a String except the one Date. Unlike the sibling beans it does not implement
 * Serializable, so it cannot be put in an Intent or Bundle as a Serializable extra.
 */
package com.brirador.delegate.bean.work_order;

import java.util.Date;

public class WOServiceDetail {
    public String 项目名称;
    public String 期望完成时间;
    /**
     * The only non-String field. toString prints it through Date.toString and without quotes.
     */
    public Date 处理时限;
    public String 夜间服务;
    public String 联系人姓名;
    public String 工单来源;
    public String 区域位置;
    public String 维修区域;
    public String 工单分类;
    public String 预约上门时间;
    public String 联系电话;
    public String 是否有偿;
    public String 处理级别;
    public String 是否匿名;
    public String 受理渠道;

    @Override
    public String   toString() {
        // Lists all fifteen fields in declaration order. Null fields print as null, or as 'null'
        // inside quotes for the strings.
        return "WOServiceDetail{" +
                "项目名称='" + 项目名称 + '\'' +
                ", 期望完成时间='" + 期望完成时间 + '\'' +
                ", 处理时限=" + 处理时限 +
                ", 夜间服务='" + 夜间服务 + '\'' +
                ", 联系人姓名='" + 联系人姓名 + '\'' +
                ", 工单来源='" + 工单来源 + '\'' +
                ", 区域位置='" + 区域位置 + '\'' +
                ", 维修区域='" + 维修区域 + '\'' +
                ", 工单分类='" + 工单分类 + '\'' +
                ", 预约上门时间='" + 预约上门时间 + '\'' +
                ", 联系电话='" + 联系电话 + '\'' +
                ", 是否有偿='" + 是否有偿 + '\'' +
                ", 处理级别='" + 处理级别 + '\'' +
                ", 是否匿名='" + 是否匿名 + '\'' +
                ", 受理渠道='" + 受理渠道 + '\'' +
                '}';
    }
}
