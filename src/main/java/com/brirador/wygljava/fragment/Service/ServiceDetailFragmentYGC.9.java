package com.brirador.wygljava.fragment.Service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDelayDaysActivity;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServicePhotoManager;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.agent.util.MediaTaker.OnImagePickListener;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog.ItemBuilder;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog.ItemBuilder.Callback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {
	
	private static final int TAKE_WORK_BEFORE = 15;//工单签到-->拍照功能
	private static final int TAKE_HANDLE = 16;//处理记录-->拍照功能
	private static final int TAKE_EVALUATE = 25;//回访评价-->拍照功能
	private static final int TAKE_ACCEPTANCE = 21;//验收合格-->拍照功能
	private static final int TAKE_THIRDUNIT = 29;//第三方单位上传-->拍照功能
	
	private static final int CHOSE_REPORT = 18;//工单报修-->相册功能
	private static final int CHOSE_HANDLE = 19;//处理记录-->相册功能
	private static final int CHOSE_EVALUATE = 26;//回访评价-->相册功能
	private static final int CHOSE_ACCEPTANCE = 22;//验收合格-->相册功能
	private static final int CHOSE_THIRDUNIT = 30;//第三方单位上传-->相册功能
	
	private static final int AUDIO_THIRDUNIT = 31;//第三方单位上传-->录音功能
	
	private static final int MANAGER_REPORT = 12;//工单报修-->修改图片
	private static final int MANAGER_HANDLE = 13;//处理记录-->修改图片
	private static final int MANAGER_EVALUATE = 24;//回访评价-->修改图片
	private static final int MANAGER_ACCEPTANCE = 20;//验收合格-->修改图片
	private static final int MANAGER_THIRDUNIT = 28;//第三方单位上传-->修改图片
	
	private static final int DRAW_EVALUATE = 32;//回访评价-->签字
	
	private static final int DATE_DELAY = 27;//延期日期
	private TextView txvDelayDays_mode1;
	private TextView txvDelayDays_mode2;
	
	private TextView txvArriveDate;//到达时间、开始服务

	private TextView txvAccomplishTime;
	private EditText edtWorkHour;
	
	private ImageView imvPhotoAnnex;
	private TextView txvPhotoAnnex;
	private ImageView imvDealPhoto;//服务处理
	private TextView tvxDealPhoto;
	private ImageView imvConfirmationForm;
	private TextView txvConfirmationForm;
	private ImageView imvAcceptancePhoto;//验收合格
	private TextView txvAcceptancePhoto;
	
	private ImageView imvThirdUnitPhoto;
	private TextView txvThirdUnitPhoto;
	
	private static Handler handler = new Handler();
	private static int photoIndex = 0;
	/**
	 * Built once when the class loads; downloaded files are stored here and saved entries point
	 * into it.
	 */
	private static String localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/Service";
	
	public ServiceDetailE sdE;
	private long ServiceID;
	private boolean isOnLine;
	private B_Photo_Sql bPhotoSql;
	private ReturnCodeE rc;
	private int UpgradeType;

	private ServiceDetail activity;
	private MediaTaker mediaTaker;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private ServiceUpgradePopWindow serviceUpgradePopWindow;

	private LinearLayout lnlToolBar;
	private LinearLayout lnlStep1_mode1;
	private LinearLayout lnlStep1_mode2;
	private TextView txvAction;

	private List<DataDicE> lstDdE;

	private void takePhoto(ArrayList<PhotoE> photoList,String processTypeID, String photoType, int takeReqCode, int choseReqCode, int audioReqCode,int manageReqCode, int cameraReqCode) {
		
		boolean isAdd = isNowStep(processTypeID);
		
		// With photos already attached, the manager screen opens and no new source is offered. An
		// empty list offers sources only at the current step or when isYangGuangCheng holds.
		if (photoList.size() > 0) {
			Intent intent = new Intent(activity, ServicePhotoManager.class);
			intent.putExtra("IsNow", isAdd);
			intent.putExtra("ServiceID", ServiceID);
			intent.putExtra("isOnLine", isOnLine);
			intent.putExtra("PhotoType", photoType);
			intent.putExtra("PhotoList", photoList);
			startActivityForResult(intent, manageReqCode);
		} else if (isAdd||GlobalApplication.getInstance().isYangGuangCheng(getContext())) {
			ItemBuilder builder = new ItemBuilder(activity);
			if(getAddPhotoMethod("take", photoType)) {
				builder.addItem("拍照", new Callback() {
					@Override
					public void onItemClick(String itemName) {
						mediaTaker.takeImage(activity, takeReqCode);
					}
				});
			}
			if (getAddPhotoMethod("pick", photoType)) {
				builder.addItem("相册", new Callback() {
					@Override
					public void onItemClick(String itemName) {
						// Picked images skip onActivityResult and go straight to onPhotoResult
						// under choseReqCode.
						mediaTaker.pickImage(activity, 99, new OnImagePickListener() {
							@Override
							public void pickImageResult(ArrayList<ImageEntry> images) {
								ArrayList<String> imagePathList = new ArrayList<String>();
								for(ImageEntry imageEntry : images) {
									imagePathList.add(imageEntry.path);
								}
								Intent intent = new Intent();  
								intent.putStringArrayListExtra("PhotoList", imagePathList);
								onPhotoResult(choseReqCode, Activity.RESULT_OK, intent);  
							}
						});
					}
				});
			}
			if(getAddPhotoMethod("audio", photoType)) {
				builder.addItem("录音", new Callback() {
					@Override
					public void onItemClick(String itemName) {
						mediaTaker.audioRecord(activity, audioReqCode);
					}
				});
			}
			
			builder.show();
			}	
	}
	
	public static boolean getAddPhotoMethod(String method, String photoType) {
		boolean returnBoolean = false;
		// "take" is always allowed, so the chooser always has at least one item. An unknown method
		// gives false.
		if("take".equals(method)) {
			returnBoolean = true;
		}
		else if ("pick".equals(method)) {
			// Type "6" may always pick. Types "1", "3" and "5" may pick only when app setting 12
			// equals 1. photoType must not be null for pick, audio or draw.
			boolean checkPhoto = photoType.equals("6");
			boolean isTypeSetting = (photoType.equals("1") || photoType.equals("3") || photoType.equals("5"));
			boolean isOpenSetting = (LocalStoreSingleton.getInstance().getAppSettingByIndex(12) == 1);	//选择相册功能 0 关闭功能  1 开启功能	
			if(checkPhoto || (isTypeSetting && isOpenSetting)) {
				returnBoolean = true;
			}
		}
		else if ("audio".equals(method)) {
			if(photoType.equals("6")) {
				return true;
			}
		}
		else if ("draw".equals(method)) {
			if(photoType.equals("5")) {
				returnBoolean = true;
			}
		}
		return returnBoolean;
	}
	
	private void onPhotoResult(int def, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// A result other than RESULT_OK, or an unmatched request code, changes nothing.
			switch (def) {
			// 151 and 181 are literal codes, not constants above; they must not clash with any
			// other request code.
			case 151:/*拍照后开始服务*/
			case 181:/*相册后开始服务*/
				getFileFromResult(data, def == 151 ? "take" : "choose", sdE.PhotoAnnexList, "1");
				lnlStep1_mode1.setVisibility(View.GONE);
				lnlStep1_mode2.setVisibility(View.VISIBLE);
				String arriveDate = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
				txvArriveDate.setText(arriveDate);//开始服务
				// The arrive time is locked to now unless a 60203010 entry has ParamValue "0",
				// which makes it editable again.
				sdE.ArriveDate = DataUtils.getDateTimeStr(arriveDate);
				txvArriveDate.setEnabled(false);
				for (DataDicE ddE : lstDdE){
	 				if(ddE.ParamTypeID.equals("60203010")){
	 					if(ddE.ParamValue.equals("0")){
	 						txvArriveDate.setEnabled(true);
	 					}
	 				}
				}
				break;
			case TAKE_WORK_BEFORE:/*工单签到-->拍照*/
				getFileFromResult(data, "take", sdE.PhotoAnnexList, "1");

				//判断到达时间是否为空，为空赋值当前时间
				//获取当前到达时间栏里的文本
				if(txvArriveDate.getText().toString().trim().isEmpty()) { 

					String arriveDate1 = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
					txvArriveDate.setText(arriveDate1);//开始服务
					sdE.ArriveDate = DataUtils.getDateTimeStr(arriveDate1);
					txvArriveDate.setEnabled(false);
					for (DataDicE ddE : lstDdE){
						if(ddE.ParamTypeID.equals("60203010")){
							if(ddE.ParamValue.equals("0")){
								txvArriveDate.setEnabled(true);
							}
						}
					}
				}
				break;
			case CHOSE_REPORT:/*工单报修-->相册*/
				getFileFromResult(data, "choose", sdE.PhotoAnnexList, "1");
				break;
			case MANAGER_REPORT:/*工单报修-->修改图片*/
				getFileFromResult(data, "manager", sdE.PhotoAnnexList, "1");
				break;
			case TAKE_HANDLE:/*服务处理-->拍照*/
				//数据是使用Intent返回
				Bundle	bundle = new Bundle(); 
			    //把对象放到bundle里面去
			    bundle.putSerializable("TakePhotoTime", new Date());
			    data.putExtras(bundle);
			      
				getFileFromResult(data, "take", sdE.DealPhotoList, "3");
				break;
			case CHOSE_HANDLE:/*服务处理-->相册*/
				getFileFromResult(data, "choose", sdE.DealPhotoList, "3");
				break;
			case MANAGER_HANDLE:/*服务处理-->修改图片*/
				getFileFromResult(data, "manager", sdE.DealPhotoList, "3");
				break;
			case TAKE_EVALUATE:/*回访评价-->拍照*/
				getFileFromResult(data, "take", sdE.ConfirmationFormList, "5");
				break;
			case CHOSE_EVALUATE:/*回访评价-->相册*/
				getFileFromResult(data, "choose", sdE.ConfirmationFormList, "5");
				break;
			case MANAGER_EVALUATE:/*回访评价-->修改图片*/
				getFileFromResult(data, "manager", sdE.ConfirmationFormList, "5");
				break;
			case DRAW_EVALUATE:/*回访评价-->签字*/
				getFileFromResult(data, "draw", sdE.ConfirmationFormList, "5");
				break;
			case TAKE_ACCEPTANCE:/*验收合格-->拍照*/
				getFileFromResult(data, "take", sdE.AcceptancePhotoList, "4");
				break;
			case CHOSE_ACCEPTANCE:/*验收合格-->相册*/
				getFileFromResult(data, "choose", sdE.AcceptancePhotoList, "4");
				break;
			case MANAGER_ACCEPTANCE:/*验收合格-->修改图片*/
				getFileFromResult(data, "manager", sdE.AcceptancePhotoList, "4");
				break;
			case TAKE_THIRDUNIT:/*第三方单位上传-->拍照*/
				getFileFromResult(data, "take", sdE.ThirdUnitPhotoList, "6");
				break;
			case CHOSE_THIRDUNIT:/*第三方单位上传-->相册*/
				getFileFromResult(data, "choose", sdE.ThirdUnitPhotoList, "6");
				break;
			case MANAGER_THIRDUNIT:/*第三方单位上传-->修改图片*/
				getFileFromResult(data, "manager", sdE.ThirdUnitPhotoList, "6");
				break;
			case AUDIO_THIRDUNIT:/*第三方单位上传-->录音*/
				getFileFromResult(data, "audio", sdE.ThirdUnitPhotoList, "6");
				break;
		}
	}
	}

	private void getFileFromResult(Intent data, String getMethod, List<PhotoE> listPhoto, String photoType) {
		String fileName = null;
		
		/*CAMMER*/
		if (getMethod.equals("take")) {
			fileName = mediaTaker.getFromTakePhoto(data);
		} 
		else if (getMethod.equals("choose")) {
			// "choose" adds one entry per picked path; take, audio and draw add at most one, and
			// only when a file name came back.
			ArrayList<String> photoList = data.getStringArrayListExtra("PhotoList"); 
			for (String imagePath : photoList) {
				PhotoE pE = new PhotoE();
				pE.FileName = imagePath;
				pE.PhotoType = photoType;
				listPhoto.add(pE);
			}
		}
		else if (getMethod.equals("manager")) {
			// "manager" replaces the whole list with the edited list returned by the photo
			// manager, so removals there take effect here.
			listPhoto.clear();
			listPhoto.addAll((ArrayList<PhotoE>) data.getSerializableExtra("PhotoList"));
		}
		else if (getMethod.equals("audio")) {
			fileName = mediaTaker.getFromAudio(activity, data);
		}
		else if (getMethod.equals("draw")) {
			fileName = data.getStringExtra("FilePath");
		}
		
		
		if(fileName != null) {
		PhotoE pE = new PhotoE();
			pE.FileName = fileName;
			pE.PhotoType = photoType;
			listPhoto.add(pE);
		}
		if (photoType.equals("1")) {
			showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "附件", false, false);
		} else if (photoType.equals("3")) {
			showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "附件", false, false);
			
			//获取Intent的值
			Date date = (Date) data.getSerializableExtra("TakePhotoTime");
			
			if(LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 1 || LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
				if(date != null) {
					setAccomplishTime(DataUtils.getDateStrFormat(date, "yyyy-MM-dd HH:mm"));
				}
			}
		} 
			
		else if (photoType.equals("5")) {
			showPhoto(sdE.ConfirmationFormList, imvConfirmationForm, txvConfirmationForm, "附件", false, false);
			// Any change to the evaluation list sets the accomplish time to now, edits included.
			setAccomplishTime(DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm"));
		} else if (photoType.equals("4")) {
			showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto, txvAcceptancePhoto, "验收", false, false);
		} 
		else if (photoType.equals("6")) {
			showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto, txvThirdUnitPhoto, "上传（录音、截图）", false, false);
		} 
	}
	
	private void showPhoto(List<PhotoE> listPhoto, ImageView imageView, TextView textView, String SZDH, boolean hasAdd, boolean isServer) {
		textView.setText(SZDH + "(" + listPhoto.size() + ")");
		// Only the last photo in the list is previewed; the label shows the count.
		if (listPhoto != null && listPhoto.size() > 0) {
			PhotoE pE = listPhoto.get(listPhoto.size() - 1);
			// Server entries use the image URL only when online and the service has no offline
			// edits. A local name without "/" or "\" is taken as relative to the BriraDor folder on
			// external storage.
			String fileName = isServer ? (isOnLine && !activity.bllOff.isEdit(ServiceID) ? MenuUtils.GetImageUrlByID(pE.ID) : "file://" + pE.FileName)
					: (pE.FileName.indexOf("/") < 0 && pE.FileName.indexOf("\\") < 0 ? ("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/" + pE.FileName) : ("file://" + pE.FileName));
			// Audio and video files get a stock icon instead of going through the image loader.
			if(pE.FileName.lastIndexOf(".amr") > 0 || pE.FileName.lastIndexOf(".m4a") > 0 || pE.FileName.lastIndexOf(".mp3") > 0 || pE.FileName.lastIndexOf(".wma") > 0) {
				imageView.setImageResource(android.R.drawable.presence_audio_busy);
				imageView.setScaleType(ScaleType.CENTER_INSIDE);
				imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else if(pE.FileName.lastIndexOf(".3gp") > 0 || pE.FileName.lastIndexOf(".mp4") > 0 || pE.FileName.lastIndexOf(".wmv") > 0) {
				imageView.setImageResource(android.R.drawable.presence_video_busy);
				imageView.setScaleType(ScaleType.CENTER_INSIDE);
				imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} 
			else { 
				mImageLoader.displayImage(fileName, imageView, options);
				imageView.setScaleType(ScaleType.FIT_XY);
				
			} 
		} else if (hasAdd) {
			imageView.setImageResource(R.drawable.service_load_img);
		} else {
			imageView.setImageDrawable(null);
			imageView.setBackgroundColor(0);
		}
	}

	private void getLocalPhoto(List<PhotoE> listPhoto, short TypeNum) {
		// The query begins with "and", so it is appended to a condition GetByQuery already holds.
		String query = "and a.ClientTableID = " + ServiceID + " and FileKind = " + TypeNum;
		List<PhotoE> localPhotoList = bPhotoSql.GetByQuery(query, rc);
		for (PhotoE pE : localPhotoList) {
			listPhoto.add(pE);
		}
	}

	private void getPhotoUpload(List<PhotoE> listUpload, List<PhotoE> listPhoto) {
		for (PhotoE pE : listPhoto) {
			// Only entries with IsUpLoad 0 are queued; initPhoto sets 1 on photos loaded from the
			// server, which keeps them out.
			if (pE.IsUpLoad == 0) {
				listUpload.add(pE);
			}
		}
	}
	
	public static ArrayList<PhotoE> initPhoto(ArrayList<PhotoE> listPhoto) {
		// A null list becomes an empty one, so callers always get a non-null list.
		if (listPhoto == null) {
			listPhoto = new ArrayList<PhotoE>();
		}
		for (PhotoE pE : listPhoto) {
			pE.IsUpLoad = 1;
		}
		return listPhoto;
	}

	public static void savePhoto(B_Photo_Sql bPhotoSql, FileTask fileTask, Long ID, ServiceDetailE sdE, boolean hasServer, Runnable RunnableSaveFinish) {
		List<PhotoE> listPhoto = new ArrayList<PhotoE>();

		addPhotoList(listPhoto, ID, (short) 50, sdE.ReportPhotoList);
		addPhotoList(listPhoto, ID, (short) 55, sdE.PhotoAnnexList);/*附件*/
		addPhotoList(listPhoto, ID, (short) 60, sdE.DealPhotoList);/*服务处理*/
		addPhotoList(listPhoto, ID, (short) 666, sdE.ConfirmationFormList);/*回访评价*/
		addPhotoList(listPhoto, ID, (short) 51, sdE.AcceptancePhotoList);/*验收*/
		addPhotoList(listPhoto, ID, (short) 667, sdE.ThirdUnitPhotoList);/*第三方单位*/
		
		// With hasServer, photos are downloaded before saving, and an empty list runs the callback
		// at once. Without it, the list is saved straight away and the callback is never run.
		if (hasServer) {
			if (listPhoto.size() > 0) {
				photoThread(bPhotoSql, fileTask, ID, listPhoto, RunnableSaveFinish);
			} else if (RunnableSaveFinish != null) {
				RunnableSaveFinish.run();
			}
		} else {
			// This kind list must name the same FileKind values as the addPhotoList calls above
			// and the deletes in deleteServiceCache.
			bPhotoSql.Save(listPhoto, ID, "50,55,60,666,51,667");
		}
	}

	private static void addPhotoList(List<PhotoE> listPhoto, Long ID, short FileKind, List<PhotoE> listServer) {
		if (listServer != null && listServer.size() > 0) {
			for (PhotoE PE : listServer) {
				// This changes the caller's PhotoE objects in place; the entries in sdE's lists
				// take on this kind and ID.
				PE.FileKind = FileKind;
				PE.ClientTableID = ID;
				listPhoto.add(PE);
			}
		}
	}

	// Downloads the photos one after another, then saves them locally
	private static void photoThread(final B_Photo_Sql bPhotoSql, final FileTask fileTask, final Long ID, final List<PhotoE> listPhoto, final Runnable thread) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// photoIndex is shared static state. It moves up by one per finished download and
				// returns to 0 after the final save, so the next chain starts at the first photo.
				String fileUrl = MenuUtils.GetImageUrlByID(listPhoto.get(photoIndex).ID);
				// The download runs on a worker thread; the steps that follow are posted to
				// handler so each photo is finished before the next one starts.
				fileTask.download(listPhoto.get(photoIndex).FileName, fileUrl, localDir);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// After download the entry points at the local copy, so the saved rows
						// keep local paths rather than bare server names.
						listPhoto.get(photoIndex).FileName = localDir + "/" + listPhoto.get(photoIndex).FileName;
						
						photoIndex++;
						if (photoIndex < listPhoto.size()) {
							// Each photo starts a fresh thread; the list is saved and the callback
							// run only once, after the last photo.
							photoThread(bPhotoSql, fileTask, ID, listPhoto, thread);
						} else {
							bPhotoSql.Save(listPhoto, ID, "50,55,60,666,51,667");
							photoIndex = 0;
							if (thread != null) {
								thread.run();
							}
						}
					}
				});
			}
		}).start();
	}

	private void deleteServiceCache() {
		activity.bllOff.deleteService(ServiceID, rc);
		activity.bllOff.deleteServiceProcess(ServiceID, rc);
		bPhotoSql.delete(ServiceID, (short) 50, rc);
		bPhotoSql.delete(ServiceID, (short) 55, rc);
		bPhotoSql.delete(ServiceID, (short) 60, rc);
		bPhotoSql.delete(ServiceID, (short) 666, rc);
		bPhotoSql.delete(ServiceID, (short) 51, rc);
		bPhotoSql.delete(ServiceID, (short) 667, rc);
	}
	
	private void runRunnableIsDoneFollow(long serviceID) {
		showLoadingMessage();
		BaseRequestBean request = new BaseRequestBean();
		B_Service bService = new B_Service();
		request.t = bService;
		request.Data = bService.getIsDoneFollow(serviceID);
		mHttpTask.doRequest(request);
	}

	/**
	 * Upgrade checks run in order, and an ActionFlag of 1 skips all three. Only the final branch
	 * uploads directly; the popup branches leave the upload to the popup.
	 */
	private void doAction() {
		/*验收不合格要升级*/
		if (isNowStep("22") && sdE.AcceptanceResult == 0 &&(sdE.ActionFlag != 1)){
			showConfirmDialog("提醒", "验收不合格时，提交后会升级流程，确定要提交吗？", new BaseFragment.OnDialogListener() {

				@Override
				public void confirm() {
					sdE.UpgradeType = 1;
					sdE.UpgradeServiceTypeID = 0;
					doUpload();
				}

				@Override
				public void cancel() {

				}
			});
		}
        /*公司197：满意度大于3时，要升级*/
        else if("197".equals(LocalStoreSingleton.getInstance().getCompanyID())&& isNowStep("9") && sdE.Satisfaction > 3 &&(sdE.ActionFlag != 1)){
		serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
		}
		//回访结果为1且满意度不低于3时，要升级
		else if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())&&isNowStep("9")&&sdE.BackResult == 1&& sdE.Satisfaction>=3 &&(sdE.ActionFlag != 1)){
			serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
		}
		else{
			sdE.UpgradeType = 0;
			sdE.UpgradeServiceTypeID = 0; 
			doUpload();
		}
	}
	
	private void bindNormalDateTime(TextView textView, String dateTime) {
		// An empty string, or a date whose getYear() is 8099, is shown as blank.
		textView.setText((!TextUtils.isEmpty(dateTime) && DataUtils.getDate(dateTime).getYear() != 8099) ? DataUtils.getDateTimeFormatNormal(dateTime) : "");
	}

	private void selectDateTime(String timeStr, long ArriveTime, long AccomplishUpper, OnDateSetListener listener) {
		Date time = new Date();
		if (timeStr != null && DataUtils.getDate(timeStr).getYear() != 8099) {
			time = DataUtils.getDate(timeStr);
		}
		// The lower bound is one minute before the arrive time: an arrive time of 10:00 allows
		// 09:59 at the earliest.
		DateTimerWheelPicker.showDateTimePicker(getActivity(), "请选择", time.getTime(), ArriveTime - 60 * 1000, AccomplishUpper, listener);
	}
	
	private void gotoDelayDaysDetail(){
		Intent intent = new Intent(activity, ServiceDelayDaysActivity.class);
		intent.putExtra("ServiceID", ServiceID);
		intent.putExtra("IsNow", isNowStep("1"));
		startActivityForResult(intent, DATE_DELAY);
	}
	
	private void bindDelayDays(){
		// Zero or negative delays show blank; 3 shows "3天".
		txvDelayDays_mode1.setText(sdE.DelayDays > 0 ? (sdE.DelayDays + "天") : "");
		txvDelayDays_mode2.setText(sdE.DelayDays > 0 ? (sdE.DelayDays + "天") : "");
	}
	private void setAccomplishTime(String acTime) {
		// The text must be set first, because the work hour is computed from both text fields.
		txvAccomplishTime.setText(acTime);
		sdE.AccomplishTime = DataUtils.getDateTimeStr(acTime);
		sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(),txvAccomplishTime.getText().toString());
		edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
	}
	private void setActionEnable(boolean mBoolean) {
		if (mBoolean) {
			txvAction.setBackgroundColor(Color.parseColor("#f4700b"));
			txvAction.setClickable(true);
		} else {
			txvAction.setBackgroundColor(Color.parseColor("#999999"));
			txvAction.setClickable(false);
		}
	}
}
