/*
 * Shows a paged, pull-to-refresh list of news and notices, filtered by category from either a
 * horizontal strip or a popup grid, plus a read-all action. On start it requests the category list
 * and then the first news page; every reply comes back through onHttpSuccess, which branches on
 * the reply tag: 2505 fills the category strip, 2504 replaces or appends the news rows, and 2543
 * reloads page one. pageIndex, Keyword and loadMoreFlag are shared state: each request path sets
 * them before calling runRunnable, and the success and failure handlers read them to choose
 * between replace and append and to roll back the page number. Opening an unread item marks it
 * read locally and lowers the unread count.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.MatterHListADapter;
import com.brirador.wygljava.adapter.MatterListuQeryAdapter;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNews;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsQueryList;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsReadAll;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.AESHelper;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.HomeTitleWhiteBar;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MatterNews extends BaseActivity implements View.OnClickListener, MatterHListADapter.OnListListener {

	private HomeTitleWhiteBar matter_news_title_lay;
	private PullToRefreshListView lsvNews;
	
	private MatterListuQeryAdapter listAdapter;
	
	/**
	 * 新闻公告类别
	 */
	private RecyclerView horizontialListView;
	
	private MatterHListADapter adpter;
	
	/**
	 * Sent with each list query and never changed here, so it stays 1; the item-click handler
	 * removes an opened unread row when it is 0 and only flags it read when it is 1.
	 */
	private Integer QueryFlag = 1;
	
	/**
	 * 新闻公告类别筛选的KindId
	 */
	private String Keyword = null;
	
	/**
	 * Category records from the 2505 reply, shared by the strip, the popup GridType adapter and
	 * both filter handlers, which read KindId at the chosen position.
	 */
	private List<BMatterNews> list = new ArrayList<BMatterNews>();
	/**
	 * 1-based page for the next list request; raised before a load-more and lowered back when that
	 * load fails or returns nothing.
	 */
	private int pageIndex = 1;

	private RelativeLayout bottom_RL;
	private LinearLayout lylt_fliter;
	/**
	 * 适配多个发起人
	 */
	private List<String> listdemo = new ArrayList<String>();

	private TextView empty,readall,unreadtv;
	/**
	 * Index of the chosen category, shared by the popup grid highlight and the strip selection;
	 * starts at 0, the first entry.
	 */
	private int selectPos = 0;
	
	private LinearLayoutManager linearLayoutManager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_matter_news);
		initView();
	}
	/**
	 * Unread count passed in by the caller (0 if absent); lowered as unread items are opened, and
	 * it also decides whether another page is fetched after rows are removed.
	 */
	private Integer unread;
	void initView() {
		unread = getIntent().getIntExtra("unread", 0);
		if(getIntent().hasExtra("BusinessKind")){
			int kind = getIntent().getIntExtra("BusinessKind", 0);	
			// BusinessKind is used as an array index, so it must be within
			// BriradorNotify.MsgPushCount's bounds or this throws.
			BriradorNotify.MsgPushCount[kind] = 0;
		}
		
		
		matter_news_title_lay = (HomeTitleWhiteBar) findViewById(R.id.matter_news_title_lay);
		matter_news_title_lay.setLeftBtnVisibleFH(0);
		matter_news_title_lay.setCenterTitle("新闻公告");
		
		horizontialListView = (RecyclerView) findViewById(R.id.horizontialListView);
		lsvNews = (PullToRefreshListView) findViewById(R.id.lsvNews);

		bottom_RL = (RelativeLayout) findViewById(R.id.bottom_RL);
		lylt_fliter = (LinearLayout) findViewById(R.id.lylt_fliter);
		empty = (TextView) findViewById(R.id.empty);
		unreadtv = (TextView) findViewById(R.id.unreadtv);
			

		matter_news_title_lay.setRightBtnVisible(0);
		matter_news_title_lay.setRightBtnText("全部已读");
		bottom_RL.setVisibility(View.GONE);
		
		readall = (TextView) findViewById(R.id.readall);
		readall.setOnClickListener(this);

		
		// The strip starts empty; the 2505 reply fills it through adpter.update.
		List<BMatterNews> listFirst = new ArrayList<BMatterNews>();
		// 初始化适配器
		// 设置布局方向
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		horizontialListView.setLayoutManager(linearLayoutManager);
		adpter = new MatterHListADapter(this, listFirst,this);
		horizontialListView.setAdapter(adpter);
		
		// listAdapter is given tempList, which this activity changes directly and then pushes
		// through update.
		listAdapter = new MatterListuQeryAdapter(this, tempList);
		lsvNews.setAdapter(listAdapter);		

		// Starts both the category request and the first-page news request.
		runable();
	}

	/**
	 * 筛选的Dialog
	 */
	public class GridType extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, ignoring convertView, so the click listener
				// and highlight are always set fresh for this position.
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(MatterNews.this).inflate(R.layout.a_matter_news_grid_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text1.setText(list.get(position).KindName);
				holder.text1.setTag(list.get(position));
				holder.text1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Picking a grid item does what onListAction does: sync the strip, set the
						// KindId filter, and reload page 1 in replace mode with a loading dialog.
						selectPos = position;
						popupWindow.dismiss();
						
						horizontialListView.smoothScrollToPosition(selectPos);
						adpter.setSelectedPosition(position);
						// 更新list
						Keyword = list.get(position).KindId;
						pageIndex = 1;
						loadMoreFlag = false;
						runRunnable(true);
					}
				});
			if (selectPos == position) {
				holder.text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.basic_btn_bg2));				
				holder.text1.setTextColor(getResources().getColor(R.color.MainColor));
			} else {
				holder.text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.basic_btn_bg1));				
				holder.text1.setTextColor(getResources().getColor(R.color.text_common_common_color));
			}

			return convertView;
		}

		public class ViewHolder {
			public TextView text1;
		}

	}

	private Solve7PopupWindow popupWindow;

	/**
	 * popupWindow筛选条件
	 */
	private void showPopupWindow(View parent) {
		// The popup is rebuilt on each call, so the grid reflects the current list and selectPos.
		View view = LayoutInflater.from(this).inflate(R.layout.basic_pop_menu_matternews, null);
		FullSizeGridView grid_type = (FullSizeGridView) view.findViewById(R.id.grid_type);
		grid_type.setAdapter(new GridType());
		
		
		// 创建一个PopuWidow对象
		popupWindow = new Solve7PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				return false;
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {				
			}
		});

		popupWindow.showAsDropDown(parent);// 在parent控件正下方
	}

	/**
	 * Called by the strip adapter when a category is tapped; resetting pageIndex and loadMoreFlag
	 * makes the filtered results replace the current rows.
	 */
	@Override
	public void onListAction(BMatterNews info,int position) {		
		selectPos = position;
		adpter.setSelectedPosition(position);
		// 更新list
		Keyword = list.get(position).KindId;
		pageIndex = 1;
		loadMoreFlag = false;
		runRunnable(true);
	}
	
	//获取新闻分类
	void runable() {
		// Only this dialog covers both requests; runRunnable(false) below adds no second one.
		showLoadingMessage();
		BaseRequestBean<BMatterNews> param = new BaseRequestBean<BMatterNews>();
		BMatterNews respData = new BMatterNews();
		param.t = respData;
		param.Data = respData.getReqData();
		mHttpTask.doRequest(param);	
		runRunnable(false);
	}
	
	/**
	 * Nothing in the list state is reset here; changes happen only when a reply arrives in
	 * onHttpSuccess.
	 */
	void runReadall() {
		showLoadingMessage("全部已读中...", false, true);
		BaseRequestBean<BMatterNewsReadAll> param = new BaseRequestBean<BMatterNewsReadAll>();
		BMatterNewsReadAll respData = new BMatterNewsReadAll();
		param.t = respData;
		param.Data = respData.getReqData();
		mHttpTask.doRequest(param);
	}
	
	/**
	 * Builds the list query from pageIndex, page size, Keyword and QueryFlag; callers must set
	 * these and loadMoreFlag first, since the 2504 handler reads loadMoreFlag to choose append or
	 * replace.
	 */
	private void runRunnable(boolean iSsetLoadingMessage) {
		if (iSsetLoadingMessage) {
			showLoadingMessage();
		}

		BaseRequestBean<BMatterNewsQueryList> param = new BaseRequestBean<BMatterNewsQueryList>();
		BMatterNewsQueryList t = new BMatterNewsQueryList();
		param.t = t;
		
		param.Data = t.getReqData(pageIndex, LocalStoreSingleton.Fetch_PageSize,Keyword,QueryFlag);
		mHttpTask.doRequest(param);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are attached in onResume rather than initView, so they are set again on each
		// resume.
		matter_news_title_lay.setCommonTopbarRightBtnListener(new HomeTitleWhiteBar.CommonTopbarRightBtnListener() {
			@Override
			public void onAction() {
				runReadall();
			}
		});

		lylt_fliter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopupWindow(arg0);
			}
		});

		lsvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LocalStoreSingleton.getInstance();
				
				// position-1 because the pull-to-refresh ListView puts a header row before the
				// data, so data row i arrives as position i+1.
				BMatterNewsQueryList bean =tempList.get(position-1);
				
				MenuE menu = MenuUtils.GetOAMenuUrl(15);
				// The detail page is menu 15's WebURL with the item ID appended.
				menu.WebURL = menu.WebURL + "&ID=" + bean.ID;
				Intent intent = MenuUtils.GetWebviewIntent(MatterNews.this, menu);
				
				// 分享所需的信息
				intent.putExtra("SharePicFileID", bean.PicFileID);
				intent.putExtra("ShareTitle", bean.Title);
				intent.putExtra("ShareSummary", bean.Summary);
				// 牙助手才有分享
				boolean isYaZhuShou = GlobalApplication.getInstance().isPackageYaZhuShou(MatterNews.this);
				if(isYaZhuShou){
					intent.putExtra("isNeedShare", true);
					try {
						// The share link is the detail URL cut just before "session", followed by
						// EncryptID= and the item ID encrypted with the server key and
						// URL-encoded.
						intent.putExtra("ShareURL",menu.WebURL.substring(0, menu.WebURL.indexOf("session")) + "EncryptID="
								+ URLEncoder.encode(AESHelper.encrypt(bean.ID + "", LocalStoreSingleton.getServerKey()),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			
				startActivity(intent);
				
				//阅读后置报成已读
				if (bean.IsRead == 0) {
					// QueryFlag为0时删除已读的item
					if (QueryFlag == 0) {
						// Example: with 10 rows and unread 15, opening an unread row leaves 9;
						// since 9 < 10 and 15 > 10, the next page is requested in append mode
						// instead of updating the adapter here.
						tempList.remove(position-1);
						if (tempList.size() == 0) {
							empty.setVisibility(View.VISIBLE);
							lsvNews.setVisibility(View.GONE);
						}
						//删除未读item重新计算item数量不足10条 加载
						if (tempList.size() <10) {
							
							if (unread>10) {							
								pageIndex++;
								loadMoreFlag = true;
								runRunnable(false);								
							}else{
								listAdapter.update(tempList,listdemo);
							}

						}else{
							listAdapter.update(tempList,listdemo);
						}

					}
					if (QueryFlag == 1) {
						//只将当前item设置成已读，刷新界面
						tempList.get(position-1).IsRead = 1;
						listAdapter.update(tempList,listdemo);
					}
					
					
					//通知itemread 部分更新
					if(unread-1>0){
						// Example: unread 3 becomes 2 and is shown; at unread 1 the bar is hidden
						// instead and unread stays 1.
						unread--;
						unreadtv.setText(unread + "");
					}else{
						bottom_RL.setVisibility(View.GONE);
					}
						

				}
				
			}
		});
		
		//下拉刷新第一页,上拉加载下一页
		lsvNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// loadMoreFlag is cleared here, so page 1 replaces the list.
				pageIndex = 1;
				loadMoreFlag = false;
				runRunnable(false);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number advances before the request; onHttpSuccess and onHttpFailure
				// step it back if the load fails or comes back empty.
				pageIndex++;
				loadMoreFlag = true;
				runRunnable(false);
			}
		});
		
	}
	

	/**
	 * True while a next-page request is pending: the 2504 handler then appends instead of
	 * replacing, and clears the flag afterwards.
	 */
	private boolean loadMoreFlag = false;
	/**
	 * Rows of the news list, shared with listAdapter and indexed by the item-click handler.
	 */
	private List<BMatterNewsQueryList> tempList = new ArrayList<BMatterNewsQueryList>();

	@Override
	public void logout(boolean isCleanStore) {
		super.logout(isCleanStore);
	}
	
	/**
	 * 收到服务器消息时调用(有公共部分和局部更新结合)
	 */
	public void onHttpSuccess(BaseResponseData data, String reUrl) {
		super.onHttpSuccess(data, reUrl);
		// rc keeps its Code and Summary between calls; only the -999 and 0000 reply codes set
		// them.
		if (data.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = data.NWErrMsg;
		} else
			// 没有错误就是正确
			if (data.NWRespCode.equals("0000")) {
				rc.Code = 1;
				rc.Summary = data.NWErrMsg;
			}
		// Any non-positive code shows the message and stops; a failed load-more also gives back
		// its page number so the next pull-up asks for the same page.
		if (rc.Code <= 0) {
			this.toastShow(rc.Summary, Toast.LENGTH_SHORT);
			if ("2504".equals(reUrl) && loadMoreFlag) {
				pageIndex--;
				loadMoreFlag = false;
			}
			return;
		}
		
		// After a 2543 response the list reloads from the first page with the current filter, and the unread
		// bar is hidden.
		if (reUrl.equals("2543")) {
			pageIndex = 1;
			loadMoreFlag = false;
			runRunnable(true);
			bottom_RL.setVisibility(View.GONE);
			return;
		}
		
		
		if (reUrl.equals("2505")) {
			// list is replaced by the reply records, so the popup grid and both filter handlers
			// index the new categories.
			list = data.records;
			
			//首项插入“全部”类别
			if(!LocalStoreSingleton.getInstance().getCompanyID().equals("204")){
				BMatterNews bean = new BMatterNews();
				bean.KindName = "全部";
				bean.KindId = "";
				list.add(0,bean);
			}
			
			adpter.update(list);
			adpter.setSelectedPosition(0);
		}
		
		if (reUrl.equals("2504")) {
			List<BMatterNewsQueryList> records = data.records;
			// 加载更多没有数据时提示并回退页码
			if (records.size() == 0 && loadMoreFlag) {
				this.toastShow("已经没有更多了", Toast.LENGTH_SHORT);
				pageIndex--;
				loadMoreFlag = false;
				return;
			}
			
			if (loadMoreFlag) {
				// 分页加载的结果追加显示
				tempList.addAll(records);
			} else {
				tempList.clear();
				tempList.addAll(records);
			}
		
			if (tempList.size() == 0) {
				empty.setVisibility(View.VISIBLE);
				lsvNews.setVisibility(View.GONE);
			} else {
				lsvNews.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
				
				// Creator names are collected without duplicates across all loads and never
				// cleared here, so listdemo only grows.
				for (int i = 0; i < records.size(); i++) {
					if (!listdemo.contains(records.get(i).CreateUserName)) {
						listdemo.add(records.get(i).CreateUserName);
					}
				}
				
				listAdapter.update(tempList,listdemo);
				
				// After an append the flag is cleared; after a replace the adapter is set on the
				// list view again, which resets its scroll position.
				if (loadMoreFlag) {
					loadMoreFlag = false;
				} else {
					lsvNews.setAdapter(listAdapter);
				}
			}	
			return;
		}
		
	}

	public void onHttpFailure(BaseResponseData data, String reUrl) {
		super.onHttpFailure(data, reUrl);
		// Same rollback as the error branch of onHttpSuccess, for requests that fail outright.
		if ("2504".equals(reUrl) && loadMoreFlag) {
			pageIndex--;
			loadMoreFlag = false;
		}
	}

	public void onHttpFinish() {
		super.onHttpFinish();
		// The dialog and refresh indicator close 500 ms after the request finishes, posted through
		// mHandler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialogDismiss();
				lsvNews.onRefreshComplete();
			}
		}, 500);

	}

	private ReturnCodeE rc = new ReturnCodeE();

	//点击事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {		
		case R.id.readall:
			runReadall();							
			break;																
		default:
			break;
		}		
		
	}

}
