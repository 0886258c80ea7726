/*
 * Dashboard for takeover inspection that shows pending and completed check counts, the completion
 * rate and pending rectify and recheck counts, and sends each tile to a list screen. onCreate
 * finds the views and sets the click handlers. Every onResume asks for the counts again through
 * the base class's mHttpTask, and onHttpSuccess fills the views when a reply for task "6908"
 * carries a record. Only the first resume shows a loading dialog; later ones refresh without one.
 */
package com.brirador.wygljava.activity.undertake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.StatusBarHelper;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.undertake.bean.UndertakeCountBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeInspectionBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

public class UndertakeInspectionActivity extends BaseActivity {
    private HomeTitleBar titleBar;
    private LinearLayout llMineNeedCheck, llNeedCheckCount, llAlreadyCheckCount, llMineNeedRectify, llMineNeedRecheck;
    private TextView tvMineCheck, tvNeedCheck, tvAlreadyCheck, tvCheckRatio, tvMineNeedCheckCount, tvNeedCheckCount;
    private TextView tvAlreadyCheckCount, tvRecordRate, tvMineNeedRectify, tvMineNeedRecheck;
    /**
     * Stays true until the first initData, so the loading dialog is shown only on the first
     * resume.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undertake_inspection);

        //沉浸式
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color), 0);
        StatusBarHelper.setStatusBarDarkMode(this);

        //初始化控件
        initView();

        // These labels are set after initView and before initListener, which needs the tile
        // layouts that initView looks up.
        tvMineCheck = (TextView) findViewById(R.id.tv_mine_check);
        tvMineCheck.setText("我的待查验");
        tvNeedCheck = (TextView) findViewById(R.id.tv_need_check);
        tvNeedCheck.setText("待查验数量");
        tvAlreadyCheck = (TextView) findViewById(R.id.tv_already_check);
        tvAlreadyCheck.setText("已查验数量");
        tvCheckRatio = (TextView) findViewById(R.id.tv_check_ratio);
        tvCheckRatio.setText("查验完成率");
        //初始化点击事件
        initListener();
    }

    /**
     * 跳转查验列表
     *
     * @param type         Type标记
     * @param submitStatus 提交状态
     */
    private void gotoCheck(int type, int submitStatus) {
        Intent intent = new Intent();

        // The company flag decides whether the user first picks a plan or goes straight to the
        // inspection list; both targets get the same two extras, and the plan screen forwards the
        // type on.
        if (GlobalApplication.getInstance().isCompanyGuoXin()) {
            intent.setClass(mContext, UndertakeInspectPlanActivity.class);
        } else {
            intent.setClass(mContext, UndertakeInspectionListActivity.class);
        }

        intent.putExtra(UndertakeInspectionListActivity.EXTRA_TYPE, type);
        intent.putExtra(UndertakeInspectPlanActivity.EXTRA_SUBMIT_STATUS, submitStatus);
        startActivity(intent);
    }

    private void initListener() {
        // Pending tile opens type 1 with submit status 0; the completed tile opens type 2 with
        // status 1; "my pending" opens type 1 with status -1, so the two pending tiles differ only
        // in the status filter.
        llNeedCheckCount.setOnClickListener(view -> gotoCheck(1, 0));

        llAlreadyCheckCount.setOnClickListener(view -> gotoCheck(2, 1));
        //我的待查验
        llMineNeedCheck.setOnClickListener(view -> gotoCheck(1, -1));
        //待整改
        llMineNeedRectify.setOnClickListener(view -> {
            // Rectify and recheck open the same problem list screen and differ only in the value
            // under "extra_status": 0 for rectify, 1 for recheck.
            Intent intent = new Intent(mContext, UndertakeProblemListActivity.class);
            intent.putExtra("extra_status", 0);
            startActivity(intent);
        });
        //待复查
        llMineNeedRecheck.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, UndertakeProblemListActivity.class);
            intent.putExtra("extra_status", 1);
            startActivity(intent);
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("承接查验");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        tvMineNeedCheckCount = (TextView) findViewById(R.id.tv_mine_need_check_count);
        tvNeedCheckCount = (TextView) findViewById(R.id.tv_need_check_count);
        tvAlreadyCheckCount = (TextView) findViewById(R.id.tv_already_check_count);
        tvRecordRate = (TextView) findViewById(R.id.tv_record_rate);

        llNeedCheckCount = findViewById(R.id.ll_need_check_count);
        llMineNeedCheck = findViewById(R.id.ll_mine_need_check);

        llAlreadyCheckCount = findViewById(R.id.ll_already_check_count);

        llMineNeedRectify = findViewById(R.id.ll_mine_need_rectify);
        tvMineNeedRectify = findViewById(R.id.tv_mine_need_rectify);
        llMineNeedRecheck = findViewById(R.id.ll_mine_need_recheck);
        tvMineNeedRecheck = findViewById(R.id.tv_mine_need_recheck);
    }

    private void setData(UndertakeCountBean bean) {
        // Both the "my pending" and the pending counts show CheckUnCompCount, so they always
        // display the same number.
        tvMineNeedCheckCount.setText(bean.CheckUnCompCount + "");
        tvNeedCheckCount.setText(bean.CheckUnCompCount + "");
        tvAlreadyCheckCount.setText(bean.CheckCompCount + "");
        // CheckRate is multiplied by 100 and given to Utils.getRound with 2 before "%" is
        // appended, so a rate of 0.85 displays as about 85%.
        tvRecordRate.setText(Utils.getRound(bean.CheckRate * 100, 2) + "%");
        tvMineNeedRectify.setText(bean.ReviseUnCompCount + "");
        tvMineNeedRecheck.setText(bean.ReCheckUnCompCount + "");
    }

    //获取查验统计数据
    private void initData(boolean isLoad) {
        // Cleared before the request, so every later resume refreshes without a dialog.
        isFirst = false;
        if (isLoad) {
            //开启加载框
            showLoadingMessage();
        }
        //执行请求数据方法
        runRunnableGetData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Passes true only on the first resume; runRunnableGetData then runs with false, so a
        // second dialog is not opened.
        initData(isFirst);
    }

    /**
     * 请求获取承接查验数据
     *
     * @param isShowDialog true 显示加载框   false  不显示
     */
    private void runRunnableGetData(boolean isShowDialog) {
        //显示加载框
        if (isShowDialog) {
            //开启加载框
            showLoadingMessage();
        }

        // The request object carries the count bean in t and, in Data, the payload that bean
        // builds for the current user; mHttpTask sends it, and replies come back to onHttpSuccess
        // with a task name.
        BaseRequestBean requestBean = new BaseRequestBean();
        UndertakeInspectionBean bean = new UndertakeInspectionBean();
        requestBean.t = bean;
        requestBean.Data = bean.getUndertakeInspectionCount(LocalStoreSingleton.getInstance().getUserId());
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String taskName) {
        super.onHttpSuccess(responseData, taskName);

        // Only replies named "6908" are handled here; other task names get just the base class
        // handling.
        if (taskName.equals("6908")) {
            List listData = responseData.Record;
            LogUtil.e(String.valueOf(listData));
            // With a null or empty Record the previous numbers stay on screen; otherwise only the
            // first record is used, cast to a fastjson JSONObject, serialised again and mapped
            // onto UndertakeCountBean.
            if (listData != null && !listData.isEmpty()) {
                //接口返回
                final UndertakeCountBean bean = JSON.parseObject(((JSONObject) listData.get(0)).toString(), UndertakeCountBean.class);

                setData(bean);
            }
        }
    }

}
