/*
 * Shows the current user's inspection items whose ItemResult is 2, for tasks dated around
 * TASKDATE, optionally narrowed by an equipment-name search, and lets the user report a repair for
 * an item. Bind queries the local store again and builds a new adapter each time; it runs on every
 * resume and on each search action. Tapping an uploaded item opens EquipInspectEquipRepair and
 * remembers its row in Position. When that screen returns OK, onActivityResult marks the row
 * reported, saves it locally and sends the same values to the server through runRunnable, and
 * onHttpSuccess turns the reply into rc. QR scans are handed to
 * EquipInspectDesk.doAfterScanQrCode.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.InspectEquipBugAdapter;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.views.basic_views.SearchView;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.Date;
import java.util.List;

public class EquipInspectEquipListBug extends BaseActivity {
    LinearLayout lnlTopBack;
    FrameLayout fmlScan;
    SearchView edtSearch;
    TextView txvSearch;
    ListView lsvEquip;
    TextView txvEmpty;
    InspectEquipBugAdapter itemAdp;
    /**
     * Row index of the item sent to the repair screen, read back in onActivityResult; Android runs
     * that before the following onResume rebinds, so it still indexes the same lstEquip.
     */
    int Position = 0;

    int WIN_MODEL_REQUEST_QR = 565;
    int WIN_MODEL_REQUEST_RE = 567;
    B_InspectTask bllOn;
    B_InspectTask_Sql bllOff;
    List<CheckItemInspectE> lstEquip;
    /**
     * Set to today in onCreate, then replaced by the TASKDATE extra in initData.
     */
    Date TASKDATE;
    /**
     * Shared result holder, written both by SaveIsReport and by onHttpSuccess.
     */
    ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_equip_list_bug);
        bllOn = new B_InspectTask();
        bllOff = new B_InspectTask_Sql(this);
        TASKDATE = new Date();
        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        fmlScan = (FrameLayout) findViewById(R.id.fmlScan);
        edtSearch = (SearchView) findViewById(R.id.edtSearch);
        edtSearch.setHint("请输入设备名称搜索");
        txvSearch = (TextView) findViewById(R.id.txvSearch);
        lsvEquip = (ListView) findViewById(R.id.lsvEquip);
        txvEmpty = (TextView) findViewById(R.id.txvEmpty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached on each resume; each setter replaces the one set before.
        Bind();
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EquipInspectEquipListBug.this.finish();
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                edtSearch.setCursorVisible(false);
                PublicFunction.closeKeyBoard(EquipInspectEquipListBug.this);
                // Any editor action reruns the query with the current text and returns true to
                // consume the action.
                Bind();
                return true;
            }
        });
        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // txvSearch serves as a clear control and is shown while the search box is being
                // edited.
                txvSearch.setVisibility(View.VISIBLE);
                edtSearch.setCursorVisible(true);
            }
        });
        txvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hides the control, empties the text and rebinds, so the unfiltered list
                // returns.
                txvSearch.setVisibility(View.GONE);
                edtSearch.setText("");
                edtSearch.setCursorVisible(false);
                PublicFunction.closeKeyBoard(EquipInspectEquipListBug.this);
                Bind();
            }
        });
        fmlScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mipcaIntent = new Intent(EquipInspectEquipListBug.this, MipcaActivityCapture.class);
                startActivityForResult(mipcaIntent, WIN_MODEL_REQUEST_QR);
            }
        });
        lsvEquip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with IsUpLoad 0 only get a toast; the repair screen opens only for uploaded
                // rows.
                if (lstEquip.get(position).IsUpLoad == 0) {
                    toastShow("请先上传巡检结果！", 0);
                } else {
                    Intent itnt = new Intent(EquipInspectEquipListBug.this, EquipInspectEquipRepair.class);
                    itnt.putExtra("ID", lstEquip.get(position).ID);
                    itnt.putExtra("EquipID", lstEquip.get(position).EquipID);
                    itnt.putExtra("ClientID", lstEquip.get(position).ClientID);
                    itnt.putExtra("EquipName", lstEquip.get(position).EquipName);
                    itnt.putExtra("Location", lstEquip.get(position).Location);
                    itnt.putExtra("EquipCode", lstEquip.get(position).EquipCode);
                    itnt.putExtra("OpDate", lstEquip.get(position).OpDate);
                    itnt.putExtra("TASKDATE", DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd"));
                    itnt.putExtra("OpUserName", lstEquip.get(position).OpUserName);
                    itnt.putExtra("ItemName", lstEquip.get(position).ItemName);
                    itnt.putExtra("ItemContent", lstEquip.get(position).ItemContent);
                    itnt.putExtra("ItemRemark", lstEquip.get(position).ItemRemark);
                    itnt.putExtra("IsReport", lstEquip.get(position).IsReport);
                    itnt.putExtra("ServicesID", lstEquip.get(position).ServicesID);
                    itnt.putExtra("PrecinctID", lstEquip.get(position).PrecinctID);
                    itnt.putExtra("PrecinctName", lstEquip.get(position).PrecinctName);
                    startActivityForResult(itnt, WIN_MODEL_REQUEST_RE);
                    Position = position;
                }
            }
        });
    }

    private void initData() {
        TASKDATE = DataUtils.getDate(getIntent().getStringExtra("TASKDATE"), "yyyy-MM-dd");
    }

    private void Bind() {
        String Condition = " and Date(c.TaskDate) IN (" +
                B_InspectTask_Sql.getLastCurrentNextDay(DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd")) + ") and c.TaskUserID=" +
                LocalStoreSingleton.getInstance().getUserId() + " and A.ItemResult=2";
        // Example: the search text a'b is appended as " and B.EquipName like '%a''b%'"; blank or
        // whitespace-only text adds no name filter.
        String edtStr = edtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(edtStr)) {
            // 单引号转义，防止拼接进SQL
            Condition += " and B.EquipName like '%" + edtStr.replace("'", "''") + "%'";
        }
        GetListByQueryE temp = new GetListByQueryE();
        temp.Condition = Condition;
        lstEquip = bllOff.Bug_GetByQuery(temp);
        // A new adapter is built per query because Bug_GetByQuery returns a new list, which
        // replaces lstEquip rather than refilling it.
        itemAdp = new InspectEquipBugAdapter(this, lstEquip, false);
        lsvEquip.setAdapter(itemAdp);

        txvEmpty.setVisibility(lstEquip == null || lstEquip.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void runRunnable(CheckItemInspectE.CheckItemInspectE_IsReprot model) {
        // The loading indicator is shown before the request; the reply is handled in
        // onHttpSuccess.
        showLoadingMessage();

        BaseRequestBean request = bllOn.item_RepairCallBack(model);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String logInfo) {
        super.onHttpSuccess(response, logInfo);

        // rc is a shared field that is also passed to SaveIsReport. A code other than "-999" or
        // "0000" with non-null records sets a non-positive code, so the toast check below shows
        // the server's message.
        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;
        } else {
            if (response.NWRespCode.equals("0000")) {
                rc.Code = 1;
                rc.Summary = response.NWErrMsg;
            } else {
                if (response.records == null) {
                    rc.Code = -998;
                    rc.Summary = "数据为空";
                } else {
                    rc.Code = 0;
                    rc.Summary = response.NWErrMsg;
                }
            }
        }
        // Example: code "0000" gives rc.Code 1 and no toast; "-999" gives -999 and a toast with
        // NWErrMsg; any other code with null records toasts the fixed empty-data text.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WIN_MODEL_REQUEST_QR) {//扫描二维码
            if (resultCode == RESULT_OK) {
                EquipInspectDesk.doAfterScanQrCode(this, data, bllOff, TASKDATE);
            }
        } else if (requestCode == WIN_MODEL_REQUEST_RE) {
            if (resultCode == RESULT_OK) {
                // BusinessID defaults to 0 when the repair screen sends none, and that 0 is still
                // stored as ServicesID.
                long ServicesID = data.getLongExtra("BusinessID", 0);
                lstEquip.get(Position).ServicesID = ServicesID;
                lstEquip.get(Position).IsReport = 1;//已上报
                // The row is updated and saved locally before the server call, so the list shows
                // it as reported whatever the request's outcome.
                bllOff.SaveIsReport(lstEquip.get(Position), rc);
                itemAdp.notifyDataSetChanged();
                CheckItemInspectE itemIsReport = new CheckItemInspectE();
                // CheckItemInspectE_IsReprot is an inner class, so a CheckItemInspectE instance is
                // created here just to construct it.
                CheckItemInspectE.CheckItemInspectE_IsReprot IsRep = itemIsReport.new CheckItemInspectE_IsReprot();

                IsRep.ID = lstEquip.get(Position).ID;
                IsRep.IsReport = lstEquip.get(Position).IsReport;//已上报
                IsRep.ServicesID = lstEquip.get(Position).ServicesID;
                runRunnable(IsRep);
            }
        }
    }


}
