/*
 * Serves both as the builder for property-resource lookups and as the record type that reply rows
 * fill. getReqData picks its API code from the caller's context flags, then adds keyword, paging
 * and filter parameters. getFitmentPlanPrecinct only sets its code and returns the base map.
 */
package com.brirador.wygljava.agent.data.bean.my;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 房产资源（项目/楼栋/单元…）：请求与应答记录同为本类。PrecinctID 继承自 BBase
 */
public class BProjectInfo extends BBase {
    public int ID;
    public int ParentID;
    /**
     * 资源类别 1：项目，小于 5 的有下级，5：房屋
     */
    public int ResKind;
    public String ResName;
    public String HouseName;
    public String PrecinctName;
    public String CityName;
    public int SubDBConfigID;//项目所在的分库

    /**
     * 2011.房产资源；cIDs 为查询附加的条件。报事报修、服务取项目时用 52（只取项目）
     */
    public HashMap<String, String> getReqData(String keyWord, int pageIndex, int pageSize, String cIDs, int isJustPrecinct,
                                              boolean isComeFromCheck, boolean isComeFromService, boolean isChargeEasy,
                                              boolean isReportOrRepair, boolean isEquipInspectDesk) {
        // A service or report/repair caller switches the code to 52, and every other combination
        // uses 2011. isComeFromService and isReportOrRepair are used only for this choice and are
        // not put into the map.
        APICode = (isComeFromService || isReportOrRepair) ? "52" : "2011";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", keyWord);
        map.put("PageIndex", pageIndex + "");
        map.put("PageSize", pageSize + "");
        map.put("cIDs", cIDs);
        map.put("IsJustPrecinct", isJustPrecinct + "");
        // Each boolean flag is encoded as "1" or "0", for example isChargeEasy true becomes
        // IsChargeEasy="1".
        map.put("IsComeFromCheck", isComeFromCheck ? "1" : "0");
        map.put("IsChargeEasy", isChargeEasy ? "1" : "0");
        map.put("IsEquipInspectDesk", isEquipInspectDesk ? "1" : "0");
        return map;
    }

    //204107.装修巡查的项目
    public HashMap<String, String> getFitmentPlanPrecinct() {
        APICode = "204107";
        return super.getReqData();
    }
}
