/*
 * Logs a user in through V10Model and, when the server returns an account, saves it to
 * LocalManager and LocalStoreSingleton before telling the caller whether the login worked. Android
 * screen access comes from ActivityProvider. That object must also be a Context, because toastShow
 * casts it to one to show failure toasts.
 */
package com.brirador.wygljava.V10.logic;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Toast;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.bean.V10.AccountInfoBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.V10.ui.V10Model;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.List;

public class LoginActivityLogic {

    public interface ActivityProvider {
        Resources getResources();

        String getString(@StringRes int resId);

        <T extends View> T findViewById(@IdRes int id);
    }

    public interface Consumer {
        void success();

        void failure();
    }

    private final ActivityProvider activityProvider;

    public LoginActivityLogic(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    /**
     * Each server callback ends in exactly one call on the consumer: success() only when a first
     * account exists, otherwise failure().
     */
    public void login(final String userName, final String password, final Consumer consumer) {
        new V10Model().login(userName, password, new HttpObserver<List<AccountInfoBean>>() {
            @Override
            public void onSuccess(List<AccountInfoBean> response) {
                // Only the first account is used. On a null or empty list the failure toast is
                // shown and failure() is reported.
                AccountInfoBean account = response == null || response.isEmpty() ? null : response.get(0);
                // The account is saved before the consumer hears of it, so code run from success()
                // can already read it from the stores.
                parseLogin(account, userName, password);
                if (account == null) {
                    consumer.failure();
                } else {
                    consumer.success();
                }
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                consumer.failure();
                // failure() runs before the toast and the log, so the caller's reaction does not
                // wait on them.
                LoginActivityLogic.this.toastShow("登录失败，" + e.getMessage(), Toast.LENGTH_SHORT);
                LogUtil.d("获取 V10 登录接口失败：" + e.getMessage());
            }
        });
    }

    private void parseLogin(AccountInfoBean response, String userName, String password) {
        if (null == response) {
            LoginActivityLogic.this.toastShow("登录失败，未获取到账号信息", Toast.LENGTH_SHORT);
            return;
        }

        // The flag is set only after the null check, so it is raised only for a login that
        // returned an account.
        LocalStoreSingleton.IS_NEED_GETUPDATEINFO_TIP = true;

        LocalManager.getInstance().storeAccountInfo(response);
        LocalStoreSingleton.getInstance().storeLoginUserInfo(userName, password);
        LocalStoreSingleton.getInstance().Account = response.userAccount;
        // UserId is narrowed from long to int here, while LocalManager keeps the full long below.
        // For example, 3000000000 would be stored here as -1294967296.
        LocalStoreSingleton.getInstance().UserId = (int) response.UserId;
        // 保存登录用户的token，关键时候用
        LocalStoreSingleton.getInstance().storeLoginUserToken(response.token);
        LocalStoreSingleton.getInstance().storeBusinessName("");

        LocalManager.getInstance().storeWOToken(response.token);
        long userId = response.UserId;
        LocalManager.getInstance().storeWOUserId(userId);
        LocalManager.getInstance().storeWoUserName(userName);
    }

    protected void toastShow(String toastMessage, int durationTime) {
        // Null messages and messages of zero or one character are dropped without a toast.
        if (toastMessage == null || toastMessage.length() <= 1) {
            return;
        }
        Toast.makeText((Context) activityProvider, toastMessage, durationTime).show();
    }
}
