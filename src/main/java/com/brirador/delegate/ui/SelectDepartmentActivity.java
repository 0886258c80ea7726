/*
 * Lets the user browse an organization tree one level at a time and return one chosen department
 * to the calling screen. The FolderPathView breadcrumb doubles as navigation state: each entry's
 * tag is an organization id, with -1L marking the company root, and a refresh reads the last tag
 * to know which level is shown. loadData sends -1 to the presenter's root request and any other id
 * to its child request. Both requests answer through onLoadRootDepartmentSuccess, which refills
 * the list the adapter draws. A department is chosen by tapping a row with no children, or by
 * ticking a checkbox and pressing the title's right-hand button.
 */
package com.brirador.delegate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.FolderPathView;
import com.brirador.delegate.widget.XTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍:选择部门页面
 */
public class SelectDepartmentActivity extends BaseActivity implements SelectDepartmentContract.View {

    /**
     * Key under which the chosen DepartmentBean is returned as a Serializable extra.
     */
    public final static String EXTRA_RESULT = "extra_result";

    public final static String EXTRA_ORGANIZATION_ID = "extra_organization_id";
    public final static String EXTRA_ORGANIZATION_NAME = "extra_organization_name";

    CommonTitleView titleView;
    XRecyclerView recyclerView;
    FolderPathView fpvIndicator;

    @InjectPresenter
    private SelectDepartmentPresenter mPresenter;

    private long mOrganizationId = -1;
    private String mOrganizationName = "";

    /**
     * This is the list instance handed to the adapter; loads refill it in place rather than
     * replacing it.
     */
    private List<DepartmentBean> mDepartmentList;
    private SimpleRecyclerAdapter<DepartmentBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_user;
    }

    @Override
    protected void initView() {
        setStatusBar(UIUtil.getColor(R.color.color_white), false);

        titleView.setTitle("选择部门");
        titleView.setRightText("完成")
                .setRightTextClickListener(v -> {
                    // Returns each ticked department; if none is ticked, the button does nothing.
                    for (DepartmentBean departmentBean : mDepartmentList) {
                        if (departmentBean.isSelected) {
                            selectDepartment(departmentBean);
                        }
                    }
                });

        fpvIndicator.setRootFolder("公司");
        // The root's tag is -1L, the same sentinel that loadData treats as the company root.
        fpvIndicator.addRootFolderTag(-1L);
        fpvIndicator.setFolderItemClickListener((position, text, tag, isRoot) -> {
            showLoading();
            if (isRoot) {
                fpvIndicator.addFolder("公司", -1L);
            }
            // Tags are unboxed with a long cast, so every folder tag must be a Long; a tap on the
            // root loads -1 and therefore makes the root request.
            loadData((long) tag);
        });

        initXRecyclerView(recyclerView, 1, 1);

        initAdapter();
    }

    private void initAdapter() {
        mDepartmentList = new ArrayList<>();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads whichever level the last breadcrumb entry names, for
                // example the root when that tag is -1L.
                long organizationId = (long) fpvIndicator.getLastTag();
                loadData(organizationId);
            }

            @Override
            public void onLoadMore() {

            }
        });

        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<DepartmentBean>(mContext, mDepartmentList, R.layout.adapter_select_department) {
            @Override
            protected void convert(ViewHolder helper, DepartmentBean item, int position) {
                // Rows are recycled, so each bind first sets the optional views to invisible and
                // then shows only the organization icon and arrow; the user icon and mobile text
                // stay hidden.
                XTextView tvIcon = (XTextView) helper.getView(R.id.tv_user_icon);
                tvIcon.setVisibility(View.INVISIBLE);
                ImageView ivOrganization = (ImageView) helper.getView(R.id.iv_company);
                ivOrganization.setVisibility(View.INVISIBLE);
                ImageView ivArrow = (ImageView) helper.getView(R.id.iv_arrow);
                ivArrow.setVisibility(View.INVISIBLE);
                TextView tvInfo = (TextView) helper.getView(R.id.tv_mobile);
                tvInfo.setVisibility(View.INVISIBLE);

                RelativeLayout rlWrapper = (RelativeLayout) helper.getView(R.id.rl_wrapper);
                CheckBox cbCheck = (CheckBox) helper.getView(R.id.cb_check);
                cbCheck.setChecked(item.isSelected);

                helper.setText(R.id.tv_item_name, item.organizationName);
                helper.setText(R.id.tv_item_type, getOrganizationType(item.organizationType));

                ivOrganization.setVisibility(View.VISIBLE);
                ivOrganization.setImageResource(getOrganizationRes(item.organizationType));
                ivArrow.setVisibility(View.VISIBLE);

                ClickUtils.expandClickArea(cbCheck, 50);

                // single selection: clear all others before checking this item
                cbCheck.setOnClickListener(v -> {
                    for (DepartmentBean departmentBean : mDepartmentList) {
                        departmentBean.isSelected = false;
                    }
                    item.isSelected = true;
                    // A full redraw is needed because the previously ticked row is bound elsewhere
                    // and only updates when it is rebound.
                    notifyDataSetChanged();
                });

                rlWrapper.setOnClickListener(v -> {
                    // An item with children pushes a breadcrumb entry tagged with its id and loads
                    // that level; a leaf is returned at once.
                    if (item.isHasChild) {
                        fpvIndicator.addFolder(item.organizationName, item.organizationId);
                        loadData(item.organizationId);
                    } else {
                        selectDepartment(item);
                    }
                });
            }
        });
    }

    /**
     * Hands the department back with RESULT_OK; the result is set before AppManager's
     * detachLastActivity call.
     */
    private void selectDepartment(DepartmentBean departmentBean) {
        ToastUtil.show("选择成功");

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RESULT, departmentBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);

        AppManager.getInstance().detachLastActivity();
    }

    /**
     * Returns at most the last two characters: "ABCD" gives "CD", "AB" stays "AB", and null or
     * empty gives "".
     */
    public static String getName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() <= 2) {
                return name;
            } else {
                return name.substring(name.length() - 2, name.length());
            }
        } else {
            return "";
        }
    }

    /**
     * Codes other than 0, 1, 2 and 20 get an empty label.
     */
    private String getOrganizationType(int type) {
        switch (type) {
            case 0:
                return "集团";
            case 1:
                return "公司";
            case 2:
                return "部门";
            case 20:
                return "虚拟组织";
            default:
                return "";
        }
    }

    /**
     * Types 0 and 1 share the company icon and types 2 and 20 the department icon; any other type
     * yields resource id 0.
     */
    private int getOrganizationRes(int type) {
        switch (type) {
            case 0:
            case 1:
                return R.drawable.wo_icon_company;
            case 2:
            case 20:
                return R.drawable.wo_icon_department;
            default:
                return 0;
        }
    }

    @Override
    protected void initData() {
        // -1 starts at the company root, matching the root breadcrumb tag.
        loadData(-1);
    }

    private void loadData(long organizationId) {
        // The loading indicator shown here is closed by the presenter's onFinish once the request
        // ends.
        showLoading();
        if (organizationId == -1) {
            mPresenter.loadRootDepartment();
        } else {
            mPresenter.loadDepartment(organizationId);
        }
    }

    @Override
    public void onLoadRootDepartmentSuccess(List<DepartmentBean> departmentList) {
        // Called for both root and child loads; an empty result clears the list on screen.
        mDepartmentList.clear();
        mDepartmentList.addAll(departmentList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpFinish() {
        // Ends the pull-to-refresh animation after every request, whether it succeeded or failed.
        recyclerView.refreshComplete();
    }

    @Override
    public void onBackPressed() {
        // Back pops one breadcrumb level while more than two entries exist, so three entries
        // become two; with two or fewer, it falls through to the default back handling.
        if (fpvIndicator.getFolderSize() > 2) {
            fpvIndicator.removeLastFolder();
            return;
        }
        super.onBackPressed();
    }

}
