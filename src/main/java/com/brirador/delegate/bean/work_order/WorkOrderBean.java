/*
 * Serializable record of one work order's basic information: ids, display names, dates kept as
 * strings, contact data, an optional voice file and a list of attachment files. serviceStyleId
 * uses the same 1 to 5 codes as WOStyleType.styleId, so WOStyleType.getStyleById can turn it into
 * a label and icon, falling back to repair for any other value. serviceStatus holds the status as
 * a code, while serviceStatusName holds the matching text. The fields are public and unchecked, so
 * whoever builds the bean keeps codes and names in step.
 */
package com.brirador.delegate.bean.work_order;

import java.io.Serializable;
import java.util.List;

/**
 * 工单，工单基本信息实体类
 */
public class WorkOrderBean implements Serializable {
    /**工单id*/
    public long id;
    /**
     * 工单类型
     * <p>1为报修，2为投诉，3为咨询，4为表扬，5为服务</p>
     */
    public int serviceStyleId;
    /**工单类型的名字*/
    public String serviceStyleName;
    /**地址*/
    public String address;
    /**
     * A separate int from serviceStyleId; nothing in this class links the two values.
     */
    public int stypeId;
    /**接单日期*/
    public String receptionDate;
    /**到期日期*/
    public String expireDate;
    /**工单编号*/
    public String servicesNo;
    /**联系人*/
    public String contactName;
    /**联系人电话*/
    public String contactPhone;
    /**标题*/
    public String title;
    /**内容*/
    public String content;
    /**小区名字*/
    public String precinctName;
    /**小区id*/
    public long precinctId;
    /**房屋名称*/
    public String houseName;

    /**
     * isOvertime is an int and isOvertimeStr a string. Nothing here derives one from the other, so
     * both must be set by whoever fills the bean.
     */
    public int isOvertime;
    public String isOvertimeStr;
    /**接单人姓名*/
    public String receptionUsername;
    /**服务种类名字*/
    public String serviceTypeName;
    /**服务种类id*/
    public long serviceTypeId;
    /**工单状态*/
    public String serviceStatusName;
    /**工单配图文件路径*/
    public String fileUrl;
    /**处理到期时间*/
    public String accomplishLimitTime;
    /**语音文件实体类*/
    public WOFileBean soundFile;
    /**附件列表*/
    public List<WOFileBean> fileList;
    /**剩余天数*/
    public String remainDays;
    /**审核标识*/
    public int approveId;
    /**服务方式名字*/
    public String serviceKindName;
    /**服务方式id*/
    public int serviceKindid;
    /**服务来源id*/
    public int serviceSourceid;
    /**机构id*/
    public long organizationId;
    /**工单状态码*/
    public int serviceStatus;

    @Override
    public String toString() {
        // Covers every field. soundFile and each fileList entry print through their own toString,
        // and a null reference prints as null.
        return "WorkOrderBean{" +
                "id=" + id +
                ", serviceStyleId=" + serviceStyleId +
                ", serviceStyleName='" + serviceStyleName + '\'' +
                ", address='" + address + '\'' +
                ", stypeId=" + stypeId +
                ", receptionDate='" + receptionDate + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", servicesNo='" + servicesNo + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", precinctName='" + precinctName + '\'' +
                ", precinctId=" + precinctId +
                ", houseName='" + houseName + '\'' +
                ", isOvertime=" + isOvertime +
                ", isOvertimeStr='" + isOvertimeStr + '\'' +
                ", receptionUsername='" + receptionUsername + '\'' +
                ", serviceTypeName='" + serviceTypeName + '\'' +
                ", serviceTypeId=" + serviceTypeId +
                ", serviceStatusName='" + serviceStatusName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", accomplishLimitTime='" + accomplishLimitTime + '\'' +
                ", soundFile=" + soundFile +
                ", fileList=" + fileList +
                ", remainDays='" + remainDays + '\'' +
                ", approveId=" + approveId +
                ", serviceKindName='" + serviceKindName + '\'' +
                ", serviceKindid=" + serviceKindid +
                ", serviceSourceid=" + serviceSourceid +
                ", organizationId=" + organizationId +
                ", serviceStatus=" + serviceStatus +
                '}';
    }
}
