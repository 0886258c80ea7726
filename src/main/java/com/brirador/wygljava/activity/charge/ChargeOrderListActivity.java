/*
 * Lists charge payment orders page by page for the stored precinct. The list is filtered by a
 * status tab, a date range from the popup, and a customer ID taken from the Intent. Every load
 * goes through runRunnableGetOrderList, which builds a request from B_Charge and sends it over the
 * shared mHttpTask. The reply is handled in onHttpSuccess under session "5107", and onHttpFinish
 * clears the loading and refresh indicators. pageIndex is the shared cursor: a refresh resets it
 * to 0 so the reply replaces the list, and each non-empty reply advances it so a pull-up fetches
 * the next page.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeOrderListAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.RecentDatePopWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 收费管理-收费明细
 */
public class ChargeOrderListActivity extends ChargeBaseActivity {

    /**
     * Request code for the detail screen; a RESULT_OK return reloads the list from the first page.
     */
    private final int GOTO_ORDER_DETAIL = 1;

    private HomeTitleBar titleBar;
    private TabLayout tblOrderStatus;
    private LinearLayout lnlSearch;
    private EditText edtSearch;
    private ImageView imvSearchReset;
    private ImageView imvSearch;
    private PullToRefreshListView lsvOrder;
    private LinearLayout lnlEmpty;

    private RecentDatePopWindow popWindow;
    private ChargeOrderListAdapter adpOrder;

    /**
     * The same list instance is handed to adpOrder, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<ChargePayOrderListE> lstOrder;
    /**
     * -1 when the Intent has no CustomerID extra; the value is sent in the request as it is.
     */
    private long customerID;
    /**
     * A server status value produced by setOrderStatus, not the tab index.
     */
    private int orderStatus;
    private Date beginDate;
    private Date endDate;
    private String keyword = "";
    private int precinctID;
    private String precinctShortName;
    private int pageSize = 20;
    /**
     * Zero-based index of the next page to request, 20 rows per page; 0 marks a refresh in
     * onHttpSuccess.
     */
    private int pageIndex = 0;

    private B_Charge bllOn;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_order_list;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("收费明细");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRighVisibleSM(View.VISIBLE);
        titleBar.setRighBackgroundSM(R.drawable.charge_date);

        tblOrderStatus = (TabLayout) findViewById(R.id.tblOrderStatus);

        lnlSearch = (LinearLayout) findViewById(R.id.lnlSearch);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        imvSearchReset = (ImageView) findViewById(R.id.imvSearchReset);
        imvSearch = (ImageView) findViewById(R.id.imvSearch);

        lsvOrder = (PullToRefreshListView) findViewById(R.id.lsvOrder);
        lnlEmpty = (LinearLayout) findViewById(R.id.lnlEmpty);

        // Built here because initData reads the popup's default selection before the first
        // request.
        popWindow = new RecentDatePopWindow(this,null,true);
    }
    @Override
    protected void initData() {
        Intent mIntent = getIntent();

        //TabLayout
        tblOrderStatus.setVisibility(mIntent.getBooleanExtra("IsHiddenOrderStatusBar", false) ? View.GONE : View.VISIBLE);

        //搜索框
        customerID = mIntent.getLongExtra("CustomerID", -1);
        // Prefills the search box; this also fires the TextWatcher, so the reset icon appears
        // whenever a keyword is passed in.
        edtSearch.setText(mIntent.getStringExtra("Keyword"));

        //状态
        setOrderStatus(0);
        //时间
        popWindow.setSelectedPosition(-1);
        // Applies whatever the popup reports for the selection just set, so the first request uses
        // those dates and the title shows that name.
        setBeginAndEndDate(popWindow.getSelectedName(),
                popWindow.getSelectedDate(0),
                popWindow.getSelectedDate(1));

        //楼盘
        precinctID = LocalStoreSingleton.getInstance().getPrecinctID();
        // The precinct is read once here; every later request in this screen reuses it.
        precinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();

        //ListView
        lstOrder = new ArrayList<>();
        // The adapter is created before the first doSearch, so the first reply can populate it.
        adpOrder = new ChargeOrderListAdapter(this, lstOrder);
        lsvOrder.setAdapter(adpOrder);

        //B_层
        bllOn = new B_Charge();

        // First load; doSearch also hides the keyboard and reads the search box before refreshing.
        doSearch();
    }

    @Override
    protected void initListener() {
        //时间弹窗
        titleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
            @Override
            public void onAction() {
                popWindow.showPopupWindow(titleBar);
            }
        });
        popWindow.setOnConfirmListener(new RecentDatePopWindow.OnConfirmListener() {
            @Override
            public void confirm(String name, Date beginDate, Date endDate) {
                setBeginAndEndDate(name, beginDate, endDate);
                // A new date range reloads from page 0 instead of appending.
                runRunnableGetOrderList(true);
            }
        });

        //状态切换
        tblOrderStatus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index is turned into a server status by setOrderStatus, then the list
                // reloads from page 0.
                setOrderStatus(tblOrderStatus.getSelectedTabPosition());
                runRunnableGetOrderList(true);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //搜索点击
        imvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //搜索
                doSearch();
            }
        });
        //重置
        imvSearchReset.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //搜索
                edtSearch.setText("");
                doSearch();
            }
        });

        //键盘搜索
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any editor action, not only a search key, triggers a search, and returning true
                // consumes the event.
                doSearch();
                return true;
            }
        });

        //文字变化
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The reset icon is shown only while the box has text; this also runs after
            // programmatic setText calls, such as the reset button's.
            @Override
            public void afterTextChanged(Editable editable) {
                //重置按钮切换
                imvSearchReset.setVisibility(edtSearch.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });

        //下拉刷新
        lsvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 0, while pull-up requests the current pageIndex and
                // appends the results.
                runRunnableGetOrderList(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                runRunnableGetOrderList(false);
            }
        });

        //条目点击
        lsvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the raw list position; gotoOrderDetail subtracts one to get the lstOrder
                // index.
                gotoOrderDetail(position);
            }
        });
        adpOrder.setOnActionListener(new ChargeOrderListAdapter.OnActionListener() {
            @Override
            public void onPayClick(int position) {
                    // The pay button opens the same detail screen with the position the adapter
                    // reports.
                    gotoOrderDetail(position);
            }
        });
    }

    private void setBeginAndEndDate(String name, Date beginDate, Date endDate) {
        // An empty or null name shows 日期 on the title button instead.
        titleBar.setRightBtnBCText(TextUtils.isEmpty(name) ? "日期" : name);
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    private void setOrderStatus(int selectedPosition){
        // With setting 16 equal to 0 there are three tabs, and positions 0, 1 and 2 map to
        // statuses 1, 3 and 0. Otherwise tab 1 is removed and positions 0 and 1 map to 1 and 0;
        // for example, the second remaining tab gives status 0.
        boolean isPictureAudit = LocalStoreSingleton.getInstance().getAppSettingByIndex(16) == 0;
        int[] statuses;
        if(isPictureAudit)
            statuses = new int[]{1,3,0};
        else {
            statuses = new int[]{1,0};
            // Removal only happens while three tabs exist, so repeated calls do not remove another
            // tab.
            if(tblOrderStatus.getTabCount() == 3)
                tblOrderStatus.removeTabAt(1);
        }
        // selectedPosition must fit the array chosen above: 0 to 2 with audit, 0 to 1 without it.
        orderStatus = statuses[selectedPosition];
    }

    private void runRunnableGetOrderList(boolean isRefresh) {
        if(isRefresh)
            pageIndex = 0;
        // The loading dialog shown here is closed in onHttpFinish.
        showLoadingMessage();
        BaseRequestBean mBaseRequestBean = new BaseRequestBean();
        mBaseRequestBean.t = bllOn;
        // The current pageIndex is sent unchanged; it is only advanced after a non-empty reply
        // arrives.
        mBaseRequestBean.Data = bllOn.getOrderList(precinctID, precinctShortName, orderStatus, beginDate, endDate, pageSize, pageIndex, customerID);
        mHttpTask.doRequest(mBaseRequestBean);
    }

    // 结果返回
    @Override
    public void onHttpSuccess(BaseResponseData mResponData, String sessionName) {
        super.onHttpSuccess(mResponData, sessionName);
        // Only session "5107" is handled here; other sessions get only the base class handling.
        if (sessionName.equals("5107")) {
            List<JSONObject> lstSource = mResponData.Record;
            // 刷新
            if (pageIndex <= 0) {
                // pageIndex 0 means this reply answers a refresh, so old rows are dropped before
                // the new ones are added.
                lstOrder.clear();
            }
            List<ChargePayOrderListE> lstEntity = new ArrayList<>();
            if (lstSource != null && !lstSource.isEmpty()) {
                for (JSONObject oItem : lstSource) {
                    ChargePayOrderListE mItem = JSON.parseObject(oItem.toString(), ChargePayOrderListE.class);
                    String transSerial = mItem.TransSerial;
                    if(!TextUtils.isEmpty(transSerial) && transSerial.contains("-"))
                        mItem.TransSerial = transSerial.substring(0, transSerial.lastIndexOf("-"));
                    lstEntity.add(mItem);
                }
            }
            lstOrder.addAll(lstEntity);
            adpOrder.notifyDataSetChanged();

            // The empty view follows the whole list, not just this page.
            lnlEmpty.setVisibility(lstOrder.isEmpty() ? View.VISIBLE : View.GONE);
            if (lstEntity.isEmpty()) {
                // An empty page after page 0 only shows a toast; pageIndex stays put, so the next
                // pull-up asks for the same page again.
                if (pageIndex > 0)
                    toastShow("没有更多了！", Toast.LENGTH_SHORT);
            } else {
                if (pageIndex <= 0) {
                    // After a refresh the list jumps back to the top.
                    lsvOrder.getRefreshableView().setSelection(0);
                }
                // Advanced only after rows arrive, so it always names the next page not yet
                // loaded.
                pageIndex++;
            }
        }
    }

    @Override
    public void onHttpFinish() {
        // 停止刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                // Without this call the pull-to-refresh header keeps its refreshing state.
                lsvOrder.onRefreshComplete();
            }
        }, 500);
    }

    private void doSearch() {
        PublicFunction.closeKeyBoard(mActivity);
        // The trimmed text is stored, and the list then reloads from page 0.
        keyword = edtSearch.getText().toString().trim();
        runRunnableGetOrderList(true);
    }

    /**
     * 切换到订单详情
     *
     * @param position clicked list position
     */
    private void gotoOrderDetail(int position) {
        Intent mIntent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
        // List positions are one ahead of lstOrder indexes, so position 1 reads lstOrder.get(0);
        // callers must pass a position of at least 1.
        mIntent.putExtra("OrderNo", lstOrder.get(position - 1).OrderNo);//订单号
        startActivityForResult(mIntent, GOTO_ORDER_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK return from the detail screen reloads the list; any other result keeps
        // the current rows.
        if (requestCode == GOTO_ORDER_DETAIL) {
            if (resultCode == RESULT_OK) {
                runRunnableGetOrderList(true);
            }
        }
    }

}
