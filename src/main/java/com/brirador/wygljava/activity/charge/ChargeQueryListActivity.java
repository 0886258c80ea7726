/*
 * Lists paid charge records for a customer or house given in the launching intent. initData sets
 * up the adapter over lstPaid and sends one request built by getRequestData. onHttpSuccess
 * replaces the list with the parsed Record rows and toggles the empty view. getRequestData and
 * several fields are protected, so a subclass can send a different query through the same list and
 * handlers.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPaidE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缴款记录：客户或房屋的已缴记录（5008），IsTemp 为 1 时为临时缴款记录
 */
public class ChargeQueryListActivity extends ChargeBaseActivity {
    protected HomeTitleBar titleBar;
    private ListView lsvList;
    private TextView txvEmpty;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place, never
     * reassigned.
     */
    protected final List<ChargeQueryPaidE> lstPaid = new ArrayList<>();
    private SimpleListAdapter<ChargeQueryPaidE> adapter;
    protected B_Charge bllOn;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_query_list;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        lsvList = (ListView) findViewById(R.id.lsvList);
        txvEmpty = (TextView) findViewById(R.id.txvEmpty);
    }

    @Override
    protected void initData() {
        // The TitleName extra is optional. Without it, the default paid-records title is used.
        String title = getIntent().getStringExtra("TitleName");
        titleBar.setCenterTitle(title == null ? "缴款记录" : title);
        bllOn = new B_Charge();
        adapter = new SimpleListAdapter<ChargeQueryPaidE>(this, lstPaid, R.layout.item_charge_query_list) {
            @Override
            public void convert(ViewHolder holder, ChargeQueryPaidE e, int position) {
                holder.setText(R.id.tv_name, e.ChargeItemName);
                // The second line is the formatted house name, two spaces, then the paid type
                // name, or nothing when that name is null.
                holder.setText(R.id.tv_info, getHouseNameFormatStr(e.HouseName) + "  " + (e.PaidTypeName == null ? "" : e.PaidTypeName));
                holder.setText(R.id.tv_amount, "¥" + Utils.getRound(e.ChargePaid, 2));
            }
        };
        lsvList.setAdapter(adapter);

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        // The query is built from the launching intent by getRequestData, which a subclass can
        // override.
        requestBean.Data = getRequestData(getIntent());
        mHttpTask.doRequest(requestBean);
    }

    protected HashMap<String, String> getRequestData(Intent intent) {
        // Missing CustomerID, HouseID and IsTemp extras default to 0. The precinct comes from
        // LocalStoreSingleton instead of the intent.
        return bllOn.getChargeQueryPaidList(intent.getLongExtra("CustomerID", 0), intent.getLongExtra("HouseID", 0),
                LocalStoreSingleton.getInstance().getPrecinctID(), null, null, null, null, 999, 0, null,
                intent.getIntExtra("IsTemp", 0));
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        // The list is cleared before adding, so it always mirrors the latest response. A null
        // Record yields an empty list.
        lstPaid.clear();
        if (responseData.Record != null) {
            // Record is turned back into JSON text and parsed by fastjson into ChargeQueryPaidE
            // rows.
            lstPaid.addAll(JSON.parseArray(responseData.Record.toString(), ChargeQueryPaidE.class));
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only when no rows came back.
        txvEmpty.setVisibility(lstPaid.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHttpFinish() {
        // Closes the loading dialog opened in initData.
        dialogDismiss();
    }
}
