/*
 * Carries the workbench response (menus, token and per-module unread and to-do counts) and builds
 * the request maps for several workbench calls. Each request method only sets a different APICode
 * before returning super.getReqData(), so the maps differ in that code alone.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;
import java.util.List;

public class BWorkInfo extends BBase {
    public int Num;
    public String AccessToken;
    /**
     * Menu entries stay as raw JSON objects rather than typed beans.
     */
    public List<JSONObject> Menus;

    //    消息模块
    public int NewsCount;
    public int TimeMessageCount;//即时消息
    public int UnReadPushMsgCount;//站内推送
    public int UnReadMailCount;//内部邮箱
    //    各模块待办数
    public int TaskCount;

    public int IsNewServiceManagement;
    public String QualityPhotoControl;
    public String Value;

    @Override
    public HashMap<String, String> getReqData() {
        APICode = "2513";
        return super.getReqData();
    }

    public HashMap<String, String> getReqDataAtMatter() {
        APICode = "251301";
        return super.getReqData();
    }

    public HashMap<String, String> getH5Url() {
        APICode = "2552";
        return super.getReqData();
    }

    public HashMap<String, String> getZGJH5Url() {
        APICode = "2553";
        return super.getReqData();
    }

    public HashMap<String, String> getBYGDNum() {
        APICode = "LS001";
        return super.getReqData();
    }
}
