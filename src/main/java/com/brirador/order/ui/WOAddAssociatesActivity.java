/*
 * Screen for adding associates, each with their working hours, to a work order. The outer list has
 * two fixed rows: a nested list of the chosen users with an hours field each, and an add row that
 * opens the user picker. Picker results are merged into mUserList, skipping any userId already
 * present. Typed hours live in mWorkTimeMap, keyed by userId. Submitting validates the input, asks
 * for confirmation, shows loading and hands parallel lists to the presenter. The presenter's
 * success callback sets RESULT_OK and detaches the screen.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.adapter.recycler.ItemViewDelegate;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：工单详情-添加协作人
 */
public class WOAddAssociatesActivity extends WOBaseActivity implements WOAddAssociatesContract.View {
    @InjectPresenter
    private WOAddAssociatesPresenter mPresenter;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Read from the intent in initView. Their id fields are used when opening the picker and when
     * submitting, so callers must supply both extras.
     */
    WorkOrderBean mOrderBean;
    WOActionBean mActionBean;
    /**
     * Outer adapter over mTypeList. Calling notifyDataSetChanged on it rebinds the user row, which
     * rebuilds the nested list from mUserList.
     */
    MultiRecyclerAdapter<Integer> mAdapter;


    private static final int TYPE_USER = 1;
    private static final int TYPE_ADD = 2;
    /**
     * Request code for the user picker. onActivityResult only reads results that carry this code
     * together with RESULT_OK.
     */
    private static final int RESULT_SELECT_SUCCESS = 1001;
    /**
     * Fixed two-row layout, and the order of the entries is the display order: the user list comes
     * first, then the add button.
     */
    private List<Integer> mTypeList = new ArrayList<Integer>() {{
        add(TYPE_USER);
        add(TYPE_ADD);
    }};

    /**
     * The chosen associates. hasContain keeps userIds unique, and the remove icon on each row
     * takes a user out.
     */
    List<UserBean> mUserList = new ArrayList<>();
    /**
     * Hours text per userId, exactly as typed. Removing a user leaves its entry in place, so
     * re-adding the same user brings the old value back into the field.
     */
    Map<Long, String> mWorkTimeMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_associates;
    }

    @Override
    protected void initView() {
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");

        initAdapter();
        tvSubmit.setOnClickListener(view -> checkParam());
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        mAdapter = new MultiRecyclerAdapter<>(mContext, mTypeList)
                .addItemViewDelegate(new ItemViewDelegate<Integer>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.adapter_wo_associates_wrapper;
                    }

                    @Override
                    public boolean isForViewType(Integer item, int position) {
                        // The Integer is unboxed here, so the comparison is by value, not by
                        // reference.
                        return item == TYPE_USER;
                    }

                    @Override
                    public void convert(ViewHolder holder, Integer item, int position) {
                        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
                        // Each rebind of this row rebuilds the nested list, which is how additions
                        // and removals become visible.
                        updateAssociates(recyclerView);
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Integer>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.adapter_wo_add_associates_menu;
                    }

                    @Override
                    public boolean isForViewType(Integer item, int position) {
                        return item == TYPE_ADD;
                    }

                    @Override
                    public void convert(ViewHolder holder, Integer item, int position) {
                        holder.getConvertView().setOnClickListener(view -> {
                            // The picker's selection comes back through onActivityResult under
                            // RESULT_SELECT_SUCCESS.
                            WOSelectDealUserActivity.startWoSelectDealUser(WOAddAssociatesActivity.this, mOrderBean.id, mActionBean.id, false, RESULT_SELECT_SUCCESS);
                        });
                    }
                });
        recyclerView.setAdapter(mAdapter);
    }

    private void updateAssociates(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        // The tag marks a RecyclerView that already has its divider. Without it, every rebind
        // would stack another decoration.
        if (recyclerView.getTag(R.id.recycler_view) == null) {
            recyclerView.setTag(R.id.recycler_view, Boolean.TRUE);
            recyclerView.addItemDecoration(new DefaultItemDecoration(mContext, 1,
                    getResources().getColor(R.color.color_gray_F5), DensityUtil.dp2px(mContext, 1.0F)));
        }
        // A fresh adapter is built on each bind, backed by the live mUserList.
        recyclerView.setAdapter(new SimpleRecyclerAdapter<UserBean>(mContext, mUserList, R.layout.adapter_wo_add_associates) {
            @Override
            protected void convert(ViewHolder holder, UserBean bean, int position) {
                StringBuffer userStr = new StringBuffer();
                // The account is appended in parentheses only when present; for example, name X
                // with account x1 shows as "X(x1)".
                userStr.append(bean.userName);
                if (!TextUtils.isEmpty(bean.userAccount)) {
                    userStr.append("(");
                    userStr.append(bean.userAccount);
                    userStr.append(")");
                }

                holder.setText(R.id.tv_name, userStr.toString());
                String workTime = mWorkTimeMap.get(bean.userId);

                EditText editText = holder.getView(R.id.et_work_time);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        try {
                            String[] strs = charSequence.toString().split("\\.");
                            // With more than one digit after the point, the text is rewritten to
                            // one decimal, so "3.14" becomes "3.1". That rewrite fires this
                            // watcher again, but with a single decimal the check is false, so it
                            // does not loop.
                            if (strs.length > 1 && strs[1].length() > 1) {
                                Float temp = Float.valueOf(charSequence.toString().trim());
                                editText.setText(String.format(Locale.US, "%.1f", temp));
                                editText.setSelection(editText.getText().toString().trim().length());//光标移到最后
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after any rewrite, so the map receives the rounded text.
                        mWorkTimeMap.put(bean.userId, editText.getText().toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                // Restoring the value after the watcher is attached sends it through the watcher,
                // which stores it again under the same id.
                editText.setText(TextUtils.isEmpty(workTime) ? "" : workTime);

                holder.getView(R.id.iv_remove).setOnClickListener(view -> {
                    // After the removal, refreshing the outer adapter rebuilds the nested list
                    // without this user.
                    mUserList.remove(bean);
                    mAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled picker are ignored.
        if (requestCode == RESULT_SELECT_SUCCESS && resultCode == RESULT_OK) {
            List<UserBean> list = (List<UserBean>) data.getSerializableExtra("extra_result");
            // Users already in the list, matched by userId, are skipped, so picking the same
            // person twice adds only one row.
            for (UserBean bean : list) {
                if (hasContain(bean)) {
                    continue;
                }
                mUserList.add(bean);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan of mUserList, matching on userId.
     */
    private boolean hasContain(UserBean userBean) {
        for (UserBean bean : mUserList) {
            if (userBean.userId == bean.userId) {
                return true;
            }
        }
        return false;
    }

    private void checkParam() {
        // Submitting needs at least one associate, and numeric hours for each one.
        if (mUserList.isEmpty()) {
            ToastUtil.show("请添加协作人");
            return;
        }
        for (UserBean bean : mUserList) {
            // Empty text fails here. Text such as "." passes this check but then fails the parse
            // below.
            if (TextUtils.isEmpty(mWorkTimeMap.get(bean.userId))) {
                ToastUtil.show("请输入工时");
                return;
            }
            try {
                Float.valueOf(mWorkTimeMap.get(bean.userId));
            } catch (NumberFormatException e) {
                ToastUtil.show("请输入工时");
                return;
            }
        }

        WOAddAssociatesActivity activity = this;
        // Nothing is sent unless the confirm callback runs.
        DialogManager.getInstance().showWOConfirmDialog(mContext, "是否提交协作人?", "确定", "取消", (dialog, view) -> {
            dialog.dismiss();
            activity.showLoading();
            List<Long> userIds = new ArrayList<>();
            List<String> userNames = new ArrayList<>();
            List<Float> workTimes = new ArrayList<>();
            // Builds three parallel lists in mUserList order, so index i in each list refers to
            // the same user; hours text "1.5" becomes 1.5f.
            for (UserBean bean : mUserList) {
                userIds.add(Long.valueOf(bean.userId));
                userNames.add(bean.userName);
                workTimes.add(Float.valueOf(mWorkTimeMap.get(bean.userId)));
            }
            mPresenter.addAssociates(activity.mOrderBean.id, userIds, userNames, workTimes);
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Called by the presenter on success. RESULT_OK is set before handing off to
     * AppManager.detachLastActivity, so the caller receives it.
     */
    @Override
    public void onAddAssociatesSuccess() {
        ToastUtil.show("操作成功");
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
