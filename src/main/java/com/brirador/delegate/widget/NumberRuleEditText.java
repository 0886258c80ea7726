/*
 * Keeps the field's text to a decimal number with at most integerNum integer digits and floatNum
 * fraction digits, with an optional leading minus. After every edit a TextWatcher builds a regex
 * from the current settings and tests the whole text. If the text fails, the edit is undone by
 * deleting the character before the cursor or by putting back a lost decimal point, and a toast
 * explains the limit. The corrective setText runs the watcher again, so the corrected text is
 * itself checked. The last accepted text is carried in beforeChangeText so the next check can tell
 * that a dot was removed.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberRuleEditText extends AppCompatEditText {

    /**
     * Text as it stood after the previous check. It starts empty, so the first edit can never take
     * the dot-restoring branch.
     */
    private String beforeChangeText = "";
    private Toast toast = null;

    private boolean isAllowSigned = false;
    /**
     * Default limits are 6 integer digits and 2 fraction digits. The setters do not recheck the
     * current text; new limits apply from the next edit.
     */
    private int integerNum = 6;
    private int floatNum = 2;
    private boolean isShowToast = true;

    public NumberRuleEditText(Context context) {
        super(context);
        addRule();
    }

    public NumberRuleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addRule();
    }

    public NumberRuleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addRule();
    }

    private void addRule() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The returned text, after any correction, becomes the reference for the next
                // edit.
                beforeChangeText = setEditTextInputRule(NumberRuleEditText.this, beforeChangeText, isAllowSigned, integerNum, floatNum);
            }
        });
    }

    private String setEditTextInputRule(EditText editText, String beforeChangeText, boolean isAllowSigned, int integerNum, int floatNum) {
        String pattern;
        int selection;
        String editContent = editText.getText().toString();
        // This is thrown from inside the watcher on the next edit, not when setIntegerNum is
        // called.
        if (integerNum <= 0) {
            throw new IllegalArgumentException("Unsupported Argument: integerNum must >0");
        }
        String integerStr = "(\\d){0," + integerNum + "}";
        if (floatNum > 0) {
            String floatStr = "\\.(\\d){0," + floatNum + "}";
            // With the defaults and no sign this is ^((\d){0,6}|(\d){0,6}\.(\d){0,2})$. So
            // "123.45", ".5", "12." and "" pass, while "1234567" and "1.234" fail.
            pattern = "^" + (isAllowSigned ? "-?" : "") + "(" + integerStr + "|" + integerStr + floatStr + ")$";
        } else {
            pattern = "^" + (isAllowSigned ? "-?" : "") + integerStr + "$";
            // This only changes the local copy, so a negative limit is reported as 0 fraction
            // digits in the toast.
            floatNum = 0;
        }

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(editContent);
        if (!m.matches()) {
            showToast("最多输入" + integerNum + "位整数和" + floatNum + "位小数");
            // Example for the dot-restoring branch: the previous text is "123456.7" and the dot is
            // deleted, giving "1234567" with the cursor at 6. That is longer than 6, has no dot,
            // and the old text had one, so the result is "123456.7" with the cursor after the dot.
            selection = editText.getSelectionStart();
            //本来带小数点，写着写着没小数点了，然后跑到前面
            if (editContent.length() > integerNum && !editContent.contains(".") && beforeChangeText.contains(".")) {
                //在光标处插入"."
                editText.setText(editContent.substring(0, selection) +
                        ("." + editContent.substring(selection, editContent.length())));
                //光标右移一位
                editText.setSelection(selection + 1);
            } else {
                // With the cursor at the start there is no character before it, so drop the last one.
                if (selection < 1) selection = editContent.length();
                //删除光标前刚输入的字符
                editText.setText(editContent.substring(0, selection - 1) + editContent.substring(selection, editContent.length()));
                //光标左移一位（内层调用可能已把文本再缩短）
                editText.setSelection(Math.min(selection - 1, editText.length()));
            }
        }
        // The text is reread rather than using editContent because setText may have changed it,
        // including through the nested watcher call.
        return editText.getText().toString();
    }

    private void showToast(String msg) {
        if (!isShowToast) return;
        // A single Toast is reused, so a new message replaces the shown one instead of queuing
        // behind it.
        if (toast == null) {
            toast = Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }

        toast.show();
    }

    public boolean isAllowSigned() {
        return isAllowSigned;
    }

    public void setIsAllowSigned(boolean allowSigned) {
        isAllowSigned = allowSigned;
    }

    public int getIntegerNum() {
        return integerNum;
    }

    public void setIntegerNum(int integerNum) {
        this.integerNum = integerNum;
    }

    public int getFloatNum() {
        return floatNum;
    }

    public void setFloatNum(int floatNum) {
        this.floatNum = floatNum;
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setIsShowToast(boolean showToast) {
        isShowToast = showToast;
    }
}
