/*
 * Declares the calls between the address-book screen and its presenter: loading and updating
 * commonly used users, fetching a user or an organization, and the success callbacks back to the
 * screen.
 */
package com.brirador.delegate.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.UserBean;

import java.util.List;

public class AddressBookContract {
    public interface View extends BaseView {

        void onLoadCommonUseUserSuccess(List<UserBean> list);

        void onLoadUserInfoSuccess(UserBean bean);

        void onLoadOrganizationInfoSuccess(DepartmentBean bean);
    }

    public interface Presenter {
        void loadCommonUseUser();

        void updateCommonUseUser(UserBean bean);

        void loadUserInfo(long userId);

        void loadOrganizationInfo(Long organizationId);
    }
}
