/*
 * Bridges the requisition review view to CommonModel. Each method starts one request, and on
 * success or failure it first closes the loading indicator the fragment opened, then forwards the
 * result or the error message.
 */
package com.brirador.rcwz.ui.fragment;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.AssetsApplyBean;
import com.brirador.rcwz.ui.CommonModel;

import java.util.List;

public class AssetsReceiveCheckPresenter extends BasePresenter<AssetsReceiveCheckContract.View, CommonModel>
        implements AssetsReceiveCheckContract.Presenter {

    @Override
    public void loadAssetsApplyList(int status) {
        getModel().getAssetsApplyList(status, new HttpObserver<List<AssetsApplyBean>>() {
            @Override
            public void onSuccess(List<AssetsApplyBean> result) {
                getView().closeLoading();
                getView().onGetAssetsApplyListSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                // A failed load leaves the list currently shown unchanged.
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    @Override
    public void checkAssetsApply(int id, int result, String remark) {
        // Used for the review outcomes (1, 2, 3) and for return confirmation (4); the view is told
        // only that the call succeeded, not which result was applied.
        getModel().checkAssetsApply(id, result, remark, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                getView().onCheckSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
