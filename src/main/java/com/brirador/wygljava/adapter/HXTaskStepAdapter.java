/*
 * Task step list built on OfficeRowAdapter. texts gives each TaskStepE its step name, status,
 * operator with remark, and operation time with attachment count. getView also shows the row's
 * action view and sends its clicks, with the row position, to an optional OnClickListener.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.agent.data.entity.task.TaskStepE;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 任务步骤：步骤名、状态、操作人与说明、时间与附件数；“删除”交给 OnClickListener
 */
public class HXTaskStepAdapter extends OfficeRowAdapter<TaskStepE> {

    public interface OnClickListener {
        void onClick(int pos);
    }

    private OnClickListener listener;

    public HXTaskStepAdapter(Context context, List<TaskStepE> list, HttpTask httpTask) {
        super(context, list);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    String[] texts(TaskStepE item, int position) {
        return new String[]{item.StepName, item.StepStatusName,
                item.OpUserName + "：" + (item.OpRemark == null ? "" : item.OpRemark),
                DataUtils.getDateTimeFormatNormal(item.OpDate) + "  附件(" + item.FileCount + ")"};
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only the action view is clickable here, not the whole row; it is made visible on every
        // call because rows are reused.
        View del = view.findViewById(com.brirador.wygljava.R.id.tv_row_action);
        del.setVisibility(View.VISIBLE);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the action view does nothing.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        return view;
    }
}
