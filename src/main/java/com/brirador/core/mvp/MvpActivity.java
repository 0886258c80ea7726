/*
 * Base Activity that runs a fixed setup order in onCreate: it sets the subclass layout, creates a
 * presenter proxy and binds it to this view, stores the context, and then calls the subclass hooks
 * for view binding, view setup and data loading. The proxy is unbound in onDestroy.
 */
package com.brirador.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.brirador.core.mvp.proxy.MvpActivityProxyImpl;

/**
 * * Description: MVP 整体结构--Activity的基类
 */
public abstract class MvpActivity extends AppCompatActivity implements IMvpView {
    public Context mContext;

    /**
     * MVPActivity的代理
     */
    private MvpActivityProxyImpl mMvpProxy;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1. 设置布局
        setContentView(getLayoutId());

        //2. 创建Proxy并Bind
        mMvpProxy = createProxy();
        // Binding happens before the subclass hooks below, so it is already done when initView and
        // initData run.
        mMvpProxy.bindPresenter(this);

        //3. 保存Context
        mContext = this;
        //4.1 初始化ButterKnife绑定
        butterKnifeBind();

        //4.2 初始化View和数据
        initView();
        initData();

    }


    /**
     * 创建 MvpActivityProxyImpl
     */
    private MvpActivityProxyImpl createProxy() {
        // The null check makes a repeated call return the existing proxy instead of creating a
        // second one.
        if (mMvpProxy == null) {
            mMvpProxy = new MvpActivityProxyImpl<>();
        }
        return mMvpProxy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //1.解绑Presenter
        if (mMvpProxy != null) {
            mMvpProxy.unbindPresenter();
        }
    }


    /**
     * 初始化ButterKnife绑定，默认不做处理，由子类重写
     */
    protected void butterKnifeBind() {
    }

    protected abstract int getLayoutId();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();




}
