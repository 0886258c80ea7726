/*
 * Shows a checklist of rectification reasons, second reasons or solutions, taking one field of
 * each database record chosen by type. The constructor collects the non-blank values of that field
 * and marks as selected those found in a slash-separated selection string. Tapping a row toggles
 * it in lstSelect, reports the new selection string to the registered listener through
 * performClick, and then rebinds. getSelectStr rebuilds the slash-separated string in selection
 * order.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseReasonAndSolution;

import java.util.ArrayList;
import java.util.List;

/***
 * pad检查
 * 整改问题原因与解决方案
 */
public class HXQualityReviseReasonAndSolutionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private OnClickListener listener;
    /**
     * Option texts in database order; duplicates are kept.
     */
    private List<String> list;
    /**
     * Selected texts in the order they were selected; getSelectStr follows this order.
     */
    private List<String> lstSelect;
    private int type;
    private boolean isEnable = true;

    /***
     *
     * @param context
     * @param lstDatabase
     * @param select
     * @param type  1 整改原因
     *              2 二次原因
     *              3 解决方案
     */
    public HXQualityReviseReasonAndSolutionAdapter(Context context, List<HX_B_QualityReviseReasonAndSolution> lstDatabase
            , String select, int type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
        list = new ArrayList<>();


        // Only the field for type 1, 2 or 3 is read, so any other type gives an empty list. That
        // field must not be null. Blank values are skipped based on their trimmed form, but the
        // untrimmed text is what gets stored.
        for (HX_B_QualityReviseReasonAndSolution hx : lstDatabase) {

            if (type == 1) {

                if (!TextUtils.isEmpty(hx.ReviseReason.trim()))
                    list.add(hx.ReviseReason);

            } else if (type == 2) {

                if (!TextUtils.isEmpty(hx.Revise2ndReason.trim()))
                    list.add(hx.Revise2ndReason);

            } else if (type == 3) {

                if (!TextUtils.isEmpty(hx.ReviseSolution.trim()))
                    list.add(hx.ReviseSolution);
            }
        }


        lstSelect = new ArrayList<>();

        // With no selection string nothing is preselected, and lstSelect already exists for
        // getView and getSelectStr.
        if (TextUtils.isEmpty(select)) {
            return;
        }

        // Keeps the selection order and drops texts that are not in the list. For example, options
        // [A, B, C] with select "C/A/X" give lstSelect [C, A].
        String[] selects = select.split("/");

        for (String s : selects) {
            for (String s1 : list) {
                if (s.equals(s1)) {
                    lstSelect.add(s1);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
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

        final String po = list.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.basic_list_item_hx_revise_reason_and_solution, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.lnlItem = (LinearLayout) convertView.findViewById(R.id.lnlItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // isSelect is fixed at bind time. The click handler depends on the notifyDataSetChanged
        // after each click to rebind with the new state.
        final boolean isSelect = lstSelect.contains(po);

        holder.name.setText(po);
        int iColor = Color.parseColor(isSelect ? "#000000" : "#999999");
        holder.name.setTextColor(iColor);

        holder.img.setBackgroundResource(isSelect ? R.drawable.hx_check : R.drawable.hx_uncheck);

        // A disabled row does not fire its click listener, so setEnable(false) makes the list
        // read-only.
        holder.lnlItem.setEnabled(isEnable);

        holder.lnlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove drops the first equal entry, and add appends to the end. Selecting B
                // after [C, A] therefore gives "C/A/B".
                if (isSelect) {
                    lstSelect.remove(po);
                } else {
                    lstSelect.add(po);
                }

                performClick();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public String getSelectStr() {

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, size = lstSelect.size(); i < size; i++) {

            if (i != 0) {
                stringBuilder.append("/");
            }

            String poc = lstSelect.get(i);
            stringBuilder.append(poc);
        }

        return stringBuilder.toString();
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        this.notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView name;
        public ImageView img;
        public LinearLayout lnlItem;
    }

    public interface OnClickListener {
        void onClick(String strSeasons);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the current joined selection, and does nothing when no listener is set.
     */
    public void performClick() {
        if (listener != null) {
            listener.onClick(getSelectStr());
        }
    }
}
