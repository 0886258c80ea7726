/*
 * Declares the contract between the work-order list screen and its presenter. Five list loaders
 * share one filter-and-paging signature, there is one dictionary loader, and the view receives
 * results through two callbacks.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.work_order.WOWrapperOrderBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;

import java.util.List;

public class WOOrderListContract {

    public interface Presenter {

        /**
         * The filter arguments are boxed Integer so a caller can pass null. The presenter forwards
         * every argument unchanged to the model, and pageNo and pageSize select the page.
         */
        void loadTodoOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize);

        void loadOverviewOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize);

        void loadMyHandleOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize);

        void loadSendToMeOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize);

        void loadBackAccessOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize);

        void loadDictionary(List<String> dictionaryCodeList);

    }

    public interface View extends BaseView {

        /**
         * All five list loaders report through this single callback, so the view has to remember
         * which list it asked for.
         */
        void onLoadOrderListSuccess(WOWrapperOrderBean<WorkOrderBean> workOrderList);

        /**
         * Dictionary results come back separately from order lists, so the two kinds of load can
         * be in flight at the same time without sharing a callback.
         */
        void onLoadDictionarySuccess(List<DictionaryBean> dictionaryValueList);

    }

}
