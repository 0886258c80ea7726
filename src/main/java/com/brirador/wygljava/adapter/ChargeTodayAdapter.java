/*
 * Fills a grid of today's charge totals, one cell per charge type. Each cell shows the type name,
 * the paid amount rounded to two places, and a circle tinted with one of the caller's chart
 * colours. Cells are recycled through a ViewHolder in the tag, and taps on a cell's background are
 * reported to an optional listener with the cell's position.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeTodayActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTodayE;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CircleImageView;

import java.util.List;

public class ChargeTodayAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<ChargeTodayE> list;
    /**
     * Colour strings reused in order. Each is passed to ChargeTodayActivity.tintDrawable for the
     * cell at the matching position.
     */
    private String[] chartColor;

    public ChargeTodayAdapter(Context context, List<ChargeTodayE> list, String[] chartColor)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.chartColor = chartColor;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        ViewHolder holder = null;
        final ChargeTodayE e = list.get(position);

        // A fresh cell has its child views looked up once. Recycled cells reuse the holder, and
        // all fields below are set again on every call.
        if(view == null)
        {
            view = inflater.inflate(R.layout.basic_grid_item_charge_today_item, null);

            holder = new ViewHolder();
            holder.rllBackground = (RelativeLayout)view.findViewById(R.id.rllBackground);
            holder.txvName = (TextView)view.findViewById(R.id.txvName);
            holder.txvValue = (TextView)view.findViewById(R.id.txvValue);
            holder.imvName = (CircleImageView)view.findViewById(R.id.imvName);

            view.setTag(holder);
        }

        else
        {
            holder = (ViewHolder) view.getTag();
        }

        holder.txvName.setText(e.TypeName);
        holder.txvValue.setText(Utils.getRound(e.ChargePaid, 2));

        // Colours repeat once the positions outrun the array. For example, with 3 colours,
        // position 4 uses index 4 % 3 = 1.
        holder.imvName.setImageDrawable(ChargeTodayActivity.tintDrawable(context, chartColor[position % chartColor.length]));

        //平铺项的点击事件
        holder.rllBackground.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the zero-based position. Taps do nothing until a listener is set.
                if(listener != null)
                {
                    listener.onItemClick(position);
                }
            }
        });

        return view;
    }

    private class ViewHolder
    {
        public RelativeLayout rllBackground;
        public TextView txvName;
        public TextView txvValue;
        public CircleImageView imvName;
    }

    //------------------------------------------------------------------------------------------------------------------------
    //Interface
    public interface OnActionListener
    {
        void onItemClick(int position);
    }

    private OnActionListener listener;
    public void setOnActionListener(OnActionListener listener)
    {
        this.listener = listener;
    }
}
