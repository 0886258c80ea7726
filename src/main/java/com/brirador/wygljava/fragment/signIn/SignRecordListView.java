/*
 * Builds a vertical block of a title TextView above a FullSizeListView, both created in code. The
 * constructor adds the two children once. setView then sets the title text, its visibility, and
 * whether clicking the title toggles the list. setAdapter passes rows straight to the list.
 */
package com.brirador.wygljava.fragment.signIn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brirador.wygljava.views.basic_views.FullSizeListView;

/**
 * 考勤统计的一组记录：标题（可点开/收起）和其下的记录列表
 */
public class SignRecordListView extends LinearLayout {
    private TextView txvTitle;
    private FullSizeListView lsvRecord;

    public SignRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        txvTitle = new TextView(context);
        txvTitle.setTextSize(15);
        txvTitle.setTextColor(0xFF333333);
        // Converts 12 dp to pixels from the screen density: at density 2.0 this is 24 px on every
        // side, and the cast drops any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        txvTitle.setPadding(pad, pad, pad, pad);
        lsvRecord = new FullSizeListView(context);
        addView(txvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(lsvRecord, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param isShowTitle  是否显示标题
     * @param isExpandable 点标题是否收起/展开列表
     * @param title        标题
     */
    public void setView(boolean isShowTitle, final boolean isExpandable, String title) {
        txvTitle.setText(title);
        txvTitle.setVisibility(isShowTitle ? VISIBLE : GONE);
        // Passing null when the block is not expandable removes a listener set by an earlier call,
        // so calling setView again can turn the toggle off.
        txvTitle.setOnClickListener(!isExpandable ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips only between VISIBLE and GONE; a list made INVISIBLE elsewhere becomes
                // VISIBLE on the first click.
                lsvRecord.setVisibility(lsvRecord.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        lsvRecord.setAdapter(adapter);
    }
}
