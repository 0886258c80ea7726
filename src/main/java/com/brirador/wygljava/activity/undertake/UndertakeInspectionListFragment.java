/*
 * Shows a paged, filterable list of inspection records and lets the user open a record or assign
 * people to it. The filters are SubmitStatus, mIsExpired, DepartmentID and the begin and end
 * dates; they are set by the status popup, the department picker and the date popup, and each
 * change calls loadData(true), which restarts at page 0. With a network the query goes to the
 * server and the reply arrives in onHttpSuccess under "6902"; without one, UndertakeSql is queried
 * directly. Both paths end in bindRecord, which replaces or appends rows and advances PageIndex. A
 * picked re-check or revise user is sent to the server, and the row is patched when the reply
 * succeeds.
 */
package com.brirador.wygljava.activity.undertake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordAppointRectifyUserActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.RecentDatePopWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UndertakeInspectionListFragment extends BaseFragment{

    public long CheckUserID;
    public String DepartmentID;
    /**
     * Set from the chosen status entry's LeftItemId: 0 for pending, 1 for both checked entries. It
     * is sent as a query filter and also drives row visibility in the adapter.
     */
    public int SubmitStatus;
	private CustomToggleButton ctbOrderBy;
	private HxPopWindowList2View popWindowOrderBy;
	private List<HxPopLeftE> lstOrderBy;
	private RecentDatePopWindow popWindow;
	private CustomToggleButton ctbDate;
	private CustomToggleButton ctbDepartment;

	private TextView txvNoRecord;
	private PullToRefreshListView listView;
	private List<UndertakeListBean> lstRecord;
	private RecordAdapter recAdp;

	private UndertakeSql bllOff;
	private B_QualityRecord BQ;
	private Date beginDate;
	private Date endDate;

	/**
	 * Request codes that onActivityResult uses to tell which picker returned.
	 */
	private final int GOTO_PARENT_LIST=10;
	private final int Quality_Code =11;
	private final int SELECT_USER =12;
	private final int SELECT_USER1 =13;
	private ReturnCodeE rc =new ReturnCodeE();
	private LinearLayout toggleButtonLinearLayout;

	// 1：已过期、0：未过期
	public int mIsExpired = 0;
	/**
	 * Comes from the "extra_schedule_id" argument and stays 0 when that argument is absent. It is
	 * sent with every online query.
	 */
	private int mScheduleId;
	public int PageSize = 20;
	/**
	 * Zero-based page to request next. A refresh resets it to 0, and bindRecord adds one after
	 * every non-empty page.
	 */
	public int PageIndex=0;
	/**
	 * Row position and user chosen for the re-check assignment. They are kept from the picker
	 * launch until the server reply so the success handler can patch that same row.
	 */
	private int mPickIndex =0;
	private int mPickUserId =0;
	private String mPackUserName =null;
	/**
	 * Same role as the three fields above, but for the revise assignment.
	 */
	private int pickindex1 =0;
	private int pickuserID1 =0;
	private String pickuserName1 =null;

	/**
	 * Read from the host activity's "TYPE" extra. A value of 1 selects the first status entry, and
	 * any other value selects the second.
	 */
	private int mType =1;
	private int mFlag =0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_qualityrecord_list, container, false);
		initView(view);
		initData();
		initListener();
		return view;
	}

	/**
	 * 描述：初始化控件
	 */
	private void initView(View view) {
		if (this.getArguments() != null) {
			if (this.getArguments().containsKey("extra_schedule_id")) {
				mScheduleId = this.getArguments().getInt("extra_schedule_id");
			}
		}
		toggleButtonLinearLayout=view.findViewById(R.id.ToggleButtonLinearlayout);
		listView = view.findViewById(R.id.lsvRecord);
		ctbOrderBy = view.findViewById(R.id.ctbOrderBy);
		ctbDepartment = view.findViewById(R.id.ctbDepartment);
		ctbDate = view.findViewById(R.id.ctbRecordDate);
		txvNoRecord = view.findViewById(R.id.txvNoRecord);

		popWindow = new RecentDatePopWindow(getActivity(), "检查日期");
		popWindow.setSelectedPosition(-1);
		mFlag = LocalStoreSingleton.getInstance().getAppSettingByIndex(52);
	}

	/**
	 * 描述：初始化数据
	 */
	private void initData() {
		// Must be read before initOrderBy, because the isSelect flags of the entries depend on it.
		mType = getActivity().getIntent().getIntExtra("TYPE", 1);
		initOrderBy();
		// For example, TYPE=2 selects "已查验(未过期)": SubmitStatus becomes 1 and mIsExpired becomes 0.
		if (mType == 1){
			selectOrderBy(lstOrderBy.get(0).LeftItemId, lstOrderBy.get(0).name);
		}else {
			selectOrderBy(lstOrderBy.get(1).LeftItemId, lstOrderBy.get(1).name);
		}
		// A null department sets the label back to the "受检部门" placeholder and leaves the query
		// unfiltered by department.
		changeDepartment(null, null);
		setBeginAndEndDate(popWindow.getSelectedName(), popWindow.getSelectedDate(0), popWindow.getSelectedDate(1));
		BQ = new B_QualityRecord();
		// The list and adapter must exist before loadData, because bindRecord clears, fills and
		// notifies them.
		bllOff = new UndertakeSql(getActivity());
		lstRecord = new ArrayList<>();
		recAdp = new RecordAdapter(getActivity(), lstRecord);
		listView.setAdapter(recAdp);
		loadData(true);
	}

	/**
	 * 描述：初始化监听事件
	 */
	private void initListener() {
		listView.setOnItemClickListener((parent, view, position, l) -> {
			// The pull-to-refresh list counts its header as position 0, so row 0 of lstRecord is
			// position 1.
			int index = position - 1;
			Intent intent = new Intent(getActivity(), UndertakeParentListActivity.class);
			intent.putExtra("extra_id", lstRecord.get(index).ID);
			intent.putExtra("extra_submit_status", lstRecord.get(index).SubmitStatus);

			// The whole row is serialized to JSON and passed on, along with its id and submit
			// status.
			LogUtil.d("--->" + JSONObject.toJSON(lstRecord.get(index)).toString());
			intent.putExtra("extra_json", JSONObject.toJSON(lstRecord.get(index)).toString());
			startActivityForResult(intent, GOTO_PARENT_LIST);

		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down reloads from the first page, and pull up asks for the next page.
                loadData(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
		ctbOrderBy.setOnCheckChangeListener(isChecked -> {
			if (isChecked) {
				// The popup opens only when the toggle turns on. The selection callback turns the
				// toggle off again.
				popWindowOrderBy.createWindow().showAsDropDownNew(toggleButtonLinearLayout);
				popWindowOrderBy.setShowClearView(false);
			}
		});

		// A negative idx means nothing was chosen. The toggle is still unchecked, but the filters
		// and the list stay as they were.
		popWindowOrderBy = new HxPopWindowList2View(0, getActivity(), lstOrderBy,
				(lst, selectedName, idx, selectedId, index) -> {
					ctbOrderBy.setChecked(false);
					if (idx >= 0) {
						selectOrderBy(selectedId, selectedName);
						loadData(true);
					}
				});

		ctbDepartment.setOnCheckChangeListener(isChecked -> {
			if (isChecked) {
				// Unchecked at once so the toggle never stays pressed. "IsAllowNoChoice" lets the
				// picker return no department, and changeDepartment turns that into the
				// placeholder label.
				ctbDepartment.setChecked(false);
				Intent intent = new Intent(getActivity(), DepartmentSelectActivity.class);
				intent.putExtra("IsAllowNoChoice", true);
				startActivityForResult(intent, Quality_Code);
			}
		});

		// Any check change opens the date popup. The dismiss listener below turns the toggle off
		// again.
		ctbDate.setOnCheckChangeListener(isChecked -> popWindow.showPopupWindow(toggleButtonLinearLayout));
		popWindow.setOnConfirmListener((name, begin, end) -> {
					setBeginAndEndDate(name, begin, end);
					loadData(true);
				});
		popWindow.setOnDismissListener(() -> ctbDate.setChecked(false));
	}

	/**
	 * 本地排序数据
	 */
	private void initOrderBy() {
		// Builds three status entries. Both checked entries carry LeftItemId 1, so selectOrderBy
		// tells them apart only by the "已过期" text in their names.
		lstOrderBy = new ArrayList<>();
		HxPopLeftE she = new HxPopLeftE();
		she.LeftItemId=0;
		she.name ="待查验";
		she.picId =-1;
		if (mType == 1) {
			she.isSelect=true;
		}
		lstOrderBy.add(she);

		HxPopLeftE unexpired = new HxPopLeftE();
		unexpired.LeftItemId=1;
		unexpired.name ="已查验(未过期)";
		unexpired.picId =-1;

		if (mType == 2) {
			unexpired.isSelect=true;
		}
		lstOrderBy.add(unexpired);

		HxPopLeftE expired = new HxPopLeftE();
		expired.LeftItemId=1;
		expired.name ="已查验(已过期)";
		expired.picId =-1;
		lstOrderBy.add(expired);

	}

	/**
	 * Example: "已查验(已过期)" with idx 1 sets mIsExpired to 1 and SubmitStatus to 1. A negative idx
	 * changes nothing.
	 */
	private void selectOrderBy(int idx, String name) {
		if (idx >= 0) {
			if (name.contains("已过期")) {
				mIsExpired = 1;
			} else {
				mIsExpired = 0;
			}
			SubmitStatus = idx;
			ctbOrderBy.setText(name);
		}
	}

	private void changeDepartment(String id, String name) {
		DepartmentID = id;
		// The id must be null, empty or numeric. For example, "0" or an empty string shows the
		// placeholder, while "12" shows the given name.
		ctbDepartment.setText(TextUtils.isEmpty(DepartmentID) || Long.valueOf(DepartmentID) <= 0 ? "受检部门" : name);
	}

	private void setBeginAndEndDate(String name, Date begin, Date end) {
		// An empty name shows the "检查日期" placeholder. Null dates mean no bound on that side.
		ctbDate.setText(TextUtils.isEmpty(name) ? "检查日期" : name);
		beginDate = begin;
		endDate = end;
	}

	/**
	 * showLoading means restart from page 0, not only showing the loading dialog. The network
	 * check picks the server or the local query.
	 */
	public void loadData(boolean showLoading) {
		if (PublicFunction.IsNetworkEnabled(getActivity())) {
			runRunnable(showLoading);
		} else {
			runRunnableOffline(showLoading);
		}
	}

	//监测有人修改信息则上传改人信息
	private void runRunnableUpdateData(long id){
		// Sends the record id with mPickUserId. The "6309" branch of onHttpSuccess then writes
		// mPickUserId and mPackUserName into row mPickIndex.
		showLoadingMessage();
		BaseRequestBean bean = new BaseRequestBean();
		B_QualityRecord b_qualityRecord = new B_QualityRecord();
		bean.Data=b_qualityRecord.UpdateQualityRecordOverviewPeople(id,mPickUserId);
		bean.t = b_qualityRecord;
		mHttpTask.doRequest(bean);
	}

	//监测有人修改信息则上传改人信息
	private void runRunnableUpdateRiviseData(long id){
		// Sends the record id with pickuserID1. The "6310" branch of onHttpSuccess then writes
		// pickuserID1 and pickuserName1 into row pickindex1.
		showLoadingMessage();
		BaseRequestBean bean = new BaseRequestBean();
		B_QualityRecord b_qualityRecord = new B_QualityRecord();
		bean.Data=b_qualityRecord.UpdateQualityRecordRevisePeople(id,pickuserID1);
		bean.t = b_qualityRecord;
		mHttpTask.doRequest(bean);
	}


	private void runRunnable(boolean showLoading) {
		if (showLoading) {
			PageIndex = 0;
		}
		showLoadingMessage();
		QualityRecordE.QualityRecordE_GetByUserID room = new QualityRecordE().new QualityRecordE_GetByUserID();
		
		// The user id always comes from the local store; the CheckUserID field is not used here.
		room.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
		room.SubmitStatus = SubmitStatus;
		room.PageSize = PageSize;
		room.PageIndex = PageIndex;
		room.IsExpired= mIsExpired;
		// 加载传递过来的那一条(新增/获取明细)
		room.ScheduleID= mScheduleId;

		// The department filter is added only for a positive numeric id. The dates are sent as
		// yyyy-MM-dd only when set, so a null date leaves that side open.
		if (!TextUtils.isEmpty(DepartmentID) && Long.valueOf(DepartmentID) > 0) {
			room.DepartmentID = DepartmentID;
		}
		if (beginDate != null) {
			room.BeginDate = DataUtils.getDateStrFormat(beginDate, "yyyy-MM-dd");
		}
		if (endDate != null) {
			room.EndDate = DataUtils.getDateStrFormat(endDate, "yyyy-MM-dd");
		}
		BaseRequestBean bean = BQ.getUndertakeList(room);
		mHttpTask.doRequest(bean);
	}

	private void runRunnableOffline(boolean showLoading) {
		if (showLoading) {
			PageIndex = 0;
		}
		// The local query takes status, department, dates and paging. The result goes straight to
		// bindRecord, and onHttpFinish is called by hand to close the refresh state and the
		// dialog.
		bindRecord(bllOff.getRecord(SubmitStatus, DepartmentID, beginDate, endDate, PageSize, PageIndex));
		onHttpFinish();
	}

	@Override
	public void onHttpSuccess(BaseResponseData bean, String requestCode) {
		super.onHttpSuccess(bean, requestCode);

		// Both patches assume the picked index still points at the same row as when the picker was
		// launched.
		if(requestCode.equals("6309")){//修改复查人信息
			lstRecord.get(mPickIndex).ReCheckUserID=mPickUserId;
			lstRecord.get(mPickIndex).ReCheckUserName=mPackUserName;
			recAdp.notifyDataSetChanged();
		}
		if(requestCode.equals("6310")){//修改整改信息
			lstRecord.get(pickindex1).ReviseUserID=pickuserID1;
			lstRecord.get(pickindex1).ReviseUserName=pickuserName1;
			recAdp.notifyDataSetChanged();
		}

		if (requestCode.equals("6902")) {
			// A null or empty Record gives an empty list. bindRecord still runs so the empty-view
			// and "没有更多了" handling applies.
			List ja = bean.Record;
			List<UndertakeListBean> lst = new ArrayList<>();
			if (ja != null && !ja.isEmpty()) {
				lst = JSON.parseArray(ja.toString(), UndertakeListBean.class);
			}

			bindRecord(lst);
		}
	}

	@Override
	public void onHttpFailure(BaseResponseData bean, String requestCode) {
		super.onHttpFailure(bean, requestCode);
		if(requestCode.equals("6309")){//修改复查人信息
			toastShow("更新失败，请重新选择复查人",0);
		}
		if(requestCode.equals("6310")){//修改整改信息
			toastShow("更新失败，请重新选择整改人",0);
		}
	}

	/**
	 * 描述：绑定查询到的记录信息
	 */
	private void bindRecord(java.util.List<UndertakeListBean> lst) {
		// Page 0 replaces the list and later pages append to it. Example with PageSize 20: the
		// first load returns 20 rows and PageIndex becomes 1; a pull-up that returns 0 rows shows
		// "没有更多了！" and PageIndex stays 1.
		if (PageIndex <= 0) {
			lstRecord.clear();
		}
		lstRecord.addAll(lst);
		recAdp.notifyDataSetChanged();
		
		// Based on the whole list, not only the page just loaded.
		txvNoRecord.setVisibility(lstRecord.isEmpty() ? View.VISIBLE : View.GONE);
		if (!lst.isEmpty()) {
			if (PageIndex <= 0) {
				listView.getRefreshableView().setSelection(0);
			}
			PageIndex += 1;
		} else {
			if (PageIndex > 0) {
				toastShow("没有更多了！",0);
			}
		}
	}

	@Override
	public void onHttpFinish() {
		// Waits 500 ms before ending the refresh animation and closing the dialog, on both the
		// online and the offline path.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
				dialogDismiss();
			}
		}, 500);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch reads extras from data, so it relies on a RESULT_OK reply carrying an
		// Intent.
		if(requestCode == Quality_Code && resultCode == Activity.RESULT_OK){
			changeDepartment(data.getStringExtra("DepartmentID"), data.getStringExtra("DepartmentName"));
			loadData(true);
		}

		if (requestCode ==SELECT_USER&& resultCode == Activity.RESULT_OK){
			// Falls back to 0 when the picker returns no "UserID".
			final int userId = data.getIntExtra("UserID",0);
			final String userNaemData = data.getStringExtra("UserName");
			mPickUserId =userId;
			mPackUserName =userNaemData;
			runRunnableUpdateData(lstRecord.get(mPickIndex).ID);
		}
		if (requestCode ==SELECT_USER1&& resultCode == Activity.RESULT_OK){
			final int userId = data.getIntExtra("UserID",0);
			final String userNaemData = data.getStringExtra("UserName");
			pickuserID1 =userId;
			pickuserName1 =userNaemData;
			runRunnableUpdateRiviseData(lstRecord.get(pickindex1).ID);
		}
	}

	/**
	 * 描述：列表适配器
	 */
	public class RecordAdapter extends ArrayAdapter<UndertakeListBean> {
		/**
		 * Holds the same list object as lstRecord, so the fragment's clear and addAll show up
		 * after notifyDataSetChanged.
		 */
		List<UndertakeListBean> lst;
		private LayoutInflater INFLATER;

		@SuppressWarnings("unused")
		public RecordAdapter(Context context, List<UndertakeListBean> objects) {
			super(context, 0, objects);
			lst = objects;
			INFLATER = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final UndertakeListBean t = getItem(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_qualityrecord, parent, false);
				viewHolder = new ViewHolder();
				// The holder is stored under the layout id key, and recycled views read it back
				// with the same key.
				convertView.setTag(R.layout.basic_list_item_qualityrecord, viewHolder);
				viewHolder.txvIdx = convertView.findViewById(R.id.txvIdx);
				viewHolder.txvDepartmentName = convertView.findViewById(R.id.txvDepartmentName);
				viewHolder.txvQualityCheckStandardName = convertView.findViewById(R.id.txvQualityCheckStandardName);
				viewHolder.tv_left4 = convertView.findViewById(R.id.tv_left4);
				viewHolder.tv_left3 = convertView.findViewById(R.id.tv_left3);
				viewHolder.tv_start = convertView.findViewById(R.id.tv_start);// 起始日期
				viewHolder.tv_appoint_recheck_people = convertView.findViewById(R.id.tv_appoint_recheck_people);//指定复查人
                viewHolder.tv_appoint_revise_people = convertView.findViewById(R.id.tv_appoint_revise_people);//指定整改人
                viewHolder.lylt_gl = convertView.findViewById(R.id.lylt_gl);
                viewHolder.tvRight1 = (TextView) convertView.findViewById(R.id.tv_right1);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_qualityrecord);
			}
			
			viewHolder.tvRight1.setText("查验");
			
			// Shows a one-based row number.
			viewHolder.txvIdx.setText(String.valueOf(position + 1));
			viewHolder.txvDepartmentName.setText(t.DepartmentName);
			viewHolder.txvQualityCheckStandardName.setText(t.CheckStandardName);
			viewHolder.tv_left4.setText("偏差范围:" + getDate(t.CycErrBeginDate)+"~"+getDate(t.CycErrEndDate));
			viewHolder.tv_left3.setText("检查人:" + t.CheckUserName + " | 检查日期:" + getDate(t.CheckDate));
			// 已完成、全部没有起始
			viewHolder.tv_start.setVisibility(SubmitStatus == 0 ? View.VISIBLE : View.GONE);
			// Overrides the line above: tv_start ends up visible for every status other than 1.
			// For status 1, the two appoint views keep whatever visibility they had before.
			if (SubmitStatus == 1) {
				viewHolder.tv_start.setVisibility(View.GONE);
			}else {
                viewHolder.tv_start.setVisibility(View.VISIBLE);
                viewHolder.tv_appoint_recheck_people.setVisibility(View.VISIBLE);
                viewHolder.tv_appoint_revise_people.setVisibility(View.VISIBLE);
            }

            // The position is stored in the tag because recycled views are rebound to new
            // positions. The click handler reads the tag, not the captured position.
            viewHolder.tv_appoint_recheck_people.setTag(position);
            viewHolder.tv_appoint_recheck_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPickIndex = (Integer)v.getTag();
                    Intent inttent =new Intent(getActivity(), TaskUserSelect.class);
                    inttent.putExtra("isUserSelect",true);
                    startActivityForResult(inttent,SELECT_USER);
                }
            });

            viewHolder.tv_appoint_revise_people.setTag(position);
            viewHolder.tv_appoint_revise_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickindex1 = (Integer)v.getTag();
					// Records the row index, then opens the rectify-user screen for this row's
					// record id.
					appointRectifyUser(t.ID);

                }
            });

            if (mFlag==1){
                viewHolder.lylt_gl.setVisibility(View.GONE);
            }else{
                viewHolder.lylt_gl.setVisibility(View.VISIBLE);
            }

            viewHolder.lylt_gl.setVisibility(View.GONE);

			return convertView;
		}

		public String getDate(String dateStr) {
			Date d = DataUtils.getDate(dateStr);
			// Date.getYear counts from 1900, so only parsed years after 1900 are formatted. For
			// example, a parsed year of 1900 gives getYear 0, the test fails, and the result is
			// "".
			return d.getYear() + 1900 > 1900 ? DataUtils.getDateStrFormat(d, "yyyy-MM-dd") : "";
		}

		/**
		 * 描述：列表项在内存中的数据类型
		 */
		private class ViewHolder {
			public TextView txvIdx;
			public TextView txvDepartmentName;
			public TextView txvQualityCheckStandardName;
			public TextView tv_left4;
			public TextView tv_left3;
			public TextView tv_start;
            public TextView tv_appoint_recheck_people;
            public TextView tv_appoint_revise_people;
            public View lylt_gl;

			public TextView tvRight1;


		}
	}

	/**
	 * 指派整改人
	 * @param recordId
	 */
	private void appointRectifyUser(long recordId) {
		// Started without a request code, so this screen's outcome never reaches onActivityResult.
		// The extra_quality_type value 2 is passed as is.
		Intent intent = new Intent(getContext(), QualityRecordAppointRectifyUserActivity.class);
		intent.putExtra("extra_quality_record_id", recordId);
		intent.putExtra("extra_quality_type", 2);
		startActivity(intent);
	}
}
