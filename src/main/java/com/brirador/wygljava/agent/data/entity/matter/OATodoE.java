package com.brirador.wygljava.agent.data.entity.matter;

/**
 * There is no toString override, so logging an instance shows only the class name and hash code.
 */
public class OATodoE {
    /*
    待办已办；包括领导跟踪的事项实体
     */

    public long ID;
    public String Title;//标题
    public String Content;//内容
    public String CreateDateTime;//开始时间
    public String CreateUserName;//发起人
    public String CreateDateTimeDisplayStr;//创建时间
    public String URL;//URL地址
    public String NewMobileUrl;//新URL
    public String SerialNum;
    public String StateName;//流程状态
    public String CurrStepName;//当前步骤
    public String CreateDepartment;//创建人OA部门名称
    public int Flag;//标识：2：待办，3：已办，7：领导跟踪

    public String CurrStepHandleName;
    public int IsNewMobile;//是否使用新版 0：不是，1：是
}
