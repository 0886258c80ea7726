/*
 * One screen collects a reason for three service actions chosen by EXTRA_TYPE: 1 suspends, 2
 * force-closes and 3 copies to other users, with 1 as the default. The title, the empty-reason
 * prompt and the presenter call all switch on mType, and only type 3 shows the recipient picker.
 * Confirm checks recipients for type 3 and then the reason, shows loading and hands off to
 * ServicePendingPresenter; the success callback sets RESULT_OK and detaches the last activity
 * through AppManager.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;

public class ServicePendingActivity extends BaseActivity implements ServicePendingContract.View {

    @InjectPresenter

    private ServicePendingPresenter mPresenter;

    /**
     * Request code for the recipient picker, matched in onActivityResult.
     */
    private static final int RESULT_CHECK_USER_SUCCESS = 200;
    public static final String EXTRA_SERVICE_ID = "extra_service_id";
    public static final String EXTRA_TYPE = "extra_type";

    @BindView(R.id.title_view)
    CommonTitleView titleView;

    @BindView(R.id.et_reason)
    EditText etReason;

    @BindView(R.id.tv_check_user)
    XTextView tvCheckUser;

    private long mServiceId;
    /**
     * Empty until users are picked; sent back to the picker with each launch together with
     * mUserNames.
     */
    private String mUserIds = "";
    private String mUserNames = "";
    private int mType = 1;//类型  默认1（1挂起，2强制关单，3抄送）


    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_pending;
    }


    @Override
    protected void initView() {
        // Read first because the recipient view's visibility, the title and the confirm handler
        // all depend on it.
        mType = getIntent().getIntExtra(EXTRA_TYPE, mType);
        tvCheckUser.setVisibility(mType == 3 ? View.VISIBLE : View.GONE);

        titleView.setRightText("确定").setTitle(parseTitle())
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // TextUtils.isEmpty also catches null, which mUserIds becomes if the
                        // picker returns no "Users" extra.
                        if (mType == 3 && TextUtils.isEmpty(mUserIds)){
                            ToastUtil.show("请选择被抄送人");
                            return;
                        }

                        String reason = etReason.getText().toString().trim();
                        if (TextUtils.isEmpty(reason)) {
                            ToastUtil.show(parseMsg());
                            return;
                        }
                        // Loading is shown before the switch, so a type outside 1 to 3 shows
                        // loading but makes no call.
                        showLoading();
                        switch (mType){
                            case 1:
                                mPresenter.pendingService(mServiceId, reason);
                                break;
                            case 2:
                                mPresenter.forceCloseService(mServiceId, reason);
                                break;
                            case 3:
                                mPresenter.copySendService(mServiceId,mUserIds, reason);
                                break;
                            default:
                                break;
                        }
                    }
                });
        // Read after the listener is set, which works because the ID is only used when confirm is
        // tapped.
        mServiceId = getIntent().getLongExtra(EXTRA_SERVICE_ID, mServiceId);
    }

    private String parseTitle() {
        switch (mType){
            case 2:
                return "强制关单原因";
            case 3:
                return "新增抄送";
            default:
                return "暂挂原因";
        }
    }

    private String parseMsg() {
        switch (mType){
            case 2:
                return "请输入强制关单原因";
            case 3:
                return "请输入抄送原因";
            default:
                return "请输入暂挂原因";
        }
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onPendingSuccess() {
        ToastUtil.show("操作成功");
        setResult(Activity.RESULT_OK);
        // The result is set before detaching so the caller receives RESULT_OK.
        AppManager.getInstance().detachLastActivity();
    }

    @OnClick(R.id.tv_check_user)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, ServiceChooseUser.class);
        intent.putExtra("title", "选择被抄送人");
        intent.putExtra("extra_user_ids", mUserIds);
        intent.putExtra("extra_user_names", mUserNames);
        intent.putExtra("isTurn", true);
        startActivityForResult(intent, RESULT_CHECK_USER_SUCCESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous recipients unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_CHECK_USER_SUCCESS) {
                mUserIds = data.getStringExtra("Users");
                mUserNames = data.getStringExtra("names");
                tvCheckUser.setText(mUserNames);
            }
        }
    }
}
