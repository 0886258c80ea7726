/*
 * Holds one to-do entry: type and status names, a target URL that starts empty, title, time,
 * creator, content and a count; obj and RecordType carry NoSqlField.
 */
package com.brirador.wygljava.agent.data.entity.common;

import com.brirador.delegate.bean.annotation.NoSqlField;

public class NeedToDoE {
    public String TypeName;//类型名称
    public String URL = "";//该内容对应的目标url
    @NoSqlField
    public Object obj;//附件
    public String StatusName;//状态
    public String Title;//标题
    public String DateTime;//时间
    public String UserName;//创建人
    public String Content;//内容
    public int TodayNum;

    @NoSqlField
    public int RecordType;


}
