/*
 * Shows a modal password prompt and reports whether the typed text matched. show builds an
 * AlertDialog whose content is a password EditText above a hidden red error label, displays it,
 * and then replaces the buttons' click handling so a wrong entry keeps the dialog open and calls
 * showError. showError shares one static Handler and one pending Runnable across all dialogs, so
 * only the latest error's hide timer stays scheduled. show must run on a thread with a Looper,
 * because both Handlers use the no-argument constructor.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;

public class PasswordAuthDialog {
    /**
     * Created on the first error and reused afterwards; bound to the Looper of the thread that
     * first calls showError.
     */
    private static Handler errorDismissHandler;
    /**
     * The hide task still waiting to run, or null once it has run; kept so a newer error can
     * cancel it.
     */
    private static Runnable errorDismissRunnable;

    public interface OnActionListener {

        void onConfirm();

        void onCancel();
    }

    /**
     * A null or empty title or button text falls back to a fixed default. A null password is
     * compared as the empty string, so an empty input then confirms. The listener may be null.
     */
    public static void show(final Activity activity,
                            String title,
                            String message, String posText,
                            String negText, final String password, final OnActionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        title = TextUtils.isEmpty(title) ? "提醒" : title;
        builder.setTitle(title);
        builder.setMessage(message);
        negText = TextUtils.isEmpty(negText) ? "取消" : negText;
        // Both buttons get null listeners here only so the dialog creates them; the real handlers
        // are attached after show(), which stops AlertDialog from dismissing on its own when the
        // positive button is clicked.
        builder.setNegativeButton(negText, null);
        posText = TextUtils.isEmpty(posText) ? "确定" : posText;
        builder.setPositiveButton(posText, null);

        final EditText editText = new EditText(activity);
        editText.setSingleLine();
        editText.setTextSize(14);
        editText.setTextColor(Color.BLACK);
        editText.setBackgroundResource(R.drawable.basic_edittext_bg3);
        editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        int p1 = Utils.dp2px(activity, 10);
        int p2 = Utils.dp2px(activity,10);
        editText.setPadding(p1, p2, p1, p2);

        final TextView textView = new TextView(activity);
        textView.setTextSize(12);
        textView.setTextColor(Color.RED);
        textView.setText("密码输入错误");
        // INVISIBLE rather than GONE keeps the label's space reserved, so the dialog's height does
        // not change when the error appears.
        textView.setVisibility(View.INVISIBLE);
        textView.setPadding(0, Utils.dp2px(activity,5), 0, 0);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int p = Utils.dp2px(activity,25);
        linearLayout.setPadding(p, 0, p, 0);
        linearLayout.addView(editText);
        linearLayout.addView(textView);

        builder.setView(linearLayout);
        final AlertDialog dialog = builder.create();
        // If the activity is finishing, the dialog is never shown, getButton returns null, and
        // both handlers below are skipped.
        if (!activity.isFinishing()){
            dialog.show();
        }

        if (dialog.getButton(AlertDialog.BUTTON_NEGATIVE)!=null){
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener!=null){
                        listener.onCancel();
                    }
                }
            });
        }

        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE)!=null){
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inputPassword = editText.getText().toString();
                    // Exact, case-sensitive match; on success the dialog closes before onConfirm
                    // runs, otherwise the input stays and the error label is shown.
                    if (inputPassword.equals(password == null ? "" : password)){
                        dialog.dismiss();
                        if (listener!=null){
                            listener.onConfirm();
                        }
                    } else {
                        showError(textView);
                    }
                }
            });
        }

        // The keyboard request is posted 500 ms later, so it runs after show() has returned rather
        // than during it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                PublicFunction.showKeyBoard(activity, editText);
            }
        }, 500);
    }

    /**
     * Shows the label and hides it 2000 ms later. Removing the earlier task first restarts the
     * timer, so two wrong entries 1.5 s apart keep the label visible until 2 s after the second.
     */
    private static void showError(final TextView textView){
        if (errorDismissHandler == null){
            errorDismissHandler = new Handler();
        }
        errorDismissHandler.removeCallbacks(errorDismissRunnable);
        errorDismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (textView!=null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                // Clears the shared field only if it still points to this task, so it cannot erase
                // a newer task scheduled by a later error.
                if (errorDismissRunnable == this) {
                    errorDismissRunnable = null;
                }
            }
        };
        textView.setVisibility(View.VISIBLE);
        errorDismissHandler.postDelayed(errorDismissRunnable, 2000);
    }
}
