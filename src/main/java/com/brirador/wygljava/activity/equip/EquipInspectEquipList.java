/*
 * Lists inspection plans from the local store, either for one task or for the current user's tasks
 * around a task date, filtered by plan status, and opens an item list for the chosen plan.
 * onCreate reads the launching extras and gives one list instance to the adapter. onResume then
 * runs bind and attaches the listeners, so the list is queried again each time the screen returns
 * to the front. The status radio group, item clicks and the query all read the shared PlanStatus,
 * TASKID and TASKDATE fields. Scan results are handed to EquipInspectDesk.doAfterScanQrCode.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectItemList;
import com.brirador.wygljava.adapter.EquipInspectPlanAdapter;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EquipInspectEquipList extends BaseActivity {
    LinearLayout lnlTopBack;
    FrameLayout fmlScan;
    TextView txvTaskName;
    ListView lsvEquip;
    TextView txvEmpty;
    RadioGroup rdgStatus;
    EquipInspectPlanAdapter itemAdp;
    /**
     * Positive only in single-task mode; initData falls back to -1 when the extra is missing, so 0
     * and -1 both select the date-and-user query in bind.
     */
    long TASKID = 0;
    String TASKNAME = "";
    /**
     * The code also accepts 1, which initData and bind group with 2; -1 means no status filter.
     */
    short PlanStatus = -1;//0:未执行 2:已执行

    int WIN_MODEL_REQUEST_QR = 565;
    int WIN_MODEL_REQUEST_In = 566;
    LocalStoreSingleton userInfo;
    B_InspectTask_Sql bllOff;
    Date TASKDATE;
    /**
     * The adapter holds this same object, and bind refills it in place rather than reassigning it,
     * so the adapter always shows the current rows.
     */
    List<InspectPlanE> lstEquip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_equip_list);
        userInfo = LocalStoreSingleton.getInstance();
        bllOff = new B_InspectTask_Sql(this);
        initView();
        // initView must run first because initData writes into the views it looks up.
        initData();


    }

    private void initView() {
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txvTaskName = (TextView) findViewById(R.id.txvTaskName);
        lsvEquip = (ListView) findViewById(R.id.lsvEquip);
        txvEmpty = (TextView) findViewById(R.id.txvEmpty);
        rdgStatus = (RadioGroup) findViewById(R.id.rdgStatus);
        fmlScan = (FrameLayout) findViewById(R.id.fmlScan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bind();
        // Listeners are attached after the first bind, so the rdgStatus.check call in initData,
        // made during onCreate, does not trigger a second query; each resume replaces the listener
        // set before.
        rdgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb0) {
                    PlanStatus = 0;
                } else if (checkedId == R.id.rb2) {
                    PlanStatus = 2;
                } else {
                    PlanStatus = -1;
                }
                bind();
            }
        });
        fmlScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goScan();
            }
        });
        lsvEquip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Chooses by BuildID > 0: a plan with BuildID 7 opens EquipBuildInspectItemList
                // and sends BuildID, BuildCode and BuildName under the Equip* keys, while BuildID
                // 0 sends the equipment fields to EquipInspectItemList.
                InspectPlanE plan = lstEquip.get(position);
                // 楼宇设施的计划（BuildID）进楼宇巡检项目
                Intent itnt = new Intent(EquipInspectEquipList.this, plan.BuildID > 0 ? EquipBuildInspectItemList.class : EquipInspectItemList.class);
                itnt.putExtra("NotAllowCheck", true);//不让点签到
                itnt.putExtra("ID", plan.ID);
                itnt.putExtra("EquipID", plan.BuildID > 0 ? plan.BuildID : plan.EquipID);
                itnt.putExtra("EquipCode", plan.BuildID > 0 ? plan.BuildCode : plan.EquipCode);
                itnt.putExtra("EquipName", plan.BuildID > 0 ? plan.BuildName : plan.EquipName);
                itnt.putExtra("OperationType", lstEquip.get(position).OperationType);
                itnt.putExtra("TASKDATE", DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd"));
                // onActivityResult has no branch for this code; the refresh on return comes from
                // bind in onResume.
                startActivityForResult(itnt, WIN_MODEL_REQUEST_In);
            }
        });
        lsvEquip.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                goScan();
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller receives RESULT_OK when back is pressed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void initData() {
        // Requires the launching intent to carry extras, since getExtras() is dereferenced
        // directly.
        PlanStatus = getIntent().getExtras().getShort("PlanStatus", (short) -1);
        TASKID = getIntent().getExtras().getLong("TaskID", -1);
        TASKNAME = getIntent().getExtras().getString("TaskName");
        TASKDATE = DataUtils.getDate(getIntent().getExtras().getString("TASKDATE"), "yyyy-MM-dd");
        // PlanStatus 1 selects the same button as 2. -1 or any other value leaves no button
        // checked.
        if (PlanStatus == 0) {
            rdgStatus.check(R.id.rb0);
        } else if (PlanStatus == 1 || PlanStatus == 2) {
            rdgStatus.check(R.id.rb2);
        } else {
            rdgStatus.clearCheck();
        }
        if (TASKID > 0) {
            txvTaskName.setText(TASKNAME);
        } else {
            txvTaskName.setVisibility(View.GONE);
        }

        lstEquip = new ArrayList<InspectPlanE>();
        // The adapter's flag is true only when no task id was given.
        itemAdp = new EquipInspectPlanAdapter(this, lstEquip, TASKID > 0 ? false : true);

        lsvEquip.setAdapter(itemAdp);
    }

    private void bind() {
        // With a task id the query is limited to that task; otherwise it takes the current user's
        // tasks whose date is in the list getLastCurrentNextDay builds from TASKDATE.
        String Condition = TASKID > 0 ? "and b.ID=" + TASKID : " and Date(b.TaskDate) IN (" +
                B_InspectTask_Sql.getLastCurrentNextDay(DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd")) + ") and b.TaskUserID=" + userInfo.getUserId();
        if (PlanStatus >= 0) {
            // Example: PlanStatus 2 appends " and A.PlanStatus in (1,2)", and PlanStatus 0 appends
            // " and A.PlanStatus in (0)".
            Condition = Condition + " and A.PlanStatus in (" + (PlanStatus == 0 ? "0" : "1,2") + ")";
        }
        List<InspectPlanE> lst = bllOff.plan_GetByQuery(new GetListByQueryE(Condition), new ReturnCodeE());
        lstEquip.clear();
        lstEquip.addAll(lst);
        itemAdp.notifyDataSetChanged();

        txvEmpty.setVisibility(lstEquip == null || lstEquip.isEmpty() ? View.VISIBLE : View.GONE);
        // Any status other than 0, including -1, shows the executed-items message.
        String emptyStr = PlanStatus == 0 ? "暂无未巡检项目" : "暂无已巡检项目";
        txvEmpty.setText(emptyStr);
    }


    private void goScan() {
        startActivityForResult(new Intent(this, MipcaActivityCapture.class), WIN_MODEL_REQUEST_QR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WIN_MODEL_REQUEST_QR) {//扫描二维码
            if (resultCode == RESULT_OK) {
                // Only a successful scan is passed on; a cancelled scan does nothing here.
                EquipInspectDesk.doAfterScanQrCode(this, data, bllOff, TASKDATE);
            }
        }
    }


}
