/*
 * Two calls: load the organization list, and start an approval process for a bill. Its view adds a
 * one-argument showErrorMsg alongside the two-argument one from BaseView.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.OrganizationBean;

import java.util.List;

/**
 * 发起审批流程
 */
public class ProcessContract {

    public interface View extends BaseView {
        void onGetOrganizationSuccess(List<OrganizationBean> list);

        void onGetProcessSuccess();

        void showErrorMsg(String errorMsg);
    }

    public interface Presenter {
        void loadOrganization(String projectCode);

        void loadProcess(String billNo, String title, String projectCode, String bpmName);
    }
}
