/*
 * Runs the quality-inspection home screen. It counts the locally stored plans as checked,
 * unchecked, unqualified and not yet rectified, shows a completion rate and a pending-upload
 * badge, and opens the list, report, chart, QR-scan and precinct screens. onCreate gets the plan
 * database and calls setData, which sends a request for the server's plan IDs; the reply with mode
 * "6101" in onHttpSuccess is compared with the local plan count to show how many plans can be
 * downloaded. The Upload_ and Down_ overrides supply the lists, requests and local saves for the
 * inherited upload and download flow that the two sync buttons start.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlanID;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE_Save;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE_Save;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QualityMainActivity extends BaseActivityUpload {
    private TextView complete_tv;
    private TextView checkedNum_tv;
    private TextView unCheckedNum_tv;
    private TextView uncheck_tv;
    private TextView unqualified_tv;
    private TextView undocheck_tv;
    /**
     * Request code for the QR scanner; onActivityResult parses the scanned text under this code.
     */
    private static final int RESULT_QR_CODE_SUCCESS = 1;
    private static final int TITLECODE = 2;
    private static final int WIN_MODEL_REQUEST_CHECK = 3;
    /**
     * File kind passed when an upload is started; Upload_GetFileList filters photos by the kind it
     * receives.
     */
    private final short FILE_KIND = 60;
    private LinearLayout lylt_ss;
    private LinearLayout lnlTopBack_llyt;
    private TextView txvTopTitle_tv;
    private ImageView btnTopMore_iv;
    private B_QualityPlan_Sql qPlanDB;
    /**
     * Default list title, replaced by the "extra_title_" extra and passed as TITLE to the checked
     * and unchecked lists; the header text is set separately in setData.
     */
    private String mTitle = "品质检查";
    private LinearLayout llUnchecked;
    private LinearLayout llChecked;
    private LinearLayout llUncheck;
    private LinearLayout llUnqualified;
    private LinearLayout llUndoCheck;
    private LinearLayout llChart;
    private LinearLayout llTaskReport;
    private TextView upCount_tv;
    private TextView downCount_tv;
    private LinearLayout down_lylt;
    private LinearLayout up_lylt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_quality_main);
        // The database helper must exist before onResume calls bindData and before the server
        // reply arrives in onHttpSuccess.
        qPlanDB = B_QualityPlan_Sql.getInstance(this);
        if (getIntent().hasExtra("extra_title_")) {
            mTitle = getIntent().getStringExtra("extra_title_");
        }
        initView();
        setData();
    }

    private void initView() {
        complete_tv = findViewById(R.id.complete_tv);
        checkedNum_tv = findViewById(R.id.checkedNum_tv);
        unCheckedNum_tv = findViewById(R.id.unCheckedNum_tv);
        uncheck_tv = findViewById(R.id.uncheck_tv);
        unqualified_tv = findViewById(R.id.unqualified_tv);
        undocheck_tv = findViewById(R.id.undocheck_tv);
        txvTopTitle_tv = findViewById(R.id.txvTopTitle);
        upCount_tv = findViewById(R.id.upCount_tv);
        downCount_tv = findViewById(R.id.downCount_tv);
        down_lylt = findViewById(R.id.down_lylt);
        up_lylt = findViewById(R.id.up_lylt);
        llUnchecked = findViewById(R.id.ll_unchecked);
        llChecked = findViewById(R.id.ll_checked);
        lylt_ss = findViewById(R.id.lylt_ss);
        llUncheck = findViewById(R.id.ll_uncheck);
        llUnqualified = findViewById(R.id.ll_unqualified);
        llUndoCheck = findViewById(R.id.ll_undo_check);
        llChart = findViewById(R.id.ll_chart);
        llTaskReport = findViewById(R.id.ll_task_report);
        btnTopMore_iv = findViewById(R.id.btnTopMore);
        lnlTopBack_llyt = findViewById(R.id.lnlTopBack);
    }

    private void setData() {
        // A positive precinct ID means a precinct is selected, so its name becomes the header;
        // tapping the header opens precinct selection.
        if (LocalStoreSingleton.getInstance().getPrecinctID() > 0)
            txvTopTitle_tv.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        else
            txvTopTitle_tv.setText("品质检查");
        btnTopMore_iv.setVisibility(View.VISIBLE);
        btnTopMore_iv.setImageResource(R.drawable.equip_qr_2);
        lylt_ss.setVisibility(View.VISIBLE);
        // App setting 75 equal to 0 hides the task report entry, and setting 89 equal to 1 hides
        // the chart entry.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(75) == 0) {
            llTaskReport.setVisibility(View.GONE);
        }
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(89) == 1) {
            llChart.setVisibility(View.GONE);
        }
        runRunnable();
    }

    /**
     * B_QualityPlanID serves as both the request handler t and the source of the request data;
     * nothing is read back here, and the reply is handled in onHttpSuccess.
     */
    private void runRunnable() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_QualityPlanID bqq = new B_QualityPlanID();
        baseRequestBean.t = bqq;
        baseRequestBean.Data = bqq.getReqData();

        mHttpTask.doRequest(baseRequestBean, false);
    }

    /**
     * Plan-ID records from the latest "6101" reply, compared with the local plan count.
     */
    private List<B_QualityPlanID> qInfo = new ArrayList<B_QualityPlanID>();
    /**
     * Shared return code passed to most database calls; bindData uses its own local one for the
     * upload count.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Used only by Upload_Do to build the save request from the records being uploaded.
     */
    private B_QualityPlanID BQ = new B_QualityPlanID();

    @Override
    protected void onResume() {
        super.onResume();

        // Recounting on every resume makes results saved in the list or item screens show up when
        // the user returns.
        bindData();

        // Listeners are reassigned on each resume, each replacing the previous one.
        llTaskReport.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, QualityTaskReportActivity.class);
            startActivity(intent);
        });
        // 未检查
        llUnchecked.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, QualityActivity.class);
            intent.putExtra("ISCHECK", 0);//0否
            intent.putExtra("TITLE", mTitle);
            intent.putExtra("TYPE", 0);
            startActivity(intent);
        });
        // 已检查
        llChecked.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, QualityActivity.class);
            intent.putExtra("ISCHECK", 1);//1是
            intent.putExtra("TITLE", mTitle);
            intent.putExtra("TYPE", 0);
            startActivity(intent);
        });
        // 未检查
        llUncheck.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, QualityActivity.class);
            intent.putExtra("ISCHECK", 0);//0否
            intent.putExtra("TITLE", mTitle);
            intent.putExtra("TYPE", 0);
            startActivity(intent);
        });
        //不合格项
        llUnqualified.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, QualityActivity.class);
            intent.putExtra("ISCHECK", 2);//2不合格1是  0否
            intent.putExtra("TITLE", "不合格数量(总数)");
            intent.putExtra("TYPE", 10);
            startActivity(intent);
        });
        //未处理
        llUndoCheck.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, QualityActivity.class);
            intent.putExtra("ISCHECK", 2);//2不合格1是  0否
            intent.putExtra("TITLE", "不合格数量(未发起整改)");
            intent.putExtra("TYPE", 11);
            startActivity(intent);
        });
        llChart.setOnClickListener(v -> {
            String matterUrl;
            matterUrl = String.format("Mobile/PropertyManagement/Quality/Report/QualityReportIndex.aspx?NoTopBar=1");

            // The relative page path is turned into a full address by MenuUtils before the web
            // view opens it.
            matterUrl = MenuUtils.GetAccessUrl(matterUrl);
            Intent intent = new Intent(mContext,
                    WebViewActivity.class);
            intent.putExtra("matterUrl", matterUrl);
            intent.putExtra("matterTitle", "品质检查统计");
            startActivity(intent);
        });
        // The scan result comes back under RESULT_QR_CODE_SUCCESS.
        btnTopMore_iv.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MipcaActivityCapture.class);
            startActivityForResult(intent, RESULT_QR_CODE_SUCCESS);
        });
        //快速识别二维码
        lylt_ss.setOnClickListener(v -> {
            Intent openCameraIntent = new Intent(mContext, RecognitionForRFIDActivity.class);
            openCameraIntent.putExtra("type", 3);
            openCameraIntent.putExtra("ISRFID", false);
            startActivityForResult(openCameraIntent, 66);
        });
        lnlTopBack_llyt.setOnClickListener(v -> finish());
        // Down_GetIDList calls deletePlan before new plans are saved, so download is refused while
        // any result is still not uploaded.
        down_lylt.setOnClickListener(v -> {
            GetListByQueryE sqlCondition = new GetListByQueryE();
            sqlCondition.Condition = " and ifnull(a.IsUpload,0)=0 ";
            int count = qPlanDB.GetByQueryCount(sqlCondition, rc);
            if (count > 0) {
                toastShow("你有" + count + "条结果需上传，请上传后再下载！", 0);
            } else {
                // Stays disabled until onDown_Succ or onDown_Err enables it again.
                down_lylt.setEnabled(false);//防止点多次
                mHttpUpload.runRunnableDownload("正在下载", 20);
            }
        });
        up_lylt.setOnClickListener(v -> {
            GetListByQueryE sqlCondition = new GetListByQueryE();
            // This count covers every unuploaded row, while the badge in bindData also filters by
            // user and precinct, so the two numbers can differ.
            sqlCondition.Condition = " and ifnull(a.IsUpload,0)=0 ";
            int count = qPlanDB.GetByQueryCount(sqlCondition, rc);
            if (count <= 0) {
                toastShow("你沒有需要上传的结果！", 0);
            } else {
                mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
            }
        });
        // After a precinct is chosen, the TITLECODE result refreshes the header and asks the
        // server for plan IDs again.
        txvTopTitle_tv.setOnClickListener(v -> {
            Intent mIntent = new Intent();
            mIntent.setClass(this, SettingPrecinctActivity.class);
            startActivityForResult(mIntent, TITLECODE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts either RESULT_OK or a plain 1 from the opened screen.
        if (resultCode == RESULT_OK || resultCode == 1) {
            switch (requestCode) {
                //扫描二维码返回
                case RESULT_QR_CODE_SUCCESS:
                    String result = data.getStringExtra("result");
                    if (TextUtils.isEmpty(result)) {
                        result = "";
                    }
                    // The scanned text must have at least four "∝"-separated fields, start with
                    // "@1" and carry a numeric checkpoint ID second; for example "@1∝25∝a∝b" gives
                    // checkpoint 25.
                    String[] resultArr = result.split("∝");
                    if (resultArr.length <= 3) {
                        this.toastShow("二维码格式不正确:" + result, 0);
                        return;
                    }
                    if (!resultArr[0].equals("@1")) {
                        this.toastShow("二维码格式不正确:" + result, 0);
                        return;
                    }
                    int checkPointID;
                    try {
                        checkPointID = Integer.parseInt(resultArr[1]);
                    } catch (NumberFormatException ex) {
                        this.toastShow("二维码格式不正确:" + result, 0);
                        return;
                    }
                    // A zero or negative checkpoint ID ends here without a message.
                    if (checkPointID <= 0 || resultArr.length < 4) {
                        return;
                    }


                    // 签到后跳转到具体检查内容页面
                    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
                    // Today's date in yyyy-MM-dd form tells the item screen which day's plan to
                    // open for the scanned point.
                    String PlanDate = f.format(new Date());

                    Intent intent = new Intent(this, QualityItems.class);
                    intent.putExtra("PointID", checkPointID);
                    intent.putExtra("PlanDate", PlanDate);

                    startActivityForResult(intent, WIN_MODEL_REQUEST_CHECK);
                    break;
                case TITLECODE:
                    txvTopTitle_tv.setText(LocalStoreSingleton.getInstance().getPrecinctName());
                    runRunnable();
                    break;
                case WIN_MODEL_REQUEST_CHECK:
                    // The loading message is dismissed again at the end of bindData.
                    showLoadingMessage();
                    bindData();
                    break;
            }
        }
        if (requestCode == 66) {
            bindData();
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String mode) {
        super.onHttpSuccess(result, mode);
        // The "6101" reply answers the plan-ID request sent by runRunnable.
        if (mode.equals("6101")) {
            qInfo = result.records;
            int local = 0;
            // 判断上次下载是否在今天
            boolean isOk;
            // isOk is true when no download time is stored yet or the stored time falls on today,
            // meaning the local plans belong to today.
            if (LocalStoreSingleton.getInstance().getStart_NeeddoCheck_Date() != 0) {
                Date date1 = new Date();
                Date date2 = new Date(LocalStoreSingleton.getInstance().getStart_NeeddoCheck_Date());
                isOk = DataUtils.isSameDate(date1, date2);
            } else {
                isOk = true;
            }
            local = qPlanDB.getPlanCount(rc);
            // Same day: only the surplus is offered, e.g. 12 server plans and 9 local show a badge
            // of 3 and a toast about 3 plans.
            if (isOk) {
                if (local < qInfo.size() && qInfo.size() != 0) {
                    downCount_tv.setText(String.valueOf(qInfo.size() - local));
                    downCount_tv.setVisibility(View.VISIBLE);
                } else {
                    downCount_tv.setVisibility(View.GONE);
                }
                int counts = qInfo.size() - local;
                if (counts > 0) {
                    toastShow("你有" + counts + "条检查，请下载！", 0);
                }
            } else {
                // Different day: local plans are from an earlier date, so the full server count is
                // shown, e.g. 12.
                downCount_tv.setText(String.valueOf(qInfo.size()));
                downCount_tv.setVisibility(View.VISIBLE);
                toastShow("你有" + qInfo.size() + "条检查，请下载！", 0);
            }
        }
    }

    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        //从数据库获取需要上传的
        GetListByQueryE syncAll = new GetListByQueryE();
        syncAll.Condition = " and ifnull(a.IsUpload,0)=0 ";
        syncAll.PageIndex = 0;
        syncAll.PageSize = 9999;
        return qPlanDB.getByQuery_Upload(syncAll, rc);

    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        BaseRequestBean bqq = BQ.Save(list);
        return mHttpTask.doSyncRequest(bqq);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List UP, int FileKind, ReturnCodeE rc) {
        //获取待上传记录关联的未上传照片
        String strIDs = "";
        for (QualityPlanE_Save item : (List<QualityPlanE_Save>) UP) {
            for (QualityPlanDetailE_Save Detail : item.PlanDetailList) {
                strIDs += (strIDs.length() > 0 ? "," : "") + Detail.ID;
            }
        }
        B_Photo_Sql PhotoSql = new B_Photo_Sql(this);
        String strCondi = " and a.IsUpload=0 and a.ClientTableID In(" + strIDs + ") and FileKind=" + FileKind;
        return PhotoSql.GetByQuery(strCondi, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List UP) {
        return qPlanDB.Callback_Upload(UP);

    }

    @Override
    public void onUpload_Succ(String mode) {
        toastShow(mode, 500);
        upCount_tv.setVisibility(View.GONE);

        this.dialogDismiss();
    }


    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        final BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_QualityPlanID bq = new B_QualityPlanID();
        baseRequestBean.t = bq;
        baseRequestBean.Data = bq.getReqData();

        BaseResponseData responseData = mHttpTask.doSyncRequest(baseRequestBean);
        if (!responseData.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = responseData.NWErrMsg;
        } else {
            //下载前如果无异常清除已下载的
            qPlanDB.deletePlan();
        }
        return responseData.Record;
    }


    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> idList, ReturnCodeE rc) {
        String strID = "";
        List<IDEntity> iDlist = JSON.parseArray(idList.toString(), IDEntity.class);
        for (IDEntity info : iDlist) {
            strID += (strID.length() > 0 ? "," : "") + info.ID;
        }
        final BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_QualityPlanID bq = new B_QualityPlanID();
        baseRequestBean.t = bq;
        baseRequestBean.Data = bq.getReqData_Down(" and a.ID in(" + strID + ")");
        BaseResponseData responseData = mHttpTask.doSyncRequest(baseRequestBean);
        if (!responseData.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = responseData.NWErrMsg;
        }
        return responseData.Record;
    }


    @Override
    public ReturnCodeE Down_Save(List<JSONObject> list) {
        List plan = JSON.parseArray(list.toString(), com.brirador.wygljava.agent.data.entity.quality.QualityPlanE.class);
        return qPlanDB.Save_DownPlan(plan, rc);
    }

    @Override
    public void onDown_Succ(String mode) {
        LocalStoreSingleton.getInstance().storeNeeddoCheck_Date(Calendar.getInstance().getTime().getTime());

        bindData();
        this.downCount_tv.setVisibility(View.GONE);

        toastShow(mode, 500);


        this.dialogDismiss();

        down_lylt.setEnabled(true);
    }

    @Override
    public void onDown_Err(String mode) {
        super.onDown_Err(mode);
        down_lylt.setEnabled(true);
    }

    /**
     * getPlan takes a checked flag and a type; the counts come from four queries: checked (1,0),
     * unchecked (0,0), unqualified (1,10) and unrectified (1,11).
     */
    private void bindData() {
        List list = qPlanDB.getPlan(rc, 1, 0);
        int size1 = 0;
        if (list != null) {
            checkedNum_tv.setText(list.size() + "");
            size1 = list.size();
        } else {
            checkedNum_tv.setText("0");
        }

        //未检查
        List unCheck = qPlanDB.getPlan(rc, 0, 0);
        int size2 = 0;
        if (unCheck != null) {
            size2 = unCheck.size();
            unCheckedNum_tv.setText(unCheck.size() + "");
            uncheck_tv.setText(unCheck.size() + "");
        } else {
            unCheckedNum_tv.setText("0");
            uncheck_tv.setText("0");
        }
        //不合格项
        List unQualified = qPlanDB.getPlan(rc, 1, 10);
        if (unQualified != null) {
            unqualified_tv.setText(unQualified.size() + "");
        } else {
            unqualified_tv.setText("0");
        }
        List unDo = qPlanDB.getPlan(rc, 1, 11);
        if (unDo != null) {
            undocheck_tv.setText(unDo.size() + "");
        } else {
            undocheck_tv.setText("0");
        }
        //完成率
        if (size1 == 0) {
            complete_tv.setText("00.00%");
        } else {
            double siz = (double) size1 / (size2 + size1);
            java.text.DecimalFormat df = new java.text.DecimalFormat("##0.00");
            complete_tv.setText(df.format(siz * 1.0 * 100) + "%");
        }

        //查询上传数量
        ReturnCodeE rc = new ReturnCodeE();
        GetListByQueryE ds = new GetListByQueryE();
        // The badge counts only unuploaded plans of the current user in the current precinct.
        ds.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.IsUpLoad=0 and PrecinctID = " + LocalStoreSingleton.getInstance().getPrecinctID();
        int countUp = qPlanDB.GetByQueryCount(ds, rc);
        upCount_tv.setText(String.valueOf(countUp));
        if (countUp > 0) {
            upCount_tv.setVisibility(View.VISIBLE);
        } else {
            upCount_tv.setVisibility(View.GONE);
        }
        // Closes any loading dialog, such as the one shown after returning from the item screen.
        dialogDismiss();

    }
}
