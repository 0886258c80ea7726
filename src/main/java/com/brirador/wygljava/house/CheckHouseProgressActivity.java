/*
 * Shows a progress summary for one check stage of a community or phase: house counts by state,
 * completion and pass percentages, and problem counts, with entries that open problem lists or the
 * room-check screen. initView reads the stage and random-check flag from the intent and looks up
 * the community stored for that stage. If none is stored, it sends the user to community selection
 * and skips all setup. Otherwise it builds the navigation bars and asks the presenter for the
 * overview; pull-to-refresh repeats that request. onHouseStateSuccess keeps the result in
 * mHouseStateBean, which the state bar and every click handler read, so clicks before it arrives
 * only raise a toast.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.DotView;
import com.brirador.delegate.widget.ProgressView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.house.db.CheckHouseDb;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.house.type.CheckType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CheckHouseProgressActivity extends BaseActivity implements CheckHouseProgressContract.View {

    /**
     * Intent extra keys; the stage key is also used for the extras passed to the community, room
     * and problem screens.
     */
    public final static String EXTRA_CHECK_STAGE = "extra_check_stage";
    public final static String EXTRA_IS_RANDOM_CHECK = "extra_is_random_check";
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.rl_check_house_need_repair)
    RelativeLayout rlCheckHouseNeedRepair;
    @BindView(R.id.tv_check_house_has_complete_count)
    XTextView tvCheckHouseHasCompleteCount;
    @BindView(R.id.tv_check_house_has_output_count)
    XTextView tvCheckHouseHasOutputCount;
    @BindView(R.id.tv_check_house_has_output)
    TextView tvCheckHouseHasOut;
    @BindView(R.id.tv_check_house_has_complete)
    TextView tvCheckHouseHasComplete;
    @BindView(R.id.tv_check_house_total_problem_count)
    XTextView tvCheckHouseTotalProblemCount;
    @BindView(R.id.tv_check_house_need_repair_count)
    XTextView tvCheckHouseNeedRepairCount;
    @BindView(R.id.tv_pass_rate)
    TextView tvPassRate;
    @BindView(R.id.tv_complete_rate)
    TextView tvCompleteRate;
    @BindView(R.id.tv_page_type)
    TextView tvPageType;
    @BindView(R.id.nb_check_type)
    NavigationBar nbCheckType;
    @BindView(R.id.nb_house_state)
    NavigationBar nbHouseState;
    @BindView(R.id.nb_batch)
    NavigationBar nbBatch;
    @BindView(R.id.progress_complete_rate)
    ProgressView progressCompleteRate;
    @BindView(R.id.progress_pass_rate)
    ProgressView progressPassRate;
    @BindView(R.id.tv_to_check_house)
    TextView tvToCheckHouse;
    @BindView(R.id.tv_online_check)
    TextView tvOnlineCheck;
    @BindView(R.id.tv_offline_check)
    TextView tvOfflineCheck;
    @BindView(R.id.ll_offline)
    LinearLayout llOffline;
    @BindView(R.id.scroll_view)
    PullToRefreshScrollView scrollView;
    /**
     * Injected through the annotation; both load methods call it, and results return through the
     * contract's View callbacks such as onHouseStateSuccess and onGetBatchSuccess.
     */
    @InjectPresenter
    private CheckHouseProgressPresenter mPresenter;
    //检查类型
    CheckType mCheckType;
    /**
     * Read from the intent in initView. It selects which stored community is used, the state
     * labels, the counts shown, the pass percentage field and several visibility rules.
     */
    private CheckStage mCheckStage;
    /**
     * Set in initView from an app setting; when true the online/offline button row replaces the
     * single start button.
     */
    private boolean isOffline = false;
    /**
     * -1 means no community is stored for this stage, and initView then switches to community
     * selection instead of building the page.
     */
    private int mCommunityId = -1;
    private String mCommunityName = "";
    /**
     * -1 means no phase is chosen: the title falls back to the community name and the presenter
     * receives null for the phase.
     */
    private int mCommunityPhaseId = -1;
    private String mCommunityPhaseName = "";
    private boolean isRandomCheck;
    /**
     * Set only when no community is stored; initData returns early on it.
     */
    private boolean mIsPageFinish = false;
    /**
     * Items of the batch bar; onGetBatchSuccess clears and refills this list in place, then
     * notifies the adapter.
     */
    private List<BatchBean> mNavigationBatchList;
    private String mTitle;
    private NavigationAdapter<String> mNavigationHouseStateAdapter;
    private NavigationAdapter<BatchBean> mNavigationBatchAdapter;
    private NavigationAdapter<CheckType> mNavigationCheckTypeAdapter;
    /**
     * Null until the first onHouseStateSuccess; while null the state bar shows zero counts (the
     * total stays blank) and onViewClicked refuses every click.
     */
    private HouseStateBean mHouseStateBean;
    //当前页面阶段类型对应的房屋状态文字
    private String[] mStateArr;

    //房屋状态
    private static final String[] HOUSE_STATE_ARR = new String[]{
            "总房数", "待检查", "待销项", "已通过"
    };

    //重点交付阶段房屋状态
    private static String[] FOCUS_DELIVERING_STATE_ARR = new String[]{
            "总房数", "未到访", "已到访", "已收房", "拒绝收房"
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_progress;
    }

    /**
     * Instead of applying the new intent to this instance, it detaches the last tracked activity
     * through AppManager and starts the intent again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        //关闭当前页面并以新的 intent 重新打开
        AppManager.getInstance().detachLastActivity();
        startActivity(intent);
    }

    @Override
    protected void initView() {
        // Any nonzero value of this app setting turns on the offline layout.
        int appSetting = LocalStoreSingleton.getInstance().getAppSettingByIndex(61);
        isOffline = appSetting != 0;

        // The stage is used immediately below, so the intent must carry EXTRA_CHECK_STAGE.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        isRandomCheck = getIntent().getBooleanExtra(EXTRA_IS_RANDOM_CHECK, false);

        // Community and phase are stored per stage, so each stage keeps its own selection.
        mCommunityId = LocalManager.getInstance().getCommunityId(mCheckStage.getStage());
        mCommunityName = LocalManager.getInstance().getCommunityName(mCheckStage.getStage());
        mCommunityPhaseId = LocalManager.getInstance().getCommunityPhaseId(mCheckStage.getStage());
        mCommunityPhaseName = LocalManager.getInstance().getCommunityPhaseName(mCheckStage.getStage());

        // With no community the page cannot query; the early return leaves the bars, adapters and
        // scroll view without setup, and selection opens with this screen detached.
        if (mCommunityId == -1) {
            mIsPageFinish = true;//页面不能查询数据
            checkCommunity(true);
            return;
        }

        // Later reads go through LocalManager.getIsRandomCheck, including the button text below
        // and the random flag sent to the presenter.
        LocalManager.getInstance().storeRandomCheck(isRandomCheck);

        // Tapping the title reopens community selection without detaching this screen.
        mTitle = (mCommunityPhaseId == -1) ? mCommunityName : mCommunityPhaseName;
        titleView.setTitle(mTitle).setTitleDrawableRight(R.drawable.equip_top_down).setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCommunity(false);
            }
        });

        tvPageType.setText(mCheckStage.getName());

        // Only CheckTheDetails filters by a check type; the other two stages send a null type.
        // Focus delivering uses the five-label array, whose positions 1 to 4 map to
        // takeHouseCount1 to takeHouseCount4 in the state bar.
        switch (mCheckStage) {
            case CheckTheDetails:
                mCheckType = CheckType.measuredRealQuantity;
                mStateArr = HOUSE_STATE_ARR;
                break;
            case CheckAdvanceDelivery:
                //对应预交付阶段
                mCheckType = null;
                mStateArr = HOUSE_STATE_ARR;
                break;
            case CheckFocusOnDelivering:
                //对应重点交付阶段
                mCheckType = null;
                mStateArr = FOCUS_DELIVERING_STATE_ARR;
                break;
        }

        //抽检模式下按钮文字改为去抽检
        if (LocalManager.getInstance().getIsRandomCheck())
            tvToCheckHouse.setText("去抽检");

        //当盘房模式开关开启的时候, 展示离线布局, 没有单独的【开始盘房】按钮; 离线盘房按钮始终隐藏
        llOffline.setVisibility(isOffline ? View.VISIBLE : View.GONE);
        // The offline button stays hidden in every mode; offline mode shows only the row, online
        // mode only the single button.
        tvOfflineCheck.setVisibility(View.GONE);
        tvToCheckHouse.setVisibility(isOffline ? View.GONE : View.VISIBLE);

        // The batch and state adapters must exist before initHouseCheckTypeNavigation, because it
        // starts the first load whose callbacks refresh those adapters.
        initBatchNavigation();
        initHouseStateNavigation();
        initHouseCheckTypeNavigation();
        initScrollView();
        initPageText();

        // Both buttons are renamed for random checks, though the offline one remains hidden.
        if (isRandomCheck) {
            tvOnlineCheck.setText("在线抽检");
            tvOfflineCheck.setText("离线抽检");
        }

        // Outside focus delivering the need-repair entry is hidden and two labels are renamed,
        // while their counts still come from mendedProblemCount and passedProblemCount.
        if (mCheckStage != CheckStage.CheckFocusOnDelivering) {
            //除了重点交付阶段其余阶段都不显示
            rlCheckHouseNeedRepair.setVisibility(View.GONE);
            tvCheckHouseHasOut.setText("已关闭问题数");
            tvCheckHouseHasComplete.setText("处理中问题数");
        }
    }

    private void initPageText() {
        tvCompleteRate.setText("检查完成率");
        tvPassRate.setText("检查通过率");
    }


    @Override
    protected void initData() {
        // Nothing else is loaded here; initView has already started the first request.
        if (mIsPageFinish) {
            return;
        }
    }

    private void initScrollView() {
        // Only a pull from the top refreshes. Each refresh reruns the stage-level request, and the
        // success callbacks or loadHouseState call onRefreshComplete to end the indicator.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadHouseStateByCheckType();
            }
        });
    }

    private void initHouseCheckTypeNavigation() {
        //加载页面数据
        loadHouseStateByCheckType();
        // The check type bar stays hidden, so this method only triggers the first load.
        nbCheckType.setVisibility(View.GONE);
    }

    private void initHouseStateNavigation() {
        // Focus delivering has five state items, and this stage alone gets side margins of 12 dp.
        if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
            //重点交付阶段设置左右边距
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nbHouseState.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 12);
            layoutParams.rightMargin = DensityUtil.dp2px(mContext, 12);
            nbHouseState.setLayoutParams(layoutParams);
        }
        // Position in mStateArr decides both the dot style and which count is shown. Focus
        // delivering reads takeHouseCount1 to 4; other stages read waitRoomCount, mendingRoomCount
        // and passedRoomCount. For example, at position 3 in focus delivering, takeHouseCount3 is
        // shown and a receive icon replaces the dot.
        nbHouseState.setAdapter(mNavigationHouseStateAdapter = new NavigationAdapter<String>(mContext, mStateArr, R.layout.adapter_navigation_problem) {
            @Override
            protected void convert(NavigationViewHolder holder, String item, int position, int currPosition) {
                holder.setText(R.id.tv_problem_type, item);
                holder.setVisible(R.id.line_bottom, View.GONE);
                DotView view = (DotView) holder.getView(R.id.dot_view);
                view.setVisibility(View.VISIBLE);
                ImageView iv_state = (ImageView) holder.getView(R.id.iv_state);
                iv_state.setVisibility(View.GONE);

                // The total has no dot, and its count stays unset until data arrives, whereas the
                // other positions show (0).
                if (position == 0) {
                    view.setVisibility(View.GONE);
                    if (mHouseStateBean != null)
                        holder.setText(R.id.tv_problem_count, "(" + mHouseStateBean.totalRoomCount + ")");
                } else if (position == 1) {
                    //待检查
                    //重新设置dotView 的颜色
                    view.setColor(UIUtil.getColor(R.color.color_white));
                    view.setBorderColor(UIUtil.getColor(R.color.color_black));
                    // For example, in CheckTheDetails with waitRoomCount 7 this shows (7); before
                    // any data it shows (0).
                    holder.setText(R.id.tv_problem_count, "(" + (mHouseStateBean != null ? (mCheckStage == CheckStage.CheckFocusOnDelivering ? mHouseStateBean.takeHouseCount1 : mHouseStateBean.waitRoomCount) : 0) + ")");
                } else if (position == 2) {
                    //待销项
                    //重新设置dotView 的颜色
                    view.setColor(UIUtil.getColor(R.color.color_orange_pending));
                    view.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                    holder.setText(R.id.tv_problem_count, "(" + (mHouseStateBean != null ? (mCheckStage == CheckStage.CheckFocusOnDelivering ? mHouseStateBean.takeHouseCount2 : mHouseStateBean.mendingRoomCount) : 0) + ")");
                } else if (position == 3) {
                    //已通过
                    //重新设置dotView 的颜色
                    view.setColor(UIUtil.getColor(R.color.color_green_pass));
                    view.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                    int passedCount = mHouseStateBean != null ? (mCheckStage == CheckStage.CheckFocusOnDelivering ? mHouseStateBean.takeHouseCount3 : mHouseStateBean.passedRoomCount) : 0;

                    if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                        //重点交付阶段用图标代替圆点
                        iv_state.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        iv_state.setImageResource(R.drawable.icon_check_house_already_receive);
                    }
                    holder.setText(R.id.tv_problem_count, "(" + passedCount + ")");
                } else if (position == 4) {
                    //拒绝收房
                    if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                        iv_state.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        iv_state.setImageResource(R.drawable.icon_check_house_reject_receive);
                    }
                    // Position 4 exists only in the five-label focus delivering array.
                    holder.setText(R.id.tv_problem_count, "(" + (mHouseStateBean != null ? mHouseStateBean.takeHouseCount4 : 0) + ")");
                }

                // The divider is hidden after the last label: with four labels, positions 0 to 2
                // get one and position 3 does not.
                holder.setVisible(R.id.line_right, position < mStateArr.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initBatchNavigation() {
        mNavigationBatchList = new ArrayList<>();
        // The selected batch is drawn in the theme colour and the others in gray, with no divider
        // after the last batch.
        nbBatch.setAdapter(mNavigationBatchAdapter = new NavigationAdapter<BatchBean>(mContext, mNavigationBatchList, R.layout.adapter_navigation_bar) {
            @Override
            protected void convert(NavigationViewHolder holder, BatchBean bean, int position, int currPosition) {
                XTextView view = (XTextView) holder.setText(R.id.tv_name, bean.batchName).getView();
                view.setLineColor(UIUtil.getColor(position == currPosition ? R.color.theme_color : R.color.color_white));
                view.setTextColor(UIUtil.getColor(position == currPosition ? R.color.theme_color : R.color.color_gray_3));
                holder.setVisible(R.id.line, position == mNavigationBatchList.size() - 1 ? View.GONE : View.VISIBLE);
            }
        });
        // The clicked index is not used; loadHouseState reads the selection from the adapter's
        // current position.
        mNavigationBatchAdapter.setOnItemClickListener(new NavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                loadHouseState();
            }
        });
    }

    /**
     * 选择项目
     */
    private void checkCommunity(boolean isDetachLastActivity) {
        // The stage and random-check flag go along to the selection screen. With
        // isDetachLastActivity, the last tracked activity is detached after the start, which is
        // the path taken when no community is stored.
        Intent intent = new Intent(mContext, CheckCommunityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        bundle.putSerializable(EXTRA_IS_RANDOM_CHECK, isRandomCheck);
        intent.putExtras(bundle);
        startActivity(intent);

        if (isDetachLastActivity)
            AppManager.getInstance().detachLastActivity();
    }

    /**
     * Phase -1 becomes null, the type is null unless a check type was set, and random check
     * becomes 1 or null. For example, focus delivering with no phase and random check off sends
     * the stage, the community id and three nulls.
     */
    final void loadHouseStateByCheckType() {
        showLoading();
        mPresenter.getHouseStateByCheckStageWithLoginSSO(mCheckStage.getStage(), mCommunityId, (mCommunityPhaseId == -1) ? null : mCommunityPhaseId, (mCheckType == null ? null : mCheckType.getType()), LocalManager.getInstance().getIsRandomCheck() ? 1 : null);
    }

    @Override
    public void onGetBatchSuccess(List<BatchBean> list) {
        // The refresh indicator stops before the list is replaced, even when the list is empty.
        scrollView.onRefreshComplete();
        mNavigationBatchList.clear();
        mNavigationBatchList.addAll(list);

        mNavigationBatchAdapter.notifyData();
        // An empty list closes the loading dialog here; otherwise the first batch is selected.
        if (mNavigationBatchList.isEmpty()) {
            closeLoading();
            ToastUtil.show("批次列表为空");
        } else {
            mNavigationBatchAdapter.setCurrPosition(0);
        }
    }

    private void loadHouseState() {
        int currPos = mNavigationBatchAdapter.getCurrPosition();
        // A missing (-1) or out-of-range selection makes no request and only stops the refresh
        // indicator.
        if (currPos != -1 && currPos < mNavigationBatchList.size()) {
            //获取选中的批次id，获取概览信息
            BatchBean bean = mNavigationBatchList.get(currPos);
            // The selected batch's check leader is stored before its overview is requested.
            LocalManager.getInstance().storeCheckHouseReCheckUser(bean.checkLeaderid, bean.checkLeader);

            showLoading();
            mPresenter.getHouseStateByBatchId(bean.id);
        } else {
            scrollView.onRefreshComplete();
        }
    }

    @Override
    public void onHouseStateSuccess(HouseStateBean bean) {
        scrollView.onRefreshComplete();
        // The leader stored from a batch is replaced by the leader this overview returns.
        LocalManager.getInstance().storeCheckHouseReCheckUser(bean.checkLeaderid, bean.checkLeader);

        progressCompleteRate.setProgress(bean.finishedPercent);
        // Focus delivering shows takedPercent as its pass rate; other stages show passedPercent.
        if (mCheckStage == CheckStage.CheckFocusOnDelivering)
            progressPassRate.setProgress(bean.takedPercent);
        else
            progressPassRate.setProgress(bean.passedPercent);

        // Assigned before notifyView so that the state bar's convert reads the new counts.
        mHouseStateBean = bean;
        mNavigationHouseStateAdapter.notifyView();
        //总体概览信息返回刷新概览页面
        tvCheckHouseTotalProblemCount.setText(mHouseStateBean.totalProblemCount + "");
        tvCheckHouseNeedRepairCount.setText(mHouseStateBean.waitMendProblemCount + "");
        tvCheckHouseHasCompleteCount.setText(mHouseStateBean.mendedProblemCount + "");
        tvCheckHouseHasOutputCount.setText(mHouseStateBean.passedProblemCount + "");
    }

    @OnClick({R.id.tv_check_house_total_problem, R.id.tv_check_house_need_repair, R.id.tv_check_house_has_complete, R.id.tv_check_house_has_output
            , R.id.tv_to_check_house, R.id.tv_online_check, R.id.tv_offline_check})
    public void onViewClicked(View view) {
        // No overview loaded means no batch id, so no screen can be opened.
        if (mHouseStateBean == null) {
            ToastUtil.show("获取房间信息失败");
            return;
        }
        // Every target screen gets this batch, built from the overview's id and leader, with an
        // empty batch name.
        final BatchBean batchBean = new BatchBean();//由概览信息构造批次
        batchBean.id = mHouseStateBean.id;
        batchBean.checkLeader = mHouseStateBean.checkLeader;
        batchBean.checkLeaderid = mHouseStateBean.checkLeaderid;
        batchBean.batchName = "";

        switch (view.getId()) {
            case R.id.tv_check_house_total_problem:
                //总问题数
                startHouseProblem(CheckProblemType.TOTAL, batchBean);
                break;

            case R.id.tv_check_house_need_repair:
                //待整改问题数
                startHouseProblem(CheckProblemType.NEED_REPAIR, batchBean);
                break;

            case R.id.tv_check_house_has_complete:
                //已整改问题数
                startHouseProblem(CheckProblemType.ALREADY_REPAIR, batchBean);
                break;

            case R.id.tv_check_house_has_output:
                //已销项（通过）
                startHouseProblem(CheckProblemType.ALREADY_PASS, batchBean);
                break;

            case R.id.tv_to_check_house:
            // Online check clears both the offline model and download flags before opening the
            // room screen.
            case R.id.tv_online_check:
                //在线盘房只进入下一个盘房页面
                LocalManager.getInstance().storeCheckHouseModel(false);
                LocalManager.getInstance().storeCheckHouseDownloadTask(false);

                Intent intent = new Intent(mContext, CheckHouseRoomActivity.class);
                intent.putExtra("extra_title", mTitle);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_batch_bean", batchBean);
                bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            // The cached batch count is read on an io thread and handled on the main thread.
            case R.id.tv_offline_check:
                //离线盘房需要判断是否已缓存
                showLoading();
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        emitter.onNext(CheckHouseDb.getInstance().getBatchCountByParentBatchId(batchBean.id));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Integer count) {
                                closeLoading();

                                LocalManager.getInstance().storeCheckHouseModel(true);
                                // The download task is requested only when nothing is cached for
                                // this batch: a count of 0 stores true, a count of 3 stores false.
                                LocalManager.getInstance().storeCheckHouseDownloadTask(count <= 0);

                                Intent intent = new Intent(mContext, CheckHouseRoomActivity.class);
                                intent.putExtra("extra_title", mTitle);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("extra_batch_bean", batchBean);
                                bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                closeLoading();
                                ToastUtil.show("获取本地缓存信息失败");
                                LogUtil.d(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
        }
    }

    /**
     * Opens the problem list for one problem type, passing the batch built from the overview
     * together with the current stage.
     */
    private void startHouseProblem(CheckProblemType type, BatchBean batchBean) {
        Intent intent = new Intent(mContext, CheckHouseProblemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_problem_type", type);
        bundle.putSerializable("extra_batch_bean", batchBean);
        bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
