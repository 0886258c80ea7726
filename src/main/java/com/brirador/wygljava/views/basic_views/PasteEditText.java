/*
 * Keeps text that begins with the EASEMOBIMG prefix out of the field: a paste whose clipboard text
 * has that prefix is swallowed, and a text change that leaves the content starting with it empties
 * the field.
 */
package com.brirador.wygljava.views.basic_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 清除以EASEMOBIMG开头内容的编辑框
 */
public class PasteEditText extends EditText {

    private Context context;

    public PasteEditText(Context context) {
        super(context);
        this.context = context;
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true marks the paste as handled without calling super, so nothing is inserted;
        // other menu items and other clipboard text take the normal path.
        if (id == android.R.id.paste) {
            ClipboardManager  clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence clipText = clip.getText();
            if (clipText != null && clipText.toString().startsWith("EASEMOBIMG")) {
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // setText("") calls onTextChanged again with empty text, which fails the isEmpty check, so
        // the clearing does not repeat.
        if (!TextUtils.isEmpty(text) && text.toString().startsWith("EASEMOBIMG")) {
            setText("");
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
