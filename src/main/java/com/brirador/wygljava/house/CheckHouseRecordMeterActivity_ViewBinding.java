/*
 * Butter Knife binding for CheckHouseRecordMeterActivity. The constructor looks up fourteen views
 * by id and writes them into the activity's fields. unbind clears the same fourteen fields and
 * then its target reference.
 */
package com.brirador.wygljava.house;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

/**
 * Butter Knife binding of CheckHouseRecordMeterActivity: looks up its bound views.
 */
public class CheckHouseRecordMeterActivity_ViewBinding<T extends CheckHouseRecordMeterActivity> implements Unbinder {
  protected T target;

  public CheckHouseRecordMeterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    // The four read-only house rows are bound as XTextView, so the layout must declare these ids
    // with that type or the lookup throws with the field name.
    target.tvHouseId = Utils.findRequiredViewAsType(source, R.id.tv_house_id, "field 'tvHouseId'", XTextView.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'", XTextView.class);
    target.tvReceiveDate = Utils.findRequiredViewAsType(source, R.id.tv_receive_date, "field 'tvReceiveDate'", XTextView.class);
    target.tvReceiveState = Utils.findRequiredViewAsType(source, R.id.tv_receive_state, "field 'tvReceiveState'", XTextView.class);
    // Each of the three meters has two EditTexts bound under separate ids; the binding does not
    // link them in any way.
    target.etElectricMeter = Utils.findRequiredViewAsType(source, R.id.et_electric_meter, "field 'etElectricMeter'", EditText.class);
    target.etElectricMeterNumber = Utils.findRequiredViewAsType(source, R.id.et_electric_meter_number, "field 'etElectricMeterNumber'", EditText.class);
    target.etWaterMeter = Utils.findRequiredViewAsType(source, R.id.et_water_meter, "field 'etWaterMeter'", EditText.class);
    target.etWaterMeterNumber = Utils.findRequiredViewAsType(source, R.id.et_water_meter_number, "field 'etWaterMeterNumber'", EditText.class);
    target.etNaturalGasMeter = Utils.findRequiredViewAsType(source, R.id.et_natural_gas_meter, "field 'etNaturalGasMeter'", EditText.class);
    target.etNaturalGasMeterNumber = Utils.findRequiredViewAsType(source, R.id.et_natural_gas_meter_number, "field 'etNaturalGasMeterNumber'", EditText.class);
    // The photo grid is bound by its own MediaTakerGridView type, checked the same way as the text
    // fields.
    target.photoPicker = Utils.findRequiredViewAsType(source, R.id.photo_picker, "field 'photoPicker'", MediaTakerGridView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // The submit control is a plain TextView; no click listener is attached here, so the activity
    // must handle clicks itself.
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is nulled here, so the activity must not touch these
    // views after unbind.
    target.titleView = null;
    target.tvHouseId = null;
    target.tvOwner = null;
    target.tvReceiveDate = null;
    target.tvReceiveState = null;
    target.etElectricMeter = null;
    target.etElectricMeterNumber = null;
    target.etWaterMeter = null;
    target.etWaterMeterNumber = null;
    target.etNaturalGasMeter = null;
    target.etNaturalGasMeterNumber = null;
    target.photoPicker = null;
    target.etRemark = null;
    target.tvSubmit = null;

    this.target = null;
  }
}
