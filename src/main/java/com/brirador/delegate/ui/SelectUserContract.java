/*
 * Pairs the user picker's view and presenter. Both presenter loads, the root one and the one by
 * organization, report through the single onLoadRootDepartmentSuccess callback.
 */
package com.brirador.delegate.ui;

import com.brirador.delegate.base.BaseView;

import java.util.List;

public class SelectUserContract {

    public interface View extends BaseView {
        /**
         * 部门（DepartmentBean）在前，人员（UserBean）在后
         */
        void onLoadRootDepartmentSuccess(List<Object> objectList);
    }

    public interface Presenter {
        void loadRootDepartment();

        void loadDepartment(long organizationId);
    }
}
