/*
 * Shows one user's contact card and lets the viewer text or dial the numbers on it. The user id
 * and optional position and department names arrive as intent extras, and every onResume reloads
 * the record through runRunnable. There are two loaders: the mHttpTask request, whose result comes
 * back through onHttpSuccess, and V10Model.loadUserInfo, which copies fields from the first JSON
 * element into the shared aInfo. Both paths end in infoFormat, which draws the header and then
 * calls setData to fill the rows. onClick reads the text a row currently shows, so what each
 * button sends or dials depends on how setData last labelled that row.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.V10.V10UserBean;
import com.brirador.delegate.utils.DateUtils;
import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.ui.V10Model;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CircleImageView;

import java.util.Date;

/**
 * The screen keeps one set of row views, each a value TextView, a label TextView and SMS and call
 * icons. setData rewrites labels and values according to the package check, so a field name says
 * which row it is, not which data it holds.
 */
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {
	private CircleImageView imvPhoto;
	private TextView txvPhoto;
	private TextView txvUserName;
	private TextView txvSexName;
	private TextView txvLastLoginTime;
	private TextView txvMobilePhone;
	private TextView txvMobilePhoneDefault;
	private ImageView imgSms_MP;
	private ImageView imgCall_MP;
	private TextView txvMobileCutty;
	private TextView txvMobileCuttyDefault;
	private ImageView imgSms_MC;
	private ImageView imgCall_MC;
	private TextView txvCompanyPhone;
	private TextView txvCompanyPhoneDefault;
	private ImageView imgSms_CP;
	private ImageView imgCall_CP;
	private TextView txvOfficePhone;
	private TextView txvOfficePhoneDefault;
	private ImageView imgSms_OF;
	private ImageView imgCall_OF;
	private TextView txvEmail;
	private TextView txvEmailDefault;
	private ImageView imgSms_EM;
	private ImageView imgCall_EM;
	private TextView txvBusinessName;
	private TextView txvBusinessNameDefault;
	private ImageView imgSms_position;
	private ImageView imgCall_position;
	private TextView txvAncestorName;
	private TextView txvAncestorNameDefault;
	private ImageView imgSms_department;
	private ImageView imgCall_department;
	private TextView txvAccount;
	private TextView txvAccountDefault;
	private ImageView imgSms_account;
	private ImageView imgCall_account;
	private TextView txvCertificateName;
	private TextView txvCertificateNameDefault;
	private ImageView imgSms_staff;
	private ImageView imgCall_staff;
	private TextView tvPosition;
	private TextView tvPositionDefault;
	private ImageView imgSms_level;
	private ImageView imgCall_level;
	private LinearLayout toChat_LL;
	private LinearLayout toCall_LL;
	private LinearLayout back_LL;
	private LinearLayout changeRelation_LL;
	/**
	 * Read from the "UserId" extra with 0 as the default; 0 makes the legacy request use the
	 * id-less getReqData().
	 */
	private int UserId;
	private LinearLayout lnlCertificateName;
	/**
	 * Optional value passed by the caller; when it is non-null it takes precedence over the loaded
	 * BusinessName in setData.
	 */
	private String BusinessName;// 职位
	private String AncestorName;// 部门
	private PullToRefreshScrollView scrollview;
	private LinearLayout llWorkDate;
	private TextView tvWorkDate;
	private LinearLayout llIdNumber;
	private TextView tvIdNumber;
	private LinearLayout llHomeAddress;
	private TextView tvHomeAddress;
	private LinearLayout bottom_LL;
	private LinearLayout llLayout;
	private ColorHeadPhotoUtils colorHeadPhotoUtils;
	/**
	 * Shared by both loaders and read by infoFormat and setData. The V10 path overwrites only some
	 * fields in place and leaves the rest as they were, while onHttpSuccess replaces the whole
	 * object.
	 */
	private BAccountInfo aInfo=new BAccountInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_my_contact_info);
		Intent intent = getIntent();
		// Extras are read only here, so onResume reloads for the same user and the same
		// caller-supplied names each time.
		UserId = intent.getIntExtra("UserId", 0);
		BusinessName = intent.getStringExtra("BusinessName");
		AncestorName = intent.getStringExtra("AncestorName");
		// Only looks up views here; data loading and click wiring wait for onResume, which runs
		// after onCreate.
		initView();
	}

	private void initView() {
		llWorkDate = (LinearLayout) findViewById(R.id.ll_work_date);
		tvWorkDate = (TextView) findViewById(R.id.tv_work_date);
		llIdNumber = (LinearLayout) findViewById(R.id.ll_id_number);
		tvIdNumber = (TextView) findViewById(R.id.tv_id_number);
		llHomeAddress = (LinearLayout) findViewById(R.id.ll_home_address);
		tvHomeAddress = (TextView) findViewById(R.id.tv_home_address);
		scrollview = (PullToRefreshScrollView) findViewById(R.id.my_pull_refresh_scrollview);
		imvPhoto = (CircleImageView) findViewById(R.id.imvPhoto);
		txvPhoto = (TextView) findViewById(R.id.txvPhoto);
		txvUserName = (TextView) findViewById(R.id.txvUserName);
		txvSexName = (TextView) findViewById(R.id.txvSexName);
		txvLastLoginTime = (TextView) findViewById(R.id.txvLastLoginTime);
		txvMobilePhone = (TextView) findViewById(R.id.txvMobilePhone);
		txvMobilePhoneDefault = (TextView) findViewById(R.id.txvMobilePhone_default);
		imgSms_MP = (ImageView) findViewById(R.id.imgSms_MP);
		imgCall_MP = (ImageView) findViewById(R.id.imgCall_MP);
		txvMobileCutty = (TextView) findViewById(R.id.txvMobileCutty);
		txvMobileCuttyDefault = (TextView) findViewById(R.id.txvMobileCutty_default);
		imgSms_MC = (ImageView) findViewById(R.id.imgSms_MC);
		imgCall_MC = (ImageView) findViewById(R.id.imgCall_MC);
		txvCompanyPhone = (TextView) findViewById(R.id.txvCompanyPhone);
		txvCompanyPhoneDefault = (TextView) findViewById(R.id.txvCompanyPhone_default);
		imgSms_CP = (ImageView) findViewById(R.id.imgSms_CP);
		imgCall_CP = (ImageView) findViewById(R.id.imgCall_CP);
		txvOfficePhone = (TextView) findViewById(R.id.txvOfficePhone);
		txvOfficePhoneDefault = (TextView) findViewById(R.id.txvOfficePhone_default);
		imgSms_OF = (ImageView) findViewById(R.id.imgSms_OF);
		imgCall_OF = (ImageView) findViewById(R.id.imgCall_OF);
		txvEmail = (TextView) findViewById(R.id.txvEmail);
		txvEmailDefault = (TextView) findViewById(R.id.txvEmail_default);
		imgSms_EM = (ImageView) findViewById(R.id.imgSms_EM);
		imgCall_EM = (ImageView) findViewById(R.id.imgCall_EM);
		txvBusinessName = (TextView) findViewById(R.id.txvBusinessName);
		txvBusinessNameDefault = (TextView) findViewById(R.id.txvBusinessName_default);
		imgSms_position = (ImageView) findViewById(R.id.imgSms_position);
		imgCall_position = (ImageView) findViewById(R.id.imgCall_position);
		txvAncestorName = (TextView) findViewById(R.id.txvAncestorName);
		txvAncestorNameDefault = (TextView) findViewById(R.id.txvAncestorName_default);
		imgSms_department = (ImageView) findViewById(R.id.imgSms_department);
		imgCall_department = (ImageView) findViewById(R.id.imgCall_department);
		txvAccount = (TextView) findViewById(R.id.txvAccount);
		txvAccountDefault = (TextView) findViewById(R.id.txvAccount_default);
		imgSms_account = (ImageView) findViewById(R.id.imgSms_account);
		imgCall_account = (ImageView) findViewById(R.id.imgCall_account);
		txvCertificateName = (TextView) findViewById(R.id.txvCertificateName);
		txvCertificateNameDefault = (TextView) findViewById(R.id.txvCertificateName_default);
		imgSms_staff = (ImageView) findViewById(R.id.imgSms_staff);
		imgCall_staff = (ImageView) findViewById(R.id.imgCall_staff);
		tvPosition = (TextView) findViewById(R.id.tv_position);
		tvPositionDefault = (TextView) findViewById(R.id.tv_position_default);
		imgSms_level = (ImageView) findViewById(R.id.imgSms_level);
		imgCall_level = (ImageView) findViewById(R.id.imgCall_level);
		lnlCertificateName = (LinearLayout) findViewById(R.id.lnlCertificateName);
		llLayout = (LinearLayout) findViewById(R.id.ll_layout);
		toChat_LL = (LinearLayout) findViewById(R.id.toChat_LL);
		toCall_LL = (LinearLayout) findViewById(R.id.toCall_LL);
		changeRelation_LL = (LinearLayout) findViewById(R.id.changeRelation_LL);
		back_LL = (LinearLayout) findViewById(R.id.back_LL);
		bottom_LL = (LinearLayout) findViewById(R.id.bottom_LL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading on every resume refreshes the card each time the screen returns to the
		// foreground, for example after the dialer or SMS app that onClick opens.
		initData();
		imgSms_MP.setOnClickListener(this);
		imgCall_MP.setOnClickListener(this);
		imgSms_MC.setOnClickListener(this);
		imgCall_MC.setOnClickListener(this);
		imgSms_CP.setOnClickListener(this);
		imgCall_CP.setOnClickListener(this);
		imgCall_OF.setOnClickListener(this);
		imgSms_position.setOnClickListener(this);
		imgCall_position.setOnClickListener(this);
		imgSms_department.setOnClickListener(this);
		imgCall_department.setOnClickListener(this);
		imgSms_account.setOnClickListener(this);
		imgCall_account.setOnClickListener(this);
		imgCall_level.setOnClickListener(this);
		toChat_LL.setOnClickListener(this);
		toCall_LL.setOnClickListener(this);
		back_LL.setOnClickListener(this);
		changeRelation_LL.setOnClickListener(this);
		/***
		 * 下拉刷新
		 */
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull gesture goes through the same loader as onResume; each path ends the
				// refresh indicator itself.
				runRunnable();
			}
		});
	}

	/**
	 * Every action reads the value TextView at click time, not a field of aInfo. For example, in
	 * the isPackageMD layout txvBusinessName holds the mobile number, so imgCall_position dials
	 * that number.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgSms_MP:// 点击了发短信
			String txvMobilePhone = this.txvMobilePhone.getText().toString();
			sendMsg(txvMobilePhone);
			break;
		case R.id.imgCall_MP:// 点击了打电话
			String txvMobilePhone_Call = this.txvMobilePhone.getText().toString();
			call(txvMobilePhone_Call);
			break;
		case R.id.imgSms_MC:// 点击了虚拟短信
			String txvMobileCutty = this.txvMobileCutty.getText().toString();
			sendMsg(txvMobileCutty);
			break;
		case R.id.imgCall_MC:// 虚拟号码拨打
			String txvMobileCutty_MC = this.txvMobileCutty.getText().toString();
			call(txvMobileCutty_MC);
			break;
		case R.id.imgSms_CP:// 点击发送短信
			String txvCompanyPhone = this.txvCompanyPhone.getText().toString();
			sendMsg(txvCompanyPhone);
			break;
		case R.id.imgCall_CP:// 拨打公司配备手机
			String txvCompanyPhone_Call = this.txvCompanyPhone.getText().toString();
			call(txvCompanyPhone_Call);
			break;
		case R.id.imgCall_OF:// 拨打办公电话
			String txvOfficePhone = this.txvOfficePhone.getText().toString();
			call(txvOfficePhone);
			break;
		case R.id.imgSms_position:// 点击了发送短信
			String txvBusinessName = this.txvBusinessName.getText().toString();
			sendMsg(txvBusinessName);
			break;
		case R.id.imgCall_position:// 点击了打电话
			String BusinessName_Call = this.txvBusinessName.getText().toString();
			call(BusinessName_Call);
			break;
		case R.id.imgSms_department:// 发送部门短信
			String AncestorName = this.txvAncestorName.getText().toString();
			sendMsg(AncestorName);
			break;
		case R.id.imgCall_department:// 拨打部门电话
			String AncestorName_Call = this.txvAncestorName.getText().toString();
			call(AncestorName_Call);
			break;
		case R.id.imgSms_account:// 点击账号发送短信
			String txvAccount = this.txvAccount.getText().toString();
			sendMsg(txvAccount);
			break;
		case R.id.imgCall_account:// 拨打账号
			String txvAccount_Call = this.txvAccount.getText().toString();
			call(txvAccount_Call);
			break;
		case R.id.imgCall_level:// 拨打职层电话
			String tvPosition = this.tvPosition.getText().toString();
			call(tvPosition);
			break;
		case R.id.toChat_LL:// 点击了聊天
			Toast.makeText(ContactInfoActivity.this, "该功能暂时未开放", Toast.LENGTH_SHORT).show();
			break;
		case R.id.toCall_LL:// 点击了打电话
			// The bottom-bar call action always uses whatever the first row shows, which is the
			// department name in the isPackageMD layout.
			String txvMobilePhone_To = this.txvMobilePhone.getText().toString();
			call(txvMobilePhone_To);
			break;
		case R.id.back_LL:// 返回
			finish();
			break;
		case R.id.changeRelation_LL:// 切换关系
			Toast.makeText(ContactInfoActivity.this, "该功能暂时未开放", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * The head-photo helper is created before runRunnable, because infoFormat uses it once data
	 * arrives.
	 */
	private void initData() {
		colorHeadPhotoUtils = new ColorHeadPhotoUtils();
		String appSetting = LocalStoreSingleton.getInstance().getAppSetting();
		// The bottom bar is hidden when the stored app setting is empty or its second character is
		// '0'; otherwise it keeps its layout visibility.
		if (appSetting.equals("") || appSetting.charAt(1) == '0') {
			bottom_LL.setVisibility(View.GONE);
		}
		runRunnable();
	}

	/**
	 * The "无" check matches the placeholder setData writes for null values, so an empty field
	 * shows a dialog and no SMS app is opened.
	 */
	private void sendMsg(String txvMobilePhone) {
		if (txvMobilePhone.equals("无")) {
			showConfirmDialog(null, "非有效电话", "确定", null, false, null);
		} else {
			// An ACTION_SENDTO intent with a "smsto:" URI asks the system to open an SMS app with
			// the recipient filled in.
			Uri uri = android.net.Uri.parse("smsto:" + txvMobilePhone);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(intent);
		}
	}

	/**
	 *
	 * 功能描述: 打电话
	 */
	private void call(String txvMobilePhone) {
		Utils.callPhone(this, txvMobilePhone);
	}

	/**
	 * The loading dialog is shown before branching; the legacy path closes it in onHttpFinish, and
	 * the V10 path closes it in its own callbacks.
	 */
	private void runRunnable() {
		showLoadingMessage();
		// An empty V10 server URL selects the legacy request; any other value selects V10Model.
		if (LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
			BaseRequestBean<BAccountInfo> requestBean = new BaseRequestBean<BAccountInfo>();
			BAccountInfo requestInfo = new BAccountInfo();
			requestBean.t = requestInfo;
			// With UserId 0 the request is built without an id; any other value is passed to
			// getReqData(UserId).
			requestBean.Data = UserId == 0 ? requestInfo.getReqData() : requestInfo.getReqData(UserId);
			mHttpTask.doRequest(requestBean,false);
		}else{
			loadData(String.valueOf(UserId));
		}
	}

/**
 * Only runs when a V10 server URL is set. Both callbacks dismiss the dialog and end the pull
 * refresh themselves, because this path does not go through onHttpFinish.
 */
private void loadData(String userId){
	V10Model v10Model = new V10Model();
	v10Model.loadUserInfo(userId, new HttpObserver<JsonArray>() {
		@Override
		public void onSuccess(JsonArray result) {
			dialogDismiss();
			scrollview.onRefreshComplete();
			// Only the first element is read. An empty array leaves the view as it was.
			if (result.size() == 0) {
				return;
			}
			JsonElement json = result.get(0);
			V10UserBean userInfo =  new Gson().fromJson(json,V10UserBean.class);
			// Only these seven fields are copied; fields such as PhotoUrl, Email or OfficePhone
			// keep the values aInfo already held.
			aInfo.UserID = userInfo.UserId;
			aInfo.UserName = userInfo.UserName;
			aInfo.DepartmentName = userInfo.DepartmentName;
			// DepartmentName fills AncestorName as well, so setData shows the department name in
			// the department row when no AncestorName extra was given.
			aInfo.AncestorName = userInfo.DepartmentName;
			aInfo.MobilePhone = userInfo.MobilePhone;
			aInfo.Account = userInfo.Account;
			aInfo.SexName = userInfo.Sex;
			infoFormat();
		}

		@Override
		public void onFailure(String errCode, Throwable e) {
			dialogDismiss();
			scrollview.onRefreshComplete();
			// The error code and the exception message are joined with no separator in the toast.
			toastShow(errCode + e.getMessage(),0);
			LogUtils.d("9007 接口失败" + e.getMessage());
		}
	});
		}


	/**
	 * Handles results of the mHttpTask request; only the "9007" tag updates the card.
	 */
	@Override
	public void onHttpSuccess(BaseResponseData responseData, String tag) {
		super.onHttpSuccess(responseData, tag);
		if (tag.equals("9007")) {
			// The whole record replaces aInfo; if it is null, infoFormat draws nothing and the
			// previous view stays.
			aInfo = (BAccountInfo) responseData.record;
			infoFormat();
		}
	}

	private void infoFormat() {
		if (aInfo != null) {
			 // A PhotoUrl that is empty or the literal string "null" passes null to setPhoto; any
			 // other value is first turned into a full URL by MenuUtils.GetAccessUrl.
			 colorHeadPhotoUtils.setPhoto(aInfo.UserID, aInfo.UserName, TextUtils.isEmpty(aInfo.PhotoUrl) || aInfo.PhotoUrl.equals("null") ? null : MenuUtils.GetAccessUrl(aInfo.PhotoUrl), txvPhoto, imvPhoto, aInfo.UserID);
			txvUserName.setText(aInfo.UserName == null ? "无" : aInfo.UserName);
			// Only the exact value "女" selects the female badge; null or any other value shows the
			// male badge.
			if ("女".equals(aInfo.SexName)) {
				txvSexName.setBackgroundResource(R.drawable.female);
			} else {
				txvSexName.setBackgroundResource(R.drawable.man);
			}
			Date date = DataUtils.getDate(aInfo.LastLoginTime);
			// getYear() counts from 1900, so adding 1900 gives the calendar year. A parsed year 1
			// gives getYear() of -1899, the sum 1 is below 1900, and the no-login text is shown;
			// otherwise the time is formatted by DataUtils.
			txvLastLoginTime.setText((date.getYear() + 1900) < 1900 ? "上次登录：无" : "上次登录：" + DataUtils.getDateTimeFormatNormal(aInfo.LastLoginTime));
			// 设置数据
			setData();
		}
	}

	/**
	 * Fills the rows in one of two layouts and sets each SMS and call icon's visibility to match,
	 * so onClick only offers actions on rows that hold phone numbers.
	 */
	private void setData() {

		// The three extra rows are only made visible here; when this check is false they keep
		// whatever visibility the layout gives them.
		if (GlobalApplication.getInstance().isCompanyShanDongDaZheng()) {
			llWorkDate.setVisibility(View.VISIBLE);
			llIdNumber.setVisibility(View.VISIBLE);
			llHomeAddress.setVisibility(View.VISIBLE);

			// The work date is converted from "yyyy/MM/dd HH:mm:ss" to "yyyy-MM-dd". If conversion
			// throws, the stack trace is printed and the row keeps its previous text.
			try {
				tvWorkDate.setText(DateUtils.getDateStrFormat(aInfo.Workdate, "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvIdNumber.setText(aInfo.PostTitle);
			tvHomeAddress.setText(aInfo.HomeAddress);
		}

		if(GlobalApplication.getInstance().isPackageMD(this)){
			// In this layout the first rows hold organisation data and their icons are hidden; the
			// phone numbers move down to the position, department, account and level rows.
			txvMobilePhone.setText(AncestorName == null ? aInfo.AncestorName : AncestorName);
			txvMobilePhoneDefault.setText("部门");
			imgSms_MP.setVisibility(View.GONE);
			imgCall_MP.setVisibility(View.GONE);

			txvMobileCutty.setText(aInfo.PostName == null ? "无" : aInfo.PostName);
			txvMobileCuttyDefault.setText("岗位");
			imgSms_MC.setVisibility(View.GONE);
			imgCall_MC.setVisibility(View.GONE);

			txvCompanyPhone.setText(BusinessName == null ? aInfo.BusinessName : BusinessName);
			txvCompanyPhoneDefault.setText("职位");
			imgSms_CP.setVisibility(View.GONE);
			imgCall_CP.setVisibility(View.GONE);

			txvOfficePhone.setText(aInfo.BusinessLevelName ==null ? "无" : aInfo.BusinessLevelName);
			txvOfficePhoneDefault.setText("职层");
			imgSms_OF.setVisibility(View.GONE);
			imgCall_OF.setVisibility(View.GONE);

			txvEmail.setText(aInfo.CertificateName == null ? "无" : aInfo.CertificateName);
			// The row is hidden only when ParamValue is exactly "0". For example, "1", "" or null
			// all leave llLayout visible.
			boolean isParamEmpty1 = TextUtils.isEmpty(aInfo.ParamValue) || !aInfo.ParamValue.equals("0");
			llLayout.setVisibility(isParamEmpty1 ? View.VISIBLE : View.GONE);
			txvEmailDefault.setText("员工编号");
			imgSms_EM.setVisibility(View.GONE);
			imgCall_EM.setVisibility(View.GONE);

			// The mobile number goes into the position row, and its now-visible SMS and call icons
			// send it through onClick's imgSms_position and imgCall_position cases.
			txvBusinessName.setText(aInfo.MobilePhone == null ? "无" : aInfo.MobilePhone);
			txvBusinessNameDefault.setText("手机");
			imgSms_position.setVisibility(View.VISIBLE);
			imgCall_position.setVisibility(View.VISIBLE);

			txvAncestorName.setText(aInfo.MobileCutty == null ? "无" : aInfo.MobileCutty);
			txvAncestorNameDefault.setText("虚拟网短号");
			imgSms_department.setVisibility(View.VISIBLE);
			imgCall_department.setVisibility(View.VISIBLE);


			txvAccount.setText(aInfo.CompanyPhone == null ? "无" : aInfo.CompanyPhone);
			txvAccountDefault.setText("公司配备手机");
			imgSms_account.setVisibility(View.VISIBLE);
			imgCall_account.setVisibility(View.VISIBLE);

			// Hidden here because this layout shows the staff number in the email row.
			lnlCertificateName.setVisibility(View.GONE);


			// The office phone sits in the level row, and only its call icon is shown, which
			// matches onClick having a call case for imgCall_level but no SMS case.
			tvPosition.setText(aInfo.OfficePhone == null ? "无" : aInfo.OfficePhone);
			tvPositionDefault.setText("办公室电话");
			imgSms_level.setVisibility(View.GONE);
			imgCall_level.setVisibility(View.VISIBLE);

		}else{
			// Default layout: the first three rows hold mobile, short and company numbers with
			// both icons visible, and office phone allows calling only.
			txvMobilePhone.setText(aInfo.MobilePhone == null ? "无" : aInfo.MobilePhone);
			txvMobilePhoneDefault.setText("手机");
			imgSms_MP.setVisibility(View.VISIBLE);
			imgCall_MP.setVisibility(View.VISIBLE);

			txvMobileCutty.setText(aInfo.MobileCutty == null ? "无" : aInfo.MobileCutty);
			txvMobileCuttyDefault.setText("虚拟网短号");
			imgSms_MC.setVisibility(View.VISIBLE);
			imgCall_MC.setVisibility(View.VISIBLE);

			txvCompanyPhone.setText(aInfo.CompanyPhone == null ? "无" : aInfo.CompanyPhone);
			txvCompanyPhoneDefault.setText("公司配备手机");
			imgSms_CP.setVisibility(View.VISIBLE);
			imgCall_CP.setVisibility(View.VISIBLE);

			txvOfficePhone.setText(aInfo.OfficePhone == null ? "无" : aInfo.OfficePhone);
			txvOfficePhoneDefault.setText("办公室电话");
			imgSms_OF.setVisibility(View.GONE);
			imgCall_OF.setVisibility(View.VISIBLE);

			txvEmail.setText(aInfo.Email == null ? "无" : aInfo.Email);
			txvEmailDefault.setText("E-Mail");
			imgSms_EM.setVisibility(View.GONE);
			imgCall_EM.setVisibility(View.GONE);

			txvBusinessName.setText(BusinessName == null ? aInfo.BusinessName : BusinessName);
			txvBusinessNameDefault.setText("职位");
			imgSms_position.setVisibility(View.GONE);
			imgCall_position.setVisibility(View.GONE);

			txvAncestorName.setText(AncestorName == null ? aInfo.AncestorName : AncestorName);
			txvAncestorNameDefault.setText("部门");
			imgSms_department.setVisibility(View.GONE);
			imgCall_department.setVisibility(View.GONE);


			txvAccount.setText(aInfo.Account == null ? "无" : aInfo.Account);
			txvAccountDefault.setText("账号");
			imgSms_account.setVisibility(View.GONE);
			imgCall_account.setVisibility(View.GONE);

			txvCertificateName.setText(aInfo.CertificateName == null ? "无" : aInfo.CertificateName);
			// Same rule as in the other layout: only a ParamValue of exactly "0" hides the staff
			// number row.
			boolean isParamEmpty = TextUtils.isEmpty(aInfo.ParamValue) || !aInfo.ParamValue.equals("0");
			lnlCertificateName.setVisibility(isParamEmpty ? View.VISIBLE : View.GONE);
			txvCertificateNameDefault.setText("员工编号");
			imgSms_staff.setVisibility(View.GONE);
			imgCall_staff.setVisibility(View.GONE);

			tvPosition.setText(aInfo.BusinessLevelName == null ? "无" : aInfo.BusinessLevelName);
			tvPositionDefault.setText("职层");
			imgSms_level.setVisibility(View.GONE);
			imgCall_level.setVisibility(View.GONE);


		}

	}

	/**
	 * Runs after the legacy request finishes; waiting 500 ms before ending the refresh and closing
	 * the dialog keeps both visible for at least that long.
	 */
	@Override
	public void onHttpFinish() {
		// The null check protects only the refresh callback; the dialog dismissal below is posted
		// either way.
		if (scrollview != null)
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.onRefreshComplete();
				}
			}, 500);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialogDismiss();
			}
		}, 500);
	}

}
