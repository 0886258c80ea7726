/*
 * Shows one level of a company's department tree as a paged pull-to-refresh list of
 * sub-departments and people. Opening a sub-department starts another instance of this activity
 * for a result, so the static lastDepartmentName breadcrumb is shared by every stacked instance.
 * Going back N levels trims that breadcrumb, then returns a result carrying N-1, and each parent's
 * onActivityResult repeats the step until the count is used up. Pages come either from the legacy
 * HTTP task (answered in onHttpSuccess) or from V10Model, and both append to bInfoListAll. In
 * picking modes the selection travels down in intent extras and comes back up in results.
 */
package com.brirador.wygljava.activity.colleague;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.V10.V10UserBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.ui.V10Model;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.ContactInfoActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.ListColleagueStructureAdapter;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.DatabaseHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.HomeTitleBar.CommonTopbarLeftBtnListenerFH;
import com.brirador.wygljava.views.basic_views.HomeTitleBar.CommonTopbarRightBtnListenerSS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同事--组织架构列表
 */
public class StructureListActivity extends BaseActivity {

	public int UserId;
	public String MobilePhone;
	public String UserName;
	private PullToRefreshListView structure_listView;
	private ListColleagueStructureAdapter adapter;
	private LinearLayout confirm_LL;
	/**
	 * structure0 is the root breadcrumb label; pick_num shows the picked count, and
	 * pick_num_of_all shows it as "n/50" except for Type 5, which has no cap.
	 */
	private TextView structure0, pick_num,pick_num_of_all;
	private View bottom_RL;
	private String type;
	private LinearLayout structure_lay;
	private HorizontalScrollView navigationScroll;
	/**
	 * 记录进入子部门前响应部门名称，在任意部门点击其上上级部门的名称，不同于点击返回键（只退回到上一级）
	 * 可以选择全部指定退回到指定的部门下。
	 */
	public static List<String> lastDepartmentName = new ArrayList<String>();
	private String DepartmentID;
	private String DepartmentName;
	private int PageSize;
	/**
	 * Zero-based page counter, bumped after each page that loads; a failed load leaves it alone,
	 * so the next pull-up asks for the same page again.
	 */
	private int PageIndex;
	/**
	 * Requests to open a sub-department use REQUESTCODE. RESULTCODE asks the whole chain to close,
	 * and RESULTCODE_FOR_TOPBAR carries a remaining back count in its "count" extra.
	 */
	private final int REQUESTCODE = 1;
	private final int RESULTCODE = 1;
	private final int RESULTCODE_FOR_TOPBAR = 99;
	/**
	 * Grows across pages and is only emptied by a pull-down refresh.
	 */
	private List<BColleagueInfo> bInfoListAll = new ArrayList<BColleagueInfo>();// 通讯录中数据
	/**
	 * People listed here can't be toggled in the picking modes.
	 */
	private List<BColleagueInfo> SyncChecklist = new ArrayList<BColleagueInfo>();// 任务中已存在的人员信息
	private List<BColleagueInfo> bInfoListCheck = new ArrayList<BColleagueInfo>();// 通讯录已选择数据
	/**
	 * Kept beside bInfoListCheck as the shown count; adding is refused at 50 unless Type is 5.
	 */
	private int picknum = 0;
	private TextView structure_none_result;// 无滚动条时候的“没有更多数据”
	private Handler handler = new Handler();
	private String forward_msg_id = "";// 转发时候的消息id
	/**
	 * 0——任务 1——群聊 2——添加群成员
	 */
	private int Type = 0;
	/**
	 * 是日报选择
	 */
	private boolean isDailyReport = false;

	private DatabaseHelper bllOff;// 获取曾经访问过的人员

	/**
	 * initView must run before initData, because initData uses mTitleBar, structure0 and
	 * structure_listView found there. bllOff is read only by the item click listener, which is
	 * first installed when a page arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_colleague_structure);
		initView();
		initData();
		bllOff = DatabaseHelper.getInstance(this);
	}

	private void initView() {
		// 获取上个页面的数据
		Intent intent = getIntent();
		type = intent.getStringExtra("type");// 0--默认 1--通讯录
		UserId = intent.getIntExtra("UserId", 0);
		Type = intent.getIntExtra("Type", 0);// 0--默认 1--群聊，没Key默认为0
												// 所以从任意页进来此页Type都应该被初始化为0
		picknum = intent.getIntExtra("picknum", 0);
		UserName = intent.getStringExtra("UserName");
		MobilePhone = intent.getStringExtra("MobilePhone");
		DepartmentID = intent.getStringExtra("DepartmentID");
		DepartmentName = intent.getStringExtra("DepartmentName");
		isDailyReport = intent.getBooleanExtra("IsDailyReport", false);
		// 获取通讯录已选择数据
		bInfoListCheck = (List<BColleagueInfo>) intent.getSerializableExtra("Checklist");
		SyncChecklist = (List<BColleagueInfo>) intent.getSerializableExtra("SyncChecklist");
		// 聊天 转发 中转（转发前先选择 ‘新的联系人’）
		if (intent.hasExtra("forward_msg_id")) {
			forward_msg_id = intent.getStringExtra("forward_msg_id");
		}

		mTitleBar = (HomeTitleBar) findViewById(R.id.structure_list_title);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("同事");
		if(!isDailyReport)
		{
			mTitleBar.setRightBtnVisibleSS(View.VISIBLE);
			mTitleBar.setRightBtnBackgroundSS(R.mipmap.tabicon_colleague_normal);
		}
		confirm_LL = (LinearLayout) findViewById(R.id.confirm_LL);
		bottom_RL = findViewById(R.id.bottom_layout);
		pick_num = (TextView) findViewById(R.id.pick_num);
		pick_num_of_all = (TextView)findViewById(R.id.pick_num_of_all);
		// Types 0 and 4 hide the bottom confirm bar, and 1, 2 and 5 show it; any other value keeps
		// the layout's own visibility.
		if (Type == 0 || Type == 4) {
			bottom_RL.setVisibility(View.GONE);
		}
		if (Type == 1 || Type == 2||Type == 5) {
			bottom_RL.setVisibility(View.VISIBLE);
		}
		pick_num.setText(picknum+"人");
		if(Type!=5){
			pick_num_of_all.setText(picknum+"/50");
		}

		structure_none_result = (TextView) findViewById(R.id.structure_none_result);
		structure_listView = (PullToRefreshListView) findViewById(R.id.structure_listView);
		structure_listView.setMode(Mode.BOTH);
		structure_listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		structure_listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");

		// 顶层部门名称
		structure0 = (TextView) findViewById(R.id.structure0);
		structure_lay = (LinearLayout) findViewById(R.id.structure_lay);
		navigationScroll = (HorizontalScrollView) findViewById(R.id.navigationScroll);

		// In daily-report mode every level appends its name. Otherwise the first name is always
		// appended, and later names are appended unless they equal "公司". Example: the trail [公司]
		// stays [公司] when 公司 is reopened, and becomes [公司, 销售] when 销售 is opened.
		if (DepartmentName != null) {
			if (isDailyReport) {
				lastDepartmentName.add(DepartmentName);
			}
			if (!isDailyReport && lastDepartmentName.size() == 0) {
				lastDepartmentName.add(DepartmentName);
			} else if (!isDailyReport && lastDepartmentName.size() > 0 && !DepartmentName.equals("公司")) {
				lastDepartmentName.add(DepartmentName);
			}
		}
		for (int i = 0; i < lastDepartmentName.size(); i++) {
			final TextView structureX = new TextView(this);
			structureX.setText(lastDepartmentName.get(i));
			// The last crumb is the current department and is greyed; earlier crumbs are blue and
			// jump back to their level.
			if (i == lastDepartmentName.size() - 1) {
				// 最后一个部门
				structureX.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				structureX.setTextColor(Color.parseColor("#0284C3"));
			}
			structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			structureX.setGravity(Gravity.CENTER_VERTICAL);
			structureX.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);
			structureX.setCompoundDrawablePadding(Utils.dp2px(StructureListActivity.this, 10));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			params.setMargins(Utils.dp2px(this, 10), 0, 0, 0);
			structureX.setLayoutParams(params);
			structure_lay.addView(structureX);
			structureX.setTag(i);// 取出时需添加判断数据是否为空
			structureX.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = (Integer) structureX.getTag();
					// Gives how many levels to pop to reach crumb i. Example: with 3 crumbs,
					// tapping crumb 0 gives back = 2, and tapping the current crumb gives 0, which
					// leaves the screen as it is.
					int back = lastDepartmentName.size() - i - 1;
					if (isDailyReport) {
						dailyReportBack(back,0);
					} else {
						structureBack(back);
					}
				}
			});
		}

		// Deferred so the scroll runs after the crumbs just added have been laid out, keeping the
		// current department in view.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				navigationScroll.fullScroll(ScrollView.FOCUS_RIGHT);
			}
		}, 200);

	}

	/**
	 * Picks the root label from Type and TaskUserSelect.isUserSelect, with daily-report mode
	 * overriding it. It then binds the adapter to the shared lists and requests page 0 with flag
	 * "0".
	 */
	private void initData() {

		// Replaces the "同事" title set in initView with the current department's name.
		mTitleBar.setCenterTitle(DepartmentName);

		if (Type == 0) {
			structure0.setText(TaskUserSelect.isUserSelect ? "人员选择" : "通讯录");
		}
		if (Type == 1) {
			structure0.setText(TaskUserSelect.isUserSelect ? "人员选择" : "发起群聊");
		}
		if (Type == 2) {
			structure0.setText(TaskUserSelect.isUserSelect ? "人员选择" : "添加群成员");
		}
		if (Type == 4) {
			structure0.setText(TaskUserSelect.isUserSelect ? "人员选择" : "选择联系人");
		}
		if(Type == 5){
			structure0.setText(TaskUserSelect.isUserSelect ? "人员选择" : "选择联系人");
		}
		if (isDailyReport) {
			structure0.setText("公司");
		}
		adapter = new ListColleagueStructureAdapter(this, bInfoListAll, bInfoListCheck,SyncChecklist, Type);
		structure_listView.setAdapter(adapter);
		PageSize = 50;
		PageIndex = 0;
		runRunnable(DepartmentID, "0", PageSize, PageIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在这个页面下每次右键都退到与第一次跳转到的组织架构
		mTitleBar.setCommonTopbarRightBtnListenerSS(new CommonTopbarRightBtnListenerSS() {

			@Override
			public void onAction() {
				// A count equal to the trail size unwinds every stacked instance, including the
				// first one opened.
				structureBack(lastDepartmentName.size());
			}
		});
		mTitleBar.setCommonTopbarLeftBtnListenerFH(new CommonTopbarLeftBtnListenerFH() {
			
			@Override
			public void onAction() {
				if (isDailyReport) {
					dailyReportBack(1,0);
				} else {
					structureBack(1);
				}
			}
		});
		// Only Types 2 and 5 act here. They return the selection with code 123456, and each
		// ancestor passes it on in onActivityResult; the trail is cleared first so the next visit
		// starts fresh.
		confirm_LL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Type 0--任务 1——群聊 2——添加群成员
				if(Type==2){
					// 添加群成员跳转到群聊天界面
					Intent intent = new Intent();
					intent.putExtra("Checklist", (Serializable) bInfoListCheck);
					setResult(123456, intent);
					// 返回前清空静态变量组织架构的顺序变量
					lastDepartmentName.clear();
					StructureListActivity.this.finish();
				} 
				if(Type==5){
					// 周知人跳转到群聊天界面
					Intent intent = new Intent();
					intent.putExtra("Checklist", (Serializable) bInfoListCheck);
					setResult(123456, intent);
					// 返回前清空静态变量组织架构的顺序变量
					lastDepartmentName.clear();
					StructureListActivity.this.finish();
				} 
			}
		});

		structure0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDailyReport) {
					dailyReportBack(lastDepartmentName.size(),0);
				} else {
					structureBack(lastDepartmentName.size());
				}
			}
		});
		// Pull-down empties the list and restarts at page 0. Pull-up asks for the current
		// PageIndex and appends the results without clearing.
		structure_listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 开始刷新之前，清除数据
				PageIndex = 0;
				bInfoListAll.clear();
				adapter.update(bInfoListAll,bInfoListCheck);
				runRunnable(DepartmentID, "0", PageSize, PageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				runRunnable(DepartmentID, "0", PageSize, PageIndex);
			}
		});
	}

	/**
	 * The s > 1 guard never removes the root crumb, so the repeated calls made while unwinding
	 * stop trimming once only the root is left. Example: with [公司, A, B] and count 2, the trail
	 * becomes [公司]. The parent then gets 1, removes nothing, and passes 0 on, and an instance that
	 * gets 0 stops.
	 */
	private void structureBack(int count) {
		for (int i = 0; i < count; i++) {
			int s = lastDepartmentName.size();
			if (s > 1) {
				lastDepartmentName.remove(s - 1);
			}
		}
		if (count == 0) {
			return;
		}
		if (AppManager.getInstance().getLastActivity() != null) {
			Intent intent = new Intent();
			intent.putExtra("count", count - 1);
			if(Type==1||Type==2||Type==5){
				intent.putExtra("picknum", picknum);
				intent.putExtra("Checklist", (Serializable) bInfoListCheck);
			}
			setResult(RESULTCODE_FOR_TOPBAR, intent);
			AppManager.getInstance().detachLastActivity();
		}
	}

	/**
	 * Unlike structureBack, this may empty the trail completely, and it returns RESULT_OK with the
	 * picked user id. Each parent calls it again with count-1, so the id is carried up through
	 * every level.
	 */
	private void dailyReportBack(int count,int userID) {
		for (int i = 0; i < count; i++) {
			int s = lastDepartmentName.size();
			if (s > 0) {
				lastDepartmentName.remove(s - 1);
			}
		}
		if (count == 0) {
			return;
		}
		if (AppManager.getInstance().getLastActivity() != null) {
			Intent intent = new Intent();
			intent.putExtra("count", count - 1);
			intent.putExtra("UserID", userID);
			setResult(Activity.RESULT_OK, intent);
			AppManager.getInstance().detachLastActivity();
		}
	}

	/**
	 * An empty V10_SERVER_URL selects the legacy request. In daily-report mode it asks for
	 * subordinates; otherwise it asks for task users when picking an assignee, or for colleagues.
	 */
	private void runRunnable(String deptID, String flag, int pageSize, int pageIndex) {

		// 网络读取数据
		showLoadingMessage();
		if(LocalStoreSingleton.V10_SERVER_URL.isEmpty())
		{
			BaseRequestBean<BColleagueInfo> requestBean = new BaseRequestBean<BColleagueInfo>();
			requestBean.t = new BColleagueInfo();
			if (isDailyReport) {
				requestBean.Data = requestBean.t.getSubordinate(deptID, flag, pageSize, pageIndex);
				mHttpTask.doRequest(requestBean);
			} else {
				if (TaskUserSelect.isUserSelect) {
					// 任务中人员选择
					requestBean.Data = requestBean.t.getBllUser(deptID, flag, pageSize, pageIndex);
				} else {
					// 通讯录选择
					requestBean.Data = requestBean.t.getColleague(deptID, flag, pageSize, pageIndex);
				}
				mHttpTask.doRequest(requestBean);
			}
		}
		else
		{
			// V10 接口页码从1开始
			loadData(deptID, pageIndex + 1, pageSize);
		}
	}

	/**
	 * Copies each V10 user into a BColleagueInfo, filling both UserId and UserID from the same
	 * value; the click handler treats a row whose UserId is 0 as a department.
	 */
	private void loadData(String deptID, int pageNum, int pageSize) {
		  V10Model v10Model = new V10Model();
		  v10Model.loadDepartmentInfo(String.valueOf(LocalManager.getInstance().getAccountInfo().enterpriseId), deptID, pageNum, pageSize, new HttpObserver<List<V10UserBean>>() {
			@Override
			public void onSuccess(List<V10UserBean> v10UserBeans) {
				dialogDismiss();
				structure_listView.onRefreshComplete();
				for (V10UserBean v10UserBean :v10UserBeans){
					BColleagueInfo bColleagueInfo = new  BColleagueInfo();
					bColleagueInfo.DepartmentID = String.valueOf(v10UserBean.DepartmentID);
					bColleagueInfo.DepartmentName = v10UserBean.DepartmentName;
					bColleagueInfo.UserName = v10UserBean.UserName;
					bColleagueInfo.MobilePhone = v10UserBean.MobilePhone;
					bColleagueInfo.UserId = v10UserBean.UserId;
					bColleagueInfo.UserID = v10UserBean.UserId;
					bColleagueInfo.Account = v10UserBean.Account;
					bInfoListAll.add(bColleagueInfo);
				}
				// 没有更多数据了
				if (!bInfoListAll.isEmpty()) {
					structure_none_result.setVisibility(View.GONE);
					if (v10UserBeans.isEmpty())
						toastShow("没有更多了",0);
				}
				adapter.update(bInfoListAll,bInfoListCheck);
				listViewOnClick();
				// 更新分页索引
				PageIndex++;
			}

			@Override
			public void onFailure(String type, Throwable error) {
				dialogDismiss();
				structure_listView.onRefreshComplete();
				toastShow(error.getMessage(),0);
				LogUtils.d("900501 接口失败" + error.getMessage());
			}
		});
	}

	@Override
	public void onHttpSuccess(BaseResponseData data, String callbackCode) {
		super.onHttpSuccess(data, callbackCode);
		// 根据回调键值key更新UI
		if (callbackCode.equals("9005") || callbackCode.equals("900501") || callbackCode.equals("900505")) {
			// 刷新数据
			List<BColleagueInfo> list = (List<BColleagueInfo>) data.records;
			if (list != null) {
				bInfoListAll.addAll(list);
			}
			// 没有更多数据了
			if (!bInfoListAll.isEmpty()) {
				structure_none_result.setVisibility(View.GONE);
				if (list == null || list.isEmpty())
					toastShow("没有更多了",0);
			}
			adapter.update(bInfoListAll,bInfoListCheck);
			listViewOnClick();
			// 更新分页索引
			PageIndex++;
		}

	}

	/**
	 * Reinstalled after every page so that it reads the current bInfoListAll.
	 */
	private void listViewOnClick() {
		structure_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 列表带有下拉刷新头部，位置需减一
				final int Iposition = position - 1;
				Intent intent = new Intent(StructureListActivity.this, StructureListActivity.class);
				// 如果是部门 继续取子部门数据
				
				if (bInfoListAll.get(Iposition).UserId != 0 && (Type == 0 || Type == 4)) {
					if (isDailyReport) {
						// 日报
						dailyReportBack(lastDepartmentName.size() + 1,bInfoListAll.get(Iposition).UserId);
						return;
					}
					if(Type == 4)
					{
						return;
					}
					bllOff.saveCommonContactFromInfo(bInfoListAll.get(Iposition),TaskUserSelect.isUserSelect);
					// 人员选择（转派）
					if (TaskUserSelect.isUserSelect) {
						// The pick is passed back through TaskUserSelect's static fields, and
						// isUserSelect is reset so later visits act as an address book again.
						TaskUserSelect.isUserSelect = false;
						// 传递责任人信息
						TaskUserSelect.UserIDsel = bInfoListAll.get(Iposition).UserId;
						TaskUserSelect.UserNamesel = bInfoListAll.get(Iposition).UserName;
						TaskUserSelect.DepartmentIDsel = bInfoListAll.get(Iposition).DepartmentID;
						TaskUserSelect.DepartmentNamesel = bInfoListAll.get(Iposition).DepartmentName;
						// 执行转派功能
						selectFinish();
						return;
						// 通讯录
					} else {
						
						// 通讯录中显示
						if(bInfoListAll.get(Iposition).IsHidePhone == 1)//个人信息不可见
						{
							toastShow("您没有权限查看该同事信息",0);
							return;
						}
						intent = new Intent(StructureListActivity.this, ContactInfoActivity.class);
						// 用户id
						intent.putExtra("UserId", bInfoListAll.get(Iposition).UserId);
						startActivity(intent);
					}	
				} else if (bInfoListAll.get(Iposition).UserId != 0 && (Type == 1||Type == 2||Type == 5)) {
					// 判断当前有没有该人员
					for (int j = 0; j < SyncChecklist.size(); j++) {
						if (bInfoListAll.get(Iposition).UserId == SyncChecklist.get(j).UserId) {
							return;
						}
					}
					// 不能勾选自己
					if(Type == 1&&bInfoListAll.get(Iposition).UserId == LocalStoreSingleton.getInstance().getUserId()){
						return;
					}
					// 点击 "人员"选择框
					if(((CheckBox) view.findViewById(R.id.checkbox)).isChecked()){
						//之前是选择状态，现在变为取消
						picknum--;
						// 点击对应的选择框从数据中删除
						for (int i = 0; i < bInfoListCheck.size(); i++) {
		                    if (bInfoListAll.get(Iposition).UserId == bInfoListCheck.get(i).UserId) {

		                    	bInfoListCheck.remove(i);
		                    }
		                }
					}else{
						//之前是非选择状态，现在变为选择
						//超过人数限制
						  if(picknum == 50&&Type!=5){
							  showInfoMessage("单次最多添加50人");
							  return;
						  }else{
							  picknum++;
						  bInfoListCheck.add(bInfoListAll.get(Iposition));
						  }
					}
					pick_num.setText(picknum+"");
					if(Type!=5){
						pick_num_of_all.setText(picknum+"/50");
					}
					    adapter.update(bInfoListAll,bInfoListCheck);
					} else {
					// 如果不是存在联系人数据，那么就是组织架构，继续查子部门（岗位无id）
					if (bInfoListAll.get(Iposition).UserID == 0) {
						intent.putExtra("type", type);
						// UserID=UserId=0表示为部门
						
						intent.putExtra("UserId", bInfoListAll.get(Iposition).UserID);
						intent.putExtra("UserName", bInfoListAll.get(Iposition).UserName);
						intent.putExtra("MobilePhone", bInfoListAll.get(Iposition).MobilePhone);
						intent.putExtra("DepartmentID", bInfoListAll.get(Iposition).DepartmentID);
						intent.putExtra("DepartmentName", bInfoListAll.get(Iposition).DepartmentName);
						// 传递已选择人员列表
						intent.putExtra("Checklist", (Serializable) bInfoListCheck);
						intent.putExtra("SyncChecklist", (Serializable) SyncChecklist);
						// 0--其他页进入 1--群聊 2--添加群成员
						intent.putExtra("Type", Type);
						// 当前数量
						intent.putExtra("picknum",picknum);
						// 聊天 中转 的转发流程
						intent.putExtra("forward_msg_id", forward_msg_id);
						intent.putExtra("IsDailyReport", isDailyReport);

						startActivityForResult(intent, REQUESTCODE);
					}
				}
			}
		});
	}

	@Override
	public void onHttpFinish() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				structure_listView.onRefreshComplete();
				dialogDismiss();
			}
		}, 500);
	}

	@Override
	public void onBackPressed() {
		if (isDailyReport) {
			dailyReportBack(1,0);
		} else {
			structureBack(1);
		}
	}

	/**
	 * The parent gets RESULTCODE and, for Types other than 1, 2 and 5, calls this method as well,
	 * so the whole chain closes.
	 */
	private void selectFinish() {
		lastDepartmentName.clear();
		// 执行转派的关闭栈动作
		setResult(RESULTCODE);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 任务中 通讯录等
		if (resultCode == RESULTCODE && requestCode == REQUESTCODE) {
			if (Type == 1||Type == 2||Type == 5) {
				// 返回picknum/checklist到 前一页
				picknum = data.getIntExtra("picknum", 0);
				bInfoListCheck = (List<BColleagueInfo>) data.getSerializableExtra("Checklist");
				pick_num.setText(picknum+"人");
				if(Type!=5){
					pick_num_of_all.setText(picknum+"/50");
				}
			}else
				selectFinish();
		}
		// 任务中
		if (resultCode == RESULTCODE_FOR_TOPBAR) {
			// 传递已选择人员列表
			if (Type ==  1||Type ==  2||Type == 5) {
				// 返回picknum/checklist到 前一页
				picknum = data.getIntExtra("picknum", 0);
				bInfoListCheck = (List<BColleagueInfo>) data.getSerializableExtra("Checklist");
				pick_num.setText(picknum+"人");
				if(Type!=5){
					pick_num_of_all.setText(picknum+"/50");
				}
			}
			structureBack(data.getIntExtra("count", 0));
		}
		if (resultCode == Activity.RESULT_OK) {
			dailyReportBack(data.getIntExtra("count", 0),data.getIntExtra("UserID",-1));
		}
		// 中转
		if (resultCode == 4) {
			// 层层返回，直到返回到转发 (中转) 前一界面
			setResult(4, data);
			finish();
		}
		if (resultCode == 22) {
			setResult(22);
			finish();
		}
		if(resultCode == 123456){
			// 返回checklist到 前一页
			Intent intent=new Intent();
			// The checklist is repackaged into a new intent and sent up to the previous page.
			intent.putExtra("Checklist", (Serializable) (List<BColleagueInfo>) data.getSerializableExtra("Checklist"));
			setResult(123456, intent);
			finish();
		}
		
	}

}
