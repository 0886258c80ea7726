/*
 * Shows one user's attendance for a chosen day. It reads the user id, the day string and a
 * serialized ColorHeadPhotoUtils from the intent, then requests that day's records. When the
 * "HR_getCheckOfDay" reply arrives, the first record is parsed into info and bindData fills the
 * header views and attaches CheckInfoAdapter. The adapter renders each clock record, picking the
 * icon, the address or Wi-Fi text, and a colored result label from LocationType and CheckResult.
 */
package com.brirador.wygljava.activity.signIn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.data.entity.signIn.CheckInfoE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckRecordGroupCountUserCheckInfoE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤记录：班组统计中的查看个人考勤
 * 
 */
public class SignRecordGroupCountUserCheckInfoActivity extends BaseActivity
{
	private HomeTitleBar titleBar;

	private CircleImageView imvPhoto;
	private TextView txvPhoto;
	private TextView txvUserName;
	private TextView txvDepartmentName;
	private TextView txvSelectTime;
	private TextView txvWorkTimeInfo;
	private FullSizeListView lsvCheckInfo;
	private TextView txvNoCheckInfo;

	private long userID;
	private String selectTime;
	private ColorHeadPhotoUtils colorHeadPhotoUtils;

	private CheckRecordGroupCountUserCheckInfoE info;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sign_record_group_count_user_check_info);

		initView();
		initData();
	}

	private void initView()
	{
		titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		titleBar.setCenterTitle("考勤详情");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);

		imvPhoto = (CircleImageView) findViewById(R.id.imvPhoto);
		txvPhoto = (TextView) findViewById(R.id.txvPhoto);
		txvUserName = (TextView) findViewById(R.id.txvUserName);
		txvDepartmentName = (TextView) findViewById(R.id.txvDepartmentName);
		txvSelectTime = (TextView) findViewById(R.id.txvSelectTime);
		txvWorkTimeInfo = (TextView) findViewById(R.id.txvWorkTimeInfo);
		lsvCheckInfo = (FullSizeListView) findViewById(R.id.lsvCheckInfo);
		txvNoCheckInfo = (TextView) findViewById(R.id.txvNoCheckInfo);
	}

	private void initData()
	{
		Intent intent = getIntent();

		// A missing extra gives 0, and that value is still sent in the request.
		userID = intent.getLongExtra("UserID", 0);
		selectTime = intent.getStringExtra("SelectTime");
		// bindData calls setPhoto on this object, so the caller must supply this extra.
		colorHeadPhotoUtils = (ColorHeadPhotoUtils) intent.getSerializableExtra("HeadPhotoInstance");

		runRunnableGetCheckRecordGroupCountUserCheckInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void runRunnableGetCheckRecordGroupCountUserCheckInfo() {
		showLoadingMessage();

		BaseRequestBean bean = new BaseRequestBean();
		B_SignIn b_signIn = new B_SignIn();
		bean.t = b_signIn;
		bean.Data = b_signIn.getCheckRecordGroupCountUserCheckInfo(userID, selectTime);
		mHttpTask.doRequest(bean);
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String apiId) {
		super.onHttpSuccess(responseData, apiId);

		if (apiId.equals("HR_getCheckOfDay")) {
			// The list elements are fastjson JSONObjects; only the first one is used. It is
			// re-serialized and parsed into the entity type.
			List list = responseData.Record;
			if (list != null && !list.isEmpty()) {
				info = JSON.parseObject(((JSONObject)list.get(0)).toJSONString(),
						CheckRecordGroupCountUserCheckInfoE.class);
				// A null list is replaced with an empty one, so the isEmpty check and the adapter
				// in bindData can rely on a non-null list.
				if (info.ClockRecordList == null) {
					info.ClockRecordList = new ArrayList<>();
				}
			}

			// Called even when the reply list is empty; in that case info stays null and bindData
			// leaves the views unfilled.
			bindData();
		}
	}

	private void bindData() {
		if (info == null) {
			return;
		}

		colorHeadPhotoUtils.setPhoto(info.UserID, info.UserName, info.PhotoID, true, txvPhoto, imvPhoto);

		txvUserName.setText(info.UserName);
		txvDepartmentName.setText(info.DepartmentName);
		// selectTime is parsed with "yyyy-MM-dd" to get the weekday. The text shown is the weekday
		// prefix, two spaces, then the raw selectTime.
		txvSelectTime.setText(new StringBuilder().append("星期").append(
				DataUtils.getWeekDay(DataUtils.getDate(selectTime,
						"yyyy-MM-dd"))).append("  ").append(selectTime));
		txvWorkTimeInfo.setText("班次:  " + info.WorkTimeInfo);
		// The empty-state text and the list are both driven by ClockRecordList; an empty list
		// still gets an adapter with no rows.
		txvNoCheckInfo.setVisibility(info.ClockRecordList.isEmpty() ? View.VISIBLE : View.GONE);

		CheckInfoAdapter adapter = new CheckInfoAdapter(this, info.ClockRecordList);
		lsvCheckInfo.setAdapter(adapter);
	}

	/**
	 * Fills each row from one CheckInfoE. Recycled rows are fully reset, because every field the
	 * branches touch is rewritten on each bind.
	 */
	public class CheckInfoAdapter extends ArrayAdapter<CheckInfoE> {
		private LayoutInflater INFLATER;
		private Context context;
		private List<CheckInfoE> lst;

		public CheckInfoAdapter(Context context, List<CheckInfoE> lst) {
			super(context, 0, lst);
			INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = lst;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final CheckInfoE info = getItem(position);

			ViewHolder holder;
			if (convertView == null) {
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_sign_in_record_group_user_check_info,
						parent, false);

				holder = new ViewHolder();
				// The holder is stored under the row layout's resource id as the tag key, and the
				// same key reads it back in the else branch.
				convertView.setTag(R.layout.basic_list_item_sign_in_record_group_user_check_info, holder);

				holder.txvCheckTime = (TextView) convertView
						.findViewById(R.id.txvCheckTime);
				holder.txvInOff = (TextView) convertView
						.findViewById(R.id.txvInOff);
				holder.txvCheckResult = (TextView) convertView
						.findViewById(R.id.txvCheckResult);
				holder.imvLocationType = (ImageView) convertView
						.findViewById(R.id.imvLocationType);
				holder.txvCheckAddressOrWifiSsid = (TextView) convertView
						.findViewById(R.id.txvCheckAddressOrWifiSsid);
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_sign_in_record_group_user_check_info);
			}

			holder.txvCheckTime.setText(DataUtils.getDateTimeFormatCustom(info.CheckTime, "HH:mm"));
			// InOff 1 means the on-duty label; any other value shows the off-duty label.
			holder.txvInOff.setText((info.InOff == 1 ? "上" : "下") + "班打卡");
			// LocationType 1 shows the Wi-Fi icon and SSID; every other type, including 3, shows
			// the place icon and address.
			if (info.LocationType == 1) {
				holder.imvLocationType.setImageResource(R.drawable.signin_wifi_1);
				holder.txvCheckAddressOrWifiSsid.setText(info.WifiSsid);
			}
			else {
				holder.imvLocationType.setImageResource(R.drawable.signin_place_1);
				holder.txvCheckAddressOrWifiSsid.setText(info.CheckAddress);
			}
			// Orange is set first on every bind, so a recycled row that was black for a normal
			// check does not keep that color; only the normal branch switches back to black.
			holder.txvCheckResult.setTextColor(Color.parseColor("#ec9141"));
			if (info.CheckResult == 0) {
				// A result of 0 with LocationType 3 is labeled as field work and stays orange
				// instead of normal black.
				if (info.LocationType == 3) {
					holder.txvCheckResult.setText("外勤");
				}else {
					holder.txvCheckResult.setText("正常打卡");
					holder.txvCheckResult.setTextColor(Color.BLACK);
				}
			}
			else if (info.CheckResult == 3) {
				// Result 3 overrides the time, icon and address set above with placeholders,
				// whatever the record holds.
				holder.txvCheckTime.setText("无");
				holder.imvLocationType.setImageResource(R.drawable.signin_place_1);
				holder.txvCheckAddressOrWifiSsid.setText("无");
				holder.txvCheckResult.setText("缺卡");
			} else {
				StringBuilder builder = new StringBuilder();
				if (info.LocationType == 3){
					builder.append("外勤、");
				}
				// Any result other than 0 or 3 is treated as early leave unless it is 1. For
				// example, LocationType 3 with result 1 gives the field-work prefix, the late
				// label, then the time difference between WorkTime and the HH:mm check time, with
				// the third argument true for late.
				builder.append(info.CheckResult == 1 ? "迟到" : "早退");
				builder.append(DataUtils.getTimeDiff(info.WorkTime, DataUtils.getDateTimeFormatCustom(info.CheckTime, "HH:mm"), info.CheckResult == 1, true));
				holder.txvCheckResult.setText(builder);
			}

			return convertView;
		}

		/**
		 * Caches the five child views, so findViewById runs only when a row is first inflated.
		 */
		private class ViewHolder {
			public TextView txvCheckTime;
			public TextView txvInOff;
			public TextView txvCheckResult;
			public ImageView imvLocationType;
			public TextView txvCheckAddressOrWifiSsid;
		}
	}
}
