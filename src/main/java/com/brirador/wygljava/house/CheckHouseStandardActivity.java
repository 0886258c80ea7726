/*
 * Shows the inspection standard for one check target, lists the problems already recorded against
 * it, and lets the user pick a problem theme or start a new problem. initView reads the stage,
 * batch, room, target, room-problem and problem-list extras from the launching Intent, adjusts the
 * form for the stage and installs the list adapter. Item clicks open the problem detail screen,
 * and onViewClicked opens either theme selection or new-problem creation. onActivityResult either
 * fills the theme fields or, on success from the detail or new-problem screens, reports RESULT_OK
 * and leaves. mAttentionBean links the two flows: a theme picked in selection is forwarded when a
 * new problem is started.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.ListViewOnScrollView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

public class CheckHouseStandardActivity extends BaseActivity {
    /**
     * Extra keys that initView reads; the launching screen must put the serializable beans under
     * these names.
     */
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_ROOM_BEAN = "extra_room_bean";
    public static final String EXTRA_TARGET_BEAN = "extra_target_bean";
    public static final String EXTRA_PROBLEM_LIST = "extra_problem_list";
    public static final String EXTRA_ROOM_PROBLEM_BEAN = "extra_room_problem_bean";
    /**
     * Despite the RESULT_ prefix these are request codes, passed to startActivityForResult and
     * matched in onActivityResult.
     */
    private static final int RESULT_SELECT_ATTENTION_SUCCESS = 102;
    private static final int RESULT_NEW_PROBLEM_SUCCESS = 101;
    private static final int RESULT_PROCESS_SUCCESS = 100;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_problem_target)
    XTextView tvProblemTarget;
    @BindView(R.id.tv_problem_attention)
    XTextView tvProblemAttention;
    @BindView(R.id.tv_problem_describe)
    XTextView tvProblemDescribe;
    @BindView(R.id.tv_problem_nature)
    XTextView tvProblemNature;
    @BindView(R.id.tv_problem_code)
    XTextView tvProblemCode;
    @BindView(R.id.tv_problem_type)
    XTextView tvProblemType;
    @BindView(R.id.list_view)
    ListViewOnScrollView listView;
    @BindView(R.id.tv_add_check_problem)
    XTextView tvAddCheckProblem;
    private CheckStage mCheckStage;
    // 选择的问题主题，跳去新建问题时也会带上
    private ProblemAttentionBean mAttentionBean;
    /**
     * The adapter wraps this same list, so whatever is added here is what the rows render; it is
     * filled once in initView.
     */
    private List<CheckProblemBean> mProblemList = new ArrayList<>();
    private SimpleListAdapter<CheckProblemBean> mAdapter;
    private CheckProblemTargetBean mTargetBean;
    private BatchBean mBatchBean;
    private RoomBean mRoomBean;
    private RoomProblemBean mRoomProblemBean;

    @Override
    protected void initView() {
        // mCheckStage, mTargetBean and mRoomBean are dereferenced later in this method without
        // checks, so the launching Intent is expected to carry them.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        mBatchBean = (BatchBean) getIntent().getSerializableExtra(EXTRA_BATCH_BEAN);
        mRoomBean = (RoomBean) getIntent().getSerializableExtra(EXTRA_ROOM_BEAN);
        mTargetBean = (CheckProblemTargetBean) getIntent().getSerializableExtra(EXTRA_TARGET_BEAN);
        mRoomProblemBean = (RoomProblemBean) getIntent().getSerializableExtra(EXTRA_ROOM_PROBLEM_BEAN);

        titleView.setTitle("查验标准");

        // A null or empty list extra leaves mProblemList empty and the list shows no rows.
        List<CheckProblemBean> bean = (List<CheckProblemBean>) getIntent().getSerializableExtra(EXTRA_PROBLEM_LIST);
        if (bean != null && !bean.isEmpty()) {
            mProblemList.addAll(bean);
        }

        tvProblemTarget.setText(mTargetBean.checktargetName);
        // Only the advance-delivery stage relabels the target and theme fields and hides the four
        // detail fields; every other stage keeps the layout's defaults.
        switch (mCheckStage) {
            case CheckAdvanceDelivery:
                tvProblemTarget.setTagText("问题分类");
                tvProblemTarget.setHint("请选择问题分类");
                tvProblemAttention.setTagText("问题主题");
                tvProblemAttention.setHint("请选择问题主题");
                tvProblemNature.setVisibility(View.GONE);
                tvProblemCode.setVisibility(View.GONE);
                tvProblemType.setVisibility(View.GONE);
                tvProblemDescribe.setVisibility(View.GONE);
                break;
        }
        // Runs after mProblemList is filled so the first render already shows the passed-in
        // problems.
        initAdapter();
        listView.setFocusable(false);

        // 房间查验状态为 1，且不是重点户交付、也不是随机查验时，不让新增问题
        if (mRoomBean.checkstate == 1 && mCheckStage != CheckStage.CheckFocusOnDelivering && !LocalManager.getInstance().getIsRandomCheck()) {
            tvAddCheckProblem.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        listView.setAdapter(mAdapter = new SimpleListAdapter<CheckProblemBean>(mContext, mProblemList, R.layout.adapter_check_house_problem) {
            @Override
            public void convert(ViewHolder holder, CheckProblemBean bean, int position) {
                // Row numbers are 1-based: position 0 shows 1.
                holder.setText(R.id.tv_id, Integer.valueOf(position + 1));
                holder.setText(R.id.tv_problem_name, bean.standardProblemContent);
                holder.setText(R.id.tv_room_name, bean.houseFullName);

                XTextView problemState = (XTextView) holder.getView(R.id.tv_problem_state);
                problemState.setText(bean.problemStateName);
                // The badge colour follows problemState2; a state matching none of the three types
                // leaves the background as it is.
                if (bean.problemState2 == CheckProblemType.NEED_REPAIR.getProblemState()) {
                    problemState.setBackgroundColor(UIUtil.getColor(R.color.color_orange_pending));
                } else if (bean.problemState2 == CheckProblemType.ALREADY_REPAIR.getProblemState()) {
                    problemState.setBackgroundColor(UIUtil.getColor(R.color.color_blue_proceed));
                } else if (bean.problemState2 == CheckProblemType.ALREADY_PASS.getProblemState()) {
                    problemState.setBackgroundColor(UIUtil.getColor(R.color.color_green_pass));
                }

                XTextView userAndTime = (XTextView) holder.getView(R.id.tv_username_and_time);
                userAndTime.setText(bean.checkUsername);
                userAndTime.setTagText(bean.checkTime);

                XTextView standardAndCheckStage = (XTextView) holder.getView(R.id.tv_standard_and_check_stage);
                StringBuffer standard = new StringBuffer();
                // Joins position, target and problem code with "->", for example
                // "Kitchen->Wall->A01".
                standard.append(bean.housePositionName).append("->").append(bean.targetName).append("->").append(bean.standardProblemCode);
                standardAndCheckStage.setText(standard.toString());
                standardAndCheckStage.setTagText(bean.checkStageName);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets only the problem id and the stage; its outcome comes back
                // under RESULT_PROCESS_SUCCESS.
                Intent intent = new Intent(mContext, CheckHouseProblemDetailActivity.class);
                LogUtil.e("position = " + position);
                intent.putExtra("extra_problem_bean_id", mProblemList.get(position).id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_check_stage", mCheckStage);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_PROCESS_SUCCESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_SELECT_ATTENTION_SUCCESS:
                if (resultCode == RESULT_OK) {
                    // Stores the chosen theme so a later new-problem launch forwards it, then
                    // fills the five display fields from it.
                    mAttentionBean = (ProblemAttentionBean) data.getSerializableExtra("extra_result_attention_bean");
                    tvProblemAttention.setText(mAttentionBean.problemContent);
                    tvProblemDescribe.setText(mAttentionBean.problemStandard);
                    tvProblemNature.setText(mAttentionBean.problemLevelName);
                    tvProblemCode.setText(mAttentionBean.problemCode);
                    tvProblemType.setText(mAttentionBean.problemTypeName);
                }
                break;
            case RESULT_NEW_PROBLEM_SUCCESS:
                // 新建问题成功
            case RESULT_PROCESS_SUCCESS:
                // 处理成功返回
                if (resultCode == RESULT_OK) {
                    // Both the new-problem and processing results reach here, because the first
                    // case falls through; any non-OK result leaves this screen open and unchanged.
                    setResult(RESULT_OK);
                    AppManager.getInstance().detachLastActivity();
                }
                break;
        }
    }

    /**
     * Left empty; all setup comes from Intent extras in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_standard;
    }

    /**
     * Both views reach this method through the click listeners installed by the view binding.
     */
    @OnClick({R.id.tv_problem_attention, R.id.tv_add_check_problem})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_problem_attention:
                Intent selectAttentionIntent = new Intent(mContext, CheckHouseSelectParamActivity.class);
                selectAttentionIntent.putExtra("extra_target_id", mTargetBean.id);
                selectAttentionIntent.putExtra("extra_check_stage", mCheckStage);
                // The title is built from the field's tag text; in the advance-delivery stage the
                // tag set in initView makes it "选择问题主题".
                selectAttentionIntent.putExtra("extra_title", "选择" + tvProblemAttention.getTagText().toString());
                startActivityForResult(selectAttentionIntent, RESULT_SELECT_ATTENTION_SUCCESS);
                break;
            case R.id.tv_add_check_problem:
                Intent intent = new Intent(mContext, CheckHouseNewProblemActivity.class);
                // The batch is sent as its id only, while the room, stage, room problem and target
                // are sent whole; the theme is added only once one has been picked.
                intent.putExtra("extra_batch_id", mBatchBean.id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_room", mRoomBean);
                bundle.putSerializable("extra_check_stage", mCheckStage);
                bundle.putSerializable("extra_room_problem_bean", mRoomProblemBean);
                bundle.putSerializable("extra_target_bean", mTargetBean);
                if (mAttentionBean != null) {
                    bundle.putSerializable("extra_attention_bean", mAttentionBean);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_NEW_PROBLEM_SUCCESS);
                break;
        }
    }
}
