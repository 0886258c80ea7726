/*
 * Pairs the department screen with its presenter: there are two load requests, for the root or for
 * a parent id, and both are answered through the single view callback with a department list.
 */
package com.brirador.delegate.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.DepartmentBean;

import java.util.List;

public class SelectDepartmentContract {

    public interface View extends BaseView {
        void onLoadRootDepartmentSuccess(List<DepartmentBean> data);
    }

    public interface Presenter {
        void loadRootDepartment();

        void loadDepartment(long parentId);
    }

}
