/*
 * Base for the list pickers. Subclasses supply the title, single or multi mode, the request, the
 * result extra key and class, and how one row is drawn. onCreate builds the list and sends the
 * request once. onHttpSuccess fills rows with the raw JSON records and resets selected. back()
 * converts the selected rows and finishes with RESULT_OK.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资产仓库的选择页：请求一页记录，单选点一行即带回，多选勾选后点确定带回（resultKey 下为 resultClass 的列表）
 */
abstract class AssetsWarehousePickActivity extends BaseActivity {

    /**
     * Raw records from the last successful reply; protected so subclasses can read them.
     */
    protected final List<JSONObject> rows = new ArrayList<>();
    /**
     * Holds positions into rows, not record ids, so it is cleared whenever rows is replaced.
     */
    private final Set<Integer> selected = new HashSet<>();
    private SimpleListAdapter<JSONObject> adapter;

    protected abstract String title();

    protected abstract boolean isMulti();

    /**
     * Must put the payload in bean.Data and return the object that built it, which becomes bean.t.
     */
    protected abstract BBase request(BaseRequestBean<BBase> bean);

    protected abstract String resultKey();

    protected abstract Class<?> resultClass();

    protected abstract void convert(ViewHolder holder, JSONObject o);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle(title());
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        ListView lv_data = findViewById(R.id.lv_data);
        lv_data.setEmptyView(findViewById(R.id.empty_txt));
        lv_data.setAdapter(adapter = new SimpleListAdapter<JSONObject>(this, rows, R.layout.a_list_item_warehouse) {
            @Override
            public void convert(ViewHolder holder, JSONObject o, int position) {
                AssetsWarehousePickActivity.this.convert(holder, o);
                // Written for every row, with an empty text when unselected, so the mark always
                // follows the selection set.
                holder.setText(R.id.tv_status, selected.contains(position) ? "已选" : "");
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single mode: the tapped row alone becomes the selection and the screen returns
                // at once.
                if (!isMulti()) {
                    selected.clear();
                    selected.add(position);
                    back();
                    return;
                }
                // remove returns false when the position was not selected, and only then is it
                // added, so each tap toggles. Example: tapping row 2 twice leaves it unselected.
                if (!selected.remove(position)) {
                    selected.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        View btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setVisibility(isMulti() ? View.VISIBLE : View.GONE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing chosen only shows a toast and keeps the screen open.
                if (selected.isEmpty()) {
                    toastShow("请选择", 0);
                    return;
                }
                back();
            }
        });
        showLoadingMessage();
        BaseRequestBean<BBase> bean = new BaseRequestBean<>();
        bean.t = request(bean);
        mHttpTask.doRequest(bean);
    }

    private void back() {
        ArrayList<Object> result = new ArrayList<>();
        // Walks rows in order, so the result follows list order rather than tap order. Example:
        // tapping rows 3 then 1 returns row 1 first, then row 3.
        for (int i = 0; i < rows.size(); i++) {
            if (selected.contains(i)) {
                // Each record is serialized back to JSON and parsed as resultClass, so the caller
                // receives typed objects rather than JSONObject.
                result.add(JSON.parseObject(rows.get(i).toJSONString(), resultClass()));
            }
        }
        Intent intent = new Intent();
        // The cast picks the Serializable overload of putExtra; the elements must be serializable
        // as well for the intent to be delivered.
        intent.putExtra(resultKey(), (Serializable) result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Any response code other than 0000 only shows the message and leaves the previous rows
        // and selection untouched.
        if (!"0000".equals(data.NWRespCode)) {
            toastShow(data.NWErrMsg, 0);
            return;
        }
        rows.clear();
        // A null Record leaves rows empty, so the empty view set in onCreate appears.
        if (data.Record != null) {
            rows.addAll(data.Record);
        }
        selected.clear();
        adapter.notifyDataSetChanged();
    }
}
