/*
 * Lists the inspection plans from the local database that belong to the current user, sit under
 * the scanned equipment room and have a task date in the day set built around taskDate, and opens
 * the item list for a tapped plan. bind() rebuilds lstEquip and the count at start and again after
 * the item screen returns, so changes made there show here. Leaving this screen always reports
 * RESULT_OK to the caller.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.EquipInspectPlanAdapter;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描设备房（位置）二维码后：列出该位置下今天需巡检的设备，点击进入巡检
 */
public class EquipInspectEquipHouseList extends BaseActivity {

    /**
     * Request code for the item screen; onActivityResult rebinds only for this code.
     */
    static final int WIN_MODEL_REQUEST_In = 9020;
    private B_InspectTask_Sql bllOff;
    private final List<InspectPlanE> lstEquip = new ArrayList<>();
    private EquipInspectPlanAdapter itemAdp;
    private long equipHouseID;
    private String taskDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_simple_list);
        bllOff = new B_InspectTask_Sql(this);
        // Without the extra the room ID is 0, and the query then matches plans whose ParentID is
        // 0.
        equipHouseID = getIntent().getLongExtra("EquipHouseID", 0);
        taskDate = getIntent().getStringExtra("TASKDATE");
        ((TextView) findViewById(R.id.txvTopTitle)).setText("设备列表");
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        ListView lsvEquip = (ListView) findViewById(R.id.lsvEquip);
        itemAdp = new EquipInspectPlanAdapter(this, lstEquip, true);
        lsvEquip.setAdapter(itemAdp);
        lsvEquip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InspectPlanE plan = lstEquip.get(position);
                Intent intent = new Intent(EquipInspectEquipHouseList.this, EquipInspectItemList.class);
                // The plan's IDs, code, name, operation type and the same taskDate are handed on
                // to the item screen.
                intent.putExtra("ID", plan.ID);
                intent.putExtra("EquipID", plan.EquipID);
                intent.putExtra("EquipCode", plan.EquipCode);
                intent.putExtra("EquipName", plan.EquipName);
                intent.putExtra("OperationType", plan.OperationType);
                intent.putExtra("TASKDATE", taskDate);
                startActivityForResult(intent, WIN_MODEL_REQUEST_In);
            }
        });
        bind();
    }

    private void bind() {
        lstEquip.clear();
        // Conditions are appended as text to the query: task date in the set from
        // getLastCurrentNextDay(taskDate), task user equal to the logged-in user, and parent equal
        // to equipHouseID.
        GetListByQueryE query = new GetListByQueryE(" and Date(b.TaskDate) IN (" + B_InspectTask_Sql.getLastCurrentNextDay(taskDate)
                + ") and b.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.ParentID=" + equipHouseID);
        // The list is cleared first, so each call replaces the rows rather than appending to them.
        lstEquip.addAll(bllOff.plan_GetByQuery(query, new ReturnCodeE()));
        itemAdp.notifyDataSetChanged();
        ((TextView) findViewById(R.id.txvCount)).setText("共" + lstEquip.size() + "台");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebinds for any result code, including a cancelled return.
        if (requestCode == WIN_MODEL_REQUEST_In)
            bind();
    }

    @Override
    public void onBackPressed() {
        // The back press and the top back button both return RESULT_OK, so the caller always gets
        // the same result.
        setResult(RESULT_OK);
        finish();
    }
}
