/*
 * Builds the request for the check items a user may view at one quality point; checkPermission
 * sets the API code itself, as no constructor does.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 扫描品质检查点：当前用户可查看的检查项（610101，记录中的 QualityPointItemList）
 */
public class QualityPermissionBean extends BBase {

    //610101.检查点的查看权限
    public HashMap<String, String> checkPermission(int pointID) {
        APICode = "610101";
        HashMap<String, String> map = super.getReqData();
        map.put("PointID", pointID + "");
        return map;
    }
}
