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
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库单选择供应商（6000109），带回 PurveyID、PurveyCompanyName
 */
public class WarehouseInstoreSelectCompanyAvtivity extends BaseActivity {

    private final List<JSONObject> companies = new ArrayList<>();
    private SimpleListAdapter<JSONObject> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("选择供应商");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        ListView lv_data = findViewById(R.id.lv_data);
        lv_data.setEmptyView(findViewById(R.id.empty_txt));
        lv_data.setAdapter(adapter = new SimpleListAdapter<JSONObject>(this, companies, R.layout.a_list_item_warehouse) {
            @Override
            public void convert(ViewHolder holder, JSONObject o, int position) {
                holder.setText(R.id.tv_title, o.getString("PurveyCompanyName"));
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("PurveyID", companies.get(position).getIntValue("PurveyID"));
                intent.putExtra("PurveyCompanyName", companies.get(position).getString("PurveyCompanyName"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> bean = new BaseRequestBean<>();
        bean.t = new BWarehouseAbout();
        bean.Data = bean.t.getPurveyCompanyList("");
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        if ("6000109".equals(typeID) && data.Record != null) {
            companies.clear();
            companies.addAll(data.Record);
            adapter.notifyDataSetChanged();
        }
    }
}
