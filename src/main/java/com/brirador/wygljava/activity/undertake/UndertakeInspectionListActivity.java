/*
 * Hosts one UndertakeInspectionListFragment for the schedule id from the intent, under a title bar
 * whose back button closes the screen. onCreate reads the schedule id, then initView finds the
 * views and fills a three-tab bottom bar that stays hidden. initData builds the fragment with the
 * id in its arguments and adds it to the content frame for types 1 and 2, reusing a fragment the
 * FragmentManager already holds there. initListener wires the back button and a tab handler that
 * switches fragments by index.
 */
package com.brirador.wygljava.activity.undertake;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.views.basic_views.NavigationBottomBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 承接查验 列表
 */

public class UndertakeInspectionListActivity extends BaseActionBarActivity {
    /**
     * This "TYPE" key is also written by the dashboard and the plan screen when they open this
     * screen.
     */
    public static final String EXTRA_TYPE = "TYPE";
    public static final String EXTRA_SCHEDULE_ID = "extra_schedule_id";

    /*=============================【界面】==================================*/
    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private FrameLayout content;
    private NavigationBottomBar bottomBar;
    /*=============================【参数】==================================*/
    /**
     * 类型 1待查验 2已查验
     */
    private int mType = 1;

    /**
     * Remains 0 when the intent has no schedule id.
     */
    private int mScheduleId;

    /*=============================【对象】==================================*/
    /**
     * 当前fragment
     */
    private Fragment nowFragment;
    private List<Fragment> lstFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_main);

        setStatusBar(getResources().getColor(R.color.main_color), true);

        mScheduleId = getIntent().getIntExtra(EXTRA_SCHEDULE_ID, mScheduleId);

        //初始化
        initView();

        initData();

        //初始化事件
        initListener();

    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        content = (FrameLayout) findViewById(R.id.content);
        bottomBar = (NavigationBottomBar) findViewById(R.id.bottomBar);
        // Labels and both icon arrays are matched by index, so all three must keep the same order.
        String[] texts = new String[]{"核查", "整改", "复查"};
        int[] nornalIcons = new int[]{
                R.drawable.quality_recoed_bottom_icon_1, R.drawable.quality_retify_bottom_icon_1, R.drawable.quality_recoed_review_bottom_icon_1};
        int[] selectIcons = new int[]{R.drawable.quality_recoed_bottom_icon_2, R.drawable.quality_retify_bottom_icon_2, R.drawable.quality_recoed_review_bottom_icon_2};
        bottomBar.setItems(this, texts, "#999999", "#008bec", nornalIcons, selectIcons);
        // The bar is filled but hidden, so the tab handler below is never reached from its tabs.
        bottomBar.setVisibility(View.GONE);
    }

    private void initData() {
        // Defaults to 1 when the intent has no type.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 1);

        lstFragment = new ArrayList<>();
        UndertakeInspectionListFragment orderSubFragment1 = new UndertakeInspectionListFragment();
        Bundle aBundle1 = new Bundle();
        // The int is boxed to an Integer and stored under the same literal as EXTRA_SCHEDULE_ID.
        aBundle1.putSerializable("extra_schedule_id", mScheduleId);
        orderSubFragment1.setArguments(aBundle1);
        lstFragment.add(orderSubFragment1);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (mType) {
            case 1:
            case 2:
                //承接查验
                Fragment restored = fragmentManager.findFragmentById(content.getId());
                if (restored != null) {
                    lstFragment.set(0, restored);
                } else {
                    fragmentTransaction.add(content.getId(), lstFragment.get(0));
                }
                txvTopTitle.setText("查验");
                break;
            // Any other type adds nothing: the content frame stays empty and the title keeps its
            // layout text.
            default:
                break;
        }
        // Committed for every type, even when the transaction is empty.
        fragmentTransaction.commit();
    }

    private void initListener() {
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottomBar.setOnItemClickListener(new NavigationBottomBar.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //选择对应的bottomBar
                if (lstFragment != null && lstFragment.size() > position) {
                    Fragment tempFragment = lstFragment.get(position);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    if (tempFragment.isAdded() == false) {
                        fragmentTransaction.hide(nowFragment);
                        fragmentTransaction.add(content.getId(), tempFragment);
                    } else {
                        // A fragment that is already visible gets an empty transaction, so tapping
                        // the current tab changes nothing.
                        if (tempFragment.isVisible() == false) {
                            fragmentTransaction.hide(nowFragment);
                            fragmentTransaction.show(tempFragment);
                        }
                    }
                    fragmentTransaction.commit();
                    // Remembered so the next switch knows which fragment to hide.
                    nowFragment = tempFragment;

                    txvTopTitle.setText("查验");
                }
            }

        });
    }
}
