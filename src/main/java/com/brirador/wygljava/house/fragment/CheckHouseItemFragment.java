/*
 * Shows the inspection targets of one room, grouped by check type into collapsible sections, each
 * target with the number of problems recorded against it. The host calls notifyData with the
 * room's problems, and the presenter is then asked for the targets of the batch and house given in
 * the fragment arguments. onGetTargetListSuccess counts problems per target, matching check type
 * and target id. It then groups the targets and refreshes the outer list, whose rows each hold an
 * inner list of targets. Tapping a target opens the standard screen with that target's problems,
 * and an OK result makes a CheckHouseDetailActivity host reload its problems. initView must run
 * before notifyData, since it reads the arguments and creates the lists that the callbacks fill.
 */
package com.brirador.wygljava.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.CheckHouseDetailActivity;
import com.brirador.wygljava.house.CheckHouseStandardActivity;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

public class CheckHouseItemFragment extends BaseFragment<RoomProblemBean> implements CheckHouseItemContract.View {
    @InjectPresenter
    private CheckHouseItemPresenter mPresenter;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_ROOM_BEAN = "extra_room_bean";

    private static final int RESULT_OPERATE_SUCCESS = 100;

    /**
     * Outer adapter over mTargetList; each row is one check-type group and is drawn with its own
     * inner adapter.
     */
    private SimpleListAdapter<List<CheckProblemTargetBean>> mAdapter;
    /**
     * Index i of this list and index i of mWrapperExpendList describe the same group. Both are
     * cleared together, and classifyTarget adds one flag for each new group, which keeps their
     * sizes equal.
     */
    private List<List<CheckProblemTargetBean>> mTargetList;
    /**
     * Expanded flag per group, true meaning the group's target list is shown.
     */
    private List<Boolean> mWrapperExpendList;

    private CheckStage mCheckStage;
    private BatchBean mBatchBean;
    private RoomBean mRoomBean;
    /**
     * Set only by notifyData; getProblemList and the bundle for the standard screen read it, so it
     * must arrive before any target is tapped.
     */
    private RoomProblemBean mRoomProblemBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_house_item;
    }

    @Override
    protected void initView() {
        // The three arguments are read without a null check, so the fragment must be created with
        // a Bundle holding these keys.
        mCheckStage = (CheckStage) getArguments().getSerializable(EXTRA_CHECK_STAGE);
        mBatchBean = (BatchBean) getArguments().getSerializable(EXTRA_BATCH_BEAN);
        mRoomBean = (RoomBean) getArguments().getSerializable(EXTRA_ROOM_BEAN);
        // The empty view is shown whenever mTargetList has no groups, which includes the time
        // before the first target list arrives.
        listView.setEmptyView(tvEmpty);
        initAdapter();
    }

    private void initAdapter() {
        mWrapperExpendList = new ArrayList<>();
        mTargetList = new ArrayList<>();
        listView.setAdapter(mAdapter = new SimpleListAdapter<List<CheckProblemTargetBean>>(mContext, mTargetList, R.layout.adapter_check_house_item_wrapper) {
            @Override
            public void convert(ViewHolder holder, List<CheckProblemTargetBean> list, final int position) {
                // The flag is captured as final at bind time, and the click handler writes its
                // negation, so each tap flips the group once and rebinds everything.
                final boolean isExpend = mWrapperExpendList.get(position);
                TextView tvName = (TextView) holder
                        .setText(R.id.tv_name, list.get(0).checkTypeName)
                        .setBackgroundColor(UIUtil.getColor(isExpend ? R.color.theme_color : R.color.color_gray_E3))
                        .setTextColor(UIUtil.getColor(isExpend ? R.color.white : R.color.black))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removing and re-inserting at the same index replaces the flag
                                // without shifting other groups. For example, flags [false, true]
                                // become [true, true] after a tap on row 0.
                                mWrapperExpendList.remove(position);
                                mWrapperExpendList.add(position, !isExpend);
                                mAdapter.notifyDataSetChanged();
                            }
                        }).getView();
                Drawable drawableUp = UIUtil.getDrawable(R.drawable.arrow_top);
                drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
                Drawable drawableDown = UIUtil.getDrawable(R.drawable.arrow_down);
                drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());
                tvName.setCompoundDrawables(null, null, !isExpend ? drawableDown : drawableUp, null);

                // In these two stages the header is hidden. The visibility test below then shows
                // the inner list whatever the flag says, so every group appears permanently
                // expanded.
                if (mCheckStage == CheckStage.CheckAdvanceDelivery || mCheckStage == CheckStage.CheckFocusOnDelivering) {
                    tvName.setVisibility(View.GONE);
                }

                ListView wrapperListView = (ListView) holder.getView(R.id.list_view);
                // The inner list is visible when the group is expanded or when its header was
                // hidden above.
                wrapperListView.setVisibility(isExpend || tvName.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                // A new inner adapter is built on every bind, so each outer notifyDataSetChanged
                // rebuilds all inner lists from the current group contents.
                wrapperListView.setAdapter(new SimpleListAdapter<CheckProblemTargetBean>(mContext, list, R.layout.adapter_check_house_item_wrapper_detail) {
                    @Override
                    public void convert(ViewHolder holder, final CheckProblemTargetBean data, int position) {
                        holder.setText(R.id.tv_name, data.checktargetName);
                        // mItemCount is the per-target tally accumulated in
                        // onGetTargetListSuccess.
                        holder.setText(R.id.tv_problem_count, Integer.valueOf(data.mItemCount));
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, CheckHouseStandardActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("extra_target_bean", data);
                                bundle.putSerializable("extra_check_stage", mCheckStage);
                                // Only the problems matching this target's check type and id are
                                // passed, built by getProblemList from the stored room problems.
                                bundle.putSerializable("extra_problem_list", getProblemList(data));
                                bundle.putSerializable("extra_batch_bean", mBatchBean);
                                bundle.putSerializable("extra_room_bean", mRoomBean);
                                bundle.putSerializable("extra_room_problem_bean", mRoomProblemBean);
                                intent.putExtras(bundle);
                                // Starting from the fragment routes the result back to this
                                // fragment's onActivityResult under request code
                                // RESULT_OPERATE_SUCCESS.
                                CheckHouseItemFragment.this.startActivityForResult(intent, RESULT_OPERATE_SUCCESS);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Needs mRoomProblemBean from notifyData. A problem is kept when its checkType equals the
     * target's and its targetId equals the target's id. The return type is ArrayList so the list
     * can be put into a Bundle as Serializable.
     */
    private ArrayList<CheckProblemBean> getProblemList(CheckProblemTargetBean targetBean) {
        ArrayList<CheckProblemBean> list = new ArrayList<>();
        for (CheckProblemBean bean : mRoomProblemBean.problemList) {
            if (targetBean.checkType == bean.checkType && targetBean.id == bean.targetId) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On an OK result the fragment does not reload itself; it asks a CheckHouseDetailActivity
        // host to reload problems, and any other host is ignored.
        if (requestCode == RESULT_OPERATE_SUCCESS && resultCode == Activity.RESULT_OK) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CheckHouseDetailActivity)
                ((CheckHouseDetailActivity) activity).loadProblem();
        }
    }

    @Override
    public void notifyData(RoomProblemBean bean) {
        // Stored before the request so the success callback can count problems against it.
        this.mRoomProblemBean = bean;
        // Uses the batch and room beans read in initView.
        mPresenter.loadTargetListByBatchId(mBatchBean.id, mRoomBean.houseId);
    }

    @Override
    public void onGetTargetListSuccess(final List<CheckProblemTargetBean> list) {
        // Both lists are cleared together so classifyTarget rebuilds groups and flags in step;
        // every group therefore starts collapsed after a reload.
        mTargetList.clear();
        mWrapperExpendList.clear();
        // Counting runs over the full target list before grouping, so targets that classifyTarget
        // later drops as duplicate ids are counted too. Example: two problems with checkType 3 and
        // targetId 7 add 2 to the mItemCount of each target with checkType 3 and id 7.
        for (CheckProblemBean problemBean : mRoomProblemBean.problemList) {
            for (CheckProblemTargetBean targetBean : list) {
                if (targetBean.checkType == problemBean.checkType
                        && targetBean.id == problemBean.targetId) {
                    targetBean.mItemCount++;
                }
            }
        }
        classifyTarget(list);
        mAdapter.notifyDataSetChanged();
    }

    // Groups targets by check type, skipping duplicate ids within a group
    private void classifyTarget(List<CheckProblemTargetBean> targetBean) {
        // Groups appear in the order their check type is first seen. For example, targets (A,1),
        // (B,2), (A,1), (A,3) give groups [(A,1),(A,3)] and [(B,2)], with flags [false, false].
        for (CheckProblemTargetBean bean : targetBean) {
            boolean hasContained = false;
            for (List<CheckProblemTargetBean> checkProblemList : mTargetList) {
                // A group's check type is read from its first element, which is also the entry
                // whose checkTypeName labels the header.
                if (checkProblemList.get(0).checkType == bean.checkType) {
                    boolean isContainId = false;
                    for (CheckProblemTargetBean bean1 : checkProblemList) {
                        if (bean1.id == bean.id) {
                            isContainId = true;
                            break;
                        }
                    }
                    if (!isContainId) {
                        checkProblemList.add(bean);
                    }
                    hasContained = true;
                    break;
                }
            }
            // A check type with no group yet starts a new one, together with a collapsed flag.
            if (!hasContained) {
                List<CheckProblemTargetBean> list = new ArrayList<>();
                list.add(bean);
                mTargetList.add(list);
                mWrapperExpendList.add(false);
            }

        }
    }
}
