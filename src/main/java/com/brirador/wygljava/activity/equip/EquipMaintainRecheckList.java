/*
 * Lists the current user's maintenance recheck tasks from a local database and syncs them with a
 * server. onCreate builds the local store (BLL) and the remote request builder (BLLOn), then
 * initData fills the list and fetches the server's ID list when the local store has no rows for
 * this user. The upload and download buttons start tasks in the BaseActivityUpload parent, whose
 * overridden Upload_ and Down_ methods here gather rows, send them and save replies. The isEmtpy
 * and DownUpDoing fields are shared between list binding, HTTP callbacks and the download flow.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.ListEmptyAdapter;
import com.brirador.wygljava.adapter.ListEquipMaintainRecheckAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlanRecheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetRecheckIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_SaveRecheck;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.MessageBox;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.List;

public class EquipMaintainRecheckList extends BaseActivityUpload {

	/**
	 * Shared result holder; BLL calls made from the listeners, initData and onActivityResult write
	 * into it.
	 */
	ReturnCodeE rc = new ReturnCodeE();

	B_MaintainPlanRecheck_Sql BLL;
	B_MaintainPlan BLLOn;
	MaintainPlanE Ent;

	static final int WIN_MODEL_REQUEST_QR = 9010;

	RadioGroup rdgIsCheck;
	ListView lsvMaintain;

	TextView txvCount, txvDownCount, txvUpCount;
	/**
	 * Set to 1 when a download starts so onHttpFinish leaves the progress dialog open; initData
	 * sets it back to 0.
	 */
	int DownUpDoing = 0;
	int UpCount = 0;

	LinearLayout lnlUp, lnlDown;
	/**
	 * Filled in onHttpSuccess from the server reply's Record array.
	 */
	List<IDEntity> DonwIDs;

	private short FILE_KIND = 91;

	private static final String TAG = "EquipMaintainRecheckList";
	static final int DETAIL_CODE = 100;

	RadioButton rb0, rb1;
	/**
	 * True when the list shows the empty adapter, so item clicks are ignored and the download
	 * badge may be shown.
	 */
	boolean isEmtpy = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_equip_maintain_recheck_list);
		BLL = new B_MaintainPlanRecheck_Sql(this);
		Ent = new MaintainPlanE();
		BLLOn = new B_MaintainPlan();
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The upload task is kept from the first resume, and the listeners below are re-registered
		// each time.

		mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
			@Override
			public void onAction() {
				Intent openCameraIntent = new Intent(EquipMaintainRecheckList.this, MipcaActivityCapture.class);
				startActivityForResult(openCameraIntent, WIN_MODEL_REQUEST_QR);
			}
		});

		lnlUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-reads the count of unsent rows on each click instead of trusting a cached
				// value.
				int UpCount = initUpCount();
				if (UpCount <= 0) {
					toastShow("你没有需要上传的维保！", 2000);
					return;
				}
				mHttpUpload.runRunnableUpload("正在上传维保", 1, FILE_KIND);
			}
		});

		lnlDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int num = initUpCount();
				// Downloading wipes the local table, so it is refused while any row is still
				// unsent; otherwise local rechecks would be lost.
				if (initUpCount() > 0) {
					toastShow("你有" + num + "条维保抽查需上传，请上传后再下载！", 2000);
					return;
				}

				rc = BLL.deleteAll();

				if (rc.Code <= 0) {
					showOpErr(rc);
					return;
				}

				// The button stays disabled until onDown_Succ or onDown_Err enables it again,
				// which blocks a second download.
				DownUpDoing = 1;
				lnlDown.setEnabled(false);
				mHttpUpload.runRunnableDownload("正在下载维保抽查", 20);
			}
		});

		rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				bindList();
			}
		});

		// With the empty adapter the clicked row is a placeholder, not a MaintainPlanE, so the
		// cast is skipped.
		lsvMaintain.setOnItemClickListener((adapterView, view, i, l) -> {
            if (!isEmtpy){
                MaintainPlanE ent = (MaintainPlanE) lsvMaintain.getAdapter().getItem(i);
                goDetail(ent);
            }
        });
		

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DETAIL_CODE:
			if (resultCode == RESULT_OK) {
				// Returning from the detail screen may have changed a task's status or upload
				// flag, so both the list and the badge are refreshed.
				bindList();
				initUpCount();
			}
			break;
		case WIN_MODEL_REQUEST_QR:
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("result");
				String msg = result;
				// A valid code has at least four fields split on "∝"; only the first field is
				// used, as the equipment ID.
				String[] arrResult = msg.split("∝");
				if (arrResult.length >= 4) {
					// 跳转详情
					Long EquipID = scannedNumber(arrResult[0], result);
					if (EquipID == null) break;
					// Sorting by ReCheckStatus ascending puts unchecked tasks first, so the
					// earliest unchecked task for this equipment opens; with no match the detail
					// screen opens without an ID.
					List<MaintainPlanE> MList = BLL.getByQuery(
							new GetListByQueryE(" And A.EquipID=" + EquipID, " A.ReCheckStatus asc,A.BeginDate asc"), rc);
					if (MList != null && MList.size() > 0) {
						goDetail(MList.get(0));
					} else {
						goDetail(null);
					}
				} else {
					toastShow("二维码格式不正确:" + result, 0);
				}

			}

			break;
		}
	}

	private void initView() {
		mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("维保抽查");
		mTitleBar.setRightBtnTextXZ("扫描");
		mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
		rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
		lsvMaintain = (ListView) findViewById(R.id.lsvMaintain);
		txvCount = (TextView) findViewById(R.id.txvCount);

		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);

		rb0 = (RadioButton) findViewById(R.id.rb0);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb0.setText("未抽查");
		rb1.setText("已抽查");
	}

	private void initData() {

		Intent intent = getIntent();
		if (intent.hasExtra("setCenterTitle")) {
			mTitleBar.setCenterTitle(intent.getStringExtra("setCenterTitle"));
		}

		DownUpDoing = 0;

		bindList();
		initUpCount();

		GetListByQueryE query = new GetListByQueryE(
				" and A.MonitorUserID=" + LocalStoreSingleton.getInstance().getUserId());
		int num = BLL.getCountByQuery(query, rc);
		if (num <= 0) {
			runRunnable();
		}

	}

	private int initUpCount() {

		ReturnCodeE rc = new ReturnCodeE();
		// ifnull treats a null IsUpload as 0, so rows never marked are counted as unsent; this
		// query has no user filter.
		GetListByQueryE query = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 ");
		UpCount = BLL.getCountByQuery(query, rc);

		// The badge is only shown here, never hidden; onUpload_Succ hides it.
		if (UpCount > 0) {
			txvUpCount.setText(UpCount + "");
			txvUpCount.setVisibility(View.VISIBLE);
		}

		return UpCount;
	}

	private void goDetail(MaintainPlanE ent) {
		// The ID extra is left out when ent is null, and the detail screen then gets no task.
		Intent it = new Intent(mContext, EquipMaintainRecheckDetail.class);
		if (ent != null) {
			it.putExtra("ID", ent.ID);
		}
		this.startActivityForResult(it, DETAIL_CODE);
	}

	// 绑定维保列表
	private void bindList() {

		int ReCheckStatus = 0;
		// Any selection other than rb0, including no selection, picks status 1.
		if (rdgIsCheck.getCheckedRadioButtonId() != R.id.rb0) {
			ReCheckStatus = 1;
		}

		ReturnCodeE rc = new ReturnCodeE();
		GetListByQueryE query = new GetListByQueryE();
		query.Condition = " and a.ReCheckStatus='" + ReCheckStatus + "' and A.MonitorUserID="
				+ LocalStoreSingleton.getInstance().getUserId();
		query.OrderStr = " A.BeginDate asc,A.ID asc";
		query.PageIndex = 0;
		// A single page of up to 999 rows, so longer lists are cut off.
		query.PageSize = 999;

		List<MaintainPlanE> List = BLL.getByQuery(query, rc);

		// On a negative code the adapter and count are left unchanged.
		if (rc.Code < 0) {
			MessageBox.AlertMessage(this, "操作失败。原因：" + rc.Summary);
			return;
		}
		if (List != null && List.size() > 0) {
			isEmtpy = false;
			lsvMaintain.setAdapter(new ListEquipMaintainRecheckAdapter(EquipMaintainRecheckList.this, List));
		} else {
			isEmtpy = true;
			lsvMaintain.setAdapter(new ListEmptyAdapter(EquipMaintainRecheckList.this));
		}

		txvCount.setText("共" + List.size() + "条");
	}

	/**
	 * 更新维保任务
	 */
	private void runRunnable() {
		showLoadingMessage();

		MaintainPlanE_GetRecheckIDList temp = new MaintainPlanE_GetRecheckIDList();
		temp.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
		temp.ReCheckTime = DataUtils.getNowToFormatLong();
		// Sent asynchronously; the reply arrives through onHttpSuccess and onHttpFinish.
		BaseRequestBean RequestBean = BLLOn.getRecheckIDList(temp);

		mHttpTask.doRequest(RequestBean);
	}

	@Override
	public void onHttpSuccess(BaseResponseData ResponseData, String wh) {
		super.onHttpSuccess(ResponseData, wh);
		switch (wh) {
		case "203020":
			int num = ResponseData.Record.size();
			if (txvDownCount != null && num > 0) {
				DonwIDs = JSON.parseArray(ResponseData.Record.toString(), IDEntity.class);
				// The pending-download count is only shown when the current list is empty.
				if (isEmtpy)
				{
					txvDownCount.setVisibility(View.VISIBLE);
					txvDownCount.setText(Integer.valueOf(num).toString());								
				}
			}
			break;
		}
	}

	@Override
	public void onHttpFinish() {

		if (mRefreshLayout != null) {

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Delayed 500 ms, like the dialog dismissal below.
					mRefreshLayout.onRefreshComplete();
				}
			}, 500);
		}
		// During a download the dialog belongs to the download task, so it is not dismissed here.
		if (DownUpDoing == 0) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialogDismiss();
				}
			}, 500);
		}
	}

	// =============================上传部分的代码===========================
	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		GetListByQueryE query = new GetListByQueryE();
		// Selects every unsent row regardless of user, up to 9999 rows.
		query.Condition = " and ifnull(a.IsUpload,0)=0 ";
		query.PageIndex = 0;
		query.PageSize = 9999;
		return BLL.getByQuery_Upload(query, rc);
	}

	@Override
	public BaseResponseData Upload_Do(List list) {
		// Sends all rows in one synchronous request, so this must run off the UI thread.
		BaseRequestBean mRequestBean = BLLOn.SaveRecheck(list);
		return mHttpTask.doSyncRequest(mRequestBean);
	}

	// 判断是否有图片要上传
	@Override
	public List<PhotoE> Upload_GetFileList(List list, int FileKindID, ReturnCodeE rc) {
		String ClientTableIDs = "";
		String ServerFileIDs = "";
		// Joins IDs with commas, e.g. rows with ID 5 and 7 and file IDs 11 and 12 give "5,7" and
		// "11,12" for the IN clause and the delete call.
		for (MaintainPlanE_SaveRecheck newent : (List<MaintainPlanE_SaveRecheck>) list) {
			ClientTableIDs += (ClientTableIDs.length() > 0 ? "," : "") + newent.ID;
			ServerFileIDs += (ServerFileIDs.length() > 0 ? "," : "") + newent.ReCheckFileID;
		}

		// 先删除历史服务器 照片，再上传
		mHttpUpload.deleteServerFileByFileID(this, ServerFileIDs);

		// This local BLL is the photo store and hides the recheck-store field of the same name.
		B_Photo_Sql BLL = new B_Photo_Sql(this);
		return BLL.GetByQuery(
				" and a.IsUpload=0 and a.ClientTableID In(" + ClientTableIDs + ") and FileKind=" + FileKindID, rc);
	}

	// 修改行编号
	@Override
	public ReturnCodeE Upload_CallBack(List list) {
		// Lets the local recheck store record the upload result for the sent rows.
		return BLL.Callback_Upload(list);
	}

	// 上传成功
	@Override
	public void onUpload_Succ(String msg) {
		toastShow(msg, 500);
		// Hidden without re-counting; the next initUpCount shows it again if rows remain.
		txvUpCount.setVisibility(View.GONE);
		dialogDismiss();
	}

	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {

		// 生成queryModel
		MaintainPlanE_GetRecheckIDList temp = new MaintainPlanE_GetRecheckIDList();
		temp.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
		temp.ReCheckTime = DataUtils.getNowToFormatLong();
		BaseRequestBean RequestBean = BLLOn.getRecheckIDList(temp);

		// On failure rc gets code -9010 and the network message, but Record is still returned, so
		// callers must check rc.
		BaseResponseData ResponseData = mHttpTask.doSyncRequest(RequestBean);

		if (!ResponseData.isSuccess()) {
			// 错误信息
			rc.Code = -9010;
			rc.Summary = ResponseData.NWErrMsg;
		}

		return ResponseData.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> IDs, ReturnCodeE rc) {

		String ClientTableIDs = "";
		// Each server record is read as an IDEntity and its ID joined with commas, e.g. IDs 3 and
		// 8 give "3,8" for getByIDs.
		List<IDEntity> List = JSON.parseArray(IDs.toString(), IDEntity.class);
		for (IDEntity ent : List) {
			ClientTableIDs += (ClientTableIDs.length() > 0 ? "," : "") + ent.ID;
		}

		BaseRequestBean RequestBean = BLLOn.getByIDs(ClientTableIDs);
		BaseResponseData ResponseData = mHttpTask.doSyncRequest(RequestBean);

		if (!ResponseData.isSuccess()) {
			// 错误信息
			rc.Code = -9010;
			rc.Summary = ResponseData.NWErrMsg;
		}

		return ResponseData.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> ents) {
		List<MaintainPlanE> List = JSON.parseArray(ents.toString(), MaintainPlanE.class);

		// The JSON is parsed into MaintainPlanE objects before the local store saves them.
		return BLL.Save_Down(List);
	}

	@Override
	public void onDown_Succ(String msg) {
		int ReCheckStatus = R.id.rb0;
		// The unchecked tab is shown first; if it is empty the other tab is selected and bound, so
		// freshly downloaded rows are visible.
		rdgIsCheck.check(ReCheckStatus);
		bindList();
		if (isEmtpy)
		{
			ReCheckStatus=rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0?R.id.rb1:R.id.rb0;
			rdgIsCheck.check(ReCheckStatus);
			bindList();
		}
		dialogDismiss();
		txvDownCount.setVisibility(View.GONE);
		toastShow(msg, 500);
		lnlDown.setEnabled(true);
	}

	@Override
	public void onDown_Err(String msg) {
		super.onDown_Err(msg);
		// The parent handles the error message; only the button is re-enabled here.
		lnlDown.setEnabled(true);
	}
}
