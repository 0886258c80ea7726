/*
 * Shows one combined to-do screen: a pull-to-refresh list that mixes generic to-do entries,
 * quality records and quality plans, each bound by its own delegate registered in setAdapter.
 * Loading goes through the injected presenter, and onLoadDataSuccess takes a map keyed by the API
 * codes and flattens its blocks into mList in a fixed order, recording running sizes in
 * mItemCount. Delegates share state through package-visible fields: they set mCurQualityPlan or
 * mCurRecord just before launching a screen, and onActivityResult reads that field when the result
 * comes back. The delegates use request-code literals that must stay equal to the constants
 * declared here.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.utils.StatusBarHelper;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.quality.QualityItems;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordAppointRectifyUserActivity;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public class NeedToDoGXFragment extends BaseFragment implements NeedToDoGXContract.View {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.status_view)
    View statusView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @InjectPresenter
    private NeedToDoGXPresenter mPresenter;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List mList = new ArrayList<>();

    private static final int RESULT_SCAN_SUCCESS = 1001;
    private static final int RESULT_QUALITY_SUCCESS = 1002;
    private static final int WIN_MODEL_REQUEST_TASK = 1003;

    private static final int SELECT_USER = 1004;
    private static final int GOTO_PARENT_LIST = 1005;
    private static final int UNREAD_DETAIL = 1006;
    private static final int GOTO_TASK_DETAIL = 1007;
    private static final int GOTO_OTHER = 1008;
    
    /**
     * Read from app setting index 52 in initView; QualityRecordDelegate shows the recheck person
     * only when it is 0 and hides the lylt_gl group when it is 1.
     */
    int mFlag = 0;

    private MultiRecyclerAdapter mAdapter;
    /**
     * Set by QualityPlanDelegate before it starts TaskAdd with request 1003; read back in the
     * WIN_MODEL_REQUEST_TASK branch.
     */
    QualityPlanE mCurQualityPlan;
    /**
     * Set by QualityRecordDelegate before it opens the user picker; its ID is sent in the
     * SELECT_USER branch.
     */
    QualityRecordE mCurRecord;

    B_QualityPlan_Sql qPlanDB;
    
    /**
     * Running row counts after each block in onLoadDataSuccess; index 2 is the number of rows
     * before the 6302 block, which QualityRecordDelegate subtracts from its position.
     */
    List<Integer> mItemCount = new ArrayList<Integer>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_need_to_do_gx;
    }

    @Override
    protected void initView() {
        qPlanDB = B_QualityPlan_Sql.getInstance(mContext);
        // The status view is sized to the system status bar height, so the content starts below
        // it.
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        params.height = StatusBarHelper.getStatusbarHeight(mContext);
        statusView.setLayoutParams(params);
        mFlag = LocalStoreSingleton.getInstance().getAppSettingByIndex(52);
        initXRecyclerView(recyclerView, 1, 2);
        setAdapter();
    }

    private void setAdapter() {
        // Refresh reloads everything; load-more is empty because onLoadDataSuccess marks the list
        // as having no more pages.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Each delegate claims rows by entity type (NeedToDoE, QualityRecordE, QualityPlanE), so
        // one list can hold all three.
        mAdapter = new MultiRecyclerAdapter(mContext, mList);
        mAdapter.addItemViewDelegate(new NeedToDoDelegate(this));
        mAdapter.addItemViewDelegate(new QualityRecordDelegate(this));
        mAdapter.addItemViewDelegate(new QualityPlanDelegate(this));

        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Started without a request code, so coming back from the rectify-user screen does not reload
     * the list.
     */
    final void appointRectifyUser(long recordID) {
        Intent intent = new Intent(getContext(), QualityRecordAppointRectifyUserActivity.class);
        intent.putExtra("extra_quality_record_id", recordID);
        intent.putExtra("extra_quality_type", 1);
        startActivity(intent);
    }

    /**
     * Returns the value formatted as yyyy-MM-dd, or an empty string when the parsed year is 1900
     * or earlier; getYear counts from 1900, so a year of 1900 gives 0 and fails the test.
     */
    public String getDate(String value) {
        String CycErrDate = "";
        Date date = DataUtils.getDate(value);
        if ((date.getYear() + 1900) > 1900) {
            CycErrDate = DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
        }
        return CycErrDate;
    }

    /**
     * Shared binder for the to-do row layout, called by NeedToDoDelegate with the entry's fields.
     */
    final void setData(ViewHolder helper, String iconURL, String dateTime, String NonReadNum,
                           String userName, String typeName, String title, String content, String statusName, String URL, int recordType) {
        // Only types 0 and 9 show the status label; other types use INVISIBLE, so the label keeps
        // its space in the row.
        if (recordType == 0 || recordType == 9) {
            helper.setVisible(R.id.tv_isImportant, View.VISIBLE);
            helper.setText(R.id.tv_isImportant, "|  " + statusName);
        } else {
            helper.setVisible(R.id.tv_isImportant, View.INVISIBLE);
        }

        helper.setText(R.id.tv_type_name, typeName);
        helper.setText(R.id.textView4, "条" + typeName);
        helper.setText(R.id.tv_username, userName);
        helper.setText(R.id.tv_title, title);
        helper.setText(R.id.tv_content, content);
        helper.setText(R.id.tv_num, NonReadNum);
        // Only the HH:mm part of the timestamp shows, and the date group is hidden for every row.
        helper.setText(R.id.tv_time, DataUtils.getDateTimeFormatCustom(dateTime, "HH:mm"));

        helper.setVisible(R.id.lylt_date, View.GONE);

        // Type 2 entries whose URL starts with javascript hide the to-do marker, the same case in
        // which NeedToDoDelegate does nothing on tap.
        if (recordType == 2 && URL.toLowerCase().startsWith("javascript")) {
            helper.setVisible(R.id.tv_todo, View.GONE);
        } else {
            helper.setVisible(R.id.tv_todo, View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        loadData(false);
    }

    /**
     * The loading indicator shows only for refreshes, so the first load from initData runs without
     * it.
     */
    final void loadData(boolean refresh) {
        if (refresh) {
            showLoading();
        }
        mPresenter.loadData();
    }

    @Override
    public Context getFragmentContext() {
        return mContext;
    }

    /**
     * A key that is absent from the result adds no rows, so its block stays empty.
     */
    @Override
    public void onLoadDataSuccess(HashMap<String, List> result) {
        LogUtil.d(result.toString());
        recyclerView.refreshComplete();
        // All blocks arrive in one response, so paging is switched off.
        recyclerView.setNoMore(true);

        // Both lists are rebuilt from scratch; the block order here fixes the row order and what
        // each mItemCount index means.
        mList.clear();
        mItemCount.clear();
        addBlock(result.get(API.code_6101.code));
        
        // Example: blocks of 2, 0, 3, 4 and 1 rows give mItemCount [2, 2, 5, 9, 10].
        mItemCount.add(mList.size());
        addBlock(result.get(API.code_2519.code));
        
        mItemCount.add(mList.size());
        addBlock(result.get(API.code_6221.code));
        
        mItemCount.add(mList.size());
        addBlock(result.get(API.code_6302.code));
        
        mItemCount.add(mList.size());
        addBlock(result.get(API.code_2514.code));
        mItemCount.add(mList.size());
        mAdapter.notifyDataSetChanged();
    }

    private void addBlock(List block) {
        if (block != null) {
            mList.addAll(block);
        }
    }

    @Override
    public void onLoadDataFailure(String error) {
        // On failure the existing rows stay as they are, and only the refresh animation is
        // stopped.
        LogUtil.d(error);
        recyclerView.refreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The scanned text is split on '∝' and needs at least four fields, '@1' first and a
            // positive point ID second; for example '@1∝12∝a∝b' opens the items for point 12 with
            // today's date.
            case RESULT_SCAN_SUCCESS: {
                if (resultCode == Activity.RESULT_OK) {
                    String barCode = data.getStringExtra("result");
                    // A missing result is treated as empty text, which splits into one field and
                    // reaches the format error.
                    if(TextUtils.isEmpty(barCode)) {
                        barCode = "";
                    }
                    String[] codes = barCode.split("∝");
                    if (codes.length <= 3) {
                        ToastUtil.show("二维码格式不正确:" + barCode);
                    } else if (!codes[0].equals("@1")) {
                        ToastUtil.show("二维码格式不正确:" + barCode);
                    } else if (Integer.parseInt(codes[1]) > 0 && codes.length >= 4) {
                        int pointID = Integer.parseInt(codes[1]);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String planDate = df.format(new Date());
                        Intent intent = new Intent(mContext, QualityItems.class);
                        intent.putExtra("PointID", pointID);
                        intent.putExtra("PlanDate", planDate);
                        startActivityForResult(intent, RESULT_QUALITY_SUCCESS);
                    }
                }
                break;
            }
            case RESULT_QUALITY_SUCCESS: {
                if (resultCode == Activity.RESULT_OK) {
                    loadData(true);
                }
                break;
            }
            // mCurQualityPlan was set by QualityPlanDelegate's reform click; the returned
            // IsImprove (0 when absent) is stored locally, and the list reloads even when the
            // update reports a Code of 0 or less.
            case WIN_MODEL_REQUEST_TASK: {
                if (resultCode == Activity.RESULT_OK) {
                    mCurQualityPlan.IsImprove = data.getIntExtra("IsImprove", 0);
                    ReturnCodeE code = qPlanDB.Update_IsImprove(mCurQualityPlan);
                    if (code.Code <= 0) {
                        ToastUtil.show("操作失败:" + code.Summary);
                    }
                    loadData(true);
                }
                break;
            }
            // mCurRecord was set by QualityRecordDelegate before the picker opened; the chosen
            // UserID (0 when absent) is sent to the server with that record's ID.
            case SELECT_USER:{
                if (resultCode == Activity.RESULT_OK) {
                    int userID = data.getIntExtra("UserID", 0);
                    data.getStringExtra("UserName");
                    
                    showLoading();
                    
                    BaseRequestBean request = new BaseRequestBean<>();
                    B_QualityRecord bll = new B_QualityRecord();
                    request.Data = bll.UpdateQualityRecordOverviewPeople(mCurRecord.ID, userID);
                    request.t = bll;
            
                    // Success reloads the list, and onHttpFinish closes the loading indicator
                    // shown above.
                    new HttpTask(mContext, new HttpTask.HttpTaskImplements() {
                
                        @Override
                        public void onHttpSuccess(BaseResponseData result, String note) {
                            loadData(true);
                        }
                
                        @Override
                        public void onHttpFailure(BaseResponseData result, String error_msg) {
                            ToastUtil.show("接口请求错误" + error_msg);
                        }
                
                        @Override
                        public void onHttpFinish() {
                            closeLoading();
                        }
                    }).doRequest(request);
                }
                break;
            }
            // These screens reload the list on return whatever the result code.
            case GOTO_OTHER:
            case GOTO_TASK_DETAIL:
            case UNREAD_DETAIL:{
                loadData(true);
                break;
            }
        }
    }

    /**
     * The codes are the keys of the map passed to onLoadDataSuccess; row order comes from the
     * calls there, not from the declaration order here.
     */
    private enum API {
        code_6101("6101", "品质检查"),
        code_6302("6302", "待办核查"),
        code_2514("2514", "工作提醒"),
        code_6221("6221", "待办任务"),
        code_2519("2519", "待办工单");

        private API(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String code;
        public String name;
    }
}
