package com.brirador.wygljava.V10.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.V10.AccountInfoBean;
import com.brirador.delegate.bean.V10.V10TodoBean;
import com.brirador.delegate.globle.LocalManager;

import java.util.List;

public class V10ToDoPresenter extends BasePresenter<V10ToDoContract.View, V10Model> implements V10ToDoContract.Presenter{

    @Override
    public void loadTodoList() {
        AccountInfoBean accountInfoBean = LocalManager.getInstance().getAccountInfo();
        getModel().loadTodoList(accountInfoBean.UserId,new HttpObserver<List<V10TodoBean>>(){

            @Override
            public void onSuccess(List<V10TodoBean> entities) {
                getView().onLoadSuccess(entities);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().showErrorMsg(code,e.getMessage());
                LogUtil.d("获取 V10 待办接口失败："+e.getMessage());
            }
        });
    }
}
