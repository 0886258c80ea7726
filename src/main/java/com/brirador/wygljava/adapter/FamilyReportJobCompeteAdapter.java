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
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobCompeteE;

import java.util.ArrayList;

/**
 * Editable rows of one declaration list. Every edit is written straight into the entity at its
 * position; getList returns the live list.
 */
public class FamilyReportJobCompeteAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<FamilyDetailJobCompeteE> infoEs;
    private FamilyReportAbout.DataListener dataListener;
    private boolean isPreview;

    public FamilyReportJobCompeteAdapter(Context context, ArrayList<FamilyDetailJobCompeteE> infoEs, FamilyReportAbout.DataListener dataListener, boolean isPreview) {
        this.inflater = LayoutInflater.from(context);
        this.infoEs = infoEs;
        this.dataListener = dataListener;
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
        view = inflater.inflate(R.layout.a_list_item_job_compete, parent, false);
        final FamilyDetailJobCompeteE e = infoEs.get(position);
        RadioGroup rdg_1 = (RadioGroup) view.findViewById(R.id.rdg_1);
        rdg_1.check(e.familyIsOutOffice == 1 ? R.id.rb1_yes : R.id.rb1_no);
        rdg_1.setEnabled(!isPreview);
        rdg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                e.familyIsOutOffice = checkedId == R.id.rb1_yes ? 1 : 0;
            }
        });
        final EditText edt_name = (EditText) view.findViewById(R.id.edt_name);
        edt_name.setText(e.FamilyName);
        edt_name.setEnabled(!isPreview);
        final EditText edt_company = (EditText) view.findViewById(R.id.edt_company);
        edt_company.setText(e.FamilyOutOfficeCompanyName);
        edt_company.setEnabled(!isPreview);
        final EditText edt_department = (EditText) view.findViewById(R.id.edt_department);
        edt_department.setText(e.FamilyOutOfficeDepartmentName);
        edt_department.setEnabled(!isPreview);
        final EditText edt_post = (EditText) view.findViewById(R.id.edt_post);
        edt_post.setText(e.FamilyOutOfficePostName);
        edt_post.setEnabled(!isPreview);
        final EditText edt_level = (EditText) view.findViewById(R.id.edt_level);
        edt_level.setText(e.FamilyOutOfficeLeveName);
        edt_level.setEnabled(!isPreview);
        edt_name.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                e.FamilyName = text;
            }
        });
        edt_company.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                e.FamilyOutOfficeCompanyName = text;
            }
        });
        edt_department.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                e.FamilyOutOfficeDepartmentName = text;
            }
        });
        edt_post.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                e.FamilyOutOfficePostName = text;
            }
        });
        edt_level.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                e.FamilyOutOfficeLeveName = text;
            }
        });
        TextView tv_relations = (TextView) view.findViewById(R.id.tv_relations);
        TextView tv_relations_detail = (TextView) view.findViewById(R.id.tv_relations_detail);
        tv_relations.setText(e.FamilyRelationsName);
        tv_relations_detail.setText(e.FamilyRelationDetailsName);
        if (!isPreview) {
            tv_relations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataListener.getData(position, 1, 3);
                }
            });
            tv_relations_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataListener.getData(position, 2, 3);
                }
            });
        }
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

    public ArrayList<FamilyDetailJobCompeteE> getList() {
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
