/*
 * Measures the list against an AT_MOST height instead of the parent's spec, so it grows to fit all
 * rows or stops at the pixel cap set by setFixedHeight, which triggers a new layout.
 */
package com.brirador.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HeightLimitListView extends ListView {
	/**
	 * -1 means no cap; zero or more is the maximum height in pixels.
	 */
	private int mFixedHeight = -1;

	public HeightLimitListView(Context context) {
		super(context);
	}

	public HeightLimitListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeightLimitListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置了固定高度时以其为最大高度，否则不限制高度以展开全部条目
		int expandSpec;

		if (mFixedHeight > -1) {
			expandSpec = MeasureSpec.makeMeasureSpec(mFixedHeight, MeasureSpec.AT_MOST);
		} else {
			// Shifting right by two keeps the size inside MeasureSpec's size bits, since its top
			// two bits hold the mode.
			expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 设置ListView的最大高度，单位为像素
	 * @param fixedHeight
	 */
    public void setFixedHeight(int fixedHeight){
    	mFixedHeight = fixedHeight;
    	requestLayout();
    }
	
}
