/*
 * Lets the user pick a property project and optionally drill down into its children, then returns
 * the pick to the caller as an activity result. The full record list is fetched once and kept in
 * srcDataList. runRunnableGetPrecinct then refilters it into tempDataList for the current end of
 * the path in selectListP and for the search text. A single-row ListView hosts a GridView that
 * shows tempDataList. Item taps go through ITEM_CLICK_MODE: they either return at once, step into
 * a child level and add a breadcrumb to lstStructure, or toggle entries in lstChoice. In choice
 * mode the OK button joins the chosen entries into comma lists, optionally stores them in
 * LocalStoreSingleton, and finishes.
 */
package com.brirador.wygljava.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.bean.PrecinctBean;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.my.BProjectInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 装修项目选择
 * 
 */
public class SettingFitmentPrecinctActivity extends BaseActionBarActivity
{
	private LayoutInflater INFLATER;
	/**
	 * Breadcrumb views, kept in step with selectListP: index 0 is the root crumb and each later
	 * index matches the path entry at the same index.
	 */
	private List<TextView> lstStructure = new ArrayList<>();// 层级目录控件
	private LinearLayout structure_lay;
	private HorizontalScrollView navigationScroll;
	private EditText search_content;
	private TextView search_cancel;
	private LinearLayout llLayout1;
	private LinearLayout llLayout2;
	private TextView structure0;

	// 楼栋，单元，住户 下拉列表
	private ListView listViewPrecinct;
	private TextView tvEmptyPrecinct;

	private SimpleListAdapter<String> mPrecinctListAdapter;

	private RelativeLayout rllChoice;
	private TextView txvChoice;
	private TextView txvAll;
	private TextView txvOK;

	/**
	 * Filled by choose, onItemClick_GotoChild or the OK handler, and sent back or stored as the
	 * selected precinct.
	 */
	private int PrecinctID;// 选择账户对应的项目ID
	private String PrecinctName;
	private String ClassName = "";
	/**
	 * Defaults only. initData overwrites all four from intent extras of the same names before any
	 * click can read them.
	 */
	private boolean isSavePrecinct = true;
	private boolean isSelectPrecinctDetail = true;
	private boolean isSingleChoice = true;
	private boolean isCanClearPrecinct = false;
	/**
	 * setTitleBarRight uses index 1 as the right button label outside choice mode and index 2
	 * inside it.
	 */
	private String[] titleBarRightStr = { "清除", "选择", "取消" };

	/**
	 * Stays -1 until a ResKind 1 item is entered through onItemClick_GotoChild, which sets it to
	 * that item's SubDBConfigID.
	 */
	private int CachePrecinctID = -1;
	/**
	 * Result code set by both doSelect overloads; onBack and the root crumb use RESULT_CANCELED
	 * instead.
	 */
	private static final int RESULTCODE = 1;

	/** 选择房产 */
	private final int SELECT_PRECINT = 1;
	/** 去下级 */
	private final int GOTO_CHILD = 2;
	/** 单选 */
	private final int SINGLE_CHOICE = 3;
	/** 多选 */
	private final int MULTI_CHOICE = 4;
	/**
	 * Zero until initPrecinctAdapter sets it, after which it holds one of the four mode constants
	 * above and decides what an item tap does.
	 */
	private int ITEM_CLICK_MODE;
	private List<BProjectInfo> lstChoice = new ArrayList<>();

	private ArrayList<PrecinctBean> temporaryList = new ArrayList<>();

	/**
	 * Every record from the first successful response; later filtering reads from here without a
	 * new request.
	 */
	List<BProjectInfo> srcDataList;
	/**
	 * The list the grid shows. Its reference never changes, only its content, so the grid adapter
	 * built over it sees refilters after notifyDataSetChanged.
	 */
	List<BProjectInfo> tempDataList;
	/**
	 * Navigation path. bindPrecinctNavigationBar seeds it with a placeholder of ID 0 for the root,
	 * and each drill-down appends the entered item.
	 */
	List<BProjectInfo> selectListP;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置进入全透明
		setWindowAlpha(true);
		setContentView(R.layout.a_my_fitsetting_precinct);
		// Views must be looked up before initData, because setTitleBarRight touches mTitleBar,
		// txvAll and rllChoice.
		initView();
		initData();
		initPrecinctAdapter();
	}

	/**
	 * 设置透明度
	 * 
	 * @param dark
	 */
	private void setWindowAlpha(boolean dark)
	{
		// Alpha 0 hides the whole window while loading; onHttpSuccess and onHttpFailure set it
		// back to 1.
		getWindow().getDecorView().setAlpha(dark ? 0f : 1f);
	}

	private void initView()
	{
		mTitleBar = (HomeTitleBar) findViewById(R.id.my_setting_precinct_title);
		mTitleBar.setCenterTitle("选择房产");
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		search_content = (EditText) findViewById(R.id.search_content);
		search_cancel = (TextView) findViewById(R.id.search_cancel);

		rllChoice = (RelativeLayout) this.findViewById(R.id.rllChoice);
		txvChoice = (TextView) this.findViewById(R.id.txvChoice);
		txvAll = (TextView) this.findViewById(R.id.txvAll);
		txvAll.setVisibility(View.GONE);
		txvOK = (TextView) this.findViewById(R.id.txvOK);

		structure0 = (TextView) findViewById(R.id.structure0);
		structure_lay = (LinearLayout) findViewById(R.id.structure_lay);
		navigationScroll = (HorizontalScrollView) findViewById(R.id.navigationScroll);

		// 层级关系
		llLayout1 = (LinearLayout) findViewById(R.id.ll_layout_1);
		llLayout2 = (LinearLayout) findViewById(R.id.ll_layout_2);
		// 楼栋，单元，住户 下拉列表
		listViewPrecinct = (ListView) findViewById(R.id.list_view_precinct);
		tvEmptyPrecinct = (TextView) findViewById(R.id.tv_empty_precinct);
		// Shows tvEmptyPrecinct whenever the outer list adapter reports no rows.
		listViewPrecinct.setEmptyView(tvEmptyPrecinct);
	}

	private void initData()
	{
		Intent intent = getIntent();
		isSavePrecinct = intent.getBooleanExtra("isSavePrecinct", true);
		isSelectPrecinctDetail = intent.getBooleanExtra("isSelectPrecinctDetail", true);
		isSingleChoice = intent.getBooleanExtra("isSingleChoice", true);
		isCanClearPrecinct = intent.getBooleanExtra("isCanClearPrecinct", false);
		// Starts outside choice mode, which also resets the selection label to its empty text.
		setTitleBarRight(false);

		srcDataList = new ArrayList<>();
		tempDataList = new ArrayList<>();
		selectListP = new ArrayList<>();

		// srcDataList was just emptied, so this always takes the network branch on first load.
		runRunnableGetPrecinct("");
	}

	/**
	 * Switches the title bar between browse and choice layouts. In choice mode the bottom bar with
	 * the count and OK shows; outside it the bar hides and the count text resets.
	 */
	private void setTitleBarRight(boolean isChoiceMode)
	{
		// 选择/取消模式切换
		mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
		if (isChoiceMode)
		{
			mTitleBar.setRightBtnTextXZ(titleBarRightStr[2]);
			txvAll.setVisibility(View.GONE);
			rllChoice.setVisibility(View.VISIBLE);
		}
		else
		{
			mTitleBar.setRightBtnTextXZ(titleBarRightStr[1]);
			rllChoice.setVisibility(View.GONE);
			setChoiceCount(null);
		}
	}

	/**
	 * With nothing chosen the label ends in "0个" only in multi mode. With one entry it shows that
	 * name. With more, it shows the first name plus "等" in multi mode; in single mode the list
	 * never holds more than one.
	 */
	private void setChoiceCount(List<BProjectInfo> lstChoice)
	{
		if (null == lstChoice || lstChoice.isEmpty())
		{
			txvChoice.setText("已选择：" + (isSingleChoice ? "" : "0个"));
		}
		else
		{
			if (lstChoice.size() == 1)
			{
				txvChoice.setText("已选择：" + lstChoice.get(0).ResName);
			}
			else
			{
				txvChoice.setText("已选择：" + lstChoice.get(0).ResName + (isSingleChoice ? "" : "等"));
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This handler always clears the stored precinct and returns ID 0 with an empty name,
		// whatever isSavePrecinct says.
		mTitleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC()
		{
			@Override
			public void onAction()
			{
				LocalStoreSingleton.getInstance().updatePrecinctID(0, "");
				LocalStoreSingleton.getInstance().storeServicePrecinct(0, "");
				LocalStoreSingleton.getInstance().storeSubDBConfigID(0);
				doSelect(0, "");
			}
		});
		mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ()
		{
			@Override
			public void onAction()
			{
				// In detail mode this button toggles choice mode without a tapped view, so no item
				// is preselected. Otherwise it clears the pick, and also the stored one when
				// saving, and returns ID 0.
				if (isSelectPrecinctDetail)
				{
					setOnItemClickMode(null);
				}
				else
				{
					if (isSavePrecinct)
					{
						LocalStoreSingleton.getInstance().updatePrecinctID(0, "");
						LocalStoreSingleton.getInstance().storeServicePrecinct(0, "");
						LocalStoreSingleton.getInstance().storeSubDBConfigID(0);
					}
					doSelect(0, "");
				}
			}
		});

		mTitleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH()
		{
			@Override
			public void onAction()
			{
				onBack();
			}
		});
		// onResume can run many times; removing first keeps one watcher registered, so each text
		// change filters only once.
		search_content.removeTextChangedListener(textWatcher);
		search_content.addTextChangedListener(textWatcher);
		search_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				search_content.setText("");// 清空输入的内容
				PublicFunction.closeKeyBoard(SettingFitmentPrecinctActivity.this);
			}
		});
		txvAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectAll();
			}
		});
		// OK in choice mode: build comma-joined IDs, names and house names from lstChoice in
		// selection order. For example, IDs 12 then 15 give "12,15".
		txvOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 未选择任何项时不处理
				if (lstChoice.isEmpty())
				{
					return;
				}
				// The first entry is written without a leading comma, and each later one is
				// prefixed by one.
				String ResIDs = "";
				String ResNames = "";
				String ResNamesDetail = "";
				for (BProjectInfo iBResourceInfo : lstChoice)
				{
					if (ResIDs.isEmpty()) {
						ResIDs += iBResourceInfo.ID;
						ResNames += iBResourceInfo.ResName;
						ResNamesDetail += iBResourceInfo.HouseName;
					} else {
						ResIDs += "," + iBResourceInfo.ID;
						ResNames += "," + iBResourceInfo.ResName;
						ResNamesDetail += "," + iBResourceInfo.HouseName;
					}
				}
				// -1 means no ResKind 1 item was entered through onItemClick_GotoChild, and a path
				// of one entry means the list is back at the top level. In either case the first
				// choice supplies the precinct ID, name and SubDBConfigID.
				if (CachePrecinctID == -1 || selectListP.size() == 1)
				{
					// 只选择房产

					PrecinctID = lstChoice.get(0).ID;
					PrecinctName = lstChoice.get(0).HouseName;
					CachePrecinctID = lstChoice.get(0).SubDBConfigID;
				}
				// The stored precinct ID and SubDBConfigID are replaced only when the ID differs
				// from the one already stored; the resource lists are always stored.
				if (isSavePrecinct)
				{
					LocalStoreSingleton.getInstance().updateResPrecinctIDs(ResIDs, ResNames, ResNamesDetail);
					if (PrecinctID != LocalStoreSingleton.getInstance().getPrecinctID())
					{
						LocalStoreSingleton.getInstance().updatePrecinctID(PrecinctID, PrecinctName);
						LocalStoreSingleton.getInstance().storeSubDBConfigID(CachePrecinctID);
					}
				}
				doSelect(ResIDs, ResNames, ResNamesDetail);
			}
		});

		// The root crumb in the layout cancels the whole screen rather than navigating.
		structure0.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialogDismiss();
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * 根据输入的值从ListView获取满足输入的信息
	 * 
	 * @param strSearchKey
	 * @return void
	 */
	private void runRunnableGetPrecinct(final String strSearchKey)
	{
		// Network request only when nothing is cached. Otherwise it filters locally in two stages:
		// first by path level, then by a substring match on ResName.
		if (srcDataList.size() > 0)
		{
			tempDataList.clear();
			List<BProjectInfo> tmpList = new ArrayList<>();
			for (BProjectInfo data : srcDataList) {
				// A path of one entry means the root level, which lists ResKind 1 items. Deeper
				// levels list items whose ParentID equals the ID of the last path entry.
				if (selectListP.size() == 1) {
					if (data.ResKind == 1) {
						tmpList.add(data);
					}
				} else {
					BProjectInfo mBProjectInfo = selectListP.get(selectListP.size() - 1);
					if (data.ParentID == mBProjectInfo.ID) {
						tmpList.add(data);
					}
				}
			}

			if (strSearchKey.length() > 0)
			{
				// The quoted key inside ".*" with find() is a plain contains test. For example,
				// "2栋" matches "A区2栋" and regex characters in the key are taken literally.
				Pattern p = Pattern.compile(".*" + Pattern.quote(strSearchKey) + ".*");
				for (BProjectInfo data : tmpList)
				{
					if (p.matcher(data.ResName).find())
					{
						tempDataList.add(data);
					}
				}
			}
			else
			{
				tempDataList.addAll(tmpList);
			}
			mPrecinctListAdapter.notifyDataSetChanged();
		}
		else
		{
			// The request uses the bean's fitment plan data; its reply arrives in onHttpSuccess
			// tagged "204107".
			BaseRequestBean<BProjectInfo> mBaseRequestBean = new BaseRequestBean<>();
			BProjectInfo bRKC = new BProjectInfo();
			mBaseRequestBean.t = bRKC;
			mBaseRequestBean.Data = bRKC.getFitmentPlanPrecinct();
			mHttpTask.doRequest(mBaseRequestBean, false);
		}
	}

	@Override
	public void onHttpSuccess(BaseResponseData result, String from)
	{
		super.onHttpSuccess(result, from);
		// Only this request tag is handled here; other tags are left to the base class.
		if (from.equals("204107"))
		{
			// A null record list counts as empty, so srcDataList stays empty and the next search
			// triggers another request.
			List<BProjectInfo> tmpList = result.records == null ? new ArrayList<BProjectInfo>() : result.records;
			srcDataList.addAll(tmpList);

			// After a load the view always shows the root level, ResKind 1 items only, regardless
			// of any path.
			tempDataList.clear();
			for (BProjectInfo data : srcDataList)
			{
				if (data.ResKind == 1)
				{
					tempDataList.add(data);
				}
			}
			mPrecinctListAdapter.notifyDataSetChanged();
			// 设置不透明
			setWindowAlpha(false);

			// The root crumb is built only once; a repeated response must not add a second root.
			if (lstStructure.isEmpty())
				bindPrecinctNavigationBar();// 设置导航栏
		}
	}

	@Override
	public void onHttpFailure(BaseResponseData result, String from)
	{
		super.onHttpFailure(result, from);
		// 设置不透明
		setWindowAlpha(false);
	}

	@Override
	public void finish()
	{
		super.finish();
		// Every finish, including results and cancels, exits with the scale-out animation instead
		// of the default transition.
		overridePendingTransition(0, R.anim.basic_scale_center_out);
	}

	/**
	 * 导航
	 */
	private void bindPrecinctNavigationBar()
	{
		// Appends one breadcrumb for the level just entered. The previous crumb is recolored to
		// the main color, and the new, current crumb is gray.
		final TextView structureX = new TextView(this);
		lstStructure.add(structureX);// 记录下控件以便于要需要时删掉
		// With only the root crumb the scroll bar is hidden, so it appears from the first
		// drill-down on.
		navigationScroll.setVisibility(lstStructure.size() == 1 ? View.GONE : View.VISIBLE);
		if (lstStructure.size() >= 2)
		{
			lstStructure.get(lstStructure.size() - 2).setTextColor(getResources().getColor(R.color.MainColor));
		}
		structureX.setTextColor(Color.parseColor("#888888"));
		structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		structureX.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams LLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// The first call creates the root crumb and resets the path to the ID 0 placeholder, which
		// runRunnableGetPrecinct treats as the top level.
		if (lstStructure.size() == 1)
		{
			structureX.setText("房产项目");
			LLP.setMargins(Utils.dp2px(SettingFitmentPrecinctActivity.this, 10), 0, Utils.dp2px(SettingFitmentPrecinctActivity.this, 10), 0);
			selectListP.clear();
			BProjectInfo mBuildResourceObj = new BProjectInfo();
			mBuildResourceObj.ID = 0;
			selectListP.add(mBuildResourceObj);
		}
		else
		{
			structureX.setText(ClassName);
			structureX.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow,
					0, 0, 0);
			LLP.setMargins(0, 0, Utils.dp2px(SettingFitmentPrecinctActivity.this, 10), 0);
		}
		structureX.setCompoundDrawablePadding(Utils.dp2px(SettingFitmentPrecinctActivity.this, 10));
		structureX.setLayoutParams(LLP);
		// The tag stores this crumb's index, read back on click to know how many crumbs to drop.
		structureX.setTag(lstStructure.size() - 1);// 记录在下标
		structureX.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				int index = (Integer) structureX.getTag();
				// Root tap removes all crumbs but the root. A tap on index k removes size minus k
				// crumbs, including itself: with three crumbs, tapping index 1 removes two and
				// leaves only the root. Each crumb removed also pops one path entry.
				int diaplayNum = index == 0 ? lstStructure.size() - index - 1 : lstStructure.size() - index;
				// 删除点击之下
				for (int i = 0; i < diaplayNum; i++)
				{
					structure_lay.removeView(lstStructure.get(lstStructure.size() - 1));
					lstStructure.remove(lstStructure.size() - 1);// 删掉最后一个
					selectListP.remove(selectListP.size() - 1);
					if (!lstStructure.isEmpty())
					{// 并且把之前的颜色恢复为灰色
						lstStructure.get(lstStructure.size() - 1).setTextColor(Color.parseColor("#888888"));
					}
				}
				// setText runs the TextWatcher, which refilters tempDataList for the new end of
				// the path and clears any search.
				search_content.setText("");
				navigationScroll.setVisibility(lstStructure.size() == 1 ? View.GONE : View.VISIBLE);
			}
		});

		// 找到定义好的线性布局，将定义好的子布局一个一个添加进去
		structure_lay.addView(structureX);

		// The delay lets the new crumb be laid out before scrolling, so the newest crumb ends up
		// visible at the right edge.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				navigationScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		}, 200);
	}

	/**
	 * 选择房产项目
	 * 
	 * @param info
	 */
	private void choose(BProjectInfo info)
	{
		// Records the pick. When saving, it also stores the ID, name, SubDBConfigID and city, and
		// sets the resource lists to this single item unless the stored names already contain this
		// name.
		PrecinctID = info.ID;
		PrecinctName = info.HouseName;
		if (isSavePrecinct)
		{
			LocalStoreSingleton.getInstance().updatePrecinctID(PrecinctID, PrecinctName);
			LocalStoreSingleton.getInstance().storeSubDBConfigID(info.SubDBConfigID);
			LocalStoreSingleton.getInstance().storeCityName(info.CityName);

			if (!LocalStoreSingleton.getInstance().getResPrecinctNames().contains(PrecinctName))
			{
				LocalStoreSingleton.getInstance().updateResPrecinctIDs("" + PrecinctID, info.ResName, PrecinctName);
			}
		}
	}

	/**
	 * 选择并返回
	 * 
	 * @param PrecinctID
	 * @param PrecinctName
	 */
	private void doSelect(int PrecinctID, String PrecinctName)
	{
		// Integer overload, used for a direct pick or a clear (ID 0 and an empty name).
		dialogDismiss();
		Intent mIntent = new Intent();
		mIntent.putExtra("PrecinctID", PrecinctID);
		mIntent.putExtra("PrecinctName", PrecinctName);
		setResult(RESULTCODE, mIntent);
		finish();
	}

	/**
	 * String overload used by OK; the caller receives comma-joined lists under these three keys.
	 */
	private void doSelect(String ResIDs, String ResNames, String ResNamesDetail)
	{
		dialogDismiss();
		Intent mIntent = new Intent();
		mIntent.putExtra("ResIDs", ResIDs);
		mIntent.putExtra("ResNames", ResNames);
		mIntent.putExtra("ResNamesDetail", ResNamesDetail);
		setResult(RESULTCODE, mIntent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
			onBack();
	}

	private void onBack()
	{
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * 通过输入的信息获取数据
	 */
	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Each keystroke refilters from the in-memory cache, or requests again if the cache is
			// still empty.
			runRunnableGetPrecinct(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			LogUtils.d(s.toString());
		}
	};

	/**
	 * Toggles between browse and choice mode. Leaving choice mode drops all choices; entering it
	 * picks single or multi from isSingleChoice.
	 */
	public void setOnItemClickMode(View view)
	{
		if (getIsSelectMode())
		{
			ITEM_CLICK_MODE = isSelectPrecinctDetail ? GOTO_CHILD : SELECT_PRECINT;
			lstChoice.clear();
			setTitleBarRight(false);
		}
		else
		{
			ITEM_CLICK_MODE = isSingleChoice ? SINGLE_CHOICE : MULTI_CHOICE;
			// The mode is already set to a choice value, so this click on the long-pressed item
			// makes it the first choice.
			if (view != null)
				view.performClick();
			setTitleBarRight(true);
		}
		mPrecinctListAdapter.notifyDataSetChanged();
	}

	public boolean getIsSelectMode()
	{
		// True only in SINGLE_CHOICE or MULTI_CHOICE; GOTO_CHILD, SELECT_PRECINT and the initial
		// zero all count as browse mode.
		return (ITEM_CLICK_MODE == SINGLE_CHOICE) || (ITEM_CLICK_MODE == MULTI_CHOICE);
	}

	/**
	 * 选择项目
	 *
	 */
	private void onItemClick_SelectPrecint(BProjectInfo data)
	{
		// choose must run first, because doSelect returns the fields it sets.
		choose(data);
		doSelect(PrecinctID, PrecinctName);
	}

	/**
	 * 去子级
	 *
	 */
	private void onItemClick_GotoChild(BProjectInfo data)
	{
		// Only ResKind 1 entries set the precinct fields and CachePrecinctID that OK later falls
		// back on.
		if (data.ResKind == 1) {
			PrecinctID = data.ID;
			PrecinctName = data.HouseName;
			CachePrecinctID = data.SubDBConfigID;
		}
		// ResKind 5 and above do nothing here. The path entry and ClassName must be set before the
		// refilter and the crumb, which read them.
		if (data.ResKind < 5) {
			ClassName = data.ResName;
			selectListP.add(data);
			runRunnableGetPrecinct("");
			bindPrecinctNavigationBar();// 设置导航栏
		}
	}

	/**
	 * 单选
	 * 
	 * @param data
	 */
	private void onItemClick_SingleChoice(BProjectInfo data)
	{
		// Single choice replaces the previous pick, so lstChoice holds at most one entry.
		lstChoice.clear();
		lstChoice.add(data);
		mPrecinctListAdapter.notifyDataSetChanged();
		setChoiceCount(lstChoice);
	}

	/**
	 * 多选
	 * 
	 * @param data
	 */
	private void onItemClick_MultiChoice(BProjectInfo data)
	{
		// Tapping a chosen item again removes it; membership uses the list's contains.
		if (lstChoice.contains(data))
		{
			lstChoice.remove(data);
		}
		else
		{
			lstChoice.add(data);
		}
		mPrecinctListAdapter.notifyDataSetChanged();
		setChoiceCount(lstChoice);
	}

	/**
	 * 全选
	 */
	public void selectAll()
	{
		lstChoice.clear();
		// Chooses everything currently shown, so the result depends on the path level and search
		// text.
		lstChoice.addAll(tempDataList);
		mPrecinctListAdapter.notifyDataSetChanged();
		setChoiceCount(lstChoice);
	}

	public List<BProjectInfo> getLstChoice()
	{
		return lstChoice;
	}

	/**
	 * 初始化房产列表适配器
	 */
	private void initPrecinctAdapter()
	{
		// One placeholder row, so the outer list holds a single cell that hosts the whole grid.
		List<String> deptNames = new ArrayList<>();
		deptNames.add("1");
		// Starting mode: GOTO_CHILD when details may be selected, else SELECT_PRECINT.
		ITEM_CLICK_MODE = isSelectPrecinctDetail ? GOTO_CHILD : SELECT_PRECINT;
		listViewPrecinct.setAdapter(mPrecinctListAdapter = new SimpleListAdapter<String>(mContext, deptNames, R.layout.adapter_precinct_wrapper)
		{
			@Override
			public void convert(ViewHolder helper, String item, int position)
			{
				TextView deptNameTxt = (TextView) helper.getView(R.id.tv_dept_name);
				deptNameTxt.setVisibility(View.GONE);
				GridView precinctGridView = (GridView) helper.getView(R.id.gv_precinct);
				// Every notifyDataSetChanged on the outer adapter rebinds this cell and builds a
				// new grid adapter over tempDataList, so checkbox states follow lstChoice.
				binderPrecinct(precinctGridView, tempDataList);
			}
		});
	}

	/**
	 * 绑定楼栋
	 * 
	 * @param precinctGridView
	 * @param precincts
	 */
	private void binderPrecinct(GridView precinctGridView, final List<BProjectInfo> precincts)
	{
		precinctGridView.setAdapter(new SimpleListAdapter<BProjectInfo>(mContext, precincts, R.layout.basic_grid_item_my_precinct)
		{
			@Override
			public void convert(ViewHolder helper, final BProjectInfo data, int position)
			{
				helper.setText(R.id.projectTxt, data.ResName);
				helper.getView(R.id.rllItem).setBackgroundColor(
						getResources().getColor(R.color.bg_common_color));

				helper.getView(R.id.checkBox).setVisibility(View.GONE);
				// The checkbox shows only in the two choice modes. It is made unclickable so taps
				// reach rllItem and go through lstChoice.
				helper.getView(R.id.checkBox).setVisibility((ITEM_CLICK_MODE != SELECT_PRECINT && ITEM_CLICK_MODE != GOTO_CHILD) ? View.VISIBLE : View.GONE);
				((CheckBox) helper.getView(R.id.checkBox)).setChecked(lstChoice.contains(data));
				helper.getView(R.id.checkBox).setClickable(false);
				helper.getView(R.id.rllItem).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Unknown values, including the initial zero, fall to the default branch,
						// which selects and returns.
						switch (ITEM_CLICK_MODE)
						{
						case GOTO_CHILD:
							onItemClick_GotoChild(data);
							break;
						case SINGLE_CHOICE:
							onItemClick_SingleChoice(data);
							break;
						case MULTI_CHOICE:
							onItemClick_MultiChoice(data);
							break;
						case SELECT_PRECINT:
						default:
							onItemClick_SelectPrecint(data);
							break;
						}
					}
				});

				helper.getView(R.id.rllItem).setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						// Long press toggles choice mode only in detail mode, but always consumes
						// the event so no normal click follows.
						if (isSelectPrecinctDetail)
							setOnItemClickMode(v);
						return true;
					}
				});
			}
		});
		// The empty listener adds no action; taps are handled by the rllItem listener set in
		// convert.
		precinctGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
			}
		});
	}
}
