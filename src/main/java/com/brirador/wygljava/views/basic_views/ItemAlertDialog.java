/*
 * Builds a menu-style AlertDialog whose body is a vertical list of tappable text items under an
 * optional title. ItemBuilder puts its own LinearLayout into the dialog as a custom view, and
 * addTitle and addItem add TextViews to it. Each item is preceded by a one-pixel divider. create
 * appends a cancel item last and remembers the built dialog, so an item click can dismiss that
 * dialog before calling back with the item's text.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.agent.util.Utils;

/**
 * 功能描述：item点选对话框
 *
 */
public class ItemAlertDialog extends AlertDialog {

    protected ItemAlertDialog(Context context) {
        super(context);
    }

    protected ItemAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ItemAlertDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class ItemBuilder extends AlertDialog.Builder {

        private Context context;
        private LinearLayout parent;
        private int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;
        /**
         * backColor fills the panel and the cancel item, normalColor the title and the regular
         * items, and pressColor an item while it is touched.
         */
        private int backColor = Color.parseColor("#E6E6E6");
        private int normalColor = Color.parseColor("#FFFFFF");
        private int pressColor = Color.parseColor("#D6D6D6");
        /**
         * Set by create and show; while it is null, item clicks only run the callback.
         */
        private AlertDialog dialog;

        public interface Callback {
            void onItemClick(String name);
        }

        public ItemBuilder(Context context) {
            super(context);
            init(context);
        }

        public ItemBuilder(Context context, int themeResId) {
            super(context, themeResId);
            init(context);
        }

        /**
         * Both constructors route here, so the container exists and is already the dialog view
         * before any addTitle or addItem call.
         */
        private void init(Context context) {
            this.context = context;
            parent = new LinearLayout(this.context);
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setBackgroundColor(backColor);
            setView(parent);
        }

        @Override
        public AlertDialog create() {
            // The cancel item is added just before building so it ends up below every item added
            // earlier; AlertDialog.Builder.show builds through create, so it reaches this step
            // too.
            addCancelButton();
            dialog = super.create();
            return dialog;
        }

        @Override
        public AlertDialog show() {
            // Keeps the reference pointing at the dialog that is actually shown.
            dialog = super.show();
            return dialog;
        }

        public void addTitle(String title) {
            TextView txvDialogTitle = new TextView(context);
            txvDialogTitle.setTextColor(Color.BLACK);
            txvDialogTitle.setBackgroundColor(normalColor);
            txvDialogTitle.setTextSize(18);
            txvDialogTitle.getPaint().setFakeBoldText(true);
            txvDialogTitle.setGravity(Gravity.CENTER_VERTICAL);
            txvDialogTitle.setPadding(Utils.dp2px(context, 12), Utils.dp2px(context, 5),
                    Utils.dp2px(context, 12), Utils.dp2px(context, 5));
            txvDialogTitle.setMinHeight(Utils.dp2px(context, 45));
            txvDialogTitle.setText(title);
            // Index 0 puts the title at the top even when items were added first.
            parent.addView(txvDialogTitle, 0, new LinearLayout.LayoutParams(matchParent, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        public void addItem(String name, Callback callback) {
            addItem(name, callback, normalColor, pressColor);
        }

        private void addItem(final String name, final Callback callback,
                                          final int normalColor, final int pressColor) {
            if (parent == null) {
                return;
            }

            TextView itemTxv = new TextView(context);
            itemTxv.setTextColor(Color.BLACK);
            itemTxv.setBackgroundColor(normalColor);
            itemTxv.setTextSize(16);
            itemTxv.setGravity(Gravity.CENTER);
            itemTxv.setPadding(Utils.dp2px(context, 12), Utils.dp2px(context, 5),
                    Utils.dp2px(context, 12), Utils.dp2px(context, 5));
            itemTxv.setMinHeight(Utils.dp2px(context, 45));
            itemTxv.setText(name);
            itemTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing comes first, so the callback runs with the dialog already
                    // closing; a null callback, as on the cancel item, only dismisses.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onItemClick(name);
                    }
                }
            });
            itemTxv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setBackgroundColor(pressColor);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.setBackgroundColor(normalColor);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires after the color change.
                    return false;
                }
            });
            // The divider goes before each item, which also separates the first item from the
            // title.
            addDivider(true);
            parent.addView(itemTxv, new LinearLayout.LayoutParams(matchParent, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        private void addCancelButton() {
            // Cancel uses the panel color and no callback, so tapping it only closes the dialog.
            addItem("取消", null, backColor, pressColor);
        }

        /**
         * A horizontal divider is full width and 1 px high; otherwise it is 1 px wide and full
         * height.
         */
        private void addDivider(boolean horizontal) {
            View vItemDivider = new View(context);
            vItemDivider.setBackgroundColor(Color.parseColor("#CCCCCC"));
            parent.addView(vItemDivider, new LinearLayout.LayoutParams(
                    horizontal ? matchParent : 1,
                    horizontal ? 1 : matchParent));
        }
    }
}
