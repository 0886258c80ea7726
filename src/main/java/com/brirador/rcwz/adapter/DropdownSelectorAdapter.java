/*
 * RecyclerView adapter for a dropdown of key/value options that shows each option's value and
 * reports taps to an optional listener.
 */
package com.brirador.rcwz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.bean.KeyValueEntity;

import java.util.List;

public class DropdownSelectorAdapter extends RecyclerView.Adapter<DropdownSelectorAdapter.Holder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<KeyValueEntity> dataList;

    public interface OnItemClickListener {
        void onItemClick(KeyValueEntity data, int position);
    }

    public DropdownSelectorAdapter(Context mContext, List<KeyValueEntity> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating without a parent drops the layout's own root size, so the row is given full
        // width and content height right after.
        View inflate = View.inflate(mContext, R.layout.wz_item_drop_dow_selector_rcwz, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // A null value is shown as an empty string, so a recycled row never keeps the previous
        // option's text.
        holder.tvDropDowSelectRcwz.setText(dataList.get(position).getValue() != null ? dataList.get(position).getValue() : "");
        holder.tvDropDowSelectRcwz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so it may be set after the rows are bound.
                // With none set, taps do nothing.
                if (onItemClickListener != null) {
                    // The position is the one captured when this row was bound, and the item is
                    // read from the list at tap time.
                    onItemClickListener.onItemClick(dataList.get(position), position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter shows no rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        TextView tvDropDowSelectRcwz;

        public Holder(View itemView) {
            super(itemView);
            tvDropDowSelectRcwz = itemView.findViewById(R.id.tv_drop_dow_select_rcwz);
        }
    }
}
