/*
 * Shows an inspection item reported as abnormal and lets the user either open its existing service
 * or raise a new one. initData reads the item, report state and service id from the launching
 * Intent and loads photos of kind 1001 from the local photo store into a grid. The save button
 * opens ServiceDetail when servicesID is positive; otherwise addService builds a prefilled request
 * for the service-creation screen. When that screen returns RESULT_OK with a positive BusinessID,
 * the id is passed back to the caller and this screen closes.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

public class EquipBuildInspectEquipRepair extends BaseActivity{
	 
	 	/**
	 	 * Request code for the service-creation screen; onActivityResult acts only on this code.
	 	 */
	 	int WIN_MODEL_REQUEST_R = 565;
	 	/**
	 	 * Request code for the photo viewer; results with this code fall through onActivityResult
	 	 * without action.
	 	 */
	 	int EDIT_PICTURE = 2;
	 	/**
	 	 * Set to 1 once a service is created, so the back button then reports RESULT_OK to the
	 	 * caller.
	 	 */
	 	int ISREPAIR = 0;//是否已维修（0：否 1：是）
	 	LinearLayout lnlTopBack;
	 	LinearLayout lnlReCheckRemark;
		Button btnSave;
		TextView txvTitle;
		TextView txvItemName;
		TextView txvEquipName;
		TextView txvOpUserName;
		TextView txvItemRemark;
		TextView txvOpDate;
		TextView txvIsReport;//是否已报修	
		EditText txtReCheckRemark;
		GridView gvPhotos;

		B_Photo_Sql bPhotoDB;		

		long id;
		long clientID;
		long equipID;
		String equipName;
		String equipCode;//设备编号
		String Location;//设备位置
		String itemName;
		String TASKDATE;//计划巡检日期		
		String opDate;
		String opUserName;
		String itemRemark;
		short isReport;//是否已报修 （0：否 1：是）
		long servicesID;//服务ID
		String precinctName;//小区名称
		long precinctID;//小区编号
		
		/**
		 * Photo kind loaded into gvPhotos, distinct from kind 11 loaded into adpReCheck.
		 */
		private final short FILE_KIND = 1001;
		/**
		 * Kept as a field because addService later filters it for the new service's photo paths.
		 */
		List<String> lstPhotos = new ArrayList<String>();
		List<String> lstPhotosReCheck = new ArrayList<String>();
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.a_equip_build_inspect_equip_repair);
	 	
	 	bPhotoDB = new B_Photo_Sql(this);
	 	
	 	//初始化控件
	 	initView();
	 	//初始化数据
	 	initData();
	 }

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTitle = (TextView)findViewById(R.id.txvTopTitle);
		btnSave = (Button) findViewById(R.id.btnSave);
		txvItemName = (TextView) findViewById(R.id.txvItemName);
		txvEquipName = (TextView) findViewById(R.id.txvEquipName);
		txvOpUserName = (TextView) findViewById(R.id.txvOpUserName);
		txvItemRemark = (TextView) findViewById(R.id.txvItemRemark);
		txvOpDate = (TextView) findViewById(R.id.txvOpDate);
		txtReCheckRemark = (EditText) findViewById(R.id.txtReCheckRemark);
		lnlReCheckRemark = (LinearLayout) findViewById(R.id.lnlReCheckRemark);
		txvIsReport = (TextView) findViewById(R.id.txvIsReport);
		gvPhotos = (GridView) findViewById(R.id.gvPhotos);
		
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		// 返回按钮
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a created service the back button finishes with the default result.
				if(ISREPAIR == 1)
					setResult(RESULT_OK);
				finish();
			}
		});
		// 查看照片
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads file names from the grid's current adapter, which is adpAbnormal set in
				// initData.
				PhotoShowViewActivity.setPaperSource(((GridImageAdapter)gvPhotos.getAdapter()).getFileNames().get(position));
				Intent intent = new Intent(EquipBuildInspectEquipRepair.this, PhotoShowViewActivity.class);
				startActivityForResult(intent, EDIT_PICTURE);
			}

		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A positive service id means the issue was already reported, so its detail is
				// opened instead of creating a duplicate.
				if(servicesID > 0l){
					Intent intent = new Intent(EquipBuildInspectEquipRepair.this,ServiceDetail.class);
					intent.putExtra("ServiceID", servicesID);
					startActivity(intent);
				}else{
					addService();
                }
            }
        });
    }

	@SuppressWarnings("unchecked")
	private void initData() {
		 txvTitle.setText("巡检有问题");
		 Intent intent = getIntent();
		 equipID = intent.getLongExtra("EquipID", 0);
		 equipName = intent.getStringExtra("EquipName");
		 equipCode = intent.getStringExtra("EquipCode");//设备编号
		 Location = intent.getStringExtra("Location");//设备位置
		 itemName = intent.getStringExtra("ItemName");
		 opDate = intent.getStringExtra("OpDate");
		 TASKDATE = intent.getStringExtra("TASKDATE");
		 opUserName = intent.getStringExtra("OpUserName");
		 itemRemark = intent.getStringExtra("ItemRemark");
		 id = intent.getLongExtra("ID", 0);
		 clientID = intent.getLongExtra("ClientID", 0);
		 isReport = intent.getShortExtra("IsReport", (short)0);
		 servicesID = intent.getLongExtra("ServicesID", 0);
		 precinctName = intent.getStringExtra("PrecinctName");//小区名称
		 precinctID = intent.getLongExtra("PrecinctID", 0);		 
		 
		 txvItemName.setText(itemName);        
		 txvOpUserName.setText(opUserName);
		 txvEquipName.setText(equipName);
		 txvItemRemark.setText(itemRemark);
		 txvOpDate.setText(DataUtils.getDateStrFormat(opDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
		 //状态 （0：否 1：是）
		 if(isReport == 1){
			 txvIsReport.setText("已报修");
			 txvIsReport.setTextColor(0xFF000000);
			 btnSave.setText("查看维修");
			 if(servicesID <= 0){
				 btnSave.setVisibility(View.GONE);
			 }
		 }				 
		 
		 GridImageAdapter adpAbnormal = new GridImageAdapter(this, new ArrayList<String>(),80, 80);
		 GridImageAdapter adpReCheck = new GridImageAdapter(this);

		 gvPhotos.setAdapter(adpAbnormal);
		 
		 // The lists are cleared first; when clientID is 0 they stay empty and the grid is hidden
		 // below.
		 lstPhotos.clear();
		 lstPhotosReCheck.clear();
		 if(clientID > 0){			 
			 lstPhotos = bPhotoDB.GetPhotoNameList(clientID, id, FILE_KIND);						
			 lstPhotosReCheck = bPhotoDB.GetPhotoNameList(clientID, id, (short)11);	
		 }
		 
		 for(String str : lstPhotos){
			 adpAbnormal.addOneItem(str);
		 }
		 adpAbnormal.notifyDataSetChanged();		 
		 
		 for(String str : lstPhotosReCheck){
			 adpReCheck.addOneItem(str);
		 }
		 adpReCheck.notifyDataSetChanged();
		 
		 if(lstPhotos.size() <= 0){//暂无照片
			 gvPhotos.setVisibility(View.GONE);
		 }			 
	}
	
	private void addService(){		
			Intent intent = new Intent(EquipBuildInspectEquipRepair.this, ServiceAddFlowstyleW.getCls());
			 Bundle bundle=new Bundle();
			 bundle.putString("EquipName", equipName);
			 bundle.putString("EquipCode", equipCode);
			 // opDate must be non-null and at least three characters long, or substring throws.
			 // The last three characters are dropped, so "10:15:30" becomes "10:15".
			 bundle.putString("ErrorInfo", "设备编号:" + equipCode + "\n设备名称:" + equipName + "\n设备安装位置:" + Location + "\n巡检项目:" + itemName + "\n计划巡检日期:" + TASKDATE + "\n巡检时间:" + opDate.substring(0, opDate.length() - 3) + "\n异常信息:" + itemRemark);
			 //排除音视频文件
			 ArrayList<String> lstData = new ArrayList<String>();
			 for ( String tempfile:lstPhotos ) {
				// A file is kept only when none of the four extensions appears after position 0.
				// The match can be anywhere in the name, so "a.mp4" is excluded and "photo.jpg" is
				// kept.
				if ( tempfile.lastIndexOf(".amr") <= 0 && tempfile.lastIndexOf(".mp3") <= 0 
					&& tempfile.lastIndexOf(".3gp") <= 0 && tempfile.lastIndexOf(".mp4") <= 0)
					lstData.add(tempfile);
			}	
			 bundle.putStringArrayList("PhotoPaths", lstData);
			 bundle.putLong("EquipID", equipID);
			 bundle.putString("FlowStyleID", "w");
			 bundle.putInt("ServiceKind", 3);
			 bundle.putString("PrecinctName",precinctName);
			 bundle.putLong("PrecinctID",precinctID);
			 intent.putExtras(bundle); 
			 // The result is handled in onActivityResult under WIN_MODEL_REQUEST_R.
			 startActivityForResult(intent, WIN_MODEL_REQUEST_R);
	}	 

	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  //报修成功
		  if(requestCode == WIN_MODEL_REQUEST_R && resultCode == RESULT_OK){		 
				  // A missing or zero BusinessID leaves this screen open and unchanged.
				  long serviceID = data.getLongExtra("BusinessID", 0);
				  if(serviceID > 0){
					  // The button is hidden and ISREPAIR is set before the result carrying the
					  // new id is set and the screen finishes.
					  btnSave.setVisibility(View.GONE);				
					  ISREPAIR = 1;
					  
					  Intent intent = new Intent();
					  intent.putExtra("BusinessID",serviceID);
					  setResult(RESULT_OK, intent);
					  finish();           
				  }
		  }
		}

}
