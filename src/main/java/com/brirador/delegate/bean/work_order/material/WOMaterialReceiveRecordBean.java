package com.brirador.delegate.bean.work_order.material;

//位于 wo_detail_material_form 表中
public class WOMaterialReceiveRecordBean {
    public int formId;//单据id
    public int materialId;//物料id
    public int id;//ID
    public String materialCode;//物料编码
    public String materialName;//物料名称
    public String usage;//使用周期
    public String usageName;//使用周期名称
    /**
     * Quantities and prices are doubles, so fractional amounts are allowed. money is stored as
     * given and is not derived here.
     */
    public double amount;//申领数量
    public double actualAmount;//确认领取数量
    public double price;//单位价格
    public double money;//确认费用
    public int isDelete;//是否被删除，1、是，0/否
}
