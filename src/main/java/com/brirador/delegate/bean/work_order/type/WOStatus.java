/*
 * The four work-order list tabs. Each has a display name and the status code sent with the list
 * query; _total is the tab that shows everything.
 */
package com.brirador.delegate.bean.work_order.type;

/**
 * 工单列表页签的工单状态
 */
public enum WOStatus {
    _toHandle("待处理", "toHandle"),
    _inHandle("处理中", "inHandle"),
    _toReturnVisit("待回访", "toReturnVisit"),
    _total("全部", "total");

    /**状态名*/
    public String StatusName;
    /**状态编码（列表查询的status）*/
    public String Status;

    WOStatus(String statusName, String status) {
        StatusName = statusName;
        Status = status;
    }
}
