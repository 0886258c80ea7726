/*
 * Base screen for most activities. onCreate wires up a per-screen HttpTask that calls back into
 * this class, and an ImageLoader with memory and disk caching. Request results flow through
 * onHttpSuccess, onHttpFailure and onHttpFinish: a failure shows a toast and may force a return to
 * login, and finish schedules refresh completion and dialog dismissal on mHandler. The class also
 * provides toasts, HUD loading dialogs, confirm dialogs and logout. onDestroy clears mHandler's
 * pending posts and dismisses dialogs, so delayed work from onHttpFinish does not run after the
 * screen is gone.
 */
package com.brirador.wygljava.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaeger.library.StatusBarUtil;
import com.brirador.core.permission.PermissionHelper;
import com.brirador.delegate.utils.StatusBarHelper;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.wangchen.simplehud.SimpleHUD;
import info.wangchen.simplehud.SimpleHUDDialog;

/**
 * Activity基类，置空一些回调函数，集成数据请求容错封转处理过程（与 fragment.BaseFragment 相同）
 */
public class BaseActivity extends AppCompatActivity implements HttpTask.HttpTaskImplements,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * The tag is the fixed text "BaseActivity", so onCreate logs the concrete class name to tell
     * subclasses apart.
     */
    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Shared queue for delayed UI work; everything posted here is dropped in onDestroy.
     */
    public Handler mHandler = new Handler();
    public Context mContext;
    public AppCompatActivity mActivity;
    public HttpTask mHttpTask;
    public GlobalApplication mApplication;
    public ImageLoader mImageLoader;
    public DisplayImageOptions mDefaultLoadImageOptions;
    /**
     * mTitleBar and mRefreshLayout are set by subclasses that have them; mRefreshLayout may stay
     * null, which onHttpFinish checks before using it.
     */
    public HomeTitleBar mTitleBar;
    public PullToRefreshScrollView mRefreshLayout;

    /**
     * A single Toast reused by toastShow rather than a new one per message.
     */
    private Toast toast = null;
    private CommonModel mModel;
    /**
     * Cancelable HUD created by the listener variant of showLoadingMessage; dialogDismiss closes
     * it and resets it to null.
     */
    private SimpleHUDDialog mCloseHud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "" + getClass().getName());
        mContext = this;
        mActivity = this;
        mApplication = (GlobalApplication) getApplication();
        // 本页面接收自己的 HttpTask 的全部回调，子类重写 onHttpSuccess/onHttpFailure 时需调用 super
        mHttpTask = new HttpTask(this, this);
        mImageLoader = ImageLoader.getInstance();
        // Default image options for subclasses: loaded images are cached in memory and on disk.
        mDefaultLoadImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removing every pending callback stops the 500 ms tasks from onHttpFinish from
            // touching views or dialogs after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        dialogDismiss();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is also forwarded to PermissionHelper, after the platform handler.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 公共接口（mvpmodule.ui.CommonModel），首次使用时创建
     */
    public CommonModel getModel() {
        if (mModel == null) {
            mModel = new CommonModel();
        }
        return mModel;
    }

    protected void setStatusBar(@ColorInt int color, boolean colorIsDeep) {
        // colorIsDeep selects the dark-mode helper, otherwise the light-mode one; the caller
        // decides which suits the colour.
        StatusBarUtil.setColor(this, color, 0);
        if (colorIsDeep) {
            StatusBarHelper.setStatusBarDarkMode(this);
        } else {
            StatusBarHelper.setStatusBarLightMode(this);
        }
    }

    protected void toastShow(String text, int length) {
        // Null texts and texts of one character or fewer are ignored, so a message like "a" never
        // shows.
        if (text == null || text.length() <= 1) {
            return;
        }
        // Once a toast exists only its text changes, so the length passed on later calls has no
        // effect and the first call's length stays.
        if (toast != null) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(getApplicationContext(), "" + text, length);
        }
        toast.show();
    }

    /**
     * A scanned code's number field, or null once the format message for the whole code has been
     * shown because the field is no number.
     */
    protected Long scannedNumber(String field, String code) {
        // Example: field "1024" returns 1024L, while field "10a4" shows the format message
        // followed by the whole code and returns null, so callers must check for null.
        try {
            return Long.valueOf(field);
        } catch (NumberFormatException e) {
            toastShow("二维码格式不正确:" + code, Toast.LENGTH_SHORT);
            return null;
        }
    }

    public void showOpSucc(String text) {
        toastShow(text, Toast.LENGTH_SHORT);
    }

    public void showOpErr(ReturnCodeE rc) {
        // Uses the return code's Summary with long duration; a summary of one character or fewer
        // is dropped by toastShow.
        toastShow(rc.Summary, Toast.LENGTH_LONG);
    }

    //----------------------------------------------请求回调--------------------------------------------

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    /**
     * Both steps wait 500 ms, so the refresh indicator and loading dialogs stay visible briefly
     * even for fast responses; onDestroy cancels them if the screen closes first.
     */
    @Override
    public void onHttpFinish() {
        if (mRefreshLayout != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshComplete();
                }
            }, 500);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 500);
    }

    /**
     * Empty by default; subclasses override it to consume results keyed by typeID.
     */
    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String typeID) {
        // When isPackagePH returns true for this app, failures are silent: no toast and no forced
        // logout.
        if (GlobalApplication.getInstance().isPackagePH(getApplicationContext())) {
            return;
        }
        // The response's NWErrMsg is preferred; a null data or a null message falls back to a
        // generic failure text.
        if (data != null && data.NWErrMsg != null) {
            toastShow(data.NWErrMsg, Toast.LENGTH_SHORT);
        } else {
            toastShow("请求失败!~", Toast.LENGTH_SHORT);
        }
        //退出到登陆页面
        boolean needLogout = data != null && data.isLogout()
                && "1".equals(LocalStoreSingleton.getInstance().getIsNeedLogout());
        // A forced return to login happens when the response asks for logout and the stored flag
        // is "1", or when the response code is "-111" regardless of the flag.
        // mApplication.finish() runs first, then the local login data is cleared, the login screen
        // is started and this screen is closed.
        if (needLogout || (data != null && "-111".equals(data.NWRespCode))) {
            mApplication.finish();
            LocalStoreSingleton.getInstance().logout();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    //----------------------------------------------退出登录--------------------------------------------

    public void logout(boolean isCleanStore) {
        logout(isCleanStore, mHttpTask);
    }

    /**
     * 清除本地登录信息，取消未完成的请求；isCleanStore 时同时清空缓存图片
     */
    public static void logout(boolean isCleanStore, HttpTask task) {
        // Pending requests are cancelled before the login data is cleared; a null task just skips
        // the cancelling.
        if (task != null) {
            task.cancelAllRequests();
        }
        LocalStoreSingleton.getInstance().logout();
        // Cached pictures are deleted only when isCleanStore is set and the cache path is not
        // null.
        if (isCleanStore && Constants.CACHE_PIC != null) {
            GlobalApplication.getInstance().deleteDirectory(Constants.CACHE_PIC);
        }
    }

    //----------------------------------------------进度条提示框--------------------------------------------

    public void showLoadingMessage() {//加载提示
        SimpleHUD.showLoadingMessage(this, "请求中,请稍候...", false, false);
    }

    /**
     * Empty text is replaced by a default English message.
     */
    public void showLoadingMessage(String text, boolean cancelable, boolean backgroundDimEnabled) {//加载提示
        if (text.length() == 0) {
            text = "loading data, please wait...";
        }
        SimpleHUD.showLoadingMessage(this, text, cancelable, backgroundDimEnabled);
    }

    public void showLoadingMessage(String text, boolean cancelable, boolean backgroundCancelable, boolean dimEnabled) {//加载提示
        if (text.length() == 0) {
            text = "loading data, please wait...";
        }
        SimpleHUD.showLoadingMessage(this, text, cancelable, backgroundCancelable, dimEnabled);
    }

    /**
     * 带关闭回调的加载提示：按返回键关闭时通知 listener
     */
    public void showLoadingMessage(String text, boolean cancelable, boolean dimEnabled, final SimpleHUD.OnCloseListener listener) {
        // Any open HUD is dismissed first, so mCloseHud refers to the dialog now being shown.
        dialogDismiss();
        mCloseHud = SimpleHUDDialog.createDialog(this);
        mCloseHud.setMessage(text);
        mCloseHud.setImage(this, R.drawable.simplehud_spinner);
        // Set cancelable so that closing with the back key fires the cancel listener below.
        mCloseHud.setCancelable(true);
        if (dimEnabled) {
            mCloseHud.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mCloseHud.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mCloseHud.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // listener must be non-null; it is called on cancel only, not when dialogDismiss
                // closes the dialog.
                listener.onCloseAction();
            }
        });
        mCloseHud.show();
    }

    public void showInfoMessage(String text) {
        if (text.length() == 0) {
            text = "This is a info message.";
        }
        SimpleHUD.showInfoMessage(this, text);
    }

    public void showErrorMessage(String text) {//错误提示
        if (text.length() == 0) {
            text = "This ia a error message.";
        }
        SimpleHUD.showErrorMessage(this, text);
    }

    public void showSuccessMessage(String text) {//成功提示
        if (text.length() == 0) {
            text = "This a success message, and it's a long sentence!";
        }
        SimpleHUD.showSuccessMessage(this, text);
    }

    public void dialogDismiss() {//取消提示框
        // Closes the global SimpleHUD dialog as well as the local close-listener HUD; mCloseHud is
        // null-checked and then reset, so a later call skips it.
        SimpleHUD.dismiss();
        if (mCloseHud != null) {
            mCloseHud.dismiss();
            mCloseHud = null;
        }
    }

    /**
     * Listener of the most recently shown confirm dialog. The buttons read this field when
     * clicked, so showing a second dialog sends the first dialog's buttons to the new listener.
     */
    private OnDialogListener mOnDialogListener;

    public void showConfirmDialog(String title, String positiveText, String negativeText, OnDialogListener listener) {
        // A null message leaves the dialog without body text.
        showConfirmDialog(title, null, positiveText, negativeText, false, listener);
    }

    public void showConfirmDialog(String title, String message, OnDialogListener listener) {
        // Shorthand with 确定/取消 as the button labels.
        showConfirmDialog(title, message, "确定", "取消", false, listener);
    }

    public void showConfirmDialog(String title, String message, String positiveText, String negativeText, boolean cancelable, OnDialogListener listener) {
        mOnDialogListener = listener;
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        if (null != title) {
            confirmDialog.setTitle(title);
        }
        if (null != message) {
            confirmDialog.setMessage(message);
        }
        if (cancelable) {
            confirmDialog.setCancelable(false);
        }
        // A null label omits that button entirely, so passing null for both labels gives a dialog
        // with no buttons.
        if (null != positiveText) {
            confirmDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.confirm();
                    }
                }
            });
        }
        if (null != negativeText) {
            confirmDialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.cancel();
                    }
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * confirm is called by the positive button and cancel by the negative one, each after the
     * dialog has been dismissed.
     */
    public interface OnDialogListener {
        void confirm();

        void cancel();
    }
}
