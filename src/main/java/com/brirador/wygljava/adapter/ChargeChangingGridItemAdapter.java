/*
 * Binds a list of named charge values into a RecyclerView grid, one cell per entry, each showing
 * the name and the value rounded to two places. The adapter holds the caller's list and reads it
 * on every count and bind, so it is not copied. SpaceItemDecoration is a separate helper that adds
 * fixed gaps around each cell.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

public class ChargeChangingGridItemAdapter extends RecyclerView.Adapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read directly by getItemCount and onBindViewHolder, so the caller must call a notify method
     * after changing it.
     */
    private List<ChargeChangingItemE> list;


    public ChargeChangingGridItemAdapter(Context context, List<ChargeChangingItemE> list)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.basic_grid_item_charge_changing_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final ViewHolder viewHolder = (ViewHolder)holder;
        final ChargeChangingItemE e = list.get(position);

        // A full-width colon is appended to the name, so the name and value read as a "name：value"
        // pair inside the cell.
        viewHolder.txvName.setText(e.Name + "：");
        // Utils.getRound is given 2, so the value is shown to two decimal places.
        viewHolder.txvValue.setText(Utils.getRound(e.Value, 2));
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txvName;
        public TextView txvValue;

        public ViewHolder(View view)
        {
            super(view);
            txvName = (TextView)view.findViewById(R.id.txvName);
            txvValue = (TextView)view.findViewById(R.id.txvValue);
        }
    }

    /**
     * Sets the same gap on every item regardless of position: spaceH on both the left and right
     * sides and spaceV below.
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
            // The top inset is not assigned here, so it keeps whatever value the Rect already
            // holds.
            outRect.left = spaceH;
            outRect.right = spaceH;
            outRect.bottom = spaceV;
        }
    }
}
