/*
 * Specializes the multi-layout adapter with a single delegate that accepts every item and forwards
 * binding to the abstract convert. When an empty layout id is set and the list is null or empty,
 * the adapter reports one row of a reserved view type. It inflates the empty layout for that row,
 * then fills its optional text views, its listener and the subclass hook.
 */
package com.brirador.delegate.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.delegate.R;

import java.util.List;

/**
 * 单布局 RecyclerView 适配器；可设置列表为空时显示的布局（提示文字及一个可点击的文字）
 */
public abstract class SimpleRecyclerAdapter<T> extends MultiRecyclerAdapter<T> {
    /**
     * Integer.MAX_VALUE serves as the empty row's view type because delegate keys start at zero
     * and count up, so the two cannot clash.
     */
    private static final int TYPE_EMPTY = Integer.MAX_VALUE;

    /**
     * Zero means there is no empty layout, and then the empty row is never shown.
     */
    private int mEmptyLayoutId;
    private String mEmptyText;
    private String mListenerText;
    private View.OnClickListener mListener;

    public SimpleRecyclerAdapter(Context context, List<T> dataList, final int layoutId) {
        super(context, dataList);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                SimpleRecyclerAdapter.this.convert(holder, t, position);
            }
        });
    }

    public SimpleRecyclerAdapter(Context context, List<T> dataList, int layoutId, int emptyLayoutId) {
        this(context, dataList, layoutId);
        mEmptyLayoutId = emptyLayoutId;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * 空布局绑定后调用，子类可调整空布局
     */
    public void onBindEmptyView(ViewHolder holder) {
    }

    public boolean isEmpty() {
        return mDataList == null || mDataList.isEmpty();
    }

    private boolean isShowEmpty() {
        return mEmptyLayoutId != 0 && isEmpty();
    }

    public void setEmptyLayout(int emptyLayoutId) {
        mEmptyLayoutId = emptyLayoutId;
    }

    public void setEmptyText(String emptyText) {
        mEmptyText = emptyText;
    }

    public void setListenerText(String listenerText) {
        mListenerText = listenerText;
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, an empty list gives 1 when an empty layout is set and 0 when none is set.
        return isShowEmpty() ? 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so that position 0 in the empty state never reaches the item lookup, which
        // would fail on an empty list.
        return isShowEmpty() ? TYPE_EMPTY : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return ViewHolder.createViewHolder(mContext, parent, mEmptyLayoutId);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_EMPTY) {
            super.onBindViewHolder(holder, position);
            return;
        }
        // Both ids are looked up on the empty layout and each is optional; a layout without one of
        // them skips that part.
        View tvEmpty = holder.getView(R.id.tv_empty_text);
        if (tvEmpty != null && mEmptyText != null) holder.setText(R.id.tv_empty_text, mEmptyText);
        View tvListener = holder.getView(R.id.tv_empty_listener);
        if (tvListener != null) {
            // 设置了监听文字时显示可点击的文字
            tvListener.setVisibility(mListenerText == null ? View.GONE : View.VISIBLE);
            if (mListenerText != null) holder.setText(R.id.tv_empty_listener, mListenerText);
            // Applied even when no listener text is set, so a null listener clears one left from
            // an earlier binding.
            tvListener.setOnClickListener(mListener);
        }
        onBindEmptyView(holder);
    }
}
