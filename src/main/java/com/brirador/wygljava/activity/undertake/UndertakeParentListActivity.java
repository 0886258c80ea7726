/*
 * Shows the parent check items of one undertake inspection record, read from the local database,
 * and lets the user download them, upload checked results with photo attachments, and submit the
 * record. initData reads the record id, submit status and plan JSON from the intent and asks the
 * server for the record's parent IDs so the download badge can show how many are missing; onResume
 * rebinds the local list and wires every button. Download saves the plan, caches precinct and
 * public-parameter data through two chained calls, then starts mHttpUpload's download, whose data
 * comes from the Down_* overrides. Upload runs applyAddressFileId to fill mUploadList, obtain file
 * IDs and push photos before mHttpUpload's upload, fed by the Upload_* overrides; the rc,
 * mUploadList and parentIDs fields carry state between these steps.
 */
package com.brirador.wygljava.activity.undertake;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.bean.V8ApplyFileIdBean;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakePrecinctBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.mvpmodule.bean.PublicParamBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UndertakeParentListActivity extends BaseActivityUpload {
    /**
     * Intent keys: EXTRA_ID holds the record id as a long, EXTRA_SUBMIT_STATUS a short status, and
     * EXTRA_JSON the plan serialized as an UndertakeListBean.
     */
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_SUBMIT_STATUS = "extra_submit_status";
    public static final String EXTRA_JSON = "extra_json";
    /**
     * 选中的分项
     */
    QualityRecordDetailParentE SelParent;
    /**
     * 列表绑定类
     */
    List<QualityRecordDetailParentE> lstParent;
    /**
     * 质检主表id
     */
    long RecordID;
    /**
     * 提交状态：1=已提交
     */
    short SumitStatus = 1;
    /**
     * 表示能否进行提交操作
     */
    boolean DoSumit = true;

    /**
     * FILE_KIND is passed to runRunnableUpload; ResultBack is the request code for the detail
     * screen.
     */
    int FILE_KIND = 8001;
    int ResultBack = 288;
    /**
     * Number of this record's parent rows whose IsUpload is null or 0. BindParent recounts it and
     * onUpload_Succ zeroes it. It blocks downloads while positive and lets uploads run only when
     * positive.
     */
    int countUp;
    UndertakeSql mUndertakeSql;
    B_QualityRecord BQ;
    /**
     * Shared result holder. The count and list queries receive it, onHttpSuccess overwrites its
     * fields, and Save and Update_SubmitStatus replace it outright. Each reader checks it right
     * after the write it cares about.
     */
    ReturnCodeE rc = new ReturnCodeE();
    private ListView listView;
    private ParentAdapter mAdapter;
    TextView txvCount, txvTopOp;
    TextView txvUpCount, txvDownCount;
    TextView txvTopTitle;
    LinearLayout lnlUp, lnlDown,lnlTopBack,lnlTopOp,lnlTopTitle;
    private RadioButton rb0, rb1;
    RadioGroup rdgIsCheck;
    AlertDialog titleDialog;
    UndertakeListBean mUndertakePlanBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_parent_list);
        setStatusBar(this.getResources().getColor(R.color.main_color), true);
        mUndertakeSql = new UndertakeSql(this);
        BQ = new B_QualityRecord();
        // initView must run first because initData sets the title text and the submit button's
        // visibility on views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        rb0 = (RadioButton) findViewById(R.id.rb0);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        // rb0 makes BindParent query with checkId 0 and rb1 with checkId 1.
        rb0.setText("未查验");
        rb1.setText("已查验");

        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        txvTopOp = (TextView) findViewById(R.id.txvTopOp);
        txvTopOp.setText("提交");
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        // Long standard names stay on one line and end in an ellipsis.
        txvTopTitle.setSingleLine(true);
        txvTopTitle.setEllipsize(TextUtils.TruncateAt.END);
        lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);
        listView = (ListView) findViewById(R.id.lsvParent);
        rdgIsCheck = findViewById(R.id.rdgIsCheck);
        txvCount = (TextView) findViewById(R.id.txvCount);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        lnlUp = findViewById(R.id.lnlUp);
        lnlDown = findViewById(R.id.lnlDown);

        titleDialog = new AlertDialog.Builder(this).create();
        titleDialog.setCancelable(true);
        titleDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on every resume re-reads the counts and rows after the detail screen returns.
        // The listeners below are set again each time, replacing the previous ones.
        BindParent();
        UndertakeParentListActivity activity = this;

        lnlTopBack.setOnClickListener(view -> UndertakeParentListActivity.this.finish());


        lnlDown.setOnClickListener(view -> {
            // Downloads are refused while results are waiting to upload, because the download path
            // calls Parent_DownDelete for this record. Example: with countUp = 2 the toast reports
            // 2 results to upload first.
            if (activity.countUp > 0) {
                activity.toastShow("你有" + countUp + "条核查结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
                return;
            }
            List<UndertakeListBean> list = new ArrayList<>();
            LogUtil.d("-->" + mUndertakePlanBean.PrecinctID + "  " + mUndertakePlanBean.toString());
            list.add(mUndertakePlanBean);
            //保存主表
            rc = mUndertakeSql.Save(list);
            if (rc.Code <= 0) {
                activity.toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                return;
            }
            // Disabling the button prevents a second overlapping download. It is enabled again by
            // the error consumer, onDown_Succ and onDown_Err.
            activity.lnlDown.setEnabled(false);
            Set<Long> precinctIds = new HashSet<>();
            for (UndertakeListBean bean : list) {
                // The set holds only this plan's PrecinctID, converted with Long.valueOf, so a
                // non-numeric id throws here.
                precinctIds.add(Long.valueOf(bean.PrecinctID));
            }
            showLoadingMessage();
            // Two requests run in sequence. The precinct list is cached by updatePrecinctList
            // under the plan ID and precinct; a false result becomes an error carrying a message
            // for the toast. Only that onNext lets flatMap start the public-parameter load.
            Observable.create(emitter -> getModel().loadPrecinctList(precinctIds, new HttpObserver<List<UndertakePrecinctBean>>() {
                        @Override
                        public void onSuccess(List<UndertakePrecinctBean> bean) {
                            // The loading dialog is closed as soon as precinct data arrives. The
                            // later download step is started separately in the subscriber.
                            dialogDismiss();
                            boolean flag = mUndertakeSql.updatePrecinctList(bean, mUndertakePlanBean.ID, mUndertakePlanBean.PrecinctID);
                            if (flag) {
                                emitter.onNext(true);
                            } else {
                                emitter.onError(new Throwable("缓存房产数据失败"));
                            }
                        }

                        @Override
                        public void onFailure(String msg, Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    })).flatMap(new Function<Object, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Object o) throws Exception {
                            return Observable.create(emitter -> getModel().loadPublicParam(
                                    "30560207", new HttpObserver<List<PublicParamBean>>() {
                                        @Override
                                        public void onSuccess(List<PublicParamBean> bean) {
                                            // The parameters are stored against the plan ID, and
                                            // onNext then lets the subscriber start the actual
                                            // download.
                                            mUndertakeSql.storePublicParam(mUndertakePlanBean.ID, bean);
                                            emitter.onNext(true);
                                        }

                                        @Override
                                        public void onFailure(String msg, Throwable throwable) {
                                            emitter.onError(throwable);
                                        }
                                    }));
                        }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Runs only after both caching steps have emitted.
                                mHttpUpload.runRunnableDownload("正在下载", 1);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any failure in either step ends here. The message is toasted and
                                // the button is unlocked so the user can retry.
                                dialogDismiss();
                                ToastUtil.show(throwable.getMessage());
                                lnlDown.setEnabled(true);

                            }
                        });
        });

        lnlUp.setOnClickListener(view -> {

            // Nothing is sent unless BindParent found rows not yet uploaded.
            if (countUp <= 0) {
                toastShow("没有需要上传的记录", Toast.LENGTH_SHORT);
                return;
            }
            GetListByQueryE e = new GetListByQueryE();
            e.Condition = " and ifnull(a.IsChecked,0)=0 and a.RecordID=" + RecordID;
            // Unchecked rows make the user confirm first, because applyAddressFileId sends only
            // details with IsChecked = 1. Example: 3 unchecked rows show "你还有3项未核查" before
            // anything is uploaded.
            int unCount = mUndertakeSql.Parent_GetCountByQuery(e, rc);
            if (unCount > 0) {
                showConfirmDialog("提醒", "你还有" + unCount + "项未核查，确认上传？", new BaseActivity.OnDialogListener() {
                    @Override
                    public void confirm() {
                        applyAddressFileId();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                applyAddressFileId();
            }
        });

        // Submitting requires two guards, run in order after confirmation. Every row must be
        // checked, then every row must be uploaded. Each guard reports its count and stops, so
        // runRunnable_Submit is reached only when both counts are 0.
        lnlTopOp.setOnClickListener(view -> showConfirmDialog("提醒", "提交后将不能修改，确认提交！", new BaseActivity.OnDialogListener() {
            @Override
            public void confirm() {
                GetListByQueryE e = new GetListByQueryE();
                e.Condition = " and ifnull(a.IsChecked,0)=0 and a.RecordID=" + RecordID;
                int unCount = mUndertakeSql.Parent_GetCountByQuery(e, rc);
                if (unCount > 0) {
                    toastShow("你还有" + unCount + "项需要核查，请完成全部核查后再提交！", Toast.LENGTH_SHORT);
                    return;
                }

                e.Condition = " and ifnull(a.IsUpload,0)=0 and a.RecordID=" + RecordID;
                unCount = mUndertakeSql.Parent_GetCountByQuery(e, rc);
                if (unCount > 0) {
                    toastShow("你还有" + unCount + "项需要上传，请完成上传后再提交！", Toast.LENGTH_SHORT);
                    return;
                }

                runRunnable_Submit();
            }

            @Override
            public void cancel() {

            }
        }));
        // Switching tabs rebinds the list with the other checkId.
        rdgIsCheck.setOnCheckedChangeListener((radioGroup, checkId) -> BindParent());
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            Intent intent = new Intent(UndertakeParentListActivity.this, UndertakeDetailListActivity.class);
            // The row is taken from the adapter at the clicked position and kept in SelParent. Its
            // record and parent IDs, the current submit status and the plan's department and
            // schedule rule go to the detail screen.
            SelParent = ((QualityRecordDetailParentE) listView.getAdapter().getItem(position));
            intent.putExtra("RecordID", SelParent.RecordID);
            intent.putExtra("ParentID", SelParent.ParentID);
            intent.putExtra("SubmitStatus", SumitStatus);
            intent.putExtra("DepartmentName",mUndertakePlanBean.DepartmentName);
            intent.putExtra("SchduleRule",mUndertakePlanBean.SchduleRule);
            startActivityForResult(intent, ResultBack);
        });

    }

    private void initData() {

        Intent i = getIntent();
        // Missing extras give RecordID 0 and SumitStatus 0, so the submit button is shown.
        RecordID = i.getLongExtra(EXTRA_ID, 0);
        SumitStatus = i.getShortExtra(EXTRA_SUBMIT_STATUS, (short) 0);
        // A submitted plan keeps the button INVISIBLE, holding its space in the title bar; a
        // successful submit later uses GONE.
        lnlTopOp.setVisibility(SumitStatus == 1 ? View.INVISIBLE : View.VISIBLE);
        String planJson = i.getStringExtra(EXTRA_JSON);
        mUndertakePlanBean = JSON.parseObject(planJson, UndertakeListBean.class);
        // Without a parsed plan, the title, the list adapter and the parent-ID request are all
        // skipped.
        if (mUndertakePlanBean == null) {
            return;
        }
        txvTopTitle.setText(mUndertakePlanBean.CheckStandardName);
        lstParent = new ArrayList<>();
        // The adapter wraps the same lstParent instance that BindParent refills.
        mAdapter = new ParentAdapter(UndertakeParentListActivity.this, lstParent);
        listView.setAdapter(mAdapter);
        // Asynchronous request. Its response reaches onHttpSuccess, which compares the server's ID
        // count with local rows.
        mHttpTask.doRequest(runRunnableGetParentIDs());

    }

    private void BindParent() {
        // checkId follows the selected tab: 0 for rb0, 1 otherwise.
        int checkId = 0;
        if (rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0) {
            checkId = 0;
        } else {
            checkId = 1;
        }
        GetListByQueryE e = new GetListByQueryE();
        e.Condition = " and ifnull(a.IsUpload,0)=0 and a.RecordID=" + RecordID;
        // The badge shows the unuploaded count. Example: 4 rows with IsUpload 0 show "4"; a count
        // of 0 hides the badge.
        countUp = mUndertakeSql.Parent_GetCountByQuery(e, rc);
        if (countUp > 0) {
            txvUpCount.setText(String.valueOf(countUp));
            txvUpCount.setVisibility(View.VISIBLE);
        } else {
            txvUpCount.setVisibility(View.GONE);
        }

        e.Condition = " and a.RecordID=" + RecordID;
        List<QualityRecordDetailParentE> list = mUndertakeSql.Parent_GetByRecordID(RecordID, checkId, rc);
        // Clearing and refilling in place keeps the list object that ParentAdapter holds.
        // Assigning a new list would leave the adapter showing stale rows.
        lstParent.clear();
        lstParent.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Shows the row total of the current tab, e.g. "共5条".
        txvCount.setText("共" + lstParent.size() + "条");
    }

    private BaseRequestBean runRunnableGetParentIDs() {
        QualityRecordDetailE e = new QualityRecordDetailE();
        // The request carries only the record id. It is built both for the asynchronous call in
        // initData and for the synchronous call in Down_GetIDList.
        UndertakeListBean.GetParentIDsByRecordID parentRequest = new UndertakeListBean.GetParentIDsByRecordID();
        parentRequest.UnderTakeRecordID = RecordID;
        return BQ.getParentIDsByUndertakeID(parentRequest);
    }

    /**
     * 请求接口数据，提交质检主表，提交状态：1=已提交
     */
    final void runRunnable_Submit() {
        // The loading dialog is closed by onHttpFailure or by the delayed dismiss in onHttpFinish.
        // The submit list holds a single entry with only this record's ID.
        showLoadingMessage();
        List<QualityRecordE.QualityRecordE_Submit> listE = new ArrayList<>();
        QualityRecordE e = new QualityRecordE();
        QualityRecordE.QualityRecordE_Submit bean = e.new QualityRecordE_Submit();
        bean.ID = RecordID;
        listE.add(bean);
        BaseRequestBean mRequestBean = BQ.submit(listE);
        mHttpTask.doRequest(mRequestBean);

    }

    @Override
    public void onHttpSuccess(final BaseResponseData response, String requestCode) {
        super.onHttpSuccess(response, requestCode);
        // rc is a shared field. Every response code sets it here: the other success codes that
        // HttpTask hands on with records count as 0000 does; that value decides the branch below.
        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;
        } else if (response.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        } else if (response.records == null) {
            rc.Code = -998;
            rc.Summary = "数据为空";
        } else {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        }

        // A non-positive code only toasts the summary. Positive codes are dispatched by
        // requestCode.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);

        } else {
            if (requestCode.equals("6903")) { // 获取核查项id列表 并显示计划数 -实际=显示
                GetListByQueryE e = new GetListByQueryE();
                e.Condition = " and a.RecordID=" + RecordID;
                int count = mUndertakeSql.Parent_GetCountByQuery(e, rc);
                // realCount is the server's parent count minus local rows for the record. Example:
                // 10 on the server and 7 local gives a badge of 3 and a prompt to download; a null
                // Record gives 0 and hides the badge. The local count also writes into rc.
                int realCount = response.Record == null ? 0 : response.Record.size() - count;
                if (realCount > 0) {
                    txvDownCount.setText("" + realCount);
                    txvDownCount.setVisibility(View.VISIBLE);
                    toastShow("你有" + realCount + "条核查，请下载！", Toast.LENGTH_SHORT);
                } else {
                    txvDownCount.setVisibility(View.GONE);
                }
            } else if (requestCode.equals("6306")) {
                // The record is marked submitted locally. Only when that write succeeds are
                // SumitStatus and DoSumit updated and the submit button removed with GONE.
                QualityRecordE e = new QualityRecordE();
                e.ID = RecordID;
                e.SubmitStatus = 1;
                rc = mUndertakeSql.Update_SubmitStatus(e);
                if (rc.Code <= 0) {
                    toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                } else {
                    SumitStatus = 1;
                    DoSumit = true;
                    toastShow("提交成功！", Toast.LENGTH_SHORT);
                    lnlTopOp.setVisibility(View.GONE);
                }
            }
        }
    }



    @Override
    public void onHttpFailure(BaseResponseData response, String requestCode) {
        super.onHttpFailure(response, requestCode);
        // Failures close the loading dialog immediately, in addition to the base handling.
        dialogDismiss();
    }

    @Override
    public void onHttpFinish() {
        // After each request finishes, the dialog is closed 500 ms later through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 500);
    }

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE ret_e) {
        // Synchronous fetch of the parent ID list. A failed response sets -9010 and the server
        // message in ret_e. A successful one clears this record's previously downloaded parent
        // rows before new ones are saved. res.Record is returned in both cases.
        BaseRequestBean mRequestBean = runRunnableGetParentIDs();
        BaseResponseData res = mHttpTask.doSyncRequest(mRequestBean);
        if (!res.isSuccess()) {
            ret_e.Code = -9010;
            ret_e.Summary = res.NWErrMsg;
        } else {
            mUndertakeSql.Parent_DownDelete(RecordID);
        }
        return res.Record;
    }

    @Override
    public List<JSONObject> Down_GetList(final List<JSONObject> ids, ReturnCodeE ret_e) {

        UndertakeListBean checkRequest = new UndertakeListBean();
        UndertakeListBean.GetParentByID detailData = new UndertakeListBean.GetParentByID();
        // Only the first element of ids is read, so each call fetches one parent, and ids must not
        // be empty.
        detailData.ParentID = ids.get(0).getLongValue("ParentID");
        detailData.UnderTakeRecordID = RecordID;
        BaseRequestBean request_bean = BQ.getUndertakeParentByID(detailData);
        BaseResponseData res = mHttpTask.doSyncRequest(request_bean);
        // Unlike Down_GetIDList, nothing local is deleted here; failure only fills ret_e.
        if (!res.isSuccess()) {
            ret_e.Code = -9010;
            ret_e.Summary = res.NWErrMsg;
        }
        return res.Record;
    }

    @Override
    public ReturnCodeE Down_Save(final List<JSONObject> records) {
        // The list's toString yields JSON array text, because each JSONObject prints as JSON. It
        // is parsed back into parent entities and saved locally.
        List<QualityRecordDetailParentE> list = JSON.parseArray(records.toString(), QualityRecordDetailParentE.class);
        return mUndertakeSql.Parent_DownSave(list);
    }

    @Override
    public void onDown_Succ(String msg) {
        // Rebinding refreshes the list and countUp after the save. The download badge is hidden
        // and the button unlocked for the next run.
        BindParent();
        txvDownCount.setVisibility(View.GONE);
        toastShow(msg, 500);
        dialogDismiss();
        lnlDown.setEnabled(true);
    }

    @Override
    public void onDown_Err(String msg) {
        super.onDown_Err(msg);
        // Unlocks the download button after the base error handling.
        lnlDown.setEnabled(true);
    }

    /**
     * Filled by applyAddressFileId and read afterwards by Upload_GetList and Upload_CallBack, so
     * those hooks depend on that method having run first.
     */
    private List<QualityRecordDetailE> mUploadList = new ArrayList<>();
    /**
     * Comma-joined parent IDs from the latest upload preparation, reused by Upload_CallBack.
     */
    String parentIDs;

    final void applyAddressFileId() {
        // 准备上传的数据
        showLoadingMessage();
        // The first stage runs on the io scheduler. It gathers the details to send and, when any
        // address has photos, requests file IDs. It emits once, or fails with the request's error.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            UndertakeParentListActivity.this.mUploadList.clear();
            GetListByQueryE e = new GetListByQueryE();
            e.Condition = " and ifnull(a.IsUpload,0)=0 and a.RecordID=" + RecordID;
            List<QualityRecordDetailParentE> list = mUndertakeSql.Parent_GetByQuery(e, rc);
            // Joins the unuploaded parents' IDs. Example: parents 12 and 15 give "12,15", which
            // then limits the detail query.
            parentIDs = "";
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    parentIDs = String.valueOf(list.get(i).ParentID);
                } else {
                    parentIDs += "," + String.valueOf(list.get(i).ParentID);
                }
            }
            // 已进行查验的才上传
            e.Condition = " and a.IsUpload=0 and a.IsChecked = 1 and a.RecordID=" + RecordID + " and a.ParentID in(" + parentIDs + ")";
            // Only checked details that are not yet uploaded, under those parents, are loaded into
            // the shared upload list.
            mUploadList = mUndertakeSql.Detail_GetByQuery_Save(e, rc);
            List<UndertakeProblemAddressBean> fileIdApplyList = new ArrayList<>();
            for (QualityRecordDetailE detailBean : mUploadList) {
                List<UndertakeProblemAddressBean> addressList = mUndertakeSql.getUndertakeAddressByPlanId(detailBean.ParentID);
                for (UndertakeProblemAddressBean addressBean : addressList) {
                    // PhotoList is read only after toObject has been called on the address.
                    addressBean.toObject();
                    if (!addressBean.PhotoList.isEmpty()) {
                        fileIdApplyList.add(addressBean);
                    }
                    // Every address joins its detail's ProblemList, so results without photos are
                    // still uploaded. Only addresses with photos are queued for a file ID.
                    detailBean.ProblemList.add(addressBean);
                }
            }
            // With no photos, the file-ID request is skipped and the next stage starts at once.
            if (fileIdApplyList.isEmpty()) {
                emitter.onNext(true);
            } else {
                getModel().applyFileIdInServer(fileIdApplyList.size(), new HttpObserver<List<V8ApplyFileIdBean>>() {
                    @Override
                    public void onSuccess(List<V8ApplyFileIdBean> bean) {
                        if (bean.isEmpty()) {
                            emitter.onError(new Throwable("create fileId error"));
                            return;
                        }
                        // The server returns the IDs as one comma-separated string in the first
                        // bean, assigned in order. Example: "501,502" gives the first photo
                        // address 501 and the second 502.
                        String[] fileIds = bean.get(0).FileID.split(",");
                        for (int i = 0; i < fileIds.length; i++) {
                            fileIdApplyList.get(i).ProblemFileID = Long.valueOf(fileIds[i]);
                        }
                        emitter.onNext(true);
                    }

                    @Override
                    public void onFailure(String msg, Throwable throwable) {
                        emitter.onError(throwable);

                    }
                });
            }
        }).flatMap(new Function<Object, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Object o) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Object>() {

                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        List<String> uploadUrlList = new ArrayList<>();
                        List<String> fileList = new ArrayList<>();
                        // A timestamped log in the external storage root lists each item, its
                        // check positions, its photo paths and whether each file exists. A failed
                        // write is only printed and does not stop the upload.
                        String logFileName = "承接查验_" + System.currentTimeMillis() + ".log";
                        File logFile = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator + logFileName);
                        StringBuffer log = new StringBuffer();
                        for (QualityRecordDetailE detailE : mUploadList) {
                            log.append(detailE.ItemName + "\n");
                            for (UndertakeProblemAddressBean addressBean : detailE.ProblemList) {
                                log.append("  " + addressBean.CheckPosition + "\n");
                                // A ProblemFileID of 0 means the address got no file ID because it
                                // has no photos, so there is nothing to send.
                                if (addressBean.ProblemFileID == 0) {
                                    continue;
                                }
                                // The index restarts for each address, so its photos go out as 0,
                                // 1, 2… under the same file ID, with FileKind 10.
                                int fileIndex = 0;
                                for (String path : addressBean.PhotoList) {
                                    PhotoE photoE = new PhotoE();
                                    photoE.IsUpLoad = 0;
                                    photoE.FileKind = 10;
                                    photoE.ID = addressBean.ProblemFileID;
                                    photoE.FileName = path;
                                    photoE.FileIndex = fileIndex++;
                                    String url = B_Photo.getUploadUrl(photoE, photoE.ID);
                                    uploadUrlList.add(url);
                                    fileList.add(path);
                                    File file = new File(path);
                                    log.append("    " + path + "\n");
                                    if (file.exists()) {
                                        log.append("      附件存在\n");
                                    } else {
                                        log.append("      附件不存在\n");
                                    }
                                }
                            }
                        }
                        try {
                            RandomAccessFile accessFile = new RandomAccessFile(logFile, "rw");
                            accessFile.write(log.toString().getBytes());
                            accessFile.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtil.d(uploadUrlList.toString());
                        LogUtil.d(fileList.toString());
                        // If no address has photos, the flow moves straight on to uploading the
                        // results.
                        if (uploadUrlList.isEmpty()) {
                            emitter.onNext(true);
                            return;
                        }
                        // The queue is cleared before the new batch is added. Any failure is
                        // wrapped with the "上传附件失败!" prefix for the error dialog.
                        UploadManager.getInstance().clearQueue()
                                .checkFileExist(true)
                                .upload(uploadUrlList, fileList, new UploadObserver() {
                                    @Override
                                    public void onSuccess(List list) {
                                        emitter.onNext(true);
                                    }

                                    @Override
                                    public void onFailure(Throwable ex) {
                                        emitter.onError(new Throwable("上传附件失败!" + ex.getMessage()));
                                    }

                                    @Override
                                    public void onProgress(long total, long current, int threadCount, int index, boolean isUploadSuc) {

                                    }

                                    @Override
                                    public void onNext(Object bean) {

                                    }
                                });
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Runs on the main thread after photos are done. Empty RectificationUserID
                    // values are replaced with "0" before the results are sent.
                    for (QualityRecordDetailE qualityRecordDetailE : mUploadList) {
                        for (UndertakeProblemAddressBean addressBean : qualityRecordDetailE.ProblemList) {
                            if (TextUtils.isEmpty(addressBean.RectificationUserID)) {
                                addressBean.RectificationUserID = "0";
                            }
                        }
                    }
                    LogUtil.d("--->" + mUploadList.toString());
                    mHttpUpload.runRunnableUpload("正在上传核查结果", 1, FILE_KIND);
                }, e -> {
                    // Errors from any stage close the loading dialog and show the message in a
                    // dialog with one confirm button.
                    dialogDismiss();
                    DialogManager.getInstance()
                            .showWOConfirmDialog(mContext, e.getMessage(), "确定", (dialog, view) -> dialog.dismiss());
                });

    }

    @Override
    public List Upload_GetList(ReturnCodeE ret_e) {
        // Returns the shared list built by applyAddressFileId, not a new query.
        return mUploadList;
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        LogUtil.d(list.toString());
        // Sends the given list through undertakeUpload synchronously and returns the raw response.
        BaseRequestBean mRequestBean = BQ.undertakeUpload(list);
        return mHttpTask.doSyncRequest(mRequestBean);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List tList, int RequestFileType, ReturnCodeE ret_e) {
        LogUtil.d("----->" + tList.toString());
        // Joins the details' IDs. Example: IDs 3 and 8 give "3,8", and only local photos with
        // those ClientTableIDs, the requested FileKind and IsUpload = 0 are returned. Every
        // element must be a QualityRecordDetailE, or the cast throws.
        String ids = "";
        for (int i = 0; i < tList.size(); i++) {
            if (i == 0) {
                ids = String.valueOf(((QualityRecordDetailE) tList.get(i)).ID);
            } else {
                ids += "," + ((QualityRecordDetailE) tList.get(i)).ID;
            }
        }
        return new B_Photo_Sql(mContext).GetByQuery(" and ClientTableID in(" + ids + ") and FileKind in(" + RequestFileType + ") and IsUpload=0 ", ret_e);
    }

    @Override
    public ReturnCodeE Upload_CallBack(final List ids) {
        // Collects the DetailID of every problem address sent in this run. With RecordID and the
        // parentIDs from the same preparation, it is handed to Parent_UploadCallback.
        List<Long> pendingUploadIds = new ArrayList<>();
        for (QualityRecordDetailE detailE : mUploadList) {
            for (UndertakeProblemAddressBean addressBean : detailE.ProblemList) {
                pendingUploadIds.add(Long.valueOf(addressBean.DetailID));
            }
        }
        return mUndertakeSql.Parent_UploadCallback(RecordID, parentIDs, pendingUploadIds);
    }

    @Override
    public void onUpload_Succ(String msg) {
        // The badge is cleared directly instead of re-queried, and RESULT_OK tells the caller that
        // results were uploaded.
        countUp = 0;
        txvUpCount.setVisibility(View.GONE);
        setResult(RESULT_OK);
        super.onUpload_Succ(msg);
    }

    /**
     * 核查分项 列表适配器
     */
    public class ParentAdapter extends ArrayAdapter<QualityRecordDetailParentE> {
        List<QualityRecordDetailParentE> lst;
        private LayoutInflater INFLATER;
        private boolean isGuBei;

        /**
         * The adapter shares the activity's lstParent. The company check runs once per adapter:
         * when the stored company ID equals "4", scores are hidden in every row.
         */
        public ParentAdapter(Context context, List<QualityRecordDetailParentE> list) {
            super(context, 0, list);
            this.lst = list;
            INFLATER = LayoutInflater.from(context);
            isGuBei = LocalStoreSingleton.getInstance().getCompanyID().equals("4");
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are inflated once and their children kept in a ViewHolder tag, so recycled
            // rows skip the findViewById calls.
            QualityRecordDetailParentE e = getItem(position);

            if (view == null) {
                viewHolder = new ViewHolder();
                view = INFLATER.inflate(R.layout.adapter_undertake_download, parent, false);
                viewHolder.txvParentItemName = view.findViewById(R.id.txvParentItemName);
                viewHolder.txvItemCount = view.findViewById(R.id.txvItemCount);
                viewHolder.txvParentAncestorName = view.findViewById(R.id.txvParentAncestorName);
                viewHolder.txvItemScore = view.findViewById(R.id.txvItemScore);
                viewHolder.txvCheckScore = view.findViewById(R.id.txvCheckScore);
                viewHolder.txvIdx = view.findViewById(R.id.txvIdx);
                viewHolder.txvAbout = view.findViewById(R.id.txvabout);
                viewHolder.llScore = view.findViewById(R.id.ll_score);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            viewHolder.txvParentItemName.setText(e.ParentItemName);
            viewHolder.txvParentAncestorName.setText(e.ParentAncestorName);
            viewHolder.txvItemCount.setText(String.format("共%s项", e.ItemCount));
            // The row number shown starts at 1.
            viewHolder.txvIdx.setText(position + 1 + "");

            if (isGuBei) {
                viewHolder.txvItemScore.setVisibility(View.GONE);
                viewHolder.txvCheckScore.setVisibility(View.GONE);
            } else {
                // Scores are rounded to whole numbers, e.g. 79.6 prints "80分". The check score
                // turns red when it differs from the item score.
                viewHolder.txvItemScore.setText(String.format("(共%s分)", Math.round(e.ItemScore)));
                viewHolder.txvCheckScore.setText(String.format("%s分", Math.round(e.CheckScore)));
                if (e.ItemScore != e.CheckScore) {
                    viewHolder.txvCheckScore.setTextColor(Color.parseColor("#ff0000"));
                }

                //涉及总分：80.00,涉及得分：<font color = '#FF0000'>77.60</font>
                viewHolder.txvAbout.setText(getValueText(e.InvolveCheckScore, e.InvolveItemScore));
            }

            // These two views are hidden for every row, whichever branch ran.
            viewHolder.txvAbout.setVisibility(View.GONE);
            viewHolder.llScore.setVisibility(View.GONE);
            return view;
        }
        /**
         * Both values are rounded to two places, and the check score is wrapped in a red font tag
         * that Html.fromHtml turns into styled text.
         */
        private Spanned getValueText(float checkScore, float itemScore){
            return Html.fromHtml("涉及总分: " + Utils.getRound(itemScore,2) + ",涉及得分: <font color='#FF0000'>" + Utils.getRound(checkScore,2) + "</font>");
        }

        /**
         * Holds each row's child views after the first inflate.
         */
        private class ViewHolder {
            public TextView txvParentItemName;
            public TextView txvItemCount;
            public TextView txvParentAncestorName;
            public TextView txvItemScore;
            public TextView txvCheckScore;
            public TextView txvIdx;
            public LinearLayout llScore;
            public TextView txvAbout;

        }
    }

}
