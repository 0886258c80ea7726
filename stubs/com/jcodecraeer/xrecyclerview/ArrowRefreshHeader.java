// Stand-in for com.jcodecraeer.xrecyclerview.ArrowRefreshHeader (XRecyclerView, not served): the row above
// the list that shows the pull / refreshing state and, optionally, the time of the last refresh.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows only two text lines, the state and the last refresh time, with no arrow, progress bar or
 * pull animation, and a hidden header collapses to no height.
 */
public class ArrowRefreshHeader extends LinearLayout {

    static final int STATE_NORMAL = 0, STATE_RELEASE_TO_REFRESH = 1, STATE_REFRESHING = 2, STATE_PULLING = 3;

    private final TextView mStatus;
    private final TextView mTime;
    private boolean mTimeVisible;
    private Date mLastRefresh;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mStatus = new TextView(context);
        mTime = new TextView(context);
        addView(mStatus);
        addView(mTime);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setRefreshTimeVisible(boolean show) {
        mTimeVisible = show;
        mTime.setVisibility(show && mLastRefresh != null ? VISIBLE : GONE);
    }

    void setState(int state) {
        mStatus.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        show(this, state != STATE_NORMAL);
    }

    /** A hidden row keeps its place in the list with no height. */
    static void show(LinearLayout row, boolean visible) {
        row.setVisibility(visible ? VISIBLE : GONE);
        if (row.getLayoutParams() != null) {
            row.getLayoutParams().height = visible ? LayoutParams.WRAP_CONTENT : 0;
            row.requestLayout();
        }
    }

    /**
     * Goes straight back to the normal state, with no finished state shown first as in the
     * library.
     */
    void refreshComplete() {
        mLastRefresh = new Date();
        mTime.setText("上次更新时间：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(mLastRefresh));
        setRefreshTimeVisible(mTimeVisible);
        setState(STATE_NORMAL);
    }
}
