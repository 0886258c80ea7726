/*
 * Builds the project-list and default-project requests and also receives the list rows. Both
 * methods set APICode and add one string parameter to the base map. The argument of
 * setDefautlPrecinctReqData goes under the key NewPrecinctID.
 */
package com.brirador.wygljava.agent.data.bean.remind;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 项目：可切换的项目列表、设置默认项目。应答记录同为本类（PrecinctID 继承自 BBase）
 */
public class B_Precinct extends BBase {
    public int HouseID;
    public String HouseName;
    public String PrecinctName;

    //4007.可切换的项目列表
    public HashMap<String, String> getPrecinctReqData(String type) {
        APICode = "4007";
        HashMap<String, String> map = super.getReqData();
        map.put("Type", type);
        return map;
    }

    //9907.设置默认项目
    public HashMap<String, String> setDefautlPrecinctReqData(String precinctID) {
        APICode = "9907";
        HashMap<String, String> map = super.getReqData();
        map.put("NewPrecinctID", precinctID);
        return map;
    }
}
