/*
 * Numeric stepper view that reads its look, bounds and precision from XML attributes in the
 * constructor, then builds and styles its child views in onFinishInflate, so the fields must be
 * filled before inflation ends. Button clicks, the public setters and the text watcher all lead to
 * operatorNum or setFormatNum, which write formatted text back to the field. Each such write
 * re-enters the watcher, which corrects the text again until it is in range and has no more than
 * mDecimalPlaces decimals. Leaving the field rewrites its own text so that the watcher's minimum
 * check, skipped while focused, then runs.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.utils.ToastUtil;

/**
 * Numeric stepper: an input field between an add and a subtract button. Every value written to it
 * is kept within [mInputMin, mInputMax] and formatted to mDecimalPlaces decimals; a typed value
 * below the minimum is raised when the field loses focus.
 */
public class AddAndSubLayout extends FrameLayout {

    private EditText etInput;
    private XTextView tvAdd;
    private XTextView tvSub;
    private ViewGroup llContainer;


    /**
     * These defaults stand when the matching attribute is absent; sizes read from XML arrive in
     * pixels, while bare defaults such as 10 are used directly as pixel counts.
     */
    private int mMenuBackgroundColor = 0xFFFF0000;
    private int mMenuTextSize = 10;
    private int mMenuTextColor = 0xFFFFFFFF;
    private String mMenuAdd = "+";
    private String mMenuSub = "-";
    private int mMenuPadding = 0;
    private Drawable mInputBackground;
    private float mInputMax = 100;
    private float mInputMin = 0;
    /**
     * Initial text of the field. It is written before the watcher is attached, so it is shown as
     * given, neither clamped nor formatted.
     */
    private String mInputNum = "";
    private int mInputTextSize = 10;
    private int mInputTextColor = 0xff000000;
    /**
     * Zero or less means whole numbers only; setFormatNum then formats with no decimals.
     */
    private int mDecimalPlaces = 2;
    /**
     * Checked only by the two button listeners; the field itself gets the flag through
     * setReadOnly.
     */
    private boolean isReadOnly;

    public AddAndSubLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AddAndSubLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute keeps its field's default when absent; strings and the drawable are read
        // only when present, so a missing one never replaces the default with null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddAndSubLayout);

        mMenuBackgroundColor = typedArray.getColor(R.styleable.AddAndSubLayout_aasl_menu_background, mMenuBackgroundColor);
        mMenuTextSize = typedArray.getDimensionPixelSize(R.styleable.AddAndSubLayout_aasl_menu_text_size, mMenuTextSize);
        mMenuTextColor = typedArray.getColor(R.styleable.AddAndSubLayout_aasl_menu_text_color, mMenuTextColor);
        if (typedArray.hasValue(R.styleable.AddAndSubLayout_aasl_menu_add_text)){
            mMenuAdd = typedArray.getString(R.styleable.AddAndSubLayout_aasl_menu_add_text);
        }
        if (typedArray.hasValue(R.styleable.AddAndSubLayout_aasl_menu_sub_text)){
            mMenuSub = typedArray.getString(R.styleable.AddAndSubLayout_aasl_menu_sub_text);
        }
        mMenuPadding = typedArray.getDimensionPixelSize(R.styleable.AddAndSubLayout_aasl_menu_padding, mMenuPadding);

        if (typedArray.hasValue(R.styleable.AddAndSubLayout_aasl_input_background)){
            mInputBackground = typedArray.getDrawable(R.styleable.AddAndSubLayout_aasl_input_background);
        }
        mInputMax = typedArray.getFloat(R.styleable.AddAndSubLayout_aasl_input_max, mInputMax);
        mInputMin = typedArray.getFloat(R.styleable.AddAndSubLayout_aasl_input_min, mInputMin);
        if (typedArray.hasValue(R.styleable.AddAndSubLayout_aasl_input_num)){
            mInputNum = typedArray.getString(R.styleable.AddAndSubLayout_aasl_input_num);
        }
        mInputTextSize = typedArray.getDimensionPixelSize(R.styleable.AddAndSubLayout_aasl_input_text_size, mInputTextSize);
        mInputTextColor = typedArray.getColor(R.styleable.AddAndSubLayout_aasl_input_text_color, mInputTextColor);

        mDecimalPlaces = typedArray.getInt(R.styleable.AddAndSubLayout_aasl_input_decimal_places, mDecimalPlaces);
        isReadOnly = typedArray.getBoolean(R.styleable.AddAndSubLayout_aasl_read_only, isReadOnly);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot true, inflate returns the root, so llContainer is this view itself and
        // the children are looked up inside it.
        llContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_add_and_sub,this,true);
        etInput = llContainer.findViewById(R.id.et_input);
        tvAdd = llContainer.findViewById(R.id.tv_add);
        tvSub = llContainer.findViewById(R.id.tv_sub);
        tvAdd.setBackgroundColor(mMenuBackgroundColor);
        tvSub.setBackgroundColor(mMenuBackgroundColor);
        tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX,mMenuTextSize);
        tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX,mMenuTextSize);
        tvAdd.setTextColor(mMenuTextColor);
        tvSub.setTextColor(mMenuTextColor);
        tvAdd.setText(mMenuAdd);
        tvSub.setText(mMenuSub);
        // Zero width with weight 1 lets a horizontal LinearLayout parent give the field the space
        // its siblings leave; mMenuPadding becomes the gap on each side of it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight=1;
        layoutParams.leftMargin=mMenuPadding;
        layoutParams.rightMargin=mMenuPadding;
        etInput.setLayoutParams(layoutParams);
        if (mInputBackground!=null){
            etInput.setBackground(mInputBackground);
        }
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,mInputTextSize);
        etInput.setTextColor(mInputTextColor);
        // The watcher is added only after this, so the XML value skips its checks.
        etInput.setText(mInputNum);

        // Both buttons go to operatorNum, type 1 adding one and type 2 subtracting one; with empty
        // or unparsable text only the error toast shows.
        tvAdd.setOnClickListener(v -> {
            //只读处理
            if (isReadOnly){
                return;
            }
            operatorNum(1,null);
        });
        tvSub.setOnClickListener(v -> {
            //只读处理
            if (isReadOnly){
                return;
            }
            operatorNum(2,null);
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every change, including the setText calls made by its own corrections, so
            // each correction re-enters here with the formatted text and then passes, because it
            // is in range with allowed precision.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty field or a lone minus sign fails to parse; the catch below logs it
                    // and leaves the text as typed.
                    Float aFloat = Float.valueOf(s.toString());
                    if (aFloat>mInputMax){
                        operatorNum(3,mInputMax);
                        return;
                    } else if (aFloat<mInputMin && !etInput.isFocused()){
                        // While the field has focus a smaller value may still grow as digits are
                        // typed, so the minimum is applied when focus leaves (see below).
                        operatorNum(3,mInputMin);
                        return;
                    }else if (mDecimalPlaces<=0&&s.toString().contains(".")){
                        //如果不允许小数 但是 输入的是小数，则 自动转换
                        setFormatNum(aFloat);
                        return;
                    } else {
                        // split drops trailing empty parts, so "1." gives one part and passes.
                        // With two decimals allowed, "1.234" gives "234", three digits, and is
                        // rewritten as "1.23". With whole numbers only, the branch above turns
                        // "5." into "5".
                        String strings[] = s.toString().split("\\.");
                        if (strings.length>1){
                            if (strings[1].length()>mDecimalPlaces){
                                //小数位数超出限制，则 自动转换
                                setFormatNum(aFloat);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when nothing was corrected or parsing failed; keeps the cursor at the
                // end. After a correction the nested call has already done this.
                etInput.setSelection(s.toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Rewriting the same text while unfocused lets the watcher apply the minimum: with a
        // minimum of 5, a typed "3" becomes "5.00" when focus leaves.
        etInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                setNum(getNumStr());
            }
        });

        // Applies the XML read-only flag to the field; the buttons check isReadOnly on each click
        // instead.
        setReadOnly(isReadOnly);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each button's width becomes this view's measured height so the buttons are square, and
        // the same height is passed to setBorderCorner.
        final int measuredHeight = getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = tvAdd.getLayoutParams();
        layoutParams.width=measuredHeight;
        tvAdd.setLayoutParams(layoutParams);
        tvAdd.setBorderCorner(measuredHeight);

        ViewGroup.LayoutParams layoutParams1 = tvSub.getLayoutParams();
        layoutParams1.width=measuredHeight;
        tvSub.setLayoutParams(layoutParams1);
        tvSub.setBorderCorner(measuredHeight);

    }

    /**
     * The watcher still checks the new text: out-of-range or over-precise text is corrected (below
     * the minimum only once the field has no focus), and unparsable text stays as given.
     */
    public void setNum(String sum){
        etInput.setText(sum);
    }
    /**
     * Clamps to the bounds before assigning: with a maximum of 100 and two decimals, setNum(150)
     * shows "100.00".
     */
    public void setNum(float sum){
        if (sum>mInputMax){
            sum = mInputMax;
        }
        if (sum<mInputMin){
            sum = mInputMin;
        }
        operatorNum(3,sum);
    }


    /**
     * Returns 0 when the text doesn't parse, such as an empty field, even if 0 lies outside the
     * bounds.
     */
    public float getNum(){
        String numStr = getNumStr();
        try {
           return Float.valueOf(numStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    public String getNumStr(){
        return etInput.getText().toString().trim();
    }

    /**
     * Needs onFinishInflate to have run. Rewrites the field at once when the current value exceeds
     * the new bound: 80 with a new maximum of 50 becomes "50.00".
     */
    public void setInputMax(float mInputMax) {
        this.mInputMax = mInputMax;
        if (getNum()>this.mInputMax){
            operatorNum(3,mInputMax);
        }
    }

    /**
     * An empty field reads as 0 through getNum, so a minimum above 0 fills it in: setInputMin(1)
     * on an empty field shows "1.00".
     */
    public void setInputMin(float mInputMin) {
        this.mInputMin = mInputMin;
        if (getNum()<this.mInputMin){
            operatorNum(3,mInputMin);
        }
    }

    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
        UIUtil.setEdit2ReadOnly(etInput,isReadOnly);
    }

    /**
     * 操作数字的变化
     * @param type 1增加 2减少 3赋值
     * @param nums 赋值用的
     */
    private void operatorNum(int type,Float nums){
        // The current text is parsed unless a value is assigned. If it doesn't parse, nothing is
        // written and only the toast shows.
        String inputStr = etInput.getText().toString().trim();
        try {
            // Only an assignment that carries a value skips parsing the text.
            float aFloat = (type==3&&nums!=null)?nums:Float.valueOf(inputStr);
            float fs;
            switch (type){
                case 1:
                    // Step is fixed at 1. The minimum is applied below, since the watcher leaves
                    // it to focus loss; the watcher clamps the maximum after setText: at max 100,
                    // pressing add writes 101, which is reset to 100.
                    fs = aFloat+1;
                    break;
                case 2:
                    // Going below the minimum is raised at the end: with a minimum of 0, 0.5 minus
                    // 1 gives -0.5 and is written as "0.00".
                    fs = aFloat-1;
                    break;
                case 3:
                    // Without a value, case 3 falls through to default and rewrites the parsed
                    // text, changed only by formatting and the minimum.
                    if (nums!=null) {
                        fs = nums;
                        break;
                    }
                default:
                    fs = aFloat;
                    break;

            }
            setFormatNum(Math.max(fs,mInputMin));
        }catch (Exception e){
            ToastUtil.show("数据格式错误");
        }
    }

    private void setFormatNum(float fs) {
        String strFormat;
        // Zero and negative counts share the whole-number format, which also keeps the pattern
        // valid, since "%.-1f" is not one. "%.0f" rounds half up, so 2.5 becomes "3".
        if (mDecimalPlaces<=0){
            strFormat = String.format("%.0f",fs);
        }else{
            strFormat = String.format("%."+mDecimalPlaces+"f",fs);
        }
        // setText re-enters the watcher, which clamps an over-maximum value again and otherwise
        // only moves the cursor.
        etInput.setText(strFormat);
    }
}
