/*
 * Lists problem items, each row showing the problem name and a checked or unchecked icon. The
 * check state comes from a comma-separated string of problem IDs, parsed in the constructor and
 * again in update, which also rebinds. A row is checked when its ProblemID matches any non-empty
 * token.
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
import com.brirador.wygljava.agent.data.entity.quality.HxItemProblem;

import java.util.ArrayList;
import java.util.List;

/***
 * pad检查
 * 项目
 */
public class HXQualityProjectCheckListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HxItemProblem> hxItemProblemList = new ArrayList<>();
    /**
     * Tokens of the selected-ID string; the field is public and update replaces it whole.
     */
    public String[] strings ;

    /***
     *
     * @param context
     * @param hxItemProblems
     * @param strProblemIDList
     */
    public HXQualityProjectCheckListViewAdapter(Context context, List<HxItemProblem> hxItemProblems ,String strProblemIDList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.hxItemProblemList = hxItemProblems ;

        // strProblemIDList must not be null. split keeps interior empty tokens, and getView skips
        // them.
        strings = strProblemIDList.split(",");

    }

    @Override
    public int getCount() {
        return hxItemProblemList.size();
    }

    @Override
    public Object getItem(int position) {
        return hxItemProblemList.get(position);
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

        // The name is set on every bind, so a recycled row always shows its current item.
        holder.name.setText(hxItemProblemList.get(position).ProblemName);


        // Linear scan over the tokens in which i stops at the first match, so i < strings.length
        // afterwards means checked. For example, tokens ["4", "", "9"] with ProblemID 9 stop at i
        // = 2 and show hx_check, while ProblemID 5 runs to i = 3 and shows hx_uncheck. Each
        // non-empty token must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        int i=0;
        while(i<strings.length){
            if (strings[i].equals("")){
                i++;
            }else {
                if (hxItemProblemList.get(position).ProblemID ==Integer.valueOf(strings[i])){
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
     * Re-parses the selection and refreshes the rows; the item list itself stays unchanged.
     */
    public void update(String strProblems) {
        strings = strProblems.split(",");;
        this.notifyDataSetChanged();

    }
}
