/*
 * Lets the user pick one person and returns it to the caller. The list is filled with recently
 * chosen users from the local database, and the search row and the company, department or project
 * rows open other pickers that return a result. initView builds the adapter over mUserList before
 * initData asks the presenter to load, and presenter callbacks refill that same list. The
 * work-order parameter under CODE_VALUE decides which rows show and whether the organization is
 * fetched. Every path, whether a list tap or a picker result, ends in setSelectUserResult, which
 * records the user as commonly used, sets RESULT_OK with the user and detaches the last activity
 * through AppManager.
 */
package com.brirador.delegate.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.ListViewOnScrollView;
import com.brirador.delegate.widget.XTextView;

import java.util.ArrayList;
import java.util.List;

public class AddressBookActivity extends BaseActivity implements AddressBookContract.View {
    public static final String EXTRA_RESULT_USER = "extra_result_user";
    /**
     * Request codes for startActivityForResult; onActivityResult treats all four the same way and
     * reads the returned user.
     */
    private static final int RESULT_SEARCH_SUCCESS = 1011;
    private static final int RESULT_SELECT_USER_SUCCESS = 1012;
    private static final int RESULT_SELECT_DEPARTMENT_USER_SUCCESS = 1013;
    private static final int RESULT_SELECT_PROJECT_USER_SUCCESS = 1014;
    /**
     * Key passed to LocalManager to read the dispatch parameter; initData expects its value to be
     * 0 or 1.
     */
    public static final String CODE_VALUE = "assignByPrecinct";//WO工单受理分派策略，0/1

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rl_company)
    RelativeLayout rlCompany;
    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    @BindView(R.id.list_view)
    ListViewOnScrollView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rl_project)
    RelativeLayout rlProject;
    @BindView(R.id.tv_project)
    TextView tvProject;

    /**
     * Shared with mAdapter as its backing list, so it is changed in place with clear and addAll,
     * not replaced, and then notifyDataSetChanged is called.
     */
    private List<UserBean> mUserList;//用户列表
    private SimpleListAdapter<UserBean> mAdapter;
    /**
     * Stays null until onLoadOrganizationInfoSuccess receives a bean with a non-empty
     * organizationName; while it is null, a click on the project row does nothing.
     */
    private DepartmentBean mDepartmentInfo;//当前部门信息

    @InjectPresenter
    private AddressBookPresenter mPresenter;

    @Override
    protected void initView() {
        setStatusBar(UIUtil.getColor(R.color.color_white), false);

        initAdapter();
    }

    private void initAdapter() {
        listView.setEmptyView(tvEmpty);
        mUserList = new ArrayList<>();
        listView.setAdapter(mAdapter = new SimpleListAdapter<UserBean>(mContext, mUserList, R.layout.adapter_select_user) {
            @Override
            public void convert(ViewHolder holder, UserBean bean, int position) {
                // Rows are recycled, so every optional view is hidden first and only the user icon
                // and mobile number are shown again; the company icon and arrow stay invisible on
                // every row.
                XTextView tvUserIcon = (XTextView) holder.getView(R.id.tv_user_icon);
                tvUserIcon.setVisibility(View.INVISIBLE);
                ImageView ivCompany = (ImageView) holder.getView(R.id.iv_company);
                ivCompany.setVisibility(View.INVISIBLE);
                ImageView ivArrow = (ImageView) holder.getView(R.id.iv_arrow);
                ivArrow.setVisibility(View.INVISIBLE);
                TextView tvMobile = (TextView) holder.getView(R.id.tv_mobile);
                tvMobile.setVisibility(View.INVISIBLE);

                holder.setText(R.id.tv_item_name, bean.userName);
                holder.setText(R.id.tv_item_type, bean.organizationName);
                tvUserIcon.setVisibility(View.VISIBLE);
                tvUserIcon.setText(SelectUserActivity.getName(bean.userName));
                // Background colors cycle by position: with a four-color array, rows 0 and 4 share
                // the first color and row 5 gets the second.
                tvUserIcon.setBackgroundColor(Color.parseColor(SelectUserActivity.mColorArr[position % SelectUserActivity.mColorArr.length]));
                tvMobile.setVisibility(View.VISIBLE);
                tvMobile.setText(bean.userTelephone);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to the list here, so the click position indexes
                // mUserList directly.
                UserBean bean = mUserList.get(position);
                setSelectUserResult(bean);
            }
        });
    }

    @Override
    protected void initData() {
        //获取工单受理时分派参数
        //WO工单受理分派策略，0/1
        int codeValue = LocalManager.getInstance().getWOCustomParamByCode(CODE_VALUE);
        // A value of 0 shows the company and department rows, 1 shows only the project row, and
        // any other value hides all three.
        setSelectControlByParam(codeValue);

        loadCommonUseUser();

        // The organization is fetched only in project mode, because only the project row reads
        // mDepartmentInfo.
        if(codeValue == 1) {
            loadOrganizationInfo();
        }
    }

    private void setSelectControlByParam(int codeValue) {
        rlCompany.setVisibility(codeValue == 0 ? View.VISIBLE : View.GONE);
        rlDepartment.setVisibility(codeValue == 0 ? View.VISIBLE : View.GONE);
        rlProject.setVisibility(codeValue == 1 ? View.VISIBLE : View.GONE);
    }

    private void loadCommonUseUser() {
        showLoading();
        mPresenter.loadCommonUseUser();
    }

    /**
     * 加载组织信息
     */
    private void loadOrganizationInfo() {
        showLoading();
        mPresenter.loadOrganizationInfo(LocalManager.getInstance().getWOOrganizationId());
    }

    /**
     * Relies on mDepartmentInfo being non-null; it is called only right after that field is
     * assigned.
     */
    private void setDepartmentTitle() {
        //组织名称
        tvProject.setText(mDepartmentInfo.organizationName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book;
    }


    @OnClick({R.id.ll_search, R.id.rl_company, R.id.rl_department, R.id.rl_project})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                // intent is declared in this case and reused by the later cases, because all cases
                // share one switch scope.
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("extra_search_type", SearchActivity.SEARCH_USER);
                startActivityForResult(intent, RESULT_SEARCH_SUCCESS);
                break;
            case R.id.rl_company:
                intent = new Intent(mContext, SelectUserActivity.class);
                intent.putExtra("extra_type", 1);
                startActivityForResult(intent, RESULT_SELECT_USER_SUCCESS);
                break;
            case R.id.rl_department:
                // The department picker needs the current user's organization, so the user is
                // loaded first; onLoadUserInfoSuccess then opens the picker with extra_type 2.
                showLoading();
                mPresenter.loadUserInfo(LocalManager.getInstance().getWoUserId());
                break;
            case R.id.rl_project:
                //组织信息未加载成功时不跳转
                if (mDepartmentInfo == null) {
                    break;
                }
                intent = new Intent(mContext, SelectUserActivity.class);
                intent.putExtra("extra_type", 3);
                intent.putExtra("extra_organization_id", mDepartmentInfo.organizationId);
                intent.putExtra("extra_organization_name", mDepartmentInfo.organizationName);
                startActivityForResult(intent, RESULT_SELECT_PROJECT_USER_SUCCESS);
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any result other than RESULT_OK, leaves this screen open with
        // nothing chosen.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择人员
                case RESULT_SEARCH_SUCCESS:
                case RESULT_SELECT_USER_SUCCESS:
                case RESULT_SELECT_DEPARTMENT_USER_SUCCESS:
                case RESULT_SELECT_PROJECT_USER_SUCCESS:
                    // Expects the returned Intent to carry a UserBean under EXTRA_RESULT_USER.
                    UserBean bean = (UserBean) data.getSerializableExtra(EXTRA_RESULT_USER);
                    setSelectUserResult(bean);
                    break;
                default:break;
            }
        }
    }

    private void setSelectUserResult(UserBean bean) {

        // Runs asynchronously in the presenter, so the result below is set without waiting for the
        // database write.
        mPresenter.updateCommonUseUser(bean);//更新常用人员db

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RESULT_USER, bean);
        intent.putExtras(bundle);
        // Set before detachLastActivity is called, so the caller's result is already in place.
        setResult(RESULT_OK, intent);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onLoadCommonUseUserSuccess(List<UserBean> list) {
        mUserList.clear();
        mUserList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadUserInfoSuccess(UserBean bean) {
        Intent intent = new Intent(mContext, SelectUserActivity.class);
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_organization_id", bean.organizationId);
        intent.putExtra("extra_organization_name", bean.organizationName);
        // Uses RESULT_SELECT_USER_SUCCESS like the company picker; onActivityResult handles both
        // the same way.
        startActivityForResult(intent, RESULT_SELECT_USER_SUCCESS);
    }

    @Override
    public void onLoadOrganizationInfoSuccess(DepartmentBean bean) {
        // A null bean is ignored silently and an empty name shows a toast instead; in both cases
        // mDepartmentInfo keeps its earlier value.
        if(bean == null) {
            return;
        }

        if(bean.organizationName == null || bean.organizationName.isEmpty()) {
            ToastUtil.show("组织名称不存在");
            return;
        }

        mDepartmentInfo = bean;
        setDepartmentTitle();
        mAdapter.notifyDataSetChanged();
    }
}
