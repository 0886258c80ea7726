/*
 * Builds and submits a new outbound bill. Tapping the header opens the goods picker. The goods it
 * returns are queued in toConfirm and sent one at a time to WarehouseConfirmForOutStoreActivity.
 * The batch lines it returns with an amount above zero are added to billDataWithMaterialEs and
 * shown in the list. The confirm button posts all lines with the current warehouse and the
 * ServiceID and serviceType extras. A 6000321 reply with code 0000 closes the screen with
 * RESULT_OK; any other code shows the server's message.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增出库单：选物品，逐个到出库确认页按库存批次定数量，再提交（6000321）。
 * 由维保计划打开时带 ServiceID、serviceType，出库单即关联该单据
 */
public class WarehouseOutAddAndChangeActivity extends BaseActivity {

    private static final int GET_MATERIALS = 100;
    private static final int CONFIRM = 101;

    /**
     * Lines to submit. The adapter shows this same list object, so any change needs
     * notifyDataSetChanged.
     */
    private final List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();
    /**
     * Goods still waiting for their confirmation screen, taken from the front.
     */
    private final List<WarehouseGoodsE> toConfirm = new ArrayList<>();
    private SimpleListAdapter<WarehouseBillDataWithMaterialE> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("新增出库单");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        TextView tv_head = findViewById(R.id.tv_head);
        tv_head.setText("+ 添加出库物品");
        tv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WarehouseOutAddAndChangeActivity.this, WarehouseSelectGoodsMainActivity.class), GET_MATERIALS);
            }
        });
        ListView lv_data = findViewById(R.id.lv_data);
        // The adapter is kept in a field so onActivityResult can refresh it after adding lines.
        lv_data.setAdapter(adapter = new SimpleListAdapter<WarehouseBillDataWithMaterialE>(this, billDataWithMaterialEs, R.layout.a_list_item_warehouse) {
            @Override
            public void convert(ViewHolder holder, WarehouseBillDataWithMaterialE e, int position) {
                holder.setText(R.id.tv_title, e.MaterialName);
                holder.setText(R.id.tv_left1, "批次：" + e.BatchNo);
                // Amount followed by the unit text, e.g. an amount of 5 with unit 个 shows 出库：5个.
                holder.setText(R.id.tv_right1, "出库：" + e.Amount + e.getUnit());
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one confirmed line.
                if (billDataWithMaterialEs.isEmpty()) {
                    toastShow("请选择出库物品", 0);
                    return;
                }
                showLoadingMessage();
                BaseRequestBean<BWarehouseAbout> bean = new BaseRequestBean<>();
                bean.t = new BWarehouseAbout();
                // Missing ServiceID and serviceType extras are sent as 0; the date is today in
                // short format.
                bean.Data = bean.t.AddNewOutStoreBillData(LocalStoreSingleton.getInstance().getWarehouseID(),
                        getIntent().getLongExtra("ServiceID", 0), getIntent().getLongExtra("serviceType", 0),
                        DataUtils.getNowToFormatShort(), billDataWithMaterialEs, "");
                mHttpTask.doRequest(bean);
            }
        });
    }

    /**
     * Opens at most one confirmation screen. The next one starts only after the current one
     * returns, so the queue is worked through by onActivityResult calling back here.
     */
    private void confirmNext() {
        if (!toConfirm.isEmpty()) {
            Intent intent = new Intent(this, WarehouseConfirmForOutStoreActivity.class);
            // remove(0) takes the head, so each item is confirmed once, in picker order.
            intent.putExtra("GOODE", toConfirm.remove(0));
            startActivityForResult(intent, CONFIRM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the confirmation screen, including cancel, moves on to the next queued
        // item, so a cancelled item is skipped rather than retried.
        if (requestCode == CONFIRM) {
            if (resultCode == RESULT_OK && data != null) {
                for (WarehouseBillDataWithMaterialE e : (List<WarehouseBillDataWithMaterialE>) data.getSerializableExtra("RESULT_LIST")) {
                    // Lines with zero or negative amounts are dropped, e.g. returned batches of 3,
                    // 0 and 2 add two lines.
                    if (e.Amount > 0) {
                        billDataWithMaterialEs.add(e);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            confirmNext();
        } else if (requestCode == GET_MATERIALS && resultCode == RESULT_OK && data != null) {
            // Newly picked goods join the queue, and confirmation starts with the first of them.
            toConfirm.addAll((List<WarehouseGoodsE>) data.getSerializableExtra("RESULT_LIST"));
            confirmNext();
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        if ("6000321".equals(typeID)) {
            // Only 0000 counts as success. Other codes leave the lines in place, so the user can
            // submit again.
            if ("0000".equals(data.NWRespCode)) {
                toastShow("提交成功", 0);
                setResult(RESULT_OK);
                finish();
            } else {
                toastShow(data.NWErrMsg, 0);
            }
        }
    }
}
