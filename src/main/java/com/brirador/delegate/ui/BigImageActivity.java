/*
 * Shows a list of image URLs full screen, one per swipe page, with a "current/total" page label.
 * startImageActivity is the entry point: it packs the list, the start index and the hide-title
 * flag into the Intent, and initView reads them back before building the pager. Each page creates
 * its own PhotoView, loads the URL into it and removes it when the pager drops that page.
 */
package com.brirador.delegate.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brirador.delegate.R;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.image.ImageLoader;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.PhotoViewPager;

import java.io.Serializable;
import java.util.List;

/**
 * 大图查看
 */

public class BigImageActivity extends BaseActivity {
    public static final String EXTRA_URL_LIST = "extra_url_list";
    public static final String EXTRA_CURR_PAGE = "extra_curr_page";
    public static final String EXTRA_HINT_TITLE = "extra_hint_title";//隐藏标题

    /**
     * Does nothing for a null context or a null or empty list; it always sets EXTRA_HINT_TITLE to
     * true, so screens opened this way hide the title bar.
     */
    public static final void startImageActivity(Context context, List<String> urls, int nowPageIndex) {
        if(context == null || urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, BigImageActivity.class);
        Bundle bundle = new Bundle();
        // The list is stored as Serializable, so it must be a List implementation that is
        // serializable, such as ArrayList.
        bundle.putSerializable(EXTRA_URL_LIST, (Serializable) urls);
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_CURR_PAGE, nowPageIndex);
        intent.putExtra(EXTRA_HINT_TITLE, true);
        context.startActivity(intent);
    }

    /**
     * Looked up with findViewById in initView instead of being bound by annotations.
     */
    CommonTitleView titleView;
    PhotoViewPager viewPager;
    TextView tvPage;

    private List<String> mUrlList;
    private int mCurrPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void initView() {
        // From API 21 the layout extends under a transparent status bar, so images can use the
        // full screen height.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar actionBar = getSupportActionBar();
        //获取  ActionBar
        if (actionBar != null) {
            actionBar.hide();
            //隐藏标题栏
        }
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        viewPager = (PhotoViewPager) findViewById(R.id.view_pager);
        tvPage = (TextView) findViewById(R.id.tv_page);
        titleView.setTitle("查看大图");
        if(getIntent().getBooleanExtra(EXTRA_HINT_TITLE, false)) {
            titleView.setVisibility(View.GONE);
        }
        mCurrPage = getIntent().getIntExtra(EXTRA_CURR_PAGE, 0);
        // A launch without EXTRA_URL_LIST leaves this null; startImageActivity always supplies a
        // non-empty list.
        mUrlList = (List<String>) getIntent().getSerializableExtra(EXTRA_URL_LIST);
        initViewPager();
    }

    private void initViewPager() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(mContext);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                photoView.setBackgroundColor(0xFF000000);
                // Each page starts its own load, with disk caching enabled.
                ImageLoader.with(mContext).url(mUrlList.get(position)).diskCache().into(photoView).request();
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so position 2 of five images shows "3/5".
                tvPage.setText((position + 1) + "/" + mUrlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        viewPager.setCurrentItem(mCurrPage);
        // setCurrentItem does not report onPageSelected when the page does not change, so starting
        // at index 0 would leave the label unset; the label is set here directly.
        tvPage.setText((mCurrPage + 1) + "/" + mUrlList.size());
    }

    @Override
    protected void initData() {

    }
}
