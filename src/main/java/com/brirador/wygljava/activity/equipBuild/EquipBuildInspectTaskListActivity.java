/*
 * Lists the current user's inspection tasks for one day, filtered by inspection status and by
 * cycle type, each chosen from a drop-down toggle. onCreate reads the status and date from the
 * intent, then runs initAdapter before initFilter, because the update calls in initFilter query at
 * once and notify mAdapter. Each filter change stores its id in mTaskTypeId or mCycleTypeId and
 * reruns executeSql, which rebuilds the query condition, refills mInspectTaskList in place and
 * refreshes the adapter. Tapping a row opens that task's equipment list, and an OK result from it
 * reloads the list.
 */
package com.brirador.wygljava.activity.equipBuild;

import com.brirador.wygljava.activity.equip.EquipInspectEquipList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EquipBuildInspectTaskListActivity extends BaseActivity {

    /**
     * Int extra that is used both as the initial status id and as an index into mListType, so only
     * 0, 1 or 2 work; any other value makes initFilter's get call fail.
     */
    public static final String EXTRA_INSPECT_STATUS = "extra_inspect_status";
    /**
     * Date string in yyyy-MM-dd form; text that fails to parse makes the screen use the current
     * date instead.
     */
    public static final String EXTRA_TASK_DATE = "extra_task_date";

    /**
     * Request code for the equipment-list screen, matched in onActivityResult to decide whether to
     * reload.
     */
    private static final int RESULT_DETAIL = 9011;
    /**
     * mTaskTypeId and mCycleTypeId hold the current filter ids; a negative value drops that
     * condition from the query in executeSql.
     */
    private int mInspectStatus = 0, mCycleTypeId, mTaskTypeId;
    private B_InspectTask_Sql mInspectTaskSql;
    private Date mTaskDate;

    private SimpleListAdapter<InspectTaskE> mAdapter;
    /**
     * Backing list handed to mAdapter by reference; executeSql clears and refills it in place and
     * never replaces it, so the adapter keeps showing it.
     */
    private List<InspectTaskE> mInspectTaskList = new ArrayList<>();

    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * 周期类型
     */
    @BindView(R.id.tog_task_cycle)
    CustomToggleButton togTaskCycle;

    @BindView(R.id.tog_task_type)
    CustomToggleButton togTaskType;

    @BindView(R.id.ll_tog)
    LinearLayout llTog;

    @BindView(R.id.title_bar)
    HomeTitleBar titleBar;

    /**
     * Built at the end of initFilter, after the toggle listeners that use them; those listeners
     * only read them on a click.
     */
    private HxPopWindowList2View mPopTaskType, mPopCycleType;
    private List<HxPopLeftE> mListType = new ArrayList<>();
    private List<HxPopLeftE> mListCycle = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_build_inspect_task_list);
        ButterKnife.bind(this);
        mInspectStatus = getIntent().getIntExtra(EXTRA_INSPECT_STATUS, 0);
        String taskDate = getIntent().getExtras().getString(EXTRA_TASK_DATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mTaskDate = sdf.parse(taskDate);
        } catch (ParseException e) {
            mTaskDate = new Date();
        }
        initView();
        initAdapter();
        initFilter();
    }

    private void initView() {
        titleBar.setCenterTitle("巡检任务");
        this.listView.setEmptyView(tvEmpty);
        mInspectTaskSql = new B_InspectTask_Sql(this);
    }


    private void initFilter() {
        //巡检状态
        mListType.add(createPopBean(0, "待巡检", true));
        mListType.add(createPopBean(1, "巡检中", false));
        mListType.add(createPopBean(2, "已完成", false));
        // The status ids are 0, 1, 2 in list order, so the intent status is both the index and the
        // id; this call runs the first query.
        updateTogType(mListType.get(mInspectStatus).LeftItemId, mListType.get(mInspectStatus).name);
        mListCycle.add(createPopBean(-1, "全部", true));

        mListCycle.add(createPopBean(1, "日巡检", false));
        mListCycle.add(createPopBean(2, "周巡检", false));
        mListCycle.add(createPopBean(3, "双周巡检", false));
        mListCycle.add(createPopBean(4, "半月巡检", false));
        mListCycle.add(createPopBean(5, "月巡检", false));
        mListCycle.add(createPopBean(6, "季巡检", false));
        mListCycle.add(createPopBean(10, "半季巡检", false));
        mListCycle.add(createPopBean(7, "半年巡检", false));
        mListCycle.add(createPopBean(8, "年巡检", false));
        // Starts on 全部 with id -1, so after this second query no cycle condition applies.
        updateTogCycle(mListCycle.get(0).LeftItemId, mListCycle.get(0).name);
        togTaskType.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean bool) {
                if (bool) {
                    // The popup opens only when the toggle becomes checked; the popup callback
                    // unchecks it once a choice is made.
                    mPopTaskType.createWindow().showAsDropDownNew(llTog);
                    mPopTaskType.setShowClearView(false);
                }
            }
        });

        togTaskCycle.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean bool) {
                if (bool) {
                    mPopCycleType.createWindow().showAsDropDownNew(llTog);
                    mPopCycleType.setShowClearView(false);
                }
            }
        });

        mPopTaskType = new HxPopWindowList2View(0, this, mListType, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> leftList, String leftName, int leftId, int rightId, int rightIndex) {
                togTaskType.setChecked(false);
                // An empty name means nothing was chosen, so the filter and the list stay as they
                // were.
                if (TextUtils.isEmpty(leftName)) {
                    return;
                }
                // The rightId reported by the popup becomes the status filter id.
                updateTogType(rightId, leftName);

            }
        });

        mPopCycleType = new HxPopWindowList2View(0, this, mListCycle, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> leftList, String leftName, int leftId, int rightId, int rightIndex) {
                togTaskCycle.setChecked(false);
                if (TextUtils.isEmpty(leftName)) {
                    return;
                }
                updateTogCycle(rightId, leftName);
            }
        });
    }

    /**
     * Every change of either filter reruns the query at once, so mAdapter must already exist.
     */
    private void updateTogType(int type, String name) {
        mTaskTypeId = type;
        togTaskType.setText(name);
        executeSql();
    }

    private void updateTogCycle(int type, String name) {
        mCycleTypeId = type;
        togTaskCycle.setText(name);
        executeSql();
    }

    private HxPopLeftE createPopBean(int typeId, String typeName, boolean isSelect) {
        HxPopLeftE bean = new HxPopLeftE();
        bean.LeftItemId = typeId;
        bean.name = typeName;
        bean.picId = -1;
        bean.isSelect = isSelect;
        return bean;
    }

    private void executeSql() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mTaskDate);
        // Builds the condition passed to task_GetByQuery: always the day and the current user,
        // plus status and cycle when their ids are 0 or more. Example: status 1 with cycle 2
        // appends " and a.inspectStatus=1 and a.CycleTypeID=2", while cycle -1 appends nothing for
        // the cycle.
        final String sql = " and Date(a.TaskDate)='" + DataUtils.getDateStrFormat(mTaskDate, "yyyy-MM-dd") + "'"
                + " and a.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId()
                + (mTaskTypeId < 0 ? "" : " and a.inspectStatus=" + mTaskTypeId)
                + (mCycleTypeId < 0 ? "" : " and a.CycleTypeID=" + mCycleTypeId);
        ReturnCodeE rc = new ReturnCodeE();
        List<InspectTaskE> list = mInspectTaskSql.task_GetByQuery(new GetListByQueryE(sql), rc);
        // Cleared before the result is checked, so a failed query leaves the empty view showing
        // instead of the previous rows.
        mInspectTaskList.clear();
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 500);
        } else if (list != null) {
            mInspectTaskList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        this.listView.setAdapter(mAdapter = new SimpleListAdapter<InspectTaskE>(this.mContext, this.mInspectTaskList,
                R.layout.adapter_equip_inspect_task_list) {
            @Override
            public void convert(ViewHolder holder, InspectTaskE item, int position) {
                holder.setText(R.id.tv_id, (position + 1) + "");
                holder.setText(R.id.tv_precinct_name, item.PrecinctName);
                holder.setText(R.id.tv_task_name, item.TaskName);
                // Planned hours are reformatted from yyyy-MM-dd HH:mm to the hour alone.
                holder.setText(R.id.tv_hour_begin_end, DataUtils.getDateStrFormat(item.BeginHour, "yyyy-MM-dd HH:mm", "HH时") + "~" + DataUtils.getDateStrFormat(item.EndHour, "yyyy-MM-dd HH:mm", "HH时"));
                //实际巡检时间
                switch (item.InspectStatus) {
                    // Status 0 has no actual inspection times, so the row hides them; every other
                    // status shows start and end as day and time.
                    case 0:
                        holder.setVisible(R.id.ll_op_begin_end, View.GONE);
                        break;
                    default:
                        holder.setVisible(R.id.ll_op_begin_end, View.VISIBLE);
                        holder.setText(R.id.tv_op_begin_end, DataUtils.getDateStrFormat(item.InspectStartDate, "yyyy-MM-dd HH:mm", "dd日HH:mm") + "~" + DataUtils.getDateStrFormat(item.InspectEndDate, "yyyy-MM-dd HH:mm", "dd日HH:mm"));
                        break;
                }
                DonutProgress pro = holder.getView(R.id.progress_bar);
                pro.setMax(100);
                // Integer percent with a guard against zero builds; for example 3 done of 8 gives
                // 300 / 8 = 37.
                pro.setProgress((item.BuildCount == 0 ? 0 : item.CompCount * 100 / item.BuildCount));
                pro.setText(item.CompCount + "/" + item.BuildCount);
                //第一条加一个间隔
                View topView = holder.getView(R.id.view_top);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
                // Only row 0 gets a 10dp top margin; other rows are set back to 0 because a reused
                // row view may still carry the first row's margin.
                layoutParams.setMargins(layoutParams.leftMargin, Utils.dp2px(mContext, position == 0 ? 10 : 0), layoutParams.rightMargin, layoutParams.bottomMargin);
                topView.setLayoutParams(layoutParams);

                holder.setText(R.id.tv_cycle_name, item.CycleName);
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(mContext, EquipInspectEquipList.class);
                // The click position indexes mInspectTaskList directly because the list view has
                // no header rows.
                mIntent.putExtra("TaskID", mInspectTaskList.get(position).ID);
                mIntent.putExtra("TaskName", mInspectTaskList.get(position).TaskName);
                // Passes the screen's day on in the same yyyy-MM-dd form it was received in.
                mIntent.putExtra("TASKDATE", new SimpleDateFormat("yyyy-MM-dd").format(mTaskDate));
                startActivityForResult(mIntent, RESULT_DETAIL);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the equipment list triggers a reload with the current filters.
        if (requestCode == RESULT_DETAIL && resultCode == Activity.RESULT_OK) {
            executeSql();
        }
    }

}
