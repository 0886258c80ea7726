/*
 * Base activity that runs a fixed startup order: it logs the concrete class, sets the subclass
 * layout, binds this view through a presenter proxy and then calls the subclass hooks, while
 * onDestroy unbinds the proxy.
 */
package com.brirador.rcwz.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brirador.core.mvp.IMvpView;
import com.brirador.core.mvp.proxy.MvpActivityProxyImpl;

public abstract class MvpActivity extends AppCompatActivity implements IMvpView {

    protected Context mContext;

    private MvpActivityProxyImpl mMvpProxy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("BaseActivity", this.getClass().getName());

        setContentView(getLayoutId());
        mMvpProxy = createProxy();
        // Binding comes before the hooks below, so initView and initData run only after the proxy
        // has been given this view.
        mMvpProxy.bindPresenter(this);

        mContext = this;
        butterKnifeBind();
        initView();
        initData();
    }

    private MvpActivityProxyImpl createProxy() {
        // Reuses a proxy that was already assigned, so a repeat call never builds a second one.
        if (mMvpProxy == null) {
            mMvpProxy = new MvpActivityProxyImpl<>();
        }
        return mMvpProxy;
    }

    //绑定butterknife
    protected void butterKnifeBind() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMvpProxy != null) {
            mMvpProxy.unbindPresenter();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

}
