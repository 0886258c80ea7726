/*
 * Shows the result of each check item for one inspection, fetched from the server. onCreate fills
 * the title and the count line from intent extras, sets up an adapter over lstItem, and sends one
 * query for items whose InspectPlanID is in the extra_inspect_id list. onHttpSuccess replaces the
 * contents of lstItem with the parsed records and refreshes the list.
 */
package com.brirador.wygljava.activity.equip;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备档案中查看一次巡检的各巡检项结果（在线）
 */
public class InspectListActivity extends BaseActivity {

    /**
     * This final list is shared with the adapter. It is cleared and refilled in place, so the
     * adapter keeps the same reference.
     */
    private final List<CheckItemInspectE> lstItem = new ArrayList<>();
    private SimpleListAdapter<CheckItemInspectE> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_simple_list);
        ((TextView) findViewById(R.id.txvTopTitle)).setText(getIntent().getStringExtra("extra_equip_name"));
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txvCount)).setText("已检 " + getIntent().getIntExtra("extra_complete_count", 0)
                + "/" + getIntent().getIntExtra("extra_check_item_count", 0) + " 项，用时 "
                + getIntent().getIntExtra("extra_seconds", 0) + " 秒");
        // The count line above reads its extras with 0 as the default. For example, 8, 10 and 95
        // give "已检 8/10 项，用时 95 秒".
        adapter = new SimpleListAdapter<CheckItemInspectE>(this, lstItem, R.layout.basic_list_item_equip_inspect_bug) {
            @Override
            public void convert(ViewHolder holder, CheckItemInspectE item, int position) {
                holder.setText(R.id.txvEquipName, item.ItemName);
                holder.setText(R.id.txvItemName, item.ItemContent);
                holder.setText(R.id.txvItemRemark, item.ItemRemark);
                holder.setText(R.id.txvOpDate, item.OpDate);
                // ItemResult 1 shows 正常, 2 shows 异常, and any other value, including 0, shows 未检.
                holder.setText(R.id.txvIsReport, item.ItemResult == 1 ? "正常" : (item.ItemResult == 2 ? "异常" : "未检"));
            }
        };
        ((ListView) findViewById(R.id.lsvEquip)).setAdapter(adapter);

        showLoadingMessage();
        // extra_inspect_id is pasted inside "in(...)" as given, so it can hold one id or a
        // comma-separated list. If the extra is missing, the text "null" ends up inside the
        // brackets.
        mHttpTask.doRequest(new B_InspectTask().item_GetByQuery(
                new GetListByQueryE(" and a.InspectPlanID in(" + getIntent().getStringExtra("extra_inspect_id") + ")")));
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // On a failed response the old rows stay on screen and only the error message is shown.
        if (!data.isSuccess()) {
            toastShow(data.NWErrMsg, Toast.LENGTH_SHORT);
            return;
        }
        lstItem.clear();
        if (data.Record != null)
            lstItem.addAll(JSON.parseArray(JSON.toJSONString(data.Record), CheckItemInspectE.class));
        adapter.notifyDataSetChanged();
    }
}
