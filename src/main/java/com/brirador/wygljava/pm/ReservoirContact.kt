/*
 * Declares the MVP contracts for reservoir records: the list pair sends a page number, page size
 * and filters and gets back a Pager of ReservoirBean, while the detail pair sends one id and gets
 * back a single ReservoirBean.
 */
package com.brirador.wygljava.pm

import com.brirador.core.http.result.Pager
import com.brirador.delegate.base.BaseView
import com.brirador.wygljava.pm.bean.ReservoirBean

class ReservoirContact {

    interface View : BaseView {

        fun onLoadReservoirSuccess(pager: Pager<List<ReservoirBean>>)

    }

    interface Presenter {

        fun loadReservoirList(pageNum: Int, pageSize: Int, projectName:String, multiBusDepId: String,
                              bidResult:String, bidDateTimeStart:String, bidDateTimeEnd:String,
                              trackUserName:String, mobileMode:Int)

    }

    interface DetailView : BaseView {
        fun onLoadReservoirSuccess(bean: ReservoirBean)
    }

    interface DetailPresenter {
        fun loadReservoirById(id: String)
    }

}
