/*
 * Collects a prepayment for one house. The operator picks a house from the house tree, fills
 * prepayment items in ChargePreAddFragment, and pays. On commit, the fragment's items are
 * converted into unpaid-charge records and handed to ChargePayUtils, which runs the payment
 * through the activity's HttpTask. For that reason, HTTP successes and activity results are
 * forwarded to payUtils. A successful payment finishes the page with RESULT_OK.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.fragment.charge.ChargePreAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 收费页面-收款-预存收款：选择房屋后填写预存项并收款
 */
public class ChargePrePayActivity extends ChargeBaseActivity {
    /**
     * Request code for the house picker. Results with any other code belong to payUtils.
     */
    private static final int GOTO_SEARCH = 1;

    private TextView txvHouseName;
    private Button btnPay;
    private ChargePreAddFragment chargePreAddFragment;
    /**
     * Created in initData and shared with mHttpTask. It must exist before initListener registers
     * its result listener and before any response or activity result arrives.
     */
    private ChargePayUtils payUtils;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_pre_pay;
    }

    @Override
    protected void initView() {
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("预存收款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        txvHouseName = (TextView) findViewById(R.id.txvHouseName);
        btnPay = (Button) findViewById(R.id.btnPay);
        chargePreAddFragment = (ChargePreAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargePreAddFragment);
    }

    @Override
    protected void initData() {
        payUtils = new ChargePayUtils(mActivity, mHttpTask);
    }

    @Override
    protected void initListener() {
        txvHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked house comes back in onActivityResult under GOTO_SEARCH.
                startActivityForResult(new Intent(mContext, ChargeSearchByHouseTreeActivity.class), GOTO_SEARCH);
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay does not pay directly. It asks the fragment to commit, and the fragment's
                // OnAddPrePayToServer callback starts the actual payment.
                chargePreAddFragment.doCommit();
            }
        });
        chargePreAddFragment.setOnActionListener(new ChargePreAddFragment.OnActionListener() {
            @Override
            public void OnBalanceChanged(double balance) {
            }

            @Override
            public void OnAddPrePayToServer(List<ChargeQueryPrePayAddE> lstPrePay) {
                List<ChargeQueryUnpayE> lstUnpay = new ArrayList<>();
                for (ChargeQueryPrePayAddE e : lstPrePay) {
                    // Each prepayment item becomes one unpaid record through preToUnpay, in the
                    // same order, so payUtils can pay them the same way as ordinary dues.
                    lstUnpay.add(ChargePreAddFragment.preToUnpay(e));
                }
                payUtils.pay(btnPay, lstUnpay);
            }
        });
        // Only onPaySuccess acts. Order cancel, refund, a cancelled action and bill printing all
        // leave the page as it is.
        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onOrderCancelSuccess() {
            }

            @Override
            public void onOrderRefundsSuccess() {
            }

            @Override
            public void onPaySuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onActionCanceled(String orderNo) {
            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE payOrderBillE) {
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String method) {
        super.onHttpSuccess(result, method);
        // super runs first, then every successful response is passed to payUtils regardless of its
        // method code, because the payment requests travel on this activity's HttpTask.
        payUtils.onHttpSuccess(result, method);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtils sees every result, including GOTO_SEARCH ones, before the house-picker check
        // below.
        payUtils.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_SEARCH && resultCode == RESULT_OK) {
            // Missing CustomerID or HouseID extras become 0. The four values form the single
            // ChargeQueryE that describes the chosen house.
            ChargeQueryE query = new ChargeQueryE(data.getLongExtra("CustomerID", 0), data.getStringExtra("CustomerName"),
                    data.getLongExtra("HouseID", 0), data.getStringExtra("HouseName"));
            txvHouseName.setText(getHouseNameFormatStr(query.HouseName));
            // Replaces the fragment's data with this one house. The second argument is passed as
            // null.
            chargePreAddFragment.setData(Collections.singletonList(query), null);
        }
    }
}
