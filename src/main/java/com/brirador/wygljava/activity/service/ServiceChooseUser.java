/*
 * Lets the user tick any number of handlers from a server list and returns them. Preselected IDs
 * arrive as one comma-separated string and seed mCheckedIds, which both the row renderer and
 * confirm read. The user request takes FlowID, CurrStepID, PrecinctID, HouseID and
 * IsGetCurrStepUser from the intent, and its reply replaces mUsers. Tapping a row toggles its ID,
 * and confirm builds the result from the ticked rows.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工单选人（602004）：勾选处理人，isNext 时可填处理意见。
 * 返回 Users（ID 以逗号分隔）、names、Advice，以及第一个所选的 UserID / UserName。
 */
public class ServiceChooseUser extends BaseActivity {
    private final List<JSONObject> mUsers = new ArrayList<>();
    /**
     * Holds UserID strings and can contain IDs that are not in mUsers, because it is seeded before
     * the list loads.
     */
    private final List<String> mCheckedIds = new ArrayList<>();
    private SimpleListAdapter<JSONObject> mAdapter;
    private EditText edtAdvice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_choose_user);
        Intent it = getIntent();
        ((TextView) findViewById(R.id.txvTopTitle)).setText(it.getStringExtra("title"));
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnTopMore).setOnClickListener(v -> confirm());
        edtAdvice = (EditText) findViewById(R.id.edtAdvice);
        // The advice box is shown only when isNext is true.
        edtAdvice.setVisibility(it.getBooleanExtra("isNext", false) ? View.VISIBLE : View.GONE);
        String ids = it.getStringExtra("extra_user_ids");
        if (!TextUtils.isEmpty(ids)) {
            mCheckedIds.addAll(Arrays.asList(ids.split(",")));
        }
        ListView lsv = (ListView) findViewById(R.id.lsvUser);
        lsv.setAdapter(mAdapter = new SimpleListAdapter<JSONObject>(mContext, mUsers, R.layout.item_service_choose_user) {
            @Override
            public void convert(ViewHolder holder, JSONObject user, int position) {
                holder.setText(R.id.txvUserName, user.getString("UserName"));
                holder.setImageRes(R.id.imvCheck, mCheckedIds.contains(user.getString("UserID"))
                        ? R.drawable.service_chooseuser_checkbox_on : R.drawable.service_chooseuser_checkbox_off);
            }
        });
        lsv.setOnItemClickListener((parent, view, position, id) -> {
            String userId = mUsers.get(position).getString("UserID");
            // remove returns false when the ID was not ticked, so one call both unticks a present
            // ID and tells the code to add an absent one.
            if (!mCheckedIds.remove(userId)) {
                mCheckedIds.add(userId);
            }
            mAdapter.notifyDataSetChanged();
        });

        showLoadingMessage();
        B_Service bll = new B_Service();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bll;
        // When no PrecinctID extra is passed, the precinct stored in the local store is used.
        request.Data = bll.getServiceUsers(it.getLongExtra("FlowID", 0), it.getIntExtra("CurrStepID", 0),
                it.getLongExtra("PrecinctID", LocalStoreSingleton.getInstance().getPrecinctID()),
                it.getLongExtra("HouseID", 0), it.getIntExtra("IsGetCurrStepUser", 0));
        mHttpTask.doRequest(request);
    }

    private void confirm() {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Walks mUsers instead of mCheckedIds, so results follow list order and preselected IDs
        // missing from the loaded list are dropped. Example: seeded with "3,7", the list holds
        // users 7 and 5, and the user taps 5; mCheckedIds is then [3,7,5] but Users becomes "7,5".
        for (JSONObject user : mUsers) {
            if (mCheckedIds.contains(user.getString("UserID"))) {
                ids.add(user.getString("UserID"));
                names.add(user.getString("UserName"));
            }
        }
        if (ids.isEmpty()) {
            toastShow("请选择人员", 0);
            return;
        }
        Intent data = new Intent();
        data.putExtra("Users", TextUtils.join(",", ids));
        data.putExtra("names", TextUtils.join(",", names));
        data.putExtra("Advice", edtAdvice.getText().toString().trim());
        // UserID and UserName come from the first entry in list order. UserID is parsed into an
        // int, so the first ID must be numeric.
        data.putExtra("UserID", Integer.parseInt(ids.get(0)));
        data.putExtra("UserName", names.get(0));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        if (typeID.equals("602004") && data.Record != null) {
            mUsers.clear();
            mUsers.addAll(data.Record);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        dialogDismiss();
    }
}
