/*
 * Binds the views of the create-work-order layout to WOCreateOrderActivity's fields and sends
 * clicks on five of them to its onViewClicked; unbind undoes both. The constructor looks up each
 * view by id inside source and casts it to the field's type. A missing view or a view of another
 * type fails at once, and the quoted description names the field in that failure. The five
 * clickable views are also kept in this object's own fields so unbind can detach their listeners.
 * Call unbind at most once per binding, because a second call throws.
 */
package com.brirador.order.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.core.widget.HeightLimitListView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.audio.AudioPlayView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;

/**
 * T may be WOCreateOrderActivity or a subclass, so the same binding code fills the inherited
 * fields.
 */
public class WOCreateOrderActivity_ViewBinding<T extends WOCreateOrderActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; unbind treats null as "already cleared".
   */
  protected T target;

  /**
   * view2131493331 holds tv_precinct, view2131493265 tv_address, view2131493352 tv_subject,
   * view2131493349 tv_service_type and view2131493260 tv_accept_user, each kept only so unbind can
   * remove its click listener.
   */
  private View view2131493331;

  private View view2131493265;

  private View view2131493352;

  private View view2131493349;

  private View view2131493260;

  public WOCreateOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, and reassigned before every use.
    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.rlReportType = Utils.findRequiredViewAsType(source, R.id.rl_report_type, "field 'rlReportType'", RelativeLayout.class);
    target.rgKindType = Utils.findRequiredViewAsType(source, R.id.rg_kind_type, "field 'rgKindType'", RadioGroup.class);
    target.llWrapper = Utils.findRequiredViewAsType(source, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
    // Lookup and cast are split for clickable views because the same raw view is needed for the
    // field, the kept reference and the listener; the description names both the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_precinct, "field 'tvPrecinct' and method 'onViewClicked'");
    target.tvPrecinct = Utils.castView(view, R.id.tv_precinct, "field 'tvPrecinct'", XTextView.class);
    view2131493331 = view;
    // Debouncing drops a second click that arrives before the first has finished dispatching. All
    // five listeners call the same onViewClicked, so the activity must tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", XTextView.class);
    view2131493265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in one step.
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", XTextView.class);
    target.tvCustomerMobile = Utils.findRequiredViewAsType(source, R.id.tv_customer_mobile, "field 'tvCustomerMobile'", XTextView.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tvContacts'", TextView.class);
    target.etContacts = Utils.findRequiredViewAsType(source, R.id.et_contacts, "field 'etContacts'", EditText.class);
    target.rlContacts = Utils.findRequiredViewAsType(source, R.id.rl_contacts, "field 'rlContacts'", RelativeLayout.class);
    target.tvContactsMobile = Utils.findRequiredViewAsType(source, R.id.tv_contacts_mobile, "field 'tvContactsMobile'", TextView.class);
    target.etContactsMobile = Utils.findRequiredViewAsType(source, R.id.et_contacts_mobile, "field 'etContactsMobile'", EditText.class);
    target.rlContactsMobile = Utils.findRequiredViewAsType(source, R.id.rl_contacts_mobile, "field 'rlContactsMobile'", RelativeLayout.class);
    target.tvOrderSubjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_subject_title, "field 'tvOrderSubjectTitle'", TextView.class);
    target.etOrderSubject = Utils.findRequiredViewAsType(source, R.id.et_order_subject, "field 'etOrderSubject'", EditText.class);
    target.rlOrderSubject = Utils.findRequiredViewAsType(source, R.id.rl_order_subject, "field 'rlOrderSubject'", RelativeLayout.class);
    target.etOrderContent = Utils.findRequiredViewAsType(source, R.id.et_order_content, "field 'etOrderContent'", EditText.class);
    target.rlOrderContent = Utils.findRequiredViewAsType(source, R.id.rl_order_content, "field 'rlOrderContent'", RelativeLayout.class);
    target.rlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
    target.audioPlay = Utils.findRequiredViewAsType(source, R.id.audio_play, "field 'audioPlay'", AudioPlayView.class);
    target.llTakePhoto = Utils.findRequiredViewAsType(source, R.id.ll_take_photo, "field 'llTakePhoto'", LinearLayout.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", HeightLimitListView.class);
    // tvSubject is cast to TextView, while the other four clickable views are XTextView; the cast
    // must match the field's declared type.
    view = Utils.findRequiredView(source, R.id.tv_subject, "field 'tvSubject' and method 'onViewClicked'");
    target.tvSubject = Utils.castView(view, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    view2131493352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_type, "field 'tvServiceType' and method 'onViewClicked'");
    target.tvServiceType = Utils.castView(view, R.id.tv_service_type, "field 'tvServiceType'", XTextView.class);
    view2131493349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accept_user, "field 'tvAcceptUser' and method 'onViewClicked'");
    target.tvAcceptUser = Utils.castView(view, R.id.tv_accept_user, "field 'tvAcceptUser'", XTextView.class);
    view2131493260 = view;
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
    // A null target means unbind already ran, so a repeated call fails here instead of touching
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the activity from holding views after the binding is released.
    target.titleView = null;
    target.scrollView = null;
    target.rlReportType = null;
    target.rgKindType = null;
    target.llWrapper = null;
    target.tvPrecinct = null;
    target.tvAddress = null;
    target.tvCustomerName = null;
    target.tvCustomerMobile = null;
    target.tvContacts = null;
    target.etContacts = null;
    target.rlContacts = null;
    target.tvContactsMobile = null;
    target.etContactsMobile = null;
    target.rlContactsMobile = null;
    target.tvOrderSubjectTitle = null;
    target.etOrderSubject = null;
    target.rlOrderSubject = null;
    target.etOrderContent = null;
    target.rlOrderContent = null;
    target.rlRecord = null;
    target.audioPlay = null;
    target.llTakePhoto = null;
    target.takePhoto = null;
    target.listView = null;
    target.tvSubject = null;
    target.tvServiceType = null;
    target.tvAcceptUser = null;

    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the target.
    view2131493331.setOnClickListener(null);
    view2131493331 = null;
    view2131493265.setOnClickListener(null);
    view2131493265 = null;
    view2131493352.setOnClickListener(null);
    view2131493352 = null;
    view2131493349.setOnClickListener(null);
    view2131493349 = null;
    view2131493260.setOnClickListener(null);
    view2131493260 = null;

    // Cleared last; this is the marker that the check above relies on.
    this.target = null;
  }
}
