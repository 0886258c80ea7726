package com.brirador.wygljava.fragment.Service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServicePayActivity;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.activity.service.StaffHoursActivity;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.xkw.saoma.MipcaActivityCapture;
import java.util.Date;
import java.util.List;

public class ServiceDetailFragment extends BaseFragmentUpload implements
		ServiceUpgradePopWindow.UpgradeImplements {
	/**
	 * Position matters: selectResponsibility stores index + 1 as IsBuildReason, so 物业 = 1, 第三方 =
	 * 2, 业主 = 3, and reordering this array changes the stored codes.
	 */
	public final static String[] arrBuildReason = {"物业", "第三方", "业主"};

	/** 服务单ID **/
	private long ServiceID;
	/** 服务单对象 **/
	public ServiceDetailE sdE;
	/** 服务单步骤对象 **/
	private ServiceStepNowE ssnE;
	private List<ServiceStepNowE> lstSsnE;
	
	/** 活动对象 **/
	private ServiceDetail activity;
	private boolean isYJL;
	private boolean isHd;
	/** 是否在线 **/
	private boolean isOnLine;

	/** 责任认定选项 **/
	private List<DataDicE> mResponsibilityList;

	private RadioGroup rg_satisfaction;
	private RadioButton rb_satisfaction;
	private RadioButton rb_common;
	private RadioButton rb_discontent;

	private TextView txvOrderUserName;
	private RelativeLayout rlStaffHours;
	private TextView txvBaseFinishTime;

	private EditText edtMaterialsAmount;
	private TextView txvFeedBackUserName;
	private ToggleButton tgbSiteSurvey;
	private ToggleButton tgbThirdUnit;
	private LinearLayout lnlThird;
	private TextView txvSiteReservationDateTime;
	private TextView txvSiteDateTime;
	
	private TextView txvArriveDate;
	private TextView txvAccomplishTime;
	private EditText edtWorkHour;
	private	TextView txvEquipID;
	
	private TextView txvDelayDays_mode1;
	private TextView txvDelayDays_mode2;
	private TextView txvBuildReason;
	private TextView txvPay;
	
	private LinearLayout lnlTakePhoto;
	private ImageView imvPhotoAnnex;
	private ImageView imvDealPhoto;
	private ImageView imvConfirmationForm;
	private ImageView imvAcceptancePhoto;
	private ImageView imvThirdUnitPhoto;

	private ToggleButton tglAcceptanceResult;
	private ToggleButton tglTimeliness;
	private RatingBar rtbAttitude;
	private RatingBar rtbSatisfaction;
	
	@SuppressWarnings("deprecation")
	private void listenerDoStep(){
		/** 满意度选项 **/
		rg_satisfaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, @IdRes int checkId) {
				// Satisfaction codes here are 1, 4 and 5, with lower meaning more satisfied, which
				// matches the 6 - rating scale used by rtbSatisfaction.
				if (checkId== R.id.rb_satisfaction) {
					//满意
					sdE.Satisfaction = 1;
				}
				if (checkId== R.id.rb_common) {
					//还行
					sdE.Satisfaction = 4;
				}
				if (checkId== R.id.rb_discontent) {
					//不满意
					sdE.Satisfaction = 5;
				}
			}
		});
		//订单处理人
		txvOrderUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing a handler needs the online user list, so while offline the tap only
				// shows a toast.
				if (!isOnLine){
					toastShow("当前处于离线状态", Toast.LENGTH_SHORT);
					return;
				}

				//跳转到选择订单处理人
				Intent intent = new Intent(activity, ServiceChooseUser.class);
				intent.putExtra("title", "选择处理人");
				intent.putExtra("FlowID", sdE.FlowID);
				intent.putExtra("CurrStepID", ssnE.StepID);
				// HouseID is sent as a Long built from CustomerRoomID.
				intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
				intent.putExtra("IsGetCurrStepUser", 0);
				// Request code 10 tells this handler result apart from the feedback user result,
				// which uses code 11.
				startActivityForResult(intent, 10);
			}
		});
		//工时
		rlStaffHours.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isOnLine){
					toastShow("当前处于离线状态", Toast.LENGTH_SHORT);
					return;
				}

				Intent intent=new Intent(activity,StaffHoursActivity.class);
				intent.putExtra("SERVICE_ID", ServiceID);
				// Assumes lstSsnE has at least one step, because get(0) throws on an empty list.
				intent.putExtra("PREINTERFACE_ID", lstSsnE.get(0).PreInterfaceID);
				startActivityForResult(intent, 100);
			}
		});
		//服务完成时间
		txvBaseFinishTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDateTime(sdE.BaseFinishTime, new Date().getTime(), 0, new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						// Formatting to "yyyy-MM-dd HH:mm" and parsing back drops the seconds, so
						// sdE holds the same minute-level value as the label.
						String baseFinishTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
						txvBaseFinishTime.setText(baseFinishTime);
						sdE.BaseFinishTime = DataUtils.getDateTimeStr(baseFinishTime);
					}
				});
			}
		});
		
		/** 选择耗材数量 **/
		TextWatcher MaterialsAmount_Watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty or unparsable input is swallowed and counts as 0, so clearing the field
				// sets MaterialsAmount to 0.
				float MaterialsAmount = 0;
				try {
					MaterialsAmount = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
				} catch (Exception e) { }
				if (sdE != null)
				{
					sdE.MaterialsAmount = MaterialsAmount;
					// Runs on every keystroke, so setAction sees the amount as it is being typed.
					setAction();
				}
			}
		};
		edtMaterialsAmount.addTextChangedListener(MaterialsAmount_Watcher);
		edtMaterialsAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
				{
					float MaterialsAmount = 0;
					try {
						MaterialsAmount = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
					} catch (Exception e) { }
					// Rounds the display to two decimals when focus leaves. setText fires the
					// TextWatcher again, which stores the rounded value and calls setAction once
					// more.
					edtMaterialsAmount.setText(Utils.getRound(MaterialsAmount, 2));
				}
			}
		});
		//受理回访人
		txvFeedBackUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isOnLine){
					toastShow("当前处于离线状态", Toast.LENGTH_SHORT);
					return;
				}

				//跳转到选择回访人
				Intent intent = new Intent(activity, ServiceChooseUser.class);
				intent.putExtra("title", "选择回访人");
				intent.putExtra("FlowID", sdE.FlowID);
				intent.putExtra("CurrStepID", ssnE.StepID);
				intent.putExtra("PrecinctID", sdE.PrecinctID);
				intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
				intent.putExtra("IsGetCurrStepUser", 0);
				startActivityForResult(intent, 11);
			}
		});
		//第三方上门回访
		tgbThirdUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// ThirdUnit is stored as 1 or 0. lnlThird is passed with the inverse of the toggle
				// state.
				sdE.ThirdUnit = isChecked ? 1 : 0;
				stepOnClick(lnlThird, null, !isChecked);
			}
		});
		//现场勘测
		tgbSiteSurvey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sdE.SiteSurvey = isChecked ? 1 : 0;
			}
		});
		//现场预约时间
		txvSiteReservationDateTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long SiteDateTime = 0;
				// With no site date chosen, 0 is passed in place of a site time.
				if (!txvSiteDateTime.getText().toString().trim().isEmpty()) {
					SiteDateTime = DataUtils.getDate(sdE.SiteDateTime).getTime();
				}
				selectDateTime(sdE.SiteReservationDateTime, SiteDateTime, 0, new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						String SiteReservationDateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
						txvSiteReservationDateTime.setText(SiteReservationDateTime);
						sdE.SiteReservationDateTime = DataUtils.getDateTimeStr(SiteReservationDateTime);
					}
				});
			}
		});
		//约定到达日期
		txvArriveDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When app setting 27 equals 2, or when isYJL is set, the arrive date cannot be
				// edited.
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2 || isYJL)
				{
					return;
				}
				
				// Passes DistributeDate and the current time to the picker. DistributeDate must
				// parse, or getDate cannot return a date to call getTime on.
				selectDateTime(sdE.ArriveDate, DataUtils.getDate(sdE.DistributeDate).getTime(), new Date().getTime(), new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						String ArriveDate = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
						txvArriveDate.setText(ArriveDate);
						sdE.ArriveDate = DataUtils.getDateTimeStr(ArriveDate);
						
						// When staff hours are editable, WorkHour is rebuilt from the two
						// displayed times, so a changed arrive date overwrites any hours typed by
						// hand.
						if (!isStaffHoursDisableEdit()) {
							sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(), txvAccomplishTime.getText().toString());
							edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 2));
						}
					}
				});
			}
		});
		//约定完成时间
		txvAccomplishTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same read-only rule as the arrive date.
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2 || isYJL)
				{
					return;
				}
				
				// An accomplish time can only be picked after an arrive time, because the arrive
				// time is passed to the picker.
				if (txvArriveDate.getText().toString().trim().isEmpty()) {
					toastShow("请选择到达时间", Toast.LENGTH_SHORT);
					return;
				}
				
				long ArriveDate = 0;
				if (!txvArriveDate.getText().toString().trim().isEmpty()) {
					// Reads the stored sdE.ArriveDate rather than the label text, so it relies on
					// the two being kept in step by the arrive date picker.
					ArriveDate = DataUtils.getDate(sdE.ArriveDate).getTime();
				}

				selectDateTime(sdE.AccomplishTime, ArriveDate, new Date().getTime(), new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

						String AccomplishTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
						setAccomplishTime(AccomplishTime);
					}
				});
			}
		});
		//工时
		edtWorkHour.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
				{
					float WorkHour = 0;
					try {
						WorkHour = Float.parseFloat(edtWorkHour.getText().toString().trim());
					} catch (Exception e) { }
					// Only reformats the shown text. Nothing here writes the value into
					// sdE.WorkHour.
					edtWorkHour.setText(Utils.getRound(WorkHour, 2));
				}
			}
		});
		//延时（模式1）
		txvDelayDays_mode1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDelayDaysDetail();
			}
		});
		//延时（模式2）
		txvDelayDays_mode2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDelayDaysDetail();
			}
		});
		//设备识别码
		txvEquipID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,MipcaActivityCapture.class);
				startActivityForResult(intent, 23);
			}
		});
		//责任认定
		txvBuildReason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectResponsibility();
			}
		});
		//缴费
		txvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到缴费
				Intent intent = new Intent(activity, ServicePayActivity.class);
				intent.putExtra("CustomerID", sdE.CustomerID);
				intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
				intent.putExtra("PrecinctID", sdE.PrecinctID);
				intent.putExtra("ServicesID", ServiceID);
				startActivity(intent);
			}
		});
		
		//拍照
		lnlTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(sdE.PhotoAnnexList, "1", "1", 151, 181, 0, 12, 0);
			}
		});
		//照片附件
		imvPhotoAnnex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes to the same PhotoAnnexList as lnlTakePhoto, but with different code
				// arguments.
				takePhoto(sdE.PhotoAnnexList, "1", "1", 15, 18, 0, 12, 0);
			}
		});
		//原始记录单
		imvDealPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(sdE.DealPhotoList, "1", "3", 16, 19, 0, 13, 0);
			}
		});
		//受理小票
		imvConfirmationForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(sdE.ConfirmationFormList, "1", "5", 25, 26, 0, 24, 32);
			}
		});
		//验收照片
		imvAcceptancePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(sdE.AcceptancePhotoList, "22", "4", 21, 21, 0, 20, 0);
			}
		});
		//第三方上门照片
		imvThirdUnitPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(sdE.ThirdUnitPhotoList, "25", "6", 29, 30, 31, 28, 0);
			}
		});
		
		//用户满意度-已解决
		tglAcceptanceResult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sdE.AcceptanceResult = 1;
				} else {
					sdE.AcceptanceResult = 0;
				}
			}
		});
		//用户满意度-及时性
		tglTimeliness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sdE.Timeliness = 1;
				} else {
					// Unchecked stores 3, not 0 as AcceptanceResult does, so code that reads
					// Timeliness must treat 3 as "not timely".
					sdE.Timeliness = 3;
				}
			}
		});
		//用户满意度-态度
		rtbAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() { 
			@Override 
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) { 
				// Inverts the star count onto the same scale as the satisfaction radio codes,
				// where 1 is best: 5 stars gives 1 and 1 star gives 5. Half stars are truncated,
				// so 3.5 gives 3, and 0 stars gives 6.
				sdE.Attitude = 6 - (int)rating;
			} 
		}); 
		//用户满意度-满意
		rtbSatisfaction.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() { 
			@Override 
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) { 
				// Same inversion as Attitude. This writes the same Satisfaction field as
				// rg_satisfaction, so whichever control changed last decides the value.
				sdE.Satisfaction = 6 - (int)rating;
			} 
		});
	}
	
	//责任认定下拉框弹出
	private void selectResponsibility(){
		if (isHd) {
			AlertDialog.Builder mapTypeDialog = new AlertDialog.Builder(activity);
			mapTypeDialog.setTitle("请选择");
			mapTypeDialog.setItems(arrBuildReason, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the 0-based item index, so the stored code is one higher than it.
				sdE.IsBuildReason = which+1;
					txvBuildReason.setText(arrBuildReason[which]);
				}
			});
			mapTypeDialog.show();
		} else {
			// An empty list means the responsibility options are not loaded yet. This tap only
			// requests parameter type 620078 and shows no dialog.
			if (mResponsibilityList.isEmpty()) {
				runRunnableParamType("620078");
			} else {
				String[] arrReason = new String[mResponsibilityList.size()];
				for (int i = 0; i < mResponsibilityList.size(); i++) {
					arrReason[i] = mResponsibilityList.get(i).ParamValueName;
				}
				AlertDialog.Builder mapTypeDialog = new AlertDialog.Builder(activity);
				mapTypeDialog.setTitle("请选择");
				mapTypeDialog.setItems(arrReason, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							// ParamValue must be a numeric string, or Integer.valueOf throws
							// NumberFormatException.
							sdE.IsBuildReason = Integer.valueOf(mResponsibilityList.get(which).ParamValue);
							txvBuildReason.setText(mResponsibilityList.get(which).ParamValueName);
					}
				});
				mapTypeDialog.show();
			}
		}
	}
}
