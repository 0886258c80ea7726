/*
 * Pairs the picker screen with its presenter. The Presenter loads warehouses by store-house type,
 * organizations by project code, or material uses. SelectListActivity receives each full list
 * through the matching View callback.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.DataDictionaryBean;
import com.brirador.rcwz.bean.OrganizationBean;
import com.brirador.rcwz.bean.WarehouseBean;

import java.util.List;

public class SelectListContract {
    public interface View extends BaseView {
        void onGetWarehouseListSuccess(List<WarehouseBean> list);
        void onGetOrganizationSuccess(List<OrganizationBean> list);
        void onGetMaterialUseSuccess(List<DataDictionaryBean> list);
    }

    public interface Presenter {
        void loadWarehouseList(String storeHouseType);
        void loadOrganization(String projectCode);
        void loadMaterialUse();
    }
}
