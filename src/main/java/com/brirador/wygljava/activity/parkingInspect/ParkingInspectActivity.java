/*
 * Shows a list screen of parking inspection plans for the chosen precinct, read from a local
 * database, and lets the user download plans from the server and upload finished results. Views
 * are found in onCreate and filled by bindData, which queries the local store by the current tab
 * (pending or done) and precinct; onResume sets every click listener and refreshes the unsent
 * count. Download and upload run through overridden hooks of BaseActivityUpload: the download
 * hooks fetch an ID list, then the records, then save them locally, and the upload hooks collect
 * unsent rows, send them, gather their photos and record the server's answer. Scanning a QR code,
 * picking an RFID item or tapping a row opens ParkingInspectItem, and on return the list is
 * rebuilt.
 */
package com.brirador.wygljava.activity.parkingInspect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.ParkingInspect.B_ParkingInspect;
import com.brirador.wygljava.agent.data.bean.ParkingInspect.B_ParkingInspect_Sql;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectE;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectE_Upload;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectItemE_Upload;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class ParkingInspectActivity extends BaseActivityUpload implements
		OnClickListener {
	/**
	 * bllOff reads and writes the local SQL tables and bllOn builds server requests; rc is one
	 * shared return-code object that the local queries and onHttpSuccess write into, so its Code
	 * and Summary reflect whichever call ran last.
	 */
	private B_ParkingInspect_Sql bllOff;
	private B_ParkingInspect bllOn;
	private ReturnCodeE rc;

	private TextView txvTopTitle;
	private LinearLayout lnlTopBack;
	private LinearLayout lnlTopTitle;
	private Button btnTopMore;
	private LinearLayout lylt_scan;
	private LinearLayout lylt_ss;

	private RadioGroup rdgIsCheck;
	private RadioButton rb0;
	private RadioButton rb1;

	private TextView txvDownCount;
	private TextView txvUpCount;
	private LinearLayout lnlDown;
	private LinearLayout lnlUp;

	private ListView lsvParking;
	private TextView txvNoParking;

	/**
	 * Rebuilt on every bindData call rather than refreshed in place.
	 */
	private ParkingAdapter adp;
	private Solve7PopupWindow popupWindow;

	/**
	 * Backs the adapter and is indexed by row position in the item click handler, so it must stay
	 * the same list that the adapter was last built from.
	 */
	private List<ParkingInspectE> lstParking;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
	 * by them, and the RFID screen uses the literal 66 instead of a field.
	 */
	private final int SELECT_PRECINCT = 10;
	private final int SELECTPRECINCT_DOWNLOAD = 35;
	private final int FILE_KIND = 40;
	private final int QR_SCAN = 15;
	private final int UPDATE_PARKING_INSPECT = 25;

	/**
	 * Current tab filter: 0 for the pending tab, which lists plans with status 0 or 1, and 2 for
	 * the done tab.
	 */
	private int PlanStatus = 0;

	public ParkingInspectActivity() {
		rc = new ReturnCodeE();
		lstParking = new ArrayList<ParkingInspectE>();
	}

	/* (non-Javadoc)
	 * @see com.brirador.wygljava.activity.BaseActivityUpload#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and both stores must exist before
		// initData queries them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_parkinginspect_list);
		bllOn = new B_ParkingInspect();
		bllOff = new B_ParkingInspect_Sql(this);
		initView();
		initData();
	}

	/**
	 * 初始化vieww
	 */
	private void initView() {
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);
		lylt_scan = (LinearLayout) findViewById(R.id.lylt_scan);
		lylt_ss = (LinearLayout) findViewById(R.id.lylt_ss);
		btnTopMore = (Button) findViewById(R.id.btnTopMore);

		rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
		rb0 = (RadioButton) findViewById(R.id.rb0);
		rb1 = (RadioButton) findViewById(R.id.rb1);

		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);

		lsvParking = (ListView) findViewById(R.id.lsvParking);
		txvNoParking = (TextView) findViewById(R.id.txvNoParking);
	}

	/**
	 * 设置view数据
	 */
	private void initData() {
		// Uses the stored precinct name when a precinct ID above zero is set, otherwise a fixed
		// default title.
		txvTopTitle
				.setText((LocalStoreSingleton.getInstance().getPrecinctID() > 0) ? LocalStoreSingleton
						.getInstance().getPrecinctName() : "园区巡查");
		txvDownCount.setVisibility(View.GONE);

		// Starts an asynchronous server check whose answer is handled in onHttpSuccess, while the
		// local list is shown at once below.
		runRunnable();

		bindData(true);
	}

	/* (non-Javadoc)
	 * @see com.brirador.wygljava.activity.BaseActivityUpload#onResume()
	 */
	@Override
	protected void onResume() {
		// All listeners are attached here rather than in onCreate, so they are set again on each
		// resume; the unsent-result badge is also recounted each time, for example after an item
		// screen saves a result.
		super.onResume();

		GetListByQueryE query = new GetListByQueryE();
		// IsUpLoad=0 marks local results not yet sent; the same condition gates both the download
		// and upload buttons below.
		query.Condition = " and a.IsUpLoad=0 ";
		int upCount = bllOff.getParkingCountByQuery(query, rc);
		if (upCount > 0) {
			txvUpCount.setText("" + upCount);
			txvUpCount.setVisibility(View.VISIBLE);
		} else {
			txvUpCount.setVisibility(View.GONE);
		}

		lnlTopBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		lnlTopTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ParkingInspectActivity.this,
						SettingPrecinctActivity.class);
				startActivityForResult(intent, SELECT_PRECINCT);
			}
		});

		rdgIsCheck
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Tab 0 shows pending plans and tab 2 shows done plans; bindData then
						// requeries with the new PlanStatus.
						if (checkedId == rb0.getId())// 待巡查
						{
							setRadioGroup(0);
						} else if (checkedId == rb1.getId())// 以巡查
						{
							setRadioGroup(2);
						}
						bindData();
					}
				});

		lnlDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A download first deletes local plans in Down_GetIDList, so it is refused while
				// any result is still unsent, to keep it from being lost.
				GetListByQueryE query = new GetListByQueryE();
				query.Condition = " and a.IsUpLoad=0 ";
				int upCount = bllOff.getParkingCountByQuery(query, rc);
				if (upCount > 0) {
					toastShow("你有" + upCount + "条结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
					return;
				}
				if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
					// Disabled until onDown_Succ or onDown_Err re-enables it, so a second tap
					// cannot start a parallel download.
					lnlDown.setEnabled(false);
					// Without a precinct the picker is opened instead, and onActivityResult starts
					// the download once a precinct comes back.
					mHttpUpload.runRunnableDownload("正在下载", 20);// 下载列表项目
				} else {
					Intent intent = new Intent(ParkingInspectActivity.this,
							SettingPrecinctActivity.class);
					startActivityForResult(intent, SELECTPRECINCT_DOWNLOAD);
				}
			}

		});

		lnlUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GetListByQueryE query = new GetListByQueryE();
				query.Condition = " and a.IsUpLoad=0 ";
				int upCount = bllOff.getParkingCountByQuery(query, rc);
				// Nothing to send means no upload is started and only a toast is shown.
				if (upCount <= 0) {
					toastShow("你没有需要上传的结果！", Toast.LENGTH_SHORT);
					return;
				}

				// FILE_KIND is passed on to Upload_GetFileList to select the photo kind attached
				// to the sent items.
				mHttpUpload.runRunnableUpload("正在上传检查结果",
						1, FILE_KIND);
			}

		});

		lsvParking.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				Intent intent = new Intent(ParkingInspectActivity.this,
						ParkingInspectItem.class);
				// The row position maps directly into lstParking because the adapter was built
				// from that same list.
				intent.putExtra("ParkingInspectID", lstParking.get(position).ID);
				startActivityForResult(intent, UPDATE_PARKING_INSPECT);
			}

		});

		lylt_scan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ParkingInspectActivity.this,
						MipcaActivityCapture.class);
				startActivityForResult(intent, QR_SCAN);
			}
		});
		lylt_ss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ParkingInspectActivity.this,
						RecognitionForRFIDActivity.class);
				// The RFID screen is opened with type 1 here but with type 66 from the popup menu;
				// both use request code 66.
				intent.putExtra("type", 1);
				intent.putExtra("ISRFID", false);
				startActivityForResult(intent, 66);
			}
		});
		/**
		 * 打开选择二维码或者RFID
		 */
		btnTopMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});

	}

	/**
	 * 获取项目下所有设备关系ID，判断是否有新数据
	 */
	private void runRunnable() {
		// Sends the plan ID list request without blocking; onHttpSuccess compares its size with
		// the local count to show how many plans are new.
		BaseRequestBean request = new BaseRequestBean();
		B_ParkingInspect bll = new B_ParkingInspect();
		request.t = bll;
		request.Data = bll.getParkingInspectID();
		mHttpTask.doRequest(request, false);
	}

	/* (non-Javadoc)
	 * @see com.brirador.wygljava.activity.BaseActivityUpload#onHttpSuccess(com.brirador.wygljava.agent.helper.BaseResponseData, java.lang.String)
	 */
	@Override
	public void onHttpSuccess(BaseResponseData data, String requestCode) {
		super.onHttpSuccess(data, requestCode);
		// Maps the server response code into rc: "-999" becomes -999, "0000" becomes 1, and any
		// other code with null records becomes -998.
		if (data.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = data.NWErrMsg;
		} else if (data.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = data.NWErrMsg;
		} else {
			if (data.records == null) {
				rc.Code = -998;
				rc.Summary = "没有更多了";
			}
		}
		// Any non-positive code stops here with a toast, before the list comparison.
		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}

		if (requestCode.equals("206101")) {
			List<JSONObject> json = data.Record;
			GetListByQueryE query = new GetListByQueryE();
			query.Condition = " and PrecinctID = "
					+ LocalStoreSingleton.getInstance().getPrecinctID();
			int downCount = bllOff.getParkingCountByQuery(query, rc);

			// Example: the server lists 10 IDs and 7 plans are stored locally for this precinct,
			// so the badge shows 3 and a toast asks for a download; with 10 or more stored the
			// badge is hidden.
			if (downCount >= json.size()) {
				txvDownCount.setVisibility(View.GONE);
				if (downCount == 0) {
					toastShow("你没有巡查！", Toast.LENGTH_SHORT);
				}
			} else {
				txvDownCount.setText("" + (json.size() - downCount));
				txvDownCount.setVisibility(View.VISIBLE);
				toastShow("你有" + (json.size() - downCount) + "条巡查，请下载！",
						Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
		// 获取项目下所有设备关系ID
		BaseRequestBean request = new BaseRequestBean();
		B_ParkingInspect bll = new B_ParkingInspect();
		request.t = bll;
		request.Data = bll.getParkingInspectID();
		BaseResponseData data = mHttpTask.doSyncRequest(request);
		if (!data.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = data.NWErrMsg;
		} else {
			bllOff.deleteParkingInspect(rc);
		}
		return data.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> idList,
			ReturnCodeE rc_Down) {
		// Joins the returned IDs with commas, so IDs 5, 8 and 13 give "5,8,13" for a single
		// download request.
		String strId = "";
		for (IDEntity idEntity : JSON.parseArray(idList.toString(),
				IDEntity.class)) {
			strId += (strId.length() > 0 ? "," : "") + idEntity.ID + "";
		}
		BaseRequestBean request = new BaseRequestBean();
		B_ParkingInspect bll = new B_ParkingInspect();
		request.t = bll;
		request.Data = bll.parkingInspectDown(strId);

		BaseResponseData data = mHttpTask.doSyncRequest(request);
		if (!data.isSuccess()) {
			rc_Down.Code = -9010;
			rc_Down.Summary = data.NWErrMsg;
		}

		// Returned even when the request failed; the caller sees the failure through rc_Down.
		return data.Record;

	}

	// 下载,保存数据
	@Override
	public ReturnCodeE Down_Save(List<JSONObject> result) {
		// Parses the downloaded JSON array into entities and stores them through the local store,
		// which reports its outcome in the returned code.
		List<ParkingInspectE> saveList = JSON.parseArray(result.toString(),
				ParkingInspectE.class);
		return bllOff.saveParkingInspect(saveList, rc);
	}

	@Override
	public void onDown_Succ(String OperationName) {
		// Rebuilds the list from the freshly saved rows, hides the new-plan badge and re-enables
		// the download button disabled before the download began.
		bindData(true);
		txvDownCount.setVisibility(View.GONE);
		toastShow(OperationName, 500);
		dialogDismiss();
		lnlDown.setEnabled(true);
	}

	@Override
	public void onDown_Err(String err) {
		// Re-enables the download button so a failed download can be retried.
		super.onDown_Err(err);
		lnlDown.setEnabled(true);
	}

	private void bindData() {
		bindData(false);
	}

	/**
	 * With isFirst true the pending tab is selected first, and if it turns out empty the done tab
	 * is tried once.
	 */
	private void bindData(boolean isFirst) {
		if (isFirst) {
			rdgIsCheck.check(rb0.getId());
			setRadioGroup(0);
		}
		GetListByQueryE query = new GetListByQueryE();
		// With PlanStatus 2 and precinct 7 this builds "and PlanStatus in (2) and PrecinctID = 7";
		// with 0 it uses "in (0,1)". Rows are ordered by rowID.
		query.Condition = "and PlanStatus in ("
				+ (PlanStatus == 2 ? "2" : "0,1")
				+ ") and PrecinctID = "
				+ LocalStoreSingleton.getInstance().getPrecinctID();
		query.OrderStr = " a.rowID ";
		lstParking = bllOff.GetByQuery(query, rc);

		// The nested call passes false, so the fallback cannot repeat; it replaces lstParking, and
		// the adapter below is then built from the done-tab rows.
		if (lstParking.size() <= 0 && isFirst) {
			rdgIsCheck.check(rb1.getId());
			setRadioGroup(2);
			bindData();
		}

		adp = new ParkingAdapter(this, lstParking);
		lsvParking.setAdapter(adp);

		// The empty message asks for a precinct when none is set, otherwise it says no records
		// match.
		if (lstParking.size() <= 0) {
			txvNoParking
					.setText((LocalStoreSingleton.getInstance().getPrecinctID() > 0) ? "无符合条件的数据记录"
							: "请选择房产项目");
			txvNoParking.setVisibility(View.VISIBLE);
		} else {
			txvNoParking.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the filter used by bindData and highlights the selected button in white while the
	 * other takes the main color; values other than 0 and 2 change no colors.
	 */
	private void setRadioGroup(int PlanStatus) {

		this.PlanStatus = PlanStatus;

		if (this.PlanStatus == 0) {
			rb0.setTextColor(Color.WHITE);
			rb1.setTextColor(getResources().getColor(R.color.MainColor));
		} else if (this.PlanStatus == 2) {
			rb1.setTextColor(Color.WHITE);
			rb0.setTextColor(getResources().getColor(R.color.MainColor));
		}
	}

	/**
	 * Binds each ParkingInspectE to a row layout, reusing views through a holder kept in the row's
	 * tag.
	 */
	public class ParkingAdapter extends ArrayAdapter<ParkingInspectE> {
		private LayoutInflater INFLATER;
		List<ParkingInspectE> lst;

		public ParkingAdapter(Context context, List<ParkingInspectE> objects) {
			super(context, 0, objects);
			lst = objects;
			INFLATER = LayoutInflater.from(context);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ParkingInspectE item = this.getItem(position);
			ViewHolder vh;
			// The holder is tagged under the layout's resource ID, and recycled rows read it back
			// with the same key.
			if (convertView == null) {
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_parkinginspect, parent, false);
				vh = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_parkinginspect, vh);
				vh.txvIdx = (TextView) convertView.findViewById(R.id.txvIdx);
				vh.txvParkingName = (TextView) convertView
						.findViewById(R.id.txvParkingName);
				vh.txvCycErrSpanName = (TextView) convertView
						.findViewById(R.id.txvCycErrSpanName);
				vh.txvOpEndTime = (TextView) convertView
						.findViewById(R.id.txvOpEndTime);
				vh.txvPlanStatusName = (TextView) convertView
						.findViewById(R.id.txvPlanStatusName);
				vh.txvCycleTypeName = (TextView) convertView
						.findViewById(R.id.txvCycleTypeName);
				vh.txvOpUserName = (TextView) convertView
						.findViewById(R.id.txvOpUserName);
			} else {
				vh = (ViewHolder) convertView
						.getTag(R.layout.basic_list_item_parkinginspect);
			}
			// The shown index is 1-based, so position 0 is numbered 1.
			vh.txvIdx.setText((position + 1) + "");
			vh.txvParkingName.setText(item.ParkingName);
			vh.txvCycErrSpanName.setText(item.CycErrSpanName);
			// The end time is parsed with the pattern yyyy-MM-dd HH:mm, and a parsed year of zero
			// or below blanks the field instead of showing the raw text.
			if (DataUtils.getDate(item.OpEndTime, "yyyy-MM-dd HH:mm").getYear() <= 0) {
				vh.txvOpEndTime.setText("");
			} else {
				vh.txvOpEndTime.setText(item.OpEndTime);
			}
			vh.txvPlanStatusName.setText(item.PlanStatusName);
			vh.txvCycleTypeName.setText(item.CycleTypeName);
			vh.txvOpUserName.setText((item.OpUserName == null) ? "" : item.OpUserName);
			// Status 0 is drawn in red, any other status in black with the operator name shown.
			if(item.PlanStatus ==0){
				vh.txvPlanStatusName.setTextColor(Color.RED);
			}else{
				vh.txvPlanStatusName.setTextColor(Color.BLACK);
				vh.txvOpUserName.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView txvIdx;
			public TextView txvParkingName;
			public TextView txvCycErrSpanName;
			public TextView txvOpUserName;
			public TextView txvPlanStatusName;
			public TextView txvOpEndTime;
			public TextView txvCycleTypeName;
		}

	}

	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		GetListByQueryE query = new GetListByQueryE();
		query.Condition = " and IsUpload = 0 ";
		List<ParkingInspectE_Upload> lst = bllOff.GetByQuery_Upload(query, rc);
		for (ParkingInspectE_Upload p : lst) {
			query.Condition = " and ParkingInspectPlanID = " + p.ID
					+ " and IsUpload = 0 ";
			List<ParkingInspectItemE_Upload> lstItem = bllOff
					.GetByQueryItem_Upload(query, rc);
			for (ParkingInspectItemE_Upload item : lstItem) {
				p.ItemList.add(item);
			}
		}
		return lst;
	}

	@Override
	public BaseResponseData Upload_Do(List lst) {
		BaseRequestBean requestObject = bllOn
				.parkingInspectUpload((ParkingInspectE_Upload) (lst.get(0)));
		return mHttpTask.doSyncRequest(requestObject);
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List lst, int FileKind,
			ReturnCodeE rc) {
		String idStr = "";
		String fileIDs = "";
		for (ParkingInspectE_Upload pEU : (List<ParkingInspectE_Upload>) lst) {
			for (ParkingInspectItemE_Upload item : pEU.ItemList) {
				idStr += (idStr.length() > 0 ? "," : "") + item.ID;
				fileIDs += (fileIDs.length() > 0 ? "," : "") + item.FileID;
			}
		}

		// 同时删除对应的服务器上的图片
		mHttpUpload.deleteServerFileByFileID(this, fileIDs);

		B_Photo_Sql bllPhoto_Sql = new B_Photo_Sql(this);

		return bllPhoto_Sql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In"
				+ "(" + idStr + ") and FileKind=" + FileKind, rc);
	}

	@Override
	public ReturnCodeE Upload_CallBack(List upLoadResult) {
		return bllOff.Callback_Upload(upLoadResult);
	}

	@Override
	public void onUpload_Succ(String OperationName) {
		toastShow(OperationName, 500);
		txvUpCount.setVisibility(View.GONE);

		dialogDismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 comes back from the precinct picker, and RESULT_OK from the scanner and item
		// screens.
		if (resultCode == 1) {
			if (requestCode == SELECT_PRECINCT) {
				// Re-runs the title, the server check and the list bind for the newly chosen
				// precinct.
				initData();
			} else if (requestCode == SELECTPRECINCT_DOWNLOAD) {
				// Reached when the download button had no precinct; once one is chosen the title
				// is updated and the download starts.
				txvTopTitle
						.setText((LocalStoreSingleton.getInstance()
								.getPrecinctID() > 0) ? LocalStoreSingleton
								.getInstance().getPrecinctName() : "空关巡查");
				txvDownCount.setVisibility(View.GONE);
				lnlDown.setEnabled(false);
				mHttpUpload.runRunnableDownload("正在下载", 20);// 下载列表项目
			}
		} else if (resultCode == RESULT_OK) {

			if (requestCode == QR_SCAN)// 二维码
			{

				// The scanner returns its text under the "result" extra.
				String m_ScanResult = data.getStringExtra("result");
				// The scan text must split on "∝" into exactly three parts, and the middle part is
				// the parking ID. For example, "a∝123∝b" opens parking 123. A non-numeric middle
				// part shows the same format message.
				String[] s = m_ScanResult.split("∝");
				if (s.length != 3) {
					toastShow("二维码格式不正确:" + m_ScanResult, Toast.LENGTH_SHORT);
					return;
				}
				Long parkingID = scannedNumber(s[1], m_ScanResult);
				if (parkingID == null) return;
				Intent intent = new Intent(ParkingInspectActivity.this,
						ParkingInspectItem.class);
				// A scan passes the parking ID under "ParkingID", while a row tap passes the plan
				// ID under "ParkingInspectID".
				intent.putExtra("ParkingID", parkingID);
				startActivityForResult(intent, UPDATE_PARKING_INSPECT);

			} else if (requestCode == UPDATE_PARKING_INSPECT) {
				// The item screen may have changed plan status, so the list is rebuilt from the
				// pending tab.
				bindData(true);
			}
		}
		// Checked outside the result-code branches, so the list is rebuilt after the RFID screen
		// whatever result it returns.
		if (requestCode == 66) {
			bindData(true);

		}
	}

	/**
	 * Inflates the scan/RFID menu, sends both entries to this activity's onClick, and shows it as
	 * a dropdown under the tapped button.
	 */
	private void showPopupWindow(View parent) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.basic_pop_menu_parking, null);
		TextView tv_smsm = (TextView) view.findViewById(R.id.tv_sm);
		TextView tv_rfid = (TextView) view.findViewById(R.id.tv_rfid);
		tv_smsm.setOnClickListener(this);
		tv_rfid.setOnClickListener(this);

		popupWindow = new Solve7PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// Returning false lets every touch continue to the popup's normal handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.basic_pop_menu_bg));
		popupWindow.showAsDropDown(parent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sm:
			popupWindow.dismiss();
			Intent intent = new Intent(ParkingInspectActivity.this,
					MipcaActivityCapture.class);
			startActivityForResult(intent, QR_SCAN);

			break;
		case R.id.tv_rfid:
			popupWindow.dismiss();
			Intent intent1 = new Intent(ParkingInspectActivity.this,
					RecognitionForRFIDActivity.class);
			intent1.putExtra("type", 66);
			intent1.putExtra("ISRFID", false);
			startActivityForResult(intent1, 66);
			break;

		}

	}
}
