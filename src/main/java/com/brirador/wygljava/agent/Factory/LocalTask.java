/*
 * Answers requests from locally stored data instead of the network, and reports through the same
 * HttpTaskImplements callbacks an online request would use. doRequest reads the API code from the
 * request's t object, and GetResponseDataByAPICode picks a local source for that code. The
 * response code then chooses the success or the failure callback, and onHttpFinish follows either
 * one.
 */
package com.brirador.wygljava.agent.Factory;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.matter.BMatterInfo;
import com.brirador.wygljava.agent.data.bean.system.B_ResponseData_Sql;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.data.bean.work.BWorkInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 支持离线的 接口，将 线上的 query 类 处理成 本地离线数据 库的 模式
 */
public class LocalTask implements ITask {

    private Context context;
    private HttpTask.HttpTaskImplements httpTaskImplements;

    public LocalTask(Context context, HttpTask.HttpTaskImplements httpTaskImplements) {
        this.context = context;
        this.httpTaskImplements = httpTaskImplements;
    }

    @Override
    public void doRequest(BaseRequestBean<?> baseRequestBean) {
        BaseResponseData baseResponseData;
        // The request's t must be a BBase so its APICode can pick the local handler; any other
        // type throws ClassCastException here.
        BBase request = (BBase) baseRequestBean.t;

        baseResponseData = GetResponseDataByAPICode(request.APICode, baseRequestBean.Data);
        // Only the exact code "0000" counts as success, and NWRespCode must be non-null at this
        // point.
        if (baseResponseData.NWRespCode.equals("0000")) {
            httpTaskImplements.onHttpSuccess(baseResponseData, request.APICode);
            httpTaskImplements.onHttpFinish();
        } else {
            httpTaskImplements.onHttpFailure(baseResponseData, request.APICode);
            httpTaskImplements.onHttpFinish();
        }
    }

    private BaseResponseData GetResponseDataByAPICode(String APICode, Object Data) {
        BaseResponseData baseResponseData;

        switch (APICode) {
            //用户登录
            case "1":
                // Offline login checks the account against local data; an empty-data result is
                // reworded to say this account has no offline data.
                baseResponseData = new BAccountLogin().LocalLogin(Data, context);
                if (baseResponseData.NWErrMsg.equals("数据为空")) {
                    baseResponseData.NWErrMsg = "没有此账号的离线数据";
                }
                // After every local login attempt, successful or not, the static IsOnline flag is
                // set to false.
                LocalStoreSingleton.getInstance();
                LocalStoreSingleton.IsOnline = false;
                break;

            //工单
            case "2513":
                // For 2513 the stored response code is kept as is, so a stored failure code still
                // reaches onHttpFailure.
                baseResponseData = B_ResponseData_Sql
                        .getInstance(context)
                        .GetLastest(APICode, BWorkInfo.class);
                break;
            // For these codes, and for 251301 below, the code is forced to "0000", so doRequest
            // always takes the success path whatever was stored.
            case "2532":
            case "253201":
                baseResponseData = B_ResponseData_Sql.getInstance(context).GetLastest(APICode, BMatterInfo.class);
                baseResponseData.NWRespCode = "0000";
                break;
            //工单
            case "251301":
                baseResponseData = B_ResponseData_Sql
                        .getInstance(context)
                        .GetLastest(APICode, BWorkInfo.class);
                baseResponseData.NWRespCode = "0000";
                break;

            case "253205":
                baseResponseData = new BaseResponseData("-1000");
                break;
            default:
                // Any code not listed above lands here, and the response is built from a text that
                // names the unhandled code.
                baseResponseData = new BaseResponseData("客户端没有实现接口：" + APICode);
                break;
        }
        return baseResponseData;
    }
}
