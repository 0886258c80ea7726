/*
 * Turns each arrears reminder record into the two text lines that TwoLineListAdapter displays:
 * stage, result and content on the first, and handler, time and photo count on the second.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.arrears.ArrearsRecordDataWithMaterial;

import java.util.List;

/**
 * 催缴记录：阶段、结果、内容、处理人、时间及照片数
 */
public class ArrearsRecordAdapter extends TwoLineListAdapter<ArrearsRecordDataWithMaterial> {

    /**
     * Fills the inherited context and list and returns this for chaining; it must run before the
     * adapter is used.
     */
    public ArrearsRecordAdapter setArrearsRecordAdapter(Context context, List<ArrearsRecordDataWithMaterial> list) {
        this.context = context;
        this.list = list;
        return this;
    }

    @Override
    String[] texts(ArrearsRecordDataWithMaterial e) {
        // A null or empty FileList adds no photo part; three files add "  照片3张".
        String photos = e.FileList == null || e.FileList.isEmpty() ? "" : "  照片" + e.FileList.size() + "张";
        // nonNull keeps a missing field from showing as the word "null".
        return new String[]{nonNull(e.ProgressStatusName) + " " + nonNull(e.ReminderResultName) + "  " + nonNull(e.Content),
                nonNull(e.DealUserName) + "  " + nonNull(e.CreateDate) + photos};
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
