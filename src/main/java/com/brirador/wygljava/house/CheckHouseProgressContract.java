/*
 * Declares the progress screen callbacks: one receives the batch list, the other the house state
 * summary for one batch.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;

import java.util.List;

/**
 * 验房进度
 */
public class CheckHouseProgressContract {

    public interface View extends BaseView {
        void onGetBatchSuccess(List<BatchBean> list);

        void onHouseStateSuccess(HouseStateBean bean);
    }
}
