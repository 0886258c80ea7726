/*
 * Shows one conference's details, loaded by meeting id and user id through the presenter. It works
 * out the user's sign status and whether the meeting has ended, which decides if the scan button
 * is shown. A scan launches the QR scanner. The result is split on '∝' and, if valid, handed to
 * MainActivity.gotoConferenceCenter. A ConferenceEvent from the sign-in screen finishes this
 * screen with RESULT_OK. loadConferenceDetail sets receipt and isConferenceEnd, and onViewClicked
 * later reads isConferenceEnd.
 */
package com.brirador.wygljava.mvpmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.DotView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.mvpmodule.bean.ConferenceEvent;
import com.brirador.wygljava.mvpmodule.bean.ConferenceListBean;
import com.xkw.saoma.MipcaActivityCapture;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议详情
 */

public class ConferenceDetailActivity extends BaseActivity implements ConferenceDetailContract.View {
    public static final String EXTRA_MEETING_ID = "meetingId";
    public static final String EXTRA_RECEIPT = "receipt";
    /**
     * Request code that onActivityResult matches to recognise the scanner's reply.
     */
    private final static int SCAN_SIGN = 10;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_charge_user_name)
    TextView tvChargeUserName;
    @BindView(R.id.tv_video_room_num)
    TextView tvVideoRoomNum;
    @BindView(R.id.tv_video_room_pwd)
    TextView tvVideoRoomPwd;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_sign_time)
    TextView tvSignTime;
    @BindView(R.id.dv_circle)
    DotView dvCircle;
    @BindView(R.id.tv_scan_sign)
    TextView tvScanSign;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @InjectPresenter
    private ConferenceDetailPresenter mPresenter;

    /**
     * Read as an int extra, with -1 when the extra is absent.
     */
    private long id;//会议id
    /**
     * The intent value is replaced by the server value in loadConferenceDetail.
     */
    private String receipt;//条码是否签到，0:未签到，1：签到，2:请假
    /**
     * Only ever set to true. Once set, scan clicks are ignored.
     */
    private boolean isConferenceEnd;//会议结束

    @Override
    protected void initView() {
        titleView.setTitle("会议详情");
        // Caps the topic width at three fifths of the screen. For example, a 1080 px wide display
        // gives 1080 * 3 / 5 = 648 px.
        tvTopic.setMaxWidth(getScreenWidth() * 3 / 5);
    }

    private int getScreenWidth() {
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra(EXTRA_MEETING_ID, -1);
        if (getIntent().hasExtra(EXTRA_RECEIPT)) {
            receipt = getIntent().getStringExtra(EXTRA_RECEIPT);
        }
        showLoading();
        //根据会议ID获取会议详情
        mPresenter.getConferenceDetail(id, LocalStoreSingleton.getInstance().getUserId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conference_detail;
    }

    /**
     * Only the first element is used. A null or empty list leaves the screen as it is.
     */
    @Override
    public void loadConferenceDetail(List<ConferenceListBean> beanList) {
        if (beanList != null && !beanList.isEmpty()) {
            ConferenceListBean bean = beanList.get(0);

            String meetingDate = bean.getMeetingTimeStr().trim();
            String endTime = bean.getEndTimeStr().trim();
            // Joined in the same "date HH:mm" layout that sdf produces, so the two strings can be
            // compared directly.
            String endDateTime = meetingDate + " " + endTime;
            tvTopic.setText(bean.getTopic());
            tvChargeUserName.setText("会议发起人：" + bean.getChargeUserName());
            tvVideoRoomNum.setText("云视频房间号：" + bean.getVideoRoomNumber());
            tvVideoRoomPwd.setText("云视频房间密码：" + bean.getVideoRoomPassword());
            tvCreateTime.setText("会议发起时间：" + bean.getCreateTime());
            tvStartTime.setText("会议开始时间：" + bean.getMeetingTimeStr() + " " + bean.getStartTimeStr());
            tvEndTime.setText("会议结束时间：" + endDateTime);
            //在会议结束前可以进行签到，以后不能进入会议进行签到
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String now = sdf.format(new Date());
            // This compares text, not dates. It matches time order only while both strings use the
            // zero-padded yyyy-MM-dd HH:mm layout. For example, with an end time of "… 10:30", now
            // "… 10:31" compares greater and marks the meeting ended, while "… 10:30" does not.
            if (now.compareTo(endDateTime) > 0) {
                isConferenceEnd = true;
            }

            // Null becomes "". Any value other than "0" or "2", including "", falls to the signed
            // branch.
            receipt = bean.getReceipt() == null ? "" : bean.getReceipt();
            if ("0".equals(receipt)) {//未签到
                tvScanSign.setVisibility(View.VISIBLE);

                // Unsigned and already ended: the scan button is hidden again right after being
                // shown.
                if (isConferenceEnd) {
                    conferenceEnd();
                }
                dvCircle.setColor(getResources().getColor(R.color.grey));
                tvStatus.setText("未签到");
            } else if ("2".equals(receipt)) {//请假
                tvScanSign.setVisibility(View.GONE);

                dvCircle.setColor(getResources().getColor(R.color.grey));
                tvStatus.setText("请假");
            } else {//签到
                tvScanSign.setVisibility(View.GONE);
                tvStatus.setText("已签到");
                // The signed branch changes the status background and leaves the dot colour as it
                // is.
                tvStatus.setBackground(getResources().getDrawable(R.drawable.basic_icon_count_green));

            }

            tvSignTime.setVisibility(TextUtils.isEmpty(bean.getSignInTime()) ? View.GONE : View.VISIBLE);
            // Null or empty sign-in times become "", so the label is hidden and reads only its
            // prefix.
            String signTime = TextUtils.isEmpty(bean.getSignInTime()) ? "" : bean.getSignInTime();
            if (!TextUtils.isEmpty(signTime)) {
                signTime = signTime.trim();
                // Keeps at most 16 characters, so a value laid out as yyyy-MM-dd HH:mm:ss is cut
                // to yyyy-MM-dd HH:mm.
                if (signTime.length() > 16) {
                    signTime = signTime.substring(0, 16);
                }
            }
            tvSignTime.setText("会议签到时间：" + signTime);
        }
    }

    /**
     * Restyles and disables the button and also hides it, so the ended state cannot be clicked.
     */
    private void conferenceEnd() {
        tvScanSign.setBackgroundColor(UIUtil.getColor(R.color.gray));
        tvScanSign.setText("会议已结束");
        tvScanSign.setClickable(false);
        tvScanSign.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_scan_sign)
    public void onViewClicked() {
        if (isConferenceEnd) {
            return;
        }

        Intent intent = new Intent(mContext, MipcaActivityCapture.class);
        // The scanned text returns in onActivityResult under SCAN_SIGN.
        startActivityForResult(intent, SCAN_SIGN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_SIGN && resultCode == RESULT_OK) {
            // The scanner puts its decoded text under the "result" key.
            String result = data.getStringExtra("result");
            gotoCheck(result);
        }
    }

    private void gotoCheck(String result) {
        result = result.trim();
        try {
            // The first field must end in "@6", otherwise the scan is ignored silently. For
            // "a@6∝15∝N∝x∝y", results[1] "15" becomes id 15, results[2] is "N", and the last two
            // fields "x" and "y" are passed through. Too few fields or a non-numeric id throws and
            // lands in the catch.
            String[] results = result.split("∝");
            if (results[0].trim().endsWith("@6")) {
                MainActivity.gotoConferenceCenter(this, results[2], Integer.valueOf(results[1]), results[results.length - 2], results[results.length - 1]);
            }
        } catch (Exception e) {
            ToastUtil.show("二维码格式不正确");
        }
    }

    /**
     * Runs on the main thread. sticky = true also delivers the most recent sticky ConferenceEvent
     * when this subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConferenceEvent conferenceEvent) {
        LogUtil.d("------------------------------会议中心详情页面关闭");
        // RESULT_OK tells the caller this screen closed after a sign-in or leave completed.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
