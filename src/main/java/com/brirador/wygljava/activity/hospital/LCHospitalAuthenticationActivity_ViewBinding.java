/*
 * Binds the hospital authorization screen's fields and click handlers to its views in the
 * ButterKnife style. The constructor looks up each required view by ID and stores it in the
 * target's field. It gives the three clickable views a debouncing listener that forwards to
 * onViewClicked and keeps those views so unbind can detach the listeners. unbind clears every
 * field and may run only once.
 */
package com.brirador.wygljava.activity.hospital;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class LCHospitalAuthenticationActivity_ViewBinding<T extends LCHospitalAuthenticationActivity>
        implements Unbinder {
    protected T target;

    /**
     * References to the clickable views, kept only so unbind can remove their listeners.
     */
    private View authLoginView;
    private View agreePublicInfoView;
    private View agreePersonalInfoView;

    public LCHospitalAuthenticationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(
                source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        target.tvDescription = Utils.findRequiredViewAsType(
                source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.ivAgreePublicInfo = Utils.findRequiredViewAsType(
                source, R.id.iv_agree_public_info, "field 'ivAgreePublicInfo'", ImageView.class);
        target.ivAgreePersonalInfo = Utils.findRequiredViewAsType(
                source, R.id.iv_agree_personal_info, "field 'ivAgreePersonalInfo'", ImageView.class);
        // The description string goes into the error raised when the view is missing.
        // tv_auth_login is both a field and a click target, so it is looked up once and then cast.
        View view = Utils.findRequiredView(source, R.id.tv_auth_login, "field 'tvAuthLogin' and method 'onViewClicked'");
        target.tvAuthLogin = Utils.castView(view, R.id.tv_auth_login, "field 'tvAuthLogin'", TextView.class);
        authLoginView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llWrapper = Utils.findRequiredViewAsType(
                source, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
        // This row has no field on the target, so only this binding holds a reference to it.
        view = Utils.findRequiredView(source, R.id.ll_agree_public_info, "method 'onViewClicked'");
        agreePublicInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_agree_personal_info, "method 'onViewClicked'");
        agreePersonalInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.tvDescription = null;
        target.ivAgreePublicInfo = null;
        target.ivAgreePersonalInfo = null;
        target.tvAuthLogin = null;
        target.llWrapper = null;

        authLoginView.setOnClickListener(null);
        authLoginView = null;
        agreePublicInfoView.setOnClickListener(null);
        agreePublicInfoView = null;
        agreePersonalInfoView.setOnClickListener(null);
        agreePersonalInfoView = null;

        this.target = null;
    }
}
