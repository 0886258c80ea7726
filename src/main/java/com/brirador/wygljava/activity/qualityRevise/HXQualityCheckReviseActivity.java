/*
 * Shows a precinct's quality revise tasks from the local database, lets the user sort and filter
 * them, downloads new tasks from the server and uploads finished revisions with their photos. Each
 * resume reruns the local query with the shared ReviseStatus, OrderBy, IsDelay, DateAfter and
 * precinctID values and refreshes the two count badges. The download button first syncs revise
 * reasons and solutions on a worker thread, then requests the task list; that response is merged
 * into the local store and the list is queried again. The upload overrides turn pending records
 * into upload beans, pick their unsent photos, send them in one request and clear their pending
 * flags. Pending uploads block a new download, so local edits are sent before the store is
 * refreshed.
 */
package com.brirador.wygljava.activity.qualityRevise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.adapter.HXQualityReviseAndReviewListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseReasonAndSolution;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HxReviseUpLoad;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuDialog;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuObejct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List screen for revise tasks; it also receives row button taps from the adapter through
 * onClickAction.
 */
public class HXQualityCheckReviseActivity extends BaseActivityUpload implements HXQualityReviseAndReviewListViewAdapter.OnClickListener {

    private LinearLayout lnlTopBack;
    private LinearLayout top_button_LL;

    private TextView txvTopTitle;
    private TextView empty_txt;
    private TextView txvUp;
    private TextView txvDown;
    private LinearLayout lnlUp;
    private LinearLayout lnlDown;
    private TextView txvUpCount;
    private TextView txvDownCount;
    private HXQualityReviseAndReviewListViewAdapter adapter;
    private ListView listView;
    private CustomToggleButton ctbOrderBy;
    private CustomToggleButton ctbCondition;
    private Solve7PopupWindow popupWindow;
    private HxPopWindowList2View hxPopWindowList2View;
    private HxPopWindowList2View.OnHxPopListener hxPopListener;
    private final short FILE_KIND = 96;//整改信息文件kind码
    /**
     * Entries for the single-column sort popup; after each sort action it is replaced by the list
     * the popup hands back, so the popup reopens with the last choice marked.
     */
    private List<HxPopLeftE> onlyleftEs = new ArrayList<>();
    /**
     * Left-column entries for the filter popup, each holding its own right-column options;
     * replaced by the popup's returned list the same way.
     */
    private List<HxPopLeftE> leftEs = new ArrayList<>();
    /**
     * Scratch list while initPopDate builds the filter options; it is reassigned before each group
     * so every left entry keeps a separate list.
     */
    private List<HxPopRightE> rightEs = new ArrayList<>();
    private Hx_B_QualityPlanRevise_Sql bSql;
    /**
     * Rows shown in the list view; row clicks index into it, so it must stay the same list the
     * adapter was last updated with.
     */
    private List<HX_B_QualityReviseAndReview> hx_b_qualityRevises = new ArrayList<>();
    /**
     * Records flagged for upload, reloaded by setBottomData; its size gates both the download and
     * the upload buttons.
     */
    private List<HX_B_QualityReviseAndReview> hx_b_qualityRevisesNeedUpLoad = new ArrayList<>();

    private int ReviseStatus = 0;//整改状态，0待整改，2已整改
    private int OrderBy = 0;//按照條件排序：0默认排序 1检查项目 2检查点 3整改期限
    /**
     * In IsDelay and DateAfter, -99 means that filter is off.
     */
    private int IsDelay = -99;//是否超时：1超时，0未超期
    private int DateAfter = -99;//整改期限：1今天，3未来3天，7未来7天，15未来15天
    /**
     * Shared return code passed to every database call; runnable replaces it with the result of
     * the reason and solution sync.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Set when the sort or filter changes so the next query result scrolls back to the first row,
     * then cleared.
     */
    private boolean IsToTop = false;
    private List<HxReviseUpLoad> hxReviseUpdate = new ArrayList<>();
    /**
     * Task count handed in by the caller; it drops by one per uploaded record and drives the
     * download badge.
     */
    private int NUM=0;
    /**
     * Precinct from the launching intent, 0 if absent; it limits every local query and is passed
     * on to the flow screen.
     */
    private int precinctID=0;
    private String precinctName="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bSql = Hx_B_QualityPlanRevise_Sql.getInstance(this);  //本地数据库操作
        setContentView(R.layout.a_hx_quality_revise);
        initView();
    }

    /**
     * Copies each pending record into an HxReviseUpLoad bean, converting ReviseDate with
     * getDateTimeFormatLong; the other fields are copied as they are.
     */
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // A new list on each call, so beans from an earlier upload are not sent again.
        hxReviseUpdate = new ArrayList<>();
        for (HX_B_QualityReviseAndReview review : hx_b_qualityRevisesNeedUpLoad) {
            HxReviseUpLoad upLoad = new HxReviseUpLoad();
            upLoad.ID = review.ID;
            upLoad.PlanSolutionList = review.PlanSolutionList;
            upLoad.ReviseAction = review.ReviseAction;
            upLoad.ReviseDate = DataUtils.getDateTimeFormatLong(review.ReviseDate);
            upLoad.ReasonType = review.ReasonType;
            upLoad.ReviseReason = review.ReviseReason;
            upLoad.Revise2ndReason = review.Revise2ndReason;
            upLoad.ReviseReason1 = review.ReviseReason1;
            upLoad.Revise2ndReason1 = review.Revise2ndReason1;
            upLoad.ReviseSolution = review.ReviseSolution;
            upLoad.ReviseUserID = review.ReviseUserID;
            upLoad.ReviseActionMode=review.ReviseActionMode;
            hxReviseUpdate.add(upLoad);
        }
        return hxReviseUpdate;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List list) {
        return null;
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        // The whole list goes in one request built by its first bean, so the list must not be
        // empty; the upload button refuses to start when nothing is pending.
        BaseRequestBean baseRequestBean = ((HxReviseUpLoad) list.get(0)).Upload(list);
        return mHttpTask.doSyncRequest(baseRequestBean);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List list, int FILE_KIND, ReturnCodeE rc) {
        // Joins the bean IDs with commas, e.g. IDs 5 and 9 give "5,9" and the filter
        // "ClientTableID In(5,9)", so only unsent photos of this file kind linked to these records
        // are returned.
        String ids = "";
        List<HxReviseUpLoad> list1 = list;
        for (HxReviseUpLoad upLoadData : list1) {
            ids += (ids.length() > 0 ? "," : "") + upLoadData.ID;
        }
        return new B_Photo_Sql(this).GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + ids + ") and FileKind=" + FILE_KIND, rc);
    }

    @Override
    public void onUpload_Succ(String msg) {
        toastShow(msg,500);
        // Each uploaded record loses its pending flag in the database and lowers NUM by one;
        // setBottomData then reloads the pending list and recomputes both badges.
        for (HX_B_QualityReviseAndReview review : hx_b_qualityRevisesNeedUpLoad) {
            review.IsNeedUpLoad = 0;
            bSql.updateHX_B_QualityRevise(review, rc);
            NUM--;
        }
        setBottomData();
        dialogDismiss();
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestId) {
        super.onHttpSuccess(responseData, requestId);
        // A "-1" code with this message means the server had no data; the current list is left
        // untouched.
        if (responseData.NWRespCode.equals("-1") && responseData.NWErrMsg.equals("数据为空")) {
            toastShow("数据为空", 1000);
            return;
        }
        // Responses with request id 6140 carry task records, which are merged into the local store
        // rather than shown directly.
        if (requestId.equals("6140")) {
            hx_b_qualityRevises = responseData.records;
            List<HX_B_QualityReviseAndReview> list = new ArrayList<>();
            for (HX_B_QualityReviseAndReview review : hx_b_qualityRevises) {
                // Records that arrive with PrecinctID 0 get setPricint before the merge.
                if (review.PrecinctID == 0) {
                    review.setPricint();
                }
                list.add(review);
            }
            // The merged list is stored, but the screen is refreshed from a new filtered local
            // query, so the rows shown always come from the database.
            hx_b_qualityRevises = bSql.Get_DownRevisePlanFromLocal(list, rc);
            setBottomData();
            initDataByQuery();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    void initView() {
        // Missing int extras fall back to 0, so NUM 0 hides the download badge and precinctID 0 is
        // sent as is.
        NUM = getIntent().getIntExtra("NUM",0);
        precinctID = getIntent().getIntExtra("precinctID",0);
        precinctName = getIntent().getStringExtra("precinctName");
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        top_button_LL = (LinearLayout) findViewById(R.id.top_button_LL);
        top_button_LL.setVisibility(View.VISIBLE);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        empty_txt = (TextView)findViewById(R.id.empty_txt);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        txvDown = (TextView) findViewById(R.id.txvDown);
        txvUp = (TextView) findViewById(R.id.txvUp);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopTitle.setText("待整改任务");
        // The adapter starts on the empty initial list; later queries hand it new data through
        // update.
        adapter = new HXQualityReviseAndReviewListViewAdapter(this, hx_b_qualityRevises,1, this);
        listView = ((ListView) findViewById(R.id.listview));
        listView.setAdapter(adapter);
        // Sets toggle labels and builds popup data; the click listeners are attached in onResume.
        initListCondition();
    }

    /**
     * Loads every local task on a worker thread without the filters, and closes the loading dialog
     * through mHandler 500 ms after the update.
     */
    void initData() {
        showLoadingMessage();
        new Thread(new Runnable() {
            public void run() {
                hx_b_qualityRevises.clear();
                //从本地获取数据
                hx_b_qualityRevises = bSql.GetPlanLocal(rc);
                if (hx_b_qualityRevises == null) hx_b_qualityRevises = new ArrayList<>();
                adapter.update(hx_b_qualityRevises);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 500);
            }
        }).start();
    }

    void initDataByQuery() {
        showLoadingMessage();
        new Thread(new Runnable() {
            public void run() {
                // The local query applies status, sort, delay flag, deadline code and precinct; a
                // null result becomes an empty list.
                List<HX_B_QualityReviseAndReview> queried = bSql.GetPlanLocalByQuery(rc, ReviseStatus, OrderBy, IsDelay, DateAfter, precinctID);
                final List<HX_B_QualityReviseAndReview> result = queried == null ? new ArrayList<HX_B_QualityReviseAndReview>() : queried;
                // The deadline filter is applied again in memory by days between today and
                // ReviseLimit, for example a limit three days ahead gives offset 3 and is kept for
                // codes 3, 7 and 15 but not for 1, which maps to 0 days.
                if (DateAfter != -99) {
                    List<HX_B_QualityReviseAndReview> temp = new ArrayList<>();
                    // Codes other than 1, 3, 7 and 15 keep day at 0, so only tasks due today would
                    // pass.
                    int day = 0;
                    switch (DateAfter) {
                        case 1://今天
                            day = 0;
                            break;
                        case 3://未來3天
                            day = 3;
                            break;
                        case 7://未來7天
                            day = 7;
                            break;
                        case 15://未来15天
                            day = 15;
                            break;
                    }
                    for (HX_B_QualityReviseAndReview sk : result) {
                        String date = DataUtils.getDateTimeFormatCustom(sk.ReviseLimit, "yyyyMMdd");
                        // Both dates are reduced to yyyyMMdd, so time of day is ignored and the
                        // difference divides into whole days; overdue tasks get negative offsets
                        // and are dropped.
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                        String currentDate = df.format(new Date());
                        try {
                            // 整改期限距今天的天数
                            long day_offset = (df.parse(date).getTime() - df.parse(currentDate).getTime()) / 1000L / 60L / 60L / 24L;
                            if (day_offset <= day && day_offset >= 0) {
                                temp.add(sk);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    result.clear();
                    result.addAll(temp);
                }
                // View changes happen on the UI thread; an empty result hides the list and shows
                // the empty text.
                HXQualityCheckReviseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hx_b_qualityRevises = result;
                        if(hx_b_qualityRevises.size() > 0){
                            empty_txt.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else {
                            empty_txt.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        adapter.update(hx_b_qualityRevises);
                        //是的回到顶部
                        if (hx_b_qualityRevises.size() > 0 && IsToTop) {
                            listView.setSelection(0);
                            IsToTop = false;
                        }
                        dialogDismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the loading dialog when asked, then syncs revise reasons and solutions on a worker
     * thread before the task list request.
     */
    void runnable(final Boolean needLoading) {
        if (needLoading) {
            showLoadingMessage();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                rc = runRunnableGetReviseReasonAndSolution();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed sync stops here with a toast; otherwise the asynchronous task
                        // list request is sent and its result arrives in onHttpSuccess.
                        if (rc.Code < 0) {
                            dialogDismiss();
                            toastShow(rc.Summary, 0);
                        } else {
                            //get base data
                            BaseRequestBean baseRequestBean = new BaseRequestBean();
                            HX_B_QualityReviseAndReview qualityPlans = new HX_B_QualityReviseAndReview();
                            baseRequestBean.t = qualityPlans;
                            baseRequestBean.Data = qualityPlans.getReqData();
                            mHttpTask.doRequest(baseRequestBean);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends a synchronous request, so it is called from the worker thread in runnable; on success
     * the records are saved locally and the save result becomes the field rc.
     */
    private ReturnCodeE runRunnableGetReviseReasonAndSolution() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        HX_B_QualityReviseReasonAndSolution reviseReasonAndSolution = new HX_B_QualityReviseReasonAndSolution();
        baseRequestBean.t = reviseReasonAndSolution;
        baseRequestBean.Data = reviseReasonAndSolution.getReqData();
        BaseResponseData responseData = mHttpTask.doSyncRequest(baseRequestBean);
        if (responseData != null && responseData.isSuccess()) {
            this.rc = bSql.saveReviseReasonAndSolution(responseData.records, rc);
        } else {
            // A null or unsuccessful response is reported as code -100 with a fixed message, which
            // runnable shows as a toast.
            rc.Code = -100;
            rc.Summary = "整改原因和措施下载失败！";
        }
        return rc;
    }

    //初始化排序下拉数据
    void initPopDate() {
        // Sort entry ids 0 to 3 are the OrderBy codes used by the local query; default order
        // starts selected.
        HxPopLeftE e = new HxPopLeftE();
        e.name = "默认排序";
        e.LeftItemId = 0;
        e.isSelect = true;
        onlyleftEs.add(e);

        e = new HxPopLeftE();
        e.name = "检查项目";
        e.LeftItemId = 1;
        onlyleftEs.add(e);

        e = new HxPopLeftE();
        e.name = "检查点";
        e.LeftItemId = 2;
        onlyleftEs.add(e);


        e = new HxPopLeftE();
        e.name = "整改期限";
        e.LeftItemId = 3;
        onlyleftEs.add(e);

        {
            //无的值
            HxPopRightE re = new HxPopRightE();
            e = new HxPopLeftE();
            e.isSelect = true;
            e.LeftItemId = -1;
            e.name = "无";
            re.name = "无";
            re.rightItemId = -1;
            re.isSelect = true;
            rightEs.add(re);
            e.rightEs = rightEs;
            leftEs.add(e);
        }


        //是否超时

        rightEs = new ArrayList<>();
        // The delay options put right ids 1 and 0 into IsDelay.
        e = new HxPopLeftE();
        e.LeftItemId = 0;
        e.name = "是否超时";
        {
            HxPopRightE re = new HxPopRightE();
            re.name = "是";
            re.rightItemId = 1;
            rightEs.add(re);
        }
        {
            HxPopRightE re = new HxPopRightE();
            re.name = "否";
            re.rightItemId = 0;
            rightEs.add(re);
        }

        e.rightEs = rightEs;
        leftEs.add(e);

        //整改期限
        rightEs = new ArrayList<>();
        // The deadline options put right ids 1, 3, 7 and 15 into DateAfter, the codes the day
        // switch in initDataByQuery reads.
        e = new HxPopLeftE();
        e.LeftItemId = 1;
        e.name = "整改期限";
        {
            HxPopRightE re = new HxPopRightE();
            re.name = "今天";
            re.rightItemId = 1;
            rightEs.add(re);

        }

        {
            HxPopRightE re = new HxPopRightE();
            re.name = "未来3天";
            re.rightItemId = 3;
            rightEs.add(re);

        }

        {
            HxPopRightE re = new HxPopRightE();
            re.name = "未来7天";
            re.rightItemId = 7;
            rightEs.add(re);

        }


        {
            HxPopRightE re = new HxPopRightE();
            re.name = "未来15天";
            re.rightItemId = 15;
            rightEs.add(re);

        }


        e.rightEs = rightEs;
        leftEs.add(e);


        // pos is the popup type given to HxPopWindowList2View, 0 for sort and 1 for filter; id is
        // the chosen left item id and id2 the right item id.
        hxPopListener = new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> hxPopLefts, String text, int pos, int id, int id2) {
                if (pos == 0) {
                    if (text != null) {
                        ctbOrderBy.setText(text);
                        OrderBy = id;
                        IsToTop = true;
                        initDataByQuery();
                    }else {
                        ctbOrderBy.setText("排序");
                        OrderBy = -99;
                    }
                    onlyleftEs = hxPopLefts;
                }
                if (pos == 1) {
                    if (text != null) {
                        if (id != -1 && id != -99)
                            ctbCondition.setText(text);
                        else {
                            ctbCondition.setText("筛选");
                        }

                        // Only one filter is active at a time: picking delay clears the deadline
                        // filter and the reverse, and -1 clears both.
                        switch (id) {
                            case -1:
                                IsDelay = -99;
                                DateAfter = -99;
                                break;
                            case 0:
                                IsDelay = id2;
                                DateAfter = -99;
                                break;
                            case 1:
                                IsDelay = -99;
                                DateAfter = id2;
                                break;
                        }
                        IsToTop = true;
                        initDataByQuery();
                    }
                    else {
                        ctbCondition.setText("筛选");
                        IsDelay = -99;
                        DateAfter = -99;
                    }
                    leftEs = hxPopLefts;
                }
                // After any action both toggles are unchecked and the popup reference dropped, so
                // the next toggle press builds a new window.
                ctbCondition.setChecked(false);
                ctbOrderBy.setChecked(false);
                popupWindow = null;
            }
        };
    }

    //初始化列表筛选条件
    private void initListCondition() {
        ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
        ctbOrderBy.setText("排序");
        ctbCondition = (CustomToggleButton) findViewById(R.id.ctbCondition);
        ctbCondition.setText("筛选");
        initPopDate();
    }

    private void setBottomData(){
        // The upload badge shows the pending count and is hidden when it is 0.
        this.hx_b_qualityRevisesNeedUpLoad = bSql.GetPlanNeedUpLoad(rc);
        if (hx_b_qualityRevisesNeedUpLoad.size() > 0) {
            txvUpCount.setVisibility(View.VISIBLE);
        } else {
            txvUpCount.setVisibility(View.GONE);
        }
        txvUpCount.setText(hx_b_qualityRevisesNeedUpLoad.size() + "");
        //本地任务数少于下发任务数时显示待下载数量
        if (NUM > 0) {
            // Counts local tasks in status 0 with default order, no delay filter and the current
            // deadline filter; e.g. NUM 10, 6 such tasks and 2 pending gives 8, below 10, so the
            // badge shows 10, the full NUM rather than the gap.
            int hxQualityPlanReviseTrueCount = bSql.GetPlanLocalByQuery(rc, 0, 0, -99, DateAfter, precinctID).size();
            if (hxQualityPlanReviseTrueCount + hx_b_qualityRevisesNeedUpLoad.size() < NUM) {
                txvDownCount.setText(NUM + "");
                txvDownCount.setVisibility(View.VISIBLE);
            } else {
                txvDownCount.setVisibility(View.GONE);
            }
        } else {
            txvDownCount.setVisibility(View.GONE);
        }
    }

    /**
     * Title menu items, built on the first title tap and kept so onActivityResult can read the
     * chosen item.
     */
    List<CornersMenuObejct> menuListItems;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen so edits made in the detail or flow screens, or a
        // status picked from the menu, show at once.
        initDataByQuery();
        setBottomData();
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txvTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is pending work with titleId 0, index 1 is done work with titleId 2;
                // ReviseStatus is compared with the index, so status 0 marks the first item as
                // selected.
                if (menuListItems == null || menuListItems.size() == 0) {
                    menuListItems = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        CornersMenuObejct cornersMenuObejct = new CornersMenuObejct();
                        if (i == 1) {
                            cornersMenuObejct.title = "已整改任务";
                            cornersMenuObejct.titleId = 2;
                            cornersMenuObejct.isSelect = false;
                        } else if (i == 0) {
                            cornersMenuObejct.title = "待整改任务";
                            cornersMenuObejct.titleId = 0;
                            cornersMenuObejct.isSelect = false;
                        }
                        if (ReviseStatus == i) {
                            cornersMenuObejct.isSelect = true;
                        }
                        menuListItems.add(cornersMenuObejct);
                    }
                }
                // Reuses this activity's own intent, so its extras travel to the menu dialog along
                // with the display options; the items are handed over through a static setter.
                Intent intent = getIntent();
                intent.setClass(HXQualityCheckReviseActivity.this, CornersMenuDialog.class);
                intent.putExtra("isShowSplitLine", false);
                intent.putExtra("trianglePosition", 0);
                intent.putExtra("isClearRightSpace", false);
                intent.putExtra("exitAnim", R.anim.basic_push_top_out);
                CornersMenuDialog.setMenuListItems(menuListItems);
                startActivityForResult(intent, 1000);
            }
        });

        lnlDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Downloading is refused while pending uploads exist, so server data is not merged
                // over unsent local edits.
                if (hx_b_qualityRevisesNeedUpLoad.size() > 0) {
                    toastShow("您必须先上传，整改完成的数据", 0);
                } else {
                    runnable(true);
                }
            }

        });
        lnlUp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (hx_b_qualityRevisesNeedUpLoad.size() == 0) {
                    toastShow("无整改完成的数据", 0);
                    return;
                }
                // Starts the upload with a progress message, a count of 1 and the revise file kind
                // 96.
                mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(HXQualityCheckReviseActivity.this, HXQualityCheckReviseDetailActivity.class);
                // The position indexes hx_b_qualityRevises, the list last given to the adapter.
                intent.putExtra("ID", hx_b_qualityRevises.get(i).ID);
                startActivity(intent);
            }
        });

        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                // Opening one popup unchecks the other toggle; the sort popup gets onlyleftEs, the
                // filter popup leftEs, and the clear view is hidden in both.
                if (isChecked) {
                    ctbCondition.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(), onlyleftEs, hxPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbOrderBy));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });

        ctbCondition.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if (isChecked) {
                    ctbOrderBy.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(1, getBaseContext(), leftEs, hxPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbCondition));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled menu or flow screen leaves the status unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1000:
                int clickPostion = data.getIntExtra("clickPostion", -1);
                if (menuListItems == null) break;
                // The chosen item's titleId, 0 or 2, becomes ReviseStatus and its title the screen
                // title; the reload happens in onResume, which runs after this callback when the
                // menu closes.
                ReviseStatus = menuListItems.get(clickPostion).getTitleId();
                txvTopTitle.setText(menuListItems.get(clickPostion).getTitle());
                for (int i = 0; i < menuListItems.size(); i++) {
                    menuListItems.get(i).isSelect = false;
                }
                menuListItems.get(clickPostion).isSelect = true;
                break;
        }
    }

    @Override
    public void onClickAction(int position,HX_B_QualityReviseAndReview bQuality) {
        Intent intent = new Intent(mContext, ServiceAddFlowstyleW.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_check_repair",bQuality);
        intent.putExtras(bundle);
        intent.putExtra("FlowStyleID", "w");
        intent.putExtra("PrecinctID",precinctID);
        intent.putExtra("precinctName",precinctName);
        startActivityForResult(intent, 1);
    }

}
