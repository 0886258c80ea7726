/*
 * Declares the callbacks a new or edit problem screen receives from its presenter. Three deliver
 * lookup results: response departments, the default recheck user and customer info. The others
 * signal the outcome of creating, editing, saving locally and completing the check.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CheckUserBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;

import java.util.List;

/**
 * 新增 / 编辑问题
 */
public class CheckHouseNewProblemContract {

    public interface View extends BaseView {
        void onGetResponseDepartmentListSuccess(List<ResponseDepartmentBean> list);

        void onGetDefaultRecheckUserSuccess(CheckUserBean bean);

        void onLoadCustomInfoSuccess(CustomInfoBean bean);

        void onProcessProblemSuccess();

        void onEditSuccess();

        /**
         * Carries the boolean from a local database save rather than a server reply; false means
         * the problem was not stored.
         */
        void onSaveResult(boolean success);

        void onCompleteCheckHouseSuccess();

        void onCompleteCheckHouseError();
    }
}
