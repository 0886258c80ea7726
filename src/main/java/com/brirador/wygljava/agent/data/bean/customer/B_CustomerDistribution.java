/*
 * Overrides getReqData to set APICode to 53 before returning the base map; each record pairs one
 * consultant with its group ID and name.
 */
package com.brirador.wygljava.agent.data.bean.customer;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 置业顾问分组（53 的记录：一行一个顾问，带所在分组）
 */
public class B_CustomerDistribution extends BBase {
    public int GroupID;
    public String GroupName;
    public int ConsultantID;
    public String ConsultantName;

    //53.置业顾问分组
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "53";
        return super.getReqData();
    }
}
