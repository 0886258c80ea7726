/*
 * Builds request parameter maps for the warehouse calls: material types, inbound bills, use bills,
 * stock and inventory counts. Each method assigns the call's code to the inherited APICode field,
 * takes the base map from getReqData, and adds its own entries as text, with bill and detail lists
 * serialized to JSON through fastjson. Calls keyed by one ID go through the private byID helper.
 * Because APICode is a field, each call overwrites it, so the code left on the object is that of
 * the latest builder called.
 */
package com.brirador.wygljava.agent.data.bean.assetsWarehouse;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithoutMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAddE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseSaveMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseAndReturnWithMaterialE;

import java.util.HashMap;
import java.util.List;

/**
 * 资产仓库：物品分类、入库单、领用单、盘点
 */
public class BAssetsWarehouseAbout extends BBase {

    //3050003.物品分类
    public HashMap<String, String> getMaterialTypeWithPickMaterial(int ID) {
        // The int ID widens to long for byID, so ID 12 is sent as "12"; the method adds nothing
        // beyond the base map and ID.
        APICode = "3050003";
        return byID(ID);
    }

    //3050004.分类下的物品
    public HashMap<String, String> getMaterialTypeWithoutPickMaterial(int ID) {
        APICode = "3050004";
        return byID(ID);
    }

    //3050009.采购单（EMS/固资单）的物品
    public HashMap<String, String> getInsStoreDataByBillID(int ID) {
        APICode = "3050009";
        return byID(ID);
    }

    //3050012.新增入库单  3050014.修改入库单
    public HashMap<String, String> addInsStoreBill(List<AssetsWarehouseBillDataWithMaterialE> materials, AssetsWarehouseBillDataWithoutMaterialE bill) {
        // A positive bill ID selects the edit call and any other ID selects the add call: ID 0
        // gives 3050012, ID 57 gives 3050014. A null bill throws NullPointerException here, before
        // any map is built.
        APICode = bill.ID > 0 ? "3050014" : "3050012";
        HashMap<String, String> map = super.getReqData();
        // The bill header and its item list go as two separate JSON strings, BillJson and
        // DetailJson, in the same request.
        map.put("BillJson", JSON.toJSONString(bill));
        map.put("DetailJson", JSON.toJSONString(materials));
        return map;
    }

    //3050015.入库单列表（当前仓库）
    public HashMap<String, String> getInsStoreList(long StoreHouseId, int PageIndex) {
        APICode = "3050015";
        HashMap<String, String> map = super.getReqData();
        map.put("StoreHouseId", StoreHouseId + "");
        map.put("PageIndex", PageIndex + "");
        return map;
    }

    //3050016.入库单详情
    public HashMap<String, String> getInsStoreDataByID(long ID) {
        APICode = "3050016";
        return byID(ID);
    }

    //3050018.删除入库单
    public HashMap<String, String> delInsStoreDataByID(long ID, String BusType) {
        APICode = "3050018";
        // byID already holds the base entries plus ID, so BusType is added on top; a null BusType
        // is stored as null, since HashMap accepts null values.
        HashMap<String, String> map = byID(ID);
        map.put("BusType", BusType);
        return map;
    }

    //3050019.入库单提交审批（BPM流程实例）
    public HashMap<String, String> updateInsStoreDataByID(long ID, String BusType, int BPMIncident) {
        APICode = "3050019";
        // Same entries as the delete request, with BPMIncident added as decimal text.
        HashMap<String, String> map = byID(ID);
        map.put("BusType", BusType);
        map.put("BPMIncident", BPMIncident + "");
        return map;
    }

    //3050121.盘点计划
    public HashMap<String, String> getAssetsCheckList(String SchemeName, String InventoryType, String SchemeStatus, String StoreHouseId,
                                                      String BeginDate, String EndDate, int PageIndex) {
        APICode = "3050121";
        HashMap<String, String> map = super.getReqData();
        // The name, house and date filters turn null into an empty string, while InventoryType and
        // SchemeStatus are stored exactly as passed, null included.
        map.put("SchemeName", SchemeName == null ? "" : SchemeName);
        map.put("InventoryType", InventoryType);
        map.put("SchemeStatus", SchemeStatus);
        map.put("StoreHouseId", StoreHouseId == null ? "" : StoreHouseId);
        map.put("BeginDate", BeginDate == null ? "" : BeginDate);
        map.put("EndDate", EndDate == null ? "" : EndDate);
        map.put("PageIndex", PageIndex + "");
        return map;
    }

    //3050122.盘点明细物品
    public HashMap<String, String> getAssetsInventoryList(long PlanDetailID, String MaterialName, String MaterialCode, String AssetCode,
                                                          String InventoryState, String MaterialType, int PageIndex) {
        APICode = "3050122";
        HashMap<String, String> map = super.getReqData();
        // Every text filter here turns null into an empty string; PlanDetailID and PageIndex are
        // numbers written as decimal text.
        map.put("PlanDetailID", PlanDetailID + "");
        map.put("MaterialName", MaterialName == null ? "" : MaterialName);
        map.put("MaterialCode", MaterialCode == null ? "" : MaterialCode);
        map.put("AssetCode", AssetCode == null ? "" : AssetCode);
        map.put("InventoryState", InventoryState == null ? "" : InventoryState);
        map.put("MaterialType", MaterialType == null ? "" : MaterialType);
        map.put("PageIndex", PageIndex + "");
        return map;
    }

    //3050123.保存盘点（Action 1暂存 2结束盘点）
    public HashMap<String, String> saveAssetsInventory(String PlanDetailID, long Action, List<AssetsWarehouseSaveMaterialE> materials) {
        APICode = "3050123";
        HashMap<String, String> map = super.getReqData();
        // PlanDetailID is already text and goes in unchanged; Action is written as decimal text,
        // so 2 becomes "2"; the counted items go as one JSON array in DetailJson.
        map.put("PlanDetailID", PlanDetailID);
        map.put("Action", Action + "");
        map.put("DetailJson", JSON.toJSONString(materials));
        return map;
    }

    //3050124.盘点数量
    public HashMap<String, String> getAssetsCount(long PlanDetailID) {
        APICode = "3050124";
        HashMap<String, String> map = super.getReqData();
        map.put("PlanDetailID", PlanDetailID + "");
        return map;
    }

    //3050126.领用单列表
    public HashMap<String, String> getAssetsUseToDoList(String QueryCondition, int CheckStatus, int PageIndex, int StoreHouseId) {
        APICode = "3050126";
        HashMap<String, String> map = super.getReqData();
        // Only QueryCondition gets the null-to-empty treatment; the three ints are always present
        // as decimal text.
        map.put("QueryCondition", QueryCondition == null ? "" : QueryCondition);
        map.put("CheckStatus", CheckStatus + "");
        map.put("PageIndex", PageIndex + "");
        map.put("StoreHouseId", StoreHouseId + "");
        return map;
    }

    //3050127.新增领用单
    public HashMap<String, String> addUseToDoBill(List<AssetsWarehouseUseAndReturnWithMaterialE> materials, AssetsWarehouseInUseToDoAddE bill) {
        APICode = "3050127";
        HashMap<String, String> map = super.getReqData();
        map.put("BillJson", JSON.toJSONString(bill));
        map.put("DetailJson", JSON.toJSONString(materials));
        return map;
    }

    //3050128.删除领用单
    public HashMap<String, String> delByID(long ID) {
        APICode = "3050128";
        return byID(ID);
    }

    //3050133.领用单BPM操作（3作废）
    public HashMap<String, String> runBPMByType(int Type, long ID, String BPMIncident) {
        APICode = "3050133";
        // Built on the ID map; Type is written as text, so 3 becomes "3", while BPMIncident is
        // already text and stored as passed.
        HashMap<String, String> map = byID(ID);
        map.put("Type", Type + "");
        map.put("BPMIncident", BPMIncident);
        return map;
    }

    /**
     * Shared by every single-ID call: takes the base map and adds ID as decimal text; callers that
     * need more entries add them to the map returned here.
     */
    private HashMap<String, String> byID(long ID) {
        HashMap<String, String> map = super.getReqData();
        map.put("ID", ID + "");
        return map;
    }

    //3050010.EMS人员（审批人、经办人）
    public HashMap<String, String> getEMSUserList(String KeyWord) {
        APICode = "3050010";
        HashMap<String, String> map = super.getReqData();
        // KeyWord is stored as passed, with no null-to-empty substitution, unlike the list filters
        // above.
        map.put("KeyWord", KeyWord);
        return map;
    }

    //3050011.固资购置单
    public HashMap<String, String> getGZDBillList(String KeyWord) {
        APICode = "3050011";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", KeyWord);
        return map;
    }

    //3050125.仓库资产库存
    public HashMap<String, String> getAssetsStockList(String StoreHouseId, String QueryCondition) {
        APICode = "3050125";
        HashMap<String, String> map = super.getReqData();
        // Both values are stored as passed; here StoreHouseId is text, whereas the inbound-bill
        // list takes it as a number.
        map.put("StoreHouseId", StoreHouseId);
        map.put("QueryCondition", QueryCondition);
        return map;
    }

    //3050129.领用单详情
    public HashMap<String, String> getUseToDoDetail(long ID) {
        APICode = "3050129";
        return byID(ID);
    }
}
