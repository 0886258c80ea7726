/*
 * Wires the text views of VisaItemBasicFragment's order detail into that fragment's fields, and
 * releases them again. The constructor finds each TextView in source by ID and assigns it to the
 * matching field. unbind nulls every such field and the stored fragment, and can succeed only once
 * per binding.
 */
package com.brirador.wygljava.fragment.maintenanceVisa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class VisaItemBasicFragment_ViewBinding implements Unbinder {
  /**
   * Kept only for unbind; it is null once the bindings are cleared.
   */
  private VisaItemBasicFragment target;

  /**
   * Must run on the main thread, with source holding every ID below.
   */
  @UiThread
  public VisaItemBasicFragment_ViewBinding(VisaItemBasicFragment target, View source) {
    this.target = target;

    // If a view is missing from source, or is not a TextView, findRequiredViewAsType throws with
    // the quoted field name. Any rename in the layout must therefore be matched here.
    target.tv_ServicesID = Utils.findRequiredViewAsType(source, R.id.tv_ServicesID, "field 'tv_ServicesID'", TextView.class);
    target.tv_UpdateUserName = Utils.findRequiredViewAsType(source, R.id.tv_UpdateUserName, "field 'tv_UpdateUserName'", TextView.class);
    target.tv_HouseName = Utils.findRequiredViewAsType(source, R.id.tv_HouseName, "field 'tv_HouseName'", TextView.class);
    target.tv_CustomerName = Utils.findRequiredViewAsType(source, R.id.tv_CustomerName, "field 'tv_CustomerName'", TextView.class);
    target.tv_ContactName = Utils.findRequiredViewAsType(source, R.id.tv_ContactName, "field 'tv_ContactName'", TextView.class);
    target.tv_ContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_ContactPhone, "field 'tv_ContactPhone'", TextView.class);
    target.tv_SourcesName = Utils.findRequiredViewAsType(source, R.id.tv_SourcesName, "field 'tv_SourcesName'", TextView.class);
    target.tv_ReceptionUserName = Utils.findRequiredViewAsType(source, R.id.tv_ReceptionUserName, "field 'tv_ReceptionUserName'", TextView.class);
    target.tv_ReceptionDate_T = Utils.findRequiredViewAsType(source, R.id.tv_ReceptionDate_T, "field 'tv_ReceptionDate_T'", TextView.class);
    target.tv_ServiceKindName = Utils.findRequiredViewAsType(source, R.id.tv_ServiceKindName, "field 'tv_ServiceKindName'", TextView.class);
    target.tv_ServiceStateName = Utils.findRequiredViewAsType(source, R.id.tv_ServiceStateName, "field 'tv_ServiceStateName'", TextView.class);
    target.tv_AccomplishTime_T = Utils.findRequiredViewAsType(source, R.id.tv_AccomplishTime_T, "field 'tv_AccomplishTime_T'", TextView.class);
    target.tv_ArriveDate_T = Utils.findRequiredViewAsType(source, R.id.tv_ArriveDate_T, "field 'tv_ArriveDate_T'", TextView.class);
    target.tv_IsBreakName = Utils.findRequiredViewAsType(source, R.id.tv_IsBreakName, "field 'tv_IsBreakName'", TextView.class);
    target.tv_MakeUpStatusName = Utils.findRequiredViewAsType(source, R.id.tv_MakeUpStatusName, "field 'tv_MakeUpStatusName'", TextView.class);
    target.tv_MakeUpDate_T = Utils.findRequiredViewAsType(source, R.id.tv_MakeUpDate_T, "field 'tv_MakeUpDate_T'", TextView.class);
    target.tv_Remark = Utils.findRequiredViewAsType(source, R.id.tv_Remark, "field 'tv_Remark'", TextView.class);
    target.tv_Satisfaction = Utils.findRequiredViewAsType(source, R.id.tv_Satisfaction, "field 'tv_Satisfaction'", TextView.class);
    // All nineteen bound fields are TextViews, so a layout that swaps one of them for another
    // widget type fails at bind time.
    target.tv_BackDate = Utils.findRequiredViewAsType(source, R.id.tv_BackDate, "field 'tv_BackDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisaItemBasicFragment target = this.target;
    // target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeat call fails at the check above, while the local still reaches the
    // fragment below.
    this.target = null;

    // Each field becomes null, so the fragment must not touch these fields after unbind.
    target.tv_ServicesID = null;
    target.tv_UpdateUserName = null;
    target.tv_HouseName = null;
    target.tv_CustomerName = null;
    target.tv_ContactName = null;
    target.tv_ContactPhone = null;
    target.tv_SourcesName = null;
    target.tv_ReceptionUserName = null;
    target.tv_ReceptionDate_T = null;
    target.tv_ServiceKindName = null;
    target.tv_ServiceStateName = null;
    target.tv_AccomplishTime_T = null;
    target.tv_ArriveDate_T = null;
    target.tv_IsBreakName = null;
    target.tv_MakeUpStatusName = null;
    target.tv_MakeUpDate_T = null;
    target.tv_Remark = null;
    target.tv_Satisfaction = null;
    target.tv_BackDate = null;
  }
}
