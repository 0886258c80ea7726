/*
 * Holds a dialog's content view and finds its child views by id, caching each found view as a weak
 * reference so repeated lookups skip findViewById. setText and setOnClickListener both go through
 * getView and do nothing when the id is not found.
 */
package com.brirador.rcwz.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brirador.rcwz.dialog.listener.OnDialogClickListener;

import java.lang.ref.WeakReference;

public class ViewHolder {
    private View mContentView = null;
    private SparseArray<WeakReference<View>> mViews;

    public ViewHolder() {
        mViews = new SparseArray<>();
    }

    public ViewHolder(Context context, int res, Window window) {
        this();
        // Inflated with the window's decor view as parent for layout parameters, but not attached
        // to it.
        mContentView = LayoutInflater.from(context).inflate(res, (ViewGroup) window.getDecorView(), false);
    }

    public void setContentView(View view) {
        this.mContentView = view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        // Null or empty text is shown as an empty string.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setOnClickListener(int viewId, final OnDialogClickListener listener, final AlertDialog dialog) {
        View v = getView(viewId);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the view stays clickable, but the click does nothing;
                    // otherwise the listener gets the owning dialog along with the view.
                    if (listener != null) {
                        listener.onClick(dialog, v);
                    }
                }
            });
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Uses the cached view while its weak reference still holds it, otherwise searches
     * mContentView, which must be set by then, and caches any hit. A miss returns null and is not
     * cached. The cast to T is unchecked, so a wrong type fails where the caller uses the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = null;
        WeakReference<View> weakReference = mViews.get(viewId);
        if (weakReference != null) {
            view = weakReference.get();
        }

        if (view == null) {
            view = mContentView.findViewById(viewId);
            if (view != null) {
                weakReference = new WeakReference<>(view);
                mViews.put(viewId, weakReference);
            }
        }
        return (T) view;
    }
}
