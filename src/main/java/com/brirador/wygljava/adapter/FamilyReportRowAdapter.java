package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;

import java.util.ArrayList;

/**
 * Editable rows of one declaration list. Every edit is written straight into the entity at its
 * position; getList returns the live list.
 */
abstract class FamilyReportRowAdapter<E> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected ArrayList<E> infoEs;
    protected boolean isPreview;

    FamilyReportRowAdapter(Context context, ArrayList<E> infoEs, boolean isPreview) {
        this.inflater = LayoutInflater.from(context);
        this.infoEs = infoEs;
        this.isPreview = isPreview;
    }

    @Override
    public int getCount() {
        return infoEs.size();
    }

    @Override
    public Object getItem(int position) {
        return infoEs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<E> getList() {
        return infoEs;
    }

    /**
     * The yes/no group rdg_1: checked from value, every change written back through setter.
     */
    void bindYesNo(View view, int value, Setter<Integer> setter) {
        RadioGroup rdg_1 = (RadioGroup) view.findViewById(R.id.rdg_1);
        rdg_1.check(value == 1 ? R.id.rb1_yes : R.id.rb1_no);
        rdg_1.setEnabled(!isPreview);
        rdg_1.findViewById(R.id.rb1_yes).setEnabled(!isPreview);
        rdg_1.findViewById(R.id.rb1_no).setEnabled(!isPreview);
        rdg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setter.set(checkedId == R.id.rb1_yes ? 1 : 0);
            }
        });
    }

    /**
     * Shows text in the edit box id; every edit is written back, trimmed, through setter.
     */
    void bindEdit(View view, int id, String text, Setter<String> setter) {
        EditText edt = (EditText) view.findViewById(id);
        edt.setText(text);
        edt.setEnabled(!isPreview);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setter.set(s.toString().trim());
            }
        });
    }

    /**
     * The relation pickers: outside preview a click asks dataListener for field 1 (relation) or 2
     * (relation detail) of the row at position in list wAdapter.
     */
    void bindRelations(View view, final int position, String relations, String details,
                       final FamilyReportAbout.DataListener dataListener, final int wAdapter) {
        TextView tv_relations = (TextView) view.findViewById(R.id.tv_relations);
        TextView tv_relations_detail = (TextView) view.findViewById(R.id.tv_relations_detail);
        tv_relations.setText(relations);
        tv_relations_detail.setText(details);
        if (!isPreview) {
            tv_relations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataListener.getData(position, 1, wAdapter);
                }
            });
            tv_relations_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataListener.getData(position, 2, wAdapter);
                }
            });
        }
    }

    /**
     * Delete removes the row; hidden when only one row is left or in preview.
     */
    void bindDel(View view, final int position) {
        TextView tv_del = (TextView) view.findViewById(R.id.tv_del);
        tv_del.setVisibility(infoEs.size() == 1 || isPreview ? View.GONE : View.VISIBLE);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoEs.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    interface Setter<T> {
        void set(T value);
    }
}
