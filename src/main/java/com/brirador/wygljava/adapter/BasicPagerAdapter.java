/*
 * Pages a ViewPager through a fixed list of views that are already built. A view is added to the
 * container when the pager asks for its page and removed when the page is dropped. The key object
 * for each page is the view itself, which isViewFromObject matches by identity.
 */
package com.brirador.wygljava.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组View为页面的ViewPager Adapter，可带页标题
 */
public class BasicPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final String[] titles;

    public BasicPagerAdapter(List<View> views) {
        // With no titles, getPageTitle returns null for every page.
        this(views, null);
    }

    public BasicPagerAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so the same view can only be added again after
        // destroyItem has removed it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the titles array get null, so three views with two titles
        // leave the third page untitled.
        return titles == null || position >= titles.length ? null : titles[position];
    }

    /**
     * 标题或页面变化后刷新全部页面
     */
    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so a notifyDataSetChanged call removes and adds back
        // each live view instead of keeping it in place.
        return POSITION_NONE;
    }
}
