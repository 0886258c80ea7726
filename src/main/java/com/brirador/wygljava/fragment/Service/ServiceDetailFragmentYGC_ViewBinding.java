/*
 * Wires the views of ServiceDetailFragmentYGC's evaluation form into that fragment's fields, and
 * releases them again. The constructor looks up each view in source by ID and assigns it to the
 * matching field. unbind clears every one of those fields and drops the stored fragment, so it can
 * succeed only once per binding.
 */
package com.brirador.wygljava.fragment.Service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.wygljava.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ServiceDetailFragmentYGC_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fragment; it is null after unbind.
     */
    private ServiceDetailFragmentYGC target;

    /**
     * Must run on the main thread, with source being the inflated layout that holds every ID
     * below.
     */
    @UiThread
    public ServiceDetailFragmentYGC_ViewBinding(ServiceDetailFragmentYGC target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing from source or the view is not of the
        // given class, and it uses the quoted field name in that error. A layout change that drops
        // or retypes a view therefore fails here at bind time.
        target.rgResponse = Utils.findRequiredViewAsType(source, R.id.rg_response, "field 'rgResponse'", RadioGroup.class);
        target.rgInDoor = Utils.findRequiredViewAsType(source, R.id.rg_in_door, "field 'rgInDoor'", RadioGroup.class);
        target.rgOnTimeRepair = Utils.findRequiredViewAsType(source, R.id.rg_on_time_repair, "field 'rgOnTimeRepair'", RadioGroup.class);
        target.rgClear = Utils.findRequiredViewAsType(source, R.id.rg_clear, "field 'rgClear'", RadioGroup.class);
        target.rgCheckResult = Utils.findRequiredViewAsType(source, R.id.rg_check_result, "field 'rgCheckResult'", RadioGroup.class);
        target.rgCheckStatus = Utils.findRequiredViewAsType(source, R.id.rg_check_status, "field 'rgCheckStatus'", RadioGroup.class);
        target.rbResponseTrue = Utils.findRequiredViewAsType(source, R.id.rb_response_true, "field 'rbResponseTrue'", RadioButton.class);
        target.rbResponseFalse = Utils.findRequiredViewAsType(source, R.id.rb_response_false, "field 'rbResponseFalse'", RadioButton.class);
        target.rbInDoorTrue = Utils.findRequiredViewAsType(source, R.id.rb_in_door_true, "field 'rbInDoorTrue'", RadioButton.class);
        target.rbInDoorFalse = Utils.findRequiredViewAsType(source, R.id.rb_in_door_false, "field 'rbInDoorFalse'", RadioButton.class);
        target.rbOnTimeRepairTrue = Utils.findRequiredViewAsType(source, R.id.rb_on_time_repair_true, "field 'rbOnTimeRepairTrue'", RadioButton.class);
        target.rbOnTimeRepairFalse = Utils.findRequiredViewAsType(source, R.id.rb_on_time_repair_false, "field 'rbOnTimeRepairFalse'", RadioButton.class);
        target.rbClearTrue = Utils.findRequiredViewAsType(source, R.id.rb_clear_true, "field 'rbClearTrue'", RadioButton.class);
        target.rbClearFalse = Utils.findRequiredViewAsType(source, R.id.rb_clear_false, "field 'rbClearFalse'", RadioButton.class);
        // The five rating buttons are bound one by one, so each has its own field in the fragment
        // in addition to the rgCheckResult group.
        target.rbCheckResultVerySatisfied = Utils.findRequiredViewAsType(source, R.id.rb_check_result_very_satisfied, "field 'rbCheckResultVerySatisfied'", RadioButton.class);
        target.rbCheckResultSatisfied = Utils.findRequiredViewAsType(source, R.id.rb_check_result_satisfied, "field 'rbCheckResultSatisfied'", RadioButton.class);
        target.rbCheckResultGeneral = Utils.findRequiredViewAsType(source, R.id.rb_check_result_general, "field 'rbCheckResultGeneral'", RadioButton.class);
        target.rbCheckResultNotSatisfied = Utils.findRequiredViewAsType(source, R.id.rb_check_result_not_satisfied, "field 'rbCheckResultNotSatisfied'", RadioButton.class);
        target.rbCheckResultVeryNotSatisfied = Utils.findRequiredViewAsType(source, R.id.rb_check_result_very_not_satisfied, "field 'rbCheckResultVeryNotSatisfied'", RadioButton.class);
        target.rbCheckStatusSuccess = Utils.findRequiredViewAsType(source, R.id.rb_check_status_success, "field 'rbCheckStatusSuccess'", RadioButton.class);
        target.rbCheckStatusFailed = Utils.findRequiredViewAsType(source, R.id.rb_check_status_failed, "field 'rbCheckStatusFailed'", RadioButton.class);
        target.rbCheckStatusNot = Utils.findRequiredViewAsType(source, R.id.rb_check_status_not, "field 'rbCheckStatusNot'", RadioButton.class);
        // The free-text result field and the three LinearLayout sections end the list. These
        // containers are bound like any other view and fail the same way if absent.
        target.etCheckResult = Utils.findRequiredViewAsType(source, R.id.et_check_result, "field 'etCheckResult'", EditText.class);
        target.llBackResultInput = Utils.findRequiredViewAsType(source, R.id.ll_back_result_input, "field 'llBackResultInput'", LinearLayout.class);
        target.llBackResultCheck = Utils.findRequiredViewAsType(source, R.id.ll_back_result_check, "field 'llBackResultCheck'", LinearLayout.class);
        target.llBackResultYgc = Utils.findRequiredViewAsType(source, R.id.ll_back_result_ygc, "field 'llBackResultYgc'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the null check, so the field can be cleared first while the
        // fields below are still reached through the local.
        ServiceDetailFragmentYGC target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields, so a repeated call hits the check above instead of
        // touching the fragment again.
        this.target = null;

        // Every field set by the constructor is nulled, so the fragment holds no views of a
        // destroyed layout; the fragment must not use these fields after this.
        target.rgResponse = null;
        target.rgInDoor = null;
        target.rgOnTimeRepair = null;
        target.rgClear = null;
        target.rgCheckResult = null;
        target.rgCheckStatus = null;
        target.rbResponseTrue = null;
        target.rbResponseFalse = null;
        target.rbInDoorTrue = null;
        target.rbInDoorFalse = null;
        target.rbOnTimeRepairTrue = null;
        target.rbOnTimeRepairFalse = null;
        target.rbClearTrue = null;
        target.rbClearFalse = null;
        target.rbCheckResultVerySatisfied = null;
        target.rbCheckResultSatisfied = null;
        target.rbCheckResultGeneral = null;
        target.rbCheckResultNotSatisfied = null;
        target.rbCheckResultVeryNotSatisfied = null;
        target.rbCheckStatusSuccess = null;
        target.rbCheckStatusFailed = null;
        target.rbCheckStatusNot = null;
        target.etCheckResult = null;
        target.llBackResultInput = null;
        target.llBackResultCheck = null;
        target.llBackResultYgc = null;
    }
}
