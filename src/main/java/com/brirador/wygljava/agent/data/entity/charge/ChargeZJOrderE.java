package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 订单实体类
 */
public class ChargeZJOrderE {
    /// <summary>
    /// 应用id
    /// </summary>
    public String app_id;

    /// <summary>
    /// 支付渠道
    /// </summary>
    public String pay_channel_code;
    /// <summary>
    /// 商户号
    /// </summary>
    public String merchant_id;
    /// <summary>
    /// 商户订单
    /// </summary>
    public String out_trade_no;
    /// <summary>
    /// 金额
    /// </summary>
    public String total_amount;

    /// <summary>
    /// 调用中间件收银台创建订单支付的流水号
    /// </summary>
    public String sce_flow_no;
    /// <summary>
    /// 中间件收银台流水号
    /// </summary>
    public String sce_trade_no;

}
