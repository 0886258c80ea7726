/*
 * Shows the locally stored quality-check tasks for one precinct and lets the user start, finish,
 * submit, download and upload them. runnable reads one page from the local store (bSql) on a
 * worker thread, using the current filter fields, and appends it to hx_b_qualityChecks on the UI
 * thread, where the adapter shares that list. The sort and filter toggles open popup lists built
 * by initPopDate; their shared listener rewrites the filter fields and reloads from page 0. The
 * bottom bar pairs an HTTP count request, answered in onHttpSuccess, with a local upload count.
 * The download and upload hooks of the base class forward to implementations cached in initData,
 * so initData must run before any sync.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.HXQualityCheckListViewAdapter;
import com.brirador.wygljava.agent.DataSync.DataSyncTask;
import com.brirador.wygljava.agent.DataSync.HXQualityCheckDataSyncE;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Down_Count;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuDialog;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuObejct;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the adapter's OnClickListener so that row buttons reach onClickAction; every download
 * and upload hook of the base class below is forwarded to the sync implementations.
 */
public class HXQualityCheckActivity extends BaseActivityUpload implements HXQualityCheckListViewAdapter.OnClickListener {

    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private PullToRefreshListView listView;
    private LinearLayout top_button_LL;

    private TextView txvDownCount, txvUpCount;
    private LinearLayout lnlDown, lnlUp;
    private TextView empty_txt;
    private HXQualityCheckListViewAdapter adapter;

    private List<CornersMenuObejct> menuListItems;

    /**
     * Passed as the file kind to runRunnableUpload and on to Upload_GetFileList.
     */
    private final short FILE_KIND = 60;
    private DataSyncTask.DownloadImplements downloadImplements;
    private DataSyncTask.UploadTaskImplements uploadTaskImplements;

    private Hx_B_QualityPlan_Sql bSql;
    private final int SELECT_POINTS = 10;
    /**
     * Request code used both by a plain row tap and by "start check"; onActivityResult puts the
     * returned task in place of checkItem.
     */
    private final int GOTO_DETAIL = 11;

    /**
     * Read from the launching intent (default 0) and passed into every local page query.
     */
    private int precinctID;
    private CustomToggleButton ctbOrderBy, ctbCondition;

    private Solve7PopupWindow popupWindow;
    private HxPopWindowList2View hxPopWindowList2View;
    private HxPopWindowList2View.OnHxPopListener hxPopListener;
    /**
     * onlyleftEs holds the single-level sort options (popup type 0), leftEs holds the filter
     * groups, each with its own option list (popup type 1), and rightEs is a scratch reference
     * that initPopDate reassigns for each group.
     */
    private List<HxPopLeftE> onlyleftEs = new ArrayList<>();
    private List<HxPopLeftE> leftEs = new ArrayList<>();
    private List<HxPopRightE> rightEs = new ArrayList<>();

    /**
     * Backing list shared with the adapter; runnable clears it only when PageIndex is 0 or less
     * and appends to it otherwise.
     */
    private List<HX_B_QualityCheck> hx_b_qualityChecks = new ArrayList<>();

    /**
     * The task last opened or acted on, found again by indexOf when the detail screen returns.
     */
    private HX_B_QualityCheck checkItem = new HX_B_QualityCheck();

    /**
     * These fields are the query parameters of GetPlanLocalByParams; the starting values are the
     * same ones the "无" filter option restores.
     */
    private int IsChecked = 0;  //是否已检查 0未检查 1检查完成
    private int PageIndex = 0;  //当前页码
    private int OrderBy = 0;  //排序方式
    private int CycleType = -99;    //检查频次
    private int IsDelay = -1;   //是否超时
    private int DateBefore = -99; //开始时间之前的
    private int DateAfter = -1;  //结束时间之后

    /**
     * True when the last page came back full, which is the only case where pull-up loads another
     * page.
     */
    private boolean isLoadmore = false;
    /**
     * One return-code holder reused by every bSql call in this class, from both the worker thread
     * and the UI thread.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up views.
        this.setContentView(R.layout.a_hx_quality_check);
        // bSql must exist before initData, because runnable queries it straight away.
        bSql = Hx_B_QualityPlan_Sql.getInstance(this);

        // initView has to run before initData, since runnable touches the adapter, empty_txt and
        // listView.
        this.initView();

        this.initData();

    }

    void initView() {
        precinctID = getIntent().getIntExtra("precinctID", 0);

        lnlTopBack = findViewById(R.id.lnlTopBack);
        top_button_LL = findViewById(R.id.top_button_LL);
        // Shows the download/upload bar whose counts setBottomBar fills in.
        top_button_LL.setVisibility(View.VISIBLE);

        txvTopTitle = findViewById(R.id.txvTopTitle);
        txvTopTitle.setText("待检查任务");

        txvDownCount = findViewById(R.id.txvDownCount);
        txvUpCount = findViewById(R.id.txvUpCount);

        lnlDown = findViewById(R.id.lnlDown);
        lnlUp = findViewById(R.id.lnlUp);

        empty_txt = findViewById(R.id.empty_txt);

        listView = findViewById(R.id.listview);

        //适配器
        adapter = new HXQualityCheckListViewAdapter(this, hx_b_qualityChecks, this, 1);
        // The adapter gets the same list object that runnable fills, plus this activity as its
        // row-button listener.
        listView.setAdapter(adapter);

        // Finds the sort and filter toggles and builds their popup data; onResume attaches
        // listeners to these toggles later, so this must run first.
        initListCondition();

    }

    void initData() {
        //上传下载接口初始化
        HXQualityCheckDataSyncE dataSyncE = new HXQualityCheckDataSyncE(this, null, 0);

        // The Down_* and Upload_* overrides forward to these two objects, so a sync started before
        // this point would find them null.
        downloadImplements = dataSyncE.getDownloadImplements();
        uploadTaskImplements = dataSyncE.getUploadTaskImplements();

        // The first load shows the loading dialog; a download refresh later calls runnable(false).
        this.runnable(true);
    }


    /**
     * Loads one page with the current filter fields, page index and precinct. With Fetch_PageSize
     * 20, a result of 20 rows sets isLoadmore, so pull-up asks for PageIndex 1; a result of 7 rows
     * clears it. The rows are appended on the UI thread, and both the refresh animation and the
     * dialog end 200 ms later.
     */
    void runnable(Boolean showLoading) {
        if (showLoading) {
            showLoadingMessage();
        }

        //刷新时，清除hx_b_qualityChecks里所有元素
        if (PageIndex <= 0) {
            // The clear runs on the calling thread before the worker starts, so a reload always
            // rebuilds the list from the first page.
            hx_b_qualityChecks.clear();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The filter fields are read when the worker runs, so a change made before that
                // moment still applies to this query.
                final List<HX_B_QualityCheck> list = bSql.GetPlanLocalByParams(OrderBy, IsChecked, CycleType, IsDelay, DateBefore, DateAfter, LocalStoreSingleton.Fetch_PageSize, PageIndex, precinctID, rc);
                //是否加载更多
                isLoadmore = list.size() >= LocalStoreSingleton.Fetch_PageSize;
                HXQualityCheckActivity.this.runOnUiThread(new Runnable() {//向主线程传值

                    @Override
                    public void run() {
                        // The shared list is changed only on the UI thread, which is also where
                        // the adapter reads it.
                        hx_b_qualityChecks.addAll(list);

                        adapter.update(hx_b_qualityChecks);
                        empty_txt.setVisibility(hx_b_qualityChecks.isEmpty() ? View.VISIBLE : View.GONE);

                        // mHandler comes from the base activity; the 200 ms delay holds the
                        // refresh indicator and dialog a little longer before they close.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                dialogDismiss();
                            }
                        }, 200);
                    }
                });
            }
        }).start();

    }

    /**
     * Builds the sort options (ids 0 to 4, the first one preselected) and the filter groups. The
     * group ids are -1 for "无", 0 for frequency, 1 for overdue, 2 for start time and 3 for end
     * time, which match the cases of the listener's switch on Number. It also creates
     * hxPopListener, which both popups share.
     */
    void initPopDate() {
        HxPopLeftE hxPopLeftE0 = new HxPopLeftE();
        hxPopLeftE0.name = "默认排序";
        hxPopLeftE0.LeftItemId = 0;
        hxPopLeftE0.isSelect = true;
        onlyleftEs.add(hxPopLeftE0);

        HxPopLeftE hxPopLeftE1 = new HxPopLeftE();
        hxPopLeftE1.name = "检查项目";
        hxPopLeftE1.LeftItemId = 1;
        onlyleftEs.add(hxPopLeftE1);

        HxPopLeftE hxPopLeftE2 = new HxPopLeftE();
        hxPopLeftE2.name = "开始时间";
        hxPopLeftE2.LeftItemId = 2;
        onlyleftEs.add(hxPopLeftE2);

        HxPopLeftE hxPopLeftE3 = new HxPopLeftE();
        hxPopLeftE3.name = "结束时间";
        hxPopLeftE3.LeftItemId = 3;
        onlyleftEs.add(hxPopLeftE3);

        HxPopLeftE hxPopLeftE4 = new HxPopLeftE();
        hxPopLeftE4.name = "专业分类";
        hxPopLeftE4.LeftItemId = 4;
        onlyleftEs.add(hxPopLeftE4);

        // A new list is made for each group so that every left item owns its options; reusing one
        // list would make all groups show the same entries.
        rightEs = new ArrayList<>();
        HxPopLeftE hxPopLeftE00 = new HxPopLeftE();
        hxPopLeftE00.isSelect = true;
        hxPopLeftE00.LeftItemId = -1;
        hxPopLeftE00.name = "无";

        HxPopRightE hxPopRightE00 = new HxPopRightE();
        hxPopRightE00.name = "无";
        hxPopRightE00.rightItemId = -1;
        hxPopRightE00.isSelect = true;
        rightEs.add(hxPopRightE00);
        hxPopLeftE00.rightEs = rightEs;
        leftEs.add(hxPopLeftE00);

        rightEs = new ArrayList<>();
        HxPopLeftE hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 0;
        hxPopLeftE.name = "检查频次";

        // The option ids 1, 2, 5, 6 and 8 are not consecutive; the listener stores the chosen id
        // in CycleType as it is.
        HxPopRightE hxPopRightE2 = new HxPopRightE();
        hxPopRightE2.name = "日";
        hxPopRightE2.rightItemId = 1;
        rightEs.add(hxPopRightE2);

        HxPopRightE hxPopRightE5 = new HxPopRightE();
        hxPopRightE5.name = "周";
        hxPopRightE5.rightItemId = 2;
        rightEs.add(hxPopRightE5);

        HxPopRightE hxPopRightE7 = new HxPopRightE();
        hxPopRightE7.name = "月";
        hxPopRightE7.rightItemId = 5;
        rightEs.add(hxPopRightE7);

        HxPopRightE hxPopRightE30 = new HxPopRightE();
        hxPopRightE30.name = "季";
        hxPopRightE30.rightItemId = 6;
        rightEs.add(hxPopRightE30);

        HxPopRightE hxPopRightE100 = new HxPopRightE();
        hxPopRightE100.rightItemId = 8;
        hxPopRightE100.name = "年";
        rightEs.add(hxPopRightE100);
        hxPopLeftE.rightEs = rightEs;
        leftEs.add(hxPopLeftE);

        rightEs = new ArrayList<>();
        HxPopLeftE hxPopLeftE11 = new HxPopLeftE();
        hxPopLeftE11.LeftItemId = 1;
        hxPopLeftE11.name = "是否超时";

        // The chosen id, 1 or 0, becomes IsDelay.
        HxPopRightE hxPopRightE11 = new HxPopRightE();
        hxPopRightE11.name = "超时";
        hxPopRightE11.rightItemId = 1;
        rightEs.add(hxPopRightE11);

        HxPopRightE hxPopRightE111 = new HxPopRightE();
        hxPopRightE111.name = "未超时";
        hxPopRightE111.rightItemId = 0;
        rightEs.add(hxPopRightE111);
        hxPopLeftE11.rightEs = rightEs;
        leftEs.add(hxPopLeftE11);

        rightEs = new ArrayList<>();
        HxPopLeftE hxPopLeftE22 = new HxPopLeftE();
        hxPopLeftE22.LeftItemId = 2;
        hxPopLeftE22.name = "开始时间";

        // Day counts for the start-time filter; here "今天" has id 1, and the chosen id becomes
        // DateBefore.
        HxPopRightE hxPopRightE22 = new HxPopRightE();
        hxPopRightE22.name = "今天";
        hxPopRightE22.rightItemId = 1;
        rightEs.add(hxPopRightE22);

        HxPopRightE hxPopRightE222 = new HxPopRightE();
        hxPopRightE222.name = "近3天";
        hxPopRightE222.rightItemId = 3;
        rightEs.add(hxPopRightE222);

        HxPopRightE hxPopRightE2222 = new HxPopRightE();
        hxPopRightE2222.name = "近7天";
        hxPopRightE2222.rightItemId = 7;
        rightEs.add(hxPopRightE2222);

        HxPopRightE hxPopRightE22222 = new HxPopRightE();
        hxPopRightE22222.name = "近15天";
        hxPopRightE22222.rightItemId = 15;
        rightEs.add(hxPopRightE22222);

        HxPopRightE hxPopRightE222222 = new HxPopRightE();
        hxPopRightE222222.name = "近30天";
        hxPopRightE222222.rightItemId = 30;
        rightEs.add(hxPopRightE222222);
        hxPopLeftE22.rightEs = rightEs;
        leftEs.add(hxPopLeftE22);

        rightEs = new ArrayList<>();
        HxPopLeftE hxPopLeftE33 = new HxPopLeftE();
        hxPopLeftE33.LeftItemId = 3;
        hxPopLeftE33.name = "结束时间";

        // The end-time options use id 0 for "今天", unlike the start-time group; the chosen id
        // becomes DateAfter.
        HxPopRightE hxPopRightE33 = new HxPopRightE();
        hxPopRightE33.name = "今天";
        hxPopRightE33.rightItemId = 0;
        rightEs.add(hxPopRightE33);

        HxPopRightE hxPopRightE333 = new HxPopRightE();
        hxPopRightE333.name = "未来3天";
        hxPopRightE333.rightItemId = 3;
        rightEs.add(hxPopRightE333);

        HxPopRightE hxPopRightE3333 = new HxPopRightE();
        hxPopRightE3333.name = "未来7天";
        hxPopRightE3333.rightItemId = 7;
        rightEs.add(hxPopRightE3333);

        HxPopRightE hxPopRightE33333 = new HxPopRightE();
        hxPopRightE33333.name = "未来15天";
        hxPopRightE33333.rightItemId = 15;
        rightEs.add(hxPopRightE33333);

        HxPopRightE hxPopRightE333333 = new HxPopRightE();
        hxPopRightE333333.rightItemId = 30;
        hxPopRightE333333.name = "未来30天";
        rightEs.add(hxPopRightE333333);
        hxPopLeftE33.rightEs = rightEs;
        leftEs.add(hxPopLeftE33);


        // actionType 0 comes from the sort popup and 1 from the filter popup; a null name means
        // the selection was cleared.
        hxPopListener = new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> list, String name, int actionType, int Number, int Number1) {
                // When a sort option is chosen, OrderBy takes Number and the list reloads from
                // page 0; when the sort is cleared, OrderBy becomes -99 and the current list stays
                // until the next load.
                if (actionType == 0) {
                    if (null != name) {
                        ctbOrderBy.setText(name);
                        //1 检查项目  2开始时间3结束时间4专业分类
                        OrderBy = Number;
                        PageIndex = 0;
                        runnable(true);
                    } else {
                        ctbOrderBy.setText("排序");
                        OrderBy = -99;
                    }
                    // The returned list is kept so the popup reopens with the same selection
                    // marked.
                    onlyleftEs = list;

                }
                if (actionType == 1) {
                    if (null != name) {
                        // Number -1 ("无") or -99 puts the default "筛选" label back on the button.
                        if (Number == -1 || Number == -99) {
                            ctbCondition.setText("筛选");
                        } else {
                            ctbCondition.setText(name);
                        }

                        // Each case sets one filter and resets the other three, so at most one
                        // filter is active. For example, picking "周" under frequency gives Number
                        // 0 and Number1 2, so CycleType becomes 2. A Number outside -1 to 3 leaves
                        // the fields unchanged but still reloads.
                        switch (Number) {
                            case -1:
                                CycleType = -99;
                                IsDelay = -1;
                                DateBefore = -99; //开始时间之前的
                                DateAfter = -1;  //结束时间之后
                                break;
                            case 0:
                                CycleType = Number1;
                                IsDelay = -1;
                                DateBefore = -99; //开始时间之前的
                                DateAfter = -1;  //结束时间之后
                                break;
                            case 1:
                                CycleType = -99;
                                IsDelay = Number1;
                                DateBefore = -99; //开始时间之前的
                                DateAfter = -1;  //结束时间之后
                                break;
                            case 2:
                                CycleType = -99;
                                IsDelay = -1;
                                DateBefore = Number1; //开始时间之前的
                                DateAfter = -1;  //结束时间之后
                                break;
                            case 3:
                                CycleType = -99;
                                IsDelay = -1;
                                DateBefore = -99; //开始时间之前的
                                DateAfter = Number1;  //结束时间之后
                                break;
                        }
                        PageIndex = 0;
                        runnable(true);
                    } else {
                        ctbCondition.setText("筛选");
                        CycleType = -99;
                        IsDelay = -99;
                        DateBefore = -99; //开始时间之前的
                        DateAfter = -99;  //结束时间之后
                    }

                    leftEs = list;

                }
                // After any action both toggles are unchecked and the popup reference is dropped;
                // each new open builds a fresh window.
                ctbCondition.setChecked(false);
                ctbOrderBy.setChecked(false);
                popupWindow = null;
            }
        };
    }

    private void initListCondition() {
        ctbOrderBy = findViewById(R.id.ctbOrderBy);
        // The default labels set here are the same ones the listener restores when a selection is
        // cleared.
        ctbOrderBy.setText("排序");

        ctbCondition = findViewById(R.id.ctbCondition);
        ctbCondition.setText("筛选");

        initPopDate();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recounts both badges on every resume, for example after returning from the detail
        // screen.
        setBottomBar();

        // Listeners are attached on each resume, so each registration replaces the one before it.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        //检查范围选择
        txvTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-entry menu is built once, and the entry whose index equals the current
                // IsChecked is marked as selected.
                if (menuListItems == null || menuListItems.size() == 0) {
                    menuListItems = new ArrayList<CornersMenuObejct>();

                    for (int i = 0; i < 2; i++) {
                        CornersMenuObejct cornersMenuObejct = new CornersMenuObejct();
                        if (i == 1) {
                            cornersMenuObejct.title = "已检查任务";
                            cornersMenuObejct.titleId = 1;
                            cornersMenuObejct.isSelect = false;
                        } else if (i == 0) {
                            cornersMenuObejct.title = "待检查任务";
                            cornersMenuObejct.titleId = 0;
                            cornersMenuObejct.isSelect = false;
                        }

                        if (IsChecked == i) {
                            cornersMenuObejct.isSelect = true;
                        }
                        menuListItems.add(cornersMenuObejct);
                    }
                }

                // Reuses this activity's own intent, pointed at CornersMenuDialog, so its existing
                // extras go along; the result arrives under request code 1000.
                Intent intent = getIntent();
                intent.setClass(HXQualityCheckActivity.this, CornersMenuDialog.class);
                intent.putExtra("isShowSplitLine", false);
                intent.putExtra("trianglePosition", 0);
                intent.putExtra("isClearRightSpace", false);
                intent.putExtra("exitAnim", R.anim.basic_push_top_out);

                // The menu entries are handed over through a static setter before the dialog
                // starts, not through the intent.
                CornersMenuDialog.setMenuListItems(menuListItems);
                startActivityForResult(intent, 1000);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from the first page.
                PageIndex = 0;
                runnable(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When there are no more pages, a toast shows and the refresh ends after 500 ms,
                // with PageIndex left as it is.
                if (!isLoadmore) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastShow("无数据", 0);
                            listView.onRefreshComplete();
                        }
                    }, 500);
                    return;
                }

                PageIndex += 1;
                runnable(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The offset of one skips the header row that the pull-to-refresh list places
                // before the data rows.
                checkItem = hx_b_qualityChecks.get(position - 1);
                // A task that has not been started (IsChecked 0) cannot be opened here; it has to
                // go through the start button, which is onClickAction type 0.
                if (checkItem.IsChecked == 0) {
                    toastShow("请点开始检查按钮进行检查", 0);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(HXQualityCheckActivity.this, HXQualityCheckDetailActivity.class);
                intent.putExtra("ID", checkItem.ID);
                HXQualityCheckActivity.this.startActivityForResult(intent, GOTO_DETAIL);
            }
        });

        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean newState) {
                // Opening one popup unchecks the other toggle; the view is rebuilt from the saved
                // option list so earlier selections show.
                if (newState) {
                    ctbCondition.setChecked(false);

                    //排序
                    hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(), onlyleftEs, hxPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbOrderBy));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });
        ctbCondition.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean newState) {
                if (newState) {
                    ctbOrderBy.setChecked(false);

                    //筛选
                    hxPopWindowList2View = new HxPopWindowList2View(1, getBaseContext(), leftEs, hxPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbCondition));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });

        lnlDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Downloading is refused while any local record still waits for upload.
                int localCount = bSql.getUploadCount(rc);
                if (localCount > 0) {
                    toastShow("你有" + localCount + "条数据需上传，请上传后再下载", 0);
                } else {
                    mHttpUpload.runRunnableDownload("正在下载", 1);
                }
            }
        });
        lnlUp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                int uploadCount = bSql.getUploadCount(rc);
                if (uploadCount <= 0) {
                    toastShow("没有需要上传的数据", 0);
                } else {//上传

                    // The check runs on an io thread. For the one company option tested here,
                    // upload is blocked if any uploadable task has local check items but IsChecked
                    // is not 1. For example, a task with IsChecked 2 and 3 items blocks upload,
                    // and a task with IsChecked 1 does not.
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                            //检查联发项目中，不是完成的项目
                            boolean isOk = true;
                            if(GlobalApplication.getInstance().isCompanyLianFa()){
                                //检查项目是否有未完成的
                                List<HX_B_QualityCheck> listAll = bSql.getPlanUpload(rc);
                                for (int i = 0; i < listAll.size(); i++) {
                                    HX_B_QualityCheck check = listAll.get(i);
                                    int localCount = bSql.getUploadCheckItemCount(check.ID, rc);
                                    if (check.IsChecked != 1 && localCount > 0) {
                                        isOk = false;
                                        break;
                                    }
                                }
                            }
                            e.onNext(isOk);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean isOk) {
                            if (isOk) {
                                // Starts the base class upload, which calls the Upload_* hooks
                                // below with FILE_KIND.
                                mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
                            } else {
                                ToastUtil.show("请点击“完成检查”");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        });
    }

    private void setBottomBar() {
        // Sends the count request without waiting for it (onHttpSuccess handles the reply), then
        // fills the upload badge from the local store straight away.
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        HX_B_QualityCheck_Down_Count downCount = new HX_B_QualityCheck_Down_Count();
        baseRequestBean.t = downCount;
        baseRequestBean.Data = downCount.getDownCount();
        mHttpTask.doRequest(baseRequestBean, false);

        //查询需上传数量
        int upCount = bSql.getUploadCount(rc);

        txvUpCount.setText("" + upCount);
        // The upload badge is hidden when the count is zero.
        txvUpCount.setVisibility(upCount > 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestFlag) {
        super.onHttpSuccess(responseData, requestFlag);
        // Replies are matched by request flag; only this flag is handled here.
        if (requestFlag.equals("612101")) {
            HX_B_QualityCheck_Down_Count downCount = (HX_B_QualityCheck_Down_Count) responseData.record;
            if (downCount != null) {
                int netCount = downCount.TaskCount;
                int localCount = bSql.getLocalCount(rc);

                // The badge shows how many server tasks are not yet stored locally: with netCount
                // 12 and localCount 5 it shows 7, and it is hidden whenever netCount is not
                // greater than localCount.
                txvDownCount.setText("" + (netCount - localCount));
                txvDownCount.setVisibility(netCount > localCount && netCount > 0 ? View.VISIBLE : View.GONE);
            }
        }


    }

    //下载实现
    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        // Each download hook just forwards to the implementation cached in initData.
        return downloadImplements.Down_GetIDList(rc);
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> idList, ReturnCodeE rc) {
        return downloadImplements.Down_GetList(idList, rc);
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> list) {
        return downloadImplements.Down_Save(list);
    }

    @Override
    public void onDown_Succ(String downFlag) {
        // After a download, the list reloads from page 0 without a second loading dialog, and the
        // download badge is hidden.
        PageIndex = 0;
        this.runnable(false);
        txvDownCount.setVisibility(View.GONE);
        toastShow(downFlag, 500);
        dialogDismiss();
    }

    //上传实现
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // Each upload hook just forwards to the implementation cached in initData.
        return uploadTaskImplements.Upload_GetList(rc);
    }

    @Override
    public BaseResponseData Upload_Do(List taskList) {
        return uploadTaskImplements.Upload_Do(taskList);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List taskList, int fileKind, ReturnCodeE rc) {
        return uploadTaskImplements.Upload_GetFileList(taskList, fileKind, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List taskList) {
        return uploadTaskImplements.Upload_CallBack(taskList);
    }

    @Override
    public void onUpload_Succ(String upFlag) {
        toastShow(upFlag, 500);
        // The upload badge is hidden without recounting; setBottomBar recounts on the next resume.
        txvUpCount.setVisibility(View.GONE);
        dialogDismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before data is used; the cases below assume data is not null.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1100:

                break;
            case 1000:
                // The dialog sends back the index of the entry that was tapped; the null check
                // guards against the menu never having been built.
                int position = data.getIntExtra("clickPostion", -1);
                if (menuListItems == null) break;
                // The chosen entry's titleId becomes the checked-state filter (0 pending, 1
                // checked); then the marks are moved and the list reloads from page 0.
                IsChecked = menuListItems.get(position).getTitleId();
                txvTopTitle.setText(menuListItems.get(position).getTitle());
                for (int i = 0; i < menuListItems.size(); i++) {
                    menuListItems.get(i).isSelect = false;
                }
                menuListItems.get(position).isSelect = true;

                PageIndex = 0;
                runnable(true);
                break;
            case GOTO_DETAIL:
                // The detail screen must return the updated task as the "checkItem" extra; it
                // replaces the old row only if checkItem is still in the list.
                int indexDetail = hx_b_qualityChecks.indexOf(checkItem);
                if (indexDetail >= 0 && indexDetail < hx_b_qualityChecks.size()) {
                    hx_b_qualityChecks.set(indexDetail, (HX_B_QualityCheck) data.getSerializableExtra("checkItem"));
                }
                adapter.update(hx_b_qualityChecks);
                break;
        }
    }

    @Override
    public void onClickAction(int type, HX_B_QualityCheck checkItem) {
        // type 0 starts a check, 1 opens the change screen, 2 finishes after confirmation, and 3
        // submits; each case works on the row's task, which is saved in checkItem.
        this.checkItem = checkItem;
        Intent intent = new Intent();
        switch (type) {
            case 0://进入检查
                toastShow("开始检查", 0);
                //开始检查
                this.checkItem.IsUpload = 1;
                this.checkItem.IsChecked = 2;
                Calendar cal = Calendar.getInstance();
                this.checkItem.CheckStart = "/Date(" + cal.getTime().getTime() + "+0800)/";


                //本地已有则更新，否则保存
                if (bSql.GetPlanByQueryID(checkItem.ID, rc) != null) {
                    bSql.updateHX_B_QualityCheck(this.checkItem, rc);
                } else {
                    bSql.Save_DownPlanFromLocal(this.checkItem, rc);
                }
                adapter.update(hx_b_qualityChecks);

                intent.setClass(this, HXQualityCheckDetailActivity.class);
                intent.putExtra("ID", this.checkItem.ID);
                HXQualityCheckActivity.this.startActivityForResult(intent, GOTO_DETAIL);
                break;
            case 1:

                intent.putExtra("ID", this.checkItem.ID);
                intent.setClass(this, HXQualityChangeActivity.class);
                startActivity(intent);

                break;
            case 2://完成检查
                //判断是否还有未检查项
                final List<HX_B_QualityCheck_Detail> listall = bSql.GetPlanDetailByQueryID(checkItem.ID, rc);
                if (listall.size() == 0) {
                    toastShow("请完成检查后提交", 0);
                    break;
                }
                int i = 0;
                // The loop stops at the first detail that is not checked. For example, with 3
                // details where the second has IsChecked 0, i ends at 1 and the finish is refused.
                for (; i < listall.size(); i++) {
                    if (listall.get(i).IsChecked != 1) {
                        break;
                    }
                }
                if (i < listall.size()) {
                    toastShow("您还有检查点未完成检查", 0);
                    return;
                }

                // Only a confirmed dialog commits with state 1; cancelling leaves the task as it
                // is.
                showConfirmDialog("提醒", "完成检查后，将不能修改增加检查点，是否继续", "确定", "取消", false, new BaseActivity.OnDialogListener() {
                    @Override
                    public void confirm() {
                        commitQualityCheck(HXQualityCheckActivity.this.checkItem, listall, 1);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            case 3://提交
                // Submitting reads the details and commits with state 2, with no completeness
                // check.
                final List<HX_B_QualityCheck_Detail> commitList = bSql.GetPlanDetailByQueryID(checkItem.ID, rc);
                commitQualityCheck(checkItem, commitList, 2);


                break;
        }
    }

    /**
     * @param myCheckItem 检查任务
     * @param state       1 完成检查 2 提交 ；
     */
    private void commitQualityCheck(HX_B_QualityCheck myCheckItem, List<HX_B_QualityCheck_Detail> myList, int state) {

        // Runs on the UI thread: it marks the failed details that need rework, stamps and saves
        // the task with the given state, removes it from the list, and refreshes the badges.
        showLoadingMessage();

        // Example: a detail with IsPass 0 and IsRevise 1 gets IsImprove 1 and is saved. Every
        // other detail gets IsImprove 0 in memory only and is not saved.
        for (int i = 0; i < myList.size(); i++) {
            myList.get(i).IsImprove = 0;
            if (myList.get(i).IsPass == 0) {//不合格（0,1）
                boolean isRevise = myList.get(i).IsRevise == 1 ? true : false;
                //需整改的不合格检查点标记IsImprove为1并保存
                myList.get(i).IsImprove = 0;
                if (isRevise) {
                    myList.get(i).IsImprove = 1;
                    bSql.updateHX_B_QualityDetailCheck(myList.get(i), rc);
                }
            }
        }

        myCheckItem.IsUpload = 1;
        // IsChecked becomes 1 when finishing or 2 when submitting; IsUpload 1 queues the task for
        // upload.
        myCheckItem.IsChecked = state;

        Calendar cal = Calendar.getInstance();
        myCheckItem.CheckEnd = "/Date(" + cal.getTime().getTime() + "+0800)/";
        //整改总数
        myCheckItem.ReviseCount = bSql.getReviseCountByTaskID(myCheckItem.ID, rc);
        bSql.updateHX_B_QualityCheck(myCheckItem, rc);

        //从列表中删除该条
        for (int i = 0; i < hx_b_qualityChecks.size(); i++) {
            if (hx_b_qualityChecks.get(i).ID == myCheckItem.ID) {
                hx_b_qualityChecks.remove(i);
                break;
            }
        }

        adapter.update(hx_b_qualityChecks);

        // Recounts the upload badge and asks the server again for the download count.
        setBottomBar();

        // The work above is synchronous, so the dialog simply closes after 500 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 500);
    }

}
