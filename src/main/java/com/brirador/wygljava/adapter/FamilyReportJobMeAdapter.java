package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobMeE;

import java.util.ArrayList;

/**
 * Editable rows of one declaration list. Every edit is written straight into the entity at its
 * position; getList returns the live list.
 */
public class FamilyReportJobMeAdapter extends FamilyReportRowAdapter<FamilyDetailJobMeE> {

    public FamilyReportJobMeAdapter(Context context, ArrayList<FamilyDetailJobMeE> infoEs, boolean isPreview) {
        super(context, infoEs, isPreview);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row each time, so no watcher from an earlier bind writes to another position.
        view = inflater.inflate(R.layout.a_list_item_job_me, parent, false);
        final FamilyDetailJobMeE e = infoEs.get(position);
        bindYesNo(view, e.IsOutOffice, value -> e.IsOutOffice = value);
        bindEdit(view, R.id.edt_companyName, e.PersonalOutCompanyName, text -> e.PersonalOutCompanyName = text);
        bindEdit(view, R.id.edt_department, e.PersonalOutDepartmentName, text -> e.PersonalOutDepartmentName = text);
        bindEdit(view, R.id.edt_post, e.PersonalOutPostName, text -> e.PersonalOutPostName = text);
        bindDel(view, position);
        return view;
    }
}
