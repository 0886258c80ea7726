/*
 * Lists the current user's locally stored building maintenance recheck plans, split by recheck
 * status through two radio buttons. A plan opens in the recheck detail screen when it is tapped or
 * when its equipment QR code is scanned. Plans are read from the local store through
 * B_MaintainPlanRecheck_Sql and fetched from the server through B_MaintainPlan. Uploading is
 * refused while no row is pending, and downloading is refused while any row is pending, because a
 * download first clears the local rows. The overridden Upload_ and Down_ methods supply the
 * queries, requests and saves for the inherited upload and download runs, and the success and
 * error hooks refresh the screen afterwards.
 */
package com.brirador.wygljava.activity.equipBuild;

import com.brirador.wygljava.activity.equip.EquipMaintainRecheckDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.BuildMaintainRecheckAdapter;
import com.brirador.wygljava.adapter.ListEmptyAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlanRecheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetRecheckIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_SaveRecheck;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.MessageBox;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.List;

/**
 * 建筑抽查列表
 */

public class EquipBuildMaintainRecheckList extends BaseActivityUpload {

    private static final String TAG = "EquipBuildMaintainRecheckList";
    /**
     * Request code for the QR scanner; its result is handled in onActivityResult.
     */
    static final int WIN_MODEL_REQUEST_QR = 9010;
    /**
     * Request code for the detail screen; a RESULT_OK reply makes the list and the pending-upload
     * badge refresh.
     */
    static final int DETAIL_CODE = 100;
    B_MaintainPlanRecheck_Sql BLL;
    B_MaintainPlan BLLOn;
    MaintainPlanE Ent;
    ListView lsvMaintain;
    RadioGroup rdgIsCheck;
    RadioButton rb0;
    RadioButton rb1;
    TextView txvCount;
    TextView txvDownCount;
    TextView txvUpCount;
    LinearLayout lnlUp;
    LinearLayout lnlDown;
    /**
     * Filled from the recheck ID list reply in onHttpSuccess.
     */
    List<IDEntity> DonwIDs;

    //上传
    ReturnCodeE rc = new ReturnCodeE();
    /**
     * Set to 1 when a download starts and back to 0 only in initData; while it is 1, onHttpFinish
     * leaves the loading dialog open.
     */
    int DownUpDoing = 0;
    /**
     * Last pending-upload count computed by initUpCount.
     */
    int UpCount = 0;
    /**
     * File kind passed to the detail screen and to the upload run.
     */
    private short FILE_KIND = 9101;

    //是否为空
    boolean isEmtpy = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_build_maintain_recheck_list);

        // The local store must exist before initData, which queries it for the list and the
        // counts.
        BLL = new B_MaintainPlanRecheck_Sql(this);
        Ent = new MaintainPlanE();
        BLLOn = new B_MaintainPlan();

        // initView must run first, since initData and bindList use the views it looks up.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // All listeners are set again on every resume; the upload task is kept from the first one.

        mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                // The scanner result comes back through onActivityResult with
                // WIN_MODEL_REQUEST_QR.
                Intent openCameraIntent = new Intent(EquipBuildMaintainRecheckList.this, MipcaActivityCapture.class);
                startActivityForResult(openCameraIntent, WIN_MODEL_REQUEST_QR);
            }
        });

        lnlUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测是否有需要Up的任务
                int LocalUpCnt = initUpCount();
                // Zero or fewer pending rows means there is nothing to send, so the upload run is
                // not started.
                if (LocalUpCnt <= 0) {
                    toastShow("你没有需要上传的维保！", 2000);
                    return;
                }
                mHttpUpload.runRunnableUpload("正在上传维保", 1, FILE_KIND);
            }
        });

        lnlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int LocalUpCnt = initUpCount();
                // Downloading is refused while rows are pending, because the next step calls
                // deleteAll on the local recheck rows and the pending changes would be lost.
                if (initUpCount() > 0) {
                    toastShow("你有" + LocalUpCnt + "条维保抽查需上传，请上传后再下载！", 2000);
                    return;
                }
                rc = BLL.deleteAll();
                // A non-positive code from the delete aborts the download and shows the error.
                // Otherwise the button stays disabled until onDown_Succ or onDown_Err enables it
                // again.
                if (rc.Code <= 0) {
                    showOpErr(rc);
                } else {
                    DownUpDoing = 1;
                    lnlDown.setEnabled(false);
                    mHttpUpload.runRunnableDownload("正在下载维保抽查", 20);
                }
            }
        });

        rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change of the checked button reloads the list for the newly selected status.
                bindList();
            }
        });

        lsvMaintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // While the empty-list adapter is shown, its rows are not plans, so taps are
                // ignored.
                if (!isEmtpy) {
                    MaintainPlanE localEnt = (MaintainPlanE) lsvMaintain.getAdapter().getItem(position);
                    goDetail(localEnt);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_CODE) {
            if (resultCode == RESULT_OK) {
                // The detail screen may have changed status or upload flags, so both the list and
                // the pending badge are read again.
                bindList();
                initUpCount();
            }
        } else if (requestCode == WIN_MODEL_REQUEST_QR) {
            //扫码结束
            if (resultCode == RESULT_OK) {
                //这里读取返回值，跳转到详情
                String scanResult = data.getStringExtra("result");
                //解析二维码：以∝作为分隔符
                String[] splitResult = scanResult.split("∝");

                // A valid code has at least four ∝-separated parts. For example, "12∝x∝y∝z" gives
                // four parts, and the first, "12", is passed to scannedNumber, whose result is
                // matched against A.EquipID. With fewer parts, the raw text is shown in a toast.
                if (splitResult.length >= 4) {
                    Long localClientTableID = scannedNumber(splitResult[0], scanResult);
                    // A null ID ends the handling without opening any screen.
                    if (localClientTableID == null) return;
                    // Rows are ordered by ReCheckStatus and then BeginDate, both ascending, so the
                    // plan taken is the one with the lowest status and the earliest start for that
                    // equipment.
                    GetListByQueryE listbyQueryE = new GetListByQueryE(" And A.EquipID=" + localClientTableID, " A.ReCheckStatus asc,A.BeginDate asc");
                    List<MaintainPlanE> localListEnt = BLL.getByQuery(listbyQueryE, rc);
                    if (localListEnt != null && localListEnt.size() > 0) {
                        goDetail(localListEnt.get(0));
                    } else {
                        // With no matching plan, the detail screen opens without an ID.
                        goDetail(null);
                    }
                } else {
                    toastShow("二维码格式不正确:" + scanResult, 0);
                }
            }
        }
    }

    private void initView() {
        mTitleBar = ((HomeTitleBar) findViewById(R.id.search_title_lay));
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("建筑抽查");
        mTitleBar.setRightBtnTextXZ("扫描");
        mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);

        rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
        lsvMaintain = (ListView) findViewById(R.id.lsvMaintain);
        txvCount = (TextView) findViewById(R.id.txvCount);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);

        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);

        rb0 = (RadioButton) findViewById(R.id.rb0);
        rb1 = (RadioButton) findViewById(R.id.rb1);

        rb0.setText("未抽查");
        rb1.setText("已抽查");
    }

    private void initData() {

        Intent tmpIntent = getIntent();
        // An optional title from the caller replaces the one set in initView.
        if (tmpIntent.hasExtra("setCenterTitle")) {
            mTitleBar.setCenterTitle(tmpIntent.getStringExtra("setCenterTitle"));
        }
        DownUpDoing = 0;

        bindList();
        initUpCount();

        GetListByQueryE listByQueryE = new GetListByQueryE(" and A.MonitorUserID=" + LocalStoreSingleton.getInstance().getUserId());
        int localCount = BLL.getCountByQuery(listByQueryE, rc);
        // With no local rows for this user, the server is asked for the recheck ID list so the
        // download badge can show how many rows are waiting.
        if (localCount <= 0)
            runRunnable();
    }

    /**
     * Counts local rows whose IsUpload is 0 or null and returns the count, which the click
     * handlers use as a guard. The badge is made visible here only when the count is above zero
     * and is never hidden here; onUpload_Succ hides it.
     */
    private int initUpCount() {
        ReturnCodeE rc = new ReturnCodeE();
        GetListByQueryE listbyQueryE = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 ");
        UpCount = BLL.getCountByQuery(listbyQueryE, rc);
        if (UpCount > 0) {
            txvUpCount.setText(UpCount + "");
            txvUpCount.setVisibility(View.VISIBLE);
        }
        return UpCount;
    }

    /**
     * The plan ID is added only when a plan is given, and the file kind is always added; the
     * screen replies through DETAIL_CODE.
     */
    private void goDetail(MaintainPlanE localEnt) {
        Intent maintainDetails = new Intent(this, EquipMaintainRecheckDetail.class);
        if (localEnt != null)
            maintainDetails.putExtra("ID", localEnt.ID);
        maintainDetails.putExtra("FileKind", FILE_KIND);
        startActivityForResult(maintainDetails, DETAIL_CODE);
    }

    private void bindList() {
        int rdCheck = 0;
        // Status 0 is used when rb0 is checked; any other state, including no checked button,
        // gives status 1.
        if (rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0) {
            rdCheck = 0;
        } else {
            rdCheck = 1;
        }

        ReturnCodeE rc = new ReturnCodeE();
        GetListByQueryE listByQueryE = new GetListByQueryE();
        listByQueryE.Condition = " and a.ReCheckStatus='" + rdCheck + "' and A.MonitorUserID=" + LocalStoreSingleton.getInstance().getUserId();
        listByQueryE.OrderStr = " A.BeginDate asc,A.ID asc";
        listByQueryE.PageIndex = 0;
        // Asks for page 0 with a page size of 999, so one query loads the list.
        listByQueryE.PageSize = 999;
        List<MaintainPlanE> item = BLL.getByQuery(listByQueryE, rc);
        // A negative code shows an alert and leaves the current adapter in place.
        if (rc.Code < 0) {
            MessageBox.AlertMessage(this, "操作失败。原因：" + rc.Summary);
            return;
        }
        // isEmtpy records which adapter is set; the item click handler and onHttpSuccess both
        // depend on it.
        if (null != item && item.size() > 0) {
            isEmtpy = false;
            BuildMaintainRecheckAdapter mAdapter = new BuildMaintainRecheckAdapter(this, item);
            lsvMaintain.setAdapter(mAdapter);
        } else {
            isEmtpy = true;
            ListEmptyAdapter mAdapter = new ListEmptyAdapter(this);
            lsvMaintain.setAdapter(mAdapter);
        }

        txvCount.setText("共" + item.size() + "条");
    }

    /**
     * 开始下载ID
     */
    private void runRunnable() {
        // Sends the same recheck ID request as Down_GetIDList, with the current user and time, but
        // through the asynchronous task, so the reply arrives in onHttpSuccess.
        showLoadingMessage();
        MaintainPlanE_GetRecheckIDList RecheckIDList = new MaintainPlanE_GetRecheckIDList();
        RecheckIDList.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
        RecheckIDList.ReCheckTime = DataUtils.getNowToFormatLong();
        BaseRequestBean brb = BLLOn.getRecheckIDList(RecheckIDList);
        mHttpTask.doRequest(brb);
    }


    @Override
    public void onHttpSuccess(BaseResponseData data, String functionName) {
        super.onHttpSuccess(data, functionName);
        // Only the Build203020 reply is handled. Its record count goes to the download badge, and
        // only while the local list is empty.
        if (functionName.equals("Build203020")) {
            int allCount = data.Record.size();
            if (txvDownCount != null) {
                if (allCount > 0) {
                    DonwIDs = JSON.parseArray(data.Record.toString(), IDEntity.class);
                    if (isEmtpy) {
                        txvDownCount.setVisibility(View.VISIBLE);
                        txvDownCount.setText(Integer.valueOf(allCount).toString());
                    }
                }
            }
        }
    }

    @Override
    public void onHttpFinish() {
        // Both delayed steps wait 500 ms on the handler before running.
        if (mRefreshLayout != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshComplete();
                }
            }, 500);
        }
        // During a download, the dialog is not closed here; onDown_Succ dismisses it.
        if (DownUpDoing == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                }
            }, 500);
        }
    }

    //region Upload

    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // Collects every row still pending upload, with IsUpload 0 or null, in one page of up to
        // 9999. This is the same condition that initUpCount counts.
        GetListByQueryE listByQueryEPatrol = new GetListByQueryE();
        listByQueryEPatrol.Condition = " and ifnull(a.IsUpload,0)=0 ";
        listByQueryEPatrol.PageIndex = 0;
        listByQueryEPatrol.PageSize = 9999;
        return BLL.getByQuery_Upload(listByQueryEPatrol, rc);
    }

    @Override
    public BaseResponseData Upload_Do(List Upload_Ent) {
        // The request is synchronous, so this call blocks until the server replies.
        BaseRequestBean brb = BLLOn.SaveRecheck(Upload_Ent);
        return mHttpTask.doSyncRequest(brb);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List Upload_Ent, int FILE_KIND, ReturnCodeE rc) {
        String ClientTableIDS = "", FileIDS = "";
        // Builds comma-separated lists of plan IDs and their recheck file IDs. For entities with
        // IDs 5 and 7, ClientTableIDS becomes "5,7", with no leading comma.
        for (Object o : Upload_Ent) {
            MaintainPlanE_SaveRecheck ent = (MaintainPlanE_SaveRecheck) o;
            ClientTableIDS += ((ClientTableIDS.length() > 0) ? "," : "") + ent.ID;
            FileIDS += ((FileIDS.length() > 0) ? "," : "") + ent.ReCheckFileID;
        }

        //删除照片
        mHttpUpload.deleteServerFileByFileID(this, FileIDS);

        B_Photo_Sql BLLPtoSql = new B_Photo_Sql(this);
        // Selects photos not yet uploaded for these plans and this file kind, for example
        // "ClientTableID In(5,7) and FileKind=9101". The FILE_KIND parameter, which shadows the
        // field, is the value used.
        String Condition = " and a.IsUpload=0 and a.ClientTableID In(" + ClientTableIDS + ") and FileKind=" + FILE_KIND;
        return BLLPtoSql.GetByQuery(Condition, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List Upload_Ent) {
        // Marking the sent rows after upload is left to the local store.
        return BLL.Callback_Upload(Upload_Ent);
    }

    @Override
    public void onUpload_Succ(String message) {
        toastShow(message, 500);
        // The pending badge is hidden after a successful upload; initUpCount shows it again when
        // new rows are pending.
        txvUpCount.setVisibility(View.GONE);
        dialogDismiss();
    }

    //endregion

    //region Down

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        MaintainPlanE_GetRecheckIDList RecheckIDList = new MaintainPlanE_GetRecheckIDList();
        RecheckIDList.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
        RecheckIDList.ReCheckTime = DataUtils.getNowToFormatLong();
        BaseRequestBean brb = BLLOn.getRecheckIDList(RecheckIDList);
        BaseResponseData data = mHttpTask.doSyncRequest(brb);
        // On failure, rc gets code -9010 and the network message, and data.Record is still
        // returned.
        if (!data.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = data.NWErrMsg;
        }
        return data.Record;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> IDlist, ReturnCodeE rc) {
        // The server's ID records are parsed and joined into one string, so IDs 3 and 8 give "3,8"
        // for a single by-IDs request.
        List<IDEntity> JobidList = JSON.parseArray(IDlist.toString(), IDEntity.class);
        String JobIDS = "";
        for (IDEntity JobidEntity : JobidList) {
            JobIDS += ((JobIDS.length() > 0) ? "," : "") + JobidEntity.ID;
        }
        BaseRequestBean brb = BLLOn.getByIDs(JobIDS);
        BaseResponseData data = mHttpTask.doSyncRequest(brb);
        // Failure is reported the same way as in Down_GetIDList, with code -9010.
        if (!data.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = data.NWErrMsg;
        }
        return data.Record;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> list) {
        // The downloaded JSON records are mapped onto MaintainPlanE and saved locally in one call.
        List<MaintainPlanE> EntList = JSON.parseArray(list.toString(), MaintainPlanE.class);
        return BLL.Save_Down(EntList);
    }

    @Override
    public void onDown_Succ(String message) {
        // After a download, the unchecked tab is shown first. If it is empty, the other tab is
        // checked and bound, so the user sees rows whenever either status has any.
        rdgIsCheck.check(R.id.rb0);
        bindList();
        //如果列表为空，则切换到另一个选项
        if (isEmtpy) {
            int NowAokerID = rdgIsCheck.getCheckedRadioButtonId();
            if (NowAokerID == R.id.rb0)
                NowAokerID = R.id.rb1;
            else
                NowAokerID = R.id.rb0;
            rdgIsCheck.check(NowAokerID);
            bindList();
        }

        dialogDismiss();
        txvDownCount.setVisibility(View.GONE);
        toastShow(message, 500);
        // Re-enables the download button that was disabled when the download started.
        lnlDown.setEnabled(true);
    }

    @Override
    public void onDown_Err(String message) {
        super.onDown_Err(message);
        // The download button is also re-enabled after a failed download, so the user can retry.
        lnlDown.setEnabled(true);
    }

    //endregion

}
