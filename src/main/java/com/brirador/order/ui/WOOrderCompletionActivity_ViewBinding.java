/*
 * Binds the completion screen's views. The constructor looks up each required view by id, casts it
 * and stores it in the activity's matching field. It also routes clicks on the re-classify label
 * and the submit button to onViewClicked through debouncing listeners. unbind reverses this by
 * nulling every field and removing both listeners, and it must run at most once per binding,
 * because a second call throws. The quoted field names in the lookups only describe a missing or
 * mistyped view.
 */
package com.brirador.order.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.NumberRuleEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;

public class WOOrderCompletionActivity_ViewBinding<T extends WOOrderCompletionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners from the two clickable views.
   */
  private View view7f0c02ef;

  private View view7f0c02fb;

  public WOOrderCompletionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    // This view is both the tvReClassify field and a click source, so it is looked up once and
    // reused for the cast and the listener.
    view = Utils.findRequiredView(source, R.id.tv_re_classify, "field 'tvReClassify' and method 'onViewClicked'");
    target.tvReClassify = Utils.castView(view, R.id.tv_re_classify, "field 'tvReClassify'", XTextView.class);
    view7f0c02ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRepairPrice = Utils.findRequiredViewAsType(source, R.id.tv_repair_price, "field 'tvRepairPrice'", XTextView.class);
    target.etRepairPrice = Utils.findRequiredViewAsType(source, R.id.et_repair_price, "field 'etRepairPrice'", NumberRuleEditText.class);
    target.etCompleteInstructions = Utils.findRequiredViewAsType(source, R.id.et_complete_instructions, "field 'etCompleteInstructions'", CountEditText.class);
    target.llCompleteInstructions = Utils.findRequiredViewAsType(source, R.id.ll_complete_instructions, "field 'llCompleteInstructions'", LinearLayout.class);
    target.takePhotoBefore = Utils.findRequiredViewAsType(source, R.id.take_photo_before, "field 'takePhotoBefore'", TakePhotoLayout.class);
    target.llBeforeProcessPhoto = Utils.findRequiredViewAsType(source, R.id.ll_before_process_photo, "field 'llBeforeProcessPhoto'", LinearLayout.class);
    target.takePhotoAfter = Utils.findRequiredViewAsType(source, R.id.take_photo_after, "field 'takePhotoAfter'", TakePhotoLayout.class);
    target.llAfterProcessPhoto = Utils.findRequiredViewAsType(source, R.id.ll_after_process_photo, "field 'llAfterProcessPhoto'", LinearLayout.class);
    target.takePhotoConfirm = Utils.findRequiredViewAsType(source, R.id.take_photo_confirm, "field 'takePhotoConfirm'", TakePhotoLayout.class);
    target.llConfirmProcessPhoto = Utils.findRequiredViewAsType(source, R.id.ll_confirm_process_photo, "field 'llConfirmProcessPhoto'", LinearLayout.class);
    target.rlRepairPrice = Utils.findRequiredViewAsType(source, R.id.rl_repair_price, "field 'rlRepairPrice'", RelativeLayout.class);
    target.llWrapper = Utils.findRequiredViewAsType(source, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
    // The submit button has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view7f0c02fb = view;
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
    // target is set to null at the end of unbind, so this check makes a repeated call fail instead
    // of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvReClassify = null;
    target.tvRepairPrice = null;
    target.etRepairPrice = null;
    target.etCompleteInstructions = null;
    target.llCompleteInstructions = null;
    target.takePhotoBefore = null;
    target.llBeforeProcessPhoto = null;
    target.takePhotoAfter = null;
    target.llAfterProcessPhoto = null;
    target.takePhotoConfirm = null;
    target.llConfirmProcessPhoto = null;
    target.rlRepairPrice = null;
    target.llWrapper = null;

    view7f0c02ef.setOnClickListener(null);
    view7f0c02ef = null;
    view7f0c02fb.setOnClickListener(null);
    view7f0c02fb = null;

    this.target = null;
  }
}
