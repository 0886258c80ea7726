/*
 * Builds the two lines of each delay record for TwoLineListAdapter: the delay-to date with the
 * reason, then the creator and the creation time.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.arrears.ArrearsDelayItemE;

import java.util.List;

/**
 * 延期记录：延期至、原因、申请人及时间
 */
public class DelayRecordAdapter extends TwoLineListAdapter<ArrearsDelayItemE> {

    /**
     * Fills the context and list fields inherited from TwoLineListAdapter and returns this, so the
     * call can follow the constructor directly. It has to run before the adapter is used.
     */
    public DelayRecordAdapter setDelayRecordAdapter(Context context, List<ArrearsDelayItemE> list) {
        this.context = context;
        this.list = list;
        return this;
    }

    @Override
    String[] texts(ArrearsDelayItemE e) {
        // Each null field becomes empty text, so a record with date D and no reason starts "延期至 D
        // ".
        return new String[]{"延期至 " + (e.DelayDate == null ? "" : e.DelayDate) + "  " + (e.Reason == null ? "" : e.Reason),
                (e.CreateUserName == null ? "" : e.CreateUserName) + "  " + (e.CreateDate == null ? "" : e.CreateDate)};
    }
}
