/*
 * Handles a screen where the user enters a vote verification code and submits it. checkSubmit
 * rejects an empty code, then builds a Bean request with the code plus the phone, user name and
 * department held by LocalStoreSingleton. It sends the request through mHttpTask and shows a
 * loading message. The reply arrives in onHttpSuccess or onHttpFailure, and both dismiss that
 * message. On success, the first record's Message appears in a confirm dialog.
 */
package com.brirador.wygljava.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.HashMap;
import java.util.List;

/**
 * 投票验证
 */
public class VoteAndVerifyActivity extends BaseActivity {
    /**
     * Sent as the request's APICode and compared with the code of each reply in onHttpSuccess.
     */
    public static final String API_CODE = "19060503";
    public static final String URL = "https://pm03.property.example/property-service/wxservice/" + API_CODE;

    @BindView(R.id.title_bar)
    HomeTitleBar titleBar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_and_verify);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleBar.setCenterTitle("投票验证");
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        checkSubmit();
    }

    private void checkSubmit() {
        // Trimmed first, so input made only of spaces counts as empty.
        String verifyCode = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        BaseRequestBean requestBean = new BaseRequestBean();
        Bean bean = new Bean();
        requestBean.t = bean;
        // The entered code is sent under the ActivityCode key.
        requestBean.Data = bean.voteAndVerify(verifyCode,
                LocalStoreSingleton.getInstance().getMobilePhone(),
                LocalStoreSingleton.getInstance().getUserName(),
                LocalStoreSingleton.getInstance().getDepartmentName());
        mHttpTask.doRequest(requestBean);
        // The loading message stays until onHttpSuccess or onHttpFailure calls dialogDismiss.
        showLoadingMessage();
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String APICode) {
        super.onHttpSuccess(data, APICode);
        dialogDismiss();
        // Replies for other API codes get only the base handling.
        if (APICode.equals(API_CODE)) {
            List records = data.Record;
            // A null or empty record list shows no dialog.
            if (records != null && !records.isEmpty()) {
                // Only the first record is read, and it must be a fastjson JSONObject for the cast
                // to succeed.
                JSONObject object = (JSONObject) records.get(0);
                String message = object.getString("Message");
                // An empty cancel label is passed; confirm only closes the dialog.
                showConfirmDialog(message, "确认", "", new BaseActivity.OnDialogListener() {
                    @Override
                    public void confirm() {
                        dialogDismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String APICode) {
        super.onHttpFailure(data, APICode);
        dialogDismiss();
    }

    /**
     * Request bean for this screen. Its constructor points its own BaseRequestBean at itself,
     * while checkSubmit builds a separate BaseRequestBean around it.
     */
    static class Bean extends BBase {
        BaseRequestBean request = new BaseRequestBean();

        public String Message;

        public Bean() {
            request.t = this;
        }

        /**
         * 投票验证
         */
        public HashMap<String, String> voteAndVerify(String activityCode, String workerPhone, String workerName, String workerDepartmentName) {
            // APICode is set before the base map is fetched, then four keys are added; the
            // returned map becomes requestBean.Data.
            APICode = API_CODE;
            HashMap<String, String> params = super.getReqData();
            params.put("ActivityCode", activityCode);
            params.put("WorkerPhone", workerPhone);
            params.put("WorkerName", workerName);
            params.put("WorkerDepartmentName", workerDepartmentName);
            return params;
        }

    }
}
