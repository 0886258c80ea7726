/*
 * Adapter for the organisation tree and colleague search. A row with UserId 0 is a department and
 * shows its name and an arrow. Any other row is a person, with a head photo, name and department.
 * In types 1, 2 and 5 person rows show a checkbox. The box is ticked when the user is in lstCheck
 * or lstSync. It is disabled for users in lstSync, so those cannot be unticked from this list. All
 * membership tests go through contains, which compares UserId only.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构/同事搜索列表：部门行（UserId 为 0）显示部门名与箭头；人员行显示头像、姓名、部门，
 * 多选模式（Type 1/2/5）显示勾选框，已选或已在任务中的人员为勾选状态
 */
public class ListColleagueStructureAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BColleagueInfo> lstAll;
    /**
     * People picked in this session; it can be replaced through update.
     */
    private List<BColleagueInfo> lstCheck;
    /**
     * People whose boxes are shown ticked and locked; it is fixed at construction because update
     * does not change it.
     */
    private List<BColleagueInfo> lstSync;
    private int type;
    private ColorHeadPhotoUtils photoUtils = new ColorHeadPhotoUtils();

    public ListColleagueStructureAdapter(Context context, List<BColleagueInfo> lstAll, List<BColleagueInfo> lstCheck,
                                         List<BColleagueInfo> lstSync, int type) {
        this.inflater = LayoutInflater.from(context);
        this.lstAll = lstAll;
        // Null lists are replaced with empty ones so contains never iterates over null.
        this.lstCheck = lstCheck == null ? new ArrayList<BColleagueInfo>() : lstCheck;
        this.lstSync = lstSync == null ? new ArrayList<BColleagueInfo>() : lstSync;
        this.type = type;
    }

    /**
     * lstSync is kept as it was; only the full list and the picked list change.
     */
    public void update(List<BColleagueInfo> lstAll, List<BColleagueInfo> lstCheck) {
        this.lstAll = lstAll;
        this.lstCheck = lstCheck == null ? new ArrayList<BColleagueInfo>() : lstCheck;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lstAll == null ? 0 : lstAll.size();
    }

    @Override
    public Object getItem(int position) {
        return lstAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Linear scan by UserId; another object with the same UserId counts as present.
     */
    private boolean contains(List<BColleagueInfo> list, BColleagueInfo item) {
        for (BColleagueInfo info : list) {
            if (info.UserId == item.UserId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basic_list_item_colleague_structure, parent, false);
        }
        BColleagueInfo item = lstAll.get(position);
        ImageView imvPhoto = (ImageView) convertView.findViewById(R.id.imvPhoto);
        TextView txvPhoto = (TextView) convertView.findViewById(R.id.txvPhoto);
        TextView txvUserName = (TextView) convertView.findViewById(R.id.txvUserName);
        TextView txvDepartmentName = (TextView) convertView.findViewById(R.id.txvDepartmentName);
        CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
        View imvArrow = convertView.findViewById(R.id.imvArrow);
        // Every visibility is set on every call because one recycled view can switch between
        // department and person rows.
        boolean isDepartment = item.UserId == 0;
        imvPhoto.setVisibility(isDepartment ? View.GONE : View.VISIBLE);
        txvPhoto.setVisibility(isDepartment ? View.GONE : View.VISIBLE);
        txvDepartmentName.setVisibility(isDepartment ? View.GONE : View.VISIBLE);
        imvArrow.setVisibility(isDepartment ? View.VISIBLE : View.GONE);
        // Department rows never show a checkbox, whatever the type.
        checkbox.setVisibility(!isDepartment && (type == 1 || type == 2 || type == 5) ? View.VISIBLE : View.GONE);
        if (isDepartment) {
            txvUserName.setText(item.DepartmentName);
        } else {
            txvUserName.setText(item.UserName);
            txvDepartmentName.setText(item.DepartmentName);
            photoUtils.setPhoto(item.UserId, item.UserName, item.PhotoUrl, txvPhoto, imvPhoto, -1);
            // Example: a user in lstSync but not in lstCheck is shown ticked and disabled; a user
            // only in lstCheck is ticked and can still be toggled.
            checkbox.setChecked(contains(lstCheck, item) || contains(lstSync, item));
            checkbox.setEnabled(!contains(lstSync, item));
        }
        return convertView;
    }
}
