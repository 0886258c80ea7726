/*
 * Edits a list of family members' outside investments in a ListView. Each row holds text fields,
 * two yes/no radio groups, two relation pickers and a delete action. Input is written straight
 * back into the shared entity list, which getList returns to the caller. The first radio group
 * controls whether the row's fields can be edited: choosing "no" clears and locks them through
 * setUnEdit. The relation pickers hand the row index to the DataListener. In preview mode the
 * radios are disabled and delete is hidden.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentFamilyE;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;

public class FamilyReportInvestmentFamilyAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor and by updateListActivity, so the initial empty list is used
     * only if null is never passed in.
     */
    private ArrayList<FamilyDetailInvestmentFamilyE> infoEs = new ArrayList<>();
    private FamilyReportAbout.DataListener dataListener;
    private boolean isPreview;

    public FamilyReportInvestmentFamilyAdapter(Context context, ArrayList<FamilyDetailInvestmentFamilyE> infoEs, FamilyReportAbout.DataListener dataListener, boolean isPreview)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.infoEs = infoEs;
        this.dataListener = dataListener;
        this.isPreview = isPreview;
    }

    @Override
    public int getCount()
    {
        return infoEs.size();
    }

    @Override
    public Object getItem(int position)
    {
        return infoEs.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        // A new holder and row are built on every call, and the recycled view argument is ignored.
        // As a result, listeners from an earlier bind never stay attached to the row being bound.
        final ViewHolder holder = new ViewHolder();

        view = inflater.inflate(R.layout.a_list_item_inverstment_family, null);

        holder.dividerTop = view.findViewById(R.id.dividerTop);

        holder.edt_companyName = (PreImeEditText)view.findViewById(R.id.edt_companyName);
        holder.edt_name = (PreImeEditText)view.findViewById(R.id.edt_name);
        holder.edt_remark = (PreImeEditText)view.findViewById(R.id.edt_remark);
        holder.rdg_1 = (RadioGroup)view.findViewById(R.id.rdg_1);
        holder.rb1_yes = (RadioButton)view.findViewById(R.id.rb1_yes);
        holder.rb1_no = (RadioButton)view.findViewById(R.id.rb1_no);
        holder.rdg_2 = (RadioGroup)view.findViewById(R.id.rdg_2);
        holder.rb2_no = (RadioButton)view.findViewById(R.id.rb2_no);
        holder.rb2_yes = (RadioButton)view.findViewById(R.id.rb2_yes);
        holder.tv_relations = (TextView)view.findViewById(R.id.tv_relations);
        holder.tv_relations_detail = (TextView)view.findViewById(R.id.tv_relations_detail);
        holder.tv_del = (TextView)view.findViewById(R.id.tv_del);

        final FamilyDetailInvestmentFamilyE e = infoEs.get(position);

        //预览模式下显示分割线
        holder.dividerTop.setVisibility(isPreview ? View.VISIBLE : View.GONE);
        holder.rb1_yes.setEnabled(!isPreview);
        holder.rb1_no.setEnabled(!isPreview);
        holder.rb2_yes.setEnabled(!isPreview);
        holder.rb2_no.setEnabled(!isPreview);

        // Delete is hidden when only one row remains, so the UI cannot remove the last entry.
        if(infoEs.size() == 1 || isPreview)
        {
            holder.tv_del.setVisibility(View.GONE);
        }
        else
        {
            holder.tv_del.setVisibility(View.VISIBLE);
        }

        holder.edt_companyName.setText(e.FamilyInvestCompanyName);

        holder.edt_name.setText(e.FamilyName);

        holder.edt_remark.setText(e.Remark);

        // The second radio group's listener is attached only after this initial check, so setting
        // the check does not write back to the entity.
        if(e.FamilyIsGroupApprove == 1)
        {
            holder.rb2_yes.setChecked(true);
        }
        else
        {
            holder.rb2_no.setChecked(true);
        }

        holder.tv_relations.setText(e.FamilyRelationsName);
        holder.tv_relations.setTag(position);

        holder.tv_relations_detail.setText(e.FamilyRelationDetailsName);
        holder.tv_relations_detail.setTag(position);

        // Relation picking is ignored while the row's "invests outside" flag is 0. Otherwise the
        // row index from the tag is sent to DataListener.getData, with 1 as the second argument
        // here and 2 for the detail picker below.
        holder.tv_relations.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //未选择到投资企业时，无法修改与其关系
                if(infoEs.get(position).FamilyIsOutInvest == 0)
                {
                    return;
                }

                //取出投资企业现有的与其关系
                dataListener.getData((int)v.getTag(),1,1);
            }
        });

        holder.tv_relations_detail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //未选择到投资企业时，无法修改与其关系明细
                if(infoEs.get(position).FamilyIsOutInvest == 0)
                {
                    return;
                }

                //取出投资企业现有的与其关系明细
                dataListener.getData((int)v.getTag(),2,1);
            }
        });

        // The delete action reads the row index from the tag, removes that entity from the shared
        // list and refreshes, so later rows shift up by one.
        holder.tv_del.setTag(position);
        holder.tv_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int pos = (int)v.getTag();
                infoEs.remove(pos);
                notifyDataSetChanged();
            }
        });

        // This listener is attached before the initial check below. If that check changes the
        // checked button, the listener runs during binding, and choosing "no" then resets this
        // row's relation fields in the entity through setUnEdit.
        holder.rdg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                if(checkedId == R.id.rb1_yes)
                {
                    infoEs.get(position).FamilyIsOutInvest = 1;
                    setCanEdit(holder);
                }
                else
                {
                    infoEs.get(position).FamilyIsOutInvest = 0;
                    setUnEdit(holder, position);
                }
            }
        });

        // Any value other than 1 is treated as "no".
        if(e.FamilyIsOutInvest == 1)
        {
            holder.rb1_yes.setChecked(true);
        }
        else
        {
            holder.rb1_no.setChecked(true);
        }

        // Writes 1 for "yes" and 0 for anything else into the row's approval flag.
        holder.rdg_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                if(checkedId == R.id.rb2_yes)
                {
                    infoEs.get(position).FamilyIsGroupApprove = 1;
                }
                else
                {
                    infoEs.get(position).FamilyIsGroupApprove = 0;
                }
            }
        });

        // The watchers are added after the initial setText calls, so filling the fields does not
        // write back. After that, each edit stores the trimmed text in the row's entity.
        holder.edt_companyName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                infoEs.get(position).FamilyInvestCompanyName = editable.toString().trim();
            }
        });

        holder.edt_name.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                infoEs.get(position).FamilyName = editable.toString().trim();
            }
        });

        holder.edt_remark.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                infoEs.get(position).Remark = editable.toString().trim();
            }
        });

        return view;
    }

    private static class ViewHolder
    {
        public View dividerTop;
        public PreImeEditText edt_companyName;
        public RadioGroup rdg_1;
        public PreImeEditText edt_name;
        public TextView tv_relations;
        public TextView tv_relations_detail;
        public RadioGroup rdg_2;
        public TextView tv_del;
        public PreImeEditText edt_remark;
        public RadioButton rb1_yes;
        public RadioButton rb1_no;
        public RadioButton rb2_no;
        public RadioButton rb2_yes;
    }

    //未选择投资企业时，清空并锁定家属姓名、与其关系、与其关系明细和投资企业
    private void setUnEdit(ViewHolder holder, int position)
    {
        //家属姓名
        holder.edt_name.setText("");
        // Turning off both focus flags stops the field from taking input until setCanEdit turns
        // them back on. The text is cleared first, and once the watchers are attached this also
        // empties FamilyName in the entity.
        holder.edt_name.setFocusable(false);
        holder.edt_name.setFocusableInTouchMode(false);

        //与其关系可重选
        holder.tv_relations.setText("");
        // The names are cleared and the IDs set to -1, which resets both relation selections in
        // the entity as well as on screen.
        infoEs.get(position).FamilyRelationsName = "";
        infoEs.get(position).FamilyRelations = -1;

        //与其关系明细可重选
        holder.tv_relations_detail.setText("");
        infoEs.get(position).FamilyRelationDetailsName = "";
        infoEs.get(position).FamilyRelationDetails = -1;

        //投资企业
        holder.edt_companyName.setText("");
        holder.edt_companyName.setFocusable(false);
        holder.edt_companyName.setFocusableInTouchMode(false);
    }

    /**
     * Restores focus for only the two text fields that setUnEdit locks. The cleared text and
     * relation values are not restored.
     */
    private void setCanEdit(ViewHolder holder)
    {
        holder.edt_companyName.setFocusableInTouchMode(true);
        holder.edt_companyName.setFocusable(true);

        holder.edt_name.setFocusableInTouchMode(true);
        holder.edt_name.setFocusable(true);
    }

    /**
     * Swaps in the caller's list and redraws. Later edits then write into the new list object.
     */
    public void updateListActivity(ArrayList<FamilyDetailInvestmentFamilyE> list)
    {
        infoEs = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, including every edit and deletion made through the rows.
     */
    public ArrayList<FamilyDetailInvestmentFamilyE> getList()
    {
        return infoEs;
    }
}
