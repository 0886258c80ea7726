/*
 * Shows the signed-in user's equipment inspection tasks for one date, filtered by inspection
 * status and inspection cycle, and opens a task's equipment list when a row is tapped. onCreate
 * reads the plan ID, starting status and task date from the Intent, then builds the adapter before
 * the filters, because choosing the initial filter values already runs the query and refreshes the
 * adapter. Each filter change, and each successful return from the equipment list, rebuilds a SQL
 * condition string and refills mInspectTaskList, the adapter's backing list, through
 * B_InspectTask_Sql. Taps are debounced and refused while an earlier task in the same schedule
 * order has not begun.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.circleProgress.DonutProgress;

import io.reactivex.Observable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 设备巡检 - 巡检任务列表
 */
public class EquipInspectTaskListActivity extends BaseActivity {

    public static final String EXTRA_PLAN_ID = "extra_plan_id";
    public static final String EXTRA_INSPECT_STATUS = "extra_inspect_status";
    public static final String EXTRA_TASK_DATE = "extra_task_date";
    /**
     * Request code for the equipment list screen; onActivityResult reloads only when this code
     * comes back with RESULT_OK.
     */
    private static final int RESULT_DETAIL = 9011;
    @BindView(R.id.title_bar)
    HomeTitleBar titleBar;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_tog)
    LinearLayout llTog;
    @BindView(R.id.tog_task_type)
    CustomToggleButton togTaskType;
    @BindView(R.id.tog_task_cycle)
    CustomToggleButton togTaskCycle;


    /**
     * Schedule filter; executeSql adds a ScheduleID clause only when this is above 0, so the
     * default 0 lists tasks from every plan.
     */
    private int mPlanId;
    /**
     * Used as an index into mListType in initFilter, so it must be 0, 1 or 2 or the lookup there
     * throws.
     */
    private int mInspectStatus = 0;//巡检状态
    private B_InspectTask_Sql mInspectTaskSql;
    private SimpleListAdapter<InspectTaskE> mAdapter;

    /**
     * The same instance is handed to the adapter; executeSql clears and refills it in place, so it
     * must never be reassigned.
     */
    private List<InspectTaskE> mInspectTaskList = new ArrayList<>();
    private List<HxPopLeftE> mListType = new ArrayList<>();//toggle 弹框
    private HxPopWindowList2View mPopTaskType;//toggle 弹框
    private HxPopWindowList2View mPopCycleType;//toggle 弹框
    private List<HxPopLeftE> mListCycle = new ArrayList<>();//toggle 弹框
    private Date mTaskDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_inspect_task_list);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Falls back to the field's current value, 0, which means no plan filter.
        mPlanId = intent.getIntExtra(EXTRA_PLAN_ID, mPlanId);
        mInspectStatus = intent.getIntExtra(EXTRA_INSPECT_STATUS, 0);
        String taskDate = getIntent().getExtras().getString(EXTRA_TASK_DATE);
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        // If the date string cannot be parsed, the list uses the current day instead.
        try {
            mTaskDate = format.parse(taskDate);
        } catch (ParseException e) {
            mTaskDate=new Date();
        }

        // initAdapter must run before initFilter, since updateTogType and updateTogCycle call
        // executeSql, which calls mAdapter.notifyDataSetChanged.
        initView();
        initAdapter();
        initFilter();
    }

    private void initView() {
        titleBar.setCenterTitle("巡检任务");
        listView.setEmptyView(tvEmpty);
        mInspectTaskSql = new B_InspectTask_Sql(this);
    }

    /**
     * Status and cycle filter values read by executeSql; a negative value drops that condition
     * from the query.
     */
    private int mTaskTypeId;//类型ID
    private int mCycleTypeId;//巡检周期ID;
    private void initFilter() {
        mListType.add(createPopBean(0, "待巡检", true));
        mListType.add(createPopBean(1, "巡检中", false));
        mListType.add(createPopBean(2, "已完成", false));
        // Shows the entry chosen by the Intent and runs the first query; for status 1 this sets
        // the filter ID to 1 and the label to 巡检中.
        updateTogType(mListType.get(mInspectStatus).LeftItemId,mListType.get(mInspectStatus).name);

        // ID -1 is the "all" choice, which executeSql turns into no cycle condition.
        mListCycle.add(createPopBean(-1, "全部", true));
        mListCycle.add(createPopBean(1, "日巡检", false));
        mListCycle.add(createPopBean(2, "周巡检", false));
        mListCycle.add(createPopBean(3, "双周巡检", false));
        mListCycle.add(createPopBean(4, "半月巡检", false));
        mListCycle.add(createPopBean(5, "月巡检", false));
        mListCycle.add(createPopBean(6, "季巡检", false));
        // The list order is only the display order; the query uses each entry's ID, so 半季巡检 keeps
        // ID 10 while sitting between 6 and 7.
        mListCycle.add(createPopBean(10, "半季巡检", false));
        mListCycle.add(createPopBean(7, "半年巡检", false));
        mListCycle.add(createPopBean(8, "年巡检", false));
        updateTogCycle(mListCycle.get(0).LeftItemId, mListCycle.get(0).name);

        togTaskType.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if (isChecked) {
                    // The popups are created further down in this method, but this listener only
                    // fires on a user tap, after initFilter has finished.
                    mPopTaskType.createWindow().showAsDropDownNew(llTog);
                    mPopTaskType.setShowClearView(false);
                }
            }
        });
        togTaskCycle.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if (isChecked) {
                    mPopCycleType.createWindow().showAsDropDownNew(llTog);
                    mPopCycleType.setShowClearView(false);
                }
            }
        });

        mPopTaskType = new HxPopWindowList2View(0
                , EquipInspectTaskListActivity.this, mListType, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> rightItemEs, String mainItemName, int mainItemId, int leftItemId, int mainPos) {
                // Unchecks the toggle so the next tap opens the popup again; an empty name means
                // nothing was chosen, so the current filter stays.
                togTaskType.setChecked(false);
                if (TextUtils.isEmpty(mainItemName)) {
                    return;
                }
                updateTogType(leftItemId, mainItemName);
            }
        });
        mPopCycleType = new HxPopWindowList2View(0
                , EquipInspectTaskListActivity.this, mListCycle, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> rightItemEs, String mainItemName, int mainItemId, int leftItemId, int mainPos) {
                togTaskCycle.setChecked(false);
                if (TextUtils.isEmpty(mainItemName)) {
                    return;
                }
                updateTogCycle(leftItemId, mainItemName);
            }
        });
    }

    private void updateTogType(int leftItemId, String mainItemName) {
        mTaskTypeId = leftItemId;
        togTaskType.setText(mainItemName);
        // Each filter change queries the database at once on the calling thread and redraws the
        // list.
        executeSql();
    }

    private void updateTogCycle( int leftItemId,String mainItemName) {
        mCycleTypeId = leftItemId;
        togTaskCycle.setText(mainItemName);
        executeSql();
    }

    private HxPopLeftE createPopBean(int LeftItemId, String name, boolean isSelect) {
        HxPopLeftE bean = new HxPopLeftE();
        bean.LeftItemId = LeftItemId;
        bean.name = name;
        bean.picId = -1;
        bean.isSelect = isSelect;
        return bean;
    }

    private void executeSql() {
        //任务时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mTaskDate);
        String taskDate = DataUtils.getDateStrFormat(mTaskDate, "yyyy-MM-dd");

        // Example: status 0, cycle -1 and plan 5 give the date clause, the user clause, " and
        // a.inspectStatus=0" and " and a.ScheduleID=5", with no cycle clause.
        String sql = " and Date(a.TaskDate) IN (" + B_InspectTask_Sql.getLastCurrentNextDay(taskDate) + ") " +
                "and a.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId() +
                (mTaskTypeId >= 0 ? " and a.inspectStatus=" + mTaskTypeId : "") +
                (mCycleTypeId >= 0 ? " and a.CycleTypeID=" + mCycleTypeId : "");
        if (mPlanId > 0) {
            sql += " and a.ScheduleID=" + mPlanId;
        }
        ReturnCodeE rce = new ReturnCodeE();
        // Rows come back sorted by IsOrder descending, then schedule, order number and ID; the
        // outcome is reported through rce rather than a return value.
        List<InspectTaskE> list = mInspectTaskSql.task_GetByQuery(
                new GetListByQueryE(sql, "a.IsOrder desc, a.ScheduleID asc, a.OrderNo asc, a.ID asc"), rce);
        // The list is cleared before the result is checked, so a failed query shows tvEmpty along
        // with the toast.
        mInspectTaskList.clear();
        if (rce.Code <= 0) {
            toastShow(rce.Summary, 500);
        } else {
            if (list != null) {
                mInspectTaskList.addAll(list);
            }
        }
        // Called on both paths so the ListView always matches the cleared or refilled list.
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        listView.setAdapter(mAdapter = new SimpleListAdapter<InspectTaskE>(mContext, mInspectTaskList
                , R.layout.adapter_equip_inspect_task_list) {
            @Override
            public void convert(ViewHolder helper, InspectTaskE inspectTaskE, int position) {
                // Row numbers are 1-based display positions, not task IDs.
                helper.setText(R.id.tv_id, (position + 1) + "");
                helper.setText(R.id.tv_precinct_name, inspectTaskE.PrecinctName);
                helper.setText(R.id.tv_task_name, inspectTaskE.TaskName);
                String beginHour = DataUtils.getDateStrFormat(inspectTaskE.BeginHour, "yyyy-MM-dd HH:mm:ss", "HH时mm分") + "~";
                String endHour =  DataUtils.getDateStrFormat(inspectTaskE.EndHour, "yyyy-MM-dd HH:mm:ss", "HH时mm分");
                helper.setText(R.id.tv_hour_begin_end, beginHour + endHour);
                // Both branches set visibility because row views are reused; status 0 hides the
                // actual start and end times.
                if (inspectTaskE.InspectStatus != 0) {
                    helper.setVisible(R.id.ll_op_begin_end, View.VISIBLE);
                    String beginDate = DataUtils.getDateStrFormat(inspectTaskE.InspectStartDate, "yyyy-MM-dd HH:mm:ss", "dd日HH:mm") + "~";
                    String endDate = DataUtils.getDateStrFormat(inspectTaskE.InspectEndDate, "yyyy-MM-dd HH:mm:ss", "dd日HH:mm");
                    helper.setText(R.id.tv_op_begin_end, beginDate + endDate);
                } else {
                    helper.setVisible(R.id.ll_op_begin_end, View.GONE);
                }
                DonutProgress progressBar = (DonutProgress) helper.getView(R.id.progress_bar);
                progressBar.setMax(100);
                // Multiplies before dividing so the integer result keeps precision: 3 of 8 done
                // gives 300 / 8 = 37; zero equipment gives 0 instead of dividing by zero.
                int progress = inspectTaskE.EquipCount == 0 ? 0 : inspectTaskE.CompCount * 100 / inspectTaskE.EquipCount;
                progressBar.setProgress(progress);
                progressBar.setText(inspectTaskE.CompCount + "/" + inspectTaskE.EquipCount);

                View viewTop = helper.getView(R.id.view_top);
                LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) viewTop.getLayoutParams();
                // Only the first row gets a 10dp top margin; others are reset to 0 explicitly
                // because a recycled first-row view would keep its margin.
                lp.setMargins(lp.leftMargin,Utils.dp2px(mContext,position==0?10:0),lp.rightMargin,lp.bottomMargin);
                viewTop.setLayoutParams(lp);

                helper.setText(R.id.tv_cycle_name, inspectTaskE.CycleName);
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps less than 800 ms after the previous accepted tap are ignored, so one double tap
            // cannot open the detail screen twice.
            long time = System.currentTimeMillis();
            Log.d("TAG", "---->"+(time - mLastClickTime));
            if (time - mLastClickTime < 800) {
                return;
            }
            mLastClickTime = time;
            // With no scheduler given, this check runs synchronously on the main thread inside the
            // click handler.
            Observable.create(emitter -> {
                //是否上一个序号的巡检任务没有开始。 存在则提示先巡检该任务。
                InspectTaskE inspectTask = mInspectTaskList.get(position);
                // A non-null result is an earlier task in the same schedule order that has not
                // begun; its name goes into the error shown to the user.
                InspectTaskE inspectTaskE = mInspectTaskSql.isOrderTaskNotCheckBegin(inspectTask.ScheduleID, inspectTask.OrderNo);
                if (inspectTaskE != null) {
                    emitter.onError(new Throwable("请按顺序先巡检 " + inspectTaskE.TaskName));
                    return;
                } else {
                    emitter.onNext(true);
                }
            }).subscribe(e -> {
                // Skips navigation if the activity is already closing.
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(mContext, EquipInspectEquipList.class);//设备巡检列表
                intent.putExtra("TaskID", mInspectTaskList.get(position).ID);
                intent.putExtra("TaskName", mInspectTaskList.get(position).TaskName);
                // The date is passed in the same yyyy-MM-dd form this screen received it in.
                intent.putExtra("TASKDATE", new SimpleDateFormat("yyyy-MM-dd").format(mTaskDate));
                startActivityForResult(intent, RESULT_DETAIL);
            }, throwable -> {
                if (isFinishing()) {
                    return;
                }
                Log.d("TAG", "---->"+throwable.getMessage());
                // A confirm-only dialog whose button just closes it; the user stays on the list.
                DialogManager.getInstance().showConfirmNotCancel(mContext, throwable.getMessage(), "确定", "", (confirmDialog, confirmView) -> {
                    confirmDialog.dismiss();
                });
            });
        });
    }

    /**
     * Starts at 0 so the first tap always passes the debounce check.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads so progress counts and statuses reflect work done on the equipment list.
        if (requestCode == RESULT_DETAIL && resultCode == RESULT_OK) {
            executeSql();
        }
    }
}
