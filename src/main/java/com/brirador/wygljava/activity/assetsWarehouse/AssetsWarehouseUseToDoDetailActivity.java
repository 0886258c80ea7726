/*
 * Loads one bill, identified by the ID long extra, and shows a one-line header above the bill's
 * material lines. onCreate sets up the list and sends the request. onHttpSuccess takes the first
 * record as the bill, builds the header from its fields and a status label, and replaces materials
 * with the parsed DetailJson array.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseAndReturnWithMaterialE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产领用单详情（3050129）：单据信息与领用物品
 */
public class AssetsWarehouseUseToDoDetailActivity extends BaseActivity {

    /**
     * Labels are indexed by CheckStatus; values outside 0 to 4 are clamped to the nearest end
     * before indexing.
     */
    private static final String[] STATUS = {"未审核", "已审核", "审核中", "已退回", "已拒绝"};

    private final List<AssetsWarehouseUseAndReturnWithMaterialE> materials = new ArrayList<>();
    private SimpleListAdapter<AssetsWarehouseUseAndReturnWithMaterialE> adapter;
    private TextView tv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("领用单详情");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        tv_head = findViewById(R.id.tv_head);
        ListView lv_data = findViewById(R.id.lv_data);
        lv_data.setAdapter(adapter = new SimpleListAdapter<AssetsWarehouseUseAndReturnWithMaterialE>(this, materials, R.layout.a_list_item_warehouse) {
            @Override
            public void convert(ViewHolder holder, AssetsWarehouseUseAndReturnWithMaterialE e, int position) {
                holder.setText(R.id.tv_title, e.MaterialName);
                holder.setText(R.id.tv_left1, "编号：" + e.MaterialCode);
                // A null MinUnitName is left off, so the amount then appears without a unit.
                holder.setText(R.id.tv_right1, "领用：" + e.MinUnitAmount + (e.MinUnitName == null ? "" : e.MinUnitName));
            }
        });
        showLoadingMessage();
        BaseRequestBean<BAssetsWarehouseAbout> bean = new BaseRequestBean<>();
        bean.t = new BAssetsWarehouseAbout();
        // A missing ID extra sends 0.
        bean.Data = bean.t.getUseToDoDetail(getIntent().getLongExtra("ID", 0));
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // A failed code, or a success with no records, only shows NWErrMsg and leaves the header
        // and list empty.
        if (!"0000".equals(data.NWRespCode) || data.Record == null || data.Record.isEmpty()) {
            toastShow(data.NWErrMsg, 0);
            return;
        }
        JSONObject bill = (JSONObject) data.Record.get(0);
        // A CheckStatus int extra from the caller takes precedence; the bill's own CheckStatus is
        // used only when that extra is absent.
        int status = getIntent().getIntExtra("CheckStatus", bill.getIntValue("CheckStatus"));
        // Clamping keeps the index within 0 to 4. Example: status 7 shows STATUS[4], and -1 shows
        // STATUS[0].
        tv_head.setText(bill.getString("BillNo") + "  " + bill.getString("ApplyUserName") + "  " + STATUS[Math.max(0, Math.min(status, STATUS.length - 1))]);
        materials.clear();
        // Without a DetailJson array the material list ends up empty, because it was cleared just
        // before.
        if (bill.getJSONArray("DetailJson") != null) {
            materials.addAll(JSON.parseArray(bill.getJSONArray("DetailJson").toJSONString(), AssetsWarehouseUseAndReturnWithMaterialE.class));
        }
        adapter.notifyDataSetChanged();
    }
}
