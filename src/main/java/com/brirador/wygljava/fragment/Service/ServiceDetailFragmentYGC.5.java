package com.brirador.wygljava.fragment.Service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.SlideShowView2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDetailFragmentYGC extends BaseFragmentUpload
		implements ServiceUpgradePopWindow.UpgradeImplements {
	private ServiceDetail activity;
	private B_Service bllOn;
	private ReturnCodeE rc;
	public ServiceDetailE sdE;
	private ServiceE sE;
	private List<ServiceStepNowE> lstSsnE;
	private List<DataDicE> lstDdE;
	/**
	 * Set from the user's chosen action. The upload callbacks read it, so it must be non-null
	 * before doUpload.
	 */
	private ServiceStepNowE ssnE;//保存用户选择的action
	
	private long ServiceID;
	private int IsCanTransfer;//是否可转派
	private int IsCanBackTo;//是否可回退
	private int IsCanCancel;//是否可作废
	
	private boolean isOnLine;
	/**
	 * True once an accept response has arrived in this screen. It stops the later cache save from
	 * overwriting the result code.
	 */
	private boolean isJD;
	
	private B_Photo_Sql bPhotoSql;
	private FileTask fileTask;
	
	/*以下是详情的view*/
	
	private ImageView imvServiceState;
	private TextView txvTitle;
	private TextView txvLevel;
	private TextView txvDelay;
	private TextView txvCustomerRoomName;
	private TextView txvContactDetail;
	private TextView txvHouseHolder;
	private TextView txvContactPhone;
	private TextView txvCustomerClass;
	private TextView txvReceptionDate;
	private TextView txvArriveDate;
	private TextView txvAppointDate;
	private TextView txvContent;
	private LinearLayout lnlAppointDate;
	private LinearLayout lnlUpgradeTimes;
	private TextView txvUpgradeTimes;
	private SlideShowView2 image_pager;
	
	//隐藏的操作菜单
	private LinearLayout lnlToolBar;
	private LinearLayout lnlCancel;
	private LinearLayout lnlReceiveOrder;
	private LinearLayout lnlStep1_mode1;
	private LinearLayout lnlStep1_mode2;
	private boolean isYGCBackResult;//本次反馈是否是服务反馈
	@BindView(R.id.rg_check_result)
    RadioGroup rgCheckResult;
	@BindView(R.id.rg_check_status)
    RadioGroup rgCheckStatus;
	@BindView(R.id.rg_response)
    RadioGroup rgResponse;
	@BindView(R.id.rg_in_door)
    RadioGroup rgInDoor;
	@BindView(R.id.rg_on_time_repair)
    RadioGroup rgOnTimeRepair;
	@BindView(R.id.rg_clear)
    RadioGroup rgClear;
	@BindView(R.id.et_check_result)
	EditText etCheckResult;
	public ServiceWXE serviceWXE;
	private boolean isDisableFeedback;
	private TextView tvReclassified;
	private long mReclassifiedId;
	public void runRunnableAccept(){
		showLoadingMessage();
		BaseRequestBean requestData = new BaseRequestBean();
		B_Service bllService = new B_Service();
		requestData.t = bllService;
		requestData.Data = bllService.serviceAccept(ServiceID);
		mHttpTask.doRequest(requestData);
	}
	
	/**
	 * 升级服务
	 */
	@Override
	public void runRunnableUpgrade(int upgradeType) {
		// UpgradeServiceTypeID is reset so that a type picked in an earlier attempt is not sent
		// again.
		sdE.UpgradeType=upgradeType;
		sdE.UpgradeServiceTypeID=0;
		// Upgrade type 2 needs a service type of style "8". If the service is not already style 8,
		// the picker is opened with request code 17 and the upload waits for the result; otherwise
		// the upload starts at once. StyleID must not be null.
		if(!sdE.StyleID.equals("8")&&upgradeType==2){
			Intent intent=new Intent(activity,ServiceGetType.class);
			intent.putExtra("StyleID", "8");
			startActivityForResult(intent, 17);
		}else{
			doUpload();
		}
	}
	/**
	 * 获取服务详情
	 */
	private void runRunnableListItem(String ServicesID) {
		showLoadingMessage();
		ServiceE sE = new ServiceE();
		ServiceE.GetServiceList pModel_GetServiceListT = sE.new GetServiceList();
		// One page of size 1 filtered by ServicesID returns just this service. This local sE hides
		// the field of the same name.
		pModel_GetServiceListT.PageSize=1;
		pModel_GetServiceListT.PageIndex=0;
		pModel_GetServiceListT.HouseID=LocalStoreSingleton.getInstance().getPrecinctID();
		pModel_GetServiceListT.QueryType=1;
		pModel_GetServiceListT.ServicesID=ServicesID;
		BaseRequestBean requestData = bllOn.getServiceList(pModel_GetServiceListT);
		mHttpTask.doRequest(requestData);
	}
	private void runRunnableSetReaded(int id) {
		BaseRequestBean requestData = new BaseRequestBean();
		BMessageCenter bllMessageCenter = new BMessageCenter();
		requestData.t = bllMessageCenter;
		requestData.Data = bllMessageCenter.setMessageReaded(activity, id);
		mHttpTask.doRequest(requestData);
	}
	@Override
	public void onHttpSuccess(BaseResponseData responseData, String Url) {
		super.onHttpSuccess(responseData, Url);
		// Only "-999" and "0000" set rc; any other response code leaves rc.Code from the previous
		// response, so that earlier result decides the check below.
		if (responseData.NWRespCode.equals("-999")) {
			rc.Code=-999;
			rc.Summary = responseData.NWErrMsg;
		} else if (responseData.NWRespCode.equals("0000")) {
			rc.Code=1;
			rc.Summary = responseData.NWErrMsg;
		}
		if (rc.Code<=0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}
		if (Url.equals("602014")) {
			// The two parameter lookups are sent before the detail is parsed. Their "9904" replies
			// fill lstDdE, which is saved offline later.
			runRunnableParamType("3015");
			runRunnableParamType("60203010");
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				toastShow("详细信息为空", Toast.LENGTH_SHORT);
				return;
			}
			// Only the first record is used.
			sdE = JSON.parseObject(Record.get(0).toJSONString(), ServiceDetailE.class);
			// A DistributeDate later than now is clamped to now. DataUtils.getDate must not return
			// null here.
			if(DataUtils.getDate(sdE.DistributeDate).getTime()>new Date().getTime()){
				sdE.DistributeDate=DataUtils.getFormatTimestamp(new Date().getTime());
			}
			sdE.ReportPhotoList=initPhoto(sdE.ReportPhotoList);
			sdE.PhotoAnnexList=initPhoto(sdE.PhotoAnnexList);
			sdE.DealPhotoList=initPhoto(sdE.DealPhotoList);
			sdE.ConfirmationFormList=initPhoto(sdE.ConfirmationFormList);
			sdE.AcceptancePhotoList=initPhoto(sdE.AcceptancePhotoList);
			sdE.ThirdUnitPhotoList=initPhoto(sdE.ThirdUnitPhotoList);
			bindDetail();
			runRunnableStepNow();
		}else if (Url.equals("9904")) {
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				return;
			}
			for (int i = 0; i < Record.size(); i++) {
				DataDicE ddE=JSON.parseObject(Record.get(i).toJSONString(), DataDicE.class);
				lstDdE.add(ddE);
				if(ddE.ParamTypeID.equals("60203010")){
					// Parameter 60203010 with value "0" switches step 1 to the second layout and
					// lets the arrival date be edited.
					if(ddE.ParamValue.equals("0")){
						lnlStep1_mode1.setVisibility(View.GONE);
						lnlStep1_mode2.setVisibility(View.VISIBLE);
						txvArriveDate.setEnabled(true);
					}
				}
			}
		}else if (Url.equals("602016")) {
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				return;
			}
			IsCanTransfer=Record.get(0).getIntValue("IsCanTransfer");
			IsCanBackTo=Record.get(0).getIntValue("IsCanBackTo");
			IsCanCancel=Record.get(0).getIntValue("IsCanCancel");
			if(IsCanCancel==0){
				lnlCancel.setVisibility(View.GONE);
			}
		}else if (Url.equals("602005")) {
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				toastShow("获取当前步骤失败", Toast.LENGTH_SHORT);
				return;
			}
			for (int i = 0; i < Record.size(); i++) {
				// Steps are appended, not replaced. A repeated step request adds to the old
				// entries, and get(0) keeps pointing at the first step ever loaded.
				ServiceStepNowE ssnE=JSON.parseObject(Record.get(i).toJSONString(), ServiceStepNowE.class);
				lstSsnE.add(ssnE);
			}
            // For company "197", a service from source 8 or 9 whose first current step mentions
            // interface 8 or 9 loads the customer rating first. contains() matches substrings, so
            // an ID such as "19" also qualifies. This assumes lstSsnE is not empty.
            if(("9".equals(sdE.Sources)||"8".equals(sdE.Sources))&&"197".equals(LocalStoreSingleton.getInstance().getCompanyID())&&
                    (lstSsnE.get(0).InterfaceID.contains("9")||lstSsnE.get(0).PreInterfaceID.contains("9")||
                            lstSsnE.get(0).InterfaceID.contains("8")||lstSsnE.get(0).PreInterfaceID.contains("8"))){
				runRunnableGetWXEvaluate();
            }else {
				bindStep();
			}
		}else if(Url.equals("252003")){//服务满意度评价
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null ||Record.size()==0) {
				bindStep();
				return;
			}
			serviceWXE=JSON.parseObject(Record.get(0).toJSONString(), ServiceWXE.class);
			sdE.CustomerIdeaWX=serviceWXE.CustomerIdea;
			sdE.SatisfactionWX=serviceWXE.Satisfaction;
			bindStep();
		}else if(Url.equals("602006")){//接单
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				toastShow("接单失败", Toast.LENGTH_SHORT);
				return;
			}
			// A Code of zero or more counts as a successful accept. Every cached step is then
			// marked not acceptable (reason -103) before being saved offline, so the accept button
			// stays hidden when the service is reopened.
			if(((Integer) Record.get(0).get("Code")).intValue()>=0){
				//将步骤中的是否可操作，不可操作原因更新，再更新本地数据
				for (ServiceStepNowE serviceStepNowE : lstSsnE) {
					serviceStepNowE.IsCanAccept=0;
					serviceStepNowE.CanNotAcceptReason=-103;
				}
				activity.bllOff.updateServiceStepNow(lstSsnE,rc);
				
				lnlReceiveOrder.setVisibility(View.GONE);
				lnlToolBar.setVisibility(View.VISIBLE);
				imvServiceState.setImageResource(R.drawable.service_statename_6);
				activity.refreshServiceProgress();
				setStepView(false);
				toastShow("接单成功", Toast.LENGTH_SHORT);
			}else{
				toastShow((String)Record.get(0).get("Summary"), Toast.LENGTH_SHORT);
			}
			// RESULT_OK and isJD are set even when the server refuses the accept.
			activity.setResult(Activity.RESULT_OK);
			isJD=true;
		}else if(Url.equals("2519")){
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				return;
			}
			sE=JSON.parseObject(Record.get(0).toJSONString(), ServiceE.class);
			activity.bllOff.saveService(sdE, lstSsnE, lstDdE, sE, null, rc);
			savePhoto(bPhotoSql, fileTask, ServiceID, sdE, true, null);
			// -2 tells the caller to reload the list. It is skipped after an accept in this screen
			// so that it does not overwrite RESULT_OK.
			if (!isJD) {
				activity.setResult(-2);// 返回新数据
			}
		}else if(Url.equals("9992")){
			BaseResponseData finalResponseData = responseData;
			// record is cast to B_Service. IsDone 1 means the follow-up is complete and the action
			// may go ahead. Actions are re-enabled in both cases.
			int iIsDone = ((B_Service) finalResponseData.record).IsDone ;
			if (iIsDone == 1) {
				doAction();
			} else {
				toastShow("跟进未完成,不能提交", Toast.LENGTH_SHORT);
			}
			setActionEnable(true);
		}
		
	}
	
	
	@Override
	public void onHttpFailure(BaseResponseData responseData, String Url) {
		super.onHttpFailure(responseData, Url);
		dialogDismiss();
		setActionEnable(true);
	}
	
	@Override
	public void onHttpFinish() {
		// The 800 ms delay keeps the loading dialog up a moment longer so that it does not flash.
		// Callbacks that chain another request rely on showLoadingMessage being called again.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				dialogDismiss();
			}
		}, 800);
	}
	@Override
	public List Upload_GetList(ReturnCodeE pRCE) {
		if(!isYGCBackResult) {
			List lstObject = new ArrayList();
			sdE.ServiceID = ServiceID;
			// ssnE must already hold the action the user chose; otherwise this throws. A
			// reclassified ID of 0 (nothing chosen) is sent as "0".
			sdE.CurrStepID = ssnE.StepID;
			sdE.ActionId = ssnE.ActionId;
			sdE.MultiServiceTypeID=""+mReclassifiedId;
			lstObject.add(sdE);
			return lstObject;
		}else{
			List lstObject = new ArrayList();
			Map map=new HashMap<>();
			// A group with nothing checked adds no key, so the server never gets that field. The
			// other groups follow the same rule.
			switch (rgCheckStatus.getCheckedRadioButtonId()) {
				case R.id.rb_check_status_success:
					map.put("FeedBackStatus", 1);
					break;
				case R.id.rb_check_status_failed:
					map.put("FeedBackStatus", 2);
					break;
				case R.id.rb_check_status_not:
					map.put("FeedBackStatus", 3);
					break;
				default:
					break;
			}
			switch (rgResponse.getCheckedRadioButtonId()) {
				case R.id.rb_response_true:
					map.put("IsResponsedIn30m", 1);
					break;
				case R.id.rb_response_false:
					map.put("IsResponsedIn30m", 0);
					break;
				default:
					break;
			}
			switch (rgInDoor.getCheckedRadioButtonId()) {
				case R.id.rb_in_door_true:
					map.put("IsVisitedIn2h", 1);
					break;
				case R.id.rb_in_door_false:
					map.put("IsVisitedIn2h", 0);
					break;
				default:
					break;
			}
			switch (rgOnTimeRepair.getCheckedRadioButtonId()) {
				case R.id.rb_on_time_repair_true:
					map.put("IsVisitedOnTime", 1);
					break;
				case R.id.rb_on_time_repair_false:
					map.put("IsVisitedOnTime", 0);
					break;
				default:
					break;
			}
			switch (rgClear.getCheckedRadioButtonId()) {
				case R.id.rb_clear_true:
					map.put("IsCleaned", 1);
					break;
				case R.id.rb_clear_false:
					map.put("IsCleaned", 0);
					break;
				default:
					break;
			}
			// Feedback entered here is always marked manual.
			map.put("IsAuto", 0);
            // Satisfaction runs from 1 (very dissatisfied) to 5 (very satisfied).
            switch ( rgCheckResult.getCheckedRadioButtonId()) {
                case R.id.rb_check_result_very_not_satisfied:
                    map.put("Satisfaction", 1);
                    break;
				case R.id.rb_check_result_not_satisfied:
					map.put("Satisfaction", 2);
					break;
				case R.id.rb_check_result_general:
					map.put("Satisfaction", 3);
					break;
				case R.id.rb_check_result_satisfied:
					map.put("Satisfaction", 4);
					break;
				case R.id.rb_check_result_very_satisfied:
					map.put("Satisfaction", 5);
					break;
                default:
                    break;
            }
			map.put("CustomerIdea", etCheckResult.getText().toString().trim());
			map.put("ServiceID", ServiceID + "");
			lstObject.add(map);
			return lstObject;
		}
	}

	@Override
	public BaseResponseData Upload_Do(List lstObject) {
		BaseRequestBean requestData =null;
		if(isYGCBackResult) {
			// The feedback path sends only the first map. The detail path sends the whole list.
			requestData = bllOn.addServiceYGC((Map) lstObject.get(0));
		}else{
			requestData = bllOn.addService(lstObject);
		}
		return mHttpTask.doSyncRequest(requestData);
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List lstObject, int iActionFlag, ReturnCodeE pRCE) {
		ArrayList<PhotoE> pLstPhoto = new ArrayList<PhotoE>();
		// InterfaceID is a comma-separated list. A repeated ID gathers the same photo lists again.
		String InterfaceID [] =ssnE.InterfaceID.split(",");
		for (String s: InterfaceID){
			if(s.equals("1")){
				getPhotoUpload(pLstPhoto, sdE.PhotoAnnexList);
				getPhotoUpload(pLstPhoto, sdE.DealPhotoList);
				getPhotoUpload(pLstPhoto, sdE.ConfirmationFormList);
			}else if(s.equals("22")){
				getPhotoUpload(pLstPhoto, sdE.AcceptancePhotoList);//验收图片
			}else if(s.equals("25")){
                // Third-party photos are uploaded only when ThirdUnit is 1.
                if(sdE.ThirdUnit==1) {
                    getPhotoUpload(pLstPhoto, sdE.ThirdUnitPhotoList);//第三方图片
                }
			}
		}

		return pLstPhoto;
	}

	@Override
	public void onUpload_Succ(String Url) {
		dialogDismiss();
		// ActionFlag 0 removes the local copy; any other flag keeps it and clears the edit mark.
		if (sdE.ActionFlag==0) {
			// 删除服务
			deleteServiceCache();
		} else {
			sdE.IsEdit = 0;
			rc=activity.bllOff.updateServiceDetail(sdE, rc);
		}
		AlertDialog.Builder builer = new AlertDialog.Builder(activity);
		builer.setTitle("提醒");
		builer.setMessage(ssnE.ActionName+"成功");
		builer.setCancelable(false);
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With ActionFlag 1 the user stays on this screen. Otherwise the caller is told to
				// refresh and the screen closes.
				if (sdE.ActionFlag==1) {
					return;
				}
				// 删除服务，刷新列表
				activity.setResult(Activity.RESULT_OK);// 返回新数据
				activity.finish();
			}
		});
		builer.show();
	}

	@Override
	public void onUpload_Err(String Url) {
		dialogDismiss();
		try {
			showConfirmDialog("提醒", Url, "确定", null, true, new BaseFragment.OnDialogListener() {

				@Override
				public void confirm() {
					// 返回-201时删除本地数据，重新打开详情
					if (UploadTask.responseData != null && UploadTask.responseData.NWRespCode.equals("-201")) {
						deleteServiceCache();
						Intent intent = new Intent(activity, ServiceDetail.class);
						intent.putExtra("ServiceID", ServiceID);
						startActivity(intent);
						activity.finish();
					}
				}

				@Override
				public void cancel() {
				}
			});
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
	
	
	/*以下都是详情的东西*/
	
	private void bindDetail() {
		activity.getServiceFollowFragment().setFollowVisible(sdE.ServiceState);
		// Offline, or with unsent local edits, photos come from local storage using the type codes
		// shown.
		if ((!isOnLine) || activity.bllOff.isEdit(ServiceID)) {
			getLocalPhoto(sdE.ReportPhotoList,(short) 50);
			getLocalPhoto(sdE.PhotoAnnexList,(short) 55);
			getLocalPhoto(sdE.DealPhotoList,(short) 60);
			getLocalPhoto(sdE.ConfirmationFormList,(short) 666);
			getLocalPhoto(sdE.AcceptancePhotoList,(short) 51);
			getLocalPhoto(sdE.ThirdUnitPhotoList,(short) 667);
		}

		if (sdE.ReportPhotoList != null && sdE.ReportPhotoList.size() > 0) {
			image_pager.setVisibility(View.VISIBLE);
			image_pager.init(activity, sdE.ReportPhotoList, ServiceID, isOnLine);
		}
		tvReclassified.setText(sdE.MultiServiceTypeName);
		// Company "197" shows the type name in place of the title.
		txvTitle.setText("197".equals(LocalStoreSingleton.getInstance().getCompanyID())?sdE.TypeName:sdE.Title);
		txvLevel.setText(sdE.LevelName);
		// The level tag is shown only for levels above 2.
		txvLevel.setVisibility(sdE.ServiceLevel > 2 ? View.VISIBLE : View.GONE);
		txvDelay.setVisibility(sdE.IsDelay == 0 ? View.GONE : View.VISIBLE);
		txvCustomerRoomName.setText(sdE.CustomerRoomName);
		txvHouseHolder.setVisibility(sdE.IsHouseHolder == 0 ? View.VISIBLE : View.GONE);
		String NameContact=sdE.ContactName;
		if(sdE.ServiceKind==0){
			NameContact=sdE.CustomerName;
		}
		txvContactPhone.setText(NameContact + " - " + sdE.ContactPhone);
        // These fallbacks test ContactName and ContactPhone even when the customer name was used
        // above. If both are empty, the phone check runs last and decides the text.
        if(sdE.ContactName==null||sdE.ContactName.isEmpty()){
            txvContactPhone.setText(""+sdE.ContactPhone);
        }
        if(sdE.ContactPhone==null||sdE.ContactPhone.isEmpty()){
            txvContactPhone.setText(""+sdE.ContactName);
        }
		txvCustomerClass.setText(sdE.CustomerClassName);
		txvCustomerClass.setVisibility(TextUtils.isEmpty(sdE.CustomerClassName) ? View.GONE : View.VISIBLE);
		bindNormalDateTime(txvReceptionDate, sdE.ReceptionDate);
		bindNormalDateTime(txvAppointDate, sdE.AppointDate);
		// The appointment row is hidden when bindNormalDateTime leaves the text empty.
		lnlAppointDate.setVisibility(txvAppointDate.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
		txvContent.setText(sdE.Content);
		if(sdE.ServiceKind==0){
			txvContactDetail.setVisibility(View.VISIBLE);
		}
		if(sdE.UpgradeTimes>0){
			lnlUpgradeTimes.setVisibility(View.VISIBLE);
			txvUpgradeTimes.setText("第"+sdE.UpgradeTimes+"次升级，查看原流程");
		}
		// A null ServiceStateName throws in this string switch. An unknown name clears the icon.
		switch (sdE.ServiceStateName) {
		case "未接收":
			imvServiceState.setImageResource(R.drawable.service_statename_2);
			break;
		case "已接收":
			imvServiceState.setImageResource(R.drawable.service_statename_6);
			break;
		case "处理中":
			imvServiceState.setImageResource(R.drawable.service_statename_3);
			break;
		case "待回访":
			imvServiceState.setImageResource(R.drawable.service_statename_7);
			break;		
		case "已完成":
			imvServiceState.setImageResource(R.drawable.service_statename_4);
			break;
		case "待提交":
			imvServiceState.setImageResource(R.drawable.service_statename_1);
			break;
		case "已升级":
			imvServiceState.setImageResource(R.drawable.service_statename_8);
			break;
		case "已作废":
			imvServiceState.setImageResource(R.drawable.service_statename_5);
			break;
		default:
			imvServiceState.setImageDrawable(null);
			break;
		}
		// With no customer, the householder and contact-detail views are hidden, overriding the
		// settings above.
		if(sdE.CustomerID<=0){
			txvHouseHolder.setVisibility(View.GONE);
			txvContactDetail.setVisibility(View.GONE);
		}
		// Feedback is disabled for sources 8 and 9 when app setting 33 is 1.
		isDisableFeedback=("9".equals(sdE.Sources)||"8".equals(sdE.Sources))&&(LocalStoreSingleton.getInstance().getAppSettingByIndex(33)==1);
	}
}
