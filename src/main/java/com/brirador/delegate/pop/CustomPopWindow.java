/*
 * Builds and shows a PopupWindow. The builder writes its settings straight into a private
 * CustomPopWindow, and create calls build, which makes the PopupWindow and measures the content.
 * Showing dims the host Activity's window to the chosen alpha when dimming is enabled. The dismiss
 * listener restores full opacity before calling any user listener. The content view must be set
 * before the builder's setText, setViewVisible or create is used, because they all read it.
 */
package com.brirador.delegate.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 弹出窗：由 PopupWindowBuilder 指定内容、大小、动画、背景变暗等；显示时按需把所在界面调暗，关闭时恢复
 */
public class CustomPopWindow {
    private final Context mContext;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsOutsideTouchable = true;
    private boolean mTouchable = true;
    /**
     * -1 means no animation style was chosen, so the PopupWindow keeps its default animation.
     */
    private int mAnimationStyle = -1;
    private boolean mIsBackgroundDark;
    /**
     * Window alpha applied while the popup is shown; 1.0 is fully opaque.
     */
    private float mBackgroundDarkAlpha = 0.7f;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Unchecked cast: the caller's target type must match the view that is found, or a
        // ClassCastException is thrown at the assignment.
        return (T) mContentView.findViewById(viewId);
    }

    public CustomPopWindow setOnClickListener(int viewId, View.OnClickListener listener) {
        mContentView.findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    /** 内容的高度（创建时已测量） */
    public int getHeight() {
        // Valid before the popup is shown, because build measures the content with unspecified
        // specs; the value is the content's natural height.
        return mContentView.getMeasuredHeight();
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        // Dimming happens before showing. Both show methods need create to have run, because
        // mPopupWindow is null until then.
        darkenBackground();
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        darkenBackground();
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void darkenBackground() {
        // Only an Activity has a window to dim; any other Context shows the popup without dimming.
        if (mIsBackgroundDark && mContext instanceof Activity) {
            setWindowAlpha(mBackgroundDarkAlpha);
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        // The alpha applies to the whole host window. The popup has its own window, so it is not
        // dimmed.
        params.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    private CustomPopWindow build() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(mTouchable);
        mPopupWindow.setOutsideTouchable(mIsOutsideTouchable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window to opaque whatever alpha was used. This happens before the
                // user listener runs, so that listener already sees the undimmed window.
                if (mIsBackgroundDark && mContext instanceof Activity) {
                    setWindowAlpha(1.0f);
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        // UNSPECIFIED specs let the content take its preferred size, and that measured size is
        // what getHeight later returns.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return this;
    }

    public static class PopupWindowBuilder {
        /**
         * The builder sets this instance's private fields directly, and create returns this same
         * instance.
         */
        private final CustomPopWindow mPopWindow;

        public PopupWindowBuilder(Context context) {
            mPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(int layoutId) {
            // Inflated with no parent, so the layout root's own layout params are dropped and
            // size() decides the popup's size.
            mPopWindow.mContentView = LayoutInflater.from(mPopWindow.mContext).inflate(layoutId, null);
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            mPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mPopWindow.mWidth = width;
            mPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mPopWindow.mIsOutsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            mPopWindow.mTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        /** 显示时调暗所在界面 */
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float darkAlpha) {
            mPopWindow.mBackgroundDarkAlpha = darkAlpha;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            mPopWindow.mOnDismissListener = onDismissListener;
            return this;
        }

        /**
         * setView must be called first, and the id must name a TextView inside the content.
         */
        public PopupWindowBuilder setText(int viewId, CharSequence text) {
            ((TextView) mPopWindow.mContentView.findViewById(viewId)).setText(text);
            return this;
        }

        public PopupWindowBuilder setViewVisible(int viewId, int visibility) {
            mPopWindow.mContentView.findViewById(viewId).setVisibility(visibility);
            return this;
        }

        public CustomPopWindow create() {
            return mPopWindow.build();
        }
    }
}
