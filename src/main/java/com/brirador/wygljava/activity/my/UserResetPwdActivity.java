/*
 * Changes the account password after checking the current, new and confirmed entries on the
 * device. When LocalStoreSingleton.V10_SERVER_URL is empty, save sends the change as a
 * BAccountPsdReset request on mHttpTask; otherwise it uses V10Model.changePassword. Either path
 * ends in changeSuccess, which clears the login and opens LoginActivity. The strength rule in
 * mRegular is read once in onCreate and applied by checkPassword through checkRegular.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.ui.V10Model;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountPsdReset;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.HomeTitleWhiteBar;

import java.util.regex.Pattern;

public class UserResetPwdActivity extends BaseActivity {
    private static final String TAG = "ResetPwdActivity";

    private HomeTitleWhiteBar ph_title_lay;
    private EditText userCurrentPwdInput;
    private EditText userNewPwdInput;
    private EditText userSureNewPwdInput;
    private Button userPwdSaveBtn;
    private int mRegular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_reset_pwd);
        // initView has to run before the listeners below are set, because it assigns the title
        // bars and the save button they use.
        initView();
        // app setting 72: password rule (0 none, 1 letters+digits, 2 lower+upper+digits)
        mRegular = LocalStoreSingleton.getInstance().getAppSettingByIndex(72);
        // Both title bars and the save button trigger save(). initView shows only one of the
        // title bars, depending on the package.
        ph_title_lay.setCommonTopbarRightBtnListener(new HomeTitleWhiteBar.CommonTopbarRightBtnListener() {
            @Override
            public void onAction() {
                save();
            }
        });
        mTitleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                save();
            }
        });
        userPwdSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.user_reset_pwd_title_lay);
        ph_title_lay = (HomeTitleWhiteBar) findViewById(R.id.ph_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("修改密码");
        mTitleBar.setRightBtnVisibleBC(View.VISIBLE);
        ph_title_lay.setCenterTitle("修改密码");
        ph_title_lay.setLeftBtnVisibleFH(View.VISIBLE);
        ph_title_lay.setRightBtnVisible(View.VISIBLE);
        ph_title_lay.setRightBtnText("保存");
        if (GlobalApplication.getInstance().isPackagePH(this)){
            ph_title_lay.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
        }else {
            ph_title_lay.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }

        userCurrentPwdInput = (EditText) findViewById(R.id.user_current_pwd_input);
        userNewPwdInput = (EditText) findViewById(R.id.user_new_pwd_input);
        userSureNewPwdInput = (EditText) findViewById(R.id.user_sure_new_pwd_input);
        userPwdSaveBtn = (Button) findViewById(R.id.user_pwd_save_btn);
    }

    /**
     * Inputs are trimmed, so leading and trailing spaces are neither checked nor sent. The V10
     * callbacks dismiss the loading message themselves.
     */
    private void save() {
        String oldPsd = userCurrentPwdInput.getText().toString().trim();
        String newPsd = userNewPwdInput.getText().toString().trim();
        String sureNewPsd = userSureNewPwdInput.getText().toString().trim();
        if (!checkPassword(oldPsd, newPsd, sureNewPsd)) {
            return;
        }
        showLoadingMessage();
        // An empty V10 server address selects the BAccountPsdReset request path.
        if (LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
            BaseRequestBean requestBean = new BaseRequestBean();
            BAccountPsdReset bean_request = new BAccountPsdReset();
            requestBean.t = bean_request;
            requestBean.Data = bean_request.getReqData(oldPsd, newPsd);  // 添加请求体中的Data数据
            mHttpTask.doRequest(requestBean);
        } else {
            // V10 的接口
            V10Model model = new V10Model();
            String account = LocalStoreSingleton.getInstance().Account;
            model.changePassword(account, oldPsd, newPsd, new HttpObserver() {
                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    changeSuccess();
                }

                @Override
                public void onFailure(String code, Throwable throwable) {
                    dialogDismiss();
                    // On V10 failure the throwable's message is shown and the form stays open for
                    // another attempt.
                    toastShow(throwable.getMessage(), Toast.LENGTH_SHORT);
                    LogUtil.d("V10 修改密码接口失败：" + throwable.getMessage());
                }
            });
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestId) {
        super.onHttpSuccess(responseData, requestId);

        Log.d(TAG, "LoginActivity responseData=" + responseData);

        // Only a response with requestId "3" counts as a successful change here.
        if (requestId.equals("3")) {
            changeSuccess();
        }
    }

    /**
     * After a change, logout clears the stored login and the user is sent to LoginActivity to sign
     * in again. finish closes this screen last.
     */
    private void changeSuccess() {
        toastShow("密码修改成功", Toast.LENGTH_SHORT);
        GlobalApplication.getInstance().finish();
        LocalStoreSingleton.getInstance().logout();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Mode 1 needs at least 8 characters, all letters or digits, with at least one of each:
     * "abc12345" passes and "abc_1234" fails. Mode 2 also needs both a lowercase and an uppercase
     * letter: "Abc12345" passes and "abc12345" fails. Any other mode returns false with no toast,
     * and only a failed match shows the mode's message.
     */
    private boolean checkRegular(String psd) {
        Pattern pattern;
        String message;
        if (mRegular == 1) {
            pattern = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,}$");
            message = "新密码必须包含数字和字母,不能包含特殊字符";
        } else if (mRegular == 2) {
            pattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{8,}$");
            message = "新密码必须包含数字、小写字母和大写字母,不能包含特殊字符";
        } else {
            return false;
        }
        boolean matches = pattern.matcher(psd).matches();
        if (!matches) {
            toastShow(message, Toast.LENGTH_SHORT);
        }
        return matches;
    }

    /**
     * Checks run in order, and the first failure shows a toast, focuses the matching box where one
     * applies, and returns false. The current password is compared locally with ORIGIN_PASSWORD
     * before any request is made.
     */
    private boolean checkPassword(String oldPsd, String newPsd, String sureNewPsd) {
        if (oldPsd.length() == 0) {
            toastShow("原密码不能为空", Toast.LENGTH_SHORT);
            userCurrentPwdInput.requestFocus();
            return false;
        }
        if (!oldPsd.equals(LocalStoreSingleton.getInstance().ORIGIN_PASSWORD)) {
            toastShow("原密码不正确", Toast.LENGTH_SHORT);
            userCurrentPwdInput.requestFocus();
            return false;
        }
        if (newPsd.length() == 0) {
            toastShow("新密码不能为空", Toast.LENGTH_SHORT);
            userNewPwdInput.requestFocus();
            return false;
        }
        if (sureNewPsd.length() == 0) {
            toastShow("确认新密码不能为空", Toast.LENGTH_SHORT);
            userSureNewPwdInput.requestFocus();
            return false;
        }
        if (mRegular != 0) {
            // Length is checked first so a short password gets its own message, although both
            // patterns also require 8 characters.
            if (newPsd.length() < 8) {
                toastShow("新密码长度不能小于8位", Toast.LENGTH_SHORT);
                userNewPwdInput.requestFocus();
                return false;
            }
            if (!checkRegular(newPsd)) {
                return false;
            }
        }
        // Matching is tested after the strength rule, so a weak password is reported before a
        // mismatched confirmation.
        if (!newPsd.equals(sureNewPsd)) {
            toastShow("两次密码不同", Toast.LENGTH_SHORT);
            userSureNewPwdInput.requestFocus();
            return false;
        }
        // Identical trimmed old and new passwords are refused last.
        if (newPsd.equals(oldPsd)) {
            toastShow("新密码与原密码一致", Toast.LENGTH_SHORT);
            userNewPwdInput.requestFocus();
            return false;
        }

        return true;
    }
}
