/*
 * Base activity for the charge screens that fixes their startup sequence and their idle-timeout
 * and logout behaviour. onCreate sets the layout from getContentView, may block screenshots, binds
 * views and tints the status bar, then calls initView, initData and initListener in that order.
 * Each onResume registers an inactivity timer, and every touch resets it. When the timer fires, a
 * password dialog appears; cancelling it logs out. A failed request whose response is flagged as
 * logout also logs out when the stored setting allows it. Logging out ends the app's activities
 * and opens the login screen.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.OperationTimer;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.PasswordAuthDialog;

/**
 * 收费模块基类
 *
 */

public abstract class ChargeBaseActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The layout must be set before ButterKnife.bind below, or the required-view lookups in
        // the binding would throw.
        setContentView (getContentView ());

        //配置window是否允许截屏
        if (!GlobalApplication.getInstance ().isCompanyYaTai () &&
                !GlobalApplication.getInstance ().isPackageTongYongBan (this)) {
            // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view;
            // it is skipped only when either GlobalApplication check is true.
            getWindow ().addFlags (WindowManager.LayoutParams.FLAG_SECURE);
        }
        ButterKnife.bind (this);
        setStatusBar (getResources ().getColor(R.color.MainColor));
        // Subclasses depend on this order: views and adapters created in initView exist before
        // initData starts requests that fill them.
        initView ();
        initData ();
        initListener ();
    }


    /**
     * 设置状态栏颜色(文字保持默认颜色)
     * @param color 状态栏背景色
     */
    protected void setStatusBar(@ColorInt int color) {
        setStatusBar(color, false);
    }

    @Override
    protected void setStatusBar(@ColorInt int color, boolean lightColor) {
        if (lightColor) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before Android 6.0 the status bar text cannot be darkened, so a translucent dark
                // overlay (alpha 64 of 255) is drawn over the light color instead.
                StatusBarUtil.setColor(mActivity, color, 64);
            } else {
                //Android6.0以上支持修改状态栏文字颜色
                StatusBarUtil.setColor(mActivity, color, 0);
                //修改状态栏文字颜色为深色(当状态栏背景为浅色时可用)
                PublicFunction.setStatusBarTextColor(getWindow (), true);
            }
        } else {
            StatusBarUtil.setColor(mActivity, color, 0);
        }
    }

    /**
     * 房屋名称集合转换
     */
    public static String getHouseNameFormatStr (String houseNames) {
        return getHouseNameFormatStr (houseNames, true);
    }

    /**
     * 房屋名称集合转换
     */
    public static String getHouseNameFormatStr (String houseNames, boolean isAreaNameVisible) {
        //因为存在houseNames为null的情况 为null则置""
        houseNames = houseNames == null ? "" : houseNames;
        //true 内容正常显示
        //false 时去掉第一个"->"之前的内容
        if (!isAreaNameVisible && !TextUtils.isEmpty (houseNames) && houseNames.contains ("->")) {
            // Example with isAreaNameVisible false: "A->B1->R2" becomes "B1->R2" here, then "B1R2"
            // after the replace below; with true it would be "A B1R2" without the space, i.e.
            // "AB1R2".
            houseNames = houseNames.substring (houseNames.indexOf("->") + "->".length (), houseNames.length ());
        }
        // Every remaining "->" is removed with no separator put in its place; a null input ends up
        // as "".
        return houseNames.replace ("->", "");
    }

    protected abstract void initView ();

    protected abstract void initData ();

    protected abstract void initListener ();

    protected abstract int getContentView ();

    // 模块长时间操作(每次操作都会重置计时)
    @Override
    protected void onResume () {
        // Registration happens on every resume, before super.onResume, so the timer is bound to
        // whichever charge activity is currently in front.
        registerActivity(mActivity);
        super.onResume ();
    }

    //拦截View的Touch操作，并传给自己
    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        // 重置无操作计时
        resetTimer();
        // Resets the idle timer on every touch, even one that no view consumes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String optTag) {
        // Logs out only when all three hold: the response is not null, it is flagged as logout,
        // and the stored setting is exactly "1". The base handler still runs afterwards.
        if (response != null
                && response.isLogout ()
                && "1".equals (LocalStoreSingleton.getInstance ().getIsNeedLogout ())) {
            logout (mActivity);
        }
        super.onHttpFailure(response, optTag);
    }

    /**
     * Activity长时间无操作超时处理
     * @param activity
     */
    public static void registerActivity (final Activity activity) {
        //注册定时操作监听
        OperationTimer.getInstance ().registerActivity (new OperationTimer.OnActionListener () {
            @Override
            public void onOperationTimeOut () {
                // The timeout is the OperationTime setting in minutes times 60000L, e.g. 5 gives
                // 300000 ms; the long literal keeps the multiplication in long arithmetic.
                PasswordAuthDialog.show (activity, null,
                        "您长时间未操作，请输入密码进行验证",
                        "验证", "退出登录",
                        LocalStoreSingleton.getInstance ().getUserPwd (),
                        new PasswordAuthDialog.OnActionListener () {
                    @Override
                    public void onConfirm () {
                        // A confirmed password restarts the countdown and leaves the user where
                        // they were.
                        resetTimer();
                    }

                    @Override
                    public void onCancel () {
                        logout (activity);
                    }
                });
            }
        }, LocalStoreSingleton.getInstance ().getChargeSetting ().OperationTime * 60000L);
    }

    public static void resetTimer () {
        OperationTimer.getInstance ().resetTimer ();
    }

    private static void logout (final Activity activity) {
        // The callbacks are empty because the app is torn down right after the logout request is
        // sent, so its result is ignored.
        HttpTask task = new HttpTask (activity, new HttpTask.HttpTaskImplements () {
            @Override
            public void onHttpSuccess(BaseResponseData response, String optTag) { }
            @Override
            public void onHttpFailure(BaseResponseData response, String optTag) { }
            @Override
            public void onHttpFinish() { }
        });

        BaseActivity.logout(false, task);
        // Finishes the app's tracked activities first, then opens the login screen from this
        // activity and finishes it as well.
        GlobalApplication.getInstance().finish ();
        activity.startActivity (new Intent (activity, LoginActivity.class));
        activity.finish ();
    }
}
