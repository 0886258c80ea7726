/*
 * Shows a two-page screen: a ViewPager holds a detail fragment and a process fragment, with two
 * tab labels and a cursor image that slides under the selected tab. onCreate finds the views,
 * builds the pager and then places the cursor under the first tab. onResume wires the listeners.
 * The back bar finishes the screen. A tab click switches the page and calls a refresh method on
 * that page's fragment. Selecting a page recolours the tabs and animates the cursor from the old
 * page to the new one.
 */
package com.brirador.wygljava.activity.qualityRevise;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.fragment.QualtyRevise.HxQualityReviseDetailFragment;
import com.brirador.wygljava.fragment.QualtyRevise.HxQualityReviseProcessFragment;

import java.util.ArrayList;

public class HXQualityCheckReviseDetailActivity extends BaseActionBarActivity{


    private ViewPager viewPager;
    private LinearLayout lnlTopBack;

    private TextView txvDetail;
    private TextView txvProcess;

    private HxQualityReviseDetailFragment detailragment;
    private HxQualityReviseProcessFragment processFragment;

    private ArrayList<Fragment> lstFragment;
    private  ArrayList<TextView> lstTag;

    /**
     * Cursor geometry is set once in initCursor and read again in onPageSelected to work out each
     * slide.
     */
    private ImageView imvCursor; // 动画图片
    private int offSet;// 动画图片偏移量
    private int bmWidth;// 动画图片宽度
    /**
     * Holds the last selected page, so the next animation knows where to start.
     */
    private int currentItem;// 当前页卡编号
    private Animation animation;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_hx_quality_resvise_list_detail);
        initView();
        initData();
    }

    private void initView(){
        lnlTopBack=(LinearLayout) findViewById(R.id.lnlTopBack);
        txvDetail=(TextView)findViewById(R.id.txvDetail);
        txvProcess=(TextView)findViewById(R.id.txvProcess);
        imvCursor=(ImageView)findViewById(R.id.imvCursor);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        initViewPager();
        // initViewPager must run first, because it creates lstFragment; the cursor count is the
        // page count, which is 2 here.
        initCursor(lstFragment.size());
    }

    private void initCursor(int index){
        bmWidth = imvCursor.getLayoutParams().width;
        Log.d("OMG",bmWidth+"");

        // 获取分辨率宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        // Centres the cursor in the first tab's slot; index must not be 0. Example: screenW 1080,
        // bmWidth 100, index 2 gives (1080 - 200) / 2 = 440, then 440 / 2 = 220.
        offSet = ((screenW - bmWidth*index) / index) / 2;
        // The animations in onPageSelected are applied on top of this base translation.
        imvCursor.setTranslationX(offSet);
    }

    private void initViewPager(){

        lstTag = new ArrayList<TextView>();
        lstTag.add(txvDetail);
        lstTag.add(txvProcess);
        lstFragment = new ArrayList<>();

        detailragment = new HxQualityReviseDetailFragment();
        processFragment = new HxQualityReviseProcessFragment();

        lstFragment.add(detailragment);
        lstFragment.add(processFragment);

        // The adapter keeps the same list object, so its instantiateItem writes restored fragments
        // back into lstFragment.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), lstFragment));
        viewPager.setCurrentItem(0);

    }
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager may hand back a restored fragment; keep the list in step.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            list.set(position, fragment);
            return fragment;
        }

    }
    @Override
    protected void onResume(){
        super.onResume();

        // Listeners are set again on every resume; each call replaces the previous listener.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                // Index 0 holds the fragment the pager actually shows, even after the activity is
                // recreated, so the cast and refresh reach the visible instance.
                if(lstFragment.get(0) != null) ((HxQualityReviseDetailFragment)lstFragment.get(0)).initFileView();
            }
        });
        txvProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                if(lstFragment.get(1) != null) ((HxQualityReviseProcessFragment)lstFragment.get(1)).initData();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0,
                                       float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                for(int i=0;i<lstTag.size();i++){
                    TextView textView=lstTag.get(i);
                    textView.setTextColor(getResources().getColor(i==arg0?R.color.MainColor:R.color.text_common_common_color));
                }
                // One tab slot is offSet*2 + bmWidth wide. With the numbers above that is 540,
                // half of 1080, so moving from page 0 to 1 slides from 0 to 540 px.
                animation = new TranslateAnimation(
                        (offSet*2+bmWidth) * currentItem, (offSet*2+bmWidth) * arg0, 0,0);
                // Updated only after the animation is built, because the start position needs the
                // previous page.
                currentItem = arg0;
                animation.setDuration(150);
                // Keeps the cursor at the end position once the animation stops.
                animation.setFillAfter(true);
                imvCursor.startAnimation(animation);
            }

        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData(){
    }

}
