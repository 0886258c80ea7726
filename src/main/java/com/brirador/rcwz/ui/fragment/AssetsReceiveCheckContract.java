/*
 * Declares the contract between the asset requisition review screen and its presenter: the view
 * gets the loaded requisition list, and a success signal after each review or return confirmation
 * is accepted.
 */
package com.brirador.rcwz.ui.fragment;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.AssetsApplyBean;

import java.util.List;

/**
 * 资产领用审核及归还
 */
public class AssetsReceiveCheckContract {

    public interface View extends BaseView {
        void onGetAssetsApplyListSuccess(List<AssetsApplyBean> list);

        void onCheckSuccess();
    }

    public interface Presenter {
        /**
         * @param status 0 待审核，1 待归还
         */
        void loadAssetsApplyList(int status);

        /**
         * @param result 1 通过，2 退回，3 拒绝，4 确认归还
         */
        void checkAssetsApply(int id, int result, String remark);
    }
}
