package com.brirador.delegate.bean.work_order;

//位于 wo_detail_bg_bfsx2 表中
public class WOStepBean {
    /**
     * Unlike WOChargeBean this is not Serializable. Steps are ordered by stepFlag, not by id.
     */
    public int id;//ID
    public int orderId;//工单ID
    public int serviceStatus;//B	服务状态；1新报修，2派单中，3服务中，4待回访，5已回访，65开始服务，66服务完成，11取消（关闭）10退单，9签收
    public int flowId;//F流程ID
    public String stepName;//S	明细名称
    public String approveFlag;//是否需要审批Y/是，N/否
    public String isEnable;//是否启用；1/启用、0/不启用
    public int stepFlag;//明细顺序    
    public String stepSummary;//明细内容    
    public int limitTime;//限时（流程、明细需要满足时限）    
    public int organizationId;//机构编号    
    public int enterpriseId;//企业编号    
    public int approveId;//Z	审批ID（o_system_approve_form.id）    
    public int isDelete;//是否被删除，1、是，0/否    
    public String createDatetime;//创建时间    
    public String updateDatetime;//更新时间    
    public int createUserid;//创建人ID    
    public String createUsername;//创建人名称    
    public int updateUserid;//更新人ID    
    public String updateUsername;//更新人名称    
    public int stepPoint;//服务点 0/其他，1/电梯，2/消防    

}
