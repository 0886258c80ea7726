/*
 * Searches people on the server by name and returns the tapped user to the address book screen. It
 * plugs into SearchFragment like the other search pages, with its own history type and rows
 * showing the user's name and organization.
 */
package com.brirador.delegate.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.brirador.delegate.R;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.work_order.WOWrapperOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.ui.AddressBookActivity;
import com.brirador.delegate.ui.DelegateModel;

/**
 * 按姓名搜索人员，点击的人员返回给通讯录
 */
public class UserSearchFragment extends SearchFragment<UserBean> {
    private static final int PAGE_SIZE = 50;
    private final DelegateModel mModel = new DelegateModel();

    @Override
    protected int getHistoryType() {
        // Type 12 must match the filter in getHistorySql so these keywords appear in the history
        // list.
        return 12;
    }

    @Override
    protected String getHistorySql() {
        return "select * from HistoryRecordBean where type = 12 order by time desc";
    }

    @Override
    protected void search(String keyword) {
        // Only the first page of PAGE_SIZE users is requested; there is no paging.
        mModel.searchUserFromServer(keyword, 1, PAGE_SIZE, new SearchObserver<WOWrapperOrderBean<UserBean>>() {
            @Override
            public void onSuccess(WOWrapperOrderBean<UserBean> result) {
                showResult(result.list);
            }
        });
    }

    @Override
    protected void bindResult(ViewHolder holder, UserBean user) {
        holder.setText(R.id.tv_item_name, user.userName);
        holder.setText(R.id.tv_item_type, user.organizationName);
    }

    @Override
    protected void onResultClick(UserBean user) {
        Intent intent = new Intent();
        // The user goes back under AddressBookActivity.EXTRA_RESULT_USER with RESULT_OK, set on
        // the hosting activity before detachLastActivity.
        intent.putExtra(AddressBookActivity.EXTRA_RESULT_USER, user);
        getActivity().setResult(Activity.RESULT_OK, intent);
        AppManager.getInstance().detachLastActivity();
    }
}
