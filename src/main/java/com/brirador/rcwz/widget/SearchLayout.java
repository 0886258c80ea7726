/*
 * A horizontal search bar that shows a text menu to the right of an edit field only while the
 * field has text or has just gained focus. After inflation it appends the menu as a last child,
 * finds the EditText, either a direct child or a direct child of the first nested layout, and
 * hooks focus and text listeners to operateMenu. operateMenu animates the width of the field, or
 * of the layout holding it, between the narrow width measured at first layout and that width plus
 * the menu width, which pushes the menu out of view. onSizeChanged records those two widths and
 * hides the menu at once when the field starts blank.
 */
package com.brirador.rcwz.widget;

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

import com.brirador.rcwz.R;

/**
 * 搜索框，有一个EditText控件和一个TextView控件
 * EditText控件在没有录入内容的情况下，TextView不显示，EditText填充该区域，当
 * EditText录入数据，或者获取焦点，TextView在右侧出现，EditText的宽度发生变化，当EditText
 * 的内容被清空时，TextView消失，EditText填充该区域
 */
public class SearchLayout extends LinearLayout {

    //菜单名称
    private TextView tvMenu;
    /**
     * Menu label used when the layout gives no android:text.
     */
    private String mMenuText = "取消";
    //菜单字体大小
    private float mMenuTextSize = 10;
    //菜单字体颜色
    private int mMenuTextColor = 0;
    /**
     * Applied to the menu's left and right sides only.
     */
    private int mMenuPadding = 0;
    //一般有两个控件，EditText控件和TextView控件，mEditText就是EditText控件
    private EditText mEditText;
    /**
     * Set when the edit field sits inside a nested layout; that layout, not the field, is then the
     * view whose width is animated.
     */
    private ViewGroup mViewGroup;
    //动画
    private ValueAnimator mAnimator;
    //EditText宽度
    private int mEditWidth;
    /**
     * Both widths are captured in onSizeChanged while the menu is still shown, so mEditWidth is
     * the narrow width and mEditWidth + mMenuWidth also fills the menu's space.
     */
    private int mMenuWidth;
    //Menu是否显示
    private boolean isMenuShowing = true;
    //动画时长
    private int mDuration = 300;

    public SearchLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchLayout);
        if (ta.hasValue(R.styleable.SearchLayout_android_text))
            this.mMenuText = ta.getString(R.styleable.SearchLayout_android_text);
        // Read as a pixel dimension and later applied with COMPLEX_UNIT_PX, so the default 10
        // means 10 px.
        this.mMenuTextSize = ta.getDimension(R.styleable.SearchLayout_android_textSize, mMenuTextSize);
        this.mMenuTextColor = ta.getColor(R.styleable.SearchLayout_android_textColor, mMenuTextColor);
        this.mMenuPadding = ta.getDimensionPixelSize(R.styleable.SearchLayout_slTextPadding, 0);
        this.mDuration = ta.getInt(R.styleable.SearchLayout_slDuration, mDuration);
        ta.recycle();
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init custom menu
        this.tvMenu = new TextView(getContext());
        this.tvMenu.setText(mMenuText);
        this.tvMenu.setTextColor(mMenuTextColor);
        this.tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        this.tvMenu.setGravity(Gravity.CENTER);
        this.tvMenu.setPadding(mMenuPadding, 0, mMenuPadding, 0);

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        this.tvMenu.setLayoutParams(lp);
        // Added after inflation, so the menu is the last child and sits to the right of the
        // inflated content.
        addView(this.tvMenu);
        this.tvMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the text watcher below, which hides the menu; the
                // loop repeats the same clear and focus request once per child.
                for (int i = 0; i < getChildCount(); i++) {
                    if(null == mEditText) return;
                    mEditText.setText( "");
                    mEditText.requestFocus();
                }
            }
        });

        //Get EditText
        for (int i = 0; i < getChildCount(); i++) {
            // Stops at the first EditText or the first ViewGroup child; a nested layout is
            // searched one level deep only, and if it holds no EditText the field stays null.
            View view = getChildAt(i);
            if (view instanceof EditText) {
                this.mEditText = (EditText) view;
                break;
            } else if (view instanceof ViewGroup) {
                this.mViewGroup = (ViewGroup) view;
                findEditText(this.mViewGroup);
                break;
            }
        }

        // Without an edit field no listeners are installed and onSizeChanged skips its setup, so
        // the menu stays as laid out.
        if(null == this.mEditText) return;

        //EditText has focus
        this.mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus shows the menu; losing focus leaves it as it is.
                if (hasFocus) {
                    operateMenu(true, true);
                }
            }
        });
        //Operate Menu
        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the menu and any text shows it.
                if (TextUtils.isEmpty(s)) {
                    operateMenu(false, true);
                } else {
                    operateMenu(true, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    private void findEditText(ViewGroup group){
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                this.mEditText = (EditText) view;
                break;
            }
        }
    }

    /**
     * 启动动画 改变EditText和TextView的宽度
     * @param show 是否显示菜单
     * @param animation 是否使用动画时长，否则立即完成
     */
    private void operateMenu(boolean show, boolean animation){
        // A request that arrives while an animation runs is dropped, not queued.
        if (mAnimator != null && mAnimator.isRunning())
            return;
        if (this.isMenuShowing == show){
            return;
        }
        isMenuShowing = show;
        if (show) {
            // Showing shrinks the animated view from the full width to the narrow width, making
            // room for the menu; hiding does the reverse.
            this.mAnimator = ValueAnimator.ofInt(mEditWidth + mMenuWidth, mEditWidth);
        } else {
            this.mAnimator = ValueAnimator.ofInt(mEditWidth, mEditWidth + mMenuWidth);
        }
        // Without animation the duration is 1 ms, so the change completes almost at once.
        if (animation)
            this.mAnimator.setDuration(mDuration);
        else
            this.mAnimator.setDuration(1);
        this.mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator mAnimator) {
                // The cast to this layout's LayoutParams holds because the resized view is a
                // direct child of this LinearLayout; each frame sets an explicit width and clears
                // the weight.
                View view = mEditText;
                if (mViewGroup != null)
                    view = mViewGroup;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                ((LayoutParams)lp).weight = -1;
                lp.width = (int) mAnimator.getAnimatedValue();
                view.setLayoutParams(lp);
                requestLayout();
            }
        });
        this.mAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero mEditWidth means no widths are recorded yet, so this setup repeats until a
        // non-zero width is stored.
        if (mEditWidth == 0 && this.mEditText != null) {
            this.mEditWidth = mEditText.getMeasuredWidth();
            if (this.mViewGroup != null) {
                this.mEditWidth = this.mViewGroup.getMeasuredWidth();
            }
            this.mMenuWidth = tvMenu.getMeasuredWidth();
            // Trimmed, so a field holding only spaces also starts with the menu hidden, while the
            // text watcher treats such text as non-empty.
            if (this.mEditText.getText().toString().trim().isEmpty()) {
                operateMenu(false, false);
            }
        }
    }
}
