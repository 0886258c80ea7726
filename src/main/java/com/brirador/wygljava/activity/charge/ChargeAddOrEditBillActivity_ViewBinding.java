/*
 * Binds the add-or-edit-bill screen's views to the fields of the activity passed in and forwards
 * their events to it. All four checkboxes share one change listener target, and the save button's
 * click goes to onViewClicked. The constructor must run after the activity's layout is set,
 * because each lookup throws if its ID is missing. unbind reverses everything: it nulls the
 * activity's fields, detaches the listeners through the views kept here, and clears target so that
 * a second call throws.
 */
package com.brirador.wygljava.activity.charge;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class ChargeAddOrEditBillActivity_ViewBinding<T extends ChargeAddOrEditBillActivity> implements Unbinder {
  /**
   * Set to null by unbind; unbind tests this null to detect that the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * Each of these view fields holds a view that got a listener, so unbind can still detach that
   * listener after the activity's own fields are nulled.
   */
  private View viewCbCompany;

  private View viewCbPersonal;

  private View viewCbShortMessage;

  private View viewCbEmail;

  private View viewBtnSave;

  public ChargeAddOrEditBillActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", HomeTitleBar.class);
    target.etBillTitle = Utils.findRequiredViewAsType(source, R.id.et_bill_title, "field 'etBillTitle'", EditText.class);
    target.etTaxCode = Utils.findRequiredViewAsType(source, R.id.et_tax_code, "field 'etTaxCode'", EditText.class);
    // The description string is only used in the exception message when the ID is absent or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.cb_company, "field 'cbCompany' and method 'onCheckedChanged'");
    target.cbCompany = Utils.castView(view, R.id.cb_company, "field 'cbCompany'", CheckBox.class);
    viewCbCompany = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The company, personal, short-message and email checkboxes all call this one method, so
        // the activity has to tell them apart by buttonView.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_personal, "field 'cbPersonal' and method 'onCheckedChanged'");
    target.cbPersonal = Utils.castView(view, R.id.cb_personal, "field 'cbPersonal'", CheckBox.class);
    viewCbPersonal = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.llTaxCode = Utils.findRequiredViewAsType(source, R.id.ll_tax_code, "field 'llTaxCode'", LinearLayout.class);
    target.cvBillInfo = Utils.findRequiredViewAsType(source, R.id.cv_bill_info, "field 'cvBillInfo'", CardView.class);
    target.cvPushMode = Utils.findRequiredViewAsType(source, R.id.cv_push_mode, "field 'cvPushMode'", CardView.class);
    view = Utils.findRequiredView(source, R.id.cb_short_message, "field 'cbShortMessage' and method 'onCheckedChanged'");
    target.cbShortMessage = Utils.castView(view, R.id.cb_short_message, "field 'cbShortMessage'", CheckBox.class);
    viewCbShortMessage = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_email, "field 'cbEmail' and method 'onCheckedChanged'");
    target.cbEmail = Utils.castView(view, R.id.cb_email, "field 'cbEmail'", CheckBox.class);
    viewCbEmail = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tvPushMode = Utils.findRequiredViewAsType(source, R.id.tv_push_mode, "field 'tvPushMode'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    // The save button has no activity field, so it is only kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    viewBtnSave = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against calling unbind twice; after the first call this.target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etBillTitle = null;
    target.etTaxCode = null;
    target.cbCompany = null;
    target.cbPersonal = null;
    target.llTaxCode = null;
    target.cvBillInfo = null;
    target.cvPushMode = null;
    target.cbShortMessage = null;
    target.cbEmail = null;
    target.tvPushMode = null;
    target.etPhoneNumber = null;

    ((CompoundButton) viewCbCompany).setOnCheckedChangeListener(null);
    viewCbCompany = null;
    ((CompoundButton) viewCbPersonal).setOnCheckedChangeListener(null);
    viewCbPersonal = null;
    ((CompoundButton) viewCbShortMessage).setOnCheckedChangeListener(null);
    viewCbShortMessage = null;
    ((CompoundButton) viewCbEmail).setOnCheckedChangeListener(null);
    viewCbEmail = null;
    // Detaching the listeners matters because the anonymous listeners hold the activity; a view
    // that outlives the activity would otherwise keep it alive.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;

    // Cleared last, so that the guard above stops any further unbind call.
    this.target = null;
  }
}
