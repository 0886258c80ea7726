/*
 * Feeds a grid of quality-module entry tiles. The mode given at construction fixes whether five
 * labels or two are shown, and each tile takes its icon by position from one shared icon array.
 * The first three tiles can show a count badge. update stores the three counts and calls
 * notifyDataSetChanged, so the grid rebinds and getView shows or hides each badge.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;

public class HXQualityMainGridviewAdapter extends BaseAdapter {
    /** 检查 **/
    public static final int MODE_INSPECT = 1;
    /** 监督抽查 **/
    public static final int MODE_SUPERVISE = 2;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Any value other than MODE_INSPECT, including MODE_SUPERVISE, falls to the two-tile layout in
     * both getCount and getView.
     */
    private int mMode;
    private String[] strings = {"检查任务","整改任务","复核任务","品质报表","数据同步"};
    private String[] strings1 = {"检查任务","二次检查"};
    /**
     * Indexed by position in both modes, so in the two-tile mode only the first two icons are
     * used.
     */
    private Integer[] icon = new Integer[]{
            R.drawable.hx_checkplan, R.drawable.hx_change,R.drawable.hx_recheck, R.drawable.hx_qualityreport, R.drawable.data_sync_gray_2,
    };

    /**
     * Badge counts for positions 0, 1 and 2; zero hides the badge rather than showing 0.
     */
    private int CheckTotalQuantity = 0 ;
    private int ReviseTotalQuantity = 0 ;
    private int ReviewTotalQuantity = 0 ;

    private static class ViewHolder {
        public ImageView infoImg;
        public TextView infoTxt;
        public TextView infoNumTxt;
    }

    /**
     * 列表控件
     *
     * @param context
     * @param pMode
     *            模式
     */
    public HXQualityMainGridviewAdapter(Context context,int pMode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mMode = pMode;
    }

    /**
     * The count must match the label array that getView picks for the mode: 5 for strings and 2
     * for strings1. Otherwise the label lookup by position would go past the array.
     */
    @Override
    public int getCount() {
        int i= 0;
        switch (mMode){
            case MODE_INSPECT:
                i = 5;
                break;
            default:
                i = 2;
                break;
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        // Tiles have no backing item object; callers identify a tile by its position or id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view = convertView;
        // A newly inflated view stores its holder as the tag. A recycled convertView reuses that
        // holder, so findViewById runs only once per view.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.a_hx_quality_main_grid_item_info,null);

            viewHolder.infoImg = view.findViewById(R.id.infoImg);
            viewHolder.infoTxt = view.findViewById(R.id.infoTxt);
            viewHolder.infoNumTxt = view.findViewById(R.id.infoNumTxt);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.infoImg.setImageDrawable(context.getResources().getDrawable(icon[position]));

        if (mMode == MODE_INSPECT){
            viewHolder.infoTxt.setText(strings[position]);
        }
        else {
            viewHolder.infoTxt.setText(strings1[position]);
        }

        // Only positions 0 to 2 touch the badge. For example, after update(3, 0, 5), tile 0 shows
        // 3, tile 1 hides its badge and tile 2 shows 5.
        if (position == 0 ){
            if (CheckTotalQuantity != 0 ){
                viewHolder.infoNumTxt.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the int count into text.
                viewHolder.infoNumTxt.setText("" + CheckTotalQuantity);
            }
            else
                viewHolder.infoNumTxt.setVisibility(View.GONE);
        }

        if (position == 1 ){
            if (ReviseTotalQuantity != 0 ) {
                viewHolder.infoNumTxt.setVisibility(View.VISIBLE);
                viewHolder.infoNumTxt.setText("" + ReviseTotalQuantity);
            }
            else
                viewHolder.infoNumTxt.setVisibility(View.GONE);
        }

        if (position == 2 ){
            if (ReviewTotalQuantity != 0 ) {
                viewHolder.infoNumTxt.setVisibility(View.VISIBLE);
                viewHolder.infoNumTxt.setText("" + ReviewTotalQuantity);
            }else
                viewHolder.infoNumTxt.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Replaces all three counts at once and triggers a rebind. The counts are not checked, so any
     * non-zero value, including a negative one, is shown as is.
     */
    public void update(int checkTotalQuantity,int reviseTotalQuantity,int reviewTotalQuantity) {
        this.CheckTotalQuantity = checkTotalQuantity ;
        this.ReviseTotalQuantity = reviseTotalQuantity;
        this.ReviewTotalQuantity = reviewTotalQuantity;
        this.notifyDataSetChanged();
    }
}
