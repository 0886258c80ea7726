/*
 * Turns fingerprint login and gesture login on or off, reading the current state from
 * LocalStoreSingleton and writing each change back. Fingerprint changes are stored directly as the
 * box toggles. The gesture box instead opens a numeric password dialog, and it becomes checked
 * only once a code of four or more digits is saved.
 */
package com.brirador.wygljava.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 登录方式：开启或关闭指纹登录、手势登录（手势密码为至少4位数字）
 */
public class UserLoignMenuActivity extends BaseActivity {

    private CheckBox chkFigner, chkGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_login_menu);

        mTitleBar = (HomeTitleBar) findViewById(R.id.a_user_login_menu_title);
        mTitleBar.setCenterTitle("登录方式");
        chkFigner = (CheckBox) findViewById(R.id.chk_login_figner);
        chkGesture = (CheckBox) findViewById(R.id.chk_login_gesture);

        // The initial states are set before the listeners are attached, so restoring them does not
        // write back to storage.
        chkFigner.setChecked(LocalStoreSingleton.getInstance().getIsOpenFigner());
        chkGesture.setChecked(LocalStoreSingleton.getInstance().getGestureNum() != null);

        chkFigner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LocalStoreSingleton.getInstance().storefigner(isChecked);
            }
        });
        // A click listener is used rather than a change listener, so the setChecked calls here and
        // in the dialog do not trigger storing. Turning the box on unchecks it until a code is
        // saved. Turning it off stores an empty code.
        chkGesture.setOnClickListener(v -> {
            if (chkGesture.isChecked()) {
                chkGesture.setChecked(false);
                setGesture();
            } else {
                LocalStoreSingleton.getInstance().storeGestureNum("");
            }
        });
    }

    private void setGesture() {
        final EditText edtGesture = new EditText(this);
        edtGesture.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle("设置手势密码")
                .setView(edtGesture)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String num = edtGesture.getText().toString();
                        // For example, "123" is refused with a toast. The dialog still closes,
                        // because AlertDialog's buttons dismiss it, and the box stays unchecked.
                        if (num.length() < 4) {
                            toastShow("手势密码至少4位", Toast.LENGTH_SHORT);
                            return;
                        }
                        LocalStoreSingleton.getInstance().storeGestureNum(num);
                        chkGesture.setChecked(true);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
