/*
 * A full-screen filter popup that lists each group's options as tappable rows, then any added
 * custom views, plus an optional flow type row. Taps change the isSelected flags of the passed-in
 * groups in place and rebuild the rows. The flow type is chosen in another activity and delivered
 * back over the default EventBus. OK dismisses and hands the listener the groups, each custom
 * view's data in add order, and the chosen flow; clear resets all three.
 */
package com.brirador.wygljava.views.basic_views.PopFilterView;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.MatterFlowBean;
import com.brirador.wygljava.activity.matter.MatterSelectFlowActivity;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程下拉筛选：各组条件（组内单选，再点取消）、加入的自定义视图、流程类型（雅助手版本没有）；
 * “确定”回调 onConfirmClick(条件, 自定义视图的结果, 选中的流程类型)
 */
public class FlowPopWindow extends Solve7PopupWindow {
    private final Activity activity;
    private final List<FiltrateBean> data;
    private final LinearLayout content;
    /**
     * Kept apart from content so the views survive each rebuild and are re-added after the group
     * rows.
     */
    private final List<PopMatterTodoView> customViews = new ArrayList<PopMatterTodoView>();
    private final TextView tvFlowType;
    /**
     * Null until a flow is chosen, and again after clear.
     */
    private MatterFlowBean flowBean;
    private OnConfirmClickListener listener;

    /**
     * title 为“待办流程”时流程类型取待办的类型，否则取经办的类型
     */
    public FlowPopWindow(final Activity activity, List<FiltrateBean> data, boolean isYaZhuShou, final String title) {
        super(LayoutInflater.from(activity).inflate(R.layout.basic_pop_flow_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.data = data;
        View view = getContentView();
        content = (LinearLayout) view.findViewById(R.id.lnlFilterContent);
        tvFlowType = (TextView) view.findViewById(R.id.tvFlowType);
        tvFlowType.setVisibility(isYaZhuShou ? View.GONE : View.VISIBLE);
        tvFlowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because registering the same subscriber twice makes EventBus throw.
                if (!EventBus.getDefault().isRegistered(FlowPopWindow.this)) {
                    EventBus.getDefault().register(FlowPopWindow.this);
                }
                Intent intent = new Intent(activity, MatterSelectFlowActivity.class);
                // Page type is 1 for the 待办流程 title and 2 for any other title.
                intent.putExtra(MatterSelectFlowActivity.EXTRA_PAGE_TYPE, "待办流程".equals(title) ? 1 : 2);
                activity.startActivity(intent);
            }
        });
        view.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selections in the caller's own lists, since data is not copied.
                for (FiltrateBean group : FlowPopWindow.this.data) {
                    for (FiltrateBean.Children child : group.getChildren()) {
                        child.isSelected = false;
                    }
                }
                for (PopMatterTodoView custom : customViews) {
                    custom.clear();
                }
                flowBean = null;
                tvFlowType.setText("流程类型");
                showGroups();
            }
        });
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then gathers the results in the order the custom views were
                // added.
                dismiss();
                if (listener != null) {
                    List<Object> results = new ArrayList<Object>();
                    for (PopMatterTodoView custom : customViews) {
                        results.add(custom.getData());
                    }
                    listener.onConfirmClick(FlowPopWindow.this.data, results, flowBean);
                }
            }
        });
        showGroups();
    }

    public void addCustomView(PopMatterTodoView view) {
        // The view appears at the end now, and again after every rebuild.
        customViews.add(view);
        content.addView(view);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also drops the EventBus subscription, so a flow chosen after the popup closes is not
        // applied.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowSelected(MatterFlowBean bean) {
        // Runs on the main thread and unregisters at once, so each tap on the flow type row takes
        // only one choice.
        flowBean = bean;
        tvFlowType.setText(bean.mShowProcessName);
        EventBus.getDefault().unregister(this);
    }

    private void showGroups() {
        // Rebuilds every row from the flags, so after any change the whole list reflects data.
        content.removeAllViews();
        for (final FiltrateBean group : data) {
            TextView name = (TextView) LayoutInflater.from(activity).inflate(R.layout.basic_filter_slider_group, content, false);
            name.setText(group.getTypeName());
            content.addView(name);
            for (final FiltrateBean.Children child : group.getChildren()) {
                TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.a_work_house_grid_item, content, false);
                item.setText(child.value);
                item.setBackgroundResource(child.isSelected ? R.color.MainColor : R.color.white);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles within one group: with A selected, tapping A leaves nothing
                        // selected, and tapping B selects only B.
                        boolean select = !child.isSelected;
                        for (FiltrateBean.Children other : group.getChildren()) {
                            other.isSelected = false;
                        }
                        child.isSelected = select;
                        showGroups();
                    }
                });
                content.addView(item);
            }
        }
        // Custom views are re-added last and keep their own state.
        for (PopMatterTodoView custom : customViews) {
            content.addView(custom);
        }
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(List<FiltrateBean> data, List<Object> objects, MatterFlowBean flowBean);
    }
}
