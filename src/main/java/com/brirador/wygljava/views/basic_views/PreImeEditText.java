/*
 * An EditText that gives up focus when Back or Menu is pressed while the input method is active,
 * and passes its current text to an optional callback set through initImplements.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入法激活时按返回键或菜单键会清除焦点的输入框
 */
public class PreImeEditText extends EditText {

    Context context;

    public PreImeEditText(Context context) {
        super(context);
        this.context = context;
    }

    public PreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PreImeEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
    }

    public interface ClearFocusImplements {
        void onClearFocus(EditText editText, String text);
    }

    /**
     * Optional; when it is null, focus is still cleared but nothing is notified.
     */
    ClearFocusImplements clearFocusImplements;
    public void initImplements(ClearFocusImplements clearFocusImplements){
        this.clearFocusImplements = clearFocusImplements;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Runs before the input method sees the key. The event's action is not checked, so a
        // key-down and its key-up are each tested against this condition.
        if(context != null && ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive() &&
                (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            clearFocus();
            if (clearFocusImplements!=null){
                clearFocusImplements.onClearFocus(this, getText().toString());
            }
        }
        // The event is always passed on, so the input method still receives the key after focus is
        // cleared.
        return super.dispatchKeyEventPreIme(event);
    }
}
