/*
 * Shows the arrears list in one of three modes chosen by the TYPE intent extra, with keyword
 * search, a right-hand filter drawer and pull-to-refresh paging. onCreate binds the views, then
 * initView sets up the adapter and drawer, and initData starts two parameter-dictionary requests
 * and the first page request. Each dictionary reply rebuilds lstFilter through getFilter, and
 * confirming the drawer passes the selection through selectFilter into the query fields. Every
 * list request goes through runGetListData, which reads the shared fields Type, Keyword,
 * ProgressStatus, ReminderResult, BeginDate, EndDate and pageIndex. Replies arrive in
 * onHttpSuccess, which replaces or appends rows depending on pageIndex.
 */
package com.brirador.wygljava.activity.arrears;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.ArrearsWaitAdapter;
import com.brirador.wygljava.agent.data.bean.arrears.ArrearsAbout;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsListItemE;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待催缴 页面
 */

public class ArrearsWaitActivity extends BaseActionBarActivity {
    @BindView(R.id.txvTopTitle)
    TextView txvTopTitle;
    @BindView(R.id.filterSliderView)
    FilterSliderView filterSliderView;
    @BindView(com.brirador.wygl.mingde.R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.rv_arrears_wait)
    PullToRefreshListView rvArrearsWait;
    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.empty_txt)
    TextView emptyTxt;
    private ArrearsWaitAdapter adapter;

    /**
     * Indexed by Type to pick the page title in initData.
     */
    String[] TopTitleStr = {"待催缴", "已催缴", "已催缴（今日）"};
    /**
     * Search, filter, cancel and pull-down reset this to 0, and only pull-up increments it;
     * onHttpSuccess clears the rows when it is 0.
     */
    private int pageIndex = 0;//请求页数,默认为0,即为第一页
    private String ProgressStatus = "";//催缴阶段
    private String ReminderResult = "";//催缴结果
    private String Keyword = "";//查询关键字
    /**
     * These stay null until a filter is confirmed, and Type 2 ignores them.
     */
    private String BeginDate;//查询开始日期
    private String EndDate;//查询结束日期


    /**
     * Holds the outcome of the latest response; a Code of 0 or below stops onHttpSuccess before
     * any rows are handled.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * The adapter shares this list, so rows are changed in place and then notifyDataSetChanged is
     * called.
     */
    private List<ArrearsListItemE> data = new ArrayList<>();
    private List<KeyValueE> stageAttr = new ArrayList<>();//催缴阶段集合
    private List<KeyValueE> resultAttr = new ArrayList<>();//催缴结果集合
    /**
     * A value outside 0 to 2 keeps the title set in initView.
     */
    private int Type = 1; //查詢類型 0待催缴 1已催缴 2今日催缴

    /**
     * getFilter builds it as a new list, the drawer's done handler refills it in place, and the
     * type icon sends it to the slider as JSON.
     */
    private List<HxPopLeftE> lstFilter;//过滤器数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrears_wait);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * 初始化 views
     */
    private void initView() {
       // A missing extra falls back to 1, the same value getIntExtra uses as its default.
       if(this.getIntent().hasExtra("TYPE")){
           Type = getIntent().getIntExtra("TYPE",1);
       }else {
           Type = 1;
       }
        // Placeholder title that initData overwrites for Type 0 to 2.
        txvTopTitle.setText("待催缴");
        adapter = new ArrearsWaitAdapter().setArrearsWaitAdapter(this, this.data);
        rvArrearsWait.setAdapter(adapter);
        // The list shows emptyTxt whenever the adapter has no rows.
        rvArrearsWait.setEmptyView(emptyTxt);//空view
        adapter.notifyDataSetChanged();
        // Must run after ButterKnife.bind because it uses drawerLayout and filterSliderView.
        initSliderView();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        switch (Type) {
            case 0:
                txvTopTitle.setText(TopTitleStr[0]);
                break;
            case 1:
                txvTopTitle.setText(TopTitleStr[1]);
                break;
            case 2:
                txvTopTitle.setText(TopTitleStr[2]);
                break;
        }
        // The two dictionary requests and the list request start without waiting for each other,
        // so filter options and rows arrive independently.
        runGetFilter();//先调用字典 加载筛选项数据
        runGetListData(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //监听搜索
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any editor action runs the search. An empty trimmed key only shows a toast and
                // leaves the previous Keyword in force, and returning true consumes the action
                // either way.
                String key = searchContent.getText().toString().trim();
                if (key.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    pageIndex = 0;
                    Keyword = key;
                    runGetListData(true);
                }
                return true;
            }
        });
        //刷新加载数据
        rvArrearsWait.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After page 0, a pull-up sends pageIndex 1, and because it is no longer 0 the
                // reply is appended.
                pageIndex++;
                runGetListData(false);
            }
        });
    }


    /**
     * 获取催缴筛选数据
     */
    private void runGetFilter() {
        // The two lookups are independent, and each reply rebuilds the whole filter from both
        // lists, so whichever reply arrives second produces the complete filter.
        new ParamDicTask(this, this.mHttpTask).getParamList("30352505",
                new ParamDicTask.OnReceiveDataListener() {
                    @Override
                    public void onReceive(List<ParamDicE> lstData) {
                        // Cleared first so a repeated reply does not duplicate the stage options.
                        stageAttr.clear();
                        for (ParamDicE item : lstData) {
                            //Key --参数值,Value --参数显示名称
                            stageAttr.add(new KeyValueE(item.ParamValue, item.ParamValueName));
                        }
                        getFilter();
                    }
                });
        new ParamDicTask(this, this.mHttpTask).getParamList("30352506",
                new ParamDicTask.OnReceiveDataListener() {
                    @Override
                    public void onReceive(List<ParamDicE> lstData) {
                        resultAttr.clear();
                        for (ParamDicE item : lstData) {
                            //Key --参数值,Value --参数显示名称
                            resultAttr.add(new KeyValueE(item.ParamValue, item.ParamValueName));
                        }
                        getFilter();
                    }
                });
    }

    /**
     * 获取列表数据
     *
     * @param flag 是否显示加载框
     */
    private void runGetListData(boolean flag) {
        // Pull-up passes false so paging does not show the loading dialog; onHttpFinish dismisses
        // it either way.
        if (flag) {
            showLoadingMessage();
        }
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        ArrearsAbout about = new ArrearsAbout();
        baseRequestBean.t = about;
        // Type 0 and Type 1 are sent as the query type together with the drawer's date range.
        if (Type == 0 || Type == 1) {
            //查询待催缴或已催缴数据
            baseRequestBean.Data = about.queryArrearsList(LocalStoreSingleton.getInstance().PrecinctID,
                    LocalStoreSingleton.getInstance().UserId, Type, Keyword,
                    ProgressStatus, ReminderResult, BeginDate, EndDate, pageIndex);
        }
        // The today view reuses query type 1 and sets both dates to today's short-format date, so
        // the filter's BeginDate and EndDate have no effect.
        if (Type == 2) {//查询今日已催缴
            baseRequestBean.Data = about.queryArrearsList(LocalStoreSingleton.getInstance().PrecinctID,
                    LocalStoreSingleton.getInstance().UserId, 1, Keyword,
                    ProgressStatus, ReminderResult, DataUtils.getNowToFormatShort(), DataUtils.getNowToFormatShort(), pageIndex);
        }
        // The reply comes back through onHttpSuccess and then onHttpFinish.
        mHttpTask.doRequest(baseRequestBean);
    }


    /**
     * 初始化筛选过滤view
     */
    private void initSliderView() {
        // Builds an initial lstFilter before any dictionary reply, so it holds two groups with no
        // options until the replies arrive.
        getFilter();
        // Locked closed so swipes cannot open it; only the type icon opens it, through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterSliderView.showArrearsFragment(this);
        // Integer division: a 1080-pixel-wide screen gives 1080 / 4 = 270, times 3 = 810 pixels.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> popLeftEs) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The existing list is refilled rather than replaced, then the selection is
                // applied and the list is reloaded.
                lstFilter.clear();
                lstFilter.addAll(popLeftEs);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * 刷新筛选请求数据并刷新adapter
     *
     * @param lstSelected 筛选项
     * @param clearSelect 未使用
     * @param isRefresh   是否重新请求列表
     */
    private void selectFilter(List<HxPopLeftE> lstSelected, boolean clearSelect, boolean isRefresh) {
        // Dates come only from the first group, and an empty selection keeps the previous dates.
        if (lstSelected.size() > 0) {
            BeginDate = lstSelected.get(0).StartDate;//查询开始日期
            EndDate = lstSelected.get(0).EndDate;//查询结束日期
        }
        //初始化请求查询条件
        ProgressStatus = "";//催缴阶段
        // Status and result are cleared before the loop, so a group with nothing selected sends an
        // empty value.
        ReminderResult = "";//催缴结果
        pageIndex = 0;//重新分页查询
        for (HxPopLeftE left : lstSelected) {
            for (HxPopRightE right : left.rightEs) {
                // When several options in one group are selected, the last one in list order wins.
                if (right.isSelect) {
                    int value = right.rightItemId;
                    // Ids 1 and 2 match the groups built in getFilter, and other ids are ignored.
                    // For example, option 3 selected under group 2 gives ReminderResult "3".
                    switch (left.LeftItemId) {
                        case 1:
                            ProgressStatus = value + "";
                            break;
                        case 2:
                            ReminderResult = value + "";
                            break;
                    }
                }
            }
        }
        if (isRefresh) {
            runGetListData(true);
        }
    }

    /**
     * Builds group 1 from stageAttr and group 2 from resultAttr, turning each dictionary key into
     * an option id; a key that is not an integer string makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void getFilter() {//组装筛选项：催缴阶段、催缴结果
        lstFilter = new ArrayList<>();
        HxPopLeftE rectified = new HxPopLeftE();
        rectified.LeftItemId = 1;
        rectified.name = "催缴阶段";//左侧标题
        rectified.rightEs = new ArrayList<>();
        for (KeyValueE keyValue : stageAttr) {
            HxPopRightE hxPopRightE = new HxPopRightE();
            hxPopRightE.rightItemId = Integer.valueOf((String) keyValue.Key);//右侧项的参数
            hxPopRightE.name = (String) keyValue.Value;//右侧项的内容
            rectified.rightEs.add(hxPopRightE);
        }
        lstFilter.add(rectified);
        HxPopLeftE check = new HxPopLeftE();
        check.LeftItemId = 2;
        check.name = "催缴结果";//左侧标题
        check.rightEs = new ArrayList<>();
        for (KeyValueE Value : resultAttr) {
            HxPopRightE hxPopRightE = new HxPopRightE();
            hxPopRightE.rightItemId = Integer.valueOf(((String) Value.Key));//右侧项的参数
            hxPopRightE.name = (String) Value.Value;//右侧项的内容
            check.rightEs.add(hxPopRightE);
        }
        lstFilter.add(check);

    }


    @Override
    public void onHttpSuccess(BaseResponseData data, String action) {
        super.onHttpSuccess(data, action);
        // Checked in order: code -999, then code 0000, then a null records field.
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        } else if (data.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // A failure shows the summary as a toast, closes the dialog and skips row handling.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        // Only this action is handled, and other actions fall through without changes.
        if (action.equals("5202")) {
            List lstObj = data.Record;
            List<ArrearsListItemE> arrearsListItemES = new ArrayList<>();
            if (lstObj != null && !lstObj.isEmpty()) {
                // Parsing relies on lstObj.toString() producing JSON array text that fastjson maps
                // to ArrearsListItemE.
                arrearsListItemES = JSON.parseArray(lstObj.toString(), ArrearsListItemE.class);
            } else {
                arrearsListItemES.clear();
            }
            // Page 0 replaces the rows and later pages append; an empty later page leaves the list
            // as it was.
            if (pageIndex == 0) this.data.clear();
            this.data.addAll(arrearsListItemES);
            adapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void onHttpFinish() {
        // Runs after every request, whether it succeeded or failed, and dismisses the dialog and
        // ends the refresh indicator 500 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                rvArrearsWait.onRefreshComplete();//停止加载数据
            }

        }, 500);
    }


    @OnClick({R.id.lnlTopBack, R.id.iv_type, R.id.search_cancel, R.id.search_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lnlTopBack:
                finish();//finish后被销毁
                break;
            case R.id.iv_type://显示筛选popView
                // The slider receives a JSON copy of lstFilter, and its selections come back only
                // through the done listener.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.search_cancel:
                // Clears the keyword and reloads from page 0, keeping the current filters.
                Keyword = "";
                pageIndex = 0;
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                runGetListData(true);//搜索查询
                break;
            case R.id.search_content:
                // The cancel button shown here is hidden again only by tapping cancel.
                searchCancel.setVisibility(View.VISIBLE);
                break;
        }
    }


}
