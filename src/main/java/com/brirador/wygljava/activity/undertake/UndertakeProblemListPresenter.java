package com.brirador.wygljava.activity.undertake;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 承接查验问题单列表
 */
public class UndertakeProblemListPresenter extends BasePresenter<UndertakeProblemListContract.View, CommonModel> implements UndertakeProblemListContract.Presenter {

    @Override
    public void loadUndertakeRectifyList(long userId, int status, int pageIndex, int pageSize) {
        // Loading is closed in onFinish rather than in the result callbacks. On failure the view
        // gets errCode and message, and the list is not touched; onHttpFinish ends its refresh
        // and load-more states.
        getModel().loadUndertakeRectifyList(userId, status, pageIndex, pageSize, new HttpObserver<List<UndertakeProblemBean>>() {

            @Override
            public void onSuccess(List<UndertakeProblemBean> result) {
                // The view appends the result or replaces the list depending on its own page
                // counter.
                getView().onLoadProblemSuccess(result);
            }

            @Override
            public void onFailure(String errCode, Throwable e) {
                getView().showErrorMsg(errCode, e.getMessage());
                getView().onHttpFinish();
            }

            @Override
            public void onFinish() {
                getView().closeLoading();
            }
        });
    }
}
