/*
 * Binds the order detail screen's views into the fields of a WOOrderDetailActivity, wires four of
 * them to its onViewClicked handler, and undoes all of it on unbind. The constructor looks up each
 * view by id in the source view and assigns it to the target. It also keeps the clickable views in
 * private fields. unbind may run at most once, after construction: it nulls every target field,
 * removes the listeners from the kept views and drops the target reference.
 */
package com.brirador.order.ui;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.GridPhotoWall;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.audio.AudioPlayView2;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.order.R;

/**
 * Typed on T so that any subclass of WOOrderDetailActivity can use this binding; every field
 * written here must exist and be reachable on that activity type.
 */
public class WOOrderDetailActivity_ViewBinding<T extends WOOrderDetailActivity> implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The four views that get click listeners are kept here because unbind needs them to remove
   * those listeners after the target fields have been nulled.
   */
  private View viewContactsMobile;

  private View viewActionMain;

  private View viewActionSecond;

  private View viewAction;

  public WOOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: if the id is absent from source or the view is not of the given
    // class, ButterKnife throws with the quoted description naming the field, so the layout and
    // these fields must stay in step.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.ivOrderStyle = Utils.findRequiredViewAsType(source, R.id.iv_order_style, "field 'ivOrderStyle'", ImageView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderTypeName = Utils.findRequiredViewAsType(source, R.id.tv_order_type_name, "field 'tvOrderTypeName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvOrderTitle'", TextView.class);
    target.tvOrderContent = Utils.findRequiredViewAsType(source, R.id.tv_order_content, "field 'tvOrderContent'", TextView.class);
    target.gpwOrderAttach = Utils.findRequiredViewAsType(source, R.id.gpw_order_attach, "field 'gpwOrderAttach'", GridPhotoWall.class);
    target.apvRecord = Utils.findRequiredViewAsType(source, R.id.apv_record, "field 'apvRecord'", AudioPlayView2.class);
    target.tvPrecinctName = Utils.findRequiredViewAsType(source, R.id.tv_precinct_name, "field 'tvPrecinctName'", XTextView.class);
    target.tvRepairAddress = Utils.findRequiredViewAsType(source, R.id.tv_repair_address, "field 'tvRepairAddress'", XTextView.class);
    target.llContacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'llContacts'", LinearLayout.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tvContacts'", XTextView.class);
    // Clickable views are first found as a plain View and cast separately, because the same
    // reference is assigned to the field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_contacts_mobile, "field 'tvContactsMobile' and method 'onViewClicked'");
    target.tvContactsMobile = Utils.castView(view, R.id.tv_contacts_mobile, "field 'tvContactsMobile'", TextView.class);
    viewContactsMobile = view;
    // The debouncing listener ignores repeated clicks that arrive before the main thread has reset
    // it, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners call the same onViewClicked, so the activity has to tell the sources
        // apart by the clicked view, for example by its id.
        target.onViewClicked(clicked);
      }
    });
    target.tvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'tvSubmitTime'", XTextView.class);
    target.tvAppointmentTime = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time, "field 'tvAppointmentTime'", XTextView.class);
    target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_complete_time, "field 'tvCompleteTime'", XTextView.class);
    target.tvOverTime = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'tvOverTime'", XTextView.class);
    target.tvRemainingDays = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days, "field 'tvRemainingDays'", XTextView.class);
    target.nbIndicator = Utils.findRequiredViewAsType(source, R.id.nb_indicator, "field 'nbIndicator'", NavigationBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.llActionWrapper = Utils.findRequiredViewAsType(source, R.id.ll_action_wrapper, "field 'llActionWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_action_main, "field 'tvActionMain' and method 'onViewClicked'");
    target.tvActionMain = Utils.castView(view, R.id.tv_action_main, "field 'tvActionMain'", TextView.class);
    viewActionMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action_second, "field 'tvActionSecond' and method 'onViewClicked'");
    target.tvActionSecond = Utils.castView(view, R.id.tv_action_second, "field 'tvActionSecond'", TextView.class);
    viewActionSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_action, "field 'llAction' and method 'onViewClicked'");
    target.llAction = Utils.castView(view, R.id.ll_action, "field 'llAction'", LinearLayout.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call leaves target null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after it is unbound; code that
    // reads them afterwards sees null.
    target.titleView = null;
    target.srlRefresh = null;
    target.ivOrderStyle = null;
    target.tvOrderNo = null;
    target.tvOrderTypeName = null;
    target.tvOrderStatus = null;
    target.tvOrderTitle = null;
    target.tvOrderContent = null;
    target.gpwOrderAttach = null;
    target.apvRecord = null;
    target.tvPrecinctName = null;
    target.tvRepairAddress = null;
    target.llContacts = null;
    target.tvContacts = null;
    target.tvContactsMobile = null;
    target.tvSubmitTime = null;
    target.tvAppointmentTime = null;
    target.tvCompleteTime = null;
    target.tvOverTime = null;
    target.tvRemainingDays = null;
    target.nbIndicator = null;
    target.viewPager = null;
    target.llActionWrapper = null;
    target.tvActionMain = null;
    target.tvActionSecond = null;
    target.llAction = null;

    // Listeners are removed because each anonymous listener holds the target; left attached, they
    // would keep the activity reachable from the views.
    viewContactsMobile.setOnClickListener(null);
    viewContactsMobile = null;
    viewActionMain.setOnClickListener(null);
    viewActionMain = null;
    viewActionSecond.setOnClickListener(null);
    viewActionSecond = null;
    viewAction.setOnClickListener(null);
    viewAction = null;

    this.target = null;
  }
}
