/*
 * Builds each inventory-management request by passing a code string and alternating key/value
 * pairs to body, sends it through the ApiWZService fetched from the ApiWZRetrofit singleton,
 * applies RxHelper.transformer to the response, and subscribes the caller's observer. The class
 * holds no state, so calls are independent of one another; the one fixed order is inside loadMenu,
 * which chains login before the menu request. Presenters supply HttpObserver callbacks. Only
 * getAssetsByCode changes the result before the observer sees it.
 */
package com.brirador.rcwz.ui;

import com.brirador.core.http.observer.ApiException;
import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.rcwz.api.ApiWZService;
import com.brirador.rcwz.bean.AssetsDetailBean;
import com.brirador.rcwz.bean.MaterialApplyBean;
import com.brirador.rcwz.http.ApiWZRetrofit;

import java.util.List;

import io.reactivex.Observer;

import static com.brirador.rcwz.http.ApiWZRetrofit.body;

/**
 * 物资管理的请求：参数交给 ApiWZService，结果经 RxHelper 拆包后回调给 observer
 */
public class CommonModel implements IMvpModel {

    /**
     * Looks the service up again on every request rather than keeping it in a field, so each call
     * uses whatever ApiWZRetrofit.getInstance returns at that moment.
     */
    private ApiWZService api() {
        return ApiWZRetrofit.getInstance().getService();
    }

    /**
     * 账号密码登录，成功后取菜单
     */
    public void loadMenu(String account, String password, String precinctId, final String mode, Observer observer) {
        // Login goes first and its result is thrown away; each value it emits starts the menu
        // request, and the menu list is what the observer receives. If the login stream ends in an
        // error, flatMap never runs the lambda, so no menu request is sent and the error goes
        // straight to observer.
        api().login(body("1", "Account", account, "Password", password, "PrecinctID", precinctId))
                .compose(RxHelper.transformer())
                .flatMap(result -> api().getMenuList(body("WZ_getMenuList", "Mode", mode)).compose(RxHelper.transformer()))
                .subscribe(observer);
    }

    /**
     * The same menu request as the second step of loadMenu, sent without logging in first.
     */
    public void getMenuList(String mode, Observer observer) {
        api().getMenuList(body("WZ_getMenuList", "Mode", mode))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * keyWords is sent under KeyWord and userId under DrawUserID; the other arguments go out under
     * keys that match their own names. observer is a raw type, so the element type the caller
     * expects is not checked against this request at compile time.
     */
    public void getMaterialReceiveList(long id, int userId, String billNo, long applyDeptId, String billStatus, String keyWords,
                                       String storeHouseType, int pageIndex, int pageSize, Observer observer) {
        api().getMaterialApplyList(body("WZ_getMaterialApplyList", "ID", id, "DrawUserID", userId, "BillNo", billNo,
                "ApplyDeptID", applyDeptId, "BillStatus", billStatus, "KeyWord", keyWords,
                "StoreHouseType", storeHouseType, "PageIndex", pageIndex, "PageSize", pageSize))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void onDelData(long id, Observer observer) {
        api().delMaterialApply(body("WZ_delMaterialApply", "ID", id))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Sends both ID and BillNo; MaterialReceiveDetailPresenter reads the result as a list of
     * MaterialReceiveDetailBean.
     */
    public void getMaterialReceiveListDetail(long id, String billNo, Observer observer) {
        api().getMaterialApplyDetail(body("WZ_getMaterialApplyDetail", "ID", id, "BillNo", billNo))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * 保存申领单：id 为 0 时新增
     */
    public void applyMaterial(long id, long storeHouseId, String costDepartmentId, List<MaterialApplyBean> details,
                              int isWineGift, Observer observer) {
        // details is passed as a single value under MaterialDetail, so the whole line list travels
        // in the same body as the header fields.
        api().saveMaterialApply(body("WZ_saveMaterialApply", "ID", id, "StoreHouseID", storeHouseId,
                "CostDepartmentID", costDepartmentId, "IsWineGift", isWineGift, "MaterialDetail", details))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * SelectListPresenter reads this result as a list of WarehouseBean.
     */
    public void loadWarehouseList(String storeHouseType, Observer observer) {
        api().getStoreHouseList(body("WZ_getStoreHouseList", "StoreHouseType", storeHouseType))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Sends only the request code. SelectListPresenter reads the result as a list of
     * DataDictionaryBean.
     */
    public void loadMaterialUse(Observer observer) {
        api().getMaterialUse(body("WZ_getMaterialUse"))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Used by both ProcessPresenter and SelectListPresenter, and both read the result as a list of
     * OrganizationBean.
     */
    public void loadOrganization(String projectCode, Observer observer) {
        api().getOrganization(body("WZ_getOrganization", "ProjectCode", projectCode))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * 发起审批流程
     */
    public void loadProcess(String billNo, String title, String projectCode, String bpmName, Observer observer) {
        // bpmName is sent under BPMName. ProcessPresenter discards the response object and only
        // reports success.
        api().startProcess(body("WZ_startProcess", "BillNo", billNo, "Title", title, "ProjectCode", projectCode,
                "BPMName", bpmName))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * 部门（或部门下的人员），nwCode 由调用方给出
     */
    public void getDepartmentList(String nwCode, int userId, int showKind, String departmentId, int pageIndex,
                                  int pageSize, Observer observer) {
        // nwCode takes the place of the fixed request code that every other method uses, so the
        // caller decides whether departments or users come back; SelectUserActivity passes 9005
        // with page 0 and size 9999.
        api().getDepartmentList(body(nwCode, "UserID", userId, "ShowKind", showKind, "DepartmentID", departmentId,
                "PageIndex", pageIndex, "PageSize", pageSize))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadMaterialList(long storeHouseId, String isWineGift, String keyWord, Observer observer) {
        api().getMaterialList(body("WZ_getMaterialList", "StoreHouseID", storeHouseId, "IsWineGift", isWineGift,
                "KeyWord", keyWord))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Takes no filters. InventoryPlanPresenter feeds this and loadAssetsInventoryPlans into the
     * same raw-list observer.
     */
    public void loadMaterialInventoryPlans(Observer observer) {
        api().getMaterialInventoryPlanList(body("WZ_getMaterialInventoryPlanList"))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void getMaterialTypeList(int id, int parentId, Observer observer) {
        api().getMaterialInventoryTypeList(body("WZ_getMaterialInventoryTypeList", "ID", id, "ParentID", parentId))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * @param inventoryResult 盘点结果：1 待盘点，"2,3,4" 已盘点，空为全部
     */
    public void getMaterialTypeDetail(int id, int classId, String inventoryResult, String materialName,
                                      String materialCode, Observer observer) {
        api().getMaterialInventoryDetail(body("WZ_getMaterialInventoryDetail", "ID", id, "ClassID", classId,
                "InventoryResult", inventoryResult, "MaterialName", materialName, "MaterialCode", materialCode))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Amount is sent as a String, so the caller formats the counted quantity before calling.
     */
    public void postMaterial(int id, String amount, String remarks, Observer observer) {
        api().saveMaterialInventory(body("WZ_saveMaterialInventory", "ID", id, "Amount", amount, "Remarks", remarks))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadAssetsInventoryPlans(Observer observer) {
        api().getAssetsInventoryPlanList(body("WZ_getAssetsInventoryPlanList"))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void getAssetsList(int planId, String schemeStatus, String keyWord, Observer observer) {
        // planId is sent under the key ID; AssetsInventoryDetailFragment passes its host's plan ID
        // here.
        api().getAssetsInventoryDetail(body("WZ_getAssetsInventoryDetail", "ID", planId, "SchemeStatus", schemeStatus,
                "KeyWord", keyWord))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * 按资产码查询资产，查不到时回调失败
     */
    public void getAssetsByCode(long id, String code, String assetsName, Observer observer) {
        // The explicit type witness makes the transformer emit List<AssetsDetailBean>, which the
        // map lambda needs in order to call isEmpty and get on it.
        api().getAssetsByCode(body("WZ_getAssetsByCode", "ID", id, "AssetsCode", code, "AssetsName", assetsName))
                .compose(RxHelper.<List<AssetsDetailBean>>transformer())
                .map(list -> {
                    // An empty list becomes an ApiException with code -1 thrown inside map. RxJava
                    // routes that to the observer's error path, so a lookup miss arrives as a
                    // failure and not as an empty success.
                    if (list.isEmpty()) {
                        throw new ApiException("-1", "未找到该资产");
                    }
                    // When several assets match, only the first is passed on and the rest are
                    // dropped.
                    return list.get(0);
                })
                .subscribe(observer);
    }

    /**
     * @param status 0 待审核，1 待归还
     */
    public void getAssetsApplyList(int status, Observer observer) {
        api().getAssetsApplyList(body("WZ_getAssetsApplyList", "Status", status))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * 审核（result：1 通过，2 退回，3 拒绝）或确认归还（result：4）
     */
    public void checkAssetsApply(int id, int result, String remark, Observer observer) {
        // Review and return use the same request, and only the Result value tells them apart.
        api().checkAssetsApply(body("WZ_checkAssetsApply", "ID", id, "Result", result, "Remark", remark))
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }
}
