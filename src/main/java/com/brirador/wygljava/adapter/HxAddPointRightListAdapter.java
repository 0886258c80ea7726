/*
 * Right column of the add-check-point screen: shows each HxCheckPoint's name with a checked icon
 * when it is in the select list. Selection is single or multiple depending on the constructor
 * flag. Matching uses indexOf, which compares CheckPointID and PointGuid, so selected objects need
 * not be the same instances as the displayed ones. The setSelect methods do not refresh the view;
 * the owner must call notifyDataSetChanged to redraw the icons.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加检查点：右侧检查点，单选或多选
 */
public class HxAddPointRightListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HxCheckPoint> list;
    private boolean isMultiSelect;
    /**
     * Current selection; getSelect hands out this list itself, so changes made by the caller
     * change the selection.
     */
    private ArrayList<HxCheckPoint> select = new ArrayList<>();

    public HxAddPointRightListAdapter(Context context, List<HxCheckPoint> list, boolean isMultiSelect) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.isMultiSelect = isMultiSelect;
    }

    public void update(List<HxCheckPoint> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<HxCheckPoint> getSelect() {
        return select;
    }

    /** 点击一个检查点：多选时切换选中，单选时只选它 */
    public void setSelect(HxCheckPoint point) {
        // Looked up first because single mode ignores it, while multiple mode uses it to decide
        // whether to remove or add.
        int index = indexOf(point);
        // Single mode: the selection always ends with exactly this point, even if it was already
        // chosen.
        if (!isMultiSelect) {
            select.clear();
            select.add(point);
        } else if (index >= 0) {
            select.remove(index);
        } else {
            select.add(point);
        }
    }

    public void setSelect(List<HxCheckPoint> points) {
        // The given list is copied, so later changes to the caller's list do not affect the
        // selection; null starts an empty one.
        select = points == null ? new ArrayList<HxCheckPoint>() : new ArrayList<>(points);
    }

    private int indexOf(HxCheckPoint point) {
        for (int i = 0; i < select.size(); i++) {
            HxCheckPoint p = select.get(i);
            // PointGuid is compared as text, so two null GUIDs count as equal ("null" equals
            // "null") as long as the IDs match.
            if (p.CheckPointID == point.CheckPointID && String.valueOf(p.PointGuid).equals(String.valueOf(point.PointGuid))) {
                return i;
            }
        }
        return -1;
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
            convertView = inflater.inflate(R.layout.a_hx_quality_project_check_list_item, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(list.get(position).CheckPointName);
        // Runs a linear indexOf for each row, so drawing costs rows times selected points.
        img.setBackgroundResource(indexOf(list.get(position)) >= 0 ? R.drawable.hx_check : R.drawable.hx_uncheck);
        return convertView;
    }
}
