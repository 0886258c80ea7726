/*
 * Shows one inspection item for a recheck and saves the result. initData fills the screen from the
 * launching Intent's extras and loads photos from the local photo store: kind 10 into a view-only
 * grid and kind 11 into an editable media grid. It also starts a location request whose address
 * lands in the shared locationE. Save needs a non-empty remark and more than one entry in the
 * recheck adapter. It writes through B_InspectTask_Sql and then returns the remark to the caller
 * with RESULT_OK.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

public class EquipBuildInspectEquipReCheck extends BaseActivity {

	LinearLayout lnlTopBack;
	Button btnSave;
	TextView txvItemName;
	TextView txvEquipName;
	TextView txvOpUserName;
	TextView txvItemRemark;
	TextView txvOpDate;
	EditText txtReCheckRemark;
	GridView gvPhotos;
	MediaTakerGridView gvReCheckPhotos;

	B_Photo_Sql bPhotoDB;
	/**
	 * Persists the recheck in the save handler; created in onCreate before initView and initData
	 * run.
	 */
	B_InspectTask_Sql bllOff;

	String equipName;
	String itemName;
	String opDate;
	String opUserName;
	String itemRemark;
	String recheckRemark;
	/**
	 * These three ids come from Intent extras that default to 0 and are copied unchanged into the
	 * saved CheckItemInspectE.
	 */
	long inspectPlanID;
	long id;
	long clientID;

	GridImageAdapter adpAbnormal;
	GridImageAdapter adpReCheck;
	
	/**
	 * Shared with gvReCheckPhotos in initData and filled in by getLocation's callback, so an
	 * address that arrives later is written into this same instance.
	 */
	private LocationE locationE = new LocationE();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_equip_build_inspect_equip_recheck);

		bPhotoDB = new B_Photo_Sql(this);
		bllOff = new B_InspectTask_Sql(this);

		//初始化控件
		initView();
		//初始化数据
		initData();
	}

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		btnSave = (Button) findViewById(R.id.btnSave);
		txvItemName = (TextView) findViewById(R.id.txvItemName);
		txvEquipName = (TextView) findViewById(R.id.txvEquipName);
		txvOpUserName = (TextView) findViewById(R.id.txvOpUserName);
		txvItemRemark = (TextView) findViewById(R.id.txvItemRemark);
		txvOpDate = (TextView) findViewById(R.id.txvOpDate);
		txtReCheckRemark = (EditText) findViewById(R.id.txtReCheckRemark);
		gvPhotos = (GridView) findViewById(R.id.gvPhotos);
		gvReCheckPhotos = (MediaTakerGridView) findViewById(R.id.gvReCheckPhotos);
	}

	/**
	 * Listeners are attached on every resume, and each new one replaces the previous one on the
	 * same view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 返回按钮
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 查看照片
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes adpAbnormal's file names, the adapter set on
				// gvPhotos in initData.
				PhotoShowViewActivity.setPaperSource(adpAbnormal.getFileNames().get(position));
				Intent intent = new Intent(EquipBuildInspectEquipReCheck.this, PhotoShowViewActivity.class);
				startActivity(intent);
			}

		});
		//保存复检，须填写复检结果并上传附件
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckItemInspectE inspectE = new CheckItemInspectE();
				inspectE.ID = id;
				inspectE.ClientID = clientID;
				inspectE.InspectPlanID = inspectPlanID;
				inspectE.RecheckStatus = 2;
				inspectE.RecheckUserID = LocalStoreSingleton.getInstance().getUserId();
				// The remark is trimmed, so input of only spaces counts as empty and the save is
				// refused.
				inspectE.RecheckRemark = txtReCheckRemark.getText().toString().trim();
				if (inspectE.RecheckRemark == null || inspectE.RecheckRemark.isEmpty()) {
					toastShow("请输入复检结果！", Toast.LENGTH_SHORT);
					return;
				}
				// With a count of 0 or 1 the save stops, so at least two entries must be in
				// adpReCheck.
				if(adpReCheck.getCount() <= 1){
					toastShow("请上传附件！", Toast.LENGTH_SHORT);
					return;
				}
				// Success is signalled by Code > 0; any other value shows returnCodeE.Summary and
				// keeps the screen open.
				ReturnCodeE returnCodeE = bllOff.SaveReCheck(inspectE, adpReCheck.getFileNames());
				if (returnCodeE.Code > 0) {
					toastShow("操作成功！", Toast.LENGTH_SHORT);
					Intent data = new Intent();
					// The caller receives the trimmed remark under the same key this activity
					// reads on start.
					data.putExtra("RecheckRemark", inspectE.RecheckRemark);
					EquipBuildInspectEquipReCheck.this.setResult(Activity.RESULT_OK, data);
					finish();
				} else {
					toastShow("操作失败！原因：" + returnCodeE.Summary, Toast.LENGTH_SHORT);
				}
			}
		});
	}

	 @SuppressWarnings("unchecked")
	private void initData() {
		 //获取定位信息
		 getLocation();
		 
		 Intent intent = getIntent();
		 
		 equipName = intent.getStringExtra("EquipName");
		 itemName = intent.getStringExtra("ItemName");
		 opDate = intent.getStringExtra("OpDate");
		 opUserName = intent.getStringExtra("OpUserName");
		 itemRemark = intent.getStringExtra("ItemRemark");
		 recheckRemark = intent.getStringExtra("RecheckRemark");
		 inspectPlanID = intent.getLongExtra("InspectPlanID", 0);
		 id = intent.getLongExtra("ID", 0);
		 clientID = intent.getLongExtra("ClientID", 0);
		 
		 txvItemName.setText(itemName);
		 txvEquipName.setText(equipName);
		 txvItemRemark.setText(itemRemark);
		 txvOpUserName.setText(opUserName);
		 // Reformats the stored time by dropping the seconds, so "…10:15:30" displays as "…10:15".
		 txvOpDate.setText(DataUtils.getDateStrFormat(opDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
		 txtReCheckRemark.setText(recheckRemark);
		 
		 adpAbnormal = new GridImageAdapter(this, new ArrayList<String>(),80, 80);
		 adpReCheck = new GridImageAdapter(this);

		 gvPhotos.setAdapter(adpAbnormal);
		 // Both calls differ only in the third argument, which is true when app setting 43 is 0.
		 if(LocalStoreSingleton.getInstance().getAppSettingByIndex(43) == 0){
			 gvReCheckPhotos.setMeidaAdapter(this, true, true, false, false, 3, adpReCheck, 1,locationE,false);
		 }else{
			 gvReCheckPhotos.setMeidaAdapter(this, true, false, false, false, 3, adpReCheck, 1,locationE,false);
		 }
		 List<String> lstPhotos = new ArrayList<String>();
		 List<String> lstPhotosReCheck = new ArrayList<String>();
		 // When no ClientID extra was passed, clientID stays 0 and both grids start empty.
		 if(clientID > 0){
			 lstPhotos = bPhotoDB.GetPhotoNameList(clientID, id, (short)10);
			 lstPhotosReCheck = bPhotoDB.GetPhotoNameList(clientID, id, (short)11);
		 }
		 for(String str : lstPhotos){
			 adpAbnormal.addOneItem(str);
		 }
		 for(String str : lstPhotosReCheck){
			 adpReCheck.addOneItem(str);
		 }
		 adpAbnormal.notifyDataSetChanged();
		 adpReCheck.notifyDataSetChanged();
		 
	}
	 
	/**
	 * Every activity result is forwarded to the media grid so it can pick up the captured or
	 * selected file; super is not called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		gvReCheckPhotos.getMeidaPath(requestCode, resultCode, data);
	}
	 
	private void getLocation(){
		locationE.functionName = "设备巡检";
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		locationE.projectName = LocalStoreSingleton.getInstance().getDepartmentName();
		final LocationClient mLocationClient = mApplication.getLocationClient();
		mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {
			@Override
			public void onLocationCallback(BDLocation location, String latitude,String longitude, String errorInfo) {
				// The client is stopped on the first callback, so only one fix is used.
				mLocationClient.stop();
				// An address is kept only when there is no error text and the address string is
				// non-empty; otherwise a fixed fallback text is stored.
				if (TextUtils.isEmpty(errorInfo)&& !TextUtils.isEmpty(location.getAddrStr())) {
					locationE.Addr = location.getAddrStr();
				} else {
					locationE.Addr = "未获取到当前定位信息";
				}
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the same client that getLocation started, in case no callback arrived before the
		// screen closes.
		mApplication.stopLocation(mApplication.getLocationClient());
		super.onDestroy();
	}
}
