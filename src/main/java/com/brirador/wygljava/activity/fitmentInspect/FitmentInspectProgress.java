/*
 * Lists the server-side progress of one fitment inspection plan, identified by the PlanID extra.
 * It reuses the shared inspect-item layout with the save button hidden. Each row shows the item
 * name, the operator and end time, and the plan status name, read from JSONObject keys.
 * onHttpSuccess replaces the rows and writes a summary line above them.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.B_FitmentInspect;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修巡查进度：该住户各次巡查的阶段、巡查人和时间（在线）
 */
public class FitmentInspectProgress extends BaseActivity {

    private final List<JSONObject> lstProgress = new ArrayList<>();
    private SimpleListAdapter<JSONObject> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_inspect_item_list);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("巡查进度");
        // The reused layout includes a save button, which this read-only list hides.
        findViewById(R.id.btnSave).setVisibility(View.GONE);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SimpleListAdapter<JSONObject>(this, lstProgress, R.layout.basic_list_item_inspect_item) {
            @Override
            public void convert(ViewHolder holder, JSONObject item, int position) {
                holder.setText(R.id.txvItemName, item.getString("ItemName"));
                // getString returns null for a missing key, and concatenation turns it into the
                // text "null"; for example, a row with no OpEndTime shows the operator name
                // followed by "  null".
                holder.setText(R.id.txvItemContent, item.getString("OpUserName") + "  " + item.getString("OpEndTime"));
                holder.setText(R.id.txvItemResult, item.getString("PlanStatusName"));
            }
        };
        ((ListView) findViewById(R.id.lsvItem)).setAdapter(adapter);

        B_FitmentInspect bll = new B_FitmentInspect();
        BaseRequestBean<B_FitmentInspect> request = new BaseRequestBean<>();
        request.t = bll;
        // A missing PlanID sends 0.
        request.Data = bll.getFitmentInspectProgress(getIntent().getIntExtra("PlanID", 0));
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        if (!data.isSuccess()) {
            toastShow(data.NWErrMsg, Toast.LENGTH_SHORT);
            return;
        }
        lstProgress.clear();
        // Each record is cast directly to JSONObject, so any other element type in Record throws a
        // ClassCastException.
        if (data.Record != null)
            for (Object o : data.Record)
                lstProgress.add((JSONObject) o);
        ((TextView) findViewById(R.id.txvHouseName)).setText(lstProgress.isEmpty() ? "暂无巡查记录" : "共" + lstProgress.size() + "次巡查");
        // The summary above reads "暂无巡查记录" when there are no rows, or "共3次巡查" for three. On a
        // failed response neither the summary nor the rows change.
        adapter.notifyDataSetChanged();
    }
}
