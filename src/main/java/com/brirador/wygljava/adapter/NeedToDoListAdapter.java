/*
 * Renders to-do entries grouped under day headers. A row shows the header block only when its date
 * differs from the row above, so each day's entries should sit next to each other in the list. The
 * header count comes from each entry's TodayNum and is not counted here. A tap on a row is passed
 * on by position to the host, which reads the entry itself.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.common.NeedToDoE;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 待办列表行（工单、任务、公告、邮件、提醒、流程）：当天的第一条显示当天条数；点击交给 OnItemClick
 */
public class NeedToDoListAdapter extends BaseAdapter {
    /**
     * 点击行打开详情；宿主同时接收由行发起的请求的应答
     */
    public interface OnItemClick extends HttpTask.HttpTaskImplements {
        /**
         * Receives the adapter position of the tapped row; the host maps it back to its own list.
         */
        void gotoDetail(int position);
    }

    private LayoutInflater inflater;
    private List<NeedToDoE> lstData;
    private OnItemClick listener;

    public NeedToDoListAdapter(Context context, List<NeedToDoE> lstData, int taskType, OnItemClick listener) {
        this.inflater = LayoutInflater.from(context);
        this.lstData = lstData;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return lstData.size();
    }

    @Override
    public Object getItem(int position) {
        return lstData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.a_needtod_list_item, parent, false);
        }
        NeedToDoE item = lstData.get(position);
        // 同一天的第一条显示日期与当天条数
        boolean first = position == 0 || !DataUtils.isSameDate(DataUtils.getDate(item.DateTime), DataUtils.getDate(lstData.get(position - 1).DateTime));
        // Visibility is set both ways because a recycled view may still carry the previous row's
        // state.
        convertView.findViewById(R.id.lylt_date).setVisibility(first ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(item.TodayNum + "");
        ((TextView) convertView.findViewById(R.id.textView4)).setText("条" + item.TypeName);
        ((TextView) convertView.findViewById(R.id.tv_type_name)).setText(item.TypeName);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_isImportant);
        // INVISIBLE rather than GONE keeps the status slot's space when there is no status name.
        tvStatus.setVisibility(item.StatusName == null || item.StatusName.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        tvStatus.setText("|  " + item.StatusName);
        ((TextView) convertView.findViewById(R.id.tv_username)).setText(item.UserName);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.Title);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.Content);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DataUtils.getDateTimeFormatCustom(item.DateTime, "HH:mm"));
        // Re-registered on every bind so a recycled row reports its current position.
        convertView.findViewById(R.id.lylt_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.gotoDetail(position);
            }
        });
        return convertView;
    }
}
