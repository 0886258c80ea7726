/*
 * Shows the check-house problems for one room or batch, in one of two modes chosen by the
 * EXTRA_IS_LIST_TYPE argument. In list mode the hosting activity pushes a whole RoomProblemBean
 * through notifyData, and the state tabs filter that list in memory. In paged mode each tab click,
 * search, source filter or pull reloads pages from the list presenter, and the success callback
 * appends or replaces rows. State tab counts come from mHouseStateBean or mRoomProblemBean. An
 * offline upload walks the locally stored processes one at a time, uploading each record's files
 * before one batch commit, while list mode in the details stage also keeps a multi-select list for
 * a batch recheck.
 */
package com.brirador.wygljava.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.DotView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.CheckHouseDetailActivity;
import com.brirador.wygljava.house.CheckHouseNewProblemActivity;
import com.brirador.wygljava.house.CheckHouseProblemActivity;
import com.brirador.wygljava.house.CheckHouseProblemDetailActivity;
import com.brirador.wygljava.house.CheckHouseProgressContract;
import com.brirador.wygljava.house.CheckHouseProgressPresenter;
import com.brirador.wygljava.house.CheckHouseUploadContract;
import com.brirador.wygljava.house.CheckHouseUploadPresenter;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for three presenters at once: list loading and commits, house-state progress,
 * and file upload. Their callbacks arrive here and share the fields below.
 */
public class CheckHouseProblemListFragment extends BaseFragment<RoomProblemBean> implements CheckHouseProblemListContract.View, CheckHouseProgressContract.View, CheckHouseUploadContract.View {

    /**
     * Argument keys read once in initView. EXTRA_CHECK_STAGE must be present, because initView and
     * most load paths call mCheckStage.getStage() without a null check.
     */
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_ROOM_BEAN = "extra_room_bean";
    public static final String EXTRA_IS_LIST_TYPE = "extra_is_list_type";
    public static final String EXTRA_PROBLEM_TYPE = "extra_problem_type";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";

    /**
     * Used as request codes for startActivityForResult and matched against requestCode in
     * onActivityResult. The result codes themselves are Activity.RESULT_OK or the constants of
     * CheckHouseNewProblemActivity.
     */
    private static final int RESULT_CREATE_PROBLEM_SUCCESS = 100;
    private static final int RESULT_PROCESS_SUCCESS = 101;

    /**
     * Presenter fields are filled through the InjectPresenter annotation rather than constructed
     * here, so they are usable only after the base fragment has done its injection.
     */
    @InjectPresenter
    private CheckHouseProblemListPresenter mPresenter;
    @InjectPresenter
    private CheckHouseProgressPresenter mProgressPresenter;
    @InjectPresenter
    private CheckHouseUploadPresenter mUploadPresenter;
    @BindView(R.id.list_view)
    PullToRefreshListView listView;
    @BindView(R.id.tv_add_check_problem)
    TextView tvAddCheckProblem;
    @BindView(R.id.navigation_bar)
    NavigationBar navigationBar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.gv_source)
    GridView gvSource;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_download_count)
    TextView tvDownloadCount;
    @BindView(R.id.tv_upload_count)
    TextView tvUploadCount;
    @BindView(R.id.ll_offline)
    LinearLayout llOffline;
    @BindView(R.id.tv_check_all)
    TextView tvCheckAll;

    /**
     * Set only by notifyData. When non-null, its counts override mHouseStateBean in the tab
     * labels, and gotoCreateProblem does nothing while it is still null.
     */
    private RoomProblemBean mRoomProblemBean;
    /**
     * Holds every problem pushed by notifyData and is never shown directly. notifyListTypeAdapter
     * copies the subset for the current tab into mProblemList.
     */
    private List<CheckProblemBean> mTotalProblemList;
    /**
     * The adapter's backing list, created once in initAdapter. It must only be changed in place
     * (clear, add, addAll), or the adapter would keep showing the old instance.
     */
    private List<CheckProblemBean> mProblemList;
    private SimpleListAdapter<CheckProblemBean> mAdapter;
    private NavigationAdapter<CheckProblemType> mNavigationAdapter;
    private List<CheckProblemType> mNavigationList;
    private BuildingProblemBean mBuildingProblemBean;
    private BatchBean mBatchBean;
    private RoomBean mRoomBean;
    private CheckProblemType mProblemType;
    CheckStage mCheckStage;
    private HouseStateBean mHouseStateBean;
    private int mProjectId;
    /**
     * True for the in-memory list mode, which shows the add button, hides search and disables
     * pulling. False for the server-paged mode.
     */
    boolean isListType;

    /**
     * Index into mProblemList of the row opened in the detail screen, or -1. onActivityResult
     * reads it and then resets it.
     */
    private int mCurrentPosition = -1;
    /**
     * An empty string means no source filter. Otherwise it is one entry of mSourceList, copied
     * when the filter is confirmed or notifyList is called.
     */
    private String mSource = "";
    /**
     * Static, so all instances share one list. mFilterPosition and notifyList's filterPosition
     * index into it, valid values being -1 or 0 to 3.
     */
    public static List<String> mSourceList = new ArrayList<String>() {
        {
            add("检查新增");
            add("销项退回");
            add("抽检退回");
            add("抽检新增");
        }
    };

    private SimpleListAdapter<String> mSourceAdapter;
    /**
     * Highlighted source cell in the drawer grid, or -1 for none. It only affects loading once
     * tv_confirm or notifyList copies it into mSource.
     */
    private int mFilterPosition = -1;

    /**
     * Local records fetched for upload. They are mutated in place as their files are uploaded,
     * then sent whole to batchCommitProcess.
     */
    private List<CheckProblemBean> mLocalProblemList = new ArrayList<>();
    /**
     * Count of pending local processes from the last loadMendProcessCount. Above zero it blocks
     * downloading, and below one it blocks uploading.
     */
    private int mUploadCount;
    /**
     * Upload cursor: the index of the record whose files are being uploaded, or -1 before the
     * first. checkUpload only searches past it.
     */
    private int mCurrProblemPosition;
    private boolean isOffline;

    /**
     * -1 means no override. Otherwise, in online mode, the value set by notifyList replaces the
     * default state passed to loadProblemList.
     */
    private int mStateType = -1;

    /**
     * Problems ticked for batch recheck. mBatchUploadCount is how many rows in the current
     * filtered list could be ticked, so the two counts decide whether check-all shows as checked.
     */
    private List<CheckProblemBean> mBatchUploadList = new ArrayList<>();
    private int mBatchUploadCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_house_problem_list;
    }

    /**
     * Reads the arguments, sets visibility by mode, then wires the views. initNavigationBar runs
     * before the list setup, and initAdapter creates mProblemList and mBatchUploadList's companion
     * adapter before initCheckAll updates the check-all icon.
     */
    @Override
    protected void initView() {
        if (getArguments() != null) {
            mProblemType = (CheckProblemType) getArguments().getSerializable(EXTRA_PROBLEM_TYPE);
            isListType = getArguments().getBoolean(EXTRA_IS_LIST_TYPE, false);
            mBatchBean = (BatchBean) getArguments().getSerializable(EXTRA_BATCH_BEAN);
            mRoomBean = (RoomBean) getArguments().getSerializable(EXTRA_ROOM_BEAN);
            mCheckStage = (CheckStage) getArguments().getSerializable(EXTRA_CHECK_STAGE);
            isMend = getArguments().getBoolean("extra_is_mend");
        }

        // The community id is stored per stage, so the stage has to be known before any load that
        // passes mProjectId.
        mProjectId = LocalManager.getInstance().getCommunityId(mCheckStage.getStage());
        tvAddCheckProblem.setVisibility(isListType ? View.VISIBLE : View.GONE);
        rlSearch.setVisibility(isListType ? View.GONE : View.VISIBLE);

        // ENTER delivers both a down and an up event. Acting only on ACTION_UP runs one search per
        // press, and returning false leaves the key to the EditText's normal handling.
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mPageNum = 1;
                    initData();
                }
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing does not search by itself, but clearing the field reloads the unfiltered
                // list from page 1, so removing a search takes no ENTER press.
                if (TextUtils.isEmpty(s)) {
                    mPageNum = 1;
                    initData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        isOffline = LocalManager.getInstance().isCheckHouseOffline();

        initNavigationBar();
        initListView();
        initAdapter();
        initFilter();
        initCheckAll();

    }

    /**
     * The drawer is locked closed, so it cannot be swiped open. It is opened through the
     * activity's openDrawer and closed here on confirm.
     */
    private void initFilter() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        gvSource.setAdapter(mSourceAdapter = new SimpleListAdapter<String>(mContext, mSourceList, R.layout.adapter_filter_source) {
            @Override
            public void convert(ViewHolder holder, String s, final int position) {
                TextView textView = holder.getView(R.id.tv_filter_source);
                textView.setText(s);
                textView.setTextColor(UIUtil.getColor(mFilterPosition == position ? R.color.color_white : R.color.gray_3));
                textView.setBackgroundColor(UIUtil.getColor(mFilterPosition == position ? R.color.theme_color : R.color.bg_common_color));
            }
        });

        gvSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles the cell. With nothing chosen, tapping cell 2 selects it, and
                // tapping cell 2 again returns to -1. Any other cell replaces the choice.
                mFilterPosition = mFilterPosition == position ? -1 : position;
                mSourceAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean isCheckFocusOnDelivering() {
        return mCheckStage == CheckStage.CheckFocusOnDelivering;
    }

    /**
     * Tab positions depend on the stage. CheckFocusOnDelivering gets four tabs (TOTAL,
     * NEED_REPAIR, ALREADY_REPAIR, ALREADY_PASS), while other stages get three without
     * NEED_REPAIR. notifyListTypeAdapter's position switches rely on this order.
     */
    private void initNavigationBar() {
        // The bar is only hidden here, not skipped. loadBuildingProblem still reads the current
        // tab's state type from the adapter, so it must be built in every mode.
        if (LocalManager.getInstance().getCheckHouseIsNeedDeal()) {
            navigationBar.setVisibility(View.GONE);
        }

        mNavigationList = new ArrayList<>();
        mNavigationList.add(CheckProblemType.TOTAL);
        if (isCheckFocusOnDelivering()) {
            mNavigationList.add(CheckProblemType.NEED_REPAIR);
        }
        mNavigationList.add(CheckProblemType.ALREADY_REPAIR);
        mNavigationList.add(CheckProblemType.ALREADY_PASS);
        navigationBar.setAdapter(mNavigationAdapter = new NavigationAdapter<CheckProblemType>(mContext, mNavigationList, R.layout.adapter_navigation_problem) {
            @Override
            protected void convert(NavigationViewHolder holder, CheckProblemType item, int position, int currPosition) {
                holder.setText(R.id.tv_problem_type, item.getProblemStateName());
                holder.setBackgroundColor(R.id.line_bottom, UIUtil.getColor(position == currPosition ? R.color.theme_color : R.color.white));
                DotView dotView = holder.getView(R.id.dot_view);
                TextView tv_problem_count = holder.getView(R.id.tv_problem_count);
                // Starts at 0 when neither bean is loaded. If both are present, the room bean is
                // assigned second and wins, so list mode shows per-room counts.
                int count = 0;
                switch (item) {
                    case TOTAL:
                        dotView.setVisibility(View.GONE);
                        if (mHouseStateBean != null) {
                            count = mHouseStateBean.totalProblemCount;
                        }
                        if (mRoomProblemBean != null) {
                            count = mRoomProblemBean.totalCount;
                        }
                        break;
                    case NEED_REPAIR:
                        dotView.setColor(UIUtil.getColor(R.color.color_orange_pending));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                        if (mHouseStateBean != null) {
                            count = mHouseStateBean.waitMendProblemCount;
                        }
                        if (mRoomProblemBean != null) {
                            count = mRoomProblemBean.waitRepairCount;
                        }
                        break;
                    case ALREADY_REPAIR:
                        // Outside the delivering stage, the ALREADY_REPAIR and ALREADY_PASS tabs
                        // get different fixed labels in place of the enum's state name.
                        if (!isCheckFocusOnDelivering()) {
                            holder.setText(R.id.tv_problem_type, "处理中");
                        }
                        dotView.setColor(UIUtil.getColor(R.color.color_blue_proceed));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_blue_proceed));
                        if (mHouseStateBean != null) {
                            count = mHouseStateBean.mendedProblemCount;
                        }
                        if (mRoomProblemBean != null) {
                            count = mRoomProblemBean.hasRepairedCount;
                        }
                        break;
                    case ALREADY_PASS:
                        if (!isCheckFocusOnDelivering()) {
                            holder.setText(R.id.tv_problem_type, "已关闭");
                        }
                        dotView.setColor(UIUtil.getColor(R.color.color_green_pass));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                        if (mHouseStateBean != null) {
                            count = mHouseStateBean.passedProblemCount;
                        }
                        if (mRoomProblemBean != null) {
                            count = mRoomProblemBean.hasclosedCount;
                        }
                        break;
                }
                tv_problem_count.setText("(" + count + ")");
                // The dot is coloured per state above, but it is then hidden for every tab, so
                // each tab shows only its label and count.
                holder.setVisible(R.id.dot_view, View.GONE);
            }
        });
        // The initial tab comes from EXTRA_PROBLEM_TYPE when given, otherwise the first tab
        // (TOTAL).
        if (mProblemType != null) {
            mNavigationAdapter.setCurrItem(mProblemType);
        } else {
            mNavigationAdapter.setCurrPosition(0);
        }
        mNavigationAdapter.setOnItemClickListener(new NavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In list mode a tab change re-filters in memory. In paged mode it reloads from
                // page 1 with the new tab's state type.
                if (isListType) {
                    notifyListTypeAdapter(position);
                } else {
                    notifyProblemAdapter(position);
                }
            }
        });
    }

    /**
     * List mode shows everything at once, so pulling is disabled. Paged mode starts with both
     * refresh and load-more, and onLoadBuildingProblemSuccess narrows this when no pages remain.
     */
    private void initListView() {
        tvEmpty.setText("");
        listView.setEmptyView(tvEmpty);
        listView.setShowIndicator(false);

        if (isListType) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull is a refresh and restarts at page 1. A footer pull keeps mPageNum,
                // which the last success already advanced, so the next page is appended.
                if (refreshView.isShowHeader()) {
                    mPageNum = 1;
                }
                loadBuildingProblem();
            }
        });
    }

    /**
     * The adapter binds each CheckProblemBean to a row and, in the details stage of list mode,
     * adds a selection checkbox that edits mBatchUploadList.
     */
    private void initAdapter() {
        mProblemList = new ArrayList<>();
        mTotalProblemList = new ArrayList<>();
        listView.setAdapter(mAdapter = new SimpleListAdapter<CheckProblemBean>(mContext, mProblemList, R.layout.adapter_check_house_problem) {

            @Override
            public void convert(ViewHolder holder, CheckProblemBean item, int position) {
                // Row numbers are 1-based display positions within the current filtered list, not
                // ids.
                holder.setText(R.id.tv_id, position + 1);
                holder.setText(R.id.tv_problem_name, item.standardProblemContent);
                holder.setText(R.id.tv_room_name, item.houseFullName);

                XTextView tv_problem_state = holder.getView(R.id.tv_problem_state);
                tv_problem_state.setText(item.problemStateName);
                // Background colour follows problemState2. A state matching none of the four
                // leaves the row view's existing background, which may be one a recycled view set
                // earlier.
                if (item.problemState2 == CheckProblemType.NEED_REPAIR.getProblemState()) {
                    tv_problem_state.setBackgroundColor(UIUtil.getColor(R.color.color_orange_pending));
                } else if (item.problemState2 == CheckProblemType.ALREADY_REPAIR.getProblemState()) {
                    tv_problem_state.setBackgroundColor(UIUtil.getColor(R.color.color_blue_proceed));
                } else if (item.problemState2 == CheckProblemType.ALREADY_PASS.getProblemState()) {
                    tv_problem_state.setBackgroundColor(UIUtil.getColor(R.color.color_green_pass));
                } else if (item.problemState2 == CheckProblemType.ALREADY_SAMPLING.getProblemState()) {
                    tv_problem_state.setBackgroundColor(UIUtil.getColor(R.color.theme_color));
                }

                XTextView tv_username_and_time = holder.getView(R.id.tv_username_and_time);
                tv_username_and_time.setText(item.checkUsername);
                tv_username_and_time.setTagText(item.checkTime);
                // In offline mode the creator's name replaces the checker's name, while the check
                // time tag stays.
                if (LocalManager.getInstance().isCheckHouseOffline()) {
                    tv_username_and_time.setText(item.createUsername);
                }

                XTextView tv_standard_and_check_stage = holder.getView(R.id.tv_standard_and_check_stage);
                tv_standard_and_check_stage.setText(new StringBuffer().append(item.housePositionName).append("->").append(item.targetName).toString());
                tv_standard_and_check_stage.setTagText(item.source);

                // The checkbox is ticked when mBatchUploadList holds an entry with this id.
                // Tapping goes through updateBatchUploadList, which toasts instead of selecting
                // for unselectable rows, then redraws the rows and the check-all icon.
                if (mCheckStage == CheckStage.CheckTheDetails && isListType) {
                    ImageView imageView = holder.getView(R.id.iv_checked);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(isBatchUploadChecked(item, false) != null ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal);
                    imageView.setOnClickListener(v -> {
                        // 增加选中每项
                        updateBatchUploadList(item);
                        notifyDataSetChanged();
                        updateCheckAllState();
                    });
                }
            }

        });
        // Click positions are one higher than mProblemList indices, hence the position - 1 below.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In the delivering stage a click opens nothing. It only warns when the row is an
                // offline record that was never uploaded, detected by taskId 0.
                if (mCheckStage == CheckStage.CheckFocusOnDelivering) {

                    // 判断是否本地离线添加
                    long taskId = mProblemList.get(position - 1).taskId;
                    if (LocalManager.getInstance().isCheckHouseOffline() && taskId == 0) {
                        ToastUtil.show("该验房问题尚未上传，请上传后查看");
                        return;
                    }
                } else {
                    // Remembered so onActivityResult can check whether the opened problem ended up
                    // passed.
                    mCurrentPosition = position - 1;

                    Intent intent = new Intent(mContext, CheckHouseProblemDetailActivity.class);
                    intent.putExtra("extra_problem_bean_id", mProblemList.get(mCurrentPosition).id);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_check_stage", mCheckStage);

                    // The room and room-problem extras are only added when this fragment was given
                    // a room.
                    if (mRoomBean != null) {
                        bundle.putSerializable("extra_room", mRoomBean);
                        bundle.putSerializable("extra_room_problem_bean", mRoomProblemBean);
                    }
                    intent.putExtras(bundle);
                    if (mBatchBean != null) {
                        intent.putExtra("extra_batch_id", mBatchBean.id);
                    }
                    startActivityForResult(intent, RESULT_PROCESS_SUCCESS);
                }
            }
        });
    }

    /**
     * In list mode this loads nothing, since data arrives through notifyData. In paged mode it
     * loads problems, plus house state when a batch exists. Setting mPageSize to 10 afterwards
     * undoes the larger page size set by onActivityResult, so that size applies to one reload
     * only.
     */
    @Override
    protected void initData() {
        if (!isListType) {
            loadBuildingProblem();
            if (mBatchBean == null) {
                return;
            }
            loadHouseState();
        }

        mPageSize = 10;
    }

    // 0: 选择模式, 1: 在线模式, 2: 离线模式
    private int mPageType;
    private boolean isMend;

    /**
     * Two paths. When the global need-deal flag is set, mPageType picks the mode dialog, an online
     * load by state, or the offline local list. Otherwise it loads the building list by project,
     * batch, current tab's state type, stage, search text, source and page, which requires
     * mBatchBean.
     */
    private void loadBuildingProblem() {
        Integer stateType = mNavigationAdapter.getItem(mNavigationAdapter.getCurrPosition()).getStateType();
        if (LocalManager.getInstance().getCheckHouseIsNeedDeal()) {
            if (!isMend) {
                mPageType = 1;
            }
            switch (mPageType) {
                case 0:
                    // Each button stores the chosen offline flag, sets mPageType and calls this
                    // method again, so the second pass takes the online or offline branch.
                    DialogManager.getInstance().showCheckHouseModelCheckDialog(mContext, "在线模式", "离线模式", false, new OnDialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, View view) {
                            LocalManager.getInstance().storeCheckHouseModel(false);
                            mPageType = 1;
                            dialog.dismiss();
                            loadBuildingProblem();
                        }
                    }, new OnDialogClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog, View view) {
                            LocalManager.getInstance().storeCheckHouseModel(true);
                            mPageType = 2;
                            alertDialog.dismiss();
                            loadBuildingProblem();
                        }
                    });
                    break;
                case 1:
                    showLoading();

                    // The default state is 2 in the mend flow and 0 otherwise. A state set through
                    // notifyList takes precedence.
                    Integer state;
                    if (isMend) {
                        state = 2;
                    } else {
                        state = 0;
                    }
                    mPresenter.loadProblemList(mStateType != -1 ? mStateType : state, mCheckStage.getStage(), etSearch.getText().toString().trim(), mSource, mPageNum, mPageSize);
                    break;
                // Offline loads come from local storage by stage and search text, with no paging,
                // so only refresh pulls are allowed and the offline bar is revealed.
                case 2:
                    initDownloadView();

                    showLoading();

                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    mPresenter.loadOfflineProblemList(mCheckStage.getStage(), etSearch.getText().toString().trim());
                    break;
            }

            return;
        }

        showLoading();
        mPresenter.loadBuildingProblemList(mProjectId, mBatchBean.id, stateType, mCheckStage.getStage(),
                etSearch.getText().toString().trim(), mSource, mPageNum, mPageSize);
    }

    @Override
    public void onGetBatchSuccess(List<BatchBean> list) {

    }

    /**
     * A footer pull appends and anything else replaces. With no next page only refresh stays
     * enabled, and the completion toast shows only when earlier rows exist, so a single short page
     * gives no toast.
     */
    @Override
    public void onLoadBuildingProblemSuccess(BuildingProblemBean buildingProblemBean) {
        mBuildingProblemBean = buildingProblemBean;

        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

        if (!listView.isShowFooter()) {
            mProblemList.clear();
        }

        if (!mBuildingProblemBean.hasNextPage) {
            if (!mProblemList.isEmpty()) {
                ToastUtil.show("已加载全部数据");
            }
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Advanced after every success, so a later footer pull requests the following page.
        mPageNum++;
        mProblemList.addAll(mBuildingProblemBean.problemList);
        mAdapter.notifyDataSetChanged();


        // In need-deal mode house state is not loaded separately, so the tab counts are copied
        // from this response into a HouseStateBean, created on first use.
        if (LocalManager.getInstance().getCheckHouseIsNeedDeal()) {
            if (mHouseStateBean == null) {
                mHouseStateBean = new HouseStateBean();
            }
            mHouseStateBean.totalProblemCount = mBuildingProblemBean.totalCount;
            mHouseStateBean.waitMendProblemCount = mBuildingProblemBean.waitRepairCount;
            mHouseStateBean.mendedProblemCount = mBuildingProblemBean.hasRepairedCount;
            mHouseStateBean.passedProblemCount = mBuildingProblemBean.hasclosedCount;
            mNavigationAdapter.notifyView();
        }


    }

    /**
     * The unboxed count shows or hides the upload badge and gates the download and upload buttons.
     */
    @Override
    public void onLoadMendProcessCountSuccess(Integer integer) {
        tvUploadCount.setVisibility(integer > 0 ? View.VISIBLE : View.GONE);
        mUploadCount = integer;
    }

    /**
     * Starts an upload run. The cursor is reset to -1 so checkUpload searches from the first
     * record. An empty result ends the run with an error toast and no commit.
     */
    @Override
    public void onGetLocalMendProcessSuccess(List<CheckProblemBean> beans) {
        LogUtil.d(beans.toString());
        mLocalProblemList.clear();
        mLocalProblemList.addAll(beans);
        if (mLocalProblemList == null || mLocalProblemList.isEmpty()) {
            closeLoading();
            ToastUtil.show("获取本地处理过程失败");
            return;
        }
        mCurrProblemPosition = -1; // 初始为-1
        checkUpload();
    }

    /**
     * After the batch commit, the list is reloaded and the pending count refreshed, which normally
     * hides the upload badge.
     */
    @Override
    public void onCommitProcessSuccess() {
        loadBuildingProblem();
        mPresenter.loadMendProcessCount(mCheckStage.getStage());
    }

    /**
     * The position argument is not needed, because initData reads the current tab from the adapter
     * itself.
     */
    private void notifyProblemAdapter(int position) {
        mProblemList.clear();
        mPageNum = 1;
        initData();
    }

    private void loadHouseState() {
        showLoading();
        mProgressPresenter.getHouseStateByBatchId(mBatchBean.id);
    }

    /**
     * Only refreshes tab counts, and in paged mode only when this fragment has a batch.
     */
    @Override
    public void onHouseStateSuccess(HouseStateBean houseStateBean) {
        mHouseStateBean = houseStateBean;
        mNavigationAdapter.notifyView();
    }

    /**
     * Replaces the full list and counts, then returns to the first tab. The add button is then
     * hidden for rooms with checkstate 1 outside the delivering stage, unless random checking is
     * on. mRoomBean must be set here.
     */
    @Override
    public void notifyData(RoomProblemBean roomProblemBean) {
        mRoomProblemBean = roomProblemBean;
        mTotalProblemList.clear();
        mTotalProblemList.addAll(roomProblemBean.problemList);

        mNavigationAdapter.notifyView();
        mNavigationAdapter.setCurrPosition(0, true);

        tvAddCheckProblem.setVisibility(View.VISIBLE);
        if (mRoomBean.checkstate == 1 && mCheckStage != CheckStage.CheckFocusOnDelivering && !LocalManager.getInstance().getIsRandomCheck()) {
            tvAddCheckProblem.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds mProblemList for the current tab and clears any ticked rows. Delivering stage: tab
     * 1 shows NEED_REPAIR, tab 2 ALREADY_REPAIR, and tab 3 passed or sampled. Other stages: tab 1
     * shows NEED_REPAIR plus ALREADY_REPAIR, and tab 2 passed or sampled.
     */
    private void notifyListTypeAdapter(int position) {
        mProblemList.clear();
        mBatchUploadList.clear();
        for (CheckProblemBean item : mTotalProblemList) {

            if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                switch (mNavigationAdapter.getCurrPosition()) {
                    case 0:
                        mProblemList.add(item);
                        break;
                    case 1:
                        if (item.problemState2 == CheckProblemType.NEED_REPAIR.getProblemState()) {
                            mProblemList.add(item);
                        }
                        break;
                    case 2:
                        if (item.problemState2 == CheckProblemType.ALREADY_REPAIR.getProblemState()) {
                            mProblemList.add(item);
                        }
                        break;
                    case 3:
                        if (item.problemState2 == CheckProblemType.ALREADY_PASS.getProblemState() || item.problemState2 == CheckProblemType.ALREADY_SAMPLING.getProblemState()) {
                            mProblemList.add(item);
                        }
                        break;
                }
                continue;
            }

            switch (mNavigationAdapter.getCurrPosition()) {
                case 0:
                    mProblemList.add(item);
                    break;
                case 1:
                    if (item.problemState2 == CheckProblemType.NEED_REPAIR.getProblemState() || item.problemState2 == CheckProblemType.ALREADY_REPAIR.getProblemState()) {
                        mProblemList.add(item);
                    }
                    break;
                case 2:
                    if (item.problemState2 == CheckProblemType.ALREADY_PASS.getProblemState() || item.problemState2 == CheckProblemType.ALREADY_SAMPLING.getProblemState()) {
                        mProblemList.add(item);
                    }
                    break;
            }
        }
        mAdapter.notifyDataSetChanged();
        listView.getRefreshableView().setSelection(0);

        // Counts the selectable rows in the new filtered list. For example, four rows with one
        // passed and one local (id 0) give 2, which check-all compares against the selection size.
        mBatchUploadCount = 0;
        // 计算数量
        if (mCheckStage == CheckStage.CheckTheDetails && isListType) {
            for (CheckProblemBean item : mProblemList) {
                if (isBatchSelectable(item)) {
                    mBatchUploadCount++;
                }
            }
        }

        updateCheckAllState();
        LogUtil.d("count = " + mBatchUploadCount);

    }

    /**
     * Handles the create-problem and problem-detail screens by request code, then forwards
     * completion results to the room model fragment. mCurrentPosition is cleared at the end unless
     * a branch returned early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_CREATE_PROBLEM_SUCCESS:
                if (resultCode == Activity.RESULT_OK) {
                    // A create screen that reports completion asks the room model fragment to
                    // finish the delivery or the check, depending on stage, and stops here.
                    if (data.getBooleanExtra("extra_result_compile", false)) {
                        if (getActivity() != null && getActivity() instanceof CheckHouseDetailActivity) {
                            CheckHouseRoomModelFragment fragment = (CheckHouseRoomModelFragment) ((CheckHouseDetailActivity) getActivity()).getFragment(CheckHouseRoomModelFragment.class);
                            if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                                fragment.takeHouseCompile();
                            } else {
                                fragment.checkCompile();
                            }
                        }
                        return;
                    }

                    // After a successful create, the create screen is opened again for the next
                    // problem, and the activity is asked to reload its problems.
                    gotoCreateProblem();
                    Activity activity = getActivity();
                    if (activity instanceof CheckHouseDetailActivity) {
                        ((CheckHouseDetailActivity) activity).loadProblem();
                    }
                }

                if (getActivity() != null && getActivity() instanceof CheckHouseDetailActivity) {
                    CheckHouseRoomModelFragment fragment = (CheckHouseRoomModelFragment) ((CheckHouseDetailActivity) getActivity()).getFragment(CheckHouseRoomModelFragment.class);
                    if (fragment != null) {
                        if (resultCode == CheckHouseNewProblemActivity.RESULT_COMPLETE_SUCCESS) {
                            fragment.onCompleteCheckHouseSuccess();
                        } else if (resultCode == CheckHouseNewProblemActivity.RESULT_COMPLETE_ERROR) {
                            fragment.onCompleteCheckHouseError();
                        }
                    }
                }

                break;

            // A processed problem triggers a reload. In list mode the activity reloads. In paged
            // mode the list reloads from page 1.
            case RESULT_PROCESS_SUCCESS:
                if (resultCode == Activity.RESULT_OK) {
                    if (isListType) {
                        // 刷新实时
                        Activity activity = getActivity();
                        if (activity instanceof CheckHouseDetailActivity) {
                            ((CheckHouseDetailActivity) activity).loadProblem();
                        }
                        break;
                    }

                    if (mCurrentPosition != -1) {
                        // If the opened problem is now passed, page 1 is reloaded with as many
                        // rows as were shown. For example, with 23 rows showing, one page of 23
                        // keeps the user's scroll range, and initData then restores size 10.
                        if (mProblemList.get(mCurrentPosition).problemState2 == CheckProblemType.ALREADY_PASS.getProblemState()) {
                            mPageSize = mProblemList.size();
                        }
                    }
                    mPageNum = 1;
                    initData();
                }
                break;
        }
        mCurrentPosition = -1;
    }

    @OnClick(R.id.tv_add_check_problem)
    public void onViewClicked() {
        gotoCreateProblem();
    }

    /**
     * Needs both mRoomProblemBean and mBatchBean. Only the first is checked, so this does nothing
     * until notifyData has run.
     */
    private void gotoCreateProblem() {
        if (mRoomProblemBean == null) {
            return;
        }

        Intent intent = new Intent(mContext, CheckHouseNewProblemActivity.class);
        intent.putExtra("extra_batch_id", mBatchBean.id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_check_stage", mCheckStage);
        bundle.putSerializable("extra_room_problem_bean", mRoomProblemBean);
        bundle.putSerializable("extra_room", mRoomBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CREATE_PROBLEM_SUCCESS);
    }

    /**
     * Reveals the offline bar once. Later calls see it visible and return.
     */
    private void initDownloadView() {
        if (llOffline.getVisibility() == View.VISIBLE) {
            return;
        }
        llOffline.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the pending upload count each time the fragment resumes, so the badge and button
     * gating stay current after other screens add local processes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 获取上传数量
        mPresenter.loadMendProcessCount(mCheckStage.getStage());
    }

    /**
     * Download is refused while local work is pending, and fetches state 2 as page 0 with size
     * 999. Upload confirms, then fetches local processes, which continue in
     * onGetLocalMendProcessSuccess. Reset only clears the highlight, while confirm applies the
     * source and reloads page 1.
     */
    @OnClick({R.id.tv_download, R.id.tv_upload, R.id.iv_filter, R.id.tv_reset, R.id.tv_confirm})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_download:// 问题下载
                if (mUploadCount > 0) {
                    ToastUtil.show("请先上传本地任务");
                    break;
                }
                showLoading();
                mPresenter.loadProblemList(2, mCheckStage.getStage(), etSearch.getText().toString().trim(), mSource, 0, 999);
                break;
            case R.id.tv_upload:// 问题上传
                // 获取本地问题列表
                if (mUploadCount < 1) {
                    ToastUtil.show("暂无需要上传的任务");
                } else {
                    DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "是否确认上传", new OnDialogClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog, View view) {
                            alertDialog.dismiss();
                            showLoading();
                            mPresenter.getLocalMendProcessList(mCheckStage.getStage());
                        }
                    });
                }
                break;

            case R.id.iv_filter:// 点击打开过滤抽屉
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (activity instanceof CheckHouseProblemActivity) {
                    ((CheckHouseProblemActivity) activity).openDrawer();
                } else {
                    ToastUtil.show(activity.getClass().getName());
                }
                break;

            case R.id.tv_reset:
                mFilterPosition = -1;
                mSourceAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_confirm:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                if (mFilterPosition == -1) {
                    mSource = "";
                } else {
                    mSource = mSourceList.get(mFilterPosition);
                }
                mPageNum = 1;
                loadBuildingProblem();
                break;
        }
    }

    /**
     * Finds the next record after the cursor that has local files: file urls for new records (id
     * 0), process file ids for existing ones. Finding one moves the cursor there and uploads its
     * files. Reaching the end commits everything.
     */
    private void checkUpload() {
        boolean isUpload = false;

        CheckProblemBean item;
        for (int i = 0; i < mLocalProblemList.size(); i++) {
            item = mLocalProblemList.get(i);
            // Records at or before the cursor are already handled. If the last record is among
            // them, the search is over and isUpload triggers the commit.
            if (i <= mCurrProblemPosition) {// 已处理过的位置

                if (i == mLocalProblemList.size() - 1) {
                    isUpload = true;
                }

            } else {
                if (mLocalProblemList.get(i).id == 0) {
                    // 添加
                    if (!TextUtils.isEmpty(item.checkFileUrls)) {// 如果本地文件存在
                        mCurrProblemPosition = i;
                        break;
                    }
                } else {
                    // 处理
                    if (item.cehckresultProcess != null && !TextUtils.isEmpty(item.cehckresultProcess.processFileid)) {// 如果本地文件存在
                        mCurrProblemPosition = i;
                        break;
                    }
                }

                // Example: three records, only index 1 with files. With cursor -1 the loop stops
                // at 1 and uploads. With cursor 1, index 2 has no files and is last, so the batch
                // commit runs.
                if (i == mLocalProblemList.size() - 1) {
                    isUpload = true;
                }

            }

        }

        if (isUpload) {
            mPresenter.batchCommitProcess(mLocalProblemList);
        } else {
            uploadFile();
        }
    }

    /**
     * Paths are stored as one string split on the § separator. Empty pieces are dropped, so
     * "§a§§b" gives [a, b].
     */
    private void uploadFile() {
        CheckProblemBean problemBean = mLocalProblemList.get(mCurrProblemPosition);

        String[] strings;
        if (problemBean.id == 0) {
            strings = problemBean.checkFileUrls.split("§");
        } else {
            strings = problemBean.cehckresultProcess.processFileid.split("§");
        }

        List<String> paths = new ArrayList<>();
        for (String s : strings) {
            if (!TextUtils.isEmpty(s)) {
                paths.add(s);
            }
        }
        LogUtil.d(paths.toString());

        mUploadPresenter.uploadFile(paths);
    }

    /**
     * The returned file ids overwrite the field that was uploaded from. The cursor still points at
     * this record, so the next checkUpload continues after it rather than uploading it again.
     */
    @Override
    public void onUploadFileSuccess(List<FileResultBean> fileResultBeans) {
        String fileIds = CheckHouseUploadPresenter.parseFileResult(fileResultBeans);
        CheckProblemBean problemBean = mLocalProblemList.get(mCurrProblemPosition);
        if (problemBean.id == 0) {// 新增
            problemBean.checkFileid = fileIds;
        } else {
            problemBean.cehckresultProcess.processFileid = fileIds;
        }
        LogUtil.d("fileIds = " + CheckHouseUploadPresenter.parseFileResult(fileResultBeans));
        checkUpload();
    }

    /**
     * Lets the host apply a source filter and state type from outside. filterPosition must be -1
     * or a valid mSourceList index, and the reload starts at page 1.
     */
    public void notifyList(int filterPosition, int stateType) {
        mFilterPosition = filterPosition;

        mStateType = stateType;

        if (mFilterPosition == -1) {
            mSource = "";
        } else {
            mSource = mSourceList.get(mFilterPosition);
        }
        mPageNum = 1;
        loadBuildingProblem();
    }

    /**
     * Check-all exists only in list mode of the details stage. A tap selects every selectable row
     * unless all are already selected, in which case it clears. For example, 3 of 5 ticked becomes
     * 5 of 5, and 5 of 5 becomes none.
     */
    private void initCheckAll() {
        if (!isListType || mCheckStage != CheckStage.CheckTheDetails) {
            return;
        }

        tvCheckAll.setVisibility(View.VISIBLE);
        tvCheckAll.setOnClickListener(v -> {
            if (mBatchUploadList.size() < mBatchUploadCount) {
                mBatchUploadList.clear();
                for (CheckProblemBean item : mProblemList) {
                    if (!isBatchSelectable(item)) {
                        continue;
                    }
                    mBatchUploadList.add(item);
                }
            } else {
                mBatchUploadList.clear();
            }

            mAdapter.notifyDataSetChanged();
            updateCheckAllState();
        });

        updateCheckAllState();

    }

    /**
     * Shown checked only when every selectable row is ticked and at least one is. With no
     * selectable rows, 0 equals 0 but the empty list keeps it unchecked.
     */
    private void updateCheckAllState() {
        Drawable drawable = getResources().getDrawable((mBatchUploadCount == mBatchUploadList.size()) && !mBatchUploadList.isEmpty() ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to the
        // intrinsic size or the icon would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvCheckAll.setCompoundDrawables(drawable, null, null, null);
    }

    /** A row can be selected for batch pass when it has a server id and is not already passed. */
    private boolean isBatchSelectable(CheckProblemBean item) {
        return item.id != 0 && item.problemState2 != CheckProblemType.ALREADY_PASS.getProblemState();
    }

    /**
     * Returns the selected entry with the same id, or null when the row is unselectable or
     * unticked. Matching by id means a different object for the same problem still counts as
     * selected. When isToast is set, the toast explains why the row cannot be selected.
     */
    final CheckProblemBean isBatchUploadChecked(CheckProblemBean item, boolean isToast) {
        if (!isBatchSelectable(item)) {
            if (isToast) {
                ToastUtil.show(item.id == 0 ? "本地新增的问题不能销项" : "已销项问题不能销项");
            }
            return null;
        }
        for (CheckProblemBean temp : mBatchUploadList) {
            if (item.id == temp.id) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Toggles one row. A found entry is removed by that stored instance, and otherwise the row is
     * added only when selectable.
     */
    final void updateBatchUploadList(CheckProblemBean item) {
        CheckProblemBean temp = isBatchUploadChecked(item, true);
        if (temp != null) {
            mBatchUploadList.remove(temp);
        } else if (isBatchSelectable(item)) {
            mBatchUploadList.add(item);
        }

    }

    /**
     * Called by the host to submit the ticked problems. With none ticked it only toasts. After
     * confirmation the presenter sends them, success asks the detail activity to reload, and
     * failure shows the returned message.
     */
    public void onBatchRecheckClick() {
        LogUtil.d(mBatchUploadList.toString());
        if (mBatchUploadList.isEmpty()) {
            ToastUtil.show("请选择需要通过的问题");
            return;
        }
        // 弹窗提示
        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "是否确定提交?", "取消", "确定", (alertDialog, view) -> {
            alertDialog.dismiss();
            showLoading();
            mPresenter.batchRecheckProblem(mBatchUploadList, new CheckHouseProblemListContract.BatchRecheckCallback() {
                @Override
                public void onSuccess() {
                    Activity activity = getActivity();
                    if (activity instanceof CheckHouseDetailActivity) {
                        ((CheckHouseDetailActivity) activity).loadProblem();
                    }
                }

                @Override
                public void onFailure(String s) {
                    ToastUtil.show(s);
                }
            });
        });
    }
}
