package com.brirador.wygljava.activity.parkingInspect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.ParkingInspect.B_ParkingInspect_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectE;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectItemE_Upload;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 园区巡查：逐项选择正常/异常（异常填写说明），保存到本地待上传
 */
public class ParkingInspectItem extends BaseActivity {

    private B_ParkingInspect_Sql bllOff;
    private ParkingInspectE plan;
    private List<ParkingInspectItemE_Upload> lstItem;
    private SimpleListAdapter<ParkingInspectItemE_Upload> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_inspect_item_list);
        bllOff = new B_ParkingInspect_Sql(this);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("园区巡查");
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ReturnCodeE rc = new ReturnCodeE();
        String condition = getIntent().hasExtra("ParkingID")
                ? " and a.ParkingID=" + getIntent().getLongExtra("ParkingID", 0) + " and a.PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID()
                : " and a.ID=" + getIntent().getIntExtra("ParkingInspectID", 0);
        List<ParkingInspectE> plans = bllOff.GetByQuery(new GetListByQueryE(condition, " a.PlanStatus asc"), rc);
        if (plans.isEmpty()) {
            toastShow("你尚未下载巡查或此处暂不需巡查！", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        plan = plans.get(0);
        ((TextView) findViewById(R.id.txvHouseName)).setText(plan.ParkingName);
        lstItem = bllOff.GetByQueryItem_Upload(new GetListByQueryE(" and a.ParkingInspectPlanID=" + plan.ID), rc);

        adapter = new SimpleListAdapter<ParkingInspectItemE_Upload>(this, lstItem, R.layout.basic_list_item_inspect_item) {
            @Override
            public void convert(ViewHolder holder, ParkingInspectItemE_Upload item, int position) {
                holder.setText(R.id.txvItemName, item.ItemName);
                holder.setText(R.id.txvItemContent, item.ItemResult == 2 ? item.Content : item.ItemContent);
                holder.setText(R.id.txvItemResult, item.ItemResult == 1 ? "正常" : (item.ItemResult == 2 ? "异常" : "未检"));
            }
        };
        ListView lsvItem = (ListView) findViewById(R.id.lsvItem);
        lsvItem.setAdapter(adapter);
        lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseResult(lstItem.get(position));
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void chooseResult(final ParkingInspectItemE_Upload item) {
        new AlertDialog.Builder(this).setTitle(item.ItemName).setItems(new String[]{"正常", "异常"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    item.ItemResult = 1;
                    adapter.notifyDataSetChanged();
                    return;
                }
                final EditText edt = new EditText(ParkingInspectItem.this);
                edt.setText(item.Content);
                new AlertDialog.Builder(ParkingInspectItem.this).setTitle("问题描述").setView(edt)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int w) {
                                item.ItemResult = 2;
                                item.Content = edt.getText().toString().trim();
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        }).show();
    }

    private void save() {
        for (ParkingInspectItemE_Upload item : lstItem) {
            if (item.ItemResult == 0) {
                toastShow("请检查“" + item.ItemName + "”", Toast.LENGTH_SHORT);
                return;
            }
        }
        plan.PlanStatus = 2;
        plan.PlanStatusName = "已巡查";
        plan.OpUserID = LocalStoreSingleton.getInstance().getUserId();
        plan.OpUserName = LocalStoreSingleton.getInstance().getUserName();
        if (plan.OpStartTime == null || plan.OpStartTime.isEmpty())
            plan.OpStartTime = DataUtils.getNowToFormatLong();
        plan.OpEndTime = DataUtils.getNowToFormatLong();
        ReturnCodeE rc = bllOff.updateParkingInspect(plan, lstItem);
        if (rc.Code > 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
        }
    }
}
