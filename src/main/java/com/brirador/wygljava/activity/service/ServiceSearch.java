/*
 * Implements the service search screen: a keyword box with stored search history, quick query
 * buttons and a collapsible filter panel, all feeding one paged server query. Keyword, history,
 * quick, type and status choices write into shared fields (KeyWord, QueryType, FlowStyleID,
 * mStateType, mIsHold, mToReply) and then call runSearch. runSearch resets the page index and the
 * list before runRunnable builds the request from those fields. onHttpSuccess appends parsed
 * ServiceE rows to lstService and advances index, so the next pull-up asks for the following page.
 * Company checks on GlobalApplication choose button labels, visibility, the adapter class and the
 * request method.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.ServiceAdapter;
import com.brirador.wygljava.adapter.ServiceYGCAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：搜索服务
 */
public class ServiceSearch extends BaseActivity implements View.OnClickListener {

    /**
     * Top bar views: lnlTopBack closes the screen, and lnlTopOp either switches from search help
     * to results or closes the screen (see onClick).
     */
    private LinearLayout lnlTopBack, lnlTopOp;
    private EditText edtTopTitle;
    private ImageView imvTopOp;
    private TextView txvTopOp;
    /**
     * Type buttons in the help area; each shares an onClick case with a txvQuickFilter button and
     * so sets the same FlowStyleID.
     */
    private TextView tvRepair, tvComplaint, tvConsultation, tvService;

    /**
     * Quick query buttons in the help area; each clears the keyword and type, then sets a
     * QueryType from 2 to 7.
     */
    private TextView txvQuickSearch1, txvQuickSearch2, txvQuickSearch3, txvQuickSearch4, txvQuickSearch5, txvQuickSearch6;

    /**
     * Status buttons in the help area; each shares its onClick case with the matching _2 button,
     * so the highlight always lands on the _2 copy in the panel.
     */
    private TextView tvProcessing_1, tvVisit_1, tvComplete_1, tvCancel_1, tvPending1, tvToReply1;

    private TextView txvClearSearchHistory;

    private ListView lsvSearchHistory;
    private PullToRefreshListView lsvService;

    private TextView txvServiceCount;

    private TextView txvServiceFilter;

    private LinearLayout lnlFilter;

    private TextView txvQuickFilter1, txvQuickFilter2, txvQuickFilter3, txvQuickFilter4;

    /**
     * Set once in onCreate from isPackageHengDa; it switches labels in initView and allows
     * ServiceTypeID to be sent in runRunnable.
     */
    private boolean mIsHengDa;

    private TextView txvQuickSearchFilter1, txvQuickSearchFilter2, txvQuickSearchFilter3, txvQuickSearchFilter4, txvQuickSearchFilter5, txvQuickSearchFilter6;

    /**
     * Status buttons in the filter panel; setProcessStatusType greys all six before highlighting
     * one.
     */
    private TextView tvProcessing_2, tvVisit_2, tvComplete_2, tvCancel_2, tvPending2, tvToReply2;

    /**
     * Only one of these two is meant to be visible: clicking the box shows help, while runRunnable
     * and lnlTopOp show results.
     */
    private LinearLayout lnlSearchHelp, lnlSearchResult;

    /**
     * Order matters here: the layout must be set before initView looks up views, and bllOff must
     * exist before initData reads the keyword history through it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_service_search);

        bllOff = new B_Service_Sql(this);

        mIsHengDa = GlobalApplication.getInstance().isPackageHengDa(this);

        initView();
        initData();
    }

    //region 成员变量
    private boolean displayFilter = false;
    /**
     * Read from the intent in initView and passed to the adapter constructor; it is not sent with
     * the request.
     */
    private boolean IsMyServices = false;
    /**
     * 1 is the default query; setQueryType toggles between 1 and values 2 to 7, and a keyword or
     * history search resets it to 1.
     */
    private int QueryType = 1;
    /**
     * Comma list of every flow style code; setFlowStyleID narrows it to one code, and a second tap
     * on the same code restores the full list.
     */
    private String FlowStyleID = "w,8,j,k";
    /**
     * -1 means no state is chosen, so runRunnable does not copy it into StateType; 2 to 5 come
     * from the status buttons.
     */
    private int mStateType = -1;
    /**
     * Sent as ServiceTypeID only when mIsHengDa is true and the value is non-empty; setFlowStyleID
     * clears it when the type filter is reset.
     */
    private String mServiceTypeID = "";

    /**
     * Shared result holder reused for keyword storage, history clearing and response status, so
     * each check reads whichever call last wrote it.
     */
    ReturnCodeE rc = new ReturnCodeE();

    /**
     * Only one of the two adapters is created, chosen by isYangGuangCheng; getAdp returns that
     * same one, so the other stays null.
     */
    ServiceAdapter adp;
    ServiceYGCAdapter adpYGC;

    /**
     * Binds listems to the history ListView; it must be notified after every change to listems.
     */
    SimpleAdapter sadp;

    //bll
    B_Service_Sql bllOff;
    /**
     * bllOn builds the server requests, while bllOff (created in onCreate) stores, reads and
     * clears the keyword history.
     */
    B_Service bllOn = new B_Service();

    //暂存的数据
    List<ServiceE> lstService = new ArrayList<ServiceE>();

    //endregion
    private void initView() {
        // Must be read before initData runs, because initAdp passes it to the adapter constructor.
        IsMyServices = getIntent().getBooleanExtra("IsMyServices", false);

        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);

        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);

        edtTopTitle = (EditText) findViewById(R.id.edtTopTitle);

        imvTopOp = (ImageView) findViewById(R.id.imvTopOp);

        txvTopOp = (TextView) findViewById(R.id.txvTopOp);

        //标题右侧字样和图片
        imvTopOp.setVisibility(View.GONE);

        txvTopOp.setVisibility(View.VISIBLE);

        //分类
        tvRepair = (TextView) findViewById(R.id.tv_repair);

        tvComplaint = (TextView) findViewById(R.id.tv_complaint);

        tvConsultation = (TextView) findViewById(R.id.tv_consultation);

        tvService = (TextView) findViewById(R.id.tv_service);

        //分类快速搜索
        txvQuickSearch1 = (TextView) findViewById(R.id.txvQuickSearch1);

        txvQuickSearch2 = (TextView) findViewById(R.id.txvQuickSearch2);

        txvQuickSearch3 = (TextView) findViewById(R.id.txvQuickSearch3);

        txvQuickSearch4 = (TextView) findViewById(R.id.txvQuickSearch4);

        txvQuickSearch5 = (TextView) findViewById(R.id.txvQuickSearch5);

        txvQuickSearch6 = (TextView) findViewById(R.id.txvQuickSearch6);

        //办理状态1
        tvProcessing_1 = (TextView) findViewById(R.id.tv_processing_1);

        tvVisit_1 = (TextView) findViewById(R.id.tv_visit_1);

        tvComplete_1 = (TextView) findViewById(R.id.tv_complete_1);

        tvCancel_1 = (TextView) findViewById(R.id.tv_cancel_1);

        //待处理/待回复
        tvPending1 = (TextView) findViewById(R.id.tv_pending_1);
        tvPending2 = (TextView) findViewById(R.id.tv_pending_2);

        tvToReply1 = (TextView) findViewById(R.id.tv_to_reply_1);
        tvToReply2 = (TextView) findViewById(R.id.tv_to_reply_2);

        // isCompanyHuaShang makes both to-reply buttons visible; otherwise they keep the
        // visibility set in the layout.
        if (GlobalApplication.getInstance().isCompanyHuaShang()) {
            tvToReply1.setVisibility(View.VISIBLE);
            tvToReply2.setVisibility(View.VISIBLE);
        }

        //清空搜索历史记录
        txvClearSearchHistory = (TextView) findViewById(R.id.txvClearSearchHistory);

        lsvSearchHistory = (ListView) findViewById(R.id.lsvSearchHistory);

        lsvService = (PullToRefreshListView) findViewById(R.id.lsvService);
        // BOTH enables pull-down (reload from page 0) and pull-up (next page); the two label calls
        // set the header text and the footer text separately.
        lsvService.setMode(PullToRefreshBase.Mode.BOTH);
        lsvService.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lsvService.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");

        //筛选
        txvServiceCount = (TextView) findViewById(R.id.txvServiceCount);

        txvServiceFilter = (TextView) findViewById(R.id.txvServiceFilter);

        lnlFilter = (LinearLayout) findViewById(R.id.lnlFilter);

        //筛选快速来源
        txvQuickFilter1 = (TextView) findViewById(R.id.txvQuickFilter1);

        txvQuickFilter2 = (TextView) findViewById(R.id.txvQuickFilter2);

        txvQuickFilter3 = (TextView) findViewById(R.id.txvQuickFilter3);

        txvQuickFilter4 = (TextView) findViewById(R.id.txvQuickFilter4);

        //筛选快速状态
        txvQuickSearchFilter1 = (TextView) findViewById(R.id.txvQuickSearchFilter1);

        txvQuickSearchFilter2 = (TextView) findViewById(R.id.txvQuickSearchFilter2);

        txvQuickSearchFilter3 = (TextView) findViewById(R.id.txvQuickSearchFilter3);

        txvQuickSearchFilter4 = (TextView) findViewById(R.id.txvQuickSearchFilter4);

        txvQuickSearchFilter5 = (TextView) findViewById(R.id.txvQuickSearchFilter5);

        txvQuickSearchFilter6 = (TextView) findViewById(R.id.txvQuickSearchFilter6);

        //办理状态2
        tvProcessing_2 = (TextView) findViewById(R.id.tv_processing_2);

        tvVisit_2 = (TextView) findViewById(R.id.tv_visit_2);

        tvComplete_2 = (TextView) findViewById(R.id.tv_complete_2);

        tvCancel_2 = (TextView) findViewById(R.id.tv_cancel_2);

        //搜索帮助/搜索结果
        lnlSearchHelp = (LinearLayout) findViewById(R.id.lnlSearchHelp);

        lnlSearchResult = (LinearLayout) findViewById(R.id.lnlSearchResult);

        //按公司更新文字
        if (mIsHengDa) {
            // With isPackageHengDa the quick and filter buttons get other labels, but the button
            // IDs and the codes they send stay the same.
            txvQuickSearch1.setText("处理中");
            txvQuickSearch2.setText("待回访");
            txvQuickSearch3.setText("已作废");
            txvQuickSearch5.setText("已完成");
            txvQuickSearchFilter1.setText("处理中");
            txvQuickSearchFilter2.setText("待回访");
            txvQuickSearchFilter3.setText("已作废");
            txvQuickSearchFilter5.setText("已完成");
            txvQuickFilter1.setText("求助");
            txvQuickFilter2.setText("维修");
            txvQuickFilter3.setText("投诉");
            txvQuickFilter4.setText("建议");
        }

        // isCompanyShengGao relabels the third type button and hides the fourth in both the help
        // area and the panel, leaving three type choices.
        if (GlobalApplication.getInstance().isCompanyShengGao()) {
            tvConsultation.setText("其它");
            tvService.setVisibility(View.GONE);
            txvQuickFilter3.setText("其它");
            txvQuickFilter4.setVisibility(View.GONE);
        }

        // Keeps the keyboard closed when the screen opens.
        closeKeyBoard();
    }

    private void initData() {
        // bindKeyHistory creates sadp, which the listeners set in onResume call
        // notifyDataSetChanged on.
        bindKeyHistory();

        initAdp();

        // getAdp returns the adapter initAdp just built, so these two calls must stay in this
        // order.
        lsvService.setAdapter(getAdp());
    }

    //region 适配器
    private void initAdp() {
        // lstService is handed to the adapter, so later add and clear calls on it appear after
        // notifyDataSetChanged.
        if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
            adpYGC = new ServiceYGCAdapter(this, lstService, true, IsMyServices);
        } else {
            adp = new ServiceAdapter(this, lstService, true, IsMyServices);
        }
    }

    /**
     * Repeats the isYangGuangCheng check from initAdp; the two checks must agree, or null would be
     * returned.
     */
    private BaseAdapter getAdp() {
        if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
            return adpYGC;
        } else {
            return adp;
        }
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set again on each resume; setting a listener replaces the previous one, so
        // repeated resumes add no duplicates.
        lnlTopBack.setOnClickListener(this);

        lnlTopOp.setOnClickListener(this);

        //快速搜索
        txvQuickSearch1.setOnClickListener(this);

        txvQuickSearch2.setOnClickListener(this);

        txvQuickSearch3.setOnClickListener(this);

        txvQuickSearch4.setOnClickListener(this);

        txvQuickSearch5.setOnClickListener(this);

        txvQuickSearch6.setOnClickListener(this);

        //清空搜索历史
        txvClearSearchHistory.setOnClickListener(this);

        //筛选
        txvServiceFilter.setOnClickListener(this);

        tvRepair.setOnClickListener(this);

        tvComplaint.setOnClickListener(this);

        tvConsultation.setOnClickListener(this);

        tvService.setOnClickListener(this);

        txvQuickFilter1.setOnClickListener(this);

        txvQuickFilter2.setOnClickListener(this);

        txvQuickFilter3.setOnClickListener(this);

        txvQuickFilter4.setOnClickListener(this);

        //筛选快速搜索
        txvQuickSearchFilter1.setOnClickListener(this);

        txvQuickSearchFilter2.setOnClickListener(this);

        txvQuickSearchFilter3.setOnClickListener(this);

        txvQuickSearchFilter4.setOnClickListener(this);

        txvQuickSearchFilter5.setOnClickListener(this);

        txvQuickSearchFilter6.setOnClickListener(this);

        //办理状态
        tvProcessing_1.setOnClickListener(this);

        tvVisit_1.setOnClickListener(this);

        tvComplete_1.setOnClickListener(this);

        tvCancel_1.setOnClickListener(this);

        tvProcessing_2.setOnClickListener(this);

        tvVisit_2.setOnClickListener(this);

        tvComplete_2.setOnClickListener(this);

        tvCancel_2.setOnClickListener(this);

        tvPending1.setOnClickListener(this);

        tvPending2.setOnClickListener(this);

        tvToReply1.setOnClickListener(this);

        tvToReply2.setOnClickListener(this);

        //通用
        //输入框输入
        edtTopTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action, such as the keyboard search key; the trimmed text
                // becomes the keyword.
                String key = edtTopTitle.getText().toString().trim();

                // An empty keyword is not stored, but the search below still runs, with KeyWord as
                // an empty string.
                if(!key.isEmpty()) {
                    //将关键字存入数据库
                    rc = bllOff.storeKeyHistory(key);

                    if(rc.Code > 0) {
                        //【更新】
                        for(int i = 0; i < listems.size(); i++) {
                            // Drops an existing copy of the keyword so it moves to the top instead
                            // of showing twice; e.g. with history [a, b], searching b gives [b,
                            // a].
                            if(key.equals(listems.get(i).get("key").toString())) {
                                listems.remove(i);
                            }
                        }

                        // The new entry uses the same single "key" that SimpleAdapter maps to
                        // txvKeyWord.
                        Map<String, Object> map = new HashMap<String, Object>();

                        map.put("key", key);

                        listems.add(0, map);

                        sadp.notifyDataSetChanged();
                    }
                }

                // A typed search resets QueryType and FlowStyleID to their defaults and greys
                // every filter button, so the keyword query starts from the default type and all
                // flow styles.
                KeyWord = key;

                QueryType = 1;

                FlowStyleID = "w,8,j,k";

                clearSet();

                runSearch();

                // Returning true consumes the action, so the editor does not handle it further.
                return true;
            }
        });

        //点击输入框显示搜索帮助
        edtTopTitle.setOnClickListener(new View.OnClickListener() {
            // Tapping the box switches back from results to the help area with the history list.
            public void onClick(View v) {
                lnlSearchHelp.setVisibility(View.VISIBLE);
                lnlSearchResult.setVisibility(View.GONE);
            }
        });

        //点击列表中历史搜索项
        lsvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listems directly, because sadp shows that list in the same
                // order.
                String key = listems.get(position).get("key").toString();

                //将关键字存入数据库
                rc = bllOff.storeKeyHistory(key);

                // Moves the tapped entry to the top; e.g. tapping the third row of [a, b, c] gives
                // [c, a, b].
                if(rc.Code > 0) {
                    //更新
                    listems.remove(position);

                    Map<String, Object> map = new HashMap<String, Object>();

                    map.put("key", key);

                    listems.add(0, map);

                    sadp.notifyDataSetChanged();
                }

                //设为关键字
                edtTopTitle.setText(key);

                // Places the cursor after the copied keyword.
                edtTopTitle.setSelection(key.length());

                KeyWord = key;

                // Same reset as a typed search, so a history tap behaves as if the keyword had
                // been entered.
                QueryType = 1;

                FlowStyleID = "w,8,j,k";

                clearSet();

                runSearch();
            }
        });

        //滚动加载
        lsvService.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 0 with an empty list; the filter fields stay as
                // they are.
                index = 0;

                lstService.clear();

                runRunnable();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps index and lstService, so the request asks for the page after the
                // last one loaded.
                runRunnable();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Several IDs share a case, so a help-area button and its filter-panel twin set the same
        // field.
        switch (v.getId()) {
            case R.id.lnlTopBack:
                finish();
                break;
            case R.id.lnlTopOp:
                // With no adapter, the screen simply closes.
                if (getAdp() == null) {
                    finish();
                    break;
                }

                // When results are already showing, this button closes the screen; from the help
                // area it switches to the results and hides the keyboard without running a new
                // query.
                if (lnlSearchResult.getVisibility() == View.VISIBLE) {
                    finish();
                    return;
                }

                lnlSearchHelp.setVisibility(View.GONE);
                lnlSearchResult.setVisibility(View.VISIBLE);
                closeKeyBoard();
                break;
            case R.id.txvClearSearchHistory:
                // History is cleared only after the user confirms, and listems is emptied only if
                // bllOff reports success (Code above 0).
                showConfirmDialog("提醒", "要清空搜索历史吗？", new OnDialogListener() {
                    public void confirm() {
                        rc = bllOff.deleteAllCommonKeyWord();

                        if(rc.Code > 0) {
                            listems.clear();

                            sadp.notifyDataSetChanged();
                        }
                    }

                    public void cancel() {
                    }
                });
                break;
            case R.id.txvServiceFilter:
                // Toggles the filter panel and swaps the arrow icon; closeLnlFilter repeats the
                // closing half of this for runSearch.
                if (displayFilter == false) {
                    displayFilter = true;
                    txvServiceFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);

                    lnlFilter.setVisibility(View.VISIBLE);
                } else {
                    displayFilter = false;
                    txvServiceFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);

                    lnlFilter.setVisibility(View.GONE);
                }
                break;
            // Each help and panel type pair sends one code (w, 8, k or j); the highlight always
            // goes to the panel button.
            case R.id.tv_repair:
            case R.id.txvQuickFilter1:
                setFlowStyleID("w", txvQuickFilter1);
                break;
            case R.id.tv_complaint:
            case R.id.txvQuickFilter2:
                setFlowStyleID("8", txvQuickFilter2);
                break;
            case R.id.tv_consultation:
            case R.id.txvQuickFilter3:
                setFlowStyleID("k", txvQuickFilter3);
                break;
            case R.id.tv_service:
            case R.id.txvQuickFilter4:
                setFlowStyleID("j", txvQuickFilter4);
                break;
            case R.id.txvQuickSearch1:
                // Quick buttons drop the keyword and flow style before setting the query type and
                // highlight the matching panel button; tapping the same quick button twice returns
                // QueryType to 1.
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                setQueryType(2, txvQuickSearchFilter1);
                break;
            case R.id.txvQuickSearch2:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                setQueryType(3, txvQuickSearchFilter2);
                break;
            case R.id.txvQuickSearch3:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                setQueryType(4, txvQuickSearchFilter3);
                break;
            case R.id.txvQuickSearch4:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                setQueryType(5, txvQuickSearchFilter4);
                break;
            case R.id.txvQuickSearch5:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                setQueryType(6, txvQuickSearchFilter5);
                break;
            case R.id.txvQuickSearch6:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                setQueryType(7, txvQuickSearchFilter6);
                break;
            // Panel buttons keep the keyword and flow style and only toggle QueryType.
            case R.id.txvQuickSearchFilter1:
                setQueryType(2, txvQuickSearchFilter1);
                break;
            case R.id.txvQuickSearchFilter2:
                setQueryType(3, txvQuickSearchFilter2);
                break;
            case R.id.txvQuickSearchFilter3:
                setQueryType(4, txvQuickSearchFilter3);
                break;
            case R.id.txvQuickSearchFilter4:
                setQueryType(5, txvQuickSearchFilter4);
                break;
            case R.id.txvQuickSearchFilter5:
                setQueryType(6, txvQuickSearchFilter5);
                break;
            case R.id.txvQuickSearchFilter6:
                setQueryType(7, txvQuickSearchFilter6);
                break;
            // Codes 2 to 5 select a state; -1 and -2 are the pending and to-reply toggles, which
            // setProcessStatusType handles separately.
            case R.id.tv_processing_1:
            case R.id.tv_processing_2:
                setProcessStatusType(2, tvProcessing_2);
                break;
            case R.id.tv_visit_1:
            case R.id.tv_visit_2:
                setProcessStatusType(3, tvVisit_2);
                break;
            case R.id.tv_complete_1:
            case R.id.tv_complete_2:
                setProcessStatusType(4, tvComplete_2);
                break;
            case R.id.tv_cancel_1:
            case R.id.tv_cancel_2:
                setProcessStatusType(5, tvCancel_2);
                break;

            case R.id.tv_pending_1:
            case R.id.tv_pending_2:
                setProcessStatusType(-1, tvPending2);
                break;

            case R.id.tv_to_reply_1:
            case R.id.tv_to_reply_2:
                setProcessStatusType(-2, tvToReply2);
                break;
        }
    }

    /**
     * Greys all four panel type buttons, then either selects the tapped code or, if it is already
     * selected, returns to all codes; in both cases a new search runs.
     */
    private void setFlowStyleID(String flowStyleID, TextView txv) {
        txvQuickFilter1.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter2.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter3.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter4.setTextColor(Color.parseColor("#666666"));

        //若相同，则回退到全部类型；若不同，则设定类别
        if (FlowStyleID.equals(flowStyleID)) {
            // e.g. with FlowStyleID "w", tapping repair again gives "w,8,j,k" with no button
            // highlighted, while tapping complaint gives "8" with txvQuickFilter2 highlighted.
            FlowStyleID = "w,8,j,k";
            mServiceTypeID = "";
        } else {
            txv.setTextColor(Color.parseColor("#f4700b"));
            FlowStyleID = flowStyleID;
        }

        runSearch();
    }

    /**
     * Same toggle as setFlowStyleID, applied to QueryType: with QueryType 1, tapping filter 3 sets
     * 4 and highlights it; tapping it again sets 1 with all six grey.
     */
    private void setQueryType(int queryType, TextView txv) {
        txvQuickSearchFilter1.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter2.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter3.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter4.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter5.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter6.setTextColor(Color.parseColor("#666666"));

        //若相同，则回退；若不同，则设定QueryType
        if (QueryType == queryType) {
            QueryType = 1;
        } else {
            txv.setTextColor(Color.parseColor("#f4700b"));
            QueryType = queryType;
        }

        runSearch();
    }

    /**
     * 0/1 flags sent as IsHold and FollowState; at most one of them is 1, because setting either
     * one clears the other.
     */
    private int mIsHold;
    private int mToReply;

    /**
     * Greys the six panel status buttons, then applies one of three cases before searching.
     */
    private void setProcessStatusType(int processStatusType, TextView txv) {
        tvProcessing_2.setTextColor(Color.parseColor("#666666"));
        tvVisit_2.setTextColor(Color.parseColor("#666666"));
        tvComplete_2.setTextColor(Color.parseColor("#666666"));
        tvCancel_2.setTextColor(Color.parseColor("#666666"));
        tvPending2.setTextColor(Color.parseColor("#666666"));
        tvToReply2.setTextColor(Color.parseColor("#666666"));

        // Pending toggle: flips mIsHold and clears the chosen state and the to-reply flag; e.g.
        // mIsHold 0 becomes 1 with tvPending2 orange, and a second tap returns it to 0 and grey.
        if (processStatusType == -1) {//如果是待处理按钮
            mStateType = -1;
            mIsHold = mIsHold == 0 ? 1 : 0;
            tvPending2.setTextColor(mIsHold == 0 ? Color.parseColor("#666666") : Color.parseColor("#f4700b"));

            mToReply = 0;
            tvToReply2.setTextColor(mToReply == 0 ? Color.parseColor("#666666") : Color.parseColor("#f4700b"));
        } else if (processStatusType == -2) {//如果是待回复按钮
            mStateType = -1;
            mToReply = mToReply == 0 ? 1 : 0;
            tvToReply2.setTextColor(mToReply == 0 ? Color.parseColor("#666666") : Color.parseColor("#f4700b"));

            mIsHold = 0;
            tvPending2.setTextColor(mIsHold == 0 ? Color.parseColor("#666666") : Color.parseColor("#f4700b"));
        } else {
            //若相同，则回退；若不同，则设定StateType
            if (mStateType == processStatusType) {
                // Tapping the chosen state again clears it and both flags, leaving no status
                // filter.
                mStateType = -1;

                mIsHold = 0;
                mToReply = 0;
            } else {
                // Picking a new state clears both flags, so a state is never combined with pending
                // or to-reply.
                mIsHold = 0;
                mToReply = 0;

                txv.setTextColor(Color.parseColor("#f4700b"));
                mStateType = processStatusType;
            }
        }

        runSearch();
    }

    //region 成员方法
    private void clearSet() {
        // Only colours change here; FlowStyleID, QueryType, mStateType and the flags keep their
        // values.
        txvQuickFilter1.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter2.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter3.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter4.setTextColor(Color.parseColor("#666666"));
        tvRepair.setTextColor(Color.parseColor("#666666"));
        tvComplaint.setTextColor(Color.parseColor("#666666"));
        tvConsultation.setTextColor(Color.parseColor("#666666"));
        tvService.setTextColor(Color.parseColor("#666666"));

        txvQuickSearchFilter1.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter2.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter3.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter4.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter5.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter6.setTextColor(Color.parseColor("#666666"));
        tvProcessing_1.setTextColor(Color.parseColor("#666666"));
        tvVisit_1.setTextColor(Color.parseColor("#666666"));
        tvComplete_1.setTextColor(Color.parseColor("#666666"));
        tvCancel_1.setTextColor(Color.parseColor("#666666"));
        tvProcessing_2.setTextColor(Color.parseColor("#666666"));
        tvVisit_2.setTextColor(Color.parseColor("#666666"));
        tvComplete_2.setTextColor(Color.parseColor("#666666"));
        tvCancel_2.setTextColor(Color.parseColor("#666666"));
    }

    //运行查询
    private void runSearch() {
        // Every new query closes the filter panel and starts at page 0 with an empty list, so rows
        // from the previous filters are dropped before loading.
        closeLnlFilter();

        index = 0;

        lstService.clear();

        runRunnable();
    }
    //endregion

    //region 历史记录
    List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();

    /**
     * Loads the stored keywords into listems once, as one-entry maps, and binds them through sadp.
     */
    private void bindKeyHistory() {
        GetListByQueryE request = new GetListByQueryE();
        // Asks bllOff for up to six keywords ordered by SearchDate, newest first.
        request.OrderStr = "SearchDate DESC";
        request.PageSize = 6;

        List<String> lstKeyHistory = bllOff.getKeyWords(request, rc);

        for(int i = 0; i < lstKeyHistory.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("key", lstKeyHistory.get(i));

            listems.add(map);
        }

        // The "key" value of each map is shown in txvKeyWord of its history row.
        sadp = new SimpleAdapter(this, listems, R.layout.basic_list_item_service_keyword_history, new String[] {"key"}, new int[] {R.id.txvKeyWord});

        lsvSearchHistory.setAdapter(sadp);
    }
    //endregion

    private void closeLnlFilter() {
        // Leaves the same state as the closing branch of the txvServiceFilter toggle, so the next
        // tap on it opens the panel.
        displayFilter = false;
        txvServiceFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);

        lnlFilter.setVisibility(View.GONE);
    }

    private void closeKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides any open keyboard, then sets the window to keep the keyboard hidden so it does not
        // reopen by itself when the window regains focus.
        inputMethodManager.hideSoftInputFromWindow(edtTopTitle.getWindowToken(), 0);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * KeyWord is null until a search sets it; index is the next page to request, reset to 0 by
     * every reload and raised by each handled list response.
     */
    private String KeyWord;
    private int index = 0;

    private void runRunnable() {
        // Sends one page request built from the current filter fields; the loading dialog is
        // closed in onHttpSuccess or onHttpFailure.
        showLoadingMessage();

        lnlSearchHelp.setVisibility(View.GONE);

        lnlSearchResult.setVisibility(View.VISIBLE);

        ServiceE e = new ServiceE();
        ServiceE.GetServiceList request = e.new GetServiceList();
        // 20 rows per page; e.g. after two loaded pages index is 2, so pull-up asks for PageIndex
        // 2.
        request.PageSize = 20;
        request.PageIndex = index;
        request.HouseID = LocalStoreSingleton.getInstance().getServicePrecinctId();
        request.KeyWord = KeyWord;
        request.QueryType = QueryType;
        request.FlowStyleID = FlowStyleID;
        request.IsHold = mIsHold;
        request.FollowState = mToReply;
        //待回复时查询办理中状态
        if (mToReply == 1) {
            // While to-reply is on, StateType is 2; mStateType is -1 at that point, so the check
            // below leaves it at 2.
            request.StateType = 2;
        }

        //如果是阳光城包且为全部类型，则将FlowStyleID空掉
        if(GlobalApplication.getInstance().isYangGuangCheng(mContext)
                && !TextUtils.isEmpty(FlowStyleID) && FlowStyleID.equals("w,8,j,k")) {
            // For isYangGuangCheng, the full code list is sent as an empty FlowStyleID; a single
            // chosen code is still sent unchanged.
            request.FlowStyleID = "";
        }

        // When mStateType is -1, StateType keeps whatever value the to-reply check gave it, if
        // any.
        if (mStateType != -1) {
            request.StateType = mStateType;
        }

        // ServiceTypeID is added only for mIsHengDa with a non-empty value.
        if((mIsHengDa) && (!TextUtils.isEmpty(mServiceTypeID))) {
            request.ServiceTypeID = mServiceTypeID;
        }

        BaseRequestBean bean;
        // Same isYangGuangCheng branch as the adapter choice, so the request method and the
        // adapter match.
        if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
            bean = bllOn.getServiceYGCList(request);
        }
        else {
            bean = bllOn.getServiceList(request);
        }

        mHttpTask.doRequest(bean);
    }

    /**
     * Maps the response code onto rc: "-999" gives Code -999, "0000" gives Code 1, and any other
     * code leaves rc as it was. With Code above 0, list responses for interface 2519 or 25191 are
     * parsed and appended; otherwise the summary is shown as a toast.
     */
    @Override
    public void onHttpSuccess(BaseResponseData response, String interfaceCode) {
        super.onHttpSuccess(response, interfaceCode);

        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;

            rc.Summary = response.NWErrMsg;
        } else if (response.NWRespCode.equals("0000")) {
            rc.Code = 1;

            rc.Summary = response.NWErrMsg;
        } else if (response.records == null) {
            // A null records field only shows a toast here; the branch below still runs on rc's
            // last value.
            Toast.makeText(this, "数据为空", Toast.LENGTH_SHORT).show();
        }

        if(rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
        } else {
            if (interfaceCode.equals("2519") ||
                    interfaceCode.equals("25191")){
                // Shows the loading message again while rows are parsed; it is dismissed after the
                // page is appended.
                showLoadingMessage("加载中,请稍候...", false, false);

                List<Object> lstJSONObject = response.Record;

                // RecordCount is shown as the total count, not as the number of rows loaded so
                // far.
                txvServiceCount.setText(String.valueOf(response.RecordCount));

                for (int i = 0; i < lstJSONObject.size(); i++) {
                    // Each record is turned back into JSON text and then parsed into ServiceE by
                    // fastjson.
                    JSONObject jb = (JSONObject) lstJSONObject.get(i);
                    String str = jb.toJSONString();
                    ServiceE service = JSON.parseObject(str, ServiceE.class);

                    lstService.add(service);
                }

                // lstService is the adapter's list, so notifying getAdp shows the new rows.
                getAdp().notifyDataSetChanged();

                // index is advanced only after a handled list page, so a failed request leaves it
                // unchanged and a retry asks for the same page.
                index++;

                dialogDismiss();
            }
        }

    }

    /**
     * Only the loading dialog is closed; index and lstService stay unchanged.
     */
    @Override
    public void onHttpFailure(BaseResponseData response, String string) {
        super.onHttpFailure(response, string);

        dialogDismiss();
    }

    @Override
    public void onHttpFinish() {
        // Ends the pull-to-refresh animation 500 ms after each request finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lsvService.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        //清除所有待执行的回调
        mHandler.removeCallbacksAndMessages(null);

        // Pending callbacks are removed first, so the delayed onRefreshComplete cannot run after
        // the activity is destroyed.
        super.onDestroy();
    }

    //刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK for request code 11 reloads from page 0 with the current filters, the same
        // reset as pull-down.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            index = 0;

            lstService.clear();

            runRunnable();
        }
    }
}
