/*
 * A white title bar inflated from its own layout. The back text closes the hosting Activity, the
 * center shows a title, and the right text passes taps to a listener that the owner sets.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;

/**
 * 白底标题栏：返回、居中标题、右侧文字按钮
 */
public class HomeTitleWhiteBar extends RelativeLayout {
    private TextView tvBack, tvTitle, tvRight;
    private CommonTopbarRightBtnListener rightListener;

    public HomeTitleWhiteBar(Context context) {
        this(context, null);
    }

    public HomeTitleWhiteBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.basic_bar_action_white, this);
        tvBack = (TextView) findViewById(R.id.tv_white_bar_back);
        tvTitle = (TextView) findViewById(R.id.tv_white_bar_title);
        tvRight = (TextView) findViewById(R.id.tv_white_bar_right);
        // Casts the context to Activity, so the bar must be built with an Activity context or a
        // tap throws ClassCastException.
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the right text do nothing.
                if (rightListener != null) {
                    rightListener.onAction();
                }
            }
        });
    }

    public void setCenterTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftBtnVisibleFH(int visibility) {
        tvBack.setVisibility(visibility);
    }

    public void setRightBtnVisible(int visibility) {
        tvRight.setVisibility(visibility);
    }

    public void setRightBtnText(String text) {
        tvRight.setText(text);
    }

    public void setCommonTopbarRightBtnListener(CommonTopbarRightBtnListener listener) {
        this.rightListener = listener;
    }

    /**
     * Callback for taps on the right text button.
     */
    public interface CommonTopbarRightBtnListener {
        void onAction();
    }
}
