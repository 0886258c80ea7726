package com.brirador.wygljava.fragment.Service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServicePhotoManager;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.service.ServiceStyleType;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

/**
 * Edits one ServiceDetailE (sdE). It keeps the photo lists per type and sends each activity result
 * to the handler for its request code.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

	public ServiceDetailE sdE;

	private ServiceDetail activity;
	private long ServiceID;

	private MediaTaker mediaTaker;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private ServiceStepNowE ssnE;
	private List<DataDicE> lstDdE;
	private TextView txvOrderUserName; //报修人
    private TextView txvFeedBackUserName;//回访人
	private LinearLayout lnlStep1_mode1;
	private LinearLayout lnlStep1_mode2;
	private TextView txvArriveDate;
	private TextView txvAccomplishTime;
	private TextView txvEquipID;

	private ImageView imvPhotoAnnex;
	private TextView txvPhotoAnnex;
	private ImageView imvDealPhoto;
	private TextView tvxDealPhoto;
	private ImageView imvConfirmationForm;
	private TextView txvConfirmationForm;

	private ImageView ivDealOrderAttachment;
	private TextView tvDealOrderAttachment;
	private ImageView imvAcceptancePhoto;
	private TextView txvAcceptancePhoto;
	private ImageView imvThirdUnitPhoto;
	private TextView txvThirdUnitPhoto;
	private TextView tvStaffHours;
	private EditText edtWorkHour;

	private TextView tvReclassified;
	private TextView tvComplaintReclassified;
	private TextView tvAdvisoryReclassified;

	private int FILE_KIND;

	private boolean isDealOrderAttachment;
	private boolean isYJL;
	private boolean isHd;

	private boolean isOnLine;
	private long mReclassifiedId;
	private String mReclassifiedName;

	/**
	 * 页面返回结果回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs first for every result. Photo request codes are handled there, and none of them
		// match the branches below, so each result is handled once.
		onPhotoResult(requestCode, resultCode, data);

		if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {
				sdE.OrderUserID = data.getStringExtra("Users");
				sdE.OrderUserName  = data.getStringExtra("names");
				
				txvOrderUserName.setText(sdE.OrderUserName);
			}
		}else if (requestCode == 11){
            if (resultCode == Activity.RESULT_OK) {
				sdE.FeedBackUserID = data.getStringExtra("Users");
				sdE.FeedBackUserName  = data.getStringExtra("names");
				
				txvFeedBackUserName.setText(sdE.FeedBackUserName);
			}
        }else
		if (requestCode == 9) {
			if (resultCode == Activity.RESULT_OK) {
				sdE.BindUsers = data.getStringExtra("Users");
				sdE.Advice = data.getStringExtra("Advice");
				
				// Users and advice come back from the picker and are stored on sdE before the
				// upload, so the submit carries them.
				mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
			}
		} else if (requestCode == 34) {
			if (resultCode == Activity.RESULT_OK) {
				sdE.BindUsers = data.getStringExtra("ParamUserID");
				sdE.PaymentType = data.getStringExtra("PaymentType");
				
				mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
			}
		} else if (requestCode == 14) {
			if (resultCode == Activity.RESULT_OK) {
				// Cache is dropped before finishing, so reopening the service does not load stale
				// local data.
				deleteServiceCache();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else if (requestCode == 17) {
			if (resultCode == Activity.RESULT_OK) {
				sdE.UpgradeServiceTypeID = data.getLongExtra("ServiceTypeID",0);
				doUpload();
			}
		}
		// 二维码扫描结果
		else if (requestCode == 23) {
			if (resultCode == Activity.RESULT_OK) {
				String sResult = data.getStringExtra("result");
				
				// A QR result needs at least four fields split on "∝". Field 0 is the numeric
				// equipment ID and field 3 is the label shown. For example "123∝a∝b∝Pump" sets
				// EquipID to 123 and shows "Pump".
				String[] arrResult = sResult.split("∝");
				if(arrResult.length>=4)
				{
    				long qrID;
    				try
    				{
    					// If field 0 is not a number, a toast is shown and EquipID keeps its old
    					// value.
    					qrID = Long.valueOf(arrResult[0]);
    				}
    				catch(Exception ex)
    				{
    					toastShow("二维码格式不正确:"+sResult, Toast.LENGTH_SHORT);
    					return;
    				}
    				
    				sdE.EquipID = qrID;
    				txvEquipID.setText(arrResult[3]);
				}
				else
				{
				    toastShow("二维码格式不正确:"+sResult, Toast.LENGTH_SHORT);
				}
			}
		}else if (requestCode == 27){
			if (resultCode == Activity.RESULT_OK){
				sdE.DelayDays = data.getIntExtra("DelayDays",0);
				bindDelayDays();
			}
		}
		else if (requestCode == 33) {
		    if (resultCode == Activity.RESULT_OK) {
				runRunnable_Detail();
			}
		}else if (requestCode == 100){ //统计人力耗时
			if (resultCode == Activity.RESULT_OK) {
				String usersName =  data.getStringExtra("STAFF_HOURS_USER");
				double staffHoursTime = data.getDoubleExtra("STAFF_HOURS_TIME",0) ;  //录入的时间
				tvStaffHours.setText(usersName);   //显示处理人
				//赋值
				if (isStaffHoursDisableEdit()){
					edtWorkHour.setText(Utils.getRound(staffHoursTime,2));
				}

				LogUtil.i("onActivityResult: " + staffHoursTime );
			}
		}else if (requestCode == 11101){  //选择人员
			if (resultCode == Activity.RESULT_OK) {
				sdE.UpgradeAssigners = data.getStringExtra("Users");
				LogUtil.d("result = " +sdE.UpgradeAssigners);

				doUpload();
			}
		}
		else if(requestCode == 11111 ){ //重新分类
		    if (resultCode == Activity.RESULT_OK){
		        mReclassifiedId = data.getLongExtra("ServiceTypeID", 0);
				mReclassifiedName  = data.getStringExtra("ServiceTypeName");

		        // Stored as a string. If the extra is missing, this becomes "0".
		        sdE.MultiServiceTypeID = mReclassifiedId + "";
		        sdE.MultiServiceTypeName = mReclassifiedName;

				// Only the label for the current style is updated. Other styles update no label,
				// but sdE is still changed.
				switch (ServiceStyleType.getStyleByCode(sdE.StyleID)){
					case repair:
						tvReclassified.setText(mReclassifiedName);
						break;
					case complain:
						tvComplaintReclassified.setText(mReclassifiedName);
						break;
					case advisory:
					case service:
						tvAdvisoryReclassified.setText(mReclassifiedName);
						break;
				}
			}
		}else if (requestCode == 11112){ //转单到地产
		    if (resultCode == Activity.RESULT_OK){
				final long serviceTypeId = data.getLongExtra("ServiceTypeID", 0);
				final String unitName = data.getStringExtra("ServiceTypeName");
				// The transfer runs only after confirm. Cancel leaves everything unchanged.
				showConfirmDialog("提醒", "确定转单到地产吗？", "确定", "取消", true, new BaseFragment.OnDialogListener() {
					@Override
					public void confirm() {
						runRunnableServiceTurnToProperty(ServiceID, serviceTypeId, unitName);
					}

					@Override
					public void cancel() {

					}
				});
			}
		}
	}

	/**
	 * 拍摄照片
	 */
	private void takePhoto(ArrayList<PhotoE> lstPhotoE, final String sNow,String type, final int requestCodeOfTake, 
			final int requestCodeOfChoose, final int requestCodeOfAudio, 
			final int requestCodeOfManager ,final int requestCodeOfDraw) {

		// With an empty list, the add chooser opens only for the current step, otherwise nothing
		// happens. A non-empty list always opens the manager, which gets isNow to decide whether
		// editing is allowed.
		final boolean isNow = isNowStep(sNow);
		if (lstPhotoE.size() <= 0) {

			if (isNow) {
				ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(
						activity);

				if (getAddPhotoMethod("take",type)) {
					// In isHd mode, codes 15 and 16 open the camera directly and skip the chooser.
					if(isHd&&(requestCodeOfTake==16||requestCodeOfTake==15)){
						mediaTaker.takeImage(activity, requestCodeOfTake);
						return;
					}
					// "take" is always allowed, so the chooser always has at least this item.
					builder.addItem("拍照", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(String value) {
							mediaTaker.takeImage(activity, requestCodeOfTake);
						}

					});
				}

				if (getAddPhotoMethod("pick",type)) {
					builder.addItem("相册", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(String value) {
							// Picked images come back through the listener, not onActivityResult.
							// They are packed as a "PhotoList" extra and fed to onPhotoResult
							// under requestCodeOfChoose, so they take the same path as a chosen
							// result.
							mediaTaker.pickImage(activity, 99,
									new MediaTaker.OnImagePickListener() {
										@Override
										public void pickImageResult(
												ArrayList<ImageEntry> entries) {
											ArrayList<String> strList = new ArrayList<String>();
											for (ImageEntry ie : entries) {
												strList.add(ie.path);
											}

											Intent intent = new Intent();
											intent.putStringArrayListExtra(
													"PhotoList", strList);

											onPhotoResult(requestCodeOfChoose,
													Activity.RESULT_OK, intent);
										}
									});
						}

					});
				}

				if (getAddPhotoMethod("audio",type)) {
					builder.addItem("录音", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(String value) {
							mediaTaker.audioRecord(activity,
									requestCodeOfAudio);
						}

					});
				}

				if (getAddPhotoMethod("draw",type)) {
					builder.addItem("签名", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(String value) {
							mediaTaker.draw(activity,
									new MediaTaker.OnDrawListener() {
										@Override
										public void drawResult(
												String fileName) {
											// A signature is returned as "FilePath", which the
											// "draw" branch of getFileFromResult reads.
											Intent intent = new Intent();
											intent.putExtra("FilePath",
													fileName);
											onPhotoResult(
													requestCodeOfDraw,
													Activity.RESULT_OK, intent);
										}
									});
						}

					});
				}

				builder.show();

			}

			return;
		}

		Intent intent = new Intent(activity, ServicePhotoManager.class);
		intent.putExtra("IsNow", isNow);
		intent.putExtra("ServiceID", ServiceID);
		intent.putExtra("isOnLine", isOnLine);
		intent.putExtra("PhotoType", type);

		intent.putExtra("PhotoList", lstPhotoE);
		startActivityForResult(intent, requestCodeOfManager);
	}

	/*
	 * 添加照片的方式
	 */
	public static boolean getAddPhotoMethod(String operate, String sType) {

		// sType codes: 1 before, 3 after, 4 acceptance, 5 customer confirmation, 6 third-party
		// upload. Taking a photo is allowed for every type.
		if ("take".equals(operate)) {
			return true;
		} else if ("pick".equals(operate)) {

			boolean isAudio = sType.equals("6");
			boolean hasPhoto = sType.equals("1") || sType.equals("3") || sType.equals("5");

			boolean addPhoto = LocalStoreSingleton.getInstance()
					.getAppSettingByIndex(12) == 1;

			// Picking is allowed for type 6 always, and for types 1, 3 and 5 only when app setting
			// 12 equals 1. Type 4 never picks. A null sType throws here.
			return isAudio || (hasPhoto && addPhoto);
		} else if ("audio".equals(operate)) {
			return sType.equals("6");
		} else if ("draw".equals(operate)) {
			return sType.equals("5");
		}

		// Unknown operations are never offered.
		return false;
	}

	/**
	 * 照片处理结果
	 */
	private void onPhotoResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 151||requestCode == 181) {
				
				getFileFromResult(data, requestCode == 151?"take":"choose", sdE.PhotoAnnexList, "1");

				// The first before-photo switches the step layout from mode 1 to mode 2.
				lnlStep1_mode1.setVisibility(View.GONE);
				lnlStep1_mode2.setVisibility(View.VISIBLE);

				if (isYJL){
					txvArriveDate.setText(DataUtils.getDateTimeFormatNormal(ssnE.PrevDealDate));
					txvAccomplishTime.setText(DataUtils.getNowToFormatNormal());

					// In isYJL mode, arrival is the previous step's deal date. Otherwise it is
					// now, truncated to the minute.
					sdE.ArriveDate = ssnE.PrevDealDate;
				}else {
					String dateTime = DataUtils.getDateStrFormat(new Date(),"yyyy-MM-dd HH:mm");
					txvArriveDate.setText(dateTime);

					sdE.ArriveDate = DataUtils.getDateTimeStr(dateTime);
				}

				// The arrival time stays locked unless a dictionary entry with ParamTypeID
				// "60203010" has ParamValue "0".
				txvArriveDate.setEnabled(false);

				//设置开关 是否允许设置处理（到达）时间
				for(DataDicE ddE : lstDdE)
				{
					if(ddE.ParamTypeID.equals("60203010") && ddE.ParamValue.equals("0"))
					{
						txvArriveDate.setEnabled(true);
					}
				}
			}
			
			
			else if (requestCode == 15) {
				
				//到达
				getFileFromResult(data, "take", sdE.PhotoAnnexList, "1");
				
				// Arrival is set only while the field is empty, so later photos keep the first
				// arrival time.
				if (txvArriveDate.getText().toString().trim().isEmpty()){

					if (isYJL){
						txvArriveDate.setText(DataUtils.getDateTimeFormatNormal(ssnE.PrevDealDate));

						txvAccomplishTime.setText(DataUtils.getNowToFormatNormal());

						sdE.ArriveDate = ssnE.PrevDealDate;
					}else {
						String dateTime = DataUtils.getDateStrFormat(new Date(),"yyyy-MM-dd HH:mm");
						txvArriveDate.setText(dateTime);

						sdE.ArriveDate = DataUtils.getDateTimeStr(dateTime);
					}

					txvArriveDate.setEnabled(false);
					//设置开关 是否允许设置处理（到达）时间
					for(DataDicE ddE : lstDdE)
					{
						if(ddE.ParamTypeID.equals("60203010") && ddE.ParamValue.equals("0"))
						{
							txvArriveDate.setEnabled(true);
						}
					}
				}
			} else if (requestCode == 18) {
				//到达
				getFileFromResult(data, "choose", sdE.PhotoAnnexList, "1");
			} else if (requestCode == 12) {
				getFileFromResult(data, "manager", sdE.PhotoAnnexList, "1");
			}

			else if (requestCode == 16) {
				//处理
				Bundle bundle = new Bundle();
				// Only camera after-photos get a timestamp. Chosen ones (code 19) have none, so
				// they never set the accomplish time.
				bundle.putSerializable("TakePhotoTime", new Date());
				data.putExtras(bundle);

				getFileFromResult(data, "take", sdE.DealPhotoList, "3");
			} else if (requestCode == 19) {
				getFileFromResult(data, "choose", sdE.DealPhotoList, "3");
			} else if (requestCode == 13) {
				getFileFromResult(data, "manager", sdE.DealPhotoList, "3");
			}else if (requestCode == 25) {
				//客户确认单
				getFileFromResult(data, "take", sdE.ConfirmationFormList, "5");
			} else if (requestCode == 26) {
				getFileFromResult(data, "choose", sdE.ConfirmationFormList, "5");
			} else if (requestCode == 24) {
				getFileFromResult(data, "manager", sdE.ConfirmationFormList, "5");
			}
			else if (requestCode == 32) {
				getFileFromResult(data, "draw", sdE.ConfirmationFormList, "5");
			}else if (requestCode == 21) {
				//验收照片
				getFileFromResult(data, "take", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == 22) {
				getFileFromResult(data, "choose", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == 20) {
				getFileFromResult(data, "manager", sdE.AcceptancePhotoList, "4");
			}else if (requestCode == 29) {
				//上传
				getFileFromResult(data, "take", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == 30) {
				getFileFromResult(data, "choose", sdE.ThirdUnitPhotoList, "6");
			}
			else if (requestCode == 28) {
				getFileFromResult(data, "manager", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == 31){
				getFileFromResult(data, "audio", sdE.ThirdUnitPhotoList, "6");
			}

		}
	}

	/**
	 * 获取照片文件
	 */
	private void getFileFromResult(Intent data, String sFrom,
			List<PhotoE> lstPhotoE, String photoType) {

		//type : 1-处理前,3-处理后,4-验收,5-客户确认单,6-第三方单位上传

		String sFileName = null;
		if (sFrom.equals("take"))
			sFileName = mediaTaker.getFromTakePhoto(data);
		else if (sFrom.equals("choose")) {
			// Every chosen path is appended. A result without "PhotoList" throws here.
			ArrayList<String> list = data.getStringArrayListExtra("PhotoList");
			for (String s : list) {
				PhotoE pe = new PhotoE();
				pe.FileName = s;
				pe.PhotoType = photoType;
				lstPhotoE.add(pe);
			}
		} else if (sFrom.equals("manager")) {
			// The manager result replaces the whole list, including removals made there.
			lstPhotoE.clear();
			lstPhotoE.addAll((ArrayList<PhotoE>) data
					.getSerializableExtra("PhotoList"));
		} else if (sFrom.equals("audio")) {
			sFileName = mediaTaker.getFromAudio(activity,
					data);
		} else if (sFrom.equals("draw")) {
			sFileName = data.getStringExtra("FilePath");
		}

		// Only take, audio and draw produce a single file name. The choose and manager branches
		// leave it null.
		if (sFileName != null) {
			PhotoE pe = new PhotoE();
			pe.FileName = sFileName;
			pe.PhotoType = photoType;
			lstPhotoE.add(pe);
		}

		if (photoType.equals("1"))
			showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex,
					txvPhotoAnnex, "处理前",
					false, false);
		else if (photoType.equals("3")) {

			//处理后照片
			if(isDealOrderAttachment)
			{
				showPhoto(sdE.DealPhotoList, ivDealOrderAttachment,
						tvDealOrderAttachment,
						"附件",
						false, false);
			}
			else {
				showPhoto(sdE.DealPhotoList, imvDealPhoto,
						tvxDealPhoto,
						"处理后",
						false, false);
			}

			//按设置开关，用拍照时间作为处理时间
			Date takePhotoTime = (Date) data
					.getSerializableExtra("TakePhotoTime");
			// The photo time becomes the accomplish time only when app setting 27 is 1 or 2 and
			// the result carries a timestamp.
			if ((LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 1 ||
					LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2)
					&& takePhotoTime != null) {
				// 设置处理时间
				setAccomplishTime(DataUtils.getDateStrFormat(
						takePhotoTime, "yyyy-MM-dd HH:mm"));
			}
		}else if (photoType.equals("5")) {
			showPhoto(sdE.ConfirmationFormList, imvConfirmationForm,
					txvConfirmationForm,
					"客户确认单",
					false, false);
		} else if (photoType.equals("4")) {
			showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto,
					txvAcceptancePhoto,
					"验收",
					false, false);
		} else if (photoType.equals("6")) {
			showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto,
					txvThirdUnitPhoto,
					"上传（录音、截图）",
					false, false);
		}
	}

	/**
	 * 显示最后一张照片及数量
	 */
	private void showPhoto(List<PhotoE> lstPhotoE, ImageView imv, TextView txv,
			String sTitle, boolean isMain, boolean isNav) {

		// The title shows the count, for example "处理前(3)".
		txv.setText(sTitle + "(" + lstPhotoE.size()+")");

		if (lstPhotoE != null && lstPhotoE.size() > 0) {
			PhotoE pe = lstPhotoE.get(lstPhotoE.size() - 1);

			String sPhotoName;
			// A local file is used unless this is a nav view or the Url starts with
			// "upload\Service". A bare file name resolves to the BriraDor folder on external
			// storage.
			if (!isNav && (TextUtils.isEmpty(pe.Url) || !pe.Url.startsWith("upload\\Service"))) {

				// 只有文件名时取 BriraDor 目录下的文件
				if (pe.FileName.indexOf("/") < 0 && pe.FileName.indexOf("\\") < 0)
					sPhotoName = "file://"
							+ Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/BriraDor/" + pe.FileName;
				else
					sPhotoName = "file://" + pe.FileName;
			} else {
				// The server image URL by ID is used only when online and the service is not being
				// edited offline. Otherwise the local file path is used.
				if (isOnLine && !activity.bllOff.isEdit(ServiceID))
					sPhotoName = MenuUtils.GetImageUrlByID(pe.ID);
				else {

					sPhotoName = "file://" + pe.FileName;
				}

			}

			// An extension counts when it appears anywhere after the first character, not only at
			// the end.
			if (pe.FileName.lastIndexOf(".amr") > 0
					|| pe.FileName.lastIndexOf(".m4a") > 0
					|| pe.FileName.lastIndexOf(".mp3") > 0
					|| pe.FileName.lastIndexOf(".wma") > 0) {

				imv.setImageResource(android.R.drawable.presence_audio_busy);
				imv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imv.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else if (pe.FileName.lastIndexOf(".3gp") > 0
					|| pe.FileName.lastIndexOf(".mp4") > 0
					|| pe.FileName.lastIndexOf(".wmv") > 0) {

				imv.setImageResource(android.R.drawable.presence_video_busy);
				imv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imv.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else {
				mImageLoader.displayImage(sPhotoName, imv, options);
				imv.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		} else {
			// Empty list: the main image shows a placeholder, and other images are cleared and
			// made transparent.
			if (isMain) {
				imv.setImageResource(R.drawable.service_load_img);
			} else {
				imv.setImageDrawable(null);
				imv.setBackgroundColor(0x00000000);
			}
		}
	}

}
