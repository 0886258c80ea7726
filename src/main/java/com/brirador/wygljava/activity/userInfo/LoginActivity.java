/*
 * Login screen that signs the user in and then opens MainActivity. The account and password fields
 * start from stored values. The screen sends the user to ServerSettingActivity first when neither
 * a saved server URL nor the V10 URL is set. When the V10 URL is set, login goes through
 * LoginActivityLogic and its callbacks. Otherwise a BAccountLogin request is sent through
 * TaskFactory, and a typeID 1 success reply is stored by saveLogin before moving on. Returning
 * from server settings refreshes the server label.
 */
package com.brirador.wygljava.activity.userInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.logic.LoginActivityLogic;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.my.UserAboutActivity;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

/**
 * 登录：账号密码登录（1，V10 服务器时由 LoginActivityLogic 登录），可离线登录（取最近一次登录应答）；
 * 成功后保存账号信息并进入 MainActivity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginActivityLogic.ActivityProvider {

    /**
     * Request code for server settings; any result for it refreshes the server label.
     */
    private static final int REQUEST_SERVER_SETTING = 1;

    private EditText edtAccount, edtPassword;
    private CheckBox chkOffline;
    private Button btnLogin;
    private TextView txvServer, txvAbout, txvVersion;

    /**
     * Captured when login is pressed and reused by saveLogin, so the stored account matches what
     * was sent even if the fields change while the request runs.
     */
    private String account, password;

    /**
     * 切换日志输出（关于页面打开时调用）
     */
    public static void updateLogFlag(Context context) {
        LogUtil.updateSystemProperty(context, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_login);

        edtAccount = (EditText) findViewById(R.id.login_edt_account);
        edtPassword = (EditText) findViewById(R.id.login_edt_password);
        chkOffline = (CheckBox) findViewById(R.id.login_chk_offline);
        btnLogin = (Button) findViewById(R.id.login_btn_login);
        txvServer = (TextView) findViewById(R.id.login_txv_server);
        txvAbout = (TextView) findViewById(R.id.login_txv_about);
        txvVersion = (TextView) findViewById(R.id.login_txv_version);

        btnLogin.setOnClickListener(this);
        txvServer.setOnClickListener(this);
        txvAbout.setOnClickListener(this);
        // Shows the app version read through Utils.getVersion.
        txvVersion.setText("版本号：" + Utils.getVersion(this));

        edtAccount.setText(LocalStoreSingleton.getInstance().getUserAccount());
        edtPassword.setText(LocalStoreSingleton.getInstance().getUserPwd());
        showServer();

        // 尚未设置服务器时先去设置
        if (Utils.getData(this, "ServerUrl").isEmpty() && LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
            startActivityForResult(new Intent(this, ServerSettingActivity.class), REQUEST_SERVER_SETTING);
        }
    }

    private void showServer() {
        String name = Utils.getData(this, "Server_ROOT_KEY");
        // An empty stored server name shows as 未设置.
        txvServer.setText("服务器：" + (name.isEmpty() ? "未设置" : name));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn_login) {
            login();
        } else if (id == R.id.login_txv_server) {
            startActivityForResult(new Intent(this, ServerSettingActivity.class), REQUEST_SERVER_SETTING);
        } else if (id == R.id.login_txv_about) {
            Intent intent = new Intent(this, UserAboutActivity.class);
            intent.putExtra("IsHideItem", true);
            startActivity(intent);
        }
    }

    private void login() {
        account = edtAccount.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so leading or trailing spaces are sent
        // as typed.
        password = edtPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            toastShow("请输入账号", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toastShow("请输入密码", Toast.LENGTH_SHORT);
            return;
        }
        showLoadingMessage("正在登录...", false, false);

        // A non-empty V10 URL takes this path and returns early, so the offline checkbox and the
        // request below are not used.
        if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
            new LoginActivityLogic(this).login(account, password, new LoginActivityLogic.Consumer() {
                @Override
                public void success() {
                    dialogDismiss();
                    // A success callback alone is not enough: the main screen opens only if the
                    // store reports a logged-in user. Otherwise the user stays on this screen.
                    if (LocalStoreSingleton.getInstance().isLogin()) {
                        gotoMain();
                    }
                }

                @Override
                public void failure() {
                    dialogDismiss();
                }
            });
            return;
        }

        // Set before the request is sent: unchecked means online, checked means offline.
        LocalStoreSingleton.IsOnline = !chkOffline.isChecked();
        BaseRequestBean reqData = new BaseRequestBean();
        BAccountLogin bLogin = new BAccountLogin();
        reqData.t = bLogin;
        reqData.Data = bLogin.getReqData(account, password);
        // TaskFactory receives the shared mHttpTask, this activity and the login API code, and its
        // mTask sends the request.
        new TaskFactory(this, mHttpTask, this, bLogin.APICode).mTask.doRequest(reqData);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // typeID 1 is the login request. A reply without a record is ignored here and the screen
        // stays open.
        if ("1".equals(typeID) && data.record != null) {
            saveLogin((BAccountLogin) data.record);
            gotoMain();
        }
    }

    /**
     * 保存登录应答：账号、token、权限设置及用户信息
     */
    private void saveLogin(BAccountLogin info) {
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        // Raised on each successful login.
        LocalStoreSingleton.IS_NEED_GETUPDATEINFO_TIP = true;
        store.storeLoginUserInfo(account, password);
        // The password is kept both through storeLoginUserInfo and in ORIGIN_PASSWORD.
        store.ORIGIN_PASSWORD = password;
        // An empty token in the reply falls back to the store's ExtID value.
        store.storeLoginUserToken(TextUtils.isEmpty(info.UserToken) ? store.getExtID() : info.UserToken);
        store.updateUserInfo(info);
        store.storeAppSetting(info.AppSetting);
        store.storeCompanyID(info.CompanyID);
        store.storeSubDBConfigID(info.SubDBConfigID);
        store.storeJavaApiURL(info.JavaApiURL);
        store.storeCertificateName(info.CertificateName);
        store.storeUnderLings(info.UnderLings);
        store.storeLoginHeadPicUrl(info.HeadPicUrl);
        store.storeHomePID(info.HomePID);
        store.storeServerDatetime(info.ServerDatetime);
        // Extra login data is stored only when the app is the PH package.
        if (GlobalApplication.getInstance().isPackagePH(this)) {
            store.storePHLogin(info);
        }

        // Copies the token, user ID and account into LocalManager. This must run after
        // storeLoginUserToken so it reads the new token, including the ExtID fallback.
        LocalManager.getInstance().storeWOToken(store.getUserToken());
        LocalManager.getInstance().storeWOUserId(info.UserId);
        LocalManager.getInstance().storeWoUserName(account);
    }

    private void gotoMain() {
        MainActivity.startActivity(this);
        // Finishing removes the login screen, so back from the main screen does not return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on any result code, including cancel.
        if (requestCode == REQUEST_SERVER_SETTING) {
            showServer();
        }
    }
}
