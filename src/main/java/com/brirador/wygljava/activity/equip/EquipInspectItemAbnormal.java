/*
 * Records the result of one equipment inspection item. It shows the equipment and item that the
 * caller passed in, lets the user enter a remark and attach photos, and hands the result back
 * through setResult. onCreate runs its steps in a fixed order: photo store, views, data,
 * listeners, then location. That order matters because initData reads photos from the store and
 * writes into the views. A four-character OperationType string decides which inputs Save requires,
 * separately for a normal (1) and an abnormal (2) result. Photos are stored locally under the
 * caller's ClientID before the result is returned, and they survive recreation through the saved
 * instance state.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class EquipInspectItemAbnormal extends BaseActivity {

	TextView txvTitle;
	LinearLayout lnlTopBack;

	TextView txvEquipName;
	TextView txvEquipCode;
	TextView txvItemContent;
	TextView txvItemResult;
	EditText txtRemark;

	MediaTakerGridView gvPhotos;
	Button btnSave;

	private GridImageAdapter adp;
	private B_Photo_Sql bPhotoDB;

	/**
	 * Only ID, ClientID and ItemRemark are filled, all from the intent. ID and ClientID key the
	 * saved photos and are echoed back in the result.
	 */
	CheckItemInspectE itemInspectE = new CheckItemInspectE();
	/**
	 * Row index from the caller. It is returned in both the OK and the cancelled result so the
	 * caller can match the answer to its row, and it is compared with FirtstInputType in the
	 * normal-result attachment check.
	 */
	int position;
	String equipCode;
	String equipName;
	String itemName;
	String itemContent;
	/**
	 * 1 means normal and 2 abnormal. Any other value leaves the result text and photo grid unset
	 * and skips every input check on save.
	 */
	short itemResult;
	// 选择图片操作类型，权限配置项
	String OperationType;

	/**
	 * Matters only when the second OperationType character is '1'. An attachment is then required
	 * just for the row whose position equals this value.
	 */
	int FirtstInputType;

	/**
	 * Tags this screen's photos in the photo table. The same value loads them in initData and
	 * saves them in the Save handler, so both uses must stay equal.
	 */
	private final short FILE_KIND = 10;
	/**
	 * Passed by reference to the photo grid. The location callback fills in Addr later on this
	 * same object.
	 */
	private LocationE locationE = new LocationE();
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_equip_inspect_item_abnormal);

		// 先创建照片DB类，后续需要使用
		bPhotoDB = new B_Photo_Sql(this);

		// Views must be bound before initData writes text into them.
		initView();

		initData(savedInstanceState);

		initListener();

		// 获取当前定位地址
		getLocation();
	}

	private void initView() {
		txvTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);

		txvEquipName = (TextView) findViewById(R.id.txvEquipName);
		txvEquipCode = (TextView) findViewById(R.id.txvEquipCode);
		txvItemContent = (TextView) findViewById(R.id.txvItemContent);
		txvItemResult = (TextView) findViewById(R.id.txvItemResult);
		btnSave = (Button) findViewById(R.id.btnSave);
		txtRemark = (EditText) findViewById(R.id.txtRemark);

		gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
	}

	/**
	 * 获取当前定位地址
	 */
	private void getLocation() {
		mLocationClient = mApplication.getLocationClient();
		mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {
			@Override
			public void onLocationCallback(BDLocation bdLocation, String location, String fullAddress, String error) {
				// The client is stopped on the first callback. Addr is overwritten only when there
				// is no error and the address string is non-empty; otherwise it keeps its earlier
				// value.
				mLocationClient.stop();
				if (TextUtils.isEmpty(error))
					if (!TextUtils.isEmpty(bdLocation.getAddrStr()))
						locationE.Addr = bdLocation.getAddrStr();
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Also stops the client if no location callback has arrived yet.
		mApplication.stopLocation(mLocationClient);
		super.onDestroy();
	}

	private void initData(Bundle savedInstanceState) {

		txvTitle.setText("设备名称");

		Intent intent = getIntent();
		// A missing numeric extra defaults to 0.
		itemInspectE.ID = intent.getLongExtra("ID", 0);
		itemInspectE.ClientID = intent.getLongExtra("ClientID", 0);
		itemInspectE.ItemRemark = intent.getStringExtra("ItemRemark");
		position = intent.getIntExtra("Position", 0);
		FirtstInputType = intent.getIntExtra("FirtstInputType", 0);
		equipCode = intent.getStringExtra("EquipCode");
		equipName = intent.getStringExtra("EquipName");
		itemName = intent.getStringExtra("ItemName");
		itemContent = intent.getStringExtra("ItemContent");
		itemResult = intent.getShortExtra("ItemResult", (short) 0);
		OperationType = intent.getStringExtra("OperationType");
		// A missing value or one shorter than four characters becomes "0011", since the save
		// checks read characters 0 to 3. With "0011" a normal result requires nothing, while an
		// abnormal result requires both a remark and an attachment.
		if (OperationType == null || OperationType.length() < 4) {
			OperationType = "0011";
		}
		txvTitle.setText(equipName);
		// 赋值
		txvEquipName.setText(equipName);
		txvEquipCode.setText(equipCode);
		txvItemContent.setText(itemContent);

		txtRemark.setText(itemInspectE.ItemRemark);

		// 设置拍照定位信息
		locationE.functionName = "设备巡检";
		locationE.projectName = equipName;
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();

		List<String> lstPhoto;
		// After recreation, the names saved by onSaveInstanceState take priority over the
		// database, so photos picked but not yet saved are kept.
		if (savedInstanceState != null && savedInstanceState.containsKey("lstPhoto")) {
			// 如果恢复，即从缓存中读取图片
			lstPhoto = savedInstanceState.getStringArrayList("lstPhoto");
		} else {
			// 否则从数据库读取图片
			lstPhoto = bPhotoDB.GetPhotoNameList(itemInspectE.ClientID, FILE_KIND);
		}

		// 图片
		adp = new GridImageAdapter(this, lstPhoto);

		if (itemResult == 1) {
			txvItemResult.setText("正常");
			// Setting 43 and isYangGuangCheng together choose one of four flag sets for the grid.
			// The normal and abnormal branches pass identical arguments for each choice.
			if (LocalStoreSingleton.getInstance().getAppSettingByIndex(43) == 0) {
				if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
					gvPhotos.setMeidaAdapter(this, true, true, false, false, 3, adp, 1, locationE, true);
				} else {
					gvPhotos.setMeidaAdapter(this, true, true, true, true, 3, adp, 1, locationE, true);
				}
			} else {
				if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
					gvPhotos.setMeidaAdapter(this, true, false, false, false, 3, adp, 1, locationE, true);
				} else {
					gvPhotos.setMeidaAdapter(this, true, false, true, true, 3, adp, 1, locationE, true);
				}
			}

		} else if (itemResult == 2) {
			txvItemResult.setText("异常");
			if (LocalStoreSingleton.getInstance().getAppSettingByIndex(43) == 0) {
				if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
					gvPhotos.setMeidaAdapter(this, true, true, false, false, 3, adp, 1, locationE, true);
				} else {
					gvPhotos.setMeidaAdapter(this, true, true, true, true, 3, adp, 1, locationE, true);
				}
			} else {
				if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
					gvPhotos.setMeidaAdapter(this, true, false, false, false, 3, adp, 1, locationE, true);
				} else {
					gvPhotos.setMeidaAdapter(this, true, false, true, true, 3, adp, 1, locationE, true);
				}
			}
		}

	}

	private void initListener() {
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 操作类型各位：1-正常备注，2-正常附件，3-异常描述，4-异常附件
				if (itemResult == 1) {
					// 各位为0表示禁用
					if (OperationType.charAt(0) != '0'// 输入框没禁用
							&& txtRemark.getText().toString().length() <= 0) {
						toastShow("请输入问题描述", Toast.LENGTH_SHORT);
						return;
					}
					// A '1' here requires an attachment only for the row at FirtstInputType. A
					// digit above 1, as in "0211", requires one for every row through the next
					// check.
					if (OperationType.charAt(1) == '1'
							&& position == FirtstInputType // 与首个必传位置相同时
							&& adp.getFileNames().size() <= 0) {
						toastShow("请上传附件", Toast.LENGTH_SHORT);
						return;
					}
					if (Integer.valueOf(String.valueOf(OperationType.charAt(1))) > 1 && adp.getFileNames().size() <= 0) {
						toastShow("请上传附件", Toast.LENGTH_SHORT);
						return;
					}
				} else if (itemResult == 2) {

					// For an abnormal result, any non-zero character, not just '1', makes the
					// field required.
					if (OperationType.charAt(2) != '0' // 备注没禁用
							&& txtRemark.getText().toString().length() <= 0) {
						toastShow("请输入问题描述", Toast.LENGTH_SHORT);
						return;
					}
					if (OperationType.charAt(3) != '0' // 图片没禁用
							&& adp.getFileNames().size() <= 0) {
						toastShow("请上传附件", Toast.LENGTH_SHORT);
						return;
					}
				}

				// 先把图片存下来
				PhotoE saveP = new PhotoE();
				// The photo record is keyed by the local ClientID and the server ID and is marked
				// as not uploaded. Save receives the grid's current file names.
				saveP.ClientTableID = itemInspectE.ClientID;
				saveP.ServerTableID = itemInspectE.ID;
				saveP.IsUpLoad = 0;
				saveP.FileKind = FILE_KIND;

				ReturnCodeE rtn = bPhotoDB.Save(saveP, adp.getFileNames());
				// Only a positive Code counts as success. On success the keys, remark and result
				// go back to the caller and the screen closes; otherwise it stays open and shows
				// rtn.Summary.
				if (rtn.Code > 0) {
					// 回传数据
					Intent intent = new Intent();
					intent.putExtra("ID", itemInspectE.ID);
					intent.putExtra("ClientID", itemInspectE.ClientID);
					intent.putExtra("Position", position);
					intent.putExtra("ItemRemark", txtRemark.getText().toString());
					intent.putExtra("ItemResult", itemResult);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					toastShow("操作失败！原因：" + rtn.Summary, Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void onBack() /* back method */ {
		// The cancel result still carries Position so the caller knows which row it belongs to.
		Intent intent = new Intent();
		intent.putExtra("Position", position);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onBackPressed()
	/* features for setting Back button event */
	{
		// The hardware back key takes the same cancel path as the top back bar.
		onBack();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (adp != null) {
			// Copied into an ArrayList because putStringArrayList takes one. initData reads it
			// back under the same key.
			outState.putStringArrayList("lstPhoto", new ArrayList<>(adp.getFileNames()));
		}
		super.onSaveInstanceState(outState);
	}

	// below is the callback from photo interface
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is passed to the photo grid, with no filtering on the request
		// code.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}

}
