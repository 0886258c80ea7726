/*
 * Keeps the raw creation time and its display text side by side, and nothing here derives one from
 * the other.
 */
package com.brirador.wygljava.agent.data.entity.matter.matterList;

/**
 * 待办类别的最后一条记录
 */
public class MatterDetailRecordE {
    public String Title;//标题
    public String CreateUserName;//创建人
    public String CreateDateTime;//创建时间
    public String CreateDateTimeDisplayStr;//显示用时间
}
