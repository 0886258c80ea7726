/*
 * Passes the page number, page size and every filter unchanged to CommonModel.loadReservoirList,
 * then relays the paged result or the error to the list view.
 */
package com.brirador.wygljava.pm

import com.brirador.core.http.observer.HttpObserver
import com.brirador.core.http.result.Pager
import com.brirador.delegate.base.BasePresenter
import com.brirador.wygljava.mvpmodule.ui.CommonModel
import com.brirador.wygljava.pm.bean.ReservoirBean

class ReservoirListPresenter : BasePresenter<ReservoirContact.View, CommonModel>(),
    ReservoirContact.Presenter {

    override fun loadReservoirList(
        pageNum: Int,
        pageSize: Int,
        projectName: String,
        multiBusDepId: String,
        bidResult: String,
        bidDateTimeStart: String,
        bidDateTimeEnd: String,
        trackUserName: String,
        mobileMode: Int
    ) {
        model.loadReservoirList(
            pageNum,
            pageSize,
            projectName,
            multiBusDepId,
            bidResult,
            bidDateTimeStart,
            bidDateTimeEnd,
            trackUserName,
            mobileMode,
            object : HttpObserver<Pager<List<ReservoirBean>>>() {

                override fun onSuccess(pager: Pager<List<ReservoirBean>>) {
                    // Loading is closed on both success and failure, so either outcome ends the
                    // loading state before the view gets data or an error.
                    view.closeLoading()
                    view.onLoadReservoirSuccess(pager)
                }

                override fun onFailure(errorCode: String, throwable: Throwable) {
                    view.closeLoading()
                    // The throwable's message may be null; it is passed to showErrorMsg as is.
                    view.showErrorMsg(throwable.message)
                }

                // A separate hook from the two result callbacks; it only notifies the view through
                // onHttpFinish and does not close loading itself.
                override fun onFinish() {
                    view.onHttpFinish()
                }
            })
    }
}
