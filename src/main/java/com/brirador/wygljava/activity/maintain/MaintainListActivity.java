/*
 * Shows maintenance orders fetched from the server, narrowed by a side-drawer filter and by a
 * local keyword search. Every reload goes through runGetMaintainList: the first load from
 * onCreate, a pull-down, the drawer's confirm button, and a RESULT_OK return from the detail
 * screen. A "203030" response replaces mTotalList, and filterKeywords copies the matching subset
 * into mMaintainList, which is the list the adapter draws. The public filter fields are read
 * afresh for each request, and a keyword change filters only the rows already loaded.
 */
package com.brirador.wygljava.activity.maintain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.maintain.MaintainBean;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaintainListActivity extends BaseActionBarActivity {
    @BindView(R.id.title_bar)
    HomeTitleBar titleBar;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.list_view)
    PullToRefreshListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.filter_slider_view)
    FilterSliderView filterSliderView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Request code for the detail screen; onActivityResult reloads the list only when this code
     * comes back with RESULT_OK.
     */
    private static final int MAINTAIN_SUCCESS_RESULT = 100;
    /**
     * The status constants are compared as strings against MaintainBean.Status, so STATUS_NEW
     * matches the text "1".
     */
    public static final int STATUS_NEW = 1;//未完成
    public static final int STATUS_FINISH = 2;//已完成
    /**
     * Starts as null and is passed to the request as it is; when it equals STATUS_NEW,
     * runGetMaintainList forces mFinishStatus to 1.
     */
    public Integer mStatus;
    public static final int FINISH_STATUS_NORMAL = 1;//正常
    public static final int FINISH_STATUS_ERROR = 2;//异常
    public Integer mFinishStatus;
    /**
     * Set once to today's date as "yyyy-MM-dd" when the activity is built, and sent with every
     * request; nothing in this class changes it.
     */
    private String mBeginDate = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd");
    public String mPlanBeginDate = "";
    public String mPlanEndDate = "";
    private String mEquipName = "";//设备名称编号
    private SimpleListAdapter<MaintainBean> mAdapter;
    /**
     * Backing list of the adapter, so it must be changed in place (clear/addAll) and never
     * reassigned; it holds the keyword-filtered subset of mTotalList.
     */
    private List<MaintainBean> mMaintainList = new ArrayList<>();
    /**
     * The last full server result, kept so that keyword changes can re-filter without a new
     * request.
     */
    private List<MaintainBean> mTotalList = new ArrayList<>();
    public String mKeywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_list);
        // Views must be bound before the init methods, which all dereference them; initAdapter
        // must run before a response or a keyword change arrives, because filterKeywords calls
        // mAdapter.
        ButterKnife.bind(this);
        initView();
        initSlideBar();
        initAdapter();
        initData();
    }

    private void initData() {
        runGetMaintainList();
    }

    private void initView() {
        titleBar.setCenterTitle("设备保养");
        searchView.setHint("设备名称编号");
        listView.setEmptyView(tvEmpty);
        // Only pulling from the top is enabled, so the pull-up callback below is never reached.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                runGetMaintainList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @OnClick(R.id.iv_filter)
    public void onViewClicked() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    private void initSlideBar() {
        // Locked closed so a swipe cannot open the drawer; it opens only through openDrawer in
        // onViewClicked, which works while the drawer is locked.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Integer division runs first: a screen 1080 px wide gives 1080/4*3 = 810, and a screen
        // 1079 px wide gives 269*3 = 807.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.showMaintainFragment(this);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> list) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // confirmFilter is called before runGetMaintainList, so whatever it applies takes
                // effect in this same request.
                filterSliderView.getMaintainFilterFragment().confirmFilter();
                runGetMaintainList();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a keyword made only of spaces counts as empty and shows all rows; no
                // request is sent.
                mKeywords = s.toString().trim();
                filterKeywords();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds mMaintainList from mTotalList using a case-sensitive substring match on EquipName
     * or else EquipCode. The else-if adds a row at most once even when both fields match. For
     * example, the keyword "01" against name "Pump" and code "P-01" adds the row through the code.
     */
    private void filterKeywords() {
        mMaintainList.clear();
        if (TextUtils.isEmpty(mKeywords)) {
            mMaintainList.addAll(mTotalList);
        } else {
            for (MaintainBean bean : mTotalList) {
                if (!TextUtils.isEmpty(bean.EquipName) && bean.EquipName.contains(mKeywords)) {
                    mMaintainList.add(bean);
                } else if (!TextUtils.isEmpty(bean.EquipCode) && bean.EquipCode.contains(mKeywords)) {
                    mMaintainList.add(bean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        listView.setAdapter(mAdapter = new SimpleListAdapter<MaintainBean>(
                mContext,
                mMaintainList,
                R.layout.adapter_maintain_list
        ) {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void convert(ViewHolder helper, MaintainBean item, int position) {
                // The row number is 1-based within the filtered list: position 0 shows "1".
                helper.setText(R.id.tv_order, position + 1 + "");
                helper.setText(R.id.tv_equip_name, item.EquipName);
                helper.setText(R.id.tv_equip_code, item.EquipCode);
                TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(10);
                tvStatus.setText(item.FinishStatusName);
                // Unfinished orders get the action-bar color. Finished ones get green when
                // FinishStatus is FINISH_STATUS_NORMAL and gray otherwise; the label always shows
                // FinishStatusName.
                if (item.Status.equals(String.valueOf(STATUS_NEW))) {
                    drawable.setColor(mContext.getResources().getColor(R.color.text_action_bar_color));
                } else {
                    if (item.FinishStatus == FINISH_STATUS_NORMAL) {
                        drawable.setColor(mContext.getResources().getColor(R.color.normal_green));
                    } else {
                        drawable.setColor(mContext.getResources().getColor(R.color.gray_98));
                    }
                }
                tvStatus.setBackground(drawable);
                helper.setText(R.id.tv_class_name, item.ClassCycName);
                helper.setText(R.id.tv_charge_user_name, item.ChargeUserName);
                helper.setText(R.id.tv_date, DataUtils.getDateStrFormat(item.BeginDate, "yyyy-MM-dd"));
                helper.setText(R.id.tv_address, item.Location);
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the wrapped ListView count the pull-to-refresh header as row 0,
                // so the data index is position - 1.
                final MaintainBean bean = mMaintainList.get(position - 1);
                Intent i = new Intent(mContext, MaintainDetailActivity.class);
                // Only the order ID is passed; the detail screen works from "extra_maintain_id".
                i.putExtra("extra_maintain_id", bean.ID);
                startActivityForResult(i, MAINTAIN_SUCCESS_RESULT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (MAINTAIN_SUCCESS_RESULT==requestCode&&resultCode==Activity.RESULT_OK){
            runGetMaintainList();
        }
    }

    private void runGetMaintainList() {
        dialogDismiss();
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        MaintainBean bean = new MaintainBean();
        requestBean.t = bean;
        // The forced value stays in mFinishStatus after this call.
        if (mStatus != null && mStatus == STATUS_NEW) {
            mFinishStatus = 1;
        }
        // The request is built from the current field values. Its response arrives in
        // onHttpSuccess tagged "203030".
        requestBean.Data = bean.getMaintainList(LocalStoreSingleton.getInstance().UserId,
                mBeginDate,
                mPlanBeginDate,
                mPlanEndDate,
                mFinishStatus,
                mStatus,
                mEquipName);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String url) {
        super.onHttpSuccess(baseResponseData, url);
        // "203030" marks the list response; responses with other codes are left to the base class.
        if (url.equals("203030")) {
            mTotalList.clear();
            // The whole list is replaced, then the current keyword is applied again, so the search
            // text still holds after a reload.
            mTotalList.addAll(baseResponseData.records);
            filterKeywords();
        }
    }

    @Override
    public void onHttpFinish() {
        // The pull-down header finishes 800 ms after the request ends, not at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 800);
        super.onHttpFinish();
    }

    @Override
    public void onHttpFailure(BaseResponseData baseResponseData, String url) {
        super.onHttpFailure(baseResponseData, url);
        // On failure both lists are left as they were, so the previous rows stay on screen.
        dialogDismiss();
    }
}
