/*
 * Base RecyclerView adapter over a list, in which the view type is a layout resource id.
 * Subclasses return a layout id from getItemViewType, onCreateViewHolder inflates that layout, and
 * convert fills the holder. Each new item view gets a click handler that reports the holder's
 * layout position to the single listener.
 */
package com.brirador.rcwz.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 适配器：子类按 getItemViewType 给出布局（布局id即类型）并绑定数据
 */
public abstract class MultiRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public MultiRecyclerAdapter(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 位置为布局位置：XRecyclerView 含刷新头，比数据下标大1
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it stays correct after items move.
                    mOnItemClickListener.onItemClick(v, holder, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    /**
     * convert 收到的位置与点击回调相同（布局位置，XRecyclerView 中比数据下标大1）
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The list is indexed by adapter position, but convert gets the layout position; with one
        // header in front, item 0 reaches convert as 1.
        convert(holder, mDataList.get(position), holder.getLayoutPosition());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
