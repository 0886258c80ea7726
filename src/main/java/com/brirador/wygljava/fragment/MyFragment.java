/*
 * Builds the user's profile screen. It fills the header labels from locally stored account data,
 * shows a round head photo, and links each menu row to an activity, a web page or a Weex page.
 * Whether LocalStoreSingleton.V10_SERVER_URL is empty picks the data source. When empty,
 * BaseRequestBean requests go through mHttpTask and their replies arrive in onHttpSuccess;
 * otherwise V10Model answers through an HttpObserver. An account reply stores its fields locally
 * and may download head.jpg on a background thread, then redraws the photo on the main thread
 * through mHandler.
 */
package com.brirador.wygljava.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaeger.library.StatusBarUtil;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.V10.V10UserBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.ui.V10Model;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.my.SettingActivity;
import com.brirador.wygljava.activity.my.UserAboutActivity;
import com.brirador.wygljava.activity.my.UserResetPwdActivity;
import com.brirador.wygljava.activity.my.UserSettingActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.activity.userInfo.ServerSettingActivity;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountDateInfo;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountInfo;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.brirador.wygljava.weex.Weex;

import java.io.File;
import java.util.Calendar;

public class MyFragment extends BaseFragment {

	private final String TAG = "MyFragment";

	private RelativeLayout order_topLayout;
	private RelativeLayout user_my_menu_change_psd;
	private RelativeLayout user_my_menu_checkversion;
	private RelativeLayout user_my_menu_server;
	private RelativeLayout user_my_menu_setting;
	private RelativeLayout user_my_menu_points;
	private RelativeLayout menuMarket;
	private RelativeLayout user_my_menu_about;
	private RelativeLayout user_my_menu_personal_info;
	private RelativeLayout user_my_menu_wage;

	private RelativeLayout user_my_menu_attendance;

	private BVersionInfo vInfo;

	private TextView user_server_name;

	/**
	 * Request code for ServerSettingActivity; a RESULT_OK reply sends the user back to the login
	 * screen through logoutHF.
	 */
	private final int CHANGE_SERVER = 11;

	private CircleImageView imvPhoto;
	private TextView txvPhoto;

	/**
	 * Set only by updateHeadImg and reused by onHttpSuccess for the download and delete, so
	 * updateHeadImg must run before any account reply arrives, as onCreateView ensures.
	 */
	private String headPicName;

	private ColorHeadPhotoUtils colorHeadPhotoUtils;
	/**
	 * Request code for UserSettingActivity; it differs from CHANGE_SERVER so onActivityResult can
	 * tell the two replies apart.
	 */
	private static final int USER_SETTING = 10;
	private LinearLayout lnl_personal;  //个人资料、工资明细、考勤记录
	private LinearLayout lnl_user_my_menu_server; //消息推送服务
	private LinearLayout lnl_attendance_line; //管线考勤上墙
	private LinearLayout lnl_attendance_points; //上墙考勤积分
	private LinearLayout attendanceMarket;//上墙打卡
	private int AppRoleID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_my, container, false);

		StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), null);

		// initView must come first: updateHeadImg and initListener use the views and
		// colorHeadPhotoUtils that it assigns.
		initView(rootView);

		updateHeadImg();

		// initData starts the first account load; initListener then lets pull-to-refresh repeat
		// it.
		initData();
		initListener();

		return rootView;

	}

	@Override
	public void onMainAction() {
	}

	private void initView(View view) {
		// mRefreshLayout is an inherited field; it is assigned here so initListener can attach the
		// refresh listener.
		mRefreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.my_pull_refresh_scrollview);
		order_topLayout = (RelativeLayout) view.findViewById(R.id.order_topLayout);
		user_my_menu_change_psd = (RelativeLayout) view.findViewById(R.id.user_my_menu_change_psd);
		user_my_menu_checkversion = (RelativeLayout) view.findViewById(R.id.user_my_menu_checkversion);
		user_my_menu_server = (RelativeLayout) view.findViewById(R.id.user_my_menu_server);
		user_my_menu_setting = (RelativeLayout) view.findViewById(R.id.user_my_menu_setting);
		user_my_menu_points = (RelativeLayout) view.findViewById(R.id.user_my_menu_points);
		menuMarket = (RelativeLayout) view.findViewById(R.id.user_my_menu_market);
		user_my_menu_about = (RelativeLayout) view.findViewById(R.id.user_my_menu_about);
		user_my_menu_personal_info = (RelativeLayout) view.findViewById(R.id.user_my_menu_personal_info);
		user_my_menu_wage = (RelativeLayout) view.findViewById(R.id.user_my_menu_wage);
		user_my_menu_attendance = (RelativeLayout) view.findViewById(R.id.user_my_menu_attendance);


		TextView tvTitle= (TextView) view.findViewById(R.id.tv_title);
		user_server_name = (TextView) view.findViewById(R.id.user_server_name);
		user_name = (TextView) view.findViewById(R.id.name);
		user_department = (TextView) view.findViewById(R.id.department);
		user_version = (TextView) view.findViewById(R.id.user_version);

		imvPhoto = (CircleImageView) view.findViewById(R.id.imvPhoto);
		txvPhoto = (TextView) view.findViewById(R.id.txvPhoto);
		lnl_personal= (LinearLayout) view.findViewById(R.id.lnl_personal);//个人资料、工资明细、考勤记录
		lnl_user_my_menu_server = (LinearLayout) view.findViewById(R.id.lnl_user_my_menu_server);//推送消息服务
		lnl_attendance_line = (LinearLayout) view.findViewById(R.id.lnl_attendance_line);//管线考勤上墙
		lnl_attendance_points = (LinearLayout) view.findViewById(R.id.lnl_attendance_points);//上墙积分
		attendanceMarket = (LinearLayout) view.findViewById(R.id.lnl_attendance_market);//上墙打卡
		Calendar.getInstance();
		order_topLayout.setBackgroundResource(R.drawable.my_bg1);
		Calendar.getInstance();
		Calendar.getInstance();
		Calendar.getInstance();
		Calendar.getInstance();
		Calendar.getInstance();
		Calendar.getInstance();
		Calendar.getInstance();
		Calendar.getInstance();
		Calendar.getInstance();

		// When isPackageMD is true, the header gets another background, the personal rows are
		// shown and three other rows are hidden. The check-version row gets a 10 dp top margin,
		// converted to pixels. The cast needs that row's parent to be a LinearLayout.
		if(GlobalApplication.getInstance().isPackageMD(getActivity())){
			order_topLayout.setBackgroundResource(R.drawable.my_bg_mingde);
			lnl_personal.setVisibility(View.VISIBLE);
			lnl_user_my_menu_server.setVisibility(View.GONE);
			user_my_menu_change_psd.setVisibility(View.GONE);
			attendanceMarket.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) user_my_menu_checkversion.getLayoutParams();
			params.topMargin = Utils.dp2px(getActivity(),10);
			user_my_menu_checkversion.setLayoutParams(params);
			tvTitle.setText("");

		}else if(LocalStoreSingleton.getInstance().getAppSettingByIndex(80) == 1){
			user_my_menu_change_psd.setVisibility(View.GONE);
		}
		String department_name;
		// Without a V10 server URL the department comes from LocalStoreSingleton; otherwise it
		// comes from the stored V10 user info, which loadData saves. A blank name becomes "".
		if(LocalStoreSingleton.V10_SERVER_URL.isEmpty()){
			department_name = TextUtils.isEmpty(LocalStoreSingleton.getInstance().getDepartmentName()) ? ""
					: LocalStoreSingleton.getInstance().getDepartmentName();
		}else {
			department_name = TextUtils.isEmpty(LocalManager.getInstance().getV10UserInfo().DepartmentName) ? ""
					: LocalManager.getInstance().getV10UserInfo().DepartmentName;
		}



		user_name.setText(""+ LocalStoreSingleton.getInstance().getUserName());

		StringBuffer depart_role = new StringBuffer();

		// The second header line is the business name, a newline, then the department. For
		// example, business "A" with an empty department gives "A\n", so the second line is blank.
		depart_role.append( TextUtils.isEmpty(LocalStoreSingleton.getInstance().getBusinessName()) ? ""
				: LocalStoreSingleton.getInstance().getBusinessName());
				depart_role .append("\n").append(department_name);
		user_department.setText(depart_role.toString());

		user_version.setText("" + Utils.getVersion(getActivity()));
		// Created last in initView; setHeaderPhoto dereferences it, so updateHeadImg must not run
		// before this line.
		colorHeadPhotoUtils = new ColorHeadPhotoUtils();

	}

	private void initData() {
		// The first load uses the same runRunnable as a pull-to-refresh.
		runRunnable();
	}

	private void initListener() {
		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				runRunnable();

			}
		});
		user_my_menu_change_psd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UserResetPwdActivity.class);
				startActivity(intent);
			}
		});
		// The cast requires the host activity to be MainActivity; this fragment's mHttpTask is
		// passed along for the request.
		user_my_menu_checkversion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).checkVersionandTime(mHttpTask, false);
			}
		});
		user_my_menu_server.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ServerSettingActivity.class);
				startActivityForResult(intent, CHANGE_SERVER);
			}
		});
		user_my_menu_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});
		user_my_menu_points.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActivity.class);
				// The page URL is the server URL with "/newseeserver.aspx" removed, then the H5
				// user-point route and the current user id. For example, a base ending in
				// /newseeserver.aspx with user id 7 becomes that base followed by
				// /H5/index.html#/userPoint?UserID=7.
				intent.putExtra("matterUrl", LocalStoreSingleton.getInstance().getServerUrl().replace("/newseeserver.aspx", "")+"/H5/index.html#/userPoint?UserID="+LocalStoreSingleton.getInstance().getUserId());
				intent.putExtra("matterTitle", "我的积分");
				startActivity(intent);
			}
		});
		menuMarket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuE meMarketMenuE = LocalStoreSingleton.getInstance().getMarketMenuE();
				// The browser opens only when the stored market menu has a WebURL; otherwise the
				// tap does nothing.
				if (meMarketMenuE.WebURL != null) {
					Intent mIntent = MenuUtils.toBrowser(meMarketMenuE.WebURL);
					startActivity(mIntent);
				}
			}
		});
		user_my_menu_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), UserAboutActivity.class);
				startActivity(intent);

			}
		});

		user_my_menu_personal_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// App setting index 9 chooses between two sets of Weex page keys. When it equals
				// 1, personal info, wage and attendance use keys 1, 2 and 3; otherwise they use
				// 19, 20 and 21.
				if(LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1){
					openWeexPage(1);
				}else {
					openWeexPage(19);
				}

			}
		});
		user_my_menu_wage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1){
					openWeexPage(2);
				}else {
					openWeexPage(20);
				}

			}
		});
		user_my_menu_attendance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1){
					openWeexPage(3);
				}else {
					openWeexPage(21);
				}

			}
		});
		imvPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UserSettingActivity.class);
				// Started for a result so that a RESULT_OK return reloads the head photo in
				// onActivityResult.
				startActivityForResult(intent, USER_SETTING);
			}
		});
	}

	private void openWeexPage(int path){
		// The numeric key is turned into a page path by Weex.getPath before the Weex activity
		// starts.
		Weex.startActivity(getActivity(), Weex.getPath(path),true);
	}

	void updateHeadImg() {

		// The head photo always uses this fixed file name inside Constants.Head_PIC, so each
		// download overwrites the previous one.
		headPicName = "head.jpg";

		String filePath = Constants.Head_PIC + "/" + headPicName;

		// The id and name come from the V10 account info when a V10 server URL is set, and from
		// LocalStoreSingleton otherwise. The V10 UserId is cast to int to match setHeaderPhoto.
		setHeaderPhoto(new File(filePath), LocalStoreSingleton.V10_SERVER_URL.isEmpty() ? LocalStoreSingleton.getInstance().getUserId() : (int) LocalManager.getInstance().getAccountInfo().UserId, LocalStoreSingleton.V10_SERVER_URL.isEmpty() ? LocalStoreSingleton.getInstance().getUserName() : LocalManager.getInstance().getAccountInfo().UserName, filePath);
	}

	private void setHeaderPhoto(File headPhotoPath, int ID, String photoName,
			String filePath) {
		if (headPhotoPath.exists()) {
			filePath = "file://" + filePath;
		} else {
			filePath = null;
		}
		colorHeadPhotoUtils.setPhoto(ID, photoName, filePath, txvPhoto, imvPhoto,
				ID);
	}

	private void runRunnable() {
		// The legacy path sends two requests back to back without waiting; the account reply is
		// handled in onHttpSuccess. The V10 path calls loadData with the account UserId as a
		// string.
		if (LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
			BaseRequestBean<BAccountInfo> mBaseRequestBean;
			mBaseRequestBean = new BaseRequestBean<BAccountInfo>();
			mBaseRequestBean.t = new BAccountInfo();
			mBaseRequestBean.Data = mBaseRequestBean.t.getReqData(
					LocalStoreSingleton.getInstance().getUserId());
			mHttpTask.doRequest(mBaseRequestBean, false);

			runRunnableGetAccountDateInfo();
		}else {
			loadData(String.valueOf(LocalManager.getInstance().getAccountInfo().UserId));
		}

	}
	/**
	 * These three labels are assigned in initView and written again by both reply paths.
	 */
	private TextView user_name, user_department, user_version;
	private void loadData(String id) {
		V10Model v10Model=new V10Model();
		v10Model.loadUserInfo(id,new HttpObserver<JsonArray>() {
			@Override
			public void onSuccess(JsonArray data) {
				// Only the first array element is parsed into V10UserBean.
				JsonElement jsonBean=data.get(0);
				V10UserBean v10UserBean = new Gson().fromJson(jsonBean, V10UserBean.class);
				user_name.setText(v10UserBean.UserName == null ? "" : v10UserBean.UserName);
				// Stored so the V10 branch of initView can read the department through
				// getV10UserInfo.
				LocalManager.getInstance().storeV10UserInfo(v10UserBean);
			}
			@Override
			public void onFailure(String errorMessage, Throwable e) {
				// On failure the dialog is closed and a toast joins the server message with the
				// exception message.
				dialogDismiss();
				toastShow(errorMessage +e.getMessage(), Toast.LENGTH_SHORT);
				LogUtils.d("9007 接口失败"+e.getMessage());
			}
		});
	}

	private void runRunnableGetAccountDateInfo() {
		BaseRequestBean<BAccountDateInfo> mBaseRequestBean;
		mBaseRequestBean = new BaseRequestBean<BAccountDateInfo>();
		mBaseRequestBean.t = new BAccountDateInfo();
		mBaseRequestBean.Data = mBaseRequestBean.t.getReqData();
		mHttpTask.doRequest(mBaseRequestBean, false);
	}

	@Override
	public void onHttpSuccess(BaseResponseData mBaseResponseData, String data) {
		super.onHttpSuccess(mBaseResponseData, data);

		// data holds the request tag as a string, which picks the branch below.
		if (data.equals("9007")) {
			final BAccountInfo mBean = (BAccountInfo) mBaseResponseData.record;

			// A reply with no record is ignored, leaving the labels and the stored values
			// unchanged.
			if (mBean == null) {
				return;
			}
			user_name.setText(mBean.UserName == null ? "" : mBean.UserName);

			// Each reply field is saved through LocalStoreSingleton; the birthday is first
			// reformatted by DataUtils.getDateNormalFormatShort.
			LocalStoreSingleton.getInstance().storeBirthday(DataUtils.getDateNormalFormatShort(mBean.Birthday));
			LocalStoreSingleton.getInstance().storeSex(mBean.SexName);
			LocalStoreSingleton.getInstance().storeUserName(mBean.UserName, mBean.MobilePhone);
			LocalStoreSingleton.getInstance().storeeMail(mBean.Email);
			LocalStoreSingleton.getInstance().storeOfficeNum(mBean.OfficePhone);
			LocalStoreSingleton.getInstance().storeSignature(mBean.Asign);
			LocalStoreSingleton.getInstance().storeCurrentRole(mBean.RoleNames);
			LocalStoreSingleton.getInstance().storeCurrentBusiness(mBean.BusinessName);

			// 保存更新的头像信息
			mImageLoader.clearMemoryCache();
			// Both of mImageLoader's caches are cleared so the next photo load does not reuse an
			// older head image.
			mImageLoader.clearDiskCache();

			// An empty logo URL, or the literal text "null", means there is no photo. The local
			// file is deleted and the photo redrawn only if the file existed; either way the
			// method returns before any URL is stored.
			if (TextUtils.isEmpty(mBean.getLogoUrl())||mBean.getLogoUrl().equals("null")) {
				File file = new File(Constants.Head_PIC + "/" + headPicName);
				if (file.exists()) {
					file.delete();
					updateHeadImg();
				}
				return;
			}
			// MenuUtils.GetAccessUrl turns the logo value into the URL that is stored and
			// downloaded.
			final String headPicUrl = MenuUtils.GetAccessUrl(mBean.getLogoUrl());

			LocalStoreSingleton.getInstance().storeLoginHeadPicUrl(headPicUrl);

			// getActivity returns null once the fragment is detached; returning here keeps
			// FileTask from getting a null context.
			if (getActivity() == null) {
				return;
			}
			final FileTask fileTask = new FileTask(getActivity(), mHttpTask);
			// The download runs on its own thread. updateHeadImg touches views, so it is posted
			// back to the main thread through mHandler after the download returns.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					fileTask.download(headPicName, headPicUrl, Constants.Head_PIC);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							updateHeadImg();
						}
					});
				}
			});
			thread.start();

		} else if (data.equals("4010")) {
			// compareRS starts at -1, so a null version record also leads to the "latest version"
			// toast. Any result of zero or less shows that toast with the current version.
			vInfo = (BVersionInfo) mBaseResponseData.record;
			if (getActivity() == null) {
				return;
			}
			int compareRS = -1;
			if (vInfo != null) {
				compareRS = ((MainActivity) getActivity()).compareVersion(getActivity(), vInfo, null);
			}

			if (compareRS <= 0) {
				toastShow("当前为最新版本:" + "V" + Utils.getVersion(getActivity()), 0);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Both checks are separate ifs; only the request code decides which action runs, and only
		// on RESULT_OK.
		if (requestCode == USER_SETTING && resultCode == Activity.RESULT_OK) {
			updateHeadImg();
		}

		if (requestCode == CHANGE_SERVER && resultCode == Activity.RESULT_OK) {

			logoutHF();
		}

	}

	private void gotoLogin() {
		// The application instance's finish is called, LoginActivity is started, and then the host
		// activity is finished; this needs a non-null getActivity.
		GlobalApplication.getInstance().finish();

		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
		getActivity().finish();
	}

	private void logoutHF() {

		gotoLogin();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume, so a server chosen in ServerSettingActivity appears once the
		// user returns.
		user_server_name.setText(Utils.getData(getActivity(), "Server_ROOT_KEY"));
	}
}
