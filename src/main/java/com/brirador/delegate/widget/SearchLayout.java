/*
 * Builds a horizontal search bar: after inflation it appends a TextView menu as the last child,
 * finds the EditText either as a direct child or inside the first child ViewGroup, and attaches
 * focus and text listeners to it. The first onSizeChanged with a positive width records the widths
 * of the edit area and the menu, and collapses the menu at once if the field is blank. operateMenu
 * then animates the width of the edit area (the EditText or its wrapping ViewGroup) between
 * editWidth and editWidth plus menuWidth, so the menu slides into view or is pushed past the right
 * edge. isMenuShowing starts true because the menu is laid out visible at first.
 */
package com.brirador.delegate.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.delegate.R;

/**
 * Search bar that appends a menu text beside its EditText and animates the menu in and out
 * depending on focus and input.
 */
public class SearchLayout extends LinearLayout {

    /**
     * Menu label used when the android:text attribute is absent.
     */
    private String       mMenuText        = "取消";
    /**
     * Applied as pixels, not sp, because setTextSize below uses COMPLEX_UNIT_PX.
     */
    private float        mMenuTextSize    = 10;
    private int          mMenuTextColor   = 0;
    private int          mMenuPadding     = 0;
    private EditText     mEditText;
    private ViewGroup    mViewGroup;
    private TextView     tvMenu;
    /**
     * Current width animation; kept so operateMenu can ignore requests while one is still running.
     */
    private ValueAnimator mAnimator;
    /**
     * Width of the edit area with the menu visible; zero until the first onSizeChanged captures
     * it.
     */
    private int          mEditWidth;
    private int          mMenuWidth;
    /**
     * Holds the state of the last accepted request; starts true to match the first layout, where
     * the menu takes up space.
     */
    private boolean isMenuShowing = true;
    private int     mDuration     = 300;

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads menu text, size, color, horizontal padding and animation duration from the
     * SearchLayout styleable, keeping the field defaults for absent attributes, and forces
     * horizontal orientation so the menu sits to the right of the edit area.
     */
    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchLayout);
        // The text is only overwritten when present, because TypedArray.getString returns null for
        // an undefined attribute.
        if (a.hasValue(R.styleable.SearchLayout_android_text))
            mMenuText = a.getString(R.styleable.SearchLayout_android_text);
        mMenuTextSize = a.getDimension(R.styleable.SearchLayout_android_textSize, mMenuTextSize);
        mMenuTextColor = a.getColor(R.styleable.SearchLayout_android_textColor, mMenuTextColor);
        mMenuPadding = a.getDimensionPixelSize(R.styleable.SearchLayout_slTextPadding, mMenuPadding);
        mDuration = a.getInt(R.styleable.SearchLayout_slDuration, mDuration);
        a.recycle();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Runs after the XML children are added, so the menu appended here comes after them and the
     * EditText search below sees every inflated child.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        //inflate menu
        tvMenu = new TextView(getContext());
        tvMenu.setText(mMenuText);
        tvMenu.setTextColor(mMenuTextColor);
        tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        tvMenu.setGravity(Gravity.CENTER);
        tvMenu.setPadding(mMenuPadding, 0, mMenuPadding, 0);
        // MATCH_PARENT height stretches the menu to the bar's height, so CENTER gravity centres
        // the label vertically.
        tvMenu.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tvMenu);
        tvMenu.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The click clears the field and refocuses it; clearing a non-empty field fires
                // onTextChanged with empty text, which requests the menu to collapse.
                for (int i = 0; i < getChildCount(); i++) {
                    if(mEditText == null) continue;
                    mEditText.setText("");
                    mEditText.requestFocus();
                }
            }
        });
        //find child EditText
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The EditText test comes first, the menu TextView matches neither branch, and the
            // loop stops at the first child matching either, so a ViewGroup placed before the
            // EditText wins and is searched one level deep.
            if (child instanceof EditText) {
                mEditText = (EditText) child;
                break;
            } else if (child instanceof ViewGroup) {
                // When set, this group rather than the EditText is the view whose width is
                // measured and animated.
                mViewGroup = (ViewGroup) child;
                findEditText(mViewGroup);
                break;
            }
        }
        // Without an EditText no listeners are attached and onSizeChanged never measures, so the
        // menu stays visible and static.
        if(mEditText == null) return;
        //setup listener
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus requests the menu; losing focus does nothing, so the menu stays
                // until the text is emptied.
                if (hasFocus) operateMenu(true, true);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text collapses the menu and any text shows it; typing a first character
                // into an empty field calls operateMenu(true, true).
                if (TextUtils.isEmpty(s)) operateMenu(false, true);
                else operateMenu(true, true);
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Searches only the direct children of the given group and takes the first EditText; deeper
     * nesting is not searched, and mEditText stays null if none is found.
     */
    private void findEditText(ViewGroup viewGroup){
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof EditText){
                mEditText = (EditText) child;
                break;
            }
        }
    }

    /**
     * Requests are dropped, not queued, while an animation runs or when the menu is already in the
     * requested state. Showing animates from editWidth + menuWidth down to editWidth, hiding the
     * other way: with editWidth 600 and menuWidth 120, hiding runs 600 to 720, pushing the 120px
     * menu beyond the right edge.
     */
    private void operateMenu(boolean show, boolean anim) {
        if (mAnimator != null && mAnimator.isRunning())
            return;
        if (isMenuShowing == show)
            return;
        isMenuShowing = show;
        if (show) {
            mAnimator = ValueAnimator.ofInt(mEditWidth + mMenuWidth, mEditWidth);
        } else {
            mAnimator = ValueAnimator.ofInt(mEditWidth, mEditWidth + mMenuWidth);
        }
        // With anim false an animator still runs, but for 1 ms, so the width jumps almost at once
        // through the same update path.
        if (anim) mAnimator.setDuration(mDuration);
        else mAnimator.setDuration(1);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                View view = mEditText;
                if(mViewGroup != null) view = mViewGroup;
                // The cast holds because the animated view is a direct child of this LinearLayout
                // in both branches of the search.
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                // A weight that is not positive keeps LinearLayout from sharing out spare space to
                // this child, so the animated pixel width sets its size.
                lp.weight = -1;
                lp.width = (int) animation.getAnimatedValue();
                view.setLayoutParams(lp);
                requestLayout();
            }
        });
        mAnimator.start();

    }

    /**
     * Measures once: after mEditWidth turns positive, later size changes are ignored and the
     * widths of the first layout are kept. The edit width comes from mViewGroup when the EditText
     * is nested, and a field holding only whitespace counts as blank and collapses the menu
     * without animation.
     */
    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mEditWidth > 0) return;
        if (mEditText != null) {
            mEditWidth = mEditText.getMeasuredWidth();
            if(mViewGroup != null) mEditWidth = mViewGroup.getMeasuredWidth();
            mMenuWidth = tvMenu.getMeasuredWidth();
            if (mEditText.getText().toString().trim().isEmpty())
                operateMenu(false, false);
        }
    }
}
