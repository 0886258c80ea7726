/*
 * Gathers the fields of one service submission, mixing IDs, display names, contact data and date
 * or time strings in plain public fields. Two fields fill themselves from LocalStoreSingleton when
 * an instance is built, so a new object already names the current user as the dispatcher. Fields
 * from MaintainEquipID onward carry @NoSqlField, which sets them apart from the earlier ones.
 * toString prints every field and quotes the strings.
 */
package com.brirador.wygljava.agent.data.entity.service;

import com.brirador.delegate.bean.annotation.NoSqlField;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.Serializable;
import java.util.Date;

public class ServiceCommitE implements Serializable {
    public int ServiceID;
    public int CurrStepID;
    public int ActionId;
    public String ContactAddress;
    public String ContactPhone;
    public String Content;
    public String ContactName;
    public String CustomerName;
    /**
     * Read once, at construction, from the singleton's current state, so a later change to the
     * stored user does not reach existing objects. Java deserialization restores the stored value
     * instead of running this initializer again.
     */
    public String DispatchingUserName=LocalStoreSingleton.getInstance().getUserName();
    public long CustomerID;
    /**
     * Taken at construction like the name above, so a caller who needs a different dispatcher must
     * overwrite both fields together.
     */
    public long DispatchingUserID=LocalStoreSingleton.getInstance().getUserId();
    public long CustomerRoomID;
    public long PrecinctID;
    public String PrecinctName;
    /**
     * The only java.util.Date field; every other date or time here is a String, and toString
     * prints this one with Date.toString.
     */
    public Date ReceptionDate;
    public long ReceptionUserID;
    public int Site;
    public String SiteName;
    public String AppointDate;
    public String AppointBeginTime;
    public String AppointEndTime;
    public String ExpectedDate;
    public String StyleID;
    public long FlowID;
    public int ServiceKind;//1是报修 2是投诉
    /**
     * Several values come as a code plus a matching Name field (IsNightService, CustomerClass,
     * ServiceTypeID, ServiceLevel, Sources); nothing here keeps a pair in step, so code that
     * changes a code should set its name too.
     */
    public int IsNightService;
    public String IsNightServiceName;
    public String CustomerClass;
    public String CustomerClassName;
    public long ServiceTypeID;
    public String ServiceTypeName;
    public int ServiceLevel;
    public String ServiceLevelName;
    public String Sources;
    public String SourcesName;
    public int IsChargePay;
    public String FileName;
    public String BindUsers;
    public String Advice;
    public int IsDirectReply;
    public String SpotCircs;
    public long WyglEquipID;
    public String Title;
    public String SaveDate;
    public long CustomerUserID;
    public String CustomerDepartmentID;
    public String CustomerDepartmentName;


    /**
     * The four Maintain fields pair an ID with a name, once for equipment and once for a building.
     */
    @NoSqlField
    public long MaintainEquipID;
    @NoSqlField
    public String MaintainEquipName;
    @NoSqlField
    public long MaintainBuildID;
    @NoSqlField
    public String MaintainBuildName;
    //报事方式 0=短信，1=电话，2=上门 3=其他，svc内存储

    @NoSqlField
    public int StyleSoures;
    //是否保修 0不保修 1是保修
    @NoSqlField
    public Integer IsWarranty;

    //物料
    @NoSqlField
    public String Material;

    /**
     * PublicRoomEquipID and PublicRoomFaultID are boxed Longs, and IsWarranty is an Integer, so
     * all three start null rather than 0 and toString prints null for them until set. Code that
     * unboxes them must check for null first.
     */
    @NoSqlField
    public Long PublicRoomEquipID;

    @NoSqlField
    public Long PublicRoomFaultID;

    //公建报修,多服务字段
    @NoSqlField
    public String MultiServiceTypeID;


    //维修上传图片的簇的GUID为：0，非零表示已经上传图片
    @NoSqlField
    public long ReportPhoto;

    @Override
    public String toString() {
        // Prints every field in declaration order, quoting String fields, so a null string shows
        // as 'null' in quotes, while null boxed numbers and a null ReceptionDate show as bare
        // null. The output includes the two user fields filled at construction.
        return "ServiceCommitE{" +
                "ServiceID=" + ServiceID +
                ", CurrStepID=" + CurrStepID +
                ", ActionId=" + ActionId +
                ", ContactAddress='" + ContactAddress + '\'' +
                ", ContactPhone='" + ContactPhone + '\'' +
                ", Content='" + Content + '\'' +
                ", ContactName='" + ContactName + '\'' +
                ", CustomerName='" + CustomerName + '\'' +
                ", DispatchingUserName='" + DispatchingUserName + '\'' +
                ", CustomerID=" + CustomerID +
                ", DispatchingUserID=" + DispatchingUserID +
                ", CustomerRoomID=" + CustomerRoomID +
                ", PrecinctID=" + PrecinctID +
                ", PrecinctName='" + PrecinctName + '\'' +
                ", ReceptionDate=" + ReceptionDate +
                ", ReceptionUserID=" + ReceptionUserID +
                ", Site=" + Site +
                ", SiteName='" + SiteName + '\'' +
                ", AppointDate='" + AppointDate + '\'' +
                ", AppointBeginTime='" + AppointBeginTime + '\'' +
                ", AppointEndTime='" + AppointEndTime + '\'' +
                ", ExpectedDate='" + ExpectedDate + '\'' +
                ", StyleID='" + StyleID + '\'' +
                ", FlowID=" + FlowID +
                ", ServiceKind=" + ServiceKind +
                ", IsNightService=" + IsNightService +
                ", IsNightServiceName='" + IsNightServiceName + '\'' +
                ", CustomerClass='" + CustomerClass + '\'' +
                ", CustomerClassName='" + CustomerClassName + '\'' +
                ", ServiceTypeID=" + ServiceTypeID +
                ", ServiceTypeName='" + ServiceTypeName + '\'' +
                ", ServiceLevel=" + ServiceLevel +
                ", ServiceLevelName='" + ServiceLevelName + '\'' +
                ", Sources='" + Sources + '\'' +
                ", SourcesName='" + SourcesName + '\'' +
                ", IsChargePay=" + IsChargePay +
                ", FileName='" + FileName + '\'' +
                ", BindUsers='" + BindUsers + '\'' +
                ", Advice='" + Advice + '\'' +
                ", IsDirectReply=" + IsDirectReply +
                ", SpotCircs='" + SpotCircs + '\'' +
                ", WyglEquipID=" + WyglEquipID +
                ", Title='" + Title + '\'' +
                ", SaveDate='" + SaveDate + '\'' +
                ", CustomerUserID=" + CustomerUserID +
                ", CustomerDepartmentID='" + CustomerDepartmentID + '\'' +
                ", CustomerDepartmentName='" + CustomerDepartmentName + '\'' +
                ", MaintainEquipID=" + MaintainEquipID +
                ", MaintainEquipName='" + MaintainEquipName + '\'' +
                ", MaintainBuildID=" + MaintainBuildID +
                ", MaintainBuildName='" + MaintainBuildName + '\'' +
                ", StyleSoures=" + StyleSoures +
                ", IsWarranty=" + IsWarranty +
                ", Material='" + Material + '\'' +
                ", PublicRoomEquipID=" + PublicRoomEquipID +
                ", PublicRoomFaultID=" + PublicRoomFaultID +
                ", MultiServiceTypeID='" + MultiServiceTypeID + '\'' +
                ", ReportPhoto=" + ReportPhoto +
                '}';
    }
}
