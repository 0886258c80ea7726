/*
 * Contract for picking a report class. The presenter queries by stage, position, house, optional
 * parent and layer, and delivery type; the view receives the resulting report classes.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.ReportClassBean;

import java.util.List;

/**
 * 报事分类
 */
public class CheckHouseSelectReportClassContract {

    public interface View extends BaseView {
        void onLoadTargetSuccess(List<ReportClassBean> targetList);
    }

    public interface Presenter {
        void getTargetListByBatchId(int stage, int positionId, long houseId, Long parentId, Integer layerId, int deliverType);
    }
}
