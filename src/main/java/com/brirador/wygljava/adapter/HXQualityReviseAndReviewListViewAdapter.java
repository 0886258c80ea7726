/*
 * Lists rectification or review records, depending on the type passed at construction (0
 * rectification, 1 review). Each row shows a code, a name, a delay marker, a status label read
 * from ReviseStatus or ReviewStatus by type, and a summary line of content, point, rectification
 * kind and deadline. Review rows show an extra bottom area only for one company ID read from
 * LocalStoreSingleton. That area's report button passes the row's record to the listener given to
 * the four-argument constructor, and update swaps in a new record list and rebinds.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * pad整改复核
 * listView
 */
public class HXQualityReviseAndReviewListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HX_B_QualityReviseAndReview> hx_b_qualityRevises = new ArrayList<>();
    /**
     * 0 selects the ReviseStatus labels and 1 the ReviewStatus labels; any other value sets no
     * status text.
     */
    private int Type = 0;

    /***
     *
     * @param context
     * @param hx_b_qualityReviseS
     * @param type  1 复核   0 整改
     */
    public HXQualityReviseAndReviewListViewAdapter(Context context, List<HX_B_QualityReviseAndReview> hx_b_qualityReviseS ,int type) {
        this.inflater = LayoutInflater.from(context);
        this.hx_b_qualityRevises = hx_b_qualityReviseS;
        this.context = context;
        this.Type = type;
    }

    /**
     * Also stores the listener that the report button calls. The three-argument constructor leaves
     * onHxReviseListener null.
     */
    public HXQualityReviseAndReviewListViewAdapter(Context context, List<HX_B_QualityReviseAndReview> hx_b_qualityReviseS , int type, OnClickListener poc) {
        this.inflater = LayoutInflater.from(context);
        this.hx_b_qualityRevises = hx_b_qualityReviseS ;
        this.context = context;
        this.onHxReviseListener = poc ;
        this.Type = type ;
    }


    @Override
    public int getCount() {
        return hx_b_qualityRevises.size();
    }

    @Override
    public Object getItem(int position) {
        return hx_b_qualityRevises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /***
     * 给list加背景
     */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag for recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.a_hx_quality_revise_listview_item, null);
            holder.ItemCode = (TextView) convertView.findViewById(R.id.ItemCode);
            holder.ItemName = (TextView)convertView.findViewById(R.id.ItemName);
            holder.IsDelay =(TextView)convertView.findViewById(R.id.IsDelay);
            holder.isRevise = (TextView)convertView.findViewById(R.id.isRevise);
            holder.contentTxt = (TextView)convertView.findViewById(R.id.contentTxt);

            holder.lnlBottom = convertView.findViewById(R.id.lnlBottom);
            holder.addReport = convertView.findViewById(R.id.addReport);
            holder.checkRemark = convertView.findViewById(R.id.checkRemark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ItemCode.setText(hx_b_qualityRevises.get(position).ItemCode);
        holder.ItemName.setText(hx_b_qualityRevises.get(position).ItemName);


        // Only values 1 and 0 change the marker: IsDelay 1 shows it and 0 hides it.
        if (hx_b_qualityRevises.get(position).IsDelay == 1) {
            holder.IsDelay.setVisibility(View.VISIBLE);
        }
        if (hx_b_qualityRevises.get(position).IsDelay == 0) {
            holder.IsDelay.setVisibility(View.GONE);
        }
        /***
         * 1 待整改  2 已整改
         */
        if (Type == 0 ){
            // For rectification rows, ReviseStatus 1 means pending and 2 means done.
            if (hx_b_qualityRevises.get(position).ReviseStatus == 1) {
                holder.isRevise.setText("待整改");
            }
            if (hx_b_qualityRevises.get(position).ReviseStatus == 2) {
                holder.isRevise.setText("已整改");
            }
        }

        // For review rows, ReviewStatus 0 means pending and 2 means done; other values set no
        // label.
        if ( Type == 1){
            if (hx_b_qualityRevises.get(position).ReviewStatus == 0) {
                holder.isRevise.setText("待复核");
            }
            if (hx_b_qualityRevises.get(position).ReviewStatus == 2) {
                holder.isRevise.setText("已复核");
            }
        }


        // ReviseType 1, 2 and 3 map to the immediate, time-limited and system labels. Any other
        // value leaves that segment empty, giving text such as "content | point |  | date".
        String name  = "";
        switch (hx_b_qualityRevises.get(position).ReviseType){
            case 1 :
                name = "即刻";
                break;
            case 2 :
                name = "限期";
                break;
            case 3:
                name = "系统";
                break;
        }


        // DataUtils formats ReviseLimit with the pattern yyyyMMdd before it is joined with " | ".
        holder.contentTxt.setText(hx_b_qualityRevises.get(position).CheckContent +" | "+hx_b_qualityRevises.get(position).PointName+" | "+name + " | "+
                DataUtils.getDateTimeFormatCustom(hx_b_qualityRevises.get(position).ReviseLimit,"yyyyMMdd"));

        holder.checkRemark.setText(hx_b_qualityRevises.get(position).CheckRemark);

        //是复核任务 并且 当前公司id 为 233
        if (Type == 1 && "233".equals(LocalStoreSingleton.getInstance().getCompanyID())){
            holder.lnlBottom.setVisibility(View.VISIBLE);
        }else {
            holder.lnlBottom.setVisibility(View.GONE);
        }

        // The click listener is replaced on every bind, so a recycled row reports its current
        // record. Button index 1 is the only index sent from here.
        holder.addReport.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHxReviseListener.onClickAction(1, hx_b_qualityRevises.get(position));
                    }
                });

        holder.ItemName.requestLayout();

        return convertView;
    }

    private static class ViewHolder {
        TextView ItemCode,ItemName,IsDelay,isRevise,contentTxt,checkRemark;
        LinearLayout lnlBottom;
        RelativeLayout addReport;
    }

    /**
     * Keeps the passed list reference itself, so later changes to d appear on the next rebind.
     */
    public void update(List<HX_B_QualityReviseAndReview> d) {
        hx_b_qualityRevises = d;
        this.notifyDataSetChanged();

    }

    /**
     * btnIndex identifies which row button was pressed, and model is that row's record.
     */
    public interface OnClickListener {
        void onClickAction(int btnIndex, HX_B_QualityReviseAndReview model);
    }

    public OnClickListener onHxReviseListener;

}
