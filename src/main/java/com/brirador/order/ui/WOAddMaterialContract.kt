/*
 * Declares the interfaces between a view and its presenter for paged material lookups: the
 * presenter loads one page of a storehouse's materials matching a query, and the view receives the
 * resulting list.
 */
package com.brirador.order.ui

import com.brirador.delegate.base.BaseView
import com.brirador.delegate.bean.work_order.material.WOMaterialDetailBean

class WOAddMaterialContract {
    interface Presenter {
        fun loadMaterialList(
            storeHouseId: Int,
            queryCondition: String,
            pageIndex: Int,
            pageSize: Int
        )
    }

    interface View : BaseView {
        fun onGetMaterialListSuccess(list: List<WOMaterialDetailBean>)
    }
}
