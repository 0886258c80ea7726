package com.brirador.wygljava.agent.data.entity.matter;

/**
 * 工作提醒实体（2514 的 RecordList 行）
 */
public class OATimerE {
    public int ID;
    public String Title;//标题
    public String Content;//内容
    public String CreateDateTime;//提醒时间
    public String CreateUserName;//创建人
    public String URL;//提醒对应的页面地址
}
