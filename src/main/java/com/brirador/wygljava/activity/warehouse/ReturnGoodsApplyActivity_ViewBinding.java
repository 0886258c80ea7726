/*
 * Connects a ReturnGoodsApplyActivity instance to the views of its inflated layout and later
 * releases them. The constructor looks up each required view under source by id, casts it to the
 * type of the matching field and stores it on target. Ten of these views also get a debouncing
 * click listener that forwards to target.onViewClicked, and those ten are remembered in private
 * fields. unbind may run only once: it nulls the target's view fields, detaches the ten listeners
 * and drops target, so a second call throws.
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

/**
 * 功能：物料退货申请页面的视图绑定
 */
public class ReturnGoodsApplyActivity_ViewBinding<T extends ReturnGoodsApplyActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled as the last step of unbind; unbind treats a null value as a
   * sign that it has already run.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the nine fields below play the same
   * role for the other clickable views.
   */
  private View tvCancelView;

  private View ivTypeView;

  private View ivAddView;

  private View tvUnVerifyView;

  private View tvVerifyView;

  private View tvDrawUserView;

  private View tvStartView;

  private View tvEndView;

  private View btnCancelView;

  private View btnOkView;

  /**
   * Each findRequired lookup throws if its id is missing under source or the view has the wrong
   * type, using the quoted text in the message, so a layout lacking any of these ids fails here
   * instead of leaving a null field. target's fields are written directly, so they must be visible
   * from this package.
   */
  public ReturnGoodsApplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // Reused for every clickable id: it holds the raw view so the same object can be cast into the
    // target field and also kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the current click has been handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners call the same target method with the clicked view, so the activity
        // must tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "field 'ivType' and method 'onViewClicked'");
    target.ivType = Utils.castView(view, R.id.iv_type, "field 'ivType'", ImageView.class);
    ivTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    // No type is given here, so target.view receives a plain View and never needs a cast.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_un_verify, "field 'tvUnVerify' and method 'onViewClicked'");
    target.tvUnVerify = Utils.castView(view, R.id.tv_un_verify, "field 'tvUnVerify'", TextView.class);
    tvUnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    tvVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_draw_user, "field 'tvDrawUser' and method 'onViewClicked'");
    target.tvDrawUser = Utils.castView(view, R.id.tv_draw_user, "field 'tvDrawUser'", TextView.class);
    tvDrawUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChoice = Utils.findRequiredViewAsType(source, R.id.tv_choice, "field 'tvChoice'", TextView.class);
    target.llLayout1 = Utils.findRequiredViewAsType(source, R.id.ll_layout1, "field 'llLayout1'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'onViewClicked'");
    target.tvEnd = Utils.castView(view, R.id.tv_end, "field 'tvEnd'", TextView.class);
    tvEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbVerify = Utils.findRequiredViewAsType(source, R.id.cb_verify, "field 'cbVerify'", CheckBox.class);
    target.cbVerifyUn = Utils.findRequiredViewAsType(source, R.id.cb_verify_un, "field 'cbVerifyUn'", CheckBox.class);
    target.cbGoods = Utils.findRequiredViewAsType(source, R.id.cb_goods, "field 'cbGoods'", CheckBox.class);
    target.cbOther = Utils.findRequiredViewAsType(source, R.id.cb_other, "field 'cbOther'", CheckBox.class);
    target.cbBorrow = Utils.findRequiredViewAsType(source, R.id.cb_borrow, "field 'cbBorrow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The drawer and its content container are only stored; nothing in this binding attaches
    // listeners to them.
    target.llDrawerLayout = Utils.findRequiredViewAsType(source, R.id.ll_drawer_layout, "field 'llDrawerLayout'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is read into a local first so the check and the clearing below use one value; a
    // repeated unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set on target, 28 of them, so the activity no longer
    // holds the views; code that reads these fields after unbinding sees null.
    target.titleView = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.ivType = null;
    target.llLayout = null;
    target.view = null;
    target.listView = null;
    target.tvEmpty = null;
    target.ivAdd = null;
    target.tvUnVerify = null;
    target.tvVerify = null;
    target.llBottom = null;
    target.tvUser = null;
    target.tvDrawUser = null;
    target.tvChoice = null;
    target.llLayout1 = null;
    target.tvTime = null;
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

    // Each anonymous listener captured target, so removing it breaks the link from the view back
    // to the activity; the field is then nulled so this binding lets go of the view too.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivTypeView.setOnClickListener(null);
    ivTypeView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvUnVerifyView.setOnClickListener(null);
    tvUnVerifyView = null;
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
    tvDrawUserView.setOnClickListener(null);
    tvDrawUserView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    tvEndView.setOnClickListener(null);
    tvEndView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;

    // Done last, after all clearing succeeded; it is what makes a later unbind call throw.
    this.target = null;
  }
}
