/*
 * A title bar with a back button, a centre title, a right-hand text and a right-hand image,
 * inflated from a layout into this FrameLayout. The constructor reads styled attributes into
 * fields. onFinishInflate inflates the inner layout, looks up the child views and applies only the
 * fields that differ from their unset values. Every public setter works on those child views and
 * returns this for chaining, so setters work only after onFinishInflate has run. By default the
 * back button finishes the host Activity.
 */
package com.brirador.rcwz.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.global.AppManager;

/**
 * Description : 一个可定制的通用title布局
 */

public class CommonTitleView extends FrameLayout {
    private RelativeLayout rlContainer;
    private FrameLayout flPageBack;
    private ImageView ivPageBack;
    private TextView tvPageTitle;
    private TextView tvPageRight;
    private RelativeLayout rlPageRight;
    private ImageView ivPageRight;
    //左侧返回按钮
    private int mIconBack = R.drawable.wz_icon_delegate_title_back;
    //默认标题
    private String mTitle = "";
    /**
     * 0 means unset, so a fully transparent color value of 0 from the attribute is ignored.
     */
    private int mTitleColor = 0;
    /**
     * -1 means unset; onFinishInflate acts only when the value is 1.
     */
    private int mTitleStyle = -1;
    /**
     * Pixels; 0 leaves the size from the layout.
     */
    private int mTitleSize = 0;
    //右侧文字
    private String mRightText = "";
    private int mRightTextColor = 0;
    private int mRightTextSize = 0;
    private int mRightTextDrawablePadding = 0;
    /**
     * -1 means no drawable was given for that side.
     */
    private int mRightTextDrawableLeft = -1;
    private int mRightTextDrawableRight = -1;

    public CommonTitleView(@NonNull Context context) {
        this(context, null);
        // XML inflation calls onFinishInflate by itself, but a view built in code never gets that
        // call, so it is made here to create the child views that the setters use.
        onFinishInflate();
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);
        //标题
        if (array.hasValue(R.styleable.CommonTitleView_ctTitleText)) {
            mTitle = array.getString(R.styleable.CommonTitleView_ctTitleText);
        }
        mTitleColor = array.getColor(R.styleable.CommonTitleView_ctTitleTextColor, mTitleColor);
        mTitleSize = array.getDimensionPixelSize(R.styleable.CommonTitleView_ctTitleTextSize, mTitleSize);
        mTitleStyle = array.getInt(R.styleable.CommonTitleView_android_textStyle, mTitleStyle);
        //右侧文字
        if (array.hasValue(R.styleable.CommonTitleView_ctRightText)) {
            mRightText = array.getString(R.styleable.CommonTitleView_ctRightText);
        }
        mRightTextSize = array.getDimensionPixelSize(R.styleable.CommonTitleView_ctRightTextSize, mRightTextSize);
        mRightTextColor = array.getColor(R.styleable.CommonTitleView_ctRightTextColor, mRightTextColor);
        mRightTextDrawablePadding = array.getDimensionPixelSize(R.styleable.CommonTitleView_ctRightTextDrawablePadding, mRightTextDrawablePadding);
        mRightTextDrawableLeft = array.getResourceId(R.styleable.CommonTitleView_ctRightTextDrawableLeft, mRightTextDrawableLeft);
        mRightTextDrawableRight = array.getResourceId(R.styleable.CommonTitleView_ctRightTextDrawableRight, mRightTextDrawableRight);

        //左侧返回按钮
        if (array.hasValue(R.styleable.CommonTitleView_ctIconBack)) {
            mIconBack = array.getResourceId(R.styleable.CommonTitleView_ctIconBack, mIconBack);
        }
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rlContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.wz_common_title_layout, this, false);
        //背景与最外层融合
        if (getBackground() != null) {
            rlContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        addView(rlContainer);

        flPageBack = rlContainer.findViewById(R.id.fl_page_back);
        ivPageBack = rlContainer.findViewById(R.id.iv_page_back);
        tvPageTitle = rlContainer.findViewById(R.id.tv_page_title);
        tvPageRight = rlContainer.findViewById(R.id.tv_page_right);
        rlPageRight = rlContainer.findViewById(R.id.rl_page_right);
        ivPageRight = rlContainer.findViewById(R.id.iv_page_right);

        ivPageBack.setImageResource(mIconBack);
        flPageBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default back action: finish the Activity the view belongs to, or, when the
                // context is not an Activity, ask AppManager to detach its last activity.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    AppManager.getInstance().detachLastActivity();
                }
            }
        });

        //使用初始标题
        if (!TextUtils.isEmpty(mTitle)) {
            tvPageTitle.setText(mTitle);
        }
        //设置主题大小
        if (mTitleSize > 0) {
            // Attribute sizes are in pixels, so the PX unit is given explicitly.
            tvPageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        }
        //设置主题颜色
        if (mTitleColor != 0) {
            tvPageTitle.setTextColor(mTitleColor);
        }
        // Only the value 1 changes the typeface, to the bold default; any other value keeps the
        // layout's typeface.
        if (mTitleStyle > 0) {
            switch (mTitleStyle) {
                case 0:
                    tvPageTitle.setTypeface(Typeface.DEFAULT);
                    break;
                case 1:
                    tvPageTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    break;
                default:
                    break;
            }
        }
        //设置右侧文字
        if (!TextUtils.isEmpty(mRightText)) {
            tvPageRight.setText(mRightText);
        }
        //设置右侧文字颜色
        if (mRightTextColor != 0) {
            tvPageRight.setTextColor(mRightTextColor);
        }
        //设置右侧文字大小
        if (mRightTextSize > 0) {
            tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        }
        //设置右侧文字drawablePadding
        if (mRightTextDrawablePadding != 0) {
            tvPageRight.setCompoundDrawablePadding(mRightTextDrawablePadding);
        }
        //设置右侧文字drawable left
        if (mRightTextDrawableLeft != -1) {
            Drawable drawable = getResources().getDrawable(mRightTextDrawableLeft);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // getCompoundDrawables returns left, top, right and bottom in that order; only index 0
            // is replaced, and passing all four back keeps the other sides.
            Drawable[] drawables = tvPageRight.getCompoundDrawables();
            drawables[0] = drawable;
            tvPageRight.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        //设置右侧文字drawable right
        if (mRightTextDrawableRight != -1) {
            Drawable drawable = getResources().getDrawable(mRightTextDrawableRight);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Drawable[] drawables = tvPageRight.getCompoundDrawables();
            // Index 2 is the right side; a left drawable set just above stays in place.
            drawables[2] = drawable;
            tvPageRight.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        // Hides the right text when it ends up blank, whether it came from the attribute or from
        // the layout's own text.
        if (TextUtils.isEmpty(tvPageRight.getText().toString().trim())) {
            tvPageRight.setVisibility(GONE);
        }
    }

    /**
     * 设置标题文字
     */
    public CommonTitleView setTitle(CharSequence title) {
        tvPageTitle.setText(title);
        return this;
    }

    /**
     * 设置标题颜色
     */
    public CommonTitleView setTitleColor(@ColorRes int color) {
        // Takes a color resource id, not a color value; the id is resolved to a color here.
        tvPageTitle.setTextColor(getResources().getColor(color));
        return this;
    }

    /**
     * 设置标题大小
     */
    public CommonTitleView setTitleSize(int size) {
        // TextView.setTextSize(float) is in sp, unlike the pixel sizes taken from the attributes.
        tvPageTitle.setTextSize(size);
        return this;
    }

    /**
     * 设置标题点击事件
     */
    public CommonTitleView setTitleClickListener(OnClickListener onClickListener) {
        tvPageTitle.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 设置标题文字字体
     */
    public CommonTitleView setTitleTypeface(Typeface typeface) {
        tvPageTitle.setTypeface(typeface);
        return this;
    }

    /**
     * 设置标题文字右侧Drawable
     */
    public CommonTitleView setTitleDrawableRight(@DrawableRes int drawableRight) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRight);
        // If the drawable cannot be loaded, the title is left unchanged.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Drawable[] drawables = tvPageTitle.getCompoundDrawables();
            drawables[2] = drawable;
            tvPageTitle.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        return this;
    }

    /**
     * 设置右侧文字
     */
    public CommonTitleView setRightText(CharSequence text) {
        // Empty text hides the view, and any other text shows it again.
        tvPageRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        tvPageRight.setText(text);
        // Example: "OK" (2 characters) gets 14sp and "Done" (4 characters) gets 12sp; either size
        // replaces the size from the attribute.
        if (text.length() >= 3) {
            tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }else{
            tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        return this;
    }

    /**
     * 设置右侧文字颜色
     */
    public CommonTitleView setRightTextColor(@ColorRes int color) {
        tvPageRight.setTextColor(getResources().getColor(color));
        return this;
    }

    /**
     * 设置右侧文字大小
     */
    public CommonTitleView setRightTextSize(int size) {
        tvPageRight.setTextSize(size);
        return this;
    }

    /**
     * 设置文字drawable
     */
    public CommonTitleView setRightTextDrawable(Integer leftDrawable, Integer rightDrawable) {
        // A null id clears that side. A non-null id whose drawable loads as null keeps the side's
        // current drawable. Top and bottom are never changed.
        Drawable[] drawables = tvPageRight.getCompoundDrawables();
        if (leftDrawable != null) {
            Drawable leftD = ContextCompat.getDrawable(getContext(), leftDrawable);
            if (leftD != null) {
                leftD.setBounds(0, 0, leftD.getIntrinsicWidth(), leftD.getIntrinsicHeight());
                drawables[0] = leftD;
            }
        } else {
            drawables[0] = null;
        }

        if (rightDrawable != null) {
            Drawable rightD = ContextCompat.getDrawable(getContext(), rightDrawable);
            if (rightD != null) {
                rightD.setBounds(0, 0, rightD.getIntrinsicWidth(), rightD.getIntrinsicHeight());
                drawables[2] = rightD;
            }
        } else {
            drawables[2] = null;
        }
        tvPageRight.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }

    /**
     * 设置文字drawable跟文字间隙
     */
    public CommonTitleView setDrawablePadding(int padding) {
        // The argument is in dp and dp2px converts it, while the attribute padding is already in
        // pixels.
        tvPageRight.setCompoundDrawablePadding(dp2px(padding));
        return this;
    }

    /**
     * 设置文字右侧点击事件
     */
    public CommonTitleView setRightTextClickListener(OnClickListener onClickListener) {
        tvPageRight.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 隐藏右侧文字
     */
    public CommonTitleView hintRightText() {
        // Only hides the view; a later setRightText with non-empty text shows it again.
        tvPageRight.setVisibility(GONE);
        return this;
    }

    /**
     * 是否显示左侧返回设置
     */
    public CommonTitleView showBack(boolean flag) {
        // Uses INVISIBLE rather than GONE, so the back area keeps its space in the layout.
        flPageBack.setVisibility(flag ? VISIBLE : INVISIBLE);
        return this;
    }

    /**
     * 设置左侧返回点击事件
     */
    public CommonTitleView setBackClickListener(OnClickListener onClickListener) {
        // Replaces the default finish handler set in onFinishInflate.
        flPageBack.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 设置左侧返回图标
     */
    public CommonTitleView setBackIcon(@DrawableRes int resId) {
        ivPageBack.setImageResource(resId);
        return this;
    }

    /**
     * 设置右侧图标
     */
    public CommonTitleView setRightImage(@DrawableRes int resId) {
        ivPageRight.setImageResource(resId);
        return this;
    }

    /**
     * 设置右侧图标点击事件
     */
    public CommonTitleView setRightImageClickListener(OnClickListener onClickListener) {
        // Setting a listener also makes the right image area visible.
        rlPageRight.setVisibility(VISIBLE);
        rlPageRight.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 隐藏右侧图标
     */
    public CommonTitleView hintRightImage() {
        rlPageRight.setVisibility(GONE);
        return this;
    }

    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5dp at
        // density 1.5 gives 7.5 + 0.5 = 8.0, so 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
