/*
 * Declares the problem detail callbacks: one delivers the loaded problem, the other signals that a
 * processing action finished.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CheckProblemBean;

/**
 * 问题详情
 */
public class CheckHouseProblemDetailContract {

    public interface View extends BaseView {
        void onGetProblemDetailSuccess(CheckProblemBean bean);

        void onProcessSuccess();
    }
}
