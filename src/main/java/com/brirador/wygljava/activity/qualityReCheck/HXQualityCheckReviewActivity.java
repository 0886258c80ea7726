/*
 * Lists locally stored quality review tasks, lets the user sort and filter them, downloads new
 * tasks and uploads finished reviews. onCreate gets the SQL helper and builds the views, and
 * initPopDate prepares the sort and filter popup data. Each onResume reloads the list on a worker
 * thread through initDataByQuery, which reads the shared fields ReviewStatus, OrderBy, IsDelay,
 * DateAfter and precinctID, and then refreshes the download and upload counters. A download
 * request is answered in onHttpSuccess, which merges the records into the local store and reloads.
 * An upload started from the up button goes through the Upload_* overrides and ends in
 * onUpload_Succ, which reads the pending list loaded by setBottomData.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.HXQualityReviseAndReviewListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.HxReviewUpLoad;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuDialog;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuObejct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HXQualityCheckReviewActivity extends BaseActivityUpload {

	private ListView listView;
	private HXQualityReviseAndReviewListViewAdapter adapter;
	private Hx_B_QualityPlanReview_Sql bSql;
	private TextView empty_txt;
	private LinearLayout lnlDown, lnlUp;
	private TextView txvDown, txvUp;
	private TextView txvDownCount, txvUpCount;

	private CustomToggleButton ctbOrderBy, ctbCondition;
	private HxPopWindowList2View hxPopWindowList2View;
	private HxPopWindowList2View.OnHxPopListener hxPopListener;
	private Solve7PopupWindow popupWindow;
	private List<CornersMenuObejct> menuListItems;
	private TextView txvTopTitle;

	/**
	 * Passed as the file kind when the upload is started from the up button.
	 */
	private final short FILE_KIND = 97;

	/**
	 * Sort popup entries; replaced by the list the popup hands back, so reopening it shows the
	 * last choice.
	 */
	private List<HxPopLeftE> onlyleftEs = new ArrayList<HxPopLeftE>();
	/**
	 * Filter popup groups, each carrying its own list of right-side options.
	 */
	private List<HxPopLeftE> leftEs = new ArrayList<HxPopLeftE>();
	private List<HxPopRightE> rightEs = new ArrayList<HxPopRightE>();

	/**
	 * Rows shown by the adapter; initDataByQuery and onHttpSuccess replace the reference rather
	 * than edit it.
	 */
	private List<HX_B_QualityReviseAndReview> hx_b_qualityRevises = new ArrayList<HX_B_QualityReviseAndReview>();
	/**
	 * Rows waiting for upload, loaded by setBottomData; they gate both bottom buttons and feed
	 * Upload_GetList.
	 */
	private List<HX_B_QualityReviseAndReview> hx_b_qualityRevisesNeedUpLoad = new ArrayList<HX_B_QualityReviseAndReview>();

	private int ReviewStatus = 0; // 状态显示
	private int OrderBy = 0; // 排序方式
	/**
	 * The value -99 means the filter is off: the listener resets to it when a filter is cleared,
	 * and initDataByQuery skips the date filter on it.
	 */
	private int IsDelay = -99; // 是否逾期
	private int DateAfter = -99; // 整改日期
	private ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Set when the sort or filter changes so the list scrolls to its first row once after the next
	 * reload.
	 */
	private boolean IsToTop = false;
	private List<HxReviewUpLoad> hxReviewUpLoads = new ArrayList<HxReviewUpLoad>();
	private LinearLayout lnlTopBack, top_button_LL;

	/**
	 * Expected task count from the caller; it drives the download badge and drops by one per
	 * uploaded row.
	 */
	private int NUM = 0;
	private int precinctID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bSql = Hx_B_QualityPlanReview_Sql.getInstance(this);
		setContentView(R.layout.a_hx_quality_revise);
		initView();
	}

	void initView() {
		// Both extras default to 0, and NUM 0 keeps the download badge hidden.
		NUM = getIntent().getIntExtra("NUM", 0);
		precinctID = getIntent().getIntExtra("precinctID", 0);

		lnlTopBack = this.findViewById(R.id.lnlTopBack);
		top_button_LL = this.findViewById(R.id.top_button_LL);
		top_button_LL.setVisibility(View.VISIBLE);
		txvDownCount = this.findViewById(R.id.txvDownCount);
		txvUpCount = this.findViewById(R.id.txvUpCount);
		txvDown = this.findViewById(R.id.txvDown);
		txvDown.setText("下载复核");
		txvUp = this.findViewById(R.id.txvUp);
		txvUp.setText("上传复核");
		lnlDown = this.findViewById(R.id.lnlDown);
		lnlUp = this.findViewById(R.id.lnlUp);
		empty_txt = this.findViewById(R.id.empty_txt);
		txvTopTitle = this.findViewById(R.id.txvTopTitle);
		txvTopTitle.setText("待复核任务");
		adapter = new HXQualityReviseAndReviewListViewAdapter(this,
				hx_b_qualityRevises, 1);
		listView = (ListView) findViewById(R.id.listview);

		listView.setAdapter(adapter);
		initListCondition();

	}

	/**
	 * Reloads every local plan with no filter and hides the loading dialog half a second after the
	 * load.
	 */
	void initData() {
		showLoadingMessage();
		new Thread(new Runnable() {
			@Override
			public void run() {
				hx_b_qualityRevises.clear();
				hx_b_qualityRevises = bSql.GetPlanLocal(rc);
				if (hx_b_qualityRevises == null) {
					hx_b_qualityRevises = new ArrayList<HX_B_QualityReviseAndReview>();
				}
				adapter.update(hx_b_qualityRevises);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialogDismiss();
					}
				}, 500);
			}
		}).start();
	}

	/**
	 * 按查询条件生成数据
	 */
	void initDataByQuery() {

		showLoadingMessage();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The query runs off the UI thread with all current sort and filter values.
				List<HX_B_QualityReviseAndReview> result = bSql.GetPlanLocalByQuery(rc, ReviewStatus,
						OrderBy, IsDelay, DateAfter, precinctID);
				if (result == null) {
					result = new ArrayList<HX_B_QualityReviseAndReview>();
				}
				// The deadline filter is applied here in memory, not by the query. DateAfter 1
				// ("today") maps to 0 days; 3, 7 and 15 keep their value; any other value leaves
				// 0.
				if (DateAfter != -99) {

					List list = new ArrayList();

					int afterData=0;
					switch (DateAfter ){
						case 1:
							afterData=0;
							break;
						case 3:
							afterData=3;
							break;
						case 7:
							afterData=7;
							break;
						case 15:
							afterData=15;
							break;
					}

					for (HX_B_QualityReviseAndReview appE : result) {

						// Both dates are cut to yyyyMMdd and parsed back, so time of day drops out
						// and diff counts whole calendar days.
						String just = DataUtils.getDateTimeFormatCustom(appE.ReviseLimit, "yyyyMMdd");

						SimpleDateFormat formatx = new SimpleDateFormat(
								"yyyyMMdd");
						Date date = new Date();

						String nowDate = formatx.format(date);

						Date justDate = null;
						Date nowD=null;
						try {
							justDate = formatx.parse(just);
							nowD = formatx.parse(nowDate);

							// Example: a limit two days ahead gives diff 2, which passes for the
							// 3, 7 and 15 day windows but not for today (0). Overdue rows give a
							// negative diff and are always dropped.
							long diff= (justDate.getTime()-nowD.getTime())/1000/60/60/24;

							if (diff <= afterData&&diff>=0) {
								list.add(appE);
							}

						} catch (ParseException e) {
							// A row whose date fails to parse is left out of the result.
							e.printStackTrace();
						}
					}
					result.clear();
					result.addAll(list);
				}
				// A final copy is needed so the UI-thread runnable can capture the list.
				final List<HX_B_QualityReviseAndReview> loaded = result;
				// Views and the adapter are only touched on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hx_b_qualityRevises = loaded;
						if (hx_b_qualityRevises.size() > 0) {
							empty_txt.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						} else {
							empty_txt.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						adapter.update(hx_b_qualityRevises);

						// Scrolls up only after a sort or filter change, then clears the flag so
						// plain reloads keep the position.
						if (hx_b_qualityRevises.size() > 0 && IsToTop) {
							listView.setSelection(0);
							IsToTop = false;
						}
						dialogDismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * 初始化net代码
	 * 
	 * @param isShow
	 */
	void runnable(Boolean isShow) {
		if (isShow) {
			showLoadingMessage();
		}

		BaseRequestBean req = new BaseRequestBean();
		HX_B_QualityReviseAndReview table = new HX_B_QualityReviseAndReview();
		req.t = table;
		req.Data = table.getReqDataForReview();
		mHttpTask.doRequest(req);
	}

	/**
	 * 排序与筛选菜单内容
	 */

	void initPopDate() {
		HxPopLeftE leftE01 = new HxPopLeftE();
		leftE01.name = "默认排序";
		leftE01.LeftItemId = 0;
		leftE01.isSelect = true;
		onlyleftEs.add(leftE01);
		HxPopLeftE leftE02 = new HxPopLeftE();
		leftE02.name = "检查项目";
		leftE02.LeftItemId = 1;
		onlyleftEs.add(leftE02);
		HxPopLeftE leftE04 = new HxPopLeftE();
		leftE04.name = "检查点";
		leftE04.LeftItemId = 2;
		onlyleftEs.add(leftE04);
		HxPopLeftE leftE05 = new HxPopLeftE();
		leftE05.name = "整改期限";
		leftE05.LeftItemId = 3;
		onlyleftEs.add(leftE05);

		HxPopRightE rightE0101 = new HxPopRightE();
		// Each group gets a fresh rightEs list so groups never share one option list.
		rightEs = new ArrayList<HxPopRightE>();

		HxPopLeftE leftE1 = new HxPopLeftE();
		leftE1.isSelect = true;
		leftE1.LeftItemId = -1;
		leftE1.name = "无";
		HxPopRightE rightEE1 = new HxPopRightE();
		rightEE1.name = "无";
		rightEE1.rightItemId = -1;
		rightEE1.isSelect = true;
		rightEs.add(rightEE1);

		leftE1.rightEs = rightEs;
		leftEs.add(leftE1);
		rightEs = new ArrayList<HxPopRightE>();

		HxPopLeftE leftE2 = new HxPopLeftE();
		leftE2.LeftItemId = 0;
		leftE2.name = "是否超时";
		HxPopRightE rightE201 = new HxPopRightE();
		rightE201.name = "是";
		rightE201.rightItemId = 1;
		rightEs.add(rightE201);

		HxPopRightE rightE202 = new HxPopRightE();
		rightE202.name = "否";
		rightE202.rightItemId = 0;
		rightEs.add(rightE202);

		leftE2.rightEs = rightEs;
		leftEs.add(leftE2);
		rightEs = new ArrayList<HxPopRightE>();
		HxPopLeftE leftE3 = new HxPopLeftE();
		leftE3.LeftItemId = 1;
		leftE3.name = "整改期限";
		HxPopRightE rightE301 = new HxPopRightE();
		rightE301.name = "今天";
		rightE301.rightItemId = 1;
		rightEs.add(rightE301);

		HxPopRightE rightE302 = new HxPopRightE();
		rightE302.name = "未来3天";
		rightE302.rightItemId = 3;
		rightEs.add(rightE302);

		HxPopRightE rightE303 = new HxPopRightE();
		rightE303.name = "未来7天";
		rightE303.rightItemId = 7;
		rightEs.add(rightE303);

		HxPopRightE rightE304 = new HxPopRightE();
		rightE304.name = "未来15天";
		rightE304.rightItemId = 15;
		rightEs.add(rightE304);

		leftE3.rightEs = rightEs;
		leftEs.add(leftE3);

		// leftItemId 0 is handled as a sort choice and 1 as a filter choice; a null rightName
		// means the selection was cleared.
		hxPopListener = new HxPopWindowList2View.OnHxPopListener() {
			@Override
			public void onMainAction(List<HxPopLeftE> leftEs, String rightName,
					int leftItemId, int rightItemId, int changeitemId) {
				if (leftItemId == 0) {
					if (rightName != null) {
						ctbOrderBy.setText(rightName);
						// The chosen option id becomes the sort order and the list reloads;
						// clearing sets -99 without reloading.
						OrderBy = rightItemId;
						IsToTop = true;
						initDataByQuery();
					} else {
						ctbOrderBy.setText("排序");
						OrderBy = -99;
					}
					onlyleftEs = leftEs;
				}
				if (leftItemId == 1) {
					if (rightName != null) {

						if (rightItemId == -1 || rightItemId == -99) {
							ctbCondition.setText("筛选");
						} else {
							ctbCondition.setText(rightName);
						}

						// This switch reads rightItemId as the filter group and changeitemId as
						// its option, so only one of IsDelay and DateAfter is active at a time.
						// Example: deadline group 1 with option 7 sets DateAfter 7 and IsDelay
						// -99.
						switch (rightItemId) {
							case -1:
								IsDelay = -99;
								DateAfter = -99;
								break;
							case 0:
								IsDelay = changeitemId;
								DateAfter = -99;
								break;
							case 1:
								IsDelay = -99;
								DateAfter = changeitemId;
								break;
						}
						IsToTop = true;
						initDataByQuery();
					} else {
						ctbCondition.setText("筛选");
						IsDelay = -99;
						DateAfter = -99;
					}
					HXQualityCheckReviewActivity.this.leftEs = leftEs;
				}

				// Any popup action unchecks both toggles and drops the popup reference.
				ctbCondition.setChecked(false);
				ctbOrderBy.setChecked(false);
				popupWindow = null;

			}
		};

	}

	/**
	 * 初始化列表头部
	 */
	private void initListCondition() {
		ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
		ctbOrderBy.setText("排序");
		ctbCondition = (CustomToggleButton) findViewById(R.id.ctbCondition);
		ctbCondition.setText("筛选");
		initPopDate();
	}

	/**
	 * 设置下载，上传数据
	 */
	private void setBottomData() {


		hx_b_qualityRevisesNeedUpLoad = bSql.GetPlanNeedUpLoad(rc);

		if (hx_b_qualityRevisesNeedUpLoad.size() > 0) {
			txvUpCount.setVisibility(View.VISIBLE);
		} else  {
			txvUpCount.setVisibility(View.GONE);
		}
		// The upload badge shows the pending count and is hidden when it is zero.
		txvUpCount.setText(hx_b_qualityRevisesNeedUpLoad.size() + "");

		// The download badge shows NUM only when local rows (status 0, default order, no overdue
		// filter, current DateAfter) plus pending rows fall short of it. Example: NUM 10, 4 local,
		// 3 pending gives 7 < 10, so it shows 10.
		if (NUM > 0 && bSql.GetPlanLocalByQuery(rc, 0, 0, -99, DateAfter, precinctID).size()
				+ hx_b_qualityRevisesNeedUpLoad.size() < NUM) {
			txvDownCount.setText(NUM + "");
			txvDownCount.setVisibility(View.VISIBLE);
		} else  {
			txvDownCount.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also picks up a ReviewStatus changed in onActivityResult, which runs
		// before onResume. Each resume sets the listeners again, replacing the earlier ones.
		initDataByQuery();
		setBottomData();

		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txvTopTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The title menu is built once with two entries: pending (titleId 0) and reviewed
				// (titleId 2).
				if (menuListItems == null || (menuListItems != null && menuListItems.size() == 0)) {
					menuListItems = new ArrayList<CornersMenuObejct>();

					for (int i = 0; i < 2; i++) {
						CornersMenuObejct menu = new CornersMenuObejct();
						if (i == 1) {
							menu.title = "已复核任务";
							menu.titleId = 2;
							menu.isSelect = false;
						} else if (i == 0) {
							menu.title = "待复核任务";
							menu.titleId = 0;
							menu.isSelect = false;
						}
						if (ReviewStatus == i) {
							menu.isSelect = true;
						}
						menuListItems.add(menu);
					}
				}

				// The activity's own intent is reused, so its NUM and precinctID extras travel
				// along with the menu options.
				Intent intent = getIntent();
				intent.setClass(HXQualityCheckReviewActivity.this, CornersMenuDialog.class);
				intent.putExtra("isShowSplitLine", false);
				intent.putExtra("trianglePosition", 0);
				intent.putExtra("isClearRightSpace", false);
				intent.putExtra("exitAnim", R.anim.basic_push_top_out);

				// The menu items are handed over through a static setter before launch; the choice
				// returns under request code 1000.
				CornersMenuDialog.setMenuListItems(menuListItems);
				startActivityForResult(intent, 1000);

			}
		});

		lnlDown.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Download is refused while finished reviews still wait for upload.
				if (hx_b_qualityRevisesNeedUpLoad.size() > 0) {
					toastShow("您必须先上传，整改完成的数据", 0);
				} else {
					runnable(true);
				}

			}
		});

		lnlUp.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (hx_b_qualityRevisesNeedUpLoad.size() == 0) {
					toastShow("无整改完成的数据", 0);
				} else {
					mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {


				Intent intent=new Intent();
				intent.setClass(HXQualityCheckReviewActivity.this,HXQualityCheckReviewDetailActivity.class);
				// The position indexes hx_b_qualityRevises, the same list last given to the
				// adapter.
				intent.putExtra("ID",hx_b_qualityRevises.get(position).ID);
				startActivity(intent);
			}
		});
		ctbOrderBy
				.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
					@Override
					public void changed(boolean isChecked) {
						// Opening one popup unchecks the other toggle; the sort popup is built
						// with 0 and onlyleftEs.
						if (isChecked) {

							ctbCondition.setChecked(false);
							hxPopWindowList2View = new HxPopWindowList2View(0,
									getBaseContext(), onlyleftEs, hxPopListener);
							popupWindow = hxPopWindowList2View.createWindow();
							popupWindow.showAsDropDownNew(findViewById(R.id.ctbOrderBy));
							hxPopWindowList2View.setShowClearView(false);
						}
					}
				});

		ctbCondition
				.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
					@Override
					public void changed(boolean isChecked) {
						if (isChecked) {
							ctbOrderBy.setChecked(false);
							// The filter popup is built with 1 and leftEs, and both popups share
							// hxPopListener.
							hxPopWindowList2View = new HxPopWindowList2View(1,
									getBaseContext(), leftEs, hxPopListener);
							popupWindow = hxPopWindowList2View.createWindow();
							popupWindow.showAsDropDownNew(findViewById(R.id.ctbCondition));
							hxPopWindowList2View.setShowClearView(false);


						}
					}
				});

	}

	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		// Builds one upload row per pending review, dated with its review date.
		hxReviewUpLoads = new ArrayList<HxReviewUpLoad>();

		for (HX_B_QualityReviseAndReview appE : hx_b_qualityRevisesNeedUpLoad) {
			HxReviewUpLoad reviewUpLoad=new HxReviewUpLoad();
			reviewUpLoad.ID=appE.ID;
			reviewUpLoad.ReviewUserID=appE.ReviewUserID;
			reviewUpLoad.IsReviewPass=appE.IsReviewPass;
			reviewUpLoad.ReviewDate=DataUtils.getDateTimeFormatLong(appE.ReviewDate);
			reviewUpLoad.ReviewResult=appE.ReviewResult;
			hxReviewUpLoads.add(reviewUpLoad);
		}
		// The built list is also kept in hxReviewUpLoads.
		return hxReviewUpLoads;
	}

	@Override
	public BaseResponseData Upload_Do(List list) {
		// The request is built by the first row's Upload with the whole list, so the list must
		// hold at least one row.
		HxReviewUpLoad hxReviewUpLoad=(HxReviewUpLoad) list.get(0);
		BaseRequestBean req = hxReviewUpLoad.Upload(list);
		return mHttpTask.doSyncRequest(req);
	}

	@Override
	public ReturnCodeE Upload_CallBack(List list) {
		return null;
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List list, int fileKind,
										   ReturnCodeE rc) {

		// IDs are joined by commas, e.g. rows 5 and 8 give "5,8". The query then keeps only photos
		// with IsUpload 0, ClientTableID in (5,8) and the given fileKind.
		String ids = "";
		for (HxReviewUpLoad appE : (List<HxReviewUpLoad>) list) {
			ids += (ids.length() > 0 ? "," : "") + appE.ID;
		}

		B_Photo_Sql pSql = new B_Photo_Sql(this);
		return pSql.GetByQuery(" and a.IsUpload=0 " + "and a.ClientTableID In(" + ids
				+ ") and FileKind=" + fileKind, rc);
	}

	@Override
	public void onUpload_Succ(String msg) {
		toastShow(msg, 500);
		// Each uploaded row is marked with IsNeedUpLoad 0, saved, and counted off NUM;
		// setBottomData then reloads the pending list and both badges.
		for (HX_B_QualityReviseAndReview b_qualityRevise : hx_b_qualityRevisesNeedUpLoad) {
			b_qualityRevise.IsNeedUpLoad = 0;// 0表示上传成功
			bSql.updateHX_B_QualityRevise(b_qualityRevise, rc);
			NUM--;
		}
		setBottomData();
		dialogDismiss();
	}

	@Override
	public void onHttpSuccess(BaseResponseData res, String code) {
		super.onHttpSuccess(res, code);
		// An "empty data" reply shows a toast and ends handling before any response-code branch.
		if (res.NWRespCode.equals("-1") && res.NWErrMsg.equals("数据为空")) {
			toastShow("数据为空", 1000);
			return;
		}

		if (code.equals("6150")) {
			// 下载数据
			List records = res.records;
			if (records != null && !records.isEmpty()) {
				// The fastjson round trip turns the raw records into typed rows. With no records,
				// the current list is merged again.
				JSONArray jsonObjs = new JSONArray(records);
				String jsonStr = jsonObjs.toJSONString();
				hx_b_qualityRevises = JSON.parseArray(jsonStr,
						HX_B_QualityReviseAndReview.class);
			}

			List<HX_B_QualityReviseAndReview> planEList = new ArrayList<HX_B_QualityReviseAndReview>();
			for (HX_B_QualityReviseAndReview planE : hx_b_qualityRevises) {
				// Rows arriving with PrecinctID 0 get setPricint() before the merge.
				if(planE.PrecinctID == 0){
					planE.setPricint();
				}
				planEList.add(planE);
			}
			// The merge result goes back into the field, then the badges and the filtered list are
			// refreshed.
			hx_b_qualityRevises = bSql.Get_DownRevisePlanFromLocal(planEList, rc);
			setBottomData();
			initDataByQuery();
		}
	}

	@Override
	public void onHttpFinish() {
		super.onHttpFinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED leaves the title and status unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		if (requestCode == 1000) {
			// The clicked index picks the entry whose titleId becomes ReviewStatus; only that
			// entry stays marked selected.
			int pos = data.getIntExtra("clickPostion", -1);
			if (menuListItems == null) return;
			ReviewStatus = menuListItems.get(pos).getTitleId();
			txvTopTitle.setText(menuListItems.get(pos).getTitle());
			for (int i = 0; i < menuListItems.size(); i++) {
				menuListItems.get(i).isSelect = false;
			}
			menuListItems.get(pos).isSelect = true;
		}

	}
}
