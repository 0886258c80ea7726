/*
 * Lets the user hand a service ticket over to another handler, with a reason and optionally a copy
 * recipient and a response choice. onCreate reads the ServiceDetailE extra, then initData reads
 * the ticket IDs and requests the list of preset reasons. Tapping the top button checks that a
 * reason was entered and opens ServiceChooseUser. onActivityResult stores the chosen user and
 * calls runRunnableTurn. onHttpSuccess then fills the reason list or shows the outcome of the
 * transfer, and closes with RESULT_OK when it succeeded. The field rc and both cached lists carry
 * state from one response or tap to the next.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.mvpmodule.bean.PublicParamBean;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 转单
 */

public class ServiceTurn extends BaseActivity {
    /**
     * Ticket IDs read from the launching intent in initData and sent unchanged in runRunnableTurn
     * and in the user-selection intent.
     */
    private int StepID;
    private long ServiceID, FlowID;
    private String Explain, ToUserID, HouseID;

    public static final String EXTRA_SDE = "extra_sde";
    EditText edtExplain;
    TextView txvExplain;
    private final int CHOOSE_NEXTUSER = 10;
    private LinearLayout lnlTopBack;
    private TextView btnTopMore, tv_transfer_order_reason, txvTopTitle;
    /**
     * Reused for every response, so a response code other than "-999" or "0000" leaves the Code
     * and Summary of the previous response in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Preset reasons parsed in the 9904 branch of onHttpSuccess; txvExplain's picker lists their
     * ParamValueName values.
     */
    List<DataDicE> lstDdE = new ArrayList<>();
    private XTextView tvResponse;
    private ServiceDetailE mServiceDetail;
    /**
     * Cache for the response options: they are fetched on the first tap only, and later taps reuse
     * this list.
     */
    List<PublicParamBean> mResponseList = new ArrayList<>();
    private RelativeLayout rlCopyToUser;
    private TextView tvCopyToUser;
    private String mCopyUserName;
    /**
     * Boxed, so it stays null, and is sent as null, until a copy recipient is picked.
     */
    private Integer mCopyUserId;
    private final static int RESULT_SELECT_COPY_TO_USER_SUCCESS = 10001;
    /**
     * When true, every user-facing text uses the dispatch wording instead of the transfer wording.
     */
    private boolean isHuaShang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_turn);

        if (getIntent().hasExtra(EXTRA_SDE)) {
            mServiceDetail = (ServiceDetailE) getIntent().getSerializableExtra(EXTRA_SDE);
        }

        initView();
        initData();
        initResponse();
        // Company ID "248" switches the screen and its messages to the dispatch wording.
        isHuaShang = LocalStoreSingleton.getInstance().getCompanyID().equals("248");
        tv_transfer_order_reason = findViewById(R.id.tv_transfer_order_reason);
        txvTopTitle = findViewById(R.id.txvTopTitle);
        if (isHuaShang) {
            tv_transfer_order_reason.setText("派单原因");
            txvTopTitle.setText("派单原因");
        }
    }

    private void initResponse() {
        // The response row is shown only when the application's company check passes; for other
        // companies it keeps its layout visibility.
        if (GlobalApplication.getInstance().isCompanyWuHanMeiHao()) {
            tvResponse.setVisibility(View.VISIBLE);
        }
        if (mServiceDetail != null) {
            // Shows the reason name already on the ticket, or an empty label when there is none.
            tvResponse.setText(TextUtils.isEmpty(mServiceDetail.IsBuildReasonName) ? "" : mServiceDetail.IsBuildReasonName);
        }
        tvResponse.setOnClickListener(view -> {
            showLoadingMessage();
            // Emits the cached list right away, or loads it with param type "620078", caches it,
            // and emits it on success; a load failure reaches the error callback as a toast.
            Observable.create((ObservableOnSubscribe<List<PublicParamBean>>) emitter -> {
                if (mResponseList.isEmpty()) {
                    getModel().loadPublicParam("620078", new HttpObserver<List<PublicParamBean>>() {
                        @Override
                        public void onSuccess(List<PublicParamBean> result) {
                            mResponseList.clear();
                            mResponseList.addAll(result);
                            emitter.onNext(mResponseList);
                        }

                        @Override
                        public void onFailure(String errMsg, Throwable e) {
                            emitter.onError(e);
                        }
                    });
                } else {
                    emitter.onNext(mResponseList);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(publicParamBeans -> {
                        dialogDismiss();
                        // Labels are built from the cached list, which is the same list just
                        // emitted, so index `which` maps straight back to its entry.
                        String[] ss = new String[mResponseList.size()];

                        for (int i = 0; i < mResponseList.size(); i++)
                            ss[i] = mResponseList.get(i).ParamValueName;

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("请选择");
                        builder.setItems(ss, (dialog, which) -> {
                            if (mServiceDetail != null) {
                                // The chosen ParamValue goes onto the ticket detail, and
                                // runRunnableTurn sends it later; without a detail only the label
                                // changes.
                                mServiceDetail.IsBuildReason = Integer.valueOf(mResponseList.get(which).ParamValue);
                            }
                            tvResponse.setText(mResponseList.get(which).ParamValueName);
                        });
                        builder.show();
                    }, throwable -> {
                        dialogDismiss();
                        ToastUtil.show(throwable.getMessage());
                    });
        });
    }

    private void initView() {
        tvResponse = findViewById(R.id.tv_response);
        lnlTopBack = (LinearLayout) this.findViewById(R.id.lnlTopBack);
        btnTopMore = (TextView) this.findViewById(R.id.btnTopMore);
        txvExplain = (TextView) this.findViewById(R.id.txvExplain);
        edtExplain = (EditText) this.findViewById(R.id.edtExplain);
        rlCopyToUser = findViewById(R.id.rl_copy_to_user);
        tvCopyToUser = findViewById(R.id.tv_copy_to_user);
        // The copy-to-user row becomes visible only under this package check; its selection then
        // feeds mCopyUserId.
        if (GlobalApplication.getInstance().isPackageYaZhuShou(mContext)) {
            rlCopyToUser.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras default to 0, or to null for HouseID; they are not checked before being
        // sent on.
        FlowID = intent.getLongExtra("FlowID", 0);
        HouseID = intent.getStringExtra("HouseID");
        ServiceID = intent.getLongExtra("ServiceID", 0);
        StepID = intent.getIntExtra("CurrStepID", 0);
        // Starts loading the reason dictionary; the list reaches lstDdE only when the 9904 branch
        // of onHttpSuccess runs.
        runRunnableParamType("60203005");
    }


    @Override
    protected void onResume() {
        super.onResume();

        // setOnClickListener replaces any earlier listener, so setting them again on every resume
        // does not stack handlers.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ServiceTurn.this.finish();
            }
        });

        txvExplain.setOnClickListener(view -> {

            // If the reasons have not loaded, or loading failed, the dialog opens with no items.
            String[] ss = new String[lstDdE.size()];

            for (int i = 0; i < lstDdE.size(); i++)
                ss[i] = lstDdE.get(i).ParamValueName;

            new AlertDialog.Builder(ServiceTurn.this)
                    .setTitle("请选择")
                    .setItems(ss, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The choice fills both the label and the editable text, with the
                            // cursor at the end so the user can add to the preset reason.
                            txvExplain.setText(ss[which]);
                            edtExplain.setText(ss[which]);
                            edtExplain.setSelection(edtExplain.getText().length());
                        }
                    }).show();
        });

        btnTopMore.setOnClickListener(view -> {
            // Input made only of whitespace trims to empty and is rejected like blank input.
            Explain = edtExplain.getText().toString().trim();

            if (Explain == null || Explain.isEmpty()) {
                toastShow("请输入原因说明", 0);
                return;
            }

            // The result comes back to onActivityResult under CHOOSE_NEXTUSER; the flags tell the
            // selector to run in transfer mode rather than next-step mode.
            Intent intent = new Intent(ServiceTurn.this, ServiceChooseUser.class);
            intent.putExtra("title", "选择处理人");
            intent.putExtra("FlowID", FlowID);
            intent.putExtra("CurrStepID", StepID);
            intent.putExtra("HouseID", HouseID);
            intent.putExtra("IsGetCurrStepUser", 1);
            intent.putExtra("isNext", false);    // 是否为跳转到下一步
            intent.putExtra("isTurn", true);

            startActivityForResult(intent, CHOOSE_NEXTUSER);
        });

        rlCopyToUser.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, TaskUserSelect.class);
            intent.putExtra("isUserSelect", true);
            startActivityForResult(intent, RESULT_SELECT_COPY_TO_USER_SUCCESS);
        });
    }

    public void runRunnableParamType(String ParamType) {
        showLoadingMessage();
        BaseRequestBean req = new BaseRequestBean();
        B_Service b_service = new B_Service();
        req.t = b_service;
        req.Data = b_service.getServiceParamType(ParamType);
        mHttpTask.doRequest(req);
    }

    public void runRunnableTurn() {
        showLoadingMessage();
        BaseRequestBean req = new BaseRequestBean();
        B_Service b_service = new B_Service();
        req.t = b_service;
        // mCopyUserId and IsBuildReason may be null; IsBuildReason is null whenever no ticket
        // detail was passed in.
        req.Data = b_service.serviceTurn(ServiceID, StepID, Explain, ToUserID, mCopyUserId,
                mServiceDetail == null ? null : mServiceDetail.IsBuildReason);
        mHttpTask.doRequest(req);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String NWInterfaceID) {
        super.onHttpSuccess(data, NWInterfaceID);
        // Maps "-999" to Code -999 and "0000" to Code 1; only a positive Code goes on to the
        // per-interface handling, and anything else shows rc.Summary.
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        }
        if (rc.Code > 0) {
            if (NWInterfaceID.equals("9904")) {
                final List qRecord = data.Record;
                // Both Record and records must be present, or the user is asked to type the reason
                // by hand.
                if (qRecord == null || data.records == null) {
                    if (isHuaShang) {
                        toastShow("派单原因获取失败，请手动输入", 0);
                    } else {
                        toastShow("转单原因获取失败，请手动输入", 0);
                    }
                    return;
                }
                for (int i = 0; i < qRecord.size(); i++) {
                    // Each record is re-serialized and parsed into DataDicE, then appended to the
                    // reason list.
                    DataDicE DdE = JSON.parseObject(((JSONObject) qRecord.get(i)).toJSONString(), DataDicE.class);
                    lstDdE.add(DdE);
                }
            } else if (NWInterfaceID.equals("602009")) {
                final List qRecord = data.Record;
                if (qRecord == null || data.records == null) {
                    if (isHuaShang) {
                        toastShow("派单失败", 0);
                    } else {
                        toastShow("转单失败", 0);
                    }
                    return;
                }
                String summary = "";
                String title = "提醒";
                // The outcome comes from the first record's Code; a negative value means the
                // transfer failed.
                int code = (int) ((JSONObject) qRecord.get(0)).get("Code");
                // Example: Code 0 with Summary "done" shows "done". Code 0 with no Summary, or
                // with the company check passing, shows the default success text. Code -1 shows
                // the failure text.
                summary = code >= 0 ? (((JSONObject) qRecord.get(0)).get("Summary") == null || GlobalApplication.getInstance().isYangGuangCheng(mContext) ? (isHuaShang ? "派单成功" : "转单成功")
                        : ((JSONObject) qRecord.get(0)).get("Summary").toString())
                        : (isHuaShang ? "派单失败" : "转单失败");
                String confirmText = "确定";
                showConfirmDialog(title, summary, confirmText, null, true, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        // Only on success does confirming close the screen with RESULT_OK; after a
                        // failure the user stays here and can choose again.
                        if ((int) ((JSONObject) qRecord.get(0)).get("Code") >= 0) {
                            setResult(RESULT_OK);
                            ServiceTurn.this.finish();
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        } else {
            toastShow(rc.Summary, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_NEXTUSER && resultCode == RESULT_OK) {
            // "Users" is a comma-separated ID list. ToUserID is set even when the check below
            // rejects the choice, and the next pick overwrites it.
            String userId = data.getStringExtra("Users");
            ToUserID = userId;
            String[] ss = userId.split(",");
            // Example: "12,34" splits into two IDs and is rejected, unless the company ID is "197"
            // or the GuoXin check passes. In those cases several handlers may be sent.
            if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && !GlobalApplication.getInstance().isCompanyGuoXin() && ss.length > 1) {
                if (isHuaShang) {
                    showConfirmDialog("提醒", "派单只能选择一个处理人！", "确定", null, false, null);
                } else {
                    showConfirmDialog("提醒", "转单只能选择一个处理人！", "确定", null, false, null);
                }
                return;
            }
            runRunnableTurn();
        }
        if (requestCode == RESULT_SELECT_COPY_TO_USER_SUCCESS && resultCode == RESULT_OK) {
            // A missing UserID extra gives 0, not null, so a copy recipient of 0 is then sent.
            mCopyUserId = data.getIntExtra("UserID", 0);
            mCopyUserName = data.getStringExtra("UserName");
            tvCopyToUser.setText(mCopyUserName);
        }
    }
}
