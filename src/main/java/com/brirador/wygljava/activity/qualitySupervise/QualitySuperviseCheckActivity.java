/*
 * Shows a paged list of supervise-quality check plans read from the local store `bSql`, and lets
 * the user switch between pending and checked tasks, sort and filter the list, and start, open or
 * finish a check. `runnable()` loads every page. It clears the shared list when `PageIndex` is 0,
 * queries one page on a background thread, and appends the rows on the UI thread. The sort/filter
 * popup callback, the title-menu result, pull-to-refresh and the download callback each set the
 * filter fields and `PageIndex` before calling it. The public `Down_*` and `Upload_*` methods
 * forward to implementations taken in `initData` from a `QualitySuperviseCheckDataSyncE`, while
 * downloads and uploads are started through the base class's `mHttpUpload`. The bottom bar
 * compares the server's plan count with the local count, and also shows how many local rows wait
 * for upload.
 */
package com.brirador.wygljava.activity.qualitySupervise;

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
import com.brirador.wygljava.activity.quality.HXQualityChangeActivity;
import com.brirador.wygljava.adapter.HXQualityCheckListViewAdapter;
import com.brirador.wygljava.agent.DataSync.DataSyncTask;
import com.brirador.wygljava.agent.DataSync.QualitySuperviseCheckDataSyncE;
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
import java.util.HashMap;
import java.util.List;

/**
 * 巡查列表
 */
public class QualitySuperviseCheckActivity extends BaseActivityUpload implements HXQualityCheckListViewAdapter.OnClickListener {

    /**
     * Item click positions from this view are offset by one, which is why the item click handler
     * reads position - 1 from `hx_b_qualityChecks`.
     */
    private PullToRefreshListView listView;
    private HXQualityCheckListViewAdapter adapter;

    private LinearLayout lnlTopBack;
    private LinearLayout top_button_LL;

    private TextView txvTopTitle;
    private TextView txvDownCount;
    private TextView txvUpCount;

    private Solve7PopupWindow popupWindow;

    private CustomToggleButton ctbOrderBy;
    private CustomToggleButton ctbCondition;

    private LinearLayout lnlDown;
    private LinearLayout lnlUp;

    private TextView empty_txt;

    private List<CornersMenuObejct> menuListItems;

    /**
     * Passed to `runRunnableUpload` as the file kind for the check-result upload.
     */
    private final short FILE_KIND = 61;

    private final int SELECT_POINTS = 10;
    /**
     * Request code for the detail screen; `onActivityResult` uses it to replace the acted-on row
     * with the "checkItem" extra returned from that screen.
     */
    private final int GOTO_DETAIL = 11;

    private DataSyncTask.DownloadImplements downloadImplements;
    private DataSyncTask.UploadTaskImplements uploadTaskImplements;

    private HxPopWindowList2View.OnHxPopListener hxPopListener;
    private HxPopWindowList2View hxPopWindowList2View;
    /**
     * Sort options for popup type 0; each option's `LeftItemId` becomes `OrderBy` when chosen, and
     * the popup hands back the list so its selection state persists.
     */
    private List<HxPopLeftE> onlyleftEs = new ArrayList<HxPopLeftE>();
    /**
     * Filter groups for popup type 1; each group carries its own `rightEs` children, and the
     * chosen group and child ids decide which filter field is set.
     */
    private List<HxPopLeftE> leftEs = new ArrayList<HxPopLeftE>();
    /**
     * Scratch list reassigned for each filter group while `initPopDate` builds `leftEs`; after
     * that it holds only the last group's children.
     */
    private List<HxPopRightE> rightEs = new ArrayList<HxPopRightE>();

    /**
     * Local store singleton, set in `onCreate` before `initData` triggers the first load that
     * queries it.
     */
    private Hx_B_QualityPlan_Sql bSql;

    /**
     * The adapter is built on this same list object. `runnable` clears and appends to it,
     * `commitQualityCheck` removes from it, and `GOTO_DETAIL` results replace rows in it.
     */
    private List<HX_B_QualityCheck> hx_b_qualityChecks = new ArrayList<>();

    /**
     * Remembers the row last clicked or acted on, so the `GOTO_DETAIL` result can locate it with
     * `indexOf`, and the confirm dialog can commit it.
     */
    private HX_B_QualityCheck checkItem = new HX_B_QualityCheck();

    private int IsChecked = 0;//任务状态  "1"表示已完成任务
    /**
     * Zero-based page passed to the store query; 0 means the list is cleared and reloaded from
     * scratch.
     */
    private int PageIndex = 0;

    private int OrderBy = 0;//排序条件
    /**
     * These three filter fields read -1 / -99 / -1 after the "无" filter choice resets them, and
     * are all set to -99 when the filter popup reports a null name.
     */
    private int IsDelay = -1;//是否超时
    private int DateBefore = -99;//结束时间前几天
    private int DateAfter = -1;//结束时间后几天

    /**
     * Read from the launching intent, defaulting to 0, and passed to every page query.
     */
    private int precinctID;//小区ID

    /**
     * True when the last page came back full (size at least `Fetch_PageSize`), meaning another
     * page may exist; pull-up checks it before advancing `PageIndex`.
     */
    private boolean isLoadmore = false;
    /**
     * One `ReturnCodeE` shared by all store calls, both from the background loader and from
     * UI-thread handlers.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initView` runs, since `initView` finds every view in it.
        setContentView(R.layout.a_hx_quality_check);

        bSql = Hx_B_QualityPlan_Sql.getInstance(this);

        // `initView` must precede `initData`, because the first load writes to `adapter` and
        // `empty_txt`.
        initView();
        initData();
    }

    void initView() {
        precinctID = getIntent().getIntExtra("precinctID", 0);

        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        top_button_LL = (LinearLayout) findViewById(R.id.top_button_LL);
        top_button_LL.setVisibility(View.VISIBLE);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopTitle.setText("待检查任务");

        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);

        empty_txt = (TextView) findViewById(R.id.empty_txt);

        listView = (PullToRefreshListView) findViewById(R.id.listview);

        // The adapter shares `hx_b_qualityChecks` and reports row button actions back to
        // `onClickAction` through this activity.
        adapter = new HXQualityCheckListViewAdapter(this, hx_b_qualityChecks, this, 2);
        listView.setAdapter(adapter);

        // Builds the toggle buttons and popup data; their listeners are attached in `onResume`.
        initListCondition();
    }

    void initData() {
        QualitySuperviseCheckDataSyncE dataSync = new QualitySuperviseCheckDataSyncE(this, null, 0);
        downloadImplements = dataSync.getDownloadImplements();
        uploadTaskImplements = dataSync.getUploadTaskImplements();

        // First load, with the loading dialog shown.
        runnable(true);
    }

    /**
     * `flag` only decides whether the loading dialog is shown; the delayed block below dismisses
     * it in either case. Example: with `Fetch_PageSize` 20, a page of 20 rows sets `isLoadmore`
     * true, while a page of 7 makes the next pull-up show "无数据".
     */
    void runnable(Boolean flag) {
        if (flag) {
            showLoadingMessage();
        }
        // Clearing happens on the calling thread before the query starts, so page 0 replaces the
        // list while later pages append to it.
        if (PageIndex <= 0) {
            hx_b_qualityChecks.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread with the sort, status, filter, page and precinct values
                // read at this moment.
                final List<HX_B_QualityCheck> list = bSql.GetSupervisePlanLocalByParams(OrderBy, IsChecked, IsDelay, DateBefore, DateAfter, LocalStoreSingleton.Fetch_PageSize, PageIndex, precinctID, rc);

                isLoadmore = list.size() >= LocalStoreSingleton.Fetch_PageSize;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appending happens on the UI thread because the adapter is bound to this
                        // same list.
                        hx_b_qualityChecks.addAll(list);
                        adapter.update(hx_b_qualityChecks);

                        empty_txt.setVisibility(hx_b_qualityChecks.isEmpty() ? View.VISIBLE : View.GONE);

                        // Waits 200 ms after the list update before ending the pull-to-refresh
                        // state and closing the dialog.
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
     * 初始化PopDate
     */
    void initPopDate() {
        // Sort ids are 0, 1, 3 and 4. The first option is preselected, matching the initial
        // `OrderBy` of 0.
        HxPopLeftE l = new HxPopLeftE();
        l.name = "默认排序";
        l.LeftItemId = 0;
        l.isSelect = true;
        onlyleftEs.add(l);

        l = new HxPopLeftE();
        l.name = "检查项目";
        l.LeftItemId = 1;
        onlyleftEs.add(l);

        l = new HxPopLeftE();
        l.name = "结束时间";
        l.LeftItemId = 3;
        onlyleftEs.add(l);

        l = new HxPopLeftE();
        l.name = "专业分类";
        l.LeftItemId = 4;
        onlyleftEs.add(l);

        HxPopRightE r = new HxPopRightE();

        //筛选功能
        rightEs = new ArrayList<HxPopRightE>();
        // The "无" group has `LeftItemId` -1 and a single preselected child; choosing it resets all
        // three filter fields in the listener.
        l = new HxPopLeftE();
        l.isSelect = true;
        l.LeftItemId = -1;
        l.name = "无";
        r = new HxPopRightE();
        r.name = "无";
        r.rightItemId = -1;
        r.isSelect = true;
        rightEs.add(r);
        l.rightEs = rightEs;
        leftEs.add(l);

        rightEs = new ArrayList<HxPopRightE>();
        // Group 1: its child ids 1 ("超时") and 0 ("未超时") are copied into `IsDelay`.
        l = new HxPopLeftE();
        l.LeftItemId = 1;
        l.name = "是否超时";
        r = new HxPopRightE();
        r.name = "超时";
        r.rightItemId = 1;
        rightEs.add(r);

        r = new HxPopRightE();
        r.name = "未超时";
        r.rightItemId = 0;
        rightEs.add(r);
        l.rightEs = rightEs;
        leftEs.add(l);

        rightEs = new ArrayList<HxPopRightE>();
        // Group 3: its child ids 0, 3, 7, 15 and 30 become `DateAfter`. For example, "未来7天"
        // arrives as leftItemId 3 and rightItemId 7, giving `IsDelay` -1, `DateBefore` -99 and
        // `DateAfter` 7.
        l = new HxPopLeftE();
        l.LeftItemId = 3;
        l.name = "结束时间";
        r = new HxPopRightE();
        r.name = "今天";
        r.rightItemId = 0;
        rightEs.add(r);

        r = new HxPopRightE();
        r.name = "未来3天";
        r.rightItemId = 3;
        rightEs.add(r);

        r = new HxPopRightE();
        r.name = "未来7天";
        r.rightItemId = 7;
        rightEs.add(r);

        r = new HxPopRightE();
        r.name = "未来15天";
        r.rightItemId = 15;
        rightEs.add(r);

        r = new HxPopRightE();
        r.rightItemId = 30;
        r.name = "未来30天";
        rightEs.add(r);

        l.rightEs = rightEs;
        leftEs.add(l);

        // A single listener serves both popups; `type` 0 is the sort popup and `type` 1 is the
        // filter popup.
        hxPopListener = new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> lists, String strName, int type, int leftItemId, int rightItemId) {
                if (type == 0) {
                    if (strName != null) {
                        ctbOrderBy.setText(strName);
                        // The chosen sort option's id becomes the query's order, e.g. "结束时间" gives
                        // 3, and the list reloads from page 0.
                        OrderBy = leftItemId;
                        PageIndex = 0;
                        runnable(true);
                    } else {
                        // A null name resets the label and sets `OrderBy` to -99 without
                        // reloading.
                        ctbOrderBy.setText("排序");
                        OrderBy = -99;
                    }
                    // Keeping the returned list preserves the selection shown the next time the
                    // sort popup opens.
                    onlyleftEs = lists;
                }

                //筛选功能
                if (type == 1) {
                    if (strName != null) {

                        // The label falls back to "筛选" for the "无" group (-1) or -99; otherwise it
                        // shows the chosen name.
                        if (leftItemId == -1 || leftItemId == -99) {
                            ctbCondition.setText("筛选");
                        } else {
                            ctbCondition.setText(strName);
                        }

                        if (leftItemId != -1) {
                            // Each case sets one filter field from the child id and resets the
                            // other two, so only one filter is active at a time.
                            switch (leftItemId) {
                                case 1:
                                    IsDelay = rightItemId;
                                    DateBefore = -99;
                                    DateAfter = -1;
                                    break;
                                case 2:
                                    IsDelay = -1;
                                    DateBefore = rightItemId;
                                    DateAfter = -1;
                                    break;
                                case 3:
                                    IsDelay = -1;
                                    DateBefore = -99;
                                    DateAfter = rightItemId;
                                    break;
                            }

                        } else {
                            IsDelay = -1;
                            DateBefore = -99;
                            DateAfter = -1;
                        }
                        // Any filter choice with a name reloads from the first page.
                        PageIndex = 0;
                        runnable(true);
                    } else {
                        ctbCondition.setText("筛选");
                        // A null name sets all three filter fields to -99 without reloading.
                        IsDelay = -99;
                        DateBefore = -99;
                        DateAfter = -99;
                    }
                    leftEs = lists;
                }
                // After any popup action, both toggles are unchecked and the popup reference is
                // dropped.
                ctbCondition.setChecked(false);
                ctbOrderBy.setChecked(false);
                popupWindow = null;
            }

        };
    }

    /**
     * 初始化排序条件
     */
    private void initListCondition() {
        ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
        ctbOrderBy.setText("排序");
        ctbCondition = (CustomToggleButton) findViewById(R.id.ctbCondition);
        ctbCondition.setText("筛选");
        initPopDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bottom-bar counts are refreshed on every resume, so they reflect changes made on other
        // screens.
        setBottomBar();

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QualitySuperviseCheckActivity.this.finish();
            }
        });

        txvTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CornersMenuObejct menuItem;
                // The menu is built once, with the entry matching the current `IsChecked`
                // selected; later changes to the selection are made in `onActivityResult`.
                if (menuListItems == null || menuListItems.size() == 0) {
                    menuListItems = new ArrayList<>();

                    for (int i = 0; i < 2; i++) {
                        menuItem = new CornersMenuObejct();
                        if (i == 1) {
                            menuItem.title = "已检查任务";
                            menuItem.titleId = 1;
                            menuItem.isSelect = false;
                        } else if (i == 0) {
                            menuItem.title = "待检查任务";
                            menuItem.titleId = 0;
                            menuItem.isSelect = false;
                        }

                        if (IsChecked == i) {
                            menuItem.isSelect = true;
                        }
                        menuListItems.add(menuItem);
                    }
                }

                // This reuses the activity's own launch intent, so its existing extras travel to
                // the menu dialog together with the menu extras added below.
                Intent intent = getIntent();
                intent.setClass(QualitySuperviseCheckActivity.this, CornersMenuDialog.class);

                intent.putExtra("isShowSplitLine", false);
                intent.putExtra("trianglePosition", 0);
                intent.putExtra("isClearRightSpace", false);
                intent.putExtra("exitAnim", R.anim.basic_push_top_out);

                // The items are handed over through a static setter before start; the chosen
                // position comes back under request code 1000.
                CornersMenuDialog.setMenuListItems(menuListItems);
                startActivityForResult(intent, 1000);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex = 0;
                runnable(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no further page, `PageIndex` stays unchanged; after 500 ms a toast is shown
                // and the refresh indicator is released.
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
                // Moves to the next page, which `runnable` appends rather than replaces.
                PageIndex++;
                runnable(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose `IsChecked` is 0 are not opened by tapping; they must be started with
                // the row's start button, which is action 0 in `onClickAction`.
                checkItem = hx_b_qualityChecks.get(position - 1);
                if (checkItem.IsChecked == 0) {
                    toastShow("请点开始检查按钮进行检查", 0);
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(QualitySuperviseCheckActivity.this, QualitySuperviseCheckDetailActivity.class);
                    intent.putExtra("ID", checkItem.ID);
                    startActivityForResult(intent, GOTO_DETAIL);
                }
            }
        });

        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                // Only the checked state opens the popup. Opening it unchecks the other toggle,
                // and a new popup is built from the current `onlyleftEs` each time.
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
                // Same pattern as the sort toggle, using popup type 1 and the current `leftEs`.
                if (isChecked) {
                    ctbOrderBy.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(1, getBaseContext(), leftEs, hxPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbCondition));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });

        lnlDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View view) {
                // Downloading is refused while any local row is waiting for upload; the toast
                // reports that row count.
                int uploadCount = bSql.getSuperviseUploadCount(rc);
                if (uploadCount > 0) {
                    toastShow("你有" + uploadCount + "条数据需上传，请上传后再下载", 0);
                    return;
                }

                // The download itself runs through the base class uploader.
                mHttpUpload.runRunnableDownload("正在下载", 1);
            }
        });

        lnlUp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View view) {
                int uploadCount = bSql.getSuperviseUploadCount(rc);
                // With nothing pending, the upload is not started.
                if (uploadCount <= 0) {
                    toastShow("没有需要上传的数据", 0);
                    return;
                }

                // The pre-upload check queries the store on the io scheduler and delivers its
                // result on the main thread.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // Only when this application check returns true: any plan queued for
                        // upload whose `IsChecked` is not 1 but which has pending check items
                        // yields false. For example, a plan with status 2 and 3 pending items
                        // blocks the upload.
                        if (GlobalApplication.getInstance().isCompanyLianFa()) {
                            List<HX_B_QualityCheck> checkList = bSql.getSupervisePlanUpload(rc);
                            for (HX_B_QualityCheck item : checkList) {
                                int uploadCurrentCount = bSql.getSuperviseUploadCheckItemCount(item.ID, rc);
                                if (item.IsChecked != 1 && uploadCurrentCount > 0) {  //有待上传的检查点，但未点击完成检查
                                    emitter.onNext(false);
                                    return;
                                }
                            }
                        }
                        emitter.onNext(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // True starts the result upload; false asks the user to press "完成检查"
                        // first.
                        if (aBoolean) {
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
        });
    }

    /**
     * 显示底部统计数据
     */
    private void setBottomBar() {
        // Requests the server's plan count; `onHttpSuccess` reads it as a
        // `HX_B_QualityCheck_Down_Count` record under request code "617102".
        BaseRequestBean mRequestBean = new BaseRequestBean<>();
        HX_B_QualityCheck_Down_Count downParams = new HX_B_QualityCheck_Down_Count();
        mRequestBean.t = downParams;
        HashMap<String, String> url = downParams.getSuperviseDownCount();
        mRequestBean.Data = url;
        mHttpTask.doRequest(mRequestBean, false);

        // The upload badge shows the local pending-upload count and is hidden when that count is
        // 0.
        int uploadCount = bSql.getSuperviseUploadCount(rc);
        txvUpCount.setText(uploadCount + "");
        txvUpCount.setVisibility(uploadCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHttpSuccess(BaseResponseData returnData, String requestCode) {
        super.onHttpSuccess(returnData, requestCode);
        if (requestCode.equals("617102")) {
            HX_B_QualityCheck_Down_Count downCount = (HX_B_QualityCheck_Down_Count) returnData.record;
            if (downCount != null) {
                int count = downCount.PlanCount;
                int localCount = bSql.getSuperviseLocalCount(rc);
                // The badge shows server plans minus local plans. For example, 12 on the server
                // and 5 locally shows 7; if the local count is 12 or more, the badge is hidden.
                int realCount = count - localCount;

                txvDownCount.setText(realCount + "");
                txvDownCount.setVisibility(count > localCount && count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    // 下载接口实现函数
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        // The download methods forward unchanged to the implementation taken from the sync object
        // in `initData`.
        return downloadImplements.Down_GetIDList(rc);
    }

    public List<JSONObject> Down_GetList(List<JSONObject> ids, ReturnCodeE rc) {
        return downloadImplements.Down_GetList(ids, rc);
    }

    public ReturnCodeE Down_Save(List<JSONObject> data) {
        return downloadImplements.Down_Save(data);
    }

    @Override
    public void onDown_Succ(String strMsg) {
        // After a download, the list reloads from the first page without a loading dialog, using
        // the current filter values.
        PageIndex = 0;
        runnable(false);
        // The download badge is hidden because downloaded plans now count as local.
        txvDownCount.setVisibility(View.GONE);
        toastShow(strMsg, 500);
        dialogDismiss();
    }

    // 上传接口实现函数
    public List Upload_GetList(ReturnCodeE rc) {
        // The upload methods forward unchanged to the upload implementation taken in `initData`.
        return uploadTaskImplements.Upload_GetList(rc);
    }

    public BaseResponseData Upload_Do(List list) {
        return uploadTaskImplements.Upload_Do(list);
    }

    public List<PhotoE> Upload_GetFileList(List uploadedList, int ID, ReturnCodeE rc) {
        return uploadTaskImplements.Upload_GetFileList(uploadedList, ID, rc);
    }

    public ReturnCodeE Upload_CallBack(List callBackList) {
        return uploadTaskImplements.Upload_CallBack(callBackList);
    }

    @Override
    public void onUpload_Succ(String strMsg) {
        toastShow(strMsg, 500);
        // The upload badge is hidden after a successful upload.
        txvUpCount.setVisibility(View.GONE);
        dialogDismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning here on RESULT_CANCELED means data is not read when the
        // child closed without returning a result.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // Request code 1100 is accepted and ignored.
            case 1100:
                break;
            case 1000:
                // The menu dialog returns the tapped index. That entry's title id becomes
                // `IsChecked`, the title and the selection follow it, and the list reloads from
                // page 0.
                int clickPostion = data.getIntExtra("clickPostion", -1);
                if (menuListItems == null) break;
                IsChecked = menuListItems.get(clickPostion).getTitleId();
                txvTopTitle.setText(menuListItems.get(clickPostion).getTitle());

                for (int i = 0; i < menuListItems.size(); i++) {
                    menuListItems.get(i).isSelect = false;
                }
                menuListItems.get(clickPostion).isSelect = true;

                PageIndex = 0;
                runnable(true);
                break;
            case GOTO_DETAIL:
                // The returned item replaces the row only when `checkItem` is found in the list;
                // the adapter is refreshed either way.
                int index = hx_b_qualityChecks.indexOf(checkItem);
                if (index >= 0 && index < hx_b_qualityChecks.size()) {
                    hx_b_qualityChecks.set(index, (HX_B_QualityCheck) data.getSerializableExtra("checkItem"));
                }
                adapter.update(hx_b_qualityChecks);
                break;
        }
    }

    @Override
    public void onClickAction(int action, HX_B_QualityCheck checkItem) {
        this.checkItem = checkItem;
        Intent intent = new Intent();
        switch (action) {
            case 0:
                toastShow("开始检查", 0);
                // Starting marks the plan as needing upload and sets status 2. `CheckStart` is
                // stored as "/Date(" + epoch milliseconds + "+0800)/".
                this.checkItem.IsUpload = 1; //标记是否需要上传
                this.checkItem.IsChecked = 2; //标记为正在检查
                Calendar calendar = Calendar.getInstance();
                this.checkItem.CheckStart = "/Date(" + calendar.getTime().getTime() + "+0800)/";
                // The plan is updated if the store already holds its ID; otherwise it is saved as
                // a new local plan.
                if (bSql.GetSupervisePlanByQueryID(this.checkItem.ID, rc) != null) {
                    bSql.updateB_SuperviseQualityCheck(this.checkItem, rc);
                } else {
                    bSql.Save_SuperviseDownPlanFromLocal(this.checkItem, rc);
                }
                adapter.update(hx_b_qualityChecks);

                intent.setClass(this, QualitySuperviseCheckDetailActivity.class);
                intent.putExtra("ID", this.checkItem.ID);
                startActivityForResult(intent, GOTO_DETAIL);
                break;
            case 1:
                intent.putExtra("ID", this.checkItem.ID);
                intent.setClass(this, HXQualityChangeActivity.class);
                startActivity(intent);
                break;
            case 2: // 完成检查
                final List<HX_B_QualityCheck_Detail> listall = bSql.GetSupervisePlanDetailByQueryID(this.checkItem.ID, rc);
                // A plan with no detail rows cannot be finished.
                if (listall.size() == 0) {
                    toastShow("请完成检查后提交", 0);
                    break;
                }
                // The scan stops at the first detail whose `IsChecked` is not 1, so i < size means
                // at least one check point is unfinished.
                int i = 0;
                for (; i < listall.size(); i++) {
                    HX_B_QualityCheck_Detail item = listall.get(i);
                    if (item.IsChecked != 1) {
                        break;
                    }
                }
                if (i < listall.size()) {
                    toastShow("您还有检查点未完成检查", 0);
                    return;
                }
                // Only after the user confirms is the plan committed with status 1.
                showConfirmDialog("提醒", "完成检查后，将不能修改增加检查点，是否继续", "确定", "取消", false, new BaseActivity.OnDialogListener() {
                    @Override
                    public void confirm() {
                        commitQualityCheck(QualitySuperviseCheckActivity.this.checkItem, listall, 1);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            case 3:
                // Action 3 commits with status 2, with no completeness check and no confirmation.
                List<HX_B_QualityCheck_Detail> listall1 = bSql.GetSupervisePlanDetailByQueryID(this.checkItem.ID, rc);
                commitQualityCheck(this.checkItem, listall1, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Each detail's `IsImprove` is reset to 0, then set to 1 and saved only when `IsPass` is 0 and
     * `IsRevise` is 1. For example, a failed point marked for revision gets 1, while a passed
     * point keeps 0 and is not saved here.
     */
    private void commitQualityCheck(HX_B_QualityCheck check, List<HX_B_QualityCheck_Detail> list, int isChecked) {
        showLoadingMessage();

        for (int i = 0; i < list.size(); i++) {
            list.get(i).IsImprove = 0;
            if (list.get(i).IsPass == 0) {
                boolean need = list.get(i).IsRevise == 1 ? true : false;
                list.get(i).IsImprove = 0;
                if (need) {
                    list.get(i).IsImprove = 1;
                    bSql.updateB_SuperviseQualityDetailCheck(list.get(i), rc);
                }
            }
        }
        // The plan is marked for upload and given the passed status. `ReviseCount` is read from
        // the store after the detail rows above are saved.
        check.IsUpload = 1; //标记是否需要上传
        check.IsChecked = isChecked; //标记检查状态
        Calendar calendar = Calendar.getInstance();
        check.CheckEnd = "/Date(" + calendar.getTime().getTime() + "+0800)/";
        check.ReviseCount = bSql.getSuperviseReviseCountByTaskID(check.ID, rc);
        bSql.updateB_SuperviseQualityCheck(check, rc);
        int i = 0;
        // The first row with the committed ID is removed from the shown list, then the badges are
        // refreshed and the dialog closes after 500 ms.
        for (; i < hx_b_qualityChecks.size(); i++) {
            if (hx_b_qualityChecks.get(i).ID == check.ID) {
                hx_b_qualityChecks.remove(i);
                break;
            }
        }

        adapter.update(hx_b_qualityChecks);
        setBottomBar();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 500);
    }
}
