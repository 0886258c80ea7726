/*
 * Keeps its own copy of the indicator items, answers count and item-by-position queries, and
 * leaves turning an item and its index into label text to subclasses. Registered observers hear of
 * changes only when notifyDataSetChanged is called, because nothing in this class calls it.
 */
package com.brirador.delegate.widget.indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator适配器
 */
public abstract class IndicatorAdapter<T> {
    private List<IndicatorObserver> mObservers;
    private List<T> mIndicatorList;

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list are not
     * seen here; a null list makes addAll throw NullPointerException.
     */
    public IndicatorAdapter(List<T> mIndicatorList) {
        this.mObservers = new ArrayList<>();
        this.mIndicatorList = new ArrayList<>();
        this.mIndicatorList.addAll(mIndicatorList);
    }

    /**
     * A null varargs array leaves the adapter empty, while null elements are kept as items.
     */
    public IndicatorAdapter(T... ts) {
        this.mObservers = new ArrayList<>();
        this.mIndicatorList = new ArrayList<>();
        if (ts != null) {
            for (T item : ts) {
                mIndicatorList.add(item);
            }
        }
    }

    /**
     * 注册Observer
     *
     * @param indicatorObserver Indicator Observer
     */
    public void registerDataSetObserver(IndicatorObserver indicatorObserver) {
        // Null observers are dropped so the notify loop never meets one; adding the same observer
        // twice gets it notified twice.
        if (indicatorObserver != null) {
            mObservers.add(indicatorObserver);
        }
    }

    /**
     * 反注册Observer
     *
     * @param indicatorObserver {@link IndicatorObserver}
     */
    public void unregisterDataSetObserver(IndicatorObserver indicatorObserver) {
        // Removes one matching entry; an observer that was never registered is ignored.
        mObservers.remove(indicatorObserver);
    }

    /**
     * Indicator发生改变后需要更新UI
     */
    public void notifyDataSetChanged() {
        if (mObservers != null && !mObservers.isEmpty()) {
            for (IndicatorObserver observer : mObservers) {
                observer.notifyDataChanged();
            }
        }
    }

    /**
     * 获取Indicator数量
     *
     * @return Indicator数量
     */
    public int getCount() {
        return mIndicatorList.size();
    }

    /**
     * 获取指定位置的Item
     *
     * @param position 位置
     * @return 指定位置的item
     */
    public T getItem(int position) {
        // A position outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return mIndicatorList.get(position);
    }

    /**
     * 获取IndicatorText
     *
     * @param t        {@link T}
     * @param position 索引
     * @return IndicatorText
     */
    public abstract String getIndicator(T t, int position);
}
