package com.brirador.wygljava.agent.helper;

import com.brirador.wygljava.agent.domain.ListTitleDetail45dpObject;

import java.util.List;

/**
 * 贷款计算结果（CalaHelper）：等额本息（PI）与等额本金（LP）
 */
public class CalaResultItem {
    public String Principal;//本金
    public int month;//期限
    public String avgPI;//等额本息 月供
    public String TotalPI;//等额本息 还款总额
    public String TotalIntrestPI;//等额本息 利息
    public String TotalLP;//等额本金 还款总额
    public String TotalIntrestLP;//等额本金 利息
    public List<ListTitleDetail45dpObject> Monthly;//每月详情
}
