/*
 * Holds one OA message, to-do or done item as public fields that callers read and write directly,
 * with Flag telling which of the three kinds a row is. Dates are kept as strings, in a raw form
 * and a display form, and two URLs are kept, with IsNewMobile choosing between them. toString
 * prints every field, TimeOutHours included.
 */
package com.brirador.wygljava.agent.data.entity.matter;

import com.brirador.delegate.bean.annotation.NoSqlField;

/**
 * OA  待办   已办消息实体
 */
public class OAFlowTodoE {

    /*
  消息实体
   */
    public long ID;
    public String Title;//标题
    public String Content;//数据
    public String CreateDateTime;//创建时间
    public String CreateUserName;//创建人
    public String CreateDateTimeDisplayStr;//创建时间
    public String URL;//URL
    public String NewMobileUrl;//新URL
    /**
     * This is the only field with a starting value, so on a fresh object it reads as an empty
     * string while the other strings are null.
     */
    public String SerialNum = "";//业务ID
    public String CreateDepartment;//创建人的OA部门名称
    public int Flag;//标识：1：消息，2：待办，3：已办
    public int UrgentLevel;//紧急程度：1：普通，2：重要，3：紧急
    public int IsShare;//是否共享到部门 0：不是，1：是
    public int IsNewMobile;//是否使用新版 0：不是，1：是
    public int HandlerRead;//是否读过该消息：0：没有，1：有

    /**
     * TimeOutHours is the only field that carries the NoSqlField annotation.
     */
    @NoSqlField
    public int TimeOutHours;//超时时间

    @Override
    public String toString() {
        return "OAFlowTodoE{" +
                "ID=" + ID +
                ", Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                ", CreateDateTime='" + CreateDateTime + '\'' +
                ", CreateUserName='" + CreateUserName + '\'' +
                ", CreateDateTimeDisplayStr='" + CreateDateTimeDisplayStr + '\'' +
                ", URL='" + URL + '\'' +
                ", NewMobileUrl='" + NewMobileUrl + '\'' +
                ", SerialNum='" + SerialNum + '\'' +
                ", CreateDepartment='" + CreateDepartment + '\'' +
                ", Flag=" + Flag +
                ", UrgentLevel=" + UrgentLevel +
                ", IsShare=" + IsShare +
                ", IsNewMobile=" + IsNewMobile +
                ", HandlerRead=" + HandlerRead +
                ", TimeOutHours=" + TimeOutHours +
                '}';
    }
}
