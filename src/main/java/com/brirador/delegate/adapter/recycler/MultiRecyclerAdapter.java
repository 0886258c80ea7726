/*
 * Keeps delegates in a SparseArray keyed by registration index, and that index is the view type.
 * getItemViewType returns the key of the first delegate that accepts the item. onCreateViewHolder
 * inflates that delegate's layout and installs a click listener, and onBindViewHolder hands the
 * item to the same delegate.
 */
package com.brirador.delegate.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多布局 RecyclerView 适配器：每种条目由一个 ItemViewDelegate 负责，按加入顺序匹配
 */
public class MultiRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDataList;
    private final SparseArray<ItemViewDelegate<T>> mDelegates = new SparseArray<>();
    protected OnItemClickListener mOnItemClickListener;

    /**
     * 持有调用方的列表，数据变化后调用 notifyDataSetChanged
     */
    public MultiRecyclerAdapter(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public MultiRecyclerAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // Using the current size as the key numbers delegates 0, 1, 2 in the order added, so
        // scanning by index in getItemViewType follows registration order.
        mDelegates.put(mDelegates.size(), delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDataList.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        // An item that no delegate accepts is an error, not a silent fallback.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mDelegates.get(viewType).getItemViewLayoutId());
        setListener(holder);
        return holder;
    }

    /**
     * 条目点击：position 为 holder 在列表中的布局位置（XRecyclerView 含刷新头，比数据下标大1）
     */
    protected void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than when the holder was created,
                    // so it reflects the holder's current place after reuse or moves.
                    mOnItemClickListener.onItemClick(v, holder, holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * convert 收到的位置与点击回调相同（布局位置，XRecyclerView 中含刷新头及添加的头部）
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = mDataList.get(position);
        // The delegate is found by the holder's view type, which matches the type computed for
        // this position.
        mDelegates.get(holder.getItemViewType()).convert(holder, item, holder.getLayoutPosition());
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
