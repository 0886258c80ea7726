/*
 * Edits one existing deposit using the same fragment as the add screen, with the charge list and
 * deposit passed in by startForResult. Both outcomes return RESULT_OK through confirm. DepositAddE
 * holds the edited deposit after a commit, or null after Delete is tapped, so callers tell a
 * delete apart only by the null extra.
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
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑或删除一条押金：结果 "DepositAddE" 为修改后的押金，删除时为 null
 */
public class ChargeDepositEditActivity extends ChargeBaseActivity {
    private HomeTitleBar titleBar;
    private ChargeDepositAddFragment chargeDepositAddFragment;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_deposit_edit;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("编辑押金");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        // The title bar's right button serves as the delete action.
        titleBar.setRightBtnBCText("删除");
        titleBar.setRightBtnVisibleBC(View.VISIBLE);
        chargeDepositAddFragment = (ChargeDepositAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeDepositAddFragment);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                // Passing null is how a delete is reported to the caller.
                confirm(null);
            }
        });
        chargeDepositAddFragment.setOnActionListener(new ChargeDepositAddFragment.OnActionListener() {
            @Override
            public void OnBalanceChanged(double balance) {
            }

            @Override
            public void OnAddDepositPayToServer(List<ChargeQueryDepositPayAddE> lstPay) {
                confirm(chargeDepositAddFragment.getDepositPay());
            }
        });
        findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeDepositAddFragment.doCommit();
            }
        });
    }

    /**
     * Every path uses RESULT_OK, so the caller must inspect DepositAddE rather than the result
     * code.
     */
    private void confirm(ChargeQueryDepositPayAddE depositPay) {
        Intent intent = new Intent();
        intent.putExtra("DepositAddE", depositPay);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void startForResult(Activity activity, int requestCode, List<ChargeQueryE> lstCharge, ChargeQueryDepositPayAddE depositPay) {
        Intent intent = new Intent(activity, ChargeDepositEditActivity.class);
        Bundle bundle = new Bundle();
        // Uses the same ChargeQuery key as the add screen, plus DepositPayAdd for the deposit
        // being edited.
        bundle.putSerializable("ChargeQuery", (Serializable) lstCharge);
        bundle.putSerializable("DepositPayAdd", depositPay);
        intent.putExtras(bundle);
        // finish is not overridden here, so the screen opens and closes with the default
        // transitions.
        activity.startActivityForResult(intent, requestCode);
    }
}
