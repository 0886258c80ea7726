/*
 * Runs a filter panel: an optional top fragment plus a list of option groups built from JSON.
 * setData parses the groups and flattens them into rows, a header before its options; RowAdapter
 * draws the rows, and an item click leaves at most one option selected in that group. The clear
 * button resets selections and shown fragments; the OK button builds the result in getResult and
 * passes it to the listener. Selections live on the option objects inside groups, and getResult
 * writes dates into the first group.
 */
package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.maintain.MaintainFilterFragment;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanFilterFragment;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧滑出的筛选栏（放在 DrawerLayout 中）：上方可放一个专用页面（仓库、保养、日期），下方为分组条件，
 * 每组单选、再点一次取消；“确定”把分组条件（第一组带上专用页面的日期等）交给 OnActionDoneClickListener
 */
public class FilterSliderView extends LinearLayout {
    /**
     * Parsed groups in JSON order; their option objects carry the isSelect flags.
     */
    private final List<HxPopLeftE> groups = new ArrayList<HxPopLeftE>();
    /**
     * Flat display list mixing HxPopLeftE headers and HxPopRightE options, rebuilt only in
     * setData; list view positions index into it.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private final RowAdapter adapter = new RowAdapter();
    private OnActionDoneClickListener listener;

    private SliderViewWarehouseFragment sliderViewWarehouseFragment;
    private MaintainFilterFragment maintainFilterFragment;
    private EquipMaintainPlanFilterFragment equipMaintainFilterFragment;
    private DateSliderViewFragment dateFragment;

    public FilterSliderView(Context context) {
        this(context, null);
    }

    public FilterSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.basic_view_filter_slider, this);
        ListView lsvFilter = (ListView) findViewById(R.id.lsvFilter);
        lsvFilter.setAdapter(adapter);
        lsvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows ignore clicks; only option rows change selection.
                if (rows.get(position) instanceof HxPopRightE) {
                    select((HxPopRightE) rows.get(position));
                }
            }
        });
        ((Button) findViewById(R.id.btnClear)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        ((Button) findViewById(R.id.btnOk)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(getResult());
                }
            }
        });
    }

    /**
     * 只在作为 DrawerLayout 的子View 时有效
     */
    public void setWidth(int width) {
        // getLayoutParams is only set once the view has been added to a parent, and the cast
        // requires that parent to be a DrawerLayout.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    /**
     * 分组条件（List&lt;HxPopLeftE&gt; 的 JSON），保留其中的选中状态
     */
    public void setData(String json) {
        groups.clear();
        List<HxPopLeftE> list = JSON.parseArray(json, HxPopLeftE.class);
        // A null parse result leaves groups empty.
        if (list != null) {
            groups.addAll(list);
        }
        rows.clear();
        for (HxPopLeftE group : groups) {
            // Missing option lists become empty ones so select and clear can iterate every group
            // without null checks.
            if (group.rightEs == null) {
                group.rightEs = new ArrayList<HxPopRightE>();
            }
            // A header row appears only for a named group that has options; an unnamed group
            // contributes just its option rows.
            if (group.name != null && !group.rightEs.isEmpty()) {
                rows.add(group);
            }
            rows.addAll(group.rightEs);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnActionDoneClickListener(OnActionDoneClickListener listener) {
        this.listener = listener;
    }

    /******************************* 专用页面 *******************************/

    public void showWareHouseFragment(FragmentActivity activity) {
        // Each show method creates a new fragment and replaces whatever is in the top container,
        // but the field of a different fragment shown earlier stays set.
        sliderViewWarehouseFragment = new SliderViewWarehouseFragment();
        showFragment(activity.getSupportFragmentManager(), sliderViewWarehouseFragment);
    }

    /**
     * 在 parent 页面中使用；isShowType 为 false 时不显示类型行
     */
    public void showWareHouseFragment(FragmentActivity activity, Fragment parent, boolean isShowType) {
        sliderViewWarehouseFragment = new SliderViewWarehouseFragment();
        sliderViewWarehouseFragment.setLlTypeIsShow(isShowType);
        // The child manager of parent runs the transaction inside that fragment rather than in the
        // activity.
        showFragment(parent.getChildFragmentManager(), sliderViewWarehouseFragment);
    }

    public void showMaintainFragment(FragmentActivity activity) {
        maintainFilterFragment = new MaintainFilterFragment();
        showFragment(activity.getSupportFragmentManager(), maintainFilterFragment);
    }

    public void showEquipMaintainFragment(FragmentActivity activity) {
        equipMaintainFilterFragment = new EquipMaintainPlanFilterFragment();
        showFragment(activity.getSupportFragmentManager(), equipMaintainFilterFragment);
    }

    public void showHouseVisitSliderViewFragment(FragmentActivity activity) {
        dateFragment = new DateSliderViewFragment();
        showFragment(activity.getSupportFragmentManager(), dateFragment);
    }

    public void showArrearsFragment(FragmentActivity activity) {
        // Uses the same fragment type and field as the house-visit variant.
        dateFragment = new DateSliderViewFragment();
        showFragment(activity.getSupportFragmentManager(), dateFragment);
    }

    private void showFragment(FragmentManager manager, Fragment fragment) {
        // commitAllowingStateLoss lets the replace run after the activity has saved its state, at
        // the cost of the change possibly being lost on restore; the commit is asynchronous, so
        // the fragment's views exist only later.
        manager.beginTransaction().replace(R.id.flFilterTop, fragment).commitAllowingStateLoss();
    }

    public SliderViewWarehouseFragment getSliderViewWarehouseFragment() {
        return sliderViewWarehouseFragment;
    }

    public MaintainFilterFragment getMaintainFilterFragment() {
        return maintainFilterFragment;
    }

    public EquipMaintainPlanFilterFragment getEquipMaintainFilterFragment() {
        return equipMaintainFilterFragment;
    }

    public DateSliderViewFragment getmHouseVisitSliderViewFragment() {
        return dateFragment;
    }

    /******************************* 选择 *******************************/

    private void select(HxPopRightE item) {
        for (HxPopLeftE group : groups) {
            // Only the group containing the tapped option changes; contains compares with equals.
            if (group.rightEs.contains(item)) {
                // The new state is read before the group is cleared: tapping an unselected B while
                // A is selected leaves only B selected, and tapping a selected option leaves none.
                boolean select = !item.isSelect;
                for (HxPopRightE right : group.rightEs) {
                    right.isSelect = false;
                }
                item.isSelect = select;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void clear() {
        for (HxPopLeftE group : groups) {
            for (HxPopRightE right : group.rightEs) {
                right.isSelect = false;
            }
        }
        if (dateFragment != null) {
            dateFragment.clearData();
        }
        if (maintainFilterFragment != null) {
            maintainFilterFragment.clearData();
        }
        if (equipMaintainFilterFragment != null) {
            equipMaintainFilterFragment.clearData();
        }
        adapter.notifyDataSetChanged();
    }

    private List<HxPopLeftE> getResult() {
        // A new list holding the same group objects, so the dates written below also land on the
        // first group in groups.
        List<HxPopLeftE> result = new ArrayList<HxPopLeftE>(groups);
        // With no groups but a warehouse or date fragment, a blank group is added so result.get(0)
        // exists; a date fragment alone gives one group with no options and the chosen dates.
        if (result.isEmpty() && (sliderViewWarehouseFragment != null || dateFragment != null)) {
            HxPopLeftE first = new HxPopLeftE();
            first.rightEs = new ArrayList<HxPopRightE>();
            result.add(first);
        }
        // The warehouse fragment takes precedence when both it and a date fragment have been
        // shown.
        if (sliderViewWarehouseFragment != null) {
            result.get(0).StartDate = sliderViewWarehouseFragment.getStartDate();
            result.get(0).EndDate = sliderViewWarehouseFragment.getEndDate();
            result.get(0).MaterialIDs = sliderViewWarehouseFragment.getMaterialIDs();
        } else if (dateFragment != null) {
            result.get(0).StartDate = dateFragment.getStartDate();
            result.get(0).EndDate = dateFragment.getEndDate();
        }
        return result;
    }

    public interface OnActionDoneClickListener {
        void onClick(List<HxPopLeftE> list);
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycling from handing a header view to an option row or the
            // reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof HxPopLeftE ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            boolean isGroup = row instanceof HxPopLeftE;
            if (convertView == null) {
                // Both layouts must contain a TextView with id text1, which is looked up below.
                int layout = isGroup ? R.layout.basic_filter_slider_group : R.layout.a_work_house_grid_item;
                convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.text1);
            if (isGroup) {
                text.setText(((HxPopLeftE) row).name);
            } else {
                HxPopRightE item = (HxPopRightE) row;
                text.setText(item.name);
                // The background is set in both states because a recycled view may carry the
                // previous row's highlight.
                text.setBackgroundResource(item.isSelect ? R.color.MainColor : R.color.white);
            }
            return convertView;
        }
    }
}
