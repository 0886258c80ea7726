/*
 * Shows one piece of equipment's record and its repair, maintenance, inspection, document and
 * sub-equipment lists in a swipeable pager, and lets the user report a repair from it. onCreate
 * calls initView, which inflates every page and wires its lists, and then initData, which sends
 * the first request for the equipment info. onHttpSuccess receives every reply and dispatches on
 * the method code. The equipment reply fills eiE and requests a setting; that setting's reply
 * builds the pages through initPageMenu and fills them through bindInfo. The fields eiE, rc,
 * mPageList and the list backings are shared across these callbacks, so the pages exist only after
 * both replies have arrived.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.Constant;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.EquipDocBean;
import com.brirador.wygljava.agent.data.entity.equip.EquipInfoE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainFaultE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.SubordinateEquipBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EquipInfo extends BaseActivity {
	/**
	 * Request code used by v8Add; onActivityResult hides the title menu only when this request
	 * comes back with RESULT_OK.
	 */
	private static final int RESULT_REPORT_SERVICE_SUCCESS = 100;
	/**
	 * Request code passed to Constant.startWO on the work-order path; onActivityResult reacts only
	 * to RESULT_REPORT_SERVICE_SUCCESS.
	 */
	int WIN_MODEL_REQUEST_R = 565;
	/**
	 * 顶部标题
	 */
	private LinearLayout lnlTopBack;
	private TextView txvTopTitle;
	private View tvTitleRightMenu;
	private TextView txvBasic;
	private TextView txvMaintain;
	private TextView txvInspect;
	private ViewPager viewPager;
	private TextView txvRepair;
	private LinearLayout llEquipModel;

	/**
	 * All six pages are inflated once in initView. initPageMenu then copies only the ones that
	 * apply into mPageList, so the document and sub-equipment pages may never be attached.
	 */
	private View mViewEquipRecord, mViewMaintain, mViewInspect, mViewRepair, mViewEquipDoc, mViewNextEquipNode;

	private TextView txvEquipCode;
	private TextView txvEquipName;
	private TextView txvStatusName;
	private TextView txvAncestorName;
	private TextView txvLocation;
	private TextView txvIncumbentName;
	private TextView txvSpecifications;
	private TextView txvDepict;
	private TextView txvMadeCompany;
	private TextView txvAnnualDate;
	private TextView txvQualityDate;
	private TextView txvMaintainCyale;
	private TextView txvSpecifiedVoltage;
	private TextView txvSpecifiedCurrent;
	private TextView txvFrequency;
	private TextView txvPower;
	private TextView txvRuntime;
	private TextView txvTotalPower;
	private TextView txvDoupCompanyName;
	private TextView txvDoupBeginEndDate;
	private TextView txvLinkName;
	private TextView txvLinkTel;

	private ListView lsvMaintain;
	private TextView txvNoMaintain;
	private ListView lsvInspect;
	private TextView txvNoInspect;
	private ListView lsvMaintainFault;
	private TextView txvNoMaintainFault;

	private ImageView imvCursor;// 动画图片
	/**
	 * Left position of the cursor image in pixels, set by initCursor from the page count.
	 */
	private int offSet = 0;// 动画图片偏移量
	private int currentItem = 0;// 当前页卡编号
	private int bmWidth;
	private Bitmap cursor;
	private Animation animation;

	/**
	 * Filled by appending from the 203011 reply. A tap on a maintenance row reads it to build the
	 * detail extra, so it stays empty until that reply has arrived.
	 */
	private List<MaintainPlanE> mMaintainPlanEList;

	/**
	 * Result of classifying the latest reply. onHttpSuccess only overwrites Code in the branches
	 * that match, so a reply that matches none of them keeps the previous Code.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Starts as an empty object and is replaced by the first record of the 2037 reply. bindInfo,
	 * addService, v8Add and getIds all read this instance.
	 */
	private EquipInfoE eiE = new EquipInfoE();
    /**
     * Read from the "EquipID" extra in initData, or 0 when the extra is absent.
     */
    private long mEquipId;


	/**
	 * Backing list shared with mEquipDocAdapter. The 204001 reply clears and refills it in place,
	 * so the adapter keeps the same list reference.
	 */
	private List<EquipDocBean> mListDoc = new ArrayList<>();
	private SimpleListAdapter<EquipDocBean> mEquipDocAdapter;
	private TextView tvEquipDoc;
	private ListView listViewDoc;
	private TextView tvEmptyDoc;
	private ListView listViewNextEquipNode;
	private TextView tvEmptyNode;

	/**
	 * Tab titles, kept in the same order as mPageList so that title i names page i.
	 */
	private List<String> mPageMenu;
	/**
	 * Created once and only appended to by initPageMenu; the pager adapter holds this same list.
	 */
	private List<View> mPageList = new ArrayList<>();
	private SimpleListAdapter<SubordinateEquipBean> mNextEquipNodeAdapter;
	/**
	 * Backing list of mNextEquipNodeAdapter. It must exist before initPageMenu refills it, which
	 * is why initView creates it.
	 */
	private List<SubordinateEquipBean> mNextEquipNodeList;

	private NavigationAdapter<String> mNavigationAdapter;
	private NavigationBar nbIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_equip_info);

		// initView has to run first: it creates the adapters, the lists and the page views that
		// the reply handlers and initPageMenu write into.
		initView();
		initData();
	}

	/**
	 * Builds the tab titles and pages in matching order. For example, EquipType 2 with
	 * showEquipDoc "1" gives six tabs: 设备房信息, 下级设备, 维修记录, 维保记录, 巡检记录, 设备文档. EquipType 1 with "0"
	 * gives four tabs: 设备台账, 维修记录, 维保记录, 巡检记录. The record, repair, maintenance and inspection
	 * pages are always added, so the count is at least four.
	 */
	private void initPageMenu(String showEquipDoc) {
		mPageMenu = new ArrayList<>();
		if (eiE.EquipType == 2) {
			mPageMenu.add("设备房信息");
		}else{
			mPageMenu.add("设备台账");
		}
		mPageList.add(mViewEquipRecord);
		if (eiE.EquipType == 2) {
			mPageMenu.add("下级设备");
			mPageList.add(mViewNextEquipNode);
			// Replaces rather than appends the sub-equipment rows. addAll needs
			// eiE.SubordinateEquipList to be non-null.
			mNextEquipNodeList.clear();
			mNextEquipNodeList.addAll(eiE.SubordinateEquipList);
			mNextEquipNodeAdapter.notifyDataSetChanged();
		}

		mPageMenu.add("维修记录");
		mPageList.add(mViewRepair);
		mPageMenu.add("维保记录");
		mPageList.add(mViewMaintain);
		mPageMenu.add("巡检记录");
		mPageList.add(mViewInspect);
		if ("1".equals(showEquipDoc)) {
			mPageMenu.add("设备文档");
			mPageList.add(mViewEquipDoc);
			// The document list is requested only when the setting is "1"; its reply lands in the
			// 204001 branch of onHttpSuccess.
			runGetEquipDoc(mEquipId);
		}

		// The adapter keeps a reference to mPageList rather than a copy, so the page positions are
		// the list indexes.
		EquipPagerAdapter adapter = new EquipPagerAdapter(mPageList);
		viewPager.setAdapter(adapter);
		// The cursor offset depends on how many pages were added above.
		initCursor(adapter.getCount());

		nbIndicator = findViewById(R.id.nb_indicator);
		// Each tab underlines itself in the main colour when its position equals the current one
		// and in white otherwise.
		mNavigationAdapter = new NavigationAdapter<String>(mContext, mPageMenu, R.layout.adapter_navigation_bar_equip){

			@Override
			protected void convert(NavigationViewHolder holder, String item, int position, int currPosition) {
				XTextView tvNavigation = (XTextView) holder.getView(R.id.tv_name);
				tvNavigation.setText(item);
				tvNavigation.setLineColor(position == currPosition? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.white));
			}
		};
		nbIndicator.setAdapter(mNavigationAdapter);
		// A tab tap only moves the pager; the page-change listener set in onResume then updates
		// the highlighted tab.
		mNavigationAdapter.setOnItemClickListener(new NavigationAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				viewPager.setCurrentItem(pos);
			}
		});
		// Highlights the first tab to match the pager's initial item, 0.
		mNavigationAdapter.setCurrPosition(0);
		// Runs last so that every page view and list adapter exists before the equipment fields
		// are written into them.
		bindInfo();
	}

	private void initView() {
		mMaintainPlanEList = new ArrayList<>();

		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTopTitle.setText("设备信息");

		tvEquipDoc = findViewById(R.id.tv_equip_doc);
		txvBasic = (TextView) findViewById(R.id.txvBasic);
		txvMaintain = (TextView) findViewById(R.id.txvMaintain);
		txvInspect = (TextView) findViewById(R.id.txvInspect);
		txvRepair = (TextView) findViewById(R.id.txvRepair);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		imvCursor = (ImageView) findViewById(R.id.imvCursor);

		// The pages are inflated with no parent so that EquipPagerAdapter can attach them to the
		// pager later.
		LayoutInflater service = getLayoutInflater();
		mViewEquipRecord = service.inflate(R.layout.basic_viewpager_equip_info_1, null);
		mViewMaintain = service.inflate(R.layout.basic_viewpager_equip_info_2, null);
		mViewInspect = service.inflate(R.layout.basic_viewpager_equip_info_3, null);
		mViewRepair = service.inflate(R.layout.basic_viewpager_equip_info_4, null);
		mViewEquipDoc = service.inflate(R.layout.basic_viewpager_equip_info_5, null);
        mViewNextEquipNode = service.inflate(R.layout.basic_viewpager_equip_info_6, null);

		// Record-page fields are looked up inside the inflated page view, not the activity layout,
		// because that page is not attached yet.
		llEquipModel = mViewEquipRecord.findViewById(R.id.ll_equip_model);
		txvEquipCode = (TextView) mViewEquipRecord.findViewById(R.id.txvEquipCode);
		txvEquipName = (TextView) mViewEquipRecord.findViewById(R.id.txvEquipName);
		txvStatusName = (TextView) mViewEquipRecord.findViewById(R.id.txvStatusName);
		txvAncestorName = (TextView) mViewEquipRecord.findViewById(R.id.txvAncestorName);
		txvLocation = (TextView) mViewEquipRecord.findViewById(R.id.txvLocation);
		txvIncumbentName = (TextView) mViewEquipRecord.findViewById(R.id.txvIncumbentName);
		txvSpecifications = (TextView) mViewEquipRecord.findViewById(R.id.txvSpecifications);
		txvDepict = (TextView) mViewEquipRecord.findViewById(R.id.txvDepict);
		txvMadeCompany = (TextView) mViewEquipRecord.findViewById(R.id.txvMadeCompany);
		txvAnnualDate = (TextView) mViewEquipRecord.findViewById(R.id.txvAnnualDate);
		txvQualityDate = (TextView) mViewEquipRecord.findViewById(R.id.txvQualityDate);
		txvMaintainCyale = (TextView) mViewEquipRecord.findViewById(R.id.txvMaintainCyale);
		txvSpecifiedVoltage = (TextView) mViewEquipRecord.findViewById(R.id.txvSpecifiedVoltage);
		txvSpecifiedCurrent = (TextView) mViewEquipRecord.findViewById(R.id.txvSpecifiedCurrent);
		txvFrequency = (TextView) mViewEquipRecord.findViewById(R.id.txvFrequency);
		txvPower = (TextView) mViewEquipRecord.findViewById(R.id.txvPower);
		txvRuntime = (TextView) mViewEquipRecord.findViewById(R.id.txvRuntime);
		txvTotalPower = (TextView) mViewEquipRecord.findViewById(R.id.txvTotalPower);
		txvDoupCompanyName = (TextView) mViewEquipRecord.findViewById(R.id.txvDoupCompanyName);
		txvDoupBeginEndDate = (TextView) mViewEquipRecord.findViewById(R.id.txvDoupBeginEndDate);
		txvLinkName = (TextView) mViewEquipRecord.findViewById(R.id.txvLinkName);
		txvLinkTel = (TextView) mViewEquipRecord.findViewById(R.id.txvLinkTel);

		lsvMaintain = (ListView) mViewMaintain.findViewById(R.id.lsvMaintain);
		txvNoMaintain = (TextView) mViewMaintain.findViewById(R.id.txvNoMaintain);
		// Opens the maintenance-plan detail in read-only mode (IsCanCheck false). The extra is
		// built from the tapped position, mMaintainPlanEList and the comma-joined IDs from getIds.
		lsvMaintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = new Intent(mContext, EquipMaintainPlanDetail.class);
				intent.putExtra("IsCanCheck", false);
				Bundle bundle = new Bundle();
				bundle.putSerializable("EXTRA_MAINTAIN_PLAN", MaintainPlanE.mapToMaintainPlanE(pos, mMaintainPlanEList, getIds()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		lsvInspect = (ListView) mViewInspect.findViewById(R.id.lsvInspect);
		txvNoInspect = (TextView) mViewInspect.findViewById(R.id.txvNoInspect);
		lsvMaintainFault = (ListView) mViewRepair.findViewById(R.id.lsvMaintainFault);

		txvNoMaintainFault = (TextView) mViewRepair.findViewById(R.id.txvNoMaintainFault);

		listViewDoc = mViewEquipDoc.findViewById(R.id.list_view_doc);
		tvEmptyDoc = mViewEquipDoc.findViewById(R.id.tv_empty_doc);
		// While mListDoc is empty, the ListView shows tvEmptyDoc in its place.
		listViewDoc.setEmptyView(tvEmptyDoc);
		mEquipDocAdapter = new SimpleListAdapter<EquipDocBean>(mContext, mListDoc, R.layout.adapter_equip_doc) {

			@Override
			public void convert(com.brirador.delegate.adapter.ViewHolder holder, EquipDocBean item, int position) {
				holder.setText(R.id.tv_equip_doc, item.Title);
			}
		};
		listViewDoc.setAdapter(mEquipDocAdapter);

		listViewDoc.setOnItemClickListener(new AdapterView.OnItemClickListener () {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Builds the read-only document URL from the server root, the tapped document's
				// KnowledgeID, the extension ID and the user token. For KnowledgeID 12 the result
				// reads root + "/Mobile/KnowledgeReadOnly.aspx?id=12&NWExID=…&session=…".
				StringBuffer sbUrl = new StringBuffer();
				sbUrl.append(LocalStoreSingleton.Server_ROOT);
				sbUrl.append("/Mobile/KnowledgeReadOnly.aspx?id=");
				sbUrl.append(mListDoc.get(i).KnowledgeID);
				sbUrl.append("&NWExID=");
				sbUrl.append(LocalStoreSingleton.getInstance().getExtID());
				sbUrl.append("&session=");
				sbUrl.append(LocalStoreSingleton.getInstance().getUserToken());

				// The URL is wrapped in a MenuE so that MenuUtils.GetWebviewIntent can build the
				// web-view intent.
				MenuE currMenu = new MenuE();
				currMenu.WebURL = sbUrl.toString();
				Intent intent = MenuUtils.GetWebviewIntent(mContext, currMenu);
				startActivity(intent);
			}
		});

		listViewNextEquipNode = (ListView) mViewNextEquipNode.findViewById(R.id.list_view_node);
		tvEmptyNode = (TextView) mViewNextEquipNode.findViewById(R.id.tv_empty_node);
		mNextEquipNodeList = new ArrayList<>();
		mNextEquipNodeAdapter = new SimpleListAdapter<SubordinateEquipBean>(mContext, mNextEquipNodeList, R.layout.adapter_next_equip_node) {
			@Override
			public void convert(com.brirador.delegate.adapter.ViewHolder holder, SubordinateEquipBean item, int position) {
				// The sub-equipment code column shows EquipID, the same field the record page puts
				// in txvEquipCode.
				holder.setText(R.id.tv_equip_code, item.EquipID);
				holder.setText(R.id.tv_equip_name, item.EquipName);
				holder.setText(R.id.tv_equip_ancestor_name, item.AncestorName);
			}
		};
		listViewNextEquipNode.setAdapter(mNextEquipNodeAdapter);


		// The report menu is wired only outside the HengDa package. Otherwise tvTitleRightMenu
		// stays null, which bindInfo checks for.
		if (!GlobalApplication.getInstance().isPackageHengDa(mContext)) {
			tvTitleRightMenu = findViewById(R.id.tv_title_right_menu);
			tvTitleRightMenu.setVisibility(View.VISIBLE);
			tvTitleRightMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addService();
				}
			});
		}

	}
	/**
	 * Opens ServiceAddFlowstyleW with the whole eiE serialized under "extra_equip_repair" and flow
	 * style "w". ServiceKind 1 is added only for the YangGuangCheng package. The result returns
	 * under RESULT_REPORT_SERVICE_SUCCESS.
	 */
	private void v8Add(){
		Intent i = new Intent(mContext, ServiceAddFlowstyleW.class);
		Bundle bundle = new Bundle();
		if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
			i.putExtra("ServiceKind", 1);
		}
		i.putExtra("from_equip", true);
		bundle.putSerializable("extra_equip_repair", this.eiE);
		i.putExtras(bundle);
		i.putExtra("FlowStyleID", "w");
		startActivityForResult(i, RESULT_REPORT_SERVICE_SUCCESS);
	}
	/**
	 * Collects the equipment fields into a bundle and picks the reporting route from app setting
	 * 85. The summary text has three lines; for EquipID "A01", EquipName "Pump" and Location "B1"
	 * it reads "设备编号:A01\n设备名称:Pump\n设备安装位置:B1". The bundle built here is only sent on the
	 * work-order path, because v8Add builds its own intent.
	 */
	private void addService() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("EquipName", this.eiE.EquipName);
		bundle.putString("EquipCode", this.eiE.EquipID);
		String equipInfo = "设备编号:" + this.eiE.EquipID + "\n" + "设备名称:" + this.eiE.EquipName + "\n" + "设备安装位置:" + this.eiE.Location;
		bundle.putString("ErrorInfo", equipInfo);
		// Passed as an empty list under "extra_photo_urls"; nothing adds to it here.
		ArrayList<String> photoUrls = new ArrayList<String>();

		bundle.putLong("EquipID", this.mEquipId);
		bundle.putString("FlowStyleID", "w");
		bundle.putInt("ServiceKind", 3);

		bundle.putString("PrecinctName", this.eiE.HouseName);

		bundle.putLong("PrecinctID", this.eiE.HouseID);

		intent.putExtras(bundle);

		// Setting 85 equal to 1 sends the report to the work-order activity; any other value falls
		// back to v8Add.
		if (LocalStoreSingleton.getInstance().getAppSettingByIndexWithServerIndex(85) == 1) {
			// 工单模块业务主题
			intent.putExtra("extra_business_kind", 0);
			// 业务ID
			intent.putExtra("extra_business_id", "");
			// 实物ID
			intent.putExtra("extra_equip_id", mEquipId + "");
			// 实物编号
			intent.putExtra("extra_equip_no", eiE.EquipID + "");
			// 实物名称
			intent.putExtra("extra_equip_name", eiE.EquipName);
			// 创建类型
			intent.putExtra("extra_kind_type", 1);
			// 视图Style
			intent.putExtra("extra_style_type", 1);
			// 公共信息
			intent.putExtra("extra_equip_info", equipInfo);

			// 照片
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("extra_photo_urls", photoUrls);
			intent.putExtras(bundle2);

			// When startWO returns false, the dialog below is shown instead, and its button only
			// dismisses it.
			if(!Constant.startWO(this, "com.brirador.order.ui.WOCreateOrderActivity", intent, WIN_MODEL_REQUEST_R)){
				DialogManager.getInstance().showWOConfirmDialog(mContext, "V10工单模块未加载", "确定",
						(dialog, view) -> dialog.dismiss());
			}

		}else{
			v8Add();
		}


	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hides the report menu once ServiceAddFlowstyleW returns success for this equipment.
		if (requestCode == RESULT_REPORT_SERVICE_SUCCESS && resultCode == RESULT_OK) {
			tvTitleRightMenu.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化动画
	 */
	private void initCursor( int count ) {
		// Works out the cursor's start offset as (screenW - bmWidth * count) / (count * 2), which
		// centres the bitmap in the first of count equal slots. Example: a 1080-pixel screen, a
		// 60-pixel bitmap and 4 pages give (1080 - 240) / 8 = 105. Integer division drops any
		// remainder. count is at least 4 when called from initPageMenu.
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.cursor4);
		bmWidth = cursor.getWidth();

		int screenW = getResources().getDisplayMetrics().widthPixels;// 获取分辨率宽度
		offSet = (screenW - bmWidth * count) / (count * 2);// 计算偏移量
		imvCursor.setTranslationX(offSet);
	}

	private void initData() {
        // A missing extra yields 0, and that 0 is still sent as the equipment ID.
        mEquipId = getIntent().getLongExtra("EquipID", 0);
		runRunnable(mEquipId);
	}

	/**
	 * Serves the pre-inflated page views. instantiateItem attaches a view and returns that same
	 * view as the page key, isViewFromObject matches by identity, and destroyItem detaches it, so
	 * each view is in the container at most once.
	 */
	public class EquipPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public EquipPagerAdapter(List<View> lstViews) {
			this.mListViews = lstViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Shows the loading message and sends the equipment-info request built by B_InspectTask. The
	 * reply comes back through onHttpSuccess.
	 */
	private void runRunnable(long id) {
		showLoadingMessage();

        BaseRequestBean request = new BaseRequestBean();
        B_InspectTask b_inspectTask = new B_InspectTask();
        request.t = b_inspectTask;
        request.Data = b_inspectTask.getEquipInfo(id);
        mHttpTask.doRequest(request);
    }

    /**
     * Requests the document list for one equipment ID. The 204001 branch refills mListDoc from the
     * reply.
     */
    private void runGetEquipDoc(long equipId) {
		BaseRequestBean request = new BaseRequestBean();
		B_InspectTask b_inspectTask = new B_InspectTask();
		request.t = b_inspectTask;
		request.Data = b_inspectTask.getEquipDoc(equipId);
		mHttpTask.doRequest(request);
	}

    /**
     * Requests a single parameter by a fixed code, passed through as a string. Its reply goes to
     * the branch that builds the pages.
     */
    private void runGetEquipParam() {
        BaseRequestBean request = new BaseRequestBean();
        B_InspectTask b_inspectTask = new B_InspectTask();
        request.t = b_inspectTask;
        request.Data = b_inspectTask.getParamType("304568");
        mHttpTask.doRequest(request);
    }

    /**
     * ids is the comma-joined list from getIds; the reply is appended to mMaintainPlanEList.
     */
    private void runGetMaintainPlan(String ids) {
        BaseRequestBean request = new BaseRequestBean();
        B_InspectTask b_inspectTask = new B_InspectTask();
        request.t = b_inspectTask;
        request.Data = b_inspectTask.getMaintainPlanByIds(ids);
        mHttpTask.doRequest(request);
    }

	/**
	 * The listeners are set again on every resume; each setter replaces the previous listener, so
	 * none pile up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The record page is always at index 0. The other buttons look up their page in
		// mPageList, because the order built in initPageMenu depends on EquipType and the
		// document setting.
		txvBasic.setOnClickListener(new TextView.OnClickListener() {// 设备台账
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(0);
					}
				});
		txvMaintain.setOnClickListener(new TextView.OnClickListener() {// 维保记录
					@Override
					public void onClick(View v) {
						showPage(mViewMaintain);
					}
				});
		txvInspect.setOnClickListener(new TextView.OnClickListener() {// 巡检记录
					@Override
					public void onClick(View v) {
						showPage(mViewInspect);
					}
				});
		tvEquipDoc.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(mViewEquipDoc);
			}
		});
		txvRepair.setOnClickListener(new TextView.OnClickListener() {// 维修记录
					@Override
					public void onClick(View v) {
						showPage(mViewRepair);
					}
				});

		// Keeps the highlighted tab in step when the user swipes between pages.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mNavigationAdapter.setCurrPosition(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Moves to the given page only if it is in the current layout. indexOf returns -1 for a page
	 * that was not added, such as the document page when the setting is not "1", or for any page
	 * before initPageMenu has run; in those cases the tap does nothing.
	 */
	private void showPage(View page) {
		int index = mPageList.indexOf(page);
		if (index >= 0) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onHttpSuccess(BaseResponseData baseResponseData, String method) {
		super.onHttpSuccess(baseResponseData, method);
		if (baseResponseData.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = baseResponseData.NWErrMsg;
		} else if (baseResponseData.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = baseResponseData.NWErrMsg;
		} else if (baseResponseData.records == null){
			rc.Code = -998;
			rc.Summary = "没有查询到该设备信息";
		}

		List<JSONObject> lst = baseResponseData.Record;

		// A null Record list is always an error. An empty list is an error only for 2037, so an
		// empty 204001 reply still clears the document list.
		if (lst == null || (method.equals("2037") && lst.isEmpty())) {
			rc.Code = -997;
			rc.Summary = "没有查询到该设备信息";
		}
		if (rc.Code > 0) {
			if (method.equals("2037")) {
				// Only the first record is used as the equipment.
				eiE = JSON.parseObject(lst.get(0).toJSONString(), EquipInfoE.class);
				// 查询字典表-是否显示设备文档入口
				runGetEquipParam();
			} else if (method.equals("204001")) {
				mListDoc.clear();
				// The record list is re-serialized with toString and parsed as a whole into
				// EquipDocBean items.
				mListDoc.addAll(JSONArray.parseArray(lst.toString(), EquipDocBean.class));
				Log.e("TAG", "---> " + mListDoc.toString());
				mEquipDocAdapter.notifyDataSetChanged();
			} else if (method.endsWith("9904")) {
				// initPageMenu is only reached from this branch, so the pager, the navigation bar
				// and bindInfo all wait for this reply. An exception inside the try stops the
				// remaining requests, and initPageMenu below still runs once with the value read
				// so far ("0" if none was read).
				String value = "0";
				try {
					if (baseResponseData.Record != null && !baseResponseData.Record.isEmpty()) {
						JSONObject bean = (JSONObject) baseResponseData.Record.get(0);
						value = bean.getString("ParamValue");
						// 查询设备文档列表
						runGetEquipDoc(eiE.ID);
						// 查询维保计划列表
						runGetMaintainPlan(getIds());
					}
				} catch (Exception e) {
					Log.e("TAG", "equip param reply", e);
				}
				initPageMenu(value);
			} else if (method.equals("203011")) {
				// Appends, so a repeated 203011 reply adds its plans again.
				mMaintainPlanEList.addAll(JSONArray.parseArray(lst.toString(), MaintainPlanE.class));
			}
		}else{
			// A non-positive Code shows the summary. Confirming closes the activity; cancelling
			// leaves it open.
			showConfirmDialog("提醒", rc.Summary, "确定", null, true, new OnDialogListener() {
				@Override
				public void confirm() {
					finish();
				}

				@Override
				public void cancel() {
				}
			});
		}
	}

	/**
	 * 绑定信息
	 */
	private void bindInfo() {
		// the title menu only exists outside the HengDa package
		if (eiE.RunningState == 2 && tvTitleRightMenu != null) {
			// RunningState 2 hides the report menu.
			tvTitleRightMenu.setVisibility(View.GONE);
		}
		if (eiE.EquipType == 2) {
			// EquipType 2 hides the model block on the record page.
			llEquipModel.setVisibility(View.GONE);
		}
		txvEquipCode.setText(eiE.EquipID);
		txvEquipName.setText(eiE.EquipName);
		txvStatusName.setText(eiE.StatusName);
		txvAncestorName.setText(eiE.AncestorName);
		txvLocation.setText(eiE.Location);
		txvIncumbentName.setText(eiE.IncumbentName);
		txvSpecifications.setText(eiE.Specifications);
		txvDepict.setText(eiE.Depict);
		txvMadeCompany.setText(eiE.MadeCompany);

		Date dateAnnualDate = DataUtils.getDate(eiE.AnnualDate);
		// A date is shown only when getYear() is non-negative. Date.getYear counts from 1900, so a
		// parsed year of 1 gives -1899 and the field is left blank.
		txvAnnualDate.setText(dateAnnualDate.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(eiE.AnnualDate));
		Date dateQualityDate = DataUtils.getDate(eiE.QualityDate);
		txvQualityDate.setText(dateQualityDate.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(eiE.QualityDate));
		txvMaintainCyale.setText(eiE.MaintainCycle);
		txvSpecifiedVoltage.setText(eiE.SpecifiedVoltage);
		txvSpecifiedCurrent.setText(eiE.SpecifiedCurrent);
		txvFrequency.setText(eiE.Frequency);
		txvPower.setText(eiE.Power);
		txvRuntime.setText(eiE.Runtime);
		txvTotalPower.setText(eiE.TotalPower);
		txvDoupCompanyName.setText(eiE.DoupCompanyName);
		Date dateBegin = DataUtils.getDate(eiE.DoupBeginDate);
		Date dateEnd = DataUtils.getDate(eiE.DoupEndDate);
		String begin = dateBegin.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(eiE.DoupBeginDate);
		String end = dateEnd.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(eiE.DoupEndDate);
		// The "~" appears only if at least one end has a value. Both blank gives "", and a begin
		// with no end gives "begin~".
		String spliter = begin.isEmpty() && end.isEmpty() ? "" : "~";
		txvDoupBeginEndDate.setText(begin + spliter + end);
		txvLinkName.setText(eiE.LinkName);
		txvLinkTel.setText(eiE.LinkTel);

		// A null or empty list is replaced with a fresh empty list, so the adapter below never
		// receives null, and the "no records" label is shown. That label is only ever made visible
		// here, never hidden.
		if (eiE.InspectList == null || eiE.InspectList.isEmpty()) {
			eiE.InspectList = new ArrayList<InspectPlanE>();
			txvNoInspect.setVisibility(View.VISIBLE);
		}
		if (eiE.MaintainList == null || eiE.MaintainList.isEmpty()) {
			eiE.MaintainList = new ArrayList<MaintainPlanE>();
			txvNoMaintain.setVisibility(View.VISIBLE);
		}

		if (eiE.MaintainFaultList == null || eiE.MaintainFaultList.isEmpty()) {
			eiE.MaintainFaultList = new ArrayList<MaintainFaultE>();
			txvNoMaintainFault.setVisibility(View.VISIBLE);
		}

		// New adapters are built on each call, and each wraps the list currently held by eiE.
		InspectAdapter inspectAdapter = new InspectAdapter(this, eiE.InspectList);
		MaintainAdapter maintainAdapter = new MaintainAdapter(this, eiE.MaintainList);
		MaintainFaultAdapter maintainFaultAdapter = new MaintainFaultAdapter(this, eiE.MaintainFaultList);

		lsvInspect.setAdapter(inspectAdapter);
		lsvMaintain.setAdapter(maintainAdapter);
		lsvMaintainFault.setAdapter(maintainFaultAdapter);
	}

	/**
	 * 获取所有维保计划编号
	 * @return
	 */
	private String getIds() {
		// Joins the maintenance-plan IDs with commas; IDs 5, 8 and 13 give "5,8,13", and an empty
		// list gives "". eiE.MaintainList must be non-null because its size is read first.
		List<MaintainPlanE> lst = eiE.MaintainList;
		// The argument is only the initial capacity, not a length.
		StringBuilder sb = new StringBuilder(lst.size());
		int count = 0;
		for (MaintainPlanE maintainPlanE : lst) {
			sb.append(maintainPlanE.ID);
			// 如果不是最后一个，那么需要在每个块之间插入 ","
			if (count < lst.size() - 1) {
				sb.append(",");
			}
			count++;
		}

		return sb.toString();
	}

	/**
	 * Inspection rows use the view-holder pattern, with the holder stored as a tag keyed by the
	 * row layout's resource ID.
	 */
	private class InspectAdapter extends ArrayAdapter<InspectPlanE> {
		private LayoutInflater INFLATER;
		final Context context;
		List<InspectPlanE> lst;

		public InspectAdapter(Context context, List<InspectPlanE> _lst) {
			super(context, 0, _lst);
			this.INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = _lst;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final InspectPlanE item = getItem(position);
			ViewHolder holder;

			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_equip_info, parent, false);

				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_equip_info, holder);
				holder.lnlRight = (LinearLayout) convertView.findViewById(R.id.lnlRight);

				holder.txvIdx = (TextView) convertView.findViewById(R.id.txvIdx);
				holder.txvPlanDate = (TextView) convertView.findViewById(R.id.txvPlanDate);
				holder.txvPlanStatusName = (TextView) convertView.findViewById(R.id.txvPlanStatusName);
				holder.txvOpUserName = (TextView) convertView.findViewById(R.id.txvOpUserName);
				holder.txvCycleTypeName = (TextView) convertView.findViewById(R.id.txvCycleTypeName);
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_info);
			}

			// Rows are numbered from 1.
			holder.txvIdx.setText(String.valueOf(position + 1));
			Date datePlan = DataUtils.getDate(item.PlanDate);
			holder.txvPlanDate.setText(datePlan.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(item.PlanDate));
			holder.txvPlanStatusName.setText(item.PlanStatusName);
			holder.txvOpUserName.setText(item.OpUserName);
			holder.txvCycleTypeName.setText(item.CycleTypeName);

			// A PlanStatus of 2 is drawn in grey; every other status is drawn red.
			if (item.PlanStatus == 2) {
				holder.txvPlanStatusName.setTextColor(Color.parseColor("#999999"));
			} else {
				holder.txvPlanStatusName.setTextColor(Color.RED);
			}

			// The listener is set on every bind because rows are recycled. This keeps the captured
			// item tied to the row's current position.
			holder.lnlRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(EquipInfo.this, InspectListActivity.class);
					intent.putExtra("extra_equip_name", "" + eiE.EquipName);
					intent.putExtra("extra_inspect_id", "" + item.ID);
					intent.putExtra("extra_check_item_count", item.CheckItemCount);
					intent.putExtra("extra_complete_count", item.CompleteCount);
					intent.putExtra("extra_seconds", item.Seconds);
					startActivity(intent);

				}
			});
			return convertView;
		}

		private class ViewHolder {
			public TextView txvIdx;
			public TextView txvPlanDate;
			public TextView txvPlanStatusName;
			public TextView txvOpUserName;
			public TextView txvCycleTypeName;

			public LinearLayout lnlRight;
		}

	}

	/**
	 * Reuses the inspection row layout, with maintenance fields mapped onto its views: BeginDate
	 * goes in the date slot, ChargeUserName in the user slot and CycClassName in the cycle slot.
	 */
	private class MaintainAdapter extends ArrayAdapter<MaintainPlanE> {
		private LayoutInflater INFLATER;
		final Context context;
		List<MaintainPlanE> lst;

		public MaintainAdapter(Context context, List<MaintainPlanE> _lst) {
			super(context, 0, _lst);
			this.INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = _lst;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MaintainPlanE item = getItem(position);
			ViewHolder holder;

			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_equip_info, parent, false);

				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_equip_info, holder);

				holder.txvIdx = (TextView) convertView.findViewById(R.id.txvIdx);
				holder.txvPlanDate = (TextView) convertView.findViewById(R.id.txvPlanDate);
				holder.txvPlanStatusName = (TextView) convertView.findViewById(R.id.txvPlanStatusName);
				holder.txvOpUserName = (TextView) convertView.findViewById(R.id.txvOpUserName);
				holder.txvCycleTypeName = (TextView) convertView.findViewById(R.id.txvCycleTypeName);
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_info);

			}

			holder.txvIdx.setText(String.valueOf(position + 1));
			Date dateBegin = DataUtils.getDate(item.BeginDate);
			holder.txvPlanDate.setText(dateBegin.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(item.BeginDate));
			holder.txvPlanStatusName.setText(item.StatusName);
			holder.txvOpUserName.setText(item.ChargeUserName);
			holder.txvCycleTypeName.setText(item.CycClassName);

			// Status is compared as the string "2", so a row needs a non-null Status.
			if (item.Status.equals("2")) {
				holder.txvPlanStatusName.setTextColor(Color.parseColor("#999999"));
			} else {
				holder.txvPlanStatusName.setTextColor(Color.RED);
			}

			return convertView;
		}

		private class ViewHolder {
			public TextView txvIdx;
			public TextView txvPlanDate;
			public TextView txvPlanStatusName;
			public TextView txvOpUserName;
			public TextView txvCycleTypeName;
		}

	}

	/**
	 * Uses its own row layout. The fault date and the completion date are both blanked by the same
	 * negative-year rule used elsewhere.
	 */
	private class MaintainFaultAdapter extends ArrayAdapter<MaintainFaultE> {
		private LayoutInflater INFLATER;
		final Context context;
		List<MaintainFaultE> lst;

		public MaintainFaultAdapter(Context context, List<MaintainFaultE> _lst) {
			super(context, 0, _lst);
			this.INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.lst = _lst;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MaintainFaultE item = getItem(position);
			ViewHolder holder;

			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_equip_info_maintain_fault, parent, false);

				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_equip_info_maintain_fault, holder);

				holder.txvIdx = (TextView) convertView.findViewById(R.id.txvIdx);
				holder.txvFaultDate = (TextView) convertView.findViewById(R.id.txvFaultDate);
				holder.txvFaultUserName = (TextView) convertView.findViewById(R.id.txvFaultUserName);
				holder.txvContent = (TextView) convertView.findViewById(R.id.txvContent);
				holder.txvCompletedDate = (TextView) convertView.findViewById(R.id.txvCompletedDate);
				holder.txvMaintainCompanyName = (TextView) convertView.findViewById(R.id.txvMaintainCompanyName);
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_info_maintain_fault);

			}

			holder.txvIdx.setText(String.valueOf(position + 1));
			Date dateFault = DataUtils.getDate(item.FaultDate);
			holder.txvFaultDate.setText(dateFault.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(item.FaultDate));
			holder.txvFaultUserName.setText(item.FaultUserName);
			holder.txvContent.setText(item.FaultContent);
			Date dateCompleted = DataUtils.getDate(item.CompletedDate);
			holder.txvCompletedDate.setText(dateCompleted.getYear() < 0 ? "" : DataUtils.getDateTimeFormatShort(item.CompletedDate));
			holder.txvMaintainCompanyName.setText(item.MaintainCompanyName);

			return convertView;
		}

		private class ViewHolder {
			public TextView txvIdx;
			public TextView txvFaultDate;
			public TextView txvFaultUserName;
			public TextView txvContent;

			public TextView txvCompletedDate;
			public TextView txvMaintainCompanyName;
		}

	}

}
