/*
 * Lets callers change the checked state while telling the listener whether the change only updates
 * state. When an OnCheckedAllChangeListener subclass is registered, setChecked(checked,
 * isOnlyUpdateState) stores the flag on that listener. The base setChecked then fires the
 * framework callback, which forwards the flag to the three-argument method and resets it. The flag
 * is passed only while the view is attached, because detaching clears the working reference.
 */
package com.brirador.wygljava.house.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class CheckAllBox extends AppCompatCheckBox {
    /**
     * Working reference that receives the flag; null while detached.
     */
    private OnCheckedAllChangeListener onCheckedAllChangeListener;
    /**
     * Copy kept through detaching so onAttachedToWindow can restore the working reference.
     */
    private OnCheckedAllChangeListener registeredAllChangeListener;

    public CheckAllBox(Context context) {
        super(context);
    }

    public CheckAllBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckAllBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        // Only OnCheckedAllChangeListener subclasses receive the flag; a plain listener still gets
        // callbacks through super but is not stored.
        if (listener instanceof OnCheckedAllChangeListener) {
            this.onCheckedAllChangeListener = (OnCheckedAllChangeListener) listener;
            this.registeredAllChangeListener = this.onCheckedAllChangeListener;
        }
    }

    public void setChecked(boolean checked, boolean isOnlyUpdateState) {
        if (onCheckedAllChangeListener != null) {
            // Must be set before setChecked, because the callback fired inside super.setChecked
            // reads it.
            this.onCheckedAllChangeListener.isOnlyUpdateState = isOnlyUpdateState;
        }
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (onCheckedAllChangeListener != null) {
            // Cleared after super.setChecked returns, so a call that leaves the state unchanged
            // and fires no callback cannot leave the flag set for a later user tap.
            this.onCheckedAllChangeListener.isOnlyUpdateState = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.onCheckedAllChangeListener = registeredAllChangeListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached the flag is not passed on; it is passed again after reattach. The listener
        // stays registered on the super class.
        this.onCheckedAllChangeListener = null;
    }

    public static abstract class OnCheckedAllChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * 仅更新数据
         */
        private boolean isOnlyUpdateState;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onCheckedChanged(buttonView, isChecked, isOnlyUpdateState);
            // Reset after delivery, so the next change, such as a user tap, reports false.
            this.isOnlyUpdateState = false;
        }

        public abstract void onCheckedChanged(CompoundButton buttonView, boolean isChecked, boolean isOnlyUpdateState);
    }
}
