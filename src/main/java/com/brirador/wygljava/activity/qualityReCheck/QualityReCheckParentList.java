/*
 * Shows the parent items of one quality re-check stored locally, and downloads them from the
 * server or uploads unsent results. onCreate reads ReCheckID and the JSON re-check record from the
 * intent, and onResume calls BindParent to fill the list and badges from B_QualityReCheck_Sql. A
 * download first requests the parent ID list (reqCode "6313"), clears the local parents, then
 * fetches one parent per request ("6314") until all have arrived, saves them together and rebinds.
 * Upload runs through the inherited mHttpUpload, which uses the Upload_* overrides; Upload_GetList
 * must run before Upload_CallBack because it fills parentIDs. The callbacks share rc, isDownload,
 * lstID, lstParent and downIndex.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckE;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.ArrayList;
import java.util.List;

public class QualityReCheckParentList extends BaseActivityUpload {

    LinearLayout lnlTopBack;
    LinearLayout lnlTopOp;
    TextView txvTopTitle;

    ListView lsvParent;

    TextView txvDownCount;
    TextView txvUpCount;
    LinearLayout lnlUp;
    LinearLayout lnlDown;

    B_QualityReCheck_Sql bllQualityReCheck;
    QualityReCheckE QReCheck;
    long ReCheckID;

    QualityReCheckDetailParentE SelParent;
    /**
     * Sent to the detail screen as the "SubmitStatus" extra; nothing in this class changes it from
     * 1.
     */
    short SumitStatus = 1;
    /**
     * Nothing in this class sets this to false, so pressing back always returns RESULT_OK.
     */
    boolean DoSumit = true;

    /**
     * Passed as the file kind to runRunnableUpload, which hands it back in Upload_GetFileList's
     * FileKind photo filter.
     */
    int FILE_KIND = 85;
    /**
     * Comma-joined ParentIDs of the unsent parents, built in Upload_GetList and passed on in
     * Upload_CallBack.
     */
    String parentIDs;

    /**
     * Number of local parents of this re-check whose IsUpload is 0 or null, set by BindParent and
     * reset in onUpload_Succ; it blocks download and enables upload.
     */
    int countUp;

    int ResultBack = 0x120;
    /**
     * Shared result holder written by the SQL helper calls and by onHttpSuccess; a later check
     * reads whichever call wrote it last.
     */
    ReturnCodeE rc = new ReturnCodeE();


    B_QualityReCheck BQ = new B_QualityReCheck();
    /**
     * ReCheckID/ParentID pairs from the latest "6313" response; a download walks it in order.
     */
    List<QualityReCheckDetailE.QualityReCheckDetailE_ParentID> lstID = new ArrayList<QualityReCheckDetailE.QualityReCheckDetailE_ParentID>();
    /**
     * Collects the downloaded parents until the last one arrives, then they are saved in one call.
     */
    List<QualityReCheckDetailParentE> lstParent = new ArrayList<QualityReCheckDetailParentE>();
    /**
     * Index in lstID of the parent being fetched, also used for the progress percentage.
     */
    int downIndex = 0;
    /**
     * True only during a user-started download, so a "6313" reply starts the fetch chain and
     * onHttpFinish keeps the loading dialog open.
     */
    boolean isDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_qualityrecheck_parent);

        // Created before findView and initData; BindParent runs in onResume, after onCreate, so
        // ReCheckID is already set when it queries.
        bllQualityReCheck = new B_QualityReCheck_Sql(this);

        findView();
        initData();

    }

    private void findView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        lnlTopOp.setVisibility(View.INVISIBLE);


        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);

        lsvParent = (ListView) findViewById(R.id.lsvParent);

        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the detail screen refreshes the list and the
        // unsent count.
        BindParent();


        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoSumit) {
                    setResult(BaseActivity.RESULT_OK);
                }
                finish();
            }
        });


        // 下载
        lnlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A download clears the local parents through Parent_DownDelete, so unsent results
                // must be uploaded first.
                if (countUp > 0) {
                    toastShow("你有" + countUp + "条抽查结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
                    return;
                }
                isDownload = true;
                downIndex = 0;

                List<QualityReCheckE> lst = new ArrayList<QualityReCheckE>();
                lst.add(QReCheck);
                // The re-check header is saved locally before any request; a failure here stops
                // before the button is disabled.
                rc = bllQualityReCheck.Save(lst);
                if (rc.Code <= 0) {
                    toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                    return;
                }

                // Enabled again by onHttpFailure or by the delayed close in onHttpFinish.
                lnlDown.setEnabled(false);

                runRunnable();
            }
        });


        // 上传
        lnlUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (countUp <= 0) {
                    toastShow("没有需要上传的记录", Toast.LENGTH_SHORT);
                    return;
                }

                GetListByQueryE g = new GetListByQueryE();
                // Counts parents of this re-check that have not been checked (IsReChecked 0 or
                // null); any such parent triggers a confirmation before upload.
                g.Condition = " and ifnull(a.IsReChecked,0)=0 and a.ReCheckID=" + ReCheckID;
                int countPass = bllQualityReCheck.Parent_GetCountByQuery(g, rc);
                if (countPass > 0) {
                    showConfirmDialog("提醒", "你还有" + countPass + "项未抽查，确认上传？", new BaseActivity.OnDialogListener() {
                        @Override
                        public void confirm() {
                            mHttpUpload.runRunnableUpload("正在上传抽查结果", 1, FILE_KIND);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    mHttpUpload.runRunnableUpload("正在上传抽查结果", 1, FILE_KIND);
                }
            }
        });

        lsvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(QualityReCheckParentList.this,
                        QualityReCheckDetailList.class);

                // SelParent is taken from the adapter, so it matches what BindParent last bound.
                SelParent = (QualityReCheckDetailParentE) lsvParent.getAdapter().getItem(position);

                i.putExtra("ReCheckID", SelParent.ReCheckID);
                i.putExtra("ParentID", SelParent.ParentID);
                i.putExtra("SubmitStatus", SumitStatus);
                i.putExtra("DepartmentName", QReCheck.DepartmentName);
                startActivity(i);

            }
        });

    }

    private void initData() {

        // ReCheckID falls back to 0 when the extra is absent; the title is set only if the JSON
        // parses to a record.
        ReCheckID = getIntent().getLongExtra("ReCheckID", 0);
        QReCheck = JSON.parseObject(getIntent().getStringExtra("Json"), QualityReCheckE.class);
        if (QReCheck == null) return;

        String StandardName = QReCheck.QualityCheckStandardName;
        txvTopTitle.setText(StandardName);
    }


    /**
     * 父项列表适配器
     */
    public class ParentAdapter extends ArrayAdapter<QualityReCheckDetailParentE> {

        /**
         * Holds the same list given to the ArrayAdapter superclass.
         */
        List<QualityReCheckDetailParentE> lst;

        private LayoutInflater INFLATER;

        public ParentAdapter(Context ctx, List<QualityReCheckDetailParentE> lst) {
            super(ctx, 0, lst);
            this.lst = lst;
            INFLATER = LayoutInflater.from(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QualityReCheckDetailParentE p = getItem(position);
            ViewHolder holder;

            // Rows are inflated and given a ViewHolder only when no view is recycled; recycled
            // rows reuse the holder from the tag.
            if (convertView == null) {
                convertView = INFLATER.inflate(
                        R.layout.basic_list_item_qualityrecheck_parent, parent, false);
                holder = new ViewHolder();
                // The holder is stored under the layout id as its tag key, and the recycle branch
                // reads it back with that same key.
                convertView.setTag(R.layout.basic_list_item_qualityrecheck_parent, holder);

                holder.txvParentItemName = (TextView) convertView
                        .findViewById(R.id.txvParentItemName);

                holder.txvItemCount = (TextView) convertView
                        .findViewById(R.id.txvItemCount);

                holder.txvParentAncestorName = (TextView) convertView
                        .findViewById(R.id.txvParentAncestorName);

                holder.txvPassCount = (TextView) convertView
                        .findViewById(R.id.txvPassCount);

                holder.txvConformCount = (TextView) convertView
                        .findViewById(R.id.txvConformCount);
                holder.txvIsReChecked = (TextView) convertView
                        .findViewById(R.id.txvIsReChecked);


            } else {
                holder = (ViewHolder) convertView
                        .getTag(R.layout.basic_list_item_qualityrecheck_parent);
            }

            holder.txvParentItemName.setText(p.ParentItemName);
            holder.txvParentAncestorName.setText(p.ParentAncestorName);

            holder.txvItemCount.setText("共" + p.ItemCount + "项");
            holder.txvPassCount.setText(p.PassCount + "项合格");
            holder.txvConformCount.setText(p.ConformCount + "项符合");
            // Only IsReChecked == 1 counts as checked (grey label, conform count shown); any other
            // value shows the red label and hides the conform count.
            if (p.IsReChecked == 1) {
                holder.txvIsReChecked.setTextColor(Color.parseColor("#999999"));
                holder.txvIsReChecked.setText("已抽查");
                holder.txvConformCount.setVisibility(View.VISIBLE);
            } else {
                holder.txvIsReChecked.setTextColor(Color.parseColor("#ff0000"));
                holder.txvIsReChecked.setText("未抽查");
                holder.txvConformCount.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            public TextView txvParentItemName;
            public TextView txvItemCount;
            public TextView txvConformCount;
            public TextView txvParentAncestorName;
            public TextView txvPassCount;
            public TextView txvIsReChecked;

        }
    }


    /**
     * Binds the list from local data; when this re-check has no local parents it asks the server
     * for the parent IDs instead, which outside a download only updates the download badge.
     */
    private void BindParent() {
        GetListByQueryE g = new GetListByQueryE();
        // First query counts the unsent parents, e.g. 3 unsent rows show "3" on the upload badge.
        g.Condition = " and ifnull(a.IsUpload,0)=0 and a.ReCheckID=" + ReCheckID;

        countUp = bllQualityReCheck.Parent_GetCountByQuery(g, rc);
        if (countUp > 0) {
            txvUpCount.setText((String.valueOf(countUp)));
            txvUpCount.setVisibility(View.VISIBLE);
        } else {
            txvUpCount.setVisibility(View.GONE);
        }


        // The same query object is reused with the upload filter removed to count all local
        // parents of this re-check.
        g.Condition = " and a.ReCheckID=" + ReCheckID;
        int count = bllQualityReCheck.Parent_GetCountByQuery(g, rc);
        if (count > 0) {
            List<QualityReCheckDetailParentE> lst = bllQualityReCheck.Parent_GetByReCheckID(ReCheckID, rc);
            // On failure the adapter is left as it was and the error is shown.
            if (rc.Code <= 0) {
                toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
                return;
            }
            ParentAdapter adapter = new ParentAdapter(QualityReCheckParentList.this, lst);
            lsvParent.setAdapter(adapter);
        } else {
            runRunnable();
        }
    }

    /**
     * Shows the loading dialog and requests this re-check's parent IDs; onHttpSuccess handles the
     * reply in the "6313" branch.
     */
    private void runRunnable() {
        showLoadingMessage();
        QualityReCheckDetailE.QualityReCheckDetailE_GetParentIDs ps = new QualityReCheckDetailE().new QualityReCheckDetailE_GetParentIDs();
        ps.ReCheckID = ReCheckID;

        mHttpTask.doRequest(BQ.getParentIDsByReCheckID(ps));
    }

    /**
     * Requests one parent's full data; the reply is handled in the "6314" branch, which chains the
     * next call.
     */
    private void runRunnable_Down(QualityReCheckDetailE.QualityReCheckDetailE_ParentID p) {
        mHttpTask.doRequest(BQ.getParentByID(p));
    }


    @Override
    public void onHttpSuccess(BaseResponseData resp, String reqCode) {
        super.onHttpSuccess(resp, reqCode);

        // Maps the response to rc: "-999" is an error, "0000" success, and a null records field
        // gives -998; any other response leaves rc as the last call set it.
        if (resp.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = resp.NWErrMsg;
        } else if (resp.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = resp.NWErrMsg;
        } else if (resp.records == null) {
            rc.Code = -998;
            rc.Summary = "数据为空";
        }

        // Any non-positive code ends a running download and shows the message.
        if (rc.Code <= 0) {
            isDownload = false;
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        // 父项ID列表
        if (reqCode.equals("6313")) {
            // Each record is read as a JSONObject with ReCheckID and ParentID fields.
            List lstObj = resp.Record;
            lstID.clear();

            for (int i = 0; i < lstObj.size(); i++) {

                QualityReCheckDetailE.QualityReCheckDetailE_ParentID p = new QualityReCheckDetailE().new QualityReCheckDetailE_ParentID();

                p.ReCheckID = ((JSONObject) lstObj.get(i)).getLongValue("ReCheckID");
                p.ParentID = ((JSONObject) lstObj.get(i)).getLongValue("ParentID");

                lstID.add(p);
            }

            // 如果是下载
            if (isDownload) {
                // Local parents for this re-check are cleared before downloading; if this fails
                // nothing is fetched.
                rc = bllQualityReCheck.Parent_DownDelete(ReCheckID);
                if (rc.Code <= 0) {
                    isDownload = false;
                    toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                    return;
                }

                // An empty ID list ends the download at once, so onHttpFinish closes the dialog.
                if (lstID == null || lstID.size() <= 0) {
                    isDownload = false;
                } else {
                    lstParent.clear();

                    for (int i = 0; i < lstID.size(); i++) {
                        // Every ID is tagged with this screen's ReCheckID before the per-parent
                        // requests are built.
                        lstID.get(i).ReCheckID = ReCheckID;
                    }

                    // downIndex was reset to 0 in the download click, so the chain starts at the
                    // first ID.
                    runRunnable_Down(lstID.get(downIndex));
                }

            } else {
                // Outside a download the reply only sets the count of parents available to
                // download.
                if (lstID == null || lstID.size() <= 0) {
                    txvDownCount.setVisibility(View.GONE);
                } else {
                    txvDownCount.setText((String.valueOf(lstID.size())));
                    txvDownCount.setVisibility(View.VISIBLE);
                }
            }
        }

        // 根据parentID下载数据
        if (reqCode.equals("6314")) {
            // Progress is computed before downIndex advances and uses integer division: with 4 IDs
            // and downIndex 1 it shows 25%.
            showLoadingMessage("正在下载，共" + lstID.size() + "条，已完成" + (downIndex * 100) / lstID.size() + "%", false, false);

            // Only the first record of the response is taken as the parent.
            QualityReCheckDetailParentE p = JSON.parseObject(
                    ((JSONObject) resp.Record.get(0)).toJSONString(), QualityReCheckDetailParentE.class);
            lstParent.add(p);

            downIndex++;
            // Requests run one at a time; the next starts only after this reply is handled.
            if (downIndex < lstID.size()) {
                runRunnable_Down(lstID.get(downIndex));
            } else {
                isDownload = false;
                // All parents are saved together once the last one has arrived; on failure nothing
                // is rebound.
                rc = bllQualityReCheck.Parent_DownSave(lstParent);
                if (rc.Code <= 0) {
                    toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                    return;
                } else {

                    txvDownCount.setVisibility(View.GONE);

                    // Rebinding now finds local parents, so the list is shown instead of another
                    // ID request.
                    BindParent();
                }
            }
        }

    }

    @Override
    public void onHttpFailure(BaseResponseData resp, String reqCode) {
        super.onHttpFailure(resp, reqCode);

        // A failure ends any download and closes the dialog right away, re-enabling download.
        isDownload = false;
        dialogDismiss();
        lnlDown.setEnabled(true);
    }

    @Override
    public void onHttpFinish() {

        // During a download the loading dialog stays up across the chain of per-parent requests.
        // It is closed only outside a download, which ends once the last parent has arrived or
        // the chain stops.
        if (!isDownload) {

            // 延迟关闭加载框
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                    lnlDown.setEnabled(true);
                }
            }, 500);
        }

    }


    @Override
    public List Upload_GetList(ReturnCodeE rc) {

        // Collects the unsent parents and joins their ParentIDs, e.g. 5, 8 and 9 become "5,8,9",
        // then returns the details of those parents from Detail_GetByQuery_Save.
        GetListByQueryE g = new GetListByQueryE();
        g.Condition = " and ifnull(a.IsUpload,0)=0 and a.ReCheckID=" + ReCheckID;

        List lstParent = bllQualityReCheck.Parent_GetByQuery(g, rc);
        parentIDs = "";
        for (int i = 0; i < lstParent.size(); i++) {
            if (i == 0) {
                parentIDs = String.valueOf(((QualityReCheckDetailParentE) lstParent.get(i)).ParentID);
            } else {
                parentIDs += "," + String.valueOf(((QualityReCheckDetailParentE) lstParent.get(i)).ParentID);
            }
        }


        g.Condition = " and ifnull(a.IsUpload,0)=0 and a.ReCheckID=" + ReCheckID + " and a.ParentID in(" + parentIDs + ")";

        return bllQualityReCheck.Detail_GetByQuery_Save(g, rc);
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        // Sends the list as one synchronous request and returns its response to the caller.
        return mHttpTask.doSyncRequest(BQ.upload(list));
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List list, int FileKind, ReturnCodeE rc) {
        // Joins the IDs of the details being uploaded so their photos can be found by
        // ClientTableID.
        String detailID = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                detailID = String.valueOf(((QualityReCheckDetailE) list.get(i)).ID);
            } else {
                detailID += "," + String.valueOf(((QualityReCheckDetailE) list.get(i)).ID);
            }
        }

        // Only photos of the given kind that are not yet uploaded (IsUpload=0) are returned.
        return new B_Photo_Sql(this).GetByQuery(" and ClientTableID in(" + detailID + ") and FileKind in(" + FileKind + ") and IsUpload=0 ", rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List list) {
        // Uses the parentIDs built in Upload_GetList, so it covers exactly the parents whose
        // details were sent.
        return bllQualityReCheck.Parent_UploadCallback(ReCheckID, parentIDs);
    }

    @Override
    public void onUpload_Succ(final String message) {
        // Clears the upload badge and count so download is allowed again without a rebind.
        toastShow(message, 500);
        countUp = 0;
        txvUpCount.setVisibility(View.GONE);
        dialogDismiss();
    }
}
