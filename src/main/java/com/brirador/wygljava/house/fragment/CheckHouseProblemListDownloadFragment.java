/*
 * Lists check problems in one of two modes chosen by the EXTRA_TYPE argument. Mode 1 asks the
 * presenter to download the problems of the rooms passed to notifyRoom, and its rows cannot be
 * tapped. Mode 2 queries locally stored problems by search text, source and state, and also
 * requests the count of already mended records. Both modes end in onLoadProblemSuccess, which
 * replaces the stored problem, file and progress lists and the displayed copy. The host reads
 * those stored lists through the getStore methods and opens the filter drawer for this fragment.
 * In mode 2 a tapped row opens the problem detail, and an OK result reloads the list.
 */
package com.brirador.wygljava.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.delegate.bean.check_house.FileImageBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.bean.check_house.SearchRoomBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.CheckHouseProblemActivity;
import com.brirador.wygljava.house.CheckHouseProblemDetailActivity;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

public class CheckHouseProblemListDownloadFragment extends BaseFragment<RoomProblemBean> implements CheckHouseProblemListDownloadContract.View {
    @InjectPresenter
    private CheckHouseProblemListDownloadPresenter mPresenter;
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Files and progress records from the last load, handed to the host by getStoreFileList and
     * getStoreProgressList.
     */
    private List<FileImageBean> mFileList = new ArrayList<>();
    private List<CheckProblemBean> mProblemList;
    /**
     * Full result of the last load. mProblemList is the copy the adapter displays.
     */
    private List<CheckProblemBean> mTotalProblemList;
    private List<CheckProblemProgressBean> mProgressList = new ArrayList<>();
    private SimpleRecyclerAdapter<CheckProblemBean> mAdapter;

    // 1: problems loaded from the server for download, 2: locally stored problems
    private int mPageType = 1;
    /**
     * Rooms whose house ids drive the mode 1 download. When the list is empty, no request is made.
     */
    private List<SearchRoomBean> mRoomList = new ArrayList<>();
    /**
     * Problem state filter; -1 means none and is sent to the presenter as 0.
     */
    private int mStateType = -1;
    /**
     * Source filter for the local query; it stays null until updateLocalProblem is called with a
     * value.
     */
    private String mSource;

    private CheckStage mCheckStage;

    private EditText etSearch;
    private ImageView ivFilter;
    private RelativeLayout rlSearch;
    private XRecyclerView recyclerView;

    private static final int RESULT_MEND_SUCCESS = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_house_problem_list_download;
    }

    @Override
    protected void initView() {
        rlSearch = (RelativeLayout) mRootView.findViewById(R.id.rl_search);
        etSearch = (EditText) mRootView.findViewById(R.id.et_search);
        ivFilter = (ImageView) mRootView.findViewById(R.id.iv_filter);
        recyclerView = (XRecyclerView) mRootView.findViewById(R.id.recycler_view);
        // Without arguments the fragment keeps mode 1 and leaves mCheckStage null.
        if (getArguments() != null) {
            mCheckStage = (CheckStage) getArguments().getSerializable("extra_check_stage");
            mPageType = getArguments().getInt(EXTRA_TYPE, mPageType);
        }
        // The search bar only feeds the local query, so it is hidden in mode 1.
        if (mPageType == 1) {
            rlSearch.setVisibility(View.GONE);
        }
        initXRecyclerView(recyclerView, 1, 2);
        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext, 1, getResources().getColor(R.color.bg_common_color), DensityUtil.dp2px(mContext, 5.0F), true));
        initAdapter();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field reloads the local list without a name filter. Other edits do
                // not query until Enter is pressed.
                if (TextUtils.isEmpty(s))
                    updateLocalProblem(mSource, mStateType);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            // Reacting only to ACTION_UP runs one query per Enter press rather than two. Returning
            // false leaves the key event unconsumed.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                updateLocalProblem(mSource, mStateType);
            return false;
        });
        ivFilter.setOnClickListener(v -> {
            // The host is cast to CheckHouseProblemActivity, so the fragment must live in that
            // activity for the filter button to work.
            if (getActivity() != null && !getActivity().isFinishing())
                ((CheckHouseProblemActivity) getActivity()).openDrawer();
        });
    }

    private void initAdapter() {
        mTotalProblemList = new ArrayList<>();
        mProblemList = new ArrayList<>();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the load for the current mode. Load-more does nothing,
                // since onLoadProblemSuccess marks the list as complete.
                loadProblem();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<CheckProblemBean>(mContext, mProblemList, R.layout.adapter_check_house_problem) {
            @Override
            protected void convert(ViewHolder holder, CheckProblemBean data, final int position) {
                holder.setText(R.id.tv_id, Integer.valueOf(position));
                holder.setText(R.id.tv_problem_name, data.standardProblemContent);
                holder.setText(R.id.tv_room_name, data.houseFullName);
                XTextView xTvState = (XTextView) holder.getView(R.id.tv_problem_state);
                xTvState.setText(data.problemStateName);
                // Background colour follows problemState2. A state matching none of the four types
                // leaves the background as it was.
                if (data.problemState2 == CheckProblemType.NEED_REPAIR.getProblemState().intValue()) {
                    xTvState.setBackgroundColor(UIUtil.getColor(R.color.color_orange_pending));
                } else if (data.problemState2 == CheckProblemType.ALREADY_REPAIR.getProblemState().intValue()) {
                    xTvState.setBackgroundColor(UIUtil.getColor(R.color.color_blue_proceed));
                } else if (data.problemState2 == CheckProblemType.ALREADY_PASS.getProblemState().intValue()) {
                    xTvState.setBackgroundColor(UIUtil.getColor(R.color.color_green_pass));
                } else if (data.problemState2 == CheckProblemType.ALREADY_SAMPLING.getProblemState().intValue()) {
                    xTvState.setBackgroundColor(UIUtil.getColor(R.color.theme_color));
                }
                XTextView xTvUserAndTime = (XTextView) holder.getView(R.id.tv_username_and_time);
                xTvUserAndTime.setText(data.checkUsername);
                xTvUserAndTime.setTagText(data.checkTime);
                // In offline check mode the creator's name replaces the checker's name, while the
                // check time tag stays.
                if (LocalManager.getInstance().isCheckHouseOffline()) {
                    xTvUserAndTime.setText(data.createUsername);
                }
                XTextView xTvStandardAndCheckStage = (XTextView) holder.getView(R.id.tv_standard_and_check_stage);
                // Reads as position, target and standard problem code joined by arrows.
                xTvStandardAndCheckStage.setText(new StringBuffer()
                        .append(data.housePositionName)
                        .append("->")
                        .append(data.targetName)
                        .append("->")
                        .append(data.standardProblemCode)
                        .toString());
                xTvStandardAndCheckStage.setTagText(data.source);
            }
        });
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无问题");
        mAdapter.setOnItemClickListener((view, holder, position) -> {
            // Only mode 2 rows are tappable.
            if (mPageType == 1)
                return;
            // The stored model flag is set to true before the detail screen opens, and onDestroy
            // sets it back to false.
            LocalManager.getInstance().storeCheckHouseModel(true);
            Intent intent = new Intent(mContext, CheckHouseProblemDetailActivity.class);
            // the list has a refresh header, so adapter positions start at 1
            intent.putExtra("extra_problem_bean_id", mProblemList.get(position - 1).id);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_check_stage", mCheckStage);
            intent.putExtras(bundle);
            startActivityForResult(intent, RESULT_MEND_SUCCESS);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the current mode after the detail screen reports success.
        if (requestCode == RESULT_MEND_SUCCESS && resultCode == Activity.RESULT_OK) {
            loadProblem();
        }
    }

    @Override
    public void onLoadAlreadyMendCountSuccess(int count) {
        // Passes the mended count to the host, skipped once the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing())
            ((CheckHouseProblemActivity) getActivity()).updateAlreadyCount(count);
    }

    @Override
    public void onDestroy() {
        LocalManager.getInstance().storeCheckHouseModel(false);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        loadProblem();
    }

    public void loadProblem() {
        switch (mPageType) {
            case 1:
                // Mode 1 needs at least one room. Otherwise only the refresh indicator is stopped,
                // and the displayed list stays as it was.
                if (mRoomList != null && !mRoomList.isEmpty()) {
                    showLoading();
                    List<Long> list = new ArrayList<>();
                    for (SearchRoomBean bean : mRoomList) {
                        list.add(bean.houseId);
                    }
                    // Sends the numeric stage code and all room house ids in one request.
                    mPresenter.loadProblemForDown(mCheckStage.getStage(), list);
                } else {
                    recyclerView.refreshComplete();
                }
                break;
            case 2:
                updateLocalProblem(mSource, mStateType);
                break;
        }
    }

    /**
     * The parameters shadow the fields and are written into them, so later refreshes, searches and
     * text clears reuse the same source and state filters.
     */
    public void updateLocalProblem(String mSource, int mStateType) {
        this.mStateType = mStateType;
        this.mSource = mSource;
        showLoading();
        // The trimmed search text is passed as the problem name filter, so filtering happens in
        // the query.
        mPresenter.loadOfflineProblem(etSearch.getText().toString().trim(), mSource, this.mStateType == -1 ? 0 : this.mStateType);
        // -9999 marks data that belongs to no batch
        mPresenter.loadAlreadyMendCount(-9999);
    }

    @Override
    public void onLoadProblemSuccess(List<CheckProblemBean> problemList, List<FileImageBean> fileList, List<CheckProblemProgressBean> progressList) {
        // Each load returns everything at once, so refresh is ended and paging is marked as
        // finished.
        recyclerView.refreshComplete();
        recyclerView.setNoMore(true);
        mTotalProblemList.clear();
        mTotalProblemList.addAll(problemList);
        mFileList.clear();
        mFileList.addAll(fileList);
        mProgressList.clear();
        mProgressList.addAll(progressList);
        // Every progress record is tagged with the same no-batch marker that the local queries
        // use.
        for (CheckProblemProgressBean bean : mProgressList) {
            bean.batchId = -9999;
        }
        // The displayed list becomes a full copy of the loaded problems.
        mProblemList.clear();
        mProblemList.addAll(mTotalProblemList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the displayed list from mTotalProblemList, keeping problems whose content contains
     * the trimmed search text, or all of them when the text is empty.
     */
    private void filterList() {
        mProblemList.clear();
        String problemName = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(problemName)) {
            mProblemList.addAll(mTotalProblemList);
        } else {
            for (CheckProblemBean bean : mTotalProblemList) {
                if (bean.standardProblemContent.contains(problemName)) {
                    mProblemList.add(bean);
                }
            }
        }
        LogUtil.d(mProblemList.toString());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the room set and loads again for the current mode, so the host can change rooms at
     * any time.
     */
    public void notifyRoom(List<SearchRoomBean> list) {
        mRoomList.clear();
        mRoomList.addAll(list);
        loadProblem();
    }

    /**
     * Returns the field itself, so the host sees later loads in the same list object.
     */
    public List<CheckProblemBean> getStoreProblemList() {
        return mTotalProblemList;
    }

    public List<FileImageBean> getStoreFileList() {
        return mFileList;
    }

    public List<CheckProblemProgressBean> getStoreProgressList() {
        return mProgressList;
    }

    public void notifyProblem() {
        loadProblem();
    }
}
