/*
 * Completes a recheck of one spot-check item whose data arrives as intent extras, then returns the
 * outcome to the caller through setResult. When IsConform is 0, a cause, a remark and at least one
 * photo are required before saving; otherwise the photos are saved without those checks. Photos
 * taken in the MediaTakerGridView are stored locally under the item ID and FILE_KIND, and are
 * reloaded from there on start. When CheckFileID is positive, the images of the earlier check are
 * fetched over HTTP into a second grid that opens a viewer. A one-shot location lookup fills the
 * address in the LocationE given to the photo grid.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class QualityReCheckAbnormal extends BaseActivity {

	TextView txvTitle;
	TextView txvTopOp;
	LinearLayout lnlTopOp;
	LinearLayout lnlTopBack;

	TextView txvItemName;
	TextView txvIsPass;
	TextView txvCheckRemark;
	EditText txtReCheckRemark;
	RadioGroup rdgConformCause;
	GridView gvCheckPhotos;
	
	MediaTakerGridView gvPhotos;
	private GridImageAdapter adp;

	String departmentName;
	/**
	 * The same value is used both for saving and for loading photos, so saved photos only reappear
	 * if the two stay equal.
	 */
	short FILE_KIND=85;//媒体文件类型
	QualityReCheckDetailE detail=new QualityReCheckDetailE();
	/**
	 * Shared by the local photo save in the submit handler and by the response parsing in
	 * onHttpSuccess; each overwrites it.
	 */
	ReturnCodeE rc=new ReturnCodeE();
	B_QualityReCheck BQ=new B_QualityReCheck();
	private B_Photo_Sql bPhotoDB;

	/**
	 * Holds server file IDs of the earlier check's images. onHttpSuccess fills it, and the grid
	 * click joins it for the image viewer.
	 */
	List<Long> arrPhoto = new ArrayList<>();
	GridHttpImgAdapter gridImageAdapter;
	
	private LocationE locationE = new LocationE();//拍照信息
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qualityrecheck_abnormal);
		bPhotoDB=new B_Photo_Sql(this);	
		initView();
		initData();
		getLocation();
	}

	private void initView() {
		txvTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTopOp = (TextView) findViewById(R.id.txvTopOp);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvItemName = (TextView) findViewById(R.id.txvItemName);
		txtReCheckRemark = (EditText) findViewById(R.id.txtReCheckRemark);
		gvPhotos =  (MediaTakerGridView)findViewById(R.id.gvPhotos);
		gvCheckPhotos = (GridView)findViewById(R.id.gvCheckPhotos);
		
		txvIsPass = (TextView) findViewById(R.id.txvIsPass);
		txvCheckRemark = (TextView) findViewById(R.id.txvCheckRemark);
		rdgConformCause = (RadioGroup) findViewById(R.id.rdgConformCause);
	}
	/**
	 * 获得地理位置
	 */
	private void getLocation() {
		mLocationClient = mApplication.getLocationClient();
		mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {

			@Override
			public void onLocationCallback(BDLocation location, String coord, String errorCode, String msg) {
				// The client is stopped on the first callback, so only one fix is taken. The
				// address is kept only when there is no message and the address is non-empty.
				mLocationClient.stop();
				if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(location.getAddrStr())) {
					locationE.Addr = location.getAddrStr();
				}
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Releases the location client before the base class tears the activity down.
		mApplication.stopLocation(mLocationClient);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		gvCheckPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String PhotoIDs = "";
				// Joins the IDs with commas, e.g. [11, 12, 13] becomes "11,12,13"; an empty list
				// leaves an empty string.
				for (int i = 0; i < arrPhoto.size(); i++) {
					if (i == 0) {
						PhotoIDs = String.valueOf(arrPhoto.get(i));
					} else {
						PhotoIDs = PhotoIDs + "," + String.valueOf(arrPhoto.get(i));
					}
				}
				Intent intent = new Intent(QualityReCheckAbnormal.this, ImageActivity.class);
				intent.putExtra("Position", position);
				intent.putExtra("ImgUrls", PhotoIDs);
				startActivity(intent);
			}
		});
		
		lnlTopOp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 复核操作
				int ConformCause = 0;
				// The three checks apply only to a non-conforming item; a conforming item skips
				// straight to saving, with ConformCause left at 0.
				if (detail.IsConform == 0) {
					ConformCause = GetConformCause();
					if (ConformCause <= 0) {
						toastShow("请选择不符合原因", Toast.LENGTH_SHORT);
						return;
					}
					if (txtReCheckRemark.getText().toString().trim().isEmpty()) {
						toastShow("请输入描述", Toast.LENGTH_SHORT);
						return;
					}
					// adp is created in initData during onCreate, which always runs before
					// onResume installs this listener.
					if(adp.getFileNames().size()<=0){
						toastShow("请上传照片", Toast.LENGTH_SHORT);
						return ;
					}
				}

				// 保存图片
				PhotoE photoE = new PhotoE(); // 本地保存照片
				photoE.ClientTableID = detail.ID;
				photoE.ServerTableID = detail.ID; 
				photoE.IsUpLoad = 0;
				photoE.FileKind = FILE_KIND;
				// A Code above 0 means the photos were stored; the result intent is only sent in
				// that case, otherwise the summary is shown.
				rc = bPhotoDB.Save(photoE, adp.getFileNames());
				if (rc.Code > 0) {
					Intent intent = new Intent(); 
					intent.putExtra("ID", detail.ID); 
					// IsReChecked is always returned as 1, marking the item done for the caller.
					intent.putExtra("IsReChecked", (short) 1);  
					intent.putExtra("IsConform", detail.IsConform); 
					intent.putExtra("ConformCause",
					(short) ConformCause); 
					intent.putExtra("ReCheckRemark",
					txtReCheckRemark.getText().toString().trim());
					
					setResult(RESULT_OK, intent);
					finish();
				} else {
					toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void initData() {
		txvTopOp.setText("完成");

		// 获取相关参数
		Intent intent = getIntent();
		// Missing extras fall back to 0 or null; a CheckFileID of 0 skips the remote image load
		// below.
		detail.ID = intent.getLongExtra("ID", 0);
		detail.ItemName = intent.getStringExtra("ItemName");
		detail.IsPass = intent.getShortExtra("IsPass", (short) 0);
		detail.CheckRemark = intent.getStringExtra("CheckRemark");
		detail.IsReChecked = intent.getShortExtra("IsReChecked", (short) 0);
		detail.ReCheckRemark = intent.getStringExtra("ReCheckRemark");
		detail.IsConform = intent.getShortExtra("IsConform", (short) 0);
		detail.ConformCause = intent.getShortExtra("ConformCause", (short) 0);
		detail.CheckFileID = intent.getLongExtra("CheckFileID",0);
		departmentName = intent.getStringExtra("DepartmentName");
		txvItemName.setText(detail.ItemName);
		txtReCheckRemark.setText(detail.ReCheckRemark);
		txvIsPass.setText(detail.IsPass == 1 ? "合格" : "不合格");

		// Cause codes 1 to 6 preselect rb1 to rb6; any other value leaves the group unchecked,
		// which submit then rejects for a non-conforming item.
		if(detail.ConformCause == 1){
			rdgConformCause.check(R.id.rb1);
		}else if(detail.ConformCause == 2){
			rdgConformCause.check(R.id.rb2);
		}else if(detail.ConformCause == 3){
			rdgConformCause.check(R.id.rb3);
		}else if(detail.ConformCause == 4){
			rdgConformCause.check(R.id.rb4);
		}else if(detail.ConformCause == 5){
			rdgConformCause.check(R.id.rb5);
		}else if(detail.ConformCause == 6){
			rdgConformCause.check(R.id.rb6);
		}



		txvCheckRemark.setText(detail.CheckRemark);
		if (detail.IsConform == 1) {
			txvTitle.setText("抽查符合");
			rdgConformCause.setVisibility(View.GONE);
		} else {
			txvTitle.setText("抽查不符合");
			rdgConformCause.setVisibility(View.VISIBLE);
		}

		locationE.functionName = "品质抽查";
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		locationE.projectName = departmentName;
		// Reloads photos saved earlier for this item ID, so reopening the screen restores them.
		List<String> imgPaths = bPhotoDB.GetPhotoNameList(detail.ID, FILE_KIND);
		adp = new GridImageAdapter(this, imgPaths);
		gvPhotos.setMeidaAdapter(this, true, false, false,false, 3,adp, 1,locationE, true);


		if(detail.CheckFileID >0){
			runRunnable();
		}


	}


	/**
	 * 拍照后返回
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera or picker results are handed to the photo grid, which adds the new media to adp.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}

	/**
	 * 展示公共档案图片
	 */
	private void runRunnable() {

			BaseRequestBean requestBean = new BaseRequestBean();
			requestBean.t = BQ;
			// The request is sent through mHttpTask; its reply comes back asynchronously in
			// onHttpSuccess.
			requestBean.Data = BQ.getStepImage(detail.CheckFileID);
			mHttpTask.doRequest(requestBean);
	}

	/**
	 * 网络请求执行成功后，解析数据
	 */
	public void onHttpSuccess(BaseResponseData baseData, String methodCode) {
		super.onHttpSuccess(baseData, methodCode);
		// Only replies with method code 9902 are handled here; other codes pass through the base
		// class only.
		if (methodCode.equals("9902")) {
			// NWRespCode "0000" with a non-null Record counts as success (Code 1); "-999" carries
			// the server message; a null Record otherwise gives -998 with a fixed message.
			if (baseData.NWRespCode.equals("-999")) {
				rc.Code = -999;
				rc.Summary = baseData.NWErrMsg;
			}else if (baseData.NWRespCode.equals("0000") && null != baseData.Record) {
				rc.Code = 1;
				rc.Summary = baseData.NWErrMsg;
			}else if (null == baseData.Record) {
				rc.Code = -998;
				rc.Summary = "数据为空";
			}


			if (rc.Code > 0) {
				List data = baseData.Record;
				arrPhoto.clear();
				for (int i = 0; i < data.size(); i++) {
					// Each record is re-serialised and parsed as SystemFileE only to extract its
					// ID.
					SystemFileE fileE = JSON.parseObject(((JSONObject) (data.get(i))).toJSONString(), SystemFileE.class);
					arrPhoto.add(fileE.ID);
				}
				gridImageAdapter = new GridHttpImgAdapter(this, arrPhoto);
				gvCheckPhotos.setAdapter(gridImageAdapter);
			} else {
				toastShow(rc.Summary, Toast.LENGTH_SHORT);
			}
		}
	}

	private int GetConformCause(){
		// getCheckedRadioButtonId returns -1 when nothing is checked, so 0 comes back. Otherwise
		// the button's tag is parsed, e.g. a tag of "3" yields 3.
		int id = rdgConformCause.getCheckedRadioButtonId();
		if(id>0) {
			return Integer.valueOf(findViewById(id).getTag().toString());
		}
		return 0;
	}
}
