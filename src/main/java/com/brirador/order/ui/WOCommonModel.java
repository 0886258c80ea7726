/*
 * Wraps the work-order HTTP API for the presenters in this module. Most methods take a request
 * from the ApiWORetrofit singleton, pass it through the shared RxHelper transformer and subscribe
 * the caller's observer to it, so the caller's observer decides how results are handled. Some
 * methods combine several requests. The list form of loadDictionary fetches codes one at a time.
 * loadMenus may log in before fetching. loadOrderByIdAndTemplateByPrecinctId fetches an order,
 * then the template its fields select. Material replies go through subscribeAs, which turns raw
 * JSON into the observer's declared type. The class holds no fields, and the only state it writes
 * elsewhere is the organization id it stores in LocalManager.
 */
package com.brirador.order.ui;

import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.BaseObserver;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.ApiWORetrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WOCommonModel implements IMvpModel {
    /**
     * Subscribes as soon as it is called and keeps no handle on the subscription, so cancelling is
     * left to the observer. The pass-through methods below follow the same pattern.
     */
    public void login(String username, String pwd, Observer observer) {
        ApiWORetrofit.getInstance().login(username, pwd)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * The list overload also calls this with an HttpObserver<DictionaryBean>, so one code's reply
     * must come out of the transformer as a single DictionaryBean.
     */
    public void loadDictionary(final String code, final Observer observer) {
        ApiWORetrofit.getInstance().loadDictionary(code)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Emits one list holding one bean per code, in the order of codes, or one error; it never
     * calls onComplete. The chain takes codes out of the caller's own list with remove(0), so the
     * list passed in is emptied as a side effect and must be mutable. An empty list makes
     * remove(0) throw inside subscribe, and Observable.create routes that exception to the
     * observer's onError.
     */
    public void loadDictionary(final List<String> codes, final Observer observer) {
        Observable.<List<DictionaryBean>>create(new ObservableOnSubscribe<List<DictionaryBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DictionaryBean>> emitter) throws Exception {
                // Built once per subscription and shared by every step of the recursive chain,
                // which appends to it.
                final List<DictionaryBean> list = new ArrayList<>();
                linearRequestDictionary(emitter, codes, list);
            }
        })
        .subscribe(observer);
    }

    /**
     * 依次访问字典接口
     */
    private void linearRequestDictionary(final ObservableEmitter<List<DictionaryBean>> emitter, final List<String> codes, final List<DictionaryBean> list) {
        // Takes the head code out and requests it. The next request is started only from
        // onSuccess, so requests never overlap. Example with codes [A, B]: A is requested and list
        // becomes [a]; codes is now [B], so the method recurses; B is requested and list becomes
        // [a, b]; codes is now empty, so the list is emitted.
        loadDictionary(codes.remove(0), new HttpObserver<DictionaryBean>() {
            @Override
            public void onSuccess(DictionaryBean result) {
                list.add(result);
                if (codes.isEmpty()) {
                    //所有字典访问完成，返回数据
                    emitter.onNext(list);
                } else {
                    linearRequestDictionary(emitter, codes, list);
                }
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // The first failure ends the chain, and any codes not yet requested are left in
                // the caller's list.
                emitter.onError(e);
            }
        });
    }

    public void loadMenus(String username, String pwd, Observer observer) {
        // With V10_SERVER_URL set, menus are requested directly and username and pwd are ignored.
        // Otherwise a login request runs first.
        if (!LocalManager.V10_SERVER_URL.isEmpty()) {
            ApiWORetrofit.getInstance().loadMenus()
                    .compose(RxHelper.transformer())
                    .subscribe(observer);
        } else {
            ApiWORetrofit.getInstance().login(username, pwd)
                    .compose(RxHelper.transformer())
                    .flatMap(new Function<Object, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Object result) throws Exception {
                            return ApiWORetrofit.getInstance().loadMenus().compose(RxHelper.transformer());
                        }
                    })
                    .subscribe(observer);
        }
    }

    public void loadTodoCount(long precinctId, List<String> phoneNumbers, Observer observer) {
        ApiWORetrofit.getInstance().loadTodoCount(precinctId, phoneNumbers)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadTodoOrderList(long userId, String keyword, Integer classifyId, Integer classifyType, Integer serviceModeId, Integer serviceStyleId, Integer serviceSourceId, Integer serviceTimeKind, String beginTime, int pageIndex, int rowsPerPage, Observer observer) {
        ApiWORetrofit.getInstance().loadTodoOrderList(userId, keyword, classifyId, classifyType, serviceModeId, serviceStyleId, serviceSourceId, serviceTimeKind, beginTime, pageIndex, rowsPerPage)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadOverviewOrderList(long precinctId, String keyword, Integer classifyId, Integer classifyType, Integer serviceModeId, Integer serviceStyleId, Integer serviceSourceId, Integer serviceTimeKind, String beginTime, int pageIndex, int rowsPerPage, Observer observer) {
        ApiWORetrofit.getInstance().loadOverviewOrderList(precinctId, keyword, classifyId, classifyType, serviceModeId, serviceStyleId, serviceSourceId, serviceTimeKind, beginTime, pageIndex, rowsPerPage)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadMyHandleOrderList(long precinctId, String keyword, Integer classifyId, Integer classifyType, Integer serviceModeId, Integer serviceStyleId, Integer serviceSourceId, Integer serviceTimeKind, String beginTime, int pageIndex, int rowsPerPage, Observer observer) {
        ApiWORetrofit.getInstance().loadMyHandleOrderList(precinctId, keyword, classifyId, classifyType, serviceModeId, serviceStyleId, serviceSourceId, serviceTimeKind, beginTime, pageIndex, rowsPerPage)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadSendToMeOrderList(long precinctId, String keyword, Integer classifyId, Integer classifyType, Integer serviceModeId, Integer serviceStyleId, Integer serviceSourceId, Integer serviceTimeKind, String beginTime, int pageIndex, int rowsPerPage, Observer observer) {
        ApiWORetrofit.getInstance().loadSendToMeOrderList(precinctId, keyword, classifyId, classifyType, serviceModeId, serviceStyleId, serviceSourceId, serviceTimeKind, beginTime, pageIndex, rowsPerPage)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadBackAccessOrderList(long precinctId, String keyword, Integer classifyId, Integer classifyType, Integer serviceModeId, Integer serviceStyleId, Integer serviceSourceId, Integer serviceTimeKind, String beginTime, int pageIndex, int rowsPerPage, Observer observer) {
        ApiWORetrofit.getInstance().loadBackAccessOrderList(precinctId, keyword, classifyId, classifyType, serviceModeId, serviceStyleId, serviceSourceId, serviceTimeKind, beginTime, pageIndex, rowsPerPage)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadOrderById(long id, Observer observer) {
        ApiWORetrofit.getInstance().loadOrderById(id)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Emits one two-element array [orderInfo, templateInfo]. The order has to be fetched first
     * because its serviceContent supplies the ids the template request needs. A failure in either
     * request reaches the observer's onError. Neither inner Observable calls onComplete.
     */
    public void loadOrderByIdAndTemplateByPrecinctId(final long id, Observer observer) {
        Observable.<JSONObject>create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
                ApiWORetrofit.getInstance().loadOrderById(id)
                        .compose(RxHelper.transformer())
                        .subscribe(new HttpObserver<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                emitter.onNext(result);
                            }

                            @Override
                            public void onFailure(String code, Throwable e) {
                                emitter.onError(e);
                            }
                        });
            }
        })
                .flatMap(new Function<JSONObject, ObservableSource<JSONObject[]>>() {
                    @Override
                    public ObservableSource<JSONObject[]> apply(final JSONObject orderInfo) throws Exception {
                        // Requires a serviceContent object in the order reply. If getJSONObject
                        // yields null, the call on it throws inside flatMap, and RxJava hands that
                        // error to the observer.
                        final WorkOrderBean workOrderBean = JSONObject.parseObject(orderInfo.getJSONObject("serviceContent").toJSONString(), WorkOrderBean.class);

                        // Runs before the template request, so the organization id stays stored
                        // even if that request fails.
                        LocalManager.getInstance().storeWOOrganizationId(workOrderBean.organizationId);

                        // 返回 工单详情 与 模板 组成的数组
                        return Observable.<JSONObject[]>create(new ObservableOnSubscribe<JSONObject[]>() {
                            @Override
                            public void subscribe(final ObservableEmitter<JSONObject[]> emitter) throws Exception {
                                // The order's serviceKindid and serviceSourceid go in as the third
                                // and fourth arguments, after the style id and precinct id.
                                ApiWORetrofit.getInstance().loadTemplateByPrecinctId(workOrderBean.serviceStyleId, workOrderBean.precinctId, workOrderBean.serviceKindid, workOrderBean.serviceSourceid)
                                        .compose(RxHelper.transformer())
                                        .subscribe(new HttpObserver<JSONObject>() {
                                            @Override
                                            public void onSuccess(JSONObject templateInfo) {
                                                // Keeps the order first and the template second,
                                                // which is the order consumers index the array by.
                                                emitter.onNext(new JSONObject[]{orderInfo, templateInfo});
                                            }

                                            @Override
                                            public void onFailure(String code, Throwable e) {
                                                emitter.onError(e);
                                            }
                                        });
                            }
                        });
                    }
                })
                .subscribe(observer);
    }

    public void loadOrderStyleList(Observer observer) {
        ApiWORetrofit.getInstance().loadOrderStyleList()
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Passes 0 as the fourth argument, where loadOrderByIdAndTemplateByPrecinctId passes the
     * order's serviceSourceid.
     */
    public void loadTemplateByPrecinctId(int orderStyleId, long precinctId, int entityTypeId, Observer observer) {
        ApiWORetrofit.getInstance().loadTemplateByPrecinctId(orderStyleId, precinctId, entityTypeId, 0)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Same pass-through pattern; only the observer parameter is named differently.
     */
    public void loadOrderClassify(long precinctId, long orderStyleId, int entityTypeId, Observer getOrderClassifyObserver) {
        ApiWORetrofit.getInstance().loadOrderClassify(precinctId, orderStyleId, entityTypeId)
                .compose(RxHelper.transformer())
                .subscribe(getOrderClassifyObserver);
    }

    /**
     * Every argument goes to the API unchanged. The nullable boxed ones (serviceStyleId,
     * serviceKindId, classifyId, customerSex) can carry null through, and serviceKindId is taken
     * as a Float.
     */
    public void createSimpleOrder(int serviceModeId, long precinctId, long houseId, String content, String contactName, String contactPhone, String contactAddress, String beginTime, Long serviceStyleId, Float serviceKindId, int serviceClassifyId, Long classifyId, String customerName, String customerPhone, Integer customerSex, String accessoryIds, String imageUrls, String remark, String paramValuesJson, long predictBeginTime, long predictEndTime, List<UserBean> employees, List<UserBean> notifypersons, Observer observer) {
        ApiWORetrofit.getInstance().createSimpleOrder(serviceModeId, precinctId, houseId, content, contactName, contactPhone, contactAddress, beginTime, serviceStyleId, serviceKindId, serviceClassifyId, classifyId, customerName, customerPhone, customerSex, accessoryIds, imageUrls, remark, paramValuesJson, predictBeginTime, predictEndTime, employees, notifypersons)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * objectMap is handed to the API as is, next to the separately passed JSON strings and
     * attachment ids.
     */
    public void createOrder(Map<String, Object> objectMap, Integer orderPropertyId, String recordJson, String paramValuesJson, String accessotyIds, String imageUrls, Observer observer) {
        ApiWORetrofit.getInstance().createOrder(objectMap, orderPropertyId, recordJson, paramValuesJson, accessotyIds, imageUrls)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadTodayInfoCount(long precinctId, Observer observer) {
        ApiWORetrofit.getInstance().loadTodayInfoCount(precinctId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadPrecinctList(Observer observer) {
        ApiWORetrofit.getInstance().loadPrecinctList()
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadOwnerByHouseId(long houseId, Observer observer) {
        ApiWORetrofit.getInstance().loadOwnerByHouseId(houseId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void dispatchOrder(long orderId, long actionId, String actionNameEn, String content, String accessoryIds, Long predictBeginTime, String predictBeginTimeMemo, String imageUrls, long precinctId, List<UserBean> users, Observer observer) {
        ApiWORetrofit.getInstance().dispatchOrder(orderId, actionId, actionNameEn, content, accessoryIds, predictBeginTime, predictBeginTimeMemo, imageUrls, precinctId, users)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void acceptOrder(long orderId, long actionId, String actionNameEn, long precinctId, Observer observer) {
        ApiWORetrofit.getInstance().acceptOrder(orderId, actionId, actionNameEn, precinctId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void completeOrder(long orderId, long actionId, String actionNameEn, long preinctId, String content, String accessoryIds, String imageUrls, String serviceTimeMemo, float score, Observer observer) {
        ApiWORetrofit.getInstance().completeOrder(orderId, actionId, actionNameEn, preinctId, content, accessoryIds, imageUrls, serviceTimeMemo, score)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Overload without a responsibility value. The next overload adds a Long responsibility, which
     * as a boxed type can be null.
     */
    public void confirmOrder(long orderId, long actionId, String actionNameEn, Observer observer) {
        ApiWORetrofit.getInstance().confirmOrder(orderId, actionId, actionNameEn)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void confirmOrder(long orderId, long actionId, String actionNameEn, Long responsibility, Observer observer) {
        ApiWORetrofit.getInstance().confirmOrder(orderId, actionId, actionNameEn, responsibility)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void rejectOrder(long orderId, long actionId, String actionNameEn, String content, String imageUrls, Observer observer) {
        ApiWORetrofit.getInstance().rejectOrder(orderId, actionId, actionNameEn, content, imageUrls)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void visitOrder(Map<String, Object> objectMap, Observer observer) {
        ApiWORetrofit.getInstance().visitOrder(objectMap)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadOrderFlowBindUser(long orderId, long orderTrackId, long actionId, Observer observer) {
        ApiWORetrofit.getInstance().loadOrderFlowBindUser(orderId, orderTrackId, actionId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Called by WOCopySendPresenter. accessoryIds receives the uploaded file group id, or null
     * when nothing was attached.
     */
    public void copySendOrder(String actionNameEn, long orderId, String content, String accessoryIds, List<UserBean> notifycontactors, Observer observer) {
        ApiWORetrofit.getInstance().copySendOrder(actionNameEn, orderId, content, accessoryIds, notifycontactors)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void replyOrder(long orderId, String replyContent, String imageUrls, List<Long> notifycontactIds, Observer observer) {
        ApiWORetrofit.getInstance().replyOrder(orderId, replyContent, imageUrls, notifycontactIds)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void invalidOrder(String actionNameEn, long orderId, int invalidType, String content, String imageUrls, Observer observer) {
        ApiWORetrofit.getInstance().invalidOrder(actionNameEn, orderId, invalidType, content, imageUrls)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void transferOrder(String actionNameEn, long orderId, long toUserId, long toPrecinctId, String content, Observer observer) {
        ApiWORetrofit.getInstance().transferOrder(actionNameEn, orderId, toUserId, toPrecinctId, content)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void closedOrDelayOrder(long orderId, String actionNameEn, int delayDaysTypeId, Integer delayDays, String delayReason, Observer observer) {
        ApiWORetrofit.getInstance().closedOrDelayOrder(orderId, actionNameEn, delayDaysTypeId, delayDays, delayReason)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void delayApprove(long orderId, int delayDaysTypeId, int processStatusId, String predictBeginTime, String predictBeginTimeMemo, Observer observer) {
        ApiWORetrofit.getInstance().delayApprove(orderId, delayDaysTypeId, processStatusId, predictBeginTime, predictBeginTimeMemo)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void closedApprove(long orderId, int delayDaysTypeId, int processStatusId, String predictBeginTimeMemo, String imageUrls, Observer observer) {
        ApiWORetrofit.getInstance().closedApprove(orderId, delayDaysTypeId, processStatusId, predictBeginTimeMemo, imageUrls)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void followUpOrder(long orderId, int followIdearId, String content, String accessoryIds, Observer observer) {
        ApiWORetrofit.getInstance().followUpOrder(orderId, followIdearId, content, accessoryIds)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void addAssociates(long orderId, List<Long> paramlists, List<String> paramkeys, List<Float> paramvalues, Observer observer) {
        ApiWORetrofit.getInstance().addAssociates(orderId, paramlists, paramkeys, paramvalues)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void arriveOrder(long orderId, String remark, String fileGroupId, Observer observer) {
        ApiWORetrofit.getInstance().arriveOrder(orderId, remark, fileGroupId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void backOrder(long orderId, long backStepId, String backCause, String fileGroupId, Observer observer) {
        ApiWORetrofit.getInstance().backOrder(orderId, backStepId, backCause, fileGroupId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void orderPayment(long orderId, String laborCost, String materialCost, String otherCost, int paymentType, String remark, Observer observer) {
        ApiWORetrofit.getInstance().orderPayment(orderId, laborCost, materialCost, otherCost, paymentType, remark)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void constructOrder(long orderId, String content, String fileGroupId, Observer observer) {
        ApiWORetrofit.getInstance().constructOrder(orderId, content, fileGroupId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void pendingOrder(long orderId, String remark, Observer observer) {
        ApiWORetrofit.getInstance().pendingOrder(orderId, remark)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * Goes through subscribeAs, so the observer's declared generic type decides what the JSON
     * reply is parsed into.
     */
    public void getMaterialReceiveList(long orderId, Observer observer) {
        subscribeAs(ApiWORetrofit.getInstance().getMaterialReceiveList(orderId), observer);
    }

    /**
     * Plain pass-through to deleteMaterialReceive with the record id.
     */
    public void onDelData(int id, Observer observer) {
        ApiWORetrofit.getInstance().deleteMaterialReceive(id)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void applyMaterial(Object applyInfo, List<?> itemList, Observer observer) {
        ApiWORetrofit.getInstance().applyMaterial(applyInfo, itemList)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void loadWareHouseList(String name, Observer observer) {
        // Parsed through subscribeAs like the other material replies.
        subscribeAs(ApiWORetrofit.getInstance().loadWareHouseList(name), observer);
    }

    public void loadMaterialList(int storeHouseId, String key, int pageNum, int pageSize, Observer observer) {
        subscribeAs(ApiWORetrofit.getInstance().loadMaterialList(storeHouseId, key, pageNum, pageSize), observer);
    }

    /**
     * The material beans are Kotlin classes: their replies arrive as JSON and are read into the
     * type the observer declares, e.g. HttpObserver<List<WOWarehouseBean>>.
     */
    private void subscribeAs(Observable<HttpResult<JsonElement>> request, Observer observer) {
        // Takes the first type argument that BaseObserver.getSuperClassGenricTypeArray reports for
        // the observer's class. The observer therefore needs a class that fixes its generic type,
        // as an anonymous HttpObserver<List<...>> subclass does; index 0 must exist.
        final Type type = BaseObserver.getSuperClassGenricTypeArray(observer.getClass())[0];
        // The RxHelper.NO_DATA element is compared by identity and passed through unparsed. Every
        // other JSON tree is parsed into type, using a fresh Gson instance for each element.
        request.compose(RxHelper.<JsonElement>transformer())
                .map(json -> json == RxHelper.NO_DATA ? json : new Gson().<Object>fromJson(json, type))
                .subscribe(observer);
    }

    public void loadAssociatesList(long orderId, Observer observer) {
        ApiWORetrofit.getInstance().loadAssociatesList(orderId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void reportService(long orderId, long precinctId, long houseId, long customerId, String accessoryIds, Observer observer) {
        ApiWORetrofit.getInstance().reportService(orderId, precinctId, houseId, customerId, accessoryIds)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    @Deprecated
    public void loadCustomParam(String paramcode, Observer observer) {
        ApiWORetrofit.getInstance().loadCustomParam(paramcode)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * All three filters are boxed, so any of them can go to the request as null.
     */
    public void loadCustomParamList(Integer paramcode, Long paramid, Long orderprecinctid, Observer observer) {
        ApiWORetrofit.getInstance().loadCustomParamList(paramcode, paramid, orderprecinctid)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }
}
