/*
 * Shows the current user's counts of unfinished, in-progress and finished tasks, read from local
 * storage and refreshed on every onResume. Taps go either to the task list filtered by status or
 * to a QR scan. The date string is fixed once in onCreate and used for the counts, the list and
 * the scan result, so a screen left open past midnight keeps the earlier date. A scan result is
 * split, checked and turned into extras for EquipBuildInspectItemList.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE_Sum;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.xkw.saoma.MipcaActivityCapture;

/**
 * 楼宇设施巡检台：今日（含前后一天）任务的未完成/进行中/已完成数，点击进入任务列表；扫楼宇设施二维码进入巡检。
 * 任务与设备巡检同库，在设备巡检台下载、上传。
 */
public class EquipBuildInspectDesk extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that links the scanner's result back to this screen in onActivityResult.
     */
    private static final int WIN_MODEL_REQUEST_QR = 565;

    private B_InspectTask_Sql bllOff;
    private String today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_build_inspect_desk);
        bllOff = new B_InspectTask_Sql(this);
        today = DataUtils.getNowToFormatShort();
        ((TextView) findViewById(R.id.txvTopTitle)).setText(LocalStoreSingleton.getInstance().getPrecinctName());
        findViewById(R.id.lnlTopBack).setOnClickListener(this);
        findViewById(R.id.lnlUnCompTask).setOnClickListener(this);
        findViewById(R.id.lnlDoingTask).setOnClickListener(this);
        findViewById(R.id.lnlCompTask).setOnClickListener(this);
        findViewById(R.id.fmlScan).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReturnCodeE rc = new ReturnCodeE();
        // A null summary is replaced by a new InspectTaskE_Sum, so the three counts show that
        // object's default values instead of failing.
        InspectTaskE_Sum sum = bllOff.task_GetSumInfo(today, LocalStoreSingleton.getInstance().getUserId(), rc);
        if (sum == null)
            sum = new InspectTaskE_Sum();
        ((TextView) findViewById(R.id.txvTaskUnCompCount)).setText(sum.UnCompCount + "");
        ((TextView) findViewById(R.id.txvTaskDoingCount)).setText(sum.DoingCount + "");
        ((TextView) findViewById(R.id.txvTaskCompCount)).setText(sum.CompCount + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lnlTopBack) {
            finish();
            return;
        }
        if (id == R.id.fmlScan) {
            startActivityForResult(new Intent(this, MipcaActivityCapture.class), WIN_MODEL_REQUEST_QR);
            return;
        }
        Intent intent = new Intent(this, EquipBuildInspectTaskListActivity.class);
        // The in-progress tile sends 1 and the finished tile sends 2. The only other id that
        // reaches this line is the unfinished tile, which sends 0, because the back and scan ids
        // returned earlier.
        intent.putExtra(EquipBuildInspectTaskListActivity.EXTRA_INSPECT_STATUS, id == R.id.lnlDoingTask ? 1 : (id == R.id.lnlCompTask ? 2 : 0));
        intent.putExtra(EquipBuildInspectTaskListActivity.EXTRA_TASK_DATE, today);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results for other request codes are ignored.
        if (requestCode != WIN_MODEL_REQUEST_QR || resultCode != RESULT_OK)
            return;
        // 楼宇设施二维码（5段）：@3∝楼宇ID∝…∝楼宇编号∝楼宇名称
        String[] lstStr = String.valueOf(data.getStringExtra("result")).split("\u221d");
        // A result is accepted only when it has exactly five parts, "@3" comes first and the
        // second part is all digits. For example, "@3∝12∝x∝B01∝Tower A" gives EquipID 12,
        // EquipCode B01 and EquipName Tower A; the third part is not used. String.valueOf turns a
        // missing result into "null", which fails this check instead of throwing.
        if (lstStr.length != 5 || !lstStr[0].equals("@3") || !lstStr[1].matches("\\d+")) {
            Toast.makeText(this, "二维码格式不正确:" + data.getStringExtra("result"), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, EquipBuildInspectItemList.class);
        intent.putExtra("EquipID", Long.parseLong(lstStr[1]));
        intent.putExtra("EquipCode", lstStr[3]);
        intent.putExtra("EquipName", lstStr[4]);
        intent.putExtra("TASKDATE", today);
        startActivity(intent);
    }
}
