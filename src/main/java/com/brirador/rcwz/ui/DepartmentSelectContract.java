/*
 * Declares the view callback that receives department or user rows and the presenter call that
 * requests them. One request shape serves both lists, and the request code passed in picks which
 * one.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.SelectUserBean;

import java.util.List;

/**
 * 选择部门（或人员）
 */
public class DepartmentSelectContract {

    public interface View extends BaseView {
        void onGetDepartmentListSuccess(List<SelectUserBean> departmentList);
    }

    public interface Presenter {
        /**
         * @param nwCode       请求码：900501 部门，9005 人员
         * @param departmentId 上级部门，空为顶级
         */
        void getDepartmentList(String nwCode, int userId, int showKind, String departmentId, int pageIndex, int pageSize);
    }
}
