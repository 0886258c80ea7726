/*
 * Base for the app's fragments. In order, it keeps the context on attach, inflates the layout and
 * binds views, binds a presenter through an MVP proxy, and then calls the subclass hooks: initView
 * once the view is built and initData once the host activity is created. On teardown it unbinds
 * the views when the view goes, then closes any loading dialog and unbinds the presenter when the
 * fragment is destroyed. Between those points it implements BaseView with one reusable loading
 * dialog and toast errors, and it can set up an XRecyclerView as a grid list.
 */
package com.brirador.delegate.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.proxy.MvpActivityProxyImpl;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.utils.ToastUtil;

/**
 * @desc 基础fragment，与BaseActivity提供相同的加载框、列表初始化；T 为宿主通过 notifyData 传入的数据
 */
public abstract class BaseFragment<T> extends Fragment implements BaseView {
    protected int mPageSize = 10; // 默认值10
    protected int mPageNum = 1;
    /**
     * Set in onAttach and used for dialogs, toasts and dp conversion, so it is null until the
     * fragment is attached.
     */
    public Context mContext;
    /**
     * Stays null when getLayoutId returns 0. onCreateView then returns null and the fragment shows
     * no view.
     */
    protected View mRootView;
    /** 最近一次 notifyData 传入的数据 */
    protected T mDataList;

    /**
     * Holds the single loading dialog this fragment owns. closeLoading always resets it to null.
     */
    private AlertDialog mLoadingDialog;
    private Unbinder mUnBinder;
    private MvpActivityProxyImpl<BaseFragment<T>> mMvpProxy;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 布局为0的fragment没有界面（只承载逻辑）
        if (getLayoutId() != 0) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            mUnBinder = ButterKnife.bind(this, mRootView);
        }
        // The presenter is bound before initView runs, and again each time the view is recreated.
        mMvpProxy = new MvpActivityProxyImpl<>();
        mMvpProxy.bindPresenter(this);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can rely on the views and the presenter that
        // initView set up.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnBinder is null for fragments with no layout, because nothing was bound.
        if (mUnBinder != null) mUnBinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before the presenter is released and before super.onDestroy, so it
        // does not stay on screen after the fragment is gone.
        closeLoading();
        if (mMvpProxy != null) mMvpProxy.unbindPresenter();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 宿主界面刷新本fragment的数据
     */
    public void notifyData(T data) {
        // Only stores the reference and does not redraw anything. Subclasses read mDataList when
        // they need it.
        mDataList = data;
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    @Override
    public void showLoading(String msg) {
        // When a dialog is already visible, only its message changes, so repeated calls never
        // stack several dialogs.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            TextView tvMessage = mLoadingDialog.getView(R.id.tv_dialog_message);
            tvMessage.setText(msg);
            return;
        }
        mLoadingDialog = DialogManager.getInstance().showLoading(mContext, msg);
    }

    @Override
    public void closeLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The field is cleared even if the dialog was already hidden, so the next showLoading
        // always creates a fresh dialog.
        mLoadingDialog = null;
    }

    @Override
    public void updateLoadingProgress(long total, long progress, int count, int all) {
        // Makes sure a visible dialog exists before its message view is written.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            showLoading("上传附件...");
        }
        TextView tvMessage = mLoadingDialog.getView(R.id.tv_dialog_message);
        // The progress is turned into a whole-number percent plus a file count. For example,
        // progress 512 of total 2048 with count 1 and all 3 shows "上传附件 25%, 1/3".
        tvMessage.setText("上传附件 " + String.format("%.0f", ((float) progress / (float) total * 100)) + "%, " + count + "/" + all);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showErrorMsg(String errorCode, String msg) {
        // A non-empty msg is shown on its own. Otherwise the code is shown with the empty message,
        // for example "errorCode = 500, " for an empty msg and "errorCode = 500, null" for a null
        // one.
        ToastUtil.show(!TextUtils.isEmpty(msg) ? msg : "errorCode = " + errorCode + ", " + msg);
    }

    @Override
    public void onHttpFinish() {

    }

    /**
     * 初始化xRecyclerView的样式、布局及刷新模式（同BaseActivity）
     */
    protected void initXRecyclerView(XRecyclerView xRecyclerView, int spanCount, int refreshType) {
        xRecyclerView.setRefreshProgressStyle(25);
        xRecyclerView.setLoadingMoreProgressStyle(25);
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        xRecyclerView.getDefaultFootView().setLoadingHint("加载中...");
        xRecyclerView.getDefaultFootView().setNoMoreHint("我是有底线的");
        ViewGroup footerView = xRecyclerView.getDefaultFootView();
        // Each TextView in the default footer gets an 18dp top padding and gray text, and the
        // footer itself gets a 12dp bottom padding below.
        for (int i = 0; i < footerView.getChildCount(); i++) {
            View child = footerView.getChildAt(i);
            if (child instanceof TextView) {
                child.setPadding(child.getPaddingLeft(), DensityUtil.dp2px(mContext, 18), child.getPaddingRight(), child.getPaddingBottom());
                ((TextView) child).setTextColor(UIUtil.getColor(R.color.color_gray_c));
            }
        }
        footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(), DensityUtil.dp2px(mContext, 12));
        // Always a GridLayoutManager; a spanCount of 1 gives a plain single-column list.
        xRecyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        // 0 不刷新，1 只下拉刷新，2 下拉刷新和加载更多
        xRecyclerView.setPullRefreshEnabled(refreshType == 1 || refreshType == 2);
        // Any refreshType other than 1 or 2 turns off both pull refresh and load more.
        xRecyclerView.setLoadingMoreEnabled(refreshType == 2);
    }
}
