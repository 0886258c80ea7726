package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobCompeteE;

import java.util.ArrayList;

/**
 * Editable rows of one declaration list. Every edit is written straight into the entity at its
 * position; getList returns the live list.
 */
public class FamilyReportJobCompeteAdapter extends FamilyReportRowAdapter<FamilyDetailJobCompeteE> {
    private FamilyReportAbout.DataListener dataListener;

    public FamilyReportJobCompeteAdapter(Context context, ArrayList<FamilyDetailJobCompeteE> infoEs, FamilyReportAbout.DataListener dataListener, boolean isPreview) {
        super(context, infoEs, isPreview);
        this.dataListener = dataListener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row each time, so no watcher from an earlier bind writes to another position.
        view = inflater.inflate(R.layout.a_list_item_job_compete, parent, false);
        final FamilyDetailJobCompeteE e = infoEs.get(position);
        bindYesNo(view, e.familyIsOutOffice, value -> e.familyIsOutOffice = value);
        bindEdit(view, R.id.edt_name, e.FamilyName, text -> e.FamilyName = text);
        bindEdit(view, R.id.edt_company, e.FamilyOutOfficeCompanyName, text -> e.FamilyOutOfficeCompanyName = text);
        bindEdit(view, R.id.edt_department, e.FamilyOutOfficeDepartmentName, text -> e.FamilyOutOfficeDepartmentName = text);
        bindEdit(view, R.id.edt_post, e.FamilyOutOfficePostName, text -> e.FamilyOutOfficePostName = text);
        bindEdit(view, R.id.edt_level, e.FamilyOutOfficeLeveName, text -> e.FamilyOutOfficeLeveName = text);
        bindRelations(view, position, e.FamilyRelationsName, e.FamilyRelationDetailsName, dataListener, 3);
        bindDel(view, position);
        return view;
    }
}
