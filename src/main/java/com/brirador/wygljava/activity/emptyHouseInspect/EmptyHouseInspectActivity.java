/*
 * Lists the empty-house inspection plans held in the local store for the chosen precinct and keeps
 * them in step with the server. The list has two tabs: pending (plan status 0 or 1) and inspected
 * (status 2). On start, an async request fetches the server's plan IDs so the screen can show how
 * many plans have not yet been downloaded. The download and upload overrides supply data to the
 * flows started through mHttpUpload, and Down_GetIDList and Down_GetList share deleteLocalPending.
 * Opening a plan, scanning a QR code or picking a precinct starts another activity, and
 * onActivityResult refreshes the screen when it returns.
 */
package com.brirador.wygljava.activity.emptyHouseInspect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.emptyHouseInspect.B_EmptyHouseInspect;
import com.brirador.wygljava.agent.data.bean.emptyHouseInspect.B_EmptyHouseInspect_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectE;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectItemE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmptyHouseInspectActivity extends BaseActivityUpload {

	/**
	 * Request codes for startActivityForResult; SELECTPRECINCT_DOWNLOAD marks a precinct pick that
	 * should go straight on to a download, while SELECTPRECINCT only refreshes the screen.
	 */
	private final int SELECTPRECINCT = 10;
	private final int QR_SCAN = 15;
	private final int UPDATE_EMPTYHOUSE_INSPECT = 25;
	/**
	 * Passed to runRunnableUpload and received back as fileKind in Upload_GetFileList, where it
	 * filters the photo rows sent with the results.
	 */
	private final short FILE_KIND = 30;
	private final int SELECTPRECINCT_DOWNLOAD = 35;

	/**
	 * Tab filter used by bindData: 2 selects status 2 only, and any other value selects statuses 0
	 * and 1.
	 */
	private int PlanStatus = 0; // 0.待巡查，2.已巡查

	/**
	 * Shared result holder: the local queries, onHttpSuccess and Down_Save all write into it, so
	 * its value reflects whichever call ran last.
	 */
	private ReturnCodeE rc = new ReturnCodeE();

	private TextView txvTopTitle;
	private LinearLayout lnlTopBack;
	private LinearLayout lnlTopTitle;
	private TextView txvScan;
	private RadioGroup rdgIsCheck;
	private RadioButton rb0, rb1;
	private TextView txvDownCount, txvUpCount;
	private LinearLayout lnlDown, lnlUp;
	private ListView lsvEmptyHouse;
	private TextView txvItemCount, txvNoEmptyHouse;

	private B_EmptyHouseInspect bllOn;
	private B_EmptyHouseInspect_Sql bllOff;
	private EmptyHouseAdapter adp;

	private List<EmptyHouseInspectE> lstEmptyHouse = new ArrayList<EmptyHouseInspectE>();

	/**
	 * Set by Down_GetIDList when the server has plans, and cleared by Down_GetList once those
	 * plans have arrived and the local ones have been wiped.
	 */
	private boolean deleteLocalPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_emptyhouseinspect_list);

		// 业务类
		bllOn = new B_EmptyHouseInspect();
		bllOff = new B_EmptyHouseInspect_Sql(this);

		initView();
		initData();
	}

	private void initView() {
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);

		txvScan = (TextView) findViewById(R.id.txvScan);

		rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
		rb0 = (RadioButton) findViewById(R.id.rb0);
		rb1 = (RadioButton) findViewById(R.id.rb1);

		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);

		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);

		lsvEmptyHouse = (ListView) findViewById(R.id.lsvEmptyHouse);
		txvItemCount = (TextView) findViewById(R.id.txvItemCount);
		txvNoEmptyHouse = (TextView) findViewById(R.id.txvNoEmptyHouse);

	}

	private void initData() {
		txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? LocalStoreSingleton.getInstance()
				.getPrecinctName() : "空关巡查");
		txvDownCount.setVisibility(View.GONE);

		// The server count arrives later in onHttpSuccess, while bindData reads only the local
		// store, so the list shows at once.
		runRunnable();
		bindData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Counts local rows with IsUpLoad=0 on every resume, so the upload badge also reflects
		// results saved on the item screen.
		GetListByQueryE queryE = new GetListByQueryE();
		queryE.Condition = " and a.IsUpLoad=0 ";
		int ItemCount = bllOff.getEmptyHouseCountByQuery(queryE, rc);

		if (ItemCount > 0) {
			txvUpCount.setText(ItemCount + "");
			txvUpCount.setVisibility(View.VISIBLE);
		} else {
			txvUpCount.setVisibility(View.GONE);
		}

		// Listeners are set again on each resume; each call replaces the previous listener, so
		// clicks are not handled twice.
		lnlTopBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}

		});

		lnlTopTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EmptyHouseInspectActivity.this, SettingPrecinctActivity.class);
				startActivityForResult(intent, SELECTPRECINCT);
			}

		});

		rdgIsCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb0.getId()) {
					// 待巡查
					setRadioGroup(0);
				} else if (checkedId == rb1.getId()) {
					// 已巡查
					setRadioGroup(2);
				}

				// Calls bindData without reCheck, so a tab the user chose stays selected even when
				// it is empty.
				bindData();
			}

		});

		lnlDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				GetListByQueryE queryE = new GetListByQueryE();
				queryE.Condition = " and a.IsUpLoad=0 ";
				int ItemCount = bllOff.getEmptyHouseCountByQuery(queryE, rc);

				// Downloading replaces the local plans, so it is refused while any result is still
				// waiting to be uploaded.
				if (ItemCount > 0) {
					toastShow("你有" + ItemCount + "条结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
					return;
				}

				// A precinct ID above 0 means one is selected; without one, the precinct picker
				// runs first and its result starts the download. The button stays disabled until
				// onDown_Succ or onDown_Err enables it again.
				if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
					lnlDown.setEnabled(false);
					mHttpUpload.runRunnableDownload("正在下载", 20);
				} else {
					Intent intent = new Intent(EmptyHouseInspectActivity.this, SettingPrecinctActivity.class);
					startActivityForResult(intent, SELECTPRECINCT_DOWNLOAD);
				}
			}

		});

		lnlUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				GetListByQueryE queryE = new GetListByQueryE();
				queryE.Condition = " and a.IsUpLoad=0 ";
				int ItemCount = bllOff.getEmptyHouseCountByQuery(queryE, rc);

				// The upload starts only when at least one local row still has IsUpLoad=0.
				if (ItemCount <= 0) {
					toastShow("你沒有需要上传的结果！", Toast.LENGTH_SHORT);
					return;
				}

				mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
			}

		});

		lsvEmptyHouse.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EmptyHouseInspectActivity.this, EmptyHouseInspectItem.class);
				// The position indexes lstEmptyHouse, which bindData replaces together with the
				// adapter, so list rows and plans stay aligned.
				intent.putExtra("EmptyHouseInspectID", lstEmptyHouse.get(position).ID);
				startActivityForResult(intent, UPDATE_EMPTYHOUSE_INSPECT);
			}

		});

		txvScan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EmptyHouseInspectActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent, QR_SCAN);
			}

		});
	}

	/**
	 * Asynchronous request for the server's plan IDs; onHttpSuccess compares the returned count
	 * with the local plans.
	 */
	private void runRunnable() {
		BaseRequestBean<B_EmptyHouseInspect> requestBean = new BaseRequestBean<B_EmptyHouseInspect>();
		B_EmptyHouseInspect bll = new B_EmptyHouseInspect();
		requestBean.t = bll;
		requestBean.Data = bll.getEmptyHouseInspectID();

		mHttpTask.doRequest(requestBean, false);
	}

	@Override
	public void onHttpSuccess(BaseResponseData content, String alias) {
		super.onHttpSuccess(content, alias);

		// The server codes "-999" and "0000" and a null records list each set rc; any code of 0 or
		// below is shown as a toast and ends the handling.
		if (content.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = content.NWErrMsg;
		} else if (content.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = content.NWErrMsg;
		} else if (content.records == null) {
			rc.Code = -998;
			rc.Summary = "没有更多了";
		}

		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}

		if (alias.equals("205101")) {
			List<JSONObject> records = content.Record;
			int iSize = records.size();

			// Counts every local plan for the current precinct, whatever its status, and compares
			// that with the number of IDs on the server.
			GetListByQueryE queryE = new GetListByQueryE();
			queryE.Condition = " and PrecinctID = " + LocalStoreSingleton.getInstance().getPrecinctID();

			int lCount = bllOff.getEmptyHouseCountByQuery(queryE, rc);
			// Example: 12 IDs on the server and 9 local plans shows a badge of 3 with a prompt to
			// download. With 12 or more local plans the badge is hidden, and the "no inspection"
			// toast appears only when both counts are 0.
			if (lCount >= iSize) {
				txvDownCount.setVisibility(View.GONE);
				if (lCount == 0) {
					toastShow("你没有巡查！", Toast.LENGTH_SHORT);
				}
			} else {
				txvDownCount.setText(String.valueOf((iSize - lCount)));
				txvDownCount.setVisibility(View.VISIBLE);
				toastShow("你有" + String.valueOf((iSize - lCount)) + "条巡查，请下载！", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {

		BaseRequestBean<B_EmptyHouseInspect> requestBean = new BaseRequestBean<B_EmptyHouseInspect>();
		B_EmptyHouseInspect bll = new B_EmptyHouseInspect();
		requestBean.t = bll;
		requestBean.Data = bll.getEmptyHouseInspectID();

		// Runs synchronously because the download flow needs this list before it can go on.
		BaseResponseData content = mHttpTask.doSyncRequest(requestBean);
		if (!content.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = content.NWErrMsg;
		} else if (content.Record == null || content.Record.isEmpty()) {
			// No plans on the server: Down_GetList is not called, so the local plans go now.
			bllOff.deleteEmptyHouseInspect(rc);
		} else {
			// Local plans are deleted only after the plan data also came back successfully (in
			// Down_GetList), so a failed request keeps the existing records. The download button
			// refuses to start while any result is still un-uploaded, so this delete does not drop
			// unsent work.
			deleteLocalPending = true;
		}

		return content.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> idList, ReturnCodeE rc) {

		String InspectPlanID = "";

		// Joins the IDs into one comma-separated string for the request, for example IDs 5, 8 and
		// 9 become "5,8,9".
		List<IDEntity> lstIDs = JSON.parseArray(idList.toString(), IDEntity.class);
		for (IDEntity emptyHouseInspectE : lstIDs) {
			InspectPlanID = InspectPlanID + (InspectPlanID.length() > 0 ? "," : "") + emptyHouseInspectE.ID;
		}

		BaseRequestBean<B_EmptyHouseInspect> requestBean = new BaseRequestBean<B_EmptyHouseInspect>();
		B_EmptyHouseInspect bll = new B_EmptyHouseInspect();
		requestBean.t = bll;
		requestBean.Data = bll.emptyHouseInspectDown(InspectPlanID);

		BaseResponseData content = mHttpTask.doSyncRequest(requestBean);
		// On failure rc gets -9010 and the server message, and the local plans are not touched.
		if (!content.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = content.NWErrMsg;
		} else if (deleteLocalPending) {
			deleteLocalPending = false;
			bllOff.deleteEmptyHouseInspect(rc);
		}

		return content.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> objList) {
		// Turns the downloaded records into plan entities and saves them to the local store,
		// reporting the result in the shared rc.
		List<EmptyHouseInspectE> downList = JSON.parseArray(objList.toString(), EmptyHouseInspectE.class);

		return bllOff.saveEmptyHouseInspect(downList, rc);
	}

	@Override
	public void onDown_Succ(String msg) {
		// Rebinding with reCheck returns to the pending tab, or to the inspected tab if nothing is
		// pending. The badge is hidden because everything on the server has now been fetched.
		bindData(true);
		txvDownCount.setVisibility(View.GONE);
		toastShow(msg, 500);
		dialogDismiss();
		lnlDown.setEnabled(true);
	}

	@Override
	public void onDown_Err(String msg) {
		super.onDown_Err(msg);
		// Enables the download button again after a failed download, so the user can retry.
		lnlDown.setEnabled(true);
	}

	private void bindData() {
		bindData(false);
	}

	/**
	 * With reCheck the pending tab is selected first; if it is empty, the method switches to the
	 * inspected tab and binds once more without reCheck, so it recurses only one level.
	 */
	private void bindData(boolean reCheck) {
		if (reCheck) {
			rdgIsCheck.check(rb0.getId());
			setRadioGroup(0);
		}

		GetListByQueryE queryE = new GetListByQueryE();
		// Example: PlanStatus 0 and precinct 7 give "and PlanStatus in (0,1) and PrecinctID = 7".
		queryE.Condition = "and PlanStatus in (" + (PlanStatus == 2 ? "2" : "0,1")
				+ ") and PrecinctID = " + LocalStoreSingleton.getInstance().getPrecinctID();
		queryE.OrderStr = " a.rowID ";

		lstEmptyHouse = bllOff.GetByQuery(queryE, rc);

		if (lstEmptyHouse.size() <= 0 && reCheck) {
			rdgIsCheck.check(rb1.getId());
			setRadioGroup(2);
			bindData();
		}
		// A new adapter is built on each bind, so the ListView always shows the list that was just
		// queried.
		adp = new EmptyHouseAdapter(this, lstEmptyHouse);
		lsvEmptyHouse.setAdapter(adp);
		txvItemCount.setText("共" + lstEmptyHouse.size() + "条");

		if (lstEmptyHouse.size() <= 0) {
			// An empty list gets a different hint depending on whether a precinct has been
			// selected.
			txvNoEmptyHouse.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? "无符合条件的数据记录" : "请选择房产项目");
			txvNoEmptyHouse.setVisibility(View.VISIBLE);
		} else {
			txvNoEmptyHouse.setVisibility(View.GONE);
		}
	}

	/**
	 * Only stores the status and recolours the two buttons; callers must check the matching radio
	 * button themselves, and values other than 0 or 2 leave the colours unchanged.
	 */
	private void setRadioGroup(int Status) {
		PlanStatus = Status;

		if (PlanStatus == 0) {
			rb0.setTextColor(Color.WHITE);
			rb1.setTextColor(getResources().getColor(R.color.MainColor));
		} else if (PlanStatus == 2) {
			rb1.setTextColor(Color.WHITE);
			rb0.setTextColor(getResources().getColor(R.color.MainColor));
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List Upload_GetList(ReturnCodeE rc) {

		// Gathers every plan not yet uploaded and attaches its items that are also not yet
		// uploaded, so each plan carries only unsent results.
		GetListByQueryE planQueryE = new GetListByQueryE();
		planQueryE.Condition = " and IsUpload = 0 ";
		List<EmptyHouseInspectE> emptyHouses = bllOff.GetByQuery(planQueryE, rc);

		for (EmptyHouseInspectE emptyHouse : emptyHouses) {
			GetListByQueryE queryE = new GetListByQueryE();
			queryE.Condition = " and EmptyHouseInspectPlanID = " + emptyHouse.ID + " and IsUpload = 0 ";
			List<EmptyHouseInspectItemE> emptyHouseItems = bllOff.GetByQueryItem(queryE, rc);

			for (EmptyHouseInspectItemE emptyHouseItem : emptyHouseItems) {
				emptyHouse.ItemList.add(emptyHouseItem);
			}
		}

		return emptyHouses;
	}

	@Override
	public BaseResponseData Upload_Do(List objList) {
		// Builds the upload request from the first plan in objList only.
		BaseRequestBean<EmptyHouseInspectE> requestBean = bllOn
				.emptyHouseInspectUpload((EmptyHouseInspectE) objList.get(0));
		return mHttpTask.doSyncRequest(requestBean);
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public List<PhotoE> Upload_GetFileList(List objList, int fileKind, ReturnCodeE rc) {

		// Builds comma-separated lists of item IDs and their FileIDs, for example items 3 and 4
		// with files 10 and 11 give "3,4" and "10,11". The server files for those FileIDs are
		// deleted, and the method then returns the unsent local photos that belong to these items
		// and match fileKind.
		String ItemID = "";
		String FileID = "";
		for (Object obj : objList) {
			List<EmptyHouseInspectItemE> itemList = ((EmptyHouseInspectE) obj).ItemList;
			for (EmptyHouseInspectItemE item : itemList) {
				ItemID = ItemID + (ItemID.length() > 0 ? "," : "") + item.ID;
				FileID = FileID + (FileID.length() > 0 ? "," : "") + item.FileID;
			}
		}

		mHttpUpload.deleteServerFileByFileID(this, FileID);

		B_Photo_Sql bllOffPhoto = new B_Photo_Sql(this);

		return bllOffPhoto.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + ItemID + ") and FileKind="
				+ fileKind, rc);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public ReturnCodeE Upload_CallBack(List objList) {

		// Hands the uploaded plans to the local store, which records the upload result for them.
		return bllOff.Callback_Upload(objList);
	}

	@Override
	public void onUpload_Succ(String msg) {
		toastShow(msg, 500);
		// The upload badge is hidden here; onResume counts the unsent rows again the next time the
		// screen is shown.
		txvUpCount.setVisibility(View.GONE);
		dialogDismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Precinct pick results are handled under result code 1, and scan or item-edit results
		// under RESULT_OK. SELECTPRECINCT reruns initData, which refreshes the title, the server
		// count and the list, while SELECTPRECINCT_DOWNLOAD updates the title and starts the
		// download directly.
		if (resultCode == 1) {
			if (requestCode == SELECTPRECINCT) {
				initData();
			} else if (requestCode == SELECTPRECINCT_DOWNLOAD) {
				txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? LocalStoreSingleton
						.getInstance().getPrecinctName() : "空关巡查");
				txvDownCount.setVisibility(View.GONE);
				lnlDown.setEnabled(false);
				mHttpUpload.runRunnableDownload("正在下载", 20);
			}
		} else if (resultCode == RESULT_OK) {
			if (requestCode == QR_SCAN) {
				String result = data.getStringExtra("result");

				String[] results = result.split("\u221d");
				if (results.length != 3) {
					toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
					return;
				}

				Long houseID = scannedNumber(results[0], result);
				// If scannedNumber returns null, no item screen is opened.
				if (houseID == null) return;

				Intent intent = new Intent(this, EmptyHouseInspectItem.class);
				intent.putExtra("HouseID", houseID);
				startActivityForResult(intent, UPDATE_EMPTYHOUSE_INSPECT);
			} else if (requestCode == UPDATE_EMPTYHOUSE_INSPECT) {
				// After a plan is edited the list is rebound on the current tab, so its status and
				// operator are refreshed.
				bindData();
			}
		}
	}

	/**
	 * Row adapter for the plan list; it caches each row's text views in a ViewHolder so recycled
	 * rows skip findViewById.
	 */
	public class EmptyHouseAdapter extends ArrayAdapter<EmptyHouseInspectE> {

		private LayoutInflater INFLATER = null;

		List<EmptyHouseInspectE> lst;

		private class ViewHolder {
			public TextView txvHouseName;
			public TextView txvCycErrSpanName;
			public TextView txvOpEndTime;
			public TextView txvPlanStatus;
			public TextView txvCycleTypeName;
			public TextView txvOpUserName;
		}

		public EmptyHouseAdapter(Context context, List<EmptyHouseInspectE> list) {
			super(context, 0, list);
			this.lst = list;
			INFLATER = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EmptyHouseInspectE item = getItem(position);

			ViewHolder vHolder;
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_emptyhouseinspect, parent, false);

				vHolder = new ViewHolder();
				// The holder is stored under a resource-ID tag key, which setTag(int, Object)
				// requires; the same key is used when reading it back.
				convertView.setTag(R.layout.basic_list_item_emptyhouseinspect, vHolder);

				vHolder.txvHouseName = (TextView) convertView.findViewById(R.id.txvHouseName);
				vHolder.txvCycErrSpanName = (TextView) convertView.findViewById(R.id.txvCycErrSpanName);
				vHolder.txvOpEndTime = (TextView) convertView.findViewById(R.id.txvOpEndTime);
				vHolder.txvPlanStatus = (TextView) convertView.findViewById(R.id.txvPlanStatus);
				vHolder.txvCycleTypeName = (TextView) convertView.findViewById(R.id.txvCycleTypeName);
				vHolder.txvOpUserName = (TextView) convertView.findViewById(R.id.txvOpUserName);
			} else {
				vHolder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_emptyhouseinspect);
			}

			vHolder.txvHouseName.setText(item.HouseName);
			vHolder.txvCycErrSpanName.setText(item.CycErrSpanName);

			Date opEndTime = DataUtils.getDate(item.OpEndTime, "yyyy-MM-dd HH:mm");
			// Date.getYear counts from 1900, so the end time is blank when the parsed date falls
			// in 1900 or earlier.
			vHolder.txvOpEndTime.setText(opEndTime.getYear() <= 0 ? "" : item.OpEndTime);
			vHolder.txvPlanStatus.setText(item.PlanStatusName);
			vHolder.txvCycleTypeName.setText(item.CycleTypeName);
			vHolder.txvOpUserName.setText(item.OpUserName == null ? "" : item.OpUserName);

			// Status 0 rows show the status in red and hide the operator name. INVISIBLE keeps the
			// name's space, so the row layout does not shift.
			if (item.PlanStatus == 0) {
				vHolder.txvPlanStatus.setTextColor(Color.RED);
				vHolder.txvOpUserName.setVisibility(View.INVISIBLE);
			} else {
				vHolder.txvPlanStatus.setTextColor(Color.BLACK);
				vHolder.txvOpUserName.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}
}
