/*
 * Shows colleague search results for a key passed in the launching Intent, and lets the user open
 * a contact, pick one colleague for a task, or tick several colleagues, depending on the Type
 * extra. onCreate reads the extras and views, then runRunnable picks a data path: the older
 * request answered through onHttpSuccess, or the newer searchEmployees call when V10_SERVER_URL is
 * set. Both paths fill bInfoListAll, build the adapter and install the row click listener through
 * listViewOnClick. The click listener and the handlers set in onResume share the checked list and
 * picknum, and return them to the caller.
 */
package com.brirador.wygljava.activity.colleague;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.V10.V10UserBean;
import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.ui.V10Model;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.ContactInfoActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.ListColleagueStructureAdapter;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueSearch;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.DatabaseHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseActivity{

	private String searchKey;
	private ListView search_listView;
	private TextView noneResult;
	private ListColleagueStructureAdapter cAdapter;
	
	private List<BColleagueInfo> bInfoListAll = new ArrayList<BColleagueInfo>();
	/**
	 * Colleagues the caller already chose; initView replaces this list with the "Checklist" extra,
	 * so it is null when that extra is absent.
	 */
	private List<BColleagueInfo> bInfoListCheck = new ArrayList<BColleagueInfo>();
	private List<BColleagueInfo> SyncChecklist = new ArrayList<BColleagueInfo>();//同步的同事不能选
	
	private DatabaseHelper bllOff = null;
	private View bottom_RL;
	private TextView pick_num;
	private TextView pick_num_of_all;
	private LinearLayout confirm_LL;
	/**
	 * Mode from the caller: 0 and 4 hide the bottom bar, 1, 2 and 5 show it and allow
	 * multi-select, and 5 also drops the 50-person cap.
	 */
	private int Type = 0;
	/**
	 * Running count of selected colleagues, seeded from the caller's "picknum" extra and changed
	 * by each tick or untick.
	 */
	private int picknum = 0;
	private String forward_msg_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_colleague_search);

		bllOff = DatabaseHelper.getInstance(this);
		
		initView();

		runRunnable();
	}

	private void initView()
	{
		Intent intent = getIntent();
		searchKey = intent.getStringExtra("searchKey");
		bInfoListCheck = (List<BColleagueInfo>) intent.getSerializableExtra("Checklist");
		picknum = intent.getIntExtra("picknum", 0);
		Type = intent.getIntExtra("Type", 0);
		SyncChecklist = (List<BColleagueInfo>) intent.getSerializableExtra("SyncChecklist");
		forward_msg_id = intent.getStringExtra("forward_msg_id");
		
		mTitleBar = (HomeTitleBar) findViewById(R.id.search_list_title);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("搜索结果");

		search_listView = (ListView) findViewById(R.id.search_listView);
		noneResult = (TextView) findViewById(R.id.noneResult);
		
		confirm_LL = (LinearLayout) findViewById(R.id.confirm_LL);
		bottom_RL = findViewById(R.id.bottom_layout);
		pick_num = (TextView) findViewById(R.id.pick_num);
		pick_num_of_all = (TextView) findViewById(R.id.pick_num_of_all);
		// Type values not named in either check leave the bottom bar as the layout defines it.
		if(Type == 0 || Type == 4)
		{
			bottom_RL.setVisibility(View.GONE);
		}
		
		if(Type == 1 || Type == 2 || Type == 5)
		{
			bottom_RL.setVisibility(View.VISIBLE);
		}
		
		pick_num.setText(picknum + "人");
		// Type 5 has no cap, so the "/50" label is left untouched.
		if(Type != 5)
		{
			pick_num_of_all.setText(picknum + "/50");
		}

	}

	private void runRunnable() {
		showLoadingMessage();
		// An empty V10 server URL selects the older request, whose payload depends on the static
		// TaskUserSelect.isUserSelect flag: a colleague search or a user search.
		if(LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
			BaseRequestBean<BColleagueSearch> colleagueRequest = new BaseRequestBean<BColleagueSearch>();
			BColleagueSearch colleagueSearch = new BColleagueSearch();
			colleagueRequest.t = colleagueSearch;
			if (!TaskUserSelect.isUserSelect){
				colleagueRequest.Data = colleagueSearch.getColleague(searchKey);
			}else{
				colleagueRequest.Data = colleagueSearch.getBllUser(searchKey);
			}
			mHttpTask.doRequest(colleagueRequest);
		}else{
			loadData(searchKey);
		}
	}

	/**
	 * 新接口查询
	 */
	private void loadData(String searchKey){
		V10Model model = new V10Model();
		model.searchEmployees(searchKey, new HttpObserver<List<V10UserBean>>() {
			@Override
			public void onSuccess(List<V10UserBean> records) {
				dialogDismiss();
				// Cleared first so that a repeated success callback does not duplicate rows.
				bInfoListAll.clear();
				for (V10UserBean user: records) {
					BColleagueInfo bInfo = new BColleagueInfo();
					bInfo.UserId = user.UserId;
					bInfo.UserName = user.UserName;
					bInfo.DepartmentName = user.DepartmentName;
					// The department ID is converted to a String to fit the BColleagueInfo field.
					bInfo.DepartmentID = String.valueOf(user.DepartmentID);
					bInfo.MobilePhone = user.MobilePhone;
					bInfo.Account = user.Account;
					bInfoListAll.add(bInfo);
				}
				cAdapter = new ListColleagueStructureAdapter(SearchListActivity.this, bInfoListAll, bInfoListCheck, SyncChecklist, Type);
				search_listView.setAdapter(cAdapter);
				if(search_listView.getCount()==0){
					noneResult.setVisibility(View.VISIBLE);
				}
				// A parallel list of BColleagueSearch is built in the same order as bInfoListAll,
				// so a clicked position indexes both lists alike.
				List<BColleagueSearch> searchList =new ArrayList<>();
				for (V10UserBean itemUser:records) {
					BColleagueSearch itemSearch = new BColleagueSearch();
					itemSearch.UserId = itemUser.UserId;
					itemSearch.UserName = itemUser.UserName;
					itemSearch.DepartmentName = itemUser.DepartmentName;
					itemSearch.DepartmentID = String.valueOf(itemUser.DepartmentID);
					itemSearch.MobilePhone = itemUser.MobilePhone;
					itemSearch.Account = itemUser.Account;
					searchList.add(itemSearch);
				}
				listViewOnClick(searchList);
			}

			@Override
			public void onFailure(String ex, Throwable e) {
				dialogDismiss();
				// Shows the message of the Throwable, not the ex string passed alongside it.
				toastShow(e.getMessage(), 0);
				LogUtils.d("900601 接口失败"+e.getMessage());
			}
		});
	}

	public void onHttpSuccess(BaseResponseData result, String method)
	{
		super.onHttpSuccess(result, method);
		// Only the colleague search responses "9006" and "900601" are handled here; other methods
		// just get the base handling.
		if (method.equals("9006") || method.equals("900601")){
			List<BColleagueSearch> bSearchlist = result.records;
			
			for(int i = 0; i < bSearchlist.size(); i++)
			{
				BColleagueInfo bInfo = new BColleagueInfo();
				bInfo.UserId = bSearchlist.get(i).UserId;
				bInfo.UserName = bSearchlist.get(i).UserName;
				// On this path the shown department name comes from AncestorName, not
				// DepartmentName.
				bInfo.DepartmentName = bSearchlist.get(i).AncestorName;
				bInfo.DepartmentID = bSearchlist.get(i).DepartmentID;
				bInfo.MobilePhone = bSearchlist.get(i).MobilePhone;
				bInfo.IsHidePhone = bSearchlist.get(i).IsHidePhone;
				bInfo.PhotoUrl = bSearchlist.get(i).PhotoUrl;
				bInfo.Account = bSearchlist.get(i).Account;
				bInfoListAll.add(bInfo);
			}

			cAdapter = new ListColleagueStructureAdapter(SearchListActivity.this, bInfoListAll, bInfoListCheck, SyncChecklist, Type);
			search_listView.setAdapter(cAdapter);
			if(search_listView.getCount()==0)
			{
				noneResult.setVisibility(View.VISIBLE);
			}
			// The raw response list is passed in response order, matching the rows added to
			// bInfoListAll.
			listViewOnClick(bSearchlist);
		}

	}

	private void listViewOnClick(final List<BColleagueSearch> bSearchList) {
		search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// Multi-select modes toggle the clicked row instead of navigating.
				if (Type == 1 || Type == 2 || Type == 5) {
					// Rows matching a synced colleague by UserId cannot be toggled, so the click
					// is ignored.
					for(int i = 0; i < SyncChecklist.size(); i++)
					{
						if(bInfoListAll.get(position).UserId == SyncChecklist.get(i).UserId)
						{
							return;
						}
					}
					// In Type 1 the signed-in user cannot select themselves.
					if(Type == 1
							&& bInfoListAll.get(position).UserId == LocalStoreSingleton.getInstance().getUserId())
					{

						return;
					}

					CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
					// The checkbox state of the clicked row decides whether this click removes or
					// adds the colleague.
					if (checkBox.isChecked() )
					{
						// A second guard matches synced colleagues by Account before allowing an
						// untick.
						for(int i = 0; i < SyncChecklist.size(); i++)
						{
							if(bInfoListAll.get(position).Account.equals(SyncChecklist.get(i).Account))
							{
								return;
							}
						}
						picknum--;
						// Removes every checked entry whose UserId matches the clicked row.
						for(int i = 0; i < bInfoListCheck.size(); i++)
						{
							if(bInfoListAll.get(position).UserId == bInfoListCheck.get(i).UserId)
							{
								bInfoListCheck.remove(i);
							}
						}
					}
					else
					{
						// The cap applies only outside Type 5: with picknum at 50 in Type 1, the
						// click shows the message and changes nothing.
						if (picknum == 50 && Type != 5)
						{
							showInfoMessage("单次最多添加50人");	
							return;
						}
						picknum++;
						BColleagueInfo bInfo = bInfoListAll.get(position);	
						bInfoListCheck.add(bInfo);
					}
					pick_num.setText(picknum + "人");
					if(Type != 5)
					{
						pick_num_of_all.setText(picknum + "/50");
					}
					// The adapter is refreshed so the row checkboxes reflect the updated checked
					// list.
					cAdapter.update(bInfoListAll, bInfoListCheck);	
				}
				else if (Type == 4)
				{
					// Type 4 rows are read-only, so clicks do nothing.
					return;

				}			
				else
				{
					// Other modes first save the clicked result as a common contact, passing the
					// task-selection flag along.
					bllOff.saveCommonContactFromSearch(bSearchList.get(position),TaskUserSelect.isUserSelect);
					// In task selection, the flag is cleared and the choice is stored in static
					// fields that the caller reads after result code 1.
					if (TaskUserSelect.isUserSelect){
						TaskUserSelect.isUserSelect = false;
						TaskUserSelect.UserIDsel = bSearchList.get(position).UserId;
						TaskUserSelect.UserNamesel = bSearchList.get(position).UserName;
						TaskUserSelect.DepartmentIDsel = bSearchList.get(position).DepartmentID;
						setResult(1);
						finish();
					}else{
						// An IsHidePhone value of 1 blocks opening the colleague's detail page.
						if(bInfoListAll.get(position).IsHidePhone == 1)
						{
							toastShow("您没有权限查看该同事信息", 0);
						}
						else
						{
							Intent intent = new Intent(SearchListActivity.this, ContactInfoActivity.class);
							intent.putExtra("UserId", bSearchList.get(position).UserId);
							intent.putExtra("BusinessName", bSearchList.get(position).BusinessName);
							intent.putExtra("AncestorName", bSearchList.get(position).AncestorName);
							startActivity(intent);
						}
					}

				}


			}
		});
	}

	/**
	 * The listeners are set on every resume, each replacing the one set before.
	 */
	protected void onResume()
	{
		super.onResume();
		mTitleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
			@Override
			public void onAction() {
				// The back button returns the count and the checked list with result code 1 only
				// in multi-select modes; other modes just close.
				if (Type == 1 || Type == 2 || Type == 5) {
					Intent intent = new Intent();
					intent.putExtra("picknum", picknum);
					intent.putExtra("Checklist", (Serializable)bInfoListCheck); 
					setResult(1,intent);
				}

				finish();
			}

		});

		confirm_LL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Confirm acts only for Types 2 and 5, returning the checked list under result
				// code 123456; in other modes the click does nothing.
				if(Type == 2 || Type == 5)
				{
					Intent intent = new Intent();
					intent.putExtra("Checklist", (Serializable)bInfoListCheck); 
					setResult(123456,intent);
					finish();
				}

			}
		});

	}
}
