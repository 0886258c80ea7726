/*
 * Builds request parameter maps for the warehouse API: lookups of business types, classes, goods,
 * warehouses and suppliers, plus inbound and outbound bill lists and audits, material requisitions
 * and returns. Every public method sets APICode on this instance, then fills a map from
 * super.getReqData(), either directly or through one of four private helpers holding key sets
 * shared by several codes. Numbers are sent as decimal strings by concatenation, and material
 * lists as JSON text from fastjson. Some string parameters are replaced by "" when null; others
 * pass through as null.
 */
package com.brirador.wygljava.agent.data.bean.warehouse;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.warehouse.ReturnGoodsDetailsBean;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;

import java.util.HashMap;
import java.util.List;

/**
 * 物料仓库：物品、分类、出入库单、审核、申领、退货
 */
public class BWarehouseAbout extends BBase {

    //6000100.出入库业务类型（1入库 2出库）
    public HashMap<String, String> getBusinessType(String Type) {
        APICode = "6000100";
        HashMap<String, String> map = super.getReqData();
        map.put("Type", Type);
        return map;
    }

    //6000102.物料分类（不含物品）
    public HashMap<String, String> getMaterialTypeWithoutPickMaterial(int ParentID) {
        APICode = "6000102";
        HashMap<String, String> map = super.getReqData();
        map.put("ParentID", ParentID + "");
        return map;
    }

    //6000103.分类下的物品
    public HashMap<String, String> getMaterialTypeWithPickMaterial(int MaterialClassID) {
        APICode = "6000103";
        HashMap<String, String> map = super.getReqData();
        map.put("MaterialClassID", MaterialClassID + "");
        return map;
    }

    //6000106.出库成本核算项
    public HashMap<String, String> getOutStoreCostConfirmList() {
        APICode = "6000106";
        return super.getReqData();
    }

    //6000107.选择物品（仓库、分类、条码/名称、库存状态）
    public HashMap<String, String> getGoodsListPickData(long StoreHouseID, long MaterialClassID, String QueryCondition, int StockStatus, int PageIndex) {
        APICode = "6000107";
        // Shares goodsQuery with getGoodsListData, so both codes send the same five keys and only
        // APICode differs.
        return goodsQuery(StoreHouseID, MaterialClassID, QueryCondition, StockStatus, PageIndex);
    }

    //6000108.常用物品
    public HashMap<String, String> getGoodsCommonUseData(int PageIndex) {
        APICode = "6000108";
        HashMap<String, String> map = super.getReqData();
        map.put("PageIndex", PageIndex + "");
        return map;
    }

    //6000110.出库确认：按物品编号与数量查库存批次
    public HashMap<String, String> getOutStoreConfirmList(String MaterialCode, String Amount) {
        APICode = "6000110";
        HashMap<String, String> map = super.getReqData();
        // MaterialCode and Amount are sent exactly as given; Amount is not parsed here, so a value
        // like "2.5" reaches the server unchanged.
        map.put("MaterialCode", MaterialCode);
        map.put("Amount", Amount);
        return map;
    }

    //6000112.单据审核人
    public HashMap<String, String> getBillVerityListData(long MenuID, String KeyWord) {
        APICode = "6000112";
        HashMap<String, String> map = super.getReqData();
        map.put("MenuID", MenuID + "");
        map.put("KeyWord", KeyWord);
        return map;
    }

    //6000200.物品清单（库存查询）
    public HashMap<String, String> getGoodsListData(int StoreHouseID, long MaterialClassID, String QueryCondition, int StockStatus, int PageIndex) {
        APICode = "6000200";
        // StoreHouseID is an int here and widens to long for goodsQuery, e.g. 3 is sent as "3".
        return goodsQuery(StoreHouseID, MaterialClassID, QueryCondition, StockStatus, PageIndex);
    }

    /**
     * Fills the goods query keys after the caller has chosen APICode. A null QueryCondition
     * becomes "", and StoreHouseID, MaterialClassID, StockStatus and PageIndex become decimal
     * strings.
     */
    private HashMap<String, String> goodsQuery(long StoreHouseID, long MaterialClassID, String QueryCondition, int StockStatus, int PageIndex) {
        HashMap<String, String> map = super.getReqData();
        map.put("StoreHouseID", StoreHouseID + "");
        map.put("MaterialClassID", MaterialClassID + "");
        map.put("QueryCondition", QueryCondition == null ? "" : QueryCondition);
        map.put("StockStatus", StockStatus + "");
        map.put("PageIndex", PageIndex + "");
        return map;
    }

    //6000301.新增/修改入库单
    public HashMap<String, String> AddNewInStoreBillData(long ID, String BillNo, String InOutOpdate, Long InOutUserID, long BusinessFlag,
                                                         List<WarehouseBillDataWithMaterialE> materials, String Remark, long PurveyID,
                                                         String PurveyCompanyName, long BillSource) {
        APICode = "6000301";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", ID + "");
        map.put("BillNo", BillNo == null ? "" : BillNo);
        // InOutOpdate, Remark and PurveyCompanyName are put as given, null included, while a null
        // BillNo becomes "".
        map.put("InOutOpdate", InOutOpdate);
        // InOutUserID is a boxed Long, so null is sent as the text "null" and 8 as "8".
        map.put("InOutUserID", InOutUserID + "");
        map.put("BusinessFlag", BusinessFlag + "");
        // fastjson turns the materials list into a JSON array string, and a null list into "null".
        map.put("MaterialDetail", JSON.toJSONString(materials));
        map.put("Remark", Remark);
        map.put("PurveyID", PurveyID + "");
        map.put("PurveyCompanyName", PurveyCompanyName);
        map.put("BillSource", BillSource + "");
        return map;
    }

    //6000304.入库单单据
    public HashMap<String, String> getInsStoreDataByID(int ID) {
        APICode = "6000304";
        // The int ID widens to long in byID, e.g. 15 is sent as "15".
        return byID(ID);
    }

    //6000305.入库单物品
    public HashMap<String, String> getInsStoreMaterialDataByID(int ID) {
        APICode = "6000305";
        return byID(ID);
    }

    /**
     * Shared by the single-ID lookups 6000304, 6000305 and 6000331; sends only the ID key besides
     * the base map.
     */
    private HashMap<String, String> byID(long ID) {
        HashMap<String, String> map = super.getReqData();
        map.put("ID", ID + "");
        return map;
    }

    //6000306.入库单列表
    public HashMap<String, String> getInStoreList(String BillNo, int PageIndex, String StartDate, String EndDate, int BusinessFlag,
                                                  String MaterialIDs, int IsCheck) {
        APICode = "6000306";
        // Fixed values 0 for ServiceID and -1 for ServiceType fill the keys that the outbound list
        // takes from the caller, so both lists send the same nine keys.
        return billQuery(BillNo, PageIndex, 0, -1, StartDate, EndDate, BusinessFlag, MaterialIDs, IsCheck);
    }

    //6000307.入库单审核（1审核 2反审核）
    public HashMap<String, String> setInStoreCheckType(String IDs, int CheckType) {
        APICode = "6000307";
        // Shares checkType with setOutStoreCheckType; only the API code differs.
        return checkType(IDs, CheckType);
    }

    //6000325.出库单列表
    public HashMap<String, String> getOutStoreList(String BillNo, int PageIndex, long ServiceID, long ServiceType, String StartDate,
                                                   String EndDate, int BusinessFlag, String MaterialIDs, int IsCheck) {
        APICode = "6000325";
        return billQuery(BillNo, PageIndex, ServiceID, ServiceType, StartDate, EndDate, BusinessFlag, MaterialIDs, IsCheck);
    }

    //6000326.出库单审核（1审核 2反审核）
    public HashMap<String, String> setOutStoreCheckType(String IDs, int CheckType) {
        APICode = "6000326";
        return checkType(IDs, CheckType);
    }

    /**
     * A null BillNo, StartDate, EndDate or MaterialIDs becomes "", so these keys are always
     * present with a string value; numeric filters become decimal strings.
     */
    private HashMap<String, String> billQuery(String BillNo, int PageIndex, long ServiceID, long ServiceType, String StartDate,
                                              String EndDate, int BusinessFlag, String MaterialIDs, int IsCheck) {
        HashMap<String, String> map = super.getReqData();
        map.put("BillNo", BillNo == null ? "" : BillNo);
        map.put("PageIndex", PageIndex + "");
        map.put("ServiceID", ServiceID + "");
        map.put("ServiceType", ServiceType + "");
        map.put("StartDate", StartDate == null ? "" : StartDate);
        map.put("EndDate", EndDate == null ? "" : EndDate);
        map.put("BusinessFlag", BusinessFlag + "");
        map.put("MaterialIDs", MaterialIDs == null ? "" : MaterialIDs);
        map.put("IsCheck", IsCheck + "");
        return map;
    }

    /**
     * IDs is sent as given, so a null stays null; CheckType becomes a decimal string, e.g. 2 gives
     * "2".
     */
    private HashMap<String, String> checkType(String IDs, int CheckType) {
        HashMap<String, String> map = super.getReqData();
        map.put("IDs", IDs);
        map.put("CheckType", CheckType + "");
        return map;
    }

    //6000330.物料申领单列表
    public HashMap<String, String> getOutStoreBillList(String MaterialIDs, long ID, long ServiceID, long ServiceType, String TaskCheckStatus,
                                                       String KeyWord, String StartDate, String EndDate, long MaterialApplyClassify,
                                                       long IsCheck, int PageIndex, int PageSize, long DrawUserID) {
        APICode = "6000330";
        HashMap<String, String> map = super.getReqData();
        // Unlike billQuery, this method puts its string filters in unchanged, so a null
        // MaterialIDs, TaskCheckStatus, KeyWord or date stays a null map value; PageSize is sent
        // explicitly here.
        map.put("MaterialIDs", MaterialIDs);
        map.put("ID", ID + "");
        map.put("ServiceID", ServiceID + "");
        map.put("ServiceType", ServiceType + "");
        map.put("TaskCheckStatus", TaskCheckStatus);
        map.put("KeyWord", KeyWord);
        map.put("StartDate", StartDate);
        map.put("EndDate", EndDate);
        map.put("MaterialApplyClassify", MaterialApplyClassify + "");
        map.put("IsCheck", IsCheck + "");
        map.put("PageIndex", PageIndex + "");
        map.put("PageSize", PageSize + "");
        map.put("DrawUserID", DrawUserID + "");
        return map;
    }

    //6000331.物料申领单物品
    public HashMap<String, String> getOutStoreBillDetail(int ID) {
        APICode = "6000331";
        return byID(ID);
    }

    //6000332.保存物料申领单
    public HashMap<String, String> saveGoodsApplyData(int ID, long StoreHouseID, String Usage, long ServiceID, int ServiceType, long CheckUserID,
                                                      String InOutOpdate, String DrawDepartmentID, String MaterialApplyClassify,
                                                      List<WarehouseBillDataWithMaterialE> materials, String Remark) {
        APICode = "6000332";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", ID + "");
        map.put("StoreHouseID", StoreHouseID + "");
        map.put("Usage", Usage);
        map.put("ServiceID", ServiceID + "");
        // ServiceType is an int here but a long in the bill queries; both produce the same decimal
        // text.
        map.put("ServiceType", ServiceType + "");
        map.put("CheckUserID", CheckUserID + "");
        map.put("InOutOpdate", InOutOpdate);
        map.put("DrawDepartmentID", DrawDepartmentID);
        map.put("MaterialApplyClassify", MaterialApplyClassify);
        // Same serialization as the inbound bill: a null list is sent as "null".
        map.put("MaterialDetail", JSON.toJSONString(materials));
        map.put("Remark", Remark);
        return map;
    }

    //6000450.退货单
    public HashMap<String, String> getReturnGoodsListData(long ID, String BillNo, long ServiceID, long ServiceType, String KeyWord,
                                                          String StartDate, String EndDate, String MaterialIDs, int PageIndex, int PageSize) {
        APICode = "6000450";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", ID + "");
        // BillNo, KeyWord, the dates and MaterialIDs pass through without the null-to-""
        // substitution that billQuery applies.
        map.put("BillNo", BillNo);
        map.put("ServiceID", ServiceID + "");
        map.put("ServiceType", ServiceType + "");
        map.put("KeyWord", KeyWord);
        map.put("StartDate", StartDate);
        map.put("EndDate", EndDate);
        map.put("MaterialIDs", MaterialIDs);
        map.put("PageIndex", PageIndex + "");
        map.put("PageSize", PageSize + "");
        return map;
    }

    //6000451.可退物品（退货单ID，编辑时传；入库/出库单据ID）
    public HashMap<String, String> getReturnGoodsDetailsData(long ID, long StoreHouseBillID) {
        APICode = "6000451";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", ID + "");
        map.put("StoreHouseBillID", StoreHouseBillID + "");
        return map;
    }

    //6000452.可退货的出入库单
    public HashMap<String, String> getInOutListData(String KeyWord, int PageIndex, int PageSize) {
        APICode = "6000452";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", KeyWord);
        map.put("PageIndex", PageIndex + "");
        map.put("PageSize", PageSize + "");
        return map;
    }

    //6000453.保存退货单
    public HashMap<String, String> saveReturnGoodsData(long ID, String BillNo, String ReturnDate, String Remark,
                                                       List<ReturnGoodsDetailsBean> materials) {
        APICode = "6000453";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", ID + "");
        map.put("BillNo", BillNo);
        map.put("ReturnDate", ReturnDate);
        map.put("Remark", Remark);
        // The ReturnGoodsDetailsBean items are serialized by fastjson in the same way as the bill
        // materials.
        map.put("MaterialDetail", JSON.toJSONString(materials));
        return map;
    }

    //6000101.仓库列表（IsAssets 1 资产仓库）
    public HashMap<String, String> getStoreHouseList(int IsAssets) {
        APICode = "6000101";
        HashMap<String, String> map = super.getReqData();
        map.put("IsAssets", IsAssets + "");
        return map;
    }

    //6000109.供应商
    public HashMap<String, String> getPurveyCompanyList(String KeyWord) {
        APICode = "6000109";
        HashMap<String, String> map = super.getReqData();
        // KeyWord passes through unchanged, null included.
        map.put("KeyWord", KeyWord);
        return map;
    }

    //6000321.新增出库单
    public HashMap<String, String> AddNewOutStoreBillData(long StoreHouseID, long ServiceID, long ServiceType, String InOutOpdate,
                                                          List<WarehouseBillDataWithMaterialE> materials, String Remark) {
        APICode = "6000321";
        HashMap<String, String> map = super.getReqData();
        // Unlike AddNewInStoreBillData, no ID, BillNo or user key is sent; the request carries
        // only the warehouse, the service link, the date, the materials and the remark.
        map.put("StoreHouseID", StoreHouseID + "");
        map.put("ServiceID", ServiceID + "");
        map.put("ServiceType", ServiceType + "");
        map.put("InOutOpdate", InOutOpdate);
        map.put("MaterialDetail", JSON.toJSONString(materials));
        map.put("Remark", Remark);
        return map;
    }
}
