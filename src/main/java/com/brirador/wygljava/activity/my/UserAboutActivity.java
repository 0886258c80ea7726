package com.brirador.wygljava.activity.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.GuideActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.CheckParamBean;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关于<BR>
 *
 */
public class UserAboutActivity extends BaseActivity implements View.OnClickListener {

    // 控件 start
	public TextView m_aTC_version;
	public RelativeLayout m_aTC_welcome;
	public RelativeLayout m_aTC_version_detail;
	public RelativeLayout mShareApp;
	private LinearLayout lnlItem;
	private LinearLayout lnlVersionInfo;
	public TextView tv_name;
	public TextView tv_name2;
	public ImageView imvInfo;
	// 控件 end

	private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Starts empty, so share taps are rejected until the parameter reply has supplied an address.
     */
    private String mParamValue = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_user_about);
		initView();
		initData();

		Handler ui = new Handler();
		// Posted to the main thread's queue, so the log flag update runs after onCreate has
		// returned.
		ui.post(() -> LoginActivity.updateLogFlag(UserAboutActivity.this));
	}

	private void initView() {
		mTitleBar = (HomeTitleBar) findViewById(R.id.a_user_about_title);
		mTitleBar.setLeftBtnVisibleFH(View.GONE);
		mTitleBar.setCenterTitle("关于");
		imvInfo = (ImageView) findViewById(R.id.imvInfo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		tv_name.setText(Utils.getCopyrightCompany(mContext));
		tv_name2.setText(Utils.getCopyright(mContext));
		
		if(GlobalApplication.getInstance().isPackageYaZhuShou(this)) {
			tv_name.setText("广州市雅天网络科技有限公司");
		}
		
		if(GlobalApplication.getInstance().isPackageHengDa(this)) {
			imvInfo.setVisibility(View.VISIBLE);
	 		tv_name.setVisibility(View.GONE);
	 		tv_name2.setVisibility(View.GONE);
			
		}
		
		if (GlobalApplication.getInstance().isPackageMD(this)) {
			tv_name.setText("广州明德智能科技有限公司");
			tv_name2.setText(getResources().getString(R.string.copyright_time));
		}

		// 控件 start
		// 版本号
		m_aTC_version = (TextView) findViewById(R.id.device_vers_text);
		// 欢迎页面
		m_aTC_welcome = (RelativeLayout) findViewById(R.id.my_setting_menu_welcome);
		// 版本号赋值
		m_aTC_version.setText("版本号：" + Utils.getVersion(UserAboutActivity.this));
		// 欢迎页面
		m_aTC_welcome.setOnClickListener(this);
		// 查看版本号详细信息
		m_aTC_version_detail = (RelativeLayout) findViewById(R.id.my_setting_menu_version);
		m_aTC_version_detail.setOnClickListener(this);
        mShareApp = (RelativeLayout) findViewById(R.id.my_setting_menu_share_app);
        mShareApp.setOnClickListener(this);
        lnlItem = (LinearLayout)findViewById(R.id.lnlItem);
        // Defaults to false, so the item list is shown unless the caller asks to hide it.
        if(getIntent().getBooleanExtra("IsHideItem", false)) {
        	lnlItem.setVisibility(View.GONE);
        }
        lnlVersionInfo = (LinearLayout) findViewById(R.id.lnlVersionInfo);
        // Defaults to true, so the version info block is hidden unless the caller passes false
        // explicitly.
        if (getIntent().getBooleanExtra("IsHideVersionInfo", true)) {
            lnlVersionInfo.setVisibility(View.GONE);
        }
		// 控件 end
	}

	private void initData() {
        runGetParam();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.my_setting_menu_share_app:
                // 分享
                if (mParamValue != null && !mParamValue.isEmpty() && !isNumeric(mParamValue)) {
                    showServerQrDialog(mParamValue);
                } else {
                    toastShow("请设置正确的下载地址！", 0);
                }
				break;
		case R.id.my_setting_menu_welcome:
			Intent intent = new Intent(UserAboutActivity.this, GuideActivity.class);
			intent.putExtra("2aboutus_flag", true);
			startActivity(intent);
			// Finishes itself after starting the guide, so returning from the guide does not land
			// back on this screen.
			finish();
			break;
		case R.id.my_setting_menu_version:
			startActivity(new Intent(this, UserVersionActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpSuccess(BaseResponseData data, String serviceCode) {
		super.onHttpSuccess(data, serviceCode);
		if (data.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = data.NWErrMsg;
		} else if (data.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = data.NWErrMsg;
		} else if (data.records == null) {
			rc.Code = -998;
			rc.Summary = "没有记录";
		}

		if (rc.Code <= 0) {
			toastShow(rc.Summary, 0);
			dialogDismiss();
		} else if (serviceCode.equals("9904")) {
            List<JSONObject> list = data.Record;
            try {
                for (JSONObject json : list) {
                    // Scans every record, so if several have ParamValueID 49, the last one wins.
                    if (json.getInteger("ParamValueID") == 49) {
                        mParamValue = json.getString("ParamValue");
                    }
                }
            } catch (Exception ex) {
                // 解析异常时保留原下载地址
            }
        }
	}

    private static boolean isNumeric(String str) {
        // Matches an optional sign, digits, and an optional fraction with at least one digit after
        // the point. So "-3.5" and "42" match, but "1." and "v1" do not.
        Pattern pattern = Pattern.compile("^[+-]?\\d+(\\.\\d+)?$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    private void showServerQrDialog(String dlPath) {
        // 200dp is converted to pixels for the device, and the same size is used for the QR bitmap
        // and its ImageView.
        int width = Utils.dp2px(this, 200);
        Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(dlPath, width, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // If no bitmap can be made, nothing is shown and no message is given.
        if (bitmap != null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setBackgroundResource(R.drawable.corner_bg);
            int p = Utils.dp2px(this, 20);
            layout.setPadding(p, p, p, p);
            ImageView imv = new ImageView(this);
            imv.setScaleType(ImageView.ScaleType.FIT_XY);
            imv.setImageBitmap(bitmap);
            layout.addView(imv, width, width);
            AlertDialog qrDialog = new AlertDialog.Builder(this, R.style.MyDialogDefault).create();
            qrDialog.show();
            // Set after show(), because an AlertDialog builds its own content when it is first
            // shown, which would replace a layout set earlier.
            qrDialog.setContentView(layout);
        }
    }

    private void runGetParam() {
        showLoadingMessage();
        BaseRequestBean bean = new BaseRequestBean();
        CheckParamBean b = new CheckParamBean();
        bean.t = b;
        // Requests the parameter group whose reply arrives as service "9904" in onHttpSuccess,
        // where the download address is picked out.
        bean.Data = b.getServiceParamType("60203006");
        mHttpTask.doRequest(bean);
    }
}
