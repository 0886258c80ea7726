/*
 * Collects a reason and then either voids a service order or transfers it to a group, depending on
 * the style passed in the launching intent (1 voids, 2 transfers). The confirm button refuses
 * blank text. Style 1 then sends a request through the inherited mHttpTask, and the reply arrives
 * in onHttpSuccess. Style 2 instead calls CommonModel with its own HttpObserver callback. Either
 * path shows a loading message first and, once the user confirms a success dialog, returns
 * RESULT_OK to the caller and closes.
 */
package com.brirador.wygljava.activity.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

public class ServiceCancel extends BaseActivity {
    /**
     * Intent key for the mode: 1 voids and 2 transfers. Any other value leaves the title as laid
     * out and makes the confirm button do nothing after the blank check.
     */
    public static final String EXTRA_STYLE = "extra_style";

    public static final String EXTRA_SERVICE_ID = "ServiceID";

    /**
     * Outcome of the latest response, kept across responses. A reply code other than -999 or 0000
     * leaves the previous Code and Summary in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    private LinearLayout llBack;

    private TextView btnConfirm;

    private TextView tvTitle;

    private EditText etRemark;

    private long mServiceId;
    //作废、转单类型
    private int mStyle = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_cancel);
        // A missing id reads as 0, and a missing style keeps the default of 1.
        mServiceId = getIntent().getLongExtra(EXTRA_SERVICE_ID, 0);
        mStyle = getIntent().getIntExtra(EXTRA_STYLE, mStyle);
        initView();
        initListener();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        btnConfirm = (TextView) findViewById(R.id.btnTopMore);
        etRemark = (EditText) findViewById(R.id.edtExplain);
        tvTitle = (TextView) findViewById(R.id.txvTopTitle);
        switch (mStyle) {
            case 1:
                tvTitle.setText("作废原因");
                break;
            case 2:
                tvTitle.setText("转单原因");
                break;

        }
    }

    private void initListener() {
        llBack.setOnClickListener(view -> {
            finish();
        });
        btnConfirm.setOnClickListener(view -> {
            // The text is trimmed, so input made only of spaces counts as empty and is refused.
            String reason = etRemark.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                toastShow("请输入原因说明", 0);
                return;
            }
            switch (mStyle) {
                case 1:
                    runRunnableCancel(reason);
                    break;
                case 2:
                    runTransferToGroup(reason);
                    break;

            }
        });
    }


    private void runTransferToGroup(String reason) {
        showLoadingMessage();
        CommonModel model = new CommonModel();
        // Sends the service id, the stored user id and the reason. The observer below handles both
        // outcomes, and onHttpSuccess is not involved in this path.
        model.transferToGroup(mServiceId, LocalStoreSingleton.getInstance().getUserId(), reason, new HttpObserver() {
            @Override
            public void onSuccess(Object o) {
                dialogDismiss();
                showConfirmDialog("提醒", "转单成功", "确定", null, true, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        // Only reached after the user confirms the success dialog, so the caller
                        // sees RESULT_OK only then.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }

            @Override
            public void onFailure(String rspCode, Throwable error) {
                dialogDismiss();
                toastShow("转单失败", 0);
            }
        });
    }

    private void runRunnableCancel(String reason) {
        showLoadingMessage();
        // The request carries the business object in t and the void payload built from the id and
        // reason in Data. The reply comes back through onHttpSuccess.
        BaseRequestBean request = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        request.t = bll;
        request.Data = bll.serviceCancel(mServiceId, reason);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData keyE, String method) {
        super.onHttpSuccess(keyE, method);

        // Maps the transport code to rc: -999 becomes Code -999 and 0000 becomes Code 1, and both
        // copy NWErrMsg as the summary.
        if (keyE.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = keyE.NWErrMsg;
        } else if (keyE.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = keyE.NWErrMsg;
        }

        // Any non-positive Code stops here and shows the summary, for every method, before any
        // per-method handling.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            return;
        }

        // Reply to the void request. Success is judged by the Code field of the first record,
        // where 0 or above means voided.
        if (method.equals("602013")) {
            final List qRecord = keyE.Record;

            if (qRecord == null || keyE.records == null) {
                toastShow("作废失败", 0);
                return;
            }

            String dialogBodyMessage = "作废失败";
            if (((Integer) ((JSONObject) qRecord.get(0)).get("Code")) >= 0) {
                dialogBodyMessage = "作废成功";
            }
            showConfirmDialog("提醒", dialogBodyMessage, "确定", null, true, new OnDialogListener() {
                @Override
                public void confirm() {
                    // The same check is repeated so that confirming a failure dialog only
                    // dismisses it and keeps this screen open for another try.
                    if (((Integer) ((JSONObject) qRecord.get(0)).get("Code")) >= 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
}
