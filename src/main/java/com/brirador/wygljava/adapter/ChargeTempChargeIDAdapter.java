/*
 * Shows up to six charge entries as selectable chips in a RecyclerView grid. When the list is
 * longer, the sixth chip becomes a "more" chip. The caller stores the selected index through
 * notifyDataSetChangedWithSelectedPosition, and each bind compares its position with that index to
 * choose the selected or unselected style. The "more" chip appears selected whenever the selection
 * is at or beyond its slot.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;

import java.util.List;

public class ChargeTempChargeIDAdapter extends RecyclerView.Adapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<ChargeTempPayChargeIDE> list;//未处理过的列表
    /**
     * Caps the number of visible items, and marks index maxSize - 1 (5) as the "more" slot when
     * the list is longer.
     */
    private final int maxSize = 6; //需要显示的条目（超出6条的就不显示，显示更多按钮）
    /**
     * -1 means nothing is selected, so no bound position matches it.
     */
    private int selectedPosition = -1;

    public ChargeTempChargeIDAdapter(Context context, List<ChargeTempPayChargeIDE> list)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.basic_grid_item_charge_temp_charge_id, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final ViewHolder viewHolder = (ViewHolder)holder;
        final ChargeTempPayChargeIDE e = list.get(position);

        // The normal style is applied first. For the "more" slot, the block below then overwrites
        // both the style and the text.
        if(position == selectedPosition)
        {
            showSelectedView(viewHolder, e.ChargeName);
        }
        else
        {
            showUnSelectedView(viewHolder, e.ChargeName);
        }

        //更多按钮
        if(getIsMoreBtn(position))
        {
            // A selection at index 5 or any hidden index counts as selected here. For example,
            // with 9 entries and selectedPosition 7, the chip at position 5 shows "更多" in the
            // selected style.
            if(selectedPosition >= position)
            {
                showSelectedView(viewHolder, "更多");
            }
            else
            {
                showUnSelectedView(viewHolder, "更多");
            }
        }
    }

    //未选中样式
    private void showUnSelectedView(ViewHolder holder, String text)
    {
        holder.cdvBackground.setBackgroundResource(R.drawable.basic_text_corner_boder_666);
        holder.txvName.setTextColor(Color.parseColor("#333333"));
        holder.txvName.setText(text);
    }

    //选中样式
    private void showSelectedView(ViewHolder holder, String text)
    {
        holder.cdvBackground.setBackgroundResource(R.drawable.tab_bg_with_main_color);
        holder.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
        holder.txvName.setText(text);
    }

    @Override
    public int getItemCount()
    {
        int size = list.size();

        // With 9 entries this returns 6. With 4 entries it returns 4, and no "more" slot exists.
        if(size > maxSize)
        {
            return maxSize;
        }
        else
        {
            return size;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder
    {
        public CardView cdvBackground;
        public TextView txvName;

        public ViewHolder(View view)
        {
            super(view);

            cdvBackground = (CardView)view.findViewById(R.id.cdvBackground);
            txvName = (TextView)view.findViewById(R.id.txvName);
        }
    }

    /**
     * Stores the index before refreshing, so the full rebind sees the new selection. The index may
     * point past the visible items.
     */
    public void notifyDataSetChangedWithSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition()
    {
        return this.selectedPosition;
    }

    //当前条目 是否是更多按钮
    public boolean getIsMoreBtn(int currentPosition)
    {
        boolean isMoreBtn = false;

        // True only when items are hidden and the position is the last visible slot. For example,
        // with 7 entries, position 5 is true; with exactly 6 entries, no position is true.
        if(list.size() > maxSize && currentPosition == maxSize - 1)
        {
            isMoreBtn = true;
        }

        return isMoreBtn;
    }

    /**
     * Adds the same fixed gaps as the other grid decorations: spaceH on the left and right and
     * spaceV below, with the top left unset.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        private int spaceH;
        private int spaceV;

        //define space
        public SpaceItemDecoration(int spaceH, int spaceV)
        {
            this.spaceH = spaceH;
            this.spaceV = spaceV;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            outRect.left = spaceH;
            outRect.right = spaceH;
            outRect.bottom = spaceV;
        }
    }
}
