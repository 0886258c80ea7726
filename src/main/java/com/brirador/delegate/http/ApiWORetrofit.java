/*
 * Turns work-order screen actions into HTTP calls through one Retrofit service proxy, and returns
 * each call's Observable unchanged. Most methods copy their arguments into a HashMap under the
 * server's key names and pass it through getBody to get a JSON object body. NFC check points go as
 * a JSON array, login goes as a form, and the H5 login goes as encrypted text. The only state is
 * the proxy, which the constructor creates once. Callers get the single instance from getInstance,
 * and each request runs only when its Observable is subscribed.
 */
package com.brirador.delegate.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.api.ApiWOService;
import com.brirador.delegate.bean.CheckPointNfcListBean;
import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.HouseBean;
import com.brirador.delegate.bean.OwnerBean;
import com.brirador.delegate.bean.PrecinctBean;
import com.brirador.delegate.bean.TypeWrapperBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.work_order.WOAssociatesBean;
import com.brirador.delegate.bean.work_order.WOChargeBean;
import com.brirador.delegate.bean.work_order.WOClassifyBean;
import com.brirador.delegate.bean.work_order.WOCustomParamBean;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;
import com.brirador.delegate.bean.work_order.WOStyleBean;
import com.brirador.delegate.bean.work_order.WOTodayInfoCountBean;
import com.brirador.delegate.bean.work_order.WOWrapperOrderBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.interceptor.EncryptionAndDecryptionInterceptor;
import com.brirador.delegate.utils.EncryptionUtil;

import io.reactivex.Observable;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 工单相关接口请求
 */
public class ApiWORetrofit {

    /**
     * Volatile so that a thread which sees a non-null value in getInstance's unlocked check also
     * sees the instance with its service proxy fully set.
     */
    private static volatile ApiWORetrofit mInstance = null;

    /**
     * Assigned once in the constructor and then only read. Every request method below goes through
     * it, so all requests share the same Retrofit setup.
     */
    private ApiWOService mApiService;

    /**
     * Private, so instances come only from getInstance. The proxy is created from the Retrofit
     * that RetrofitHelper holds, so base URL, converters and interceptors are decided there, not
     * here.
     */
    private ApiWORetrofit() {
        mApiService = RetrofitHelper.getInstance().getRetrofit().create(ApiWOService.class);
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static ApiWORetrofit getInstance() {
        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiWORetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * Serializes the map with a default Gson into a UTF-8 JSON object body. Default Gson leaves
     * out entries whose value is null, so a nullable Integer, Long or String filter passed as null
     * is absent from the JSON rather than sent as null. A null map becomes "{}". Example:
     * {precinctId=7, key=null, pageNum=1} is sent as {"precinctId":7,"pageNum":1}, with keys in
     * HashMap iteration order.
     */
    private RequestBody getBody(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        Gson gson = new Gson();
        String orgStr = gson.toJson(params);

        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), orgStr);
    }

    /**
     * Same as the map overload, but the body is a JSON array of the beans, and a null list becomes
     * "[]". Only loadUpdatePointByNFC uses it.
     */
    private RequestBody getBody(List<CheckPointNfcListBean> checkPointNfcList) {
        if (checkPointNfcList == null) {
            checkPointNfcList = new ArrayList<>();
        }
        Gson gson = new Gson();
        String orgStr = gson.toJson(checkPointNfcList);

        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), orgStr);
    }


    /**
     * Chooses between two form-encoded logins by whether LocalManager holds a WO SDK user id other
     * than INVALID_VAL. Exactly one service method is called per invocation.
     */
    public Observable<HttpResult<Object>> login(String account, String password) {
        //表单提交
        RequestBody body = null;
        // SDK path. It builds "account#userId#timestamp" with a 14-digit local timestamp, so
        // account "ab" and user id 42 give "ab#42#" followed by 14 digits. The text is encrypted
        // by EncryptionUtil.encrypt and then URL-encoded, so the ciphertext can stand as the value
        // of the form field token.
        if (LocalManager.getInstance().getWoSDKUserId() != LocalManager.INVALID_VAL) {
            //WO SDK自动登录接口
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(LocalManager.getInstance().getWOSDKAccount());
            stringBuffer.append("#");
            stringBuffer.append(LocalManager.getInstance().getWoSDKUserId());
            stringBuffer.append("#");
            // A new formatter per call, because SimpleDateFormat keeps mutable state and a shared
            // one could not be used from several threads at once. The default time zone applies.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());
            String dateString = formatter.format(curDate);
            stringBuffer.append(dateString);
            LogUtil.e(stringBuffer.toString());
            String token = "token=" + URLEncoder.encode(EncryptionUtil.encrypt(stringBuffer.toString()));
            body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), token);
            // Returning here means the password path below never runs once an SDK user id is
            // stored, even if account and password were given.
            return mApiService.loginSSO(body, "mb", "YOUR_SSO_APP_KEY");
        }
        //密码前台加密
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("username=");
        stringBuffer.append(account);
        stringBuffer.append("&");
        stringBuffer.append("password=");
        stringBuffer.append(EncryptionUtil.encryptionWO(password));
        String text = stringBuffer.toString();
        body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), text);
        return mApiService.login(body);
    }

    //登录后内嵌H5页面
    public Observable<HttpResult<List<JSONObject>>> loginH5(String account) {
        // Builds the JSON envelope as literal text, with the account inserted verbatim under
        // Request.Data.account. The whole text is then encrypted with the server key from
        // ApplicationHelper and sent as text/plain, so this body does not go through getBody.
        String bodyStr = "{\n" +
                "  \"Request\" : {\n" +
                "    \"Head\" : {\n" +
                "      \"NWExID\" : \"\",\n" +
                "      \"NWVersion\" : \"1\",\n" +
                "      \"NWCode\" : \"1SR\",\n" +
                "      \"NWGUID\" : \"\"\n" +
                "    },\n" +
                "    \"Data\" : {\n" +
                "      \"account\" : \"" + account + "\"\n" +
                "    }\n" +
                "  }\n" +
                "}";
        RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"),
                EncryptionAndDecryptionInterceptor.encrypt(bodyStr, ApplicationHelper.getInstance().getServerKey()));

        return mApiService.loginH5(body);
    }

    /**
     * Sends the code under the key dictionaryDdcode, spelled exactly like that.
     */
    public Observable<HttpResult<DictionaryBean>> loadDictionary(String dictionaryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("dictionaryDdcode", dictionaryCode);
        return mApiService.loadDictionary(getBody(params));
    }

    /**
     * Sends only precinctId. A long is written by Gson as a JSON number.
     */
    public Observable<HttpResult<WOTodayInfoCountBean>> loadTodayInfoCount(long precinctId) {
        Map<String, Object> params = new HashMap<>();
        params.put("precinctId", precinctId);
        return mApiService.loadTodayInfoCount(getBody(params));
    }

    public Observable<HttpResult<WOMenuWrapperBean>> loadMenus() {
        return mApiService.loadMenus();
    }

    /**
     * codeList is written as a JSON array of strings under codeList; a null list is left out. The
     * reply is read as a map from string to integer.
     */
    public Observable<HttpResult<HashMap<String, Integer>>> loadTodoCount(long precinctId, List<String> codeList) {
        Map<String, Object> params = new HashMap<>();
        params.put("precinctId", precinctId);
        params.put("codeList", codeList);
        return mApiService.loadTodoCount(getBody(params));
    }

    /**
     * Several arguments go under other key names: query as key, orderTime as searchFlag,
     * servicePropertyId as servicePropertyid, serviceSourceId as serviceSourceid, and
     * expenditureWay as status. Nullable filters that are null are dropped by getBody, so no
     * filter is sent for them. pageNum and pageSize are primitives and always sent. The four list
     * methods that follow build the same body and differ only in the service call.
     */
    public Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadTodoOrderList(long precinctId, String query, Integer orderTime, Integer serviceStyle, Integer serviceStatus, Integer servicePropertyId, Integer serviceLevelId, Integer serviceSourceId, String expenditureWay, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("precinctId", precinctId);
        params.put("key", query);
        params.put("searchFlag", orderTime);
        params.put("serviceStyle", serviceStyle);
        params.put("serviceStatus", serviceStatus);
        params.put("servicePropertyid", servicePropertyId);
        params.put("serviceLevelId", serviceLevelId);
        params.put("serviceSourceid", serviceSourceId);
        params.put("status", expenditureWay);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return mApiService.loadTodoOrderList(getBody(params));
    }

    /**
     * Same body as loadTodoOrderList, sent to the overview list call.
     */
    public Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadOverviewOrderList(long precinctId, String query, Integer orderTime, Integer serviceStyle, Integer serviceStatus, Integer servicePropertyId, Integer serviceLevelId, Integer serviceSourceId, String expenditureWay, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("precinctId", precinctId);
        params.put("key", query);
        params.put("searchFlag", orderTime);
        params.put("serviceStyle", serviceStyle);
        params.put("serviceStatus", serviceStatus);
        params.put("servicePropertyid", servicePropertyId);
        params.put("serviceLevelId", serviceLevelId);
        params.put("serviceSourceid", serviceSourceId);
        params.put("status", expenditureWay);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return mApiService.loadOverviewOrderList(getBody(params));
    }

    /**
     * Same body as loadTodoOrderList, sent to the my-handle list call.
     */
    public Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadMyHandleOrderList(long precinctId, String query, Integer orderTime, Integer serviceStyle, Integer serviceStatus, Integer servicePropertyId, Integer serviceLevelId, Integer serviceSourceId, String expenditureWay, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("precinctId", precinctId);
        params.put("key", query);
        params.put("searchFlag", orderTime);
        params.put("serviceStyle", serviceStyle);
        params.put("serviceStatus", serviceStatus);
        params.put("servicePropertyid", servicePropertyId);
        params.put("serviceLevelId", serviceLevelId);
        params.put("serviceSourceid", serviceSourceId);
        params.put("status", expenditureWay);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return mApiService.loadMyHandleOrderList(getBody(params));
    }

    /**
     * Same body as loadTodoOrderList, sent to the send-to-me list call.
     */
    public Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadSendToMeOrderList(long precinctId, String query, Integer orderTime, Integer serviceStyle, Integer serviceStatus, Integer servicePropertyId, Integer serviceLevelId, Integer serviceSourceId, String expenditureWay, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("precinctId", precinctId);
        params.put("key", query);
        params.put("searchFlag", orderTime);
        params.put("serviceStyle", serviceStyle);
        params.put("serviceStatus", serviceStatus);
        params.put("servicePropertyid", servicePropertyId);
        params.put("serviceLevelId", serviceLevelId);
        params.put("serviceSourceid", serviceSourceId);
        params.put("status", expenditureWay);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return mApiService.loadSendToMeOrderList(getBody(params));
    }

    /**
     * Same body as loadTodoOrderList, sent to the back-access list call.
     */
    public Observable<HttpResult<WOWrapperOrderBean<WorkOrderBean>>> loadBackAccessOrderList(long precinctId, String query, Integer orderTime, Integer serviceStyle, Integer serviceStatus, Integer servicePropertyId, Integer serviceLevelId, Integer serviceSourceId, String expenditureWay, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("precinctId", precinctId);
        params.put("key", query);
        params.put("searchFlag", orderTime);
        params.put("serviceStyle", serviceStyle);
        params.put("serviceStatus", serviceStatus);
        params.put("servicePropertyid", servicePropertyId);
        params.put("serviceLevelId", serviceLevelId);
        params.put("serviceSourceid", serviceSourceId);
        params.put("status", expenditureWay);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return mApiService.loadBackAccessOrderList(getBody(params));
    }

    /**
     * The reply stays a fastjson JSONObject, so the caller reads its fields by name.
     */
    public Observable<HttpResult<JSONObject>> loadOrderById(long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return mApiService.loadOrderById(getBody(params));
    }

    public Observable<HttpResult<List<WOStyleBean>>> loadOrderStyleList() {
        return mApiService.loadOrderStyleList();
    }

    /**
     * No body is built here. The four arguments go straight to the service method, and
     * businessKind may be null.
     */
    public Observable<HttpResult<JSONObject>> loadTemplateByPrecinctId(int kindId, long precinctId, int serviceStyle, Integer businessKind) {
        return mApiService.loadTemplateByPrecinctId(kindId, precinctId, serviceStyle, businessKind);
    }

    /**
     * The keys differ from the parameter names: precinctId is sent as userId, actionId as
     * parentId, and statusId as styleId.
     */
    public Observable<HttpResult<List<WOClassifyBean>>> loadOrderClassify(long precinctId, long actionId, int statusId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", precinctId);
        params.put("parentId", actionId);
        params.put("styleId", statusId);
        return mApiService.loadOrderClassify(getBody(params));
    }

    /**
     * Several arguments go under unrelated keys: ownerId as houseId, mobile as contactPhone,
     * deviceId as customerId, deviceCode as customerName, deviceName as customerPhone, equipCode
     * as businessKind, businessId as businessID, and classifyId as serviceTypeId. Null boxed
     * values are dropped by getBody.
     */
    public Observable<HttpResult<JSONObject>> createSimpleOrder(int orderType, long precinctId, long ownerId, String contactName, String mobile, String orderTitle, String orderContent, String attachment, Long soundRecording, Float duration, int orderRouteId, Long deviceId, String deviceCode, String deviceName, Integer equipCode, String businessId, String equipId, String equipNo, String equipName, long classifyId, long templateId, List<UserBean> nextUserList, List<UserBean> addAccomplishUserList) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceKindId", orderType);
        params.put("precinctId", precinctId);
        params.put("houseId", ownerId);
        params.put("contactName", contactName);
        params.put("contactPhone", mobile);
        params.put("title", orderTitle);
        params.put("content", orderContent);
        params.put("fileGroupId", attachment);
        params.put("soundFileId", soundRecording);
        // Converts seconds to milliseconds. 2.5f becomes 2500, and the cast truncates, so 0.0019f
        // gives 1. A null duration leaves soundFileDuration out entirely.
        if (duration != null) {
            params.put("soundFileDuration", (long) (duration * 1000));
        }
        params.put("serviceStyleId", orderRouteId);
        params.put("customerId", deviceId);
        params.put("customerName", deviceCode);
        params.put("customerPhone", deviceName);
        params.put("businessKind", equipCode);
        params.put("businessID", businessId);
        params.put("equipId", equipId);
        params.put("equipNo", equipNo);
        params.put("equipName", equipName);
        params.put("serviceTypeId", classifyId);
        params.put("templateId", templateId);
        // Each UserBean is reduced to a map of userId and userName, so other bean fields are not
        // sent. A null list leaves the key out, and an empty list sends [].
        if (nextUserList != null) {
            List<Map<String, Object>> userMaps = new ArrayList<>();
            for (UserBean userBean : nextUserList) {
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("userId", userBean.userId);
                userMap.put("userName", userBean.userName);
                userMaps.add(userMap);
            }
            params.put("nextUserList", userMaps);
        }
        // Built the same way as nextUserList, under its own key.
        if (addAccomplishUserList != null) {
            List<Map<String, Object>> userMaps = new ArrayList<>();
            for (UserBean userBean : addAccomplishUserList) {
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("userId", userBean.userId);
                userMap.put("userName", userBean.userName);
                userMaps.add(userMap);
            }
            params.put("addAccomplishUserList", userMaps);
        }
        return mApiService.createSimpleOrder(getBody(params));
    }

    /**
     * Writes the five equipment keys into the caller's map itself, so params must be non-null and
     * mutable, and the caller sees these keys afterwards. Keys the caller already set under these
     * names are overwritten. Note the key equipID here, where createSimpleOrder sends equipId.
     */
    public Observable<HttpResult<JSONObject>> createOrder(Map<String, Object> params, Integer businessKind, String businessID, String equipID, String equipNo, String equipName) {
        params.put("businessKind", businessKind);
        params.put("businessID", businessID);
        params.put("equipID", equipID);
        params.put("equipNo", equipNo);
        params.put("equipName", equipName);
        return mApiService.createOrder(getBody(params));
    }

    /**
     * Keys follow the server's spelling, including fileGroupid and serviceTypeid with a lowercase
     * id.
     */
    public Observable<HttpResult<Object>> dispatchOrder(long orderId, long operateType, String operateTypeValue, String remark, String attachment, Long planDealProjectId, String planDealProjectValue, String planDealTime, long handleClassifyId, List<UserBean> userList) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("actionId", operateType);
        params.put("actionNameEn", operateTypeValue);
        params.put("dispatchingRemark", remark);
        params.put("fileGroupid", attachment);

        // A null planDealProjectId is dropped by getBody. planDealProjectValue goes as the user
        // name beside it.
        params.put("planAccomplishUserid", planDealProjectId);
        params.put("planAccomplishUsername", planDealProjectValue);

        params.put("requireDate", planDealTime);
        params.put("serviceTypeid", handleClassifyId);
        // Users are reduced to userId and userName under nextUserList. A null list omits the key.
        if (userList != null) {
            List<Map<String, Object>> userMaps = new ArrayList<>();
            for (UserBean userBean : userList) {
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("userId", userBean.userId);
                userMap.put("userName", userBean.userName);
                userMaps.add(userMap);
            }
            params.put("nextUserList", userMaps);
        }
        return mApiService.dispatchOrder(getBody(params));
    }

    /**
     * Here the type goes under serviceTypeId, with a capital I.
     */
    public Observable<HttpResult<Object>> acceptOrder(long orderId, long operateType, String operateTypeValue, long typeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("actionId", operateType);
        params.put("actionNameEn", operateTypeValue);
        params.put("serviceTypeId", typeId);
        return mApiService.acceptOrder(getBody(params));
    }

    /**
     * totalMoney is a float that Gson writes as a JSON number, so 12.5f is sent as 12.5. The three
     * file-group strings are dropped when null.
     */
    public Observable<HttpResult<Object>> completeOrder(long orderId, long operateType, String operateTypeValue, long typeId, String before, String after, String signature, String dealMemo, float totalMoney) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("actionId", operateType);
        params.put("actionNameEn", operateTypeValue);
        params.put("serviceTypeid", typeId);
        params.put("accomplishBeforeFileGroupid", before);
        params.put("accomplishAfterFileGroupid", after);
        params.put("accomplishSignFileGroupid", signature);
        params.put("accomplishRemark", dealMemo);
        params.put("servicePayAmount", totalMoney);
        return mApiService.completeOrder(getBody(params));
    }

    /**
     * Hits the same service method as the four-argument overload below.
     */
    public Observable<HttpResult<Object>> confirmOrder(long orderId, long operateType, String operateTypeValue) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("actionId", operateType);
        params.put("actionNameEn", operateTypeValue);
        return mApiService.confirmOrder(getBody(params));
    }

    /**
     * Confirm with the responsibility judgement chosen from the template; a null value is left out.
     */
    public Observable<HttpResult<Object>> confirmOrder(long orderId, long operateType, String operateTypeValue, Long responsibility) {
        // Passing null for responsibility produces the same body as the three-argument overload.
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("actionId", operateType);
        params.put("actionNameEn", operateTypeValue);
        params.put("responsibility", responsibility);
        return mApiService.confirmOrder(getBody(params));
    }

    /**
     * The attachment and remark go under the op-prefixed keys opFileGroupid and opRemark.
     */
    public Observable<HttpResult<Object>> rejectOrder(long orderId, long operateType, String operateTypeValue, String fileGroupId, String opRemark) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("actionId", operateType);
        params.put("actionNameEn", operateTypeValue);
        params.put("opFileGroupid", fileGroupId);
        params.put("opRemark", opRemark);
        return mApiService.rejectOrder(getBody(params));
    }

    /**
     * The caller builds the whole body. A null map is sent as "{}".
     */
    public Observable<HttpResult<Object>> visitOrder(Map<String, Object> params) {
        return mApiService.visitOrder(getBody(params));
    }

    /**
     * userList is iterated directly, so it must not be null; an empty list sends an empty userList
     * array. Each entry carries userTelephone as well as userId and userName.
     */
    public Observable<HttpResult<Object>> copySendOrder(String operateTypeValue, long orderId, String replyMessage, String attachment, List<UserBean> userList) {
        Map<String, Object> params = new HashMap<>();
        params.put("actionNameEn", operateTypeValue);
        params.put("serviceId", orderId);
        params.put("copyContent", replyMessage);
        params.put("fileGroupid", attachment);
        List<Map<String, Object>> userMaps = new ArrayList<>();
        for (UserBean userBean : userList) {
            Map<String, Object> userMap = new HashMap<>();
            userMap.put("userId", userBean.userId);
            userMap.put("userName", userBean.userName);
            userMap.put("userTelephone", userBean.userTelephone);
            userMaps.add(userMap);
        }
        params.put("userList", userMaps);
        return mApiService.copySendOrder(getBody(params));
    }

    /**
     * The userList key here holds bare numeric ids, not user objects as in copySendOrder.
     */
    public Observable<HttpResult<Object>> replyOrder(long orderId, String dealMemo, String attachment, List<Long> userIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", orderId);
        params.put("copyContent", dealMemo);
        params.put("fileGroupid", attachment);
        params.put("userList", userIds);
        return mApiService.replyOrder(getBody(params));
    }

    /**
     * dealClassifyId is sent as cancelReason, and the memo as content.
     */
    public Observable<HttpResult<Object>> invalidOrder(String operateTypeValue, long orderId, int dealClassifyId, String invalidOrderMemo, String attachment) {
        Map<String, Object> params = new HashMap<>();
        params.put("actionNameEn", operateTypeValue);
        params.put("id", orderId);
        params.put("cancelReason", dealClassifyId);
        params.put("content", invalidOrderMemo);
        params.put("fileGroupid", attachment);
        return mApiService.invalidOrder(getBody(params));
    }

    /**
     * fromUserId goes as userId and nextUserId as toUserId. All three identifying values are
     * primitives, so they are always present.
     */
    public Observable<HttpResult<Object>> transferOrder(String operateTypeValue, long orderId, long fromUserId, long nextUserId, String transferReason) {
        Map<String, Object> params = new HashMap<>();
        params.put("actionNameEn", operateTypeValue);
        params.put("id", orderId);
        params.put("userId", fromUserId);
        params.put("toUserId", nextUserId);
        params.put("reason", transferReason);
        return mApiService.transferOrder(getBody(params));
    }

    /**
     * One call serves both closing and delaying; opType tells the server which one. day is boxed,
     * so a null day drops delayDay, as for a close.
     */
    public Observable<HttpResult<Object>> closedOrDelayOrder(long orderId, String remarkContent, int OrderClosedSubBmtOpType, Integer day, String fileGroupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("content", remarkContent);
        params.put("opType", OrderClosedSubBmtOpType);
        params.put("delayDay", day);
        params.put("fileGroupId", fileGroupId);
        return mApiService.closedOrDelayOrder(getBody(params));
    }

    /**
     * Same body shape as closedApprove. The sub-step goes as subStep, and the pass/fail option as
     * isPass, sent as a plain number.
     */
    public Observable<HttpResult<Object>> delayApprove(long orderId, int OrderClosedSubBmtOpType, int statusOption, String remarkContent, String fileGroupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("subStep", OrderClosedSubBmtOpType);
        params.put("isPass", statusOption);
        params.put("content", remarkContent);
        params.put("fileGroupId", fileGroupId);
        return mApiService.delayApprove(getBody(params));
    }

    /**
     * Identical keys to delayApprove; only the service call differs.
     */
    public Observable<HttpResult<Object>> closedApprove(long orderId, int OrderClosedSubBmtOpType, int statusOption, String remarkContent, String fileGroupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("subStep", OrderClosedSubBmtOpType);
        params.put("isPass", statusOption);
        params.put("content", remarkContent);
        params.put("fileGroupId", fileGroupId);
        return mApiService.closedApprove(getBody(params));
    }

    /**
     * actionId is sent as commentType.
     */
    public Observable<HttpResult<Object>> followUpOrder(long orderId, int actionId, String content, String fileGroupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("commentType", actionId);
        params.put("content", content);
        params.put("fileGroupId", fileGroupId);
        return mApiService.followUpOrder(getBody(params));
    }

    /**
     * The three lists are read by the same index. cooperateUsernames and mainHour must each be at
     * least as long as cooperateUsers, or get(i) throws IndexOutOfBoundsException. Example: users
     * [5, 9], names ["a", "b"] and hours [1.5f, 2f] give [{cooperateUserid:5,
     * cooperateUsername:"a", mainHour:1.5}, {cooperateUserid:9, cooperateUsername:"b",
     * mainHour:2.0}].
     */
    public Observable<HttpResult<Object>> addAssociates(long orderId, List<Long> cooperateUsers, List<String> cooperateUsernames, List<Float> mainHour) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", orderId);
        List<Map<String, Object>> cooperateList = new ArrayList<>();
        for (int i = 0; i < cooperateUsers.size(); i++) {
            Map<String, Object> cooperateMap = new HashMap<>();
            cooperateMap.put("cooperateUserid", cooperateUsers.get(i));
            cooperateMap.put("cooperateUsername", cooperateUsernames.get(i));
            cooperateMap.put("mainHour", mainHour.get(i));
            cooperateList.add(cooperateMap);
        }
        params.put("cooperateList", cooperateList);
        return mApiService.addAssociates(getBody(params));
    }

    /**
     * Sends id, content and fileGroupId, the same shape as constructOrder.
     */
    public Observable<HttpResult<Object>> arriveOrder(long orderId, String remark, String fileGroupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("content", remark);
        params.put("fileGroupId", fileGroupId);
        return mApiService.arriveOrder(getBody(params));
    }

    /**
     * backStepId is a primitive, so it is always sent, while a null cause or file group is
     * dropped.
     */
    public Observable<HttpResult<Object>> backOrder(long orderId, long backStepId, String backCause, String fileGroupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("backStepId", backStepId);
        params.put("content", backCause);
        params.put("fileGroupId", fileGroupId);
        return mApiService.backOrder(getBody(params));
    }

    /**
     * The costs go as the decimal text the screen computed.
     */
    public Observable<HttpResult<WOChargeBean>> orderPayment(long orderId, String laborCost, String materialCost, String otherCost, int paymentType, String chargeRemark) {
        // Gson writes the cost strings as JSON strings, so "12.50" keeps its trailing zero, while
        // paymentType is sent as a number.
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", orderId);
        params.put("laborCost", laborCost);
        params.put("materialCost", materialCost);
        params.put("otherCost", otherCost);
        params.put("paymentType", paymentType);
        params.put("chargeRemark", chargeRemark);
        return mApiService.orderPayment(getBody(params));
    }

    public Observable<HttpResult<Object>> constructOrder(long orderId, String content, String fileGroupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("content", content);
        params.put("fileGroupId", fileGroupId);
        return mApiService.constructOrder(getBody(params));
    }

    /**
     * Only the id and remark are sent. A null remark leaves content out.
     */
    public Observable<HttpResult<Object>> pendingOrder(long orderId, String remark) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("content", remark);
        return mApiService.pendingOrder(getBody(params));
    }

    /**
     * The reply is kept as a Gson JsonElement, so the caller parses its shape.
     */
    public Observable<HttpResult<JsonElement>> getMaterialReceiveList(long orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", orderId);
        return mApiService.getMaterialReceiveList(getBody(params));
    }

    /**
     * The id is an int here, unlike the long order ids elsewhere.
     */
    public Observable<HttpResult<Object>> deleteMaterialReceive(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return mApiService.deleteMaterialReceive(getBody(params));
    }

    /**
     * The apply form's fields with its lines under materialDetail.
     */
    public Observable<HttpResult<Object>> applyMaterial(Object applyInfo, List<?> itemList) {
        // applyInfo must serialize to a JSON object. A null, primitive or array value makes
        // getAsJsonObject throw IllegalStateException. If applyInfo already has a materialDetail
        // field, add replaces it with the item list. This body is written from the tree directly,
        // not through getBody.
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(applyInfo).getAsJsonObject();
        json.add("materialDetail", gson.toJsonTree(itemList));
        return mApiService.applyMaterial(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString()));
    }

    /**
     * A null name leaves storeHouseName out of the body.
     */
    public Observable<HttpResult<JsonElement>> loadWareHouseList(String storeHouseName) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeHouseName", storeHouseName);
        return mApiService.loadWareHouseList(getBody(params));
    }

    /**
     * key is the search text and may be null. The id and paging values are primitives and always
     * sent.
     */
    public Observable<HttpResult<JsonElement>> loadMaterialList(int storeHouseId, String key, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeHouseId", storeHouseId);
        params.put("key", key);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return mApiService.loadMaterialList(getBody(params));
    }

    /**
     * Looks up by serviceId, the same key order-related calls here use for the order id.
     */
    public Observable<HttpResult<List<WOAssociatesBean>>> loadAssociatesList(long serviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", serviceId);
        return mApiService.loadAssociatesList(getBody(params));
    }

    public Observable<HttpResult<List<TypeWrapperBean>>> loadBackStepList(long serviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", serviceId);
        return mApiService.loadBackStepList(getBody(params));
    }

    /**
     * The parameters go under other keys: belongsOrgId as organizationId, orderId as serviceId,
     * classifyId as serviceTypeId, and customerHotline as servicesNo.
     */
    public Observable<HttpResult<Object>> reportService(long belongsOrgId, long precinctId, long orderId, long classifyId, String customerHotline) {
        Map<String, Object> params = new HashMap<>();
        params.put("organizationId", belongsOrgId);
        params.put("precinctId", precinctId);
        params.put("serviceId", orderId);
        params.put("serviceTypeId", classifyId);
        params.put("servicesNo", customerHotline);
        return mApiService.reportService(getBody(params));
    }

    /**
     * Sends the single customerCode key and reads one parameter bean back.
     */
    public Observable<HttpResult<WOCustomParamBean>> loadCustomParam(String customerCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("customerCode", customerCode);
        return mApiService.loadCustomParam(getBody(params));
    }

    //加载系统参数列表
    public Observable<HttpResult<List<WOCustomParamBean>>> loadCustomParamList(Integer businessKind, Long precinctId, Long parentId) {
        // All three arguments are boxed and go straight to the service method without a body, so
        // any of them may be null.
        return mApiService.loadCustomParamList(businessKind, precinctId, parentId);
    }

    //加载机构信息
    public Observable<HttpResult<DepartmentBean>> loadOrganizationInfo(Long orgId) {
        // orgId is boxed and passed through unchanged.
        return mApiService.loadOrganizationInfo(orgId);
    }

    //加载所属小区
    public Observable<HttpResult<List<PrecinctBean>>> loadPrecinctList() {
        return mApiService.loadPrecinctList();
    }

    //查询房间列表
    public Observable<HttpResult<List<HouseBean>>> loadHouseList(long precinctId) {
        return mApiService.loadHouseList(precinctId);
    }

    /**
     * The three arguments go straight to the service; page is passed as given.
     */
    public Observable<HttpResult<List<HouseBean>>> searchHouse(String query, int page, long actionId) {
        return mApiService.searchHouse(query, page, actionId);
    }

    /**
     * The argument named ownerId is passed unchanged to the lookup by house id.
     */
    public Observable<HttpResult<OwnerBean>> loadOwnerByHouseId(long ownerId) {
        return mApiService.loadOwnerByHouseId(ownerId);
    }

    /**
     * The same fixed value is passed as the first argument to each of the five department and user
     * lookups below.
     */
    private static final String FUN_C_ID = "brirador-nsservice-root-funcid-mywaitlist";

    public Observable<HttpResult<JSONObject>> loadRootDepartment() {
        return mApiService.loadRootDepartment(FUN_C_ID);
    }

    public Observable<HttpResult<JSONObject>> loadDepartment(long orgId) {
        return mApiService.loadDepartment(FUN_C_ID, orgId);
    }

    /**
     * The fixed true is passed as the service's third argument on every call.
     */
    public Observable<HttpResult<JSONArray>> loadDepartmentMembers(long orgId) {
        return mApiService.loadDepartmentMembers(FUN_C_ID, orgId, true);
    }

    /**
     * The same fixed true is passed here, between the query and the paging arguments.
     */
    public Observable<HttpResult<WOWrapperOrderBean<UserBean>>> searchUserFromServer(String query, int pageNum, int pageSize) {
        return mApiService.searchUserFromServer(FUN_C_ID, query, true, pageNum, pageSize);
    }

    public Observable<HttpResult<UserBean>> loadUserInfoById(long userId) {
        return mApiService.loadUserInfoById(FUN_C_ID, userId);
    }

    /**
     * orderId goes as serviceId. All three values are primitives and always sent.
     */
    public Observable<HttpResult<List<UserBean>>> loadOrderFlowBindUser(long precinctId, long orderId, long actionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("precinctId", precinctId);
        params.put("serviceId", orderId);
        params.put("actionId", actionId);
        return mApiService.loadOrderFlowBindUser(getBody(params));
    }

    public Observable<HttpResult<List<PrecinctBean>>> loadPrecinctListForQuality() {
        return mApiService.loadPrecinctListForQuality();
    }

    public Observable<HttpResult<List<PrecinctBean>>> loadPointByPrecinctId(long precinctId) {
        return mApiService.loadPointByPrecinctId(precinctId);
    }

    /**
     * Uses the list overload of getBody, so the body is a JSON array of check points rather than
     * an object, and a null list sends [].
     */
    public Observable<HttpResult<Object>> loadUpdatePointByNFC(List<CheckPointNfcListBean> checkPointNfcList) {
        return mApiService.loadUpdatePointByNFC(getBody(checkPointNfcList));
    }
}
