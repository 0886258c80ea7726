package com.brirador.wygljava.agent.data.entity.matter;

/**
 * 共享流程实体
 */
public class OAFlowSharedE {
    public long ID;
    public String Title;//标题
    public String Content;//内容
    public String CreateUserName;//发起人
    public String CreateDepartment;//创建人OA部门名称
    public String CreateDateTimeDisplayStr;//创建时间
    public String SerialNum;//流水号
    public int Flag;//标识
    public int IsNewMobile;//是否使用新版 0：不是，1：是
    public String NewMobileUrl;//新URL
}
