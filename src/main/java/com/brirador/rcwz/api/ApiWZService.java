/*
 * Retrofit endpoints for the materials and assets module, all POSTed to the same relative path
 * apiCode. Each call sends a RequestBody built by the caller and returns an Observable of
 * HttpResult, typed as a list of beans or as Object where no typed payload is read. The
 * serviceType header tags every request, and login adds serviceLogin as well.
 */
package com.brirador.rcwz.api;

import com.brirador.core.http.result.HttpResult;
import com.brirador.rcwz.bean.AssetsApplyBean;
import com.brirador.rcwz.bean.AssetsDetailBean;
import com.brirador.rcwz.bean.AssetsInventoryListBean;
import com.brirador.rcwz.bean.AssetsInventoryListDetailBean;
import com.brirador.rcwz.bean.DataDictionaryBean;
import com.brirador.rcwz.bean.MaterialDetailBean;
import com.brirador.rcwz.bean.MaterialInventoryListBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeDetailBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeListBean;
import com.brirador.rcwz.bean.MaterialReceiveBean;
import com.brirador.rcwz.bean.MaterialReceiveDetailBean;
import com.brirador.rcwz.bean.MenuBean;
import com.brirador.rcwz.bean.OrganizationBean;
import com.brirador.rcwz.bean.SelectUserBean;
import com.brirador.rcwz.bean.WarehouseBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 物资管理接口：都提交到 apiCode，由请求体中的 NWCode 区分
 */
public interface ApiWZService {
    /**
     * A relative path, resolved against the Retrofit base URL.
     */
    String API_CODE = "apiCode";
    /**
     * Header lines use Retrofit's "name:value" form; this one sends serviceType with the value
     * netApiCode.
     */
    String SERVICE_TYPE = "serviceType:netApiCode";
    /**
     * 登录请求：返回的用户信息由 ReqResWrapperInterceptor 保存
     */
    String SERVICE_LOGIN = "serviceLogin:1";

    /**
     * The only method that carries both headers.
     */
    @Headers({SERVICE_TYPE, SERVICE_LOGIN})
    @POST(API_CODE)
    Observable<HttpResult<Object>> login(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<MenuBean>>> getMenuList(@Body RequestBody body);

    /**
     * Material apply operations (list, delete, detail, save); delete and save return
     * HttpResult<Object>.
     */
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<MaterialReceiveBean>>> getMaterialApplyList(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<Object>> delMaterialApply(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<MaterialReceiveDetailBean>>> getMaterialApplyDetail(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<Object>> saveMaterialApply(@Body RequestBody body);

    /**
     * Lookup lists: storehouses, material-use dictionary entries and organizations, each typed as
     * a bean list.
     */
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<WarehouseBean>>> getStoreHouseList(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<DataDictionaryBean>>> getMaterialUse(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<OrganizationBean>>> getOrganization(@Body RequestBody body);

    /**
     * Returns HttpResult<Object>, so the response data is not typed.
     */
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<Object>> startProcess(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<SelectUserBean>>> getDepartmentList(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<MaterialDetailBean>>> getMaterialList(@Body RequestBody body);

    /**
     * Material inventory calls: plan list, type list, detail and save.
     */
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<MaterialInventoryListBean>>> getMaterialInventoryPlanList(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<MaterialInventoryTypeListBean>>> getMaterialInventoryTypeList(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<MaterialInventoryTypeDetailBean>>> getMaterialInventoryDetail(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<Object>> saveMaterialInventory(@Body RequestBody body);

    /**
     * Assets calls: inventory plan list, detail, lookup by code, apply list and check.
     */
    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<AssetsInventoryListBean>>> getAssetsInventoryPlanList(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<AssetsInventoryListDetailBean>>> getAssetsInventoryDetail(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<AssetsDetailBean>>> getAssetsByCode(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<List<AssetsApplyBean>>> getAssetsApplyList(@Body RequestBody body);

    @Headers(SERVICE_TYPE)
    @POST(API_CODE)
    Observable<HttpResult<Object>> checkAssetsApply(@Body RequestBody body);
}
