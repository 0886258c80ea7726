/*
 * Gives OfficeRowAdapter four texts per declaration: the creator's name, the state (暂存 for entries
 * stored locally, otherwise 已申报), the department, and the creation time in short date-time form.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyReportListInfoE;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 亲属关系申报列表：申报人、部门、日期；本地暂存的标“暂存”
 */
public class FamilyReportListAdapter extends OfficeRowAdapter<FamilyReportListInfoE> {

    public FamilyReportListAdapter(Context context, List<FamilyReportListInfoE> list) {
        super(context, list);
    }

    @Override
    String[] texts(FamilyReportListInfoE item, int position) {
        // Only getIsLocalStore decides the state label; the other three fields are shown as they
        // are, with the time formatted by DataUtils.
        return new String[]{item.CreateUserName, item.getIsLocalStore() ? "暂存" : "已申报",
                item.DepartmentName, DataUtils.getDateTimeFormatShort(item.CreateDateTime)};
    }
}
