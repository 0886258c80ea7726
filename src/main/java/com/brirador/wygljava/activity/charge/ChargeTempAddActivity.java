/*
 * Shows a pop-up sheet for adding a temporary payment, hosting one of two fragments in
 * fl_container. The HD fragment is used only for the HD package with ResKind "9". Commit goes to
 * whichever fragment is visible, and that fragment's success callback returns its getTempPay()
 * under "ChargeQueryTempPayAdd" with RESULT_OK. An EventBus subscription, registered in initView
 * and released in onDestroy, toggles a mask over the sheet. startForResult plays a pop-in
 * animation, and finish plays the matching pop-out.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeEvent;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;
import com.brirador.wygljava.fragment.charge.ChargeTempAddHDFragment;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeTempAddActivity extends ChargeBaseActivity {
    private View viewBackground;

    private ImageView imvClose;
    private Button btnCommit;
    /**
     * Shown or hidden only through updateMask events.
     */
    private  View viewMask;

    /**
     * Both fragments are created and given listeners, but initData adds only one of them to the
     * container.
     */
    private ChargeTempAddFragment chargeTempAddFragment;
    private ChargeTempAddHDFragment chargeTempAddHDFragment;

    /**
     * 添加到服务器
     */
    private boolean isAddToServer;
    /**
     * 房屋类型
     */
    private String resKind;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_temp_add;
    }

    @Override
    protected void initView() {
        setStatusBar(getResources().getColor(R.color.translucent));
        viewBackground = findViewById(R.id.viewBackground);
        viewMask = findViewById(R.id.view_mask);
        imvClose = findViewById(R.id.imvClose);
        btnCommit = findViewById(R.id.btnCommit);

        chargeTempAddFragment = new ChargeTempAddFragment();
        chargeTempAddHDFragment = new ChargeTempAddHDFragment();
        // Paired with the unregister in onDestroy so the bus drops this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateMask(ChargeEvent<Integer> event) {
        if (event.type != 1){
            return;
        }
        switch (event.value){
            case 0:
                viewMask.setVisibility(View.GONE);
                break;
            case 1:
                viewMask.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Defaults to true when the caller did not pass the flag.
        isAddToServer = getIntent().getBooleanExtra("IsAddToServer", true);
        resKind = getIntent().getStringExtra("ResKind");
        // Writing "9".equals(resKind) keeps a null ResKind on the standard fragment instead of
        // throwing.
        if (GlobalApplication.getInstance().isPackageChargeEasyHD(mActivity) && "9".equals(resKind)) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, chargeTempAddHDFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, chargeTempAddFragment).commit();
        }
    }

    @Override
    protected void initListener() {
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        chargeTempAddFragment.setOnActionListener(new ChargeTempAddFragment.OnActionListener() {
            @Override
            public void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> chargeQueryTempPayAddES) {
                // 提交成功，通知前台
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The result is taken from the fragment's getTempPay(), not from the list passed
                // to the callback.
                bundle.putSerializable("ChargeQueryTempPayAdd", chargeTempAddFragment.getTempPay());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                ChargeTempAddActivity.this.finish();
            }

            @Override
            public void OnBalanceChanged(double balance) {

            }
        });
        chargeTempAddHDFragment.setOnActionListener(new ChargeTempAddHDFragment.OnActionListener() {
            @Override
            public void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> chargeQueryTempPayAddES) {
                // 提交成功，通知前台
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ChargeQueryTempPayAdd", chargeTempAddHDFragment.getTempPay());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                ChargeTempAddActivity.this.finish();
            }

            @Override
            public void OnBalanceChanged(double balance) {

            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVisible picks the fragment that was added; the other one is never attached, so
                // it reports false.
                if (chargeTempAddFragment.isVisible()) {
                    chargeTempAddFragment.doCommit(isAddToServer);
                } else if (chargeTempAddHDFragment.isVisible()) {
                    chargeTempAddHDFragment.doCommit(isAddToServer);
                }
            }
        });
    }

    private void doFinish() {
        finish();
    }

    @Override
    public void finish() {
        // Called after super.finish() so the exit plays the pop-out animation with no enter
        // animation for the screen beneath.
        super.finish();
        //出站动画
        overridePendingTransition(0, R.anim.basic_pop_window_out);
    }

    public static void startForResult(Activity activity, int requestCode, List<ChargeQueryE> lstCharge, String resKind, boolean isAddToServer) {
        Intent intent = new Intent(activity, ChargeTempAddActivity.class);

        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be Serializable, ArrayList for example, or the
        // bundle cannot hold it.
        bundle.putSerializable("ChargeQuery", (Serializable) lstCharge);
        bundle.putBoolean("IsAddToServer", isAddToServer);
        bundle.putString("ResKind", resKind);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.basic_pop_window_in, 0);
    }
}
