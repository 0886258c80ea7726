/*
 * Shows a paged, pull-to-refresh list of tasks, filtered by a title menu, a sort order, a precinct
 * and a slide-in filter drawer. Every control writes its choice into the one shared
 * HXTaskListReqE, and most then call runRunnable(true) to reload from page zero. onCreate builds
 * the menus and sets defaults without loading, then makes one first load. Responses arrive in
 * onHttpSuccess, which fills mTaskDetailList, refreshes the adapter and advances PageIndex for the
 * next pull-up. Child screens report back through onActivityResult, which also ends in a reload.
 */
package com.brirador.wygljava.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.adapter.HXTaskListAdapter;
import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskListReqE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuDialog;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuObejct;

import java.util.ArrayList;
import java.util.List;

public class HXTaskListActivity extends BaseActivity
{
    /**
     * Request codes for startActivityForResult, so onActivityResult can tell which child screen
     * returned.
     */
    private final int ADD_NEW_TASK = 10;
    private final int SELECT_TITLE_MENU = 11;
    private final int GOTO_TASK_DETAIL = 12;
    private final int SELECT_PRECINCT = 13;

    private HomeTitleBar titleBar;
    private PullToRefreshListView listView;
    private HXTaskListAdapter mAdapter;
    private List<HXTaskDetailE> mTaskDetailList;
    private TextView tvEmpty;
    private List<CornersMenuObejct> lstTitleMenu;
    private CustomToggleButton ctbOrderBy;
    private CustomToggleButton ctbPrecinct;
    private CustomToggleButton ctbFilter;
    private HxPopWindowList2View popWindowOrderBy;
    private List<HxPopLeftE> lstOrderBy;
    private List<HxPopLeftE> lstFilter;
    private DrawerLayout drawerLayout;
    private FilterSliderView filterSliderView;
    /**
     * Builds the request bean that mHttpTask sends for each list load.
     */
    private HX_B_Task bllOn;
    /**
     * Created once in initData and reused for every load. Each selector changes only its own
     * fields, so filters, sort and page index carry over between requests.
     */
    private HXTaskListReqE req;

    // 0 我待办的；1 我经办的；2 我发起的；3 我指派的
    private int taskStatePos = 0;

    /**
     * Preselected task-status filter option, matched against rightItemId in group 1 of the filter.
     * The default 2 matches the "未处理" option built in getFilter.
     */
    private int taskStatus = 2;

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.a_hx_task_list);

        // Must exist before initData, because initData ends with runRunnable, which calls
        // bllOn.getTaskList.
        bllOn = new HX_B_Task();
        // initView runs first, so listView and tvEmpty exist before initData attaches the adapter
        // and starts the first load.
        initView();
        initData();
    }

    private void initView()
    {
        listView = findViewById(R.id.list_view);
        // BOTH turns on pull-down, which reloads page zero, and pull-up, which asks for the next
        // page. See the refresh listener set in onResume.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");

        tvEmpty = findViewById(R.id.tv_empty);
    }

    private void initData()
    {
        Intent intent = getIntent();
        // Index into lstTitleMenu, from 0 to 3. A value outside that range would make
        // selectTitleMenu fail in lstTitleMenu.get.
        taskStatePos = intent.getIntExtra("taskStatePos", 0);
        taskStatus = intent.getIntExtra("TaskStatus", 2);

        // req must exist before the select calls below, since each of them writes into it.
        req = new HXTaskListReqE();
        initTitleMenu();
        initOrderBy();
        initPrecinct();
        initFilter();

        // 1.选择标题菜单项
        selectTitleMenu(taskStatePos, false);

        // 2.选择默认排序项
        selectOrderBy(lstOrderBy.get(0).LeftItemId, lstOrderBy.get(0).name, false);

        // 3.不加载数据，选择小区Id
        selectPrecinct(0, "", false);

        // 4.筛选更新
        selectFilter(lstFilter, true, false);

        // Adapter creation and the first request come last, after req holds all default
        // selections. Only this one request is sent during setup, because every select call above
        // passes isRefresh false.
        mTaskDetailList = new ArrayList<>();
        mAdapter = new HXTaskListAdapter(this, mTaskDetailList);
        listView.setAdapter(mAdapter);

        runRunnable(true);
    }

    @Override
    protected void onResume()
    {
        // Listeners are attached here rather than in onCreate, so they are set again on every
        // resume. mAdapter already exists by now, because onCreate always runs before the first
        // onResume.
        super.onResume();

        // 切换分类
        titleBar.setCommonTopbarCenterLayListener(new HomeTitleBar.CommonTopbarCenterLayListener()
        {
            @Override
            public void onAction()
            {
                // Opens the menu screen with lstTitleMenu, handed over through a static setter.
                // The chosen index comes back in onActivityResult under result code 1000.
                Intent intent = new Intent(HXTaskListActivity.this, CornersMenuDialog.class);
                intent.putExtra("isShowSplitLine", false);
                intent.putExtra("isClearRightSpace", false);
                intent.putExtra("trianglePosition", 0);
                intent.putExtra("exitAnim", R.anim.basic_push_top_out);
                CornersMenuDialog.setMenuListItems(lstTitleMenu);
                startActivityForResult(intent, SELECT_TITLE_MENU);
            }
        });

        // 新建
        titleBar.setCommonTopbarRightBtnListenerSS(new HomeTitleBar.CommonTopbarRightBtnListenerSS()
        {
            @Override
            public void onAction()
            {
                Intent intent = new Intent(HXTaskListActivity.this, HXTaskAddAndModifyActivity.class);
                startActivityForResult(intent, ADD_NEW_TASK);
            }
        });

        // 下拉刷新和上拉加载更多
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down resets PageIndex to 0. Pull-up sends the current PageIndex, which
                // onHttpSuccess has already moved past the last page that returned rows.
                runRunnable(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                runRunnable(false);
            }
        });

        // 点击item项
        final HXTaskListActivity activity = this;
        // The click position indexes mTaskDetailList, the list the adapter was built on, and the
        // task's ID goes to the detail screen. A RESULT_OK from that screen reloads the list.
        mAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(mContext, HXTaskDetailActivity.class);
            intent.putExtra("ID", mTaskDetailList.get(position).ID);
            activity.startActivityForResult(intent, GOTO_TASK_DETAIL);
        });
    }

    /**
     * 初始化标题下拉菜单
     */
    private void initTitleMenu()
    {
        // Four entries with titleId 1 to 4, so menu position p is sent as TaskState p+1. For
        // example, taskStatePos 2 sends TaskState 3, "我发起的任务".
        lstTitleMenu = new ArrayList<>();
        CornersMenuObejct waitObj = new CornersMenuObejct();
        waitObj.titleId = 1;
        waitObj.title = "我待办的任务";
        lstTitleMenu.add(waitObj);
        CornersMenuObejct doneObj = new CornersMenuObejct();
        doneObj.titleId = 2;
        doneObj.title = "我经办的任务";
        lstTitleMenu.add(doneObj);
        CornersMenuObejct createObj = new CornersMenuObejct();
        createObj.titleId = 3;
        createObj.title = "我发起的任务";
        lstTitleMenu.add(createObj);
        CornersMenuObejct assignObj = new CornersMenuObejct();
        assignObj.titleId = 4;
        assignObj.title = "我指派的任务";
        lstTitleMenu.add(assignObj);

        // Looked up here because selectTitleMenu, which runs right after the init calls, already
        // needs titleBar for setCenterTitle.
        titleBar = HXTaskListActivity.this.findViewById(R.id.titleBar);
        titleBar.setCenterArrowBtnVisible(View.VISIBLE);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleSS(View.VISIBLE);
        titleBar.setRightBtnBackgroundSS(R.drawable.equip_top_add);
    }

    private void selectTitleMenu(int selectPosition, boolean isRefresh)
    {
        // Choosing the entry that is already selected changes nothing and does not reload. On
        // first use no entry is selected yet, so the default always goes through.
        if (lstTitleMenu.get(selectPosition).isSelect)
            return;

        titleBar.setCenterTitle(lstTitleMenu.get(selectPosition).title);
        for (int i = 0; i < lstTitleMenu.size(); i++)
        {
            // Keeps exactly one entry flagged, which the CornersMenuDialog receives through the
            // same list objects.
            lstTitleMenu.get(i).isSelect = i == selectPosition;
        }

        req.TaskState = lstTitleMenu.get(selectPosition).titleId;
        if (isRefresh)
            runRunnable(true);
    }

    /**
     * 初始化排序项
     */
    private void initOrderBy()
    {
        // LeftItemId 0 to 3 is sent unchanged as req.OrderBy. Entry 0 is preselected and is also
        // the default passed to selectOrderBy in initData.
        lstOrderBy = new ArrayList<>();
        HxPopLeftE defaultOrderBy = new HxPopLeftE();
        defaultOrderBy.LeftItemId = 0;
        defaultOrderBy.name = "默认排序";
        defaultOrderBy.picId = -1;
        defaultOrderBy.isSelect = true;
        lstOrderBy.add(defaultOrderBy);
        HxPopLeftE lastTimeOrderBy = new HxPopLeftE();
        lastTimeOrderBy.LeftItemId = 1;
        lastTimeOrderBy.name = "最新创建";
        lastTimeOrderBy.picId = -1;
        lstOrderBy.add(lastTimeOrderBy);
        HxPopLeftE specialtyOrderBy = new HxPopLeftE();
        specialtyOrderBy.LeftItemId = 2;
        specialtyOrderBy.name = "专业分类";
        specialtyOrderBy.picId = -1;
        lstOrderBy.add(specialtyOrderBy);
        HxPopLeftE UypOrderBy = new HxPopLeftE();
        UypOrderBy.LeftItemId = 3;
        UypOrderBy.name = "紧急程度";
        UypOrderBy.picId = -1;
        lstOrderBy.add(UypOrderBy);

        ctbOrderBy = findViewById(R.id.ctbOrderBy);
        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener()
        {
            @Override
            public void changed(boolean isChecked)
            {
                // The popup is shown only on the checked transition. Its callback unchecks the
                // toggle again, so the next tap opens it once more.
                if (isChecked)
                {
                    popWindowOrderBy.createWindow().showAsDropDownNew(ctbOrderBy);
                    popWindowOrderBy.setShowClearView(false);
                }
            }
        });

        popWindowOrderBy = new HxPopWindowList2View(0, HXTaskListActivity.this, lstOrderBy, new HxPopWindowList2View.OnHxPopListener()
        {
            @Override
            public void onMainAction(List<HxPopLeftE> listE, String itemContentTitle, int menuListPosition, int actionId, int statusList)
            {
                ctbOrderBy.setChecked(false);

                // A negative menuListPosition means no item was picked. The toggle is released,
                // but the request and the label stay as they were.
                if (menuListPosition < 0)
                    return;

                selectOrderBy(actionId, itemContentTitle, true);
            }
        });
    }

    private void selectOrderBy(int selectId, String title, boolean isRefresh)
    {
        // A negative id leaves OrderBy and the label unchanged, yet the list still reloads when
        // isRefresh is true.
        if (selectId >= 0)
        {
            req.OrderBy = selectId;
            ctbOrderBy.setText(title);
        }

        if (isRefresh)
            runRunnable(true);
    }

    /**
     * 切换小区
     */
    private void initPrecinct()
    {
        ctbPrecinct = findViewById(R.id.ctbPrecinct);
        ctbPrecinct.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener()
        {
            @Override
            public void changed(boolean isChecked)
            {
                if (isChecked)
                {
                    // Unchecked at once, so the toggle works as a plain button. The picked
                    // precinct comes back under result code 1, with PrecinctID and PrecinctName.
                    ctbPrecinct.setChecked(false);
                    Intent intent = new Intent(HXTaskListActivity.this, SettingPrecinctActivity.class);
                    intent.putExtra("isCanClearPrecinct", true);
                    intent.putExtra("isSavePrecinct", false);
                    startActivityForResult(intent, SELECT_PRECINCT);
                }
            }
        });
    }

    private void selectPrecinct(int precinctId, String precinctName, boolean isRefresh)
    {
        // Any id of 0 or below shows the placeholder label "房产项目". The id itself is still sent as
        // is, and initData uses 0 for "no precinct".
        ctbPrecinct.setText(precinctId > 0 ? precinctName : "房产项目");
        req.PrecinctID = precinctId;

        if (isRefresh)
            runRunnable(true);
    }

    /**
     * 筛选项初始化
     */
    private void initFilter()
    {
        // lstFilter must be built before the toggle listener and selectFilter read it.
        getFilter();

        ctbFilter = findViewById(R.id.ctbFilter);
        ctbFilter.setText("筛选");
        ctbFilter.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener()
        {
            @Override
            public void changed(boolean isChecked)
            {
                if (isChecked)
                {
                    ctbFilter.setChecked(false);
                    // The slider gets a JSON snapshot of the current selections each time it
                    // opens. Edits come back only through the done callback below.
                    filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        //侧拉筛选
        drawerLayout = findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // Locked closed so that a swipe cannot open the drawer; only the filter button can. It is
        // unlocked while open so it can be swiped shut, and relocked when it closes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {

            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {

            }
        });
        filterSliderView = findViewById(R.id.filterSliderView);
        // Three quarters of the screen width, divided first. For a 1080-pixel screen that is 1080
        // / 4 = 270, then 270 * 3 = 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener()
        {
            @Override
            public void onClick(List<HxPopLeftE> filterData)
            {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Replaces the contents in place, so lstFilter stays the same list object that the
                // filter button serializes next time.
                lstFilter.clear();
                lstFilter.addAll(filterData);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    private void selectFilter(List<HxPopLeftE> filterData, boolean isInitData, boolean isRefresh)
    {
        // Page size and user id are set only once, during setup. Later filter changes keep them.
        if (isInitData)
        {
            req.PageSize = 20;
            req.UserID = LocalStoreSingleton.getInstance().getUserId();
        }

        // 设置默认值
        req.TaskStatus = 0;
        req.IsDelay = 2;
        req.TaskTag = 0;
        req.DateBefore = 0;
        req.TaskSource = 0;
        for (HxPopLeftE popLeftE : filterData)
        {
            for (HxPopRightE popRightE : popLeftE.rightEs)
            {
                // Runs before the isSelect check, so the option it just marked is applied in the
                // same pass. With taskStatus 2, option 2 in group 1 is marked and req.TaskStatus
                // becomes 2. If no option matches, TaskStatus stays 0.
                if (isInitData) setDefaultFilter_TaskStatus(popLeftE, popRightE, taskStatus);

                if (!popRightE.isSelect)
                    continue;

                int rightItemId = popRightE.rightItemId;
                // Group ids 1 to 5 map onto the request fields. If several options in one group
                // are selected, the last one in list order wins.
                switch (popLeftE.LeftItemId)
                {
                    case 1:// 任务状态
                        req.TaskStatus = rightItemId;
                        break;
                    case 2:// 是否超时
                        req.IsDelay = rightItemId;
                        break;
                    case 3:// 紧急程度
                        req.TaskTag = rightItemId;
                        break;
                    case 4:// 创建时间
                        req.DateBefore = rightItemId;
                        break;
                    case 5:// 任务来源
                        req.TaskSource = rightItemId;
                        break;
                }
            }
        }

        if (isRefresh)
            runRunnable(true);
    }

    // 将筛选菜单中“时间”单选设置为默认的值
    private void setDefaultFilter_DateBefore(HxPopLeftE popLeftE, HxPopRightE popRightE, int dateBeforeDay)
    {
        // Marks the option in group 4 (creation time) whose rightItemId equals the day count, for
        // example 7 for "近7天".
        if (popLeftE.LeftItemId == 4 && popRightE.rightItemId == dateBeforeDay)
            popRightE.isSelect = true;
    }

    // 将筛选菜单中“任务状态”设置为默认的值
    private void setDefaultFilter_TaskStatus(HxPopLeftE popLeftE, HxPopRightE popRightE, int defaultTaskStatus)
    {
        if (popLeftE.LeftItemId == 1 && popRightE.rightItemId == defaultTaskStatus)
            popRightE.isSelect = true;
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the filter drawer first and only leaves the screen when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }

        super.onBackPressed();
    }

    /**
     * 请求任务列表
     */
    private void runRunnable(boolean isInit)
    {
        // A fresh load starts at page zero. A pull-up keeps the PageIndex that onHttpSuccess left
        // in place, so it asks for the page after the last one that returned rows.
        if (isInit)
            req.PageIndex = 0;

        showLoadingMessage();
        BaseRequestBean reqBean = bllOn.getTaskList(req);
        mHttpTask.doRequest(reqBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData httpResponE, String resquestCode)
    {
        super.onHttpSuccess(httpResponE, resquestCode);

        // Only responses with request code "6221" are treated as the task list.
        if (resquestCode.equals("6221"))
        {
            // 返回数据
            List<Object> responseList = httpResponE.Record;
            // PageIndex 0 means this response is the first page, so earlier rows are dropped
            // before the new ones are added.
            if (req.PageIndex <= 0)
                mTaskDetailList.clear();

            List<HXTaskDetailE> list;
            if (responseList == null || responseList.isEmpty())
                list = new ArrayList<>();
            else
            {
                // 避免使用强转，用解析JSONArray来转换
                JSONArray jsonArray = new JSONArray(responseList);
                list = JSON.parseArray(jsonArray.toJSONString(), HXTaskDetailE.class);
            }

            mTaskDetailList.addAll(list);
            mAdapter.notifyDataSetChanged();

            // On a fresh load the list scrolls back to the top, so the user sees the first rows.
            if (req.PageIndex <= 0)
                listView.getRefreshableView().setSelection(0);

            tvEmpty.setVisibility(mTaskDetailList.isEmpty() ? View.VISIBLE : View.GONE);

            // An empty page beyond the first shows the "no more" toast and leaves PageIndex as it
            // is. For example: page 0 returns 20 rows and PageIndex becomes 1. A pull-up then asks
            // for page 1, and if it returns nothing, the next pull-up asks for page 1 again.
            if (list.isEmpty())
            {
                if (req.PageIndex > 0)
                    toastShow("没有更多了！", Toast.LENGTH_SHORT);
            } else
            {
                req.PageIndex++;
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData httpResponE, String resquestCode)
    {
        super.onHttpFailure(httpResponE, resquestCode);
        // On failure the rows already shown are kept. The empty text appears only if there were
        // none.
        if (resquestCode.equals("6221"))
        {
            tvEmpty.setVisibility(mTaskDetailList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHttpFinish()
    {
        // Waits 500 ms on mHandler, then ends the pull-to-refresh animation and calls
        // dialogDismiss. This runs after both success and failure.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                listView.onRefreshComplete(); // 关闭刷新
                dialogDismiss();
            }
        }, 500);
    }

    private void getFilter()
    {
        // Five groups with LeftItemId 1 to 5, matching the cases in selectFilter. Each option's
        // rightItemId is the value sent. Creation-time options are day counts: 1, 3, 7, 15 and 30.
        lstFilter = new ArrayList<>();
        HxPopLeftE popLeftE1 = new HxPopLeftE();
        popLeftE1.LeftItemId = 1;
        popLeftE1.name = "任务状态";
        popLeftE1.rightEs = new ArrayList<>();
        HxPopRightE popRightE11 = new HxPopRightE();
        popRightE11.rightItemId = 2;
        popRightE11.name = "未处理";
        popLeftE1.rightEs.add(popRightE11);
        HxPopRightE popRightE12 = new HxPopRightE();
        popRightE12.rightItemId = 3;
        popRightE12.name = "跟进中";
        popLeftE1.rightEs.add(popRightE12);
        HxPopRightE popRightE13 = new HxPopRightE();
        popRightE13.rightItemId = 4;
        popRightE13.name = "已完成";
        popLeftE1.rightEs.add(popRightE13);
        HxPopRightE popRightE14 = new HxPopRightE();
        popRightE14.rightItemId = 5;
        popRightE14.name = "已反馈";
        popLeftE1.rightEs.add(popRightE14);
        lstFilter.add(popLeftE1);

        HxPopLeftE popLeftE2 = new HxPopLeftE();
        popLeftE2.LeftItemId = 2;
        popLeftE2.name = "是否超时";
        popLeftE2.rightEs = new ArrayList<>();
        HxPopRightE popRightE21 = new HxPopRightE();
        popRightE21.rightItemId = 1;
        popRightE21.name = "超时";
        popLeftE2.rightEs.add(popRightE21);
        HxPopRightE popRightE22 = new HxPopRightE();
        popRightE22.rightItemId = 0;
        popRightE22.name = "未超时";
        popLeftE2.rightEs.add(popRightE22);
        lstFilter.add(popLeftE2);

        HxPopLeftE popLeftE3 = new HxPopLeftE();
        popLeftE3.LeftItemId = 3;
        popLeftE3.name = "紧急程度";
        popLeftE3.rightEs = new ArrayList<>();
        HxPopRightE popRightE31 = new HxPopRightE();
        popRightE31.rightItemId = 1;
        popRightE31.name = "一般";
        popLeftE3.rightEs.add(popRightE31);
        HxPopRightE popRightE32 = new HxPopRightE();
        popRightE32.rightItemId = 2;
        popRightE32.name = "重要";
        popLeftE3.rightEs.add(popRightE32);
        HxPopRightE popRightE33 = new HxPopRightE();
        popRightE33.rightItemId = 3;
        popRightE33.name = "紧急";
        popLeftE3.rightEs.add(popRightE33);
        lstFilter.add(popLeftE3);

        HxPopLeftE popLeftE4 = new HxPopLeftE();
        popLeftE4.LeftItemId = 4;
        popLeftE4.name = "创建时间";
        popLeftE4.rightEs = new ArrayList<>();
        HxPopRightE popRightE41 = new HxPopRightE();
        popRightE41.rightItemId = 1;
        popRightE41.name = "今天";
        popLeftE4.rightEs.add(popRightE41);
        HxPopRightE popRightE42 = new HxPopRightE();
        popRightE42.rightItemId = 3;
        popRightE42.name = "近3天";
        popLeftE4.rightEs.add(popRightE42);
        HxPopRightE popRightE43 = new HxPopRightE();
        popRightE43.rightItemId = 7;
        popRightE43.name = "近7天";
        popLeftE4.rightEs.add(popRightE43);
        HxPopRightE popRightE44 = new HxPopRightE();
        popRightE44.rightItemId = 15;
        popRightE44.name = "近15天";
        popLeftE4.rightEs.add(popRightE44);
        HxPopRightE popRightE45 = new HxPopRightE();
        popRightE45.rightItemId = 30;
        popRightE45.name = "近30天";
        popLeftE4.rightEs.add(popRightE45);
        lstFilter.add(popLeftE4);

        HxPopLeftE popLeftE5 = new HxPopLeftE();
        popLeftE5.LeftItemId = 5;
        popLeftE5.name = "任务情况";
        popLeftE5.rightEs = new ArrayList<>();
        HxPopRightE popRightE51 = new HxPopRightE();
        popRightE51.rightItemId = 1;
        popRightE51.name = "新增任务";
        popLeftE5.rightEs.add(popRightE51);
        HxPopRightE popRightE52 = new HxPopRightE();
        popRightE52.rightItemId = 2;
        popRightE52.name = "检查点任务";
        popLeftE5.rightEs.add(popRightE52);
        lstFilter.add(popLeftE5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Adding a task or leaving the detail screen with RESULT_OK reloads from page zero. Any
        // other result code leaves the list as it is.
        if (requestCode == ADD_NEW_TASK)
        {
            if (resultCode == Activity.RESULT_OK)
                runRunnable(true);
        } else if (requestCode == SELECT_TITLE_MENU)
        {
            if (resultCode == 1000)
            {
                // The menu screen returns the chosen index under the key "clickPostion".
                // selectTitleMenu ignores it if that entry is already selected.
                int clickPosition = data.getIntExtra("clickPostion", 0);
                selectTitleMenu(clickPosition, true);
            }
        } else if (requestCode == GOTO_TASK_DETAIL)
        {
            if (resultCode == Activity.RESULT_OK)
                runRunnable(true);
        } else if (requestCode == SELECT_PRECINCT)
        {
            // Result code 1 carries the chosen precinct. The id and name go to selectPrecinct,
            // which relabels the toggle and reloads.
            if (resultCode == 1)
            {
                selectPrecinct(data.getIntExtra("PrecinctID", 0),
                        data.getStringExtra("PrecinctName"),
                        true);
            }
        }
    }
}
