/*
 * Declares the single view callback through which the check-item presenter hands a house's loaded
 * target list to its screen.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;

import java.util.List;

/**
 * 检查项
 */
public class CheckHouseItemContract {

    public interface View extends BaseView {
        void onGetTargetListSuccess(List<CheckProblemTargetBean> list);
    }
}
