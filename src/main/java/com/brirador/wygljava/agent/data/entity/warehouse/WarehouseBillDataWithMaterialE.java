/*
 * Serializable holder for one material line on a warehouse bill. It carries float quantities,
 * prices and balances, material identity, source bill detail ids, and applied and issued amounts.
 * Its four getters give display text for null fields; toString prints the raw values instead.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

/**
 * CommonWarehouseIssueRequest（服务池领物）、CommonWarehouseEnterRequest（服务池入库）
 */
public class WarehouseBillDataWithMaterialE implements Serializable
{
    /**
     * FromDetialIhD is an int kept apart from the long FromDetialID below; nothing here copies one
     * into the other.
     */
    public int FromDetialIhD;
    public int ApplyBillDetailID;
    public int CostCheckItemID;
    public String CostCheckItemName;
    public String Unit;
    public boolean isChange;
    public int ID;
    public int MaterialID;
    /**
     * Amounts and money are floats, which hold most decimal fractions only approximately. Adding
     * 0.1 ten times need not give exactly 1.0, so compare such values with a tolerance.
     */
    public float Amount;
    public float Price;
    public float Balance ;
    public String MaterialName;
    public String MaterialSpec;
    public String MaterialCode;
    public float GetAmount; //领取的数量
    public float temporaryAmount; //选择领取后 未确定提交时 暂存领取数量
    public String MaterialClass; //材料类型 8755 其他 8756 周耗 8757 月耗 8758 季耗 8759 备件 8760 化学清洗剂
    public String MaterialClassName; //7420
    public String Brand; //品牌
    public long FromDetialID; //入库 单据Detail表的ID
    /**
     * AvailableAmount and AvailableBalance are separate from Amount and Balance; nothing here
     * relates them.
     */
    public float AvailableAmount;
    public float AvailableBalance;
    public String BatchNo;
    public float ApplyNum;  //物品申请时的数量
    public float ApplyOutNum; //物品领用数量

    /**
     * Returns MaterialClassName, not the MaterialClass field, with "" for null; MaterialClass is
     * read only through the public field.
     */
    public String getMaterialClass() {
        return MaterialClassName!=null ? MaterialClassName : "";
    }

    /**
     * A null Brand and an empty Brand both become "/".
     */
    public String getBrand() {
        return Brand!=null&&!Brand.isEmpty() ? Brand : "/";
    }

    /**
     * Unit and MaterialSpec fall back to "" only when they are null.
     */
    public String getUnit() {
        return Unit==null ? "" : Unit;
    }

    public String getMaterialSpec() {
        return MaterialSpec==null ? "" : MaterialSpec;
    }

    @Override
    public String toString() {
        return "WarehouseBillDataWithMaterialE{" +
                "FromDetialIhD=" + FromDetialIhD +
                ", ApplyBillDetailID=" + ApplyBillDetailID +
                ", CostCheckItemID=" + CostCheckItemID +
                ", CostCheckItemName='" + CostCheckItemName + '\'' +
                ", Unit='" + Unit + '\'' +
                ", isChange=" + isChange +
                ", ID=" + ID +
                ", MaterialID=" + MaterialID +
                ", Amount=" + Amount +
                ", Price=" + Price +
                ", Balance=" + Balance +
                ", MaterialName='" + MaterialName + '\'' +
                ", MaterialSpec='" + MaterialSpec + '\'' +
                ", MaterialCode='" + MaterialCode + '\'' +
                ", GetAmount=" + GetAmount +
                ", temporaryAmount=" + temporaryAmount +
                ", MaterialClass='" + MaterialClass + '\'' +
                ", MaterialClassName='" + MaterialClassName + '\'' +
                ", Brand='" + Brand + '\'' +
                ", FromDetialID=" + FromDetialID +
                ", AvailableAmount=" + AvailableAmount +
                ", AvailableBalance=" + AvailableBalance +
                ", BatchNo='" + BatchNo + '\'' +
                ", ApplyNum=" + ApplyNum +
                ", ApplyOutNum=" + ApplyOutNum +
                '}';
    }
}
