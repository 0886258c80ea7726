/*
 * Shows the locally stored fitment inspection plans for the chosen precincts on two tabs, pending
 * (plan status 0 or 1) and done (status 2), and syncs them with the server. Every list read goes
 * to the local store through bllOff, and the Down_ and Upload_ overrides supply the steps that the
 * base class's download and upload runners call: fetch IDs, fetch and save records, then gather
 * unsent plans with their items and photos, send them and mark them sent. The precinct picker, QR
 * scanner and inspection screen report back through onActivityResult, which rebinds the list. Most
 * local queries and the HTTP callback share one ReturnCodeE, rc.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.SettingFitmentPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.B_FitmentInspect;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.B_FitmentInspect_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectItemE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitmentInspectActivity extends BaseActivityUpload {

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell which screen
     * has returned.
     */
    private final int SELECT_PRECINCT = 10;
    private final int QR_SCAN = 15;
    private final int UPDATE_FITMENT_INSPECT = 25;
    /**
     * File kind passed to the upload and download runners and used in Upload_GetFileList to filter
     * local photo rows.
     */
    private final short FILE_KIND = 20;
    private final int SELECT_PRECINCT_DOWNLOAD = 30;

    /**
     * bllOn only builds the upload request. bllOff does every local read, write, count and delete.
     */
    private B_FitmentInspect bllOn;
    private B_FitmentInspect_Sql bllOff;

    //头部
    private TextView txvTopTitle;//标题
    private LinearLayout lnlTopBack;//返回
    private LinearLayout lnlTopTitle;//切换小区的按钮（实际上正个title都可以点）

    private TextView txvScan;
    private RadioGroup rgInspectionStatus;
    private RadioButton rbNeedInspection;
    private RadioButton rbAlreadyInspection;
    private TextView txvDownCount;
    private TextView txvUpCount;
    private LinearLayout lnlDown;
    private LinearLayout lnlUp;
    private LinearLayout lnlReorganize;
    private ListView mListView;
    private TextView txvItemCount;
    private TextView txvNoFitment;

    private FitmentAdapter mAdapter;

    /**
     * Shared result holder. Local queries write into it and onHttpSuccess tests its Code. If no
     * branch there sets Code, the value left by the last local call decides whether the reply is
     * handled.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Selects the tab filter in bindData. 0 matches stored statuses 0 and 1, and 2 matches only 2.
     * Only setRadioGroup changes it.
     */
    private int PlanStatus = 0; //0未巡查 2已检查
    /**
     * Backs the adapter, so a clicked list position indexes straight into it. bindData replaces it
     * on every rebind.
     */
    private List<FitmentInspectE> mFitmentInspectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fitmentinspect_list);

        // Both helpers must exist before initData, because bindData queries bllOff at once.
        bllOn = new B_FitmentInspect();
        bllOff = new B_FitmentInspect_Sql(this);

        // Views must be found before initData writes to them. initData also runs before
        // initListener, so the check() call in bindData(true) does not yet fire the tab listener
        // here.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        txvTopTitle = findViewById(R.id.txvTopTitle);
        lnlTopBack = findViewById(R.id.lnlTopBack);
        lnlTopTitle = findViewById(R.id.lnlTopTitle);

        txvScan = findViewById(R.id.txvScan);
        rgInspectionStatus = findViewById(R.id.rg_inspection_status);
        rbNeedInspection = findViewById(R.id.rb_need_inspection);
        rbAlreadyInspection = findViewById(R.id.rb_already_inspection);
        txvDownCount = findViewById(R.id.txvDownCount);
        txvUpCount = findViewById(R.id.txvUpCount);
        lnlDown = findViewById(R.id.lnlDown);
        lnlUp = findViewById(R.id.lnlUp);
        lnlReorganize = findViewById(R.id.lnlReorganize);
        mListView = findViewById(R.id.lsvFitment);
        txvItemCount = findViewById(R.id.txvItemCount);
        txvNoFitment = findViewById(R.id.txvNoFitment);
    }

    private void initData() {
        // Uses the saved precinct names as the title once any precinct is selected, and otherwise
        // the default module title.
        txvTopTitle.setText(LocalStoreSingleton.getInstance().getResPrecinctIDs().isEmpty() ? "装修巡查" : LocalStoreSingleton.getInstance().getResPrecinctNamesDetail());
        txvDownCount.setVisibility(View.GONE);
        // Asks the server for the current inspection IDs without waiting. onHttpSuccess later
        // compares them with the local rows to show how many are still to download.
        runRunnable();
        bindData(true);
    }

    private void initListener() {
        //顶部栏返回
        lnlTopBack.setOnClickListener(v -> {
            finish();
        });
        //切换小区
        lnlTopTitle.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SettingFitmentPrecinctActivity.class);
            intent.putExtra("isSelectPrecinctDetail", true);
            intent.putExtra("isSingleChoice", false);
            startActivityForResult(intent, SELECT_PRECINCT);
        });
        //检查状态
        rgInspectionStatus.setOnCheckedChangeListener((group, checkedId) -> {
            // Sets PlanStatus and the tab colours first, so the following bindData() queries with
            // the new filter. Calls to check() elsewhere also end up here once this listener is
            // attached.
            if (checkedId == rbNeedInspection.getId()) {
                setRadioGroup(0);
            } else if (checkedId == rbAlreadyInspection.getId()) {
                setRadioGroup(2);
            }
            bindData();
        });
        //下载巡查
        lnlDown.setOnClickListener(v -> {
            GetListByQueryE param = new GetListByQueryE();
            // Counts local plans not yet uploaded. A download clears the local table, so a
            // download is refused while results are still pending, for example with 3 unsent rows
            // the toast reports 3.
            param.Condition = " and a.IsUpLoad=0 ";
            int count = bllOff.getFitmentCountByQuery(param, rc);
            if (count > 0) {
                toastShow("你有" + count + "条结果需上传，请上传后再下载！", 0);
                return;
            }
            // With precincts already chosen, the download starts at once and the button stays
            // disabled until onDown_Succ or onDown_Err. Without any, the picker opens first and
            // the download starts from onActivityResult.
            if (!LocalStoreSingleton.getInstance().getResPrecinctIDs().isEmpty()) {
                lnlDown.setEnabled(false);
                mHttpUpload.runRunnableDownload("正在下载", 20);
            } else
                startActivityForResult(new Intent(mContext, SettingFitmentPrecinctActivity.class), SELECT_PRECINCT_DOWNLOAD);
        });
        //上传检查结果
        lnlUp.setOnClickListener(v -> {
            GetListByQueryE param = new GetListByQueryE();
            param.Condition = " and a.IsUpLoad=0 ";
            // The upload runner is only started when at least one local plan has IsUpLoad=0.
            if (bllOff.getFitmentCountByQuery(param, rc) <= 0) {
                toastShow("你沒有需要上传的结果！", 0);
                return;
            }

            mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
        });
        //查看巡查专项明细
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            gotoInspectItem(position);
        });
        //扫一扫
        txvScan.setOnClickListener(v -> {
            startActivityForResult(new Intent(mContext, MipcaActivityCapture.class), QR_SCAN);
        });
        //跳转整改列表
        lnlReorganize.setOnClickListener(v -> {
            startActivity(new Intent(mContext, FitmentReorganizeList.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts unsent plans each time the screen comes to the front, so the upload badge
        // reflects work saved on the inspection screen.
        GetListByQueryE param = new GetListByQueryE();
        param.Condition = " and a.IsUpLoad=0 ";
        int count = bllOff.getFitmentCountByQuery(param, rc);
        if (count > 0) {
            txvUpCount.setText(count + "");
            txvUpCount.setVisibility(View.VISIBLE);
        } else
            txvUpCount.setVisibility(View.GONE);
    }

    /**
     * 查看巡查明细
     */
    private void gotoInspectItem(int position) {
        Intent intent = new Intent(this, FitmentInspectItem.class);
        // Only the plan ID is passed. The detail screen reloads the plan, and coming back with
        // RESULT_OK rebinds the list.
        intent.putExtra("FitmentInspectID", mFitmentInspectList.get(position).ID);
        startActivityForResult(intent, UPDATE_FITMENT_INSPECT);
    }

    /**
     * 下载ID
     */
    private void runRunnable() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_FitmentInspect bll = new B_FitmentInspect();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getFitmentInspectID();
        mHttpTask.doRequest(baseRequestBean, false);
    }

    @Override
    public void onHttpSuccess(BaseResponseData _responseData, String Type) {
        super.onHttpSuccess(_responseData, Type);
        // Maps the reply to rc: "-999" is an error, "0000" is success, and a null records field is
        // reported as having no more data. Any Code of zero or below shows the summary and stops.
        if (_responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = _responseData.NWErrMsg;
        } else if (_responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = _responseData.NWErrMsg;
        } else if (_responseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有更多了";
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            return;
        }

        //通知的下载
        if (Type.equals("204101")) {
            List<JSONObject> resultA = _responseData.Record;

            GetListByQueryE param = new GetListByQueryE();
            List<FitmentInspectE> list = bllOff.GetByQueryByHouseID(param, rc);

            if (list.size() >= resultA.size()) {
                txvDownCount.setVisibility(View.GONE);
                if (list.size() == 0)
                    toastShow("你没有巡查！", 0);
            } else {
                txvDownCount.setText(String.valueOf(resultA.size() - list.size()));
                txvDownCount.setVisibility(View.VISIBLE);
                toastShow("你有" + (resultA.size() - list.size()) + "条巡查，请下载！", 0);
            }
        }
    }

    /**
     * 下载,这个小区存在的巡检ID
     */
    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_FitmentInspect bll = new B_FitmentInspect();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getFitmentInspectID();
        BaseResponseData responseData = mHttpTask.doSyncRequest(baseRequestBean);

        // A failed request sets rc.Code to -9010. Only a successful one clears the local
        // inspection table, so local data is kept whenever the ID fetch fails.
        if (!responseData.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = responseData.NWErrMsg;
        } else
            bllOff.deleteFitmentInspect(rc);//先清表再下载

        return responseData.Record;
    }

    /**
     * 下载,巡检数据
     */
    @Override
    public List<JSONObject> Down_GetList(final List<JSONObject> listID, ReturnCodeE rc) {
        // Joins the IDs into a comma-separated string, for example records with IDs 5 and 9 give
        // "5,9". An empty list gives an empty string.
        String downID = "";
        for (IDEntity child : JSON.parseArray(listID.toString(), IDEntity.class))
            downID += (downID.length() > 0 ? "," : "") + child.ID;
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_FitmentInspect bll = new B_FitmentInspect();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.fitmentInspectDown(downID);
        BaseResponseData responseData = mHttpTask.doSyncRequest(baseRequestBean);

        // The failure code is set in the caller's rc, and the Record field is returned either way.
        if (!responseData.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = responseData.NWErrMsg;
        }

        return responseData.Record;
    }

    /**
     * 下载,巡检数据保存
     */
    @Override
    public ReturnCodeE Down_Save(List<JSONObject> listData) {
        // Converts the downloaded JSON records to entities and saves them through bllOff into the
        // table that Down_GetIDList cleared.
        List<FitmentInspectE> resultE = JSON.parseArray(listData.toString(), FitmentInspectE.class);
        return bllOff.saveFitmentInspect(resultE, rc);
    }

    @Override
    public void onDown_Succ(String challengeA) {
        // Rebinding with true resets to the pending tab and falls back to the done tab when
        // nothing is pending, then clears the download badge.
        bindData(true);
        txvDownCount.setVisibility(View.GONE);
        toastShow(challengeA, 500);
        dialogDismiss();

        // Re-enables the button that was disabled when the download started. onDown_Err does the
        // same after the base class's error handling.
        lnlDown.setEnabled(true);
    }

    @Override
    public void onDown_Err(String _ErrInfo) {
        super.onDown_Err(_ErrInfo);
        lnlDown.setEnabled(true);
    }

    //绑定数据
    private void bindData() {
        bindData(false);
    }

    private void bindData(boolean isRefreshList) {
        // A full refresh always starts on the pending tab. check() may also fire the tab listener,
        // which runs bindData() once more with the same filter.
        if (isRefreshList) {
            rgInspectionStatus.check(rbNeedInspection.getId());
            setRadioGroup(0);
        }

        GetListByQueryE param = new GetListByQueryE();
        // Status 2 means inspected. The pending tab takes both 0 and 1, as the server returns both
        // for plans still to inspect.
        param.Condition = "and " + "PlanStatus in (" + (PlanStatus == 2 ? "2" : "0,1") + ")";//后台返回的状态，含义为待巡查 包含（需巡查、巡查中）已巡查只包含已巡查一种
        param.OrderStr = " a.rowID ";
        mFitmentInspectList = bllOff.GetByQueryByHouseID(param, rc);

        // When a full refresh finds nothing pending, it switches to the done tab and rebinds. The
        // nested call replaces mFitmentInspectList, so the lines below bind the done list a second
        // time.
        if (mFitmentInspectList.size() <= 0) {// 如果待巡查的数据为空，沒得看了，就看已巡查的
            if (isRefreshList) {
                rgInspectionStatus.check(rbAlreadyInspection.getId());
                setRadioGroup(2);
                bindData();
            }
        }
        // A new adapter is built on every bind, which keeps list positions in step with
        // mFitmentInspectList.
        mAdapter = new FitmentAdapter(this, mFitmentInspectList);
        mListView.setAdapter(mAdapter);

        txvItemCount.setText("共" + mFitmentInspectList.size() + "条");//更新总数

        if (mFitmentInspectList.size() <= 0) {
            // An empty list with no precinct selected asks the user to pick a project. Otherwise
            // it reports that no records match.
            txvNoFitment.setText(LocalStoreSingleton.getInstance().getResPrecinctIDs().isEmpty() ? "请选择房产项目" : "无符合条件的数据记录");
            txvNoFitment.setVisibility(View.VISIBLE);
        } else
            txvNoFitment.setVisibility(View.GONE);
    }

    /**
     * 设置切换巡检状态
     */
    private void setRadioGroup(int status) {
        // Only 0 and 2 recolour the tab labels. Any other value changes the filter and leaves the
        // colours as they are.
        PlanStatus = status;
        if (PlanStatus == 0) {
            rbNeedInspection.setTextColor(Color.WHITE);
            rbAlreadyInspection.setTextColor(getResources().getColor(R.color.MainColor));
        } else if (PlanStatus == 2) {
            rbAlreadyInspection.setTextColor(Color.WHITE);
            rbNeedInspection.setTextColor(getResources().getColor(R.color.MainColor));
        }
    }

    /**
     * 检查结果 isUpload=0
     */
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        GetListByQueryE param = new GetListByQueryE();
        param.Condition = " and IsUpload = 0 ";
        // This local list hides the field of the same name, so gathering uploads leaves the
        // displayed list untouched.
        List<FitmentInspectE> mFitmentInspectList = bllOff.GetByQuery(param, rc);
        for (FitmentInspectE child : mFitmentInspectList) {
            // The same param object is reused, and its Condition is overwritten for each plan to
            // load that plan's items. The items are appended onto the plan's ItemList.
            param.Condition = " and FitmentInspectPlanID = " + child.ID;
            List<FitmentInspectItemE> mFitmentInspectItemList = bllOff.GetByQueryItem(param, rc);
            for (FitmentInspectItemE itemChild : mFitmentInspectItemList) {
                child.ItemList.add(itemChild);
            }
        }
        return mFitmentInspectList;
    }

    /**
     * 检查结果 开始上传
     */
    @Override
    public BaseResponseData Upload_Do(List _List) {
        BaseRequestBean mBaseRequestBean = null;
        // Only the first element of the batch is sent, as one plan with its attached items.
        mBaseRequestBean = bllOn.fitmentInspectUpload((FitmentInspectE) _List.get(0));
        return mHttpTask.doSyncRequest(mBaseRequestBean);
    }

    /**
     * 检查结果 上传附件所需信息
     */
    @Override
    public List<PhotoE> Upload_GetFileList(List _List, int _FileKind, ReturnCodeE _rc) {
        String childIDs = "";
        String fileIDs = "";
        // Collects the item IDs and their photo references as comma-separated lists across every
        // plan in the batch.
        for (FitmentInspectE child : (List<FitmentInspectE>) _List) {
            for (FitmentInspectItemE itemChild : child.ItemList) {
                childIDs += (childIDs.length() > 0 ? "," : "") + itemChild.ID;
                fileIDs += (fileIDs.length() > 0 ? "," : "") + itemChild.PhotoAnnex;
            }
        }
        // Deletes the server-side files named by the items' photo fields before the local photo
        // rows are queried for re-upload.
        mHttpUpload.deleteServerFileByFileID(this, fileIDs);
        // Selects local photos that are not yet uploaded, belong to the collected items and have
        // the given file kind.
        return new B_Photo_Sql(this).GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + childIDs + ") and FileKind=" + _FileKind, _rc);
    }

    /**
     * 检查结果 更新上传状态
     */
    @Override
    public ReturnCodeE Upload_CallBack(List _listFile) {
        // Hands the uploaded list to bllOff, which records the new upload state locally.
        return bllOff.Callback_Upload(_listFile);
    }

    @Override
    public void onUpload_Succ(String _SuccInfo) {
        toastShow(_SuccInfo, 500);
        // Hides the unsent badge after a successful upload. The next onResume recounts it from the
        // local table.
        txvUpCount.setVisibility(View.GONE);
        dialogDismiss();
    }

    /**
     * 处理选择项目、扫码和巡查返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The precinct picker returns result code 1. Picking from the title reloads the title, ID
        // check and list, while picking before a download also starts the download.
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the result code this screen expects back from precinct selection, and
        // RESULT_OK comes from scanning and from the inspection screen.
        if (resultCode == 1) {
            if (requestCode == SELECT_PRECINCT) {
                initData();
            } else if (requestCode == SELECT_PRECINCT_DOWNLOAD) {
                txvTopTitle.setText(LocalStoreSingleton.getInstance().getResPrecinctIDs().isEmpty() ? "装修巡查" :
                        LocalStoreSingleton.getInstance().getResPrecinctNamesDetail());
                txvDownCount.setVisibility(View.GONE);

                // Disables the download button as the click path does. The download finishes in
                // onDown_Succ or onDown_Err.
                lnlDown.setEnabled(false);
                mHttpUpload.runRunnableDownload("正在下载", FILE_KIND);
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == QR_SCAN) {//扫一扫返回
                String result = data.getStringExtra("result");
                // The code must split on "∝" into exactly three parts. The first part must parse
                // as a long house ID, or the bad-format message is shown.
                String[] sourceStrArray = result.split("∝");
                if (sourceStrArray.length != 3) {
                    toastShow("二维码格式不正确:" + result, 0);
                    return;
                }
                // Only the first of the three parts is used. A null result ends handling here.
                Long promotionHouseID = scannedNumber(sourceStrArray[0], result);
                if (promotionHouseID == null) return;
                Intent intent = new Intent(this, FitmentInspectItem.class);
                intent.putExtra("HouseID", promotionHouseID);//传入二维码扫描结果里的房屋ID去生成一个新的巡查点
                startActivityForResult(intent, UPDATE_FITMENT_INSPECT);
            } else if (requestCode == UPDATE_FITMENT_INSPECT)
                bindData();//巡查后返回刷新
        }
    }

    /**
     * Binds each plan row and gives it two actions: one opens the plan's progress screen and one
     * opens the in/out card screen for its house.
     */
    public class FitmentAdapter extends ArrayAdapter<FitmentInspectE> {
        private LayoutInflater mInflater;

        public FitmentAdapter(Context context, List<FitmentInspectE> _List) {
            super(context, 0, _List);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FitmentInspectE child = getItem(position);

            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag, so views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.basic_list_item_fitmentinspect, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.txvHouseName = convertView.findViewById(R.id.txvHouseName);
                holder.txvCycErrSpanName = convertView.findViewById(R.id.txvCycErrSpanName);
                holder.txvOpEndTime = convertView.findViewById(R.id.txvOpEndTime);
                holder.txvPlanStatus = convertView.findViewById(R.id.txvPlanStatus);
                holder.txvCycleTypeName = convertView.findViewById(R.id.txvCycleTypeName);
                holder.txvOpUserName = convertView.findViewById(R.id.txvOpUserName);

                holder.lnlProcess = convertView.findViewById(R.id.lnlProcess);
                holder.lnlInspect = convertView.findViewById(R.id.lnlInspect);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.txvHouseName.setText(child.HouseName);
            holder.txvCycErrSpanName.setText(child.CycErrSpanName);
            //如果日期为空按0计算，后台返回并非null，所以这里外面判断不出来
            Date date = DataUtils.getDate(child.OpEndTime, "yyyy-MM-dd HH:mm");
            // Date.getYear counts from 1900, so a placeholder date at or before 1900 prints as
            // blank while any later date shows the raw text.
            holder.txvOpEndTime.setText(date.getYear() > 0 ? child.OpEndTime : "");
            holder.txvPlanStatus.setText(child.PlanStatusName);
            holder.txvCycleTypeName.setText(child.CycleTypeName);
            holder.txvOpUserName.setText(child.OpUserName == null ? "" : child.OpUserName);
            // Status 0 is shown in red and every other status in black. Both branches set a colour
            // so recycled rows don't keep an old one.
            if (child.PlanStatus == 0)
                holder.txvPlanStatus.setTextColor(Color.RED);
            else
                holder.txvPlanStatus.setTextColor(Color.BLACK);

            // Listeners are reset on every bind, so a recycled row always acts on its current plan
            // and not on the row it showed before.
            holder.lnlProcess.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, FitmentInspectProgress.class);
                intent.putExtra("PlanID", child.ID);
                startActivity(intent);
            });
            holder.lnlInspect.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, FitmentInspectInOutCardActivity.class);
                intent.putExtra("extra_house_id", child.HouseID);
                startActivity(intent);
            });

            return convertView;
        }

        /**
         * Caches the looked-up row views in the row's tag, one set for each inflated row.
         */
        private class ViewHolder {
            public TextView txvHouseName;
            public TextView txvCycErrSpanName;
            public TextView txvOpEndTime;
            public TextView txvPlanStatus;
            public TextView txvCycleTypeName;
            public TextView txvOpUserName;
            public LinearLayout lnlProcess;
            public LinearLayout lnlInspect;
        }
    }

}
