/*
 * Shows arrears statistics for the current precinct and opens detail lists from them. Each
 * onResume and each non-cancelled precinct change sends a statistics request built from the stored
 * precinct and user ids. onHttpSuccess fills the counters and the reminded rate from the first
 * record of the reply. Tapping a counter starts ArrearsWaitActivity with a TYPE extra, the title
 * opens SettingPrecinctActivity for a result, and back closes the screen.
 */
package com.brirador.wygljava.activity.arrears;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.arrears.ArrearsAbout;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsRecordE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 欠费首页
 */
public class ArrearsActivity extends BaseActionBarActivity {

    @BindView(R.id.txvTopTitle)
    TextView txvTopTitle; // 标题

    @BindView(R.id.tv_arrears_rate)
    TextView tvArrearsRate;

    @BindView(R.id.tv_wait_arrears1)
    TextView tvWaitArrears1;

    @BindView(R.id.tv_all_arrears1)
    TextView tvAllArrears1;

    @BindView(R.id.tv_wait_arrears)
    TextView tvWaitArrears;

    @BindView(R.id.tv_all_arrears)
    TextView tvAllArrears;

    @BindView(R.id.tv_today_arrears)
    TextView tvTodayArrears;

    /**
     * Request code shared by startActivityForResult and onActivityResult so the precinct picker's
     * result can be recognised.
     */
    private static final int TITLECODE = 2; //小区选择请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrears);
        // Binding must follow setContentView, since the views are looked up in that layout, and
        // precede initView, which writes to txvTopTitle.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取欠费数据
        runRunnableGetData(false);
    }

    private void initView() {
        //设置标题 编号(名称)

        if (!LocalStoreSingleton.getInstance().getPrecinctName().equals(""))
        {
            // An empty stored name leaves the title as the layout defines it.
            txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        }

    }

    private void runRunnableGetData(boolean isNeedLoading) {

        // The loading message is shown only on request; every caller in this class passes false.
        if (isNeedLoading)
            showLoadingMessage();

        // 获取欠费统计数据
        BaseRequestBean<ArrearsAbout> requestBean = new BaseRequestBean<>();
        ArrearsAbout nowObject = new ArrearsAbout();
        requestBean.t = nowObject;
        // The payload is built from the precinct and user ids held in LocalStoreSingleton, so a
        // precinct change stored there changes what the next request asks for.
        requestBean.Data = nowObject.getArrearsStatisticData(LocalStoreSingleton.getInstance().PrecinctID, LocalStoreSingleton.getInstance().UserId);

        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String method) {
        super.onHttpSuccess(responseData, method);

        // Only replies tagged 5201 are handled here; any other reply goes only to the base class.
        if (method.equals("5201")) {

            // 获取欠费统计数据
            List records = responseData.Record;
            if (records != null && !records.isEmpty()) {
                // Only the first record is read; each list element is expected to be a JSONObject
                // and is re-parsed into ArrearsRecordE.
                ArrearsRecordE recordE = JSON.parseObject(((JSONObject) records.get(0)).toString(), ArrearsRecordE.class);

                tvWaitArrears1.setText(recordE.NeedReminderNum + "");
                tvWaitArrears.setText(recordE.NeedReminderNum + "");
                tvAllArrears.setText(recordE.HasReminderNum + "");
                tvAllArrears1.setText(recordE.HasReminderNum + "");
                tvTodayArrears.setText(recordE.HasReminderNumToday + "");

                // The zero guard avoids 0/0, which with the float cast would give NaN instead of a
                // rate. The cast keeps the division from truncating: 3 reminded and 1 waiting
                // gives 3/4 = 0.75, times 100 = 75, rounded to 2 places by Utils.getRound, whereas
                // integer division would give 0.
                if (recordE.HasReminderNum + recordE.NeedReminderNum == 0) {
                    tvArrearsRate.setText("0.00%");
                } else
                    tvArrearsRate.setText(Utils.getRound(((float) recordE.HasReminderNum / (recordE.HasReminderNum + recordE.NeedReminderNum)) * 100, 2) + "%");
            }
        }
    }

    /**
     * 按钮点击事件
     *
     * @param view 点击view
     */
    @OnClick({R.id.lylt_wait_arrears1, R.id.lylt_all_arrears1, R.id.lylt_wait_arrears, R.id.lylt_all_arrears, R.id.lylt_today_arrears, R.id.lnlTopBack, R.id.lnlTopTitle})
    public void onViewClicked(View view) {
        // type stays -1 for the back and title taps, so only the counter taps start
        // ArrearsWaitActivity; 0 is waiting, 1 all, 2 today.
        int type = -1;
        Intent intent = new Intent();
        intent.setClass(ArrearsActivity.this, ArrearsWaitActivity.class);
        switch (view.getId()) {
            case R.id.lnlTopBack:
                finish();
                break;
            case R.id.lnlTopTitle:
                Intent intent1 = new Intent(ArrearsActivity.this, SettingPrecinctActivity.class);
                startActivityForResult(intent1, TITLECODE);
                break;
            case R.id.lylt_wait_arrears1:
            // The two waiting-counter layouts share one type, so either opens the same list.
            case R.id.lylt_wait_arrears:
                //待催缴
                type = 0;
                break;
            case R.id.lylt_all_arrears1:
            case R.id.lylt_all_arrears:
                //全部
                type = 1;
                break;
            case R.id.lylt_today_arrears:
                //今日催缴
                type = 2;
                break;
            default:
                type = -1;
                break;
        }
        if (type != -1) {
            intent.putExtra("TYPE", type);
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TITLECODE: //小区切换，返回重新请求
                // Any result other than RESULT_CANCELED is taken as a precinct change, refreshing
                // the title from the store and re-requesting the statistics.
                if (resultCode != RESULT_CANCELED) {
                    //设置前页面标题
                    txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());

                    //重新请求
                    runRunnableGetData(false);
                }
                break;
            default:
                break;
        }
    }
}
