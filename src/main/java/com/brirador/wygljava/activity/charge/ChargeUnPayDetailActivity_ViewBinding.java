/*
 * Binds the activity's views by resource ID to its annotated fields and routes clicks on the pay
 * button, invoice row and push row to onViewClicked. Each lookup is required, and the three click
 * targets use debouncing listeners. The clickable views are kept so unbind can detach their
 * listeners, and unbind also nulls every bound field. After one unbind the target is cleared, so a
 * second call throws.
 */
package com.brirador.wygljava.activity.charge;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class ChargeUnPayDetailActivity_ViewBinding<T extends ChargeUnPayDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listeners and drop the references.
     */
    private View btnPayView;
    private View llTicketView;
    private View llAutoPushView;

    public ChargeUnPayDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", HomeTitleBar.class);
        target.lvChargeOrder = Utils.findRequiredViewAsType(source, R.id.lv_charge_order, "field 'lvChargeOrder'", FullSizeListView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvBillDate = Utils.findRequiredViewAsType(source, R.id.tv_bill_date, "field 'tvBillDate'", TextView.class);
        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
        target.tvTicket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tvTicket'", TextView.class);
        target.tvAutoPush = Utils.findRequiredViewAsType(source, R.id.tv_auto_push, "field 'tvAutoPush'", TextView.class);
        // btnPay is both a bound field and a click target, so it is fetched once, cast for the
        // field, and then given the listener.
        View view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
        target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
        btnPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPayValue = Utils.findRequiredViewAsType(source, R.id.tv_pay_value, "field 'tvPayValue'", TextView.class);
        // The invoice and push rows have no fields, so only their views are kept, for unbinding.
        view = Utils.findRequiredView(source, R.id.ll_ticket, "method 'onViewClicked'");
        llTicketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_auto_push, "method 'onViewClicked'");
        llAutoPushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Uses target as a marker of whether bindings are still active; it is cleared at the end,
        // so the null check rejects a repeated unbind.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titleBar = null;
        target.lvChargeOrder = null;
        target.tvCustomerName = null;
        target.tvBillDate = null;
        target.tvPayAmount = null;
        target.tvTicket = null;
        target.tvAutoPush = null;
        target.btnPay = null;
        target.tvPayValue = null;

        // Listeners are removed before the views are released, so the views no longer hold
        // callbacks into the activity.
        btnPayView.setOnClickListener(null);
        btnPayView = null;
        llTicketView.setOnClickListener(null);
        llTicketView = null;
        llAutoPushView.setOnClickListener(null);
        llAutoPushView = null;

        this.target = null;
    }
}
