/*
 * Keeps a list of items and the index of the selected one, where -1 means none, and builds each
 * item's view by passing the item, its index and the selection to the subclass's convert. Changing
 * the selection first tells the registered observer to refresh the views, then reports the new
 * index to the click listener. Only one observer and one listener are held at a time, and
 * registering replaces the previous one.
 */
package com.brirador.delegate.widget.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级导航适配器
 */
public abstract class NavigationAdapter<T>{
    /** 数据源 */
    private List<T> mDataList;
    /** 布局文件ID */
    private int mLayoutId;
    /** 当前位置 */
    private int mCurrPosition = -1;
    /** 观察者 */
    private INavigationObserver mNavigationObserver;
    /** 上下文 */
    private Context mContext;
    /** 监听处理事件 */
    private OnItemClickListener mOnItemClickListener;

    public NavigationAdapter(Context context,List<T> dataList, int layoutId) {
        this.mContext = context;
        // The given list is kept, not copied, so later changes to it show through getList and
        // getCount; notifyData is needed for the views to follow.
        this.mDataList = dataList;
        this.mLayoutId = layoutId;
    }

    public NavigationAdapter(Context context,T[] array, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        // Array elements are copied one by one into a fresh list.
        this.mDataList = new ArrayList<T>();
        for(T t: array) {
            this.mDataList.add(t);
        }
    }

    /**
     * 设置当前位置，可先将适配器变成初始状态
     *
     * @param currPosition
     * @param isChecked
     */
    public void setCurrPosition(int currPosition, boolean isChecked) {
        // Clearing to -1 first defeats the equality check below, so a position can be chosen again
        // and still refresh and call the listener; with 2 selected, setCurrPosition(2, true)
        // notifies while setCurrPosition(2) does nothing.
        if(isChecked) this.mCurrPosition = -1;
        setCurrPosition(currPosition);
    }

    /**
     * 更改当前选中状态
     * @param currPosition
     */
    public void setCurrPosition(int currPosition) {
        // Reselecting the current index returns early, so neither observer nor listener hears of
        // it.
        if(this.mCurrPosition == currPosition) return;
        this.mCurrPosition = currPosition;
        // 通知视图刷新
        if(null != mNavigationObserver) {
            mNavigationObserver.notifyView();
        }
        // 当点击列表项回调的处理事件
        if(null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(mCurrPosition);
        }
    }

    /**
     * 重置当前位置状态
     */
    public void resetCurrPosition() {
        // Only the field changes and no observer is told, so views keep their selected look until
        // the next refresh.
        this.mCurrPosition = -1;
    }

    /**
     * 设置当前值
     * @param currItem
     */
    public void setCurrItem(T currItem) {
        if(null != currItem) {
            // Each equal item triggers setCurrPosition, so with duplicates the last match wins; a
            // null item or one not in the list leaves the selection as it was.
            for(int i = 0; i < mDataList.size(); i++) {
                if(currItem.equals(mDataList.get(i))) {
                    setCurrPosition(i);
                }
            }
        }
    }

    /**
     * 获得当前项的位置
     * @return
     */
    public int getCurrPosition() {
        return this.mCurrPosition;
    }

    /**
     * 获得当前项的值
     * @return
     */
    public T getCurrItem() {
        // With no selection the index is -1 and the list lookup throws IndexOutOfBoundsException.
        return mDataList.get(mCurrPosition);
    }

    /**
     * 获得数据的个数
     * @return
     */
    public int getCount() {
        return mDataList.size();
    }

    /**
     * 获得对应的索引的数据项
     * @param position
     * @return
     */
    public T getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * 获得数据信息
     * @return
     */
    public List<T> getList() {
        return mDataList;
    }

    /**
     * 每个项的宽度
     * @return
     */
    protected int getItemWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 与每项进行类型绑定
     * @param viewHolder
     * @param item
     * @param position
     * @param currPosition
     */
    protected abstract void convert(NavigationViewHolder viewHolder, T item, int position, int currPosition);

    /**
     * 获得具体项的视图信息
     * @param parent
     * @param convertView
     * @param item
     * @param position
     * @return
     */
    public View getView(ViewGroup parent, View convertView, T item, int position) {
        // 在用holder进行加载布局文件
        NavigationViewHolder viewHolder = NavigationViewHolder.get(this.mContext, convertView, parent, this.mLayoutId, position);
        // The current selection is passed in so convert can style the selected item differently.
        convert(viewHolder, item, position, mCurrPosition);
        return viewHolder.getConvertView();
    }

    public void notifyData() {
        if(null != mNavigationObserver) {
            mNavigationObserver.notifyData();
        }
    }

    public void notifyView() {
        if(null != mNavigationObserver) {
            mNavigationObserver.notifyView();
        }
    }

    public void unregisterDataSetObserver(INavigationObserver observer) {
        this.mNavigationObserver = null;
    }

    public void registerDataSetObserver(INavigationObserver observer) {
        this.mNavigationObserver = observer;
    }

    /**
     * 列表项点中事件处理
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 点击列表项的点击事件监听
     */
	public interface OnItemClickListener{
		public void onItemClick(int position);
	}
}
