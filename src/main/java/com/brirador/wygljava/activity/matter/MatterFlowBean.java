package com.brirador.wygljava.activity.matter;

/**
 * 流程类型（250101/255101 的记录）；mShowProcessName 为选中后显示的完整路径
 */
public class MatterFlowBean {
    public String ProcessName;//流程名称
    public int HasChild;//0：没有下级
    public String BpmVersion;//流程版本
    public String mShowProcessName;
}
