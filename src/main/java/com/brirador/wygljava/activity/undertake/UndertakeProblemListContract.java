/*
 * Contract between the problem list screen and its presenter: the screen asks for one page of
 * problems for a user and status, and receives the list back.
 */
package com.brirador.wygljava.activity.undertake;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemBean;

import java.util.List;

/**
 * 承接查验问题单列表
 */
class UndertakeProblemListContract {

    public interface Presenter {

        void loadUndertakeRectifyList(long userId, int status, int pageIndex, int pageSize);

    }

    public interface View extends BaseView {

        void onLoadProblemSuccess(List<UndertakeProblemBean> data);

    }
}
