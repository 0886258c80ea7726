/*
 * Wires a ChargeTempAddHDFragment's view fields to the views of an inflated layout and later
 * releases them, following the Butter Knife Unbinder contract. The constructor looks up each
 * required view by id and stores it in the target's field. It also puts debounced click listeners
 * on the start and end date rows, and both forward to the target's onViewClicked. unbind reverses
 * this: it clears the fields, detaches both listeners and drops the target, so a second call
 * throws.
 */
package com.brirador.wygljava.fragment.charge;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.wygljava.R;

/**
 * ChargeTempAddHDFragment ViewBinding
 *
 */
public class ChargeTempAddHDFragment_ViewBinding<T extends ChargeTempAddHDFragment> implements Unbinder {
    /**
     * Set to null by unbind, and that null is what makes a repeated unbind throw.
     */
    protected T target;
    /**
     * Kept only so unbind can detach the click listener set on the start date row; the end date
     * row's view is held the same way below.
     */
    private View llStartDateView;
    private View llEndDateView;

    public ChargeTempAddHDFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.rvChargeItemId = Utils.findRequiredViewAsType(source, R.id.rv_charge_item_id, "field 'rvChargeItemId'", XRecyclerView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
        // Looked up as a plain View first because the same instance both fills the field and
        // receives the click listener; the quoted description names both uses so a missing id
        // reports each one.
        View startDateView = Utils.findRequiredView(source, R.id.ll_start_date, "field 'llStartDate' and method 'onViewClicked'");
        target.llStartDate = Utils.castView(startDateView, R.id.ll_start_date, "field 'llStartDate'", LinearLayout.class);
        llStartDateView = startDateView;
        startDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        target.ivReset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'ivReset'", ImageView.class);
        View endDateView = Utils.findRequiredView(source, R.id.ll_end_date, "field 'llEndDate' and method 'onViewClicked'");
        target.llEndDate = Utils.castView(endDateView, R.id.ll_end_date, "field 'llEndDate'", LinearLayout.class);
        llEndDateView = endDateView;
        endDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llSelectDate = Utils.findRequiredViewAsType(source, R.id.ll_select_date, "field 'llSelectDate'", LinearLayout.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvChargeItemId = null;
        target.tvStartDate = null;
        target.llStartDate = null;
        target.tvEndDate = null;
        target.ivReset = null;
        target.llEndDate = null;
        target.llSelectDate = null;
        target.etRemark = null;


        llStartDateView.setOnClickListener(null);
        llStartDateView = null;
        llEndDateView.setOnClickListener(null);
        llEndDateView = null;

        this.target = null;
    }
}
