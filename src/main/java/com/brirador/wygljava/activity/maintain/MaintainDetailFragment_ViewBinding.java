/*
 * Wires the maintenance-detail fragment's view fields to views in its layout and releases them
 * again. The constructor looks up each view by ID inside source and stores it on the target
 * fragment. unbind clears the same fields and forgets the fragment. The two must stay in step:
 * every field assigned in the constructor is nulled in unbind.
 */
package com.brirador.wygljava.activity.maintain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class MaintainDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private MaintainDetailFragment target;

  @UiThread
  public MaintainDetailFragment_ViewBinding(final MaintainDetailFragment target, View source) {
    this.target = target;
    target.tvEquipName = Utils.findRequiredViewAsType(source, R.id.tv_equip_name, "field 'tvEquipName'", android.widget.TextView.class);
    target.tvEquipCode = Utils.findRequiredViewAsType(source, R.id.tv_equip_code, "field 'tvEquipCode'", android.widget.TextView.class);
    target.tvEquipType = Utils.findRequiredViewAsType(source, R.id.tv_equip_type, "field 'tvEquipType'", android.widget.TextView.class);
    target.tvInstallLocation = Utils.findRequiredViewAsType(source, R.id.tv_install_location, "field 'tvInstallLocation'", android.widget.TextView.class);
    target.tvMaintainPeriod = Utils.findRequiredViewAsType(source, R.id.tv_maintain_period, "field 'tvMaintainPeriod'", android.widget.TextView.class);
    target.tvPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_plan_date, "field 'tvPlanDate'", android.widget.TextView.class);
    target.tvPlanState = Utils.findRequiredViewAsType(source, R.id.tv_plan_state, "field 'tvPlanState'", android.widget.TextView.class);
    target.cbTimerToggle = Utils.findRequiredViewAsType(source, R.id.cb_timer_toggle, "field 'cbTimerToggle'", android.widget.CheckBox.class);
    target.tvMaintainWorkingHours = Utils.findRequiredViewAsType(source, R.id.tv_maintain_working_hours, "field 'tvMaintainWorkingHours'", android.widget.TextView.class);
    target.tvMaintainRecord = Utils.findRequiredViewAsType(source, R.id.tv__maintain_record, "field 'tvMaintainRecord'", android.widget.TextView.class);
    target.etMaintainRecord = Utils.findRequiredViewAsType(source, R.id.et_maintain_record, "field 'etMaintainRecord'", android.widget.EditText.class);
    target.tvMaintainRemarkRecord = Utils.findRequiredViewAsType(source, R.id.tv_maintain_remark_record, "field 'tvMaintainRemarkRecord'", android.widget.TextView.class);
    target.photoPicker = Utils.findRequiredViewAsType(source, R.id.photo_picker, "field 'photoPicker'", com.brirador.wygljava.views.basic_views.MediaTakerGridView.class);
    target.gridViewPhotoWall = Utils.findRequiredViewAsType(source, R.id.grid_view_photo_wall, "field 'gridViewPhotoWall'", android.widget.GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintainDetailFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing, which catches a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the fragment's old views be collected after its view is
    // destroyed.
    target.tvEquipName = null;
    target.tvEquipCode = null;
    target.tvEquipType = null;
    target.tvInstallLocation = null;
    target.tvMaintainPeriod = null;
    target.tvPlanDate = null;
    target.tvPlanState = null;
    target.cbTimerToggle = null;
    target.tvMaintainWorkingHours = null;
    target.tvMaintainRecord = null;
    target.etMaintainRecord = null;
    target.tvMaintainRemarkRecord = null;
    target.photoPicker = null;
    target.gridViewPhotoWall = null;
  }
}
