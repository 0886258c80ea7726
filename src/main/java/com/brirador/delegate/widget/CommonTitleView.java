/*
 * Title bar view with a back area, a title, right-side text and a right-side image container. The
 * constructor only reads XML attributes into fields; onFinishInflate inflates the bar's layout,
 * adds it as a child and copies those fields onto the child views, and the one-argument
 * constructor calls it itself. All public setters act on those child views and return this for
 * chaining, so they work only after onFinishInflate has run. When ctCoverToolbar is set,
 * setLayoutParams grows the bar's height and top padding by the status bar height so the bar
 * reaches under the status bar.
 */
package com.brirador.delegate.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.StatusBarHelper;

public class CommonTitleView extends FrameLayout {

    /**
     * When set, replaces the default back action of finishing the screen.
     */
    private View.OnClickListener mOnBackClickListener;

    /**
     * Values read from XML; onFinishInflate copies each to the child views only when it was given,
     * otherwise the layout's own setting stays.
     */
    private String mTitle = "";
    private String mRightText = "";
    /**
     * -1 means no android:textStyle was given.
     */
    private int mTitleStyleIndex = -1;
    private ColorStateList mTitleColor;
    private int mTitleSize;
    private Drawable mTitleDrawableLeft;
    private Drawable mTitleDrawableRight;
    private int mTitleDrawablePadding;
    /**
     * -1 is also opaque white, so mHasRightTextColor records whether a color was given rather than
     * testing this value.
     */
    private int mRightTextColor = -1;
    private boolean mHasRightTextColor;
    /**
     * -1 means no size was given; sizes here are in pixels.
     */
    private int mRightTextSize = -1;

    private Drawable mSrcDrawable;
    private Drawable mSrcBackground;

    private FrameLayout flPageBack;
    private ImageView ivPageBack;
    private TextView tvPageTitle;
    private TextView tvPageRight;
    private RelativeLayout rlPageRight;
    private ImageView ivPageRight;
    private RelativeLayout rlContainer;
    /**
     * Read from ctCoverToolbar; turns on the status bar handling in setLayoutParams.
     */
    private boolean isCoverToolbar=false;
    /**
     * The params object already grown by the status bar height, so passing the same object again
     * doesn't add the height twice.
     */
    private ViewGroup.LayoutParams mCoveredParams;
    /**
     * Guards the top padding so it grows by the status bar height only once.
     */
    private boolean mStatusBarPaddingApplied;


    /**
     * onFinishInflate runs only after XML inflation, so a view created in code builds its child
     * views here.
     */
    public CommonTitleView(@NonNull Context context) {
        this(context, null);
        onFinishInflate();
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);

        if (typedArray.hasValue(R.styleable.CommonTitleView_ctTitle)){
            mTitle = typedArray.getString(R.styleable.CommonTitleView_ctTitle);
        }
        if (typedArray.hasValue(R.styleable.CommonTitleView_ctRightTitle)){
            mRightText = typedArray.getString(R.styleable.CommonTitleView_ctRightTitle);
        }
        // The flag is set alongside the color so that even white, which equals -1, is applied
        // later.
        if (typedArray.hasValue(R.styleable.CommonTitleView_ctRightTextColor)){
            mRightTextColor =  typedArray.getColor(R.styleable.CommonTitleView_ctRightTextColor,mRightTextColor);
            mHasRightTextColor = true;
        }
        if (typedArray.hasValue(R.styleable.CommonTitleView_ctRightTextSize)){
            mRightTextSize =  typedArray.getDimensionPixelSize(R.styleable.CommonTitleView_ctRightTextSize,mRightTextSize);
        }

        // Read after ctTitle, so android:text wins when both are given.
        if (typedArray.hasValue(R.styleable.CommonTitleView_android_text)){
            mTitle = typedArray.getString(R.styleable.CommonTitleView_android_text);
        }
        if (typedArray.hasValue(R.styleable.CommonTitleView_android_textColor)){
            mTitleColor = typedArray.getColorStateList(R.styleable.CommonTitleView_android_textColor);
        }
        if (typedArray.hasValue(R.styleable.CommonTitleView_android_textSize)){
            mTitleSize = typedArray.getDimensionPixelSize(R.styleable.CommonTitleView_android_textSize,mTitleSize);
        }

        if (typedArray.hasValue(R.styleable.CommonTitleView_android_textStyle)){
            // Keeps the raw textStyle value; getTypeface maps it to a Typeface style later.
            mTitleStyleIndex = typedArray.getInt(R.styleable.CommonTitleView_android_textStyle,mTitleStyleIndex);
        }

        if (typedArray.hasValue(R.styleable.CommonTitleView_android_drawableLeft)){
            mTitleDrawableLeft = typedArray.getDrawable(R.styleable.CommonTitleView_android_drawableLeft);
        }
        if (typedArray.hasValue(R.styleable.CommonTitleView_android_drawableRight)){
            mTitleDrawableRight = typedArray.getDrawable(R.styleable.CommonTitleView_android_drawableRight);
        }
        if (typedArray.hasValue(R.styleable.CommonTitleView_android_drawablePadding)){
            mTitleDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.CommonTitleView_android_drawablePadding,mTitleDrawablePadding);
        }

        if (typedArray.hasValue(R.styleable.CommonTitleView_android_src)){
            mSrcDrawable = typedArray.getDrawable(R.styleable.CommonTitleView_android_src);
        }
        if (typedArray.hasValue(R.styleable.CommonTitleView_srcBackground)){
            mSrcBackground = typedArray.getDrawable(R.styleable.CommonTitleView_srcBackground);
        }
        isCoverToolbar = typedArray.getBoolean(R.styleable.CommonTitleView_ctCoverToolbar, isCoverToolbar);
        typedArray.recycle();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this view as root but not attaching gives the layout's root FrameLayout
        // params; addView then attaches it.
        rlContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.common_title_layout, this,false);
        // When this view has its own background, the container is made transparent so that
        // background shows through.
        if (getBackground()!=null){
            rlContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
        addView(rlContainer);

        flPageBack = rlContainer.findViewById(R.id.fl_page_back);
        ivPageBack = rlContainer.findViewById(R.id.iv_page_back);
        tvPageTitle = rlContainer.findViewById(R.id.tv_page_title);
        tvPageRight = rlContainer.findViewById(R.id.tv_page_right);
        rlPageRight = rlContainer.findViewById(R.id.rl_page_right);
        ivPageRight = rlContainer.findViewById(R.id.iv_page_right);


        // Back click order: the custom listener if set, else finishing the Activity when the
        // context is one, else AppManager's detachLastActivity.
        flPageBack.setOnClickListener(v -> {
            if (mOnBackClickListener!=null){
                mOnBackClickListener.onClick(v);
            }else{
                if (getContext() instanceof Activity){
                    ((Activity)getContext()).finish();
                }else{
                    AppManager.getInstance().detachLastActivity();
                }
            }
        });

        // An empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(mTitle)){
            tvPageTitle.setText(mTitle);
        }

        if (mTitleColor!=null){
            tvPageTitle.setTextColor(mTitleColor);
        }

        if (mTitleSize>0){
            tvPageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTitleSize);
        }

        if (mTitleStyleIndex !=-1){
            tvPageTitle.setTypeface(tvPageRight.getTypeface(),getTypeface(mTitleStyleIndex));
        }
        if (mTitleDrawablePadding>0){
            tvPageTitle.setCompoundDrawablePadding( mTitleDrawablePadding );
        }
        // The array holds left, top, right and bottom drawables; only left and right are replaced,
        // so top and bottom from the layout survive. setCompoundDrawables uses each drawable's
        // bounds, hence setBounds with the intrinsic size.
        Drawable[] drawables = tvPageTitle.getCompoundDrawables();
        if (mTitleDrawableRight !=null){
            mTitleDrawableRight.setBounds(0,0, mTitleDrawableRight.getIntrinsicWidth(), mTitleDrawableRight.getIntrinsicHeight());
            drawables[2] = mTitleDrawableRight;
        }
        if (mTitleDrawableLeft !=null){
            mTitleDrawableLeft.setBounds(0,0, mTitleDrawableLeft.getIntrinsicWidth(), mTitleDrawableLeft.getIntrinsicHeight());
            drawables[0] = mTitleDrawableLeft;
        }
        tvPageTitle.setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);


        if (mSrcDrawable!=null){
            ivPageBack.setImageDrawable(mSrcDrawable);
        }
        //背景
        if (mSrcBackground!=null){
            flPageBack.setBackgroundDrawable(mSrcBackground);
        }

        // Right text is shown when given; afterwards it is hidden whenever its text is blank after
        // trimming, whether that text came from XML or the layout.
        if (!TextUtils.isEmpty(mRightText)){
            tvPageRight.setVisibility(VISIBLE);
            tvPageRight.setText(mRightText);
        }

        if (mRightTextSize!=-1){
            tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,mRightTextSize);
        }
        if (mHasRightTextColor){
            tvPageRight.setTextColor(mRightTextColor);
        }

        if (TextUtils.isEmpty(tvPageRight.getText().toString().trim())){
            tvPageRight.setVisibility(GONE);
        }

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (isCoverToolbar){//让title View 充满状态栏，并且有 默认的padding space
            int statusbarHeight = StatusBarHelper.getStatusbarHeight(getContext());
                // Only fixed heights, which are 0 or more, are grown; MATCH_PARENT and
                // WRAP_CONTENT are negative and left alone. Example: a 144 px bar with a 72 px
                // status bar becomes 216 px tall with 72 px more top padding, so its content stays
                // below the status bar.
                if (params.height >= 0 && params != mCoveredParams){
                    params.height += statusbarHeight;
                    mCoveredParams = params;
                }
                // Padding is added once per view, while the height is added once per new params
                // object.
                if (!mStatusBarPaddingApplied){
                    mStatusBarPaddingApplied = true;
                    setPadding(getPaddingLeft(), getPaddingTop()+statusbarHeight,getPaddingRight(),getPaddingBottom());
                }
        }
        super.setLayoutParams(params);
    }

    public CommonTitleView setTitle(CharSequence title){
        tvPageTitle.setText(title);
        return this;
    }
    /**
     * Takes a color resource id, resolved through UIUtil.getColor.
     */
    public CommonTitleView setTitleColor(@ColorRes int color){
        tvPageTitle.setTextColor(UIUtil.getColor(color));
        return this;
    }
    public CommonTitleView setTitleTypeface(Typeface typeface){
        tvPageTitle.setTypeface(typeface);
        return this;
    }

    /**
     * Returns the title as shown, trimmed.
     */
    public String getTitle() {
        return tvPageTitle.getText().toString().trim();
    }

    public CommonTitleView setTitleClickListener(OnClickListener onClickListener){
        tvPageTitle.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Loads the drawable, sizes it to its intrinsic bounds for setCompoundDrawables and keeps the
     * title's other three drawables; a resource that loads as null leaves the title unchanged.
     */
    public CommonTitleView setTitleDrawableRight(@DrawableRes int resId){
        Drawable drawableRight = ContextCompat.getDrawable(getContext(), resId);
        if (drawableRight!=null){
            drawableRight.setBounds(0,0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
            Drawable[] drawables = tvPageTitle.getCompoundDrawables();
            drawables[2] = drawableRight;
            tvPageTitle.setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
        }
        return this;
    }

    /**
     * Same steps as setTitleDrawableRight, for the left slot.
     */
    public CommonTitleView setTitleDrawableLeft(@DrawableRes int resId){
        Drawable drawableLeft = ContextCompat.getDrawable(getContext(), resId);
        if (drawableLeft!=null){
            drawableLeft.setBounds(0,0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            Drawable[] drawables = tvPageTitle.getCompoundDrawables();
            drawables[0] = drawableLeft;
            tvPageTitle.setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
        }
        return this;
    }


    /**
     * Maps the android:textStyle value to a Typeface style: 1 bold, 2 italic, 3 bold italic; 0 and
     * any other value give NORMAL through the shared default case.
     */
    private int getTypeface(int typefaceStyle){
        int style;
        switch (typefaceStyle){
            default:
            case 0:
                style = Typeface.NORMAL;
                break;
            case 1:
                style = Typeface.BOLD;
                break;
            case 2:
                style = Typeface.ITALIC;
                break;
            case 3:
                style = Typeface.BOLD_ITALIC;
                break;
        }
        return style;
    }


    /**
     * Hides the view for null or empty text and picks the size by length, overriding any
     * ctRightTextSize: "OK" gets 14sp, while "Save", with four characters, gets 12sp; null also
     * gets 14sp.
     */
    public CommonTitleView setRightText(CharSequence charSequence){
        tvPageRight.setVisibility(TextUtils.isEmpty(charSequence)?GONE:VISIBLE);
        tvPageRight.setText(charSequence);
        if (charSequence!=null&&charSequence.length()>=3){
            tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }else{
            tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }
        return this;
    }

    public CommonTitleView setRightTextClickListener(OnClickListener onClickListener){
        tvPageRight.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Hides only the right text; its text and listener stay, and setRightText shows it again.
     */
    public CommonTitleView hintRightText(){
        tvPageRight.setVisibility(GONE);
        return this;
    }

    /**
     * INVISIBLE rather than GONE keeps the back area's space in the layout when hidden.
     */
    public CommonTitleView showBack(boolean showBack){
        flPageBack.setVisibility(showBack?VISIBLE:INVISIBLE);
        return this;
    }

    public CommonTitleView setBackIcon(@DrawableRes int resId){
        ivPageBack.setImageResource(resId);
        return this;
    }
    /**
     * Takes a color resource id, resolved through UIUtil.getColor.
     */
    public CommonTitleView setBackBackground(@ColorRes int color){
        flPageBack.setBackgroundColor(UIUtil.getColor(color));
        return this;
    }
    public CommonTitleView setBackBackground(Drawable background){
        flPageBack.setBackground(background);
        return this;
    }

    /**
     * Sets the image without showing its container; setRightImageClickListener is what makes it
     * visible.
     */
    public CommonTitleView setRightImage(@DrawableRes int resId){
        ivPageRight.setImageResource(resId);
        return this;
    }
    /**
     * Attaching a listener is what shows the right image container.
     */
    public CommonTitleView setRightImageClickListener(OnClickListener onClickListener){
        rlPageRight.setVisibility(VISIBLE);
        rlPageRight.setOnClickListener(onClickListener);
        return this;
    }

    public CommonTitleView hintRightImage(){
        rlPageRight.setVisibility(GONE);
        return this;
    }

    /**
     * A null listener restores the default back action.
     */
    public CommonTitleView setBackClickListener(View.OnClickListener onBackClickListener) {
        this.mOnBackClickListener = onBackClickListener;
        return this;
    }

}
