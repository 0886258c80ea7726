/*
 * Builds request maps for the maintenance visa list and for one visa's basic data, each by setting
 * APICode and filling the base map.
 */
package com.brirador.wygljava.agent.data.bean.maintenanceVisaSheet;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 维修签证请求
 */
public class MiantenanceAbout extends BBase {

    /**
     * 维修签证列表：按项目（逗号拼接）和受理时间筛选
     */
    public HashMap<String, String> getVisaList(String houseIds, String beginDate, String endDate, int pageIndex, int pageSize) {
        this.APICode = "604001";
        HashMap<String, String> data = super.getReqData();
        // Null project IDs or dates become empty strings; page index and size are always sent as
        // decimal text, as is the ID below.
        data.put("HouseID", houseIds == null ? "" : houseIds);
        data.put("BeginDate", beginDate == null ? "" : beginDate);
        data.put("EndDate", endDate == null ? "" : endDate);
        data.put("PageIndex", String.valueOf(pageIndex));
        data.put("PageSize", String.valueOf(pageSize));
        return data;
    }

    /**
     * 维修签证基本信息
     */
    public HashMap<String, String> getVisaBasicData(long ID) {
        this.APICode = "604003";
        HashMap<String, String> data = super.getReqData();
        data.put("ID", String.valueOf(ID));
        return data;
    }
}
