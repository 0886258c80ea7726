package com.brirador.wygljava.fragment.Service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.SlideShowView2;
import java.util.ArrayList;
import java.util.List;

/**
 * Service detail fragment: it binds the service's details, photos and state
 * to the views, sets up the step toolbar and action buttons, and handles
 * upload results.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

	private ServiceDetail activity;
	private boolean isOnLine;
	private boolean isDisableFeedback;

	public ServiceDetailE sdE;
	private ServiceStepNowE ssnE;
	private List<ServiceStepNowE> lstSsnE;
	private ReturnCodeE rc;
	private long ServiceID;

	private TextView txvReceptionDate;
	private TextView txvAppointDate;
	private TextView txvCustomerClass;
	private TextView txvCustomerRoomName;
	private TextView txvTitle;
	private TextView txvLevel;
	private TextView txvDelay;
	private TextView txvContactPhone;
	private TextView txvContactDetail;
	private TextView txvContent;

	private TextView txvHouseHolder;
	private LinearLayout lnlUpgradeTimes;
	private TextView txvUpgradeTimes;

	private LinearLayout llReclassified;
	private TextView tvReclassifiedKey;
	private TextView tvReclassified;
	private TextView tvComplaintReclassified;
	private TextView tvAdvisoryReclassified;

	private SlideShowView2 image_pager;
	private RelativeLayout rlRecord;

	private LinearLayout lnlReceiveOrder;
	private LinearLayout lnlToolBar;
	private LinearLayout lnlLocalStore;
	private LinearLayout lnlAppointDate;

	private TextView txvAction;

	private ImageView imvServiceState;


	private ViewGroup lnlStep1;
	private ViewGroup lnlStep18;
	private ViewGroup lnlStep9;
	private ViewGroup lnlStep15;
	private ViewGroup lnlStep1617;
	private ViewGroup lnlStep20;
	private ViewGroup lnlStep22;
	private ViewGroup lnlStep21;
	private ViewGroup lnlStep23;

	private ViewGroup lnlStep25;
	private ViewGroup lnlStep26;

	private List<PhotoE> mRecordList;

	@Override
	public List<PhotoE> Upload_GetFileList(List data, int requestType, ReturnCodeE rc) {
		List<PhotoE> photoList = new ArrayList<>();

		// InterfaceID is a comma-separated step list, and every matching step adds its photo lists
		// to the upload.
		for (String step : ssnE.InterfaceID.split(",")) {
			if (step.equals("1")) {
				getPhotoUpload(photoList, sdE.PhotoAnnexList);
				getPhotoUpload(photoList, sdE.DealPhotoList);
				getPhotoUpload(photoList, sdE.ConfirmationFormList);
			} else if (step.equals("22")) {// 验收
				getPhotoUpload(photoList, sdE.AcceptancePhotoList);
			}else if(step.equals("25")){//三方单位进退场
				// Third-unit photos are uploaded only when ThirdUnit is 1.
				if(sdE.ThirdUnit == 1){
					getPhotoUpload(photoList, sdE.ThirdUnitPhotoList);
				}
			}else if(step.equals("15")){
				getPhotoUpload(photoList,sdE.DealPhotoList);
			}

		}

		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		for (PhotoE photo : photoList) {
			if (photo.FileName.lastIndexOf(root) > 0) {
				photo.FileName = photo.FileName.substring(
						photo.FileName.lastIndexOf(root),
						photo.FileName.length());
			}
		}

		return photoList;
	}

	@Override
	public void onUpload_Succ(String result) {
		dialogDismiss();
		// With ActionFlag 0 the local cache is removed. Otherwise the local record is kept and
		// saved with IsEdit reset to 0.
		if (sdE.ActionFlag == 0) {
			deleteServiceCache();
		} else {
			sdE.IsEdit = 0;
			rc = activity.bllOff.updateServiceDetail(sdE, rc);
		}

		// The local store is updated before this check, so it happens even when the screen is
		// already closing; only the dialog is skipped.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

			AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
			aBuilder.setTitle("提醒");

			// The message comes from the first record of the upload response. The default text is
			// used when the list or its Message is null.
			List rcl = UploadTask.responseData.Record;
			if(null != rcl && null != ((JSONObject) rcl.get(0)).get("Message")) {
				aBuilder.setMessage(((JSONObject) rcl.get(0)).get("Message").toString());
			}else {
				aBuilder.setMessage("操作成功");
			}
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ActionFlag 1 keeps this screen open; any other value returns RESULT_OK and
					// closes it.
					if (sdE.ActionFlag == 1) {
						return;
					} else {
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}
				}
			});
			aBuilder.show();

	}

	@Override
	public void onUpload_Err(String result) {
		dialogDismiss();
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		try {
			showConfirmDialog("提醒", result, "确定", null, true,
					new BaseFragment.OnDialogListener() {

						@Override
						public void confirm() {
							// Only response code "-201" drops the cache and reopens the detail for
							// the same ServiceID, replacing this screen.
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

	// --------

	private void bindDetail() {

		activity.getServiceFollowFragment().setFollowVisible(sdE.ServiceState);

		// Offline, or for a locally edited service, each photo list is filled from local storage
		// under its own type code.
		if (!isOnLine || activity.bllOff.isEdit(ServiceID)) {
			getLocalPhoto(sdE.ReportPhotoList, (short) 50);
			getLocalPhoto(sdE.PhotoAnnexList, (short) 55);
			getLocalPhoto(sdE.DealPhotoList, (short) 60);
			getLocalPhoto(sdE.ConfirmationFormList, (short) 666);
			getLocalPhoto(sdE.AcceptancePhotoList, (short) 51);
			getLocalPhoto(sdE.ThirdUnitPhotoList, (short) 667);
		}

		if (sdE.ReportPhotoList != null && sdE.ReportPhotoList.size() > 0) {

			List<PhotoE> addPhotoList = new ArrayList<PhotoE>();
			List<PhotoE> recordList = new ArrayList<PhotoE>();
			for (PhotoE photo : sdE.ReportPhotoList) {
				String photoName = photo.FileName.toUpperCase();
				// The extension check ignores case. Any other extension goes to the record list.
				// mRecordList is only replaced when ReportPhotoList is non-empty.
				if (photoName.endsWith(".JPG") || photoName.endsWith(".JPEG")
						|| photoName.endsWith(".PNG")
						|| photoName.endsWith(".BMP")
						|| photoName.endsWith(".WEBP")
						|| photoName.endsWith(".GIF")) {
					addPhotoList.add(photo);
				} else {
					recordList.add(photo);
				}
			}

			if (!addPhotoList.isEmpty()) {
				image_pager.setVisibility(View.VISIBLE);
				image_pager.init(activity, addPhotoList, ServiceID, isOnLine);
			}
			if (rlRecord != null) {
				rlRecord.setVisibility(recordList.isEmpty() ? View.GONE
						: View.VISIBLE);
			}
			mRecordList = recordList;
		}

		if(GlobalApplication.getInstance().isCompanyHuaShang()){
			llReclassified.setVisibility(View.VISIBLE);
			tvReclassifiedKey.setText("维修部位");
			tvReclassified.setText(TextUtils.isEmpty(sdE.MultiServiceTypeName) ? "" : sdE.MultiServiceTypeName);
			tvComplaintReclassified.setText(TextUtils.isEmpty(sdE.MultiServiceTypeName) ? "" : sdE.MultiServiceTypeName);
			tvAdvisoryReclassified.setText(TextUtils.isEmpty(sdE.MultiServiceTypeName) ? "" : sdE.MultiServiceTypeName);

		}
		String companyID = LocalStoreSingleton.getInstance().getCompanyID();
		txvTitle.setText("197".equals(companyID) ? sdE.TypeName : sdE.Title);
		txvLevel.setText(sdE.LevelName);
		txvLevel.setVisibility(sdE.ServiceLevel > 2 ? View.VISIBLE : View.GONE);
		txvDelay.setVisibility(sdE.IsDelay == 0 ? View.GONE : View.VISIBLE);
		txvCustomerRoomName.setText(sdE.CustomerRoomName);

		txvHouseHolder
				.setVisibility(sdE.IsHouseHolder == 0 ? View.VISIBLE
						: View.GONE);
		// Both parts give "name - phone". A missing name leaves only the phone, and a missing
		// phone leaves only the name; the later check wins.
		txvContactPhone.setText(sdE.ContactName + " - " + sdE.ContactPhone);
		if (sdE.ContactName == null || sdE.ContactName.isEmpty()) {
			txvContactPhone.setText("" + sdE.ContactPhone);
		}
		if (sdE.ContactPhone == null || sdE.ContactPhone.isEmpty()) {
			txvContactPhone.setText("" + sdE.ContactName);
		}
		txvCustomerClass.setText(sdE.CustomerClassName);
		txvCustomerClass
				.setVisibility(TextUtils.isEmpty(sdE.CustomerClassName) ? View.GONE
						: View.VISIBLE);
		bindNormalDateTime(txvReceptionDate, sdE.ReceptionDate);
		boolean isAppointDate = !TextUtils.isEmpty(sdE.ConsentDayLimit);
		bindNormalDateTime(txvAppointDate,sdE.AppointDate);
		// The appointment row follows whatever bindNormalDateTime wrote, hidden when the text is
		// empty.
		lnlAppointDate.setVisibility(txvAppointDate.getText().toString().isEmpty()? View.GONE : View.VISIBLE);
		txvContent.setText(sdE.Content);
		if (sdE.ServiceKind == 0) {
			txvContactDetail.setVisibility(View.VISIBLE);
		}
		if (sdE.UpgradeTimes > 0) {
			lnlUpgradeTimes.setVisibility(View.VISIBLE);
			txvUpgradeTimes.setText("第" + sdE.UpgradeTimes
					+ "次升级，查看原流程");
		}

		// A switch on a null String throws NullPointerException, so ServiceStateName must be set.
		// Unknown names clear the icon.
		switch (sdE.ServiceStateName) {
		case "待提交":
			imvServiceState.setImageResource(R.drawable.service_statename_1);
			break;
		case "未接收":
			imvServiceState.setImageResource(R.drawable.service_statename_2);
			break;
		case "处理中":
			if(sdE.FollowState == 1 && GlobalApplication.getInstance().isCompanyHuaShang()){
				imvServiceState.setImageResource(R.drawable.service_statename_3_2);
			}else {
				imvServiceState.setImageResource(R.drawable.service_statename_3);
			}
			break;
		case "已完成":
			imvServiceState.setImageResource(R.drawable.service_statename_4);
			break;
		case "已作废":
			imvServiceState.setImageResource(R.drawable.service_statename_5);
			break;
		case "已接收":
			imvServiceState.setImageResource(R.drawable.service_statename_6);
			break;
		case "待回访":
			imvServiceState.setImageResource(R.drawable.service_statename_7);
			break;
		case "已升级":
			imvServiceState.setImageResource(R.drawable.service_statename_8);
			break;
		default:
			imvServiceState.setImageDrawable(null);
			break;
		}

		// This runs after the visibility set above and overrides it when there is no customer.
		if (sdE.CustomerID <= 0) {
			txvHouseHolder.setVisibility(View.GONE);
			txvContactDetail.setVisibility(View.GONE);
		}
		// Feedback is disabled only for Sources "9" or "8" when app setting 33 equals 1.
		isDisableFeedback = "9".equals(sdE.Sources) || "8".equals(sdE.Sources) ? LocalStoreSingleton.getInstance().getAppSettingByIndex(33) == 1 : false;

	}

	private void bindStep() {

		// setAction must run first: it assigns ssnE, which setToolBar reads.
		setAction();
		setStepView(true);
		setStepView(false);
		setToolBar();

		// The list item is loaded only online and for a service without local edits.
		if (isOnLine && !activity.bllOff.isEdit(ServiceID)) {
			runRunnableListItem(sdE.ServicesID);
		}
	}

	private void setToolBar() {
		// Offline, the only possible change is the local-store bar, shown when accepting is
		// refused with reason -103.
		if (!isOnLine) {
			if(ssnE.IsCanAccept != 1) {
				if(ssnE.CanNotAcceptReason == -103) {
					lnlLocalStore.setVisibility(View.VISIBLE);
				}
			}
			return;
		}

		if (ssnE.IsCanAccept == 1) {
			lnlReceiveOrder.setVisibility(View.VISIBLE);
			traversalView(lnlStep18,false);
			traversalView(lnlStep25,false);
			traversalView(lnlStep26,false);
			traversalView(lnlStep21,false);
			traversalView(lnlStep23,false);
			traversalView(lnlStep1,false);
			traversalView(lnlStep15,false);
			traversalView(lnlStep1617,false);
			traversalView(lnlStep22,false);
			traversalView(lnlStep20,false);
			traversalView(lnlStep9,false);
		} else {
			// Reason -106 starts the accept runnable, -103 shows the toolbar, and any other reason
			// changes nothing.
			switch (ssnE.CanNotAcceptReason) {
				case -106: {
					runRunnableAccept();
				}
				break;
				case -103:
					lnlToolBar.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	/***
	 * 获取操作
	 */
	private void setAction() {
		// With no steps, ssnE and the action text keep their previous values.
		if (lstSsnE == null || lstSsnE.isEmpty())
			return;
		// Each step overwrites ssnE, so the last step decides. For "18,5", the last step "5" gives
		// the first entry.
		for (String steps : lstSsnE.get(0).InterfaceID.split(",")) {
			switch (steps) {
				case "18":
					ssnE = getDynamicAction("21", sdE.MaterialsAmount > 0);
					break;
				case "21":
					ssnE = getDynamicAction("23", sdE.MaterialsAmount > 500);
					break;
				default:
					ssnE = lstSsnE.get(0);
					break;
			}
		}
		txvAction.setText(ssnE.ActionName);
	}

	/***
	 * 获取动态操作
	 *
	 * @param jumpStep      跳转步骤
	 * @param equipmentNull 是否取跳转步骤对应的操作
	 * @return 匹配的操作，没有时为第一个操作
	 */
	private ServiceStepNowE getDynamicAction(String jumpStep, boolean equipmentNull) {
		ServiceStepNowE ssnc = null;// 跳转步骤对应的操作
		ServiceStepNowE ss = null;// 其他操作

		if (jumpStep != null) {
			for (ServiceStepNowE ssn : lstSsnE) {
				// contains is a substring match, so "21" also matches "121". With several matches
				// the last one is kept.
				if (ssn.JumpInterfaceID != null && ssn.JumpInterfaceID.contains(jumpStep)) {
					if (ssn.JumpInterfaceID.contains(jumpStep)) {
						ssnc = ssn;
					} else {
						ss = ssn;
					}
				}
			}
		}

		// Without a match, the first entry is returned.
		if (equipmentNull) {
			if (ssnc != null) {
				return ssnc;
			} else {
				return lstSsnE.get(0);
			}
		} else {
			if (ss != null) {
				return ss;
			} else {
				return lstSsnE.get(0);
			}
		}
	}

}
