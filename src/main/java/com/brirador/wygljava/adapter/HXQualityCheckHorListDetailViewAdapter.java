/*
 * Horizontal RecyclerView adapter that shows the CheckContent text of each HxCheckContent, drawing
 * the selected entry in orange and the others in dark grey. A tap only reports its position
 * through SelPos.Pick. The highlight moves only when the owner calls update with the new position,
 * which rebinds every item. Selection starts at index 0.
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
import com.brirador.wygljava.agent.data.entity.quality.HxCheckContent;

import java.util.List;

/**
 * 检查内容的横向列表，点击切换当前检查内容
 */
public class HXQualityCheckHorListDetailViewAdapter extends RecyclerView.Adapter<HXQualityCheckHorListDetailViewAdapter.Holder> {

    /**
     * Receives the tapped position; the adapter does not move its own highlight here.
     */
    public interface SelPos {
        void Pick(int pos);
    }

    private LayoutInflater inflater;
    private List<HxCheckContent> contents;
    private SelPos selPos;
    private int selected = 0;

    public HXQualityCheckHorListDetailViewAdapter(Context context, List<HxCheckContent> contents, SelPos selPos) {
        this.inflater = LayoutInflater.from(context);
        this.contents = contents;
        this.selPos = selPos;
    }

    /**
     * Redraws all items because both the old and the new selected row need new colours; a position
     * outside the list leaves no row highlighted.
     */
    public void update(int pos) {
        selected = pos;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.a_hx_quality_check_hor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.name.setText(contents.get(position).CheckContent);
        holder.name.setTextColor(position == selected ? Color.parseColor("#ff6600") : Color.parseColor("#333333"));
        // The listener is replaced on every bind, so a recycled view reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selPos.Pick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty strip.
        return contents == null ? 0 : contents.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
