/*
 * Task list built on OfficeRowAdapter. texts maps each HXTaskDetailE to four strings: name,
 * status, sender with handler, and the short start~end date range. getView adds a whole-row click
 * that reports the position to an optional OnItemClickListener.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 任务列表：任务名、状态、发起人与处理人、起止日期；点击行交给 OnItemClickListener
 */
public class HXTaskListAdapter extends OfficeRowAdapter<HXTaskDetailE> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public HXTaskListAdapter(Context context, List<HXTaskDetailE> list) {
        super(context, list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * For example, start and end dates produce "start~end" in the short format from DataUtils.
     */
    @Override
    String[] texts(HXTaskDetailE item, int position) {
        return new String[]{item.TaskName, item.TaskStatusName,
                "发起人：" + item.SendUserName + "  处理人：" + item.FollowUserName,
                DataUtils.getDateTimeFormatShort(item.StartDate) + "~" + DataUtils.getDateTimeFormatShort(item.EndDate)};
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The click handler is set again on each call, so a reused row reports its current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setOnItemClickListener has been called.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }
}
