/*
 * Connects a ChargeSelectCustomerActivity's views to its fields and sends their events to its
 * methods, then undoes both in unbind. The constructor looks up each view by id under the source
 * view and stores it on the target. The views that get listeners are also kept in private fields,
 * so unbind can detach the same listeners later. unbind works only once, because it clears target
 * at the end and a second call throws.
 */
package com.brirador.wygljava.activity.charge;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class ChargeSelectCustomerActivity_ViewBinding<T extends ChargeSelectCustomerActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  protected T target;

  private View etSearchView;

  /**
   * Kept so unbind can remove this exact watcher instance, since removeTextChangedListener needs
   * the same object that was added.
   */
  private TextWatcher etSearchTextWatcher;

  private View ivSearchResetView;

  private View rvCustomerView;

  public ChargeSelectCustomerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HomeTitleBar.class);
    View view;
    // The description names the field and methods that depend on this view, for the error
    // Butterknife raises when the id is not found.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The target's return value decides whether the editor action counts as handled.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    // Only afterTextChanged forwards to the target, so target.onTextChanged gets the final
    // Editable once per edit; the other two callbacks are empty.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_search_reset, "field 'ivSearchReset' and method 'onViewClicked'");
    target.ivSearchReset = Utils.castView(view, R.id.iv_search_reset, "field 'ivSearchReset'", ImageView.class);
    ivSearchResetView = view;
    // Butterknife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_customer, "field 'rvCustomer' and method 'onTouch'");
    target.rvCustomer = Utils.castView(view, R.id.rv_customer, "field 'rvCustomer'", XRecyclerView.class);
    rvCustomerView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // If the target returns true, the touch is consumed and the list's own touch handling does
        // not see that event.
        return target.onTouch(p0, p1);
      }
    });
	
	
    // No listener is attached here, so no private reference is kept for unbind.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the target from holding views after unbind.
    target.titleBar = null;
    target.etSearch = null;
    target.ivSearchReset = null;
    target.rvCustomer = null;
    target.tvEmpty = null;

    ((TextView) etSearchView).setOnEditorActionListener(null);
    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;
    // Listeners are removed before the references are nulled, because the removal needs them.
    ivSearchResetView.setOnClickListener(null);
    ivSearchResetView = null;

    rvCustomerView.setOnTouchListener(null);
    rvCustomerView = null;

    this.target = null;
  }
}
