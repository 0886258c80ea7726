/*
 * Lists house-visit survey records for a precinct with paging, a keyword search, a filter drawer
 * and a precinct switch, and opens screens to add a visit customer or run a survey. Every load
 * goes through the presenter's loadHouseCustomerList with the shared fields CustomerInfo, HouseID,
 * SurveyStatus, the survey dates and PageIndex. Each handler therefore sets those fields first and
 * then calls refreshData. The presenter answers with onGetHouseCustomerList, which replaces the
 * rows when PageIndex is 0 and appends them otherwise. Results from the precinct picker, the add
 * screen and the survey screen are told apart by request code in onActivityResult, and each of
 * those reloads starts again at page 0.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygl.mingde.R;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class HouseVisitActivity extends BaseActivity implements HouseVisitContract.View {

    @BindView(com.brirador.wygljava.R.id.title_view)
    CommonTitleView titleView;
    @BindView(com.brirador.wygljava.R.id.lv_resident)
    PullToRefreshListView lvResident;
    @BindView(com.brirador.wygljava.R.id.filterSliderView)
    FilterSliderView filterSliderView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(com.brirador.wygljava.R.id.tv_search_content)
    EditText tvSearchContent;
    @BindView(com.brirador.wygljava.R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @InjectPresenter
    private HouseVisitPresenter mPresenter;

    /**
     * Request codes given to startActivityForResult so onActivityResult can tell which screen
     * returned.
     */
    private static final int SELECT_PRECINCT = 100; //选择小区
    private static final int ADD_VISIT_CUSTOMER = 101; //新增访问客户
    private static final int STARTY_SURVEY = 102; //开始访问

    /**
     * Filter list sent to the slider as JSON each time the drawer opens. It holds one empty
     * HxPopLeftE.
     */
    private List<HxPopLeftE> lstFilter;
    /**
     * Page to request next. 0 means the response replaces the rows; any higher value means it is
     * appended to the rows already shown.
     */
    private int PageIndex = 0;
    private String SurveyBeginDate;
    private String SurveyEndDate;
    private String SurveyStatus;
    /**
     * Precinct id kept as a string. It is set from the stored precinct in initData, from the
     * slider's HouseId, or from the picker's result.
     */
    private String HouseID; //小区
    /**
     * Search keyword. It is null until a search and becomes an empty string after the cancel
     * button.
     */
    private String CustomerInfo;

    private List<HouseVisitBean> mResidentList;
    private SimpleListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return com.brirador.wygljava.R.layout.activity_house_visit;
    }

    @Override
    protected void initView() {
        titleView.setTitle(LocalStoreSingleton.getInstance().getPrecinctName());
        // The title opens the precinct picker and the right image opens the add screen, both for a
        // result handled in onActivityResult.
        titleView
                .setRightImage(com.brirador.wygljava.R.drawable.equip_top_add)
                .setTitleDrawableRight(com.brirador.wygljava.R.drawable.equip_top_down)
                .setTitleClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(HouseVisitActivity.this, SettingPrecinctActivity.class);
                        intent.putExtra("isGetJustPrecinct", true);
                        startActivityForResult(intent, SELECT_PRECINCT);
                    }
                }).setRightImageClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(HouseVisitActivity.this, HouseVisitAddActivity.class);
                startActivityForResult(intent, ADD_VISIT_CUSTOMER);
            }
        });

        initListView();
        initSliderView();
    }

    private void initListView() {
        mResidentList = new ArrayList<>();
        // The adapter is built around mResidentList itself, so rows change by mutating that list
        // and calling notifyDataSetChanged.
        mAdapter = new SimpleListAdapter<HouseVisitBean>(this, mResidentList, com.brirador.wygljava.R.layout.item_house_visit) {
            @Override
            public void convert(ViewHolder viewHolder, final HouseVisitBean data, int position) {
                viewHolder.setText(com.brirador.wygljava.R.id.tv_num, Integer.valueOf(position + 1));
                viewHolder.setText(com.brirador.wygljava.R.id.tv_plan_name, data.HouseName);
                viewHolder.setText(com.brirador.wygljava.R.id.tv_status_sign, data.SurveyStatus);
                viewHolder.setText(com.brirador.wygljava.R.id.tv_customer_name, data.CustomerName);
                viewHolder.setText(com.brirador.wygljava.R.id.tv_customer_type, data.CustomerType);
                viewHolder.setText(com.brirador.wygljava.R.id.tv_mobile_phone, data.MobilePhone);
                viewHolder.setText(com.brirador.wygljava.R.id.tv_location, data.SurveyLocation);

                // The operator view shows the name as its text and the formatted operation date as
                // its tag text.
                XTextView tvOperator = viewHolder.getView(com.brirador.wygljava.R.id.tv_operator);
                tvOperator.setText(data.OpName);
                tvOperator.setTagText(DataUtils.getDateTimeFormatNormal(data.OpDate));

            }
        };
        lvResident.setAdapter(mAdapter);

        lvResident.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(HouseVisitActivity.this, HouseVisitSurveyActivity.class);
                // The click position is one more than the data index, so position 1 opens element
                // 0. The survey screen receives that row's SurveyObjectID and SurveyStatus.
                intent.putExtra("SurveyObjectID", mResidentList.get(position-1).SurveyObjectID);
                intent.putExtra("SurveyStatus", mResidentList.get(position-1).SurveyStatus);
                startActivityForResult(intent, STARTY_SURVEY);
            }
        });
        lvResident.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0, so the response replaces every row.
                PageIndex = 0;
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page. Starting from 0, two pulls request pages 1 and
                // 2, and each is appended to the rows.
                PageIndex++;
                refreshData();
            }
        });
    }

    private void initSliderView() {
        lstFilter = new ArrayList<>();
        HxPopLeftE emptyFilter = new HxPopLeftE();
        lstFilter.add(emptyFilter);

        // The drawer is locked closed so a swipe cannot open it. It opens only through openDrawer
        // from the iv_type button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterSliderView.showHouseVisitSliderViewFragment(this);
        // The slider is three quarters of the screen width, with the division done first: 1080
        // pixels gives 1080/4 = 270, times 3 = 810.
        filterSliderView.setWidth(((getResources().getDisplayMetrics().widthPixels) / 4) * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> ltFitter) {
                // Applying the filter closes the drawer and reloads from page 0.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                selectFilter(ltFitter, true);
            }
        });
    }

    /**
     * 回传信息
     */
    private void selectFilter(List<HxPopLeftE> ltFitter, boolean IsServer) {
        // Paging restarts even when the list is null or empty. In that case the previous filter
        // fields are kept and only the reload happens.
        PageIndex = 0;
        if (ltFitter != null && !ltFitter.isEmpty()) {
            // Only the first element is read. Its dates and status overwrite the stored ones, null
            // values included.
            SurveyBeginDate = ltFitter.get(0).StartDate;
            SurveyEndDate = ltFitter.get(0).EndDate;
            if (ltFitter.get(0).HouseId != null) {
                HouseID = ltFitter.get(0).HouseId;
            }
            else {
                // A null HouseId falls back to the stored precinct id, turned into a string.
                HouseID = LocalStoreSingleton.getInstance().getPrecinctID() + "";
            }
            SurveyStatus = ltFitter.get(0).SurveyStatus;
        }
        // With IsServer false the fields would be updated without any load.
        if (IsServer) refreshData();
    }

    @Override
    protected void initData() {
        // The first load uses the stored precinct, page 0 and the still-null keyword, status and
        // dates.
        showLoading();
        HouseID = LocalStoreSingleton.getInstance().getPrecinctID() + "";
        mPresenter.loadHouseCustomerList(CustomerInfo, HouseID, SurveyStatus, SurveyBeginDate, SurveyEndDate, PageIndex);
    }

    @Override
    public void onGetHouseCustomerList(List<HouseVisitBean> houseVisitList) {

        // Only page 0 clears first. Any other page appends, so an empty later page leaves the rows
        // unchanged.
        if (0 == PageIndex) this.mResidentList.clear();
        this.mResidentList.addAll(houseVisitList);
        mAdapter.notifyDataSetChanged();

        // Ends the pull-to-refresh animation whether the load came from a pull or from another
        // reload.
        lvResident.onRefreshComplete();
    }

    private void refreshData() {
        // Reads the filter fields when called, so callers must set PageIndex and the filters
        // beforehand.
        showLoading();
        mPresenter.loadHouseCustomerList(CustomerInfo, HouseID, SurveyStatus, SurveyBeginDate, SurveyEndDate, PageIndex);
    }

    @OnClick({com.brirador.wygljava.R.id.iv_type, com.brirador.wygljava.R.id.tv_search_content, com.brirador.wygljava.R.id.tv_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brirador.wygljava.R.id.iv_type:
                // The slider receives lstFilter as a JSON string each time before the drawer
                // opens.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case com.brirador.wygljava.R.id.tv_search_content:
                // Tapping the search box only shows the cancel button. The search itself runs on
                // the keyboard's editor action.
                tvSearchCancel.setVisibility(View.VISIBLE);
                break;
            case com.brirador.wygljava.R.id.tv_search_cancel:
                // Cancel sets the keyword to an empty string, empties the box, hides the button
                // and reloads from page 0.
                PageIndex = 0;
                CustomerInfo = "";
                tvSearchContent.setText("");
                tvSearchCancel.setVisibility(View.GONE);

                refreshData();
                break;
        }
    }

    @OnEditorAction(com.brirador.wygljava.R.id.tv_search_content)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The keyword is trimmed, so input of only spaces counts as empty. It shows the toast and
        // loads nothing.
        String searchKey = tvSearchContent.getText().toString().trim();
        if (searchKey.isEmpty()) {
            ToastUtil.show("请输入关键字");
        }
        else {
            PageIndex = 0;
            CustomerInfo = searchKey;

            refreshData();
        }
        // Returning true marks the editor action as handled, both when the toast is shown and when
        // a search runs.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PRECINCT:
                // The picker signals a switch with result code 1 rather than RESULT_OK. The new
                // title and PrecinctID come from its intent, and a missing id becomes the string
                // "-1".
                if (resultCode == 1) {                          // 小区切换
                    titleView.setTitle(data.getStringExtra("PrecinctName"));
                    HouseID = data.getIntExtra("PrecinctID", -1) + "";
                    // Switching precinct clears the status and date filters and the slider's
                    // selections and restarts at page 0; the search text is kept.
                    PageIndex = 0;
                    SurveyStatus = "";
                    SurveyBeginDate = "";
                    SurveyEndDate = "";

                    filterSliderView.getmHouseVisitSliderViewFragment().clearData();
                    refreshData();
                }
                break;
            case ADD_VISIT_CUSTOMER:
                // After an add, the list is reloaded from page 0 with the current filters.
                if (resultCode == Activity.RESULT_OK) {
                    PageIndex = 0;
                    refreshData();
                }
                break;
            case STARTY_SURVEY:
                // A survey screen that returns RESULT_OK reloads from page 0 with the current
                // filters, as after an add.
                if (resultCode == Activity.RESULT_OK) {
                    PageIndex = 0;
                    refreshData();
                }
                break;
        }
    }
}
