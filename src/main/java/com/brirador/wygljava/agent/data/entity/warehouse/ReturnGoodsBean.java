/*
 * Plain holder for one returned-goods line: batch, quantities, integer price and balance, and
 * material details. Its four getters supply display text for null fields, while the public fields
 * keep their raw values.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

public class ReturnGoodsBean {
    /**
     * ID : 2502829
     * BatchNo : 2018-11-2
     * Amount : 139
     * Price : 100
     * Remark :
     * Balance : 13900
     * MaterialCode : H32026
     * MaterialName : 打卡机
     * Spec : 4004080人
     * Brand : 4004080人
     * UnitName : 台
     * ReturnenfAmount : 0
     * fAmount : 0
     * MaterialClassName : 客户邀约
     */

    public int ID;
    public String BatchNo;
    public int Amount;
    public int Price;
    public String Remark;
    /**
     * In the sample above, Balance equals Amount times Price (139 × 100 = 13900), but nothing here
     * computes or checks that.
     */
    public int Balance;
    public String MaterialCode;
    public String MaterialName;
    public String Spec;
    public String Brand;
    public String UnitName;
    public int ReturnenfAmount;
    public int fAmount;
    public String MaterialClassName;

    /**
     * Null becomes an empty string; an empty value is returned unchanged.
     */
    public String getMaterialClassName(){
        return MaterialClassName != null ? MaterialClassName : "";
    }

    /**
     * Both null and empty Brand give "/", unlike getUnitName and getSpec, which return "" only for
     * null.
     */
    public String getBrand(){
        return Brand != null && !Brand.isEmpty() ? Brand : "/";
    }

    public String getUnitName(){
        return UnitName == null ? "":UnitName;
    }

    public String getSpec(){
        return Spec == null ? "":Spec;
    }

    /**
     * Prints the raw fields, so nulls show as null instead of the getters' fallbacks.
     */
    @Override
    public String toString() {
        return "ReturnGoodsBean{" +
                "ID=" + ID +
                ", BatchNo='" + BatchNo + '\'' +
                ", Amount=" + Amount +
                ", Price=" + Price +
                ", Remark='" + Remark + '\'' +
                ", Balance=" + Balance +
                ", MaterialCode='" + MaterialCode + '\'' +
                ", MaterialName='" + MaterialName + '\'' +
                ", Spec='" + Spec + '\'' +
                ", Brand='" + Brand + '\'' +
                ", UnitName='" + UnitName + '\'' +
                ", ReturnenfAmount=" + ReturnenfAmount +
                ", fAmount=" + fAmount +
                ", MaterialClassName='" + MaterialClassName + '\'' +
                '}';
    }
}
