/*
 * Shows the parent check items of one quality record from a local database, and lets the user
 * download them from the server, upload local check results with their photos, and submit the
 * record. onCreate builds the views, then initData reads RecordID, SubmitStatus and the JSON
 * record from the intent. onResume rebinds the list and attaches the click handlers. The Down_*
 * and Upload_* methods override hooks that the base class's runner calls during download and
 * upload. Upload_GetList stores the pending parent IDs in parentIDs and Upload_CallBack reads them
 * back, so the callback relies on that earlier call for the same upload.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class QualityRecordParentList extends BaseActivityUpload {

	/**
	 * Backing list shared with planAdp; BindParent clears and refills it in place so the adapter
	 * sees the new rows after notifyDataSetChanged.
	 */
	List<QualityRecordDetailParentE> lstParent;
	ParentAdapter planAdp;
	LinearLayout lnlTopBack, lnlUp, lnlDown, lnlTopOp, lnlTopTitle;
	TextView txvTopTitle, txvTopOp, txvCount, txvDownCount, txvUpCount;
	RadioGroup rdgIsCheck;
	ListView lsvParent;
	QualityRecordE QRecord;
	long RecordID;
	B_QualityRecord BQ;
	UndertakeSql bllQualityRecord;
	/**
	 * initData overwrites this with the intent value (0 when the extra is missing); the value 1
	 * hides the submit button and is set again after a successful submit.
	 */
	short SumitStatus = 1;
	boolean DoSumit = true;
	/**
	 * countUp is the number of parents of this record not yet uploaded; BindParent refreshes it,
	 * onUpload_Succ zeroes it, and both the download and upload buttons check it.
	 */
	int countUp, FILE_KIND = 80, ResultBack = 288;
	/**
	 * Shared result holder written by local queries and HTTP callbacks alike; later code reads
	 * whatever the last writer left.
	 */
	ReturnCodeE rc = new ReturnCodeE();
	AlertDialog titleDialog;
	/**
	 * Comma-joined ParentIDs of the parents selected for the current upload.
	 */
	String parentIDs;
	QualityRecordDetailParentE SelParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qualityrecord_parent_list);
		bllQualityRecord = new UndertakeSql(this);
		BQ = new B_QualityRecord();
		initView();
		initData();
	}

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		txvTopOp = (TextView) findViewById(R.id.txvTopOp);
		txvTopOp.setText("提交");
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTopTitle.setSingleLine(true);
		txvTopTitle.setEllipsize(TextUtils.TruncateAt.END);
		lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);
		lsvParent = (ListView) findViewById(R.id.lsvParent);
		rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
		txvCount = (TextView) findViewById(R.id.txvCount);
		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
		titleDialog = new AlertDialog.Builder(this).create();
		titleDialog.setCancelable(true);
		titleDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * BindParent runs before the handlers are attached, so countUp is current before any click
	 * reads it; the handlers are replaced on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		BindParent();

		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lnlDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Download is refused while results are pending upload, because Down_GetIDList
				// deletes this record's local parents before saving the downloaded ones.
				if (countUp > 0) {
					toastShow("你有" + countUp + "条核查结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
					return;
				}

				// The record is turned into an UndertakeListBean by serializing it to JSON and
				// parsing it back, which matches fields by name; if this local save fails, the
				// download does not start.
				List<QualityRecordE> lst = new ArrayList<QualityRecordE>();
				lst.add(QRecord);
				rc = bllQualityRecord.Save(JSON.parseArray(JSON.toJSONString(lst), UndertakeListBean.class));
				if (rc.Code <= 0) {
					toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
					return;
				}

				// The button stays disabled until onDown_Succ or onDown_Err enables it again, so a
				// second download cannot start while one is running.
				lnlDown.setEnabled(false);
				mHttpUpload.runRunnableDownload("正在下载", 1);
			}
		});

		lnlUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (countUp <= 0) {
					toastShow("没有需要上传的记录", Toast.LENGTH_SHORT);
					return;
				}

				//如果没有核查完成，进行提醒
				GetListByQueryE g = new GetListByQueryE();
				// ifnull makes a NULL IsChecked count as 0, so rows that were never touched count
				// as unchecked.
				g.Condition = " and ifnull(a.IsChecked,0)=0 and a.RecordID=" + RecordID;
				int cnt = bllQualityRecord.Parent_GetCountByQuery(g, rc);
				// Unchecked items only trigger a confirmation here; the upload can still go ahead.
				if (cnt > 0) {
					showConfirmDialog("提醒", "你还有" + cnt + "项未核查，确认上传？", new BaseActivity.OnDialogListener() {

						@Override
						public void confirm() {
							mHttpUpload.runRunnableUpload("正在上传核查结果", 1, FILE_KIND);
						}

						@Override
						public void cancel() {

						}
					});
				} else {

					mHttpUpload.runRunnableUpload("正在上传核查结果", 1, FILE_KIND);
				}

			}
		});

		lnlTopOp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog("提醒", "提交后将不能修改，确认提交！", new BaseActivity.OnDialogListener() {

					@Override
					public void confirm() {
						// Submitting needs two conditions: every parent checked, and then every
						// parent uploaded. The first count above zero stops the submit with a
						// toast.
						GetListByQueryE g = new GetListByQueryE();
						g.Condition = " and ifnull(a.IsChecked,0)=0 and a.RecordID=" + RecordID;
						int cnt = bllQualityRecord.Parent_GetCountByQuery(g, rc);
						if (cnt > 0) {
							toastShow("你还有" + cnt + "项需要核查，请完成全部核查后再提交！", Toast.LENGTH_SHORT);
							return;
						}

						g.Condition = " and ifnull(a.IsUpload,0)=0 and a.RecordID=" + RecordID;
						cnt = bllQualityRecord.Parent_GetCountByQuery(g, rc);
						if (cnt > 0) {
							toastShow("你还有" + cnt + "项需要上传，请完成上传后再提交！", Toast.LENGTH_SHORT);
							return;
						}

						// Only the server request happens here; the local submit status changes
						// later, in onHttpSuccess, once the response arrives.
						runRunnable_Submit();
					}

					@Override
					public void cancel() {

					}
				});
			}
		});

		rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				BindParent();
			}
		});

		// The tapped parent is stored in SelParent, and extra_can_save is 0 when rb0 is selected
		// and 1 otherwise; the detail screen is started for a result with ResultBack as the
		// request code.
		lsvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(QualityRecordParentList.this, QualityRecordDetailList.class);
				SelParent = (QualityRecordDetailParentE) lsvParent.getAdapter().getItem(position);

				intent.putExtra("extra_can_save", rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0 ? 0 : 1);
				intent.putExtra("RecordID", SelParent.RecordID);
				intent.putExtra("ParentID", SelParent.ParentID);
				intent.putExtra("SubmitStatus", SumitStatus);
				intent.putExtra("DepartmentName", QRecord.DepartmentName);
				intent.putExtra("SchduleRule", QRecord.SchduleRule);
				startActivityForResult(intent, ResultBack);
			}
		});
	}

	/**
	 * RecordID defaults to 0 when the extra is missing, and a missing SubmitStatus (0) leaves the
	 * submit button visible.
	 */
	private void initData() {
		Intent intent = getIntent();
		RecordID = intent.getLongExtra("RecordID", 0);
		SumitStatus = intent.getShortExtra("SubmitStatus", (short) 0);

		lnlTopOp.setVisibility(SumitStatus == 1 ? View.INVISIBLE : View.VISIBLE);

		lstParent = new ArrayList<QualityRecordDetailParentE>();
		planAdp = new ParentAdapter(this, lstParent);
		lsvParent.setAdapter(planAdp);

		QRecord = JSON.parseObject(intent.getStringExtra("Json"), QualityRecordE.class);
		// Without a parsed record, the title and parent-ID request are skipped.
		if (QRecord == null)
			return;

		txvTopTitle.setText(QRecord.QualityCheckStandardName);

		// The request runs asynchronously; its response is handled in onHttpSuccess.
		mHttpTask.doRequest(runRunnableGetParentIDs());
	}

	/**
	 * Works in two steps. First it counts this record's parents that are not uploaded, whatever
	 * the radio selection. Then it loads the parents filtered by the checked flag that the radio
	 * group selects.
	 */
	private void BindParent() {
		// rb0 maps to 0 and any other button maps to 1.
		int checked = rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0 ? 0 : 1;
		GetListByQueryE g = new GetListByQueryE();
		g.Condition = " and ifnull(a.IsUpload,0)=0 and a.RecordID=" + RecordID;
		countUp = bllQualityRecord.Parent_GetCountByQuery(g, rc);
		if (countUp > 0) {
			txvUpCount.setText(String.valueOf(countUp));
			txvUpCount.setVisibility(View.VISIBLE);
		} else {
			txvUpCount.setVisibility(View.GONE);
		}

		g.Condition = " and a.RecordID=" + RecordID;
		List<QualityRecordDetailParentE> lst = bllQualityRecord.Parent_GetByRecordID(RecordID, checked, rc);
		lstParent.clear();
		lstParent.addAll(lst);
		planAdp.notifyDataSetChanged();
		// The label counts only the filtered rows; for example, 5 parents shown gives "共5条".
		txvCount.setText("共" + lstParent.size() + "条");
	}

	/**
	 * show() comes before setContentView because AlertDialog builds its own layout the first time
	 * it is shown, which would replace content set earlier; tapping lnlBox closes the dialog.
	 */
	private void ShowContent(String strTitle, String strContent) {
		titleDialog.show();
		titleDialog.setContentView(R.layout.equip_dialog_content);
		Window window = titleDialog.getWindow();
		TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
		TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
		LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);
		txvTitle.setText(strTitle);
		txvContent.setText(strContent);
		lnlBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleDialog.dismiss();
			}
		});
	}

	/**
	 * 网络请求
	 */
	private BaseRequestBean runRunnableGetParentIDs() {
		// Builds the parent-ID request for RecordID; initData sends it asynchronously and
		// Down_GetIDList sends it synchronously.
		QualityRecordDetailE e = new QualityRecordDetailE();
		QualityRecordDetailE.QualityRecordDetailE_GetParentIDsByRecordID m = e.new QualityRecordDetailE_GetParentIDsByRecordID();
		m.QualityRecordID = RecordID;
		return BQ.getParentIDsByRecordID(m);
	}

	/**
	 * Submits a one-element list holding only RecordID; the loading message opened here is closed
	 * by onHttpFailure or by onHttpFinish after a delay.
	 */
	private void runRunnable_Submit() {
		showLoadingMessage();
		List<QualityRecordE.QualityRecordE_Submit> lst = new ArrayList<QualityRecordE.QualityRecordE_Submit>();
		QualityRecordE e = new QualityRecordE();
		QualityRecordE.QualityRecordE_Submit m = e.new QualityRecordE_Submit();
		m.ID = RecordID;
		lst.add(m);

		BaseRequestBean requestBean = BQ.submit(lst);
		mHttpTask.doRequest(requestBean);
	}

	@Override
	public void onHttpSuccess(BaseResponseData data, String requestCode) {
		super.onHttpSuccess(data, requestCode);
		// Maps the response into rc: "-999" gives -999, "0000" gives 1, and null records give
		// -998. For any other code with non-null records, rc keeps its previous contents.
		if (data.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = data.NWErrMsg;

		} else if (data.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = data.NWErrMsg;

		} else if (data.records == null) {
			rc.Code = -998;
			rc.Summary = "数据为空";
		}

		// A non-positive code shows the summary and skips both request-specific branches.
		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}

		//下载处理
		if (requestCode.equals("6303")) {
			// Pending downloads are the server's record count minus the local parent count. For
			// example, 8 server records and 5 local parents show a badge of 3. A result of zero or
			// less hides the badge, and a null Record counts as 0.
			int cnt = 0;
			GetListByQueryE g = new GetListByQueryE();
			g.Condition = " and a.RecordID=" + RecordID;
			cnt = bllQualityRecord.Parent_GetCountByQuery(g, rc);
			cnt = data.Record == null ? 0 : data.Record.size() - cnt;
			if (cnt > 0) {
				txvDownCount.setText("" + cnt);
				txvDownCount.setVisibility(View.VISIBLE);
				toastShow("你有" + cnt + "条核查，请下载！", Toast.LENGTH_SHORT);
			} else {
				txvDownCount.setVisibility(View.GONE);
			}
		} else if (requestCode.equals("6306")) {
			//更新提交状态
			QualityRecordE e = new QualityRecordE();
			e.ID = RecordID;
			e.SubmitStatus = 1;
			rc = bllQualityRecord.Update_SubmitStatus(e);
			if (rc.Code <= 0) {
				toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
				return;
			}

			SumitStatus = 1;
			DoSumit = true;
			toastShow("提交成功！", Toast.LENGTH_SHORT);
			lnlTopOp.setVisibility(View.GONE);
		}

	}

	@Override
	public void onHttpFailure(BaseResponseData data, String requestCode) {
		super.onHttpFailure(data, requestCode);
		// Closes the loading message opened before the request.
		dialogDismiss();
	}

	@Override
	public void onHttpFinish() {
		// Closes the loading message 500 ms after the request finishes, through mHandler.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				dialogDismiss();
			}
		}, 500);
	}

	/**
	 * Caches the views of one row; checkScoreColor keeps the layout's original score colour so a
	 * recycled row can be switched back after being drawn red.
	 */
	private class ViewHolder {
		public TextView txvParentItemName;
		public TextView txvParentAncestorName;
		public TextView txvItemCount;
		public TextView txvIdx;
		public TextView txvItemScore;
		public TextView txvCheckScore;
		public TextView txvAbout;
		public int checkScoreColor;
	}

	/**
	 * Shares its list with the activity's lstParent, so refilling that list and calling
	 * notifyDataSetChanged updates the rows.
	 */
	public class ParentAdapter extends ArrayAdapter<QualityRecordDetailParentE> {

		private LayoutInflater INFLATER;
		List<QualityRecordDetailParentE> lst;
		private boolean isGuBei = false;

		public ParentAdapter(Context context, List<QualityRecordDetailParentE> lst) {
			super(context, 0, lst);
			this.lst = lst;
			INFLATER = LayoutInflater.from(context);
			// Read once when the adapter is built, from the company ID in LocalStoreSingleton.
			isGuBei = LocalStoreSingleton.getInstance().getCompanyID().equals("4");
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			QualityRecordDetailParentE p = getItem(position);
			ViewHolder viewHolder;
			// A new row is inflated and its holder stored under the layout ID as the tag key; a
			// recycled row gets its holder back with the same key.
			if (view == null) {

				view = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_parent, parent, false);

				viewHolder = new ViewHolder();
				view.setTag(R.layout.basic_list_item_qualityrecord_parent, viewHolder);

				viewHolder.txvParentItemName = (TextView) view.findViewById(R.id.txvParentItemName);
				viewHolder.txvItemCount = (TextView) view.findViewById(R.id.txvItemCount);
				viewHolder.txvParentAncestorName = (TextView) view.findViewById(R.id.txvParentAncestorName);
				viewHolder.txvItemScore = (TextView) view.findViewById(R.id.txvItemScore);
				viewHolder.txvCheckScore = (TextView) view.findViewById(R.id.txvCheckScore);
				viewHolder.checkScoreColor = viewHolder.txvCheckScore.getCurrentTextColor();
				viewHolder.txvIdx = (TextView) view.findViewById(R.id.txvIdx);
				viewHolder.txvAbout = (TextView) view.findViewById(R.id.txvabout);

			} else {
				viewHolder = (ViewHolder) view.getTag(R.layout.basic_list_item_qualityrecord_parent);
			}

			viewHolder.txvParentItemName.setText(p.ParentItemName);
			viewHolder.txvParentAncestorName.setText(p.ParentAncestorName);//父类名称
			viewHolder.txvItemCount.setText(String.format("共%s项", p.ItemCount));//细项数
			// Positions start at 0 but the shown index starts at 1, so position 0 shows "1".
			viewHolder.txvIdx.setText(position + 1 + "");//序数
			//CompanyID为4的公司不显示分数
			if (isGuBei) {
				viewHolder.txvItemScore.setVisibility(View.GONE);
				viewHolder.txvCheckScore.setVisibility(View.GONE);
			} else {
				// Math.round rounds half up to a whole number, so an ItemScore of 12.5 shows as
				// "(共13分)".
				viewHolder.txvItemScore.setText(String.format("(共%s分)", Math.round(p.ItemScore)));//细项满分
				viewHolder.txvCheckScore.setText(String.format("%s分", Math.round(p.CheckScore)));//父类得分
				// The comparison uses the unrounded values, so a CheckScore of 9.6 against an
				// ItemScore of 10 turns red even though both show as 10.
				if (p.ItemScore != p.CheckScore)
					viewHolder.txvCheckScore.setTextColor(Color.parseColor("#ff0000"));//父类得分与总分不一致给红色
				else
					viewHolder.txvCheckScore.setTextColor(viewHolder.checkScoreColor);
				//显示涉及总分
				viewHolder.txvAbout.setText(getValueText(p.InvolveCheckScore, p.InvolveItemScore));
			}

			return view;
		}

		//显示涉及总分和涉及得分
		private Spanned getValueText(float checkScore, float itemScore) {
			// Only the score gained is wrapped in a red font tag, and Html.fromHtml turns the
			// markup into styled text. The total is listed first even though it is the second
			// parameter.
			String string = "涉及总分: " + Utils.getRound(itemScore, 2) + ",涉及得分: <font color='#FF0000'>" + Utils.getRound(checkScore, 2) + "</font>";
			return Html.fromHtml(string);
		}
	}

	//下载处理
	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
		// Synchronous request. On failure rc gets -9010 with the server message; on success this
		// record's local parents are removed before the new ones are saved. data.Record is
		// returned either way and may be null.
		BaseRequestBean requestBean = runRunnableGetParentIDs();
		BaseResponseData data = mHttpTask.doSyncRequest(requestBean);
		if (!data.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = data.NWErrMsg;

		} else {
			bllQualityRecord.Parent_DownDelete(RecordID);
		}

		return data.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> strIDList, ReturnCodeE rc) {
		QualityRecordDetailE e = new QualityRecordDetailE();
		QualityRecordDetailE.QualityRecordDetailE_GetParentByID m = e.new QualityRecordDetailE_GetParentByID();
		// Only the first entry's ParentID is read, so each call fetches one parent; an empty list
		// throws IndexOutOfBoundsException.
		m.ParentID = strIDList.get(0).getLongValue("ParentID");
		m.QualityRecordID = RecordID;

		BaseRequestBean requestBean = BQ.getParentByID(m);
		BaseResponseData data = mHttpTask.doSyncRequest(requestBean);
		if (!data.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = data.NWErrMsg;
		}

		return data.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> jaRecord) {
		// The downloaded JSON objects become parent entities by passing through JSON text, then
		// they are saved locally.
		List<QualityRecordDetailParentE> lst = JSON.parseArray(jaRecord.toString(), QualityRecordDetailParentE.class);
		return bllQualityRecord.Parent_DownSave(lst);
	}

	@Override
	public void onDown_Succ(String msg) {
		// Refreshes the list and upload count, hides the download badge, closes the loading
		// message and enables the download button again.
		BindParent();
		txvDownCount.setVisibility(View.GONE);
		toastShow(msg, 500);
		dialogDismiss();
		lnlDown.setEnabled(true);
	}

	@Override
	public void onDown_Err(String msg) {
		super.onDown_Err(msg);
		lnlDown.setEnabled(true);
	}


	//上传处理
	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		// Collects this record's parents that are not uploaded and joins their IDs with commas;
		// for example, IDs 3, 7 and 12 give "3,7,12". The joined string is kept for
		// Upload_CallBack and used to load the details of those parents that still need uploading.
		GetListByQueryE g = new GetListByQueryE();
		g.Condition = " and ifnull(a.IsUpload,0)=0 and a.RecordID=" + String.valueOf(RecordID);
		List<QualityRecordDetailParentE> lstClosed = bllQualityRecord.Parent_GetByQuery(g, rc);
		parentIDs = "";
		for (int i = 0; i < lstClosed.size(); i++) {
			if (i == 0)
				parentIDs = String.valueOf(lstClosed.get(i).ParentID);
			else
				parentIDs = parentIDs + "," + String.valueOf(lstClosed.get(i).ParentID);
		}

		g.Condition = " and a.IsUpload=0 and a.RecordID=" + String.valueOf(RecordID) + " and a.ParentID in(" + parentIDs + ")";
		return bllQualityRecord.Detail_GetByQuery_Save(g, rc);
	}

	@Override
	public BaseResponseData Upload_Do(List m) {
		// Blocks until the server answers; the runner that calls it handles the result.
		BaseRequestBean requestBean = BQ.upload(m);
		return mHttpTask.doSyncRequest(requestBean);
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List m, int FileKind, ReturnCodeE rc) {
		// Every element must be a QualityRecordDetailE, since each is cast to read its ID. The
		// joined IDs choose the photos whose ClientTableID matches, whose FileKind equals the
		// given kind, and whose IsUpload is 0.
		String ids = "";
		for (int i = 0; i < m.size(); i++) {
			if (i == 0)
				ids = String.valueOf(((QualityRecordDetailE) m.get(i)).ID);
			else
				ids = ids + "," + String.valueOf(((QualityRecordDetailE) m.get(i)).ID);
		}

		B_Photo_Sql bllPhoto = new B_Photo_Sql(this);
		return bllPhoto.GetByQuery(" and ClientTableID in(" + ids + ") and FileKind in(" + FileKind + ") and IsUpload=0 ", rc);
	}

	@Override
	public ReturnCodeE Upload_CallBack(List m) {
		// Passes RecordID, the parentIDs saved by Upload_GetList and an empty Long list to
		// Parent_UploadCallback.
		return bllQualityRecord.Parent_UploadCallback(RecordID, parentIDs, new ArrayList<Long>());
	}

	@Override
	public void onUpload_Succ(String msg) {
		// Clears the pending count and its badge, and sets RESULT_OK so the screen that started
		// this one for a result sees the upload.
		countUp = 0;
		txvUpCount.setVisibility(View.GONE);
		setResult(RESULT_OK);
		super.onUpload_Succ(msg);

	}

}
