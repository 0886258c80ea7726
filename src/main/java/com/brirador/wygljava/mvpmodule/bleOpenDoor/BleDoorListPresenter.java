/*
 * Runs the door screen's two HGJModel requests: converting a precinct to a community and fetching
 * a project's doors. Each result goes to its own view callback, and network errors go to
 * showErrorMsg with the code and message.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.wygljava.mvpmodule.ui.HGJModel;

import java.util.List;

/**
 * 小区换算为慧管家社区，再取该项目的蓝牙门禁
 */
public class BleDoorListPresenter extends BasePresenter<BleDoorListContract.View, HGJModel> {

    public void getConvertCommunityInfo(int type, int precinctId, int status) {
        getModel().getConvertCommunityInfo(type, precinctId, status, new HttpObserver<CommunityBean>() {
            @Override
            public void onSuccess(CommunityBean communityBean) {
                // Neither branch of this request calls closeLoading, unlike getBleDoorList below.
                getView().convertCommunityId(communityBean);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    public void getBleDoorList(int projectId) {
        // The int projectId widens to the model's long parameter.
        getModel().getBleDoorList(projectId, new HttpObserver<List<BleDoorBean>>() {
            @Override
            public void onSuccess(List<BleDoorBean> list) {
                getView().closeLoading();
                getView().loadBleDoorList(list);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
