/*
 * Read-only list of an item's HxReviseItemProblem entries for the revise or recheck step. It shows
 * each problem's name with a checked or unchecked icon. A problem is checked when its ProblemID
 * appears in the comma-separated ID string passed to the constructor. That string is split once,
 * and getView scans the resulting array for every row.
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
import com.brirador.wygljava.agent.data.entity.quality.HxReviseItemProblem;

import java.util.List;

/***
 * 整改/复查：检查项的问题，计划中选中的问题打勾（只读）
 */
public class HXQualityProjectReviseListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HxReviseItemProblem> problemList;
    private String[] strings;

    public HXQualityProjectReviseListViewAdapter(Context context, List<HxReviseItemProblem> problems, String strProblemIDList) {
        this.inflater = LayoutInflater.from(context);
        this.problemList = problems;
        // A null ID string is treated as empty; "3, 7" splits into "3" and " 7", and the spaces
        // are handled by the trim during matching.
        this.strings = (strProblemIDList == null ? "" : strProblemIDList).split(",");
    }

    @Override
    public int getCount() {
        return problemList == null ? 0 : problemList.size();
    }

    @Override
    public Object getItem(int position) {
        return problemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so the text and icon below are always reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.a_hx_quality_project_check_list_item, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        HxReviseItemProblem problem = problemList.get(position);
        name.setText(problem.ProblemName);
        boolean checked = false;
        // Each ID is trimmed and compared with ProblemID as text, so " 7" matches ProblemID 7; the
        // scan stops at the first match.
        for (String id : strings) {
            if (id.trim().equals(String.valueOf(problem.ProblemID))) {
                checked = true;
                break;
            }
        }
        img.setBackgroundResource(checked ? R.drawable.hx_check : R.drawable.hx_uncheck);
        return convertView;
    }
}
