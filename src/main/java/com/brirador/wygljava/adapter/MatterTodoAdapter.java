/*
 * OA to-do process list built on OfficeRowAdapter. The no-argument constructor leaves the adapter
 * without data, so setMatterTodoAdapter must supply the context and list before the adapter is
 * used.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.matter.OATodoE;

import java.util.List;

/**
 * 经办流程列表：标题、流程状态、发起人与当前步骤、部门与时间
 */
public class MatterTodoAdapter extends OfficeRowAdapter<OATodoE> {

    /**
     * Passes null context and list to the base class; both are set later by setMatterTodoAdapter.
     */
    public MatterTodoAdapter() {
        super(null, null);
    }

    /**
     * Sets the inflater and list, and returns this so the call can be chained after the
     * constructor.
     */
    public MatterTodoAdapter setMatterTodoAdapter(Context context, List<OATodoE> list) {
        this.inflater = android.view.LayoutInflater.from(context);
        this.list = list;
        return this;
    }

    @Override
    String[] texts(OATodoE item, int position) {
        return new String[]{item.Title, item.StateName,
                item.CreateUserName + "  " + (item.CurrStepName == null ? "" : item.CurrStepName),
                (item.CreateDepartment == null ? "" : item.CreateDepartment + "  ") + item.CreateDateTimeDisplayStr + "  " + (item.SerialNum == null ? "" : item.SerialNum)};
    }
}
