/*
 * Binds GoodsApplyActivity's views. The constructor finds 25 views in source by resource ID and
 * stores each into the matching field of target. It attaches a debounced click listener to 11 of
 * them, and each listener forwards to target.onViewClicked. unbind is the paired teardown: it
 * nulls the same fields, removes those listeners and drops target. A second call throws
 * IllegalStateException.
 */
package com.brirador.wygljava.activity.warehouse;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class GoodsApplyActivity_ViewBinding<T extends GoodsApplyActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as released.
   */
  protected T target;

  /**
   * Each of the eleven View fields keeps one clickable view so unbind can remove its listener
   * later.
   */
  private View view2131233627;

  private View view2131231878;

  private View view2131231784;

  private View view2131233662;

  private View view2131233751;

  private View view2131234187;

  private View view2131233762;

  private View view2131230943;

  private View view2131230956;

  private View view2131234246;

  private View view2131234271;

  public GoodsApplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the ID up in source and casts it to the given class. The
    // description string names the field in ButterKnife's error if the view is missing or of the
    // wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // A single local is reused for every view that gets both a field and a click listener.
    View view;
    // A clickable view is found as a plain View first and then cast with castView. That keeps one
    // reference to store in the private field and to attach the listener to.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131233627 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. Every listener here
    // calls the same onViewClicked with the clicked view, so that method has to tell the views
    // apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the final target parameter, so each clickable view holds
        // a path back to the activity until unbind detaches it.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "field 'ivType' and method 'onViewClicked'");
    target.ivType = Utils.castView(view, R.id.iv_type, "field 'ivType'", ImageView.class);
    view2131231878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    // This field is typed as a plain View, so no cast is needed.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    view2131231784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice, "field 'tvChoice' and method 'onViewClicked'");
    target.tvChoice = Utils.castView(view, R.id.tv_choice, "field 'tvChoice'", TextView.class);
    view2131233662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_draw_user, "field 'tvDrawUser' and method 'onViewClicked'");
    target.tvDrawUser = Utils.castView(view, R.id.tv_draw_user, "field 'tvDrawUser'", TextView.class);
    view2131233751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    view2131234187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'onViewClicked'");
    target.tvEnd = Utils.castView(view, R.id.tv_end, "field 'tvEnd'", TextView.class);
    view2131233762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The five check boxes get fields only; no click listener is attached to them here.
    target.cbVerify = Utils.findRequiredViewAsType(source, R.id.cb_verify, "field 'cbVerify'", CheckBox.class);
    target.cbVerifyUn = Utils.findRequiredViewAsType(source, R.id.cb_verify_un, "field 'cbVerifyUn'", CheckBox.class);
    target.cbGoods = Utils.findRequiredViewAsType(source, R.id.cb_goods, "field 'cbGoods'", CheckBox.class);
    target.cbOther = Utils.findRequiredViewAsType(source, R.id.cb_other, "field 'cbOther'", CheckBox.class);
    target.cbBorrow = Utils.findRequiredViewAsType(source, R.id.cb_borrow, "field 'cbBorrow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llDrawerLayout and drawerLayout are plain lookups with no listeners.
    target.llDrawerLayout = Utils.findRequiredViewAsType(source, R.id.ll_drawer_layout, "field 'llDrawerLayout'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_un_verify, "field 'tvUnVerify' and method 'onViewClicked'");
    target.tvUnVerify = Utils.castView(view, R.id.tv_un_verify, "field 'tvUnVerify'", TextView.class);
    view2131234246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    view2131234271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llBottom is the last of the 25 fields, and unbind nulls exactly the same set.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local lets the guard and the field clearing work on one reference
    // before this.target is dropped at the end.
    T target = this.target;
    // A second unbind finds target already null and fails here instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the activity stop holding the views once the binding is
    // released.
    target.titleView = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.ivType = null;
    target.llLayout = null;
    target.view = null;
    target.listView = null;
    target.tvEmpty = null;
    target.ivAdd = null;
    target.tvChoice = null;
    target.tvDrawUser = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.cbVerify = null;
    target.cbVerifyUn = null;
    target.cbGoods = null;
    target.cbOther = null;
    target.cbBorrow = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.llDrawerLayout = null;
    target.drawerLayout = null;
    target.tvUnVerify = null;
    target.tvVerify = null;
    target.llBottom = null;

    // Each kept view loses its listener before its reference is dropped. The listeners capture
    // target, so a view left with one would still point at the activity.
    view2131233627.setOnClickListener(null);
    view2131233627 = null;
    view2131231878.setOnClickListener(null);
    view2131231878 = null;
    view2131231784.setOnClickListener(null);
    view2131231784 = null;
    view2131233662.setOnClickListener(null);
    view2131233662 = null;
    view2131233751.setOnClickListener(null);
    view2131233751 = null;
    view2131234187.setOnClickListener(null);
    view2131234187 = null;
    view2131233762.setOnClickListener(null);
    view2131233762 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131234246.setOnClickListener(null);
    view2131234246 = null;
    view2131234271.setOnClickListener(null);
    view2131234271 = null;

    // Clearing target last is what makes a later unbind throw at the guard above.
    this.target = null;
  }
}
