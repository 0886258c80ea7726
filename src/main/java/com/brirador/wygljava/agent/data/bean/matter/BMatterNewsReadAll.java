/*
 * Overrides getReqData so the plain request carries API code 2543 and no entries beyond the base
 * map.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 新闻公告全部已读
 */
public class BMatterNewsReadAll extends BBase {

    //2543.新闻公告全部已读
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "2543";
        return super.getReqData();
    }
}
