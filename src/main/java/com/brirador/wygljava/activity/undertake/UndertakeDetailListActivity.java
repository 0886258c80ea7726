/*
 * Shows one quality-check parent item and its detail rows so they can be reviewed, edited and
 * saved. onCreate reads the record and parent ids from the intent and queries the parent on an io
 * thread. The result comes back on the main thread, where Bind loads the detail rows into
 * ItemAdapter. Tapping a row opens UndertakeEditActivity; its result replaces that row and moves
 * on to the next one. GetCompCount recomputes the progress bar, the scores in parentE and the
 * select-all box after each change. Save writes parentE back through UndertakeSql, deciding
 * completion from the progress bar's max and progress.
 */
package com.brirador.wygljava.activity.undertake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UndertakeDetailListActivity extends BaseActivity {
	// 当前核查父项数据
	QualityRecordDetailParentE parentE;
	// 总分
	private float scoreall = 0f;
	// 得分
	private float scoreget = 0f;

	CheckBox cbAll;
	Button btnSave;
	ListView listView;
	ProgressBar prgBar;
	RelativeLayout rllAll;
	AlertDialog myDialog;
	ItemAdapter mAdapter;

	TextView txvCheckScore;
	TextView tv_scoreget , tv_scoreall ;
	TextView txvTitle, txvItemScore;

	LinearLayout lnlTopBack, lnlTopOp;

	UndertakeSql bllRecord;

	private RelativeLayout rlProcess;
	private LinearLayout llScore;

	/**
	 * Matched in onActivityResult to recognise results coming back from the edit screen.
	 */
	int WIN_MODEL_REQUEST_In = 566;

	long recordID = 0;
	long parentID = 0;
	/**
	 * Passed through unchanged to the edit screen.
	 */
	short SumitStatus = 0;
	String mScheduleRule = "";
	String DepartmentName;

	/**
	 * Shared between the background query in loadFromDb and Bind: Parent_GetByQuery fills it
	 * before onNext, and the subscriber then reads rc.Code on the main thread.
	 */
	ReturnCodeE rc = new ReturnCodeE();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qualityrecord_detail);

		// 沉浸式状态栏
		setStatusBar(getResources().getColor(R.color.main_color), true);

		// Must exist before initData, because the background task in loadFromDb uses it.
		bllRecord = new UndertakeSql(this);

		initView();
		initData();

		// This class never makes these three containers visible again.
		rlProcess.setVisibility(View.GONE);
		rllAll.setVisibility(View.GONE);
		llScore.setVisibility(View.GONE);
	}

	private void initView() {
		rlProcess = findViewById(R.id.relativeLayout1);
		llScore = findViewById(R.id.ll_score);
		txvTitle = findViewById(R.id.txvTopTitle);
		txvTitle.setText("品质核查");
		lnlTopOp = findViewById(R.id.lnlTopOp);
		lnlTopOp.setVisibility(View.INVISIBLE);
		lnlTopBack = findViewById(R.id.lnlTopBack);
		txvCheckScore = findViewById(R.id.txvCheckScore);
		txvItemScore = findViewById(R.id.txvItemScore);
		tv_scoreall = findViewById(R.id.tv_scoreall);
		tv_scoreget = findViewById(R.id.tv_scoreget);
		prgBar = findViewById(R.id.prgBar);

		rllAll = findViewById(R.id.rllAll);
		cbAll = findViewById(R.id.cbAll);
		btnSave = findViewById(R.id.btnSave);
		listView = findViewById(R.id.lstItem);

		myDialog = new AlertDialog.Builder(this).create();
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);

		// When the stored company id is "4", only the score labels are hidden; the scores are
		// still computed and saved.
		if (LocalStoreSingleton.getInstance().getCompanyID().equals("4")) {
			txvCheckScore.setVisibility(View.GONE);
			txvItemScore.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 返回点击事件
		lnlTopBack.setOnClickListener(v -> finish());

		// 保存点击事件
		btnSave.setOnClickListener(v -> {
			// With no detail rows, saving just closes the screen without writing anything.
			if (parentE.RecordDetailList == null || parentE.RecordDetailList.isEmpty()) {
				finish();
				return;
			}
			// Progress below max means some rows are unchecked, e.g. max 10 and progress 7 give
			// lastCount 3.
			if (prgBar.getMax() > prgBar.getProgress()) {
				int lastCount = prgBar.getMax() - prgBar.getProgress();
				showConfirmDialog("提醒", "您还剩" + lastCount + "项未核查，确认保存？", "保存",
						"取消", false, new OnDialogListener() {
							@Override
							public void confirm() {
								// A partial save is never complete; it is flagged for upload only
								// if at least one row was checked.
								if (prgBar.getProgress() > 0) {
									saveData(false, true);
								} else {
									saveData(false, false);
								}
							}

							@Override
							public void cancel() {
							}
						});
			} else {
				// Every row is checked, so the record is saved as complete and flagged for upload.
				saveData(true, true);
			}
		});

		// 全选点击事件
		rllAll.setOnClickListener(v -> {
			// 针对状态取反
			final boolean checked = cbAll.isChecked();
			showConfirmDialog("提醒", checked ? "所有项目将置为未核查，是否继续？"
							: "所有项目将置为未涉及，是否继续？",
					new OnDialogListener() {
						@Override
						public void confirm() {
							if (checked) {
								// 清空所有对勾
								for (QualityRecordDetailE itemE : parentE.RecordDetailList) {
									// Only rows with IsMustItem 0 change; mandatory rows keep
									// their results.
									if (itemE.IsMustItem == 0) {
										itemE.IsChecked = 0;
										itemE.IsInvolve = 0;
										itemE.IsPass = 0;
										itemE.IsDoubt = 0;
										itemE.CheckScore = 0;
									}
								}
							} else {
								// 全选对勾(勾选非必检项)
								for (QualityRecordDetailE itemE : parentE.RecordDetailList) {
									if (itemE.IsMustItem == 0) {
										// Marking a row not involved also counts it as checked and
										// passed, and it earns its full ItemScore.
										itemE.IsChecked = 1;
										itemE.IsInvolve = 1;
										itemE.IsPass = 1;
										itemE.IsDoubt = 0;
										itemE.CheckScore = itemE.ItemScore;
									}
								}
							}
							mAdapter.notifyDataSetChanged();
							// Recounting updates the progress bar, the scores and cbAll to match
							// the edited rows.
							GetCompCount(parentE.RecordDetailList);
						}

						@Override
						public void cancel() {
						}
					});
		});

		// 列表项点击事件 进入编辑
		listView.setOnItemClickListener((parent, view, position, id) -> mAdapter.gotoNextItem(position));
	}

	private void initData() {
		Intent intent = getIntent();
		recordID = intent.getLongExtra("RecordID", 0);
		parentID = intent.getLongExtra("ParentID", 0);
		SumitStatus = intent.getShortExtra("SubmitStatus", (short) 0);
		// Missing extras fall back to 0 for the ids and status and to null for the strings.
		mScheduleRule = intent.getStringExtra("SchduleRule");
		DepartmentName = intent.getStringExtra("DepartmentName");

		loadFromDb();
	}

	private void loadFromDb() {
		showLoadingMessage();

		Observable.create((ObservableOnSubscribe<List<QualityRecordDetailParentE>>) e -> {
			// 构造查询条件
			GetListByQueryE requestE = new GetListByQueryE();
			// The condition is built from the numeric ids, and a page size of 1 requests at most
			// one parent.
			requestE.Condition = " and a.recordID=" + recordID
					+ " and  a.parentID=" + parentID;
			requestE.PageIndex = 0;
			requestE.PageSize = 1;
			List<QualityRecordDetailParentE> lst = bllRecord.Parent_GetByQuery(requestE,	rc);

			// Emits a single list and never calls onComplete; the subscriber acts on that one
			// item.
			e.onNext(lst);
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(list -> {
					dialogDismiss();
					// A failed query or an empty result closes the screen. An exception shows
					// its message and also closes the screen.
					if (rc.Code <= 0) {
						toastShow("操作失败！原因：" + rc.Summary, 0);
						finish();
					} else {
						if (list == null || list.size() <= 0) {
							toastShow("无核查内容！", 0);
							finish();
						} else {
							// Only the first parent returned is used.
							parentE = list.get(0);
							Bind(parentE);
						}
					}
				}, throwable -> {
					dialogDismiss();
					ToastUtil.show(throwable.getMessage());
					finish();
				});
	}

	/**
	 * Runs on the main thread, so the detail query below runs synchronously there.
	 */
	private void Bind(QualityRecordDetailParentE parentE) {
		txvTitle.setText(parentE.ParentItemName);
		txvItemScore.setText("(共" + Utils.getRound(parentE.ItemScore, 2) + "分)");

		// 绑定明细列表
		GetListByQueryE requestE = new GetListByQueryE();
		requestE.Condition = " and a.PlanID=" + parentE.ID;
		requestE.PageIndex = 0;
		requestE.PageSize = 999;

		QualityRecordDetailE.QualityRecordDetailE_GetParentByID temp = (new QualityRecordDetailE()).new QualityRecordDetailE_GetParentByID();
		// Rows are fetched by the parent's ParentID and RecordID.
		temp.ParentID = parentE.ParentID;
		temp.QualityRecordID = parentE.RecordID;

		parentE.RecordDetailList = bllRecord.Detail_GetByParentID(temp, rc);
		// An empty result still builds the adapter, so the screen shows an empty list together
		// with the toast.
		if (parentE.RecordDetailList.size() <= 0) {
			toastShow("该核查暂无检查内容!", 0);
		}
		mAdapter = new ItemAdapter(this, parentE.RecordDetailList);
		listView.setAdapter(mAdapter);
		GetCompCount(parentE.RecordDetailList);
	}

	// 统计已核查项数及得分
	final int GetCompCount(List<QualityRecordDetailE> lst) {
		int count = lst.size();
		// The totals are reset first, because every call adds up from scratch.
		parentE.InvolveItemScore = 0;
		parentE.InvolveCheckScore = 0;

		int intCompCount = 0;
		// 非必检项总数
		int intCount = 0;
		// 非必检项涉及数
		int intInvolveCount = 0;
		float countScore = 0;// 质检得分

		for (QualityRecordDetailE item : lst) {
			if (item.IsChecked == 1) {
				intCompCount++;
				countScore += item.CheckScore;

				@SuppressWarnings("unused")
				short IsEffective = (item.IsPass);
				if (item.IsInvolve == 1) {
					intInvolveCount++;
				} else {
					parentE.InvolveCheckScore += item.CheckScore;
					parentE.InvolveItemScore += item.ItemScore;
				}
			} else {
				parentE.InvolveItemScore += item.ItemScore;
			}
			if (item.IsMustItem == 0) {// 非必检项
				intCount++;
			}

		}
		tv_scoreall.setText(Utils.getRound(parentE.InvolveItemScore, 2));
		tv_scoreget.setText(Utils.getRound(parentE.InvolveCheckScore, 2));
		prgBar.setMax(count);
		prgBar.setProgress(intCompCount);
		txvCheckScore.setText(Utils.getRound(countScore, 2) + "分");
		// Unlike InvolveCheckScore, this total includes the scores of rows marked not involved.
		parentE.CheckScore = countScore;
		// 检查非必检项是否都已经不涉及
		cbAll.setChecked(intInvolveCount >= intCount);
		return intCompCount;
	}

	private void ShowContent(String title, String content) {
		myDialog.show();
		myDialog.setContentView(R.layout.equip_dialog_content);
		Window window = myDialog.getWindow();

		TextView txvTitle = window.findViewById(R.id.txvTitle);
		TextView txvContent = window.findViewById(R.id.txvContent);
		LinearLayout lnlBox = window.findViewById(R.id.lnlBox);
		txvTitle.setText(title);
		txvContent.setText(content);
		lnlBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

	}

	/**
	 * ItemCount and completion come from the progress bar, so GetCompCount must have run first.
	 * isUpload true stores IsUpload 0 and false stores 1.
	 */
	final void saveData(boolean isComplete, boolean isUpload) {
		// 更新父节点
		parentE.ItemCount = prgBar.getMax();
		parentE.IsChecked = isComplete ? (short) 1 : (short) 0;
		parentE.IsUpload = isUpload ? (short) 0 : (short) 1;

		List<QualityRecordDetailParentE> lst = new ArrayList<QualityRecordDetailParentE>();
		lst.add(parentE);

		// This local rc hides the field. On a negative code the screen stays open so the user can
		// retry.
		ReturnCodeE rc = bllRecord.Parent_Update(lst);
		if (rc.Code < 0) {
			toastShow("操作失败！原因：" + rc.Summary, 0);
		} else {
			toastShow("操作成功！", 0);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == WIN_MODEL_REQUEST_In) {// 项目列编辑界面完成
			if (resultCode == Activity.RESULT_OK) {
				// 如果有传选择的位置，跳至下一个，如果没有，全部刷新
				if (data == null || !data.hasExtra("Position")) {
					loadFromDb();
				} else {
					int checkPosition = data.getIntExtra("Position", 0);
					// The returned serialized row replaces the one at that position in the list.
					if (parentE.RecordDetailList != null && parentE.RecordDetailList.get(checkPosition) != null) {
						QualityRecordDetailE updateItem = (QualityRecordDetailE) data.getSerializableExtra("QualityRecordDetail");
						parentE.RecordDetailList.set(checkPosition, updateItem);
					}
					// For example, with 5 rows a result for position 4 gives 5, which is past the
					// end, so the last-row toast is shown.
					checkPosition++;
					if (parentE.RecordDetailList == null || checkPosition >= parentE.RecordDetailList.size()) {
						toastShow("已到最后一条", 0);
					} else {
						toastShow("进入下一条", 0);
						// Opens the editor for the next row straight away, so editing steps
						// through the rows one after another.
						mAdapter.gotoNextItem(checkPosition);
					}
				}
			}
			// Runs for every result code, including cancel. After a reload request it recounts the
			// old list; loadFromDb rebinds later when its query returns.
			mAdapter.notifyDataSetChanged();
			GetCompCount(parentE.RecordDetailList);
		}
	}

	public class ItemAdapter extends ArrayAdapter<QualityRecordDetailE> {
		private LayoutInflater INFLATER;
		// ListView每项
		QualityRecordDetailE mItem;
		Context CONTEXT;
		// 核查明细列表
		List<QualityRecordDetailE> lst;

		public ItemAdapter(Context context, List<QualityRecordDetailE> lst) {
			super(context, 0, lst);
			this.lst = lst;
			INFLATER = LayoutInflater.from(context);
			CONTEXT = context;
		}

		/**
		 * 返回列表
		 *
		 */
		public List<QualityRecordDetailE> getList() {
			return lst;
		}

		/**
		 * 加载列表项布局
		 * @see android.widget.ArrayAdapter#getView(int, View, ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			mItem = getItem(position);

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_detail, parent, false);
				holder = new ViewHolder();
				// The holder is stored under the layout id as a key and read back with the same
				// key when the view is recycled.
				convertView.setTag(R.layout.basic_list_item_qualityrecord_detail, holder);

				// 成员变量赋值
				holder.txvItemName = convertView.findViewById(R.id.txvItemName);
				holder.txvCheckMethod = convertView.findViewById(R.id.txvCheckMethod);
				holder.txvRight = convertView.findViewById(R.id.txvRight);
				holder.txvCheckRemark2 = convertView.findViewById(R.id.txvCheckRemark2);
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_qualityrecord_detail);
			}

			// 检查项目
			holder.txvItemName.setText((position + 1) + "、" + mItem.ItemName);
			holder.txvItemName.setTextColor(mItem.IsRedLine == 1 ? Color.RED : Color.BLACK);

			// 检查方法
			String CheckMethod = mItem.CheckMethod == null || mItem.CheckMethod.isEmpty() ? mItem.ItemName : mItem.CheckMethod;
			holder.txvCheckMethod.setText(Utils.ToSBC(CheckMethod));

			// 备注
			if ((mItem.CheckRemark2 != null) && (!mItem.CheckRemark2.equals(""))) {
				holder.txvCheckRemark2.setVisibility(View.VISIBLE);
				holder.txvCheckRemark2.setText(mItem.CheckRemark2);
			} else {
				holder.txvCheckRemark2.setVisibility(View.GONE);
			}

			// Label priority for checked rows: not involved, then problem, then pass or fail.
			if (mItem.IsChecked == 1) {
				if (mItem.IsInvolve == 1) {
					holder.txvRight.setTextColor(Color.BLACK);
					holder.txvRight.setText("未涉及");
				} else if (mItem.IsDoubt == 1) {
					holder.txvRight.setTextColor(Color.RED);
					holder.txvRight.setText("问题项");
				} else if (mItem.IsPass == 1) {
					holder.txvRight.setTextColor(Color.BLACK);
					holder.txvRight.setText("合格");
				} else if (mItem.IsPass == 0) {
					holder.txvRight.setTextColor(Color.RED);
					holder.txvRight.setText("不合格");
				}
			} else {
				// Unchecked rows show an orange label.
				holder.txvRight.setTextColor(Color.parseColor("#F4700B"));
				holder.txvRight.setText("未核查");
			}
			return convertView;
		}

		/**
		 * 进入下一项明细检验界面
		 *
		 */
		public void gotoNextItem(int position) {
			mItem = getItem(position);
			// Recounts before opening the editor, so the progress bar and scores are current.
			GetCompCount(lst);

			Intent intent = new Intent(mContext, UndertakeEditActivity.class);
			Bundle bundle = new Bundle();

			// Unchecked rows are sent with IsPass 2. The value is written onto the row object in
			// the list itself.
			short isPass = (mItem.IsChecked == 1) ? mItem.IsPass : 2;
			mItem.IsPass = isPass;
			bundle.putSerializable("QualityRecordDetail", mItem);
			bundle.putInt("Position", position);
			bundle.putString("SchduleRule", mScheduleRule);

			bundle.putString("DepartmentName", DepartmentName);
			// 提交状态
			bundle.putShort("SubmitStatus", SumitStatus);
			intent.putExtras(bundle);
			// Uses the activity's request code, so the result arrives in onActivityResult above.
			startActivityForResult(intent, WIN_MODEL_REQUEST_In);
		}

		/**
		 * 视图持有者类
		 *
		 */
		private class ViewHolder {
			public TextView txvItemName;
			public TextView txvCheckMethod;
			public TextView txvRight;
			public TextView txvCheckRemark2;
		}


	}
}
