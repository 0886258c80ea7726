/*
 * Hosts the detail, progress and follow-up pages of one work order in a ViewPager with three tab
 * labels. onCreate picks the detail fragment variant, builds the pager and keeps the tab selection
 * in step with the shown page. ServiceID, the online flag copied from ServiceList, and a local
 * database helper are exposed as public fields. getServiceFollowFragment and
 * refreshServiceProgress give outside code access to the live follow and progress fragments.
 */
package com.brirador.wygljava.activity.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.Service.ServiceDetailFragment;
import com.brirador.wygljava.fragment.Service.ServiceDetailFragmentYGC;
import com.brirador.wygljava.fragment.Service.ServiceFollowFragment;
import com.brirador.wygljava.fragment.Service.ServiceProgressFragment;

/**
 * 工单详情：三页（0 详情、1 流程、2 跟进），ViewPagerItem 指定首页。
 * 阳光城包用 ServiceDetailFragmentYGC，其余用 ServiceDetailFragment（带 extra_can_operate 参数）。
 */
public class ServiceDetail extends BaseActivity {
    public long ServiceID;
    public boolean isOnLine;
    public B_Service_Sql bllOff;

    private ServiceProgressFragment mProgressFragment;
    private ServiceFollowFragment mFollowFragment;

    /**
     * 工单照片是否加位置水印
     */
    public static boolean getIsNeedPhotoLabel() {
        // Always returns true, so every caller gets location labels on photos.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_detail);
        ServiceID = getIntent().getLongExtra("ServiceID", 0);
        // Read once here, so later changes to ServiceList.isOnLine do not reach an open detail
        // screen.
        isOnLine = ServiceList.isOnLine;
        bllOff = new B_Service_Sql(this);

        ((TextView) findViewById(R.id.txvTopTitle)).setText("工单详情");
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());

        final Fragment detailFragment;
        if (GlobalApplication.getInstance().isYangGuangCheng(this)) {
            detailFragment = new ServiceDetailFragmentYGC();
        } else {
            detailFragment = new ServiceDetailFragment();
            Bundle args = new Bundle();
            // Defaults to true, so callers that pass nothing get a detail page they can operate.
            args.putBoolean("extra_can_operate", getIntent().getBooleanExtra("extra_can_operate", true));
            detailFragment.setArguments(args);
        }
        mProgressFragment = new ServiceProgressFragment();
        mFollowFragment = new ServiceFollowFragment();
        final Fragment[] pages = {detailFragment, mProgressFragment, mFollowFragment};
        final TextView[] tabs = {(TextView) findViewById(R.id.txvTabDetail), (TextView) findViewById(R.id.txvTabProgress),
                (TextView) findViewById(R.id.txvTabFollow)};

        final ViewPager viewPager = (ViewPager) findViewById(R.id.vpService);
        // With three pages, a limit of two keeps every page alive whichever one is shown, so no
        // page is rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore, the pager reuses the fragments the FragmentManager kept instead
                // of calling getItem. The fields are therefore reassigned to the instance actually
                // attached; otherwise refreshServiceProgress would reach a fragment that is not on
                // screen.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (fragment instanceof ServiceProgressFragment) {
                    mProgressFragment = (ServiceProgressFragment) fragment;
                } else if (fragment instanceof ServiceFollowFragment) {
                    mFollowFragment = (ServiceFollowFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setSelected(i == position);
                }
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(page));
        }
        int item = getIntent().getIntExtra("ViewPagerItem", 0);
        // The tab is marked here because moving to the page the pager already shows, such as page
        // 0, does not fire onPageSelected.
        tabs[item].setSelected(true);
        viewPager.setCurrentItem(item);
    }

    public ServiceFollowFragment getServiceFollowFragment() {
        return mFollowFragment;
    }

    /**
     * 工单状态变化后重新加载流程页
     */
    public void refreshServiceProgress() {
        // Uses the tracked instance, so the reload reaches the page the user sees.
        mProgressFragment.loadProgress();
    }
}
