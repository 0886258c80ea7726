/*
 * Loads a file group's photo list through CommonModel for the add-problem screen. Both callbacks
 * first close the loading indicator the activity showed before the call. On success the photos go
 * to onLoadFileGroupInfoSuccess; on failure the error code and message go to showErrorMsg.
 */
package com.brirador.wygljava.activity.undertake;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

public class UndertakeAddProblemPresenter extends BasePresenter<UndertakeAddProblemContract.View, CommonModel> implements UndertakeAddProblemContract.Presenter {

    @Override
    public void loadFileGroupInfo(long fileGroupId) {
        getModel().loadFileGroupInfo(fileGroupId, new HttpObserver<List<PhotoE>>() {
            @Override
            public void onSuccess(List<PhotoE> entity) {
                getView().closeLoading();
                getView().onLoadFileGroupInfoSuccess(entity);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
