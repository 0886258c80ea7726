/*
 * Binds one editable row per relative entry through the FamilyReportRowAdapter helpers. Each row
 * has a yes/no choice, four edit boxes for company, department, post and level, a name and two
 * relation fields, and a delete button. The name and relation fields are picked, not typed: a
 * click only asks dataListener for a value, and the row shows whatever the entity holds at its
 * next bind. Every picker call from this adapter carries list number 2.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobFamilyE;

import java.util.ArrayList;

/**
 * Editable rows of one declaration list. Every edit is written straight into the entity at its
 * position; getList returns the live list.
 */
public class FamilyReportJobFamilyAdapter extends FamilyReportRowAdapter<FamilyDetailJobFamilyE> {
    /**
     * Receives every picker click from these rows. It is only read outside preview, since the
     * click listeners are set only then.
     */
    private FamilyReportAbout.DataListener dataListener;

    public FamilyReportJobFamilyAdapter(Context context, ArrayList<FamilyDetailJobFamilyE> infoEs, FamilyReportAbout.DataListener dataListener, boolean isPreview) {
        super(context, infoEs, isPreview);
        this.dataListener = dataListener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row each time, so no watcher from an earlier bind writes to another position.
        view = inflater.inflate(R.layout.a_list_item_job_family, parent, false);
        final FamilyDetailJobFamilyE e = infoEs.get(position);
        bindYesNo(view, e.FamilyIsInOffice, value -> e.FamilyIsInOffice = value);
        bindEdit(view, R.id.edt_company, e.FamilyInOfficeCompany, text -> e.FamilyInOfficeCompany = text);
        bindEdit(view, R.id.edt_department, e.FamilyInOfficeDepartment, text -> e.FamilyInOfficeDepartment = text);
        bindEdit(view, R.id.edt_post, e.FamilyInOfficePost, text -> e.FamilyInOfficePost = text);
        bindEdit(view, R.id.edt_level, e.FamilyInOfficeLeve, text -> e.FamilyInOfficeLeve = text);
        // The name is a TextView rather than an edit box. Outside preview, a click asks
        // dataListener for field 3 of this row in list 2, alongside fields 1 and 2 that
        // bindRelations uses for the relation pickers.
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(e.FamilyName);
        // In preview no listener is attached, so the name cannot be changed.
        if (!isPreview) {
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataListener.getData(position, 3, 2);
                }
            });
        }
        // The list number 2 matches the name click, which lets the caller tell these rows apart
        // from FamilyReportJobCompeteAdapter's rows, which pass 3.
        bindRelations(view, position, e.FamilyRelationsName, e.FamilyRelationDetailsName, dataListener, 2);
        bindDel(view, position);
        return view;
    }
}
