/*
 * Lays the adapter's item views side by side in one row inside a horizontally scrolling view,
 * optionally giving each item an equal share of the visible width. setAdapter builds the row, sets
 * a click listener on each item and registers an inner observer with the adapter. A tap calls the
 * adapter's setCurrPosition, which calls back through that observer to rebind every item view with
 * the new selection, while a data change rebuilds the row and its listeners. The row is created in
 * onFinishInflate, so the bar must come from a layout before setAdapter runs.
 */
package com.brirador.delegate.widget.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brirador.delegate.R;

/**
 * 二级导航控件
 */
public class NavigationBar extends HorizontalScrollView {
    /** 适配器 */
    private NavigationAdapter mAdapter;
    /** 容器 */
    private LinearLayout mContainer;
    /** 固定每小项大小类型 */
    private boolean mFixed;
    /** 适配器观察者 */
    private INavigationObserver mNavigationObserver;
    /** 固定小项宽度的小项数量 */
    private int mFixedItemCount = -1;
    
    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
    	// Attribute defaults fall back to the field values: not fixed, and a fixed count of -1.
    	mFixed = a.getBoolean(R.styleable.NavigationBar_nbFixed, mFixed);
    	mFixedItemCount = a.getInt(R.styleable.NavigationBar_nbFixedItemCount, mFixedItemCount);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 移除所有子类
        removeAllViews();
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(params);
        addView(mContainer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 没有适配器或数据为空时无需均分宽度
        if(mFixed && null != mAdapter && mAdapter.getCount() > 0) {
            int count = mFixedItemCount > 0 && mFixedItemCount < mAdapter.getCount() ? mFixedItemCount : mAdapter.getCount();
            // Width is split over the fixed count only when it lies between 1 and the item count,
            // otherwise over all items; with a measured width of 1080 and 6 items, a fixed count
            // of 4 gives 270 each so four are visible and the rest scroll, while -1 gives 180.
            int width = getMeasuredWidth() / count;
            for(int i = 0; i < mContainer.getChildCount(); i++) {
                View childView = mContainer.getChildAt(i);
                ViewGroup.LayoutParams params = childView.getLayoutParams();
                params.width = width;
                childView.setLayoutParams(params);
            }
        }
    }

    public void setFixed(boolean fixed) {
        this.mFixed = fixed;
        requestLayout();
    }

    public void setFixedItemCount(int fixedItemCount) {
        this.mFixedItemCount = fixedItemCount;
        requestLayout();
    }

    public int getFixedItemCount() {
        return this.mFixedItemCount;
    }

    public void setAdapter(NavigationAdapter adapter){
        // A null adapter is refused with a RuntimeException rather than clearing the bar.
        if(adapter == null){
            throw new RuntimeException("Adapter 对象为null");
        }
        // 注销对应的观察者
        if(null != this.mAdapter && null != mNavigationObserver) {
            // The old adapter is detached first so its later notifications no longer reach this
            // bar.
            this.mAdapter.unregisterDataSetObserver(mNavigationObserver);
        }
        this.mAdapter = adapter;
        mContainer.removeAllViews();
        for(int i = 0; i < mAdapter.getCount(); i++) {
            // 在用holder进行加载布局文件
            View itemView = mAdapter.getView(mContainer, null, mAdapter.getItem(i), i);
            mContainer.addView(itemView);
        }
        // Listeners are set only after the views are added, since they are attached by walking the
        // container's children.
        this.initListener();
        // 注册对应的观察者
        mNavigationObserver = new NavigationObserverImpl();
        mAdapter.registerDataSetObserver(mNavigationObserver);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        for(int i = 0; i < this.mContainer.getChildCount(); i++) {
            final int position = i;
            // 列表项点的点击事件
            this.mContainer.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the child's index when the listener was set; listeners are
                    // attached again after each rebuild to keep them aligned.
                    mAdapter.setCurrPosition(position);
                }
            });
        }
    }

    /**
     * 若数据修改的情况
     */
    private void notifyData() {
        // 释放其中有占用的内存空间的持有
        this.mContainer.removeAllViews();
        // 遍历重新加载对应的数据信息
        for(int i = 0; i < mAdapter.getCount(); i++) {
            // 在用holder进行加载布局文件
            View itemView = mAdapter.getView(this.mContainer, mContainer.getChildAt(i), mAdapter.getItem(i), i);
            this.mContainer.addView(itemView);
        }
        // The views were just replaced, so click listeners are attached again.
        this.initListener();
    }

    /**
     * 若视图修改的情况
     */
    private void notifyView() {
        // 遍历重新加载对应的数据信息
        for(int i = 0; i < mAdapter.getCount(); i++) {
            // 在用holder进行加载布局文件
            mAdapter.getView(this.mContainer, mContainer.getChildAt(i), mAdapter.getItem(i), i);
        }
    }

    /**
     * 二级导航适配器观察者的处理
     */
    public class NavigationObserverImpl implements INavigationObserver{
        public void notifyData() {
            NavigationBar.this.notifyData();
        }

        public void notifyView() {
            NavigationBar.this.notifyView();
        }
    }
}
