package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentMeE;

import java.util.ArrayList;

/**
 * Editable rows of one declaration list. Every edit is written straight into the entity at its
 * position; getList returns the live list.
 */
public class FamilyReportInvestmentMeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<FamilyDetailInvestmentMeE> infoEs;
    private boolean isPreview;

    public FamilyReportInvestmentMeAdapter(Context context, ArrayList<FamilyDetailInvestmentMeE> infoEs, boolean isPreview) {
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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row each time, so no watcher from an earlier bind writes to another position.
        view = inflater.inflate(R.layout.a_list_item_investment_me, parent, false);
        final FamilyDetailInvestmentMeE e = infoEs.get(position);
        RadioGroup rdg_1 = (RadioGroup) view.findViewById(R.id.rdg_1);
        rdg_1.check(e.IsOutInvest == 1 ? R.id.rb1_yes : R.id.rb1_no);
        rdg_1.setEnabled(!isPreview);
        rdg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                e.IsOutInvest = checkedId == R.id.rb1_yes ? 1 : 0;
            }
        });
        final EditText edt_companyName = (EditText) view.findViewById(R.id.edt_companyName);
        edt_companyName.setText(e.InvestCompanyName);
        edt_companyName.setEnabled(!isPreview);
        edt_companyName.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                e.InvestCompanyName = text;
            }
        });
        TextView tv_del = (TextView) view.findViewById(R.id.tv_del);
        tv_del.setVisibility(infoEs.size() == 1 || isPreview ? View.GONE : View.VISIBLE);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoEs.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Replaces the list the adapter edits.
     */
    public void update(ArrayList<FamilyDetailInvestmentMeE> list) {
        infoEs = list;
        notifyDataSetChanged();
    }

    public ArrayList<FamilyDetailInvestmentMeE> getList() {
        return infoEs;
    }

    private abstract static class Watcher implements TextWatcher {
        abstract void changed(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changed(s.toString().trim());
        }
    }
}
