/*
 * Binds the views of an inflated layout into fields of a ReturnGoodsApplyAddActivity-typed target
 * and sends clicks on the date text and the bill row to the target's onViewClicked. The
 * constructor looks up each view by id and type, and Butterknife fails with a message naming the
 * field when a view is missing. It keeps the two clickable views so that unbind can detach their
 * listeners. unbind then clears the fields, the listeners and the target, and it may run only
 * once.
 */
package com.brirador.wygljava.activity.warehouse;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

public class ReturnGoodsApplyAddActivity_ViewBinding<T extends ReturnGoodsApplyAddActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener that the constructor sets on this view.
     */
    private View tvDataView;
    private View llBillView;

    public ReturnGoodsApplyAddActivity_ViewBinding(final T target, View source) {
        this.target = target;


        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_data, "field 'tvData' and method 'onViewClicked'");
        target.tvData = Utils.castView(view, R.id.tv_data, "field 'tvData'", TextView.class);
        tvDataView = view;
        // Butterknife's DebouncingOnClickListener ignores a repeat click that arrives before the
        // previous one has been dispatched, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        target.tvInOut = Utils.findRequiredViewAsType(source, R.id.tv_in_out, "field 'tvInOut'", TextView.class);
        target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvTotalMoney'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", FullSizeListView.class);
        target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
        target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
        // Both tv_data and ll_bill call the same onViewClicked, which gets the clicked view as its
        // only way to tell the two apart.
        view = Utils.findRequiredView(source, R.id.ll_bill, "field 'llBill' and method 'onViewClicked'");
        target.llBill = Utils.castView(view, R.id.ll_bill, "field 'llBill'", LinearLayout.class);
        llBillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails here rather than on the
        // cleared listener fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleView = null;
        target.tvData = null;
        target.tvInOut = null;
        target.tvTotalMoney = null;
        target.listView = null;
        target.llAdd = null;
        target.llScan = null;
        target.llBill = null;
        target.etRemark = null;

        // Removing the listeners drops the anonymous classes' references to the target, so the
        // views no longer hold the activity through them.
        tvDataView.setOnClickListener(null);
        tvDataView = null;
        llBillView.setOnClickListener(null);
        llBillView = null;


        this.target = null;
    }
}
