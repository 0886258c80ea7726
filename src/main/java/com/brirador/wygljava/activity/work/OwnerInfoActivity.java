/*
 * Shows one owner's details and a grid of related entries, loaded by two server requests keyed on
 * the "OwnerID" intent extra. runRunnable sends both requests, and onHttpSuccess tells the replies
 * apart by parser name. "2008" fills the name and phone fields and chooses between the content
 * layout and the empty layout. "2019" feeds the grid adapter and recounts houses and parking
 * entries. The click handlers set in onResume read those shared results to expand extra fields,
 * dial the phone, or open a detail screen, and pulling the scroll view either way repeats both
 * requests.
 */
package com.brirador.wygljava.activity.work;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WorkOwnerInfoGridviewAdapter;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoQuery;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

/**
 * 业主房屋信息
 */
public class OwnerInfoActivity extends BaseActivity {

	/**
	 * Set only when the intent has "OwnerID"; otherwise it stays null, and refreshes send that
	 * null to getReqData.
	 */
	private Integer ownerId;
	private TextView owner_info_title_lay;
	private FullSizeListView gridview;
	private WorkOwnerInfoGridviewAdapter adapter;
	private LinearLayout lnlTopBack;

	/**
	 * 业主信息、业主其它信息
	 */
	private BOwnerInfoQuery bOwnerInfoQuery;
	private BOwnerInfoOtherQuery ownerInfoOtherQuery;

	/**
	 * 业主信息
	 */
	private TextView txtPhone, ownerinfo_name, txtAddress, tv_more, ownerinfo_homeNum_text, ownerinfo_birthday_txt,
			ownerinfo_linkMan_txt, ownerinfo_hurryPhone_txt, ownerinfo_workNum_txt, ownerinfo_identificationCard_txt;
	private RelativeLayout ownerinfo_homeNum_RL, ownerinfo_workNum_RL, ownerinfo_birthday_RL, ownerinfo_identificationCard_RL, ownerinfo_linkMan_RL, ownerinfo_hurryPhone_RL,owner_info_RL,owner_info_empty_RL;
	private LinearLayout owner_info_more_LL;
	private ImageView iv_phone;
	/**
	 * Recomputed from each "2019" reply and zero before it arrives, so grid positions 0 and 1 do
	 * nothing until then.
	 */
	private Integer Parking_Count=0,House_Count=0;
	/**
	 * 房屋
	 */
	private String houseName;
	/**
	 * Starts as the intent's "HouseID" (-1 if absent) and is replaced by the HouseID of the "2008"
	 * reply; it is forwarded to every detail screen.
	 */
	private Integer houseID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_work_owner_info);
		initView();

	}

	void initView() {
		owner_info_title_lay = (TextView) findViewById(R.id.owner_info_title_lay);
		owner_info_title_lay.setText("业主信息");
		gridview = (FullSizeListView) findViewById(R.id.gridview);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		iv_phone = (ImageView)findViewById(R.id.iv_phone);

		/**
		 * 业主信息
		 */
		ownerinfo_name = (TextView) findViewById(R.id.ownerinfo_name);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtAddress = (TextView) findViewById(R.id.txtAddress);

		tv_more = (TextView) findViewById(R.id.tv_more);
		ownerinfo_homeNum_text = (TextView) findViewById(R.id.ownerinfo_homeNum_text);//其它电话
		ownerinfo_workNum_txt = (TextView) findViewById(R.id.ownerinfo_workNum_txt);//其它电话
		ownerinfo_birthday_txt = (TextView) findViewById(R.id.ownerinfo_birthday_txt);//生日
		ownerinfo_identificationCard_txt = (TextView) findViewById(R.id.ownerinfo_identificationCard_txt);
		ownerinfo_linkMan_txt = (TextView) findViewById(R.id.ownerinfo_linkMan_txt);
		ownerinfo_hurryPhone_txt = (TextView) findViewById(R.id.ownerinfo_hurryPhone_txt);
		ownerinfo_homeNum_RL = (RelativeLayout) findViewById(R.id.ownerinfo_homeNum_RL);
		ownerinfo_workNum_RL = (RelativeLayout) findViewById(R.id.ownerinfo_workNum_RL);
		ownerinfo_birthday_RL = (RelativeLayout) findViewById(R.id.ownerinfo_birthday_RL);
		ownerinfo_identificationCard_RL = (RelativeLayout) findViewById(R.id.ownerinfo_identificationCard_RL);
		ownerinfo_linkMan_RL = (RelativeLayout) findViewById(R.id.ownerinfo_linkMan_RL);
		ownerinfo_hurryPhone_RL = (RelativeLayout) findViewById(R.id.ownerinfo_hurryPhone_RL);
		
		owner_info_more_LL = (LinearLayout)findViewById(R.id.owner_info_more_LL);
		owner_info_RL = (RelativeLayout)findViewById(R.id.owner_info_RL);
		owner_info_empty_RL = (RelativeLayout)findViewById(R.id.owner_info_empty_RL);
		/**
		 * 抬头下拉刷新
		 */
		mRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// The activity itself handles both pull directions, and each one calls runRunnable.
		mRefreshLayout.setOnRefreshListener(this);

		Drawable drawable2 = getResources().getDrawable(R.drawable.phone);
		// setCompoundDrawables draws using the drawable's own bounds, so without this 30x30 pixel
		// box the icon would have no size.
		drawable2.setBounds(0, 0, 30, 30);
		txtPhone.setCompoundDrawables(null, null, drawable2, null);

		Intent intent = this.getIntent();
		// Without this extra no request is sent, so the screen keeps its layout defaults until a
		// pull refresh.
		if (intent.hasExtra("OwnerID")) {
			ownerId = intent.getIntExtra("OwnerID", -1);
			runRunnable(true);
		}
		houseID = intent.getIntExtra("HouseID", -1);
		houseName = intent.getStringExtra("HouseName");
		txtAddress.setText(houseName);

		// Empty instance that the grid click serializes until the "2019" reply replaces it.
		ownerInfoOtherQuery = new BOwnerInfoOtherQuery();
		// Starts with no data; onHttpSuccess fills it later through adapter.update.
		adapter = new WorkOwnerInfoGridviewAdapter(this, null);
		gridview.setAdapter(adapter);

	}

	/**
	 * 请求业主信息和业主其它信息
	 */
	private void runRunnable(boolean show) {
		// Every caller passes true, so the loading message is always shown.
		if (show) {
			showLoadingMessage();
		}

		// Each request carries its query object in t and its body from getReqData(ownerId); both
		// go out together and their replies return separately through onHttpSuccess.
		BaseRequestBean r = new BaseRequestBean();
		BOwnerInfoQuery query = new BOwnerInfoQuery();
		r.t = (query);
		r.Data = query.getReqData(ownerId);
		mHttpTask.doRequest(r);

		BaseRequestBean r1 = new BaseRequestBean();
		BOwnerInfoOtherQuery query1 = new BOwnerInfoOtherQuery();
		r1.t = (query1);
		r1.Data = query1.getReqData(ownerId);
		mHttpTask.doRequest(r1);
	}

	@Override
	protected void onResume() {
		// Listeners are attached on every resume; each setter replaces the previous listener
		// rather than adding another.
		super.onResume();
		/**
		 * 返回
		 */
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OwnerInfoActivity.this.finish();
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// One Intent serves every position: Type holds the clicked position, plus HouseID
				// and both result objects in the bundle, and the target screen is chosen below.
				Intent oii = new Intent();
				oii.putExtra("Type", position);
				oii.putExtra("HouseID", houseID);
				Bundle bundle = new Bundle();
				bundle.putSerializable("BOwnerInfoOtherQuery", ownerInfoOtherQuery);
				bundle.putSerializable("BOwnerInfoQuery", bOwnerInfoQuery);
				oii.putExtras(bundle);
				Class nextActivity = null;
				// Example: position 0 with House_Count 0 returns without navigating, while
				// position 1 with Parking_Count 3 opens OwnerHouseDetilListActivity with Type 1;
				// positions above 7 leave nextActivity null, so nothing opens.
				switch (position) {
				case 0://房屋
					nextActivity = OwnerHouseDetilListActivity.class;
					if(House_Count==0){
						return;
					}
					break;
				case 1://车位
					nextActivity = OwnerHouseDetilListActivity.class;
					if(Parking_Count==0){
						return ;
					}
					break;
				case 2:
					nextActivity = OwnerHouseDetilListActivity.class;
					if(ownerInfoOtherQuery.ParkingSpaceList.size()==0){
						return ;
					}
					break;
				case 3:
					nextActivity = OwnerInfoMesssageActivity.class;
					break;
				case 4:
					nextActivity = OwnerInfoMesssageActivity.class;
					break;
				case 5:
					nextActivity = OwnerInfoMesssageActivity.class;
					break;
				case 6:
					nextActivity = OwnerInfoPaymentActivity.class;
					break;
				case 7:
					nextActivity = OwnerInfoPaymentActivity.class;
					break;
				}

				if (nextActivity != null) {
					oii.setClass(OwnerInfoActivity.this, nextActivity);
					startActivity(oii);
				}

			}
		});
		/**
		 * 手机号码
		 */
		txtPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials DisplayPhone from the "2008" reply; this view is hidden when that number
				// is null or empty.
				Utils.callPhone(OwnerInfoActivity.this, bOwnerInfoQuery.DisplayPhone);
			}
		});
		
		/**
		 * 更多
		 */
		tv_more.setOnClickListener(new OnNoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {

				// Expanding hides the "more" link and shows the extra section; each row keeps its
				// text only when its field is non-null and non-empty, otherwise the row is hidden.
				tv_more.setVisibility(View.GONE);
				owner_info_more_LL.setVisibility(View.VISIBLE);

				if (bOwnerInfoQuery.HomePhone != null && bOwnerInfoQuery.HomePhone.isEmpty() == false) {
					ownerinfo_homeNum_text.setText(bOwnerInfoQuery.HomePhone);
				} else {
					ownerinfo_homeNum_RL.setVisibility(View.GONE);
				}

				if (bOwnerInfoQuery.WorkPhone != null && bOwnerInfoQuery.WorkPhone.isEmpty() == false) {
					ownerinfo_workNum_txt.setText(bOwnerInfoQuery.WorkPhone);
				} else {
					ownerinfo_workNum_RL.setVisibility(View.GONE);
				}

				if (bOwnerInfoQuery.BirthDay != null && bOwnerInfoQuery.BirthDay.isEmpty() == false) {
					// The raw birthday string is reformatted by DataUtils.getDateTimeFormatShort
					// before display.
					ownerinfo_birthday_txt.setText(DataUtils.getDateTimeFormatShort(bOwnerInfoQuery.BirthDay));
				} else {
					ownerinfo_birthday_RL.setVisibility(View.GONE);
				}

				if (bOwnerInfoQuery.IDNumber != null && bOwnerInfoQuery.IDNumber.isEmpty() == false) {
					ownerinfo_identificationCard_txt.setText(bOwnerInfoQuery.IDNumber);
				} else {
					ownerinfo_identificationCard_RL.setVisibility(View.GONE);
				}

				if (bOwnerInfoQuery.LinkMan != null && bOwnerInfoQuery.LinkMan.isEmpty() == false) {
					ownerinfo_linkMan_txt.setText(bOwnerInfoQuery.LinkMan);
				} else {
					ownerinfo_linkMan_RL.setVisibility(View.GONE);
				}

				if (bOwnerInfoQuery.HurryPhone != null && bOwnerInfoQuery.HurryPhone.isEmpty() == false) {
					ownerinfo_hurryPhone_txt.setText(bOwnerInfoQuery.HurryPhone);
				} else {
					ownerinfo_hurryPhone_RL.setVisibility(View.GONE);
				}

				
			}
		});
	}

	@Override
	public void onHttpFinish() {
		super.onHttpFinish();

	}

	@Override
	public void onHttpSuccess(BaseResponseData data, String parserName) {
		super.onHttpSuccess(data, parserName);
		// The parser name says which of the two requests from runRunnable this reply answers.
		if (parserName.equals("2008")) {// 基本信息
			bOwnerInfoQuery = (BOwnerInfoQuery) data.record;
			if (bOwnerInfoQuery != null) {
				// The server's house id overrides the one from the intent, so later clicks forward
				// this value.
				houseID = bOwnerInfoQuery.HouseID;

				if (bOwnerInfoQuery.CustomerName != null) {
					ownerinfo_name.setText(bOwnerInfoQuery.CustomerName);
				}
				if (bOwnerInfoQuery.DisplayPhone == null || bOwnerInfoQuery.DisplayPhone.equals("")) {
					txtPhone.setVisibility(View.GONE);
					iv_phone.setVisibility(View.GONE);
				} else {
					txtPhone.setText(bOwnerInfoQuery.DisplayPhone);
				}
				
				// The link is hidden only when all six fields are null; empty strings keep it
				// visible and are then hidden row by row when the section is expanded.
				if(bOwnerInfoQuery.HomePhone == null & bOwnerInfoQuery.BirthDay == null & bOwnerInfoQuery.WorkPhone == null & bOwnerInfoQuery.IDNumber == null
						& bOwnerInfoQuery.LinkMan == null & bOwnerInfoQuery.HurryPhone == null ){
					tv_more.setVisibility(View.GONE);
				}
				
				// A non-null record shows the owner layout, and a null record switches to the
				// empty placeholder.
				owner_info_RL.setVisibility(View.VISIBLE);
				owner_info_empty_RL.setVisibility(View.GONE);
			}else{
				owner_info_RL.setVisibility(View.GONE);
				owner_info_empty_RL.setVisibility(View.VISIBLE);
			}
		}
		if (parserName.equals("2019")) {// 业主其它信息
			ownerInfoOtherQuery = (BOwnerInfoOtherQuery) data.record;
			// The adapter receives the record before the null check below, so a null reply is
			// passed to it as well.
			adapter.update(ownerInfoOtherQuery);
			
			/**
			 * 根据每一条的房屋类型判断是否存在房屋或车位
			 */
			if(ownerInfoOtherQuery != null){
				// The counts are reset before each pass so that a refresh does not add to the old
				// totals.
				House_Count=0;
				Parking_Count=0;
				for(int i=0;i<ownerInfoOtherQuery.HouseList.size();i++){
					String ResKind=ownerInfoOtherQuery.HouseList.get(i).ResKind;
					if(ResKind != null){
						// Example: ResKind values "5", "9", "13" and null give House_Count 1 and
						// Parking_Count 2, because null entries and other kinds are skipped.
						if(ResKind.equals("5") || ResKind.equals("6")
								|| ResKind.equals("7") || ResKind.equals("8")){
							House_Count++;
						}
						if(ResKind.equals("9") || ResKind.equals("13")){
							Parking_Count++;
						}
					}
				}
			}
			
		}
	}

	@Override
	public void onHttpFailure(BaseResponseData data, String parserName) {
		super.onHttpFailure(data, parserName);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// Both pull directions reload both requests with the loading message shown.
		runRunnable(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		runRunnable(true);
	}

}
