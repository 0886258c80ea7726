/*
 * Overrides getReqData so the no-argument call carries API code 2505; the two fields hold one
 * category from the response.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 新闻公告类别：请求与应答记录同为本类
 */
public class BMatterNews extends BBase {
    public String KindId;//类别ID，空为全部
    public String KindName;//类别名称

    //2505.新闻公告类别
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "2505";
        return super.getReqData();
    }
}
