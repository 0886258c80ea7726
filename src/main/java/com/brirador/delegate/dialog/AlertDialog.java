package com.brirador.delegate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirador.delegate.R;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;

/**
 * 通用dialog：由 Builder 指定布局、文字、点击、圆角、宽度、位置及动画
 */
public class AlertDialog extends Dialog {
    private View mContentView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null && mContentView != null) {
            view = mContentView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutId;
        private final SparseArray<CharSequence> mTexts = new SparseArray<>();
        private final SparseArray<OnDialogClickListener> mClickListeners = new SparseArray<>();
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private DialogInterface.OnDismissListener mOnDismissListener;
        private int mCorner;
        private float mWidthPercent;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mGravity = Gravity.CENTER;
        private int mAnimation;
        private Integer mBackgroundColor;
        private Float mDimAmount;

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

        /** 圆角（px），内容以背景色（默认白色）的圆角矩形为背景 */
        public Builder setCorner(int corner) {
            mCorner = corner;
            return this;
        }

        /** 宽度占屏幕宽度的比例 */
        public Builder setWidthPercent(float widthPercent) {
            mWidthPercent = widthPercent;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        /** 窗口动画样式 */
        public Builder setAnimation(int styleRes) {
            mAnimation = styleRes;
            return this;
        }

        public Builder addDefaultAnimation() {
            mAnimation = R.style.dialog_scale_anim;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            mDimAmount = dimAmount;
            return this;
        }

        public AlertDialog build() {
            final AlertDialog dialog = new AlertDialog(mContext, R.style.dialog_libs);
            View contentView = LayoutInflater.from(dialog.getContext()).inflate(mLayoutId, null);
            dialog.mContentView = contentView;
            dialog.setContentView(contentView);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnDismissListener(mOnDismissListener);

            for (int i = 0; i < mTexts.size(); i++) {
                TextView tv = dialog.getView(mTexts.keyAt(i));
                if (tv != null) tv.setText(mTexts.valueAt(i));
            }
            for (int i = 0; i < mClickListeners.size(); i++) {
                View view = dialog.getView(mClickListeners.keyAt(i));
                final OnDialogClickListener listener = mClickListeners.valueAt(i);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onClick(dialog, v);
                        }
                    });
                }
            }
            if (mCorner > 0 || mBackgroundColor != null) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(mBackgroundColor != null ? mBackgroundColor : Color.WHITE);
                background.setCornerRadius(mCorner);
                contentView.setBackground(background);
            }

            Window window = dialog.getWindow();
            window.setGravity(mGravity);
            if (mAnimation != 0) window.setWindowAnimations(mAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidthPercent > 0
                    ? (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthPercent) : mWidth;
            params.height = mHeight;
            if (mDimAmount != null) params.dimAmount = mDimAmount;
            window.setAttributes(params);
            return dialog;
        }
    }
}
