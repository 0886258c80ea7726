/*
 * Shows one level of the property tree as one-line rows of ResName. A tap routes the node by its
 * ResKind to one of two callbacks the host supplies. update swaps in a new list reference and
 * redraws, and a null list shows no rows.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.bean.work.BHouseQuery;

import java.util.List;

/**
 * 房产树的一层：楼栋、单元、楼层进入下一层（OnListListener），房屋、车位等末级节点交给 OnGridListener
 */
public class WorkHouseListAdHouse extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<BHouseQuery> list;
    private final OnListListener listListener;
    private final WorkHouseGridAdHouse.OnGridListener gridListener;

    public WorkHouseListAdHouse(Context context, List<BHouseQuery> list, OnListListener listListener,
                                WorkHouseGridAdHouse.OnGridListener gridListener) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.listListener = listListener;
        this.gridListener = gridListener;
    }

    public void update(List<BHouseQuery> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final BHouseQuery b = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(b.ResName);
        // Set on every bind so a recycled row routes the node it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ResKind 5 to 9 inclusive goes to the grid callback and any other value to the
                // list one; for example, 4 calls onListAction and 7 calls onGridAction. Each
                // listener must be non-null for the kinds that reach it.
                if (b.ResKind >= 5 && b.ResKind <= 9) {
                    gridListener.onGridAction(b);
                } else {
                    listListener.onListAction(b);
                }
            }
        });
        return convertView;
    }

    public interface OnListListener {
        void onListAction(BHouseQuery b);
    }
}
