/*
 * Shows the rooms of an inspection batch as a building list beside a room grid, with per-state
 * counts in a navigation bar, and runs the offline download and upload flows. initView reads the
 * stage and batch from the intent and wires the widgets. initData asks a presenter for child
 * batches or buildings, and the presenter's callbacks (onLoadChildBatchListSuccess,
 * onGetBuildingSuccess, onGetRoomSuccess) feed into one another to fill mBuildingList and
 * mRoomList. LocalManager flags choose between three modes: online, offline browsing and offline
 * download task. Mode switches relaunch this activity with the parent batch. Downloading stamps
 * the ticked rooms and saves them through the presenter, while uploading sends each local
 * problem's files in turn before creating all problems in one batch call.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;
import com.brirador.delegate.bean.check_house.RoomStateBean;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.DotView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.db.CheckHouseDb;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.house.widget.CheckAllBox;
import com.brirador.delegate.pop.CustomPopWindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 验房房间列表
 */
public class CheckHouseRoomActivity extends BaseActivity implements CheckHouseRoomContract.View, CheckHouseUploadContract.View {

    //Bundle
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Intent keys read in initView; the same three are put again whenever this activity relaunches
     * itself for a mode switch.
     */
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";

    /**
     * Request code for the detail screen; a RESULT_OK reply under this code reloads the current
     * building's rooms.
     */
    private static final int RESULT_CHECK_SUCCESS = 100;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.navigation_bar)
    NavigationBar navigationBar;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.tv_grid_empty)
    TextView tvGridEmpty;
    @BindView(R.id.cb_check_all)
    CheckAllBox cbCheckAll;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_list_empty)
    TextView tvListEmpty;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.tv_upload_count)
    TextView tvUploadCount;
    @BindView(R.id.rl_download)
    RelativeLayout rlDownload;
    @BindView(R.id.tv_download_count)
    TextView tvDownloadCount;
    @BindView(R.id.ll_offline)
    LinearLayout llOffline;

    /**
     * Inspection stage from the intent; it picks the navigation labels, the grid colouring rules
     * and the stage value passed to the presenter's load and save calls.
     */
    private CheckStage mCheckStage;
    /**
     * 1 when LocalManager reports random checking, else 0, in the integer form the presenter's
     * load calls take.
     */
    private int mIsRandomCheck;
    /**
     * Batch currently shown; it starts as the intent batch and is replaced by a child batch in
     * onLoadChildBatchListSuccess or by the batch picker.
     */
    private BatchBean mBatchBean;
    /**
     * Batch received in the intent, kept unchanged so that relaunches for re-download or after a
     * finished download start from the same parent.
     */
    private BatchBean mParentBatchBean;
    private int mProjectId;

    /**
     * Buildings of the current batch, cleared and refilled in place by onGetBuildingSuccess so the
     * list adapter keeps pointing at the same list.
     */
    private List<BuildingBean> mBuildingList;
    private SimpleListAdapter<BuildingBean> mBuildingAdapter;
    /**
     * Index into mBuildingList of the selected building, or -1 when none is selected; it must be
     * valid before rooms are loaded, a room result is stamped or a detail screen is opened.
     */
    private int mCurrBuildingPosition = -1;

    /**
     * Last unfiltered room result from the presenter; filterKeyword rebuilds mRoomList from its
     * houselist on each search change.
     */
    private RoomResultBean mRoomResultBean;
    /**
     * Rooms shown in the grid, those houselist entries whose names match the search text; cleared
     * and refilled in place, never replaced after the first initGridView.
     */
    private List<RoomBean> mRoomList;
    private SimpleListAdapter<RoomBean> mRoomAdapter;

    private String mTitle = "";

    /**
     * Per-state labels and counts for the navigation bar; seeded per stage in initNavigationBar
     * and replaced by the server's houseStateList whenever a room load returns one.
     */
    private List<RoomStateBean> mRoomStateList = new ArrayList<>();
    private NavigationAdapter<RoomStateBean> mNavigationAdapter;

    private CustomPopWindow mPopWindow;

    /**
     * Selectable batches for the title drop-down, filled by onLoadChildBatchListSuccess.
     */
    private List<BatchBean> mBatchList = new ArrayList<>();

    /**
     * House ids returned with the downloaded public parameters; if non-empty after saving, the
     * houses are locked through the presenter before the download is finished.
     */
    private List<Integer> mLocalHouseIds = new ArrayList<>();
    /**
     * Rooms ticked for download, kept across building changes and searches; the room objects
     * differ between loads, so membership is always tested by houseId.
     */
    private List<RoomBean> mCheckedRoomList = new ArrayList<>();

    /**
     * Count of locally stored items awaiting upload for the batch; above zero it blocks
     * re-download and download, and it decides whether the upload button uploads or unlocks.
     */
    private int mLocalProblemCount = 0;
    /**
     * Local problems loaded for upload; their file fields are overwritten with uploaded file ids
     * before the batch create call.
     */
    private List<CheckProblemBean> mLocalProblemList = new ArrayList<>();
    /**
     * Index of the problem whose files are being uploaded; -1 before the first upload of a run.
     */
    private int mCurrProblemPosition;

    @InjectPresenter
    private CheckHouseRoomPresenter mPresenter;

    @InjectPresenter
    private CheckHouseUploadPresenter mUploadPresenter;

    /**
     * Linear scan of the selection by houseId; an empty selection returns false.
     */
    private boolean isCheckedRoom(int houseId){
        for (RoomBean item : mCheckedRoomList){
            if (item.houseId == houseId)
                return true;
        }
        return false;
    }

    /**
     * With isCheckAll set, applies select-all or clear-all to the rooms now shown; with null,
     * toggles the single given room. Ticks on rooms of other buildings or hidden by the search
     * stay untouched in both cases.
     */
    private void updateCheckedRoom(RoomBean room, Boolean isCheckAll){
        if (isCheckAll != null){
            //重置list中的选中条目
            for (RoomBean filterBean : mRoomList){
                // Only the first entry with a matching houseId is removed before moving on to the
                // next shown room.
                for (int i = 0; i < mCheckedRoomList.size(); i++){
                    if (mCheckedRoomList.get(i).houseId == filterBean.houseId){
                        mCheckedRoomList.remove(i);
                        break;
                    }
                }
            }
            // Example: 2 rooms of another building are ticked and the grid shows 5; clear-all
            // leaves those 2, select-all gives 7.
            if (isCheckAll)
                mCheckedRoomList.addAll(mRoomList);
            // The grid adapter is rebuilt and refreshed so tick marks and alpha are redrawn for
            // every shown room.
            initGridView(false);
            mRoomAdapter.notifyDataSetChanged();
        }else{
            // A room already ticked is removed by houseId; otherwise this room object itself is
            // appended.
            if (isCheckedRoom(room.houseId)){
                for (int i = 0; i < mCheckedRoomList.size(); i++){
                    if (mCheckedRoomList.get(i).houseId == room.houseId){
                        mCheckedRoomList.remove(i);
                        break;
                    }
                }
            }else{
                mCheckedRoomList.add(room);
            }
        }
    }

    private void updateOfflineCount(){
        // The download badge shows the selection size and hides when nothing is ticked.
        tvDownloadCount.setText("" + mCheckedRoomList.size());
        tvDownloadCount.setVisibility(mCheckedRoomList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_room;
    }

    @Override
    protected void initView() {
        // The stage is read first because updateTitle and initNavigationBar both branch on it.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        updateTitle();
        initNavigationBar();
        initListView();
        // true here creates the empty mRoomList that filterKeyword and the presenter callbacks
        // later fill in place.
        initGridView(true);
        // Offline mode shows the offline bar with the download button in download-task mode and
        // the upload button otherwise, never both.
        llOffline.setVisibility(LocalManager.getInstance().isCheckHouseOffline() ? View.VISIBLE : View.GONE);
        if (LocalManager.getInstance().isCheckHouseOffline()){
            rlDownload.setVisibility(LocalManager.getInstance().isCheckHouseDownloadTask() ? View.VISIBLE : View.GONE);
            rlUpload.setVisibility(LocalManager.getInstance().isCheckHouseDownloadTask() ? View.GONE : View.VISIBLE);
            // Select-all is wired only in offline mode, and initCheckAll further limits it to
            // download-task mode.
            initCheckAll();
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke against the last room result, without a new
                // request.
                filterKeyword(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Batch, project id and random flag are read here; the load calls, onResume and the upload
        // and download flows all use mBatchBean.
        mBatchBean = (BatchBean)getIntent().getSerializableExtra(EXTRA_BATCH_BEAN);
        // The parent is captured before any child batch replaces mBatchBean.
        mParentBatchBean = mBatchBean;
        // The project id is looked up per stage, so mCheckStage must already be set.
        mProjectId = LocalManager.getInstance().getCommunityId(mCheckStage.getStage());
        mIsRandomCheck = LocalManager.getInstance().getIsRandomCheck() ? 1 : 0;
        initRefresh();
    }

    private void initRefresh(){
        srlRefresh.setColorSchemeColors(UIUtil.getColor(R.color.theme_color));
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // -2 with isRefresh false makes updateBuilding reload the selected building, or
                // only stop the spinner if no building is selected.
                updateBuilding(-2, false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    private void initCheckAll(){
        // Only changes reported with isManual false are acted on; the grid click handler syncs the
        // box with isManual true so its recomputed state does not run select-all again.
        if (LocalManager.getInstance().isCheckHouseDownloadTask()){
            cbCheckAll.setVisibility(View.VISIBLE);
            cbCheckAll.setOnCheckedChangeListener(new CheckAllBox.OnCheckedAllChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, boolean isManual) {
                    if (!isManual) {
                        // With no rooms shown the box is forced back off; onGetRoomSuccess reaches
                        // this branch because it clears mRoomList before resetting the box, so
                        // existing selections survive a room reload.
                        if (mRoomList == null || mRoomList.isEmpty()){
                            cbCheckAll.setChecked(false, false);
                            updateOfflineCount();
                            return;
                        }
                        updateCheckedRoom(null, isChecked);
                        updateOfflineCount();
                    }
                }
            });
        }
    }

    /**
     * Sets the visible title to the batch name in offline mode or the all label otherwise, sets up
     * the right-hand re-download action and the batch drop-down, and returns the intent title
     * joined with the selected building name.
     */
    private String updateTitle(){
        // The intent title is cached on first use so later calls and relaunches reuse the same
        // text.
        if (TextUtils.isEmpty(mTitle))
            mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append(mTitle);
        if (mCurrBuildingPosition != -1) {
            titleBuffer.append("·");
            titleBuffer.append(mBuildingList.get(mCurrBuildingPosition).houseName);
        }
        boolean isRandomCheck = LocalManager.getInstance().getIsRandomCheck();
        if (LocalManager.getInstance().isCheckHouseOffline()){
            // Random checking, a missing batch or a blank batch name all fall back to the all
            // label.
            String BatchName = isRandomCheck ? "全部" : (mBatchBean == null ? "" : mBatchBean.batchName);
            titleView.setTitle(TextUtils.isEmpty(BatchName.trim()) ? "全部" : BatchName);
        }else{
            titleView.setTitle("全部");
        }
        // Re-download is offered only while browsing offline data, not during a download task.
        if (LocalManager.getInstance().isCheckHouseOffline() && !LocalManager.getInstance().isCheckHouseDownloadTask()){
            titleView.setRightText("重新下载")
                    .setRightTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Re-downloading is refused while local items still await upload,
                            // using the count from loadNeedUploadCount.
                            if (mLocalProblemCount > 0){
                                DialogManager.getInstance().showConfirmNoTitleDialog(
                                        mContext,
                                        "您有离线数据未上传,请先上传本地数据!",
                                        new OnDialogClickListener() {
                                            @Override
                                            public void onClick(AlertDialog dialog, View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                return;
                            }
                            // Switches to offline download-task mode and relaunches with the
                            // parent batch, so the new instance lists server rooms for selection.
                            LocalManager.getInstance().storeCheckHouseModel(true);
                            LocalManager.getInstance().storeCheckHouseDownloadTask(true);
                            Intent turnIntent = new Intent(mContext, CheckHouseRoomActivity.class);
                            turnIntent.putExtra(CheckHouseRoomActivity.EXTRA_TITLE, mTitle);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(CheckHouseRoomActivity.EXTRA_BATCH_BEAN, mParentBatchBean);
                            bundle.putSerializable(CheckHouseRoomActivity.EXTRA_CHECK_STAGE, mCheckStage);
                            turnIntent.putExtras(bundle);
                            startActivity(turnIntent);
                        }
                    });
        }else{
            // The right text is cleared in the other modes because this method reruns on every
            // building change.
            titleView.setRightText("");
        }
        // The batch drop-down exists only online without random checking, the same case in which
        // initData loads child batches.
        if (!isRandomCheck && !LocalManager.getInstance().isCheckHouseOffline()){
            titleView.setTitleDrawableRight(R.drawable.equip_top_down)
                    .setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectChildBatch();
                        }
                    });
        }
        return titleBuffer.toString();
    }

    /**
     * Rebuilds mRoomList from the full houselist: every room for empty text, else the rooms whose
     * name contains the trimmed text. Example: with rooms 101, 102 and 201 and text 10, rooms 101
     * and 102 remain. Before any room result the grid ends up empty.
     */
    private void filterKeyword(CharSequence s){
        mRoomList.clear();
        if (mRoomResultBean != null){
            if (TextUtils.isEmpty(s))
                mRoomList.addAll(mRoomResultBean.houselist);
            else{
                for (RoomBean item : mRoomResultBean.houselist){
                    if (item.houseName.contains(s.toString().trim()))
                        mRoomList.add(item);
                }
            }
        }
        initGridView(false);
        mRoomAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the grid adapter and click handler over mRoomList; isInit true also creates the
     * list, and every other call reuses it so the presenter callbacks keep filling the same
     * object.
     */
    private void initGridView(boolean isInit){
        gridView.setEmptyView(tvGridEmpty);
        if (isInit)
            mRoomList = new ArrayList<>();
        gridView.setAdapter(mRoomAdapter = new SimpleListAdapter<RoomBean>(mContext, mRoomList, R.layout.adapter_check_house_room) {
            @Override
            public void convert(ViewHolder viewHolder, RoomBean item, int position) {
                viewHolder.setVisible(R.id.mark_view, item.isRandom == 1 ? View.VISIBLE : View.GONE);
                XTextView tvRoomName = (XTextView) viewHolder.setText(R.id.tv_room_name, item.houseName).getView();
                // In download-task mode unticked rooms are drawn at half alpha; a tick mark below
                // restores full alpha.
                if (LocalManager.getInstance().isCheckHouseDownloadTask()){
                    tvRoomName.setAlpha(0.5f);
                    CheckHouseDb.getInstance();
                }else{
                    tvRoomName.setAlpha(1f);
                }
                // Grid cells are recycled, so tick, dot and state icon are hidden first and shown
                // again only when this room's state calls for them.
                viewHolder.setVisible(R.id.iv_checked, View.GONE);
                if (isCheckedRoom(item.houseId)){
                    viewHolder.setVisible(R.id.iv_checked, View.VISIBLE);
                    tvRoomName.setAlpha(1f);
                }
                DotView dotView = viewHolder.getView(R.id.dot_view);
                dotView.setVisibility(View.GONE);
                ImageView ivState = viewHolder.getView(R.id.iv_state);
                ivState.setVisibility(View.GONE);

                // Focus-on-delivering colours by visit: a room with a visitTime is filled orange,
                // otherwise outlined gray; takeHouseState 2 or 3 adds the received icon and 4 the
                // rejected icon.
                if (mCheckStage == CheckStage.CheckFocusOnDelivering){
                    if (TextUtils.isEmpty(item.visitTime)){
                        tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_gray_36));
                        tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_white));
                        tvRoomName.setTextColor(UIUtil.getColor(R.color.color_gray_36));
                    }else{
                        tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                        tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_orange_pending));
                        tvRoomName.setTextColor(UIUtil.getColor(R.color.color_white));
                    }
                    switch (item.takeHouseState){
                        case 2:
                        case 3:
                            ivState.setVisibility(View.VISIBLE);
                            ivState.setImageResource(R.drawable.icon_check_house_already_receive);
                            break;
                        case 4:
                            ivState.setVisibility(View.VISIBLE);
                            ivState.setImageResource(R.drawable.icon_check_house_reject_receive);
                            break;
                        default: break;
                    }
                }else{
                    // Other stages colour by checkstate and checkHouseState; the blue dot marks
                    // rooms whose check is in progress.
                    dotView.setColor(UIUtil.getColor(R.color.color_blue_proceed));
                    dotView.setBorderColor(UIUtil.getColor(R.color.color_blue_proceed));
                    switch (item.checkstate){
                        case 1: //接收
                            switch (item.checkHouseState){
                                case 1: //未检查
                                    tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_gray_36));
                                    tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_white));
                                    tvRoomName.setTextColor(UIUtil.getColor(R.color.color_gray_36));
                                    break;
                                case 2: //检查不通过
                                    tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                                    tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_orange_pending));
                                    tvRoomName.setTextColor(UIUtil.getColor(R.color.color_white));
                                    break;
                                case 3: //检查中
                                    tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                                    tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_orange_pending));
                                    tvRoomName.setTextColor(UIUtil.getColor(R.color.color_white));
                                    dotView.setVisibility(View.VISIBLE);
                                    break;
                                case 4: //检查通过
                                    tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                                    tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_green_pass));
                                    tvRoomName.setTextColor(UIUtil.getColor(R.color.color_white));
                                    break;
                                default: break;
                            }
                            break;
                        case 2: //拒收
                            tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_gray_36));
                            tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_white));
                            tvRoomName.setTextColor(UIUtil.getColor(R.color.color_gray_36));
                            if (item.checkHouseState == 3)
                                dotView.setVisibility(View.VISIBLE);
                            break;
                        default: break;
                    }
                }

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In download-task mode a tap toggles the room for download; otherwise it opens
                // the room's detail screen.
                if (LocalManager.getInstance().isCheckHouseDownloadTask()){
                    updateCheckedRoom(mRoomList.get(position), null);
                    // The box is on only when every shown room's houseId is in the selection; the
                    // first unticked room ends the scan.
                    boolean isCheckAll = true;
                    for (RoomBean roomItem : mRoomList){
                        boolean isChecked = false;
                        for (RoomBean checkedItem: mCheckedRoomList){
                            if (checkedItem.houseId == roomItem.houseId){
                                isChecked = true;
                                break;
                            }
                        }
                        if (!isChecked){
                            isCheckAll = false;
                            break;
                        }
                    }
                    // Passed as manual so the select-all listener, which ignores manual changes,
                    // does not re-apply the selection.
                    cbCheckAll.setChecked(isCheckAll, true);
                    initGridView(false);
                    mRoomAdapter.notifyDataSetChanged();
                    updateOfflineCount();
                }else{
                    RoomBean item = mRoomList.get(position);
                    gotoHouseDetail(position);
                }
            }

            // Records a visit through the presenter; on success the room is stamped with the local
            // time before its detail opens, on failure only a toast and a log entry follow.
            private void showVisitConfirm(RoomBean item, int position, AlertDialog dialog, View v) {
                dialog.dismiss();
                showLoading();
                mPresenter.updateVisitState(mBatchBean.id, mProjectId, item.houseId, new CheckHouseRoomContract.VisitCallback() {
                    @Override
                    public void onVisitSuccess() {
                        item.visitTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        gotoHouseDetail(position);
                    }

                    @Override
                    public void onVisitFailure(String message) {
                        ToastUtil.show(message);
                        LogUtil.d(message);
                    }
                });
            }
        });
    }

    /**
     * Builds the detail title from the selected building and room names, so mCurrBuildingPosition
     * must be valid; the reply comes back to onActivityResult under RESULT_CHECK_SUCCESS.
     */
    private void gotoHouseDetail(int position) {
        Intent intent = new Intent(mContext, CheckHouseDetailActivity.class);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(mBuildingList.get(mCurrBuildingPosition).houseName);
        stringBuffer.append("·");
        stringBuffer.append(mRoomList.get(position).houseName);
        intent.putExtra("extra_title", stringBuffer.toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_batch_bean", mBatchBean);
        bundle.putSerializable("extra_room_bean", mRoomList.get(position));
        bundle.putSerializable("extra_check_stage", mCheckStage);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CHECK_SUCCESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return reloads the current building, refreshing room colours and state
        // counts.
        if (requestCode == RESULT_CHECK_SUCCESS && resultCode == RESULT_OK)
            updateBuilding(-2, false);
    }

    /**
     * Seeds the state labels for the stage so the bar has entries before the first room load;
     * stages other than the three named get none until a result arrives.
     */
    private void initNavigationBar() {
        switch (mCheckStage){
            case CheckTheDetails:
            case CheckAdvanceDelivery:
                mRoomStateList.add(new RoomStateBean("待检查"));
                mRoomStateList.add(new RoomStateBean("待销项"));
                mRoomStateList.add(new RoomStateBean("已通过"));
                break;
            case CheckFocusOnDelivering:
                mRoomStateList.add(new RoomStateBean("未到访"));
                mRoomStateList.add(new RoomStateBean("已到访"));
                mRoomStateList.add(new RoomStateBean("已收房"));
                mRoomStateList.add(new RoomStateBean("拒绝收房"));
                break;
            default: break;
        }
        navigationBar.setAdapter(mNavigationAdapter = new NavigationAdapter<RoomStateBean>(mContext, mRoomStateList, R.layout.adapter_navigation_problem) {
            @Override
            protected void convert(NavigationViewHolder viewHolder, RoomStateBean mState, int position, int type) {
                viewHolder.setText(R.id.tv_problem_type, mState.checkHouseStateName);
                viewHolder.setText(R.id.tv_problem_count, "(" + mState.stateNum + ")");
                DotView dotView = viewHolder.getView(R.id.dot_view);
                ImageView ivState = viewHolder.getView(R.id.iv_state);
                ivState.setVisibility(View.GONE);
                dotView.setVisibility(View.VISIBLE);
                // Colours follow position only: 0 white with a black border, 1 orange, 2 blue or
                // the received icon in focus-on-delivering, 3 green or the rejected icon.
                if (position == 0){
                    dotView.setColor(UIUtil.getColor(R.color.white));
                    dotView.setBorderColor(UIUtil.getColor(R.color.black));
                }else if (position == 1){
                    dotView.setColor(UIUtil.getColor(R.color.color_orange_pending));
                    dotView.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                }else if (position == 2){
                    if (mCheckStage == CheckStage.CheckFocusOnDelivering){
                        dotView.setColor(UIUtil.getColor(R.color.color_green_pass));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                        dotView.setVisibility(View.GONE);
                        ivState.setVisibility(View.VISIBLE);
                        ivState.setImageResource(R.drawable.icon_check_house_already_receive);
                    }else{
                        dotView.setColor(UIUtil.getColor(R.color.color_blue_proceed));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_blue_proceed));
                    }
                }else if (position == 3){
                    dotView.setColor(UIUtil.getColor(R.color.color_green_pass));
                    dotView.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                    if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                        dotView.setVisibility(View.GONE);
                        ivState.setVisibility(View.VISIBLE);
                        ivState.setImageResource(R.drawable.icon_check_house_reject_receive);
                    }
                }
            }
        });
    }

    /**
     * Builds the building column; the selected row is filled with the theme colour and the others
     * are outlined gray.
     */
    private void initListView(){
        mBuildingList = new ArrayList<>();
        listView.setEmptyView(tvListEmpty);
        listView.setAdapter(mBuildingAdapter = new SimpleListAdapter<BuildingBean>(mContext, mBuildingList, R.layout.adapter_check_house_building) {
            @Override
            public void convert(ViewHolder viewHolder, BuildingBean item, int position) {
                XTextView tvBuildingName = (XTextView) viewHolder.setText(R.id.tv_building_name, item.houseName).getView();
                tvBuildingName.setBackgroundColor(UIUtil.getColor(mCurrBuildingPosition == position ? R.color.theme_color : R.color.white));
                tvBuildingName.setBorderColor(UIUtil.getColor(mCurrBuildingPosition == position ? R.color.theme_color : R.color.color_gray_36));
                tvBuildingName.setTextColor(UIUtil.getColor(mCurrBuildingPosition == position ? R.color.color_white : R.color.color_gray_36));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateBuilding(position, false);
            }
        });
    }

    /**
     * Selects a building when position is zero or more, or re-requests the current one for a
     * negative position, then loads its rooms. The same position without isRefresh returns at
     * once, so tapping the selected building does nothing.
     */
    private void updateBuilding(int position, boolean isRefresh){
        if (mCurrBuildingPosition == position && !isRefresh)
            return;
        if (position >= 0){
            mCurrBuildingPosition = position;
            mBuildingAdapter.notifyDataSetChanged();
            updateTitle();
        }else{
            // For a negative position the load goes on when refreshing or when the current index
            // is valid; otherwise there is nothing to reload and the swipe spinner is stopped.
            if (isRefresh || (!isRefresh && (mCurrBuildingPosition >= 0 && mCurrBuildingPosition < mBuildingList.size()))){

            }else{
                srlRefresh.setRefreshing(false);
                return;
            }
        }
        // Offline browsing reads rooms from local storage and the other modes ask the server, both
        // by the selected building's houseId.
        showLoading();
        if (LocalManager.getInstance().isCheckHouseOffline() && !LocalManager.getInstance().isCheckHouseDownloadTask())
            mPresenter.loadOfflineRoomList(mContext, mBatchBean.id, mBuildingList.get(mCurrBuildingPosition).houseId);
        else
            mPresenter.loadRoomList(mProjectId, mBatchBean.id, mBuildingList.get(mCurrBuildingPosition).houseId, mIsRandomCheck);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the pending-upload count each time the screen returns to the foreground in
        // offline mode.
        if (LocalManager.getInstance().isCheckHouseOffline())
            mPresenter.loadNeedUploadCount(mBatchBean.id);
    }

    @Override
    protected void initData() {
        // There are four start paths. Download-task mode and online random checking load buildings
        // from the server, and offline browsing loads them locally. Online without random checking
        // loads child batches first, and their callback then loads buildings.
        showLoading();
        boolean isRandomCheck = LocalManager.getInstance().getIsRandomCheck();
        if (LocalManager.getInstance().isCheckHouseOffline()){
            if (LocalManager.getInstance().isCheckHouseDownloadTask())
                mPresenter.loadBuildingList(mProjectId, mBatchBean.id, mCheckStage.getStage(), mIsRandomCheck);
            else
                mPresenter.loadOfflineBuildingList(mContext, mBatchBean.id);
        }else{
            if (isRandomCheck)
                mPresenter.loadBuildingList(mProjectId, mBatchBean.id, mCheckStage.getStage(), mIsRandomCheck);
            else
                mPresenter.loadChildBatchList(mBatchBean.id, mCheckStage.getStage(), false);
        }
    }

    @Override
    public void onGetBuildingSuccess(List<BuildingBean> mList) {
        // Resets the selection and replaces the buildings in place; then it either empties the
        // grid and title when there are no buildings or selects and loads the first building.
        mCurrBuildingPosition = -1;
        mBuildingList.clear();
        mBuildingList.addAll(mList);
        // With no buildings both lists are cleared, the adapters refreshed and loading closed
        // here, because no room load will follow to close it.
        if (mBuildingList.isEmpty()){
            mBuildingList.clear();
            mRoomList.clear();
            mBuildingAdapter.notifyDataSetChanged();
            initGridView(false);
            mRoomAdapter.notifyDataSetChanged();
            updateTitle();
            closeLoading();
        }else{
            updateBuilding(0, true);
        }
    }

    @Override
    public void onGetRoomSuccess(RoomResultBean mResultBean) {
        srlRefresh.setRefreshing(false);
        mRoomResultBean = mResultBean;
        // Each room is stamped with its building's id and name, so the room carries them when
        // saved or passed to the detail screen.
        for (RoomBean item : mRoomResultBean.houselist){
            item.buildingId = mBuildingList.get(mCurrBuildingPosition).houseId;
            item.buildingName = mBuildingList.get(mCurrBuildingPosition).houseName;
        }
        if (mResultBean.houseStateList != null){
            mRoomStateList.clear();
            mRoomStateList.addAll(mResultBean.houseStateList);
            mNavigationAdapter.notifyView();
        }
        mRoomList.clear();
        // mRoomList was just cleared, so a non-manual reset of the box hits its empty branch and
        // keeps existing download selections.
        cbCheckAll.setChecked(false, false);
        // Reapplies the current search text to the new result.
        filterKeyword(etSearch.getText().toString().trim());
        if (LocalManager.getInstance().isCheckHouseOffline())
            mPresenter.loadNeedUploadCount(mBatchBean.id);
    }

    @Override
    public void onSaveRoomInfoSuccess(boolean isSuccess) {
        // With no house ids to lock the download finishes directly; otherwise the houses are
        // locked first and onBatchLockHouseSuccess finishes it.
        if (isSuccess){
            if (mLocalHouseIds.isEmpty())
                onDownloadSuccess();
            else{
                showLoading("校验房间信息...");
                mPresenter.batchLocalHouse(mBatchBean.id, mLocalHouseIds);
            }
        }else{
            ToastUtil.show("操作失败");
        }
    }

    /**
     * Leaves download-task mode for offline browsing and relaunches with the parent batch, so the
     * new instance reads the saved local data.
     */
    private void onDownloadSuccess(){
        ToastUtil.show("操作成功");
        LocalManager.getInstance().storeCheckHouseModel(true);
        LocalManager.getInstance().storeCheckHouseDownloadTask(false);
        Intent turnIntent = new Intent(mContext, CheckHouseRoomActivity.class);
        turnIntent.putExtra(CheckHouseRoomActivity.EXTRA_TITLE, mTitle);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CheckHouseRoomActivity.EXTRA_BATCH_BEAN, mParentBatchBean);
        bundle.putSerializable(CheckHouseRoomActivity.EXTRA_CHECK_STAGE, mCheckStage);
        turnIntent.putExtras(bundle);
        startActivity(turnIntent);
    }

    @Override
    public void onDownloadPublicParamSuccess(List<Integer> houseIds, Map<Integer, CustomInfoBean> customInfoMap, Map<Integer, String> checkUnitMap, Map<Integer, String> mendUnitMap) {
        // The ids are kept for the lock step in onSaveRoomInfoSuccess.
        mLocalHouseIds.clear();
        mLocalHouseIds.addAll(houseIds);
        saveRoomInfo(houseIds, customInfoMap, checkUnitMap, mendUnitMap);
    }

    @Override
    public void onDownloadPublicParamFailure(String message) {
        ToastUtil.show("下载数据失败");
    }

    @Override
    public void onGetNeedUploadCountSuccess(Integer count) {
        // The count gates re-download and download, and it decides between upload and unlock for
        // the upload button.
        mLocalProblemCount = count;
        tvUploadCount.setText("" + count);
        tvUploadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetLocalProblemAndProcessSuccess(List<CheckProblemBean> mList) {
        // Starts the upload run from index -1 so checkUpload scans from the first problem.
        mLocalProblemList.clear();
        mLocalProblemList.addAll(mList);
        mCurrProblemPosition = -1;
        checkUpload();
    }

    @Override
    public void onBatchCreateProblemSuccess() {
        // After the server accepts the batch, the batch's local problems are deleted; that success
        // then calls AppManager.detachLastActivity.
        mPresenter.deleteLocalProblem(mBatchBean.id);
    }

    @Override
    public void onDeleteLocalProblemSuccess() {
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onLoadChildBatchListSuccess(List<BatchBean> mList) {
        // Offline, the current batch is removed from the list. If nothing is left, the list falls
        // back to the current batch, so the list is never empty when the first batch becomes
        // current and buildings load.
        mBatchList.clear();
        mBatchList.addAll(mList);
        if (LocalManager.getInstance().isCheckHouseOffline()){
            for (int i = 0; i < mBatchList.size(); i++){
                if (mBatchList.get(i).id == mBatchBean.id){
                    mBatchList.remove(i);
                    break;
                }
            }
        }
        if (mBatchList.isEmpty())
            mBatchList.add(mBatchBean);
        mBatchBean = mBatchList.get(0);
        loadBuildingList();
    }

    @Override
    public void onBatchLockHouseSuccess() {
        //完成下载任务
        onDownloadSuccess();
    }

    /**
     * Same source choice as updateBuilding: local data only while browsing offline, the server
     * otherwise.
     */
    private void loadBuildingList(){
        if (LocalManager.getInstance().isCheckHouseOffline() && !LocalManager.getInstance().isCheckHouseDownloadTask())
            mPresenter.loadOfflineBuildingList(mContext, mBatchBean.id);
        else
            mPresenter.loadBuildingList(mProjectId, mBatchBean.id, mCheckStage.getStage(), mIsRandomCheck);
    }

    @Override
    public void showErrorMsg(String methodCode, String errMsg) {
        // Any presenter error also stops the swipe spinner, which on success is stopped in
        // onGetRoomSuccess or updateBuilding.
        super.showErrorMsg(methodCode, errMsg);
        srlRefresh.setRefreshing(false);
    }

    @OnClick({R.id.tv_download, R.id.tv_upload})
    public void onViewClicked(View view) {
        // Download needs a non-empty selection and no pending local items. The number of houses
        // already stored for the batch is counted on the io scheduler and chooses between a
        // re-download prompt and a first-download prompt.
        if (view.getId() == R.id.tv_download){        //下载任务
            if (mCheckedRoomList.isEmpty()){
                ToastUtil.show("未选择下载任务，请勾选房间");
                return;
            }
            if (mLocalProblemCount > 0){
                ToastUtil.show("请先上传本地任务");
                return;
            }
            showLoading();
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    e.onNext(CheckHouseDb.getInstance().getHouseIdsByBatchId(mBatchBean.id).size());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(final Integer integer) throws Exception {
                            closeLoading();
                            DialogManager.getInstance().showConfirmNoTitleDialog(
                                    mContext,
                                    integer > 0 ? "确定重新下载任务?" : "确定下载任务?",
                                    "暂不下载",
                                    "继续下载",
                                    new OnDialogClickListener() {
                                        @Override
                                        public void onClick(AlertDialog dialog, View v) {
                                            dialog.dismiss();
                                            showLoading("加载公共参数");
                                            List<Integer> houseIds = new ArrayList<>();
                                            for (RoomBean item: mCheckedRoomList){
                                                houseIds.add(item.houseId);
                                            }
                                            // Confirming requests public parameters and problems
                                            // for the ticked houses; onDownloadPublicParamSuccess
                                            // continues the flow.
                                            mPresenter.loadOfflinePublicParamAndProblemList(mProjectId, mBatchBean.id, houseIds, mCheckStage.getStage());
                                        }
                                    });
                        }
                    });
        }else if (view.getId() == R.id.tv_upload){    //上传任务
            // With nothing to upload, the button instead asks to unlock the batch's houses.
            if (mLocalProblemCount <= 0){
                DialogManager.getInstance().showConfirmNoTitleDialog(
                        mContext,
                        "是否确认解锁",
                        new OnDialogClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog, View v) {
                                dialog.dismiss();
                                //问题项为0的时候
                                showLoading();
                                mPresenter.batchUnlockHouse(mBatchBean.id);
                            }
                        });
                return;
            }
            DialogManager.getInstance().showConfirmNoTitleDialog(
                    mContext,
                    "是否确认上传",
                    new OnDialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, View v) {
                            dialog.dismiss();
                            showLoading();
                            // Loads local problems and processes;
                            // onGetLocalProblemAndProcessSuccess then starts the upload loop.
                            mPresenter.getLocalProblemListAndProcessList(mBatchBean.id);
                        }
                    });
        }
    }

    /**
     * Screen width in pixels from the default display, used to size and offset the batch popup.
     */
    private int getWindowWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private int getWindowHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Opens a drop-down of batches under the title. Picking the current batch only closes it;
     * picking another replaces mBatchBean and reloads buildings, after a confirm in download-task
     * mode because the room selection is cleared.
     */
    private void selectChildBatch(){
        if (mBatchList.isEmpty()){
            ToastUtil.show("批次列表为空");
            return;
        }
        titleView.setTitleDrawableRight(R.drawable.equip_top_up);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_window_check_house_child_batch, null);
        ListView lvBatch = (ListView)view.findViewById(R.id.list_view);
        lvBatch.setAdapter(new SimpleListAdapter<BatchBean>(mContext, mBatchList, R.layout.adapter_batch_list) {
            @Override
            public void convert(ViewHolder viewHolder, BatchBean item, int position) {
                // Names made only of digits show the all label; the current batch is drawn in
                // blue.
                viewHolder.setText(R.id.tv_batch_name, TextUtils.isDigitsOnly(item.batchName) ? "全部" : item.batchName)
                        .setTextColor(UIUtil.getColor(mBatchBean.id == item.id ? R.color.Hd_blue : R.color.gray_3));
            }
        });
        lvBatch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Choosing the batch already shown needs no reload, so the popup just closes.
                if (mBatchBean != null && mBatchBean.id == mBatchList.get(position).id){
                    mPopWindow.dismiss();
                    return;
                }
                if (LocalManager.getInstance().isCheckHouseOffline() && LocalManager.getInstance().isCheckHouseDownloadTask()){
                    DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "切换批次会清空当前所选中的房间", "取消", "确认", new OnDialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, View v) {
                            dialog.dismiss();
                            mCheckedRoomList.clear();
                            updateOfflineCount();
                            mBatchBean = mBatchList.get(position);
                            loadBuildingList();
                        }
                    });
                }else{
                    mBatchBean = mBatchList.get(position);
                    loadBuildingList();
                }
                // The popup closes right after a choice; in download-task mode the confirm dialog
                // stays open and performs the switch.
                mPopWindow.dismiss();
            }
        });
        mPopWindow = new CustomPopWindow
                .PopupWindowBuilder(mContext)
                .setView(view)
                .enableBackgroundDark(true)
                .size(getWindowWidth() / 5 * 3, getWindowHeight() / 2)
                .setBgDarkAlpha(0.88f)
                .create();
        mPopWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the popup reference is dropped, the window dim is undone and the
                // title arrow points down again.
                mPopWindow = null;
                WindowManager.LayoutParams w1 = getWindow().getAttributes();
                Window window1 = getWindow();
                w1.alpha = 1f;
                window1.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(w1);
                titleView.setTitleDrawableRight(R.drawable.equip_top_down);
            }
        });
        mPopWindow.showAsDropDown(titleView, getWindowWidth() / 5, 0);
    }

    /**
     * Stamps batch, project, stage and random flag on every loaded building, and batch, project,
     * unit ids and customer on each ticked room, then hands both lists to the presenter for local
     * storage. Unit and customer data are looked up by houseId; a room missing from a unit map
     * gets null, and one missing from the customer map keeps its customer fields.
     */
    private void saveRoomInfo(List<Integer> houseIds, Map<Integer, CustomInfoBean> customInfoMap, Map<Integer, String> checkUnitMap, Map<Integer, String> mendUnitMap) {
        for (BuildingBean item : mBuildingList){
            item.batchID = mBatchBean.id;
            item.batchName = mBatchBean.batchName;
            item.projectId = mProjectId;
            item.projectName = LocalManager.getInstance().getCommunityPhaseName(mCheckStage.getStage());
            item.checkStage = mCheckStage.getStage();
            item.isRandomCheck = mIsRandomCheck;
        }
        for (RoomBean roomItem : mCheckedRoomList){
            roomItem.batchID = mBatchBean.id;
            roomItem.batchName = mBatchBean.batchName;
            roomItem.projectId = mProjectId;
            roomItem.projectName = LocalManager.getInstance().getCommunityPhaseName(mCheckStage.getStage());
            roomItem.checkUnitIds = checkUnitMap.get(roomItem.houseId);
            roomItem.mendUnitIds = mendUnitMap.get(roomItem.houseId);
            CustomInfoBean mCustom = customInfoMap.get(roomItem.houseId);
            if (mCustom != null){
                roomItem.customId = mCustom.customerId;
                roomItem.customerName = mCustom.customerName;
                roomItem.customerPhone = mCustom.customerPhone;
                LogUtil.d("--==>" + mCustom.toString());
            }
        }
        //存数据库
        mPresenter.saveRoomInfo(mContext, mBatchBean.id, mBuildingList, mCheckedRoomList, mBatchBean, houseIds);
    }

    @Override
    public void onUploadFileSuccess(List<FileResultBean> mResultList) {
        // The uploaded ids go into the current problem. A new problem (id 0) gets checkFileid,
        // while an existing one has its process's processFileid overwritten. The scan for the next
        // problem then continues.
        String fileIds = CheckHouseUploadPresenter.parseFileResult(mResultList);
        CheckProblemBean item = mLocalProblemList.get(mCurrProblemPosition);
        if (item.id == 0){
            item.checkFileid = fileIds;
        }else{
            item.cehckresultProcess.processFileid = fileIds;
        }
        LogUtil.d("fileIds = " + CheckHouseUploadPresenter.parseFileResult(mResultList));
        checkUpload();
    }

    /**
     * Moves mCurrProblemPosition to the next problem after it that has files to upload, or decides
     * to create all problems when none is left.
     */
    private void checkUpload(){
        // create directly when nothing is left to upload; otherwise upload the next problem's files first
        boolean isCreate = (mLocalProblemList == null || mLocalProblemList.isEmpty()) && mLocalProblemCount > 0;
        // Example: index 0 is new with checkFileUrls, 1 is existing with no process files and 2 is
        // new with no urls. From -1 the scan stops at 0 and uploads its files. Next time it skips
        // 0, passes 1 and at index 2 sets isCreate. Indices at or below the current one are
        // skipped, but the last index falls through to isCreate.
        for (int i = 0; i < mLocalProblemList.size(); i++){
            CheckProblemBean item = mLocalProblemList.get(i);
            if (i <= mCurrProblemPosition){
                if (i != mLocalProblemList.size() - 1)
                    continue;
            }else{
                if (mLocalProblemList.get(i).id != 0){
                    if (item.cehckresultProcess != null && !TextUtils.isEmpty(item.cehckresultProcess.processFileid)){
                        mCurrProblemPosition = i;
                        break;
                    }
                }else if (!TextUtils.isEmpty(item.checkFileUrls)){
                    mCurrProblemPosition = i;
                    break;
                }
                if (i != mLocalProblemList.size() - 1)
                    continue;
            }
            isCreate = true;
        }
        if (isCreate){
            mPresenter.batchCreateProblem(mLocalProblemList, mBatchBean.id, mCheckStage.getStage());
        }else{
            uploadFile();
        }
    }

    /**
     * Splits the current problem's paths on § and drops empty pieces, so a§§b gives [a, b]. New
     * problems (id 0) use checkFileUrls and existing ones use their process's processFileid.
     */
    private void uploadFile(){
        CheckProblemBean item = mLocalProblemList.get(mCurrProblemPosition);
        String[] filePath = (item.id == 0 ? item.checkFileUrls : item.cehckresultProcess.processFileid).split("§");
        List<String> filePaths = new ArrayList<>();
        for (String itemPath : filePath){
            if (!TextUtils.isEmpty(itemPath))
                filePaths.add(itemPath);
        }
        LogUtil.d(filePaths.toString());
        mUploadPresenter.uploadFile(filePaths);
    }
}
