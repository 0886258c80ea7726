package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.lang.ref.WeakReference;

/**
 * 版本说明
 */
public class UserVersionActivity extends BaseActivity {

    /**
     * A weak reference does not keep MainActivity alive, so each use checks get() for null first.
     */
    private WeakReference<MainActivity> mActivityRef;

    private TextView tvCompanyName;
    private TextView tvCopyright;

    private TextView tvVersion;
    private TextView tvVersionFeature;

    private BVersionInfo vInfo;

    private ImageView imvInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_user_version);

        initView();
        initData();
    }

    private void initData() {
        mActivityRef = new WeakReference<MainActivity>(MainActivity.getInstance());

        runRunnable();
    }

    private void runRunnable() {
        // 检查版本更新
        if (mActivityRef.get() != null) {
            mActivityRef.get().checkVersionandTime(mHttpTask, false);
        }
    }

    private void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.a_user_version_title);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);

        mTitleBar.setCenterTitle("版本说明");


        imvInfo = (ImageView) findViewById(R.id.imvInfo);

        tvCompanyName = (TextView) findViewById(R.id.tv_name);
        tvCopyright = (TextView) findViewById(R.id.tv_name2);
        tvCompanyName.setText(com.brirador.wygljava.agent.util.Utils.getCopyrightCompany(mContext));
        tvCopyright.setText(com.brirador.wygljava.agent.util.Utils.getCopyright(mContext));

        // The package checks run in order, so a later match overwrites label text set by an
        // earlier one.
        if (GlobalApplication.getInstance().isPackageYaZhuShou(this)) {
            tvCompanyName.setText("示例公司甲");
        }

        if (GlobalApplication.getInstance().isPackageHengDa(this)) {
            imvInfo.setVisibility(View.VISIBLE);

            tvCompanyName.setVisibility(View.GONE);
            tvCopyright.setVisibility(View.GONE);
        }

        if (GlobalApplication.getInstance().isPackageMD(this)) {
            tvCompanyName.setText("示例公司乙");
            tvCopyright.setText(getResources().getString(R.string.copyright_time));
        }

        tvVersion = (TextView) findViewById(R.id.version);
        tvVersionFeature = (TextView) findViewById(R.id.version_feature);
        tvVersion.setText("版本号：" + Utils.getVersion(this));
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String apiId) {
        super.onHttpSuccess(response, apiId);
        if (apiId.equals("4010")) {// 获取版本更新信息
            vInfo = (BVersionInfo) response.record;
            // Stays -1 when vInfo is null or MainActivity is gone, which falls into the "latest
            // version" branch below.
            int result = -1;
            if (vInfo != null && mActivityRef.get() != null) {
                // The Runnable keeps only the span from "存在新版本" through "请升级！"; for example
                // "a存在新版本b请升级！c" becomes "存在新版本b请升级！". If a marker is missing the substring call
                // can throw, and the exception is caught so the full text is shown.
                result = mActivityRef.get().compareVersion(this, vInfo, new Runnable() {

                    @Override
                    public void run() {
                        // 只显示“存在新版本……请升级！”这一段
                        String content = vInfo.getVersionFeature();
                        try {

                            int startIndex = content.indexOf("存在新版本");
                            int endIndex = content.indexOf("请升级！");
                            String date = content.substring(startIndex, endIndex + "请升级！".length());
                            content.substring(endIndex + "请升级！".length(), content.length());
                            if (endIndex >= 0) {
                                content = date;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tvVersionFeature.setText(content);

                    }
                });
            }


            // For result 0 the text up to and including "请升级！" is dropped and the rest trimmed;
            // for example "存在新版本b请升级！ c" becomes "c". If that leaves nothing, the "latest version"
            // message is shown.
            if (result == 0) {// 提示去掉开始的日期和“请升级”三个字
                String content = vInfo.getVersionFeature();
                try {
                    int startIndex = content.indexOf("存在新版本");
                    int endIndex = content.indexOf("请升级！");
                    String date = content.substring(startIndex, endIndex + "请升级！".length());
                    if (endIndex >= 0) {
                        content = content.substring(endIndex + "请升级！".length(), content.length());
                    }
                    content = content.trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(content)) {
                    tvVersionFeature.setText(content);
                } else {
                    tvVersionFeature.setText("当前已是最新版本");
                }
            } else if (result < 0) {
                tvVersionFeature.setText("当前已是最新版本");
            }


        }
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String apiId) {
        super.onHttpFailure(response, apiId);
        // Only the version request shows a failure message; failures under other api ids change
        // nothing here.
        if (apiId.equals("4010")) {
            tvVersionFeature.setText("获取版本信息失败，请重试！");
        }
    }
}
