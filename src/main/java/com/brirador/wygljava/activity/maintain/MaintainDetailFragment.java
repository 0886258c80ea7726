/*
 * Shows one maintenance plan taken from MaintainDetailActivity and lays it out as an editable form
 * when Status is "1" or as a read-only record when it is "2". Checking the timer box starts a
 * Handler loop that adds one to mCurrTimer each second and prints it as hh:mm:ss, and the host
 * reads that count back through getCurrTimer along with getMaintainRecord. Photos arrive from the
 * host through updateLocalPhoto and updateServerPhoto. doUploadRequest starts mHttpUpload, and the
 * Upload_* overrides supply the request map and the picked photo files for it. onUpload_Succ
 * finishes the activity with RESULT_OK.
 */
package com.brirador.wygljava.activity.maintain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.maintain.MaintainBean;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaintainDetailFragment extends BaseFragmentUpload {

	@BindView(R.id.tv_equip_name)
	TextView tvEquipName;
	@BindView(R.id.tv_equip_code)
	TextView tvEquipCode;
	@BindView(R.id.tv_equip_type)
	TextView tvEquipType;
	@BindView(R.id.tv_install_location)
	TextView tvInstallLocation;
	@BindView(R.id.tv_maintain_period)
	TextView tvMaintainPeriod;
	@BindView(R.id.tv_plan_date)
	TextView tvPlanDate;
	@BindView(R.id.tv_plan_state)
	TextView tvPlanState;
	@BindView(R.id.cb_timer_toggle)
	CheckBox cbTimerToggle;
	@BindView(R.id.tv_maintain_working_hours)
	TextView tvMaintainWorkingHours;
	@BindView(R.id.tv__maintain_record)
	TextView tvMaintainRecord;
	@BindView(R.id.et_maintain_record)
	EditText etMaintainRecord;
	@BindView(R.id.tv_maintain_remark_record)
	TextView tvMaintainRemarkRecord;
	@BindView(R.id.photo_picker)
	MediaTakerGridView photoPicker;
	@BindView(R.id.grid_view_photo_wall)
	GridView gridViewPhotoWall;

	private Unbinder mUnbinder;
	private MaintainBean mMaintainBean;
	/**
	 * Photo numbers from the server. This same list instance is handed to mServerPhotoAdapter, so
	 * it is cleared and refilled in place and never reassigned.
	 */
	private List<Long> mServerPhotoNos = new ArrayList<>();
	private GridHttpImgAdapter mServerPhotoAdapter;
	/**
	 * Adapter for locally picked photos. Its file names become the PhotoE list at upload time.
	 */
	private GridImageAdapter mPhotoAdapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_maintain_detail, container,
				false);

		mUnbinder = ButterKnife.bind(this,contentView);

		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// The host must be a MaintainDetailActivity or this cast throws, and Status must be
		// non-null because equals is called on it below and in initView.
		mMaintainBean  = ((MaintainDetailActivity) getActivity()).getMaintainBean();

		initView();

		initPhotoPicker();

		// initView has already attached the checkbox listener, so checking the box for a status
		// "1" plan starts the timer as soon as the view opens. Status "2" leaves the box unchecked
		// and not clickable, and any other status leaves it untouched.
		if (mMaintainBean.Status.equals(String.valueOf(1))) {
			cbTimerToggle.setChecked(true);
		}else if (mMaintainBean.Status.equals(String.valueOf(2))) {
			cbTimerToggle.setChecked(false);
			cbTimerToggle.setClickable(false);
		}

	}

	private void initView(){
		tvEquipName.setText(mMaintainBean.EquipName);
		tvEquipCode.setText(mMaintainBean.EquipCode);
		tvEquipType.setText(mMaintainBean.AncestorName);
		tvInstallLocation.setText(mMaintainBean.Location);
		tvMaintainPeriod.setText(mMaintainBean.ClassCycName);

		tvPlanDate.setText(DataUtils.getDateStrFormat(mMaintainBean.BeginDate, "yyyy-MM-dd" ));
		tvMaintainRecord.setText(mMaintainBean.MaintainContent);

		// Any status other than "1" or "2" leaves the state label empty and keeps the layout's own
		// visibility for the edit and photo views.
		String strStatus = "";
		if (mMaintainBean.Status.equals(String.valueOf(1))) {
			strStatus = "新建";

			etMaintainRecord.setVisibility(View.VISIBLE);
			tvMaintainRecord.setVisibility(View.GONE);

			photoPicker.setVisibility(View.VISIBLE);
			gridViewPhotoWall.setVisibility(View.GONE);

		} else if (mMaintainBean.Status.equals(String.valueOf(2))) {
			strStatus = "完成";

			etMaintainRecord.setVisibility(View.GONE);
			tvMaintainRecord.setVisibility(View.VISIBLE);

			photoPicker.setVisibility(View.GONE);
			gridViewPhotoWall.setVisibility(View.VISIBLE);
		}

		tvPlanState.setText(strStatus);
		cbTimerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				calculateTimer(b);
			}
		});

		tvMaintainRemarkRecord.setText(mMaintainBean.Comment);
		// ManHour is in hours and is converted to whole seconds, truncating any fraction. For
		// example, 1.5 becomes 5400, which shows as "01:30:00". A value of zero leaves the label
		// as the layout set it.
		int totalTimer = (int) (mMaintainBean.ManHour * 3600);
		if (totalTimer != 0) {
			setMaintainWorkingHours(totalTimer);
		}

		gridViewPhotoWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String imgUrl = "";
				// Joins every server photo number into one comma list, so [12, 34] becomes
				// "12,34". The clicked position is passed along so ImageActivity can open at that
				// image.
				for (int j = 0; j < mServerPhotoNos.size(); j++) {
					if (j == 0) {
						imgUrl = String.valueOf(mServerPhotoNos.get(j));
					} else {
						imgUrl = imgUrl + "," + String.valueOf(mServerPhotoNos.get(j));
					}
				}

				Intent intent = new Intent(getContext(), ImageActivity.class);
				intent.putExtra("Position", i);
				intent.putExtra("ImgUrls", imgUrl);
				startActivity(intent);
			}
		});
	}

	private void initPhotoPicker() {
		mPhotoAdapter = new GridImageAdapter(getContext());

		// The picker is limited to 9 items and fills mPhotoAdapter, which Upload_GetFileList reads
		// later.
		photoPicker.setMeidaAdapter(getActivity(), true, true, false, false, 9, mPhotoAdapter);
	}

	/**
	 * Passes an activity result on to the picker, which reads the chosen media path from it.
	 */
	public void updateLocalPhoto(int requestCode, int resultCode, Intent data) {
		photoPicker.getMeidaPath(requestCode, resultCode, data);
	}

	/**
	 * The first call creates the adapter and attaches it to the wall. Later calls only notify the
	 * adapter, because it shares mServerPhotoNos. An empty list empties the wall.
	 */
	public void updateServerPhoto(List<Long> photoNos) {
		mServerPhotoNos.clear();
		mServerPhotoNos.addAll(photoNos);
		if (mServerPhotoAdapter == null) {
			mServerPhotoAdapter = new GridHttpImgAdapter(getContext(), mServerPhotoNos);
			gridViewPhotoWall.setAdapter(mServerPhotoAdapter);
		} else {
			mServerPhotoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Splits a count of seconds into hours, minutes and seconds. For example, 3725 gives 1, 2 and
	 * 5, shown as "01:02:05". Hours above 99 simply print with more digits.
	 */
	private void setMaintainWorkingHours(int timer){
		int h=timer/3600;
		int m=(timer%3600)/60;
		int s = timer%60;

		String strWorkingHours = String.format("%02d",h) +":" + String.format("%02d",m) +":" + String.format("%02d",s) ;
		tvMaintainWorkingHours.setText(strWorkingHours);
	}

	/**
	 * Seconds counted since the timer was first started. Stopping does not reset it, so a later
	 * start continues from the same value. It begins at 0, not at ManHour.
	 */
	private long mCurrTimer;
	private boolean isTimerStart = false;
	/**
	 * isTimerStart stops a second start from queuing a parallel chain of messages. Stopping
	 * removes every pending message, which ends the loop.
	 */
	private void calculateTimer(boolean isStart) {

		if (isStart) {
			if (isTimerStart) {
				return;
			}
			isTimerStart = true;
			mTimerHandler.sendEmptyMessage(100);
		} else {
			isTimerStart = false;
			mTimerHandler.removeCallbacksAndMessages(null);
		}
	}

	//UI定时器功能
	private Handler mTimerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Clearing the queue first keeps at most one delayed tick pending at any time.
			mTimerHandler.removeCallbacksAndMessages(null);
			//只有计时已开始，才延时1s再次计时
			if (isTimerStart) {
				mTimerHandler.sendEmptyMessageDelayed(100, 1000);
			}
			// The first message is sent without delay, so the label shows 00:00:01 right after the
			// timer starts.
			mCurrTimer++;

			//更新UI，参数为秒数
			setMaintainWorkingHours((int) mCurrTimer);
		}
	};

	public void doUploadRequest() {
		mHttpUpload.runRunnableUpload("上传图片...",1, FILE_KIND);
	}

	@Override
	public List Upload_GetList(ReturnCodeE apiCode) {
		List submitList = new ArrayList();
		submitList.add(((MaintainDetailActivity) getActivity()).getRequestBean());
		return submitList;
	}

	@Override
	public BaseResponseData Upload_Do(List _submitList) {
		// The first element must be a HashMap, or this cast throws.
		HashMap hashMap = (HashMap) _submitList.get(0);

		BaseRequestBean request = new BaseRequestBean<>();
		MaintainBean maintainBean = new MaintainBean();
		// The bean carries only the API code. The plan fields travel in request.Data.
		maintainBean.APICode = "203032";
		request.t = maintainBean;
		request.Data = hashMap;
		return mHttpTask.doSyncRequest(request);
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List requestList_result, int fileKind,
										   ReturnCodeE apiCode) {
		// Builds one PhotoE per picked file, in picker order, with FileIndex 0, 1, 2 and so on.
		// The client and server table IDs are both the plan ID. An empty picker gives an empty
		// list.
		List<PhotoE> fileList = new ArrayList<>();
		int index = 0;

		for (String s : mPhotoAdapter.getFileNames()) {
			PhotoE photoE = new PhotoE();
			photoE.ClientTableID = mMaintainBean.ID;
			photoE.ServerTableID = mMaintainBean.ID;
			photoE.IsUpLoad = 0;
			photoE.FileKind = (short) fileKind;
			photoE.FileName = s;
			photoE.FileIndex = index;

			index++;
			fileList.add(photoE);
		}

		return fileList;
	}

	@Override
	public void onUpload_Succ(String msg) {
		toastShow(msg, 500);
		dialogDismiss();

		// Reports success to the caller before closing the screen.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	/**
	 * Refills the views from the new bean, but the checkbox setup in onActivityCreated is not
	 * rerun, so the timer toggle keeps its current state.
	 */
	public void update(MaintainBean maintainBean) {
		mMaintainBean = maintainBean;

		initView();
	}

	public long getCurrTimer() {
		return mCurrTimer;
	}

	/**
	 * Reads the edit field even for status "2", where that field is hidden.
	 */
	public String getMaintainRecord() {
		return etMaintainRecord.getText().toString().trim();
	}

	@Override
	public void onDestroyView() {
		//在Fragment层次，销毁定时器
		mTimerHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
		// Unbinding happens after super, and every bound view is null from then on.
		mUnbinder.unbind();
	}

	/**
	 * File kind passed to the upload and stamped on each PhotoE.
	 */
	private static final int FILE_KIND = 90;
}
