/*
 * Shows the inspection tasks of the current user's precinct, lets the user take or release them
 * one at a time, filters them from a right-side drawer, and offers a selection mode for taking
 * many at once. loadTask sends the search text, filter codes, date, location and page index to the
 * presenter. onLoadTakeTaskSuccess replaces or appends rows, advances mPageIndex and reapplies
 * selection-mode filtering. mTaskList backs the adapter, and mBackUpList keeps the full rows while
 * selection mode hides taken tasks; every method uses rlTotalCheck's visibility as the flag for
 * that mode. Take and release go through doTaskAction, and onDoTaskActionSuccess updates Receiver
 * locally instead of reloading.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.SelectEquipActivity;
import com.brirador.wygljava.agent.data.bean.service.EquipFilterBean;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.GridRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备待接单
 */
public class EquipNeedTakeOnlineActivity extends BaseActivity implements EquipNeedTakeOnlineContract.View {

    /**
     * Request code for SelectEquipActivity; onActivityResult only reads the chosen equipment when
     * this code comes back.
     */
    private static final int RESULT_SELECT_EQUIP = 110;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rg_take_state)
    RadioGroup rgTakeState;
    @BindView(R.id.rg_task_state)
    RadioGroup rgTaskState;
    @BindView(R.id.rl_total_check)
    RelativeLayout rlTotalCheck;
    @BindView(R.id.iv_total_check)
    ImageView ivTotalCheck;
    @BindView(R.id.tv_check_count)
    TextView tvCheckCount;
    @BindView(R.id.tv_equip_position)
    TextView tvEquipPosition;
    @BindView(R.id.rg_cycle_type)
    GridRadioGroup rgCycleType;

    /**
     * mTaskDate is set once in initView to the device's current day. mLocation comes from the
     * equipment picker and is cleared by the drawer's reset button.
     */
    private String mTaskDate, mLocation;

    @InjectPresenter
    private EquipNeedTakeOnlinePresenter mPresenter;

    private SimpleRecyclerAdapter<InspectTaskE> mAdapter;
    /**
     * mTaskList is mutated in place because the adapter holds this same object. mBackUpList keeps
     * the unfiltered rows while selection mode is on, so leaving the mode can restore them.
     */
    private List<InspectTaskE> mTaskList, mBackUpList;
    /**
     * mPageIndex is reset to 0 before each fresh load and incremented after each successful page;
     * mPageSize is only used to detect a short last page.
     */
    private int mPageSize = 10, mPageIndex;
    //筛选项
    private EquipFilterBean mEquipFilterBean = new EquipFilterBean();
    /**
     * The first three hold numeric filter codes sent to the server, where 0 means no filter. The
     * *Id fields hold the radio button ids last confirmed, which setParam restores; -1 clears a
     * group.
     */
    private int mReceiveState = 0, mInspectStatus = 0, mCycleType = 0, mTaskStateId = -1, mTakeStateId = -1, mCycleTypeId = -1;


    /**
     * With true it toggles selection mode: entering backs up the rows, drops tasks with Receiver >
     * 0 and unchecks the rest, while leaving restores the backup. With false it only refilters if
     * the mode is already on, as after a page load. Example: rows with Receiver 0, 5, 0 leave two
     * rows.
     */
    private void filterCheck(boolean isCheckMode) {
        if (isCheckMode) {
            if (rlTotalCheck.getVisibility() == View.GONE) {
                rlTotalCheck.setVisibility(View.VISIBLE);
                titleView.setRightText("取消");
                mBackUpList.clear();
                mBackUpList.addAll(mTaskList);
                // Walks backward so removing index i does not shift the indexes still to visit.
                for (int i = mTaskList.size() - 1; i >= 0; i--) {
                    InspectTaskE entity = mTaskList.get(i);
                    //供多选批量使用的，我已接单和已接单都过滤掉
                    if (entity.Receiver > 0) {
                        mTaskList.remove(i);
                    }
                    entity.isChecked = false;
                }
                // updateTotal also redraws the list, so the removed rows disappear and the
                // checkbox column shows.
                updateTotal();
            } else {
                rlTotalCheck.setVisibility(View.GONE);
                titleView.setRightText("多选");
                // Clear-and-refill keeps the list object the adapter references; the restored
                // entities are the same objects, so any Receiver changes made meanwhile show up.
                mTaskList.clear();
                mTaskList.addAll(mBackUpList);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (rlTotalCheck.getVisibility() == View.VISIBLE) {
                for (int i = mTaskList.size() - 1; i >= 0; i--) {
                    InspectTaskE entity = mTaskList.get(i);
                    //供多选批量使用的，我已接单和已接单都过滤掉
                    if (entity.Receiver > 0) {
                        mTaskList.remove(i);
                    }
                    entity.isChecked = false;
                }
            }
            // Runs whether or not the mode is on, so every page load ends in a counter update and
            // list redraw.
            updateTotal();
        }
    }

    @Override
    protected void initView() {
        // The title's right text doubles as the selection-mode toggle, and filterCheck swaps its
        // label on each change.
        titleView.setRightText("多选").setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterCheck(true);
            }
        });
        mTaskDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        initAdapter();

        // Enter or search, on key-up only, reloads from page 0; returning false still lets the
        // EditText handle the key.
        etSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) && event.getAction() == KeyEvent.ACTION_UP) {
                    mPageIndex = 0;
                    loadTask();
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied field triggers a reload, so clearing the search restores the
                // full list at once; other edits wait for the search key.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mPageIndex = 0;
                    loadTask();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initAdapter() {
        initXRecyclerView(recyclerView, 1, 1);

        // Created before the adapter below, which is given mTaskList.
        mTaskList = new ArrayList<>();
        mBackUpList = new ArrayList<>();

        // Pull-to-refresh restarts at page 0; load-more reuses mPageIndex, which the last success
        // already advanced.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                loadTask();
            }

            @Override
            public void onLoadMore() {
                loadTask();
            }
        });

        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<InspectTaskE>(mContext, mTaskList,
                R.layout.adapter_equip_need_take_online,
                R.layout.layout_recycler_empty) {

            @Override
            protected void convert(ViewHolder holder, final InspectTaskE data, int position) {

                // The row number shown is the position passed to convert.
                holder.setText(R.id.tv_count, position);
                holder.setText(R.id.tv_task_name, data.TaskName);
                holder.setText(R.id.tv_equip_name, data.EquipName);
                holder.setText(R.id.tv_equip_code, data.EquipID);
                holder.setText(R.id.tv_ancestor_name, data.AncestorName);
                holder.setText(R.id.tv_cycle_name, data.CycleName);
                holder.setText(R.id.tv_deviation_str, data.DeviationStr);
                // Hidden first and shown again below only for taken tasks, because reused holders
                // would otherwise keep an earlier row's state.
                holder.setVisible(R.id.tv_receive_name, View.GONE);
                holder.setText(R.id.tv_status, data.Receiver > 0 ? "已接单" : "待接单");
                holder.setText(R.id.tv_action, data.Receiver > 0 ? "取消接单" : "接单");
                holder.setVisible(R.id.tv_action, View.VISIBLE);

                // In selection mode the action button gives way to a checkbox image that reflects
                // isChecked.
                if (rlTotalCheck.getVisibility() == View.VISIBLE) {
                    holder.setVisible(R.id.tv_action, View.GONE);
                    holder.setVisible(R.id.iv_checked, View.VISIBLE);
                    holder.setImageRes(R.id.iv_checked, data.isChecked ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal);
                } else {
                    holder.setVisible(R.id.iv_checked, View.GONE);
                }

                // Tasks taken by someone else get no action button, so only the receiver can
                // release a task. Example: Receiver 7 with current user 3 hides it.
                if (data.Receiver > 0 && data.Receiver != LocalStoreSingleton.getInstance().getUserId()) {
                    holder.setVisible(R.id.tv_action, View.GONE);
                }
                if (data.Receiver > 0) {
                    holder.setVisible(R.id.tv_receive_name, View.VISIBLE);
                    holder.setText(R.id.tv_receive_name, "接单人:  " + data.ReceiverName);
                }

                holder.setOnClickListener(R.id.tv_action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        List<Long> list = new ArrayList<>();
                        list.add(data.ID);
                        // An untaken task sends the current user id to take it; a taken one sends
                        // 0 to release it. The list holds only this task's id.
                        mPresenter.doTaskAction(data.Receiver <= 0 ? LocalStoreSingleton.getInstance().getUserId() : 0, list);
                    }
                });
            }
        });

        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {

                if (rlTotalCheck.getVisibility() == View.GONE) {
                    return;
                }
                // The clicked position is shifted down by one before indexing, so position 1
                // toggles the first task.
                mTaskList.get(position - 1).isChecked = !mTaskList.get(position - 1).isChecked;
                updateTotal();
            }
        });
    }

    /**
     * The select-all icon is checked only when at least one row exists and every row is checked.
     * Example: 3 of 3 checked shows checked, while an empty list shows unchecked. It finishes by
     * redrawing the list.
     */
    private void updateTotal() {
        int count = 0;
        for (InspectTaskE entity : mTaskList) {
            if (entity.isChecked) {
                count++;
            }
        }
        tvCheckCount.setText("已选择 " + count + " 条");
        if (count != 0 && count == mTaskList.size()) {
            ivTotalCheck.setImageResource(R.drawable.icon_cb_checked);
        } else {
            ivTotalCheck.setImageResource(R.drawable.icon_cb_normal);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // The first load uses page index 0, the field's default.
        loadTask();
    }

    private void loadTask() {
        // The loading indicator shown here is closed in onHttpFinish.
        showLoading();
        // Passes the precinct and user from LocalStoreSingleton, the trimmed search text, the
        // filter codes, date, location and page index, with 9999 as the last argument.
        mPresenter.loadNeedTakeTaskList(LocalStoreSingleton.getInstance().getPrecinctID(),
                LocalStoreSingleton.getInstance().getUserId(),
                etSearch.getText().toString().trim(),
                mReceiveState,
                mInspectStatus,
                mTaskDate,
                mLocation,
                mCycleType,
                mPageIndex,
                9999);
    }

    @OnClick({R.id.iv_filter, R.id.iv_total_check, R.id.tv_cancel, R.id.tv_confirm, R.id.tv_equip_position, R.id.tv_total_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //打开抽屉
            case R.id.iv_filter:
                // setParam re-checks the last confirmed buttons, so changes left unconfirmed when
                // the drawer closed are discarded.
                drawerLayout.openDrawer(Gravity.RIGHT);
                setParam();
                break;
            case R.id.iv_total_check:
                // Toggles all rows: if every row is checked, all are unchecked, otherwise all are
                // checked. Example: 2 of 3 checked makes all 3 checked. With an empty list the
                // flag stays true and the loop does nothing.
                boolean isTotalChecked = true;
                for (InspectTaskE entity : mTaskList) {
                    if (!entity.isChecked) {
                        isTotalChecked = false;
                        break;
                    }
                }
                for (InspectTaskE entity : mTaskList) {
                    entity.isChecked = !isTotalChecked;
                }
                updateTotal();
                break;
            case R.id.tv_cancel:
                // The radio codes change only on confirm, but mLocation is cleared immediately and
                // applies to the next load of any kind.
                rgTaskState.check(-1);
                rgTakeState.check(-1);
                rgCycleType.check(-1);
                mLocation = "";
                tvEquipPosition.setText("");
                break;
            case R.id.tv_confirm:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // updateParam turns the checked buttons into codes and reloads from page 0.
                updateParam();
                break;
            case R.id.tv_equip_position:
                Intent intent = new Intent(mContext, SelectEquipActivity.class);
                intent.putExtra("extra_title", "选择设备");
                intent.putExtra("extra_type", 1);
                // A HouseId of -1 is replaced by the precinct id. The same bean is reused, so the
                // value sticks for later opens.
                if (mEquipFilterBean.HouseId == -1) {
                    mEquipFilterBean.HouseId = LocalStoreSingleton.getInstance().getPrecinctID();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_param", mEquipFilterBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_SELECT_EQUIP);
                break;
            case R.id.tv_total_submit:
                // In selection mode the rows are only untaken tasks, since filterCheck removed the
                // rest.
                final List<Long> list = new ArrayList<>();
                for (InspectTaskE entity : mTaskList) {
                    if (entity.isChecked) {
                        list.add(entity.ID);
                    }
                }
                if (list.isEmpty()) {
                    ToastUtil.show("请选择至少一条数据");
                    break;
                }
                DialogManager.getInstance().showWOConfirmDialog(mContext, "是否确定批量接单", "确定", "取消",
                        new OnDialogClickListener() {
                            @Override
                            public void onClick(AlertDialog alertDialog, View view) {
                                alertDialog.dismiss();
                                showLoading();
                                // The batch always sends the current user id, so it only ever
                                // takes tasks.
                                mPresenter.doTaskAction(LocalStoreSingleton.getInstance().getUserId(), list);
                            }
                        });
                break;
        }
    }

    /**
     * Before any confirm the ids are -1, which clears every group.
     */
    private void setParam() {
        rgTaskState.check(mTaskStateId);
        rgTakeState.check(mTakeStateId);
        rgCycleType.check(mCycleTypeId);
    }

    /**
     * Each group's checked button maps to a server code, or 0 when none is checked, and its id is
     * saved for setParam. Example: rb_mine_take gives mReceiveState 2, and rb_one_week gives
     * mCycleType 2.
     */
    private void updateParam() {

        mReceiveState = 0;
        switch (rgTakeState.getCheckedRadioButtonId()) {
            case R.id.rb_need_take:
                mReceiveState = 1;
                break;
            case R.id.rb_already_take:
                mReceiveState = 3;
                break;
            case R.id.rb_mine_take:
                mReceiveState = 2;
                break;
            default:
                break;
        }
        mTakeStateId = rgTakeState.getCheckedRadioButtonId();

        mInspectStatus = 0;
        switch (rgTaskState.getCheckedRadioButtonId()) {
            case R.id.rb_not_complete:
                mInspectStatus = 1;
                break;
            case R.id.rb_already_complete:
                mInspectStatus = 2;
                break;
            default:
                break;
        }
        mTaskStateId = rgTaskState.getCheckedRadioButtonId();

        mCycleType = 0;

        switch (rgCycleType.getCheckedRadioButtonId()) {

            case R.id.rb_one_day:
                mCycleType = 1;
                break;
            case R.id.rb_one_week:
                mCycleType = 2;
                break;
            case R.id.rb_double_week:
                mCycleType = 3;
                break;
            case R.id.rb_half_month:
                mCycleType = 4;
                break;
            case R.id.rb_one_month:
                mCycleType = 5;
                break;
            case R.id.rb_one_season:
                mCycleType = 6;
                break;
            case R.id.rb_half_year:
                mCycleType = 7;
                break;
            case R.id.rb_one_year:
                mCycleType = 8;
                break;
            case R.id.rb_double_month:
                mCycleType = 9;
                break;
            case R.id.rb_half_season:
                mCycleType = 10;
                break;
            default:
                break;
        }
        mCycleTypeId = rgCycleType.getCheckedRadioButtonId();

        mPageIndex = 0;
        loadTask();
    }

    @Override
    public void onHttpFinish() {
        // Ends the pull-refresh animation and hides the loading indicator shown by loadTask or a
        // take or release action.
        recyclerView.refreshComplete();
        closeLoading();
    }

    @Override
    public void onLoadTakeTaskSuccess(List<InspectTaskE> list) {

        // Page 0 replaces the rows; later pages append.
        if (mPageIndex == 0) {
            mTaskList.clear();
        }

        // A later page shorter than mPageSize shows the no-more hint and disables load-more; the
        // first page never does. Example: page 2 returning 4 rows, fewer than 10, stops paging.
        if (mPageIndex > 0 && list.size() < mPageSize) {
            recyclerView.getDefaultFootView().setNoMoreHint("我是有底线的");
            recyclerView.getDefaultFootView().setState(2);
            recyclerView.setLoadingMoreEnabled(false);
        } else {
            recyclerView.setLoadingMoreEnabled(true);
            recyclerView.loadMoreComplete();
        }


        mTaskList.addAll(list);
        // In selection mode new rows also go to the backup, so leaving the mode keeps them;
        // filterCheck(false) then strips taken tasks from the shown list.
        if (rlTotalCheck.getVisibility() == View.VISIBLE) {
            if (mPageIndex == 0) {
                mBackUpList.clear();
            }
            mBackUpList.addAll(list);
        }
        filterCheck(false);
        // Incremented after use, so the next load-more asks for the following page.
        mPageIndex++;
    }

    @Override
    public void onDoTaskActionSuccess(List<Long> list) {
        // Reports RESULT_OK to the launching screen once any action succeeds.
        setResult(RESULT_OK);
        for (Long id : list) {
            for (InspectTaskE entity : mTaskList) {
                if (entity.ID == id) {
                    // Flips each returned id locally: a taken task gets 0, and an untaken one gets
                    // the current user. ReceiverName then follows the new Receiver value. Example:
                    // Receiver 0 becomes the user id, with the user name.
                    entity.Receiver = entity.Receiver > 0 ? 0 : LocalStoreSingleton.getInstance().getUserId();
                    entity.ReceiverName = entity.Receiver > 0 ? LocalStoreSingleton.getInstance().getUserName() : "";
                    break;
                }
            }
        }
        // In selection mode, filterCheck(true) takes its leave branch and restores the backup,
        // which holds the same updated objects.
        if (rlTotalCheck.getVisibility() == View.GONE) {
            mAdapter.notifyDataSetChanged();
        } else {
            filterCheck(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_SELECT_EQUIP) {
            if (resultCode == RESULT_OK) {
                // Only stores the location and shows the equipment name; the location applies to
                // the next load.
                EquipFilterBean equipFilterBean = (EquipFilterBean) data.getSerializableExtra("extra_select_success");
                mLocation = equipFilterBean.Location;
                tvEquipPosition.setText(equipFilterBean.EquipName);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equip_need_take_online;
    }
}
