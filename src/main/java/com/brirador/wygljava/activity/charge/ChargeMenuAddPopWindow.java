/*
 * Drop-down menu for adding charge records. The constructor inflates the layout, configures the
 * window, and then wires each menu row. Each row's visibility comes from a locally stored app
 * setting index. The deposit, temp and pre-pay rows use setting 56 to choose between a New
 * activity and an older one. Clicking a row starts its activity at once and dismisses the popup
 * 500 ms later through the handler, while a click on the window container dismisses immediately.
 * showPopupWindow toggles: calling it while the popup is showing dismisses it instead.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

public class ChargeMenuAddPopWindow extends PopupWindow {
    /**
     * Root of the inflated layout; initView finds every row through this view, and initWindow sets
     * it as the popup content.
     */
    private View conentView;
    private Activity context;

    /**
     * new Handler() binds to the constructing thread's Looper, so this popup must be created on a
     * thread that has one, such as the UI thread.
     */
    private Handler handler;

    private LinearLayout lnlWindow;
    private LinearLayout lnlMenu;

    private RelativeLayout rllAddDeposit;
    private RelativeLayout rllAddTemp;
    private RelativeLayout rllAddPre;
    private RelativeLayout rllSyncPay;

    public ChargeMenuAddPopWindow(Activity mActivity) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        conentView = inflater.inflate(R.layout.basic_pop_window_charge_menu_add, null);
        context = mActivity;

        handler = new Handler();

        initWindow();
        initView();
    }

    private void initWindow() {
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With clipping disabled, the window may extend past the screen edges.
        this.setClippingEnabled(false);
        this.setSoftInputMode(android.view.WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable plus outside-touchable lets a tap outside the window or the Back key dismiss
        // it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A fully transparent, non-null background is set so that outside touches can dismiss the
        // window on platform versions that require a background.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(R.style.anim_pop_window);
    }
    private void initView(){
        lnlWindow = (LinearLayout)conentView.findViewById(R.id.lnlWindow);
        lnlMenu = (LinearLayout)conentView.findViewById(R.id.lnlMenu);
        rllAddDeposit = (RelativeLayout)conentView.findViewById(R.id.rllAddDeposit);
        rllAddTemp = (RelativeLayout)conentView.findViewById(R.id.rllAddTemp);
        rllAddPre = (RelativeLayout)conentView.findViewById(R.id.rllAddPre);
        rllSyncPay = (RelativeLayout)conentView.findViewById(R.id.rllSyncPay);

        // Settings 29, 30 and 68 act as hide flags: 0 shows the row and any other value hides it.
        // Setting 51 works the other way round, so 0 hides Sync Pay.
        rllAddDeposit.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(29) == 0 ? View.VISIBLE : View.GONE);
        rllAddPre.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(30) == 0 ? View.VISIBLE : View.GONE);
        rllAddTemp.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(68) == 0 ? View.VISIBLE : View.GONE);
        rllSyncPay.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(51) != 0 ? View.VISIBLE : View.GONE);

        // A click that lands on the container rather than on a row dismisses at once, without the
        // delay.
        lnlWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });

        rllAddDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity starts immediately, while the popup closes 500 ms later, after the
                // new screen has begun to open.
                dismissPopupWindowDelay();

                Intent depositIntent;
                // Only the value 1 selects the New activity; 0 or any other value opens the older
                // deposit screen.
                if(LocalStoreSingleton.getInstance().getAppSettingByIndex(56) == 1)
                    depositIntent = new Intent(context,ChargeDepositPayNewActivity.class);
                else
                    depositIntent = new Intent(context,ChargeDepositPayActivity.class);

                context.startActivity(depositIntent);
            }
        });
        rllAddTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindowDelay();

                Intent tempIntent;
                if(LocalStoreSingleton.getInstance().getAppSettingByIndex(56) == 1)
                    tempIntent = new Intent(context,ChargeTempPayNewActivity.class);
                else
                    tempIntent = new Intent(context,ChargeTempPayActivity.class);

                context.startActivity(tempIntent);
            }
        });
        rllAddPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindowDelay();

                Intent chargePrePayIntent;
                if(LocalStoreSingleton.getInstance().getAppSettingByIndex(56) == 1)
                    chargePrePayIntent = new Intent(context,ChargePrePayNewActivity.class);
                else
                    chargePrePayIntent = new Intent(context,ChargePrePayActivity.class);

                context.startActivity(chargePrePayIntent);
            }
        });
        rllSyncPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindowDelay();
                Intent syncPayIntent = new Intent(context,ChargeSyncPayActivity.class);
                context.startActivity(syncPayIntent);
            }
        });
    }
    /**
     * 显示popupWindow
     *
     * @param anchorView view the window drops down from
     */
    public void showPopupWindow(View anchorView) {
        if (!this.isShowing()) {

            // Drops below the anchor with a negative y offset, Utils.dp2px for 5.0, so the window
            // sits that far up over the anchor.
            showAsDropDown(anchorView,0,-Utils.dp2px(context,5.0F));

        } else {
            this.dismiss();
        }
    }

    public void dismissPopupWindow() {
        this.dismiss();
    }

    /**
     * Posted on the handler from the constructor, so the dismiss runs on that thread after 500 ms
     * even if the popup was closed in the meantime.
     */
    private void dismissPopupWindowDelay(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopupWindow();
            }
        },500);
    }

}
