/*
 * Lists quality-inspection plans from a local database, filtered by checked state and period type,
 * and moves those plans between the device and the server. onCreate builds the views, then
 * initData reads the intent extras, binds the list and builds the two popup filter lists; onResume
 * attaches every click and filter listener. The isChecked and type fields are shared state that
 * decide what bindData loads. Each popup selection, radio change, transfer success or returning
 * screen calls bindData again. The Down_ and Upload_ overrides supply the fetch, save and callback
 * steps for transfers started through mHttpUpload.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.NoDoubleClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.task.TaskAdd;
import com.brirador.wygljava.adapter.ListQualityPlanAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlanID;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE_Save;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE_Save;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.xkw.saoma.MipcaActivityCapture;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the adapter's button listener so that a row's own buttons can start a QR scan or a
 * rectification task through onClickActionBtn.
 */
public class QualityActivity extends BaseActivityUpload implements ListQualityPlanAdapter.OnClickListenerBtn {
	/**
	 * Intent extra keys read in initData; an ISCHECK value of 2 means show checked plans only and
	 * hide the scan area, the top buttons and batch complete.
	 */
	public static final String ISCHECK = "ISCHECK";
	public static final String TYPE = "TYPE";
	public static final String TITLE = "TITLE";
	/**
	 * Request code for the QR scanner, whether it is opened from the top bar, the scan text or a
	 * row button.
	 */
	private static final int REQUESTCODE = 1;

	private ListView listView;

	private TextView txvTopTitle, txvUpCount, txvDownCount, txvItemCount, txvReport, txvScan, tvEmpty;
	private LinearLayout lnlUp, lnlDown, topScan_llyt, lnlTopBack, lnlAllComplete, lnlTopTitle, top_button_LL;

	private ListQualityPlanAdapter mAdapter;

	private RadioGroup rdgIsCheck;
	private RadioButton rb0, rb1;

	private B_QualityPlan_Sql qPlanDB;

	/**
	 * Rows currently shown, replaced on every bindData; list positions and pos index into it.
	 */
	private List<QualityPlanE> mPlanList;
	/**
	 * Server plan IDs from the "6101" reply, compared with the local plan count to size the
	 * download badge.
	 */
	private List<B_QualityPlanID> qInfo = new ArrayList<B_QualityPlanID>();
	/**
	 * 0未检查 1已检查
	 */
	private int isChecked = 0;
	/**
	 * 0全部 1必查 2日 3周 4月 5季 6半年 7年
	 */
	private int type = 0;

	/**
	 * Row whose rectification task was started, read back when WIN_MODEL_REQUEST_TASK returns; if
	 * the list was rebound in between, the index refers to the new list.
	 */
	private int pos = 0;// 行数

	/**
	 * Passed as the file kind to runRunnableUpload.
	 */
	private short FILE_KIND = 60;
	/**
	 * Builds the save request in Upload_Do.
	 */
	private B_QualityPlanID BQ = new B_QualityPlanID();

	/**
	 * Return-code object shared by most database calls, including those batchComplete makes on a
	 * pool thread.
	 */
	ReturnCodeE rc = new ReturnCodeE();

	private static final int WIN_MODEL_REQUEST_TASK = 2;
	private static final int WIN_MODEL_REQUEST_CHECK = 3;
	private CustomToggleButton ctbOrderBy;
	private CustomToggleButton ctbCondition;
	/**
	 * The popup view and window currently open; each toggle replaces them and the popup listeners
	 * set popupWindow back to null.
	 */
	private HxPopWindowList2View hxPopWindowList2View = null;
	private Solve7PopupWindow popupWindow;
	// 选中左部条目及其选中值 列表
	private List<HxPopLeftE> onlyleftEs = new ArrayList<>();
	/**
	 * Period filter entries whose LeftItemId values 0 to 7 are the type codes described on the
	 * type field.
	 */
	private List<HxPopLeftE> onlyrightEs = new ArrayList<>();
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_quality_plan);

		// qPlanDB must exist before initData, which queries it, and initView must run first
		// because initData writes into the views.
		qPlanDB = B_QualityPlan_Sql.getInstance(this);

		initView();

		initData();
	}

	private Button btnTopMore;

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		btnTopMore = (Button) findViewById(R.id.btnTopMore);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);
		lnlAllComplete = (LinearLayout) findViewById(R.id.lnlAllComplete);

		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
		top_button_LL = (LinearLayout) findViewById(R.id.top_button_LL);
		topScan_llyt = (LinearLayout) findViewById(R.id.topScan_llyt);
		txvScan = (TextView) findViewById(R.id.txvScan);
		txvReport = (TextView) findViewById(R.id.txvReport);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		txvItemCount = (TextView) findViewById(R.id.txvItemCount);

		rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
		rb0 = (RadioButton) findViewById(R.id.rb0);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
		ctbCondition = (CustomToggleButton) findViewById(R.id.ctbCondition);

		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		listView = (ListView) findViewById(R.id.list_view);

		// The list shows tvEmpty by itself when the adapter has no rows.
		listView.setEmptyView(tvEmpty);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Opening one filter toggle unchecks the other, so only one popup is open at a time; each
		// popup gets the current option list, which the listener replaces after a choice so the
		// mark carries over.
		ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
			@Override
			public void changed(boolean checked) {
				if (checked) {
					ctbCondition.setChecked(false);
					// 创建窗口实例
					hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(), onlyleftEs, leftPopListener);
					// 创建窗口
					popupWindow = hxPopWindowList2View.createWindow();
					// 在v下方显示
					popupWindow.showAsDropDownNew(findViewById(R.id.ctbOrderBy));
					hxPopWindowList2View.setShowClearView(false);
				}
			}
		});

		ctbCondition.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
			@Override
			public void changed(boolean checked) {
				if (checked) {
					ctbOrderBy.setChecked(false);
					// 创建窗口实例
					hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(), onlyrightEs, rightPopListener);
					// 创建窗口
					popupWindow = hxPopWindowList2View.createWindow();
					// 在v下方显示
					popupWindow.showAsDropDownNew(findViewById(R.id.ctbCondition));
					hxPopWindowList2View.setShowClearView(false);
				}
			}
		});

		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();// 返回
			}
		});

		// Batch complete starts a background update of every unchecked plan of the current type.
		lnlAllComplete.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				batchComplete();
			}
		});

		// The top scan area and the scan text open the same scanner under the same request code.
		topScan_llyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QualityActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent, REQUESTCODE);
			}
		});

		lnlDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetListByQueryE mQueryE = new GetListByQueryE();
				// Downloading is refused while any local results are not yet uploaded, because a
				// successful Down_GetIDList deletes every local plan (deletePlan) before the new
				// ones are saved, and those pending results would be lost.
				mQueryE.Condition = " and ifnull(a.IsUpload,0)=0 ";
				int Count = qPlanDB.GetByQueryCount(mQueryE, rc);//校验是否有待上传结果
				if (Count > 0) {
					toastShow("你有" + Count + "条结果需上传，请上传后再下载！", 0);
				} else {
					// Stays disabled until onDown_Succ or onDown_Err enables it again, so a second
					// download cannot start meanwhile.
					lnlDown.setEnabled(false);
					mHttpUpload.runRunnableDownload("正在下载", 20);//下载计划数据
				}
			}
		});

		txvScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QualityActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent, REQUESTCODE);
			}
		});

		txvReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reportUrl = "Mobile/PropertyManagement/Quality/Report/QualityReportIndex.aspx?NoTopBar=1";
				// MenuUtils.GetAccessUrl turns the relative report page into the URL that
				// WebViewActivity opens.
				String url = MenuUtils.GetAccessUrl(reportUrl);
				Intent qrCodeIntent = new Intent(QualityActivity.this, WebViewActivity.class);
				qrCodeIntent.putExtra("matterUrl", url);
				qrCodeIntent.putExtra("matterTitle", "品质检查统计");
				startActivity(qrCodeIntent);
			}
		});

		lnlUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetListByQueryE mQueryE = new GetListByQueryE();
				// ifnull treats a NULL IsUpload as not uploaded, so such rows count as pending and
				// allow the upload.
				mQueryE.Condition = " and ifnull(a.IsUpload,0)=0 ";
				if (qPlanDB.GetByQueryCount(mQueryE, rc) <= 0) {
					toastShow("你沒有需要上传的结果！", 0);
				} else {
					mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
				}

			}
		});

		// Switching the radio sets isChecked, swaps which button shows white text, and rebinds
		// with the current type.
		rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb0.getId()) {
					isChecked = 0;
					rb0.setTextColor(Color.WHITE);
					rb1.setTextColor(getResources().getColor(R.color.MainColor));
				} else if (checkedId == rb1.getId()) {
					isChecked = 1;
					rb1.setTextColor(Color.WHITE);
					rb0.setTextColor(getResources().getColor(R.color.MainColor));
				}
				bindData(isChecked, type);
			}
		});

		// Opens the check items for the tapped plan with today's date as yyyy-MM-dd; the position
		// maps straight to mPlanList because the adapter is built on that same list.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(mContext, QualityItems.class);
			intent.putExtra("PlanID", mPlanList.get(position).ID);
			intent.putExtra("PointID", mPlanList.get(position).PointID);
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			intent.putExtra("PlanDate", date);
			startActivityForResult(intent, WIN_MODEL_REQUEST_CHECK);
		});

	}

	@Override
	public void onClickActionBtn(int sign, QualityPlanE btnManager) {

		QualityPlanE e = btnManager;
		// 扫描
		if (sign == 1) {
			Intent intent = new Intent(QualityActivity.this, MipcaActivityCapture.class);
			startActivityForResult(intent, REQUESTCODE);
		}

		// 整改
		if (sign == 2) {
			String ids = "";
			String result = "";
			if (e.IsUpload == 0) {
				toastShow("该检查未上传，请上传后再进行整改！", 0);
				return;
			}
			Intent mIntent = new Intent(QualityActivity.this, TaskAdd.class);
			GetListByQueryE mQueryE = new GetListByQueryE();
			// Gathers this plan's failed details. Example: detail 5 with remark "A" and detail 9
			// with an empty remark give ids "5,9," and result "A\n", which the trims below turn
			// into "5,9" and "A".
			mQueryE.Condition = " and IsPass=0 and PlanID= " + e.ID;
			mQueryE.PageSize = 9999;
			mQueryE.PageIndex = 0;
			List<QualityPlanDetailE> lis = qPlanDB.GetByQueryDetail(mQueryE, rc);
			for (int i = 0; i < lis.size(); i++) {
				ids = ids + lis.get(i).ID + ",";
				if (lis.get(i).CheckRemark != null && !lis.get(i).CheckRemark.isEmpty()) {
					result = result + lis.get(i).CheckRemark + "\n";
				}
			}
			if (!ids.isEmpty()) {
				ids = ids.substring(0, ids.length() - 1);
			}

			if (!result.isEmpty()) {
				result = result.substring(0, result.length() - 1);
			}

			mIntent.putExtra("TaskName", e.PointName + "(" + e.ItemName + "）" + e.CheckDate + "检查不合格需要整改");
			mIntent.putExtra("ids", ids);// 检查单ID
			mIntent.putExtra("TaskContent", "检查点:" + e.PointName + "    " + result);
			mIntent.putExtra("PlanID", e.ID);
			mIntent.putExtra("PrecinctID", e.PrecinctID);
			mIntent.putExtra("HouseName", e.HouseName);
			// Remembers the row so its IsImprove can be updated when the task screen returns.
			pos = mPlanList.indexOf(e);
			startActivityForResult(mIntent, WIN_MODEL_REQUEST_TASK);
		}

	}

	private void initData() {
		// The precinct name or default title set here is replaced below by the TITLE extra.
		txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? LocalStoreSingleton.getInstance().getPrecinctName() : "品质检查");

		GetListByQueryE mQueryE = new GetListByQueryE();
		// Counts this user's plans with IsUpLoad = 0 for the upload badge, which hides at zero.
		mQueryE.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.IsUpLoad=0";
		int Count = qPlanDB.GetByQueryCount(mQueryE, rc);
		txvUpCount.setText(String.valueOf(Count));
		if (Count > 0) {
			txvUpCount.setVisibility(View.VISIBLE);
		} else
			txvUpCount.setVisibility(View.GONE);


		isChecked = getIntent().getIntExtra(ISCHECK, 0);
		type = getIntent().getIntExtra(TYPE, 0);
		title = getIntent().getStringExtra("TITLE");
		txvTopTitle.setText(title);
		// The isChecked field stays 2 in this mode; bindData maps 2 to 1 on every reload.
		if (isChecked == 2) {// 只显示已检查
			bindData(1, type);
			top_button_LL.setVisibility(View.GONE);
			topScan_llyt.setVisibility(View.GONE);
			lnlAllComplete.setVisibility(View.GONE);
		} else {
			bindData(isChecked, type);
			top_button_LL.setVisibility(View.VISIBLE);
			topScan_llyt.setVisibility(View.VISIBLE);
		}
		ctbCondition.setText("全部");

		// Must run after isChecked is read, because the left popup preselects from it.
		initPopData();
	}


	/**
	 * 获取请求参数
	 */
	private void runRunnable() {
		BaseRequestBean mRequestBean = new BaseRequestBean();
		B_QualityPlanID mModelL = new B_QualityPlanID();
		mRequestBean.t = mModelL;
		mRequestBean.Data = mModelL.getReqData();
		mHttpTask.doRequest(mRequestBean, false);
	}

	@Override
	public void onHttpSuccess(BaseResponseData mResponseData, String curOptType) {
		super.onHttpSuccess(mResponseData, curOptType);
		// Compares server IDs with local plans. Example: 12 on the server and 8 locally show badge
		// "4" and a prompt to download 4; 5 on the server and 7 locally hide the badge with no
		// toast; 0 and 0 toast that there are no checks.
		if (curOptType.equals("6101")) {
			qInfo = mResponseData.records;
			int itemCount = qPlanDB.getPlanCount(rc);

			if (itemCount < qInfo.size() && qInfo.size() != 0) {
				txvDownCount.setText(String.valueOf(qInfo.size() - itemCount));
				txvDownCount.setVisibility(View.VISIBLE);
			} else
				txvDownCount.setVisibility(View.GONE);
			if (qInfo.size() - itemCount > 0) {
				toastShow("你有" + (qInfo.size() - itemCount) + "条检查，请下载！", 0);
			} else if (itemCount == 0 && qInfo.size() <= 0) {
				toastShow("你没有检查！", 0);
			}
		}
	}

	//上传 获取待上传数据列表
	@Override
	public List Upload_GetList(ReturnCodeE lastRC) {
		// Every plan not yet uploaded, fetched as one page of up to 9999 rows.
		GetListByQueryE mQueryE = new GetListByQueryE();
		mQueryE.Condition = " and ifnull(a.IsUpload,0)=0 ";
		mQueryE.PageIndex = 0;
		mQueryE.PageSize = 9999;
		return qPlanDB.getByQuery_Upload(mQueryE, lastRC);
	}

	//上传 数据
	@Override
	public BaseResponseData Upload_Do(List mList) {
		// Sent with doSyncRequest, so the server reply is the return value.
		BaseRequestBean mRequestBean = BQ.Save(mList);
		return mHttpTask.doSyncRequest(mRequestBean);
	}

	//上传 获取图片列表
	@Override
	public List<PhotoE> Upload_GetFileList(List mList, int fileKind, ReturnCodeE lastRC) {
		// Joins the detail IDs of every plan into one IN list. Example: plans with details 3, 4
		// and 7 give "3,4,7", and only photos of those rows with IsUpload = 0 and the given file
		// kind are returned.
		String ids = "";
		for (Object aList : mList) {
			QualityPlanE_Save e = (QualityPlanE_Save) aList;
			for (QualityPlanDetailE_Save lI : e.PlanDetailList) {
				ids = ids + (ids.length() > 0 ? "," : "") + lI.ID;
			}
		}

		B_Photo_Sql photoSql = new B_Photo_Sql(this);
		return photoSql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" +
				ids + ") and " + "FileKind=" + fileKind, lastRC);
	}

	//上传 回调
	@Override
	public ReturnCodeE Upload_CallBack(List mList) {
		// Returns whatever code Callback_Upload gives for the uploaded list.
		return qPlanDB.Callback_Upload(mList);
	}

	//上传 成功
	@Override
	public void onUpload_Succ(String info) {
		// Marks every shown row uploaded in memory without reloading, so the rectification check
		// on IsUpload then passes for them.
		toastShow(info, 500);
		txvUpCount.setVisibility(View.GONE);
		for (int i = 0; i < mPlanList.size(); i++) {
			mPlanList.get(i).IsUpload = 1;
		}
		dialogDismiss();

	}

	private void bindData(int isChecked, int type) {
		// Mode 2 queries checked plans like mode 1; a null result becomes an empty list so the
		// adapter and count still work. A new adapter is built on every call.
		mPlanList = qPlanDB.getPlan(rc, isChecked == 2 ? 1 : isChecked, type);
		if (mPlanList == null) {
			mPlanList = new ArrayList<QualityPlanE>();
		}
		mAdapter = new ListQualityPlanAdapter(mContext, mPlanList, this);
		listView.setAdapter(mAdapter);

		if (mAdapter.getCount() == 0) {
			tvEmpty.setVisibility(View.VISIBLE);
		} else {
			tvEmpty.setVisibility(View.GONE);
		}

		// Shows the row total, for example "共5条", then closes any loading dialog a caller opened.
		int zonge = mAdapter.getCount();
		txvItemCount.setText("共" + zonge + "条");
		dialogDismiss();
	}

	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE lastRC) {
		// On failure the code -9010 and the network message go into lastRC; on success every local
		// plan is deleted before the new ones are fetched and saved.
		BaseRequestBean mRequestBean = new BaseRequestBean();
		B_QualityPlanID mModelL = new B_QualityPlanID();
		mRequestBean.t = mModelL;
		mRequestBean.Data = mModelL.getReqData();
		BaseResponseData mResponseData = mHttpTask.doSyncRequest(mRequestBean);

		if (!mResponseData.isSuccess()) {
			lastRC.Code = -9010;
			lastRC.Summary = mResponseData.NWErrMsg;
		} else {//成功后删除本地
			qPlanDB.deletePlan();
		}
		return mResponseData.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> lst, ReturnCodeE lastRC) {
		// Joins the pending IDs for the full-plan request. Example: IDs 11 and 12 give the
		// condition " and a.ID in(11,12)".
		List<IDEntity> IDEntityList = JSON.parseArray(lst.toString(), IDEntity.class);//待下载ID列表
		String ids = "";//拼接的ID列表
		for (IDEntity lI : IDEntityList) {
			ids = ids + (ids.length() > 0 ? "," : "") + lI.ID;
		}

		BaseRequestBean mRequestBean = new BaseRequestBean();
		B_QualityPlanID mModelL = new B_QualityPlanID();
		mRequestBean.t = mModelL;
		mRequestBean.Data = mModelL.getReqData_Down(" and a.ID in(" + ids + ")");

		BaseResponseData mResponseData = mHttpTask.doSyncRequest(mRequestBean);
		if (!mResponseData.isSuccess()) {
			lastRC.Code = -9010;
			lastRC.Summary = mResponseData.NWErrMsg;
		}
		return mResponseData.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> list) {
		// Parses the downloaded rows into plans and saves them with the shared rc field.
		List<QualityPlanE> mList = JSON.parseArray(list.toString(), QualityPlanE.class);
		return qPlanDB.Save_DownPlan(mList, rc);
	}

	//下载 成功
	@Override
	public void onDown_Succ(String info) {
		// Reloads with the current filters, hides the download badge and enables the download
		// button again.
		bindData(isChecked, type);
		txvDownCount.setVisibility(View.GONE);
		toastShow(info, 500);
		dialogDismiss();
		lnlDown.setEnabled(true);
	}

	//下载 失败
	@Override
	public void onDown_Err(String msg) {
		super.onDown_Err(msg);
		// A failed download also enables the button again, so the user can retry.
		lnlDown.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results act; a cancelled screen changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE) {
				// The scanned text is split on "∝" and needs at least four fields, the first being
				// "@1". A null result becomes "" and fails the length check. A second field that
				// is not a whole number shows the same format message.
				String result = data.getStringExtra("result");
				if (TextUtils.isEmpty(result)) result = "";
				String[] sArr = result.split("∝");
				if (sArr.length <= 3) {//数据格式不对
					toastShow("二维码格式不正确:" + result, 0); return;
				}

				//数据格式不对
				if (!sArr[0].equals("@1")) {
					toastShow("二维码格式不正确:" + result, 0); return;
				}

				//检点ID
				int pointID;
				try {
					pointID = Integer.parseInt(sArr[1]);
				} catch (NumberFormatException e) {
					toastShow("二维码格式不正确:" + result, 0); return;
				}
				// The length check above already ensures four fields, so only a positive point ID
				// matters. Example: "@1∝25∝x∝y" opens point 25 with today's date and, unlike a row
				// tap, no PlanID.
				if (pointID > 0 && sArr.length >= 4) {
					String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					Intent intent = new Intent(QualityActivity.this, QualityItems.class);
					intent.putExtra("PointID", pointID);
					intent.putExtra("PlanDate", date);
					startActivityForResult(intent, WIN_MODEL_REQUEST_CHECK);
				}
			} else if (requestCode == WIN_MODEL_REQUEST_CHECK) {
				// After checking, recounts this user's pending uploads with a fresh local rc and
				// rebinds; bindData closes the loading dialog shown here.
				showLoadingMessage();
				ReturnCodeE rc = new ReturnCodeE();
				GetListByQueryE mQueryE = new GetListByQueryE();
				mQueryE.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.IsUpLoad=0";
				int count = qPlanDB.GetByQueryCount(mQueryE, rc);
				txvUpCount.setText(String.valueOf(count));
				if (count > 0) {
					txvUpCount.setVisibility(View.VISIBLE);
				} else
					txvUpCount.setVisibility(View.GONE);
				bindData(isChecked, type);
			} else if (requestCode == WIN_MODEL_REQUEST_TASK) {
				// Stores the returned IsImprove, 0 when absent, on the remembered row and saves
				// it; a Code of 0 or below shows Summary, and the list is rebound either way.
				mPlanList.get(pos).IsImprove = data.getIntExtra("IsImprove", 0);
				ReturnCodeE rc = qPlanDB.Update_IsImprove(mPlanList.get(pos));
				if (rc.Code <= 0) {
					toastShow("操作失败:" + rc.Summary, 0);
				}
				bindData(isChecked, type);
			}
		}
	}

	/**
	 * Runs on a pool thread and touches views only through runOnUiThread. It needs at least one
	 * checked and at least one unchecked plan of the current type, then marks each unchecked plan
	 * checked with full score, current timestamps, the current user and upload pending, with every
	 * detail passed.
	 */
	private void batchComplete() {
		showLoadingMessage();
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<QualityPlanE> complete = qPlanDB.getPlan(rc, 1, type);
				if (complete == null || complete.isEmpty()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The message says 日 when type is 2 and 周 for any other type; the
							// button is only shown for types 2 and 3.
							toastShow("请至少完成一个" + (type == 2 ? "日" : "周") + "检查检查点", 0);
							dialogDismiss();
						}
					});
				} else {
					List<QualityPlanE> incomplete = qPlanDB.getPlan(rc, 0, type);
					if (incomplete == null || incomplete.isEmpty()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show("没有可批量完成的" + (type == 2 ? "日" : "周") + "检查检查点");
								dialogDismiss();
							}
						});
					} else {
						for (QualityPlanE planE : incomplete) {
							planE.IsChecked = 1;

							planE.CheckDate = DataUtils.getNowToFormatNormal();
							planE.CheckEnd = DataUtils.getNowToFormatNormal();
							planE.CheckStart = DataUtils.getNowToFormatNormal();
							planE.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
							planE.CheckScore = planE.ItemScore;
							planE.IsUpload = 0;
							planE.UserIDMac = LocalStoreSingleton.getInstance().getUserIDMac();

							GetListByQueryE mQueryE = new GetListByQueryE();
							mQueryE.Condition = " and a.PlanID=" + planE.ID;
							mQueryE.PageIndex = 0;
							mQueryE.PageSize = 999;
							List<QualityPlanDetailE> detailEList = qPlanDB.GetByQueryDetail(mQueryE, rc);

							//保存检查子项
							if (planE.PlanDetailList == null) continue;
							for (int i = 0; i < detailEList.size(); i++) {
								QualityPlanDetailE mDetailE = detailEList.get(i);
								mDetailE.IsPass = 1;
								mDetailE.IsChecked = 1;
								mDetailE.CheckScore = mDetailE.ItemScore;
								mDetailE.IsUpLoad = 0;
								// Each detail is appended as JSON, and the whole list is parsed
								// back into QualityPlanDetailE objects for Update.
								planE.PlanDetailList.add(JSON.toJSON(mDetailE));
							}
							// This local rc hides the shared field inside the loop; the first
							// failed Update stops the loop, while plans saved before it stay
							// saved.
							final ReturnCodeE rc = qPlanDB.Update(planE, JSON.parseArray(planE.PlanDetailList.toJSONString(), QualityPlanDetailE.class));
							if (rc.Code < 0) {
								//出现错误
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										toastShow("操作失败！原因：" + rc.Summary, 0);
									}
								});
								break;
							}
						}
						// Runs whether or not the loop stopped early, so the list refreshes and
						// the dialog closes in both cases.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								bindData(isChecked, type);
								dialogDismiss();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Left options are 0 unchecked and 1 checked, preselected from isChecked, so mode 2 marks
	 * neither and leaves the toggle text unchanged. Right options always start on 全部, whatever
	 * type came in the intent.
	 */
	private void initPopData() {
		//LeftItemId哪个item isselect点亮那个
		HxPopLeftE leftE0 = new HxPopLeftE();
		leftE0.name = "未检查";
		leftE0.LeftItemId = 0;
		if (isChecked == 0) {
			ctbOrderBy.setText("未检查");
			leftE0.isSelect = true;
		}
		onlyleftEs.add(leftE0);

		HxPopLeftE leftE1 = new HxPopLeftE();
		leftE1.name = "已检查";
		leftE1.LeftItemId = 1;
		if (isChecked == 1) {
			ctbOrderBy.setText("已检查");
			leftE1.isSelect = true;
		}
		onlyleftEs.add(leftE1);

		// For mode 0 with a choice, sets the toggle text, takes isChecked from newType and
		// rebinds, then keeps the returned list. Either way both toggles are unchecked and the
		// popup reference is dropped.
		leftPopListener = (newDatas, newSelect, mode, newType, newRightType) -> {
			//对于只需要获取左边的选项的回调例子
			if (mode == 0) {
				if (newSelect != null) {
					ctbOrderBy.setText(newSelect);
					isChecked = newType;
					bindData(isChecked, type);
				}
				onlyleftEs = newDatas;
			}
			ctbCondition.setChecked(false);
			ctbOrderBy.setChecked(false);
			popupWindow = null;
		};

		HxPopLeftE rightE0 = new HxPopLeftE();
		rightE0.name = "全部";
		rightE0.LeftItemId = 0;
		rightE0.isSelect = true;
		onlyrightEs.add(rightE0);

		HxPopLeftE rightE5 = new HxPopLeftE();
		rightE5.name = "必查";
		rightE5.LeftItemId = 1;
		onlyrightEs.add(rightE5);

		HxPopLeftE rightE1 = new HxPopLeftE();
		rightE1.name = "日检查";
		rightE1.LeftItemId = 2;
		onlyrightEs.add(rightE1);

		HxPopLeftE rightE2 = new HxPopLeftE();
		rightE2.name = "周检查";
		rightE2.LeftItemId = 3;
		onlyrightEs.add(rightE2);


		HxPopLeftE rightE3 = new HxPopLeftE();
		rightE3.name = "月检查";
		rightE3.LeftItemId = 4;
		onlyrightEs.add(rightE3);

		HxPopLeftE rightE4 = new HxPopLeftE();
		rightE4.name = "季检查";
		rightE4.LeftItemId = 5;
		onlyrightEs.add(rightE4);

		HxPopLeftE rightE6 = new HxPopLeftE();
		rightE6.name = "半年检查";
		rightE6.LeftItemId = 6;
		onlyrightEs.add(rightE6);

		HxPopLeftE rightE7 = new HxPopLeftE();
		rightE7.name = "年检查";
		rightE7.LeftItemId = 7;
		onlyrightEs.add(rightE7);

		rightPopListener = (newDatas, newSelect, mode, newType, newRightType) -> {
			//对于只需要获取左边的选项的回调例子
			if (mode == 0) {
				if (newSelect != null) {
					ctbCondition.setText(newSelect);
					type = newType;
					bindData(isChecked, type);
				}
				onlyrightEs = newDatas;
			}
			ctbCondition.setChecked(false);
			ctbOrderBy.setChecked(false);
			popupWindow = null;

			// Batch complete is shown only outside checked-only mode, when the company check
			// passes and the type is daily (2) or weekly (3); it is reassessed only after a period
			// choice.
			lnlAllComplete.setVisibility(View.GONE);
			if (isChecked != 2 && GlobalApplication.getInstance().isCompanyGuoXin()
					&& (type == 2 || type == 3)) {
				lnlAllComplete.setVisibility(View.VISIBLE);//显示批量完成
			}
		};

	}


	// 左边 条件回调 实现逻辑
	// 参数1 选项集合
	// 参数2 选中的名称
	// 参数3 0 选项
	// 参数4 对象的type 比如id 用于网络请求等
	// 右边 条件回调 实现逻辑
	private HxPopWindowList2View.OnHxPopListener leftPopListener;
	private HxPopWindowList2View.OnHxPopListener rightPopListener;
}
