/*
 * Builds the parameters for the asset-detail call: it sets APICode, takes the base map from
 * getReqData and adds the asset ID as decimal text.
 */
package com.brirador.wygljava.agent.data.bean.assets;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 固定资产：扫码后的资产详情
 */
public class AssetsList extends BBase {

    //6006.资产详情
    public HashMap<String, String> getReqDataDetail(long ID) {
        APICode = "6006";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", ID + "");
        return map;
    }
}
