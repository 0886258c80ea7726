/*
 * Presenter that loads either the devices of a public room or the faults of one device. Both
 * requests use ListObserver, so the view receives either list through the same onLoadListSuccess
 * callback and cannot tell from the callback which request produced it.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.activity.publicHouse.bean.PRHAssertBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 公共房屋设备 203131 / 已发生故障 203132
 */
public class PRHSelectAssertOrFaultPresenter extends BasePresenter<PRHSelectAssertOrFaultContract.View, CommonModel> {

    public void loadPRHAssertList(long publicRoomId) {
        getModel().loadPRHAssert(publicRoomId, new ListObserver());
    }

    public void loadPRHFaultList(long equipId) {
        getModel().loadPRHFault(equipId, new ListObserver());
    }

    /**
     * An inner, non-static class so it can reach getView of the enclosing presenter; each request
     * creates its own instance.
     */
    private class ListObserver extends HttpObserver<List<PRHAssertBean>> {
        @Override
        public void onSuccess(List<PRHAssertBean> list) {
            getView().closeLoading();
            getView().onLoadListSuccess(list);
        }

        @Override
        public void onFailure(String errorCode, Throwable e) {
            getView().closeLoading();
            getView().showErrorMsg(errorCode, e.getMessage());
        }
    }
}
