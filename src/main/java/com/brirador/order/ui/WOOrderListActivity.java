/*
 * Shows a paged list of work orders for one menu entry, with status tabs, a right-side filter
 * drawer, and ways into search, order detail and order creation. initView reads the menu code and
 * the read-only flag from the launching intent, then builds the tabs, the order list and the
 * filter panel, and initData starts the first load. Every reload goes through loadOrderList, which
 * picks a presenter query by mode and menu type and passes the applied filter fields and the page
 * counter. Results come back through onLoadOrderListSuccess and onHttpFinish, and the filter
 * dictionary comes back through onLoadDictionarySuccess. Filter choices are first stored on each
 * DictionaryBean's mCurrItem and are copied into the filter fields only when the user confirms.
 */
package com.brirador.order.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.DictionaryItemBean;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.bean.work_order.WOStyleBean;
import com.brirador.delegate.bean.work_order.WOWrapperOrderBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.bean.work_order.type.WOMenuType;
import com.brirador.delegate.bean.work_order.type.WOStatus;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.image.ImageLoader;
import com.brirador.delegate.ui.SearchActivity;
import com.brirador.delegate.utils.DateUtils;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the list view for the presenter: it makes the requests through mPresenter and receives
 * results through the View callbacks below.
 */
public class WOOrderListActivity extends WOBaseActivity implements WOOrderListContract.View {

    /**
     * Request code used when opening the create-order screen. onActivityResult does not check it,
     * so a newly created order refreshes the list through the TYPE_CREATE_ORDER event handled in
     * onEventBus.
     */
    private static final int RESULT_CREATE_ORDER_SUCCESS = 200;
    /**
     * Request code used when opening the detail screen. An OK result with this code reloads the
     * list from the first page.
     */
    private static final int RESULT_OPERATE_ORDER_SUCCESS = 201;

    @InjectPresenter
    private WOOrderListPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.nb_indicator)
    NavigationBar nbIndicator;
    @BindView(R.id.iv_add_order)
    ImageView ivAddOrder;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.recycler_view_search)
    RecyclerView recyclerViewSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Read-only mode shows the status tabs and queries by menu type. Otherwise mCode serves as the
     * status and the tabs stay hidden.
     */
    private boolean isReadOnly;
    private WOMenuType mMenuType;
    /**
     * Holds the selected tab. In read-only mode, getCurrItem().Status is the status sent with list
     * queries and passed to search.
     */
    public NavigationAdapter<WOStatus> mNBAdapter;
    private List<WOStatus> mNavigationList;

    private SimpleRecyclerAdapter<WorkOrderBean> mAdapter;
    private List<WorkOrderBean> mOrderList;

    private SimpleRecyclerAdapter<DictionaryBean> mFilterAdapter;
    /**
     * Starts empty and is filled once from the dictionary request. Its emptiness is what makes the
     * filter button fetch the dictionary instead of opening the drawer directly.
     */
    private List<DictionaryBean> mFilterList;

    /**
     * Dictionary codes requested for the filter drawer. They must match the case labels in
     * openFilter and in the confirm branch, or a group would be shown but never applied. The
     * double-brace form gives each activity its own list, so removing serviceStatus in initView
     * affects only this screen.
     */
    private List<String> mDictionaryList = new ArrayList<String>() {
        {
            add("serviceStyle");
            add("serviceStatus");
            add("servicePropertyid");
            add("serviceLevelId");
            add("serviceSourceid");
            add("searchFlag");
        }
    };

    /**
     * Applied filter values, each one a dictionary item code. Null means that filter is not sent.
     * They change only on confirm, except mServiceStatus, which initView may also set from mCode.
     */
    private Integer mServiceStyle;
    private Integer mServiceStatus;
    private Integer mServicePropertyId;
    private Integer mServiceLevelId;
    private Integer mServiceSourceId;
    private Integer mSearchFlag;

    public static final String EXTRA_CODE = "extra_code";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_IS_READ_ONLY = "extra_is_read_only";
    public String mCode;

    @Override
    protected void initView() {

        mCode = getIntent().getStringExtra(EXTRA_CODE);
        // The field's default of false is the fallback, so an intent without this extra opens in
        // to-do mode.
        isReadOnly = getIntent().getBooleanExtra(EXTRA_IS_READ_ONLY, isReadOnly);
        mMenuType = WOMenuType.getMenuByCode(mCode);

        // Without a mapped menu type, no later step can choose a query. The screen shows a toast
        // and closes, and the return skips the rest of the setup.
        if (mMenuType == null) {
            ToastUtil.show("菜单按钮未映射");
            finish();
            return;
        }

        // In to-do mode the status comes from mCode, so the status group is dropped from the
        // filter. A non-numeric code makes valueOf throw; the exception is ignored and
        // mServiceStatus stays null.
        if (!isReadOnly) {
            mDictionaryList.remove("serviceStatus");
            try {
                mServiceStatus = Integer.valueOf(mCode);
            } catch (Exception e) {
                //不做处理
            }
        }

        if (getIntent().hasExtra(EXTRA_TITLE)) {
            titleView.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }

        nbIndicator.setVisibility(isReadOnly ? View.VISIBLE : View.GONE);

        //右侧菜单宽度为屏幕宽度的80%
        ViewGroup.LayoutParams layoutParams = llSearch.getLayoutParams();
        // Sets the drawer panel to 80% of the screen width; for example, a 1080 px screen gives an
        // 864 px panel.
        layoutParams.width = (int) (DensityUtil.getScreenWidth(mContext) * 0.8f);
        llSearch.setLayoutParams(layoutParams);

        // Tabs and both adapters must exist before initData calls loadOrderList, which reads
        // mNBAdapter in read-only mode. After this, the add button is shown only when the stored
        // work-order permission allows it.
        initIndicator();
        initRecycler();

        initFilter();

        // 添加权限
        ivAddOrder.setVisibility(LocalManager.getInstance().getWOAddPermission()
                ? View.VISIBLE : View.GONE);
    }

    private void initFilter() {
        //禁止侧滑打开
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mFilterList = new ArrayList<>();
        // A one-column grid with one row per dictionary group. Each row holds its own three-column
        // grid of options.
        recyclerViewSearch.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerViewSearch.setAdapter(mFilterAdapter = new SimpleRecyclerAdapter<DictionaryBean>(mContext, mFilterList,
                R.layout.adapter_wo_order_list_filter) {
            @Override
            protected void convert(ViewHolder holder, final DictionaryBean dictionaryBean, int position) {
                holder.setText(R.id.tv_type_name, dictionaryBean.dictionaryDdname);
                initFilterItemAdapter(holder, dictionaryBean);
            }
        });
    }

    /**
     * Builds a new inner adapter on each bind. Checking an option stores it in mCurrItem and
     * refreshes the outer adapter; the rebind then marks only that item as checked, which keeps
     * one choice per group. Unchecking clears mCurrItem.
     */
    private void initFilterItemAdapter(ViewHolder holder, final DictionaryBean dictionaryBean) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(new SimpleRecyclerAdapter<DictionaryItemBean>(mContext,
                dictionaryBean.dictionaryitemVos, R.layout.adapter_wo_order_list_filter_item) {
            @Override
            protected void convert(ViewHolder holder, final DictionaryItemBean data, int position) {
                RadioButton cbItemName = (RadioButton) holder.getView(R.id.cb_item_name);
                cbItemName.setText(data.dictionaryitemItemname);
                // Compares by reference, so mCurrItem must be one of the objects in
                // dictionaryitemVos, which is what getDictionaryItemByCode returns.
                cbItemName.setChecked(dictionaryBean.mCurrItem == null ? false : dictionaryBean.mCurrItem == data);
                cbItemName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            dictionaryBean.mCurrItem = data;
                            mFilterAdapter.notifyDataSetChanged();
                        } else {
                            dictionaryBean.mCurrItem = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Matches each group's selection to the applied filter before the drawer opens, so choices
     * left unconfirmed last time are dropped. For example, if mServiceLevelId is 3, the level item
     * with code 3 is selected; if it is null, no level item is selected.
     */
    private void openFilter() {
        for (DictionaryBean dictionaryBean : mFilterList) {
            DictionaryItemBean currDictionaryItem = null;
            switch (dictionaryBean.dictionaryDdcode) {
                case "serviceStyle":
                    if (mServiceStyle != null) {
                        currDictionaryItem = getDictionaryItemByCode(dictionaryBean.dictionaryitemVos, mServiceStyle);
                    }
                    dictionaryBean.mCurrItem = currDictionaryItem;
                    break;
                case "serviceStatus":
                    if (mServiceStatus != null) {
                        currDictionaryItem = getDictionaryItemByCode(dictionaryBean.dictionaryitemVos, mServiceStatus);
                    }
                    dictionaryBean.mCurrItem = currDictionaryItem;
                    break;
                case "servicePropertyid":
                    if (mServicePropertyId != null) {
                        currDictionaryItem = getDictionaryItemByCode(dictionaryBean.dictionaryitemVos, mServicePropertyId);
                    }
                    dictionaryBean.mCurrItem = currDictionaryItem;
                    break;
                case "serviceLevelId":
                    if (mServiceLevelId != null) {
                        currDictionaryItem = getDictionaryItemByCode(dictionaryBean.dictionaryitemVos, mServiceLevelId);
                    }
                    dictionaryBean.mCurrItem = currDictionaryItem;
                    break;
                case "serviceSourceid":
                    if (mServiceSourceId != null) {
                        currDictionaryItem = getDictionaryItemByCode(dictionaryBean.dictionaryitemVos, mServiceSourceId);
                    }
                    dictionaryBean.mCurrItem = currDictionaryItem;
                    break;
                case "searchFlag":
                    if (mSearchFlag != null) {
                        currDictionaryItem = getDictionaryItemByCode(dictionaryBean.dictionaryitemVos, mSearchFlag);
                    }
                    dictionaryBean.mCurrItem = currDictionaryItem;
                    break;
            }
        }
        // Rebinds every group so the radio buttons reflect the reset selections before the drawer
        // is shown.
        mFilterAdapter.notifyDataSetChanged();
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Scans the items in order and returns the first whose code equals currItemCode. It returns
     * null when nothing matches, which leaves that group unselected. Callers unbox the Integer
     * field only after checking it for null.
     */
    private DictionaryItemBean getDictionaryItemByCode(List<DictionaryItemBean> listItem, int currItemCode) {
        for (DictionaryItemBean itemBean : listItem) {
            if (itemBean.dictionaryitemItemcode == currItemCode) {
                return itemBean;
            }
        }
        return null;
    }

    /**
     * Tab sets by menu type: overview, myProcess and copyToMy get three tabs, myCreateList gets
     * two, and any other menu type gets none.
     */
    private void initIndicator() {
        mNavigationList = new ArrayList<>();
        switch (mMenuType) {
            case overview:
            case myProcess://我的处理
            case copyToMy://服务派单给我
                mNavigationList.add(WOStatus._toHandle);
                mNavigationList.add(WOStatus._inHandle);
                mNavigationList.add(WOStatus._total);
                break;
            case myCreateList://我创建的工单
                mNavigationList.add(WOStatus._toReturnVisit);
                mNavigationList.add(WOStatus._total);
                break;
        }
        nbIndicator.setFixed(true);
        WindowManager windowManager = getWindowManager();
        final DisplayMetrics dm = new DisplayMetrics();
        // Screen metrics are read once here and captured by getItemWidth for every tab.
        windowManager.getDefaultDisplay().getMetrics(dm);

        nbIndicator.setAdapter(mNBAdapter = new NavigationAdapter<WOStatus>(mContext, mNavigationList,
                R.layout.adapter_wo_list_navigation) {
            @Override
            protected void convert(NavigationViewHolder holder, WOStatus item, int position, int currPosition) {

                TextView textView = (TextView) holder.getView(R.id.tv_navigation_name);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

                layoutParams.width = getItemWidth();
                textView.setLayoutParams(layoutParams);

                textView.setText(item.StatusName);
                // Views are rebound when the selection changes, so each tab is first reset to
                // normal text with its underline hidden, and only the selected tab is then made
                // bold and underlined.
                textView.setTypeface(Typeface.DEFAULT);

                holder.setVisible(R.id.view_line, View.GONE);

                if (position == currPosition) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.setVisible(R.id.view_line, View.VISIBLE);
                }
            }

            @Override
            protected int getItemWidth() {
                // Spreads the tabs evenly across the full screen width; for example, 1080 px with
                // a fixed count of 3 gives 360 px per tab.
                return dm.widthPixels / nbIndicator.getFixedItemCount();
            }
        });
        // Selects the first tab so that getCurrItem has a value when initData makes the first
        // read-only query.
        mNBAdapter.setCurrPosition(0);
        mNBAdapter.setOnItemClickListener(new NavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // mMenuType is an enum constant, so the stored status is shared by every user of
                // that constant in the process. Changing tabs restarts paging at page 1.
                mMenuType.status = mNavigationList.get(position);
                mPageNum = 1;
                loadOrderList();

                // Posts true for any tab other than _toReturnVisit. Because the event is sticky,
                // EventBus also delivers the latest value to subscribers that register later.
                if (mMenuType == WOMenuType.myCreateList) {
                    //如果是"我创建的工单"的话 需要发送eventbus
                    EventBus.getDefault().postSticky(new EventBean<>(
                            EventBean.TYPE_WORK_ORDER_READ_ONLY, mNavigationList.get(position) != WOStatus._toReturnVisit));
                }
            }
        });
    }

    private void initRecycler() {
        mOrderList = new ArrayList<>();
        initXRecyclerView(recyclerView, LinearLayoutManager.VERTICAL, 2);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1. Load-more keeps mPageNum, which
                // onLoadOrderListSuccess has already advanced when more pages exist.
                mPageNum = 1;
                loadOrderList();
            }

            @Override
            public void onLoadMore() {
                loadOrderList();
            }
        });
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<WorkOrderBean>(mContext,
                mOrderList, R.layout.adapter_wo_order_list) {
            @Override
            protected void convert(ViewHolder holder, WorkOrderBean data, int position) {
                //标题
                holder.setText(R.id.tv_order_title, data.title);
                //地址
                holder.setText(R.id.tv_order_address, data.address);
                //期望完成时间
                holder.setText(R.id.tv_complete_time, data.expireDate);
                //图片
                ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
                // An empty URL sets the placeholder directly, which also replaces any image left
                // on a recycled holder.
                if (TextUtils.isEmpty(data.fileUrl)) {
                    ivImage.setImageResource(R.drawable.wo_placeholder);
                } else {
                    ImageLoader.with(ivImage).load(data.fileUrl).into(ivImage)
                            .diskCache().placeholder(R.drawable.wo_placeholder).onError(R.drawable.wo_placeholder).request();
                }
                //状态
                holder.setText(R.id.tv_order_status, data.serviceStatusName);
                //是否规定时间内
                XTextView tvOverTime = (XTextView) holder.getView(R.id.tv_over_time);
                tvOverTime.setText(data.isOvertimeStr);
                // The badge is hidden when its text is empty.
                tvOverTime.setVisibility(TextUtils.isEmpty(data.isOvertimeStr) ? View.GONE : View.VISIBLE);
                // Uses the first border and background colour pair when isOvertime is 1, and the
                // second pair for any other value.
                if (data.isOvertime == 1) {
                    tvOverTime.setBorderColor(UIUtil.getColor(R.color.color_EA524E));
                    tvOverTime.setBackgroundColor(UIUtil.getColor(R.color.color_FF5A56));
                } else {
                    tvOverTime.setBorderColor(UIUtil.getColor(R.color.color_EA9138));
                    tvOverTime.setBackgroundColor(UIUtil.getColor(R.color.color_FF9F3E));
                }
                //操作人
                holder.setText(R.id.tv_reception_username, data.receptionUsername);
                //时间
                holder.setText(R.id.tv_reception_date, DateUtils.convertWOTime(data.receptionDate));
                //服务类型
                holder.setText(R.id.tv_service_type, data.serviceTypeName);
            }
        });
        // Layout shown by the adapter when mOrderList has no items.
        mAdapter.setEmptyLayout(R.layout.layout_wo_empty_order);
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                Intent intent = new Intent(mContext, WOOrderDetailActivity.class);
                // The clicked position is one ahead of the mOrderList index, so pos - 1 picks the
                // order whose id is passed to the detail screen.
                intent.putExtra("extra_order_id", mOrderList.get(pos - 1).id);
                startActivityForResult(intent, RESULT_OPERATE_ORDER_SUCCESS);
            }
        });
    }

    /**
     * Shows loading, then sends a single query. To-do mode always uses the to-do query; read-only
     * mode picks the query by menu type. The page fields are advanced by onLoadOrderListSuccess,
     * not here.
     */
    private void loadOrderList() {
        showLoading();
        // To-do mode passes null where the read-only queries pass mServiceStatus, and passes mCode
        // where they pass the selected tab's status.
        if (!isReadOnly) {
            mPresenter.loadTodoOrderList(LocalManager.getInstance().getWOPrecinctId(),
                    null,
                    mSearchFlag,
                    mServiceStyle,
                    null,
                    mServicePropertyId,
                    mServiceLevelId,
                    mServiceSourceId,
                    mCode,
                    mPageNum,
                    mPageSize);
        } else {
            // Each read-only query sends the selected tab's Status. A menu type outside these four
            // cases sends no request.
            switch (mMenuType) {
                case overview:
                    mPresenter.loadOverviewOrderList(LocalManager.getInstance().getWOPrecinctId(),
                            null,
                            mSearchFlag,
                            mServiceStyle,
                            mServiceStatus,
                            mServicePropertyId,
                            mServiceLevelId,
                            mServiceSourceId,
                            mNBAdapter.getCurrItem().Status,
                            mPageNum,
                            mPageSize);
                    break;
                case myProcess://我的处理
                    mPresenter.loadMyHandleOrderList(LocalManager.getInstance().getWOPrecinctId(),
                            null,
                            mSearchFlag,
                            mServiceStyle,
                            mServiceStatus,
                            mServicePropertyId,
                            mServiceLevelId,
                            mServiceSourceId,
                            mNBAdapter.getCurrItem().Status,
                            mPageNum,
                            mPageSize);
                    break;
                case copyToMy://服务派单给我
                    mPresenter.loadSendToMeOrderList(LocalManager.getInstance().getWOPrecinctId(),
                            null,
                            mSearchFlag,
                            mServiceStyle,
                            mServiceStatus,
                            mServicePropertyId,
                            mServiceLevelId,
                            mServiceSourceId,
                            mNBAdapter.getCurrItem().Status,
                            mPageNum,
                            mPageSize);
                    break;
                case myCreateList://我创建的工单
                    mPresenter.loadBackAccessOrderList(LocalManager.getInstance().getWOPrecinctId(),
                            null,
                            mSearchFlag,
                            mServiceStyle,
                            mServiceStatus,
                            mServicePropertyId,
                            mServiceLevelId,
                            mServiceSourceId,
                            mNBAdapter.getCurrItem().Status,
                            mPageNum,
                            mPageSize);
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        loadOrderList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_order_list;
    }

    @Override
    public void onLoadOrderListSuccess(WOWrapperOrderBean<WorkOrderBean> result) {
        // Page 1 replaces the list and later pages are appended. For example, with mPageNum 1 and
        // hasNextPage true, the list is refilled and mPageNum becomes 2, so the next load-more
        // asks for page 2.
        if (mPageNum == 1) mOrderList.clear();
        mOrderList.addAll(result.list);
        mAdapter.notifyDataSetChanged();
        if (result.hasNextPage) mPageNum++;
        // Records on the list view, under tag key -101, whether this was the last page.
        recyclerView.setTag(-101, !result.hasNextPage);
    }

    @Override
    public void onHttpFinish() {
        // Ends the list's refresh or load-more state once a request finishes.
        refreshComplete(recyclerView);
    }

    @OnClick({R.id.iv_title_filter, R.id.iv_title_search, R.id.iv_add_order, R.id.tv_search_reset, R.id.tv_search_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_filter://菜单过滤
                // The first tap fetches the dictionary and opens the drawer from
                // onLoadDictionarySuccess. Later taps reuse the cached groups.
                if (mFilterList.isEmpty()) {
                    showLoading();
                    mPresenter.loadDictionary(mDictionaryList);
                } else {
                    openFilter();
                }
                break;
            case R.id.iv_title_search: {
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("extra_search_type", SearchActivity.SEARCH_ORDER);
                intent.putExtra("extra_code", mCode);
                // In to-do mode the search receives mCode as the status; in read-only mode it
                // receives the selected tab's Status.
                intent.putExtra("extra_status", !isReadOnly ? mCode : mNBAdapter.getCurrItem().Status);
                intent.putExtra("extra_is_read_only", isReadOnly);
                intent.putExtra("extra_target", WOOrderDetailActivity.class.getName());
                startActivity(intent);
                break;
            }
            case R.id.iv_add_order://添加工单
                showOrderDialog();
                break;
            case R.id.tv_search_confirm://确认
                // Copies each group's selection into the matching filter field, with null when
                // nothing is picked. The list is then reloaded from page 1 and the drawer closes.
                for (DictionaryBean dictionaryBean : mFilterList) {
                    switch (dictionaryBean.dictionaryDdcode) {
                        case "serviceStyle":
                            mServiceStyle = dictionaryBean.mCurrItem == null ? null : dictionaryBean.mCurrItem.dictionaryitemItemcode;
                            break;
                        case "serviceStatus":
                            mServiceStatus = dictionaryBean.mCurrItem == null ? null : dictionaryBean.mCurrItem.dictionaryitemItemcode;
                            break;
                        case "servicePropertyid":
                            mServicePropertyId = dictionaryBean.mCurrItem == null ? null : dictionaryBean.mCurrItem.dictionaryitemItemcode;
                            break;
                        case "serviceLevelId":
                            mServiceLevelId = dictionaryBean.mCurrItem == null ? null : dictionaryBean.mCurrItem.dictionaryitemItemcode;
                            break;
                        case "serviceSourceid":
                            mServiceSourceId = dictionaryBean.mCurrItem == null ? null : dictionaryBean.mCurrItem.dictionaryitemItemcode;
                            break;
                        case "searchFlag":
                            mSearchFlag = dictionaryBean.mCurrItem == null ? null : dictionaryBean.mCurrItem.dictionaryitemItemcode;
                            break;
                    }
                }
                mPageNum = 1;
                loadOrderList();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.tv_search_reset://重置
                // Clears only the selections shown in the drawer. The applied filter fields keep
                // their values until the user confirms.
                for (DictionaryBean dictionaryBean : mFilterList) {
                    dictionaryBean.mCurrItem = null;
                }
                mFilterAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onLoadDictionarySuccess(List<DictionaryBean> result) {
        // Replaces the cached groups with the fetched ones and opens the drawer straight away, so
        // the first tap on the filter button ends with the drawer open.
        mFilterList.clear();
        mFilterList.addAll(result);
        mFilterAdapter.notifyDataSetChanged();

        openFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen reloads the list. setResult(RESULT_OK) passes
        // the change on to whatever screen opened this one.
        if (resultCode == RESULT_OK && requestCode == RESULT_OPERATE_ORDER_SUCCESS) {
            mPageNum = 1;
            loadOrderList();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first and leaves the screen only when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /***
     *  添加工单
     */
    private void showOrderDialog() {
        // The add button is hidden while a style is chosen. With exactly one style, the create
        // screen opens at once and the button comes back right away. Any other count, including
        // zero, goes through the dialog, and the button returns when the dialog is dismissed.
        ivAddOrder.setVisibility(View.GONE);
        final List<WOStyleBean> list = LocalManager.getInstance().getWOStyle();
        if (list.size() == 1) {
            Intent intent = new Intent(mContext, WOCreateOrderActivity.class);
            intent.putExtra("extra_style_type", list.get(0).styleId);
            startActivityForResult(intent, RESULT_CREATE_ORDER_SUCCESS);
            ivAddOrder.setVisibility(View.VISIBLE);
        } else {
            DialogManager.getInstance().showOrderTypeDialog(mContext, list, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ivAddOrder.setVisibility(View.VISIBLE);
                }
            }, new MultiRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                    Intent intent = new Intent(mContext, WOCreateOrderActivity.class);
                    // Here pos indexes the style list directly, with no offset.
                    intent.putExtra("extra_style_type", list.get(pos).styleId);
                    startActivityForResult(intent, RESULT_CREATE_ORDER_SUCCESS);
                }
            });
        }
    }

    @Override
    public void onEventBus(EventBean event) {
        // Only a create-order event triggers a reload, starting from page 1; other event types are
        // ignored.
        if (event.mType == EventBean.TYPE_CREATE_ORDER) {
            mPageNum = 1;
            loadOrderList();
        }
    }
}
