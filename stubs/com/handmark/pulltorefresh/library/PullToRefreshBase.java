// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, not served):
// a vertical layout around a scrollable view; pulling down at its top or up at its bottom shows a label
// and, once released far enough, calls the refresh listener. isShowHeader/isShowFooter tell which end
// the current refresh came from (kept until the label is hidden after onRefreshComplete).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, START = 1, END = 2;

    private final T mRefreshableView;
    protected final TextView mHeaderLabel;
    protected final TextView mFooterLabel;
    private CharSequence mHeaderPullLabel = "下拉刷新";
    private CharSequence mFooterPullLabel = "上拉加载更多";
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private int mShowing = NONE;
    private int mPulling = NONE;
    private float mDownY;
    private final int mTouchSlop;
    private final int mReleaseDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLabel = createLabel(context);
        mFooterLabel = createLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addLabels(mHeaderLabel, mFooterLabel);
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Where the pull labels go; by default above and below the refreshable view. */
    protected void addLabels(TextView header, TextView footer) {
        super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Children declared inside this view in a layout go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** This stand-in draws no indicator arrows. */
    public void setShowIndicator(boolean showIndicator) {
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mHeaderPullLabel = pullLabel;
                if (includeEnd) mFooterPullLabel = pullLabel;
            }
        };
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final boolean isShowHeader() {
        return mShowing == START;
    }

    public final boolean isShowFooter() {
        return mShowing == END;
    }

    public final void onRefreshComplete() {
        if (!mRefreshing) return;
        mRefreshing = false;
        // The label is hidden on the next loop, as the library resets after its scroll-back animation.
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing) return;
                mShowing = NONE;
                mHeaderLabel.setVisibility(GONE);
                mFooterLabel.setVisibility(GONE);
            }
        });
    }

    private boolean atStart() {
        return mRefreshableView.getVisibility() != VISIBLE || !mRefreshableView.canScrollVertically(-1);
    }

    private boolean atEnd() {
        return mRefreshableView.getVisibility() != VISIBLE || !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mMode.allowsStart() && atStart()) {
                    mPulling = START;
                } else if (dy < -mTouchSlop && mMode.allowsEnd() && atEnd()) {
                    mPulling = END;
                }
                break;
        }
        return mPulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mPulling == NONE) onInterceptTouchEvent(ev);
                if (mPulling == START) {
                    showLabel(mHeaderLabel, dy >= mReleaseDistance ? "放开以刷新" : mHeaderPullLabel);
                } else if (mPulling == END) {
                    showLabel(mFooterLabel, -dy >= mReleaseDistance ? "放开以刷新" : mFooterPullLabel);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dy = ev.getY() - mDownY;
                int pulled = mPulling;
                mPulling = NONE;
                boolean far = pulled == START ? dy >= mReleaseDistance : -dy >= mReleaseDistance;
                if (pulled != NONE && far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh(pulled);
                } else if (!mRefreshing) {
                    mHeaderLabel.setVisibility(GONE);
                    mFooterLabel.setVisibility(GONE);
                }
                return true;
            }
        }
        return false;
    }

    private void showLabel(TextView label, CharSequence text) {
        label.setText(text);
        label.setVisibility(VISIBLE);
    }

    private void startRefresh(int from) {
        mRefreshing = true;
        mShowing = from;
        showLabel(from == START ? mHeaderLabel : mFooterLabel, "正在载入...");
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (from == START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
