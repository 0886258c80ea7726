/*
 * Dialog whose whole setup happens in Builder.build, which creates the dialog, builds a ViewHolder
 * from the layout and the dialog's window, and then replays the texts and click listeners
 * collected by view id. It finishes by styling the window background and width. Only the builder
 * can create an instance, so mViewHolder is always set before getView or setText can be reached.
 */
package com.brirador.rcwz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brirador.rcwz.dialog.listener.OnDialogClickListener;

/**
 * 自定义布局的对话框，由 Builder 设置布局、文字、点击、圆角和宽度
 */
public class AlertDialog extends Dialog {
    private ViewHolder mViewHolder;

    private AlertDialog(Context context) {
        super(context);
    }

    public <T extends View> T getView(int viewId) {
        return mViewHolder.getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        mViewHolder.setText(viewId, text);
    }

    /**
     * Collects settings until build; the defaults are cancelable, cancel on outside touch, no
     * corner and no width change.
     */
    public static class Builder {
        private final Context mContext;
        private int mLayoutId;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private float mCorner;
        private float mWidthPercent;
        private DialogInterface.OnDismissListener mOnDismissListener;
        /**
         * Keyed by view id, so setting the same id twice keeps only the last value; entries are
         * applied only in build, so later builder calls do not change a dialog that is already
         * built.
         */
        private final SparseArray<CharSequence> mTexts = new SparseArray<>();
        private final SparseArray<OnDialogClickListener> mClickListeners = new SparseArray<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            mTexts.put(viewId, text);
            return this;
        }

        public Builder setOnClickListener(int viewId, OnDialogClickListener listener) {
            mClickListeners.put(viewId, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        /**
         * 背景圆角（px）
         */
        public Builder setCorner(float corner) {
            mCorner = corner;
            return this;
        }

        /**
         * 宽度占屏幕宽度的比例
         */
        public Builder setWidthPercent(float widthPercent) {
            mWidthPercent = widthPercent;
            return this;
        }

        public AlertDialog build() {
            AlertDialog dialog = new AlertDialog(mContext);
            // This must run before the setContentView call below, because Android rejects window
            // features that are requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ViewHolder holder = new ViewHolder(mContext, mLayoutId, dialog.getWindow());
            dialog.mViewHolder = holder;
            dialog.setContentView(holder.getContentView());
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnDismissListener(mOnDismissListener);
            for (int i = 0; i < mTexts.size(); i++) {
                holder.setText(mTexts.keyAt(i), mTexts.valueAt(i));
            }
            for (int i = 0; i < mClickListeners.size(); i++) {
                // Each listener is given this dialog, so the callback can dismiss it or reach its
                // views.
                holder.setOnClickListener(mClickListeners.keyAt(i), mClickListeners.valueAt(i), dialog);
            }
            Window window = dialog.getWindow();
            // A positive corner gives a white rounded background; zero or less leaves the window
            // transparent, so the layout has to draw its own background.
            if (mCorner > 0) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.WHITE);
                background.setCornerRadius(mCorner);
                window.setBackgroundDrawable(background);
            } else {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Width is a fraction of the screen width, truncated to int: a 1080 px screen at 0.8
            // gives 864 px; the default of 0 keeps the window's own width.
            if (mWidthPercent > 0) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthPercent);
                window.setAttributes(params);
            }
            return dialog;
        }
    }
}
