/*
 * Inflates the layout whose id getContentView returns, keeps the host activity in mActivity and
 * binds ButterKnife views. It then runs initView, initData and initListener in that order, so
 * subclasses can rely on their views and mActivity existing in the later two steps. The binding
 * made here is released in onDestroyView.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirador.wygljava.fragment.BaseFragment;

public abstract class ChargeBaseFragment extends BaseFragment {

    private Unbinder mUnBinder;
    protected Activity mActivity;


    protected abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container only supplies layout parameters.
        View view = inflater.inflate(getContentView(), container, false);
        mActivity = getActivity();
        butterKnifeBind(view);
        initView(view);//初始化控件
        initData();//初始化数据
        initListener();//初始化监听事件
        return view;
    }

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    /**
     * Stores the Unbinder so that onDestroyView can release this view's bindings and drop the
     * reference.
     */
    protected void butterKnifeBind(View view) {
        mUnBinder = ButterKnife.bind(this, view);
    }

}
