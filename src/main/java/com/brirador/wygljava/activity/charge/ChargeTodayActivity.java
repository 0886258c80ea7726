/*
 * Shows the amounts the current user collected today, grouped by payment type, with a grand total.
 * initData sends one detail request for today's date. onHttpSuccess reads the first record, folds
 * its paid entries into one row per payment type name, and refreshes the grid adapter and the
 * total text. tintDrawable builds a round color swatch from a color string.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeTodayAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPaidE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTodayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日收费：当天已收金额按支付方式汇总（5151）
 */
public class ChargeTodayActivity extends ChargeBaseActivity {
    /**
     * Color strings handed to the grid adapter together with the rows.
     */
    private static final String[] CHART_COLOR = {"#3F8EF0", "#F5A623", "#7ED321", "#D0021B", "#9013FE"};

    private TextView txvAmountSum;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private final List<ChargeTodayE> lstToday = new ArrayList<>();
    private ChargeTodayAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_today;
    }

    @Override
    protected void initView() {
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("今日收费");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        txvAmountSum = (TextView) findViewById(R.id.txvAmountSum);
        adapter = new ChargeTodayAdapter(this, lstToday, CHART_COLOR);
        ((GridView) findViewById(R.id.gvToday)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        B_Charge bllOn = new B_Charge();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        // The request covers the logged-in user and the date at the moment initData runs.
        requestBean.Data = bllOn.getChangingDetail(LocalStoreSingleton.getInstance().getUserId(), new Date(), 0);
        showLoadingMessage();
        mHttpTask.doRequest(requestBean);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        List<JSONObject> record = responseData.Record;
        // Other request codes and empty results return early, leaving the previous rows and total
        // unchanged.
        if (!"5151".equals(requestCode) || record == null || record.isEmpty()) return;
        // Only the first record is read; any further records are ignored.
        ChargeChangingDetailE detail = JSON.parseObject(record.get(0).toString(), ChargeChangingDetailE.class);
        // LinkedHashMap keeps payment types in the order they first appear, so the grid order
        // follows the server's list.
        Map<String, ChargeTodayE> map = new LinkedHashMap<>();
        double sum = 0;
        if (detail.ChargePaidList != null) {
            for (ChargeQueryPaidE paid : detail.ChargePaidList) {
                ChargeTodayE e = map.get(paid.PaidTypeName);
                if (e == null) {
                    e = new ChargeTodayE();
                    e.TypeName = paid.PaidTypeName;
                    map.put(paid.PaidTypeName, e);
                }
                // Example: entries A 10, B 5, A 2.5 become rows A 12.5 and B 5, in that order,
                // with a sum of 17.5.
                e.ChargePaid += paid.ChargePaid;
                sum += paid.ChargePaid;
            }
        }
        lstToday.clear();
        lstToday.addAll(map.values());
        adapter.notifyDataSetChanged();
        // The total comes from the same entries as the rows, so it equals the sum of the row
        // amounts before formatting with Utils.getRound.
        txvAmountSum.setText("¥" + Utils.getRound(sum, 2));
    }

    @Override
    public void onHttpFinish() {
        dialogDismiss();
    }

    /**
     * 指定颜色的圆形色块
     */
    public static Drawable tintDrawable(Context context, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
