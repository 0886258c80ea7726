/*
 * Declares the callbacks between the problem-list presenter and its screen: the view receives
 * paged problems, the local process count and list, and notice of a finished upload, while
 * BatchRecheckCallback reports a batch pass to its caller instead of to the view.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;

import java.util.List;

/**
 * 问题列表
 */
public class CheckHouseProblemListContract {

    public interface View extends BaseView {
        void onLoadBuildingProblemSuccess(BuildingProblemBean bean);

        void onLoadMendProcessCountSuccess(Integer count);

        void onGetLocalMendProcessSuccess(List<CheckProblemBean> list);

        void onCommitProcessSuccess();
    }

    /**
     * 批量销项结果
     */
    public interface BatchRecheckCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
