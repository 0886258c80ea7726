/*
 * Lets the user walk an organization tree one level at a time and pick a person, returning the
 * chosen UserBean as a Serializable extra under EXTRA_RESULT_USER. A FolderPathView holds the
 * path, with organization ids as tags; its last folder supplies the title and its last tag drives
 * refreshes. mType, read from the intent, sets the starting folder and how loadData routes
 * requests to the presenter. The list mixes DepartmentBean and UserBean rows: a department row
 * adds a folder and loads its children, while a user row sets the result. onBackPressed pops
 * folders until only the starting levels are left.
 */
package com.brirador.delegate.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.FolderPathView;
import com.brirador.delegate.widget.XTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：人员选择
 */

public class SelectUserActivity extends BaseActivity implements SelectUserContract.View {
    /**
     * Mode values 1, 2 and 3 are handled; the organization id and name extras are read only in
     * modes 2 and 3.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_ORGANIZATION_ID = "extra_organization_id";
    public static final String EXTRA_ORGANIZATION_NAME = "extra_organization_name";
    public static final String EXTRA_RESULT_USER = "extra_result_user";

    //headerView
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.fpv_indicator)
    FolderPathView fpvIndicator;
    //recyclerView
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    /**
     * Avatar background palette, cycled by row position.
     */
    public static String[] mColorArr = new String[]{"#00A0E9", "#FF7016", "#4FBF9D", "#7AC647", "#EB6877", "#00C8E0", "#5E97F6", "#FF943D", "#78C06D", "#9A89B9"};
    private SimpleRecyclerAdapter<Object> mAdapter;
    @InjectPresenter
    private SelectUserPresenter mPresenter;

    /**
     * Holds DepartmentBean and UserBean objects side by side.
     */
    private List<Object> mDepartmentList;
    private int mType = 1;  //选择模式，决定根目录和加载方式
    private long mOrganizationId = -1; //组织ID
    private String mOrganizationName = "";  //组织名称

    @Override
    protected void initView() {
        setStatusBar(UIUtil.getColor(R.color.color_white), false);
        // Defaults to mode 1 when the extra is absent; any value other than 1 to 3 adds no
        // starting folder.
        mType = getIntent().getIntExtra(EXTRA_TYPE, mType);
        fpvIndicator.setRootFolder("人员选择");
        switch (mType) {
            case 1:
                // Modes 1 and 3 tag the root with -1L and mode 2 with -2L; -1L is also the company
                // folder's tag, which loadData treats as the top level.
                fpvIndicator.addRootFolderTag(-1L);
                fpvIndicator.addFolder("公司", -1L);
                break;
            case 2:
                mOrganizationId = getIntent().getLongExtra(EXTRA_ORGANIZATION_ID, mOrganizationId);
                mOrganizationName = getIntent().getStringExtra(EXTRA_ORGANIZATION_NAME);
                fpvIndicator.addRootFolderTag(-2L);
                fpvIndicator.addFolder(mOrganizationName, mOrganizationId);
                break;
            case 3:
                mOrganizationId = getIntent().getLongExtra(EXTRA_ORGANIZATION_ID, mOrganizationId);
                mOrganizationName = getIntent().getStringExtra(EXTRA_ORGANIZATION_NAME);
                fpvIndicator.addRootFolderTag(-1L);
                fpvIndicator.addFolder(mOrganizationName, mOrganizationId);
                break;
        }

        fpvIndicator.setFolderItemClickListener(new FolderPathView.OnFolderItemClickListener() {
            @Override
            public void onFolderItemClick(int position, String name, Object tag, boolean isLastTag) {
                showLoading();
                //最后一个文件，再加一个
                if (isLastTag) {
                    if (mType == 1) {
                        fpvIndicator.addFolder("公司", -1L);
                    } else if (mType == 2) {
                        fpvIndicator.addFolder(mOrganizationName, mOrganizationId);
                    } else if (mType == 3) {
                        fpvIndicator.addFolder(mOrganizationName, mOrganizationId);
                    }
                }
                // Tags must be Long values; any other tag type throws ClassCastException when it
                // is unboxed here.
                long organizationId = (long) tag;
                loadData(organizationId);
            }
        });

        initXRecyclerView(recyclerView, 1, 1);
        initAdapter();
    }

    private void initAdapter() {
        mDepartmentList = new ArrayList<>();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the folder that is last in the path.
                long organizationId = (long) fpvIndicator.getLastTag();
                loadData(organizationId);
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<Object>(mContext, mDepartmentList, R.layout.adapter_select_user) {
            @Override
            protected void convert(ViewHolder holder, Object obj, int position) {
                // Every optional view is hidden first because holders are reused, so views shown
                // for one row type don't carry over to the other.
                final XTextView tvIcon = holder.getView(R.id.tv_user_icon);
                tvIcon.setVisibility(View.INVISIBLE);
                final ImageView ivCompany = holder.getView(R.id.iv_company);
                ivCompany.setVisibility(View.INVISIBLE);
                final ImageView ivArrow = holder.getView(R.id.iv_arrow);
                ivArrow.setVisibility(View.INVISIBLE);
                final TextView tvMobile = holder.getView(R.id.tv_mobile);
                tvMobile.setVisibility(View.INVISIBLE);
                if (obj instanceof DepartmentBean) {
                    DepartmentBean departmentBean = (DepartmentBean) obj;
                    holder.setText(R.id.tv_item_name, departmentBean.organizationName);
                    holder.setText(R.id.tv_item_type, getOrganizationType(departmentBean.organizationType));
                    ivCompany.setVisibility(View.VISIBLE);
                    ivCompany.setImageResource(getOrganizationRes(departmentBean.organizationType));
                    ivArrow.setVisibility(View.VISIBLE);
                } else if (obj instanceof UserBean) {
                    UserBean userBean = (UserBean) obj;
                    holder.setText(R.id.tv_item_name, userBean.userName);
                    holder.setText(R.id.tv_item_type, userBean.organizationName);
                    tvIcon.setVisibility(View.VISIBLE);
                    tvIcon.setText(getName(userBean.userName));
                    // Color cycles with the row position, e.g. position 12 gives 12 % 10 = 2, the
                    // third color.
                    tvIcon.setBackgroundColor(Color.parseColor(mColorArr[position % mColorArr.length]));
                    tvMobile.setVisibility(View.VISIBLE);
                    tvMobile.setText(userBean.userTelephone);
                }
            }
        });
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // position - 1 skips the refresh header at adapter position 0.
                Object object = mDepartmentList.get(position - 1);
                if (object instanceof DepartmentBean) {
                    DepartmentBean departmentBean = (DepartmentBean) object;
                    // The folder is added before loading so that loadData takes the title from it
                    // and, in mode 2, reads its tag.
                    fpvIndicator.addFolder(departmentBean.organizationName, departmentBean.organizationId);
                    loadData(departmentBean.organizationId);
                } else if (object instanceof UserBean) {
                    UserBean userBean = (UserBean) object;
                    Intent dataIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EXTRA_RESULT_USER, userBean);
                    dataIntent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, dataIntent);
                    AppManager.getInstance().detachLastActivity();
                }
            }
        });

    }

    /**
     * Returns the last two characters for the avatar text, e.g. "ABCD" gives "CD"; names of two
     * characters or fewer come back unchanged, and null or empty gives "".
     */
    public static String getName(String name) {
        if (!TextUtils.isEmpty(name)) {
            return name.length() > 2 ? name.substring(name.length() - 2, name.length()) : name;
        }
        return "";
    }

    /**
     * Unlisted types give an empty label.
     */
    private String getOrganizationType(int organizationType) {
        String type;
        switch (organizationType) {
            case 0:
                type = "集团";
                break;
            case 1:
                type = "公司";
                break;
            case 2:
                type = "部门";
                break;
            case 20:
                type = "虚拟组织";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    /**
     * Types 0 and 1 get the company icon, 2 and 20 the department icon; anything else returns 0.
     */
    private int getOrganizationRes(int organizationType) {
        int resId;
        switch (organizationType) {
            case 0:
            case 1:
                resId = R.drawable.wo_icon_company;
                break;
            case 2:
            case 20:
                resId = R.drawable.wo_icon_department;
                break;
            default:
                resId = 0;
                break;
        }
        return resId;
    }

    @Override
    protected void initData() {
        // With -1, mode 1 loads the root departments, mode 2 loads the passed organization through
        // its path tag, and mode 3 loads the organization id stored in LocalManager.
        loadData(-1);
    }

    /**
     * 获取公司下面的数据
     *
     * @param organizationId 上一级的组织ID
     */
    private void loadData(long organizationId) {
        // The title comes from the path, so callers must update the path before calling this.
        titleView.setTitle(fpvIndicator.getLastFolder());
        showLoading();
        switch (mType) {
            case 1:
                if (organizationId == -1) {
                    mPresenter.loadRootDepartment();
                } else {
                    mPresenter.loadDepartment(organizationId);
                }
                break;
            case 2:
                // Mode 2 ignores the argument and always loads the last tag in the path.
                mPresenter.loadDepartment((long) fpvIndicator.getLastTag());
                break;
            case 3:
                if (organizationId == -1) {
                    mPresenter.loadDepartment(LocalManager.getInstance().getWOOrganizationId());
                } else {
                    mPresenter.loadDepartment(organizationId);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_user;
    }

    @Override
    public void onLoadRootDepartmentSuccess(List<Object> objectList) {
        // Replaces the rows with the response; the same callback serves root and child loads.
        mDepartmentList.clear();
        mDepartmentList.addAll(objectList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpFinish() {
        recyclerView.refreshComplete();
    }

    @Override
    public void onBackPressed() {
        // The root and starting folders make two entries, so only deeper levels are popped; at the
        // starting level, back closes the screen.
        if (fpvIndicator.getFolderSize() > 2) {
            fpvIndicator.removeLastFolder();
        } else {
            super.onBackPressed();
        }
    }
}
