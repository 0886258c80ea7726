/*
 * Declares the warehouse-selection contract: the presenter loads warehouses for a given name
 * string, and the view receives the resulting list.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.work_order.material.WOWarehouseBean;

import java.util.List;

class WOSelectWareHouseContract {

    public interface View extends BaseView {

        void onLoadStoreHouseListSuccess(List<WOWarehouseBean> data);

    }

    public interface Presenter {

        void loadWareHouseList(String name);

    }

}
