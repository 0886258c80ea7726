/*
 * Fetches one reservoir record by id through the shared CommonModel and reports it to the detail
 * view, closing the loading indicator on both success and failure.
 */
package com.brirador.wygljava.pm

import com.brirador.core.http.observer.HttpObserver
import com.brirador.delegate.base.BasePresenter
import com.brirador.wygljava.mvpmodule.ui.CommonModel
import com.brirador.wygljava.pm.bean.ReservoirBean

class ReservoirDetailPresenter : BasePresenter<ReservoirContact.DetailView, CommonModel>(),
    ReservoirContact.DetailPresenter {
    override fun loadReservoirById(id: String) {
        model.loadReservoirById(id, object: HttpObserver<List<ReservoirBean>>(){
            override fun onSuccess(t: List<ReservoirBean>) {
                view.closeLoading()
                // The model answers with a list; only its first element is used, and an empty list
                // is reported as a failure to load the project.
                if (!t.isEmpty()) {
                    view.onLoadReservoirSuccess(t[0])
                } else {
                    view.showErrorMsg("获取项目信息失败")
                }
            }

            override fun onFailure(errorCode: String?, throwable: Throwable?) {
                view.closeLoading()
                view.showErrorMsg(throwable?.message)
            }
        } )
    }
}
