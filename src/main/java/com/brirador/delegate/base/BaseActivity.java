/*
 * Abstract base activity that ties together event-bus registration, ButterKnife view binding, one
 * reused loading dialog, XRecyclerView refresh setup, photo-taking setup with watermark location
 * data, and activity results delivered to callbacks. Registration happens in onCreate and is
 * undone in onDestroy. The refresh mode set by initXRecyclerView is kept in mRefreshType, which
 * refreshComplete applies again, so initXRecyclerView should run first. showLoading,
 * updateLoadingProgress and closeLoading all share mLoadingDialog, and at most one dialog is kept
 * open through it.
 */
package com.brirador.delegate.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.LocationClient;
import com.jaeger.library.StatusBarUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.MvpActivity;
import com.brirador.core.permission.PermissionHelper;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.camera.LocationBean;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.utils.StatusBarHelper;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.photo.DefaultTakePhotoListener;
import com.brirador.delegate.widget.photo.TakePhotoLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc  基础activity
 */
public abstract class BaseActivity extends MvpActivity implements BaseView {
    /**
     * setRefreshModel reads these modes. Any other value falls into its default branch and behaves
     * like REFRESH_NONE.
     */
    protected static final int REFRESH_NONE = 0; // 不刷新
    protected static final int REFRESH_ONLY_PULL = 1; // 只刷新
    protected static final int REFRESH_ALL = 2; // 所有刷新
    /**
     * Used as the view-tag key that refreshComplete reads. A Boolean stored under it decides
     * whether the list shows its no-more footer.
     */
    protected static final int IS_NO_MORE = -101; // 是否加载完标签

    protected int mPageSize = 10; // 默认值10
    protected int mPageNum = 1;
    /**
     * One field serves the whole activity, so the last initXRecyclerView call sets the mode that
     * every refreshComplete call applies.
     */
    private int mRefreshType = REFRESH_NONE;
    /**
     * Null when no dialog has been created or after closeLoading.
     */
    private AlertDialog mLoadingDialog; // 负责显示的dialog
    private Unbinder mUnBinder;
    private LocationClient mLocationClient; // 百度定位
    /**
     * Maps each generated request code to its callback. An entry is removed once its result
     * arrives, so each callback fires at most once.
     */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>(); // 以回调接收结果的界面
    /**
     * Incremented on every callback-based launch, so the first launch uses 0x8000 (32768) and the
     * next uses 32769.
     */
    private int mNextRequestCode = 0x8000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration lets the @Subscribe onEventBus method receive events. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        Log.d("BaseActivity", getClass().getName());
    }

    protected void setStatusBar(@ColorInt int color, boolean colorIsDeep) {
        // An alpha of 0 applies the color with no translucent overlay. colorIsDeep then picks the
        // dark or light status-bar mode.
        StatusBarUtil.setColor(this, color, 0);
        if (colorIsDeep) {
            // 黑色
            StatusBarHelper.setStatusBarDarkMode(this);
        } else {
            // 白色
            StatusBarHelper.setStatusBarLightMode(this);
        }
    }

    protected void setStatusBarBackgroundColor(@ColorInt int color) { StatusBarUtil.setColor(this, color, 0); }

    protected void setFullScreen() {
        // Below API 21 this method does nothing, so the layout keeps its normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // 内容延伸到状态栏下
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // 状态栏透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the framework handles the result, it is forwarded to PermissionHelper so its
        // pending permission requests receive the outcome.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void butterKnifeBind() {
        // The Unbinder is kept because onDestroy calls unbind on it without a null check, so this
        // binding must have run first.
        mUnBinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The client is stopped only when it exists and has been started.
        if (mLocationClient != null) { // 关闭activity时停止百度定位
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
        super.onDestroy();
        mUnBinder.unbind();
    }

    /**
     * @desc 订阅事件用法如下：
     * <p>
     * 首先：注册 EventBus.getDefault().register(this);
     * <p>
     * 然后：改写此方法添加 @Subscribe(threadMode = ThreadMode.MAIN)
     * 或 @Subscribe 或 @Subscribe(threadMode = ThreadMode.ASYNC) 以及 @Subscribe(threadMode =
     * ThreadMode.BACKGROUND) 分别代表在主线程、非主线程、新线程中执行
     * <p>
     * 最后：在需要的地方发送通知 EventBus.getDefault().post(EventBus.getXxxMsg());
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean eventBean) {

    }

    @Override
    public void onHttpFinish() {

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showErrorMsg(String errorCode, String msg) {
        // A non-empty message is shown as is. Otherwise the error code is shown, e.g. code "500"
        // with a null message gives "errorCode = 500, null".
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        } else {
            ToastUtil.show("errorCode = " + errorCode + ", " + msg);
        }
    }

    /**
     * @desc 加载状态的显示
     */
    protected void showLoading() {
        showLoading("加载中...");
    }


    @Override
    public void updateLoadingProgress(long total, long progress, int count, int all) {
        // count:当前序号 all:附件总数
        if (mLoadingDialog == null || (mLoadingDialog != null && !mLoadingDialog.isShowing())) {
            showLoading("上传附件...");
        }

        // 更新dialog的Message上传状态
        StringBuffer message = new StringBuffer();
        // For example, progress 512 of total 2048 with count 1 and all 3 gives "上传附件 25%, 1/3". A
        // total of 0 makes the float division yield NaN or Infinity instead of throwing.
        message.append("上传附件").append(" ").append(String.format("%.0f", ((float) progress / (float) total * 100))).append("%").append(", ").append(count).append("/").append(all);
        // mLoadingDialog is expected to be set here by the showLoading call above or by an already
        // visible dialog.
        TextView tv_message = (TextView) mLoadingDialog.getView(R.id.tv_dialog_message);
        tv_message.setText(message.toString());
    }

    @Override
    public void showLoading(String msg) {
        // When a dialog is already visible, only its text changes, so repeated calls never stack a
        // second dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            TextView tv_message = (TextView) mLoadingDialog.getView(R.id.tv_dialog_message);
            tv_message.setText(msg);
            return;
        }
        mLoadingDialog = DialogManager.getInstance().showLoading(this.mContext, msg);
    }

    @Override
    public void closeLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next showLoading
        // always creates a new one.
        mLoadingDialog = null;
    }

    /**
     * @desc 刷新列表
     */
    protected void refreshComplete(XRecyclerView xRecyclerView) {
        // Both the pull-refresh state and the load-more state are ended, whichever one triggered
        // the load.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
        RecyclerView.Adapter adapter = xRecyclerView.getAdapter();
        // An empty SimpleRecyclerAdapter turns load-more off. Otherwise the mode from mRefreshType
        // is applied again and any IS_NO_MORE tag is restored.
        if (adapter != null && adapter instanceof SimpleRecyclerAdapter
                && ((SimpleRecyclerAdapter) adapter).isEmpty()) {
            xRecyclerView.setLoadingMoreEnabled(false);
        } else {
            if (xRecyclerView != null) {
                setRefreshModel(xRecyclerView);
                Boolean _isNoMore = (Boolean) xRecyclerView.getTag(IS_NO_MORE);
                if (_isNoMore != null) {
                    xRecyclerView.setNoMore(_isNoMore);
                }
            } else {
                setRefreshModel(xRecyclerView);
            }
        }
    }

    /**
     * 初始化xRecyclerView的样式、布局及刷新模式
     */
    protected void initXRecyclerView(XRecyclerView xRecyclerView, int spanCount, final int refreshType) {
        // xRecyclerView 全局配置
        xRecyclerView.setRefreshProgressStyle(25); // 刷新样式
        xRecyclerView.setLoadingMoreProgressStyle(25); // 加载样式
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true); // 显示更新时间
        xRecyclerView.getDefaultFootView().setLoadingHint("加载中...");
        xRecyclerView.getDefaultFootView().setNoMoreHint("我是有底线的");
        // 当加载更多出现后底部出现的正在加载、第一次加载前、没有更多
        ViewGroup footerView = xRecyclerView.getDefaultFootView();
        // Each TextView inside the default footer gets an 18dp top padding and gray text. The
        // footer itself then gets a 12dp bottom padding.
        for (int i = 0; i < footerView.getChildCount(); i++) {
            View child = footerView.getChildAt(i);
            if (child instanceof TextView) {
                child.setPadding(child.getPaddingLeft(), DensityUtil.dp2px(mContext, 18), child.getPaddingRight(), child.getPaddingBottom());
                ((TextView) child).setTextColor(UIUtil.getColor(R.color.color_gray_c));
            }
        }
        footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(), DensityUtil.dp2px(mContext, 12));

        // spanCount sets the grid columns. A value of 1 gives a plain single-column list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
        xRecyclerView.setLayoutManager(layoutManager);
        // The type is stored before it is applied, so that later refreshComplete calls can restore
        // this same mode.
        mRefreshType = refreshType;
        setRefreshModel(xRecyclerView);
    }

    // 按照 mRefreshType 设置刷新模式
    private void setRefreshModel(XRecyclerView xRecyclerView) {
        // REFRESH_NONE disables both gestures, REFRESH_ONLY_PULL enables only pull-to-refresh, and
        // REFRESH_ALL enables both pull-to-refresh and load-more.
        switch (mRefreshType) {
            case REFRESH_NONE:
            default:
                xRecyclerView.setPullRefreshEnabled(false);
                xRecyclerView.setLoadingMoreEnabled(false);
                break;
            case REFRESH_ONLY_PULL:
                xRecyclerView.setPullRefreshEnabled(true);
                xRecyclerView.setLoadingMoreEnabled(false);
                break;
            case REFRESH_ALL:
                xRecyclerView.setPullRefreshEnabled(true);
                xRecyclerView.setLoadingMoreEnabled(true);
                break;
        }
    }

    /**
     *
     * @param takePhotoLayout
     *            takePhotoLayout
     * @param funcName
     *            功能名
     * @param objectName
     *            关联号名
     */
    protected void initTakePhoto(final TakePhotoLayout takePhotoLayout,
                                 final String funcName, final String objectName, final String objectNo) {
        //构建Photo初始化Listener
        DefaultTakePhotoListener photoListener = new DefaultTakePhotoListener(this);
        // Photos are marked as drawable and get the watermark type, which carries the location
        // bean set below.
        photoListener.setIsCanDraw(true);
        photoListener.setType(DefaultTakePhotoListener.TYPE_WATERMARK);

        LocationBean locationBean = new LocationBean();
        // funcName goes to functionName, objectName to projectName, and objectNo to Name.
        locationBean.functionName = funcName;
        locationBean.projectName = objectName;
        locationBean.Name = objectNo;
        photoListener.setLocation(locationBean);

        takePhotoLayout.addTakePhotoListener(photoListener);
    }

    /**
     * 启动界面，结果交给回调（不经过 onActivityResult 的请求码分支）
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        // Each call takes a fresh code, so callbacks for launches that are pending at the same
        // time never overwrite one another.
        int requestCode = mNextRequestCode++;
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes with no stored callback are left to super and to subclass overrides. The entry is
        // removed before the callback runs.
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
        }
    }

    /**
     * Receives a result without a request code, because the code is resolved internally by
     * onActivityResult.
     */
    public interface OnActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
