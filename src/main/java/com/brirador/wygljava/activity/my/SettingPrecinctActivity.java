/*
 * Lets the user pick a property project and returns it to the caller through setResult, or stores
 * it in LocalStoreSingleton when isSavePrecinct is set. There are three modes, chosen from intent
 * extras. In the default mode each server response pushes one hierarchy level onto parallel stacks
 * (viewList, gridViewList, srcDataList, tempDataList, lstStructure), all indexed by
 * currentPageIndex, and shows it as a ViewPager page with a breadcrumb. The V10 mode shows one
 * flat list. The report mode adds a department view that lists precincts by department. Picking an
 * item either drills one level deeper or calls choose, which sends a set-default request whose
 * "9907" success builds the result. The window stays transparent until the first list load
 * succeeds or fails.
 */
package com.brirador.wygljava.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.bean.PrecinctBean;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.my.BProjectInfo;
import com.brirador.wygljava.agent.data.bean.my.PrecinctDeptBean;
import com.brirador.wygljava.agent.data.bean.my.PrecinctListBean;
import com.brirador.wygljava.agent.data.bean.remind.B_Precinct;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.UnScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Behaviour is driven by the boolean intent extras read in initData. HTTP results come back
 * through onHttpSuccess and onHttpFailure keyed by optID, so each request method below is paired
 * with a branch there.
 */
public class SettingPrecinctActivity extends BaseActionBarActivity {
    /**
     * Used as both ResName and HouseName of a synthetic entry with no ID, appended to every
     * fetched level in report mode unless isPackageHengDa returns true.
     */
    public static final String QT_OTHER = "QT_其他";
    /**
     * Key for the report-mode extra; when set, setTitleBarRight installs two title labels and a
     * clear button, and fetched levels get the QT_OTHER entry.
     */
    public static final String EXTRA_REPORT_OR_REPAIR = "extra_report_or_repair";
    public static final String EXTRA_EQUIP_INSPECT_DESK = "extra_equip_inspect_desk";
    /**
     * Key for the extra that replaces the server-paged hierarchy with a single list loaded by
     * CommonModel.loadPrecinctListForQuality.
     */
    public static final String EXTRA_V10_PROJECT_LIST = "extra_v10_project_list";
    /**
     * Result code sent with every selection; closing or backing out sends 0 instead.
     */
    private static final int RESULTCODE = 1;
    private String CachePrecinctName;
    private int CacheSubDBConfigID;
    /**
     * PrecinctID and PrecinctName hold the pending choice. choose, onItemClick_GotoChild and the
     * OK handler write them, and the "9907" response reads them to build the result.
     */
    private int PrecinctID;
    private String PrecinctName;
    private EditText search_content;
    private TextView search_cancel;
    private LinearLayout structure_lay;
    private HorizontalScrollView navigationScroll;
    private UnScrollViewPager viewPager;
    private TextView structure0;
    /**
     * One breadcrumb label per pushed page, so a label's list index equals its page index, which
     * the breadcrumb click handler relies on.
     */
    private List<TextView> lstStructure = new ArrayList<>();

    /**
     * Label for the next breadcrumb. onItemClick_GotoChild sets it when it requests a child level,
     * and bindPrecinctNavigationBar reads it when that level is bound.
     */
    private String ClassName = "";
    private boolean isComeFromCheck = false;
    private boolean isComeFromService = false;
    private boolean isSavePrecinct = true;                // 是否保存选择的房产项目                                默认 保存
    private boolean isSelectPrecinctDetail = false;        // 是否选择房产明细                                    默认 不选择
    private boolean isSingleChoice = true;                // 是否单选                                            默认 单选
    private boolean isCanClearPrecinct = false;            // 是否允许清除                                        默认 不允许
    private boolean isGetJustPrecinct = false;            // 是否只获取房产，不获取其他(房产、楼栋、装修配置)    默认 不只获取房产

    private boolean isMustChoose = false;                // 是否必须选择房产
    private boolean isAutoChooseWhenSinglePrecinct = false;    // 如果只加载到一个房产项目，是否自动选中
    private boolean isReportOrRepair = false; // 是否是报事/服务
    private boolean isExistDefaultPrecinct = false; // 是否已有默认项目
    private boolean isExtraV10ProjectList = false; // 项目列表使用v10接口
    private boolean isEquipInspectDesk = false;
    private boolean isChargeEasy;
    /**
     * Index meanings depend on mode: clear/select/cancel normally, but setTitleBarRight replaces
     * the array in report mode with two labels, so index 1 becomes the department-view label.
     */
    private String[] titleBarRightStr = {"清除", "选择", "取消"};
    private TextView txvChoice, txvAll, txvOK;                // 多选操作
    /**
     * Set to -1 in initData before any page exists and raised by one per bindViewPager. The V10
     * path never changes it, which is how the search watcher and title actions tell that path
     * apart.
     */
    int currentPageIndex;                    // 当前页面下标
    private RelativeLayout rllChoice;
    List<GridView> gridViewList;
    List<View> viewList;
    PrecinctPagerAdapter pagerAdapter;
    LayoutInflater inflater;
    /**
     * srcDataList holds each level's full list and tempDataList the filtered list shown. Each
     * tempDataList entry is the list object its PrecinctAdapter was built on, so filtering must
     * mutate it in place.
     */
    List<List<BProjectInfo>> srcDataList;
    List<List<BProjectInfo>> tempDataList;
    /**
     * -1 means no level-1 item has been entered yet. The OK handler then takes the IDs from the
     * first checked item instead.
     */
    private int CachePrecinctID = -1;
    private ListView listViewPrecinct;
    private TextView tvEmptyPrecinct;
    private LinearLayout llLayout1;
    private LinearLayout llLayout2;
    private ListView listViewDept;
    /**
     * In V10 mode mList backs the visible grid adapter and temporaryList keeps the full server
     * list that searches filter from.
     */
    private ArrayList<PrecinctBean> mList = new ArrayList<>();
    private ArrayList<PrecinctBean> temporaryList = new ArrayList<>();
    private SimpleListAdapter<PrecinctBean> mAdapter;
    /**
     * Filters whatever list is active on each keystroke. Matching is a literal substring test:
     * Pattern.quote escapes the text, so a query "A.1" matches only the characters "A.1", for
     * example inside "Block A.1".
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isExtraV10ProjectList) {
                // In report mode, the XZ label equal to the second label means the department view
                // is showing, so the query filters the department precinct list instead of a pager
                // page.
                if (mTitleBar.getRightBtnTextXZ().equals("默认")) {
                    filterPrecinct();
                } else {
                    // No page has been bound yet, so there is no srcDataList entry to filter.
                    if (currentPageIndex < 0) {
                        return;
                    }
                    Pattern pattern = Pattern.compile(".*" + Pattern.quote(s.toString()) + ".*");
                    // Clears and refills the shown list rather than replacing it, because the
                    // page's PrecinctAdapter holds a reference to this exact list object.
                    tempDataList.get(currentPageIndex).clear();
                    for (int i = 0; i < srcDataList.get(currentPageIndex).size(); i++) {
                        if (pattern.matcher(srcDataList.get(currentPageIndex).get(i).ResName).find())
                            tempDataList.get(currentPageIndex).add(srcDataList.get(currentPageIndex).get(i));
                    }
                    ((PrecinctAdapter) gridViewList.get(currentPageIndex).getAdapter()).notifyDataSetChanged();
                }
            } else {
                // V10 branch: refills mList, which mAdapter is bound to, from the full copy in
                // temporaryList.
                Pattern pattern = Pattern.compile(".*" + Pattern.quote(s.toString()) + ".*");
                mList.clear();
                // An empty query restores every entry without running the pattern.
                if (TextUtils.isEmpty(s.toString())) {
                    mList.addAll(temporaryList);
                } else {
                    for (PrecinctBean bean : temporaryList) {
                        if (pattern.matcher(bean.precinctName).find()) {
                            mList.add(bean);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.d(s.toString());
        }
    };
    /**
     * mDeptList backs the department column in report mode; mPos is the highlighted department
     * row, starting at the first.
     */
    private SimpleListAdapter<PrecinctDeptBean> mDeptAdapter;
    private List<PrecinctDeptBean> mDeptList = new ArrayList<>();
    private int mPos = 0;
    private SimpleListAdapter<PrecinctListBean> mPrecinctListAdapter;
    /**
     * mPrecinctTotalList holds the last department response and mPrecinctList the filtered copy
     * that mPrecinctListAdapter shows.
     */
    private List<PrecinctListBean> mPrecinctTotalList = new ArrayList<>();
    private List<PrecinctListBean> mPrecinctList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the whole window (alpha 0) until a list load finishes; the load callbacks restore
        // it.
        setWindowAlpha(true);
        setContentView(R.layout.a_my_setting_preinct);
        // initView must run first: initData and setTitleBarRight use the views it looks up.
        initView();
        initData();
        initDeptAdapter();
        initPrecinctAdapter();
    }


    private void setWindowAlpha(boolean b) {
        getWindow().getDecorView().setAlpha(b ? 0 : 1);
    }


    private void initView() {
        mTitleBar = findViewById(R.id.my_setting_precinct_title);
        mTitleBar.setCenterTitle("选择房产");
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        viewPager = findViewById(R.id.viewPager);
        search_content = findViewById(R.id.search_content);
        search_cancel = findViewById(R.id.search_cancel);
        rllChoice = findViewById(R.id.rllChoice);
        txvChoice = findViewById(R.id.txvChoice);
        txvAll = findViewById(R.id.txvAll);
        txvOK = findViewById(R.id.txvOK);
        structure0 = findViewById(R.id.structure0);
        structure_lay = findViewById(R.id.structure_lay);
        navigationScroll = findViewById(R.id.navigationScroll);
        llLayout1 = findViewById(R.id.ll_layout_1);
        llLayout2 = findViewById(R.id.ll_layout_2);
        listViewDept = findViewById(R.id.list_view_dept);
        listViewPrecinct = findViewById(R.id.list_view_precinct);
        tvEmptyPrecinct = findViewById(R.id.tv_empty_precinct);
        listViewPrecinct.setEmptyView(tvEmptyPrecinct);

        // Package-specific wording for the search hint and title.
        if (GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)) {
            search_content.setHint("搜索项目");
            mTitleBar.setCenterTitle("选择项目");
        }
    }


    private void initData() {
        Intent aIntent = getIntent();
        // Each flag falls back to the default documented on its field when the caller omits the
        // extra.
        isSavePrecinct = aIntent.getBooleanExtra("isSavePrecinct", true);
        isComeFromCheck = aIntent.getBooleanExtra("isComeFromCheck", false);
        isComeFromService = aIntent.getBooleanExtra("isComeFromService", false);
        isSelectPrecinctDetail = aIntent.getBooleanExtra("isSelectPrecinctDetail", false);
        isSingleChoice = aIntent.getBooleanExtra("isSingleChoice", true);
        isCanClearPrecinct = aIntent.getBooleanExtra("isCanClearPrecinct", false);
        isGetJustPrecinct = aIntent.getBooleanExtra("isGetJustPrecinct", false);
        isMustChoose = aIntent.getBooleanExtra("isMustChoose", false);
        isAutoChooseWhenSinglePrecinct = aIntent.getBooleanExtra("isAutoChooseWhenSinglePrecinct", false);
        isReportOrRepair = aIntent.getBooleanExtra(EXTRA_REPORT_OR_REPAIR, false);
        isEquipInspectDesk = aIntent.getBooleanExtra(EXTRA_EQUIP_INSPECT_DESK, false);
        isExistDefaultPrecinct = aIntent.getBooleanExtra("isExistDefaultPrecinct", false);
        isExtraV10ProjectList = aIntent.getBooleanExtra(EXTRA_V10_PROJECT_LIST, false);
        // Forwarded into every hierarchy request built by runRunnableGetPrecinct.
        isChargeEasy = GlobalApplication.getInstance().isPackageChargeEasy(mContext);
        setTitleBarRight(false);

        // Marks an empty page stack; bindViewPager raises it to 0 for the first page.
        currentPageIndex = -1;
        inflater = getLayoutInflater();
        viewList = new ArrayList<>();
        gridViewList = new ArrayList<>();
        srcDataList = new ArrayList<>();
        tempDataList = new ArrayList<>();
        // The pager adapter shares viewList by reference, so pages are added or removed by editing
        // viewList and calling notifyDataSetChanged.
        pagerAdapter = new PrecinctPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        if (!isExtraV10ProjectList) {
            // With no default project the first level is queried by the current user; otherwise it
            // is the children of the stored precinct ID (see runRunnableGetPrecinct).
            if (!isExistDefaultPrecinct) {
                runRunnableGetPrecinct(0);
            } else {
                runRunnableGetPrecinct(LocalStoreSingleton.getInstance().getPrecinctID());
            }
        } else {
            // V10 path: one page, one SimpleListAdapter, no page stacks. Tapping an item returns
            // it directly through doSelect without the set-default request.
            new CommonModel().loadPrecinctListForQuality(new HttpObserver<List<PrecinctBean>>() {
                @Override
                public void onFailure(String errorMessage, Throwable e) {
                    LogUtils.d(String.valueOf(errorMessage));
                    // On failure only the window is shown; no page is added.
                    setWindowAlpha(false);
                }

                @Override
                public void onSuccess(List<PrecinctBean> beans) {
                    if (beans != null && !beans.isEmpty()) {
                        mList.clear();
                        temporaryList.clear();
                        mList.addAll(beans);
                        temporaryList.addAll(beans);

                        // Adds the single page to viewList and gridViewList only. srcDataList and
                        // tempDataList stay empty and currentPageIndex stays -1.
                        View view1 = inflater.inflate(R.layout.basic_viewpager_set_precint, null);
                        viewList.add(view1);
                        GridView gridView = (GridView) view1.findViewById(R.id.gridView);
                        gridViewList.add(gridView);
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(0);
                        gridViewList.get(0).setAdapter(mAdapter = new SimpleListAdapter<PrecinctBean>(SettingPrecinctActivity.this, mList, R.layout.basic_grid_item_my_precinct) {
                            @Override
                            public void convert(com.brirador.delegate.adapter.ViewHolder helper, PrecinctBean item, int position) {
                                helper.getView(R.id.tv_line).setVisibility(View.GONE);
                                helper.getView(R.id.checkBox).setVisibility(View.GONE);
                                helper.setText(R.id.projectTxt, item.precinctName);
                                helper.getView(R.id.rllItem).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doSelect((int) item.precinctId, item.precinctName);
                                    }
                                });
                            }
                        });
                        // Clears any leftover query and adds the first breadcrumb, which
                        // bindPrecinctNavigationBar keeps hidden while it is the only one.
                        search_content.setText("");
                        bindPrecinctNavigationBar();
                        setWindowAlpha(false);
                    } else {
                        ToastUtil.show("获取项目权限失败");
                    }
                }
            });
        }
    }


    private void setTitleBarRight(boolean isSelectMode) {
        // Report mode shows both title buttons: XZ toggles between project and department views,
        // and BC clears the stored service precinct.
        if (isReportOrRepair) {
            titleBarRightStr = new String[]{"按上级", "默认"};
            mTitleBar.setRightBtnTextXZ(titleBarRightStr[0]);
            mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
            mTitleBar.setRightBtnVisibleBC(View.VISIBLE);
            mTitleBar.setRightBtnBCText("清除");
            rllChoice.setVisibility(View.GONE);
        } else {
            if (isSelectPrecinctDetail) {
                // Detail mode with a page present and selection mode active: shows the cancel
                // label and the choice bar, with select-all hidden for single choice.
                if (currentPageIndex >= 0 && isSelectMode) {
                    mTitleBar.setRightBtnTextXZ(titleBarRightStr[2]);
                    txvAll.setVisibility(isSingleChoice ? View.GONE : View.VISIBLE);
                    rllChoice.setVisibility(View.VISIBLE);
                } else {
                    // Leaving selection mode resets the label to "select", hides the choice bar
                    // and resets the count text.
                    mTitleBar.setRightBtnTextXZ(titleBarRightStr[1]);
                    rllChoice.setVisibility(View.GONE);
                    setChoiceCount(null);
                }
                // When the caller already has a default project the XZ button is not made visible
                // here.
                if (!isExistDefaultPrecinct)
                    mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
            } else {
                mTitleBar.setRightBtnTextXZ(titleBarRightStr[0]);
                // Plain mode: the XZ button acts as a clear button and is shown only if the caller
                // allowed clearing.
                mTitleBar.setRightBtnVisibleXZ(isCanClearPrecinct ? View.VISIBLE : View.GONE);
                rllChoice.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Null resets the counter. Otherwise single choice shows the first item's ResName and multi
     * choice shows a count, e.g. three checked items give "3个".
     */
    private void setChoiceCount(List<BProjectInfo> lstChoice) {
        if (null == lstChoice) {
            txvChoice.setText("已选择：" + (isSingleChoice ? "" : "0个"));
        } else {
            txvChoice.setText("已选择：" + (isSingleChoice ? lstChoice.get(0).ResName : lstChoice.size() + "个"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清除
        mTitleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {

            @Override
            public void onAction() {
                //清空保存
                LocalStoreSingleton.getInstance().updatePrecinctID(0, "");
                // Clears both the general and the service precinct plus the SubDBConfigID, then
                // returns ID 0 with an empty name.
                LocalStoreSingleton.getInstance().storeServicePrecinct(0, "");
                LocalStoreSingleton.getInstance().storeSubDBConfigID(0);
                doSelect(0, "");
            }
        });

        // 选择(单选/多选)
        mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {

            @Override
            public void onAction() {
                if (isReportOrRepair) {
                    // Switches between llLayout1 (hierarchy pages) and llLayout2 (departments).
                    // The label text itself records which view is showing, and the search watcher
                    // checks it.
                    if (mTitleBar.getRightBtnTextXZ().equals(titleBarRightStr[0])) {
                        mTitleBar.setRightBtnTextXZ(titleBarRightStr[1]);
                        llLayout1.setVisibility(View.GONE);
                        llLayout2.setVisibility(View.VISIBLE);
                        // Departments are requested only the first time the view opens; later
                        // toggles reuse mDeptList.
                        if (mDeptList.isEmpty()) {
                            runGetDeptInfo();
                        }
                    } else {
                        mTitleBar.setRightBtnTextXZ(titleBarRightStr[0]);
                        llLayout1.setVisibility(View.VISIBLE);
                        llLayout2.setVisibility(View.GONE);
                    }
                } else if (isSelectPrecinctDetail) {
                    // 选择、取消
                    if (currentPageIndex < 0) {
                        // Outside report mode with detail selection, the button toggles the
                        // current page's adapter into or out of selection mode; nothing happens
                        // before the first page exists.
                        return;
                    }
                    ((PrecinctAdapter) gridViewList.get(currentPageIndex).getAdapter()).setOnItemClickMode(null);
                } else {
                    //清空保存并返回上一页
                    if (isSavePrecinct) {
                        // Plain clear: wipes stored values only when this screen is allowed to
                        // save, and always returns ID 0 to the caller.
                        LocalStoreSingleton.getInstance().updatePrecinctID(0, "");
                        LocalStoreSingleton.getInstance().storeServicePrecinct(0, "");
                        LocalStoreSingleton.getInstance().storeSubDBConfigID(0);
                    }
                    doSelect(0, "");
                }
            }
        });

        // 返回
        mTitleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {

            @Override
            public void onAction() {
                onBack();
            }
        });

        // 搜索
        search_content.addTextChangedListener(textWatcher);

        // 清除搜索内容
        search_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which restores the unfiltered list.
                search_content.setText("");
                // 隐藏键盘
                PublicFunction.closeKeyBoard(SettingPrecinctActivity.this);
            }
        });

        // 全选
        txvAll.setOnClickListener(new View.OnClickListener() {

            // Select-all and OK both act on the adapter of the page at currentPageIndex, so they
            // only work on a bound hierarchy page.
            @Override
            public void onClick(View v) {
                ((PrecinctAdapter) gridViewList.get(currentPageIndex).getAdapter()).selectAll();
            }
        });

        // 确定
        txvOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The choice list lives in the current page's adapter; choices on earlier pages
                // are cleared when onPagerBack leaves selection mode.
                List<BProjectInfo> lstChoice = ((PrecinctAdapter) gridViewList.get(currentPageIndex).getAdapter()).getLstChoice();
                if (lstChoice.isEmpty()) {
                    toastShow("当前没有选中项！", Toast.LENGTH_SHORT);
                    return;
                }

                // 要存本地的值
                String ResIDs = "";
                String ResNames = "";
                String ResNamesDetail = "";
                // Joins the choices in order with commas, e.g. IDs 3 and 7 with names "A" and "B"
                // give ResIDs "3,7" and ResNames "A,B"; the first item is written without a
                // leading comma.
                for (BProjectInfo item : lstChoice) {
                    if (ResIDs.isEmpty()) {
                        ResIDs += item.ID;
                        ResNames += item.ResName;
                        ResNamesDetail += item.HouseName;
                    } else {
                        ResIDs += "," + item.ID;
                        ResNames += "," + item.ResName;
                        ResNamesDetail += "," + item.HouseName;
                    }
                }

                // No level-1 item was entered on the way down, so the first checked item supplies
                // the precinct ID, name and SubDBConfigID.
                if (CachePrecinctID == -1) {
                    PrecinctID = lstChoice.get(0).ID;
                    PrecinctName = lstChoice.get(0).HouseName;
                    CachePrecinctID = lstChoice.get(0).SubDBConfigID;
                }

                // 保存数据到本地
                if (isSavePrecinct) {
                    // The joined lists are always stored. The single precinct and SubDBConfigID
                    // are stored only if the ID differs from the stored one, under the service key
                    // in report mode.
                    LocalStoreSingleton.getInstance().updateResPrecinctIDs(ResIDs, ResNames, ResNamesDetail);
                    if (PrecinctID != LocalStoreSingleton.getInstance().getPrecinctID()) {
                        if (isReportOrRepair) {
                            LocalStoreSingleton.getInstance().storeServicePrecinct(PrecinctID, PrecinctName);
                        } else
                            LocalStoreSingleton.getInstance().updatePrecinctID(PrecinctID, PrecinctName);
                        LocalStoreSingleton.getInstance().storeSubDBConfigID(CachePrecinctID);
                    }
                }
                // Service callers also get the precinct written to the services store, whether or
                // not isSavePrecinct is set.
                if (isComeFromService)
                    LocalStoreSingleton.getInstance().updatePrecinctForServices(PrecinctID, PrecinctName, CachePrecinctID);

                // Returns the joined strings instead of a single ID, so callers read the ResIDs,
                // ResNames and ResNamesDetail extras.
                doSelect(ResIDs, ResNames, ResNamesDetail);
            }
        });

        // 关闭页面
        structure0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first breadcrumb view closes the screen as cancelled (result 0), bypassing
                // the isMustChoose prompt.
                dialogDismiss();

                setResult(0);
                finish();
            }
        });
    }


    private void runRunnableGetPrecinct(int precinctId) {
        // Builds the query filter: a positive ID lists that node's children, while 0 or less lists
        // top-level items for the current user's operator code.
        String cIDs = (precinctId > 0) ? ("and A.ParentID=" + precinctId) : ("and b.OperatorCode='" + LocalStoreSingleton.getInstance().getUserId() + "'");

        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BProjectInfo bProjectInfo = new BProjectInfo();
        baseRequestBean.t = bProjectInfo;
        // Asks for page 0 with size 9999 so one response holds the whole level. isGetJustPrecinct
        // is sent as 1 or 0, along with the mode flags.
        baseRequestBean.Data = bProjectInfo.getReqData("", 0, 9999, cIDs, isGetJustPrecinct ? 1 : 0, isComeFromCheck, isComeFromService, isChargeEasy, isReportOrRepair, isEquipInspectDesk);

        mHttpTask.doRequest(baseRequestBean);
    }


    private void runRunnableSetDefaultPrecinct() {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_Precinct b_Precinct = new B_Precinct();
        baseRequestBean.t = b_Precinct;
        // Sends the chosen PrecinctID as the new default; the "9907" success then calls doSelect.
        baseRequestBean.Data = b_Precinct.setDefautlPrecinctReqData(PrecinctID + "");
        mHttpTask.doRequest(baseRequestBean);
    }


    @Override
    public void onHttpSuccess(BaseResponseData data, String optID) {
        super.onHttpSuccess(data, optID);
        // Both optIDs carry a level of the hierarchy; a null record list is treated as empty so an
        // empty page is still pushed.
        if (optID.equals("2011") || optID.equals("52")) {
            List<BProjectInfo> lstCurrentPrecinct = data.records;
            if (lstCurrentPrecinct == null)
                lstCurrentPrecinct = new ArrayList<>();
            // "52" records carry their data in PrecinctID and PrecinctName, so they are copied
            // into ID, HouseName and ResName, the fields the rest of the screen reads.
            if (optID.equals("52")) {
                for (BProjectInfo item : lstCurrentPrecinct) {
                    item.ID = item.PrecinctID;
                    item.HouseName = item.PrecinctName;
                    item.ResName = item.PrecinctName;
                }
            }
            // Two separate lists with the same items: srcData stays complete for filtering, and
            // tempData is what the adapter shows.
            List<BProjectInfo> srcData = new ArrayList<>();
            List<BProjectInfo> tempData = new ArrayList<>();
            srcData.addAll(lstCurrentPrecinct);
            tempData.addAll(lstCurrentPrecinct);
            // 若是报事报修 且不是恒大项目 在后面添加一个QT_其他
            if (isReportOrRepair && !GlobalApplication.getInstance().isPackageHengDa(this)) {
                // The synthetic entry is added after the server items, so it is always last and is
                // never counted by the auto-choose check below.
                BProjectInfo bProjectInfo = new BProjectInfo();
                bProjectInfo.ResName = QT_OTHER;
                bProjectInfo.HouseName = QT_OTHER;
                srcData.add(bProjectInfo);
                tempData.add(bProjectInfo);
            }

            // 存储【第一级源数据】+ 绑定 + 存储【显示数据】
            srcDataList.add(srcData);
            // Must be appended before bindViewPager, which raises currentPageIndex and reads
            // tempDataList at that new index.
            tempDataList.add(tempData);
            bindViewPager();

            // Auto-choose counts only server records. The window stays transparent on this path
            // because choose leads straight to the "9907" result and finish.
            if (isAutoChooseWhenSinglePrecinct && lstCurrentPrecinct.size() == 1) {// 只有一个房产默认选中
                choose(lstCurrentPrecinct.get(0));
            } else
                setWindowAlpha(false);
        }
        // Set-default acknowledged: return the pending choice. Only this success branch returns
        // it.
        if (optID.equals("9907")) {
            doSelect(PrecinctID, PrecinctName);
        }
        if (optID.equals("2011003")) { // 报事获取部门接口
            // 数据
            List ja = data.Record;

            // The department list is rebuilt from the response; a null or empty record list leaves
            // it empty.
            mDeptList.clear();

            if (ja != null && !ja.isEmpty()) {
                List<PrecinctDeptBean> list = JSONObject.parseArray(ja.toString(), PrecinctDeptBean.class);
                mDeptList.addAll(list);
            }

            mDeptAdapter.notifyDataSetChanged();

            // Loads precincts for the first department right away, matching mPos's starting value
            // of 0 unless a row was tapped earlier.
            if (mDeptList.size() > 0) {
                runGetPrecinctList(mDeptList.get(0).DepartmentID);
            }
        }

        // Department precinct response: replaces the full list, then filterPrecinct applies the
        // current search text.
        if (optID.equals("2011001")) { // 报事获取楼盘接口
            // 数据
            List ja = data.Record;

            mPrecinctTotalList.clear();

            if (ja != null && !ja.isEmpty()) {
                List<PrecinctListBean> list = JSONObject.parseArray(ja.toString(), PrecinctListBean.class);
                mPrecinctTotalList.addAll(list);
            }
            filterPrecinct();
        }
    }


    @Override
    public void onHttpFailure(BaseResponseData data, String optID) {
        super.onHttpFailure(data, optID);
        // A failed level load only reveals the window; no page is pushed.
        if (optID.equals("2011") || optID.equals("52")) {
            setWindowAlpha(false);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Every exit path goes through finish, so all get this exit animation.
        overridePendingTransition(0, R.anim.basic_scale_center_out);
    }


    private void bindViewPager() {
        // Raised first so the new page's index equals the size lists will have after the adds
        // below, e.g. the first page becomes index 0.
        currentPageIndex++;
        View view1 = inflater.inflate(R.layout.basic_viewpager_set_precint, null);
        viewList.add(view1);
        GridView gridView = (GridView) view1.findViewById(R.id.gridView);
        gridViewList.add(gridView);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPageIndex);

        // The adapter wraps tempDataList's entry directly, which is why filtering mutates that
        // list in place.
        PrecinctAdapter adapter = new PrecinctAdapter(SettingPrecinctActivity.this, tempDataList.get(currentPageIndex), isSavePrecinct, isSelectPrecinctDetail, isSingleChoice);
        gridViewList.get(currentPageIndex).setAdapter(adapter);
        // Clears the query so the new level starts unfiltered.
        search_content.setText("");

        bindPrecinctNavigationBar();
    }


    private void bindPrecinctNavigationBar() {
        // Adds one breadcrumb per page and recolours the previous one to the main colour, marking
        // it as a tappable link back.
        final TextView structureX = new TextView(SettingPrecinctActivity.this);
        lstStructure.add(structureX);
        // With a single page the breadcrumb bar is hidden; it appears from the second level on.
        navigationScroll.setVisibility(lstStructure.size() == 1 ? View.GONE : View.VISIBLE);
        if (lstStructure.size() >= 2) {
            lstStructure.get(lstStructure.size() - 2).setTextColor(getResources().getColor(R.color.MainColor));
        }

        structureX.setTextColor(Color.parseColor("#888888"));
        structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        structureX.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams txtDeskParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The first label is a fixed root title with side margins. Deeper labels show ClassName
        // with an arrow drawable and only a right margin.
        if (lstStructure.size() == 1) {
            structureX.setText("房产项目");
            txtDeskParams.setMargins(Utils.dp2px(SettingPrecinctActivity.this, 10), 0, Utils.dp2px(SettingPrecinctActivity.this, 10), 0);
        } else {
            structureX.setText(ClassName);
            structureX.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);
            txtDeskParams.setMargins(0, 0, Utils.dp2px(SettingPrecinctActivity.this, 10), 0);
        }
        structureX.setCompoundDrawablePadding(Utils.dp2px(SettingPrecinctActivity.this, 10));
        structureX.setLayoutParams(txtDeskParams);
        // Tag is this label's page index, e.g. the third breadcrumb gets tag 2.
        structureX.setTag(lstStructure.size() - 1);
        structureX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int singleCheckIndex = (int) structureX.getTag();
                // Pops every page above the tapped one, e.g. four breadcrumbs and a tap on tag 1
                // give two onPagerBack calls.
                int BackCount = lstStructure.size() - singleCheckIndex - 1;
                for (int i = 0; i < BackCount; i++) {
                    onPagerBack();
                }
            }
        });
        structure_lay.addView(structureX);

        // Delayed so the new label is laid out before the bar scrolls to its right end.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                navigationScroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200);
    }


    /**
     * 选择方法
     */
    private void choose(BProjectInfo bean) {
        // Level-1 items (ResKind 1) are named by ResName and all others by HouseName.
        PrecinctID = bean.ID;
        if (bean.ResKind == 1) {
            PrecinctName = bean.ResName;
        } else {
            PrecinctName = bean.HouseName;
        }

        // 本地保存数据
        if (isSavePrecinct) {
            // Report mode saves to the service slot, other modes to the general precinct;
            // SubDBConfigID and CityName are stored in both cases.
            if (isReportOrRepair)
                LocalStoreSingleton.getInstance().storeServicePrecinct(PrecinctID, PrecinctName);
            else
                LocalStoreSingleton.getInstance().updatePrecinctID(PrecinctID, PrecinctName);
            LocalStoreSingleton.getInstance().storeSubDBConfigID(bean.SubDBConfigID);
            LocalStoreSingleton.getInstance().storeCityName(bean.CityName);
            // The stored names are one comma-joined string, so this is a substring test; the
            // choice is written as the stored list only if its name is not already in it.
            if (!LocalStoreSingleton.getInstance().getResPrecinctNames().contains(PrecinctName)) {
                LocalStoreSingleton.getInstance().updateResPrecinctIDs("" + PrecinctID, bean.ResName, PrecinctName);
            }
        }

        // The result is not returned here; it waits for the set-default response handled under
        // "9907".
        runRunnableSetDefaultPrecinct();
    }


    /**
     * Returns a single project as the extras PrecinctID and PrecinctName with RESULTCODE.
     */
    private void doSelect(int PrecinctID, String PrecinctName) {
        dialogDismiss();

        Intent backIntent = new Intent();
        backIntent.putExtra("PrecinctID", PrecinctID);
        backIntent.putExtra("PrecinctName", PrecinctName);
        setResult(RESULTCODE, backIntent);
        finish();
    }


    /**
     * Returns a multi-item choice as three comma-joined extras, matching the format built in the
     * OK handler.
     */
    private void doSelect(String ResIDs, String ResNames, String ResNamesDetails) {
        dialogDismiss();

        Intent backIntent = new Intent();
        backIntent.putExtra("ResIDs", ResIDs);
        backIntent.putExtra("ResNames", ResNames);
        backIntent.putExtra("ResNamesDetail", ResNamesDetails);
        setResult(RESULTCODE, backIntent);
        finish();
    }


    private void onPagerBack() {
        // Leaving a page in selection mode first toggles it back, which clears its choices and
        // resets the title bar.
        if (isSelectPrecinctDetail) {
            PrecinctAdapter precinctAdapter = (PrecinctAdapter) gridViewList.get(currentPageIndex).getAdapter();
            if (precinctAdapter.getIsSelectMode())
                precinctAdapter.setOnItemClickMode(null);
        }

        // Popping the root page leaves the screen as cancelled.
        currentPageIndex--;
        if (currentPageIndex < 0) {
            setResult(0);
            finish();
            return;
        }
        viewPager.setCurrentItem(currentPageIndex);
        // The page lists are trimmed 500 ms later, after the pager has already been moved to the
        // previous page; the breadcrumb is removed at once.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                gridViewList.remove(gridViewList.size() - 1);
                viewList.remove(viewList.size() - 1);
                srcDataList.remove(srcDataList.size() - 1);
                tempDataList.remove(tempDataList.size() - 1);
                pagerAdapter.notifyDataSetChanged();
            }
        }, 500);
        // Clears the search so the revealed page is shown unfiltered.
        search_content.setText("");
        structure_lay.removeView(lstStructure.get(lstStructure.size() - 1));
        lstStructure.remove(lstStructure.size() - 1);

        // The new last breadcrumb goes back to the grey of a current, non-link label.
        if (!lstStructure.isEmpty()) {
            lstStructure.get(lstStructure.size() - 1).setTextColor(Color.parseColor("#888888"));
        }

        navigationScroll.setVisibility(lstStructure.size() == 1 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        onBack();
    }


    private void onBack() {
        // When a choice is required, backing out only proceeds through the dialog, whose confirm
        // logs out and opens the login screen; cancel keeps the user here.
        if (isMustChoose) {
            showConfirmDialog("提醒", "未选择房产项目，将会退出登录", "确定", "取消", false, new OnDialogListener() {

                @Override
                public void confirm() {
                    BaseActivity.logout(false, mHttpTask);
                    GlobalApplication.getInstance().finish();
                    Intent intent = new Intent(SettingPrecinctActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            setResult(0);
            finish();
        }
    }

    //region 获取部门列表
    private void runGetDeptInfo() {
        // Requests the department list; the reply arrives as optID "2011003".
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        PrecinctDeptBean precinctDeptBean = new PrecinctDeptBean();
        baseRequestBean.t = precinctDeptBean;
        baseRequestBean.Data = precinctDeptBean.getDept();
        mHttpTask.doRequest(baseRequestBean);
    }


    /**
     * Department rows are redrawn on each notify: the row at mPos gets a white background and a
     * visible marker line, the others the common background and a hidden line.
     */
    private void initDeptAdapter() {
        listViewDept.setAdapter(mDeptAdapter = new SimpleListAdapter<PrecinctDeptBean>(mContext, mDeptList, R.layout.basic_grid_item_my_precinct) {
            @Override
            public void convert(com.brirador.delegate.adapter.ViewHolder helper, PrecinctDeptBean item, int position) {
                helper.setText(R.id.projectTxt, item.DepartmentName);
                helper.getView(R.id.rllItem).setBackgroundColor(mPos == position ? getResources().getColor(R.color.white) : getResources().getColor(R.color.bg_common_color));
                helper.getView(R.id.checkBox).setVisibility(View.GONE);
                if (mPos == position) {
                    helper.getView(R.id.tv_line).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_line).setVisibility(View.INVISIBLE);
                }
            }
        });
        listViewDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the highlighted department again sends no request.
                if (mPos == position) {
                    return;
                }

                mPos = position;

                mDeptAdapter.notifyDataSetChanged();

                // Requests that department's precincts; the reply arrives as optID "2011001".
                runGetPrecinctList(mDeptList.get(position).DepartmentID);
            }
        });
    }
    //endregion

    //region 获取楼盘列表信息
    private void runGetPrecinctList(String DepartmentID) {
        // Shows the loading message, which the HTTP callbacks are expected to dismiss.
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        PrecinctListBean precinctListBean = new PrecinctListBean();
        baseRequestBean.t = precinctListBean;
        baseRequestBean.Data = precinctListBean.getPrecinctListData(DepartmentID);
        mHttpTask.doRequest(baseRequestBean);
    }
    //endregion

    //region precinct
    private void initPrecinctAdapter() {
        // Each row is one department with a nested grid of its houses.
        listViewPrecinct.setAdapter(mPrecinctListAdapter = new SimpleListAdapter<PrecinctListBean>(mContext, mPrecinctList, R.layout.adapter_precinct_wrapper) {
            @Override
            public void convert(com.brirador.delegate.adapter.ViewHolder helper, PrecinctListBean item, int position) {
                helper.setText(R.id.tv_dept_name, item.DepartmentName);

                GridView gridView = (GridView) helper.getView(R.id.gv_precinct);

                // A null House list is replaced with an empty one so the nested grid always gets a
                // list.
                if (item.House == null) {
                    item.House = new ArrayList<>();
                }


                binderPrecinct(gridView, item.House);
            }
        });
    }


    /**
     * Binds one department's houses; tapping a house calls choose, which saves it and sends the
     * set-default request.
     */
    private void binderPrecinct(GridView gridView, List<BProjectInfo> list) {
        gridView.setAdapter(new SimpleListAdapter<BProjectInfo>(mContext, list, R.layout.basic_grid_item_my_precinct) {
            @Override
            public void convert(com.brirador.delegate.adapter.ViewHolder helper, BProjectInfo item, int position) {
                helper.setText(R.id.projectTxt, item.ResName);
                helper.getView(R.id.rllItem).setBackgroundColor(getResources().getColor(R.color.bg_common_color));
                helper.getView(R.id.checkBox).setVisibility(View.GONE);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingPrecinctActivity.this.choose(list.get(position));
            }
        });
    }


    /**
     * 过滤楼盘
     */
    private void filterPrecinct() {
        // A blank query, after trim, shows every department unchanged.
        String q = search_content.getText().toString().trim();
        mPrecinctList.clear();

        if (TextUtils.isEmpty(q)) {
            mPrecinctList.addAll(mPrecinctTotalList);
        } else {
            // A department is kept only if at least one of its houses matches. The kept entry is a
            // copy, so the full list in mPrecinctTotalList is not altered.
            Pattern pattern = Pattern.compile(".*" + Pattern.quote(q) + ".*");
            for (int i = 0; i < mPrecinctTotalList.size(); i++) {
                List<BProjectInfo> filterList = new ArrayList<>();

                for (BProjectInfo project : mPrecinctTotalList.get(i).House) {
                    if (pattern.matcher(project.ResName).find())
                        filterList.add(project);
                }

                if (!filterList.isEmpty()) {
                    PrecinctListBean listBean = new PrecinctListBean();
                    // Copies the department fields into a new bean, then adds only the matching
                    // houses to its House list.
                    PrecinctListBean.copy(mPrecinctTotalList.get(i), listBean);
                    listBean.House.addAll(filterList);
                    mPrecinctList.add(listBean);
                }
            }
        }
        mPrecinctListAdapter.notifyDataSetChanged();
    }
    //endregion

    public class PrecinctPagerAdapter extends PagerAdapter {
        /**
         * Shares the activity's viewList, so page order is stack order.
         */
        private List<View> mListViews;


        public PrecinctPagerAdapter(List<View> mListViews) {
            super();
            this.mListViews = mListViews;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view given by instantiateItem, which is the view itself.
            container.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page object is the view itself, which is why isViewFromObject can compare by
            // identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }


        @Override
        public int getCount() {
            return mListViews.size();
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so pushed
            // and popped pages show up.
            return POSITION_NONE;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    /**
     * Grid adapter for one hierarchy page. Its click mode decides whether tapping an item picks
     * it, drills into it, or checks it as a single or multiple choice.
     */
    public class PrecinctAdapter extends ArrayAdapter<BProjectInfo> {
        /**
         * The first two modes are normal browsing and the last two are selection mode;
         * getIsSelectMode tests for the last two.
         */
        private final int SELECT_PRECINT = 1,                // 选择当前项目                                                默认
                GOTO_CHILD = 2,                    // 进入子级，同时存储相关信息                                   用于房产详细页面
                SINGLE_CHOICE = 3,                // 单选
                MULTI_CHOICE = 4;                // 多选
        /**
         * lstChoice holds checked items; list is the same object as the page's tempDataList entry,
         * so select-all takes only the filtered items.
         */
        private List<BProjectInfo> lstChoice = new ArrayList<>(),
                list;
        private LayoutInflater INFLATER;
        private int ITEM_CLICK_MODE;
        private boolean isSavePrecinct,
                isSelectPrecinctDetail,
                isSingleChoice;


        /**
         * Starts in GOTO_CHILD for detail selection, otherwise SELECT_PRECINT.
         */
        public PrecinctAdapter(Context context, List<BProjectInfo> objects, boolean isSavePrecinct, boolean isSelectPrecinctDetail, boolean isSingleChoice) {
            super(context, 0, objects);
            INFLATER = LayoutInflater.from(context);
            this.list = objects;
            this.isSavePrecinct = isSavePrecinct;
            this.isSelectPrecinctDetail = isSelectPrecinctDetail;
            this.isSingleChoice = isSingleChoice;
            ITEM_CLICK_MODE = (isSelectPrecinctDetail) ? GOTO_CHILD : SELECT_PRECINT;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BProjectInfo item = getItem(position);
            ViewHolder holder;
            // Views are recycled; the holder is stored under a resource-ID tag key instead of the
            // plain tag.
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_grid_item_my_precinct, parent, false);
                holder = new ViewHolder();
                convertView.setTag(R.layout.basic_grid_item_my_precinct, holder);
                holder.projectTxt = (TextView) convertView.findViewById(R.id.projectTxt);
                holder.rllItem = (RelativeLayout) convertView.findViewById(R.id.rllItem);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_grid_item_my_precinct);
            }

            // Leading and trailing whitespace is trimmed from the displayed name only.
            holder.projectTxt.setText(item.ResName.trim());
            // Checkboxes appear only in the two choice modes; their state is recomputed from
            // lstChoice on every bind.
            holder.checkBox.setVisibility((ITEM_CLICK_MODE == SELECT_PRECINT || ITEM_CLICK_MODE == GOTO_CHILD) ? View.GONE : View.VISIBLE);
            holder.checkBox.setChecked(lstChoice.contains(item));
            // The checkbox does not take clicks, so the row listener is the only place where the
            // choice changes.
            holder.checkBox.setClickable(false);
            // Rebuilt on every bind so the listener captures this row's current item and reads the
            // mode at click time.
            holder.rllItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (ITEM_CLICK_MODE) {
                        case SELECT_PRECINT:        // 选择当前项目
                            onItemClick_SelectPrecint(item);
                            break;
                        case GOTO_CHILD:            // 进入子级
                            onItemClick_GotoChild(item);
                            break;
                        case SINGLE_CHOICE:         // 单选
                            onItemClick_SingleChoice(item);
                            break;
                        case MULTI_CHOICE:          // 多选
                            onItemClick_MultiChoice(item);
                            break;
                        default:
                            break;
                    }
                }
            });
            // A long press enters selection mode only in detail mode, and the long-pressed row is
            // then clicked so it becomes the first choice. The press is always consumed.
            holder.rllItem.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (isSelectPrecinctDetail) {
                        setOnItemClickMode(v);
                    }
                    return true;
                }
            });
            return convertView;
        }

        /**
         * 重置Item的点击事件模式
         */
        public void setOnItemClickMode(View v) {
            // Toggles selection mode. Entering picks single or multi by isSingleChoice; leaving
            // restores the browsing mode and drops all choices.
            if (!getIsSelectMode()) {
                ITEM_CLICK_MODE = (isSingleChoice) ? SINGLE_CHOICE : MULTI_CHOICE;
                if (null != v) {
                    // Runs after the mode change so the click is handled as a choice, not as a
                    // drill-down.
                    v.performClick();
                }
                // Switches the title bar to the cancel label and the choice bar; the false call
                // below switches back.
                setTitleBarRight(true);
            } else {
                ITEM_CLICK_MODE = (isSelectPrecinctDetail) ? GOTO_CHILD : SELECT_PRECINT;
                lstChoice.clear();
                setTitleBarRight(false);
            }
            notifyDataSetChanged();
        }


        /**
         * 是否处于选择模式
         */
        public boolean getIsSelectMode() {
            // True only for the two choice modes; used by onPagerBack and the toggle above.
            return ITEM_CLICK_MODE == SINGLE_CHOICE || ITEM_CLICK_MODE == MULTI_CHOICE;
        }


        /**
         * 选择当前项目
         */
        private void onItemClick_SelectPrecint(BProjectInfo item) {
            // Plain mode: the tap is a final choice, sent as a default-precinct update by choose.
            choose(item);
        }


        /**
         * 进入子级
         */
        private void onItemClick_GotoChild(BProjectInfo item) {
            // A level-1 item caches its ID, HouseName and SubDBConfigID as the project, so the OK
            // handler can use them later. An item with ResKind below 5 loads its children, and
            // ResKind 5 is returned directly only when the caller already has a default project.
            if (item.ResKind == 1) {
                PrecinctID = item.ID;
                PrecinctName = item.HouseName;
                CachePrecinctID = item.SubDBConfigID;
            }
            // 有子集，则进入子集界面
            if (item.ResKind < 5) {
                // Sent before ClassName is set; the label is read only when the child level's
                // response is bound.
                runRunnableGetPrecinct(item.ID);
                // The breadcrumb label uses HouseName for a non-level-1 item on the root page and
                // ResName otherwise.
                if (currentPageIndex == 0 && item.ResKind != 1) {
                    ClassName = item.HouseName;
                } else {
                    ClassName = item.ResName;
                }
            }
            // 已有默认项目时直接选择
            if (item.ResKind == 5 && isExistDefaultPrecinct)
                doSelect(item.ID + "", item.ResName, item.HouseName);
        }


        /**
         * 单选
         */
        private void onItemClick_SingleChoice(BProjectInfo item) {
            // Single choice replaces any earlier pick with this item.
            lstChoice.clear();
            lstChoice.add(item);
            notifyDataSetChanged();
            setChoiceCount(lstChoice);
        }


        /**
         * 多选
         */
        private void onItemClick_MultiChoice(BProjectInfo item) {
            // Multi choice toggles the item in or out of the list, so tapping an item twice leaves
            // it unchecked.
            if (lstChoice.contains(item)) {
                lstChoice.remove(item);
            } else {
                lstChoice.add(item);
            }
            notifyDataSetChanged();
            setChoiceCount(lstChoice);
        }


        /**
         * 全选（仅限多选模式）
         */
        public void selectAll() {
            // Selects every item currently shown, which after a search means only the matching
            // ones.
            lstChoice.clear();
            lstChoice.addAll(list);
            notifyDataSetChanged();
            setChoiceCount(lstChoice);
        }


        /**
         * Returns the live list, not a copy; the OK handler reads it directly.
         */
        public List<BProjectInfo> getLstChoice() {
            return lstChoice;
        }


        /**
         * Caches the three row views looked up in getView so recycled rows skip the lookups.
         */
        private class ViewHolder {
            public TextView projectTxt;
            public RelativeLayout rllItem;
            public CheckBox checkBox;
        }
    }
}
