/*
 * Lists solutions numbered from 1, each with a checked or unchecked icon. The check state comes
 * from a comma-separated string of solution IDs, parsed in the constructor and again by update,
 * which also rebinds. A row is checked when its SolutionID matches any non-empty token.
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
import com.brirador.wygljava.agent.data.entity.quality.HxItemSolution;

import java.util.ArrayList;
import java.util.List;

/***
 * pad检查
 * 项目
 */
public class HXRevisePrecautionListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HxItemSolution> hxItemSolutions = new ArrayList<>();
    /**
     * Parsed selected-ID tokens; the field is public and update replaces it.
     */
    public String[] strings ;

    /***
     *
     * @param context
     * @param hxItemSolutions
     * @param strSoutionList
     */
    public HXRevisePrecautionListViewAdapter(Context context, List<HxItemSolution> hxItemSolutions ,String strSoutionList ) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.hxItemSolutions = hxItemSolutions ;

        // strSoutionList must not be null. Interior empty tokens survive split and are skipped in
        // getView.
        strings = strSoutionList.split(",");
    }

    @Override
    public int getCount() {
        return hxItemSolutions.size();
    }

    @Override
    public Object getItem(int position) {
        return hxItemSolutions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /***
     * 给list加背景
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.a_hx_quality_project_check_list_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions start at zero, so the first row reads "1、" followed by its name.
        holder.name.setText((position+1)+"、"+hxItemSolutions.get(position).SolutionName);

        // Scans the tokens, skipping empty ones, and stops at the first token equal to SolutionID.
        // For example, "2,,8" splits into ["2", "", "8"]: SolutionID 8 stops at i = 2 and shows
        // hx_check, while SolutionID 3 runs to i = 3 and shows hx_uncheck. A non-numeric token
        // makes Integer.valueOf throw NumberFormatException.
        int i=0;
        while(i<strings.length){
            if (strings[i].equals("")){
                i++;
            }else{
                if (hxItemSolutions.get(position).SolutionID==Integer.valueOf(strings[i])){
                    break;
                }else {
                    i++;
                }
            }
        }
        if ( i<strings.length){
            holder.img.setBackgroundResource(R.drawable.hx_check);
        }else {
            holder.img.setBackgroundResource(R.drawable.hx_uncheck);
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView img;TextView name;
    }

    /**
     * Changes only the selection and rebinds; the solution list stays the same.
     */
    public void update(String strSolutions) {
        strings = strSolutions.split(",");;
        this.notifyDataSetChanged();

    }
}
