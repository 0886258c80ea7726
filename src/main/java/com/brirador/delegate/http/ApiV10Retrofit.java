/*
 * Uses the same pattern as the learning client for login, menus, to-do items, user lookup and
 * password changes. One lazily built instance wraps a Retrofit proxy, and each method fills a
 * fresh map with an NWCode value and its arguments, serializes it with Gson and returns the
 * service's Observable. Unlike the learning client, long ids are put in as boxed Longs, so Gson
 * writes them as JSON numbers, while page values are converted to strings.
 */
package com.brirador.delegate.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.api.ApiV10Service;
import com.brirador.delegate.bean.V10.AccountInfoBean;
import com.brirador.delegate.bean.V10.V10MenuBean;
import com.brirador.delegate.bean.V10.V10TodoBean;
import com.brirador.delegate.bean.V10.V10UserBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiV10Retrofit {

    private static volatile ApiV10Retrofit mInstance;//单例实例

    private static final String NWCode = "NWCode";
    /**
     * Only login, which sends an empty string, and loadMenus, which sends "1", add this key.
     */
    private static final String DATA_FLAG = "DataFlag";
    /**
     * It is final and assigned once in the constructor, so every call shares one proxy.
     */
    private final ApiV10Service mApiService;

    /**
     * Double-checked locking: the second null check inside the lock prevents two instances when
     * threads race past the first check.
     */
    public static ApiV10Retrofit getInstance() {

        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiV10Retrofit();
                }
            }
        }

        return mInstance;
    }

    private ApiV10Retrofit() {
        mApiService = RetrofitHelper.getInstance().getRetrofit().create(ApiV10Service.class);
    }

    /**
     * A null map yields the body "{}". All public methods here pass a map.
     */
    private RequestBody getBody(Map<String, Object> paramMap) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        Gson gson = new Gson();
        String requestParams = gson.toJson(paramMap);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestParams);
    }

    private RequestBody getBody(List paramList) {
        if (paramList == null) {
            paramList = new ArrayList();
        }
        Gson gson = new Gson();
        String requestParams = gson.toJson(paramList);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestParams);

    }

    /**
     * 登录接口
     */
    public Observable<HttpResult<List<AccountInfoBean>>> login(
            String username,
            String password) {

        // 请求参数
        Map<String, Object> paramsData = new HashMap<>();
        // The operation code is a numeric string, so it is serialized as the JSON string "1", not
        // the number 1.
        paramsData.put(NWCode, "1");
        // An empty string is still sent, as "DataFlag":"", so the key is present in the body.
        paramsData.put(DATA_FLAG, "");
        paramsData.put("username", username);
        paramsData.put("password", password);


        return mApiService.login(getBody(paramsData));
    }

    /**
     * 获取菜单列表
     */
    public Observable<HttpResult<List<V10MenuBean>>> loadMenus(
            long userCode,
            long groupCode,
            long enterpriseId,
            String userName) {

        // 请求参数
        Map<String, Object> paramsData = new HashMap<>();
        paramsData.put(NWCode, "2513");
        paramsData.put(DATA_FLAG, "1");
        // The longs are autoboxed and written as JSON numbers, so 42 becomes 42, not "42".
        paramsData.put("userId", userCode);
        paramsData.put("organizationId", groupCode);
        paramsData.put("enterpriseId", enterpriseId);
        paramsData.put("username", userName);


        return mApiService.loadMenus(getBody(paramsData));
    }

    /**
     * 获取待办列表
     */
    public Observable<HttpResult<List<V10TodoBean>>> loadTodoList(
            long userCode) {

        // 请求参数
        Map<String, Object> paramsData = new HashMap<>();
        paramsData.put(NWCode, "253207");
        // This request sends no DataFlag key, only the operation code and the user id.
        paramsData.put("userId", userCode);

        return mApiService.loadTodoList(getBody(paramsData));
    }

    /**
     * 获取用户信息
     */
    public Observable<HttpResult<JsonArray>> loadUserInfo(
            String employeeId) {
        // 请求参数
        Map<String, Object> paramsData = new HashMap<>();
        paramsData.put(NWCode, "9007");
        paramsData.put("UserID", employeeId);

        // The payload is typed as a raw JsonArray, so the caller must pick fields out of it.
        return mApiService.loadUserInfo(getBody(paramsData));
    }

    /**
     * 获取部门人员列表
     */
    public Observable<HttpResult<List<V10UserBean>>> loadDepartmentInfo(
            String enterpriseId,
            String departmentId,
            int pageIndex,
            int pageSize) {
        // 请求参数
        Map<String, Object> paramsData = new HashMap<>();
        paramsData.put(NWCode, "900501");
        paramsData.put("enterpriseId", enterpriseId);
        paramsData.put("DepartmentID", departmentId);
        // Page values are stringified, so pageIndex 1 becomes "1". enterpriseId arrives here
        // already as a String, unlike the long used in loadMenus.
        paramsData.put("PageIndex", String.valueOf(pageIndex));
        paramsData.put("PageSize", String.valueOf(pageSize));

        return mApiService.loadDepartmentInfo(getBody(paramsData));
    }

    /**
     * 查询人员列表
     */
    public Observable<HttpResult<List<V10UserBean>>> searchEmployees(
            String userName ) {
        // 请求参数
        Map<String, Object> paramsData = new HashMap<>();
        paramsData.put(NWCode, "900601");
        // If userName is null, Gson's default settings drop the entry, and the body holds only
        // NWCode.
        paramsData.put("UserName", userName);

        return mApiService.searchEmployees(getBody(paramsData));
    }

    /**
     * 修改密码
     */
    public Observable<HttpResult<JsonArray>> changePassword(
            String loginName,
            String oldPassword,
            String newPassword) {
        // 请求参数
        Map<String, Object> paramsData = new HashMap<>();
        // Note the key spellings Account, OldPassWord and NewPassWord, which differ from the
        // lowercase username used by login.
        paramsData.put(NWCode, "3");
        paramsData.put("Account", loginName);
        paramsData.put("OldPassWord", oldPassword);
        paramsData.put("NewPassWord", newPassword);

        return mApiService.changePassword(getBody(paramsData));
    }

}
