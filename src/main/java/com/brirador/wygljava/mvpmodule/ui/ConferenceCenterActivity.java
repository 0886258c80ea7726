/*
 * Shows the sign-in form for one conference, filled with the current user's name, department and
 * post, and the time the screen was set up. On start it asks the presenter whether the user has
 * already signed in. If so, it shows a toast, posts a ConferenceEvent and calls
 * AppManager.detachLastActivity(). The sign button submits status 1 straight away; the leave
 * button submits status 2 only after a confirm dialog. mStatus carries the chosen status from
 * sign() to onSignSuccess, which picks the success message and then posts the same event before
 * detaching.
 */
package com.brirador.wygljava.mvpmodule.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.mvpmodule.bean.ConferenceEvent;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议中心
 */
public class ConferenceCenterActivity extends BaseActivity implements ConferenceCenterContract.View {
    /**
     * Intent extra keys read in initView; callers must put the conference name and its int id
     * under these keys.
     */
    public static final String EXTRA_CONFERENCE_NAME = "extra_conference_name";
    public static final String EXTRA_CONFERENCE_ID = "extra_conference_id";
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_conference_title)
    TextView tvConferenceTitle;
    @BindView(R.id.tv_name)
    XTextView tvName;
    @BindView(R.id.tv_post)
    XTextView tvPost;
    @BindView(R.id.tv_department)
    XTextView tvDepartment;
    @BindView(R.id.tv_sign_time)
    XTextView tvSignTime;
    @BindView(R.id.et_remark)
    EditText etRemark;

    @InjectPresenter
    private ConferenceCenterPresenter mPresenter;

    private String mConferenceName;
    private int mConferenceId;
    /**
     * Set once in initView, so the time shown and later submitted is when the screen opened, not
     * when a button was pressed.
     */
    private Date mDate;
    /**
     * Holds the last status passed to sign(): 1 for sign-in, 2 for leave. onSignSuccess reads it
     * to choose its message.
     */
    private int mStatus;

    @Override
    protected void initView() {
        titleView.setTitle("会议签到");
        mConferenceName = getIntent().getStringExtra(EXTRA_CONFERENCE_NAME);
        // The default is the field's current value, which is 0 on a fresh activity, so a missing
        // extra gives id 0.
        mConferenceId = getIntent().getIntExtra(EXTRA_CONFERENCE_ID, mConferenceId);
        mDate = new Date();

        tvConferenceTitle.setText(mConferenceName);
        tvName.setText(LocalStoreSingleton.getInstance().getUserName());
        tvDepartment.setText(LocalStoreSingleton.getInstance().getDepartmentName());
        tvPost.setText(LocalStoreSingleton.getInstance().getBusinessName());
        // The pattern gives second precision. This text is also the sign time that sign() submits,
        // so the two always match.
        tvSignTime.setText(DataUtils.getDateStrFormat(mDate, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected void initData() {
        showLoading();
        // The answer comes back through onGetMeetingStatusSuccess or onGetMeetingStatusFailed.
        mPresenter.loadMeetingStatus(LocalStoreSingleton.getInstance().getUserId(), mConferenceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conference_center;
    }

    @OnClick({R.id.tv_sign, R.id.tv_ask_for_leave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sign:
                sign(1);
                break;
            case R.id.tv_ask_for_leave:
                // Leave is a two-step action. sign(2) runs only inside the confirm button's
                // listener, after the dialog is dismissed.
                DialogManager.getInstance().showConfirmTitleDialog(mContext, "温馨提示", "您好! 是否确认请假?", "确认", "关闭", new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View tag) {
                        dialog.dismiss();
                        sign(2);
                    }
                });
                break;
        }
    }

    private void sign(int status) {
        // Must be stored before the request, because onSignSuccess has no other way to know which
        // action succeeded.
        mStatus = status;
        showLoading();
        // The time is read back from the label rather than from mDate. The remark is trimmed and
        // may be empty.
        mPresenter.conferenceSign(LocalStoreSingleton.getInstance().getUserId(),
                mConferenceId,
                status,/*签到：1 ；  请假：2*/
                tvSignTime.getText().toString().trim(),
                etRemark.getText().toString().trim());
    }

    @Override
    public void onGetMeetingStatusSuccess(boolean isSigned) {
        // When isSigned is false nothing happens and the form stays open for signing.
        if (isSigned) {
            ToastUtil.show("您已签到，不能重复签到，谢谢！");
            // ConferenceDetailActivity subscribes to this event and finishes itself with
            // RESULT_OK.
            EventBus.getDefault().post(new ConferenceEvent());
            AppManager.getInstance().detachLastActivity();
        }
    }

    @Override
    public void onGetMeetingStatusFailed(String errMsg) {
        // On failure the error text is shown and the screen is detached without signing.
        ToastUtil.show(errMsg);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onSignSuccess() {
        // The message is "请假成功" only when mStatus is 2; any other value gives "签到成功". The event is
        // posted and the screen detached only after the user confirms.
        DialogManager.getInstance().showConfirmTitleDialog(mContext, "温馨提示", mStatus == 2 ? "请假成功" : "签到成功", "确认", "", false, new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View tag) {
                dialog.dismiss();
                EventBus.getDefault().post(new ConferenceEvent());
                AppManager.getInstance().detachLastActivity();
            }
        });
    }
}
