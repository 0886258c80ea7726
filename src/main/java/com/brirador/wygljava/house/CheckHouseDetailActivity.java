/*
 * Shows one room's inspection problems in two swipeable pages, a floor-plan page and a list page,
 * with a tab indicator above them. initView reads the stage, title, batch and room from the
 * intent, derives the project id from the stage and builds both fragments with those beans as
 * arguments. initData then calls loadProblem, which asks the presenter for the data from either
 * the local database or the network. The presenter answers through onGetRoomProblemSuccess, which
 * hands the same result to every page. Swiping to the list page shows a batch-approve title
 * action, but only in the CheckTheDetails stage.
 */
package com.brirador.wygljava.house;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.indicator.IndicatorAdapter;
import com.brirador.delegate.widget.indicator.ViewPagerIndicator;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.fragment.CheckHouseProblemListFragment;
import com.brirador.wygljava.house.fragment.CheckHouseRoomModelFragment;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

/**
 * 户型图界面
 */
public class CheckHouseDetailActivity extends BaseActivity implements CheckHouseDetailContract.View {
    /**
     * Intent extra keys for this screen; initFragment reuses the same keys for both fragments'
     * arguments.
     */
    public static final String EXTRA_ROOM_BEAN = "extra_room_bean";
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    public static final String EXTRA_TITLE = "extra_title";

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.indicator)
    ViewPagerIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @InjectPresenter
    private CheckHouseDetailPresenter mPresenter;

    /**
     * Community id looked up for the current stage; it is passed to the presenter as communityId.
     */
    private int mProjectId;

    /**
     * Tab labels in the same order as mFragments: index 0 is the floor-plan fragment and index 1
     * the list fragment, which onPageSelected relies on.
     */
    private String[] mTitles = new String[]{"户型图模式", "清单模式"};
    private List<BaseFragment> mFragments;
    private RoomBean mRoomBean;
    private BatchBean mBatchBean;
    private CheckStage mCheckStage;

    /**
     * State type passed to both load paths; nothing in this class changes it from 1.
     */
    private int mStateType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_detail;
    }

    @Override
    protected void initView() {
        // Must be read first because getStage is called on it below; a missing extra leaves it
        // null and that call throws.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);

        titleView.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // The indicator shows each title string unchanged, one tab per entry in mTitles.
        indicator.setAdapter(new IndicatorAdapter<String>(mTitles) {
            @Override
            public String getIndicator(String title, int position) {
                return title;
            }
        });
        indicator.bindViewPager(viewPager);
        mProjectId = LocalManager.getInstance().getCommunityId(mCheckStage.getStage());
        mBatchBean = (BatchBean) getIntent().getSerializableExtra(EXTRA_BATCH_BEAN);
        mRoomBean = (RoomBean) getIntent().getSerializableExtra(EXTRA_ROOM_BEAN);
        // Runs after the beans are read because each fragment's argument bundle copies them.
        initFragment();
    }

    @Override
    protected void initData() {
        loadProblem();
    }

    /**
     * Opens the loading state, which the presenter closes on both success and failure; the offline
     * flag decides whether data comes from the local database or the network. It reads mBatchBean
     * and mRoomBean, which initView fills from the intent.
     */
    public void loadProblem() {
        showLoading();
        if (LocalManager.getInstance().isCheckHouseOffline()) {
            //本地数据库获取
            mPresenter.loadOfflineInfo(mProjectId, mBatchBean.id, mRoomBean.houseId, mStateType);
        } else {
            mPresenter.loadProblemList(mProjectId, mBatchBean.id, mRoomBean.houseId, mStateType);
        }
    }

    /**
     * 更新标题状态
     *
     * @param isBatchState 是否批量通过
     */
    private void updateTitleMenu(boolean isBatchState) {
        // Other stages get no title action at all and leave the title bar as it is.
        if (mCheckStage != CheckStage.CheckTheDetails) {
            return;
        }
        // Outside batch state the text is cleared and the listener returns at once, so leaving the
        // list page both hides and disables the action.
        titleView.setRightText(isBatchState ? "批量通过" : "")
                .setRightTextClickListener(view -> {
                    if (!isBatchState) {
                        return;
                    }
                    ((CheckHouseProblemListFragment) getFragment(CheckHouseProblemListFragment.class)).onBatchRecheckClick();
                });
    }

    /**
     * Matches the exact runtime class with ==, so a subclass is not found; returns the first
     * match, or null when none matches.
     */
    public BaseFragment getFragment(Class<?> clazz) {
        for (BaseFragment fragment : mFragments) {
            if (fragment.getClass() == clazz) {
                return fragment;
            }
        }
        return null;
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        BaseFragment<RoomProblemBean> checkHouseModelFragment = new CheckHouseRoomModelFragment();
        Bundle bundle_model = new Bundle();
        bundle_model.putSerializable(EXTRA_ROOM_BEAN, mRoomBean);
        bundle_model.putSerializable(EXTRA_BATCH_BEAN, mBatchBean);
        bundle_model.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        checkHouseModelFragment.setArguments(bundle_model);
        mFragments.add(checkHouseModelFragment);

        BaseFragment<RoomProblemBean> checkHouseListFragment = new CheckHouseProblemListFragment();
        Bundle bundle_list = new Bundle();
        bundle_list.putBoolean("extra_is_list_type", true);
        bundle_list.putSerializable(EXTRA_ROOM_BEAN, mRoomBean);
        bundle_list.putSerializable(EXTRA_BATCH_BEAN, mBatchBean);
        bundle_list.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        checkHouseListFragment.setArguments(bundle_list);
        mFragments.add(checkHouseListFragment);

        // With only two pages, a limit of 2 keeps the off-screen page attached instead of
        // destroying it.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager has no fragment for this position yet;
                // otherwise instantiateItem returns the restored one.
                return mFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the manager may hand back a restored fragment; keep mFragments
                // pointing at the instance actually shown.
                BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
                mFragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the list page. ViewPager does not call this for the first page
                // shown, so the title starts without the batch action.
                updateTitleMenu(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onGetRoomProblemSuccess(RoomProblemBean roomProblemBean) {
        // Every page gets the same bean, and each fragment decides what it shows from it.
        for (BaseFragment fragment : mFragments) {
            fragment.notifyData(roomProblemBean);
        }
    }
}
