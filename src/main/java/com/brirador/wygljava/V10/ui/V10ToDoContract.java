/*
 * Contract for the V10 to-do screen: the presenter's argument-free loadTodoList reports the
 * fetched V10TodoBean list through View.onLoadSuccess.
 */
package com.brirador.wygljava.V10.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.V10.V10TodoBean;

import java.util.List;

/**
 * V10 待办页
 */
public class V10ToDoContract {
    public interface View extends BaseView {
        void onLoadSuccess(List<V10TodoBean> entities);
    }

    public interface Presenter {
        void loadTodoList();
    }
}
