/*
 * Loads one page of the visit customer list, passing every filter through unchanged as a string,
 * and hands the resulting list to the view without checks.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 客户回访列表 6803
 */
public class HouseVisitPresenter extends BasePresenter<HouseVisitContract.View, CommonModel> {

    /**
     * pageIndex selects the page; the string filters may be empty or null, as the caller gives
     * them.
     */
    public void loadHouseCustomerList(String customerInfo, String houseId, String surveyStatus, String surveyBeginDate,
                                      String surveyEndDate, int pageIndex) {
        // Loading is closed in both branches before the view callback, so the view never handles a
        // result while the indicator is still up.
        getModel().getVisitCustomerList(customerInfo, houseId, surveyStatus, surveyBeginDate, surveyEndDate, pageIndex,
                new HttpObserver<List<HouseVisitBean>>() {
                    @Override
                    public void onSuccess(List<HouseVisitBean> list) {
                        getView().closeLoading();
                        getView().onGetHouseCustomerList(list);
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable e) {
                        getView().closeLoading();
                        getView().showErrorMsg(errorCode, e.getMessage());
                    }
                });
    }
}
