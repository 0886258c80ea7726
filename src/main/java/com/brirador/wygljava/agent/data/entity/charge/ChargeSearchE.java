package com.brirador.wygljava.agent.data.entity.charge;

/**
 * Plain data holder with public fields and no behaviour. Unset numeric fields stay 0 and unset
 * strings stay null.
 */
public class ChargeSearchE {
    /// <summary>
    /// 主键
    /// </summary>
    public long ID;

    /// <summary>
    /// 房屋id
    /// </summary>
    public long HouseID;
    /// <summary>
    /// 住宅名称
    /// </summary>
    public String HouseName;

    /// <summary>
    /// 客户id
    /// </summary>
    public long CustomerID;
    /// <summary>
    /// 客户类别
    /// </summary>
    public String CustomerType;

    /// <summary>
    /// 客户类别
    /// </summary>
    public String CustomerTypeName;
    /// <summary>
    /// 客户名称
    /// </summary>
    public String CustomerName;

    /// <summary>
    /// 房态
    /// </summary>
    public String RoomStatus;

    /// <summary>
    /// 房态名称
    /// </summary>
    public String RoomStatusName;

    /// <summary>
    /// 住宅
    /// </summary>
    public String ResKind;

    /// <summary>
    /// 手机号码
    /// </summary>
    public String MobilePhone;

    /// <summary>
    /// 工作电话
    /// </summary>
    public String WorkPhone;

    /// <summary>
    /// 住宅电话
    /// </summary>
    public String HomePhone;

    /// <summary>
    /// 联系电话
    /// </summary>
    public String LinkPhone;

    /// <summary>
    /// 联系人手机
    /// </summary>
    public String LinkMobilePhone;

    /// <summary>
    /// 显示电话
    /// </summary>
    public String DisplayPhone;

    /**
     * Audit fields. The dates are kept as strings, so nothing here parses or checks their format.
     */
    public long CreateUserID;

    public String CreateUserName;

    public String CreateDateTime;

    public long UpdateUserID;

    public String UpdateUserName;

    public String UpdateDateTime;
    /// <summary>
    /// 帮助输入码
    /// </summary>
    public String HelpInput;

    /// <summary>
    /// 备注
    /// </summary>
    public String Remark;
}
