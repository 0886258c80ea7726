/*
 * Forwards department or user list requests to CommonModel and turns the HttpObserver outcome into
 * calls on the selection view.
 */
package com.brirador.rcwz.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.SelectUserBean;

import java.util.List;

public class DepartmentSelectPresenter extends BasePresenter<DepartmentSelectContract.View, CommonModel>
        implements DepartmentSelectContract.Presenter {

    @Override
    public void getDepartmentList(String nwCode, int userId, int showKind, String departmentId, int pageIndex, int pageSize) {
        // All arguments pass through unchanged, including nwCode, which decides whether
        // departments or users come back.
        getModel().getDepartmentList(nwCode, userId, showKind, departmentId, pageIndex, pageSize,
                new HttpObserver<List<SelectUserBean>>() {
                    @Override
                    public void onSuccess(List<SelectUserBean> result) {
                        // Loading is closed on both paths, so the indicator the view opened before
                        // the request is closed whichever way the request ends.
                        getView().closeLoading();
                        getView().onGetDepartmentListSuccess(result);
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable e) {
                        getView().closeLoading();
                        // On failure the view gets both the error code and the throwable's
                        // message.
                        getView().showErrorMsg(errorCode, e.getMessage());
                    }
                });
    }
}
