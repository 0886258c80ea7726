/*
 * Holds one payment subject record that links a house, customer, charge item and charge standard
 * with audit and deletion status. It maps its charge item and standard into a
 * ChargeTempPayChargeIDE.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class PaymentSubjectBean
{
    public long    id;
    public long    enterpriseId;
    public long    organizationId;
    /**
     * 楼盘id
     */
    public long preinctId;
    /**
     * 楼盘名称
     */
    public String preinctName;
    /**
     * 房屋id
     */
    public long houseId;
    /**
     * 房间名称
     */
    public String houseName;
    /**
     * 客户名称
     */
    public String custorName;
    /**
     * 收费项目id
     */
    public long    chargeItemId;
    /**
     * 收费款项
     */
    public String chargeItemName;

    /**
     * 收费标准id
     */
    public long standardId;
    /**
     * 收费标准名称
     */
    public String standardName;
    /**
     * 面积
     */
    public String price;
    /**
     * 分摊类别(140为业主分摊、141为单位分摊)
     */
    public int     allocationType;
    /**
     * 周期开始时间
     */
    public long    chargeStartTime;
    /**
     * 周期结束时间
     */
    public long    chargeEndTime;

    /**
     * 收费人id
     */
    public long chargeId;
    /**
     * 收费人
     */
    public String chargeCustor;
    /**
     * 用房阶段(1空房、2装修入住、3日常装修、4领钥匙、5已交房、6已入住、7已收楼、8租户、9业主、10业主爱装)
     */
    public int useRoomStage;

    /**
     * 是否删除(0未删除、1已删除)
     */
    public int     isDelete;
    /**
     * Creator and updater ids and names are plain fields, and nothing in this class sets or checks
     * them.
     */
    public long createUserId;
    public String createUserName;
    public long    updateUserId;
    public String  updateUserName;
    public long    createTime;
    public long    updateTime;

    /**
     * 审核状态(0未审核、143待审核; 144审核通过; 145审核未通过)
     */
    public int auditStatus;

    public long sysTime;

    public String    notPassReason;

    /**
     * Copies only chargeItemId, chargeItemName, standardId and standardName, so house, customer,
     * period and audit data are dropped. isParent is set to "0" on every result.
     */
    public ChargeTempPayChargeIDE mapToChargeTempPayCharge(){
        ChargeTempPayChargeIDE ide = new ChargeTempPayChargeIDE();
        // chargeItemId, not chargeId (the charging person's id), becomes ChargeID.
        ide.ChargeID = this.chargeItemId;
        ide.ChargeName = this.chargeItemName;
        ide.standardId  = this.standardId;
        ide.standardName = this.standardName;
        ide.isParent = "0";
        return ide;
    }
}
