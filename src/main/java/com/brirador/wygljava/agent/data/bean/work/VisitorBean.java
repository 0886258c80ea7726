/*
 * Turns a scanned visitor code into a request for the authorization page. It also holds the
 * reply's code, message and data, where Data carries the page address only on success.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 访客授权：扫码得到访客码，换取授权页面地址（603010 的记录）
 */
public class VisitorBean extends BBase {
    /**
     * 00000：成功，Data 为页面地址；00001/00002：失败，Message 为原因
     */
    public String Code;
    public String Message;
    public String Data;

    //603010.访客授权页面
    public HashMap<String, String> getVisitorUrl(String visitorCode) {
        APICode = "603010";
        HashMap<String, String> map = super.getReqData();
        map.put("VisitorCode", visitorCode);
        return map;
    }
}
