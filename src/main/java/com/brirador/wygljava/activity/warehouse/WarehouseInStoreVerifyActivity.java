/*
 * Shows a paged, filterable list of warehouse inbound bills and lets the user mark the selected
 * bills as checked or unchecked. initView binds the views, installs the adapter and the filter
 * drawer, then requests the first page and the business-flag options. Each request goes through
 * mHttpTask, and onHttpSuccess handles every reply by branching on its URL tag. The list request
 * reads shared state (pageIndex, BillNo, dates, material IDs, BusinessFlag, IsCheck) that the
 * search box, pull gestures and filter drawer set before they call runGetListData. Checkbox taps
 * fill a selection list, which setStringIDs joins into an ID string for the check request.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.warehouse.BusinessFlagTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.weex.Weex;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 入库审核
 */
public class WarehouseInStoreVerifyActivity extends BaseActionBarActivity {

    private LinearLayout lnlTopBack;
    private LinearLayout lylt_unverify;
    private LinearLayout lylt_verify;
    private TextView txvTopTitle;
    private TextView empty_txt;
    private TextView search_cancel;
    private EditText search_content;
    private ImageView iv_type;

    private PullToRefreshListView lv_data;
    private WareHouseListAdapter adapter;
    private SimpleListAdapter<WarehouseInOutStoreBillE> mAdapter;

    /**
     * Page number sent with the list request; page 1 replaces the shown rows, and higher pages
     * append to them.
     */
    private int pageIndex = 1;
    private String BillNo;
    private String StartDate;
    private String EndDate;
    private String MaterialIDs;
    /**
     * BusinessFlag and IsCheck stay -1 when the matching filter group has no selected item;
     * selectFilter resets both to -1 before each pass.
     */
    private int BusinessFlag = -1;
    private int IsCheck = -1;
    /**
     * One result holder reused for every response; onHttpSuccess overwrites its Code and Summary
     * before each branch.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Backs the list adapter directly, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<>();
    /**
     * Holds the same bean objects as the list rows that the user has ticked; checkbox taps add and
     * remove them by reference.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEsSelect = new ArrayList<>();
    /**
     * Empty until the business-flag response arrives, so the first getFilter call builds a
     * business-flag group with no options.
     */
    private List<BusinessFlagTypeE> businessFlagTypeEs = new ArrayList<>();




    private DrawerLayout drawerLayout;

    private List<HxPopLeftE> lstFilter;
    private FilterSliderView filterSliderView;

    /**
     * Request code for the detail screen; a RESULT_OK returned under this code triggers a reload
     * from page 1.
     */
    private static final int GOTO_DETAIL = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_in_verify);

        initView();
    }



    private void initView() {
        lnlTopBack = (LinearLayout) this.findViewById(R.id.lnlTopBack);

        lylt_unverify = (LinearLayout) this.findViewById(R.id.lylt_unverify);
        lylt_verify = (LinearLayout) this.findViewById(R.id.lylt_verify);

        txvTopTitle = (TextView) this.findViewById(R.id.txvTopTitle);
        empty_txt = (TextView) this.findViewById(R.id.empty_txt);

        search_cancel = (TextView) this.findViewById(R.id.search_cancel);
        search_content = (EditText) this.findViewById(R.id.search_content);
        iv_type = (ImageView) this.findViewById(R.id.iv_type);

        lv_data = (PullToRefreshListView) this.findViewById(R.id.lv_data);
        // BOTH enables pull-down (reload page 1) and pull-up (next page), handled by the listener
        // set in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);

        txvTopTitle.setText("入库审核");
        txvTopTitle.setCompoundDrawables(null, null, null, null);

        // The adapter must exist before the first list request, because the list response calls
        // mAdapter.notifyDataSetChanged.
        setAdapter();

        initSliderView();

        // The list request shows the loading dialog on first open; the business-flag request runs
        // alongside it without one.
        runGetListData(true);
        runGetBusinessType();

    }
    //http编码6000306
    private void runGetListData(boolean isDialogShow) {
        // A trimmed non-empty search box becomes the bill-number filter; an empty box sends null,
        // so whatever is typed always overrides a stale BillNo.
        if (! search_content.getText().toString().trim().equals("")) {
            BillNo = search_content.getText().toString().trim();
        } else {
            BillNo = null;
        }
        // Pull-up paging and post-check reloads pass false, so only explicit searches and reloads
        // show the dialog.
        if (isDialogShow) {
            showLoadingMessage();
        }

        BaseRequestBean<BWarehouseAbout> baseRequestBean = new BaseRequestBean<>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        baseRequestBean.t = bWarehouseAbout;
        baseRequestBean.Data = bWarehouseAbout.getInStoreList(BillNo, pageIndex, StartDate, EndDate, BusinessFlag, MaterialIDs, IsCheck);
        mHttpTask.doRequest(baseRequestBean);
    }
    //业务标志
    private void runGetBusinessType() {
        BaseRequestBean<BWarehouseAbout> baseRequestBean = new BaseRequestBean<>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        baseRequestBean.t = bWarehouseAbout;

        // The reply comes back under tag "6000100" and rebuilds the filter groups in
        // onHttpSuccess.
        baseRequestBean.Data = bWarehouseAbout.getBusinessType("1");
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * Comma-joined bill IDs filled by setStringIDs just before setInStoreCheckType reads them.
     */
    private String stringIDs;
    /**
     * Sends the check request for the IDs in stringIDs; type is 1 from the verify button and 2
     * from the unverify button.
     */
    private void setInStoreCheckType(int type) {
        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> baseRequestBean = new BaseRequestBean<>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        baseRequestBean.t = bWarehouseAbout;
        baseRequestBean.Data = bWarehouseAbout.setInStoreCheckType(stringIDs, type);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void initSliderView() {
        // Builds lstFilter before the click listener below can serialise it.
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current groups are handed to the slider as a JSON string each time, so the
                // drawer opens with the selections last applied.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerLayout = (DrawerLayout) this.findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // Locked closed, so swiping cannot open the drawer; only the openDrawer call in the filter
        // icon's listener does.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //设置监听事件
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                //抽屉滑动进度发生变化
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //抽屉完全打开
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                //抽屉完全关闭
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                //抽屉滑动状态发生变化：STATE_IDLE（默认状态）、STATE_DRAGGING（拖拽状态）、STATE_SETTLING（自动滑动状态）
            }
        });

        filterSliderView = (FilterSliderView) this.findViewById(R.id.filterSliderView);
        filterSliderView.showWareHouseFragment(this);
        // Three quarters of the screen width, with integer division done first: 1080 px gives
        // 1080/4 = 270, times 3 = 810 px, and 1081 px also gives 810.
        filterSliderView.setWidth((getResources().getDisplayMetrics().widthPixels / 4) * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> mLstFilter) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // lstFilter is refilled in place so that later JSON serialisation reflects the
                // user's choices.
                lstFilter.clear();
                lstFilter.addAll(mLstFilter);
                // isReset true makes the new filters take effect with an immediate reload from
                // page 1.
                selectFilter(lstFilter, false, true);
            }
        });
    }
    //过滤条件
    private void selectFilter(List<HxPopLeftE> lstSelect,boolean isCustomer, boolean isReset) {

        // Date range and material IDs are read only from the first group; with an empty list the
        // previous values are kept.
        if (lstSelect.size() > 0) {
            StartDate = lstSelect.get(0).StartDate;
            EndDate = lstSelect.get(0).EndDate;
            MaterialIDs = lstSelect.get(0).MaterialIDs;

        }
        // Each new filter set starts again at page 1 and clears both codes, so a group with
        // nothing ticked stops filtering.
        pageIndex = 1;
        BusinessFlag = -1;
        IsCheck = -1;
        // Within a group a later selected item overwrites an earlier one, so only the last ticked
        // item in each group counts. For example, ticking "已审核" (id 1) under group 1 sets IsCheck
        // to 1.
        for (HxPopLeftE leftE : lstSelect) {
            for (HxPopRightE rightE : leftE.rightEs) {
                if (rightE.isSelect) {
                    int selectID = rightE.rightItemId;
                    switch (leftE.LeftItemId) {
                        case 1://状态
                            Log.d("OMG1",""+selectID);
                            IsCheck = selectID;
                            break;
                        case 2://业务标志
                            BusinessFlag = selectID;
                            Log.d("OMG2",""+selectID);
                            break;
                    }
                }
            }
        }

        if (isReset) {
            runGetListData(true);
        }
    }


    private void getFilter() {
        // Creates a fresh list each time, so calling this again after the business flags load
        // discards any selection held in the old list.
        lstFilter = new ArrayList<>();
        HxPopLeftE leftState = new HxPopLeftE();
        leftState.LeftItemId = 1;
        leftState.name = "状态";
        leftState.rightEs = new ArrayList<>();
        HxPopRightE rightE1 = new HxPopRightE();
        rightE1.rightItemId = 1;
        rightE1.name = "已审核";
        leftState.rightEs.add(rightE1);

        HxPopRightE rightE2 = new HxPopRightE();
        // The status ids 1 and 0 are the same values the adapter reads from IsCheck to label rows.
        rightE2.rightItemId = 0;
        rightE2.name = "未审核";
        leftState.rightEs.add(rightE2);


        lstFilter.add(leftState);

        HxPopLeftE leftBusinessType = new HxPopLeftE();
        leftBusinessType.LeftItemId = 2;

        leftBusinessType.name = "业务标志";

        leftBusinessType.rightEs = new ArrayList<>();

        // Each business-flag option uses the server's ParamValueID as its id, which selectFilter
        // copies into BusinessFlag.
        for (BusinessFlagTypeE br : businessFlagTypeEs) {
            HxPopRightE rightE = new HxPopRightE();
            rightE.rightItemId = br.ParamValueID;
            rightE.name = br.ParamValueName;
            leftBusinessType.rightEs.add(rightE);
        }
        lstFilter.add(leftBusinessType);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are set again on every resume; each set call replaces the earlier one on
        // that view, so handlers do not pile up.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the search drops the bill-number filter, returns to page 1 and reloads
                // with the other filters unchanged.
                BillNo = null;
                pageIndex = 1;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });

        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_cancel.setVisibility(View.VISIBLE);
            }
        });

        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = search_content.getText().toString().trim();
                // An empty keyword sends no request and only shows a prompt; returning true
                // consumes the editor action in both cases.
                if (content.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    pageIndex = 1;
                    BillNo = content;
                    runGetListData(true);
                }
                return true;
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page before requesting; if that request fails,
                // restorePageIndex steps pageIndex back.
                pageIndex++;
                runGetListData(false);
            }
        });

        lylt_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStringIDs(1);
            }
        });

        lylt_unverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStringIDs(2);
            }
        });

    }

    //审核
    private void setStringIDs(int type) {
        //先进行一下判断
        if (warehouseInOutStoreBillEsSelect.size() == 0) {
            toastShow("请先选择入库单", Toast.LENGTH_SHORT);
            return;
        }

        List<Long> longs = new ArrayList<>();

        for (WarehouseInOutStoreBillE billE : warehouseInOutStoreBillEsSelect) {
            longs.add(billE.ID);
        }

        // IDs are joined with commas: bills with ID 12 and 15 give "12,15".
        stringIDs = StringUtils.join(longs.toArray(), ",");
        setInStoreCheckType(type);
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Ends the pull-to-refresh indicator 500 ms after any request finishes, whether it
        // succeeded or failed.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String URLTag) {
        super.onHttpSuccess(response, URLTag);
        //判断错误码
        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;
        } else if (response.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        } else if (response.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        } else {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        }

        if (rc.Code <= 0) {//服务器处理错误
            // A failed list request undoes the page increment: if pulling up from page 2 to 3
            // fails, pageIndex returns to 2, so the next pull asks for page 3 again.
            restorePageIndex(URLTag);
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }


        if (URLTag.equals("6000306")) {//获取入库单列表
            List<WarehouseInOutStoreBillE> warehouseInOutStoreBillETemp = new ArrayList<>();
            List jsonArray = response.Record;
            // An empty or missing Record is treated as zero rows, which on page 1 shows the
            // empty-state text.
            if (jsonArray != null && ! jsonArray.isEmpty()) {
                warehouseInOutStoreBillETemp = JSON.parseArray(jsonArray.toString(), WarehouseInOutStoreBillE.class);
            } else {
                warehouseInOutStoreBillETemp.clear();
            }

            if (pageIndex == 1) {
                warehouseInOutStoreBillEs.clear();
                // The selection is emptied when page 1 replaces the list, so a check can only act
                // on rows that are still shown.
                warehouseInOutStoreBillEsSelect.clear();
                if (warehouseInOutStoreBillETemp.size() == 0) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }
            }

            // Later pages append; on page 1 the list was emptied just above, so this fills it
            // fresh.
            warehouseInOutStoreBillEs.addAll(warehouseInOutStoreBillETemp);
            mAdapter.notifyDataSetChanged();
        }

        if (URLTag.equals("6000100")) {//业务标志
            List jsonArray = response.Record;
            if (jsonArray != null && ! jsonArray.isEmpty()) {
                // The business flags replace the old list, and getFilter rebuilds the drawer
                // groups to include them.
                businessFlagTypeEs = JSON.parseArray(jsonArray.toString(), BusinessFlagTypeE.class);
                getFilter();
            }
        }

        // After a check succeeds, the list is reloaded from page 1 with the current filters,
        // without the loading dialog.
        if (URLTag.equals("6000307")) {//审核
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            pageIndex = 1;
            runGetListData(false);
        }


    }

    @Override
    public void onHttpFailure(BaseResponseData response, String URLTag) {
        super.onHttpFailure(response, URLTag);
        restorePageIndex(URLTag);
    }

    private void restorePageIndex(String URLTag) {
        // Only the list tag is rolled back, and never below page 1, because only list paging
        // advances pageIndex.
        if ("6000306".equals(URLTag) && pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are first forwarded to the filter drawer's fragment so that screens it opened
        // receive their data.
        if (filterSliderView.getSliderViewWarehouseFragment() != null) {
            filterSliderView.getSliderViewWarehouseFragment().onActivityResult(requestCode, resultCode, data);
        }

        // A detail screen that returns RESULT_OK causes a reload from page 1 to show its changes.
        if (requestCode == GOTO_DETAIL && resultCode == RESULT_OK) {
            pageIndex = 1;
            runGetListData(true);
        }
    }

    private void setAdapter() {
        lv_data.setAdapter(mAdapter = new SimpleListAdapter<WarehouseInOutStoreBillE>(mContext, warehouseInOutStoreBillEs, R.layout.item_goods_apply) {
            @Override
            public void convert(final ViewHolder holder, final WarehouseInOutStoreBillE data, final int position) {
                final TextView tv_Idx = holder.getView(R.id.tv_Idx);
                tv_Idx.setVisibility(View.GONE);

                final ImageView iv_status = holder.getView(R.id.iv_status);
                holder.setText(R.id.tv_left1, data.BillNo);

                final TextView tv_mid_1 = holder.getView(R.id.tv_mid_1);

                // Only IsCheck values 0 and 1 set the status label and its colours.
                if (data.IsCheck == 0) {
                    tv_mid_1.setText("未审核");
                    tv_mid_1.setTextColor(getResources().getColor(R.color.white));
                    tv_mid_1.setBackgroundResource(R.drawable.quality_check_list_item_type_bg5);
                }
                if (data.IsCheck == 1) {
                    tv_mid_1.setText("已审核");
                    tv_mid_1.setTextColor(getResources().getColor(R.color.light_gray_bg));
                    tv_mid_1.setBackgroundResource(R.drawable.quality_check_list_item_type_bg3);
                }

                // The checkbox image follows the bean's IsSelect flag, so a recycled row redraws
                // with the right state.
                if (data.IsSelect) {
                    iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_on);
                } else {
                    iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_off);
                }

                final TextView tv_mid_2 = holder.getView(R.id.tv_mid_2);
                tv_mid_2.setVisibility(View.GONE);

                holder.setText(R.id.tv_right1, DataUtils.getDateTimeFormatShort(data.InOutOpdate));
                holder.setText(R.id.tv_left2, data.BusinessFlagName);

                // When the authority control ID is "1" the amount is masked; otherwise it shows
                // TotalBalance after the currency sign.
                if (LocalStoreSingleton.getInstance().getAuthorityControlID().equals("1")) {
                    holder.setText(R.id.tv_right2, "￥***");
                } else {
                    holder.setText(R.id.tv_right2, "￥" + data.TotalBalance);
                }

                // Summary of the bill's materials: a first name of "螺丝" and a count of 3 gives
                // "螺丝等3项"; a null name leaves only "等3项".
                holder.setText(R.id.tv_left3, (data.FistMaterialName != null ? data.FistMaterialName : "") + "等" + data.TotalMaterialNum + "项");
                holder.setText(R.id.tv_right3, "领用人:" + data.InOutUserName);


                iv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling updates the image, the bean flag and the selection list
                        // together, so setStringIDs sees exactly the ticked rows.
                        if (data.IsSelect == false) {
                            iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_on);
                            data.IsSelect = true;
                            warehouseInOutStoreBillEsSelect.add(data);
                        } else {
                            iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_off);
                            data.IsSelect = false;
                            warehouseInOutStoreBillEsSelect.remove(data);
                        }

                    }
                });

                holder.getView(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The detail path comes from the template returned by Weex.getPath(11),
                        // filled with the bill ID, the authority control ID and 1, and is opened
                        // for a result under GOTO_DETAIL.
                        String mURL = String.format(Weex.getPath(11),
                                warehouseInOutStoreBillEs.get(position).ID,
                                LocalStoreSingleton.getInstance().getAuthorityControlID(),
                                1);
                        Weex.startActivityForResult(WarehouseInStoreVerifyActivity.this, mURL, true, GOTO_DETAIL);

                    }
                });

            }
        });
    }


}
