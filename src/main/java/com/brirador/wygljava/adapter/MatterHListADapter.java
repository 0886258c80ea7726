/*
 * Horizontal RecyclerView of news category tabs: each BMatterNews shows its KindName, blue when
 * selected and grey otherwise. A tap passes the item and its position to
 * OnListListener.onListAction. The highlight moves only when the owner calls setSelectedPosition,
 * which rebinds all tabs. Selection starts at index 0.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNews;

import java.util.List;

/**
 * 新闻公告类别的横向列表：选中的类别高亮，点击交给 OnListListener
 */
public class MatterHListADapter extends RecyclerView.Adapter<MatterHListADapter.Holder> {

    public interface OnListListener {
        void logout(boolean isCleanStore);

        void onListAction(BMatterNews info, int position);
    }

    private LayoutInflater inflater;
    private List<BMatterNews> list;
    private OnListListener listener;
    /**
     * Starts at the first tab; a value outside the list highlights nothing.
     */
    private int selectedPosition = 0;

    public MatterHListADapter(Context context, List<BMatterNews> list, OnListListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;
    }

    public void update(List<BMatterNews> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.a_matter_news_hor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Captured as final so the click handler reports the item bound at this position.
        final BMatterNews item = list.get(position);
        holder.text1.setText(item.KindName);
        holder.text1.setTextColor(position == selectedPosition ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        // Only the text view is clickable, not the whole item view.
        holder.text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so the constructor must receive a listener.
                listener.onListAction(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView text1;

        Holder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
        }
    }
}
