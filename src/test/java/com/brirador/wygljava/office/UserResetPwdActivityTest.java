package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.UserResetPwdActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Change password (我的 → 修改密码): after a log-in on the login screen the current password is
 * known, and the server then holds the new password; a wrong current password is refused before
 * anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserResetPwdActivityTest extends OfficeTestBase {

    private UserResetPwdActivity change(String current, String next) {
        UserResetPwdActivity screen = launch(UserResetPwdActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.user_current_pwd_input)).setText(current);
        ((EditText) screen.findViewById(R.id.user_new_pwd_input)).setText(next);
        ((EditText) screen.findViewById(R.id.user_sure_new_pwd_input)).setText(next);
        screen.findViewById(R.id.user_pwd_save_btn).performClick();
        return screen;
    }

    @Test
    public void newPasswordIsStoredOnTheServer() throws Exception {
        logInAndChange();
    }

    /** Logs in as admin on the login screen, changes the password, and sees the server hold the new one. */
    private void logInAndChange() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_edt_account)).setText("admin");
        ((EditText) login.findViewById(R.id.login_edt_password)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        await(login::isFinishing);

        change("123456", "abc12345");
        await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc12345", server.store.first("accounts", "UserId", 1001).get("Password").getAsString());
    }

    /** On a V10 server the save button sends the V10 change, as the title bar's save does. */
    @Test
    public void saveButtonOnAV10ServerChangesThePassword() throws Exception {
        String host = server.url().replaceFirst("/$", "");
        new ServerE("本机", host, host, host).save();
        try {
            logInAndChange();
        } finally {
            LocalStoreSingleton.V10_SERVER_URL = "";
            LocalManager.V10_SERVER_URL = "";
        }
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        change("000000", "abc12345");
        await(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.store.first("accounts", "UserId", 1001).get("Password").getAsString());
    }
}
