/*
 * Sends encrypted JSON requests to the server and turns the encrypted replies into
 * BaseResponseData for a listener. doRequest wraps a request bean's API code and data in a
 * BaseReq, AES-encrypts it and posts it on the async client. Its handler decrypts and patches the
 * reply in parseResponse, then routes the result through onSuccess or onFailure to
 * HttpTaskImplements, ending with onHttpFinish. doSyncRequest follows the same path on the
 * blocking client and returns the result instead of calling back. getServerUrl picks the endpoint
 * from the API code's prefix, and toastShow reuses one Toast for error text.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.agent.Factory.ITask;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.system.B_ResponseData_Sql;
import com.brirador.wygljava.agent.data.entity.system.ResponseDataE;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpTask implements ITask {
    private static final String TAG = "HttpTask";
    /**
     * Receives every outcome of doRequest; doSyncRequest never uses it, and the one-argument
     * constructor leaves it unset.
     */
    private HttpTaskImplements httpTaskImplements;
    private Context context;
    private Toast toast = null;//Toast 用来提示错误信息

    /**
     * Empty unless filled from outside this class; onSuccess checks it by exact string match to
     * decide whether a successful async reply is also stored by doSave.
     */
    public List<String> lstAppCodeForSaveRes = new ArrayList<String>();

    /**
     * 第二个参数：HTTP请求的端口 第三个参数：HTTPs请求的端口
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient(false, 80, 443) {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
                                                       ResponseHandlerInterface responseHandler, Context context) {
            // each request its own context (over the client's shared one): the connection of a request in flight is kept there,
            // and two requests at once (a screen's first replies) must not read each other's
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * Blocking client used by doSyncRequest; its post runs the handler's callbacks before
     * returning.
     */
    private SyncHttpClient syncHttpClient = new SyncHttpClient(false, 80, 443);

    public HttpTask(Context context) {
        this.context = context;
    }

    public HttpTask(Context context, HttpTaskImplements httpTaskImplements) {
        this.context = context;
        this.httpTaskImplements = httpTaskImplements;
    }

    /**
     * Re-applies the timeouts and the precinctId header on every call, so each request carries the
     * precinct ID stored at that moment.
     */
    public AsyncHttpClient getAsyncHttpClient() {
        asyncHttpClient.setConnectTimeout(Constants.HTTP_CONNECT_OUT_TIME);
        asyncHttpClient.setResponseTimeout(Constants.HTTP_OUT_TIME);

        asyncHttpClient.addHeader("precinctId", "" + LocalStoreSingleton.getInstance().getPrecinctID());
        return asyncHttpClient;
    }

    /**
     * Same setup as getAsyncHttpClient, for the blocking client.
     */
    public SyncHttpClient getSyncHttpClient() {
        syncHttpClient.setConnectTimeout(Constants.HTTP_CONNECT_OUT_TIME);
        syncHttpClient.setResponseTimeout(Constants.HTTP_OUT_TIME);

        syncHttpClient.addHeader("precinctId", "" + LocalStoreSingleton.getInstance().getPrecinctID());
        return syncHttpClient;
    }

    @Override
    public void doRequest(BaseRequestBean<?> requestObject) {
        doRequest(requestObject, true);
    }

    /**
     * showErrMsg gates only the no-network failure callback and the toasts in onFailure; replies
     * that arrive but fail, and exceptions while building the request, are reported regardless.
     */
    public void doRequest(final BaseRequestBean<?> requestObject, final boolean showErrMsg) {
        // While V10_SERVER_URL holds any text the method returns at once with no callback at all,
        // not even onHttpFinish.
        if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
            return;
        }

        try {
            // The bean's t must be a BBase: its APICode names the call, and its class is later
            // used to parse each returned record.
            final BBase t = (BBase) requestObject.t;
            final BaseReq req = new BaseReq();
            req.Request = new BaseRequest();

            req.Request.Head = new BaseReqHead(t.APICode);
            // ModuleID is overwritten only in the isZc case or for API code 2011; otherwise the
            // value set by BaseReqHead stays.
            if (HDZCUtils.isZc()) {
                req.Request.Head.ModuleID = "NSH";
            } else if ("2011".equals(t.APICode)) {
                req.Request.Head.ModuleID = "";
            }

            req.Request.Data = requestObject.Data;

            // appCode, read back from the head, drives the URL choice, the encoding, the content
            // type and every code-specific branch below, and is passed to each callback.
            final String appCode = req.Request.Head.NWCode;

            // With no network the request is never sent, so onHttpFinish is called here to end the
            // caller's request state; the failure message carries the API code in parentheses.
            if (!PublicFunction.IsNetworkEnabled(context)) {
                BaseResponseData data = new BaseResponseData("当前网络不可用,请检查您的网络设置(" + t.APICode + ")");
                if (showErrMsg)
                    httpTaskImplements.onHttpFailure(data, appCode);
                httpTaskImplements.onHttpFinish();
                return;
            }

            // Dates are written in the given pattern with milliseconds, unlike doSyncRequest,
            // which uses plain toJSONString.
            String jsonString = JSON.toJSONStringWithDateFormat(req, "yyyy-MM-dd HH:mm:ss.SSS", SerializerFeature.WriteDateUseDateFormat);

            LogUtil.d("initRequest jsonString===" + jsonString);

            jsonString = AESHelper.encrypt(jsonString, LocalStoreSingleton
                    .getServerKey());
            // Codes starting with sys_ in any case send the cipher text URL-encoded and declare
            // form content in the post below; all other codes send it unchanged as JSON.
            if (appCode.toLowerCase().startsWith("sys_")) {
                jsonString = URLEncoder.encode(jsonString);
            }

            // StringEntity can throw UnsupportedEncodingException, which lands in the catch below
            // and still ends with onHttpFinish.
            StringEntity stringEntity = new StringEntity(jsonString);

            getAsyncHttpClient().post(context, getServerUrl(appCode, context), stringEntity, appCode.toLowerCase().startsWith("sys_") ? "application/x-www-form-urlencoded"
                    : "application/json", new BaseJsonHttpResponseHandler<BaseResponseData>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResponseData responseData) {
                    LogUtil.d("onSuccess 1===================================responseData=" + responseData);
                    // A success status with no parsed reply is reported as a failure carrying null
                    // data, even when showErrMsg is false.
                    if (responseData == null) {
                        httpTaskImplements.onHttpFailure(responseData, appCode);
                        return;
                    }

                    // 对返回responseData进行赋值（带上request中参数）
                    if (appCode.equals("12038")) {
                        // For code 12038 the request's Data must be a HashMap; its TypeID value is
                        // copied into tempParams on the reply.
                        responseData.tempParams = (String) ((HashMap<String, Object>) requestObject.Data).get("TypeID");
                    }
                    if (responseData.isSuccess()) {
                        // The listener is told first; the save runs afterwards and its errors are
                        // only printed, so a failed save never turns a success into a failure.
                        httpTaskImplements.onHttpSuccess(responseData, appCode);
                        if (lstAppCodeForSaveRes.contains(appCode)) {
                            try {
                                // rawJsonData here is still the encrypted body; the decrypted text
                                // is what doSave stores.
                                String retJsonString = AESHelper.decrypt(rawJsonData, LocalStoreSingleton.getServerKey());
                                doSave(retJsonString, ((BBase) requestObject.t).APICode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Two failure replies are passed on as successes: code -1 with the message
                        // 数据为空 (data empty), and codes 602033 or 252003 whose message reports a
                        // missing dictionary key.
                        if (responseData.NWRespCode.equals("-1") && responseData.NWErrMsg.equals("数据为空")) {
                            httpTaskImplements.onHttpSuccess(responseData, appCode);
                            return;
                        }
                        if ((appCode.equals("602033") || appCode.equals("252003"))
                                && responseData.NWErrMsg.contains("The given key was not present in the dictionary")) {
                            httpTaskImplements.onHttpSuccess(responseData, appCode);
                            return;
                        }
                        httpTaskImplements.onHttpFailure(responseData, appCode);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorRawJsonData, BaseResponseData errorResponseData) {
                    LogUtil.d("onFailure 2===============================statusCode=" + statusCode);
                    LogUtil.d("onFailure 2===============================headers=" + headers);
                    LogUtil.d("onFailure 2===============================throwable=" + throwable.getMessage());
                    LogUtil.d("onFailure 2===============================errorRawJsonData=" + errorRawJsonData);
                    LogUtil.d("onFailure 2===============================errorResponseData=" + errorResponseData);
                    // The branches are checked in order and only the first match acts: status 0
                    // with UnknownHostException, any other status 0, an HTML message or status
                    // 500, then a message containing Error or error. These only toast, and only
                    // when showErrMsg is true; a reply matching none of them reaches
                    // onHttpFailure. For example a status 500 whose message contains error shows
                    // the server-upgrade toast, not the system-exception one.
                    if (statusCode == 0
                            && throwable != null
                            && throwable.getMessage() != null
                            && throwable.getMessage().contains(
                            "UnknownHostException")) {
                        if (showErrMsg)
                            toastShow("网络异常,请检查您的网络设置", Toast.LENGTH_SHORT);
                    } else if (statusCode == 0) {
                        if (showErrMsg)
                            toastShow("连接超时,请稍候重试", Toast.LENGTH_SHORT);
                    } else if ((throwable != null && throwable.getMessage() != null && throwable.getMessage().startsWith("<html>")) || (statusCode == 500) // 服务器异常
                    ) {
                        if (showErrMsg)
                            toastShow("亲,我们的服务器正在升级喔~", Toast.LENGTH_SHORT);
                    }
                    // 异常信息含Error或error时直接显示系统异常
                    else if (throwable != null
                            && throwable.getMessage() != null
                            && (throwable.getMessage().contains("Error")
                            || throwable.getMessage().contains("error"))) {
                        if (showErrMsg)
                            toastShow("出现系统异常", Toast.LENGTH_SHORT);
                    } else {
                        httpTaskImplements.onHttpFailure(errorResponseData,
                                appCode);
                    }


                }

                // onFinish runs for each sent request, success or failure, so the listener's
                // finish callback does not depend on which branch ran.
                @Override
                public void onFinish() {
                    super.onFinish();
                    httpTaskImplements.onHttpFinish();
                    LogUtil.d("onFinish 4================================");
                }

                // Turns the raw body into BaseResponseData for both outcomes, with isFailure
                // telling which; an exception thrown while parsing a success reply is reported
                // through onFailure.
                @Override
                protected BaseResponseData parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    LogUtil.d("parseResponse 3===rawJsonData===" + rawJsonData + "&&&isFailure=" + isFailure);

                    // Failure bodies are not parsed, so errorResponseData is null, except in the
                    // PH package where they are decrypted and parsed like successes.
                    if (isFailure && !GlobalApplication.getInstance().isPackagePH(context)) {
                        return null;
                    }

                    // 对所有的数据，首先要进行解密
                    rawJsonData = AESHelper.decrypt(rawJsonData, LocalStoreSingleton.getServerKey());

                    // Empties the first array when the body has none empty. Example:
                    // {"R":[{"a":1}],"x":0} gives {"R":[],"x":0}. The first array is emptied
                    // whole, nested arrays included; later arrays are kept.
                    if ((appCode.equals("12026") || appCode.equals("12043")) && !rawJsonData.contains("[]")) {
                        rawJsonData = emptyFirstArray(rawJsonData);
                    }

                    // Unwraps JSON that was sent as quoted strings: quotes touching brackets or
                    // braces are dropped, then every backslash. For example {"D":"{\"a\":1}"}
                    // becomes {"D":{"a":1}}.
                    if (appCode.equals("100000") || appCode.equals("3050016")) {
                        rawJsonData = rawJsonData.replaceAll("\"\\[", "\\[").replaceAll("\\]\"", "\\]").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}")
                                .replaceAll("\\\\", "");
                    }

                    LogUtil.d("parseResponse retJsonString===" + rawJsonData);
                    BaseRes baseRes = null;
                    // The first parse expects Record to be an array. If it fails, every "Record"
                    // is renamed and a single RecordObj is wrapped in a one-element list. If the
                    // retry also fails, its error is thrown.
                    try {
                        baseRes = JSON.parseObject(rawJsonData, BaseRes.class);
                    } catch (Exception e) {
                        rawJsonData = rawJsonData.replace("Record", "RecordObj");
                        baseRes = JSON.parseObject(rawJsonData, BaseRes.class);
                        baseRes.Response.Data.Record = new ArrayList<>();
                        baseRes.Response.Data.Record.add(baseRes.Response.Data.RecordObj);
                    }

                    LogUtil.d("parseResponse baseRes===" + baseRes);

                    // A reply the server marks as failed is returned without converting records;
                    // onSuccess then sends it down its failure branch.
                    if (!baseRes.Response.Data.isSuccess()) {
                        return baseRes.Response.Data;
                    }

                    // Codes 1 and 4 store the head's NWExID in LocalStoreSingleton before the
                    // records are built.
                    if (appCode.equalsIgnoreCase("1") || appCode.equalsIgnoreCase("4")) {
                        LocalStoreSingleton.getInstance().updateExtID(baseRes.Response.Head.NWExID);
                    }
                    // Each generic record is written back to JSON and parsed again as the request
                    // bean's own class, so a request built around a BBase subclass gets back a
                    // list of that subclass.
                    List<BBase> records = new ArrayList<BBase>(1000);

                    if (baseRes.Response.Data.Record != null) {
                        for (int i = 0; i < baseRes.Response.Data.Record.size(); i++) {
                            BBase r = (BBase) JSON.parseObject(baseRes.Response.Data.Record.get(i).toJSONString(), requestObject.t.getClass());
                            records.add(r);
                        }
                    }

                    baseRes.Response.Data.records = records;

                    // record holds the first entry for callers that expect one row, and stays
                    // unset when the list is empty.
                    if (records.size() > 0)
                        baseRes.Response.Data.record = records.get(0);

                    return baseRes.Response.Data;
                }

            });

        } catch (Exception ec) {
            // Any exception while building or sending, such as a bean whose t is not a BBase, is
            // shown as a long toast whatever showErrMsg says, and still ends with onHttpFinish.
            ec.printStackTrace();
            toastShow(ec.toString(), Toast.LENGTH_LONG);
            // 用来标志请求结束
            httpTaskImplements.onHttpFinish();
        }
    }

    /**
     * Runs the same request on the blocking client and returns its result directly, never calling
     * the listener. Errors come back in NWRespCode: -9010 no network, -9020 success without a
     * reply, -9030 to -9033 the onFailure cases, -9040 and -9041 exceptions while building.
     */
    public BaseResponseData doSyncRequest(final BaseRequestBean<?> requestObject) {
        // A one-element array lets the anonymous handler replace the result, since it can only
        // capture final locals; the callbacks run before post returns, so the value is set by the
        // time it is read.
        final BaseResponseData[] responseData2 = new BaseResponseData[]{new BaseResponseData()};

        try {
            final BBase t = (BBase) requestObject.t;
            final BaseReq req = new BaseReq();
            req.Request = new BaseRequest();

            req.Request.Head = new BaseReqHead(t.APICode);
            req.Request.Data = requestObject.Data;

            final String appCode = req.Request.Head.NWCode;

            if (!PublicFunction.IsNetworkEnabled(context)) {
                responseData2[0].NWErrMsg = "当前网络不可用,请检查您的网络设置";
                responseData2[0].NWRespCode = "-9010";
                return responseData2[0];
            }

            // Unlike doRequest there is no ModuleID change, no date pattern and no URL-encoding,
            // and the content type is JSON even for sys_ codes.
            String jsonString = JSON.toJSONString(req);

            LogUtil.d("initRequest jsonString===" + jsonString);

            jsonString = AESHelper.encrypt(jsonString, LocalStoreSingleton.getServerKey());

            StringEntity stringEntity = new StringEntity(jsonString);

            getSyncHttpClient().post(context, getServerUrl(appCode, context), stringEntity, "application/json", new BaseJsonHttpResponseHandler<BaseResponseData>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResponseData responseData) {
                    if (responseData == null) {
                        responseData2[0].NWErrMsg = "数据为空";
                        responseData2[0].NWRespCode = "-9020";
                        return;
                    }
                    LogUtil.d("onSuccess 1===================================responseData=" + responseData);
                    responseData2[0] = responseData;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorRawJsonData, BaseResponseData errorResponseData) {
                    LogUtil.d("onFailure 2===============================statusCode=" + statusCode);
                    LogUtil.d("onFailure 2===============================headers=" + headers);
                    LogUtil.d("onFailure 2===============================throwable=" + throwable.getMessage());
                    LogUtil.d("onFailure 2===============================errorRawJsonData=" + errorRawJsonData);
                    LogUtil.d("onFailure 2===============================errorResponseData=" + errorResponseData);
                    if (statusCode == 0
                            && throwable != null
                            && throwable.getMessage() != null
                            && throwable.getMessage().contains(
                            "UnknownHostException")) {
                        responseData2[0].NWErrMsg = "网络异常,请检查您的网络设置";
                        responseData2[0].NWRespCode = "-9030";
                    } else if (statusCode == 0) {
                        responseData2[0].NWErrMsg = "连接超时,请稍候重试";
                        responseData2[0].NWRespCode = "-9031";
                    } else if (throwable != null && ((throwable.getMessage() != null && throwable.getMessage().startsWith("<html>")) || (statusCode == 500)) // 服务器异常
                    ) {
                        responseData2[0].NWErrMsg = "亲,我们的服务器正在升级喔~";
                        responseData2[0].NWRespCode = "-9032";
                    }
                    // 异常信息含Error或error时直接显示系统异常
                    else if (throwable != null
                            && throwable.getMessage() != null
                            && (throwable.getMessage().contains("Error") || throwable.getMessage().contains("error"))) {
                        responseData2[0].NWErrMsg = "出现系统异常";
                        responseData2[0].NWRespCode = "-9033";
                    } else {
                        // The parsed error reply replaces the default; outside the PH package
                        // parseResponse returns null for failures, so the method then returns
                        // null.
                        responseData2[0] = errorResponseData;
                    }


                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    LogUtil.d("onFinish 4================================");
                }

                @Override
                protected BaseResponseData parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    LogUtil.d("parseResponse 3===rawJsonData===" + rawJsonData + "&&&isFailure=" + isFailure);
                    if (isFailure && !GlobalApplication.getInstance().isPackagePH(context)) {
                        return null;
                    }

                    // 对所有的数据，首先要进行解密
                    rawJsonData = AESHelper.decrypt(rawJsonData, LocalStoreSingleton.getServerKey());
                    if ((appCode.equals("12026") || appCode.equals("12043")) && !rawJsonData.contains("[]")) {
                        rawJsonData = emptyFirstArray(rawJsonData);
                    }
                    LogUtil.d("parseResponse retJsonString===" + rawJsonData);
                    // No RecordObj retry here; a parse error goes to onFailure.
                    BaseRes baseRes = JSON.parseObject(rawJsonData, BaseRes.class);

                    LogUtil.d("parseResponse baseRes===" + baseRes);

                    if (!baseRes.Response.Data.isSuccess()) {
                        return baseRes.Response.Data;
                    }

                    if (appCode.equalsIgnoreCase("1") || appCode.equalsIgnoreCase("4")) {
                        LocalStoreSingleton.getInstance().updateExtID(baseRes.Response.Head.NWExID);
                    }
                    List<BBase> records = new ArrayList<BBase>(1000);

                    if (baseRes.Response.Data.Record != null) {
                        for (int i = 0; i < baseRes.Response.Data.Record.size(); i++) {
                            BBase r = (BBase) JSON.parseObject(baseRes.Response.Data.Record.get(i).toJSONString(), requestObject.t.getClass());
                            records.add(r);
                        }
                    }

                    baseRes.Response.Data.records = records;

                    if (records.size() > 0)
                        baseRes.Response.Data.record = records.get(0);

                    return baseRes.Response.Data;
                }

            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            responseData2[0].NWErrMsg = e.getMessage() + e.getStackTrace();
            responseData2[0].NWRespCode = "-9040";
        } catch (Exception ec) {
            ec.printStackTrace();
            responseData2[0].NWErrMsg = ec.getMessage() + ec.getStackTrace();
            responseData2[0].NWRespCode = "-9041";
        }

        return responseData2[0];
    }

    /**
     * Empties the first JSON array, matching its closing bracket and skipping string contents.
     */
    private static String emptyFirstArray(String json) {
        // Scans from the first '[' tracking bracket depth; a quote switches to a string state
        // where brackets are ignored and a backslash skips the next character. When depth returns
        // to zero the text between the outer brackets is cut. For {"R":["a]",[1]]} the ']' in "a]"
        // is skipped, [1] raises depth to 2 and back to 1, and the last ']' gives {"R":[]}. With
        // no '[' or no matching ']' the input comes back unchanged.
        int start = json.indexOf('[');
        int depth = 0;
        boolean inString = false;
        for (int i = start; start >= 0 && i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '[') {
                depth++;
            } else if (c == ']' && --depth == 0) {
                return json.substring(0, start + 1) + json.substring(i);
            }
        }
        return json;
    }

    /**
     * The PH package uses the stored server address trimmed to end in /app, whatever the API code;
     * other packages route by code.
     */
    private String getServerUrl(String apiCode, Context context) {
        if (GlobalApplication.getInstance().isPackagePH(context)) {
            String serverUrl = LocalStoreSingleton.getInstance().getServerUrl().replace("/app/newseeserver.aspx", "/app");
            LogUtil.d(serverUrl);
            return serverUrl;
        } else {
            return getServerUrl(apiCode);
        }
    }

    /**
     * Prefixes are matched case-insensitively: hr_, oa_, sys_ and bcrm (no underscore) go to their
     * own service paths, one code goes to a fixed address, and every other code uses the stored
     * server URL. A trailing .aspx page is then cut back to its /call or /remote/app directory
     * before HDZCUtils.getServerUrl adjusts the result.
     */
    public static String getServerUrl(final String apiCode) {
        String serverUrl;
        if (apiCode.toLowerCase().startsWith("hr_")) {
            serverUrl = MenuUtils.GetJAVAUrl("ns-face-hr/rest/hr/m");
        } else if (apiCode.toLowerCase().startsWith("oa_")) {
            serverUrl = MenuUtils.GetJAVAUrl("ns-face-oa/rest/oa/m");
        } else if (apiCode.toLowerCase().startsWith("sys_")) {
            serverUrl = MenuUtils.GetJAVAUrl("ns-face-sys/rest/system/m");
        } else if (apiCode.toLowerCase().startsWith("bcrm")) {
            serverUrl = MenuUtils.GetJAVAUrl("ns-face-bcrm/rest/bcrm/m");
        } else if (apiCode.toLowerCase().equals("19060503")) {
            serverUrl = "https://pm03.service.example/property-service/wxservice/19060503";
        } else {
            serverUrl = LocalStoreSingleton.getInstance().getServerUrl();
        }
        LogUtil.d(serverUrl);
        return HDZCUtils.getServerUrl(serverUrl.replace("/call/newseeserver.aspx", "/call").replace("/remote/app/newseeserver.aspx", "/remote/app"));
    }

    /**
     * True when the address chosen for a code with no service prefix, after rewriting, ends in
     * /call.
     */
    public static boolean getIsSaasServer() {
        return getServerUrl("").endsWith("/call");
    }

    /**
     * onHttpFailure may receive null data, for example when a success had no parsed reply or a
     * failure body was not parsed.
     */
    public interface HttpTaskImplements {
        void onHttpSuccess(BaseResponseData responseData, String appCode);

        void onHttpFailure(BaseResponseData responseData, String appCode);

        void onHttpFinish();
    }

    /**
     * Stores the decrypted reply with the current user ID and API code as one local entry through
     * B_ResponseData_Sql.
     */
    public void doSave(String raw, String apiCode) {
        ResponseDataE event = new ResponseDataE();
        event.UserID = LocalStoreSingleton.getInstance().getUserId();
        event.ApiCode = apiCode;
        event.ResponeseString = raw;

        B_ResponseData_Sql mMonitor = B_ResponseData_Sql.getInstance(context);
        mMonitor.SaveSingle(event);
    }

    /**
     * Cancels pending (or current) request(s). Requests will be cancelled according to this AsyncHttpClient's context meaning that unrelated requests might be cancelled unintentionally.
     */
    public void cancelRequests() {
        asyncHttpClient.cancelRequests(context, true);
    }

    /**
     * Cancels every request of the async client, not only those tied to this task's context,
     * interrupting any in progress.
     */
    public void cancelAllRequests() {
        asyncHttpClient.cancelAllRequests(true);
    }

    /**
     * Ignores null and one-character texts. The first call creates the Toast with the given
     * duration; later calls only swap its text, keeping that first duration and replacing the
     * message shown instead of queueing another.
     */
    protected void toastShow(String text, int duration) {
        if (text != null && text.length() > 1) {
            if (toast != null) {
                toast.setText(text);
            } else {
                toast = Toast.makeText(context, text, duration);
            }
            toast.show();
        }
    }

}
