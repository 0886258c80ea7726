/*
 * Connects MaintainDetailActivity to its layout. The constructor looks up six views by id into the
 * activity's fields and attaches click listeners to three views, each forwarding to onViewClicked;
 * unbind undoes this. Each listener is a DebouncingOnClickListener, so rapid repeated taps are
 * filtered before they reach the activity. The three view fields are kept so that unbind can
 * detach their listeners.
 */
package com.brirador.wygljava.activity.maintain;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class MaintainDetailActivity_ViewBinding<T extends MaintainDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the exception-complete button so that its listener can be removed in unbind.
   */
  private View view2131233685;

  private View view2131233681;

  private View view2131232344;

  public MaintainDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivReasonType = Utils.findRequiredViewAsType(source, R.id.iv_reason_type, "field 'ivReasonType'", ImageView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
    target.llComplete = Utils.findRequiredViewAsType(source, R.id.ll_complete, "field 'llComplete'", LinearLayout.class);
    // All three clicks go to one handler, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_complete_except, "method 'onViewClicked'");
    view2131233685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
    view2131233681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnlTopBack, "method 'onViewClicked'");
    view2131232344 = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.ivReasonType = null;
    target.tvReason = null;
    target.llReason = null;
    target.llComplete = null;

    // Listeners are removed so the views no longer point at the activity.
    view2131233685.setOnClickListener(null);
    view2131233685 = null;
    view2131233681.setOnClickListener(null);
    view2131233681 = null;
    view2131232344.setOnClickListener(null);
    view2131232344 = null;

    this.target = null;
  }
}
