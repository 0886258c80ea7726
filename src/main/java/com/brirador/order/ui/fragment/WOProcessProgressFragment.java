/*
 * Shows a work order's processing history as a vertical timeline, one list row per flow step with
 * the operator, step name, remark, attached photos, date and time, and a node label between two
 * connector lines. initView builds the backing list and adapter, so it must run before notifyData,
 * which refills that same list in place. The row binder first paints each row in the default
 * colour and then highlights the current step.
 */
package com.brirador.order.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.work_order.WOFileBean;
import com.brirador.delegate.bean.work_order.WorkOrderFlowBean;
import com.brirador.delegate.utils.DateUtils;
import com.brirador.delegate.widget.GridPhotoWall;
import com.brirador.delegate.widget.ListViewOnScrollView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.order.R;
import com.brirador.order.R2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WOProcessProgressFragment extends BaseFragment<List<WorkOrderFlowBean>> {
    @BindView(R2.id.list_view)
    ListViewOnScrollView listView;

    private List<WorkOrderFlowBean> mFlowList;
    private SimpleListAdapter<WorkOrderFlowBean> mAdapter;

    @Override
    protected void initView() {
        // The adapter and its list are created here, so mFlowList and mAdapter stay null until the
        // view is set up.
        initAdapter();
        listView.setFocusable(false);
    }

    @Override
    protected void initData() {

    }

    private void initAdapter() {
        mFlowList = new ArrayList<>();
        mAdapter = new SimpleListAdapter<WorkOrderFlowBean>(mContext, mFlowList, R.layout.adapter_wo_order_flow) {
            @Override
            public void convert(ViewHolder holder, WorkOrderFlowBean data, int position) {
                // The operator name is bracketed with a trailing space so it reads as a prefix,
                // e.g. "Li" becomes "[Li] ". A null or empty name gives "" so no stray brackets
                // appear.
                String userName = TextUtils.isEmpty(data.opUsername) ? "" : "[" + data.opUsername + "] ";
                holder.setText(R.id.tv_op_user_name, userName);
                holder.setText(R.id.tv_op_step, data.opStepname);
                holder.setText(R.id.tv_op_remark, data.opRemark);

                GridPhotoWall gridPhotoWall = (GridPhotoWall) holder.getView(R.id.gpw_op_file);
                // Photo cells are fixed at 60dp square, converted to pixels for this device.
                gridPhotoWall.setItemSize(DensityUtil.dp2px(mContext, 60), DensityUtil.dp2px(mContext, 60));
                // A step with a null or empty file list still passes an empty list to the photo
                // wall, so a recycled row gets a fresh list instead of keeping the previous step's
                // photos.
                List<String> urlList = new ArrayList<>();
                if (data.opFileList != null && !data.opFileList.isEmpty()) {
                    for (WOFileBean entity : data.opFileList) {
                        urlList.add(entity.fileUrl);
                    }
                }
                gridPhotoWall.notifyData(urlList);

                // The stored timestamp is parsed with the full date-time pattern once, then split
                // into a month/day line and an hour:minute line.
                Date opDate = DateUtils.getDate(data.opDate, "yyyy-MM-dd HH:mm:ss");
                String date = DateUtils.getDateStrFormat(opDate, "MM/dd");
                String time = DateUtils.getDateStrFormat(opDate, "HH:mm");

                holder.setText(R.id.tv_date, date);
                holder.setText(R.id.tv_time, time);

                XTextView xTextView = (XTextView) holder.getView(R.id.tv_node);
                xTextView.setText(data.opState);

                View lineTop = holder.getView(R.id.view_line_top);
                View lineBottom = holder.getView(R.id.view_line_bottom);

                // All three views are reset to the default colour on every bind, because rows are
                // recycled and an orange highlight from an earlier row would otherwise carry over.
                xTextView.setBackgroundColor(UIUtil.getColor(R.color.color_424862));
                lineTop.setBackgroundColor(UIUtil.getColor(R.color.color_424862));
                lineBottom.setBackgroundColor(UIUtil.getColor(R.color.color_424862));

                // The first row has no line above its node and the last row has none below, so a
                // single-row list shows neither.
                lineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                lineBottom.setVisibility(position == (mFlowList.size() - 1) ? View.INVISIBLE : View.VISIBLE);

                // The current step hides its time and is highlighted, as is the line leading to it
                if (data.iscurrentStep == 1) {
                    holder.setText(R.id.tv_date, "");
                    holder.setText(R.id.tv_time, "");
                    xTextView.setBackgroundColor(UIUtil.getColor(R.color.color_FF6600));
                    lineBottom.setBackgroundColor(UIUtil.getColor(R.color.color_FF6600));
                } else if (position == 1 && mDataList.get(0).iscurrentStep == 1) {
                    lineTop.setBackgroundColor(UIUtil.getColor(R.color.color_FF6600));
                }
            }
        };
        listView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wo_process_progress;
    }

    @Override
    public void notifyData(List<WorkOrderFlowBean> list) {
        // The list is refilled in place rather than replaced, because the adapter keeps a
        // reference to this same instance. Passing null makes addAll throw a NullPointerException
        // after the list is already cleared.
        mFlowList.clear();
        mFlowList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
