/*
 * Shows one category of pending work items as a paged pull-to-refresh list, with the category code
 * read from the host activity's intent. Each category code has its own request builder, which
 * sends a page through the inherited mHttpTask. onHttpSuccess parses the matching response into a
 * type-specific list and adds a parallel NeedToDoE row to lstData, which the shared list adapter
 * renders. Row taps come back through gotoDetail and are resolved by index into the type-specific
 * list, so both lists must grow and clear together. Pull-down, a return from any launched screen,
 * and several response types all clear every list and reload from page 1. bindData and the inner
 * tab adapter build category tabs with unread totals from a BMatterInfo summary.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.adapter.NeedToDoListAdapter;
import com.brirador.wygljava.agent.Factory.LocalTask;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.matter.BMatterDoc;
import com.brirador.wygljava.agent.data.bean.matter.BMatterInfo;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsQueryList;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsReadAll;
import com.brirador.wygljava.agent.data.bean.matter.BMatterTimer;
import com.brirador.wygljava.agent.data.bean.matter.B_Matter_OA;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.NeedToDoE;
import com.brirador.wygljava.agent.data.entity.matter.OADocE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoE;
import com.brirador.wygljava.agent.data.entity.matter.OAMailE;
import com.brirador.wygljava.agent.data.entity.matter.OATimerE;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskListReqE;
import com.brirador.wygljava.agent.helper.AESHelper;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BadgeUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list adapter's OnItemClick, so row taps arrive at gotoDetail(int), which
 * dispatches on currentRecordType.
 */
public class NeedToDoFragment extends BaseFragment implements NeedToDoListAdapter.OnItemClick {

    private LinearLayout lylt_all,lylt_empty,lylt_back;
    private TextView tv_title;
    private PullToRefreshListView lv_data;
    private NeedToDoListAdapter adapter;
    private HX_B_Task taskBll;
    private B_Service b_service;
    /**
     * Request codes for the screens this fragment launches. onActivityResult reloads page 1
     * whatever code comes back, so they only tag the launch.
     */
    private final int GOTO_DETAIL = 100;
    private final int UNREAD_DETAIL = 101;
    private final int GOTO_TASK_DETAIL = 102;
    private final int GOTO_OTHER = 103;
    /**
     * Looked up in the host activity's layout, not this fragment's view, and written by bindData
     * with the unread total.
     */
    private TextView txvMatterUnReadCount;
    private LinearLayout lylt_right;
    /**
     * Tab entries appended by bindData in recordTypes order. The inner tab adapter and
     * currentRecordPosHor both index into this list.
     */
    private List<MatterDetailE> lstMatter = new ArrayList<>();
    /**
     * Tab order filled by setData as 0, 1, 3, 5, 11, 9, 2. bindData sorts lstMatter by position in
     * this list.
     */
    private List<Integer> recordTypes = new ArrayList<>();
    /**
     * Index i here matches index i in whichever type-specific list below the current type fills.
     * Rows are appended to both together and cleared together by clearAll.
     */
    private List<NeedToDoE> lstData = new ArrayList<>();//所有显示的数据
    private List<OADocE> lstDoc = new ArrayList<>();//公文公告
    private List<OAMailE> lstMail = new ArrayList<>();//内部邮件
    private List<OATimerE> lstTimer = new ArrayList<>();//工作提醒
    private List<HXTaskDetailE> lstTaskDetail = new ArrayList<>();//待办任务详情
    private List<ServiceE> lstUndo = new ArrayList<>();//待处理工单
    private List<OAFlowTodoE> lstFlowTodo = new ArrayList<>();//待办流程
    private List<BMatterNewsQueryList> lstNews = new ArrayList<>();
    /**
     * One-based. Task and work-order requests convert it to a zero-based PageIndex, while the
     * other paged requests send it unchanged.
     */
    private int currentPage = 1;//当前页码
    /**
     * Chooses the request builder, parser branch, detail screen and title. It is -1 until setData
     * reads it from the intent.
     */
    private int currentRecordType = -1;
    /**
     * Index into lstMatter of the selected tab, used by bindData when it switches the list to that
     * tab.
     */
    private int currentRecordPosHor = 0;
    /**
     * Copied as TypeName onto every row parsed. It comes from the intent or from the tapped tab.
     */
    private String currentRecordName = null;
    /**
     * Reused for every task page. runRunnableTask overwrites all its filters on each call, so no
     * earlier page's values carry over.
     */
    private HXTaskListReqE req = new HXTaskListReqE();
    private LinearLayoutManager linearLayoutManager;
    /**
     * When true, the next document, flow or news load shows the loading message once and resets
     * the flag. Mail, reminder, task and work-order loads ignore it and show the message whenever
     * currentPage is 1.
     */
    private boolean isNeedSowLoadingMessage = false;
    public NeedToDoFragment(){

    }
    /**
     * Order matters: initView binds the views before the status-bar call and setData use them.
     * Both business objects exist before setData sends the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_needtodo, container, false);
        initView(view);
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), lylt_all);
        taskBll = new HX_B_Task();
        b_service = new B_Service();
        setData();
        return view;
    }

    private void initView(View view){
        lylt_all = (LinearLayout) view.findViewById(R.id.lylt_all);
        lylt_empty = (LinearLayout) view.findViewById(R.id.lylt_empty);
        lylt_back = (LinearLayout) view.findViewById(R.id.lylt_back);
        lylt_right = (LinearLayout) view.findViewById(R.id.lylt_right);
        // Found through getActivity(), so the host activity's layout must contain this id for
        // bindData's setText calls to work.
        txvMatterUnReadCount = (TextView) getActivity().findViewById(R.id.txvMatterUnReadCount);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        lv_data = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        // BOTH enables pull-down refresh and pull-up paging. getDateById narrows this for the flow
        // type.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        // Shown whenever the adapter has no rows. That is why empty first-page responses still
        // call notifyDataSetChanged.
        lv_data.setEmptyView(lylt_empty);
        // Hidden until setData knows the type. Only types 3, 1, 5 and 2 make it visible.
        lylt_right.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a new adapter over the shared lstData, because the adapter takes the type at
     * construction. It is called again whenever the type changes.
     */
    private void initAdapter(int taskType) {
        adapter = new NeedToDoListAdapter(getActivity(), lstData, taskType, this);
        lv_data.setAdapter(adapter);
    }

    private void getDateById(int type) {
        //待办流程只允许下拉刷新
        if (type == 0) {
            // The flow request built in runRunnableGetFlowTodoList carries no page number, so
            // pull-up paging is turned off for type 0.
            lv_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else{
            lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // Type codes outside these seven send no request at all, leaving the list as it is.
        switch (type) {
            case 11: //待处理工单
                runRunnableService();
                break;
            case 9: //待办任务
                runRunnableTask();
                break;
            case 3: //新闻公告
                runRunnableNews();
                break;
            case 1: //内部邮件
                runRunnableMail();
                break;
            case 5: //公文公告
                runRunnableDoc();
                break;
            case 2://工作提醒
                runRunnableWorkTip();
                break;
            case 0://待办流程
                runRunnableGetFlowTodoList();
                break;
        }
    }

    //条目点击事件
    private void gotoDetail(int type, int position) {
        // position is a row index in lstData. Each branch reads the same index from its own
        // type-specific list, relying on the two staying aligned.
        switch (type) {
            case 11: //待处理工单
                gotoDocDetailService(position);
                break;
            case 9: //待办任务
                gotoDocDetailTask(position);
                break;
            case 3: //新闻公告
                gotoDetailFlowNews(position);
                break;
            case 1: //内部邮件
                gotoDetailFlowMail(position);
                break;
            case 5: //公文公告
                gotoDocDetailDoc(position);
                break;
            case 2://工作提醒
                gotoDetailWorkTip(position);
                break;
            case 0://待办流程
                gotoDetailFlowTodo(position);
                break;
        }
    }

    //待处理工单详情
    private void gotoDocDetailService(int position) {
        // Opens the work-order detail on its first pager page, keyed by the BusinessID of the
        // tapped item.
        Intent _Intent = new Intent(getActivity(), ServiceDetail.class);
        _Intent.putExtra("ViewPagerItem", 0);
        _Intent.putExtra("ServiceID", lstUndo.get(position).BusinessID);
        startActivityForResult(_Intent, GOTO_OTHER);
    }

    //待办任务详情
    private void gotoDocDetailTask(int position) {
        // Keyed by the task ID. Returning from it triggers a full reload in onActivityResult.
        Intent _Intent = new Intent(getActivity(), HXTaskDetailActivity.class);
        _Intent.putExtra("ID", lstTaskDetail.get(position).ID);
        startActivityForResult(_Intent, GOTO_TASK_DETAIL);
    }

    //公文公告
    private void gotoDocDetailDoc(int position) {
        // Appends the document ID to the URL of menu code 16. When GlobalApplication's package
        // check passes, that same URL is also sent as the share link, together with title and
        // content.
        MenuE _MenuE = MenuUtils.GetOAMenuUrl(16);
        _MenuE.WebURL += "&ID=" + lstDoc.get(position).ID;
        Intent _Intent = MenuUtils.GetWebviewIntent(getActivity(), _MenuE);
        _Intent.putExtra("ShareTitle", lstDoc.get(position).Title);
        _Intent.putExtra("ShareSummary", lstDoc.get(position).Content);
        if (GlobalApplication.getInstance().isPackageYaZhuShou(getActivity())) {
            _Intent.putExtra("isNeedShare", true);
            _Intent.putExtra("ShareURL", _MenuE.WebURL);
        }
        startActivityForResult(_Intent, UNREAD_DETAIL);
    }

    //工作提醒详情
    private void gotoDetailWorkTip(int position) {
        // Sends the read request for the reminder before deciding whether anything opens.
        if (position < lstTimer.size()) {
            runRunnableRead(lstTimer.get(position).ID);
        }
        // Only real page URLs open. Null, empty, and any URL starting with javascript in any
        // letter case are skipped. For example, "JavaScript:void(0)" opens nothing, although the
        // read request was already sent.
        if (lstTimer.get(position).URL != null
                && !lstTimer.get(position).URL.toLowerCase().startsWith("javascript")
                && !lstTimer.get(position).URL.equals("")) {
            MenuE _MenuE = MenuUtils.GetOAMenuUrl(21, lstTimer.get(position).URL);
            _MenuE.MenuName = "";
            Intent _Intent = MenuUtils.GetWebviewIntent(getActivity(), _MenuE);
            startActivityForResult(_Intent, UNREAD_DETAIL);
        }

    }

    /**
     * Sends a single-item read request for one reminder ID, passing false as doRequest's second
     * argument, unlike the list loads.
     */
    private void runRunnableRead(int ID) {
        BaseRequestBean mRequest = new BaseRequestBean();
        BMatterTimer b = new BMatterTimer();
        mRequest.t = b;
        mRequest.Data = b.setTimerRead(ID);
        mHttpTask.doRequest(mRequest, false);
    }

    //待办流程详情
    private void gotoDetailFlowTodo(int position) {
        OAFlowTodoE _FlowTodo = lstFlowTodo.get(position);
        MenuE _MenuE = MenuUtils.GetOAMenuUrl(20);
        // Three URL shapes are built here. With no URL and IsNewMobile 1, an otherApp.aspx link is
        // built on NewMobileUrl with the session token, tid and pid. With no URL otherwise, tid
        // and pid are appended to menu 20's URL. For example, ID 42 and Flag 7 add
        // "&tid=42&pid=7". A given URL is normalised by MenuUtils.getUrl and gets session and
        // NWExID appended.
        if (TextUtils.isEmpty(_FlowTodo.URL)) {
            if (_FlowTodo.IsNewMobile == 1) {
                _MenuE.WebURL = _FlowTodo.NewMobileUrl + "/otherApp.aspx?session=" + LocalStoreSingleton.getInstance().getUserToken()
                        + "&app=process&tid=" + _FlowTodo.ID + "&pid=" + _FlowTodo.Flag;
            } else {
                _MenuE.WebURL += "&tid=" + _FlowTodo.ID
                        + "&pid=" + _FlowTodo.Flag;//待办流程
            }
        } else {
            _MenuE.WebURL = MenuUtils.getUrl(_FlowTodo.URL) + "&session=" + LocalStoreSingleton.getInstance().getUserToken() + "&NWExID=" + LocalStoreSingleton.getInstance().getExtID();
        }
        Intent _Intent = MenuUtils.GetWebviewIntent(getActivity(), _MenuE);
        startActivityForResult(_Intent, GOTO_DETAIL);
    }

    //内部邮件详情
    private void gotoDetailFlowMail(int position) {
        // Appends the mail ID to the URL of menu code 14 and launches with UNREAD_DETAIL, so the
        // return reloads the list.
        MenuE _MenuE = MenuUtils.GetOAMenuUrl(14);
        _MenuE.WebURL += "&ID=" + lstMail.get(position).ID;
        Intent _Intent = MenuUtils.GetWebviewIntent(getActivity(), _MenuE);
        startActivityForResult(_Intent, UNREAD_DETAIL);
    }

    //新闻公告详情
    private void gotoDetailFlowNews(int position) {
        // Share extras (picture file ID, title, summary) are always attached. The share flag and
        // share URL are added only when the package check passes.
        BMatterNewsQueryList _News = lstNews.get(position);
        MenuE _MenuE = MenuUtils.GetOAMenuUrl(15);
        _MenuE.WebURL += "&ID=" + _News.ID;
        Intent _Intent = MenuUtils.GetWebviewIntent(getActivity(), _MenuE);
        _Intent.putExtra("SharePicFileID", _News.PicFileID);
        _Intent.putExtra("ShareTitle", _News.Title);
        _Intent.putExtra("ShareSummary", _News.Summary);
        if (GlobalApplication.getInstance().isPackageYaZhuShou(getActivity())) {
            _Intent.putExtra("isNeedShare", true);
            try {
                // The share link keeps only the part of WebURL before "session", then adds
                // EncryptID: the news ID encrypted with the server key and URL-encoded as UTF-8.
                // Nothing from "session" onward reaches the share link.
                _Intent.putExtra("ShareURL", _MenuE.WebURL.substring(0, _MenuE.WebURL.indexOf("session")) + "EncryptID=" + URLEncoder.encode(AESHelper.encrypt(_News.ID + "", LocalStoreSingleton.getServerKey()), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this catch only
                // satisfies the checked exception.
                e.printStackTrace();
            }
        }
        startActivityForResult(_Intent, GOTO_OTHER);
    }

    //公文公告
    private void runRunnableDoc() {
        // Flag-driven loading message, shown on the first load and on each reload that sets the
        // flag. Plain pull-up pages load silently.
        if (isNeedSowLoadingMessage) {
            showLoadingMessage();
            isNeedSowLoadingMessage = false;
        }
        BaseRequestBean mRequest = new BaseRequestBean();
        BMatterDoc b = new BMatterDoc();
        mRequest.t = b;
        // Sends currentPage unchanged (one-based) with the shared Fetch_PageSize.
        mRequest.Data = b.getDoc("", LocalStoreSingleton.Fetch_PageSize, currentPage, 0, 0);
        mHttpTask.doRequest(mRequest);
    }

    //内部邮件
    private void runRunnableMail() {
        // Loading message keyed on page 1 rather than on the flag, so it appears on every first
        // page and never on pull-up pages.
        if (currentPage == 1) {
            showLoadingMessage();
            isNeedSowLoadingMessage = false;
        }
        BaseRequestBean mRequest = new BaseRequestBean();
        B_Matter_OA b = new B_Matter_OA();
        mRequest.t = b;
        mRequest.Data = b.getMail("", LocalStoreSingleton.Fetch_PageSize, currentPage, 0);
        mHttpTask.doRequest(mRequest);
    }

    //工作提醒
    private void runRunnableWorkTip() {
        if (currentPage == 1) {
            showLoadingMessage();
            isNeedSowLoadingMessage = false;
        }
        BaseRequestBean mRequest = new BaseRequestBean();
        BMatterTimer b = new BMatterTimer();
        mRequest.t = b;
        // Same paging as mail: one-based currentPage and the shared page size.
        mRequest.Data = b.getTimer("", LocalStoreSingleton.Fetch_PageSize, currentPage, 0);
        mHttpTask.doRequest(mRequest);
    }

    //待办任务
    private void runRunnableTask() {
        // Zero-based here: currentPage 3 requests PageIndex 2.
        req.PageIndex = currentPage - 1;
        // Fixed filters for the pending-task query, set on every call because req is shared
        // between pages.
        req.TaskState = 1;
        req.TaskStatus = 2;
        req.OrderBy = 1;
        req.UserID = LocalStoreSingleton.getInstance().getUserId();
        req.IsDelay = 2;
        req.TaskTag = 0;
        req.PageSize = LocalStoreSingleton.Fetch_PageSize;
        req.DateBefore = 0;
        if (currentPage == 1) {
            showLoadingMessage();
            isNeedSowLoadingMessage = false;
        }
        // taskBll builds the whole request bean from req, unlike the other loaders that fill
        // BaseRequestBean by hand.
        BaseRequestBean mRequestBean = taskBll.getTaskList(req);
        mHttpTask.doRequest(mRequestBean);
    }

    //待处理工单
    private void runRunnableService() {
        if (currentPage == 1) {
            showLoadingMessage();
            isNeedSowLoadingMessage = false;
        }
        // A new B_Service per call replaces the one created in onCreateView.
        b_service = new B_Service();
        ServiceE mService = new ServiceE();
        // GetServiceList is an inner class, so it is created through an enclosing ServiceE
        // instance.
        ServiceE.GetServiceList mRequest = mService.new GetServiceList();
        mRequest.PageSize = LocalStoreSingleton.Fetch_PageSize;
        mRequest.QueryType = 0;
        // Zero-based like the task request: currentPage 1 sends PageIndex 0.
        mRequest.PageIndex = currentPage - 1;
        BaseRequestBean mBeanOut = b_service.getServiceList(mRequest);
        mHttpTask.doRequest(mBeanOut);
    }

    //待办流程
    private void runRunnableGetFlowTodoList() {
        if (isNeedSowLoadingMessage) {
            showLoadingMessage();
            isNeedSowLoadingMessage = false;
        }
        BaseRequestBean mRequest = new BaseRequestBean();
        B_Matter_OA b = new B_Matter_OA();
        mRequest.t = b;
        // No page, size or filter is passed, so one response holds the whole flow list.
        mRequest.Data = b.getFlowTodo("", "", null);
        mHttpTask.doRequest(mRequest);
    }

    //新闻公告
    private void runRunnableNews() {
        if (isNeedSowLoadingMessage) {
            showLoadingMessage();
            isNeedSowLoadingMessage = false;
        }
        BaseRequestBean mRequest = new BaseRequestBean();
        BMatterNewsQueryList b = new BMatterNewsQueryList();
        mRequest.t = b;
        // getReqData takes the page first and the size second, the reverse of the doc, mail and
        // timer builders.
        mRequest.Data = b.getReqData(currentPage, LocalStoreSingleton.Fetch_PageSize, "", 0);
        mHttpTask.doRequest(mRequest);
    }

    /**
     * Reads the type (default 0) and label from the host activity's intent. It then sets the title
     * and read-all button, builds the adapter, and starts the first load.
     */
    private void setData() {
        currentRecordType = getActivity().getIntent().getIntExtra("currentRecordType", 0);
        currentRecordName = getActivity().getIntent().getStringExtra("currentRecordName");
        String title = "";
        // Types 3, 1, 5 and 2 show the right-hand read-all action, matching the cases its click
        // listener handles in onResume.
        switch (currentRecordType) {
            case 11:
                title = "待处理工单";
                lylt_right.setVisibility(View.INVISIBLE);
                break;
            case 9:
                title = "待办任务";
                lylt_right.setVisibility(View.INVISIBLE);
                break;
            case 3:
                title = "新闻公告";
                lylt_right.setVisibility(View.VISIBLE);
                break;
            case 1:
                title = "内部邮件";
                lylt_right.setVisibility(View.VISIBLE);
                break;
            case 5:
                title = "我的收文";
                lylt_right.setVisibility(View.VISIBLE);
                break;
            case 2:
                title = "工作提醒";
                lylt_right.setVisibility(View.VISIBLE);
                break;
            case 0:
                title = "待办流程";
                lylt_right.setVisibility(View.INVISIBLE);
                break;
        }
        tv_title.setText(title);
        // Set before the first load so the flag-driven types also show the loading message.
        isNeedSowLoadingMessage = true;
        initAdapter(currentRecordType);
        getDateById(currentRecordType);

        // Filled after the first load is sent. bindData, its only reader, runs from a response
        // callback.
        recordTypes.add(0);
        recordTypes.add(1);
        recordTypes.add(3);
        recordTypes.add(5);
        recordTypes.add(11);
        recordTypes.add(9);
        recordTypes.add(2);
        // Leaves the shared task request at page 0 after setup.
        req.PageIndex = 0;
    }

    /**
     * Each read-all request shows the loading message unconditionally, unlike the list loads.
     */
    private void runRunnableSetAllRead() {//全部已阅读 工作提醒
        showLoadingMessage();
        BaseRequestBean mRequest = new BaseRequestBean();
        BMatterTimer b = new BMatterTimer();
        mRequest.t = b;
        mRequest.Data = b.setTimerAllReaded();
        mHttpTask.doRequest(mRequest);
    }

    private void runRunnableSetAllRead1() {//全部已阅读 公文公告
        showLoadingMessage();
        BaseRequestBean mRequest = new BaseRequestBean();
        BMatterDoc b = new BMatterDoc();
        mRequest.t = b;
        mRequest.Data = b.setDocAllReaded();
        mHttpTask.doRequest(mRequest);
    }

    /**
     * Wired to type 3 in onResume, and builds its request from BMatterNewsReadAll.
     */
    private void runReadMailAll() {//全部已阅读 新闻公告
        showLoadingMessage();
        BaseRequestBean mRequest = new BaseRequestBean();
        BMatterNewsReadAll b = new BMatterNewsReadAll();
        mRequest.t = b;
        mRequest.Data = b.getReqData();
        mHttpTask.doRequest(mRequest);
    }

    private void runRunnableSetAllRead2() {//全部已阅读 内部邮件
        showLoadingMessage();
        BaseRequestBean mRequest = new BaseRequestBean();
        B_Matter_OA b = new B_Matter_OA();
        mRequest.t = b;
        mRequest.Data = b.setMailAllReaded();
        mHttpTask.doRequest(mRequest);
    }

    /**
     * Fetches the matter summary either from local storage through LocalTask or over the network
     * through TaskFactory with message type 253201. This fragment is passed as the callback in
     * both cases.
     */
    private void runRunnableGetMatterHor(boolean isLoadFromCache) {
        BaseRequestBean mRequestBean = new BaseRequestBean();
        BMatterInfo mBMatterInfo = new BMatterInfo();
        mRequestBean.t = mBMatterInfo;
        mRequestBean.Data = mBMatterInfo.getReqData();
        if (isLoadFromCache) {
            new LocalTask(getActivity(), this).doRequest(mRequestBean);
        } else {
            new TaskFactory(getActivity(), mHttpTask, this, "253201").mTask.doRequest(mRequestBean);
        }
    }

    /**
     * Requests the same summary through its own HttpTask callback, which acts only on a 253201
     * success and ignores failure and finish.
     */
    private void runRunnableGetBomUnread() {
        BaseRequestBean mRequestBean = new BaseRequestBean();
        BMatterInfo mBMatterInfo = new BMatterInfo();
        mRequestBean.t = mBMatterInfo;
        mRequestBean.Data = mBMatterInfo.getReqData();
        HttpTask mTask = new HttpTask(getActivity(),
                new HttpTask.HttpTaskImplements() {
                    public void onHttpFailure(BaseResponseData mBeanIn, String messageType) {

                    }
                    public void onHttpSuccess(BaseResponseData mBeanIn, String messageType) {
                        if (messageType.equals("253201")) {
                            BMatterInfo mBMatterInfo = (BMatterInfo) mBeanIn.record;
                            if (mBMatterInfo != null) {
                                // Cleared first because bindData appends to lstMatter without
                                // clearing it.
                                lstMatter.clear();
                                // false keeps the current type and list. Only the tabs and unread
                                // counts change.
                                bindData(mBMatterInfo, false);
                            }
                        }
                    }
                    public void onHttpFinish() {

                    }
                });
        new TaskFactory(getActivity(), mTask, this, "253201").mTask.doRequest(mRequestBean);
    }

    /**
     * Listeners are attached on every resume. setOnClickListener replaces any earlier click
     * listener, so taps are not handled twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        lylt_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        lylt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the four types whose setData case shows this button send a request. Any
                // other type falls to default and does nothing.
                switch (currentRecordType) {
                    case 3://新闻公告全部已阅读
                        runReadMailAll();
                        break;
                    case 1://内部邮件全部已阅读
                        runRunnableSetAllRead2();
                        break;
                    case 5://公文公告全部已阅读
                        runRunnableSetAllRead1();
                        break;
                    case 2://工作提醒全部已阅读
                        runRunnableSetAllRead();
                        break;

                    default:
                        break;
                }

            }
        });
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down discards every list and restarts at page 1 with the loading message.
                clearAll();
                currentPage = 1;
                isNeedSowLoadingMessage = true;
                getDateById(currentRecordType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page. The response branches append to the lists
                // without clearing them.
                currentPage++;
                getDateById(currentRecordType);
            }
        });
    }

    /**
     * Collects every non-null MatterDetailE field of info by reflection and keeps the types
     * isNeedShow accepts. It sums UnReadCount over the isNeedShowUnRead types into the app badge
     * and the activity counter, then appends the kept entries to lstMatter in recordTypes order.
     * With isNeedToanalysisFilter true, it also switches the list to the tab at
     * currentRecordPosHor.
     */
    private void bindData(BMatterInfo info, boolean isNeedToanalysisFilter) {
        //遍历获取所有信息
        List<MatterDetailE> matters = new ArrayList<>();
        // getDeclaredFields lists only fields declared on info's runtime class, not inherited
        // ones.
        Field[] fields = info.getClass().getDeclaredFields();
        int reminderTotal = 0;//总未读数量
        for (Field field : fields) {
            if (!field.isSynthetic()) { //跳过编译器生成的字段
                // Needed to read non-public fields. A failure on one field is printed and the loop
                // moves on.
                field.setAccessible(true);
                try {
                    if (field.getType().equals(MatterDetailE.class)) {
                        if (field.get(info) != null) {
                            MatterDetailE matterDetailE = (MatterDetailE) field.get(info);
                            if (isNeedShow(matterDetailE.RecordType)) {//只显示需要的项
                                matters.add((MatterDetailE) field.get(info));
                                // Types 2, 9 and 11 get a tab but add nothing to the total.
                                if (isNeedShowUnRead(matterDetailE.RecordType)) {//需要显示的待办内容的数量和才是需要显示的数字
                                    reminderTotal += ((MatterDetailE) field.get(info)).UnReadCount;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //设置桌面角标显示
        BadgeUtils.setAppIconCount(getActivity(), reminderTotal);
        // A total of 150 shows "99+", a total of 7 shows "7", and a total of 0 hides the counter.
        Log.d("OMGUnReadCountTotal", reminderTotal + "");
        //未读总数
        txvMatterUnReadCount.setText(reminderTotal > 99 ? "99+" : (reminderTotal + ""));
        txvMatterUnReadCount.setVisibility(reminderTotal > 0 ? View.VISIBLE : View.GONE);
        //按自定义的顺序排列
        for (int i = 0; i < recordTypes.size(); i++) {
            // The outer loop over recordTypes sets the order: a type-2 entry lands last even if
            // its field is declared first. isNeedShow admits exactly the codes in recordTypes, so
            // no kept entry is lost here.
            for (MatterDetailE matterDetailE : matters) {
                if (matterDetailE.RecordType == recordTypes.get(i)) {
                    lstMatter.add(matterDetailE);
                }
            }
        }
        if (!isNeedToanalysisFilter) {
            return;
        }
        // The size check guards the empty case, but currentRecordPosHor must also be below
        // lstMatter.size().
        if (lstMatter.size() > 0) {
            clearAll();
            currentRecordType = lstMatter.get(currentRecordPosHor).RecordType;
            currentRecordName = lstMatter.get(currentRecordPosHor).RecordTypeName;
            initAdapter(currentRecordType);
            getDateById(currentRecordType);
        }

    }
    /**
     * Dispatches on messageType. Each list branch appends parsed items to its own list and a
     * matching NeedToDoE row to lstData, numbers same-day runs, calls setTodayNum and refreshes
     * the adapter.
     */
    @Override
    public void onHttpSuccess(BaseResponseData mBeanIn, String messageType) {
        super.onHttpSuccess(mBeanIn, messageType);
        // A 2516 response clears everything and reloads the current type from page 1 with the
        // loading message.
        if (messageType.equals("2516")) {
            isNeedSowLoadingMessage = true;
            currentPage = 1;
            clearAll();
            getDateById(currentRecordType);
        }
        // Read once for all branches. The 2504 branch uses the separate records field instead.
        List _List = mBeanIn.Record;
        if (messageType.equals("2530")) {//公文公告
            // Documents sit in the RecordList of the first Record object.
            JSONArray _JsonArray = ((JSONObject) _List.get(0)).getJSONArray("RecordList");
            if (_JsonArray != null && !_JsonArray.isEmpty()) {
                NeedToDoE mNeedToDoE = null;
                // The double cast lets the JSONArray's elements be iterated as JSONObject. An
                // element of another type fails the cast at runtime.
                for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) _JsonArray) {
                    OADocE _OADocE = JSON.parseObject(jsonObject.toJSONString(), OADocE.class);
                    lstDoc.add(_OADocE);
                    NeedToDoE _NeedToDoE = new NeedToDoE();
                    _NeedToDoE.Content = _OADocE.Content;
                    _NeedToDoE.DateTime = _OADocE.CreateDateTime;
                    _NeedToDoE.Title = _OADocE.Title;
                    _NeedToDoE.TypeName = currentRecordName;
                    _NeedToDoE.UserName = _OADocE.CreateUserName;
                    // Running count of consecutive same-day rows within this response. Dates D, D,
                    // E give 1, 2, 1, and setTodayNum later spreads each run's last value over the
                    // whole run.
                    _NeedToDoE.TodayNum = 1;
                    if (mNeedToDoE != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(_NeedToDoE.DateTime), DataUtils.getDate(mNeedToDoE.DateTime))) {//当前条目和上一条对比是否是同一天的
                            _NeedToDoE.TodayNum = mNeedToDoE.TodayNum + 1;
                        }
                    }
                    lstData.add(_NeedToDoE);
                    mNeedToDoE = _NeedToDoE;
                }
                setTodayNum();
                adapter.notifyDataSetChanged();
            } else {
                // An empty page after earlier rows shows a no-more toast. On an empty first page,
                // the refresh lets the empty view appear.
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", 0);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }


        }
        if (messageType.equals("2506")) {//内部邮件
            // Same parsing as the 2530 branch, with OAMailE rows.
            JSONArray _JsonArray = ((JSONObject) _List.get(0)).getJSONArray("RecordList");
            if (_JsonArray != null && !_JsonArray.isEmpty()) {
                NeedToDoE mNeedToDoE = null;
                for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) _JsonArray) {
                    OAMailE mOAMailE = JSON.parseObject(jsonObject.toJSONString(), OAMailE.class);
                    lstMail.add(mOAMailE);
                    NeedToDoE mNeedToDoE1 = new NeedToDoE();
                    mNeedToDoE1.Content = mOAMailE.Content;
                    mNeedToDoE1.DateTime = mOAMailE.CreateDateTime;
                    mNeedToDoE1.Title = mOAMailE.Title;
                    mNeedToDoE1.TypeName = currentRecordName;
                    mNeedToDoE1.UserName = mOAMailE.CreateUserName;
                    mNeedToDoE1.TodayNum = 1;
                    if (mNeedToDoE != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(mNeedToDoE1.DateTime), DataUtils.getDate(mNeedToDoE.DateTime))) {//当前条目和上一条对比是否是同一天的
                            mNeedToDoE1.TodayNum = mNeedToDoE.TodayNum + 1;
                        }
                    }
                    lstData.add(mNeedToDoE1);
                    mNeedToDoE = mNeedToDoE1;
                }
                setTodayNum();
                adapter.notifyDataSetChanged();
            } else {
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", 0);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

        }
        if (messageType.equals("2514")) {//工作提醒
            // An empty or null Record ("数据为空") is taken as an empty page.
            JSONArray _JsonArray = _List == null || _List.isEmpty() ? null : ((JSONObject) _List.get(0)).getJSONArray("RecordList");
            if (_JsonArray != null && !_JsonArray.isEmpty()) {
                NeedToDoE mNeedToDoE = null;
                for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) _JsonArray) {
                    OATimerE mOATimerE = JSON.parseObject(jsonObject.toJSONString(), OATimerE.class);
                    lstTimer.add(mOATimerE);
                    NeedToDoE mNeedToDoE1 = new NeedToDoE();
                    mNeedToDoE1.Content = mOATimerE.Content;
                    mNeedToDoE1.DateTime = mOATimerE.CreateDateTime;
                    mNeedToDoE1.Title = mOATimerE.Title;
                    mNeedToDoE1.TypeName = currentRecordName;
                    mNeedToDoE1.UserName = mOATimerE.CreateUserName;
                    mNeedToDoE1.TodayNum = 1;
                    // Only reminder rows copy the item URL into the row.
                    mNeedToDoE1.URL = mOATimerE.URL;
                    if (mNeedToDoE != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(mNeedToDoE1.DateTime), DataUtils.getDate(mNeedToDoE.DateTime))) {//当前条目和上一条对比是否是同一天的
                            mNeedToDoE1.TodayNum = mNeedToDoE.TodayNum + 1;
                        }
                    }
                    lstData.add(mNeedToDoE1);
                    mNeedToDoE = mNeedToDoE1;
                }
                setTodayNum();
                adapter.notifyDataSetChanged();
            } else {
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", 0);
                } else {
                    adapter.notifyDataSetChanged();
                }

            }

        }
        if (messageType.equals("6221")) {//待办任务
            // Task items are the Record list itself, turned into HXTaskDetailE through a JSONArray
            // round trip.
            List mList = mBeanIn.Record;
            List<HXTaskDetailE> mTaskList = new ArrayList<>();
            if (mList != null && !mList.isEmpty()) {
                JSONArray mArray = new JSONArray(mList);
                mTaskList = JSON.parseArray(mArray.toJSONString(), HXTaskDetailE.class);
            }
            // Appended before the empty check, so an empty page adds nothing here.
            lstTaskDetail.addAll(mTaskList);
            if (mTaskList.isEmpty()) {
                // Uses req.PageIndex from runRunnableTask: a later page toasts, and the first page
                // refreshes to show the empty view.
                if (req.PageIndex > 0) {
                    toastShow("没有更多了！", 0);
                } else {
                    adapter.notifyDataSetChanged();
                }

            } else {
                NeedToDoE mNeedToDoE = null;
                for (HXTaskDetailE mHXTaskDetailE : mTaskList) {
                    NeedToDoE mNeedToDoE1 = new NeedToDoE();
                    mNeedToDoE1.Content = mHXTaskDetailE.TaskContent;
                    mNeedToDoE1.DateTime = mHXTaskDetailE.CreateDate;
                    mNeedToDoE1.Title = mHXTaskDetailE.TaskName;
                    mNeedToDoE1.TypeName = currentRecordName;
                    mNeedToDoE1.UserName = mHXTaskDetailE.CreateUserName;
                    // TaskTag 1 shows 一般, 2 shows 重要, and any other value 紧急.
                    mNeedToDoE1.StatusName = ((mHXTaskDetailE.TaskTag == 1) ? "一般" : (mHXTaskDetailE.TaskTag == 2) ? "重要" : "紧急");
                    mNeedToDoE1.TodayNum = 1;
                    if (mNeedToDoE != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(mNeedToDoE1.DateTime), DataUtils.getDate(mNeedToDoE.DateTime))) {//当前条目和上一条对比是否是同一天的
                            mNeedToDoE1.TodayNum = mNeedToDoE.TodayNum + 1;
                        }
                    }
                    lstData.add(mNeedToDoE1);
                    mNeedToDoE = mNeedToDoE1;
                }
                setTodayNum();
                adapter.notifyDataSetChanged();
            }
        }
        if (messageType.equals("2519")) {//待处理工单
            if (_List == null || _List.isEmpty()) {
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", 0);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                NeedToDoE mNeedToDoE = null;
                for (int i = 0; i < _List.size(); i++) {
                    // Each Record element is one ServiceE. The row title is its ServicesID and the
                    // user is its CustomerName.
                    ServiceE mServiceE = JSON.parseObject(((JSONObject) _List.get(i)).toJSONString(), ServiceE.class);
                    lstUndo.add(mServiceE);
                    NeedToDoE _NeedToDoE = new NeedToDoE();
                    _NeedToDoE.Content = mServiceE.Content;
                    _NeedToDoE.DateTime = mServiceE.CreateDate;
                    _NeedToDoE.Title = mServiceE.ServicesID;
                    _NeedToDoE.TypeName = currentRecordName;
                    _NeedToDoE.UserName = mServiceE.CustomerName;
                    _NeedToDoE.TodayNum = 1;
                    if (mNeedToDoE != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(_NeedToDoE.DateTime), DataUtils.getDate(mNeedToDoE.DateTime))) {//当前条目和上一条对比是否是同一天的
                            _NeedToDoE.TodayNum = mNeedToDoE.TodayNum + 1;
                        }
                    }
                    lstData.add(_NeedToDoE);
                    mNeedToDoE = _NeedToDoE;
                }
                setTodayNum();
                adapter.notifyDataSetChanged();
            }
        }
        if (messageType.equals("2501")) {//待办流程
            // A null or empty Record refreshes at once and leaves _JsonArray null.
            JSONArray _JsonArray;
            if (_List != null && !_List.isEmpty()) {
                JSONObject _JsonObject = (JSONObject) _List.get(0);
                _JsonArray = _JsonObject.getJSONArray("RecordList");
            } else {
                adapter.notifyDataSetChanged();
                _JsonArray = null;
            }
            if (_JsonArray != null && !_JsonArray.isEmpty()) {
                NeedToDoE mNeedToDoE = null;
                for (JSONObject jsonObject1 : (Iterable<JSONObject>) (Iterable) _JsonArray) {
                    OAFlowTodoE mOAFlowTodoE = JSON.parseObject(jsonObject1.toJSONString(), OAFlowTodoE.class);
                    lstFlowTodo.add(mOAFlowTodoE);
                    NeedToDoE mNeedToDoE1 = new NeedToDoE();
                    mNeedToDoE1.Content = mOAFlowTodoE.Content;
                    mNeedToDoE1.DateTime = mOAFlowTodoE.CreateDateTime;
                    mNeedToDoE1.Title = mOAFlowTodoE.Title;
                    mNeedToDoE1.TypeName = currentRecordName;
                    mNeedToDoE1.UserName = mOAFlowTodoE.CreateUserName;
                    // UrgentLevel 0 shows 普通任务, 1 shows 紧急任务, and any other value 加急任务.
                    mNeedToDoE1.StatusName = ((mOAFlowTodoE.UrgentLevel == 0) ? "普通任务" : (mOAFlowTodoE.UrgentLevel == 1) ? "紧急任务" : "加急任务");
                    mNeedToDoE1.TodayNum = 1;
                    if (mNeedToDoE != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(mNeedToDoE1.DateTime), DataUtils.getDate(mNeedToDoE.DateTime))) {//当前条目和上一条对比是否是同一天的
                            mNeedToDoE1.TodayNum = mNeedToDoE.TodayNum + 1;
                        }
                    }
                    lstData.add(mNeedToDoE1);
                    mNeedToDoE = mNeedToDoE1;
                }
            }
            // Runs even when nothing was added, so an empty flow list still refreshes the adapter.
            setTodayNum();
            adapter.notifyDataSetChanged();
        }
        if (messageType.equals("2504")) {//新闻公告
            // News items arrive already as BMatterNewsQueryList objects in records. They are added
            // to lstNews whole, before one row per item is built.
            List mList = mBeanIn.records;
            if (mList != null && !mList.isEmpty()) {
                NeedToDoE mNeedToDoE = null;
                lstNews.addAll(mList);
                for (BMatterNewsQueryList mNews : (List<BMatterNewsQueryList>) mList) {
                    NeedToDoE _NeedToDoE = new NeedToDoE();
                    _NeedToDoE.Content = mNews.Content;
                    _NeedToDoE.DateTime = mNews.CreateDateTime;
                    _NeedToDoE.Title = mNews.Title;
                    _NeedToDoE.TypeName = currentRecordName;
                    _NeedToDoE.UserName = mNews.CreateUserName;
                    _NeedToDoE.TodayNum = 1;
                    if (mNeedToDoE != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(_NeedToDoE.DateTime), DataUtils.getDate(mNeedToDoE.DateTime))) {//当前条目和上一条对比是否是同一天的
                            _NeedToDoE.TodayNum = mNeedToDoE.TodayNum + 1;
                        }
                    }
                    lstData.add(_NeedToDoE);
                    mNeedToDoE = _NeedToDoE;
                }
                setTodayNum();
                adapter.notifyDataSetChanged();
            } else {
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", 0);
                } else {
                    adapter.notifyDataSetChanged();
                }

            }

        }
        // Any of these four types hides the read-all button and reloads the current type from page
        // 1.
        if (messageType.equals("2540") || messageType.equals("2542")
                || messageType.equals("2543") || messageType.equals("2541")) {
            lylt_right.setVisibility(View.INVISIBLE);
            isNeedSowLoadingMessage = true;
            currentPage = 1;
            clearAll();
            getDateById(currentRecordType);
        }
    }

    /**
     * Delays onRefreshComplete by 500 ms through the inherited handler, so the pull indicator
     * stays visible at least that long after a response finishes.
     */
    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);

    }

    /**
     * Adds nothing to BaseFragment's handling.
     */
    @Override
    public void onHttpFailure(BaseResponseData mBeanOut, String messageType) {
        super.onHttpFailure(mBeanOut, messageType);
    }

    /**
     * Adapter callback. The type is read from currentRecordType at tap time, not when the row was
     * built.
     */
    @Override
    public void gotoDetail(int position) {
        gotoDetail(currentRecordType, position);
    }

    /**
     * Clears lstData and every type-specific list together, keeping row indices aligned. lstMatter
     * and recordTypes are left untouched.
     */
    private void clearAll() {
        lstData.clear();
        lstDoc.clear();
        lstMail.clear();
        lstTimer.clear();
        lstTaskDetail.clear();
        lstUndo.clear();
        lstFlowTodo.clear();
        lstNews.clear();
    }

    /**
     * 整理今日数量
     */
    private void setTodayNum() {
        // Walks lstData from the end. Each run's last row holds the run length n, so the n rows
        // ending there all get n, then i jumps back by n. Counts 1, 2, 3, 1, 2 become 3, 3, 3, 2,
        // 2. Every row starts at 1 or more, so i always moves back.
        for (int i = lstData.size() - 1; i >= 0; ) {
            int _TodayNum = lstData.get(i).TodayNum;
            for (int j = i; j > i - _TodayNum; j--) {
                lstData.get(j).TodayNum = _TodayNum;
            }
            i = i - lstData.get(i).TodayNum;
        }
    }

    /**
     * Horizontal tab adapter over lstMatter. A tap selects a tab and reloads the fragment's list
     * for that type.
     */
    public class NeedToDoHorAdapter extends RecyclerView.Adapter<NeedToDoHorAdapter.ViewHolder> {

        private LayoutInflater inflater;
        /**
         * Position of the highlighted tab, starting at the first.
         */
        private int pos = 0;
        /**
         * Stays true until the first tap. While true, the IsRead flags do not hide unread dots.
         */
        private boolean isFirst = true;
        private Context context;

        public NeedToDoHorAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.a_needtodo_hor_list_item, parent, false);
            ViewHolder vh = new ViewHolder(itemView);
            vh.tv_oval = (TextView) itemView.findViewById(R.id.tv_oval);
            vh.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            vh.rllt_all = (RelativeLayout) itemView.findViewById(R.id.rllt_all);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_name.setText(lstMatter.get(position).RecordTypeName);
            // The dot shows for UnReadCount above 0. After any tap, tabs already tapped (IsRead)
            // lose the dot even with unread items.
            if (lstMatter.get(position).UnReadCount > 0) {
                holder.tv_oval.setVisibility(View.VISIBLE);

            } else {
                holder.tv_oval.setVisibility(View.GONE);
            }
            //第一条进入特殊处理一下
            if (!isFirst && lstMatter.get(position).IsRead) {
                holder.tv_oval.setVisibility(View.GONE);
            }


            // The selected tab gets the underline background and bold title colour. All others get
            // white and normal text.
            if (pos == position) {
                holder.rllt_all.setBackgroundResource(R.drawable.needtodo_tab_bottom_bg);
                holder.tv_name.setTextColor(getResources().getColor(R.color.text_title_common_color));
                holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                Log.d("OMG1",position+"");

            } else {
                holder.rllt_all.setBackgroundResource(R.color.white);
                holder.tv_name.setTextColor(getResources().getColor(R.color.text_common_common_color));
                holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // position is captured at bind time. notifyDataSetChanged rebinds every tab, so the
            // listeners keep matching positions.
            holder.rllt_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap ends the initial dot handling for all tabs.
                    isFirst = false;
                    lstMatter.get(position).IsRead = true;
                    currentRecordPosHor = position;
                    pos = position;
                    notifyDataSetChanged();
                    currentPage = 1;
                    isNeedSowLoadingMessage = true;
                    currentRecordName = lstMatter.get(position).RecordTypeName;
                    currentRecordType = lstMatter.get(position).RecordType;
                    // Cleared before initAdapter, so the new adapter starts empty. The load for
                    // the new type then starts from page 1.
                    clearAll();
                    initAdapter(currentRecordType);
                    getDateById(currentRecordType);
                }
            });
        }

        @Override
        public int getItemCount() {
            return lstMatter.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever lstMatter is rebuilt.
            return position;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_name;
            public TextView tv_oval;
            public RelativeLayout rllt_all;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }


    }

    /**
     * Any result from any launched screen, including a cancel, reloads the current type from page
     * 1. resultCode and data are not read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isNeedSowLoadingMessage = true;
        currentPage = 1;
        clearAll();
        getDateById(currentRecordType);
    }

    /**
     * Accepts exactly the seven codes getDateById handles. Entries of any other type get no tab.
     */
    private boolean isNeedShow(int RecordType) {
        boolean result = false;
        switch (RecordType) {
            case 11://待处理工单
                result = true;
                break;
            case 9://待办任务
                result = true;
                break;
            case 5://公文公告
                result = true;
                break;
            case 3://新闻公告
                result = true;
                break;
            case 2://工作提醒
                result = true;
                break;
            case 1://内部邮件
                result = true;
                break;
            case 0://待办流程
                result = true;
                break;
        }
        return result;
    }

    //需要显示的待办内容的数量
    private boolean isNeedShowUnRead(int RecordType) {
        // Only types 5, 3, 1 and 0 count toward the badge total. The other shown types have tabs
        // but no share in the number.
        boolean result = false;
        switch (RecordType) {
            case 5://公文公告
                result = true;
                break;
            case 3://新闻公告
                result = true;
                break;
            case 1://内部邮件
                result = true;
                break;
            case 0://待办流程
                result = true;
                break;
        }
        return result;
    }

}
