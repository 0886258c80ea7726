/*
 * Attaches the dispatch screen's widgets to the fields of a WOOrderDispatchActivity and sends
 * clicks on the order category, deal user, claim complete time and submit views to the target's
 * onViewClicked. The constructor looks each view up by id in the source hierarchy, casting it
 * where the field has a widget type, and keeps the four clickable views so unbind can detach their
 * listeners. unbind is meant to run once: it nulls the target's view fields, removes the listeners
 * and drops the target, and a second call throws.
 */
package com.brirador.order.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;

public class WOOrderDispatchActivity_ViewBinding<T extends WOOrderDispatchActivity> implements Unbinder {
  protected T target;

  /**
   * These are the clickable views, kept only so unbind can remove their listeners; each is set in
   * the constructor and cleared in unbind.
   */
  private View view2131493317,view2131493282,view2131493272,view2131493353;

  public WOOrderDispatchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    // A missing id makes the lookup fail, and the description string, which names both the field
    // and the click method, is used in that error.
    view = Utils.findRequiredView(source, R.id.tv_order_category, "field 'tvOrderCategory' and method 'onViewClicked'");
    target.tvOrderCategory = Utils.castView(view, R.id.tv_order_category, "field 'tvOrderCategory'", XTextView.class);
    view2131493317 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the current one has
    // finished dispatching, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deal_user, "field 'tvDealUser' and method 'onViewClicked'");
    target.tvDealUser = Utils.castView(view, R.id.tv_deal_user, "field 'tvDealUser'", XTextView.class);
    view2131493282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_claim_complete_time, "field 'tvClaimCompleteTime' and method 'onViewClicked'");
    target.tvClaimCompleteTime = Utils.castView(view, R.id.tv_claim_complete_time, "field 'tvClaimCompleteTime'", XTextView.class);
    view2131493272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etDispatchOrderReason = Utils.findRequiredViewAsType(source, R.id.et_dispatch_order_reason, "field 'etDispatchOrderReason'", CountEditText.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    target.llDispatchOrderReason = Utils.findRequiredViewAsType(source, R.id.ll_dispatch_order_reason, "field 'llDispatchOrderReason'", LinearLayout.class);
    // Submit has no field on the activity, so only its click handler is wired and the view is kept
    // just for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view2131493353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call stops here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvOrderCategory = null;
    target.tvDealUser = null;
    target.tvClaimCompleteTime = null;
    target.etDispatchOrderReason = null;
    target.takePhoto = null;
    target.llDispatchOrderReason = null;

    // Each anonymous listener captures target, so removing it breaks the reference from the view
    // back to the activity.
    view2131493317.setOnClickListener(null);
    view2131493317 = null;
    view2131493282.setOnClickListener(null);
    view2131493282 = null;
    view2131493272.setOnClickListener(null);
    view2131493272 = null;
    view2131493353.setOnClickListener(null);
    view2131493353 = null;

    this.target = null;
  }
}
