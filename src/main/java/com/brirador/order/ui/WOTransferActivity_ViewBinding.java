/*
 * Binds the transfer screen's views to the activity's fields and routes taps on the recipient
 * field, the remark label and the submit button to onViewClicked. The three clicked views are kept
 * in fields so that unbind can detach their listeners. unbind also clears the activity's view
 * fields and then drops the target.
 */
package com.brirador.order.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.order.R;

public class WOTransferActivity_ViewBinding<T extends WOTransferActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the recipient view only so that unbind can remove its click listener; the other two view
   * fields play the same role for the remark label and the submit button.
   */
  private View view2131493335;

  private View view2131493358;

  private View view2131493353;

  public WOTransferActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_receive_order_user, "field 'tvReceiveOrderUser' and method 'onViewClicked'");
    target.tvReceiveOrderUser = Utils.castView(view, R.id.tv_receive_order_user, "field 'tvReceiveOrderUser'", XTextView.class);
    view2131493335 = view;
    // DebouncingOnClickListener passes a click to doClick, which forwards the tapped view so that
    // onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfer_reason, "field 'tvTransferReason' and method 'onViewClicked'");
    target.tvTransferReason = Utils.castView(view, R.id.tv_transfer_reason, "field 'tvTransferReason'", XTextView.class);
    view2131493358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etOrderContent = Utils.findRequiredViewAsType(source, R.id.et_order_content, "field 'etOrderContent'", CountEditText.class);
    // The submit button has no field on the activity, so it is looked up only to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view2131493353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleView = null;
    target.tvReceiveOrderUser = null;
    target.tvTransferReason = null;
    target.etOrderContent = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity.
    view2131493335.setOnClickListener(null);
    view2131493335 = null;
    view2131493358.setOnClickListener(null);
    view2131493358 = null;
    view2131493353.setOnClickListener(null);
    view2131493353 = null;

    this.target = null;
  }
}
