package com.brirador.wygljava.agent.data.entity.matter;

/**
 * 公文公告实体（2530 的 RecordList 行）
 */
public class OADocE {
    public long ID;
    public String Title;//标题
    public String Content;//内容
    public String CreateDateTime;//创建时间
    public String CreateUserName;//创建人
}
