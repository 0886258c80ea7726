package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentMeE;

import java.util.ArrayList;

/**
 * Editable rows of one declaration list. Every edit is written straight into the entity at its
 * position; getList returns the live list.
 */
public class FamilyReportInvestmentMeAdapter extends FamilyReportRowAdapter<FamilyDetailInvestmentMeE> {

    public FamilyReportInvestmentMeAdapter(Context context, ArrayList<FamilyDetailInvestmentMeE> infoEs, boolean isPreview) {
        super(context, infoEs, isPreview);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row each time, so no watcher from an earlier bind writes to another position.
        view = inflater.inflate(R.layout.a_list_item_investment_me, parent, false);
        final FamilyDetailInvestmentMeE e = infoEs.get(position);
        bindYesNo(view, e.IsOutInvest, value -> e.IsOutInvest = value);
        bindEdit(view, R.id.edt_companyName, e.InvestCompanyName, text -> e.InvestCompanyName = text);
        bindDel(view, position);
        return view;
    }

    /**
     * Replaces the list the adapter edits.
     */
    public void update(ArrayList<FamilyDetailInvestmentMeE> list) {
        infoEs = list;
        notifyDataSetChanged();
    }
}
