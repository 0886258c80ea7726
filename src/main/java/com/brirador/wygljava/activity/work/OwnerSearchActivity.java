/*
 * Lets the user find a property owner in the current precinct in one of two ways: a keyword
 * search, or browsing a house tree. Keyword searches send a paged request whose replies come back
 * under "2015" and fill listItems. Pull-up loading appends pages until maxRecodeCount is reached.
 * Tree browsing sends runHouse requests for the current ID, and "2050" replies redraw the
 * breadcrumb and tree. A tapped house node fetches that house's owners, with isTrue telling
 * onHttpSuccess to pick one owner or offer a popup. Every path ends in onSelected, which either
 * opens the owner's details or returns the choice to the caller, depending on the launching
 * intent.
 */
package com.brirador.wygljava.activity.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.adapter.WorkHouseGridAdHouse;
import com.brirador.wygljava.adapter.WorkHouseListAdHouse;
import com.brirador.wygljava.adapter.WorkQueryListAdapter;
import com.brirador.wygljava.adapter.WorkSearchMulCusListAdapter;
import com.brirador.wygljava.agent.data.bean.work.BHouseQuery;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoQuery;
import com.brirador.wygljava.agent.data.bean.work.BOwnerQuery;
import com.brirador.wygljava.agent.data.entity.work.OwnerQueryE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.DatabaseHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.List;

public class OwnerSearchActivity extends BaseActivity implements WorkHouseListAdHouse.OnListListener, WorkHouseGridAdHouse.OnGridListener{

	/**
	 * Request code for the precinct picker; onActivityResult reacts only to replies carrying it.
	 */
	private static final int TITLECODE = 2;
	private List<String> searchHistorys = new ArrayList<String>();
	private EditText mEditText;
	private TextView empty_txt,clearSearch;
	private TextView txvTopTitle,txvTopRight;
	private LinearLayout lnlTopBack;
	private GridView mGridView;

	private boolean searched = false;//已经输入关键字进行搜索了
	private LayoutInflater inflater;
	private String ID = LocalStoreSingleton.getInstance().getPrecinctID()+"";
	/**
	 * Category key under which this screen's search history is stored in and read from
	 * DatabaseHelper.
	 */
	private int type = 11;
	/**
	 * True only while a pull-up page request is pending; it makes runRunnable request the next
	 * page and makes the reply append instead of replace.
	 */
	private boolean loadMoreFlag = false;
	private DatabaseHelper bllOff;
	/**
	 * Total record count reported by the last keyword reply; pull-up loading stops once listItems
	 * reaches it.
	 */
	private Integer maxRecodeCount = 0;
	/**
	 * Keyword last passed to search, reused by pull-down and pull-up reloads.
	 */
	private String SearchContent = null;
	private String ResName;
	private WorkQueryListAdapter listContentAdapter;
	private FullSizeListView owner_query_list_content_list;
	private LinearLayout empty_message,historyLL,house_info_LL;
	private List<BOwnerQuery> tempList;

	private Intent intent;

	private List<BHouseQuery> bHouseQueries = new ArrayList<BHouseQuery>();
	private WorkHouseListAdHouse aHouselist;
	private List<OwnerQueryE> listItems;
	private FullSizeListView house_info_list;
	private TextView house_name_1, house_name_2, house_name_3, house_name_4;
	private LinearLayout house_name_2_LL, house_name_3_LL, house_name_4_LL;
	private MyAdapter mAdapter;
	private PopupWindow popupWindow;
	private WorkSearchMulCusListAdapter popWindowList;
	/**
	 * Set by onGridAction when a house-level node is tapped, so the next owner reply is treated as
	 * the owners of that one house. It is cleared as soon as that reply is handled.
	 */
	private boolean isTrue=false;
	/**
	 * True while the keyword result view is showing. It changes how empty replies and the cancel
	 * button behave.
	 */
	private boolean isSearch=false;
	/**
	 * Read from the intent in initData; it decides whether onSelected opens OwnerInfoActivity or
	 * returns the chosen customer as a result.
	 */
	private boolean isOwnerSearch=true;//是否业主查询，否则为业主选择
	private boolean isSelectPrecinct = false;//是否显示选择小区按钮
	private String HouseName;
	private String[] HouseNamelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_work_owner_search);
		this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bllOff = new DatabaseHelper(this);
		// initView must run before onClick, because the listeners are attached to views that
		// initView finds. runHouse then loads the tree for the seeded precinct ID.
		initView();
		initData();
		onClick();
		runHouse();
	}

	private void initView() {

		//找到对应的控件id
		house_name_1=(TextView) findViewById(R.id.house_name_1);
		house_name_2=(TextView) findViewById(R.id.house_name_2);
		house_name_3=(TextView) findViewById(R.id.house_name_3);
		house_name_4=(TextView) findViewById(R.id.house_name_4);
		empty_txt=(TextView) findViewById(R.id.empty_txt);

		house_name_2_LL=(LinearLayout) findViewById(R.id.house_name_2_LL);
		house_name_3_LL=(LinearLayout) findViewById(R.id.house_name_3_LL);
		house_name_4_LL=(LinearLayout) findViewById(R.id.house_name_4_LL);

		mGridView = (GridView) findViewById(R.id.search_grid_list);
		mEditText = (EditText) findViewById(R.id.search_content);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTopRight = (TextView) findViewById(R.id.txvTopRight);
		clearSearch = (TextView) findViewById(R.id.owner_search_clear);
		empty_message = (LinearLayout) findViewById(R.id.empty_message);
		historyLL = (LinearLayout) findViewById(R.id.historyLL);
		house_info_LL = (LinearLayout) findViewById(R.id.house_info_LL);
		lnlTopBack = (LinearLayout)findViewById(R.id.lnlTopBack);
		owner_query_list_content_list = (FullSizeListView) findViewById(R.id.ownerquery_menu_list);
		house_info_list = (FullSizeListView) findViewById(R.id.house_info_list);
		mRefreshLayout = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
		// The activity itself receives the pull callbacks, so onPullUpToRefresh and
		// onPullDownToRefresh below drive paging.
		mRefreshLayout.setOnRefreshListener(this);//初始化刷新监听
		//默认不显示，用于显示搜索结果
		historyLL.setVisibility(View.VISIBLE);
		house_info_LL.setVisibility(View.VISIBLE);
		mRefreshLayout.setVisibility(View.GONE);
		//查询搜索记录
		searchHistorys = bllOff.getSearchHistory(type);
		if (searchHistorys.size() > 0) {
			clearSearch.setVisibility(View.VISIBLE);
			empty_txt.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		} else {
			empty_txt.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		}
		mAdapter = new MyAdapter();
		mGridView.setAdapter(mAdapter);
		//判断小区名称
		if (!LocalStoreSingleton.getInstance().getPrecinctName().equals("")) {
			txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
		}
		//业主查询列表
		listItems = new ArrayList<OwnerQueryE>();
		tempList = new ArrayList<BOwnerQuery>();
		// The adapter and the click handlers share the same listItems instance, so clearing or
		// filling it in place keeps positions consistent.
		listContentAdapter = new WorkQueryListAdapter(this, listItems);
		owner_query_list_content_list.setAdapter(listContentAdapter);
		//房产树列表
		aHouselist = new WorkHouseListAdHouse(this, bHouseQueries, this,this);
		house_info_list.setAdapter(aHouselist);
	}

	private void initData() {
		this.isOwnerSearch = getIntent().getBooleanExtra("IsOwnerSearch", true);
		this.isSelectPrecinct = getIntent().getBooleanExtra("IsSelectPrecinct", false);
		// INVISIBLE rather than GONE keeps the right-hand title slot's space when the button is
		// hidden.
		txvTopRight.setVisibility(this.isSelectPrecinct ? View.VISIBLE : View.INVISIBLE);
	}

	//获取业主信息
	private void runRunnable(boolean isDialogShow) {
		if (isDialogShow) {
			showLoadingMessage();
		}
		int pageIndex = 0;
		if (loadMoreFlag) {
			// Integer division of loaded rows by page size gives the next page. For example, 40
			// rows with a page size of 20 request page 2.
			pageIndex = listItems.size() / LocalStoreSingleton.Fetch_PageSize;
		}
		BaseRequestBean bean = new BaseRequestBean();
		BOwnerQuery b = new BOwnerQuery();
		bean.t = b;
		bean.Data = b.getReqData(pageIndex, LocalStoreSingleton.Fetch_PageSize,
				SearchContent,"2015");
		mHttpTask.doRequest(bean);
	}



	//获取房产树
	private void runHouse() {
		showLoadingMessage();
		BaseRequestBean bean = new BaseRequestBean();
		BHouseQuery b = new BHouseQuery();
		bean.t = b;
		bean.Data = b.getReqData(ID);
		mHttpTask.doRequest(bean);
	}

	/**
	 * Requests the owners under the current ID after a house-level grid tap; its reply is handled
	 * in the isTrue branch of onHttpSuccess.
	 */
	private void runRunnableOwner(boolean isDialogShow)
	{
		if (isDialogShow) {
			showLoadingMessage();
		}
		BaseRequestBean bean = new BaseRequestBean();
		BOwnerQuery b = new BOwnerQuery();
		bean.t = b;
		bean.Data = b.getReqData(ID);
		mHttpTask.doRequest(bean);
	}
	public void onHttpFinish() {
		// The null check guards against mRefreshLayout not yet being assigned; otherwise the pull
		// spinner is stopped and the loading dialog hidden.
		if (mRefreshLayout != null) {//关闭下拉刷新、下拉加载的状态
			mRefreshLayout.onRefreshComplete();
		}
		dialogDismiss();
	};

	//上拉加载监听
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// When everything is loaded, no request is sent, so the spinner has to be ended here; no
		// HTTP callback will end it.
		if (listItems.size()>= maxRecodeCount) {
			toastShow("已经没有更多了", Toast.LENGTH_SHORT);
			listContentAdapter.notifyDataSetChanged();
			mRefreshLayout.onRefreshComplete();
		} else {
			loadMoreFlag = true;
			runRunnable(false);
		}
	}

	//下拉刷新监听
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// loadMoreFlag is normally false here, so page 0 is requested and the reply replaces the
		// list.
		runRunnable(false);
	}

	@Override
	public void onHttpSuccess(BaseResponseData result,String requestCode) {
		super.onHttpSuccess(result,requestCode);
		// An empty-data reply means different things by path. In search mode it empties the result
		// list. On the tree path it selects the whole house with customer ID 0. Both branches
		// return, so none of the later request-code handling runs.
		if (result.NWRespCode.equals("-1") && result.NWErrMsg.equals("数据为空")) {
			if(isSearch)	//判断是点击搜索进来的，清空listItems，listContentAdapter，不显示listview，显示占位布局
			{
				listItems.clear();
				empty_message.setVisibility(View.VISIBLE);
				owner_query_list_content_list.setVisibility(View.GONE);
				listContentAdapter.notifyDataSetChanged();
				return;
			}
			//否则是选择栋、单元层级进入的就是直接返回整套房产的业主
			else
			{
				isTrue=false;
				onSelected(0, "",Integer.valueOf(ID),HouseName);
				return;
			}
		}
		else {
			// The keyword reply also carries the isTrue case, where a tapped house's owners are
			// resolved before the rows are copied into the list.
			if(requestCode.equals("2015"))//2015  业主关键字查询
			{
				tempList = result.records;
				//1.点击房产树进入的逻辑
				if(isTrue)
				{
					isTrue=false;
					//没有客户
					if(tempList==null)
					{
						showConfirmDialog("提醒", "该套房产下没有客户!",
								"确定", null, false, null);
						return;
					}
					//只有一个客户
					else if(tempList.size()==1)
					{
						//确定该客户
						onSelected(tempList.get(0).CustomerID,
								tempList.get(0).CustomerName,
								tempList.get(0).HouseID,
								tempList.get(0).HouseName);
						return;
					}
					//多个客户
					else
					{
						//弹出选择窗
						if(!isSearch&&tempList.size()>=1)
						{
							View contentView=getLayoutInflater().inflate(R.layout.a_workowner_popwindow, null, false);
							// The trailing true makes the popup focusable, so it takes touches and
							// key events while it is open.
							popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


							((TextView)contentView.findViewById(R.id.build_num)).setText(ResName);
							((TextView)contentView.findViewById(R.id.cus_num)).setText(""+tempList.size());//显示客户数量

							ListView list=(ListView) contentView.findViewById(R.id.list);
							popWindowList=new WorkSearchMulCusListAdapter(this, tempList);
							list.setAdapter(popWindowList);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// 点击客户条目进入客户详细界面
									if(popupWindow != null && popupWindow.isShowing())
									{
										popupWindow.dismiss();
										// The field is cleared after dismissing, so the
										// outside-touch handler does not dismiss it a second time.
										popupWindow = null;
									}
									onSelected(tempList.get(position).CustomerID,
											tempList.get(position).CustomerName,
											tempList.get(position).HouseID,
											tempList.get(position).HouseName);
									isTrue=false;
								}
							});
							// The popup is centred on the window, using the result list only as an
							// anchor for the window token.
							popupWindow.showAtLocation(owner_query_list_content_list, Gravity.CENTER, 0, 0);
							//实现点击空白处收回的功能
							contentView.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View view, MotionEvent event) {
									if(popupWindow != null && popupWindow.isShowing())
									{
										popupWindow.dismiss();
										popupWindow = null;
									}
									// Returning false leaves the touch unconsumed after the popup
									// is closed.
									return false;
								}
							});
						}
					}
				}
				//2.关键字搜索进入的逻辑
				maxRecodeCount = result.RecordCount;
				// 上拉加载更多数据时，不清空
				if (loadMoreFlag) {
					loadMoreFlag = false;
				} else {
					// A fresh search or pull-down replaces the rows, while a pull-up appends them.
					// Either way the flag ends false, so the next request starts at page 0 unless
					// pull-up sets it again.
					listItems.clear();
				}
				// Each query bean is copied field by field into the display entity the adapter
				// shows.
				for (int i = 0; i < tempList.size(); i++) {
					OwnerQueryE b = new OwnerQueryE();
					b.CustomerID = tempList.get(i).CustomerID;
					b.CustomerName = tempList.get(i).CustomerName;
					b.HouseID = tempList.get(i).HouseID;
					b.HouseName = tempList.get(i).HouseName;
					b.RoomStatus = tempList.get(i).RoomStatus;
					b.RoomStatusName = tempList.get(i).RoomStatusName;
					b.WorkPhone = tempList.get(i).WorkPhone;
					b.MobilePhone = tempList.get(i).MobilePhone;
					b.LinkPhone = tempList.get(i).LinkPhone;
					b.LinkMobilePhone = tempList.get(i).LinkMobilePhone;
					b.DisplayPhone = tempList.get(i).DisplayPhone;
					b.CustomerType = tempList.get(i).CustomerType;
					b.CustomerTypeName = tempList.get(i).CustomerTypeName;
					listItems.add(b);
				}	
				listContentAdapter.update(listItems);
				//如果获取的listItems长度为0，显示占位布局
				if(listItems.size()==0)
				{
					empty_message.setVisibility(View.VISIBLE);
					owner_query_list_content_list.setVisibility(View.GONE);
				}
				else{
					empty_message.setVisibility(View.GONE);
					owner_query_list_content_list.setVisibility(View.VISIBLE);
				}
			}
		}
		//1.房产树显示
		if(requestCode.equals("2050")){
			dialogDismiss();
			bHouseQueries = result.records;
			aHouselist.update(bHouseQueries);
			if(bHouseQueries!=null){
				if(bHouseQueries.size()>0){
					// HouseName is a "->" separated path, and its segment count sets the
					// breadcrumb depth. With no rows, the previous HouseNamelist is kept, so the
					// breadcrumb does not change.
					HouseNamelist=bHouseQueries.get(0).HouseName.split("->");	
				}
				//判断房产树的层级，一共4种
				switch (HouseNamelist == null ? 0 : HouseNamelist.length) {
				case 2://精确到----栋
					house_name_1.setVisibility(View.VISIBLE);
					house_name_2_LL.setVisibility(View.GONE);
					house_name_3_LL.setVisibility(View.GONE);
					house_name_4_LL.setVisibility(View.GONE);
					house_name_1.setText(HouseNamelist[0]);
					house_name_1.setTextColor(getResources().getColor(R.color.gray));
					house_name_2.setTextColor(getResources().getColor(R.color.gray));
					house_name_3.setTextColor(getResources().getColor(R.color.gray));
					house_name_4.setTextColor(getResources().getColor(R.color.gray));
					break;
				case 3://精确到----单元

					house_name_1.setVisibility(View.VISIBLE);
					house_name_2_LL.setVisibility(View.VISIBLE);
					house_name_3_LL.setVisibility(View.GONE);
					house_name_4_LL.setVisibility(View.GONE);
					house_name_1.setText(HouseNamelist[0]);
					house_name_1.setTextColor(getResources().getColor(R.color.bule_bg));
					house_name_2.setText(HouseNamelist[1]);
					house_name_2.setTextColor(getResources().getColor(R.color.gray));
					house_name_3.setTextColor(getResources().getColor(R.color.gray));
					house_name_4.setTextColor(getResources().getColor(R.color.gray));
					break;
				case 4://精确到----楼层

					house_name_1.setVisibility(View.VISIBLE);
					house_name_2_LL.setVisibility(View.VISIBLE);
					house_name_3_LL.setVisibility(View.VISIBLE);
					house_name_4_LL.setVisibility(View.GONE);
					house_name_1.setText(HouseNamelist[0]);
					house_name_1.setTextColor(getResources().getColor(R.color.bule_bg));
					house_name_2.setText(HouseNamelist[1]);
					house_name_2.setTextColor(getResources().getColor(R.color.bule_bg));
					house_name_3.setText(HouseNamelist[2]);
					house_name_3.setTextColor(getResources().getColor(R.color.gray));
					house_name_4.setTextColor(getResources().getColor(R.color.gray));
					break;
				case 5://精确到----房号

					house_name_1.setVisibility(View.VISIBLE);
					house_name_2_LL.setVisibility(View.VISIBLE);
					house_name_3_LL.setVisibility(View.VISIBLE);
					house_name_4_LL.setVisibility(View.VISIBLE);
					house_name_1.setText(HouseNamelist[0]);
					house_name_1.setTextColor(getResources().getColor(R.color.bule_bg));
					house_name_2.setText(HouseNamelist[1]);
					house_name_2.setTextColor(getResources().getColor(R.color.bule_bg));
					house_name_3.setText(HouseNamelist[2]);
					house_name_3.setTextColor(getResources().getColor(R.color.bule_bg));
					house_name_4.setText(HouseNamelist[3]);
					house_name_4.setTextColor(getResources().getColor(R.color.gray));
					break;
				}
			}
		}

		if(requestCode.equals("2008"))//2008  根据客户名称、客户ID、小区ID查询
		{
			// Selects the customer named in the single record when it has an ID; a null ID leaves
			// the screen as it is.
			BOwnerInfoQuery b = (BOwnerInfoQuery) result.record;
			//房产树进入，该房产下只有一个客户
			if(b.ID!=null)
			{
				onSelected(Integer.valueOf(b.ID+""),
						b.CustomerName,
						b.HouseID,
						b.HouseName);
			}
		}

	}

	@Override
	public void onHttpFailure(BaseResponseData result,String requestCode) {
		super.onHttpFailure(result,requestCode);
		// Clearing the flag means the next request starts again from page 0 and replaces the list.
		if (loadMoreFlag) {
			loadMoreFlag = false;
		}
		// On failure the placeholder or list visibility follows whatever rows are already held, so
		// earlier results stay visible.
		if(listItems.size()==0)
		{
			empty_message.setVisibility(View.VISIBLE);
			owner_query_list_content_list.setVisibility(View.GONE);
		}
		else{
			empty_message.setVisibility(View.GONE);
			owner_query_list_content_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置点击事件监听
	 */
	private void onClick() {
		// 点击搜索图标进行搜索
		findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				search(mEditText.getText().toString().trim());
			}
		});

		// 点击取消
		findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// In search mode this goes back to the history and tree view; otherwise the
				// activity closes. The view reset below runs in both cases.
				if(isSearch)
				{
					isSearch=false;
				}
				else
				{
					finish();
				}
				mEditText.setText("");
				historyLL.setVisibility(View.VISIBLE);
				house_info_LL.setVisibility(View.VISIBLE);
				mRefreshLayout.setVisibility(View.GONE);
			}
		});

		// 清除历史记录按钮事件
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// History is deleted, then reloaded from the database so the grid adapter reads
				// the now-empty list.
				bllOff.delSearchHistory(type);
				searchHistorys = bllOff.getSearchHistory(type);
				clearSearch.setVisibility(View.GONE);
				mAdapter.update();
				empty_txt.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
			}
		});
		// 点击列表中的某一项，选中该客户
		owner_query_list_content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes listItems directly, which is also the list behind
				// listContentAdapter.
				onSelected(listItems.get(position).CustomerID,
						listItems.get(position).CustomerName,
						listItems.get(position).HouseID,
						listItems.get(position).HouseName);
			}

		});
	}

	@Override
	protected void onResume() {
		// These listeners are attached again on every resume; each assignment replaces the
		// previous listener on that view.
		super.onResume();
		//点击标题，跳转到小区选择界面
		txvTopTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent= new Intent(OwnerSearchActivity.this,SettingPrecinctActivity.class);
				OwnerSearchActivity.this.startActivityForResult(intent, TITLECODE);
			}
		});

		//点击查看全部客户
		txvTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Customer ID 0 with the precinct ID and name stands for "all customers of the
				// precinct".
				onSelected(0, "", LocalStoreSingleton.getInstance().getPrecinctID(), LocalStoreSingleton.getInstance().getPrecinctName());
			}
		});

		//点击返回
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//房产树路径第一层级被点击
		house_name_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AncestorID is a "|" separated chain of node IDs, and each crumb jumps to a fixed
				// index in it. Here index 2 is used when there are more than 3 parts; for example,
				// "a|b|c|d" moves to "c".
				if(bHouseQueries.get(0).AncestorID.split("\\|").length>3)//判断房产树的目录层级
				{
					ID=bHouseQueries.get(0).AncestorID.split("\\|")[2];//取对应层级的ID，刷新房产树
					runHouse();//重新请求房产树列表
				}
			}
		});

		//房产树路径第二层级被点击
		house_name_2_LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second crumb uses index 3 and needs more than 4 parts.
				if(bHouseQueries.get(0).AncestorID.split("\\|").length>4)//判断房产树的目录层级
				{
					ID=bHouseQueries.get(0).AncestorID.split("\\|")[3];//取对应层级的ID，刷新房产树
					bHouseQueries.get(0).AncestorID.split("\\|");
					runHouse();//重新请求房产树列表
				}
			}
		});

		//房产树路径第三层级被点击
		house_name_3_LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The third crumb uses index 4 and needs more than 5 parts.
				if(bHouseQueries.get(0).AncestorID.split("\\|").length>5)//判断房产树的目录层级
				{
					ID=bHouseQueries.get(0).AncestorID.split("\\|")[4];//取对应层级的ID，刷新房产树
					runHouse();//重新请求房产树列表
				}
			}
		});
		// Refreshes the history grid on return from another screen, since searchHistorys may have
		// changed.
		mAdapter.update();
	}


	private void search(String s) {
		// Blank or all-space input is ignored, because callers trim before calling.
		if (s.length() == 0)
			return;
		//设置列表显示
		isSearch=true;
		// Writes the term back into the box so a tapped history item looks like typed input.
		mEditText.setText(s);
		PublicFunction.closeKeyBoard(this);//关闭键盘

		//清空listItems和listContentAdapter
		listItems.clear();
		listContentAdapter.notifyDataSetChanged();

		clearSearch.setVisibility(View.VISIBLE);//设置标记为可见
		// The term is saved before the history is re-read, so the grid shows it at once.
		bllOff.addSearchHistory(s, type);//将搜索内容保存至历史记录
		searchHistorys = bllOff.getSearchHistory(type);//同时查询搜索历史记录
		mAdapter.update();//适配器 更新
		empty_txt.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		SearchContent = s;//输入框内容作为SearchContent
		//开始数据请求
		runRunnable(true);
		// The result view replaces the history and tree only after the request has been sent.
		historyLL.setVisibility(View.GONE);
		house_info_LL.setVisibility(View.GONE);//隐藏掉
		mRefreshLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * In owner-search mode this opens the detail screen with int extras. In selection mode it
	 * returns the choice with the IDs widened to long and finishes, so the caller must read
	 * CustomerID and HouseID as long.
	 */
	private void onSelected(int id,String name,int houseId,String houseName) {
		if(isOwnerSearch){
			Intent intent = new Intent();
			intent.setClass(this, OwnerInfoActivity.class);
			intent.putExtra("OwnerID", id);
			intent.putExtra("HouseID", houseId);
			startActivity(intent);
		}else{
			Intent intent = new Intent();
			intent.putExtra("CustomerID", (long)id);
			intent.putExtra("CustomerName", name);
			intent.putExtra("HouseID", (long)houseId);
			intent.putExtra("HouseName", houseName);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The grid shows at most the first 6 history entries, whatever the stored count.
			if (searchHistorys.size() <= 6) {
				return searchHistorys.size();
			} else {
				return 6;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return searchHistorys.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// ViewHolder caches the title view on the recycled row, so findViewById runs only
				// when a row is first inflated.
				convertView = inflater.inflate(R.layout.basic_grid_item_title, null);
				holder.name = (TextView) convertView.findViewById(R.id.grid_item_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(searchHistorys.get(position));
			// A new listener is set on every bind, so a recycled row always searches for the entry
			// it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					search(searchHistorys.get(position));
				}
			});
			return convertView;
		}
		class ViewHolder {
			public TextView name;
		}
		void update() {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every Enter key event is consumed here, so it never reaches the EditText; releasing
		// Enter triggers a search.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				search(mEditText.getText().toString().trim());
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
		// Zero means no enter animation for the screen underneath; the closing screen slides out
		// to the right.
		overridePendingTransition(0, R.anim.basic_push_right_out);
	}

	//房产树中Grid被点击
	@Override
	public void onGridAction(BHouseQuery b) {
		//房产ID
		ID=b.ID+"";
		ResName=b.ResName;
		HouseName=b.HouseName;
		// ResKind values 5 through 9 are treated as house-level nodes whose owners are fetched.
		// Any other kind is drilled into as another tree level.
		if(b.ResKind==5||b.ResKind==6||b.ResKind==7||b.ResKind==8||b.ResKind==9)
		{
			isTrue=true;//点击进入的标记，为true
			runRunnableOwner(true);//请求业主信息列表，注意是列表
		}
		else{
			ID=b.ID+"";	
			runHouse();//请求房产树列表
		}
	}

	//房产树中List被点击
	@Override
	public void onListAction(BHouseQuery b) {
		//房产ID
		ID=b.ID+"";
		HouseName=b.HouseName;
		runHouse();//请求房产树列表
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-cancel result is treated as a precinct change: the title and ID are reloaded
		// from the store, and the tree is fetched for the new precinct.
		if(requestCode==TITLECODE && resultCode!=RESULT_CANCELED){
			// 更新小区名称
			txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
			ID = LocalStoreSingleton.getInstance().getPrecinctID()+"";
			//获取房产树
			runHouse();
			//重新设置listContentAdapter，并刷新搜索关键字
			if(isSearch){
				// In search mode a fresh adapter is set over the same listItems, and the current
				// keyword is searched again against the new precinct.
				listContentAdapter = new WorkQueryListAdapter(this, listItems);
				owner_query_list_content_list.setAdapter(listContentAdapter);
				search(mEditText.getText().toString().trim());
			}
		}
	}
}
