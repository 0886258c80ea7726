/*
 * Shows one rectification order, passed in as the serializable extra "FitmentInspectReorganize",
 * lists its follow-up records and lets the user add a new one. onCreate fills the header fields
 * from the model, binds the follow-up list to an adapter over lstFollow, and starts loadFollow.
 * Replies arrive in onHttpSuccess, keyed by type ID. Reply 204115 replaces the list. Reply 204113
 * means a follow-up was saved; it clears the input and calls loadFollow again, so a new entry
 * appears only through the reloaded list and is never inserted locally.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.B_FitmentInspect;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeFollowSaveE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改单详情：整改内容、跟进记录，新增跟进反馈
 */
public class FitmentReorganizeDetail extends BaseActivity {

    /**
     * Order passed in by the caller. Its ID keys both the follow-up query and each saved
     * follow-up, so the extra must be present before onCreate reads its fields.
     */
    private FitmentInspectReorganizeE model;
    /**
     * Backing rows for the adapter. The same instance is refilled in place, so the adapter built
     * over it sees each reload.
     */
    private final List<JSONObject> lstFollow = new ArrayList<>();
    private SimpleListAdapter<JSONObject> adapter;
    private EditText edtContent;
    private CheckBox chkDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fitmentinspect_reorganize_detail);
        model = (FitmentInspectReorganizeE) getIntent().getSerializableExtra("FitmentInspectReorganize");
        ((TextView) findViewById(R.id.txvTopTitle)).setText("整改详情");
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txvHouseName)).setText(model.HouseName);
        ((TextView) findViewById(R.id.txvItemContent)).setText(model.ItemContent);
        ((TextView) findViewById(R.id.txvCheckByName)).setText(model.CheckByName);
        ((TextView) findViewById(R.id.txvReworkLimit)).setText(DataUtils.getDateTimeFormatShort(model.ReworkLimit));
        edtContent = (EditText) findViewById(R.id.edtContent);
        chkDone = (CheckBox) findViewById(R.id.chkDone);
        // Each row shows who followed up, what was written and when, read straight from the JSON
        // fields of the server record.
        adapter = new SimpleListAdapter<JSONObject>(this, lstFollow, R.layout.basic_list_item_inspect_item) {
            @Override
            public void convert(ViewHolder holder, JSONObject item, int position) {
                holder.setText(R.id.txvItemName, item.getString("FollowUserName"));
                holder.setText(R.id.txvItemContent, item.getString("FollowContent"));
                holder.setText(R.id.txvItemResult, item.getString("FollowDate"));
            }
        };
        ((ListView) findViewById(R.id.lsvFollow)).setAdapter(adapter);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFollow();
            }
        });
        loadFollow();
    }

    /**
     * Builds the follow-up list query for this order's ID. The result comes back to onHttpSuccess
     * with type ID 204115.
     */
    private void loadFollow() {
        B_FitmentInspect bll = new B_FitmentInspect();
        BaseRequestBean<B_FitmentInspect> request = new BaseRequestBean<>();
        request.t = bll;
        request.Data = bll.getFitmentReorganizeFollowList(model.ID);
        mHttpTask.doRequest(request);
    }

    private void addFollow() {
        // Trimming makes input of only spaces count as empty. For example, "   " is rejected with
        // a toast and no request is sent.
        String content = edtContent.getText().toString().trim();
        if (content.isEmpty()) {
            toastShow("请输入跟进内容", Toast.LENGTH_SHORT);
            return;
        }
        FitmentInspectReorganizeFollowSaveE e = new FitmentInspectReorganizeFollowSaveE();
        e.FitmentCheckDetailID = model.ID;
        e.FollowContent = content;
        // A checked box sends status 1 and an unchecked box sends 0.
        e.FollowStatus = chkDone.isChecked() ? 1 : 0;
        e.FollowUserID = LocalStoreSingleton.getInstance().getUserId();
        showLoadingMessage();
        mHttpTask.doRequest(new B_FitmentInspect().addReorganizeFollow(e));
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Any failed reply, whatever its type, shows the server's error message and stops before
        // the type branches.
        if (!data.isSuccess()) {
            toastShow(data.NWErrMsg, Toast.LENGTH_SHORT);
            return;
        }
        if ("204115".equals(typeID)) {
            // Clearing before refilling makes a reload replace the rows rather than append
            // duplicates. A null Record leaves the list empty.
            lstFollow.clear();
            if (data.Record != null)
                for (Object o : data.Record)
                    lstFollow.add((JSONObject) o);
            adapter.notifyDataSetChanged();
        } else if ("204113".equals(typeID)) {
            toastShow("提交成功", Toast.LENGTH_SHORT);
            // Marks the result OK for the caller, then clears the input and reloads the list so
            // the new follow-up shows.
            setResult(RESULT_OK);
            edtContent.setText("");
            loadFollow();
        }
    }
}
