/*
 * Shows the review detail rows of one quality record and keeps them in step with the server. The
 * record comes in as an intent extra, and its ID scopes every local query and server request. In
 * normal mode, rows are read from the local store (bllOff) and a count request to the server
 * decides the download badge. The down and up buttons start the download and upload flows, which
 * call back into the Down_ and Upload_ overrides. In initiate-rectify mode, the bottom bar and
 * progress are hidden and rows are fetched straight from the server. Tapping a row opens an item
 * screen, and its returned row is written locally and the list is re-read.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Review_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QualityRecordReviewDetailList extends BaseActivityUpload {

    /**
     * Passed to runRunnableUpload as the file kind for photo uploads; Upload_GetFileList receives
     * a kind as itemCode and filters photos by it.
     */
    private final short FILE_KIND = 94;
    /**
     * Intent extra keys read by checkInitiate; the review flag is read only when the rectify flag
     * is true.
     */
    public static final String EXTRA_INITIATE_RECTIFY = "extra_initiate_rectify";
    public static final String EXTRA_INITIATE_RECTIFY_REVIEW = "extra_initiate_rectify_review";
    /**
     * Local store for review detail rows; bllOn below builds server request payloads.
     */
    private B_QualityRecord_Review_Sql bllOff;
    private B_QualityRecord bllOn;
    private QualityRecordReviewDetailAdapter adp;
    /**
     * Backing list shared by reference with the adapter, so it is only cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<QualityRecordReviewDetailE> lstReviewDetail;
    /**
     * Shared status object: local store calls write into it, and onHttpSuccess and
     * onActivityResult overwrite it. Its Code decides whether a response is processed further.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    private LinearLayout lnlTopBack;
    private LinearLayout lnlTopOp;
    private TextView txvTopTitle;
    private ProgressBar prgBar;
    private TextView txvProgress;
    private ListView lsvItem;
    private TextView txvNoItem;
    private LinearLayout lnlDown, lnlUp;
    private TextView txvDownCount, txvUpCount;
    private View llBottom;
    private View llTopProcess;
    /**
     * Record passed from the previous page. A missing extra leaves it null, and the first ID read
     * then throws NullPointerException.
     */
    private QualityRecordReviewE qualityRecordReviewE;

    /**
     * Request code for the item screen; onActivityResult only acts on results carrying this code
     * with RESULT_OK.
     */
    private final int GOTO_REVIEW = 10;
    /**
     * Mode flags set in checkInitiate and read by the adapter and the row click handler to pick
     * the status text and the target screen.
     */
    private boolean isInitiateRectify;
    private boolean isInitiateRectifyReview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because checkInitiate hides views and bindData writes
        // progress and counts into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_review_detail_list);
        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        // The top-right action is hidden but keeps its space; the title reads "rectification
        // review".
        lnlTopOp.setVisibility(View.INVISIBLE);
        txvTopTitle.setText("整改复查");

        prgBar = (ProgressBar) findViewById(R.id.prgBar);
        txvProgress = (TextView) findViewById(R.id.txvProgress);
        lsvItem = (ListView) findViewById(R.id.lsvItem);
        txvNoItem = (TextView) findViewById(R.id.txvNoItem);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        llBottom = findViewById(R.id.lnlBottom);
        llTopProcess = findViewById(R.id.ll_top_process);

        // The ListView shows txvNoItem by itself whenever the adapter is empty.
        lsvItem.setEmptyView(txvNoItem);
    }

    private void initData() {
        bllOn = new B_QualityRecord();
        bllOff = new B_QualityRecord_Review_Sql(this);

        // 跟上一页交互
        qualityRecordReviewE = (QualityRecordReviewE) getIntent().getSerializableExtra("QualityRecordReviewE");

        //适配器
        lstReviewDetail = new ArrayList<QualityRecordReviewDetailE>();
        // The adapter is created before either branch below, so both the asynchronous server
        // response and bindData fill an attached list.
        adp = new QualityRecordReviewDetailAdapter(QualityRecordReviewDetailList.this, lstReviewDetail);
        lsvItem.setAdapter(adp);

        // 是否发起整改（发起整改时从接口重新获取数据）
        if (checkInitiate()) {
            // Rectify mode skips the local store; the server response is handled in onHttpSuccess,
            // which replaces the list contents.
            runGetQualityRecordDetailList();
        } else {
            // Local rows are loaded first, so the count comparison in onHttpSuccess can use the
            // number of rows already shown.
            bindData();
            // 查询下载条数
            mHttpTask.doRequest(runRunnableGetDownCount());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set on every resume, and each set replaces the previous one on the same
        // view.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 下载
        lnlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloading deletes this record's local rows (see Down_GetIDList), so it is
                // refused while any local row still has IsUpLoad=0, to keep unsent results from
                // being lost.
                int upload = getUploadCount();
                if (upload > 0) {
                    toastShow("你有" + upload + "条结果需上传，请上传后再下载！", 0);
                } else {
                    // Disabled until onDown_Succ or onDown_Err enables it again, which blocks a
                    // second download from starting while one runs.
                    lnlDown.setEnabled(false);
                    mHttpUpload.runRunnableDownload("正在下载", 1);
                }
            }
        });

        // 上传
        lnlUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the local store, not from the rows in memory.
                int count = getUploadCount();
                if (count <= 0) {
                    toastShow("你沒有需要上传的结果！", 0);
                } else {
                    mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
                }
            }
        });

        lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Rectify mode opens the second item screen under its own extra key. Normal mode
                // uses the key "QualityRecordReviewDetailE", the same key onActivityResult reads
                // back.
                if (isInitiateRectify) {
                    intent.setClass(QualityRecordReviewDetailList.this, QualityRecordReviewItemMain2Activity.class);
                    bundle.putSerializable("extra_quality_record_review_detail", (Serializable) lstReviewDetail.get(position));
                } else {
                    intent.setClass(QualityRecordReviewDetailList.this, QualityRecordReviewItemMainActivity.class);
                    bundle.putSerializable("QualityRecordReviewDetailE", (Serializable) lstReviewDetail.get(position));
                }
                intent.putExtra("DepartmentName",qualityRecordReviewE.DepartmentName);
                intent.putExtras(bundle);
                startActivityForResult(intent, GOTO_REVIEW);
            }
        });
    }

    /**
     * 查询下载条数
     */
    private BaseRequestBean runRunnableGetDownCount() {
        // Builds the count request but does not send it; initData sends it asynchronously and
        // Down_GetIDList sends it synchronously.
        BaseRequestBean entity = new BaseRequestBean();
        entity.t = new B_QualityRecord();
        entity.Data = ((B_QualityRecord) entity.t).getQualityRecordReviewDetailCount(qualityRecordReviewE.ID);
        return entity;
    }

    @Override
    public void onHttpSuccess(BaseResponseData entity, String reqCode) {
        super.onHttpSuccess(entity, reqCode);
        // "-999" maps to code -999 and "0000" to 1. Any other response code sets -998 only when
        // records is null; otherwise rc keeps whatever Code it already held.
        if (entity.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = entity.NWErrMsg;
        } else if (entity.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = entity.NWErrMsg;
        } else {
            if (entity.records == null) {
                rc.Code = -998;
                rc.Summary = "数据为空";
            }
        }

        // Any non-positive code shows its summary and stops here.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        // 所有检查数
        if (reqCode.equals("6404")) {

            // Only the first record's TotalQuantity is read from the count response.
            List<JSONObject> serverList = entity.Record;
            if (serverList != null && !serverList.isEmpty()) {
                GetListByQueryE condition = new GetListByQueryE();
                condition.Condition = " and RecordID = " + qualityRecordReviewE.ID;
                int downed = 0;
                // With rows shown, the downloaded count is the number of rows; with none, it is
                // the count of local rows for this record.
                if (lstReviewDetail != null && lstReviewDetail.size() > 0) {
                    downed = lstReviewDetail.size();
                    LogUtil.i("---->列表:" + lstReviewDetail.get(0).IsReviewedNew);
                } else {
                    downed = bllOff.getReviewDetailCountByQuery(condition, rc);
                }
                int server = serverList.get(0).getIntValue("TotalQuantity");
                // Example: server 12 and downed 5 shows a badge of 7 with a prompt to download;
                // downed 12 hides the badge; server and downed both 0 hides it and shows "you have
                // no reviews".
                if (downed >= server) {
                    // 当前列表已下载
                    txvDownCount.setVisibility(View.GONE);
                    if (downed == 0) {
                        toastShow("你没有复查！", 0);
                    }
                } else {
                    // 未下载
                    int downCount = server - downed;
                    txvDownCount.setText(String.valueOf(downCount));
                    txvDownCount.setVisibility(View.VISIBLE);
                    toastShow("你有" + downCount + "条巡查，请下载！", 0);
                }
            }
        } else if (reqCode.equals("6402")) {
            //刷新列表
            List<JSONObject> records = entity.Record;
            if (records != null && !records.isEmpty()) {
                // The JSON objects are turned back into text and parsed as entities. A null or
                // empty Record leaves the current list untouched.
                List<QualityRecordReviewDetailE> list = JSON.parseArray(records.toString(), QualityRecordReviewDetailE.class);
                Log.e("TAG", list.toString());
                lstReviewDetail.clear();
                lstReviewDetail.addAll(list);
                adp.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Closes the loading dialog opened by runGetQualityRecordDetailList, and any other dialog
        // still open, once a request ends.
        dialogDismiss();
    }

    /**
     * 界面刷新
     */
    private void bindData() {
        // Reloads this record's rows from the local store, ordered by a.rowID, and refreshes the
        // counts shown below.
        lstReviewDetail.clear();
        GetListByQueryE data = new GetListByQueryE();
        data.Condition = "and RecordID = " + qualityRecordReviewE.ID;
        data.OrderStr = " a.rowID ";
        List<QualityRecordReviewDetailE> list = bllOff.GetByQueryDetail(data, rc);
        lstReviewDetail.addAll(list);
        adp.notifyDataSetChanged();
        txvNoItem.setVisibility(lstReviewDetail.isEmpty() ? View.VISIBLE : View.GONE);

        //统计
        int yetreview = 0;
        int upload = 0;
        for (QualityRecordReviewDetailE l : lstReviewDetail) {
            if (l.IsReviewedNoPass != 2) {
                yetreview++;
            }
            if (l.IsUpload == 0) {
                upload++;
            }
        }
        prgBar.setMax(lstReviewDetail.size());
        prgBar.setProgress(yetreview);
        txvProgress.setText(yetreview + "/" + lstReviewDetail.size());
        txvUpCount.setText("" + upload + "");
        txvUpCount.setVisibility(upload > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Counts this record's local rows with IsUpLoad=0; used to block downloads and to skip empty
     * uploads.
     */
    private int getUploadCount() {
        GetListByQueryE data = new GetListByQueryE();
        data.Condition = " and RecordID = " + qualityRecordReviewE.ID + " and a.IsUpLoad=0 ";
        return bllOff.getReviewDetailCountByQuery(data, rc);
    }

    /**
     * 下载
     */
    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        // Sends the count request synchronously as a check before downloading. On failure it sets
        // -9010 and returns an empty list. On success it deletes this record's local rows and
        // returns one empty JSONObject, so the next step runs once.
        List<JSONObject> sv = new ArrayList<JSONObject>();
        JSONObject obj = null;
        BaseResponseData entity = mHttpTask.doSyncRequest(runRunnableGetDownCount());
        if (!entity.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = entity.NWErrMsg;
        } else {
            // 删除本地数据
            bllOff.deleteQualityReview(qualityRecordReviewE.ID, rc);
            obj = new JSONObject();
            sv.add(obj);
        }
        return sv;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> list, ReturnCodeE rc) {
        // Ignores the incoming list and fetches every detail row of this record in one synchronous
        // call. On failure it sets -9010 but still returns rsp.Record.
        BaseRequestBean entity = new BaseRequestBean();
        entity.t = new B_QualityRecord();
        entity.Data = ((B_QualityRecord) entity.t).getQualityRecordReviewDetail(qualityRecordReviewE.ID);
        BaseResponseData rsp = mHttpTask.doSyncRequest(entity);
        if (!rsp.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = rsp.NWErrMsg;
        }
        return rsp.Record;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> list) {
        // The downloaded objects are turned into text and parsed back as entities before the store
        // saves them against this record.
        List<QualityRecordReviewDetailE> listSave = JSON.parseArray(list.toString(), QualityRecordReviewDetailE.class);
        return bllOff.saveQualityRecordReviewDetail(listSave, qualityRecordReviewE, rc);
    }

    @Override
    public void onDown_Succ(String msg) {
        // Reloads the list from the rows just saved, then hides the pending-download badge.
        bindData();
        txvDownCount.setVisibility(View.GONE);
        toastShow(msg, 500);
        dialogDismiss();

        // 是否允许下载
        lnlDown.setEnabled(true);
    }

    @Override
    public void onDown_Err(String msg) {
        super.onDown_Err(msg);

        // 是否允许下载
        lnlDown.setEnabled(true);
    }

    /**
     * 上传
     */
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // Built from the rows in memory, not from the store. Each row with IsUpload 0 becomes a
        // save model carrying only ID, pass flag, review result and score.
        List<QualityRecordReviewDetailE.ReviewDetailSaveE> models = new ArrayList<>();
        for (QualityRecordReviewDetailE model : lstReviewDetail) {
            if (model.IsUpload == 0) {
                // ReviewDetailSaveE is an inner class, so an enclosing QualityRecordReviewDetailE
                // instance is needed to create it; temp serves only that purpose.
                QualityRecordReviewDetailE temp = new QualityRecordReviewDetailE();
                QualityRecordReviewDetailE.ReviewDetailSaveE de = temp.new ReviewDetailSaveE();
                de.ID = model.ID;//保存接口用的id
                de.IsReviewedPass = model.IsReviewedPass;
                de.ReviewResult = model.ReviewResult;//复查结果
                de.ReviewScore = model.ReviewScore;//复查分数
                models.add(de);
            }
        }

        return models;
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        // The online layer wraps the save models into a request, which is sent synchronously.
        BaseRequestBean bean = bllOn.saveQualityRecordReviewDetail(list);
        return mHttpTask.doSyncRequest(bean);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List list, int itemCode, ReturnCodeE rc) {
        // Expects the save models from Upload_GetList; any other element type makes the cast throw
        // ClassCastException. IDs are joined with commas, for example 7, 9 and 12 give "7,9,12".
        // The query then selects photos with IsUpload 0 whose ClientTableID is in that set and
        // whose FileKind equals itemCode.
        String ids = "";

        for (QualityRecordReviewDetailE.ReviewDetailSaveE model : (List<QualityRecordReviewDetailE.ReviewDetailSaveE>) list) {
            ids = ids + (ids.length() > 0 ? "," : "") + model.ID;
        }
        //获取对应ClientTableID、FileKind的未上传文件
        B_Photo_Sql photo_sql = new B_Photo_Sql(this);
        return photo_sql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + ids +
                ") and FileKind=" + itemCode, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List list) {
        // Progress equals max when every row has IsReviewedNoPass other than 2, and also when
        // there are no rows at all. In that case the callback that also takes the record is used.
        if(prgBar.getProgress() == prgBar.getMax()) {//全部复查
            return bllOff.Callback_Upload(list, qualityRecordReviewE);
        }
        return bllOff.Callback_Upload(list);
    }

    @Override
    public void onUpload_Succ(String msg) {
        // The upload badge is hidden but rows are not re-read here. RESULT_OK tells the calling
        // screen that an upload happened.
        toastShow(msg, 500);
        txvUpCount.setVisibility(View.GONE);
        dialogDismiss();

        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_REVIEW && resultCode == Activity.RESULT_OK) {
            QualityRecordReviewDetailE temp = (QualityRecordReviewDetailE) data.getSerializableExtra("QualityRecordReviewDetailE");
            rc = bllOff.updateQualityRecordReviewDetail(temp, rc);
            if (rc.Code < 0) {
                toastShow(rc.Summary, Toast.LENGTH_SHORT);
            } else {
                bindData();
            }
        }
    }

    /**
     * Renders rows from the list it shares with the activity, and reads the activity's mode flags
     * to choose the status label.
     */
    public class QualityRecordReviewDetailAdapter extends ArrayAdapter<QualityRecordReviewDetailE> {
        private LayoutInflater INFLATER;
        Context CONTEXT;
        List<QualityRecordReviewDetailE> lst;

        public QualityRecordReviewDetailAdapter(Context context, List<QualityRecordReviewDetailE> lst) {
            super(context, 0, lst);
            this.lst = lst;
            this.INFLATER = LayoutInflater.from(context);
            this.CONTEXT = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QualityRecordReviewDetailE entity = getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_review_detail, parent, false);
                holder = new ViewHolder();
                // The holder is stored under the layout id as tag key and read back with the same
                // key when a view is recycled.
                convertView.setTag(R.layout.basic_list_item_qualityrecord_review_detail, holder);
                holder.txvIdx = (TextView) convertView.findViewById(R.id.txvIdx);
                holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                holder.txvAncestorName = (TextView) convertView.findViewById(R.id.txvAncestorName);
                holder.txvCheckMethod = (TextView) convertView.findViewById(R.id.txvCheckMethod);
                holder.txvStatus = (TextView) convertView.findViewById(R.id.txvStatus);
                holder.txvCheckDate = (TextView) convertView.findViewById(R.id.txvCheckDate);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_qualityrecord_review_detail);
            }
            // Shows a 1-based position number, not an ID.
            holder.txvIdx.setText(position + 1 + "");
            holder.txvItemName.setText(entity.ItemName);
            holder.txvAncestorName.setText(entity.AncestorName);
            holder.txvCheckMethod.setText(entity.CheckMethod);
            holder.txvCheckDate.setText("检查时间:" + DataUtils.getDateTimeFormatNormal(entity.CheckDate));
            String statusStr;
            String statusColor;
            // Base status: IsExpired 0 shows "not due" in black. Otherwise IsReviewedNoPass 2
            // shows "not reviewed" in orange, 0 shows "passed" in black, and any other value shows
            // "failed" in red.
            if (entity.IsExpired == 0) {
                statusStr = "未到期";
                statusColor = "#000000";
            } else {
                if (entity.IsReviewedNoPass == 2) {
                    statusStr = "未复查";
                    statusColor = "#F4700B";
                } else {
                    if (entity.IsReviewedNoPass == 0) {
                        statusStr = "合格";
                        statusColor = "#000000";
                    } else {
                        statusStr = "不合格";
                        statusColor = "#FF0000";// 红色
                    }
                }
            }
            holder.txvStatus.setText(statusStr);
            holder.txvStatus.setTextColor(Color.parseColor(statusColor));

            // In rectify mode this replaces the base status whether or not the row has expired.
            // The review sub-mode reuses the review mapping. Otherwise IsRevisedNoPass 2, or
            // IsRevisedPass other than 1, shows "not rectified" in orange, and IsRevisedPass 1
            // shows "rectified" in black.
            if (isInitiateRectify) {
                String statusStr2;
                String statusColor2;
                if (isInitiateRectifyReview) {
                    if (entity.IsReviewedNoPass == 2) {
                        statusStr2 = "未复查";
                        statusColor2 = "#F4700B";
                    } else {
                        if (entity.IsReviewedNoPass == 0) {
                            statusStr2 = "合格";
                            statusColor2 = "#000000";
                        } else {
                            statusStr2 = "不合格";
                            statusColor2 = "#FF0000";// 红色
                        }
                    }
                } else {
                    if (entity.IsRevisedNoPass == 2) {
                        statusStr2 = "未整改";
                        statusColor2 = "#F4700B";
                    } else {
                        if (entity.IsRevisedPass == 1) {
                            statusStr2 = "已整改";
                            statusColor2 = "#000000";
                        } else {
                            statusStr2 = "未整改";
                            statusColor2 = "#F4700B";// 橙色
                        }
                    }
                }
                holder.txvStatus.setText(statusStr2);
                holder.txvStatus.setTextColor(Color.parseColor(statusColor2));
            }

            return convertView;
        }

        private class ViewHolder {
            public TextView txvIdx;
            public TextView txvItemName;
            public TextView txvAncestorName;
            public TextView txvCheckMethod;
            public TextView txvStatus;
            public TextView txvCheckDate;
        }

    }


    /**
     * Besides returning the flag, this hides the bottom bar and the progress row and sets both
     * mode flags, so it must run after initView has found those views.
     */
    private boolean checkInitiate() {
        boolean flag = getIntent().getBooleanExtra(EXTRA_INITIATE_RECTIFY, false);
        if (flag) {
            llBottom.setVisibility(View.GONE);
            llTopProcess.setVisibility(View.GONE);
            isInitiateRectify = true;
            isInitiateRectifyReview = getIntent().getBooleanExtra(EXTRA_INITIATE_RECTIFY_REVIEW, false);
        }
        return flag;
    }

    private void runGetQualityRecordDetailList() {
        // Any dialog still open is closed before the loading message is shown; onHttpFinish closes
        // it when the request ends.
        dialogDismiss();
        showLoadingMessage();
        BaseRequestBean entity = new BaseRequestBean();
        entity.t = new B_QualityRecord();
        entity.Data = ((B_QualityRecord) entity.t).getQualityRecordReviewDetail(qualityRecordReviewE.ID);

        mHttpTask.doRequest(entity);
    }

}
