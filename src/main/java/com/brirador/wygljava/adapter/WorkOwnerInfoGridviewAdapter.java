/*
 * Feeds a grid of eight fixed entries about one owner. Each cell shows a label from NAMES above a
 * count taken from the current BOwnerInfoOtherQuery. update swaps that object and asks the grid to
 * rebind, and getView reads the count afresh through getCount(int) each time a cell is bound.
 * Positions 6 and 7 never show a count, and no position does while info is null.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;

/**
 * 业主信息的入口：房屋、车位、车位（产权）、维修、投诉、咨询、物业费、其他费用，带数量
 */
public class WorkOwnerInfoGridviewAdapter extends BaseAdapter {
    /**
     * The order of these labels fixes what each position means in getCount(int), so reordering
     * them requires the switch cases to be renumbered to match.
     */
    private static final String[] NAMES = {"房屋", "车位", "产权车位", "维修", "投诉", "咨询", "物业费", "其他费用"};

    private final LayoutInflater inflater;
    private BOwnerInfoOtherQuery info;

    public WorkOwnerInfoGridviewAdapter(Context context, BOwnerInfoOtherQuery info) {
        this.inflater = LayoutInflater.from(context);
        this.info = info;
    }

    /**
     * notifyDataSetChanged is what makes the grid call getView again, so without it the new counts
     * would not appear until the next redraw.
     */
    public void update(BOwnerInfoOtherQuery info) {
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions 0 and 1 both count HouseList and split it on ResKind, while positions 2 to 5 read
     * ready-made sizes or counters from info. With houses whose ResKind values are "1", "9" and
     * "13", position 0 shows "1" and position 1 shows "2".
     */
    private String getCount(int position) {
        if (info == null) return "";
        switch (position) {
            case 0:
            case 1:
                int count = 0;
                for (BOwnerInfoOtherQuery.HouseE house : info.HouseList) {
                    boolean isParking = "9".equals(house.ResKind) || "13".equals(house.ResKind);
                    // isParking == (position == 1) counts entries whose ResKind is "9" or "13" at
                    // position 1 and all other entries at position 0, so every house is counted in
                    // exactly one of the two cells.
                    if (isParking == (position == 1)) count++;
                }
                return String.valueOf(count);
            case 2:
                return String.valueOf(info.ParkingSpaceList.size());
            case 3:
                return String.valueOf(info.ServiceRepaireCount);
            case 4:
                return String.valueOf(info.ServiceComplaintCount);
            case 5:
                return String.valueOf(info.ServiceConsultCount);
            default:
                return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered; simple_list_item_2 supplies
            // the text1 and text2 views filled below.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(NAMES[position]);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getCount(position));
        return convertView;
    }
}
