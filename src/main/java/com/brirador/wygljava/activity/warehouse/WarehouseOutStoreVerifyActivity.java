/*
 * Lists outbound-store bills for review in a pull-to-refresh list and sends batch approve or
 * unapprove requests for the rows the user ticks. The list can be narrowed by a bill-number search
 * and by a right-side drawer with a status group and a business-flag group. Every request goes out
 * through mHttpTask and comes back to onHttpSuccess, which routes the reply by headCode: 6000325
 * is the bill list, 6000100 the business types and 6000326 the status change. The fields
 * pageIndex, BillNo, StartDate, EndDate, BusinessFlag, MaterialIDs and IsCheck together form the
 * query that each list request sends. Views are bound in onCreate, and their listeners are
 * attached later in onResume.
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
 * 出库审核首页
 */

public class WarehouseOutStoreVerifyActivity extends BaseActionBarActivity {
    /**
     * One-based page of the list query. Page 1 replaces the shown rows, while higher pages are
     * appended. restorePageIndex steps it back when a list request fails.
     */
    private int pageIndex = 1;
    private PullToRefreshListView lv_data;
    private EditText search_content;
    /**
     * Trimmed search text sent as the bill-number filter, or null when the search box is blank.
     */
    private String BillNo;
    private TextView empty_txt;
    private SimpleListAdapter<WarehouseInOutStoreBillE> mAdapter;
    private WareHouseListAdapter adapter;
    /**
     * Reused for every response. onHttpSuccess overwrites Code only in the three cases it checks,
     * so any other reply keeps the Code left by the previous response.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private LinearLayout lylt_unverify;
    private LinearLayout lylt_verify;
    /**
     * Request code passed to Weex.startActivityForResult from a row click and matched again in
     * onActivityResult.
     */
    private static final int GOTO_DETAIL = 101;
    /**
     * The same list instance is handed to mAdapter, so it must be changed in place (clear/addAll)
     * rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<>();
    /**
     * Ticked bills, holding the same objects as the shown list. setStringIDs reads it, and it is
     * cleared whenever page 1 is reloaded.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEsSelect = new ArrayList<>();
    /**
     * Comma-joined IDs of the ticked bills, for example IDs 12 and 35 give "12,35".
     */
    private String stringIDs;
    private TextView search_cancel;
    private ImageView iv_add;
    private String StartDate;
    private String EndDate;
    private String MaterialIDs;
    private DrawerLayout drawerLayout;
    private FilterSliderView filterSliderView;
    private ImageView iv_type;
    /**
     * Filter groups shown in the drawer, rebuilt by getFilter and overwritten in place by the
     * drawer's done callback.
     */
    private List<HxPopLeftE> lstFilter;
    /**
     * -1 means no business-flag filter. selectFilter resets it to -1 before reading the drawer
     * choices.
     */
    private int BusinessFlag = -1;// 业务标志
    private List<BusinessFlagTypeE> businessFlagTypeEs = new ArrayList<>();
    /**
     * -1 means no status filter. Otherwise it takes the selected status id from getFilter: 1 for
     * reviewed, 0 for not reviewed.
     */
    private int IsCheck = -1;// 状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_out_verify);
        initView();
    }

    /**
     * Views are looked up before setAdapter and initSliderView, which use lv_data and iv_type. The
     * first list load and the business-type request are started only after that.
     */
    private void initView() {
        lnlTopBack = findViewById(R.id.lnlTopBack);
        lylt_unverify = findViewById(R.id.lylt_unverify);
        lylt_verify = findViewById(R.id.lylt_verify);
        txvTopTitle = findViewById(R.id.txvTopTitle);
        empty_txt = findViewById(R.id.empty_txt);
        search_cancel = findViewById(R.id.search_cancel);
        search_content = findViewById(R.id.search_content);
        iv_type = findViewById(R.id.iv_type);
        iv_add = findViewById(R.id.iv_add);
        lv_data = findViewById(R.id.lv_data);
        // BOTH enables pull-down (reload page 1) and pull-up (next page), handled by the listener
        // set in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        search_content.clearFocus();
        txvTopTitle.setText("出库审核");
        txvTopTitle.setCompoundDrawables(null, null, null, null);
        setAdapter();
        initSliderView();
        // Until the business-type reply arrives and getFilter runs again, the drawer's
        // business-flag group has no choices.
        runGetListData(true);
        runGetBusinessType();
    }

    /**
     * The flag only decides whether the loading dialog is shown. Pull-up paging and the reload
     * after a status change pass false so the list updates silently.
     */
    private void runGetListData(boolean object) {
        if (!search_content.getText().toString().trim().equals("")) {
            BillNo = search_content.getText().toString().trim();
        } else {
            BillNo = null;
        }
        if (object) {
            showLoadingMessage();
        }
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BWarehouseAbout mbmarket = new BWarehouseAbout();
        baseRequestBean.t = mbmarket;
        // Sends the current search, page and drawer filters in one request, whose reply is handled
        // under headCode 6000325.
        baseRequestBean.Data = mbmarket.getOutStoreList(BillNo, pageIndex, 0L, -1L, StartDate, EndDate, BusinessFlag, MaterialIDs, IsCheck);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runGetBusinessType() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BWarehouseAbout mbmarket = new BWarehouseAbout();
        baseRequestBean.t = mbmarket;
        // Its reply is handled under headCode 6000100, which replaces businessFlagTypeEs and
        // rebuilds the filter groups.
        baseRequestBean.Data = mbmarket.getBusinessType("2");
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * i is 1 from the verify button and 2 from the unverify button. The request acts on the IDs
     * that setStringIDs has just joined into stringIDs.
     */
    private void setOutStoreCheckType(int i) {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BWarehouseAbout mbmarket = new BWarehouseAbout();
        baseRequestBean.t = mbmarket;
        baseRequestBean.Data = mbmarket.setOutStoreCheckType(stringIDs, i);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void initSliderView() {
        // Built first so lstFilter is not null when the filter icon is tapped.
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current groups, including their selected flags, are serialised to JSON and
                // handed to the slider view each time the drawer opens.
                String format = JSONArray.toJSONString(lstFilter);
                filterSliderView.setData(format);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        //侧滑筛选
        drawerLayout = findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // Locked closed, so a swipe cannot open the drawer. Only the filter icon opens it, through
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 设置菜单打开关闭监听
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        filterSliderView = findViewById(R.id.filterSliderView);
        filterSliderView.showWareHouseFragment(WarehouseOutStoreVerifyActivity.this);
        // Integer division runs first. For example, 1080 px gives 1080/4*3 = 810 px, and 1081 px
        // also gives 810 px.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstData) {
                // Closes the drawer and copies the returned groups into lstFilter in place, then
                // applies them and reloads the list.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                lstFilter.clear();
                lstFilter.addAll(lstData);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * Dates and material IDs are read only from the first group. With an empty list they keep
     * their previous values. Paging and both id filters are reset, and then every selected item
     * sets IsCheck (group 1) or BusinessFlag (group 2). If two items in one group are selected,
     * the later one wins.
     */
    private void selectFilter(List<HxPopLeftE> lstFilter, boolean showToast, boolean runNewTask) {
        if (lstFilter.size() > 0) {
            StartDate = lstFilter.get(0).StartDate;
            EndDate = lstFilter.get(0).EndDate;
            MaterialIDs = lstFilter.get(0).MaterialIDs;
        }
        pageIndex = 1;
        BusinessFlag = -1;
        IsCheck = -1;
        for (HxPopLeftE data : lstFilter) {
            for (HxPopRightE childData : data.rightEs) {
                if (childData.isSelect) {
                    int childItemId = childData.rightItemId;
                    switch (data.LeftItemId) {
                        case 1://状态
                            IsCheck = childItemId;
                            Log.d("OMG1", "" + childItemId);
                            break;
                        case 2://业务标志
                            BusinessFlag = childItemId;
                            Log.d("OMG2", "" + childItemId);
                            break;
                    }
                }
            }
        }
        if (runNewTask) {
            runGetListData(true);
        }
    }

    /**
     * Creates a new list each call, so running it again after the business types arrive drops any
     * selections held in the old lstFilter. The status group is fixed, while the business-flag
     * group has one entry per loaded BusinessFlagTypeE.
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();
        //状态
        HxPopLeftE hxPopLeftE1 = new HxPopLeftE();
        hxPopLeftE1.LeftItemId = 1;
        hxPopLeftE1.name = "状态";
        hxPopLeftE1.rightEs = new ArrayList<>();
        HxPopRightE hxPopRightE11 = new HxPopRightE();
        hxPopRightE11.rightItemId = 1;
        hxPopRightE11.name = "已审核";
        hxPopLeftE1.rightEs.add(hxPopRightE11);
        HxPopRightE hxPopRightE12 = new HxPopRightE();
        hxPopRightE12.rightItemId = 0;
        hxPopRightE12.name = "未审核";
        hxPopLeftE1.rightEs.add(hxPopRightE12);
        lstFilter.add(hxPopLeftE1);
        //业务标志
        HxPopLeftE hxPopLeftE2 = new HxPopLeftE();
        hxPopLeftE2.LeftItemId = 2;
        hxPopLeftE2.name = "业务标志";
        hxPopLeftE2.rightEs = new ArrayList<>();
        for (BusinessFlagTypeE data : businessFlagTypeEs) {
            HxPopRightE hxPopRightE21 = new HxPopRightE();
            hxPopRightE21.rightItemId = data.ParamValueID;
            hxPopRightE21.name = data.ParamValueName;
            hxPopLeftE2.rightEs.add(hxPopRightE21);
        }
        lstFilter.add(hxPopLeftE2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume. Each set call replaces the previous listener,
        // so they do not pile up.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the search, returns to page 1 and reloads the list with no bill-number
                // filter.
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
                String searchkey = search_content.getText().toString().trim();
                if (searchkey.isEmpty()) {
                    toastShow("请输入关键字", 0);
                } else {
                    pageIndex = 1;
                    BillNo = searchkey;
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
                // Pull-down always restarts at page 1, which also clears the current selection
                // when the reply arrives.
                pageIndex = 1;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request is sent. If the request fails, restorePageIndex
                // undoes the step so the same page can be requested again.
                pageIndex += 1;
                runGetListData(false);
            }
        });

        lylt_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStringIDs(1);
            }
        });
        lylt_unverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStringIDs(2);
            }
        });
    }

    /**
     * With nothing ticked it shows a toast and sends no request.
     */
    private void setStringIDs(int i) {
        if (warehouseInOutStoreBillEsSelect.size() == 0) {
            toastShow("请先选择入库单", 0);
            return;
        }
        List<Long> ids = new ArrayList();
        for (WarehouseInOutStoreBillE e : warehouseInOutStoreBillEsSelect) {
            ids.add(e.ID);
        }
        stringIDs = StringUtils.join(ids.toArray(), ",");
        setOutStoreCheckType(i);
    }

    /**
     * Runs after every request, not only list loads. The 500 ms delay ends the pull-to-refresh
     * indicator a little after the reply arrives.
     */
    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500L);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String headCode) {
        super.onHttpSuccess(baseResponseData, headCode);
        // "-999" maps to Code -999, "0000" maps to Code 1, and a null records field maps to Code
        // -998 with a fixed summary.
        if (baseResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        // Any Code of zero or below rolls back paging for list requests, shows the summary, closes
        // the dialog and skips all handling by headCode.
        if (rc.Code <= 0) {
            restorePageIndex(headCode);
            toastShow(rc.Summary, 0);
            dialogDismiss();
            return;
        }
        if (headCode.equals("6000325")) {
            //出库单列表
            List Record = baseResponseData.Record;
            // A null or empty Record gives an empty list. Otherwise Record's string form is parsed
            // as a JSON array of bills.
            List<WarehouseInOutStoreBillE> records = Record == null || Record.isEmpty() ? new ArrayList() : JSON.parseArray(Record.toString(), WarehouseInOutStoreBillE.class);
            if (pageIndex == 1) {
                warehouseInOutStoreBillEs.clear();
                // The selection is emptied when page 1 replaces the list, so a status change only
                // acts on rows that are still shown.
                warehouseInOutStoreBillEsSelect.clear();//重新加载数据的时候需要清空已选择的
                // The empty hint is updated only on page 1, so an empty later page leaves the rows
                // and the hint as they were.
                if (records.isEmpty()) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }
            }
            warehouseInOutStoreBillEs.addAll(records);
            mAdapter.notifyDataSetChanged();
        }
        if (headCode.equals("6000100")) {//获取业务标志
            List Record = baseResponseData.Record;
            // An empty reply keeps the earlier business types and leaves the filter groups
            // unchanged.
            if (Record != null && !Record.isEmpty()) {
                List<BusinessFlagTypeE> businessFlagTypeE = JSON.parseArray(Record.toString(), BusinessFlagTypeE.class);
                businessFlagTypeEs = businessFlagTypeE;
                getFilter();
            }
        }
        if (headCode.equals("6000326")) {//变更审核状态
            // Shows the server's summary for the status change.
            toastShow(rc.Summary, 0);
            // Reloads from the first page with no loading dialog.
            pageIndex = 1;
            runGetListData(false);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData baseResponseData, String headCode) {
        super.onHttpFailure(baseResponseData, headCode);
        restorePageIndex(headCode);
    }

    /**
     * Only list requests above page 1 are rolled back. For example, a pull-up from page 2 that
     * fails on page 3 returns pageIndex to 2, so the next pull-up asks for page 3 again.
     */
    private void restorePageIndex(String headCode) {
        if ("6000325".equals(headCode) && pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the filter view's fragment first, when it exists, so its own
        // pickers receive their results.
        if (filterSliderView.getSliderViewWarehouseFragment() != null) {
            filterSliderView.getSliderViewWarehouseFragment().onActivityResult(requestCode, resultCode, data);
        }
        //发生更改后刷新列表
        if (requestCode == GOTO_DETAIL && resultCode == RESULT_OK) {
            pageIndex = 1;
            runGetListData(true);
        }
    }

    /**
     * Binds each bill row and wires its checkbox and its tap. The checkbox updates both
     * data.IsSelect and the selection list, so ticks survive row recycling.
     */
    private void setAdapter() {
        mAdapter = new SimpleListAdapter<WarehouseInOutStoreBillE>(mContext, warehouseInOutStoreBillEs, R.layout.item_goods_apply) {
            @Override
            public void convert(ViewHolder holder, final WarehouseInOutStoreBillE data, final int position) {
                TextView tvIdx = (TextView) holder.getView(R.id.tv_Idx);
                tvIdx.setVisibility(View.GONE);
                final ImageView iv_status = (ImageView) holder.getView(R.id.iv_status);
                holder.setText(R.id.tv_left1, data.BillNo);
                final TextView tv_mid_1 = (TextView) holder.getView(R.id.tv_mid_1);
                // Only IsCheck values 0 and 1 set the label. Any other value leaves the label as
                // the recycled view last showed it.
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
                if (data.IsSelect) {
                    iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_on);
                } else {
                    iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_off);
                }
                holder.getView(R.id.tv_mid_2).setVisibility(View.GONE);
                holder.setText(R.id.tv_right1, DataUtils.getDateTimeFormatShort(data.InOutOpdate));

                holder.setText(R.id.tv_left2, data.BusinessFlagName);
                // When the authority control ID equals "1", the amount is masked. Otherwise
                // TotalBalance is shown after the currency sign.
                if (LocalStoreSingleton.getInstance().getAuthorityControlID().equals("1")) {
                    holder.setText(R.id.tv_right2, "￥***");
                } else {
                    holder.setText(R.id.tv_right2, "￥" + data.TotalBalance);
                }
                // A null first material name becomes empty. For example, "Bolt" with 3 items gives
                // "Bolt等3项".
                String FistMaterialName = data.FistMaterialName != null ? data.FistMaterialName : "";
                holder.setText(R.id.tv_left3, FistMaterialName + "等" + data.TotalMaterialNum + "项");
                holder.setText(R.id.tv_right3, "验货人:" + data.InOutUserName);

                iv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling adds the bill to the selection list or removes that same object
                        // from it, keeping the list in step with data.IsSelect.
                        if (!data.IsSelect) {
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
                    public void onClick(View v) {
                        WarehouseInOutStoreBillE warehouseInOutStoreBillE = warehouseInOutStoreBillEs.get(position);
                        // Weex.getPath(12) is filled in with the bill ID, the authority control ID
                        // and 1. The detail page opened this way reports back through GOTO_DETAIL,
                        // and a RESULT_OK return reloads page 1.
                        String url = String.format(Weex.getPath(12), warehouseInOutStoreBillE.ID, LocalStoreSingleton.getInstance().getAuthorityControlID(), 1);
                        Weex.startActivityForResult(WarehouseOutStoreVerifyActivity.this, url, true, GOTO_DETAIL);
                    }
                });
            }
        };
        lv_data.setAdapter(mAdapter);
    }
}
