package com.brirador.wygljava.agent.data.entity.matter;

/**
 * 内部邮件实体（2506 的 RecordList 行）
 */
public class OAMailE {
    public long ID;
    public String Title;//标题
    public String Content;//内容
    public String CreateDateTime;//发送时间
    public String CreateUserName;//发件人
}
