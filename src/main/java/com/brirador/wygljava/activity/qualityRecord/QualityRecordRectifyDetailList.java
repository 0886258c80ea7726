/*
 * Shows the rectification detail rows of one quality record, read from the local database, and
 * lets the user download the rows from the server and upload unsent results. onCreate builds the
 * views, then initData loads the local rows through bindData and starts an asynchronous count
 * request whose reply onHttpSuccess compares with the local count. The Down_* and Upload_* methods
 * override the base class's download and upload hooks and send synchronous requests through
 * mHttpTask. The shared list lstRectifyDetail, filled by bindData, feeds both the adapter and
 * Upload_GetList, and the progress bar it sets decides which upload callback is used.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE.ReviewDetailSaveE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class QualityRecordRectifyDetailList extends BaseActivityUpload {

	private LinearLayout lnlTopBack, lnlTopOp, lnlDown, lnlUp;
	private TextView txvTopTitle, txvNoItem, txvProgress, txvDownCount, txvUpCount;

	private ProgressBar prgBar;
	private ListView lsvItem;

	private List<QualityRecordRectifyDetailE> lstRectifyDetail;

	private QualityRecordRectifyDetailAdapter adp;
	private B_QualityRecord bllOn; // 在线
	private B_QualityRecord_Recitfy_Sql bllOff; // 手持

	/**
	 * Passed as the file kind when an upload starts and used again in Upload_GetFileList to select
	 * only photos of this kind.
	 */
	private final short FILE_KIND = 99; // 图片类型

	// 调用其他界面常量
	private final int GOTO_REVIEW = 10;

	// 参数
	private QualityRecordRectifyE qualityRecordRectifyE;
	/**
	 * Shared result holder written by the database and network calls; onHttpSuccess decides
	 * whether to continue by its Code.
	 */
	private ReturnCodeE rc = new ReturnCodeE();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qualityrecord_review_detail_list);
		initView();
		initData();

	}

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopOp.setVisibility(View.INVISIBLE);
		txvTopTitle.setText("整改");
		prgBar = (ProgressBar) findViewById(R.id.prgBar);
		txvProgress = (TextView) findViewById(R.id.txvProgress);
		lsvItem = (ListView) findViewById(R.id.lsvItem);
		txvNoItem = (TextView) findViewById(R.id.txvNoItem);
		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
	}

	private void initData() {
		bllOn = new B_QualityRecord();
		bllOff = new B_QualityRecord_Recitfy_Sql(this);

		// The record must be supplied by the caller, because its ID is concatenated into every
		// query and request below.
		qualityRecordRectifyE = (QualityRecordRectifyE) getIntent().getSerializableExtra("QualityRecordRectifyE");

		lstRectifyDetail = new ArrayList<QualityRecordRectifyDetailE>();
		// The adapter wraps this same list instance, so bindData can clear and refill it in place
		// and then only notify the adapter.
		adp = new QualityRecordRectifyDetailAdapter(QualityRecordRectifyDetailList.this, lstRectifyDetail);
		lsvItem.setAdapter(adp);

		// Local rows are loaded before the count request is sent, so the count comparison in
		// onHttpSuccess can use the loaded list size.
		bindData();

		// 查询下载数量
		mHttpTask.doRequest(runRunnableGetDownCount());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 返回
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QualityRecordRectifyDetailList.this.finish();
			}
		});

		// 下载
		lnlDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 检查是否存在上传的检查结果
				int nCount = getUploadCount();
				// A download first deletes the local rows of this record in Down_GetIDList, so
				// unsent results would be lost; downloading is refused until they are uploaded.
				if (nCount > 0) {
					toastShow("你有" + nCount + "条结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
					return;
				}

				// Disabled to stop repeated taps while downloading; onDown_Succ and onDown_Err
				// enable it again.
				lnlDown.setEnabled(false);
				mHttpUpload.runRunnableDownload("正在下载", 1);
			}
		});

		// 上传
		lnlUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts unsent rows in the database rather than in the in-memory list.
				if (getUploadCount() <= 0) {
					toastShow("你沒有需要上传的结果！", Toast.LENGTH_SHORT);
					return;
				}
				mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
			}
		});

		lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(QualityRecordRectifyDetailList.this, QualityRecordRectifyItemMainActivity.class);
				Bundle mBundle = new Bundle();
				// The row is sent whole along with its ID; a RESULT_OK reply is handled in
				// onActivityResult, which reloads the list.
				mBundle.putSerializable("ID",lstRectifyDetail.get(position).ID);
				mBundle.putSerializable("RectifyDetail", lstRectifyDetail.get(position));
				mIntent.putExtras(mBundle);
				startActivityForResult(mIntent, GOTO_REVIEW);
			}
		});
	}

	// 查询下载数量
	private BaseRequestBean runRunnableGetDownCount() {
		BaseRequestBean request = new BaseRequestBean();
		B_QualityRecord bll = new B_QualityRecord();
		request.t = bll;
		request.Data = bll.getQualityRecordRectifyDetailCount(qualityRecordRectifyE.ID);
		return request;
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String methodName) {
		super.onHttpSuccess(responseData, methodName);

		// "-999" maps to -999 and "0000" to 1; any other code maps to -998 only when records is
		// null. A Code of zero or below shows the summary and stops.
		if (responseData.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = responseData.NWErrMsg;
		} else if (responseData.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = responseData.NWErrMsg;
		} else {
			if (responseData.records == null) {
				rc.Code = -998;
				rc.Summary = "数据为空";
			}
		}

		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}

		// Only the download-count reply is processed; its first record carries TotalQuantity.
		if (methodName.equals("6408")) {
			// 获取服务器调用下载数量接口返回结果
			List<?> mList = responseData.Record;
			if (mList == null || mList.isEmpty()) {
				return;
			}

			// 获取当前下载数量
			GetListByQueryE param = new GetListByQueryE();
			param.Condition = " and RecordID = " + qualityRecordRectifyE.ID;

			int downCout = 0;
			if (lstRectifyDetail != null && lstRectifyDetail.size() > 0) {
				// When rows are loaded, the local count is the number of loaded rows. Only an empty
				// list falls back to a database count.
				downCout = lstRectifyDetail.size();
			} else {
				downCout = bllOff.getRectifyDetailCountByQuery(param, rc);
			}

			JSONObject mJson = (JSONObject) mList.get(0);
			int onlineCount = mJson.getIntValue("TotalQuantity");
			// Example: 3 local rows against 5 online shows a badge of 2 and a prompt to download;
			// 5 against 5 hides the badge; 0 against 0 hides it and reports that no items need
			// rectifying.
			if (downCout >= onlineCount) {
				txvDownCount.setVisibility(View.GONE);
				if (downCout == 0) {
					toastShow("没有未整改项！", Toast.LENGTH_SHORT);
				}
			} else {
				int needCount = onlineCount - downCout;
				txvDownCount.setText(String.valueOf(needCount));
				txvDownCount.setVisibility(View.VISIBLE);
				toastShow("你有" + needCount + "条巡查，请下载！", Toast.LENGTH_SHORT);
			}
		}
	}

	private void bindData() {
		lstRectifyDetail.clear();

		GetListByQueryE param = new GetListByQueryE();
		// The condition is appended to the query text; ordering by rowID keeps list positions
		// stable between reloads.
		param.Condition = "and RecordID = " + qualityRecordRectifyE.ID; // 填入条件
		param.OrderStr = " a.rowID "; // 排序
		List<QualityRecordRectifyDetailE> itemData = bllOff.GetByQueryDetail(param, rc);

		lstRectifyDetail.addAll(itemData);
		adp.notifyDataSetChanged();
		txvNoItem.setVisibility(lstRectifyDetail.isEmpty() ? View.VISIBLE : View.GONE);

		int progress = 0;
		int uploadCount = 0;
		// A row counts as done only if IsRevisedPass is 1 and IsRevisedNoPass is not 2, which
		// matches the adapter's done status. Example: rows (1,0), (1,2) and (0,0) give progress
		// 1/3.
		for (QualityRecordRectifyDetailE e : lstRectifyDetail) {
			if (e.IsRevisedNoPass != 2) {
				if (e.IsRevisedPass == 1) {
					progress++;
				}
			}
			// 统计上传数量
			if (e.IsUpload == 0) {
				uploadCount++;
			}
		}
		// An empty list gives a maximum of zero and shows "0/0".
		prgBar.setMax(lstRectifyDetail.size());
		prgBar.setProgress(progress);
		txvProgress.setText(progress + "/" + lstRectifyDetail.size());

		// 显示上传的数量
		txvUpCount.setText("" + uploadCount);
		txvUpCount.setVisibility(uploadCount > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取当前主表单下的所有未上传子表单的数量
	 * 
	 * @return 未上传子表单的数量
	 * */
	private int getUploadCount() {
		GetListByQueryE getListByQueryE = new GetListByQueryE();
		// Counts rows of this record whose IsUpLoad flag is 0 in the database.
		getListByQueryE.Condition = " and RecordID = " + qualityRecordRectifyE.ID + " and a.IsUpLoad=0 ";
		return bllOff.getRectifyDetailCountByQuery(getListByQueryE, rc);
	}

	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {

		// On success this returns a single empty object, which only marks that the download may go
		// on; on failure it returns an empty list and sets Code to -9010.
		List<JSONObject> xList = new ArrayList<JSONObject>();
		JSONObject item;

		// 联网查询下载数量
		BaseResponseData responseData = mHttpTask.doSyncRequest(runRunnableGetDownCount());
		if (!responseData.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = responseData.NWErrMsg;
		} else {
			// 清空缓存表
			bllOff.deleteQualityRectify(qualityRecordRectifyE.ID, rc);
			// 更新
			item = new JSONObject();
			// The local rows of the record have already been deleted at this point, before the
			// detail list is fetched.
			xList.add(item);
		}
		return xList;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> aList, ReturnCodeE rc) {
		BaseRequestBean request = new BaseRequestBean();
		B_QualityRecord bll = new B_QualityRecord();
		request.t = bll;
		request.Data = bll.getQualityRecordRectifywDetail(qualityRecordRectifyE.ID); 
		
		BaseResponseData responseData = mHttpTask.doSyncRequest(request);

		if (!responseData.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = responseData.NWErrMsg;
		}

		// Record is returned even when the request fails; the caller must check rc, which is set
		// to -9010 on failure.
		return responseData.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> aList) {
		// The JSON objects are turned back into text and parsed into entities before being saved
		// together with the parent record.
		List<QualityRecordRectifyDetailE> listObject = JSON.parseArray(aList.toString(), QualityRecordRectifyDetailE.class);
		return bllOff.saveQualityRecordRectifyDetail(listObject,qualityRecordRectifyE,rc);
	}

	@Override
	public void onDown_Succ(String sMessage) {
		// Reloads from the database so that the list, progress and upload badge reflect the saved
		// rows.
		bindData();
		txvDownCount.setVisibility(View.GONE);
		toastShow(sMessage, 500);
		dialogDismiss();
		lnlDown.setEnabled(true);
	}

	@Override
	public void onDown_Err(String sMessage) {
		super.onDown_Err(sMessage);
		lnlDown.setEnabled(true);
	}

	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		
		ReviewDetailSaveE uploadItem;
		List<ReviewDetailSaveE> listResult = new ArrayList<ReviewDetailSaveE>();
		// Reads the in-memory list, so rows changed in the database since the last bindData are
		// not seen.
		for (QualityRecordRectifyDetailE item : lstRectifyDetail) {
			if (item.IsUpload == 0) {
				// ReviewDetailSaveE is an inner class, so an outer instance is needed to create
				// it.
				uploadItem = new QualityRecordRectifyDetailE().new ReviewDetailSaveE();
				uploadItem.ID = item.ID;
				uploadItem.CorrectMeasure = item.CorrectMeasure;
				uploadItem.IsRevisedPass = item.IsRevisedPass;
				uploadItem.ReviseLimit = DataUtils.getDateTimeFormatShort(item.ReviseLimit);
				uploadItem.ReviseMeasure = item.ReviseMeasure;
				// Blank revision dates are sent as an empty string; others are reformatted. The
				// field must not be null, because isEmpty is called on it.
				if (item.ReviseDate.isEmpty()) {
					uploadItem.ReviseDate = "";
				} else {
					uploadItem.ReviseDate = DataUtils.getDateTimeFormatShort(item.ReviseDate);
				}

				uploadItem.ReviseResult = item.ReviseResult;
				listResult.add(uploadItem);
			}
		}

		return listResult;
	}

	@Override
	public BaseResponseData Upload_Do(List listJson) {
		BaseRequestBean request = bllOn.saveQualityRecordRectifyDetail(listJson);
		return mHttpTask.doSyncRequest(request);
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List listObj, int FileKind, ReturnCodeE rc) {
		String guids = "";
		for (ReviewDetailSaveE item : (List<ReviewDetailSaveE>) listObj) {
			// The IDs are joined with commas, for example IDs a and b give "a,b", which fills the
			// IN clause below.
			guids = guids + (guids.length() > 0 ? "," : "") + item.ID;
		}
		return new B_Photo_Sql(this).GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + guids + ") and FileKind=" + FileKind, rc);
	}

	@Override
	public ReturnCodeE Upload_CallBack(List listJson) {
		// When progress equals the maximum, meaning every row is done, the overload that also
		// takes the parent record is used; with an empty list both values are 0, so that overload
		// is used as well.
		return prgBar.getProgress() == prgBar.getMax() ? bllOff.Callback_Upload(listJson, qualityRecordRectifyE) : bllOff.Callback_Upload(listJson);
	}

	@Override
	public void onUpload_Succ(String sMessage) {
		toastShow(sMessage, 500);
		txvUpCount.setVisibility(View.GONE);
		dialogDismiss();
		// Tells the calling screen that results were uploaded.
		setResult(RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the item screen returned RESULT_OK.
		if (requestCode == GOTO_REVIEW && resultCode == RESULT_OK) {
			bindData();
		}
	}

	// 整改明细列表适配器
	public class QualityRecordRectifyDetailAdapter extends ArrayAdapter<QualityRecordRectifyDetailE> {
		Context CONTEXT;
		List<QualityRecordRectifyDetailE> lst;
		private LayoutInflater INFLATER;

		public QualityRecordRectifyDetailAdapter(Context context, List<QualityRecordRectifyDetailE> lst) {
			super(context, 0, lst);
			this.lst = lst;
			INFLATER = LayoutInflater.from(context);
			this.CONTEXT = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QualityRecordRectifyDetailE item = getItem(position);
			View view;
			ViewHolder holder;
			// The holder is stored under the layout id as a tag key, so recycled rows can find it
			// without calling findViewById again.
			if (null == convertView) {
				view = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_rectify_detail, parent, false);
				holder = new ViewHolder();
				view.setTag(R.layout.basic_list_item_qualityrecord_rectify_detail, holder);

				holder.txvIdx = (TextView) view.findViewById(R.id.txvIdx);
				holder.txvItemName = (TextView) view.findViewById(R.id.txvItemName);
				holder.txvAncestorName = (TextView) view.findViewById(R.id.txvAncestorName);
				holder.txvCheckMethod = (TextView) view.findViewById(R.id.txvCheckMethod);
				holder.txvStatus = (TextView) view.findViewById(R.id.txvStatus);
				holder.txvCheckDate = (TextView) view.findViewById(R.id.txvCheckDate);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag(R.layout.basic_list_item_qualityrecord_rectify_detail);
			}

			// The shown index starts at 1.
			holder.txvIdx.setText((position + 1) + "");
			holder.txvItemName.setText(item.ItemName);
			holder.txvAncestorName.setText(item.AncestorName);
			holder.txvCheckMethod.setText(item.CheckMethod);
			holder.txvCheckDate.setText("检查时间:" + DataUtils.getDateTimeFormatNormal(item.CheckDate));

			// 获取结果
			String result = "";
			String color = "";
			// IsRevisedNoPass equal to 2 takes priority, so such a row is shown in orange as not
			// rectified even when IsRevisedPass is 1.
			if (item.IsRevisedNoPass == 2) {
				result = "未整改";
				color = "#F4700B";
			} else if (item.IsRevisedPass == 1) {
				result = "已整改";
				color = "#000000";
			} else {
				result = "未整改";
				color = "#F4700B";
			}
			holder.txvStatus.setText(result);
			holder.txvStatus.setTextColor(Color.parseColor(color));
			return view;
		}

		private class ViewHolder {
			public TextView txvItemName, txvCheckMethod, txvCheckDate, txvStatus, txvIdx, txvAncestorName;
		}
	}
}
