/*
 * Runs the charge module's main screen. initView locks the drawer closed, adds the index fragment
 * to the container and looks up the menu fragment declared in the layout. initData creates the
 * payment helper, prepares device or terminal services depending on the installed package variant,
 * and then queries parameter group 901024 to store a logout flag. Back first closes an open
 * drawer; in the charge-easy package it then moves the task to the background instead of
 * finishing. Every touch resets the static timer in ChargeBaseActivity, and activity results are
 * passed to payUtils, so initData must have run before any result arrives.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jaeger.library.StatusBarUtil;
import com.brirador.wygl.mingde.R;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdTongLianUSDKPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYinLianPayUtils;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.charge.ChargeIndexFragment;
import com.brirador.wygljava.fragment.charge.ChargeIndexMobileFragment;
import com.brirador.wygljava.fragment.charge.ChargeMyFragment;

import java.util.List;

public class ChargeMainActivity extends ChargeBaseActivity {
    public DrawerLayout drawerLayout;
    public ChargeIndexFragment chargeIndexFragment;
    public ChargeIndexMobileFragment chargeIndexMobileFragment;
    public ChargeMyFragment chargeMyFragment;
    private ChargePayUtils payUtils;
    private boolean isChargeEasy;
    @Override
    protected int getContentView() {
        // The layout comes from the com.brirador.wygljava R class, while the view IDs below use the
        // imported R.
        return com.brirador.wygljava.R.layout.a_charge_main;
    }
    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed, so the user cannot swipe the drawer open; onKeyDown still handles the
        // case where code opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();

        chargeIndexFragment=new ChargeIndexFragment();
        tran.add(com.brirador.wygljava.R.id.fl_container,chargeIndexFragment);
        // commit only schedules the transaction, so chargeIndexFragment is not attached yet when
        // this method returns.
        tran.commit();

        // Found by ID rather than created, so this fragment must be declared statically in the
        // layout.
        chargeMyFragment = (ChargeMyFragment) getSupportFragmentManager()
                .findFragmentById(com.brirador.wygljava.R.id.chargeMyFragment);
        StatusBarUtil.setColorForDrawerLayout(this, drawerLayout, getResources().getColor(com.brirador.wygljava.R.color.MainColor),0);
    }

    @Override
    protected void initData() {
        // Needed by onActivityResult; an activity result that arrives before this line runs would
        // find payUtils null.
        payUtils=new ChargePayUtils(this,mHttpTask);

        isChargeEasy=GlobalApplication.getInstance().isPackageChargeEasy(this);

        // Device service setup only runs for this pay mode; init is called before bindService.
        if(payUtils.isJianHang()) {
            CCBDeviceHelper.getInstance().init(mActivity);
            CCBDeviceHelper.getInstance().bindService();
        }

        if (GlobalApplication.getInstance().isPackageChargeEasyHD(mActivity)
                && Utils.checkPackage(mActivity,"com.ums.tss.mastercontrol")){
            // Skipped once a device ID is stored locally, so sign-in is not repeated on later
            // launches.
            if (TextUtils.isEmpty(LocalStoreSingleton.getInstance().getChargeDeviceID())){
                ThirdYinLianPayUtils.signInYinLian(mActivity);
            }
        }

        if (GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)
                && Utils.checkPackage(mActivity,"com.allinpay.usdk")){
            // Same guard as the branch above: device info is only requested while no device ID is
            // stored.
            if (TextUtils.isEmpty(LocalStoreSingleton.getInstance().getChargeDeviceID())){
                ThirdTongLianUSDKPayUtils.getDeviceInfo(mActivity);
            }
        }

        isLogout();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The drawer check comes first, so Back closes an open drawer, and only a later Back
        // reaches the charge-easy rule.
        if (drawerLayout.isDrawerOpen(Gravity.START)
                && keyCode == KeyEvent.KEYCODE_BACK) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        } else {
            if(isChargeEasy && keyCode == KeyEvent.KEYCODE_BACK){
                // The activity is kept alive rather than finished; false means the task moves back
                // only when this activity is its root.
                moveTaskToBack(false);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reset before dispatching, so every touch counts, even one consumed by a child view.
        ChargeBaseActivity.resetTimer();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        payUtils.onActivityResult(requestCode,resultCode,data);
    }

    public void  isLogout(){
        // Logout is needed only when both parameter 2 and parameter 3 of 901024 are enabled
        ParamDicTask paramDicTask = new ParamDicTask(mActivity,mHttpTask);
        paramDicTask.getParamList("901024",new ParamDicTask.OnReceiveDataListener() {

            @Override
            public void onReceive(List<ParamDicE> lt) {
                // one tracks entry ID "3" and two tracks entry ID "2"; each becomes true only when
                // that entry's value is exactly "1".
                boolean one = false;
                boolean two = false;
                for (ParamDicE paramDicE: lt) {
                    if("2".equals(paramDicE.ParamValueID) && "1".equals(paramDicE.ParamValue)){
                        two = true;
                    }
                    if("3".equals(paramDicE.ParamValueID) && "1".equals(paramDicE.ParamValue)){
                        one = true;
                    }
                }
                // An empty list, or any missing or non-"1" entry, stores "0"; for example, ID 2 =
                // "1" with ID 3 = "0" gives "0".
                if(one && two){
                    LocalStoreSingleton.getInstance().storeIsNeedLogout("1");
                }else {
                    LocalStoreSingleton.getInstance().storeIsNeedLogout("0");
                }
            }
        });

    }
}
