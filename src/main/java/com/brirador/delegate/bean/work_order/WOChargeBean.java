package com.brirador.delegate.bean.work_order;

import java.io.Serializable;

/**
 * Serializable so it can go into an Intent extra or Bundle, and any added field must be
 * serializable too. chargeStatus runs 1 to 4. Amounts such as chargeSum and orderAmount are kept
 * as text, not numbers.
 */
public class WOChargeBean implements Serializable {

    public String chargeDetailId;//收费明细ID
    public int chargeStatus;//收费状态；1待支付，2已支付，3已取消，4已失败
    public String chargeSum;//应收费用总额
    public String chargeRemark;//收费备注
    public String accomplishAfterFileGroupid;//完成后照片组ID
    public String accomplishBeforeFileGroupid;//完成前照片组ID
    public String accomplishSignFileGroupid;//完成签字文件组ID
    public String accomplishAnnexFileGroupId;
    public int serviceId;//报修ID
    public String accomplishArrivalDate;//到场实际时间
    public String accomplishMainHour;//作业时长，小时
    public String reportStatus;//申报状态；1/已申报，0/未申报,2计划
    public String responsibility;//责任判定
    public String createUsername;//创建人名称
    public String createDatetime;//创建时间
    public String updateDatetime;//更新时间
    public int enterpriseId;//企业ID
    public String serviceIsDelay;//报修是否延期;1、是，0/否	
    public String allowOperate;// 是否允许操作收费信息；1允许，0、不允许	
    public String serviceDelay;// 收费内退单申请是否延期，1/是、0/否
    public String serviceDelayDate;// 申请延期，1/日期
    public String id;//ID
    public String followDate;//回访时间
    public String responseDate;//响应时间
    public String serviceFirstDelayDate;// 是否第一次申请延期
    public String serviceFirstIsdelay;// 是否第一次申请延期成功
    public String serviceDelayUpdateDate;// 申请延期更新完成时间
    public String serviceUpdateDelay;// 是否更改延期时间
    public int organizationId;//机构ID 

    public String qrOrderUrl;//二维码地址  
    public String orderUrl;//支付地址 
    public String payOrderUrl;//支付单页面  
    public String orderAmount;//支付金额 
    public String orderPayTime;//过期时间
    public String orderNo;//订单号
}
