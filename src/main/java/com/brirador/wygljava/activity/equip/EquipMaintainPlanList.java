/*
 * Keeps a local SQL copy of the user's maintenance tasks and lists them by status, with upload,
 * download and scan-to-open-detail actions. BLL reads and writes the local store, and BLLOn builds
 * the network request beans. On start, runRunnable asks the server for the IDs of pending plans so
 * that a download badge can be shown. The inherited upload helper drives two three-step sequences:
 * Upload_GetList, Upload_Do, Upload_CallBack to upload, and Down_GetIDList, Down_GetList,
 * Down_Save to download. A download first deletes every local plan, so it is refused while any
 * record still waits to be uploaded. DownUpDoing stops onHttpFinish from closing the loading
 * dialog while a download runs; onDown_Succ closes the dialog itself.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.adapter.ListEmptyAdapter;
import com.brirador.wygljava.adapter.ListEquipMaintainAdapter;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.MessageBox;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.List;

/*
* 功能描述：设备维保任务
* */
public class EquipMaintainPlanList extends BaseActivityUpload
{
    private static final String TAG = "EquipMaintainPlanList";
    RadioGroup rdgIsCheck;
    ListView lsvMaintain;
    TextView txvCount;
    B_MaintainPlan_Sql BLL;
    B_MaintainPlan BLLOn;
    MaintainPlanE Ent;
    /**
     * This shared result object is reused by the download click and the QR lookup, while
     * initUpCount and bindList each create their own.
     */
    ReturnCodeE rc = new ReturnCodeE();
    TextView txvUpCount, txvDownCount;
    LinearLayout lnlUp, lnlDown;
    /**
     * Holds 0 when idle and is set to 1 when a download starts. While it is nonzero, onHttpFinish
     * does not dismiss the loading dialog.
     */
    int DownUpDoing = 0;
    /**
     * Filled from the ID-list response in onHttpSuccess.
     */
    List<IDEntity> DonwIDs;
    int UpCount = 0;

    /**
     * Passed unchanged to runRunnableUpload to tag the upload kind.
     */
    private short FILE_KIND = 90;
    /**
     * True while the placeholder adapter is shown. It makes row clicks do nothing and allows the
     * download-count badge to appear.
     */
    boolean isEmtpy = true;
    /**
     * When the app setting at index 3 equals 1, list taps open the detail screen with checking
     * off, so checking is only possible by arriving from a scan.
     */
    private boolean isNeedQrCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_maintain_plan_list);
        BLL = new B_MaintainPlan_Sql(this);
        Ent = new MaintainPlanE();
        BLLOn = new B_MaintainPlan();
        initView();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //点击扫码
        mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ()
        {
            @Override
            public void onAction()
            {
                Intent intent = new Intent(EquipMaintainPlanList.this, MipcaActivityCapture.class);
                startActivityForResult(intent, WIN_MODEL_REQUEST_QR);
            }
        });

        //点击上传
        lnlUp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Counting also refreshes the pending-upload badge, and the upload starts only
                // when at least one record is pending.
                if (initUpCount() > 0)
                {
                    mHttpUpload.runRunnableUpload("正在上传维保", 1, FILE_KIND);
                }
                else
                {
                    toastShow("你没有需要上传的维保！", 2000);
                }
            }
        });
        //点击下载
        lnlDown.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int count = initUpCount();
                // Pending uploads block the download because deleteAll below would discard them.
                // For example, with 3 pending the user is told to upload those 3 first.
                if (initUpCount() > 0)
                {
                    toastShow("你有" + count + "条维保需上传，请上传后再下载！", 2000);
                    return;
                }
                // Any code of zero or below from the local delete is treated as a failure, and the
                // download stops.
                rc = BLL.deleteAll();
                if (rc.Code <= 0)
                {
                    showOpErr(rc);
                    return;
                }
                // Setting the flag and disabling the button stops a second download from starting.
                // onDown_Succ and onDown_Err enable the button again.
                DownUpDoing = 1;
                lnlDown.setEnabled(false);
                mHttpUpload.runRunnableDownload("正在下载维保", 20);
            }
        });
        //切换状态后重新绑定列表
        rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                bindList();
            }
        });
        //点击明细
        lsvMaintain.setOnItemClickListener((parent, view, position, id) ->
        {
            // Taps are ignored while the placeholder adapter is shown, so an empty list never
            // opens the detail screen.
            if(isEmtpy)return;
            goDetail((MaintainPlanE)lsvMaintain.getAdapter().getItem(position), !isNeedQrCode);
        });
        mTitleBar.ivScan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, RecognitionForRFIDActivity.class);
                // Request code 66 is answered by rebinding the list on any result, whether or not
                // a record was scanned.
                intent.putExtra("type", 4);
                intent.putExtra("ISRFID", false);
                startActivityForResult(intent, 66);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 66: //来自于扫描跳转
                bindList();
                break;
            case DETAIL_CODE: //从详情页返回
                // -1 is Activity.RESULT_OK; the list and the pending count are refreshed only when
                // the detail screen reports a change.
                if (resultCode == -1)
                {
                    bindList();//重新绑定列表
                    initUpCount();//重新获取待上传数量
                }
                break;
            case WIN_MODEL_REQUEST_QR: //二维码扫描返回
                if (resultCode == -1)
                {
                    String qrCode = data.getStringExtra("result");
                    // A valid code needs at least four parts separated by "∝". Only the first part
                    // is used, and when scannedNumber returns null this case ends without opening
                    // anything.
                    String[] arrStr = qrCode.split("∝");
                    if (arrStr.length >= 4)
                    {
                        Long planID = scannedNumber(arrStr[0], qrCode);
                        if (planID == null) break;

                        //按设备查询维保，判断是否存在
                        GetListByQueryE queryEnt = new GetListByQueryE(" And A.EquipID=" + planID, " A.Status asc,A.BeginDate asc");
                        List<MaintainPlanE> planList = BLL.getByQuery(queryEnt, rc);
                        if(planList != null && planList.size() > 0){
                            MaintainPlanE plan = planList.get(0);
                            goDetail(plan, true);
                        }
                        else{
                            // With no local match, the detail screen opens without an ID, still
                            // allowing checking unless the second tab is selected.
                            goDetail(null, true);
                        }

                    }
                    else{
                        toastShow("二维码格式不正确:"+qrCode, 0);
                    }
                }
                break;
        }
    }

    private void initView()
    {
        mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("设备维保");
        mTitleBar.setRightBtnTextXZ("扫描");
        mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
        mTitleBar.setRightBtnVisibleSS(View.VISIBLE);
        mTitleBar.setRightBtnBackgroundSSVisible(View.GONE);
        mTitleBar.setIvScanVisible(View.VISIBLE);
        rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
        lsvMaintain = (ListView) findViewById(R.id.lsvMaintain);
        txvCount = (TextView) findViewById(R.id.txvCount);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);

        mTitleBar.setTitlePageHistoryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EquipMaintainPlanHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData()
    {
        Intent intent = getIntent();
        if (intent.hasExtra("setCenterTitle"))
        {
            mTitleBar.setCenterTitle(intent.getStringExtra("setCenterTitle"));
        }
        // Read again on each initData call; any value other than 1 leaves list taps able to check.
        isNeedQrCode = LocalStoreSingleton.getInstance().getAppSettingByIndex(3) == 1;
        DownUpDoing = 0;
        bindList();
        initUpCount();
        // Starts the ID-list request; its reply is handled in onHttpSuccess under flag "203010"
        // and only sets the download badge.
        runRunnable();
    }

    private int initUpCount()
    {
        ReturnCodeE rc = new ReturnCodeE();
        // Counts as pending every row whose IsUpload is null or 0. The badge is made visible only
        // when that count is above zero.
        GetListByQueryE query = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 ");
        UpCount = BLL.getCountByQuery(query, rc);
        if (UpCount > 0)
        {
            txvUpCount.setText(UpCount + "");
            txvUpCount.setVisibility(View.VISIBLE);
        }
        return UpCount;
    }

    /**
     * DETAIL_CODE and WIN_MODEL_REQUEST_QR are matched in onActivityResult to choose how each
     * returning screen is handled.
     */
    static final int DETAIL_CODE = 100, WIN_MODEL_REQUEST_QR = 9010;
    private void goDetail(MaintainPlanE item, boolean isOnCheck)
    {
        Intent intent = new Intent(mContext, EquipMaintainPlanDetail.class);
        if (item != null)
        {
            // Unlike the history screen, only the ID is sent here, and no ID at all when item is
            // null.
            intent.putExtra("ID", item.ID);//只传ID
        }
        // With the rb1 tab selected, checking is always off, whatever isOnCheck says.
        intent.putExtra("IsCanCheck", rdgIsCheck.getCheckedRadioButtonId() == R.id.rb1 ? false : isOnCheck);
        startActivityForResult(intent, DETAIL_CODE);
    }

    private void bindList()
    {
        // The rb0 tab lists Status 1 and any other tab lists Status 2.
        int status = rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0 ? 1 : 2;
        ReturnCodeE rc = new ReturnCodeE();
        GetListByQueryE query = new GetListByQueryE();
        query.Condition = " and a.Status='" + status + "' and A.ChargeUserID="+LocalStoreSingleton.getInstance().getUserId();
        query.OrderStr = " A.BeginDate asc,A.ID asc";
        query.PageIndex = 0;
        // Page 0 with a size of 999 loads up to 999 rows in a single page.
        query.PageSize = 999;
        List<MaintainPlanE> list;
        list = BLL.getByQuery(query, rc);
        // A negative code shows an alert and returns early, leaving the previous adapter and count
        // text unchanged.
        if (rc.Code < 0)
        {
            MessageBox.AlertMessage(this, "操作失败。原因：" + rc.Summary);
            return;
        }
        if (list != null && list.size() > 0)
        {
            isEmtpy = false;
            // A new adapter is built on every bind, so the list always reflects the local store as
            // it is now.
            lsvMaintain.setAdapter(new ListEquipMaintainAdapter(this, list));
        }
        else
        {
            isEmtpy = true;
            lsvMaintain.setAdapter(new ListEmptyAdapter(this));
        }
        txvCount.setText("共" + list.size() + "条");
    }

    private void runRunnable()
    {
        showLoadingMessage();
        MaintainPlanE_GetIDList list = new MaintainPlanE_GetIDList();
        list.ChargeUserID = LocalStoreSingleton.getInstance().getUserId();
        // The current time is sent as BeginDate along with the user id; Down_GetIDList builds the
        // same request.
        list.BeginDate = DataUtils.getNowToFormatLong();
        BaseRequestBean bean = BLLOn.getIDList(list);
        mHttpTask.doRequest(bean);

    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String flag)
    {
        super.onHttpSuccess(result, flag);
        if (flag.equals("203010"))
        {
            // The badge shows the number of records returned, and only while the local list is
            // empty. DonwIDs keeps the parsed IDs.
            int count = result.Record.size();

            if (txvDownCount != null && count > 0)
            {
                DonwIDs = JSON.parseArray(result.Record.toString(), IDEntity.class);
                if (isEmtpy)
                {
                    txvDownCount.setVisibility(View.VISIBLE);
                    txvDownCount.setText(Integer.valueOf(count).toString());
                }
            }
        }
    }

    @Override
    public void onHttpFinish()
    {
        // Both dismissals wait 500 ms on mHandler, so a refresh spinner or dialog stays briefly
        // after a fast reply.
        if (mRefreshLayout != null)
        {
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mRefreshLayout.onRefreshComplete();
                }
            }, 500);
        }
        // During a download (DownUpDoing 1), the dialog is left open for onDown_Succ to dismiss.
        if (DownUpDoing == 0)
        {
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    dialogDismiss();
                }
            }, 500);
        }
    }

    // 第一步：上传第一步，获取待上传数据，调用这个方法
    @Override
    public List Upload_GetList(ReturnCodeE rc)
    {
        // Gathers every unuploaded plan and fills each one's ItemList, ordered by ItemOrderID, and
        // its MaterialList. The same rc is passed to all three queries.
        GetListByQueryE mquery = new GetListByQueryE();
        mquery.Condition = " and ifnull(a.IsUpload,0)=0 ";
        mquery.PageIndex = 0;
        mquery.PageSize = 9999;
        List<MaintainPlanE_Save> list;
        list = BLL.getByQuery_Upload(mquery, rc);

        //填充明细
        for(MaintainPlanE_Save ent : list){
            GetListByQueryE queryItem = new GetListByQueryE();
            queryItem.Condition = " and MaintainPlanID="+ent.ID;
            queryItem.PageIndex = 0;
            queryItem.PageSize = 9999;
            queryItem.OrderStr = " a.ItemOrderID asc";
            List<MaintainPlanItemE> listSub = BLL.getByQuery_Item(queryItem, rc);
            for(MaintainPlanItemE entSub : listSub){
                ent.ItemList.add(entSub);
            }

            GetListByQueryE queryMaterial = new GetListByQueryE();
            queryMaterial.Condition = " and MaintainPlanID="+ent.ID;
            queryMaterial.PageIndex = 0;
            queryMaterial.PageSize = 9999;
            List<MaintainPlanMaterialE> listMaterial = BLL.getByQuery_Material(queryMaterial, rc);
            for(MaintainPlanMaterialE matEnt : listMaterial){
                ent.MaterialList.add(matEnt);
            }
        }
        return list;
    }

    // 第二步：上传第二步，走网络去上传数据，调用这个方法
    @Override
    public BaseResponseData Upload_Do(List records)
    {
        // The synchronous request returns the server response directly to the upload helper for
        // step three.
        BaseRequestBean bean = BLLOn.Save(records);
        return mHttpTask.doSyncRequest(bean);
    }

    // 第三步：上传第三步，处理网络数据，调用这个方法
    @Override
    public ReturnCodeE Upload_CallBack(List records, long usedPars)
    {
        // A usedPars value of 99 shows a partial-failure dialog through runOnUiThread, so it can
        // be raised from any thread. The local callback runs either way.
        if(usedPars == 99){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConfirmDialog("","部分维保项已被完成，部分结果上传不成功！",null);
                }
            });
        }
        return BLL.Callback_Upload(records);
    }

    @Override
    public void onUpload_Succ(String successMsg)
    {
        super.onUpload_Succ(successMsg);
        // Hides the pending badge after the inherited success handling.
        txvUpCount.setVisibility(View.GONE);
    }

    // 第一步：下载 第一步，获取ID列表，调用这个方法
    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc)
    {
        MaintainPlanE_GetIDList list = new MaintainPlanE_GetIDList();
        list.ChargeUserID = LocalStoreSingleton.getInstance().getUserId();
        list.BeginDate = DataUtils.getNowToFormatLong();
        BaseRequestBean bean = BLLOn.getIDList(list);
        BaseResponseData resData = mHttpTask.doSyncRequest(bean);
        // On failure, -9010 and the network message are written into rc, and resData.Record is
        // still returned.
        if (!resData.isSuccess())
        {
            rc.Code = -9010;
            rc.Summary = resData.NWErrMsg;
        }
        return resData.Record;
    }

    // 第二步：下载 第二步，根据ID列表，获取下载内容，调用这个方法
    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> ids, ReturnCodeE rc)
    {
        // IDs are joined with commas and no trailing separator: IDs 5, 8 and 13 give "5,8,13".
        List<IDEntity> list = JSON.parseArray(ids.toString(), IDEntity.class);
        String idStr = "";
        for (IDEntity item : list)
        {
            idStr += (idStr.length() > 0 ? "," : "") + item.ID;
        }
        BaseRequestBean bean = BLLOn.getByIDs(idStr);
        BaseResponseData resData = mHttpTask.doSyncRequest(bean);
        if (!resData.isSuccess())
        {
            rc.Code = -9010;
            rc.Summary = resData.NWErrMsg;
        }
        return resData.Record;
    }

    // 第三步：下载 第三步，将下载的内容，保存到本地数据库
    @Override
    public ReturnCodeE Down_Save(List<JSONObject> list)
    {
        // The raw JSON records are parsed into MaintainPlanE objects and written to the local
        // store, which was emptied when the download started.
        List<MaintainPlanE> list2 = JSON.parseArray(list.toString(), MaintainPlanE.class);
        return BLL.Save_Down(list2);
    }

    @Override
    public void onDown_Succ(String successMsg)
    {
        // Rebinds from the refilled local store and dismisses the dialog that onHttpFinish left
        // open. It then hides the download badge and enables the button again.
        bindList();
        dialogDismiss();
        txvDownCount.setVisibility(View.GONE);
        toastShow(successMsg, 500);
        lnlDown.setEnabled(true);
    }

    @Override
    public void onDown_Err(String errMsg)
    {
        // Enables the download button again after the inherited error handling, so the user can
        // retry.
        super.onDown_Err(errMsg);
        lnlDown.setEnabled(true);
    }
}
