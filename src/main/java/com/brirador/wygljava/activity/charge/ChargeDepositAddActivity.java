/*
 * Pop-up screen hosting ChargeDepositAddFragment to add one deposit. Tapping the background or the
 * close icon dismisses it without a result. The commit button asks the fragment to commit, and
 * once the fragment reports the deposit, getDepositPay is returned under DepositAddE with
 * RESULT_OK. Callers launch it through startForResult, which pairs an entry animation with the
 * exit animation in finish.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.fragment.charge.ChargeDepositAddFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 弹出页：新增一条押金，结果以 "DepositAddE" 返回
 */
public class ChargeDepositAddActivity extends ChargeBaseActivity {
    private ChargeDepositAddFragment chargeDepositAddFragment;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_deposit_add;
    }

    @Override
    protected void initView() {
        // A translucent status bar lets the dimmed background extend over it, so the screen looks
        // like an overlay.
        setStatusBar(getResources().getColor(R.color.translucent));
        // The fragment comes from the layout and must exist before initListener registers its
        // listener.
        chargeDepositAddFragment = (ChargeDepositAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeDepositAddFragment);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // No result is set on this path, so the caller receives the default RESULT_CANCELED.
        findViewById(R.id.viewBackground).setOnClickListener(close);
        findViewById(R.id.imvClose).setOnClickListener(close);
        chargeDepositAddFragment.setOnActionListener(new ChargeDepositAddFragment.OnActionListener() {
            @Override
            public void OnBalanceChanged(double balance) {
            }

            @Override
            public void OnAddDepositPayToServer(List<ChargeQueryDepositPayAddE> lstPay) {
                Intent intent = new Intent();
                // The returned deposit is read from the fragment itself via getDepositPay.
                intent.putExtra("DepositAddE", chargeDepositAddFragment.getDepositPay());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeDepositAddFragment.doCommit();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish makes every exit path, including the result return, play the pop-out
        // animation.
        overridePendingTransition(0, R.anim.basic_pop_window_out);
    }

    public static void startForResult(Activity activity, int requestCode, List<ChargeQueryE> lstCharge) {
        Intent intent = new Intent(activity, ChargeDepositAddActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires a Serializable List such as ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putSerializable("ChargeQuery", (Serializable) lstCharge);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        // The entrance animation pairs with the exit animation set in finish.
        activity.overridePendingTransition(R.anim.basic_pop_window_in, 0);
    }
}
