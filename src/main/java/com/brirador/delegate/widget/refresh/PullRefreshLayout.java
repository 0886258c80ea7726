/*
 * SwipeRefreshLayout that forwards its refresh gesture to an OnPullListener set by the caller; the
 * spinner keeps showing until finishRefresh is called.
 */
package com.brirador.delegate.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新容器：下拉到位后回调 onRefresh，数据加载完调用 finishRefresh
 */
public class PullRefreshLayout extends SwipeRefreshLayout {
    private OnPullListener mOnPullListener;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once in the constructor; the null check lets the gesture fire safely before a
        // listener is set.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnPullListener != null) mOnPullListener.onRefresh();
            }
        });
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        mOnPullListener = onPullListener;
    }

    public void finishRefresh() {
        // Hides the spinner, because the refresh state does not end on its own.
        setRefreshing(false);
    }

    public interface OnPullListener {
        /** 内容视图下移到的位置 */
        void onMoveTarget(int targetY);

        /** 刷新视图下移到的位置 */
        void onMoveRefreshView(int refreshViewY);

        void onRefresh();
    }
}
