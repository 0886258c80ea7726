/*
 * Shows a quality-record item whose review failed, lets the user enter a new review verdict, a
 * result note and review photos, and returns the edited record to the caller. The record arrives
 * as a serializable intent extra and is the shared state. initData fills the screen from it,
 * listenerCheck and doSave write back into it, and doSave returns it under the same key with
 * RESULT_OK. Check-stage and revision-stage photos are fetched on worker threads and only viewed.
 * Review photos come from the local photo table under FILE_KIND or are downloaded again on
 * request. A one-shot location fix fills in the address of the LocationE given to the photo
 * picker.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

// 复查不合格页面
public class QualityRecordReviewAbnormal extends BaseActivity {
	private LinearLayout lnlTopBack, lnlTopOp, lnlReview;
	private TextView txvTopTitle, txvReviewIsPass, txvIsPass, txvTopOp, tv_date,
			txvchecktime, txvCheckScore, txvCheckRemark,
			txvReviseRequirement, txvRevisePlan, tv_isRevise, tv_reviseMeasure,
			tv_correctMeasure;

	private RadioGroup rdgIsPass;
	private RadioButton rb1, rb2;
	private EditText edtReviewResult;

	private ImageButton imgDown;
	private MediaTakerGridView gvPhotos, gvCheckPhotos, mgv_gvPhotos;

	private GridImageAdapter reviewImgAdapter;
	private GridHttpImgAdapter checkImgAdapter, reviseImgAdapter;

	private B_Photo_Sql bPhotoDB;
	private QualityRecordReviewDetailE reviewDetailE;
	/**
	 * Key under which review photos are saved to and read from the local photo table.
	 * setReviewGridView, the download button and doSave all use it, so changing it hides photos
	 * saved under the old value.
	 */
	private final short FILE_KIND = 94;

	private FileTask fileTaskCheck, fileTaskRivise, fileTaskReview;

	/**
	 * IDs of the revision-stage files (FileID3), filled by a worker thread in setCheckGridView and
	 * joined by onItemClick for mgv_gvPhotos.
	 */
	private List<Long> lstLong1 = new ArrayList<>();

	/**
	 * Indexed by a 0/1 flag: 0 gives 不合格 and 1 gives 合格. Any other flag value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] isPassStr = { "不合格", "合格" };
	/**
	 * IDs of the check-stage files (FileID), filled and read the same way as lstLong1 but for
	 * gvCheckPhotos.
	 */
	private List<Long> lstLong = new ArrayList<Long>();
	private String DepartmentName;

	private LocationE locationE = new LocationE();
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qualityrecord_review_abnormal);

		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
		getLocation();
	}

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		txvTopOp = (TextView) findViewById(R.id.txvTopOp);

		txvTopTitle.setSingleLine(true);
		txvTopTitle.setEllipsize(TextUtils.TruncateAt.END);

		lnlTopOp.setVisibility(View.VISIBLE);
		txvTopOp.setText("保存");

		lnlReview = (LinearLayout) findViewById(R.id.lnlReview);

		rdgIsPass = (RadioGroup) findViewById(R.id.rdgIsPass);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);

		txvReviewIsPass = (TextView) findViewById(R.id.txvReviewIsPass);
		edtReviewResult = (EditText) findViewById(R.id.edtReviewResult);

		imgDown = (ImageButton) findViewById(R.id.imgDown);

		gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);

		mgv_gvPhotos = (MediaTakerGridView) findViewById(R.id.mgv_gvPhotos);

		tv_isRevise = (TextView) findViewById(R.id.tv_isRevise);
		tv_date = (TextView) findViewById(R.id.tv_date); // 整改期限
		tv_reviseMeasure = (TextView) findViewById(R.id.tv_reviseMeasure); // 整改措施
		tv_correctMeasure = (TextView) findViewById(R.id.tv_correctMeasure); // 纠正措施

		txvIsPass = (TextView) findViewById(R.id.txvIsPass);
		txvchecktime = (TextView) findViewById(R.id.txvchecktime);
		txvCheckScore = (TextView) findViewById(R.id.txvCheckScore);
		txvCheckRemark = (TextView) findViewById(R.id.txvCheckRemark);
		txvReviseRequirement = (TextView) findViewById(R.id.txvReviseRequirement);
		txvRevisePlan = (TextView) findViewById(R.id.txvRevisePlan);
		gvCheckPhotos = (MediaTakerGridView) findViewById(R.id.gvCheckPhotos);
	}

	private void initData() {
		bPhotoDB = new B_Photo_Sql(this);

		reviewDetailE = (QualityRecordReviewDetailE) getIntent()
				.getSerializableExtra("QualityRecordReviewDetailE");
		DepartmentName = getIntent().getStringExtra("DepartmentName");
		txvTopTitle.setText(reviewDetailE.ItemName);

		// An IsExpired value of 0 makes the page read-only: saving and the review inputs are
		// hidden.
		if (reviewDetailE.IsExpired == 0) {
			lnlTopOp.setVisibility(View.INVISIBLE); // 隐藏保存
			lnlReview.setVisibility(View.GONE);
			rdgIsPass.setVisibility(View.GONE);
		}

		// 复查定位用
		locationE.functionName = "整改复查";
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		locationE.projectName = DepartmentName;

		// A value of 2 means no verdict yet, so no radio is checked. listenerCheck is attached
		// only in onResume, so neither check nor clearCheck here fires it.
		if (reviewDetailE.IsReviewedNoPass == 2) {
			rdgIsPass.clearCheck();
		} else {
			// A value of 0 selects rb1, which matches listenerCheck, where rb1 means pass.
			rdgIsPass.check((reviewDetailE.IsReviewedNoPass == 0) ? rb1.getId()
					: rb2.getId());

			reviewDetailE.IsReviewedNew = 0; // 是否新修改过复查结果

			txvReviewIsPass
					.setText(isPassStr[reviewDetailE.IsReviewedPass]);
			edtReviewResult.setText(reviewDetailE.ReviewResult);
			// Puts the cursor after the loaded text.
			edtReviewResult.setSelection(edtReviewResult.getText().toString()
					.length());
		}

		List<String> list = bPhotoDB.GetPhotoNameList(reviewDetailE.ID,
				FILE_KIND);

		// Review photos saved locally for this record seed the picker. Whether app setting 32
		// equals 0 is passed as one of the picker's flags. locationE is handed over before
		// getLocation has filled its address.
		reviewImgAdapter = new GridImageAdapter(this, list);

		// 图片选取器
		gvPhotos.setMeidaAdapter(this, true,
				LocalStoreSingleton.getInstance().getAppSettingByIndex(32) == 0,
				false, false, 9, reviewImgAdapter, 1, locationE, true);

		setReviewGridView();// 整改复查

		txvIsPass.setText(isPassStr[reviewDetailE.IsPass]);
		txvCheckScore.setText(reviewDetailE.CheckScore + "");
		txvCheckRemark.setText(reviewDetailE.CheckRemark);
		txvReviseRequirement.setText(reviewDetailE.ReviseRequirement);
		txvRevisePlan.setText(reviewDetailE.RevisePlan);

		txvchecktime.setText(DataUtils.getDateTimeFormatNormal(reviewDetailE.CheckDate));
		tv_date.setText(DataUtils.getDateTimeFormatShort(reviewDetailE.ReviseLimit));
		tv_reviseMeasure.setText(reviewDetailE.ReviseMeasure); // 整改措施
		tv_correctMeasure.setText(reviewDetailE.CorrectMeasure); // 纠正措施
		
		String reviseStatus = "";
		// Only 0 shows 已整改; both 2 and any other value show 未整改.
		if (reviewDetailE.IsRevisedNoPass == 2) {
			reviseStatus = "未整改";
		}else if (reviewDetailE.IsRevisedNoPass == 0) {
			reviseStatus = "已整改";
		}else {
			reviseStatus = "未整改";
		}
		tv_isRevise.setText(reviseStatus);

		setCheckGridView();
	}

	/**
	 * 整改复查
	 */
	private void setReviewGridView() {
		// When a download succeeds, the downloaded names are appended to the existing adapter, the
		// download button is hidden and the grid is shown.
		fileTaskReview = new FileTask(this, mHttpTask,
				new FileTask.OnSuccListener() {

					@Override
					public void onSucc(List<String> data) {
						reviewImgAdapter.addItems(data);
						reviewImgAdapter.notifyDataSetChanged();
						
						imgDown.setVisibility(View.GONE);
						gvPhotos.setVisibility(View.VISIBLE);
					}
				}, null);

		// With FileID4Count 3 and 3 local photos, the grid is shown. With only 2 local photos, the
		// download button appears and the grid is not made visible here.
		if (reviewDetailE.FileID4Count == 0) {
			gvPhotos.setVisibility(View.VISIBLE);
		} else {
			if (bPhotoDB.GetPhotoNameList(reviewDetailE.ID, FILE_KIND).size() != reviewDetailE.FileID4Count) {
				imgDown.setVisibility(View.VISIBLE);
			} else {
				gvPhotos.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐患检查、复核
	 */
	private void setCheckGridView() {
		fileTaskCheck = new FileTask(this, mHttpTask);
		// The list is filled on a worker thread before the post. The adapter and the grid are
		// touched only inside the runnable posted to mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<SystemFileE> list = fileTaskCheck.getFileList(reviewDetailE.FileID);
				lstLong.clear();
				for (SystemFileE fileE:list) {
					lstLong.add(Long.valueOf(fileE.ID));
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						checkImgAdapter = new GridHttpImgAdapter(QualityRecordReviewAbnormal.this, lstLong);
						gvCheckPhotos.setAdapter(checkImgAdapter);
					}
				});
			}
		}).start();
		
		fileTaskRivise = new FileTask(this, mHttpTask);
		// Same pattern as above, for the revision files of FileID3 and mgv_gvPhotos.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<SystemFileE> list = fileTaskRivise.getFileList(reviewDetailE.FileID3);
				lstLong1.clear();
				for (SystemFileE fileE : list) {
					lstLong1.add(Long.valueOf(fileE.ID));
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						reviseImgAdapter = new GridHttpImgAdapter(QualityRecordReviewAbnormal.this, lstLong1);
						mgv_gvPhotos.setAdapter(reviseImgAdapter);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are set here, after initData has preset the radio group, so that preset does
		// not count as a user choice.
		lnlTopBack.setOnClickListener(onClickListener);
		rdgIsPass.setOnCheckedChangeListener(listenerCheck);
		imgDown.setOnClickListener(onClickListener);

		gvCheckPhotos.setOnItemClickListener(onItemClickListener);
		mgv_gvPhotos.setOnItemClickListener(onItemClickListener);
		lnlTopOp.setOnClickListener(onClickListener);
	}

	/**
	 * 复查结果监听
	 */
	RadioGroup.OnCheckedChangeListener listenerCheck = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// rb1 gives IsReviewedPass 1 and IsReviewedNoPass 0. Any other id gives 0 and 1.
			reviewDetailE.IsReviewedPass = (checkedId == rb1
					.getId()) ? 1 : 0;
			if (reviewDetailE.IsReviewedPass == 0) { // 未合格
				reviewDetailE.IsReviewedNoPass = 1;
			} else {
				reviewDetailE.IsReviewedNoPass = 0; // 合格
			}

			txvReviewIsPass
					.setText(isPassStr[reviewDetailE.IsReviewedPass]);

			// Clearing the flag unlocks saving. Save refuses while it is 1, and this activity only
			// ever sets it to 0.
			reviewDetailE.IsReviewedNew = 0; // 是否新修改过复查结果
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Joins the IDs of the tapped grid's list, for example [12, 34] becomes "12,34" and an
			// empty list gives "". The viewer gets the tapped position so it opens at that image.
			String pathIds = "";
			if (parent.getId() == R.id.gvCheckPhotos) {
				for (int i = 0; i < lstLong.size(); i++) {
					if (i == 0) {
						pathIds = lstLong.get(i)+"";
					}else {
						pathIds = pathIds+","+lstLong.get(i);
					}
				}
			}else {
				for (int i = 0; i < lstLong1.size(); i++) {
					if (i == 0) {
						pathIds = lstLong1.get(i)+"";
					}else {
						pathIds = pathIds+","+lstLong1.get(i);
					}
				}
			}
			Intent intent = new Intent(QualityRecordReviewAbnormal.this, ImageActivity.class);
			intent.putExtra("Position", position);
			intent.putExtra("ImgUrls", pathIds);
			startActivity(intent);
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lnlTopBack:
				finish();
				break;
			case R.id.imgDown:
				// Local review photos are deleted and the adapter is emptied first, so that the
				// appended download replaces the old set instead of duplicating it.
				ReturnCodeE returnCodeE = new ReturnCodeE();
				// 删除本地图片
				bPhotoDB.delete(reviewDetailE.ID, FILE_KIND, returnCodeE);
				// 刷新界面
				reviewImgAdapter.RemoveAll();

				// 下载完成后绑定 GV
				fileTaskReview.downloadByFileID(reviewDetailE.ID,
						reviewDetailE.FileID4, FILE_KIND);
				break;
			case R.id.lnlTopOp:
				// Checks run in order (verdict, note, at least one photo), and the first failure
				// shows its toast and stops the save.
				if (reviewDetailE.IsReviewedNew == 1) {
					toastShow("请选择复查结果！", Toast.LENGTH_SHORT);
					return;
				}
				if(edtReviewResult.getText().toString().trim().isEmpty()){
					toastShow("请输入结果说明！", Toast.LENGTH_SHORT);
					return;
				}
				if (reviewImgAdapter.getFileNames().size() <= 0) {
					toastShow("请添加附件！", Toast.LENGTH_SHORT);
					return;
				}
				doSave();
				break;
			}
		}
	};

	private void doSave() {
		reviewDetailE.ReviewResult = edtReviewResult.getText().toString()
				.trim();
		// IsUpload is reset to 0 on every save.
		reviewDetailE.IsUpload = 0;

		PhotoE photoE = new PhotoE();
		photoE.ClientTableID = reviewDetailE.ID;
		// Both table IDs take the record's ID under FILE_KIND, the same key that initData and the
		// download button use.
		photoE.ServerTableID = reviewDetailE.ID;
		photoE.IsUpLoad = 0;
		photoE.FileKind = FILE_KIND;

		// If saving photos fails, the method returns without finishing, so the caller gets no
		// result.
		ReturnCodeE rCode = bPhotoDB.Save(photoE, reviewImgAdapter.getFileNames());
		// 保存图片
		if (rCode.Code < 0) {
			toastShow("附件保存失败！", Toast.LENGTH_SHORT);
			return;
		}

		// The count is updated only after photos save successfully, so the count check in
		// setReviewGridView matches the local table the next time the record is opened.
		reviewDetailE.FileID4Count = reviewImgAdapter.getFileNames().size();

		// 返回数据
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("QualityRecordReviewDetailE", reviewDetailE);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void getLocation() {
		mLocationClient = mApplication.getLocationClient();
		mApplication
				.setMyLocationListenerCallBack(new BDLocationCallback() {

					@Override
					public void onLocationCallback(BDLocation location,
							String errorCode, String message, String result) {
						// Stopping on the first callback makes the fix one-shot.
						mLocationClient.stop();

						// A non-empty result string means return without touching the address.
						if (!TextUtils.isEmpty(result)) {
							return;
						}

						// The address is written into the same LocationE object that initData
						// passed to gvPhotos.
						if (!TextUtils.isEmpty(location.getAddrStr())) {
							locationE.Addr = location.getAddrStr();
						}
					}
				});
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the client that getLocation started before the activity is torn down.
		mApplication.stopLocation(mLocationClient);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the photo picker to pick up new media paths. super
		// is not called.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}
}
