/*
 * Sends the fragment's asset list and asset lookup requests through CommonModel. The list path
 * closes the loading indicator on both outcomes before reporting. The lookup path neither opens
 * nor closes it and only forwards the asset or the error.
 */
package com.brirador.rcwz.ui.fragment;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.AssetsDetailBean;
import com.brirador.rcwz.bean.AssetsInventoryListDetailBean;
import com.brirador.rcwz.ui.CommonModel;

import java.util.List;

public class AssetsInventoryDetailPresenter extends BasePresenter<AssetsInventoryDetailContract.View, CommonModel>
        implements AssetsInventoryDetailContract.Presenter {

    @Override
    public void getAssetsList(int planId, String schemeStatus, String keyWord) {
        // Rows go to onGetAssetsListSuccess as received, with the total count carried inside the
        // first row.
        getModel().getAssetsList(planId, schemeStatus, keyWord, new HttpObserver<List<AssetsInventoryListDetailBean>>() {
            @Override
            public void onSuccess(List<AssetsInventoryListDetailBean> result) {
                getView().closeLoading();
                getView().onGetAssetsListSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    @Override
    public void getAssetsByCode(long id, String code, String assetsName) {
        getModel().getAssetsByCode(id, code, assetsName, new HttpObserver<AssetsDetailBean>() {
            @Override
            public void onSuccess(AssetsDetailBean result) {
                // Receives a single bean, because CommonModel has already reduced the list to its
                // first element.
                getView().onGetAssetsSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                // A code with no match also ends up here, through the exception
                // CommonModel.getAssetsByCode raises on an empty list.
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
