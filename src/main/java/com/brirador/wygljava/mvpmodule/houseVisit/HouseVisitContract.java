/*
 * View callback for the visit list; it receives the loaded visit records exactly as the presenter
 * passes them, possibly empty or null.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;

import java.util.List;

/**
 * 客户回访列表
 */
public class HouseVisitContract {
    public interface View extends BaseView {
        void onGetHouseCustomerList(List<HouseVisitBean> houseVisitList);
    }
}
