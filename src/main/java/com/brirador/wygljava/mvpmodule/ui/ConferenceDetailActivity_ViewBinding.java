/*
 * Connects ConferenceDetailActivity's annotated fields to views in the given root and sends clicks
 * on the scan button to the no-argument onViewClicked. The scan view is kept so unbind can detach
 * its listener, and unbind clears every field. A second unbind call throws.
 */
package com.brirador.wygljava.mvpmodule.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.DotView;
import com.brirador.wygljava.R;

public class ConferenceDetailActivity_ViewBinding<T extends ConferenceDetailActivity> implements Unbinder {
  protected T target;

  private View tvScanSignView;

  /**
   * Every lookup is required: a missing id or a wrong view type throws, naming the field in the
   * message.
   */
  public ConferenceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvChargeUserName = Utils.findRequiredViewAsType(source, R.id.tv_charge_user_name, "field 'tvChargeUserName'", TextView.class);
    target.tvVideoRoomNum = Utils.findRequiredViewAsType(source, R.id.tv_video_room_num, "field 'tvVideoRoomNum'", TextView.class);
    target.tvVideoRoomPwd = Utils.findRequiredViewAsType(source, R.id.tv_video_room_pwd, "field 'tvVideoRoomPwd'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvSignTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tvSignTime'", TextView.class);
    target.dvCircle = Utils.findRequiredViewAsType(source, R.id.dv_circle, "field 'dvCircle'", DotView.class);
    // tvScanSign is both a field and a click target, so it is found once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_scan_sign, "field 'tvScanSign' and method 'onViewClicked'");
    target.tvScanSign = Utils.castView(view, R.id.tv_scan_sign, "field 'tvScanSign'", TextView.class);
    tvScanSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target method takes no view, so the clicked view p0 is dropped.
        target.onViewClicked();
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvTopic = null;
    target.tvChargeUserName = null;
    target.tvVideoRoomNum = null;
    target.tvVideoRoomPwd = null;
    target.tvStartTime = null;
    target.tvCreateTime = null;
    target.tvEndTime = null;
    target.tvSignTime = null;
    target.dvCircle = null;
    target.tvScanSign = null;
    target.tvStatus = null;

    // Removing the listener drops the anonymous class's reference to the activity before the view
    // reference is cleared.
    tvScanSignView.setOnClickListener(null);
    tvScanSignView = null;

    this.target = null;
  }
}
