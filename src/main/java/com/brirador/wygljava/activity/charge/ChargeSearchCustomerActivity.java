package com.brirador.wygljava.activity.charge;

/**
 * 搜索客户（SaaS 服务器）：按关键字搜索客户并返回所选客户，同“选择客户”
 */
public class ChargeSearchCustomerActivity extends ChargeSelectCustomerActivity {
}
