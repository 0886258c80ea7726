/*
 * Hosts two review tabs for asset receive and return requests, labelled from STATUS, each backed
 * by an AssetsReceiveCheckFragment that receives its tab index as EXTRA_ASSETS_STATUS. The
 * starting tab comes from the EXTRA_PAGE_TYPE intent extra. notifyFragment lets other code make
 * every page reload through BaseFragment.notifyData.
 */
package com.brirador.rcwz.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.base.BaseFragment;
import com.brirador.rcwz.ui.fragment.AssetsReceiveCheckFragment;
import com.brirador.rcwz.ui.fragment.AssetsReceiveReturnFragment;
import com.brirador.core.utils.LogUtil;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.delegate.widget.indicator.IndicatorAdapter;
import com.brirador.rcwz.widget.indicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产领用、归还 审核
 */
public class AssetsReceiveCheckActivity extends BaseActivity {

    @BindView(R.id.title_view) CommonTitleView titleView;
    @BindView(R.id.vp_indicator) ViewPagerIndicator vpIndicator;
    @BindView(R.id.view_pager) ViewPager viewPager;

    /**
     * Intent extra holding the index of the tab to open first; 0, a missing extra or any negative
     * value leaves the first tab showing.
     */
    public static final String EXTRA_PAGE_TYPE = "extra_page_type";
    private static final String[] STATUS = new String[] {"待处理申领单", "待归还资产"};
    private List<BaseFragment> mFragments;
    private int mPageType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_assets_receive_check;
    }

    @Override
    protected void initView() {
        titleView.setTitle("资产领用及归还").setTitleColor(R.color.wz_color_66645D).setTitleSize(15);

        // mPageType doubles as the default, so a missing extra keeps 0; it must be read before
        // initViewPager, which selects the tab.
        mPageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, mPageType);
        initIndicator();
        initViewPager();
    }

    @Override
    protected void initData() {
    }

    public void notifyFragment() {
        // Relies on mFragments holding the attached instances, which instantiateItem keeps up to
        // date.
        for (BaseFragment fragment : mFragments) {
            fragment.notifyData(null);
        }
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < STATUS.length; i++) {
            LogUtil.i("initViewPager---->" + i);
            if (i != 2) {
                AssetsReceiveCheckFragment baseFragment = new AssetsReceiveCheckFragment();
                Bundle bundle = new Bundle();
                // The tab index doubles as the status value, so tab 0 gets 0 and tab 1 gets 1.
                bundle.putInt("EXTRA_ASSETS_STATUS", i);
                baseFragment.setArguments(bundle);
                mFragments.add(baseFragment);
            } else {
                AssetsReceiveReturnFragment baseFragment = new AssetsReceiveReturnFragment();
                baseFragment.setArguments(new Bundle());
                mFragments.add(baseFragment);
            }
        }

        // The limit equals the page count (2), so both pages stay alive and notifyFragment never
        // reaches a destroyed fragment.
        viewPager.setOffscreenPageLimit(STATUS.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LogUtil.i("当前是：" + position);
                return mFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A restored FragmentManager may return an existing fragment instead of calling
                // getItem; replacing the list entry keeps notifyFragment aimed at the fragments on
                // screen.
                Object fragment = super.instantiateItem(container, position);
                mFragments.set(position, (BaseFragment) fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        vpIndicator.bindViewPager(viewPager);
        // Runs after the adapter is set and the indicator bound; an extra of 1, for example, opens
        // the "待归还资产" tab.
        if (mPageType > 0) {
            viewPager.setCurrentItem(mPageType);
        }
    }

    private void initIndicator() {
        vpIndicator.setAdapter(new IndicatorAdapter<String>(STATUS) {
            @Override
            public String getIndicator(String data, int position) {
                // The STATUS text is used unchanged as the tab label.
                return data;
            }
        });
    }

}
