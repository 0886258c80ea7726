package com.brirador.wygljava.agent.data.entity.matter.matterList;

/**
 * 待办类别：类型、名称、未读数与最后一条记录
 */
public class MatterDetailE {
    public int RecordType;//类别
    public String RecordTypeName;//类别名称
    public int UnReadCount;//未读数
    public boolean IsRead;//已点开过
    public MatterDetailRecordE LastRecord;//最后一条记录
}
