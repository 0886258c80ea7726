/*
 * Base for module fragments: onCreateView inflates getLayoutId, binds ButterKnife and the
 * presenter, then calls initView, and initData runs once the host activity is created.
 * onDestroyView undoes these steps in reverse order, after closing the loading dialog.
 */
package com.brirador.rcwz.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirador.core.mvp.proxy.MvpActivityProxyImpl;
import com.brirador.rcwz.dialog.AlertDialog;
import com.brirador.rcwz.dialog.DialogManager;
import com.brirador.rcwz.utils.ToastUtil;

/**
 * 物资管理fragment的基类：布局、ButterKnife、Presenter绑定、加载框与错误提示
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    protected Context mContext;
    protected View mRootView;

    private Unbinder mUnBinder;
    private AlertDialog mLoadingDialog;
    private MvpActivityProxyImpl<BaseFragment> mMvpProxy;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView and used for the loading dialog.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnBinder = ButterKnife.bind(this, mRootView);
        // A new proxy is made each time the view is created, so the presenter is bound again after
        // view recreation.
        mMvpProxy = new MvpActivityProxyImpl<>();
        mMvpProxy.bindPresenter(this);
        // Runs after binding, so the bound fields and the presenter are ready.
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs after the host activity's onCreate has finished.
        initData();
    }

    @Override
    public void onDestroyView() {
        closeLoading();
        if (mMvpProxy != null) {
            // The presenter is unbound before super.onDestroyView and before the view fields are
            // cleared.
            mMvpProxy.unbindPresenter();
        }
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 宿主页面通知刷新
     */
    public void notifyData(Object obj) {
    }

    protected void showLoading() {
        // The same single-dialog guard as the activity base.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = DialogManager.getInstance().showLoading(mContext, "加载中...");
    }

    @Override
    public void closeLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    @Override
    public void showErrorMsg(String errorCode, String msg) {
        ToastUtil.show(!TextUtils.isEmpty(msg) ? msg : "errorCode = " + errorCode);
    }
}
