/*
 * Shows owner search results: CustomerName on the first line, and HouseName on the second,
 * followed by two spaces and DisplayPhone only when the phone is non-empty.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.brirador.wygljava.agent.data.entity.work.OwnerQueryE;

import java.util.List;

/**
 * 业主查询结果：客户名称，房屋及电话
 */
public class WorkQueryListAdapter extends TwoLineListAdapter<OwnerQueryE> {

    public WorkQueryListAdapter(Context context, List<OwnerQueryE> list) {
        super(context, list);
    }

    @Override
    String[] texts(OwnerQueryE e) {
        return new String[]{e.CustomerName, e.HouseName + (TextUtils.isEmpty(e.DisplayPhone) ? "" : "  " + e.DisplayPhone)};
    }
}
