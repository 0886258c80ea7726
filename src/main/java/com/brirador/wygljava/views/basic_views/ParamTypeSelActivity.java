/*
 * Fills the selector list either from a local list or from a server request keyed by ParamTypeID.
 * Either way it replaces whatever the parent set from its static list.
 */
package com.brirador.wygljava.views.basic_views;

import android.os.Bundle;

import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.List;

/**
 * 参数选择：ParamTypeID 为负数时取本地参数，否则按 appCode（默认 14）向服务器取该类参数
 */
public class ParamTypeSelActivity extends ParamTypeSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String paramTypeID = getIntent().getStringExtra("ParamTypeID");
        // Without ParamTypeID, the list stays as the parent left it.
        if (paramTypeID == null) {
            return;
        }
        if (paramTypeID.startsWith("-")) {
            setItems(B_ParamType.getNativeParamTypeList(paramTypeID));
            return;
        }
        B_ParamType paramType = new B_ParamType();
        BaseRequestBean bean = new BaseRequestBean();
        bean.t = paramType;
        String appCode = getIntent().getStringExtra("appCode");
        // Without appCode the plain request data is used; otherwise the V9 form that carries
        // appCode.
        bean.Data = appCode == null ? paramType.getReqData(paramTypeID) : paramType.getReqDataV9(appCode, paramTypeID);
        showLoadingMessage();
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Null records leave the list unchanged.
        if (data.records != null) {
            setItems((List<B_ParamType>) data.records);
        }
    }
}
