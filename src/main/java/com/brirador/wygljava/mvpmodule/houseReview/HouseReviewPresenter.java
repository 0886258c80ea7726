/*
 * Runs the house review screen's requests through HGJModel. It converts a precinct to a community,
 * loads the customer applications for a project, and sends a review decision. Results go to the
 * matching view callback, and failures go to showErrorMsg.
 */
package com.brirador.wygljava.mvpmodule.houseReview;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.bean.hui_guan_jia.HouseCustomerBean;
import com.brirador.wygljava.mvpmodule.ui.HGJModel;

import java.util.List;

/**
 * 小区换算为慧管家社区，取待审核的住户房屋申请，审核 1:通过 2:拒绝
 */
public class HouseReviewPresenter extends BasePresenter<HouseReviewContract.View, HGJModel> {

    public void getConvertCommunityInfo(int type, int precinctId, int status) {
        getModel().getConvertCommunityInfo(type, precinctId, status, new HttpObserver<CommunityBean>() {
            // Neither branch closes loading, unlike getHouseCustomerList.
            @Override
            public void onSuccess(CommunityBean communityBean) {
                getView().convertCommunityId(communityBean);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    public void getHouseCustomerList(long projectId) {
        getModel().getHouseCustomerList(projectId, new HttpObserver<List<HouseCustomerBean>>() {
            @Override
            public void onSuccess(List<HouseCustomerBean> list) {
                getView().closeLoading();
                getView().loadHouseCustomerList(list);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    /**
     * status is final so the callback can read it; it decides which dialog appears once the server
     * accepts the review.
     */
    public void startHouseReview(long id, final int status) {
        getModel().startHouseReview(id, status, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Only 1 opens the pass dialog; any other status, such as 2, opens the refuse
                // dialog. The list is not reloaded here.
                if (status == 1) {
                    getView().popPassDialog();
                } else {
                    getView().popRefuseDialog();
                }
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                // On failure no dialog appears, only the error message.
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
