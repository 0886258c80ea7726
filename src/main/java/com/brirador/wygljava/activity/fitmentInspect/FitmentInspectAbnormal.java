/*
 * Screen for recording the outcome of one inspection item: a result of pass (1) or fail (2), and
 * for a failure an optional rework with deadline, mode and request, plus a description and photo
 * attachments. The item arrives as the serializable Intent extra "Item" and is handed back through
 * setResult when saved. onCreate binds views, then initData fills them from the item and builds
 * the photo grid and download task; onResume attaches every listener. Saving runs prepareToSave,
 * writes the photos under FILE_KIND, updates the item's file count and finishes. The item's fields
 * are updated in place as the user edits.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.B_FitmentInspect_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectItemE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.Date;
import java.util.List;

public class FitmentInspectAbnormal extends BaseActivity {

	/**
	 * Photo kind tag that keys this screen's attachments in the photo store; the same value is
	 * used for loading, saving, deleting and downloading them.
	 */
	private final short FILE_KIND = 20;

	/**
	 * Item being edited; every listener writes straight into it, and it is returned whole on save.
	 */
	private FitmentInspectItemE mItem;
	private B_FitmentInspect_Sql bllOff;
	private B_Photo_Sql bPhotoDB;

	/** 控件列表 */

	private TextView txvTopTitle, txvTopOp;
	private LinearLayout lnlTopBack, lnlTopOp;
	private RadioGroup rdgIsCheck;
	private RadioButton rdbOk, rdbBug;

	private TextView txvItemContent, txvReorganizeCount;
	private ImageView imvReorganizeCount;
	private ToggleButton tglIsReorganize;

	private TextView txvReworkLimit, txvReworkMode;
	private EditText edtReworkRequest, edtContent;

	private ImageButton imgDown;

	private MediaTakerGridView gvPhotos;// 选择附件
	private GridImageAdapter adp;
	private FileTask fileTask;

	private LinearLayout lnlReorganizeCount, lnlIsReorganize, lnlBug;

	/** 整改方式列表 */
	private String[] ReworkModeName = { "劝说制止", "书面温馨提示", "整改通知书", "报告相关部门" };

	/**
	 * When false, the screen opens read-only; it comes from the "IsCanSave" extra and defaults to
	 * true.
	 */
	private boolean isCanSave = true;
	/**
	 * Flags string read by prepareToSave: positions 0 to 3 each turn a required-field check off
	 * when they hold '0'.
	 */
	private String OperationType = null;
	/**
	 * Filled in by getLocation and passed to the photo grid, which receives the same object when
	 * it is set up.
	 */
	private LocationE locationE = new LocationE();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_fitmentinspect_abnormal);
		bllOff = new B_FitmentInspect_Sql(this);
		bPhotoDB = new B_Photo_Sql(this);
		initView();
		initData();
	}

	/** 控件集合 */
	private void initView() {
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTopTitle.setText("巡查结果");
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		txvTopOp = (TextView) findViewById(R.id.txvTopOp);
		txvTopOp.setText("保存");

		rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
		rdbOk = (RadioButton) findViewById(R.id.rdbOk);
		rdbBug = (RadioButton) findViewById(R.id.rdbBug);

		txvItemContent = (TextView) findViewById(R.id.txvItemContent);
		txvReorganizeCount = (TextView) findViewById(R.id.txvReorganizeCount);
		imvReorganizeCount = (ImageView) findViewById(R.id.imvReorganizeCount);
		tglIsReorganize = (ToggleButton) findViewById(R.id.tglIsReorganize);

		txvReworkLimit = (TextView) findViewById(R.id.txvReworkLimit);
		txvReworkMode = (TextView) findViewById(R.id.txvReworkMode);
		edtReworkRequest = (EditText) findViewById(R.id.edtReworkRequest);
		edtContent = (EditText) findViewById(R.id.edtContent);

		imgDown = (ImageButton) findViewById(R.id.imgDown);

		gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);

		lnlReorganizeCount = (LinearLayout) findViewById(R.id.lnlReorganizeCount);
		lnlIsReorganize = (LinearLayout) findViewById(R.id.lnlIsReorganize);
		lnlBug = (LinearLayout) findViewById(R.id.lnlBug);
	}

	/** 初始化数据 */
	private void initData() {
		getLocation();
		Intent intent = getIntent();
		mItem = (FitmentInspectItemE) intent.getSerializableExtra("Item");
		isCanSave = intent.getBooleanExtra("IsCanSave", true);
		OperationType = intent.getStringExtra("OperationType");
		LogUtil.d(OperationType);
		// Selecting the radio button here runs before onResume attaches the group's listener, so
		// setOnItemResultChanged is called by hand to sync visibility and the item.
		if (mItem.ItemResult == 1) {
			rdgIsCheck.check(rdbOk.getId());
			setOnItemResultChanged(rdbOk.getId());
		} else if (mItem.ItemResult == 2) {
			rdgIsCheck.check(rdbBug.getId());
			setOnItemResultChanged(rdbBug.getId());

			// 整改相关数据
			if (!TextUtils.isEmpty(mItem.ReworkLimit)) {
				Date date = DataUtils.getDate(mItem.ReworkLimit, "yyyy-MM-dd");
				// A stored "1900-01-01" (written by resetRework) parses to getYear() == 0, so the
				// deadline shows blank instead of the placeholder date.
				txvReworkLimit.setText(date.getYear() <= 0 ? "" : mItem.ReworkLimit);// 整改期限
			}

			// ReworkMode is 1-based with 0 meaning none: ReworkMode 3 shows ReworkModeName[2], and
			// 0 or any out-of-range value shows an empty text.
			txvReworkMode.setText((mItem.ReworkMode - 1) >= 0 && ((mItem.ReworkMode - 1) < ReworkModeName.length) ? ReworkModeName[mItem.ReworkMode - 1] : "");// 整改方式
			edtReworkRequest.setText(mItem.ReworkRequest == null ? "" : mItem.ReworkRequest);// 整改建议
			edtReworkRequest.setSelection(edtReworkRequest.getText().toString().length());
		} else {// 未选择结果
			rdgIsCheck.check(rdbOk.getId());
			mItem.ItemResult = 1;
			lnlIsReorganize.setVisibility(View.GONE);
			lnlBug.setVisibility(View.GONE);

			// With no result chosen yet, rework defaults to on only when the item has no earlier
			// reorganize records; for example, ReorganizeCount 2 gives IsReorganize 0.
			mItem.IsReorganize = mItem.ReorganizeCount > 0 ? 0 : 1;
		}

		tglIsReorganize.setChecked(mItem.IsReorganize == 1);
		setOnIsReorganizeChanged(mItem.IsReorganize == 1);

		txvItemContent.setText(mItem.ItemContent);

		boolean hasReorganize = mItem.ReorganizeCount > 0;
		txvReorganizeCount.setText(mItem.ReorganizeCount + "");
		txvReorganizeCount.setBackgroundResource(hasReorganize ? R.drawable.fitment_reorganize_count_bg_red : R.drawable.fitment_reorganize_count_bg_gray);
		imvReorganizeCount.setVisibility(hasReorganize ? View.VISIBLE : View.GONE);
		// The count row opens the reorganize list only when there is at least one record.
		lnlReorganizeCount.setEnabled(hasReorganize);

		edtContent.setText(mItem.Content == null ? "" : mItem.Content);
		edtContent.setSelection(edtContent.getText().toString().length());

		// 加载已有照片
		List<String> list = bPhotoDB.GetPhotoNameList(mItem.ID, FILE_KIND);
		adp = new GridImageAdapter(FitmentInspectAbnormal.this, list);
		// Attachments already stored locally for this item and kind are shown at once; the grid is
		// capped at 9 media.
		gvPhotos.setMeidaAdapter(FitmentInspectAbnormal.this, true, true, false, false, 9, adp, 1, locationE, false);
		initFileView();
		setOpView(isCanSave);
	}

	/**
	 * Enables or disables every editable control together. In read-only mode the adapter's
	 * add-photo cell is removed and the grid only shows media.
	 */
	private void setOpView(boolean canOperate) {
		lnlTopOp.setVisibility(canOperate ? View.VISIBLE : View.INVISIBLE);

		rdbOk.setEnabled(canOperate);
		rdbBug.setEnabled(canOperate);

		tglIsReorganize.setEnabled(canOperate);

		txvReworkLimit.setEnabled(canOperate);
		txvReworkMode.setEnabled(canOperate);
		edtReworkRequest.setEnabled(canOperate);
		edtContent.setEnabled(canOperate);

		if (canOperate == false) {
			adp.RemoveAddPhoto();
			adp.notifyDataSetChanged();
			gvPhotos.setIsJustView(true);
		}
	}

	/** 事件集合 */
	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are attached on every resume, so each call replaces the previous one rather
		// than adding another.
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		lnlTopOp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is written unless validation passes. The item is marked not uploaded,
				// and it is still returned with RESULT_OK when saving attachments fails; only the
				// toast reports it.
				if (prepareToSave()) {
					mItem.Content = edtContent.getText().toString().trim();
					mItem.IsUpload = 0;
					PhotoE entity = new PhotoE();
					entity.ClientTableID = mItem.ID;
					entity.ServerTableID = mItem.ID;
					entity.IsUpLoad = 0;

					entity.FileKind = FILE_KIND;
					ReturnCodeE result = bPhotoDB.Save(entity, adp.getFileNames());
					if (result.Code < 0) {
						toastShow("附件保存失败", Toast.LENGTH_SHORT);
					} else {
						// FileCount is taken from the adapter so that initFileView can later tell
						// whether the local copies match.
						mItem.FileCount = adp.getFileNames().size();
						bllOff.updateFitmentInspectItemFileCount(mItem.ID, mItem.FileCount, result);
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Item", mItem);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});

		txvReworkLimit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected date is written into a fresh Date. The picker opens on the stored
				// deadline, or on today when the deadline is empty or the 1900 placeholder.
				final Date date = new Date();
				Date dField = new Date();
				if (mItem.ReworkLimit != null && !mItem.ReworkLimit.isEmpty()) {
					dField = DataUtils.getDate(mItem.ReworkLimit, "yyyy-MM-dd");
					if (dField.getYear() <= 0) {
						dField = new Date();
					}
				}
				DatePickerDialog dialog = new DatePickerDialog(FitmentInspectAbnormal.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						DataUtils.setYearMonthDay(date, year, monthOfYear, dayOfMonth);
						mItem.ReworkLimit = DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
						txvReworkLimit.setText(mItem.ReworkLimit);
					}
				}, dField.getYear() + 1900, dField.getMonth(), dField.getDate());
				dialog.show();
			}
		});

		txvReworkMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder ab = new AlertDialog.Builder(FitmentInspectAbnormal.this);
				ab.setTitle("请选择");
				ab.setItems(ReworkModeName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						txvReworkMode.setText(ReworkModeName[which]);
						// The stored mode is one more than the list index, so the first entry
						// saves 1 and 0 stays free for "none".
						mItem.ReworkMode = which + 1;
					}
				});
				ab.show();
			}
		});

		imgDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Redownloading replaces local copies: stored rows for this kind are deleted and
				// the grid is emptied before the task fetches the files listed in PhotoAnnex.
				bPhotoDB.delete(mItem.ID, FILE_KIND, new ReturnCodeE());
				adp.RemoveAll();
				fileTask.downloadByFileID(mItem.ID, mItem.PhotoAnnex, FILE_KIND);
			}
		});

		rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setOnItemResultChanged(checkedId);
			}
		});

		lnlReorganizeCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FitmentInspectAbnormal.this, FitmentReorganizeList.class);
				intent.putExtra("FitmentCheckItemID", mItem.ID);
				intent.putExtra("ItemContent", mItem.ItemContent);// 巡查内容
				startActivity(intent);
			}
		});

		tglIsReorganize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setOnIsReorganizeChanged(isChecked);
			}
		});
	}

	/**
	 * Pass hides both the rework toggle and the rework fields. Fail shows the toggle and reapplies
	 * the item's current IsReorganize to the fields.
	 */
	private void setOnItemResultChanged(int checkedId) {
		if (checkedId == rdbOk.getId()) {
			mItem.ItemResult = 1;
			lnlIsReorganize.setVisibility(View.GONE);
			lnlBug.setVisibility(View.GONE);
		} else if (checkedId == rdbBug.getId()) {
			mItem.ItemResult = 2;
			lnlIsReorganize.setVisibility(View.VISIBLE);
			setOnIsReorganizeChanged(mItem.IsReorganize == 1);
		}
	}

	/**
	 * Ignored unless the result is fail, so toggling while on pass changes neither the item nor
	 * the layout.
	 */
	private void setOnIsReorganizeChanged(boolean isChecked) {
		if (mItem.ItemResult == 2) {
			mItem.IsReorganize = isChecked ? 1 : 0;
			lnlBug.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}
	}

	private void initFileView() {
		// When a download succeeds, the file names are appended to the grid, and the download
		// button is swapped for the grid.
		fileTask = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {
			@Override
			public void onSucc(List<String> fileNames) {
				adp.addItems(fileNames);
				adp.notifyDataSetChanged();
				imgDown.setVisibility(View.GONE);
				gvPhotos.setVisibility(View.VISIBLE);
			}
		}, null);

		if (mItem.FileCount == 0) {
			gvPhotos.setVisibility(View.VISIBLE);
			return;
		}
		List<String> localFileNames = bPhotoDB.GetPhotoNameList(mItem.ID, FILE_KIND);
		// If the local attachment count differs from the item's FileCount, for example 1 local
		// against 3 expected, only the download button is made visible, so the user must fetch the
		// files again.
		if (localFileNames.size() != mItem.FileCount) {
			imgDown.setVisibility(View.VISIBLE);
		} else {
			gvPhotos.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns false after showing one toast for the first failed rule. Pass checks OperationType
	 * positions 0 (description) and 1 (attachment), then clears rework data. Fail checks the
	 * deadline, mode and request only when rework is on, then positions 2 and 3. Any other result
	 * is rejected.
	 */
	private boolean prepareToSave() {

		if (mItem.ItemResult == 1)// 合格
		{

			// 验证问题描述
			if (edtContent.getText().toString().trim().isEmpty() && OperationType.charAt(0) != '0') {
				toastShow("请输入问题描述", Toast.LENGTH_SHORT);
				return false;
			}

			// 验证条目图片
			if (adp.getFileNames().size() <= 0 && OperationType.charAt(1) != '0') {
				toastShow("请添加附件", Toast.LENGTH_SHORT);
				return false;
			}

			resetRework();
		} else if (mItem.ItemResult == 2)// 不合格
		{
			// 是否整改
			if (mItem.IsReorganize == 1) {
				// 验证整改期限
				if (txvReworkLimit.getText().toString().trim().isEmpty()) {
					toastShow("请输入整改期限", Toast.LENGTH_SHORT);
					return false;
				}

				if (txvReworkMode.getText().toString().trim().isEmpty()) {
					toastShow("请输入整改方式", Toast.LENGTH_SHORT);
					return false;
				}

				if (edtReworkRequest.getText().toString().trim().isEmpty()) {
					toastShow("请输入整改建议", Toast.LENGTH_SHORT);
					return false;
				}

				mItem.ReworkRequest = edtReworkRequest.getText().toString().trim();
			} else {// 不整改
				resetRework();
			}

			// 无论是否整改都需验证的信息

			// 验证问题描述
			if (edtContent.getText().toString().trim().isEmpty() && OperationType.charAt(2) != '0') {
				toastShow("请输入问题描述", Toast.LENGTH_SHORT);
				return false;
			}

			// 验证条目图片
			if (adp.getFileNames().size() <= 0 && OperationType.charAt(3) != '0') {
				toastShow("请添加附件", Toast.LENGTH_SHORT);
				return false;
			}
		} else {
			toastShow("请选择巡查结果", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**
	 * Clears rework data with the placeholder date and mode 0, which initData later shows as
	 * empty.
	 */
	private void resetRework() {
		mItem.ReworkLimit = "1900-01-01";
		mItem.ReworkMode = 0;
		mItem.ReworkRequest = "";
		mItem.IsReorganize = 0;
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Leaving without saving returns RESULT_CANCELED, so the caller keeps its own copy of the
	 * item. The edits made here are not returned.
	 */
	private void onBack() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Media picked or captured by the grid's own launches come back here and are passed to the
		// grid to be added.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}

	/** 获取当前位置 */
	private void getLocation() {
		// The function name, user and department are filled in before the fix arrives, so the
		// location object always carries them.
		locationE.functionName = "装修巡查";
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		locationE.projectName = LocalStoreSingleton.getInstance().getDepartmentName();
		final LocationClient mLocationClient = mApplication.getLocationClient();
		mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {
			@Override
			public void onLocationCallback(BDLocation bdlocation, String province, String city, String district) {
				// The client is stopped after the first callback, so one location fix is used.
				mLocationClient.stop();
				if (TextUtils.isEmpty(district) && !TextUtils.isEmpty(bdlocation.getAddrStr())) {
					locationE.Addr = bdlocation.getAddrStr();
				} else {
					locationE.Addr = "未获取到当前定位信息";
				}
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the shared location client in case no fix arrived before the screen closed.
		mApplication.stopLocation(mApplication.getLocationClient());
		super.onDestroy();
	}
}
