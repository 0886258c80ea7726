/*
 * Binds the views of the housekeeper pay screen into fields of a HousekeeperPayActivity and later
 * clears them. The constructor looks up sixteen views by resource id under the given root view and
 * stores each one in the matching target field. unbind sets the same fields back to null. The
 * constructor must run before the activity touches those fields, and unbind may run only once per
 * binding.
 */
package com.brirador.wygljava.activity.quality;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HXQualitySheetView;

public class HousekeeperPayActivity_ViewBinding<T extends HousekeeperPayActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup uses ButterKnife's required-view helper, which throws an exception naming the
     * field if the id is absent from source or the view is not of the given class. A layout
     * missing any of these ids therefore cannot be bound.
     */
    public HousekeeperPayActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.rbCurrent = Utils.findRequiredViewAsType(source, R.id.rb_current, "field 'rbCurrent'", RadioButton.class);
        target.rbHistory = Utils.findRequiredViewAsType(source, R.id.rb_history, "field 'rbHistory'", RadioButton.class);
        target.sheetCheck = Utils.findRequiredViewAsType(source, R.id.sheetCheck, "field 'sheetCheck'", HXQualitySheetView.class);
        target.sheetRevise = Utils.findRequiredViewAsType(source, R.id.sheetRevise, "field 'sheetRevise'", HXQualitySheetView.class);
        target.sheetReview = Utils.findRequiredViewAsType(source, R.id.sheetReview, "field 'sheetReview'", HXQualitySheetView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvPayService = Utils.findRequiredViewAsType(source, R.id.tv_pay_service, "field 'tvPayService'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        // Reading into a local lets the null check and the clearing use one reference. A null
        // target means unbind already ran, so a second call throws instead of silently doing
        // nothing.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llLayout = null;
        target.titleView = null;
        target.scrollView = null;
        target.rbCurrent = null;
        target.rbHistory = null;
        target.sheetCheck = null;
        target.sheetRevise = null;
        target.sheetReview = null;
        target.drawerLayout = null;
        target.tvHouse = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvTime = null;
        target.tvPayService = null;
        target.btnCancel = null;
        target.btnOk = null;

        // Dropping the target reference last stops the binding from holding the activity after
        // unbind, and makes any later unbind call hit the check above.
        this.target = null;
    }
}
