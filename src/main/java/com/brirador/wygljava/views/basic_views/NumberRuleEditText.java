/*
 * EditText that checks its whole text after every change against a regex built from integerNum,
 * floatNum and isAllowSigned. When the text fails, it shows a toast and rolls back the offending
 * edit. beforeChangeText keeps the last accepted text so that a deleted decimal point can be
 * restored.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.wygljava.application.GlobalApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字类型的约束输入框
 */
public class NumberRuleEditText extends EditText {

	private String beforeChangeText = "";
	private Toast toast = null;
	private boolean isAllowSigned = false;
	private int integerNum = 6;
	private int floatNum = 2;
	private boolean isShowToast = true;
	
	public NumberRuleEditText(Context context) {
		super(context);
		this.addRule();
	}

	public NumberRuleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.addRule();
	}

	public NumberRuleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.addRule();
	}

	/**
	 * 为EditText添加数字类型验证
	 */
	private void addRule() {
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// setText inside setEditTextInputRule fires this watcher again; the corrected text
				// matches, so the nested call changes nothing more.
				beforeChangeText = setEditTextInputRule(NumberRuleEditText.this, beforeChangeText, isAllowSigned, integerNum, floatNum);
			}
		});
	}

	/**
	 * 对文本框设置数字输入约束
	 * 
	 * @param et
	 * @param lastString
	 * @param isSigned
	 * @param integerNum
	 * @param floatNum
	 * @return 返回约束后的文本;
	 */
	private String setEditTextInputRule(EditText et, String lastString, boolean isSigned, int integerNum, int floatNum) {
		String inputString = et.getText().toString();

		String patternString = "";
		if(integerNum > 0){
			String intreg = "(\\d){0," + integerNum + "}";
			if(floatNum > 0){
				String decreg = "\\.(\\d){0," + floatNum + "}";
				// With integerNum 6 and floatNum 2 this gives ^((\d){0,6}|(\d){0,6}\.(\d){0,2})$,
				// so empty text, "12." and ".5" match, and "1234567" does not.
				patternString = "^" + (isSigned ? "-?" : "") + "(" + intreg + "|" + intreg + decreg + ")$";
			}else{
				patternString = "^" + (isSigned ? "-?" : "") + intreg + "$";
				// Only the local copy changes, so the toast reports 0 decimals.
				floatNum = 0;
			}
		}else{
			// Thrown from the text watcher on the next edit, not when setIntegerNum is called.
			throw new IllegalArgumentException("Unsupported Argument: integerNum must >0");
		}
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(inputString);
		if (!matcher.matches()) {
			// 最多输入XX与YY的数字
			this.showToast("最多输入" + integerNum + "位整数和" + floatNum + "位小数");
			int position = et.getSelectionStart();
			// Restores a deleted point: with last text 123456.7, deleting the point with the
			// cursor at 6 gives 1234567, and this puts the point back at 6 with the cursor at 7.
			if (inputString.length() > integerNum && (!inputString.contains(".")) && lastString.contains(".")) {
				et.setText(inputString.substring(0, position) + "." + inputString.substring(position, inputString.length()));
				et.setSelection(position + 1);
			} else {
				// Assumes one character was just typed before the cursor and removes it. With the
				// cursor at the start there is none before it, so the last one goes.
				if (position < 1) position = inputString.length();
				et.setText(inputString.substring(0, position - 1) + inputString.substring(position, inputString.length()));
				// Example: typing 8 after 123456 leaves the cursor at 7, so the text returns to
				// 123456 with the cursor at 6.
				et.setSelection(Math.min(position - 1, et.length()));
			}
		}
		return et.getText().toString();
	}

	/**
	 * 显示Toast
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		if(!isShowToast){
			return;
		}
		// 显示Toast
		if (toast == null) {
			// One Toast built on the application context is reused, so repeated errors replace its
			// text instead of queuing new toasts.
			toast = Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	
	public boolean isAllowSigned() {
		return this.isAllowSigned;
	}

	public void setIsAllowSigned(boolean isAllowSigned) {
		this.isAllowSigned = isAllowSigned;
	}

	public int getIntegerNum() {
		return this.integerNum;
	}

	public void setIntegerNum(int integerNum) {
		// Setters take effect on the next text change; the current text is not rechecked.
		this.integerNum = integerNum;
	}

	public int getFloatNum() {
		return this.floatNum;
	}

	public void setFloatNum(int floatNum) {
		this.floatNum = floatNum;
	}

	public boolean isShowToast() {
		return this.isShowToast;
	}

	public void setIsShowToast(boolean isShowToast) {
		this.isShowToast = isShowToast;
	}

}
