/*
 * Shows a paged, pull-to-refresh list of tasks for the logged-in user, filtered by category,
 * status, property project and a start-date window. Every filter change goes through
 * reFreshListView, which resets paging and calls runRunnable to build a condition string and send
 * one request through mHttpTask. onHttpSuccess parses the returned records into lstTask, and
 * BindList attaches or refreshes the adapter and the count badge. PageIndex and lstTask are shared
 * by the pull handlers and the HTTP callbacks, and onHttpFailure rolls the page back. Rows open
 * TaskStep, the title opens a category dialog, and the house picker reports back through
 * onActivityResult.
 */
package com.brirador.wygljava.activity.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.task.B_Task;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.task.TaskE_dateString;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskList extends BaseActivity {
    private LinearLayout lnlTopBack, lnlTopTitle,lnlTopAdd;

    /**
     * Refreshable list in Mode.BOTH: pulling down reloads from page 0 and pulling up appends the
     * next page.
     */
    private PullToRefreshListView lsvTask;

    /**
     * Backing list for TaskAdapter; BindList hands this same instance to a new adapter on page 0,
     * so the list must be cleared and refilled in place, not replaced.
     */
    private List<TaskE_dateString> lstTask = new ArrayList<>();
    private TaskAdapter taskAdp;

    private TextView txvTitle;

    private AlertDialog.Builder dlg;
    /**
     * Category entries from GetTypeList; a dialog pick's index is stored straight into TaskType,
     * so the list order must match the switch cases in runRunnable.
     */
    private List<TaskTypeE> lstType;
    private TaskTypeAdapter adp;
    /**
     * Selected category, 0 to 3, chosen from the title dialog; any other value falls to the
     * default branch in runRunnable, which gives the same condition as 0.
     */
    private int TaskType = 0;

    private RadioGroup rdgTaskStatus;
    private RadioButton rb0, rb1, rb2;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
     * by these values, so they must stay distinct.
     */
    private int STEP_BACK_CODE = 0x9001;
    private int ADD_BACK_CODE = 0x9002;
    private int SELECT_HOUSE = 0x9003;

    /**
     * Always rebuilt by runRunnable before it is sent, so this initial value never reaches a
     * request.
     */
    private String where = " and A.TaskStatus in(0) and A.FollowUserID="+LocalStoreSingleton.getInstance().getUserId();
    private ReturnCodeE rc = new ReturnCodeE();
    private B_Task BT = new B_Task();

    /**
     * Also serves as an index into statusStr and picks which count badge BindList shows.
     */
    private int status = 0;//--任务状态0=未处理，1=跟进中，2=完成
    private TextView txvCountFollow, txvCountUndo, txvCountComp;

    //选择状态、时间Item
    private TextView txvTaskStatus, txvHouseID, txvDays;
    private Solve7PopupWindow popupWindow;
    private String[] statusStr = {"未处理", "跟进中", "已完成"};
    /**
     * Property project filter; 0 means no filter, because runRunnable only adds the HouseID clause
     * when the value is above 0.
     */
    private int houseID = 0;
    /**
     * Start-date window in days; the default of 30 matches daysStr[2], and 0 ("不限") drops the date
     * clause entirely.
     */
    private int days = 30;
    private String[] daysStr = {"最近7天", "最近15天", "最近30天", "最近60天", "最近180天", "不限"};

    /**
     * Zero-based page number sent as cE.PageIndex; pulling up raises it, reFreshListView resets
     * it, and onHttpFailure rolls it back.
     */
    private int PageIndex = 0;
    /**
     * Total record count reported by the server, shown in the badge for the current status rather
     * than the number of rows loaded.
     */
    private int ListCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, since initData uses txvTitle, dlg and adp, which
        // initView creates.
        setContentView(R.layout.a_task_list);
        initView();
        initData();
    }

    private void initView() {
        //top bar
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);
        lnlTopAdd = (LinearLayout) findViewById(R.id.lnlTopAdd);
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);

        //状态筛选，选择状态、时间
        rdgTaskStatus = (RadioGroup) findViewById(R.id.rdgTaskStatus);
        rb0 = (RadioButton) findViewById(R.id.rb0);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        txvCountFollow = (TextView) findViewById(R.id.txvCountFollow);
        txvCountUndo = (TextView) findViewById(R.id.txvCountUndo);
        txvCountComp = (TextView) findViewById(R.id.txvCountComp);
        txvTaskStatus = (TextView) findViewById(R.id.txvTaskStatus);
        txvHouseID = (TextView) findViewById(R.id.txvHouseID);
        txvDays = (TextView) findViewById(R.id.txvDays);

        //标题弹出alert
        dlg = new AlertDialog.Builder(TaskList.this);
        // The dialog's items and click handler are attached later in initData through setAdapter.
        dlg.setCancelable(true);
        dlg.setTitle("请选择");


        //task items
        lsvTask = (PullToRefreshListView) findViewById(R.id.lsvTask);
        lsvTask.setMode(PullToRefreshBase.Mode.BOTH);
        // (true, false) picks only the start (pull-down) loading layout; the (false, true) call
        // below picks only the end (pull-up) one.
        ILoadingLayout header = lsvTask.getLoadingLayoutProxy(true, false);
        header.setPullLabel("下拉刷新");
        ILoadingLayout footer = lsvTask.getLoadingLayoutProxy(false, true);
        footer.setPullLabel("上拉加载更多");

        //titile adapter
        lstType = GetTypeList();
        adp = new TaskTypeAdapter(TaskList.this, lstType);

    }

    /**
     * Resets paging and empties the list before reloading page 0. The adapter is notified right
     * after clearing so the visible rows do not point at removed items while the request is
     * running.
     */
    private void reFreshListView() {
        PageIndex = 0;
        lstTask.clear();
        if (taskAdp != null) {
            taskAdp.notifyDataSetChanged();
        }
        runRunnable();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Listeners are attached here rather than in onCreate, so each resume sets them again,
        // replacing the earlier ones on the same views.
        lsvTask.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reFreshListView();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page; if that request fails, onHttpFailure decrements
                // PageIndex so the next pull-up asks for the same page again.
                PageIndex++;
                runRunnable();
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskList.this.finish();
            }
        });

        //条件筛选
        rdgTaskStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio button to status 0, 1 or 2, then reloads from page 0
                // under the new status.
                if (checkedId == rb0.getId()) {
                    status = 0;
                } else if (checkedId == rb1.getId()) {
                    status = 1;
                } else if (checkedId == rb2.getId()) {
                    status = 2;
                }
                reFreshListView();
            }
        });

        lnlTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.show();
            }
        });

        //新增任务
        lnlTopAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TaskAdd is opened with empty name and content extras.
                Intent it=new Intent(TaskList.this,TaskAdd.class);
                it.putExtra("TaskName","");
                it.putExtra("TaskContent","");
                startActivityForResult(it,ADD_BACK_CODE);
            }
        });

        //打开task step
        lsvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int moreposition, long id) {
                Intent it=new Intent(TaskList.this,TaskStep.class);
                // Subtracts 1 because the refreshable list puts one header row before the data, so
                // clicking the first task reports position 1, which maps to lstTask index 0.
                it.putExtra("ID",lstTask.get(moreposition-1).ID);
                startActivityForResult(it,STEP_BACK_CODE);
            }
        });

        //选择任务状态
        txvTaskStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowStatus(v);
            }
        });

        //选择房屋项目
        txvHouseID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TaskList.this, SettingPrecinctActivity.class);
                it.putExtra("isSavePrecinct", false);
                startActivityForResult(it, SELECT_HOUSE);
            }
        });

        //任务时间选择
        txvDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowDays(v);
            }
        });
    }

    private void initData() {
        txvTitle.setText("我的待办任务");
        // Tapping a dialog entry sets the title to its name and uses the entry's index as
        // TaskType; for example, the third entry sets TaskType to 2, the subordinates case.
        dlg.setAdapter(adp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txvTitle.setText(lstType.get(which).TypeName);
                TaskType=which;
                reFreshListView();
            }
        });

        // Sends the first request during onCreate using the defaults: category 0, status 0, no
        // house filter and a 30-day window.
        reFreshListView();
    }

    /**
     * Builds the query condition from the current filters and sends one page request. For TaskType
     * 0, status 1, user 42, houseID 0 and days 30, the condition is " and A.TaskStatus in(1) and
     * A.FollowUserID=42" plus a StartDate clause with the date 30 days back.
     */
    private void runRunnable() {
        this.showLoadingMessage();

        String conditionTemp = "";
        // 查询条件 = 任务状态 + 按任务类型区分的人员条件 + 房产项目 + 时间期限
        switch (TaskType) {
            case 0://“我的待办任务”
                where = " and A.TaskStatus in(" + status + ") and A.FollowUserID=" + LocalStoreSingleton.getInstance().getUserId();
                break;
            case 1://“我发起的任务”
                where = " and A.TaskStatus in(" + status + ") and A.SendUserID=" + LocalStoreSingleton.getInstance().getUserId();
                break;
            case 2: {//“我下属的任务”
                // With no subordinates, conditionTemp becomes "0" so both IN(...) lists in the
                // clause below stay non-empty.
                if (LocalStoreSingleton.getInstance().getUnderLings().isEmpty()) {
                    conditionTemp = "0"; //一个下属都没有
                } else {
                    conditionTemp = "" + LocalStoreSingleton.getInstance().getUnderLings();
                }
                where = " and A.TaskStatus in(" + status + ") and (A.FollowUserID IN(" + conditionTemp + ") or  a.ID IN( select TaskID from Quality_TaskStep where OpUserID in(" + conditionTemp + ")))";
                break;
            }
            case 3://“我指派的任务”
                where = " and A.TaskStatus in(" + status + ") and A.ID IN ( select TaskID from Quality_TaskStep where AssignFromUserID = " + LocalStoreSingleton.getInstance().getUserId() + ")";
                break;
            default:
                where = " and A.TaskStatus in(" + status + ") and A.FollowUserID=" + LocalStoreSingleton.getInstance().getUserId();
                break;
        }
        if (houseID > 0) {
            where += " and A.HouseID in(" + houseID + ")";
        }
        // The cutoff is DataUtils.getDateBefore(now, days) formatted as yyyy-MM-dd and compared
        // with >= on StartDate, so for days 7 the filter keeps tasks starting on or after that
        // date.
        if (days > 0) {
            Date nDate=new Date();
            Date dateBefore=DataUtils.getDateBefore(nDate,days);
            String stBefore = DataUtils.getDateStrFormat(dateBefore, "yyyy-MM-dd");
            where += " and A.StartDate >='" + stBefore +"'";
        }

        GetListByQueryE cE = new GetListByQueryE();
        cE.Condition = where;
        cE.PageIndex = PageIndex;
        // Fixed page size of 50; with PageIndex 2 the server is asked for the third block of 50.
        cE.PageSize = 50;

        BaseRequestBean reqBean = BT.getTaskList(cE);
        mHttpTask.doRequest(reqBean);

    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String Nwid) {
        super.onHttpSuccess(result, Nwid);

        if (Nwid.equals("6201")) {
            // Maps the response code into rc: "-999" gives -999, "0000" gives 1, and a null
            // records field gives -998. If none of these match, rc keeps the value from the
            // previous response.
            if (result.NWRespCode.equals("-999")) {
                rc.Code = -999;
                rc.Summary = result.NWErrMsg;
            } else if (result.NWRespCode.equals("0000")) {
                rc.Code = 1;
                rc.Summary = result.NWErrMsg;
            } else if (result.records == null) {
                rc.Code = -998;
                rc.Summary = "数据为空";
            }
            List jObjs = result.Record;
            ListCount = result.RecordCount;
            // An empty reply past page 0 only shows a toast and returns, so BindList is skipped
            // and the rows already loaded stay as they are.
            if (PageIndex > 0 && jObjs.size() == 0) {
                toastShow("没有更多了", 0);
                return;
            }
            for (int i = 0; i < jObjs.size(); i++) {
                // Each record is serialized back to a JSON string and parsed into
                // TaskE_dateString, then appended to lstTask after the pages already loaded.
                TaskE_dateString tE = JSON.parseObject(((JSONObject) jObjs.get(i)).toJSONString(), TaskE_dateString.class);
                lstTask.add(tE);
            }
            BindList();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData result, String Nwid) {
        super.onHttpFailure(result, Nwid);

        // Rolls back the increment made by the pull-up handler, so a failed page 3 sets PageIndex
        // back to 2 and the next pull-up asks for page 3 again.
        if (PageIndex > 0)
            PageIndex--;
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Runs after every request, success or failure, so the pull indicator is always closed;
        // onRefreshComplete is posted on mHandler with a 500 ms delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Call onRefreshComplete when the list has been refreshed.
                lsvTask.onRefreshComplete();
            }
        }, 500);

    }

    /**
     * 初始化task adapter，显示task list
     */
    private void BindList() {
        // Any rc.Code of 0 or below shows rc.Summary as a toast and leaves the list and badges as
        // they are.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            return;
        }
        // Page 0 gets a new adapter over the same lstTask; later pages only notify the current
        // adapter, which is set by an earlier page-0 bind.
        if (PageIndex == 0) {
            taskAdp = new TaskAdapter(TaskList.this, lstTask);
            lsvTask.setAdapter(taskAdp);
        } else {
            taskAdp.notifyDataSetChanged();
        }

        // Only the badge for the current status shows ListCount; the other two are hidden.
        if (status == 0) {
            txvCountUndo.setText(String.valueOf(ListCount));
            txvCountUndo.setVisibility(View.VISIBLE);
            txvCountFollow.setVisibility(View.GONE);
            txvCountComp.setVisibility(View.GONE);
        } else if (status == 1) {
            txvCountFollow.setText(String.valueOf(ListCount));
            txvCountUndo.setVisibility(View.GONE);
            txvCountFollow.setVisibility(View.VISIBLE);
            txvCountComp.setVisibility(View.GONE);
        } else if (status == 2) {
            txvCountComp.setText(String.valueOf(ListCount));
            txvCountUndo.setVisibility(View.GONE);
            txvCountFollow.setVisibility(View.GONE);
            txvCountComp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出window选择任务状态
     * @param view
     */
    private void showPopupWindowStatus(View view){
        // A new menu view and popup are built on each click. The popup is kept in the popupWindow
        // field so the item handlers can dismiss it.
        View menuView = LayoutInflater.from(TaskList.this).inflate(R.layout.basic_pop_menu_tasklist_status, null);
        TextView tasklist_pop_status_0 = (TextView) menuView.findViewById(R.id.tasklist_pop_status_0);
        TextView tasklist_pop_status_1 = (TextView) menuView.findViewById(R.id.tasklist_pop_status_1);
        TextView tasklist_pop_status_2 = (TextView) menuView.findViewById(R.id.tasklist_pop_status_2);

        tasklist_pop_status_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Sets the status filter, shows statusStr[status] in the selector, and reloads
                // from page 0.
                status=0;
                txvTaskStatus.setText(statusStr[status]);
                reFreshListView();
            }
        });

        tasklist_pop_status_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                status=1;
                txvTaskStatus.setText(statusStr[status]);
                reFreshListView();
            }
        });

        tasklist_pop_status_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                status=2;
                txvTaskStatus.setText(statusStr[status]);
                reFreshListView();
            }
        });

        popupWindow = new Solve7PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false means the interceptor consumes no touches, so they go on to normal popup
        // handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.basic_pop_menu_bg));
        popupWindow.showAsDropDown(view);
    }

    /**
     * 弹出window：选择时间
     * @param view
     */
    private void showPopupWindowDays(View view){
        View menuView = LayoutInflater.from(TaskList.this).inflate(R.layout.basic_pop_menu_tasklist_days, null);
        TextView tasklist_pop_days_7 = (TextView) menuView.findViewById(R.id.tasklist_pop_days_7);
        TextView tasklist_pop_days_15 = (TextView) menuView.findViewById(R.id.tasklist_pop_days_15);
        TextView tasklist_pop_days_30 = (TextView) menuView.findViewById(R.id.tasklist_pop_days_30);
        TextView tasklist_pop_days_60 = (TextView) menuView.findViewById(R.id.tasklist_pop_days_60);
        TextView tasklist_pop_days_180 = (TextView) menuView.findViewById(R.id.tasklist_pop_days_180);
        TextView tasklist_pop_days_0 = (TextView) menuView.findViewById(R.id.tasklist_pop_days_0);

        tasklist_pop_days_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Each entry sets days to its window and shows the matching daysStr label by index
                // (7 to index 0, 15 to 1, 30 to 2, 60 to 3, 180 to 4).
                days=7;
                txvDays.setText(daysStr[0]);
                reFreshListView();
            }
        });

        tasklist_pop_days_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                days=15;
                txvDays.setText(daysStr[1]);
                reFreshListView();
            }
        });

        tasklist_pop_days_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                days=30;
                txvDays.setText(daysStr[2]);
                reFreshListView();
            }
        });

        tasklist_pop_days_60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                days=60;
                txvDays.setText(daysStr[3]);
                reFreshListView();
            }
        });

        tasklist_pop_days_180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                days=180;
                txvDays.setText(daysStr[4]);
                reFreshListView();
            }
        });

        tasklist_pop_days_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // days 0 makes runRunnable skip the StartDate clause, so tasks of any start date
                // are listed under the "不限" label.
                days=0;
                txvDays.setText(daysStr[5]);
                reFreshListView();
            }
        });

        popupWindow = new Solve7PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.basic_pop_menu_bg));

        popupWindow.showAsDropDown(view);

    }

    /**
     * task type list items
     * @return
     */
    private List<TaskTypeE> GetTypeList() {
        // TypeID values 0 to 3 equal the list positions, and the dialog uses the position as
        // TaskType, matching the cases in runRunnable.
        List<TaskTypeE> lst = new ArrayList<TaskTypeE>();
        TaskTypeE tE = new TaskTypeE();
        tE.TypeID = 0;
        tE.TypeName = "我的待办任务";
        lst.add(tE);
        TaskTypeE tE2 = new TaskTypeE();
        tE2.TypeID = 1;
        tE2.TypeName = "我发起的任务";
        lst.add(tE2);
        TaskTypeE tE3 = new TaskTypeE();
        tE3.TypeID = 2;
        tE3.TypeName = "我下属的任务";
        lst.add(tE3);
        TaskTypeE tE4 = new TaskTypeE();
        tE4.TypeID = 3;
        tE4.TypeName = "我指派的任务";
        lst.add(tE4);
        return lst;
    }

    /**
     *******************************************************************************************
     * Inner Class
     *******************************************************************************************
     */
    public class TaskTypeE {
        public int TypeID;
        public String TypeName;
    }

    public class TaskTypeAdapter extends ArrayAdapter<TaskTypeE> {
        private LayoutInflater INFLATER;

        public TaskTypeAdapter(Activity context, List<TaskTypeE> objects) {
            super(context, 0, objects);
            INFLATER = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaskTypeE item = getItem(position);

            TaskTypeAdapter.ViewHolder holder = null;

            // Inflates and caches view lookups only for new rows; recycled rows get their holder
            // back from the tag keyed by the layout resource id.
            if (convertView == null) {
                convertView = this.INFLATER.inflate(R.layout.basic_list_item_task_alert, parent, false);

                holder = new TaskTypeAdapter.ViewHolder();
                convertView.setTag(R.layout.basic_list_item_task_alert, holder);

                holder.tvListViewItemTitle = (TextView) convertView.findViewById(R.id.tvListViewItemTitle);
                holder.tvListViewItemTitleRight = (TextView) convertView.findViewById(R.id.tvListViewItemTitleRight);
                holder.tvListViewItemInfo1 = (TextView) convertView.findViewById(R.id.tvListViewItemInfo1);
                holder.tvListViewItemInfo2 = (TextView) convertView.findViewById(R.id.tvListViewItemInfo2);
            } else {
                holder = (TaskTypeAdapter.ViewHolder) convertView.getTag(R.layout.basic_list_item_task_alert);
            }

            // Only the title view is filled; the other holder views are looked up but left
            // untouched.
            holder.tvListViewItemTitle.setText(item.TypeName);

            return convertView;
        }

        private class ViewHolder {
            public TextView tvListViewItemTitle;
            public TextView tvListViewItemTitleRight;
            public TextView tvListViewItemInfo1;
            public TextView tvListViewItemInfo2;
        }

    }

    public class TaskAdapter extends ArrayAdapter<TaskE_dateString> {
        private LayoutInflater INFLATER;
        Activity context;

        public TaskAdapter(Activity context, List<TaskE_dateString> objects) {
            super(context, 0, objects);
            this.context = context;
            INFLATER = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Fills one task row from lstTask, reusing the holder cached on recycled views.
            TaskE_dateString item = getItem(position);

            TaskAdapter.ViewHolder holder = null;

            if (convertView == null) {
                convertView = this.INFLATER.inflate(R.layout.basic_list_item_task_list, parent, false);

                holder = new TaskAdapter.ViewHolder();
                convertView.setTag(R.layout.basic_list_item_task_list, holder);

                holder.txvTaskIdx = (TextView) convertView.findViewById(R.id.txvTaskIdx);
                holder.txvTaskName = (TextView) convertView.findViewById(R.id.txvTaskName);
                holder.txvSendUserName = (TextView) convertView.findViewById(R.id.txvSendUserName);
                holder.txvTaskCode = (TextView) convertView.findViewById(R.id.txvTaskCode);
                holder.txvTaskLayerName = (TextView) convertView.findViewById(R.id.txvTaskLayerName);
                holder.txvTaskStartEnd = (TextView) convertView.findViewById(R.id.txvTaskStartEnd);
                holder.txvHouseName = (TextView) convertView.findViewById(R.id.txvHouseName);
                holder.txvTaskStatusName = (TextView) convertView.findViewById(R.id.txvTaskStatusName);
                holder.txvFollowUserName = (TextView) convertView.findViewById(R.id.txvFollowUserName);
                holder.txvTaskTag = (TextView) convertView.findViewById(R.id.txvTaskTag);
            } else {
                holder = (TaskAdapter.ViewHolder) convertView.getTag(R.layout.basic_list_item_task_list);
            }
            //数据填充
            holder.txvTaskIdx.setText(String.valueOf(position + 1));
            holder.txvTaskName.setText(item.TaskName);
            holder.txvSendUserName.setText(item.SendUserName);
            holder.txvTaskCode.setText(item.TaskCode);
            holder.txvTaskLayerName.setText(item.TaskLayerName);
            // Start and end dates are each formatted with DataUtils.getDateTimeFormatShort and
            // joined with "~".
            holder.txvTaskStartEnd.setText(DataUtils.getDateTimeFormatShort(item.StartDate) + "~" + DataUtils.getDateTimeFormatShort(item.EndDate) );
            holder.txvHouseName.setText(item.HouseName != null && !item.HouseName.isEmpty() ? item.HouseName : "");
            holder.txvTaskStatusName.setText(item.TaskStatusName);
            holder.txvFollowUserName.setText("处理人："+ item.FollowUserName);
            //已超期
            if (new Date().after(DataUtils.getDate(item.EndDate)) && item.TaskStatus < 2) {
                holder.txvTaskStatusName.append("(超期)");
                holder.txvTaskStatusName.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.txvTaskStatusName.setTextColor(Color.parseColor("#999999"));
            }

            //任务层次
            if (item.TaskLayer == 3) {
                holder.txvTaskLayerName.setTextColor(Color.parseColor("#ff0000"));
            } else if (item.TaskLayer == 2) {
                holder.txvTaskLayerName.setTextColor(Color.parseColor("#ff9900"));
            } else if (item.TaskLayer == 1) {
                holder.txvTaskLayerName.setTextColor(Color.parseColor("#999999"));
            }

           //任务标识
            if (item.TaskTag == 3) {
                holder.txvTaskTag.setTextColor(Color.parseColor("#ff0000"));
                holder.txvTaskTag.setText("紧急");
            } else if (item.TaskTag == 2) {
                holder.txvTaskTag.setTextColor(Color.parseColor("#ff9900"));
                holder.txvTaskTag.setText("重要");
            } else if (item.TaskTag == 1) {
                holder.txvTaskTag.setTextColor(Color.parseColor("#999999"));
                holder.txvTaskTag.setText("一般");
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView txvTaskIdx;
            public TextView txvTaskName;
            public TextView txvSendUserName;
            public TextView txvTaskCode;
            public TextView txvTaskLayerName;
            public TextView txvTaskStartEnd;
            public TextView txvHouseName;
            public TextView txvTaskStatusName;
            public TextView txvFollowUserName;
            public TextView txvTaskTag;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_BACK_CODE || requestCode == STEP_BACK_CODE) {

        } else if (requestCode == SELECT_HOUSE && resultCode == 1) {
            // PrecinctID falls back to 0 when missing, which turns the house filter off in
            // runRunnable.
            houseID = data.getIntExtra("PrecinctID", 0);
            String houseName = data.getStringExtra("PrecinctName");
            // An empty name is replaced by the generic "房产项目" label so the selector never shows
            // blank text.
            if(houseName.isEmpty()){
                houseName = "房产项目";
            }
            txvHouseID.setText(houseName);
            reFreshListView();
        }
    }
}
