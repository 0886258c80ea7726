package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.arrears.ArrearsRecordDataWithMaterial;

import java.util.List;

/**
 * 催缴记录：阶段、结果、内容、处理人、时间及照片数
 */
public class ArrearsRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ArrearsRecordDataWithMaterial> list;

    public ArrearsRecordAdapter setArrearsRecordAdapter(Context context, List<ArrearsRecordDataWithMaterial> list) {
        this.context = context;
        this.list = list;
        return this;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ArrearsRecordDataWithMaterial e = list.get(position);
        String photos = e.FileList == null || e.FileList.isEmpty() ? "" : "  照片" + e.FileList.size() + "张";
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(nonNull(e.ProgressStatusName) + " " + nonNull(e.ReminderResultName)
                + "  " + nonNull(e.Content));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(nonNull(e.DealUserName) + "  " + nonNull(e.CreateDate) + photos);
        return convertView;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
