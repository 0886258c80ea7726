/*
 * Shows a two-page review detail screen: a ViewPager whose adapter serves a detail fragment at
 * index 0 and a process fragment at index 1, each reachable by swiping or by tapping its header
 * tab. onCreate builds the pager before it sizes the sliding cursor image, because the cursor
 * maths depends on the fragment count. On each page change, the tab colours are reset and the
 * cursor slides from the stored page slot to the new one. currentItem carries the last page
 * between these calls. Activity results go to the detail fragment only.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.fragment.QualityReview.HxQualityReviewDetailFragment;
import com.brirador.wygljava.fragment.QualityReview.HxQualityReviewProcessFragment;

import java.util.ArrayList;

public class HXQualityCheckReviewDetailActivity extends
		BaseActionBarActivity {
	private TextView txvTopTitle;
	private LinearLayout lnlTopBack;
	private ArrayList<Fragment> lstFragment;
	private HxQualityReviewDetailFragment detailragment;
	private HxQualityReviewProcessFragment processFragment;
	private ArrayList<TextView> lstTag;
	private ViewPager viewPager;// 页卡内容
	private ImageView imvCursor;// 动画图片
	private Animation animation;
	private int offSet = 0;// 动画图片偏移量
	private int currentItem = 0;// 当前页卡编号
	private int bmWidth;
	private TextView txvDetail,txvProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_hx_quality_resvise_list_detail);
		initView();
		initData();
	}
	
	private void initView(){
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvDetail = (TextView) findViewById(R.id.txvDetail);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvProcess = (TextView) findViewById(R.id.txvProcess);
		imvCursor = (ImageView) findViewById(R.id.imvCursor);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
        txvTopTitle.setText("复核详情");
		
		initViewPager();
		// initCursor reads lstFragment, which initViewPager creates, so swapping these two calls
		// would dereference a null list.
		initCursor(lstFragment.size());
	}
	
	

	/**
	 * 选项卡的初始化
	 * 
	 * @param num 一共有多少个选项卡
	 */
	private void initCursor(int num) {
		bmWidth = imvCursor.getLayoutParams().width;// 获取图片宽度
		Log.d("OMG", "" + bmWidth);
		int screenW = getResources().getDisplayMetrics().widthPixels;// 获取分辨率宽度
		// Centres the cursor inside each tab's slot. For example, with a screen 1080 px wide,
		// bmWidth 60 and num 2, offSet = (1080 - 120) / 4 = 240. The cursor then starts 240 px in,
		// and each slot spans 2*240 + 60 = 540 px.
		offSet = (screenW - bmWidth * num) / (num * 2);
		imvCursor.setTranslationX(offSet);

	}

	/**
	 * ViewPage+Fragment的初始化
	 */
	private void initViewPager() {
		
       //标签初始化
		lstTag = new ArrayList<TextView>();
		// The tag order must match the page indices, because onPageSelected colours lstTag.get(i)
		// by comparing i with the selected page.
		lstTag.add(txvDetail);
		lstTag.add(txvProcess);

		lstFragment = new ArrayList<Fragment>();
		
		detailragment = new HxQualityReviewDetailFragment();
		processFragment = new HxQualityReviewProcessFragment();
		
		lstFragment.add(detailragment);
		lstFragment.add(processFragment);
		
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				lstFragment));
		
		
		viewPager.setCurrentItem(0);
	}

	/**
	 * 碎片适配器
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the activity's own lstFragment list, so the adapter's positions are the same
		 * indices the tab click handlers use.
		 */
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		public int getCount() {
			return list.size();
		}

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		txvDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Besides switching pages, a tab tap asks the fragment to refresh its content.
				// Swiping does not trigger this refresh.
				viewPager.setCurrentItem(0);
				if (null != lstFragment.get(0)) {
					((HxQualityReviewDetailFragment) lstFragment.get(0))
							.initFileView();
				}
			}
		});
		
		txvProcess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
				if (null != lstFragment.get(1)) {
					((HxQualityReviewProcessFragment) lstFragment.get(1))
							.initData();
				}
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				 for (int i=0;i<lstTag.size();i++) {
			            TextView txvTitle = lstTag.get(i);
			            // Only the selected tab gets MainColor; every other tab goes back to the
			            // common text colour.
			            txvTitle.setTextColor(i == arg0 ? getResources().getColor(R.color.MainColor) : getResources().getColor(R.color.text_common_common_color));
			        }


				// The animation runs on top of the view's translationX of offSet, moving between
				// slot multiples. With the numbers above, going from page 0 to page 1 animates
				// from 0 to 540. currentItem is updated only after this line because the start
				// position needs the old page. setFillAfter keeps the cursor at its end point.
				animation = new TranslateAnimation((offSet * 2 + bmWidth)
						* currentItem, (offSet * 2 + bmWidth) * arg0, 0, 0);
				currentItem = arg0;
				animation.setDuration(150);
				animation.setFillAfter(true);
				imvCursor.startAnimation(animation);
			}

		});

	
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the detail fragment so that activities it started can deliver
		// their results back to it.
		detailragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {

	}

}
