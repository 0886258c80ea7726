/*
 * Wraps the work-order service calls used by the delegate screens. Each method builds a request on
 * the ApiWORetrofit singleton, passes it through RxHelper.transformer() and subscribes the
 * caller's Observer, so results and errors arrive only through that observer and nothing is
 * returned or kept here. Two methods combine requests: the three-argument loadPrecinctList logs in
 * first when LocalManager.V10_SERVER_URL is empty, and loadDepartmentAndMembers runs two
 * department requests and delivers them together. Because Observer is raw, the element type is
 * whatever ApiWORetrofit emits, and callers cast results themselves.
 */
package com.brirador.delegate.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.ApiWORetrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 *描述：代办服务-model
 */
public class DelegateModel implements IMvpModel {

    /**
     * 加载片区列表
     */
    public void loadPrecinctList(Observer observer) {
        // Fetches precincts straight away, without the login step of the three-argument overload.
        ApiWORetrofit.getInstance().loadPrecinctList().compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 加载片区列表（未配置服务器地址时先登录）
     */
    public void loadPrecinctList(String key, String wonumber, Observer observer) {
        // When V10_SERVER_URL is non-empty, the login is skipped and key and wonumber go unused.
        if (!LocalManager.V10_SERVER_URL.isEmpty()){
            ApiWORetrofit.getInstance().loadPrecinctList().compose(RxHelper.transformer())
                    .subscribe(observer);
        } else {
            // flatMap ignores the login result and starts one precinct request for each item login
            // emits. If login fails, the precinct request is never made and the observer receives
            // the login error.
            ApiWORetrofit.getInstance().login(key, wonumber).compose(RxHelper.transformer()).flatMap(new Function<Object, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(Object object) throws Exception {
                    return ApiWORetrofit.getInstance().loadPrecinctList().compose(RxHelper.transformer());
                }
            }).subscribe(observer);
        }
    }

    /**
     * 获取片区内房间列表
     */
    public void loadHouseList(long precinctId, Observer observer) {
        ApiWORetrofit.getInstance().loadHouseList(precinctId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 搜索片区内房间
     */
    public void searchHouse(String keyword, int searchType, long precinctId, Observer observer) {
        ApiWORetrofit.getInstance().searchHouse(keyword, searchType, precinctId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 加载组织结构的第一级部门
     */
    public void loadRootDepartment(Observer observer) {
        ApiWORetrofit.getInstance().loadRootDepartment().compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取部门信息
     */
    public void loadDepartment(long departId, Observer observer) {
        ApiWORetrofit.getInstance().loadDepartment(departId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取部门成员信息
     */
    public void loadDepartmentMembers(long departId, Observer observer) {
        ApiWORetrofit.getInstance().loadDepartmentMembers(departId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取部门及部门成员信息
     */
    public void loadDepartmentAndMembers(long departId, Observer observer) {
        // zip waits for both requests and pairs the department object with the member array. If
        // either request fails, the observer gets that error and no pair. The zipper's parameter
        // types mean the first transformed stream must emit JSONObject and the second JSONArray.
        Observable.zip(ApiWORetrofit.getInstance().loadDepartment(departId).compose(RxHelper.transformer()),
                ApiWORetrofit.getInstance().loadDepartmentMembers(departId).compose(RxHelper.transformer()),
                new BiFunction<JSONObject, JSONArray, Object[]>() {
                    @Override
                    public Object[] apply(JSONObject departInfo, JSONArray memberArray) throws Exception {
                        // The observer receives an Object[2]: index 0 is the department JSONObject
                        // and index 1 is the member JSONArray.
                        return new Object[]{departInfo, memberArray};
                    }
                })
                .subscribeOn(Schedulers.io())//发送网络请求在IO线程
                .observeOn(AndroidSchedulers.mainThread())//处理结果在主线程
                .subscribe(observer);
    }

    /**
     * 服务器搜索用户
     */
    public void searchUserFromServer(String name, int enterpriseId, int searchType, Observer observer) {
        ApiWORetrofit.getInstance().searchUserFromServer(name, enterpriseId, searchType).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 根据id，服务器获取用户信息
     */
    public void loadUserInfoById(long userId, Observer observer) {
        ApiWORetrofit.getInstance().loadUserInfoById(userId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 加载待我处理的工单列表
     */
    public void loadTodoOrderList(long precinctId, String keyword, Integer processor, Integer type, Integer acceptType, Integer urgencyDegree, Integer houseType, Integer wayFrom, String woNumber, int isPublic, int pageSize, Observer observer) {
        // The five order-list methods take the same eleven filters in the same order and pass them
        // on unchanged; only the endpoint differs. The boxed Integer filters can be null, while
        // isPublic and pageSize cannot.
        ApiWORetrofit.getInstance().loadTodoOrderList(precinctId, keyword, processor, type, acceptType, urgencyDegree, houseType, wayFrom, woNumber, isPublic, pageSize).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 加载工单概览列表
     */
    public void loadOverviewOrderList(long precinctId, String keyword, Integer processor, Integer type, Integer acceptType, Integer urgencyDegree, Integer houseType, Integer wayFrom, String woNumber, int isPublic, int pageSize, Observer observer) {
        ApiWORetrofit.getInstance().loadOverviewOrderList(precinctId, keyword, processor, type, acceptType, urgencyDegree, houseType, wayFrom, woNumber, isPublic, pageSize).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 加载我经手的工单列表
     */
    public void loadMyHandleOrderList(long precinctId, String keyword, Integer processor, Integer type, Integer acceptType, Integer urgencyDegree, Integer houseType, Integer wayFrom, String woNumber, int isPublic, int pageSize, Observer observer) {
        ApiWORetrofit.getInstance().loadMyHandleOrderList(precinctId, keyword, processor, type, acceptType, urgencyDegree, houseType, wayFrom, woNumber, isPublic, pageSize).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 加载待我受理的工单列表
     */
    public void loadSendToMeOrderList(long precinctId, String keyword, Integer processor, Integer type, Integer acceptType, Integer urgencyDegree, Integer houseType, Integer wayFrom, String woNumber, int isPublic, int pageSize, Observer observer) {
        ApiWORetrofit.getInstance().loadSendToMeOrderList(precinctId, keyword, processor, type, acceptType, urgencyDegree, houseType, wayFrom, woNumber, isPublic, pageSize).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 加载待我回访工单列表
     */
    public void loadBackAccessOrderList(long precinctId, String keyword, Integer processor, Integer type, Integer acceptType, Integer urgencyDegree, Integer houseType, Integer wayFrom, String woNumber, int isPublic, int pageSize, Observer observer) {
        ApiWORetrofit.getInstance().loadBackAccessOrderList(precinctId, keyword, processor, type, acceptType, urgencyDegree, houseType, wayFrom, woNumber, isPublic, pageSize).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 根据code查询字典项
     */
    public void loadDictionary(String code, Observer observer) {
        ApiWORetrofit.getInstance().loadDictionary(code).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取组织信息
     */
    public void loadOrganizationInfo(Long precinctId, Observer observer) {
        // precinctId is a boxed Long here, so null can be passed, unlike the primitive long ids
        // elsewhere.
        ApiWORetrofit.getInstance().loadOrganizationInfo(precinctId).compose(RxHelper.transformer()).subscribe(observer);
    }

    /**
     * 获取工单可退回的步骤
     */
    public void loadBackStepList(long orderId, Observer observer) {
        ApiWORetrofit.getInstance().loadBackStepList(orderId).compose(RxHelper.transformer()).subscribe(observer);
    }
}
