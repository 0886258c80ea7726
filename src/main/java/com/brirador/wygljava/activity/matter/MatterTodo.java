/*
 * An Android screen that lists workflow to-do items fetched page by page from a server, under two
 * tabs: a filtered list of the user's own flows and a third-party list. Startup builds the tabs
 * and binds the adapter to the shared lstTodo list. It then sends two requests: the first page of
 * to-dos and the list of process categories; when the categories arrive, the filter popup is
 * built, and confirming it copies the selections into the query fields and reloads. Every reply
 * comes back through onHttpSuccess, which dispatches on method name, and every request reads the
 * shared query fields, so those fields must be set before the request is sent. Tapping an item
 * builds a web URL carrying the user token and opens it; a RESULT_OK return reloads page 0.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.MatterTodoAdapter;
import com.brirador.wygljava.agent.data.bean.matter.B_Matter_OA;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoTypeE;
import com.brirador.wygljava.agent.data.entity.matter.OATodoE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.PopFilterView.FiltrateBean;
import com.brirador.wygljava.views.basic_views.PopFilterView.FlowPopWindow;
import com.brirador.wygljava.views.basic_views.PopFilterView.PopMatterTodoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseActionBarActivity for mHttpTask, mHandler, mContext, showLoadingMessage,
 * dialogDismiss and toastShow; network replies arrive through the onHttpSuccess and onHttpFinish
 * overrides below.
 */
public class MatterTodo extends BaseActionBarActivity {
    private LinearLayout lnlTopBack, ll_type;
    private TextView txvTopTitle, empty_text;
    private PullToRefreshListView lsvTodo;
    private LinearLayout lnlNoFlowTodo;
    private EditText search_content;
    private TabLayout tl_tab;

    private MatterTodoAdapter adapter;

    /**
     * Request code passed to startActivityForResult, so onActivityResult reacts only to returns
     * from the item web view.
     */
    private final int GOTO_DETAIL = 100;

    /**
     * These defaults match the popup's initial selections: BindType 1 is the first scope child,
     * which getFilter preselects, and CreateDate 5 is the start-time child at index 4, also
     * preselected.
     */
    private int BindType = 1;//查看范围：1我经办的/2我发起的/3历史流程
    private int CreateDate = 5;//发起时间 默认近三月
    private int TaskState;//流程状态：1处理中，2已批准，3已拒绝，4已撤销
    private String ProcessName;//流程类别ProcessName
    private String CreateDateBeginDiy;//发起时间开始：自定义选
    private String CreateDateEndDiy;//发起时间结束：自定义选
    private int FinishDate;//批准时间：0全部/1今天/2三天/3一周/4一月/5三月
    /**
     * Handlers reset this to 0 for a fresh load, and onHttpSuccess clears lstTodo only when it is
     * 0, so pull-up increments append to the list instead of replacing it.
     */
    private int PageNum = 0;//默认第一页

    /**
     * Four tabs are added. The last two have empty titles and are made non-clickable in initData,
     * and index 1 is removed unless isPackageLvCheng is true.
     */
    private String[] mTitles = new String[]{"经办流程", "第三方流程", "", ""};
    /**
     * Filled by onHttpSuccess from the reply code. If a reply code is neither "-999" nor "0000",
     * rc keeps the outcome of the previous reply.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * The adapter's backing list; it is cleared and filled in place, never reassigned, with
     * notifyDataSetChanged called after changes.
     */
    private List<OATodoE> lstTodo = new ArrayList<>();
    /**
     * Replaced by each 255101 reply; getFilter reads it to build the category options, so it must
     * be loaded before initPopView runs.
     */
    private List<OAFlowTodoTypeE> lstTodoType = new ArrayList<>();
    private List<FiltrateBean> lstFilter;
    private FlowPopWindow flowPopWindow;

    /**
     * Taken from each to-do list reply; prefixed to the menu URL when an item is opened while
     * BindType is 3.
     */
    private String HistoryWebUrl;//历史流程地址

    /**
     * Extra filter object from the popup's custom view, sent with every own-flow request; null
     * until a filter is first confirmed.
     */
    private MatterFlowBean mMatterFlowBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_matter_todo);

        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = findViewById(R.id.lnlTopBack);
        ll_type = findViewById(R.id.ll_type);
        txvTopTitle = findViewById(R.id.txvTopTitle);
        lsvTodo = findViewById(R.id.lsvTodo);
        lnlNoFlowTodo = findViewById(R.id.lnlNoFlowTodo);
        search_content = findViewById(R.id.search_content);
        empty_text = findViewById(R.id.empty_text);
        tl_tab = findViewById(R.id.tl_tab);

        txvTopTitle.setText("经办流程");
    }

    private void initData() {
        for (int i = 0; i < mTitles.length; i++)
            tl_tab.addTab(tl_tab.newTab().setText(mTitles[i]));
        // The cast assumes the TabLayout's first child is the strip holding one view per tab; the
        // views at positions 2 and 3 are made unclickable.
        LinearLayout linearLayout = (LinearLayout) tl_tab.getChildAt(0);
        linearLayout.getChildAt(2).setClickable(false);
        linearLayout.getChildAt(3).setClickable(false);

        // The removal comes after the clickable lookups, so the indices above refer to the full
        // four-tab strip.
        if (!GlobalApplication.getInstance().isPackageLvCheng(this))
            tl_tab.removeTabAt(1);

        adapter = new MatterTodoAdapter().setMatterTodoAdapter(this, lstTodo);
        lsvTodo.setAdapter(adapter);
        // Both requests go through the same mHttpTask, and onHttpSuccess tells their replies apart
        // by method name, so their order of arrival does not matter.
        runRunnableGetTodoList(true);
        runRunnableGetTodoTypeList();
    }

    /**
     * Runs each time a category list arrives. It rebuilds lstFilter and a new FlowPopWindow, then
     * replaces the ll_type click listener so the newest popup is shown.
     */
    private void initPopView() {
        getFilter();
        // 将上下文和要筛选的数据列表传递进去
        flowPopWindow = new FlowPopWindow(this, lstFilter, GlobalApplication.getInstance().isPackageYaZhuShou(mContext),"经办流程");
        flowPopWindow.addCustomView(new PopMatterTodoView(this));
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flowPopWindow.showAsDropDown(ll_type);

                // The confirm listener is attached again each time the popup opens, replacing the
                // previous one.
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(List<FiltrateBean> filtrateBeans, List<Object> objects, MatterFlowBean matterFlowBean) {
                        mMatterFlowBean = matterFlowBean;
                        // Passes refresh true so the list reloads with the new selection.
                        selectFilter(lstFilter, objects, false,true);
                    }
                });
            }
        });
    }

    // 设置filter(筛选项的数据)
    private void getFilter() {
        // Builds five groups whose itemId values 1–5 selectFilter maps to BindType, ProcessName,
        // TaskState, CreateDate and FinishDate. Child ids start at 1 and are sent as codes; for
        // example, "近三月" at index 4 gets id 5, which matches the CreateDate default of 5.
        lstFilter = new ArrayList<>();
        String[] processPeople;
        // With LvCheng, "历史流程" gets id 3, the BindType value that item taps treat as history.
        if (GlobalApplication.getInstance().isPackageLvCheng(this))
            processPeople = new String[]{"我经办的", "我发起的", "历史流程"};
        else
            processPeople = new String[]{"我经办的", "我发起的"};
        String[] processState = new String[]{"处理中", "已批准", "已拒绝", "已撤销"};
        String[] processDate = new String[]{"今天", "近三天", "近一周", "近一月", "近三月"};
        String[] processDate2 = new String[]{"今天", "近三天", "近一周", "近一月", "近三月"};

        FiltrateBean filtrateBean = new FiltrateBean();
        filtrateBean.itemId = 1;
        filtrateBean.setTypeName("查看范围");
        List<FiltrateBean.Children> childrenList = new ArrayList<>();
        for (int i = 0; i < processPeople.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(processPeople[i]);
            children.setId(i+1);
            if (i == 0)
                children.isSelected = true;
            childrenList.add(children);
        }
        filtrateBean.setChildren(childrenList);

        FiltrateBean filtrateBean2 = new FiltrateBean();
        filtrateBean2.itemId = 2;
        filtrateBean2.setTypeName("流程类别");
        List<FiltrateBean.Children> childrenList2 = new ArrayList<>();
        // Category children get no id; selectFilter sends their value text as ProcessName instead.
        for (int i = 0; i < lstTodoType.size(); i++) {
            FiltrateBean.Children children2 = new FiltrateBean.Children();
            children2.setValue(lstTodoType.get(i).ProcessName);
            childrenList2.add(children2);
        }
        filtrateBean2.setChildren(childrenList2);

        FiltrateBean filtrateBean3 = new FiltrateBean();
        filtrateBean3.itemId = 3;
        filtrateBean3.setTypeName("流程状态");
        List<FiltrateBean.Children> childrenList3 = new ArrayList<>();
        for (int i = 0; i < processState.length; i++) {
            FiltrateBean.Children children3 = new FiltrateBean.Children();
            children3.setValue(processState[i]);
            children3.setId(i+1);
            childrenList3.add(children3);
        }
        filtrateBean3.setChildren(childrenList3);

        FiltrateBean filtrateBean4 = new FiltrateBean();
        filtrateBean4.itemId = 4;
        filtrateBean4.setTypeName("发起时间");
        List<FiltrateBean.Children> childrenList4 = new ArrayList<>();
        for (int i = 0; i < processDate.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(processDate[i]);
            children.setId(i+1);
            if (i == 4)
                children.isSelected = true;
            childrenList4.add(children);
        }
        filtrateBean4.setChildren(childrenList4);

        FiltrateBean filtrateBean5 = new FiltrateBean();
        filtrateBean5.itemId = 5;
        filtrateBean5.setTypeName("批准时间");
        List<FiltrateBean.Children> childrenList5 = new ArrayList<>();
        for (int i = 0; i < processDate2.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(processDate2[i]);
            children.setId(i+1);
            childrenList5.add(children);
        }
        filtrateBean5.setChildren(childrenList5);

        lstFilter.add(filtrateBean);
        lstFilter.add(filtrateBean2);
        lstFilter.add(filtrateBean3);
        lstFilter.add(filtrateBean4);
        lstFilter.add(filtrateBean5);
    }

    /**
     * Resets every filter field, then sets each one from the selected child of its group. A group
     * with nothing selected leaves its field at 0 or ""; for example, no approval time chosen
     * keeps FinishDate 0 (all). If several children in one group are selected, the last one in
     * list order wins.
     */
    private void selectFilter(List<FiltrateBean> data, List<Object> options, boolean extraFilter ,boolean refresh) {
        // The first option is cast to the custom view's DataBean, so the popup must supply that
        // object at index 0.
        PopMatterTodoView.DataBean dataBean = (PopMatterTodoView.DataBean) options.get(0);
        if (data.size() > 0) {
            // The custom range is overwritten only when both dates are set; otherwise the
            // previously stored range stays and is still sent.
            if (dataBean.startDate != null && dataBean.endDate != null) {
                CreateDateBeginDiy = dataBean.startDate;
                CreateDateEndDiy = dataBean.endDate;
            }
        }

        // Starting again at page 0 makes the reload replace the list instead of appending to it.
        PageNum = 0;
        //渲染选中结果
        BindType = 0;
        ProcessName = "";
        TaskState = 0;
        CreateDate = 0;
        FinishDate = 0;

        for (FiltrateBean filtrateBean : data) {
            for (FiltrateBean.Children child : filtrateBean.getChildren()) {
                String value = child.value;//选中值
                int selectId = child.id;//选中的id
                if (child.isSelected) {
                    switch (filtrateBean.itemId) {
                        case 1:
                            BindType = selectId;
                            break;
                        case 2:
                            ProcessName = value;
                            break;
                        case 3:
                            TaskState = selectId;
                            break;
                        case 4:
                            CreateDate = selectId;
                            break;
                        case 5:
                            FinishDate = selectId;
                            break;
                    }
                }
            }
        }

        if (refresh)
            refreshData();
    }

    /**
     * Empties the visible list at once, before the new first page arrives.
     */
    private void refreshData() {
        lstTodo.clear();
        adapter.notifyDataSetChanged();

        runRunnableGetTodoList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These listeners are installed on every resume; each set call replaces the previous
        // listener of the same kind.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lsvTodo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageNum = 0;

                // The title text is the only record of which tab is active, so these string checks
                // must stay in step with the titles set in onTabSelected.
                if (txvTopTitle.getText().toString().trim().equals("第三方流程"))
                    runRunnableGetThirdTodoList(true);
                else
                    runRunnableGetTodoList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the page and passes loading false, so no dialog is shown.
                // Because PageNum is then above 0, onHttpSuccess appends the results, and the
                // third-party list shares the same counter.
                PageNum++;

                if (txvTopTitle.getText().toString().trim().equals("第三方流程"))
                    runRunnableGetThirdTodoList(false);
                else
                    runRunnableGetTodoList(false);
            }

        });

        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true in both branches, so the editor action is always consumed.
                if (search_content.getText().toString().trim().isEmpty())
                    toastShow("请输入关键字", 0);
                else {
                    PageNum = 0;

                    if (txvTopTitle.getText().toString().trim().equals("第三方流程"))
                        runRunnableGetThirdTodoList(true);
                    else
                        runRunnableGetTodoList(true);
                }
                return true;
            }
        });

        tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the third-party tab only when it was not removed in initData.
                switch (tab.getPosition()) {
                    case 0:
                        PageNum = 0;
                        search_content.setText("");
                        lstTodo.clear();
                        adapter.notifyDataSetChanged();

                        txvTopTitle.setText("经办流程");
                        ll_type.setVisibility(View.VISIBLE);
                        runRunnableGetTodoList(true);
                        break;
                    case 1:
                        PageNum = 0;
                        search_content.setText("");
                        lstTodo.clear();
                        adapter.notifyDataSetChanged();

                        txvTopTitle.setText("第三方流程");
                        // INVISIBLE keeps the filter row's space, and the third-party request
                        // sends no filter fields.
                        ll_type.setVisibility(View.INVISIBLE);
                        runRunnableGetThirdTodoList(true);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        lsvTodo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The offset of one skips the header row that the pull-to-refresh list places
                // ahead of the data.
                OATodoE e = lstTodo.get(i - 1);

                // When the item has no URL of its own, query parameters are added to a menu
                // entry's WebURL. For example, with ID 7, Flag 2 and IsNewMobile not 1, menu 20's
                // URL gains "&tid=7&pid=2".
                MenuE e0 = MenuUtils.GetOAMenuUrl(23);
                // 根据转跳URL判断是否需要拼接URL.
                if (TextUtils.isEmpty(e.URL)) {
                    // History scope prefixes HistoryWebUrl, Flag > 0 uses menu 20 with the process
                    // app, and any other item uses the openTask app.
                    if (BindType == 3)//历史流程
                        e0.WebURL = HistoryWebUrl + e0.WebURL + "&tid=" + e.ID + "&pid=" + e.Flag;
                    else if (e.Flag > 0) {
                        e0 = MenuUtils.GetOAMenuUrl(20);
                        if(e.IsNewMobile == 1)
                            e0.WebURL = e.NewMobileUrl + "/otherApp.aspx?session=" + LocalStoreSingleton.getInstance().getUserToken() + "&app=process&tid=" + e.ID + "&pid=" + e.Flag;
                        else
                            e0.WebURL = e0.WebURL + "&tid=" + e.ID + "&pid=" + e.Flag;
                    } else{
                        if(e.IsNewMobile == 1)
                            e0.WebURL = e.NewMobileUrl + "/otherApp.aspx?session=" + LocalStoreSingleton.getInstance().getUserToken() + "&app=openTask&tid=" + e.ID;
                        else
                            e0.WebURL = e0.WebURL + "&tid=" + e.ID;
                    }
                } else {
                    // An item with its own URL has it resolved by MenuUtils.getUrl, and the token
                    // is appended.
                    e0.WebURL = MenuUtils.getUrl(e.URL) + "&session=" + LocalStoreSingleton.getInstance().getUserToken();
                }

                // Ensures the token appears once; URLs from branches that already added "session"
                // are left unchanged.
                if(!e0.WebURL.contains("session"))
                    e0.WebURL = e0.WebURL + "&session=" + LocalStoreSingleton.getInstance().getUserToken();

                Intent intent = MenuUtils.GetWebviewIntent(MatterTodo.this, e0);
                startActivityForResult(intent, GOTO_DETAIL);
            }
        });
    }

    /**
     * Sends the own-flow query with the trimmed search text, every filter field, the page and
     * mMatterFlowBean; onHttpSuccess handles the reply under the list method names.
     */
    private void runRunnableGetTodoList(boolean loading) {
        if (loading) showLoadingMessage();

        BaseRequestBean rbe = new BaseRequestBean();
        B_Matter_OA b_f = new B_Matter_OA();
        rbe.t = b_f;
        rbe.Data = b_f.getTodo(search_content.getText().toString().trim(), ProcessName, TaskState, BindType, CreateDate, FinishDate, CreateDateBeginDiy, CreateDateEndDiy, PageNum, mMatterFlowBean);
        // 运行线程
        mHttpTask.doRequest(rbe);
    }

    /**
     * Sends only the search text and page, so popup filters have no effect on this list.
     */
    private void runRunnableGetThirdTodoList(boolean loading) {
        if (loading) showLoadingMessage();

        BaseRequestBean rbe = new BaseRequestBean();
        B_Matter_OA b_f = new B_Matter_OA();
        rbe.t = b_f;
        rbe.Data = b_f.getThirdTodo(search_content.getText().toString().trim(), PageNum);
        // 运行线程
        mHttpTask.doRequest(rbe);
    }

    /**
     * The reply is handled under method name "255101".
     */
    private void runRunnableGetTodoTypeList() {
        BaseRequestBean rbe = new BaseRequestBean();
        B_Matter_OA b_f = new B_Matter_OA();
        rbe.t = b_f;
        rbe.Data = b_f.getTodoTypeList();
        // 运行线程
        mHttpTask.doRequest(rbe);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String methodName) {
        super.onHttpSuccess(response, methodName);
        // "-999" becomes failure code -999 and "0000" becomes success code 1, with the server
        // message kept as the summary.
        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;
        } else if (response.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        }

        // On failure, shows the summary and stops before the list or the popup is touched.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            return;
        }

        List list = response.Record;
        // Both method names are paged into lstTodo; the first record carries RecordList and
        // HistoryWebUrl.
        if (methodName.equals("2551") || methodName.equals("250110")) {
            JSONArray jsonArray = null;
            // Clearing at page 0 here makes pull-down, search and tab reloads replace the list
            // rather than append.
            if (PageNum == 0)
                lstTodo.clear();

            if (list != null && !list.isEmpty()) {
                jsonArray = ((JSONObject) list.get(0)).getJSONArray("RecordList");
                HistoryWebUrl = ((JSONObject) list.get(0)).getString("HistoryWebUrl");
            }

            if (jsonArray != null && !jsonArray.isEmpty()) {
                for (Object o : jsonArray) {
                    JSONObject object = (JSONObject) o;
                    OATodoE e = JSON.parseObject(object.toJSONString(), OATodoE.class);
                    lstTodo.add(e);
                }
            }

            bindData();
        } else if (methodName.equals("255101")) {
            if (list != null && !list.isEmpty()) {
                // A non-empty reply rebuilds the popup with the new categories. Until one arrives,
                // tapping ll_type does nothing, because no listener has been set yet.
                lstTodoType = JSON.parseArray(list.toString(), OAFlowTodoTypeE.class);

                initPopView();
            }
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Dismisses the dialog and ends the refresh animation 500 ms after a request finishes,
        // whether or not it succeeded.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                lsvTodo.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Shows the empty panel with a fixed message when no items remain, including on the
     * third-party tab.
     */
    private void bindData() {
        if (lstTodo.isEmpty()) {
            empty_text.setText("没有您经办的流程");
            lnlNoFlowTodo.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            lnlNoFlowTodo.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the current tab's list is reloaded from page 0 with the current filters,
        // replacing the list.
        if (requestCode == GOTO_DETAIL && resultCode == RESULT_OK) {
            PageNum = 0;
            if (txvTopTitle.getText().toString().trim().equals("第三方流程"))
                runRunnableGetThirdTodoList(true);
            else
                runRunnableGetTodoList(true);
        }
    }
}
