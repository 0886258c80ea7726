/*
 * The adapter calls isForViewType in registration order and uses the first delegate that returns
 * true.
 */
package com.brirador.delegate.adapter.recycler;

/**
 * 多布局列表中的一种条目：布局、是否处理该数据、绑定数据
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
