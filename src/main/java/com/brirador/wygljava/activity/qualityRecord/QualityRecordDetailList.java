/*
 * Shows one parent quality-check record and its detail items, loaded from the local database
 * through UndertakeSql. It lets the user mark items in bulk, open each item in
 * QualityRecordAbnormal for editing, and save the parent back. onCreate reads the intent extras,
 * then initView binds the views, then initData loads the parent, and Bind loads its details into
 * ItemAdapter. Every change to the items (bulk actions, returns from the editor) ends with
 * notifyDataSetChanged and GetCompCount. GetCompCount recomputes the totals into parentE and into
 * the progress bar, whose max and progress the save path then reads as the item count and the
 * checked count.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.widget.NoDoubleClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.CheckParamBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 质控检查明细列表
 *
 */
public class QualityRecordDetailList extends BaseActivity {
    /**
     * Int intent extra, 0 when absent. Only the value 1 triggers the check in initView that may
     * hide the save button; any other value leaves the button visible.
     */
    public static final String EXTRA_CAN_SAVE = "extra_can_save";

    LinearLayout lnlTopBack;
    TextView txvTitle;
    LinearLayout lnlTopOp;
    TextView txvTopOp;

    TextView txvCheckScore;
    TextView txvItemScore;
    TextView tv_scoreall;
    TextView tv_scoreget;

    ProgressBar prgBar;
    RelativeLayout rllAll;
    CheckBox cbAll;
    Button btnSave;

    ListView lsvItem;
    ItemAdapter itemAdp;
    String DepartmentName;

    AlertDialog myDialog;

    /**
     * Request code for starting QualityRecordAbnormal; onActivityResult acts only on results
     * carrying this code.
     */
    int WIN_MODEL_REQUEST_In = 566;

    /**
     * Set in initData. Its RecordDetailList is the same list object the adapter displays, so item
     * edits show after notifyDataSetChanged. GetCompCount writes totals into it and saveData
     * persists it. The listeners set in onResume dereference it.
     */
    QualityRecordDetailParentE parentE;
    long recordID = 0;
    long parentID = 0;
    /**
     * SumitStatus and SchduleRule come from the intent and are only forwarded to the editor screen
     * in gotoNextItem.
     */
    short SumitStatus = 0;
    String SchduleRule = "";

    /**
     * Filled in by the bllRecord queries in initData and Bind; saveData uses its own local return
     * code instead.
     */
    ReturnCodeE rc = new ReturnCodeE();
    UndertakeSql bllRecord;

    private int mCanSave = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_detail);

        // Created before initData runs, because initData and Bind query through it.
        bllRecord = new UndertakeSql(this);
        mCanSave = getIntent().getIntExtra(EXTRA_CAN_SAVE, mCanSave);
        // initView must run before initData, since Bind writes into the views found here.
        initView();
        initData();
    }

    private void initView() {
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTitle.setText("品质核查");

        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        txvTopOp = (TextView) findViewById(R.id.txvTopOp);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);

        txvCheckScore = (TextView) findViewById(R.id.txvCheckScore);
        txvItemScore = (TextView) findViewById(R.id.txvItemScore);
        tv_scoreall = (TextView) findViewById(R.id.tv_scoreall);
        tv_scoreget = (TextView) findViewById(R.id.tv_scoreget);

        prgBar = (ProgressBar) findViewById(R.id.prgBar);
        rllAll = (RelativeLayout) findViewById(R.id.rllAll);
        cbAll = (CheckBox) findViewById(R.id.cbAll);
        btnSave = (Button) findViewById(R.id.btnSave);

        lsvItem = (ListView) findViewById(R.id.lstItem);

        // One dialog instance, reused by ShowContent each time it is shown.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        txvTopOp.setText("全部合格");

        // For company ID "4" the score labels are hidden; GetCompCount still writes text into
        // them.
        if (LocalStoreSingleton.getInstance().getCompanyID().equals("4")) {
            this.txvCheckScore.setVisibility(View.GONE);
            this.txvItemScore.setVisibility(View.GONE);
        }
        // The save button starts visible and is hidden only on the mCanSave == 1 path below.
        btnSave.setVisibility(View.VISIBLE);
        if (mCanSave == 1) {
            // App setting 69 equal to 1 hides the button immediately. Any other value sends a
            // server request, and onHttpSuccess decides from the reply.
            if (LocalStoreSingleton.getInstance().getAppSettingByIndex(69) == 1) {
                btnSave.setVisibility(View.GONE);
            } else {
                runGetParam();
            }
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String requestType) {
        super.onHttpSuccess(data, requestType);

        // Only replies of type "9904" are handled. The loop stops at the first record whose
        // ParamValueID is 70, and hides the save button when that record's ParamValue is "1".
        if (requestType.equals("9904")) {
            List<JSONObject> list = data.Record;
            if (list != null) {
                LogUtil.d(list.toString());
                //获取参数值
                for (JSONObject obj : list) {
                    int paramId = obj.getIntValue("ParamValueID");
                    if (paramId == 70) {
                        String pvalue = obj.getString("ParamValue");
                        if (pvalue.equals("1")) {
                            btnSave.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Closes the loading message opened by showLoadingMessage in runGetParam.
        dialogDismiss();
    }

    private void runGetParam() {
        showLoadingMessage();
        BaseRequestBean req = new BaseRequestBean();
        CheckParamBean p = new CheckParamBean();
        req.t = p;
        // The payload comes from CheckParamBean with a fixed service type; the reply is handled in
        // onHttpSuccess.
        req.Data = p.getServiceParamType("30551210");
        mHttpTask.doRequest(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached on every resume, each call replacing the previous ones.
        lnlTopOp.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // Only unchecked items change; items already checked keep their result. Example:
                // with three items, one already marked failed and two unchecked, the two become
                // passed with CheckScore = ItemScore and the failed one stays.
                for (int i = 0; i < parentE.RecordDetailList.size(); i++) {
                    QualityRecordDetailE tmp = parentE.RecordDetailList.get(i);
                    if (tmp.IsChecked == 0) {
                        tmp.IsChecked = 1;
                        tmp.CheckScore = tmp.ItemScore;
                        tmp.IsPass = 1;
                        tmp.ReviseLimit = null;
                    }
                }
                itemAdp.notifyDataSetChanged();
                GetCompCount(parentE.RecordDetailList);
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no detail items the screen closes without saving anything.
                if (parentE.RecordDetailList == null || parentE.RecordDetailList.isEmpty()) {
                    QualityRecordDetailList.this.finish();
                    return;
                }
                // GetCompCount sets max to the item count and progress to the checked count.
                // Example: max 5 and progress 3 ask about 2 remaining items. Confirming then calls
                // saveData(false, true), or saveData(false, false) when nothing is checked. A
                // fully checked list calls saveData(true, true) without asking.
                if (prgBar.getMax() > prgBar.getProgress()) {
                    showConfirmDialog("提醒", "您还剩" + (prgBar.getMax() - prgBar.getProgress()) + "项未核查，确认保存？", "保存", "取消", false, new OnDialogListener() {
                        @Override
                        public void confirm() {
                            if (prgBar.getProgress() > 0) {
                                saveData(false, true);
                            } else {
                                saveData(false, false);
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    saveData(true, true);
                }
            }
        });

        rllAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checkbox state comes from GetCompCount. When it is checked, confirming
                // resets the items to unchecked; otherwise confirming marks them as not involved.
                // Only items whose IsMustItem is 0 change in either branch.
                final boolean isAllInvolve = cbAll.isChecked();

                showConfirmDialog("提醒", isAllInvolve ? "所有项目将置为未核查，是否继续？" : "所有项目将置为未涉及，是否继续？",
                        new OnDialogListener() {
                            @Override
                            public void confirm() {
                                if (isAllInvolve) {
                                    for (QualityRecordDetailE tmp : parentE.RecordDetailList) {
                                        if (tmp.IsMustItem == 0) {
                                            tmp.IsChecked = 0;
                                            tmp.IsInvolve = 0;
                                            tmp.IsPass = 0;
                                            tmp.IsDoubt = 0;

                                            tmp.CheckScore = 0;
                                            tmp.ReviseLimit = null;
                                        }
                                    }
                                } else {

                                    for (QualityRecordDetailE tmp : parentE.RecordDetailList) {
                                        if (tmp.IsMustItem == 0) {
                                            tmp.IsChecked = 1;
                                            tmp.IsInvolve = 1;
                                            tmp.IsPass = 1;
                                            tmp.IsDoubt = 0;
                                            // Not-involved items receive full CheckScore, so they
                                            // add to the total checked score, while GetCompCount
                                            // leaves them out of both Involve totals.
                                            tmp.CheckScore = tmp.ItemScore;
                                            tmp.ReviseLimit = null;
                                        }
                                    }
                                }
                                itemAdp.notifyDataSetChanged();
                                GetCompCount(parentE.RecordDetailList);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            }
        });

        lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens the editor for that position.
                itemAdp.gotoNextItem(position);
            }
        });

    }

    private void initData() {
        Intent intent = getIntent();
        // Numeric extras default to 0. SchduleRule and DepartmentName may be null and are passed
        // on unchanged.
        recordID = intent.getLongExtra("RecordID", 0);
        parentID = intent.getLongExtra("ParentID", 0);
        SumitStatus = intent.getShortExtra("SubmitStatus", (short) 0);
        SchduleRule = intent.getStringExtra("SchduleRule");
        DepartmentName = intent.getStringExtra("DepartmentName");

        GetListByQueryE p = new GetListByQueryE();
        // The filter is built by string concatenation of the two IDs. With PageSize 1, only the
        // first matching parent is used.
        p.Condition = " and a.recordID=" + recordID + " and  a.parentID=" + parentID;
        p.PageIndex = 0;
        p.PageSize = 1;

        List<QualityRecordDetailParentE> lst = bllRecord.Parent_GetByQuery(p, rc);

        // Any code of zero or below ends the screen with the returned summary.
        if (rc.Code <= 0) {
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // With no parent row the screen shows a message and closes.
        if (lst != null && lst.size() > 0) {
            parentE = lst.get(0);
            Bind(parentE);
        } else {
            toastShow("无核查内容！", Toast.LENGTH_SHORT);
            finish();
        }

    }

    private void Bind(QualityRecordDetailParentE e) {
        txvTitle.setText(e.ParentItemName);
        // Item score shown rounded to two decimals.
        txvItemScore.setText("(共" + Utils.getRound(e.ItemScore, 2) + "分)");

        GetListByQueryE getPram = new GetListByQueryE();
        getPram.Condition = " and a.PlanID=" + e.ID;
        getPram.PageIndex = 0;
        getPram.PageSize = 999;

        QualityRecordDetailE sql_entity = new QualityRecordDetailE();
        // The parameter type is an inner class, so an outer QualityRecordDetailE instance is
        // needed to create it.
        QualityRecordDetailE.QualityRecordDetailE_GetParentByID sqlPram = sql_entity.new QualityRecordDetailE_GetParentByID();

        sqlPram.ParentID = e.ParentID;
        sqlPram.QualityRecordID = e.RecordID;
        // Details are fetched by parent ID and record ID. An empty result is still bound to the
        // list; only a message is shown.
        e.RecordDetailList = bllRecord.Detail_GetByParentID(sqlPram, rc);
        if (e.RecordDetailList.size() <= 0) {
            toastShow("该核查暂无检查内容!", Toast.LENGTH_SHORT);
        }
        itemAdp = new ItemAdapter(this, e.RecordDetailList);
        lsvItem.setAdapter(itemAdp);
        GetCompCount(e.RecordDetailList);
    }

    /**
     * Returns the number of checked items; the callers in this document ignore the return value.
     * Unchecked items add ItemScore to InvolveItemScore. Checked items with IsInvolve other than 1
     * add to both Involve totals. Checked items with IsInvolve 1 are only counted. Example: A
     * (score 10, checked, CheckScore 10), B (score 5, unchecked), C (score 5, checked, IsInvolve
     * 1, CheckScore 5) give InvolveItemScore 15, InvolveCheckScore 10, checkScore 15, and progress
     * 2 of 3.
     */
    private int GetCompCount(List<QualityRecordDetailE> lst) {
        // Reset first, because this runs after every change and accumulates with +=.
        this.parentE.InvolveItemScore = 0;
        this.parentE.InvolveCheckScore = 0;

        int maxCount = lst.size();
        int isCheckedCount = 0;
        float checkScore = 0;
        int inInvolvedCount = 0, mustCheckCount = 0;
        for (QualityRecordDetailE e : lst) {

            // checkScore sums CheckScore over every checked item, including those with IsInvolve
            // 1.
            if (e.IsChecked == 1) {
                isCheckedCount++;
                checkScore += e.CheckScore;
                short ps = e.IsPass;
                if (e.IsInvolve == 1) {
                    inInvolvedCount++;
                } else {
                    this.parentE.InvolveCheckScore += e.CheckScore;
                    this.parentE.InvolveItemScore += e.ItemScore;
                }
            } else {
                this.parentE.InvolveItemScore += e.ItemScore;
            }

            // Counts the items with IsMustItem 0, the same items the bulk toggle changes.
            if (e.IsMustItem == 0) {
                mustCheckCount++;
            }
        }
        tv_scoreall.setText(Utils.getRound(this.parentE.InvolveItemScore, 2));
        tv_scoreget.setText(Utils.getRound(this.parentE.InvolveCheckScore, 2));
        // The progress bar also serves as the count store that the save handler and saveData read.
        prgBar.setMax(maxCount);
        prgBar.setProgress(isCheckedCount);
        txvCheckScore.setText(Utils.getRound(checkScore, 2) + "分");
        // Stored on parentE so that saveData persists it.
        this.parentE.CheckScore = checkScore;
        // Checked when the items with IsInvolve 1 are at least as many as the items with
        // IsMustItem 0. Example: 3 such items all marked not involved gives 3 >= 3. An empty list
        // gives 0 >= 0, which is also checked.
        cbAll.setChecked(inInvolvedCount >= mustCheckCount);

        return isCheckedCount;
    }

    private void ShowContent(String title, String content) {

        // The dialog is shown before its content is replaced, and the views are then looked up
        // through the dialog's window.
        myDialog.show();
        myDialog.setContentView(R.layout.equip_dialog_content);
        Window window = myDialog.getWindow();
        TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
        TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);

        txvTitle.setText(title);
        txvContent.setText(content);

        // Tapping the content box closes the dialog.
        lnlBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }


    /**
     * isChecked becomes parentE.IsChecked as 1 or 0. isSaveDraft true stores IsUpload 0, and false
     * stores 1. ItemCount is taken from the progress bar's max.
     */
    private void saveData(boolean isChecked, boolean isSaveDraft) {
        parentE.ItemCount = prgBar.getMax();
        parentE.IsChecked = (short) (isChecked ? 1 : 0);
        parentE.IsUpload = (short) (isSaveDraft ? 0 : 1);

        List<QualityRecordDetailParentE> lst = new ArrayList<QualityRecordDetailParentE>();
        lst.add(parentE);
        // Parent_Update takes a list, so the single parent is wrapped in one.
        ReturnCodeE rc = bllRecord.Parent_Update(lst);
        // Only a negative code counts as failure, and the screen then stays open; any other code
        // closes it.
        if (rc.Code < 0) {
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
        } else {
            toastShow("操作成功！", Toast.LENGTH_SHORT);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor works on a serialized copy, so the returned item replaces the list entry at
        // Position. The next item opens automatically only if it is unchecked. Example: with 3
        // items, returning Position 1 opens index 2 if it is unchecked, while Position 2 gives i =
        // 3 and the last-item message.
        if (requestCode == WIN_MODEL_REQUEST_In) {
            if (resultCode == Activity.RESULT_OK) {
                int i = data.getIntExtra("Position", 0);
                if (parentE.RecordDetailList != null && parentE.RecordDetailList.get(i) != null) {
                    QualityRecordDetailE detail = (QualityRecordDetailE) data.getSerializableExtra("QualityRecordDetail");
                    parentE.RecordDetailList.set(i, detail);
                }
                i++;

                if (parentE.RecordDetailList != null && i < parentE.RecordDetailList.size()) {
                    if (parentE.RecordDetailList.get(i).IsChecked != 1) {
                        toastShow("进入下一条", Toast.LENGTH_SHORT);
                        itemAdp.gotoNextItem(i);
                    }

                } else {
                    toastShow("已到最后一条", Toast.LENGTH_SHORT);
                }
            }

            // Runs for any result code under this request, so the list and totals refresh even
            // when the editor is cancelled.
            itemAdp.notifyDataSetChanged();
            GetCompCount(parentE.RecordDetailList);
        }
    }

    /**
     * Backed by the same list as parentE.RecordDetailList. The field t holds whichever item
     * getView or gotoNextItem read last.
     */
    public class ItemAdapter extends ArrayAdapter<QualityRecordDetailE> {

        private LayoutInflater INFLATER;
        List<QualityRecordDetailE> lst;
        Context CONTEXT;
        QualityRecordDetailE t;

        public ItemAdapter(Context context, List<QualityRecordDetailE> list) {
            super(context, 0, list);
            lst = list;
            this.INFLATER = LayoutInflater.from(context);
            CONTEXT = context;
        }

        public List<QualityRecordDetailE> getList() {
            return this.lst;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // t is overwritten for every row drawn.
            t = getItem(position);
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_detail, parent, false);

                holder = new ViewHolder();
                // The holder is stored under the row layout's ID as the tag key, and read back
                // with the same key when a view is recycled.
                convertView.setTag(R.layout.basic_list_item_qualityrecord_detail, holder);

                holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                holder.txvCheckMethod = (TextView) convertView.findViewById(R.id.txvCheckMethod);
                holder.txvRight = (TextView) convertView.findViewById(R.id.txvRight);
                holder.txvCheckRemark2 = (TextView) convertView.findViewById(R.id.txvCheckRemark2);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_qualityrecord_detail);
            }
            // Rows are numbered from 1.
            int m = position + 1;
            holder.txvItemName.setText(m + "、" + t.ItemName);
            // Red-line items are shown in red.
            holder.txvItemName.setTextColor(t.IsRedLine == 1 ? Color.RED : Color.BLACK);
            // Shows the check method, or the item name when the method is null or empty, converted
            // with Utils.ToSBC.
            holder.txvCheckMethod.setText(Utils.ToSBC((t.CheckMethod != null && !t.CheckMethod.isEmpty()) ? t.CheckMethod : t.ItemName));

            if (t.CheckRemark2 != null && !t.CheckRemark2.equals("")) {
                holder.txvCheckRemark2.setVisibility(View.VISIBLE);
                holder.txvCheckRemark2.setText(t.CheckRemark2);
            } else {
                holder.txvCheckRemark2.setVisibility(View.GONE);
            }

            // Precedence is: unchecked shows 未核查 in orange; a checked item with IsInvolve 1 shows
            // 未涉及; then IsDoubt shows 问题项; otherwise IsPass 1 is pass and 0 is fail. Other IsPass
            // values set no status text here.
            if (t.IsChecked == 1) {
                if (t.IsInvolve == 1) {
                    holder.txvRight.setTextColor(Color.BLACK);
                    holder.txvRight.setText("未涉及");
                } else {
                    if (t.IsDoubt == 1) {
                        holder.txvRight.setTextColor(Color.RED);
                        holder.txvRight.setText("问题项");
                    } else {
                        if (t.IsPass == 1) {
                            holder.txvRight.setTextColor(Color.BLACK);
                            holder.txvRight.setText("合格");
                        } else if (t.IsPass == 0) {
                            holder.txvRight.setTextColor(Color.RED);
                            holder.txvRight.setText("不合格");
                        }
                    }
                }
            } else {
                holder.txvRight.setTextColor(Color.parseColor("#F4700B"));
                holder.txvRight.setText("未核查");
            }

            return convertView;
        }

        /**
         * Refreshes the totals, then starts the editor for the item with its position so
         * onActivityResult can put the result back. It is also called from onActivityResult to
         * advance to the next item.
         */
        public void gotoNextItem(int position) {
            t = getItem(position);
            GetCompCount(lst);
            Intent pop = new Intent(CONTEXT,
                    QualityRecordAbnormal.class);
            Bundle b = new Bundle();
            // Unchecked items are sent with IsPass 2. The item in the shared list is changed in
            // place before it is serialized, so the list entry carries IsPass 2 as well.
            t.IsPass = t.IsChecked == 1 ? t.IsPass : 2;
            b.putSerializable("QualityRecordDetail", t);
            b.putInt("Position", position);
            b.putString("SchduleRule", SchduleRule);
            b.putString("DepartmentName", DepartmentName);

            b.putShort("SubmitStatus", SumitStatus);
            pop.putExtras(b);
            startActivityForResult(pop, WIN_MODEL_REQUEST_In);
        }

        /**
         * Holds the four row views, so recycled rows skip repeated findViewById calls.
         */
        private class ViewHolder {
            public TextView txvItemName;
            public TextView txvCheckMethod;
            public TextView txvRight;
            public TextView txvCheckRemark2;
        }
    }


}
