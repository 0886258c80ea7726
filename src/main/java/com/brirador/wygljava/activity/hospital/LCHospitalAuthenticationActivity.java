/*
 * A consent and authorization step runs before the hospital web page opens. initData asks the
 * presenter whether the current company user is already authorized; if so, startHospital opens the
 * page at once, and otherwise the consent panel is shown. The user must tick both agreement boxes
 * before the login button sends an authorization request. A successful result opens the page with
 * the user's token appended to the URL taken from the intent.
 */
package com.brirador.wygljava.activity.hospital;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.net.URLEncoder;

public class LCHospitalAuthenticationActivity extends BaseActivity implements LCHospitalAuthenticationContract.View {
    /**
     * Intent extra that carries the base page URL, which startHospital extends with the token
     * parameter.
     */
    public static final String EXTRA_URL = "extra_url";

    @InjectPresenter
    private LCHospitalAuthenticationPresenter mPresenter;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.iv_agree_public_info)
    ImageView ivAgreePublicInfo;
    @BindView(R.id.iv_agree_personal_info)
    ImageView ivAgreePersonalInfo;
    @BindView(R.id.tv_auth_login)
    TextView tvAuthLogin;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;

    private String mDescription = "该应用由与示例合作的第三方开发\n如出现不明广告、抽奖页面等请即刻离开页面\n并联系示例客服，电话：400-000-0000";
    private String mUrl;
    /**
     * Both flags start false; setView draws the tick images and the button colour from them, and
     * onViewClicked flips them.
     */
    private boolean agreePublicInfo;
    public boolean agreePersonalInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lc_hospital_authentication;
    }

    @Override
    protected void initView() {
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        titleView
                .setTitle("示例医院")
                .setTitleColor(R.color.color_gray_3)
                .setTitleTypeface(Typeface.DEFAULT_BOLD)
                .setBackBackground(R.color.color_white)
                .setBackIcon(R.drawable.basic_back_dark);

        tvDescription.setText(mDescription);
        setView();
    }

    private void setView() {
        ivAgreePublicInfo.setImageResource(agreePublicInfo ? R.drawable.icon_lc_hospital_check_selected : R.drawable.icon_lc_hospital_check_normal);
        ivAgreePersonalInfo.setImageResource(agreePersonalInfo ? R.drawable.icon_lc_hospital_check_selected : R.drawable.icon_lc_hospital_check_normal);
        // The button is reset to gray first and turned to the main colour only when both boxes are
        // ticked, so unticking either box greys it again.
        tvAuthLogin.setBackgroundColor(mContext.getResources().getColor(R.color.gray_98));
        if (agreePersonalInfo && agreePublicInfo) {
            tvAuthLogin.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        }
    }

    @Override
    protected void initData() {
        getLCHospitalAuth();
    }

    private void getLCHospitalAuth() {
        showLoading();
        mPresenter.getLcHospitalAuth(LocalStoreSingleton.getInstance().getCompanyID(), LocalStoreSingleton.getInstance().getUserId());
    }

    @Override
    public void onGetAuthSuccess(int result) {
        // 1: 已授权
        if (result == 1) {
            // A result of 1 skips the consent panel; any other value shows llWrapper so the user
            // can give consent.
            startHospital();
        } else {
            llWrapper.setVisibility(View.VISIBLE);
        }
    }

    private void startHospital() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(mUrl);
        // Picks the separator before token: 'a/b' becomes 'a/b?token=', 'a/b?x=1' becomes
        // 'a/b?x=1&token=', and 'a/b?' gets 'token=' directly.
        if (mUrl.contains("?")) {
            if (!mUrl.endsWith("?")) {
                // 非末尾
                buffer.append("&");
            }
        } else {
            buffer.append("?");
        }
        buffer.append("token=");
        // The token value is URL-encoded so characters such as & or = in the ID cannot break the
        // query string.
        buffer.append(URLEncoder.encode(LocalStoreSingleton.getInstance().getExtID()));
        LogUtil.e("url = " + mUrl);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("matterUrl", buffer.toString());
        intent.putExtra("matterTitle", "示例医院");
        this.startActivity(intent);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onGetAuthFailure() {
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onRequestAuthSuccess(int result) {
        // 1: 已授权
        if (result == 1) {
            ToastUtil.show("授权成功");
            startHospital();
        } else {
            ToastUtil.show("授权失败");
        }
    }

    @OnClick({R.id.tv_auth_login, R.id.ll_agree_public_info, R.id.ll_agree_personal_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_agree_public_info:
                agreePublicInfo = !agreePublicInfo;
                setView();
                break;
            case R.id.ll_agree_personal_info:
                agreePersonalInfo = !agreePersonalInfo;
                setView();
                break;
            case R.id.tv_auth_login:
                // The button stays clickable while gray, so this check makes a click do nothing
                // until both agreements are ticked.
                if (!agreePublicInfo || !agreePersonalInfo) {
                    return;
                }
                showLoading();
                mPresenter.requestLcHospitalAuth(LocalStoreSingleton.getInstance().getCompanyID(), LocalStoreSingleton.getInstance().getUserId());
                break;
        }
    }
}
