/*
 * Runs the settings screen: it shows the current precinct, printer and server name, opens a
 * sub-screen from each menu row, switches push notifications through a server request, and logs
 * out. onCreate looks up the views and sets row visibility once, while onResume refreshes the
 * displayed values and re-attaches the click listeners each time the screen comes back. A push
 * toggle records the wanted state in isEnable, marks the request as pending with isStorePush and
 * sends it. The stored flag and button image change only when onHttpSuccess sees a confirmed type
 * "50" response. Returning OK from the server settings screen sends the user back to login.
 */
package com.brirador.wygljava.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.utils.ToastUtil;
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

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    private TextView my_setting_menu_precinct_name;
    private TextView my_setting_menu_print_name;
    private TextView user_server_name;
    private RelativeLayout my_setting_menu_Precinct;
    private RelativeLayout my_setting_menu_Ptint;
    private RelativeLayout my_setting_menu_Login;
    private RelativeLayout user_my_menu_server;
    private RelativeLayout my_setting_menu_Face;
    private RelativeLayout my_setting_menu_preference;
    private RelativeLayout my_setting_menu_label;
    private RelativeLayout my_setting_menu_ClearCache;
    private LinearLayout lnl_server;
    private LinearLayout lnl_modify_psd;
    /**
     * Request code for the server settings screen, matched in onActivityResult.
     */
    private final int CHANGE_SERVER = 10;
    private Button btnLogout;
    /**
     * The push state being requested, always the opposite of the state shown when the toggle was
     * tapped; it is saved locally only after the server confirms.
     */
    private boolean isEnable; // 是否启动推送
    private Button btnOnOffNotify;
    /**
     * Shared by all responses; a response code other than "-999" or "0000" leaves the Code and
     * Summary from the previous response in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * True from sending a toggle request until its success or failure arrives, so a type "50"
     * response changes the stored flag only when this screen asked for it.
     */
    private boolean isStorePush = false;
    /**
     * Mirrors the toggle image; read by isChecked to choose the next requested state.
     */
    private boolean btnIsChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_setting);
        // initView must run first, because initData and setChecked use the views it looks up.
        initView();
        initData();
        initFeedback();
    }

    /**
     * The feedback and privacy links are made visible and wired only when the package check
     * passes; otherwise they keep their layout visibility and have no listeners.
     */
    private void initFeedback() {
        TextView tv_feedback = findViewById(R.id.tv_feedback);
        TextView tv_privacy_policy = findViewById(R.id.tv_privacy_policy);

        if (!GlobalApplication.getInstance().isPackageZhongJieNeng(mContext)) {
            return;
        }

        tv_feedback.setVisibility(View.VISIBLE);
        tv_privacy_policy.setVisibility(View.VISIBLE);

        SettingActivity activity = this;
        tv_feedback.setOnClickListener(v -> DialogManager.getInstance().showWOConfirmEditDialog(
                activity, "意见反馈", "请输入意见反馈", 0, "提交", "取消", (text, result) -> {
                    activity.showLoadingMessage();
                    // A Handler created here on the main thread posts to the main looper, so after
                    // 1200 ms the loading dialog is dismissed and the toast is shown on the UI
                    // thread.
                    new Handler().postDelayed(() -> {
                        activity.dialogDismiss();
                        ToastUtil.show("提交成功");
                    }, 1200);

                }));

        tv_privacy_policy.setOnClickListener(v ->
                activity.startActivity(new Intent(activity.mContext, PrivacyPolicyActivity.class)));
    }


    private void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.my_setting_title);
        mTitleBar.setLeftBtnVisibleFH(0);
        mTitleBar.setCenterTitle("设置");

        btnLogout = (Button) findViewById(R.id.btnLogout);


        my_setting_menu_precinct_name = (TextView) findViewById(R.id.my_setting_menu_precinct_name);
        my_setting_menu_print_name = (TextView) findViewById(R.id.my_setting_menu_print_name);
        user_server_name = (TextView) findViewById(R.id.user_server_name);

        my_setting_menu_Precinct = (RelativeLayout) findViewById(R.id.my_setting_menu_Precinct);
        my_setting_menu_Ptint = (RelativeLayout) findViewById(R.id.my_setting_menu_Ptint);
        my_setting_menu_Login = (RelativeLayout) findViewById(R.id.my_setting_menu_Login);
        my_setting_menu_Face = (RelativeLayout) findViewById(R.id.my_setting_menu_Face);
        my_setting_menu_preference = (RelativeLayout) findViewById(R.id.my_setting_menu_preference);
        my_setting_menu_label = (RelativeLayout) findViewById(R.id.my_setting_menu_label);
        my_setting_menu_ClearCache = (RelativeLayout) findViewById(R.id.my_setting_menu_ClearCache);
        user_my_menu_server = (RelativeLayout) findViewById(R.id.user_my_menu_server);

        lnl_server = findViewById(R.id.lnl_server);
        lnl_modify_psd = findViewById(R.id.lnl_modify_psd);

        // The toggle button uses the id btnOnOffNotify1.
        btnOnOffNotify = (Button) findViewById(R.id.btnOnOffNotify1);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The toggle image starts from the locally stored push flag, not from a server query.
        setChecked(LocalStoreSingleton.getInstance().getIsPushNotify());

        // 人脸识别
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(19) == 1) {
            my_setting_menu_Face.setVisibility(View.VISIBLE);
        } else {
            my_setting_menu_Face.setVisibility(View.GONE);
        }

        // This branch runs after the index 19 check, so for this package the face row ends up
        // hidden whatever setting 19 says; the print row is hidden as well.
        if (GlobalApplication.getInstance().isPackageMD(this)) {
            lnl_server.setVisibility(View.VISIBLE);
            lnl_modify_psd.setVisibility(View.VISIBLE);
            my_setting_menu_Face.setVisibility(View.GONE);
            my_setting_menu_Ptint.setVisibility(View.GONE);
        } else {
            // Outside that package, setting index 80 equal to 1 hides the password row; otherwise
            // its layout visibility stays.
            if (LocalStoreSingleton.getInstance().getAppSettingByIndex(80) == 1) {
                lnl_modify_psd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen. setOnClickListener replaces the previous listener,
        // so re-registering here never stacks handlers.
        super.onResume();

        // Read on every resume, so a server changed on another screen shows up when the user
        // returns.
        user_server_name.setText(Utils.getData(this, "Server_ROOT_KEY"));

        // The printer name is shown only when a printer address is stored; with an empty address
        // the label keeps its earlier text. The stored address must not be null, because equals is
        // called on it.
        if (!LocalStoreSingleton.getInstance().getPrint_Address().equals("")) {
            my_setting_menu_print_name.setText(LocalStoreSingleton.getInstance().getPrint_Name());
        }

        my_setting_menu_precinct_name.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        // 登录设置
        my_setting_menu_Login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this, UserLoignMenuActivity.class);
                startActivity(i);
            }
        });

        // 小区切换
        my_setting_menu_Precinct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this, SettingPrecinctActivity.class);
                // Passes the isCanClearPrecinct flag as true to the precinct screen.
                i.putExtra("isCanClearPrecinct", true);
                startActivity(i);
            }
        });

        // 偏好设置
        my_setting_menu_preference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this, SettingPreferenceActivity.class);
                startActivity(i);
            }
        });

        // 标签设置
        my_setting_menu_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this, RFIDSettingActivity.class);
                startActivity(i);
            }
        });

        my_setting_menu_ClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, CacheManageActivity.class));
            }
        });

        btnOnOffNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shown state into the request. For example, if the toggle shows on,
                // isEnable becomes false and an off request is sent, while the image stays on
                // until the server confirms.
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
                // Asks for confirmation first; the cancel button has no listener, so it only
                // closes the dialog.
                AlertDialog.Builder b = new AlertDialog.Builder(SettingActivity.this);
                b.setTitle("提示");
                b.setMessage("退出当前账号");
                b.setNegativeButton("取消", null);
                b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // logout(false) is inherited from BaseActivity, and it runs before the
                        // screen switches to login.
                        logout(false);
                        logoutHF();
                    }
                });
                b.show();
            }
        });

        // 点击打印预览
        my_setting_menu_Ptint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this, BillPreviewAndPrintActivity.class);
                // The preview screen is started with extra "type" set to 1.
                i.putExtra("type", 1);
                startActivity(i);
            }
        });

        // 点击人脸识别
        my_setting_menu_Face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动活体检测
                BaiduFaceUtils.getInstance().setFaceConfig(true);
                startActivity(new Intent(SettingActivity.this, FaceLivenessExpActivity.class));
            }
        });

        // 切换服务地址
        lnl_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this, ServerSettingActivity.class);
                // Started for a result so that a confirmed server change can force a new login in
                // onActivityResult.
                startActivityForResult(i, CHANGE_SERVER);
            }
        });

        lnl_modify_psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, UserResetPwdActivity.class);
                startActivity(intent);
            }
        });

    }

    private void logoutHF() {
        gotoLogin();
    }

    /**
     * Calls the application's finish first, then opens the login screen, then closes this
     * activity.
     */
    private void gotoLogin() {
        GlobalApplication.getInstance().finish();
        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 设置消息推送
     */
    private void setPushNotify() {
        // Set before the request goes out, so the response handler can tell this toggle apart from
        // other type "50" responses.
        isStorePush = true;
        this.showLoadingMessage();

        BaseRequestBean<BMessageCenter> requestBean = new BaseRequestBean<BMessageCenter>();
        BMessageCenter bMessageCenter = new BMessageCenter();
        requestBean.t = bMessageCenter;
        // The request carries the bean in t and the value returned by setIsPushNotify(isEnable) in
        // Data.
        requestBean.Data = bMessageCenter.setIsPushNotify(isEnable);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String requestType) {
        super.onHttpSuccess(data, requestType);
        // Maps the network code: "-999" gives rc.Code -999 and "0000" gives rc.Code 1. A Code of
        // zero or below then shows Summary as a toast and changes nothing.
        if (data.NWRespCode.equals("-999")) { // http 返回数据出错
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        }

        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
        } else {
            // "50" 为消息推送开关请求
            if (requestType.equals("50")) {
                // Only the first record counts. Its "Code" must be an Integer, since the cast
                // fails on any other type and unboxing fails on null. A value above zero saves
                // isEnable and redraws the toggle, while zero or below leaves both as they were.
                if (isStorePush) {
                    // Cleared before the record is checked, so a rejected or empty response still
                    // ends the pending state.
                    isStorePush = false;
                    List<JSONObject> rocordList = data.Record;
                    if (rocordList != null && rocordList.size() > 0) {
                        JSONObject obj = rocordList.get(0);
                        if ((Integer) obj.get("Code") > 0) {
                            LocalStoreSingleton.getInstance().storeIsPushNotify(isEnable);
                            setChecked(isEnable);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String requestType) {
        super.onHttpFailure(data, requestType);
        // Clears the pending mark on failure; the stored flag and the toggle image keep their old
        // state.
        isStorePush = false;
    }

    /**
     * The parameter shadows the field; the field is assigned first and the image is then chosen
     * from the same value.
     */
    private void setChecked(boolean btnIsChecked) {
        this.btnIsChecked = btnIsChecked;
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
        // Only an OK result from the server screen logs out; a cancelled return keeps the current
        // session.
        if (requestCode == CHANGE_SERVER && resultCode == RESULT_OK) {
            logoutHF();
        }
    }
}
