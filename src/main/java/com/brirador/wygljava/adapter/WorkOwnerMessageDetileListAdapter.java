/*
 * Lists an owner's service records as two lines of text: ServiceContent, then a state label
 * followed by CreateDate, with a null date shown as blank.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.work.OwnerServerListE;

import java.util.List;

/**
 * 业主的维修 / 投诉 / 咨询记录
 */
public class WorkOwnerMessageDetileListAdapter extends TwoLineListAdapter<OwnerServerListE> {
    private static final String[] STATES = {"", "待处理", "处理中", "已完成"};

    /**
     * @param type 3 维修，4 投诉，5 咨询
     */
    public WorkOwnerMessageDetileListAdapter(Context context, List<OwnerServerListE> list, Integer type) {
        super(context, list);
    }

    @Override
    String[] texts(OwnerServerListE e) {
        // ServiceState indexes STATES, so 1 to 3 give a label, while 0, negative values or values
        // of 4 and above give an empty string instead of throwing.
        String state = e.ServiceState >= 0 && e.ServiceState < STATES.length ? STATES[e.ServiceState] : "";
        return new String[]{e.ServiceContent, state + "  " + (e.CreateDate == null ? "" : e.CreateDate)};
    }
}
