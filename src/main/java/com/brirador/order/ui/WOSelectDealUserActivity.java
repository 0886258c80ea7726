/*
 * Lets the user pick the handlers for a work order action and returns them to the caller. The
 * screen is an outer list with two fixed rows. Row 0 is a four-column grid of manually picked
 * users, with a placeholder cell (userId -1) that opens the address book. Row 1 lists the users
 * bound to the flow; the presenter loads them, and the user can tick them one by one or all at
 * once. Picks live in mDealUserList and mFlowBindSelectList, and every redraw goes through the
 * outer adapter. Finishing merges both lists without duplicate userIds and returns them under
 * EXTRA_RESULT; in single mode the first pick finishes at once.
 */
package com.brirador.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.ui.AddressBookActivity;
import com.brirador.delegate.ui.SelectUserActivity;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择处理人
 */
public class WOSelectDealUserActivity extends WOBaseActivity implements WOSelectDealUserContract.View {

    /**
     * Key under which gotoResult stores the merged list of UserBean for the caller.
     */
    public static final String EXTRA_RESULT = "extra_result";
    /**
     * Request code for the AddressBookActivity launch, matched again in onActivityResult.
     */
    private static final int RESULT_SELECT_DEAL_USER_SUCCESS = 1011;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;


    /**
     * Values of the two outer rows: convert draws the manual grid for 0 and the flow-bound list
     * for 1.
     */
    private List<Integer> mItemTypeList = new ArrayList<Integer>() {{
        add(0);
        add(1);
    }};
    /**
     * Manual picks, always ending with the placeholder added in initAdapter; new picks are
     * inserted just before it.
     */
    private List<UserBean> mDealUserList = new ArrayList<>();
    /**
     * Users from the last successful load; the inner adapter holds this instance, so it is only
     * ever refilled in place.
     */
    private List<UserBean> mFlowBindList = new ArrayList<>();
    /**
     * Ticked subset of mFlowBindList, looked up by userId through isFlowBindUser.
     */
    private List<UserBean> mFlowBindSelectList = new ArrayList<>();


    private SimpleRecyclerAdapter<UserBean> mDealUserAdapter;
    private SimpleRecyclerAdapter<UserBean> mFlowBindAdapter;
    /**
     * Calling notifyDataSetChanged on this adapter rebinds both rows and creates fresh inner
     * adapters, which is how each selection change is redrawn.
     */
    private SimpleRecyclerAdapter<Integer> mWrapperAdapter;

    /**
     * 工单
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    private long mOrderId;
    /**
     * ActionId
     */
    public static final String EXTRA_ACTION_ID = "extra_action_id";
    private long mActionId;

    public static final String EXTRA_IS_SINGLE = "extra_is_single";
    private boolean isSingle;

    /**
     * 启动选择处理人页面
     */
    public static final void startWoSelectDealUser(Activity activity, long orderId, long actionId, boolean isSingle, int requestCode) {
        // The caller reads the picked users from EXTRA_RESULT in its own onActivityResult for this
        // requestCode.
        Intent intent = new Intent(activity, WOSelectDealUserActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ACTION_ID, actionId);
        intent.putExtra(EXTRA_IS_SINGLE, isSingle);
        activity.startActivityForResult(intent, requestCode);
    }

    @InjectPresenter
    private WOSelectDealUserPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_select_deal_user;
    }

    @Override
    protected void initView() {
        // When an extra is absent, each field keeps its initial value: 0, 0 and false.
        mOrderId = getIntent().getLongExtra(EXTRA_ORDER_ID, mOrderId);
        mActionId = getIntent().getLongExtra(EXTRA_ACTION_ID, mActionId);
        isSingle = getIntent().getBooleanExtra(EXTRA_IS_SINGLE, isSingle);

        // "完成" goes through gotoResult, which stays on this page with a toast if nothing is
        // picked.
        titleView.setRightText("完成").setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoResult();
            }
        });

        initXRecyclerView(recyclerView, 1, 1);

        initAdapter();
    }

    private void initAdapter() {
        // The placeholder with userId -1 marks the add cell; both the grid and gotoResult treat it
        // as not a user.
        mDealUserList.clear();
        UserBean noSelectBean = new UserBean();
        noSelectBean.userId = -1;
        mDealUserList.add(noSelectBean);

        // Pull-to-refresh reloads only the flow-bound users, so manual picks survive it.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadFlowBindUser();
            }

            @Override
            public void onLoadMore() {

            }
        });

        recyclerView.setAdapter(mWrapperAdapter = new SimpleRecyclerAdapter<Integer>(mContext, mItemTypeList, R.layout.adapter_wo_select_deal_user) {
            @Override
            protected void convert(ViewHolder holder, Integer data, int pos) {
                RecyclerView rv = (RecyclerView) holder.getView(R.id.recycler_view);
                TextView tv_item_name = (TextView) holder.getView(R.id.tv_item_name);
                TextView tv_item_action = (TextView) holder.getView(R.id.tv_item_action);

                if (data == 0) {
                    rv.setPadding(
                            DensityUtil.dp2px(mContext, 10),
                            DensityUtil.dp2px(mContext, 12),
                            DensityUtil.dp2px(mContext, 10),
                            DensityUtil.dp2px(mContext, 20));

                    rv.setBackgroundColor(UIUtil.getColor(R.color.color_white));
                    setDealUserList(rv);

                    tv_item_action.setVisibility(View.GONE);
                    tv_item_name.setText("选择处理人");
                    tv_item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tv_item_name.setTextColor(UIUtil.getColor(R.color.color_gray_3));
                } else if (data == 1) {
                    rv.setPadding(0, 0, 0, 0);
                    setFlowBindList(rv);

                    tv_item_name.setText("流程已绑定人员");
                    tv_item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv_item_name.setTextColor(UIUtil.getColor(R.color.color_gray_9));

                    // The select-all action appears only when several users may be picked.
                    tv_item_action.setVisibility(isSingle ? View.GONE : View.VISIBLE);
                    // Shows "取消" only when every bound user is ticked and the list is not empty.
                    // For example, 3 bound and 3 ticked gives 取消, while 3 bound and 2 ticked gives
                    // 全选.
                    tv_item_action.setText(
                            mFlowBindList.size() == mFlowBindSelectList.size()
                                    && !mFlowBindList.isEmpty() ? "取消" : "全选");
                    tv_item_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mFlowBindList.isEmpty())
                                return;
                            // If all are ticked, this clears the selection; otherwise it replaces
                            // the selection with the whole list, so a partial selection becomes
                            // full.
                            if(mFlowBindList.size() == mFlowBindSelectList.size()) {
                                mFlowBindSelectList.clear();
                            } else {
                                mFlowBindSelectList.clear();
                                mFlowBindSelectList.addAll(mFlowBindList);
                            }

                            // Rebinding the outer row refreshes both the check icons and this
                            // label.
                            mWrapperAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void setFlowBindList(RecyclerView rv) {
        rv.setLayoutManager(new GridLayoutManager(mContext, 1));
        rv.setAdapter(mFlowBindAdapter = new SimpleRecyclerAdapter<UserBean>(
                mContext,
                mFlowBindList,
                R.layout.adapter_select_user,
                R.layout.layout_recycler_empty_in_top) {
            @Override
            protected void convert(ViewHolder holder, UserBean data, int pos) {
                XTextView tv_user_icon = (XTextView) holder.getView(com.brirador.delegate.R.id.tv_user_icon);
                tv_user_icon.setVisibility(View.INVISIBLE);
                ImageView iv_company = (ImageView) holder.getView(com.brirador.delegate.R.id.iv_company);
                iv_company.setVisibility(View.INVISIBLE);
                ImageView iv_arrow = (ImageView) holder.getView(com.brirador.delegate.R.id.iv_arrow);
                iv_arrow.setVisibility(View.INVISIBLE);
                TextView tv_mobile = (TextView) holder.getView(com.brirador.delegate.R.id.tv_mobile);
                tv_mobile.setVisibility(View.INVISIBLE);

                holder.setText(com.brirador.delegate.R.id.tv_item_name, data.userName);
                holder.setText(com.brirador.delegate.R.id.tv_item_type, data.organizationName);

                tv_user_icon.setVisibility(View.VISIBLE);
                tv_user_icon.setText(SelectUserActivity.getName(data.userName));
                // Avatar colours cycle by position; with a five-entry palette, position 7 would
                // use index 2.
                tv_user_icon.setBackgroundColor(Color.parseColor(SelectUserActivity.mColorArr[pos % SelectUserActivity.mColorArr.length]));

                tv_mobile.setVisibility(View.VISIBLE);
                tv_mobile.setText(data.userTelephone);

                iv_arrow.setVisibility(View.VISIBLE);
                // The arrow view serves as the checkbox: it shows the checked icon when this
                // userId is in the selection.
                iv_arrow.setImageResource(isFlowBindUser(data.userId) != null
                        ? R.drawable.wo_icon_checkbox_oval_checked
                        : R.drawable.wo_icon_checkbox_oval_normal);
            }
        });
        mFlowBindAdapter.setEmptyText("暂无流程绑定人员");
        mFlowBindAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // A lookup by userId decides whether this tap ticks or unticks the user.
                UserBean selectBean = isFlowBindUser(mFlowBindList.get(position).userId);

                if (selectBean == null) {
                    mFlowBindSelectList.add(mFlowBindList.get(position));

                    // In single mode the first tick completes the page at once, so no redraw
                    // follows.
                    if (isSingle) {
                        gotoResult();
                        return;
                    }
                } else {
                    // Removes the exact instance returned by the lookup.
                    mFlowBindSelectList.remove(selectBean);
                }

                mWrapperAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Scans the selection linearly and returns the bean with a matching userId, or null when there
     * is none.
     */
    private UserBean isFlowBindUser(long userId) {
        for (UserBean bean : mFlowBindSelectList) {
            if (bean.userId == userId) {
                return bean;
            }
        }
        return null;
    }

    private void setDealUserList(RecyclerView rv) {
        // Manual picks are laid out four per row.
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv.setAdapter(mDealUserAdapter = new SimpleRecyclerAdapter<UserBean>(
                mContext,
                mDealUserList,
                R.layout.adapter_wo_select_deal_user_type1) {
            @Override
            protected void convert(ViewHolder holder, UserBean data, int pos) {
                // Each cell first gets close shown and add hidden. The placeholder branch below
                // then swaps both, because views are recycled.
                holder.setVisible(R.id.iv_close, View.VISIBLE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the clicked manual pick and redraws only the grid adapter.
                        mDealUserList.remove(pos);
                        mDealUserAdapter.notifyDataSetChanged();
                    }
                });
                holder.setVisible(R.id.iv_add, View.GONE);

                if (data.userId == -1) {
                    holder.setText(R.id.tv_item_name, "");
                    holder.setVisible(R.id.iv_close, View.GONE);
                    holder.setVisible(R.id.iv_add, View.VISIBLE);
                } else {
                    holder.setText(R.id.tv_item_name, data.userName);
                }
            }
        });

        mDealUserAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Only the placeholder reacts to taps; it opens the address book for a single
                // user.
                if (mDealUserList.get(position).userId == -1) {
                    Intent intent = new Intent(mContext, AddressBookActivity.class);
                    startActivityForResult(intent, RESULT_SELECT_DEAL_USER_SUCCESS);
                }
            }
        });
    }

    /**
     * Puts manual picks first, leaving out the placeholder, then adds ticked flow-bound users
     * whose userId is not already present. For example, manual A,B plus ticked B,C gives A,B,C. An
     * empty result shows a toast and keeps the page open.
     */
    private void gotoResult() {
        List<UserBean> resultList = new ArrayList<>();

        for (UserBean bean : mDealUserList) {
            if (bean.userId != -1) {
                resultList.add(bean);
            }
        }

        for (UserBean bean : mFlowBindSelectList) {
            boolean isExist = false;
            for (UserBean resultBean : resultList) {
                if (resultBean.userId == bean.userId) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                resultList.add(bean);
            }
        }

        if (resultList.isEmpty()) {
            ToastUtil.show("请选择处理人");
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // ArrayList implements Serializable, so the cast holds for the list itself.
        bundle.putSerializable(EXTRA_RESULT, (Serializable) resultList);
        intent.putExtras(bundle);
        // The result must be set before this page is left, or the caller will not receive it.
        setResult(Activity.RESULT_OK, intent);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    protected void initData() {
        // The first load uses the same path as pull-to-refresh.
        loadFlowBindUser();
    }

    private void loadFlowBindUser() {
        showLoading();
        // showLoading is matched by closeLoading in the presenter's onFinish.
        mPresenter.loadFlowBindUser(LocalManager.getInstance().getWOPrecinctId(), mOrderId, mActionId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_SELECT_DEAL_USER_SUCCESS) {
                // The address book returns one UserBean under "extra_result_user".
                UserBean bean = (UserBean) data.getSerializableExtra("extra_result_user");

                // 删除在添加
                for (int i = 0; i < mDealUserList.size(); i++) {
                    if (bean.userId == mDealUserList.get(i).userId) {
                        mDealUserList.remove(i);
                        break;
                    }
                }

                // Inserting at size-1 keeps the placeholder last. Re-picking moves a user to the
                // end: [A,B,+] picking A becomes [B,+] and then [B,A,+].
                mDealUserList.add(mDealUserList.size() - 1, bean);

                // 单选后，自动返回
                if (isSingle) {
                    gotoResult();
                    return;
                }

                // Rebinds the grid row so the new pick appears.
                mWrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    /// Presenter start

    @Override
    public void onLoadFlowBindUserSuccess(List<UserBean> data) {
        // The contents are replaced in place because the inner adapter holds this same list
        // instance. Ticks on users still bound survive a refresh, since they are matched by
        // userId; ticks on users no longer bound are dropped.
        mFlowBindList.clear();
        mFlowBindList.addAll(data);
        // Iterating backwards lets remove(i) work without skipping the entry that shifts into slot
        // i.
        for (int i = mFlowBindSelectList.size() - 1; i >= 0; i--) {
            boolean isExist = false;
            for (UserBean bean : mFlowBindList) {
                if (bean.userId == mFlowBindSelectList.get(i).userId) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mFlowBindSelectList.remove(i);
            }
        }
        // Redraws both rows, including the select-all label, against the new list.
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpFinish() {
        // Stops the pull-to-refresh indicator; the presenter calls this from onFinish.
        recyclerView.refreshComplete();
    }

    ///Presenter end

}
