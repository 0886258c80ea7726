/*
 * Drives the equipment inspection dashboard: bind reads task and plan summaries for TASKDATE from
 * the local store (bllOff) and fills the count tiles, the upload badge and the completion ring.
 * Taps open list, scan, RFID, statistics and precinct screens, and bind runs again when some of
 * those screens return. Downloads and uploads run through the inherited mHttpUpload helper, which
 * calls back into the Down_* and Upload_* methods of this class. Those methods pass data through
 * shared fields: Down_GetList_Child fills lstItem for Down_Save_Child, and Upload_Do fills
 * lstItemS for Upload_GetFileList and Upload_CallBack.
 */
package com.brirador.wygljava.activity.equip;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Sum;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE_Sum;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.circleProgress.DonutProgress;
import com.xkw.saoma.MipcaActivityCapture;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备巡检主页
 */
public class EquipInspectDesk extends BaseActivityUpload implements
		View.OnClickListener, UploadTask.DownloadImplementsChild {
    LocalStoreSingleton USER;
    /**
     * Assigned only in onCreate, to the moment the screen was created; every query, extra and
     * summary below formats this value, so the screen keeps that day even if it stays open past
     * midnight.
     */
    Date TASKDATE;  //从今天开始
    DatePickerDialog dpg;

    /**
     * Request code for the precinct picker; onActivityResult rebinds on any result other than 0.
     */
    private static final int TITLECODE = 2;
    /**
     * Request code passed by doAfterScanQrCode when it opens the item list or equipment-house list
     * for a scanned code.
     */
    private static int WIN_MODEL_REQUEST_In = 566;
    /**
     * Request code for the QR scanner; only a RESULT_OK reply is parsed by doAfterScanQrCode.
     */
    private static int WIN_MODEL_REQUEST_QR = 565;
    private static int WIN_MODEL_REQUEST_ReCheck = 567;
    /**
     * File kind handed to runRunnableUpload when the upload tile starts an upload.
     */
    private static int FILE_KIND = 11;
    LinearLayout lylt_ss;

    private LinearLayout llRecheckEquipAndStatement;
    private LinearLayout llNeedTakeOrder;

    /**
     * Request code for the pending work-order screen; a RESULT_OK reply triggers bind(true).
     */
    private static final int RESULT_UPDATE_COUNT=10011;//待处理工单

    LinearLayout lnlTopBack, lnlTopTitle, lnlDown, lnlUp, lnlStat, lnlUnCompTask, lnlDoingTask,
            lnlCompTask, lnlUnCompEquip, lnlBugEquip, lnlReCheckEquip;
    FrameLayout fmlScan;
    TextView txvTopTitle, txvDownCount, txvUpCount, txvTaskUnCompCount,
            txvTaskCompCount, txvTaskDoingCount, txvEquipUnCompCount,
            txvEquipBugCount, txvEquipReCheckCount;
    DonutProgress prgBar;

    B_InspectTask_Sql bllOff;
    B_InspectTask bllOn;
    B_Photo_Sql bllFile;

    /**
     * Server responses to the check-item save; cleared and refilled by each Upload_Do, then read
     * by Upload_GetFileList and Upload_CallBack, so those two depend on Upload_Do having run
     * first.
     */
    List<BaseResponseData> lstItemS = new ArrayList<>();

    /**
     * Check items gathered by Down_GetList_Child across plan pages; Down_Save_Child stores them
     * with the plans and then empties the list, and downTask also empties it before each download.
     */
    List<CheckItemInspectE> lstItem = new ArrayList<>();
	/**
	 * Copied from the plan summary on each bind; while above zero, both the top back button and
	 * the system back key ask for confirmation before leaving.
	 */
	public int BugNoReportCount = 0;
    
    /**
     * The three data helpers are created before initView and initData because initData calls
     * bind(true), which reads through bllOff and USER.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_desk);

        USER = LocalStoreSingleton.getInstance();
        TASKDATE = new Date();
        bllOff = new B_InspectTask_Sql(this);
        bllOn = new B_InspectTask();
        bllFile = new B_Photo_Sql(this);

        initView();
        initData();
    }

    /**
     * Finds the views and sets the two optional entries; each is shown only when its app setting
     * equals 1, and any other value hides it.
     */
    private void initView() {
        llNeedTakeOrder=findViewById(R.id.ll_need_take_order);
        //设置是否显示待处理工单
        llNeedTakeOrder.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(73) == 1 ?View.VISIBLE:View.GONE);
        lnlTopTitle = findViewById(R.id.lnlTopTitle);
        lylt_ss = findViewById(R.id.lylt_ss);
        fmlScan = findViewById(R.id.fmlScan);
        lnlTopBack = findViewById(R.id.lnlTopBack);
        txvTopTitle = findViewById(R.id.txvTopTitle);
        txvDownCount = findViewById(R.id.txvDownCount);
        txvUpCount = findViewById(R.id.txvUpCount);

        txvTaskUnCompCount = findViewById(R.id.txvTaskUnCompCount);
        txvTaskCompCount = findViewById(R.id.txvTaskCompCount);
        txvTaskDoingCount = findViewById(R.id.txvTaskDoingCount);

        txvEquipUnCompCount = findViewById(R.id.txvEquipUnCompCount);
        txvEquipBugCount = findViewById(R.id.txvEquipBugCount);
        txvEquipReCheckCount = findViewById(R.id.txvEquipReCheckCount);

        lnlUnCompTask = findViewById(R.id.lnlUnCompTask);
        lnlCompTask = findViewById(R.id.lnlCompTask);
        lnlDoingTask = findViewById(R.id.lnlDoingTask);
        
        lnlUnCompEquip = findViewById(R.id.lnlUnCompEquip);
        lnlBugEquip = findViewById(R.id.lnlBugEquip);
        lnlReCheckEquip = findViewById(R.id.lnlReCheckEquip);

        lnlDown = findViewById(R.id.lnlDown);
        lnlUp = findViewById(R.id.lnlUp);
        lnlStat = findViewById(R.id.lnlStat);

        prgBar = findViewById(R.id.prgBar);

        //复检上报按钮
        llRecheckEquipAndStatement = findViewById(R.id.ll_recheck_equip_and_statement);
        if(LocalStoreSingleton.getInstance().getAppSettingByIndex(67)==1) {
            llRecheckEquipAndStatement.setVisibility(View.VISIBLE);
        } else {
            llRecheckEquipAndStatement.setVisibility(View.GONE);
        }


    }

    /**
     * Rebinds from the local store only (no server request), so counts reflect work done in
     * screens opened from here; onCreate already bound once, so the first display binds twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bind(false);
        // Registers this activity with the upload helper as its child download implementer.
        mHttpUpload.setDownloadImplementsChild(this);
    }

    /**
     * Binds with isHttp true, so an empty local task list for the day triggers a server check;
     * then sets the precinct title and the click handlers.
     */
    private void initData() {
        bind(true);

        txvTopTitle.setText(LocalStoreSingleton.getInstance()
                .getPrecinctName());

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same unreported-bug check as onBackPressed, so leaving through the header
                // behaves like the back key.
                if (BugNoReportCount > 0) {
                    DialogManager.getInstance().showWOConfirmDialog(mContext, "还有巡检有问题设备未提交报修，是否离开当前页面?", "是", "否",
                            (dialog, which) -> {
                                dialogDismiss();
                                finish();
                            });
                } else {
                    finish();
                }
            }
        });

        lnlTopTitle.setOnClickListener(this);
        fmlScan.setOnClickListener(this);
        lnlUnCompTask.setOnClickListener(this);
        lnlDoingTask.setOnClickListener(this);
        lnlCompTask.setOnClickListener(this);
        lnlUnCompEquip.setOnClickListener(this);
        lnlBugEquip.setOnClickListener(this);
        lnlReCheckEquip.setOnClickListener(this);
        lnlStat.setOnClickListener(this);
        lnlUp.setOnClickListener(this);
        lnlDown.setOnClickListener(this);
        lylt_ss.setOnClickListener(this);

        // Started for result so that a RESULT_OK reply refreshes the counts through
        // RESULT_UPDATE_COUNT.
        llNeedTakeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,EquipNeedTakeOnlineActivity.class);
                startActivityForResult(intent, RESULT_UPDATE_COUNT);
            }
        });
    }

    /**
     * Dispatches each tile tap by view ID; tiles with no case here do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        switch(v.getId()){
            case R.id.fmlScan:
                startActivityForResult(new Intent(this, MipcaActivityCapture.class), WIN_MODEL_REQUEST_QR);
                break;

            case R.id.lnlUnCompTask: //任务未执行
            case R.id.lnlDoingTask: //任务执行中
            case R.id.lnlCompTask: //任务完成
                // The three task tiles share one target screen, chosen by a GlobalApplication
                // flag; only the status extra differs.
                if (GlobalApplication.getInstance().isCompanyGuoXin()) {
                    intent = new Intent(mContext, EquipInspectPlanActivity.class);
                } else {
                    intent = new Intent(mContext, EquipInspectTaskListActivity.class);
                }
                // extra_inspect_status is 1 for the in-progress tile, 2 for the completed tile and
                // 0 for the not-started tile.
                if (v.getId() == R.id.lnlDoingTask) {
                    intent.putExtra("extra_inspect_status", 1);
                } else if (v.getId() == R.id.lnlCompTask) {
                    intent.putExtra("extra_inspect_status", 2);
                } else {
                    intent.putExtra("extra_inspect_status", 0);
                }
                intent.putExtra("extra_task_date", new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
                startActivity(intent);
                break;
            case R.id.lnlUnCompEquip: //设备在任务内未巡检
                intent = new Intent(this, EquipInspectEquipList.class);
                // Both statuses are put as short, so the receiving screen must read them with
                // getShortExtra; a getIntExtra call would not find them and would return its
                // default.
                intent.putExtra("PlanStatus", (short) 0);  // 默认设备列表不筛选巡检状态
                intent.putExtra("InspectStatus", (short) 0);  // 在任务内未巡检
                intent.putExtra("TASKDATE",
                        new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
                startActivity(intent);
                break;
            case R.id.lnlBugEquip: //设备有问题未执行
                intent = new Intent(this, EquipInspectEquipListBug.class);
                intent.putExtra("InspectStatus", (short) 0);

                intent.putExtra("TASKDATE",
                        new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
                startActivity(intent);
                break;
            // The recheck list gets ReCheckStatus 1 as a short, plus the same yyyy-MM-dd date as
            // the other lists.
            case R.id.lnlReCheckEquip: //设备需要复检未执行
                intent = new Intent(this, EquipInspectEquipListRecheck.class);
                intent.putExtra("ReCheckStatus", (short) 1); 
                intent.putExtra("TASKDATE",
                        new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
                startActivity(intent);
                break;
            // Download of tasks and plans; downTask may refuse it first.
            case R.id.lnlDown:
                downTask();
                break;
            case R.id.lnlStat:
                startActivity(MenuUtils.GetWebviewIntent(this, MenuUtils.GetOAMenuUrl(30)));// 统计分析
                break;
            case R.id.lnlTopTitle:
                intent = new Intent(this, SettingPrecinctActivity.class);
                // The flag extra marks that the precinct picker was opened from this screen; a
                // non-zero result reloads the title and rebinds.
                intent.putExtra("extra_equip_inspect_desk", true);
                startActivityForResult(intent, TITLECODE);
                break;
            case R.id.lylt_ss:
                intent = new Intent(EquipInspectDesk.this,
                        RecognitionForRFIDActivity.class);
                // RFID recognition opened with type 2 and ISRFID false under request code 66;
                // onActivityResult rebinds for code 66 whatever the result code.
                intent.putExtra("type",2);
                intent.putExtra("ISRFID", false);
                startActivityForResult(intent, 66);
                break;
            case R.id.lnlUp:
                // Upload starts only when the local store counts pending results; otherwise only a
                // toast is shown.
                if (bllOff.plan_GetUpCount(new ReturnCodeE()) > 0) {
                    mHttpUpload.runRunnableUpload("正在上传巡检结果", 1, FILE_KIND);
                } else {
                    toastShow("您没有需要上传的巡检项目", 0);
                }
                break;
        }
    }

    private String getTaskDate() {
        String strDate = "";
        if (DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd")
                .equals(DataUtils.getNowToFormatShort())) {
            strDate = "今天";
        } else {
            strDate = new SimpleDateFormat("MM月dd日").format(TASKDATE);
        }
        return strDate;
    }

    // 更新任务(+设备计划)
    private void downTask() {
        ReturnCodeE rt = new ReturnCodeE();
        int iUp = bllOff.plan_GetUpCount(rt);
        if (iUp > 0) {
            toastShow("你有" + iUp + "条巡检结果需上传，请先上传再下载！", 500);
            txvUpCount.setVisibility(View.VISIBLE);
            txvUpCount.setText(iUp+"");
            return;
        }

        // Clears stored tasks for this date and user first; a Code of zero or below shows the
        // error and returns before any download starts.
        rt = bllOff.task_DeleteAll(TASKDATE, USER.getUserId());
        if (rt.Code <= 0) {
            showOpErr(rt);
            return;
        }

        // The download tile stays disabled until onDown_Succ or onDown_Err turns it back on, which
        // blocks a second download from starting meanwhile.
        lnlDown.setEnabled(false);
        lstItem.clear();
        mHttpUpload.runRunnableDownload("下载任务", 1);
    }

    /**
     * Handles the asynchronous task-ID reply started by bind(true); it compares the server record
     * count with the local plan count over the day set from getLastCurrentNextDay.
     */
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String tag) {
        super.onHttpSuccess(responseData, tag);

        if (tag.equals("203101")) {
            int iServCount = responseData.Record.size();
            String queryStr = " and Date(a.TaskDate) IN ("
                    + B_InspectTask_Sql
                    .getLastCurrentNextDay(DataUtils
                            .getDateStrFormat(TASKDATE,
                                    "yyyy-MM-dd")) + ")";
            ReturnCodeE rt = new ReturnCodeE();
            int iLocaCount = bllOff.plan_GetTotalCount(queryStr, rt);
            // The badge and the download prompt appear only when the server has more records, e.g.
            // 5 against 3 shows 5; an equal or smaller count, e.g. 3 against 3, hides the badge
            // and shows the no-tasks toast.
            if (txvDownCount != null && iServCount > iLocaCount) {
                txvDownCount.setText(iServCount + "");
                txvDownCount.setVisibility(View.VISIBLE);
                toastShow("你有" + iServCount + "条巡检任务，请下载巡检任务！", 0);
            } else {
                txvDownCount.setVisibility(View.GONE);
                toastShow("你没有巡检任务！", 0);
            }
        }
    }

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rt) {
        BaseRequestBean requestBean = bllOn.task_GetIDList(USER.getUserId(),
                DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd HH:mm:ss"));

        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);
        if (!responseData.isSuccess()) {
            rt.Code = -9010;
            rt.Summary = responseData.NWErrMsg;
        }

        return responseData.Record;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> list, ReturnCodeE rt) {
        List<IDEntity> ids;
        try {
            ids = JSON.parseArray(list.toString(), IDEntity.class);
        } catch (Exception e) {
            ids = new ArrayList<>();
        }

        // The separator is added only once something is already in the string, e.g. IDs 4 and 7
        // give "4,7" with no leading comma.
        String strIsIds = "";
        for (IDEntity idEntity : ids) {
            strIsIds = strIsIds
                    + (strIsIds.length() > 0 ? "," : "")
                    + idEntity.ID;
        }

        // 获得具体任务
        GetListByQueryE context = new GetListByQueryE(" and a.ID in("
                + strIsIds
                + ") and a.PrecinctID="
                + LocalStoreSingleton.getInstance().getPrecinctID());
        // Request flag set on this task query only; the plan and item queries below do not set it.
        context.UpdateIsSend = 1;
        BaseRequestBean requestBean = bllOn.task_GetByQuery(context);
        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);
        if (!responseData.isSuccess()) {
            rt.Code = -9010;
            rt.Summary = responseData.NWErrMsg;
        }

        return responseData.Record;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> list) {
        // Unlike the other parsers in this class, this one has no try, so a parse exception
        // reaches the caller of Down_Save.
        List<InspectTaskE> lstTask = JSON.parseArray(list.toString(),
                InspectTaskE.class);
        return bllOff.task_Save(lstTask);
    }

    @Override
    public void onDown_Succ(String Summary) {
        bind(false);
        toastShow(Summary, 500);
        dialogDismiss();
        lnlDown.setEnabled(true);
    }
    
    @Override
    public void onDown_Err(String Summary) {
    	super.onDown_Err(Summary);
    	lnlDown.setEnabled(true);
    }

    @Override
    public List<JSONObject> Down_GetList_Child(List<JSONObject> list, ReturnCodeE rt) {
        List<IDEntity> ids;
        try {
            ids = JSON.parseArray(list.toString(), IDEntity.class);
        } catch (Exception e) {
            ids = new ArrayList<>();
        }
        String strIds = "";
        for (IDEntity idEntity : ids) {
            strIds = strIds
                    + (strIds.length() > 0 ? "," : "")
                    + idEntity.ID;
        }

        // 获得计划
        BaseRequestBean requestBean = bllOn.plan_GetByQuery(new GetListByQueryE(" and a.TaskID in("
                + strIds
                + ")"));
        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);
        if (!responseData.isSuccess()) {
            rt.Code = -9010;
            rt.Summary = responseData.NWErrMsg;
            return responseData.Record;
        }

        //获得计划项目
        BaseRequestBean requestBean2 = bllOn.item_GetByQuery(new GetListByQueryE(" and a.TaskID in("
                + strIds
                + ")"));
        BaseResponseData responseData2 = mHttpTask.doSyncRequest(requestBean2);
        if (!responseData2.isSuccess()) {
            rt.Code = -9010;
            rt.Summary = responseData2.NWErrMsg;
            return responseData.Record;
        }

        List<CheckItemInspectE> lstChecks;
        try {
            lstChecks = JSON.parseArray(responseData2.Record.toString(),
                    CheckItemInspectE.class);
        } catch (Exception e) {
            lstChecks = new ArrayList<>();
        }
        // Items are appended rather than replaced, so several pages accumulate until
        // Down_Save_Child saves and clears them.
        lstItem.addAll(lstChecks);

        return responseData.Record;
    }

    @Override
    public ReturnCodeE Down_Save_Child(List<JSONObject> list) {
        List<InspectPlanE> lstPlans;
        try {
            lstPlans = JSON.parseArray(list.toString(),
                    InspectPlanE.class);
        } catch (Exception e) {
            lstPlans = new ArrayList<>();
        }

        ReturnCodeE rt = bllOff.plan_Save(lstPlans, lstItem);
        lstItem.clear();

        return rt;
    }

    @Override
    public void onDown_Progress_Child(String tip, int pageIndex,
                                      int pageSize_Task, int count_Task, int pageIndex_Plan,
                                      int PageSize_Plan, int count_Plan) {
        if (count_Task <= 0) {
            return;
        }
        int Decimal = 0;
        // Done rows are capped at the total and truncated by integer division, e.g. page 2 of size
        // 20 with 50 tasks gives 40*100/50 = 80, page 3 gives 60 capped to 50 = 100, and 20 of 30
        // gives 66.
        Decimal = ((pageIndex * pageSize_Task) > count_Task ? count_Task
                : (pageIndex * pageSize_Task)) * 100 / count_Task;
        String strProgress1 = tip + "，共" + count_Task + "条，已完成"
                + Decimal + "%" + "\n下载计划，已完成"
                + (count_Plan <= 0 ? 0 : (pageIndex_Plan* PageSize_Plan > count_Plan ? count_Plan
                : (pageIndex_Plan * PageSize_Plan)) * 100
                / count_Plan) + "%";
        showLoadingMessage(strProgress1, false, false);
    }

    // 绑定界面
    private void bind(boolean isHttp) {
        ReturnCodeE rt = new ReturnCodeE();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        InspectTaskE_Sum taskSum = bllOff.task_GetSumInfo(
                sdf.format(TASKDATE), USER.getUserId(), rt);
        // A read error only shows a toast; binding goes on, and a null summary becomes an empty
        // summary object so the view updates still run.
        if (rt.Code <= 0) {
            toastShow("任务数据读取失败！原因：" + rt.Summary, 500);
        }
        if (taskSum == null) {
            taskSum = new InspectTaskE_Sum();
        }
        txvTaskUnCompCount.setText(taskSum.UnCompCount + "");
        txvTaskCompCount.setText(taskSum.CompCount + "");
        txvTaskDoingCount.setText(taskSum.DoingCount + "");
        if (taskSum.TotalCount > 0) {
            txvDownCount.setVisibility(View.GONE);
        } else {
            if (isHttp) {
                BaseRequestBean req_task = bllOn.task_GetIDList(USER.getUserId(),
                        DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd HH:mm:ss"));
                mHttpTask.doRequest(req_task);
            }
        }

        InspectPlanE_Sum planSum = bllOff.plan_GetSumInfo(sdf.format(TASKDATE), USER.getUserId(), rt);
        if (rt.Code <= 0) {
            toastShow("任务数据读取失败！原因：" + rt.Summary, 500);
        }
        if (planSum == null) {
            planSum = new InspectPlanE_Sum();
        }

        txvEquipUnCompCount.setText(planSum.UnCompCount + "");
        txvEquipReCheckCount.setText(planSum.ReCheckCount + "");
        txvEquipBugCount.setText(planSum.BugCount + "");
        // Also decides whether back navigation asks for confirmation.
        BugNoReportCount = planSum.BugNoReportCount;

        // 绑定进度条
        prgBar.setMax(100);
        int iProgress = 0;
        // A zero total gives 0 and avoids dividing by zero; otherwise the percentage rounds half
        // up, e.g. 2 of 3 gives 66.67 and shows 67, and 1 of 8 gives 12.5 and shows 13.
        if (planSum.TotalCount == 0) {
            iProgress = 0;
        } else {
            iProgress = new BigDecimal(
                    planSum.CompCount * 100f / planSum.TotalCount).setScale(0, BigDecimal.ROUND_HALF_UP)
                    .intValue();
        }

        prgBar.setProgress(iProgress);
        prgBar.setText(iProgress + "%");

        int iUp = bllOff.plan_GetUpCount(rt);
        if (iUp > 0) {
            txvUpCount.setVisibility(View.VISIBLE);
            // The badge never shows more than two digits: any count above 99 shows as 99.
            txvUpCount.setText(iUp>99?"99":iUp+"");
        } else {
            txvUpCount.setVisibility(View.GONE);
        }
    }

    @Override
    public List Upload_GetList(ReturnCodeE rt) {
        GetListByQueryE context = new GetListByQueryE();
        context.Condition = " and a.IsUpLoad=0 and b.TaskUserID="
                + LocalStoreSingleton.getInstance().getUserId();
        return bllOff
                .EquipInspect_Upload(context);
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        lstItemS.clear();
        List<CheckItemInspectE_Save> lstChecks = new ArrayList<>();
        for (Object obj : list) {
            InspectPlanE_Save item = (InspectPlanE_Save) obj;
            for (CheckItemInspectE_Save checkObj : item.lstCheck_Save) {
                lstChecks.add(checkObj);
            }
        }
        BaseRequestBean requestBeanItem = bllOn.item_Save(lstChecks);
        // After the clear above, lstItemS holds exactly this one item response; the plan response
        // is returned to the helper instead.
        lstItemS.add(mHttpTask.doSyncRequest(requestBeanItem));

        BaseRequestBean requestBean = bllOn.plan_Save(list);
        return mHttpTask.doSyncRequest(requestBean);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List list, int DataPumpUpFileKind, ReturnCodeE rt) {
        int isLocadUp = 1;//是否全部上传成功
        String strUpCheckIds = "";
        for (BaseResponseData responseData : lstItemS) {
            List<JSONObject> lstRes = responseData.Record;
            if (!responseData.NWRespCode.equals("000") && !responseData.NWRespCode.equals("0000") && !responseData.NWRespCode.equals("00000")) {
                isLocadUp = 0;
            }
            if (lstRes != null && lstRes.size() > 0) {
                for (int i = 0; i < lstRes.size(); i++) {
                    JSONObject newroot = lstRes.get(i);
                    String clientId = newroot.getInteger("ClientID") + "";
                    // Each ID gets a leading comma, which the substring below removes, e.g. IDs 12
                    // and 15 build ",12,15" and then "12,15".
                    strUpCheckIds = strUpCheckIds + "," + clientId;
                }
            }
        }
        List<PhotoE> lstPhotos = new ArrayList<>();
        if (strUpCheckIds.length() > 1) {
            strUpCheckIds = strUpCheckIds.substring(1,
                    strUpCheckIds.length());
            //查询需要上传的图片
            String queryStr1 = " and ClientTableID in(" + strUpCheckIds + ") and FileKind in(10,11) and IsUpload=0 ";

            lstPhotos = bllFile.GetByQuery(queryStr1, rt);
        } else if (isLocadUp == 0) {
            rt.Code = -1;
            rt.Summary = "上传失败，请检查网络！";
        }
        return lstPhotos;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List list) {
        return bllOff.UploadCallback(list, lstItemS);
    }

    @Override
    public void onUpload_Succ(String Summary) {
        toastShow(Summary, 500);
        bind(false);
        dialogDismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WIN_MODEL_REQUEST_QR
                && resultCode == RESULT_OK) {
            doAfterScanQrCode(this, data, bllOff, TASKDATE);
        }
        if (requestCode == TITLECODE && resultCode != 0) {
            txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
            bind(true);
        }
        if (requestCode == 66) {
            bind(true); //RFID 巡检刷新任务列表
        }

        if(requestCode==RESULT_UPDATE_COUNT&&resultCode==RESULT_OK){
            bind(true);
        }
    }

    /**
     * Static so other activities can reuse it; results of the screens it opens return to the given
     * activity, not necessarily to this one.
     */
    public static void doAfterScanQrCode(Activity activity, Intent data, B_InspectTask_Sql bllOff, Date TASKDATE) {
        String scanResult = data.getStringExtra("result");
        if (TextUtils.isEmpty(scanResult)) {
            scanResult = "";
        }
        String[] lstStr = scanResult.split("\u221d");
        if (lstStr.length < 4) {
            Toast.makeText(activity, "二维码格式不正确:" + scanResult, Toast.LENGTH_SHORT).show();
            return;
        }
        long EquipAddressID;
        try {
            // The first field must parse as a long equipment address ID; when there are exactly
            // five fields the fifth must parse to 2, and any parse failure shows the same format
            // error.
            EquipAddressID = Long.valueOf(lstStr[0]);
            if (lstStr.length == 5) {
                int isFir = Integer.valueOf(lstStr[4]);
                if (isFir != 2) {
                    Toast.makeText(activity, "二维码格式不正确:" + scanResult, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, "二维码格式不正确:" + scanResult, Toast.LENGTH_SHORT).show();
            return;
        }
        //先判断任务或计划是否下载
        String today = DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd");
        GetListByQueryE context = new GetListByQueryE();
        // Counts the current user's stored plans whose ParentID is the scanned ID, over the day
        // set from getLastCurrentNextDay for TASKDATE.
        context.Condition = " and Date(b.TaskDate) IN ("
                + B_InspectTask_Sql
                .getLastCurrentNextDay(today)
                + ") and b.TaskUserID="
                + LocalStoreSingleton.getInstance().getUserId()
                + " and a.ParentID="
                + EquipAddressID;
        ReturnCodeE rt = new ReturnCodeE();
        int ss = bllOff.plan_GetCountByQuery(context, rt);
        Intent intent = new Intent();
        // With this setting at 1, child plans (ss above 0) win and open the equipment-house list;
        // only when none exist is a direct plan for the ID looked up to open its item list.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndexWithServerIndex(95) == 1) {
            InspectPlanE plan = bllOff.plan_GetByEquipID(EquipAddressID, new ReturnCodeE());
            if (ss > 0) {
                intent.setClass(activity, EquipInspectEquipHouseList.class);
                intent.putExtra("EquipHouseID", EquipAddressID);
                intent.putExtra("TASKDATE", today);
                activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
            } else {
                if (plan == null) {
                    Toast.makeText(activity, "你尚未下载巡检任务或此设备暂不需巡检！", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(activity, EquipInspectItemList.class);
                    intent.putExtra("EquipID", EquipAddressID);
                    intent.putExtra("EquipCode", plan.EquipCode);
                    intent.putExtra("EquipName", plan.EquipName);
                    intent.putExtra("TASKDATE", today);
                    intent.putExtra("OperationType", plan.OperationType);
                    activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
                }
            }
        } else {
            // Otherwise a direct plan wins: when one exists its item list opens even if ss is
            // above 0; the house list opens only when no direct plan exists but child plans do.
            InspectPlanE plan = bllOff.plan_GetByEquipID(EquipAddressID, new ReturnCodeE());
            if (plan == null) {
                if (ss > 0) {
                    intent.setClass(activity, EquipInspectEquipHouseList.class);
                    intent.putExtra("EquipHouseID", EquipAddressID);
                    intent.putExtra("TASKDATE", today);
                    activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
                } else {
                    Toast.makeText(activity, "你尚未下载巡检任务或此设备暂不需巡检！", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            intent.setClass(activity, EquipInspectItemList.class);
            intent.putExtra("EquipID", EquipAddressID);
            intent.putExtra("EquipCode", plan.EquipCode);
            intent.putExtra("EquipName", plan.EquipName);
            intent.putExtra("TASKDATE", today);
            intent.putExtra("OperationType", plan.OperationType);
            activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
        }
    }

    @Override
    public void onBackPressed() {
        if (BugNoReportCount > 0) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, "还有巡检有问题设备未提交报修，是否离开当前页面?", "是", "否",
                    (dialog, which) -> {
                        dialogDismiss();
                        super.onBackPressed();
                        this.finish();
                    });
        } else {
            super.onBackPressed();
            this.finish();
        }
    }
}
