/*
 * Important-information list built on OfficeRowAdapter: each ImportantInfoE becomes title, event
 * status, project with information type, and report and happen times.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantInfoE;

import java.util.List;

/**
 * 重大信息列表：标题、状态、项目与类别、上报与发生时间
 */
public class ImportantInfoListAdapter extends OfficeRowAdapter<ImportantInfoE> {

    public ImportantInfoListAdapter(Context context, List<ImportantInfoE> list) {
        super(context, list);
    }

    /**
     * Replaces the list shown.
     */
    public void updateListActivity(List<ImportantInfoE> list) {
        // The new list is used as-is, without copying.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    String[] texts(ImportantInfoE item, int position) {
        return new String[]{item.title, item.eventStatusName,
                item.houseProjectName + "  " + item.informationTypeName,
                "上报：" + item.reportDate + "  发生：" + item.happenDate};
    }
}
