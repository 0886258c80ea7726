// Stand-in for com.jcodecraeer.xrecyclerview.LoadingMoreFooter (XRecyclerView, not served): the row below
// the list that says "loading" while more rows load and the no-more hint once the list has ended.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0, STATE_COMPLETE = 1, STATE_NOMORE = 2;

    private final TextView mText;
    private String mLoadingHint = "正在加载...";
    private String mNoMoreHint = "没有更多了";

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mText = new TextView(context);
        addView(mText);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    public void setLoadingHint(String hint) {
        mLoadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        mNoMoreHint = hint;
    }

    public void setState(int state) {
        mText.setText(state == STATE_NOMORE ? mNoMoreHint : mLoadingHint);
        ArrowRefreshHeader.show(this, state != STATE_COMPLETE);
    }
}
