/*
 * Shows the settings screen and sends each tap to a sub-screen, to a server request, or to logout.
 * Layout lookups happen once in onCreate. Labels are refreshed and click listeners attached on
 * every onResume. The push-notification toggle is the one setting that goes through the server: a
 * tap sends the opposite of the current state through mHttpTask. The new state is stored locally
 * and drawn only after onHttpSuccess confirms it. Logging out, or a confirmed server change coming
 * back through onActivityResult, clears the session and reopens the login screen.
 */
package com.brirador.wygljava.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.faceDetect.FaceLivenessExpActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.activity.userInfo.ServerSettingActivity;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BaiduFaceUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

public class SettingOldActivity extends BaseActivity {
    private TextView my_setting_menu_server_name;// 当前域名
    /**
     * Request code for ServerSettingActivity, matched again in onActivityResult to tell a server
     * change apart from other results.
     */
    private final int CHANGE_SERVER = 10;// 更换服务器地址
    private RelativeLayout my_setting_menu_Face;
    private RelativeLayout my_setting_menu_server;
    private RelativeLayout my_setting_menu_Precinct;
    private RelativeLayout my_setting_menu_Password;
    private RelativeLayout my_setting_menu_Login;
    private RelativeLayout my_setting_menu_Ptint;
    private RelativeLayout my_setting_menu_aboutus;
    private Button btnLogout;
    private TextView my_setting_menu_precinct_name;
    private TextView my_setting_menu_print_name;
    private RelativeLayout my_setting_menu_ClearCache;
    private RelativeLayout my_setting_menu_preference;
    private RelativeLayout my_setting_menu_label;
    private Button btnOnOffNotify;
    /**
     * btnIsChecked mirrors what the toggle currently shows; isEnable holds the state that was
     * asked of the server and is applied only once the server accepts it.
     */
    private boolean btnIsChecked, isEnable;
    /**
     * Reused by every response, so each HTTP reply overwrites the code and summary left by the
     * previous one.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Set while a push-toggle request is in flight, so a service "50" reply is acted on only when
     * this screen asked for it.
     */
    private boolean isStorePush = false;// 是否处于推送消息存储

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_setting_old);
        initView();
        // Must run after initView, because setChecked draws on btnOnOffNotify, which is null until
        // it has been found.
        initData();
    }

    private void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.my_setting_title);
        mTitleBar.setLeftBtnVisibleFH(View.GONE);
        mTitleBar.setCenterTitle("设置");
        btnLogout = findViewById(R.id.btnLogout);
        my_setting_menu_server_name = (TextView) findViewById(R.id.my_setting_menu_server_name);// 当前域名
        my_setting_menu_precinct_name = (TextView) findViewById(R.id.my_setting_menu_precinct_name);
        my_setting_menu_print_name = (TextView) findViewById(R.id.my_setting_menu_print_name);
        my_setting_menu_Precinct = (RelativeLayout) findViewById(R.id.my_setting_menu_Precinct);
        my_setting_menu_Password = (RelativeLayout) findViewById(R.id.my_setting_menu_change_password);
        my_setting_menu_server = (RelativeLayout) findViewById(R.id.my_setting_menu_server);
        my_setting_menu_Ptint = (RelativeLayout) findViewById(R.id.my_setting_menu_Ptint);
        my_setting_menu_Login = (RelativeLayout) findViewById(R.id.my_setting_menu_Login);
        my_setting_menu_Face = (RelativeLayout) findViewById(R.id.my_setting_menu_Face);
        my_setting_menu_aboutus = (RelativeLayout) findViewById(R.id.my_setting_menu_aboutus);

        my_setting_menu_preference = (RelativeLayout) findViewById(R.id.my_setting_menu_preference);
        my_setting_menu_label = (RelativeLayout) findViewById(R.id.my_setting_menu_label);

        my_setting_menu_ClearCache = (RelativeLayout) findViewById(R.id.my_setting_menu_ClearCache);

        btnOnOffNotify = (Button) findViewById(R.id.btnOnOffNotify1);

        // The package check comes first, so for that variant the password row is hidden whatever
        // app setting 80 says; the setting is read only for other packages.
        if (GlobalApplication.getInstance().isPackageHengDa(mContext)) {
            my_setting_menu_Password.setVisibility(View.GONE);
        } else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(80) == 1) {//屏蔽密码修改功能
            my_setting_menu_Password.setVisibility(View.GONE);
        }

    }

    private void initData() {
        boolean isPush = LocalStoreSingleton.getInstance().getIsPushNotify();
        // Draws the toggle from the locally stored flag, with no server round trip on open.
        setChecked(isPush);

        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(19) == 1) {//人脸识别
            my_setting_menu_Face.setVisibility(View.VISIBLE);
        } else {
            my_setting_menu_Face.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no saved printer address, the label keeps whatever text the layout gave it instead
        // of a stale printer name.
        if (!LocalStoreSingleton.getInstance().getPrint_Address().equals("")) {
            my_setting_menu_print_name.setText(LocalStoreSingleton.getInstance().getPrint_Name());
        }

        // Re-read on each resume, so the label shows the stored server root after any sub-screen
        // has changed it.
        my_setting_menu_server_name.setText(Utils.getData(getApplicationContext(), "Server_ROOT_KEY"));


        my_setting_menu_precinct_name.setText(LocalStoreSingleton.getInstance().getPrecinctName());

        // These listeners are set again on every resume; setOnClickListener replaces the earlier
        // listener, so no click is handled twice.
        my_setting_menu_Login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingOldActivity.this, UserLoignMenuActivity.class);
                startActivity(intent);

            }
        });

        my_setting_menu_Password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingOldActivity.this, UserResetPwdActivity.class);
                startActivity(intent);

            }
        });

        my_setting_menu_Precinct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingOldActivity.this, SettingPrecinctActivity.class);
                // Tells the precinct screen it may offer clearing the current precinct.
                intent.putExtra("isCanClearPrecinct", true);
                startActivity(intent);

            }
        });

        my_setting_menu_server.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingOldActivity.this, ServerSettingActivity.class);

                // Started for a result, unlike the other rows, so that a successful change can
                // force a new login in onActivityResult.
                startActivityForResult(intent, CHANGE_SERVER);

            }
        });

        // 清理缓存
        my_setting_menu_ClearCache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingOldActivity.this, CacheManageActivity.class));
            }
        });

       
        my_setting_menu_aboutus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingOldActivity.this, UserAboutActivity.class);
                startActivity(intent);

            }
        });
        // 偏好设置
        my_setting_menu_preference.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingOldActivity.this, SettingPreferenceActivity.class);
                startActivity(intent);

            }
        });
        // RFID标签设置
        my_setting_menu_label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingOldActivity.this, RFIDSettingActivity.class);
                startActivity(intent);

            }
        });

        btnOnOffNotify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for the opposite of what is shown. For example, showing on gives isEnable
                // false, and after a successful reply the toggle is stored and drawn as off. The
                // visible state does not change until then.
                if (isChecked()) {
                    isEnable = false;
                } else {
                    isEnable = true;
                }
                setPushNotify();
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingOldActivity.this);

                builder.setTitle("提示");

                builder.setMessage("退出当前账号");

                // A null listener means the negative button only closes the dialog.
                builder.setNegativeButton("取消", null);// 设置Negative按钮的事件监听和按钮文字

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                            // Calls the base class logout first, then leaves through logoutHF,
                            // which closes this screen and opens LoginActivity.
                            logout(false);
                            logoutHF();

                    }
                });

                builder.show();

            }
        });


        // 票据打印
        my_setting_menu_Ptint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingOldActivity.this, BillPreviewAndPrintActivity.class);
                // Passes type 1 to the bill screen to choose its mode when opened from settings.
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

          // 人脸识别
        my_setting_menu_Face.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                  // Sets the face configuration before the liveness screen starts, so that screen
                  // reads the updated setting.
                  BaiduFaceUtils.getInstance().setFaceConfig(true);
                  startActivity(new Intent(SettingOldActivity.this, FaceLivenessExpActivity.class));
              }
          });

    }

    private void logoutHF() {
            gotoLogin();
    }

    private void gotoLogin() {
        // Calls the application's finish before starting LoginActivity, then finishes this
        // activity, so the back stack does not lead back to settings.
        GlobalApplication.getInstance().finish();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        this.startActivity(intent);
        finish();
    }

    /**
     * 设置消息推送
     */

    private void setPushNotify() {
        // Raised before the request is sent, so that the reply, which may arrive at any later
        // time, finds the flag already set.
        isStorePush = true;
        showLoadingMessage();
        BaseRequestBean bean = new BaseRequestBean();
        BMessageCenter b = new BMessageCenter();
        bean.t = b;
        // Carries isEnable, the requested state, and not the state currently shown.
        bean.Data = b.setIsPushNotify(isEnable);
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String serviceCode) {
        super.onHttpSuccess(data, serviceCode);
        // Only "-999" and "0000" are mapped; any other response code leaves rc as it was.
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        }

        // A code of zero or below only shows the summary as a toast; none of the service-specific
        // handling below runs.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
        } else if (serviceCode.equals("50")) { // 消息推送
            // Cleared at once, so a repeated or late "50" reply cannot apply the same change
            // twice.
            if (isStorePush) {
                isStorePush = false;
                List<JSONObject> list = data.Record;
                if (list != null && list.size() > 0) {
                    JSONObject tmp = list.get(0);
                    // Reads the Code of the first record; a positive value means the server
                    // accepted the change, and only then are the stored flag and the toggle
                    // updated.
                    int Code = (int) tmp.get("Code");
                    if (Code > 0) {
                        LocalStoreSingleton.getInstance().storeIsPushNotify(isEnable);
                        setChecked(isEnable);
                    }
                }
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String serviceCode) {
        super.onHttpFailure(data, serviceCode);
        // Clears the pending flag so a later "50" reply is not taken as the answer to this failed
        // request; the toggle stays as it was.
        isStorePush = false;
    }

    /**
     * Keeps btnIsChecked and the background drawable in step; isChecked reads only the field, not
     * the view.
     */
    private void setChecked(boolean isPush) {
        btnIsChecked = isPush;
        if (btnIsChecked) {
            btnOnOffNotify.setBackgroundResource(R.drawable.toggle_line_on);
        } else {
            btnOnOffNotify.setBackgroundResource(R.drawable.toggle_line_off);
        }
    }

    private boolean isChecked() {
        return btnIsChecked;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the server screen means the server root changed, so the user is sent back
        // to login.
        if (requestCode == CHANGE_SERVER) {
            if (resultCode == RESULT_OK) {// 更换服务器
                    logoutHF();
            }
        }

    }

}
