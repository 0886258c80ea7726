/*
 * Fetches one page of materials for a storehouse and query through the shared model and passes the
 * outcome to the view. On success, the loading indicator closes and the list is delivered. On
 * failure, it closes, the error code and message are shown, and the view is also told the request
 * finished.
 */
package com.brirador.order.ui

import com.brirador.core.http.observer.HttpObserver
import com.brirador.delegate.base.BasePresenter
import com.brirador.delegate.bean.work_order.material.WOMaterialDetailBean

class WOAddMaterialPresenter : BasePresenter<WOAddMaterialContract.View, WOCommonModel>(),
    WOAddMaterialContract.Presenter {
    override fun loadMaterialList(
        storeHouseId: Int,
        queryCondition: String,
        pageIndex: Int,
        pageSize: Int
    ) {
        model.loadMaterialList(
            storeHouseId,
            queryCondition,
            pageIndex,
            pageSize,
            object : HttpObserver<List<WOMaterialDetailBean>>() {
                override fun onSuccess(list: List<WOMaterialDetailBean>) {
                    view.closeLoading()
                    view.onGetMaterialListSuccess(list)
                }

                override fun onFailure(errorCode: String?, throwable: Throwable?) {
                    view.closeLoading()
                    // The throwable may be null, in which case a null message is passed along with
                    // the error code.
                    view.showErrorMsg(errorCode, throwable?.message)
                    view.onHttpFinish()
                }
            }
        )
    }
}
