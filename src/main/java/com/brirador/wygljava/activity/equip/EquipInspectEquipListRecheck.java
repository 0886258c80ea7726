/*
 * Lists the inspection items from the local database that belong to the current user, match
 * ItemResult 2 and the requested recheck status, and fall within the day set around taskDate;
 * tapping one opens the recheck screen. bind() builds the query and refills lstEquip and the
 * count. It runs at start and again after a successful recheck.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectEquipReCheck;
import com.brirador.wygljava.adapter.InspectEquipBugAdapter;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 需复检的巡检问题：列出近三天发现问题且待复检的巡检项，点击进入复检
 */
public class EquipInspectEquipListRecheck extends BaseActivity {

    /**
     * Request code for the recheck screen; only a RESULT_OK return with this code triggers a
     * reload.
     */
    static final int WIN_MODEL_REQUEST_RE = 9030;
    private B_InspectTask_Sql bllOff;
    private final List<CheckItemInspectE> lstEquip = new ArrayList<>();
    private InspectEquipBugAdapter itemAdp;
    private short reCheckStatus;
    private String taskDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_simple_list);
        bllOff = new B_InspectTask_Sql(this);
        // Callers may choose the recheck status through the ReCheckStatus extra; without it the
        // status is 1.
        reCheckStatus = getIntent().getShortExtra("ReCheckStatus", (short) 1);
        taskDate = getIntent().getStringExtra("TASKDATE");
        ((TextView) findViewById(R.id.txvTopTitle)).setText("复检设备");
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top back button finishes without setting a result, so the caller receives
                // RESULT_CANCELED.
                finish();
            }
        });
        ListView lsvEquip = (ListView) findViewById(R.id.lsvEquip);
        itemAdp = new InspectEquipBugAdapter(this, lstEquip, true);
        lsvEquip.setAdapter(itemAdp);
        lsvEquip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckItemInspectE item = lstEquip.get(position);
                Intent intent = new Intent(EquipInspectEquipListRecheck.this, EquipBuildInspectEquipReCheck.class);
                // Display fields, the IDs of the item and its plan, and ClientID are passed to the
                // recheck screen.
                intent.putExtra("EquipName", item.EquipName);
                intent.putExtra("ItemName", item.ItemName);
                intent.putExtra("OpDate", item.OpDate);
                intent.putExtra("OpUserName", item.OpUserName);
                intent.putExtra("ItemRemark", item.ItemRemark);
                intent.putExtra("RecheckRemark", item.RecheckRemark);
                intent.putExtra("InspectPlanID", item.InspectPlanID);
                intent.putExtra("ID", item.ID);
                intent.putExtra("ClientID", item.ClientID);
                startActivityForResult(intent, WIN_MODEL_REQUEST_RE);
            }
        });
        bind();
    }

    private void bind() {
        // Cleared first, so a reload replaces the rows instead of adding duplicates.
        lstEquip.clear();
        // Every condition is concatenated as text: item result 2, the recheck status from the
        // intent, a task date in getLastCurrentNextDay(taskDate), and the logged-in user as task
        // user.
        lstEquip.addAll(bllOff.ReCheck_GetByQuery(new GetListByQueryE(" and A.ItemResult=2 and A.RecheckStatus=" + reCheckStatus
                + " and Date(c.TaskDate) IN (" + B_InspectTask_Sql.getLastCurrentNextDay(taskDate) + ") and c.TaskUserID="
                + LocalStoreSingleton.getInstance().getUserId())));
        itemAdp.notifyDataSetChanged();
        ((TextView) findViewById(R.id.txvCount)).setText("共" + lstEquip.size() + "项");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recheck leaves the list as it is; only RESULT_OK reloads.
        if (requestCode == WIN_MODEL_REQUEST_RE && resultCode == RESULT_OK)
            bind();
    }
}
