/*
 * Edits an existing temporary payment through a ChargeTempAddFragment declared in the layout.
 * Commit passes isAddToServer to the fragment, whose success callback returns its getTempPay() as
 * RESULT_OK. The title bar's delete button removes the payment's lstTempUnpay entries on a pool
 * thread. A blank result from that call returns RESULT_OK with a null payment, and a non-blank
 * result is shown as a toast.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.List;

public class ChargeTempEditActivity extends ChargeBaseActivity {
    private HomeTitleBar titleBar;
    private ChargeTempAddFragment chargeTempAddFragment;
    private Button btnCommit;

    /**
     * Defaults to true when the extra is absent, and is passed to doCommit on every commit.
     */
    private boolean isAddToServer;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_temp_edit;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("编辑临时缴款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnBCText("删除");
        titleBar.setRightBtnVisibleBC(View.VISIBLE);

        // Found by ID because the fragment is declared in the layout, so it exists once the
        // content view is set.
        chargeTempAddFragment = (ChargeTempAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeTempAddFragment);
        btnCommit = findViewById(R.id.btnCommit);
    }

    @Override
    protected void initData() {
        isAddToServer = getIntent().getBooleanExtra("IsAddToServer", true);
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                delete();
            }
        });

        chargeTempAddFragment.setOnActionListener(new ChargeTempAddFragment.OnActionListener() {
            @Override
            public void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> chargeQueryTempPayAddES) {
                // 提交成功，通知前台
                confirm(chargeTempAddFragment.getTempPay());
            }

            @Override
            public void OnBalanceChanged(double balance) {

            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeTempAddFragment.doCommit(isAddToServer);
            }
        });
    }

    /**
     * Both save and delete end here; a null payment is how a deletion is reported to the caller.
     */
    private void confirm(ChargeQueryTempPayAddE tempPayAddE) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChargeQueryTempPayAdd", tempPayAddE);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * deleteFromServer runs off the main thread, and the dialog and result handling go back to it
     * through runOnUiThread. An empty or null result counts as success; any other string is the
     * message to show.
     */
    private void delete(){
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String result = chargeTempAddFragment.deleteFromServer(chargeTempAddFragment.getTempPay().lstTempUnpay);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                        if (TextUtils.isEmpty(result)) {
                            confirm(null);
                        } else {
                            toastShow(result, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Bundles the charge list, the payment being edited under "TempPayAdd" and the server flag;
     * unlike the add screen, no transition animation is set.
     */
    public static void startForResult(Activity activity, int requestCode, List<ChargeQueryE> lstCharge, ChargeQueryTempPayAddE tempPayAdd, boolean isAddToServer) {
        Intent intent = new Intent(activity, ChargeTempEditActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("ChargeQuery", (Serializable) lstCharge);
        bundle.putSerializable("TempPayAdd", tempPayAdd);
        bundle.putBoolean("IsAddToServer", isAddToServer);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
