/*
 * Loads the warehouse list from the server and lets the user pick one row. The pick goes back to
 * the caller as extras and, unless IsJustGet is 1, is also saved as the current warehouse in
 * LocalStoreSingleton. onCreate binds storeHouses to the list through showItem, sends the request
 * built by listRequest and keeps its APICode in listCode. onHttpSuccess fills storeHouses only
 * when the reply's typeID matches that code. showItem, listRequest and pick are protected, so a
 * subclass can change the request, the row text or the result.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择仓库：IsJustGet=1 只把所选仓库带回，否则同时记为当前操作的仓库；IsAssets=1 为资产仓库
 */
public class WarehouseSelectAvtivity extends BaseActivity {

    /**
     * Backing list shared by the adapter and the row click handler; it is emptied and refilled on
     * each matching reply, so a click position always indexes the latest load.
     */
    private List<JSONObject> storeHouses = new ArrayList<>();
    private SimpleListAdapter<JSONObject> adapter;
    /**
     * APICode of the list request; onHttpSuccess compares it with typeID so that replies to other
     * requests made through the same mHttpTask are ignored.
     */
    private String listCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("选择仓库");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        // No confirm button is needed, because a tap on a row returns the result and finishes the
        // screen.
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        ListView lv_data = findViewById(R.id.lv_data);
        // empty_txt shows whenever storeHouses is empty, including before the reply arrives.
        lv_data.setEmptyView(findViewById(R.id.empty_txt));
        lv_data.setAdapter(adapter = new SimpleListAdapter<JSONObject>(this, storeHouses, R.layout.a_list_item_warehouse) {
            @Override
            public void convert(ViewHolder holder, JSONObject o, int position) {
                showItem(holder, o);
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(storeHouses.get(position));
            }
        });
        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> bean = new BaseRequestBean<>();
        bean.t = new BWarehouseAbout();
        // The code is stored before the request is sent, so onHttpSuccess can match the reply.
        bean.Data = listRequest(bean.t);
        listCode = bean.t.APICode;
        mHttpTask.doRequest(bean);
    }

    /** 仓库列表（6000101） */
    protected HashMap<String, String> listRequest(BWarehouseAbout about) {
        // IsAssets defaults to 0 when the caller leaves it out.
        return about.getStoreHouseList(getIntent().getIntExtra("IsAssets", 0));
    }

    protected void showItem(ViewHolder holder, JSONObject o) {
        holder.setText(R.id.tv_title, o.getString("StoreHouseName"));
        // Marks the row whose ID equals the stored current warehouse; picks made with IsJustGet 1
        // don't change that stored ID, so the mark stays on the earlier choice.
        holder.setText(R.id.tv_status, o.getIntValue("ID") == LocalStoreSingleton.getInstance().getWarehouseID() ? "当前" : "");
        // A row without a manager name shows an empty line instead of a bare label.
        holder.setText(R.id.tv_left1, o.getString("SHManageUserName") == null ? "" : "管理员：" + o.getString("SHManageUserName"));
    }

    protected void pick(JSONObject o) {
        // Any value other than 1, including a missing extra, also stores the pick as the current
        // warehouse before the result is set.
        if (getIntent().getIntExtra("IsJustGet", 0) != 1) {
            LocalStoreSingleton.getInstance().storeWarehouseID(o.getIntValue("ID"));
            LocalStoreSingleton.getInstance().storeWarehouseName(o.getString("StoreHouseName"));
        }
        Intent intent = new Intent();
        // fastjson's getIntValue yields 0 for a missing key, so the caller receives 0 rather than
        // no extra at all.
        intent.putExtra("ID", o.getIntValue("ID"));
        intent.putExtra("StoreHouseName", o.getString("StoreHouseName"));
        intent.putExtra("StoreHouseTypeId", o.getIntValue("StoreHouseTypeId"));
        intent.putExtra("SHManageUserID", o.getString("SHManageUserID"));
        intent.putExtra("SHManageUserName", o.getString("SHManageUserName"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // A null Record leaves the current list as it is rather than clearing it.
        if (listCode.equals(typeID) && data.Record != null) {
            storeHouses.clear();
            storeHouses.addAll(data.Record);
            adapter.notifyDataSetChanged();
        }
    }
}
