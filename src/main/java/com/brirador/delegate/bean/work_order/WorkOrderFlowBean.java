package com.brirador.delegate.bean.work_order;

import java.io.Serializable;
import java.util.List;

/**
 * 工单处理流程（进度）
 */
public class WorkOrderFlowBean implements Serializable {
    /**环节名*/
    public String opStepname;
    /**操作人*/
    public String opUsername;
    /**操作说明*/
    public String opRemark;
    /**操作时间 yyyy-MM-dd HH:mm:ss*/
    public String opDate;
    /**操作状态*/
    public String opState;
    /**是否当前环节 1:是*/
    public int iscurrentStep;
    /**操作附件*/
    public List<WOFileBean> opFileList;
}
