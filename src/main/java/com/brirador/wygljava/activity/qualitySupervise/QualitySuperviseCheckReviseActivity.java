/*
 * Shows the locally stored second-check rectification records for one precinct, lets the user sort
 * and filter them, downloads new records from the server and uploads completed ones. onCreate
 * builds the views and popup menu data, and each onResume re-queries the local store, refreshes
 * the upload and download badges and attaches all click handlers. Downloading first fetches
 * rectification reasons and solutions synchronously on a worker thread, then sends an async detail
 * request whose reply is merged in onHttpSuccess. Uploading goes through the inherited upload
 * flow, for which the Upload_* overrides supply records, photos and callbacks. Filter fields and
 * the pending-upload list are shared by the query thread, the badges, the buttons and the upload
 * hooks.
 */
package com.brirador.wygljava.activity.qualitySupervise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.HXQualityReviseAndReviewListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.HxUpLoadItem;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseReasonAndSolution;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HxReviseUpLoad;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.qualitySupervise.QualitySuperviseUploadImage;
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
 * Menu results, query threads and HTTP replies all write the same list and filter fields, so every
 * reload goes through initDataByQuery, which reads the filters at the moment its worker thread
 * runs.
 */
public class QualitySuperviseCheckReviseActivity extends BaseActivityUpload {
    private LinearLayout lnlTopBack;
    //命令按钮列表
    private LinearLayout top_button_LL;

    private TextView txvUpCount, txvDownCount;
    private CustomToggleButton ctbOrderBy, ctbCondition; //排序，筛选
    private LinearLayout lnlUp, lnlDown; // 上传，下载
    private TextView txvTopTitle;//标题

    // ListView相关
    private TextView empty_txt;//缺省页

    private HXQualityReviseAndReviewListViewAdapter adapter;
    private ListView listView; // 显示各个检查项的 整改详情

    private List<CornersMenuObejct> menuListItems;//自定义控件的 切换按钮显示选择的条目


    /**
     * Sort options with left ids 0 to 3, shown by the mode 0 popup; replaced by the list the popup
     * listener hands back, so the last choice stays selected when it reopens.
     */
    private List<HxPopLeftE> onlyleftEs = new ArrayList();

    /**
     * Filter groups: -1 is "none", 0 is the overdue yes/no group and 1 is the deadline window
     * group; each right item id is the value the listener stores.
     */
    private List<HxPopLeftE> leftEs = new ArrayList();
    private List<HxPopRightE> rightEs = new ArrayList();

    //整改计划数据源
    private List<HX_B_QualityReviseAndReview> hx_b_qualityRevises = new ArrayList<>();

    //上传整改数据源
    private List<HX_B_QualityReviseAndReview> hx_b_qualityRevisesNeedUpLoad = new ArrayList<>();

    /**
     * Status passed to the local query; it takes the titleId of the title menu item (1 or 2), and
     * the default 1 matches menu item 1.
     */
    private int ReviseStatus = 1;
    private int OrderBy = 0;//排序条件
    /**
     * -99 means no overdue condition; the filter listener keeps IsDelay and DateAfter from both
     * being set at once.
     */
    private int IsDelay = -99; //是否超时
    /**
     * Either -99 for no window, or 1, 3, 7 or 15 from the deadline group; initDataByQuery also
     * filters in memory whenever this is not -99.
     */
    private int DateAfter = -99;// 整改期限
    private HxPopWindowList2View.OnHxPopListener hxPopListener;
    private Solve7PopupWindow popupWindow;
    private HxPopWindowList2View hxPopWindowList2View;//  排序、筛选弹窗
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Set by the popup listener so the next query that returns rows scrolls the list to the top;
     * the UI runnable clears it again.
     */
    private boolean IsToTop = false;

    private Hx_B_QualityPlanRevise_Sql bSql;

    private List<HxReviseUpLoad> hxReviseUpdate = new ArrayList<>();

    /**
     * Passed to runRunnableUpload as the file kind; Upload_GetFileList filters photos by whatever
     * fileKind it receives.
     */
    private final short FILE_KIND = 62; // 上传图片

    /**
     * Expected record count from the launching intent; setBottomData compares it with local plus
     * pending records, and onUpload_Succ lowers it by one per uploaded record.
     */
    private int NUM = 0;

    /**
     * Precinct scope for every local query; 0 when the intent carries none.
     */
    private int precinctID = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bSql = Hx_B_QualityPlanRevise_Sql.getInstance(this);
        setContentView(R.layout.a_hx_quality_revise);

        initView();
    }

    void initView() {
        NUM = getIntent().getIntExtra("NUM", 0);
        precinctID = getIntent().getIntExtra("precinctID", 0);

        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        top_button_LL = (LinearLayout) findViewById(R.id.top_button_LL); // 显示最下面的 下载和上传
        top_button_LL.setVisibility(View.VISIBLE);

        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        empty_txt = (TextView) findViewById(R.id.empty_txt);

        txvUpCount = (TextView) findViewById(R.id.txvUpCount);

        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);


        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopTitle.setText("二次检查");


        // The adapter starts on the empty list; later queries replace the field and push the new
        // list through adapter.update.
        adapter = new HXQualityReviseAndReviewListViewAdapter(QualitySuperviseCheckReviseActivity.this, hx_b_qualityRevises, 0);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);

        // Only binds the toggles and builds popup data; their check listeners are attached in
        // onResume.
        initListCondition();
    }

    /**
     * Loads every local plan with no filters on a worker thread, and closes the loading dialog 500
     * ms later through mHandler.
     */
    void initData() {
        showLoadingMessage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                hx_b_qualityRevises.clear();
                hx_b_qualityRevises = bSql.GetSupervisePlanLocal(rc); //获取本地所有整改计划

                if (hx_b_qualityRevises == null) {
                    hx_b_qualityRevises = new ArrayList<>();
                }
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

    /**
     * Runs the filtered local query on a worker thread, narrows it in memory by the deadline
     * window when one is set, then switches to the UI thread to swap the list and toggle the empty
     * view.
     */
    void initDataByQuery() {
        showLoadingMessage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HX_B_QualityReviseAndReview> queried = bSql.GetSupervisePlanLocalByQuery(rc, ReviseStatus, OrderBy, IsDelay, DateAfter, precinctID);
                if (queried == null) {
                    queried = new ArrayList<>();
                }
                final List<HX_B_QualityReviseAndReview> result = queried;

                // 有整改限定条件
                if (DateAfter != -99) {
                    List<HX_B_QualityReviseAndReview> selectedResult = new ArrayList<>();

                    int day = 0;
                    // Case 1 leaves day at 0, so only deadlines falling today pass; 3, 7 and 15
                    // allow that many days ahead, and any other value behaves like 1.
                    switch (DateAfter) {
                        case 1:
                            break;
                        case 3:
                            day = 3;
                            break;
                        case 7:
                            day = 7;
                            break;
                        case 15:
                            day = 15;
                            break;
                    }

                    for (HX_B_QualityReviseAndReview devEntity : result) {
                        //整改期限与今天相差的天数
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd");
                        // Both dates are reduced to yyyyMMdd and parsed back, so times of day drop
                        // out and the difference below counts whole calendar days.
                        String ReviseLimit = DataUtils.getDateTimeFormatCustom(devEntity.ReviseLimit, "yyyyMMdd");
                        String today = simpleDateFormat2.format(new Date());

                        try {
                            // A deadline three days after today gives 3, which passes for
                            // DateAfter 3, 7 or 15 but not 1; past deadlines give negative values
                            // and are dropped.
                            long compareResult = (simpleDateFormat2.parse(ReviseLimit).getTime() - simpleDateFormat2.parse(today).getTime()) / 1000 / 60 / 60 / 24;
                            if (compareResult <= day && compareResult >= 0) {
                                selectedResult.add(devEntity);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    // result is the list returned by the query, so it is emptied and refilled in
                    // place rather than replaced.
                    result.clear();
                    result.addAll(selectedResult);
                }


                // Views may only be touched on the UI thread; assigning the field here keeps the
                // item click handler indexing the same list the adapter shows.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hx_b_qualityRevises = result;
                        if (hx_b_qualityRevises.size() > 0) {
                            empty_txt.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            empty_txt.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        adapter.update(hx_b_qualityRevises);

                        if (hx_b_qualityRevises.size() > 0) {
                            // Scrolling happens only for a non-empty list, so an empty result
                            // keeps IsToTop set for the next query.
                            if (IsToTop) {
                                listView.setSelection(0);
                                IsToTop = false;
                            }
                        }
                        dialogDismiss();
                    }
                });
            }
        }).start();
    }

    //获取检查记录
    void runnable(final Boolean showDialog) {
        if (showDialog) {
            showLoadingMessage();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 获取整改原因与整改措施
                rc = runRunnableGetReviseReasonAndSolution();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A negative code covers both a failed download (-100) and a failure
                        // reported by the save step.
                        if (rc.Code < 0) {
                            dialogDismiss();
                            toastShow(rc.Summary, Toast.LENGTH_SHORT);
                        } else {
                            // A fresh record object is used only to build the request payload
                            // through getSuperviseDetail.
                            BaseRequestBean requestBean = new BaseRequestBean();
                            HX_B_QualityReviseAndReview hx_b_qualityRevise = new HX_B_QualityReviseAndReview();
                            requestBean.t = hx_b_qualityRevise;
                            requestBean.Data = hx_b_qualityRevise.getSuperviseDetail();
                            mHttpTask.doRequest(requestBean);
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Blocks on doSyncRequest, so it is called from the worker thread in runnable. On success the
     * records are saved locally and the save result becomes rc; otherwise rc gets code -100 and a
     * message. The field rc is changed as well as returned.
     */
    private ReturnCodeE runRunnableGetReviseReasonAndSolution() {
        BaseRequestBean requestBean = new BaseRequestBean();
        HX_B_QualityReviseReasonAndSolution hx_b_qualityReviseReasonAndSolution = new HX_B_QualityReviseReasonAndSolution();
        requestBean.t = hx_b_qualityReviseReasonAndSolution;
        requestBean.Data = hx_b_qualityReviseReasonAndSolution.getSuperviseReasonAndSolution();

        BaseResponseData baseResponseDateT = mHttpTask.doSyncRequest(requestBean);
        if (baseResponseDateT != null && baseResponseDateT.isSuccess()) {
            rc = bSql.saveSuperviseReviseReasonAndSolution(baseResponseDateT.records, rc);
        } else {
            rc.Code = -100;
            rc.Summary = "整改原因和措施下载失败！";
        }
        return rc;
    }

    /**
     * Builds the fixed sort and filter menu data and the single listener both popups share;
     * default sort and the "none" filter start selected.
     */
    void initPopDate() {
        HxPopLeftE ll = new HxPopLeftE();
        ll.name = "默认排序";
        ll.LeftItemId = 0;
        ll.isSelect = true;
        onlyleftEs.add(ll);

        ll = new HxPopLeftE();
        ll.name = "检查项目";
        ll.LeftItemId = 1;
        onlyleftEs.add(ll);

        ll = new HxPopLeftE();
        ll.name = "检查点";
        ll.LeftItemId = 2;
        onlyleftEs.add(ll);

        ll = new HxPopLeftE();
        ll.name = "整改期限";
        ll.LeftItemId = 3;
        onlyleftEs.add(ll);

        // rightEs is reused as a scratch list; each group gets a new list, and the field ends up
        // holding the deadline group's items.
        rightEs = new ArrayList<>();
        HxPopRightE rr = new HxPopRightE();
        ll = new HxPopLeftE();
        ll.isSelect = true;
        ll.LeftItemId = -1;
        ll.name = "无";

        rr = new HxPopRightE();
        rr.name = "无";
        rr.rightItemId = -1;
        rr.isSelect = true;
        rightEs.add(rr);
        ll.rightEs = rightEs;
        leftEs.add(ll);


        rightEs = new ArrayList<>();
        ll = new HxPopLeftE();
        ll.LeftItemId = 0;
        ll.name = "是否超时";

        rr = new HxPopRightE();
        rr.name = "是";
        rr.rightItemId = 1;
        rightEs.add(rr);

        rr = new HxPopRightE();
        rr.name = "否";
        rr.rightItemId = 0;
        rightEs.add(rr);
        ll.rightEs = rightEs;
        leftEs.add(ll);

        rightEs = new ArrayList<>();
        ll = new HxPopLeftE();
        ll.LeftItemId = 1;
        ll.name = "整改期限";

        rr = new HxPopRightE();
        rr.name = "今天";
        rr.rightItemId = 1;
        rightEs.add(rr);

        rr = new HxPopRightE();
        rr.name = "未来3天";
        rr.rightItemId = 3;
        rightEs.add(rr);

        rr = new HxPopRightE();
        rr.name = "未来7天";
        rr.rightItemId = 7;
        rightEs.add(rr);

        rr = new HxPopRightE();
        rr.name = "未来15天";
        rr.rightItemId = 15;
        rightEs.add(rr);

        ll.rightEs = rightEs;
        leftEs.add(ll);

        hxPopListener = new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> leftEs, String name, int id, int secId, int value) {

                if (id == 0) {
                    if (name != null) {
                        ctbOrderBy.setText(name);
                        OrderBy = secId;
                        IsToTop = true;
                        initDataByQuery();
                    } else {
                        ctbOrderBy.setText("排序");
                        // A cleared sort stores -99 rather than the default 0, and the next query
                        // uses that value.
                        OrderBy = -99;
                    }
                    onlyleftEs = leftEs;
                }

                if (id == 1) {
                    if (name != null) {
                        // The "none" choice and -99 both fall back to the plain filter label.
                        if (secId != -1 && secId != -99) {
                            ctbCondition.setText(name);
                        } else {
                            ctbCondition.setText("筛选");
                        }

                        // secId selects the group and value the chosen item; choosing one group
                        // resets the other, and -1 clears both. Other secId values leave both
                        // fields unchanged.
                        switch (secId) {
                            case 0: //是否延期
                                IsDelay = value;
                                DateAfter = -99;
                                break;

                            case 1:
                                IsDelay = -99;
                                DateAfter = value; //整改时间
                                break;

                            case -1:
                                IsDelay = -99;
                                DateAfter = -99;
                                break;
                        }
                        IsToTop = true;
                        initDataByQuery();
                    } else {
                        ctbCondition.setText("筛选");
                        IsDelay = -99;
                        DateAfter = -99;
                    }
                    // The qualified name is needed because the parameter shadows the field.
                    QualitySuperviseCheckReviseActivity.this.leftEs = leftEs;
                }


                // Both toggles are unchecked after every action, so either popup can be opened
                // again.
                ctbCondition.setChecked(false);
                ctbOrderBy.setChecked(false);
                popupWindow = null;
                return;
            }
        };
    }

    //初始化排序和筛选
    private void initListCondition() {
        ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
        ctbOrderBy.setText("排序");

        ctbCondition = (CustomToggleButton) findViewById(R.id.ctbCondition);
        ctbCondition.setText("筛选");
        initPopDate();
    }

    //获取计划数和待上传数
    private void setBottomData() {
        // This list also gates both buttons and is what Upload_GetList and onUpload_Succ walk.
        hx_b_qualityRevisesNeedUpLoad = bSql.GetSupervisePlanNeedUpLoad(rc);
        if (hx_b_qualityRevisesNeedUpLoad.size() > 0) {
            txvUpCount.setVisibility(View.VISIBLE);
        } else {
            txvUpCount.setVisibility(View.GONE);
        }
        txvUpCount.setText("" + hx_b_qualityRevisesNeedUpLoad.size());
        if (NUM > 0) {
            // Counts with status 1, default order and no overdue condition, but with the current
            // DateAfter window.
            List<HX_B_QualityReviseAndReview> b = bSql.GetSupervisePlanLocalByQuery(rc, 1, 0, -99, DateAfter, precinctID);
            if ((b.size() + hx_b_qualityRevisesNeedUpLoad.size()) < NUM) {
                txvDownCount.setText("" + NUM);
                txvDownCount.setVisibility(View.VISIBLE);
            } else {
                txvDownCount.setVisibility(View.GONE);
            }
        } else {
            txvDownCount.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The list refresh runs asynchronously while the badge counts below are computed right
        // away.
        initDataByQuery();//按当前查询条件刷新列表
        setBottomData(); // 显示上传和下载的数量

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txvTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title menu is built once, pending (id 1) then done (id 2), marking the
                // current ReviseStatus; later selection changes are kept in onActivityResult.
                if (menuListItems == null || menuListItems.size() == 0) {
                    menuListItems = new ArrayList<>();
                    for (int i = 1; i < 3; i++) {
                        CornersMenuObejct cornersMenuObejct = new CornersMenuObejct();
                        if (i == 2) {
                            cornersMenuObejct.title = "已整改任务";
                            cornersMenuObejct.titleId = 2;
                            cornersMenuObejct.isSelect = false;
                        } else if (i == 1) {
                            cornersMenuObejct.title = "待整改任务";
                            cornersMenuObejct.titleId = 1;
                            cornersMenuObejct.isSelect = false;
                        }

                        if (ReviseStatus == i) {
                            cornersMenuObejct.isSelect = true;
                        }
                        menuListItems.add(cornersMenuObejct);
                    }
                }

                // Reuses this activity's own intent, so the original extras go along to the
                // dialog; the menu items are handed over through a static setter before launch.
                Intent intent = getIntent();
                intent.setClass(QualitySuperviseCheckReviseActivity.this, CornersMenuDialog.class);
                intent.putExtra("isShowSplitLine", false);
                intent.putExtra("trianglePosition", 0);
                intent.putExtra("isClearRightSpace", false);
                intent.putExtra("exitAnim", R.anim.basic_push_top_out);
                CornersMenuDialog.setMenuListItems(menuListItems);
                startActivityForResult(intent, 1000);
            }
        });

        //下载点击事件
        lnlDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Download is refused while any completed record still waits for upload.
                if (hx_b_qualityRevisesNeedUpLoad.size() > 0) {
                    toastShow("您必须先上传，整改完成的数据", Toast.LENGTH_SHORT);
                    return;
                }
                runnable(true);
            }
        });

        // 上传点击事件
        lnlUp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (hx_b_qualityRevisesNeedUpLoad.size() == 0) {
                    toastShow("无整改完成的数据", Toast.LENGTH_SHORT);
                    return;
                }
                // Starts the inherited upload flow; the Upload_* overrides below are this class's
                // part of it.
                mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(QualitySuperviseCheckReviseActivity.this, QualitySuperviseCheckReviseDetailActivity.class);
                // position indexes hx_b_qualityRevises, which initDataByQuery assigns together
                // with the adapter update.
                intent.putExtra("ID", hx_b_qualityRevises.get(position).ID);
                startActivity(intent);
            }
        });

        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if (isChecked) {
                    // Opening one popup unchecks the other toggle, so only one popup is shown at a
                    // time.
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
    public List Upload_GetList(ReturnCodeE rc) {
        hxReviseUpdate = new ArrayList<>();
        for (HX_B_QualityReviseAndReview hx_b_qualityRevise : hx_b_qualityRevisesNeedUpLoad) {
            HxReviseUpLoad upLoad = new HxReviseUpLoad();
            upLoad.ID = hx_b_qualityRevise.ID;
            upLoad.PlanSolutionList = hx_b_qualityRevise.PlanSolutionList;
            upLoad.ReviseAction = hx_b_qualityRevise.ReviseAction;
            upLoad.ReviseDate = DataUtils.getDateTimeFormatLong(hx_b_qualityRevise.ReviseDate);
            upLoad.ReasonType = hx_b_qualityRevise.ReasonType;
            upLoad.ReviseReason = hx_b_qualityRevise.ReviseReason;
            upLoad.Revise2ndReason = hx_b_qualityRevise.Revise2ndReason;
            upLoad.ReviseReason1 = hx_b_qualityRevise.ReviseReason1;
            upLoad.Revise2ndReason1 = hx_b_qualityRevise.Revise2ndReason1;
            upLoad.ReviseSolution = hx_b_qualityRevise.ReviseSolution;
            upLoad.ReviseUserID = hx_b_qualityRevise.ReviseUserID;
            upLoad.ReviseActionMode = hx_b_qualityRevise.ReviseActionMode;
            hxReviseUpdate.add(upLoad);
        }
        return hxReviseUpdate;
    }

    @Override
    public BaseResponseData Upload_Do(List t) {
        // Expects a non-empty list: element 0 only builds the request, and the whole list goes
        // into it.
        HxReviseUpLoad hxReviseUpLoad = (HxReviseUpLoad) t.get(0);
        BaseRequestBean baseRequestBean = hxReviseUpLoad.superviseUpload(t);
        return mHttpTask.doSyncRequest(baseRequestBean);
    }


    @Override
    public List<PhotoE> Upload_GetFileList(List list, int fileKind, ReturnCodeE rc) {
        // Take the Unfinish Id
        String ids = "";
        for (HxReviseUpLoad headerTemp : (List<HxReviseUpLoad>) list) {
            ids = ids + (ids.length() > 0 ? "," : "") + headerTemp.ID;
        }
        String sql = " and a.IsUpload=" + "0" + " and a.ClientTableID In(" + ids + ") and FileKind=" + fileKind;
        return new B_Photo_Sql(QualitySuperviseCheckReviseActivity.this).GetByQuery(sql, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List list) {
        // Sends one entry per uploaded record, with an empty Guid and type 2, in a single blocking
        // request, and returns null.
        List<QualitySuperviseUploadImage> images = new ArrayList<>();
        for (HxReviseUpLoad headerTemp : (List<HxReviseUpLoad>) list) {
            QualitySuperviseUploadImage image = new QualitySuperviseUploadImage();
            image.ID = headerTemp.ID;
            image.Guid = "";
            image.Type = 2;
            images.add(image);
        }

        HxUpLoadItem hxUpLoadItem = new HxUpLoadItem();
        BaseRequestBean baseRequestBean = hxUpLoadItem.superviseUploadImage(images);
        mHttpTask.doSyncRequest(baseRequestBean);
        return null;
    }

    @Override
    public void onUpload_Succ(String succMsg) {
        toastShow(succMsg, 500);
        for (HX_B_QualityReviseAndReview hx_b_qualityRevise : hx_b_qualityRevisesNeedUpLoad) {
            hx_b_qualityRevise.IsNeedUpLoad = 0;
            bSql.updateB_SuperviseQualityRevise(hx_b_qualityRevise, rc);
            NUM = NUM - 1;
        }

        setBottomData();
        dialogDismiss();
    }


    @Override
    public void onHttpSuccess(BaseResponseData baseRsp, String apiID) {
        super.onHttpSuccess(baseRsp, apiID);

        // A server "empty data" reply is handled before the API id is checked, so no other step of
        // this method runs for it.
        if (baseRsp.NWRespCode.equals("-1") && baseRsp.NWErrMsg.equals("数据为空")) {
            toastShow("数据为空", 1000);
            return;
        }

        // Records with PrecinctID 0 get setPricint before the batch is merged into the local
        // store; badges and list are then rebuilt with the current filters.
        if (apiID.equals("617108")) {

            hx_b_qualityRevises = baseRsp.records;
            List<HX_B_QualityReviseAndReview> temp = new ArrayList<>();
            for (HX_B_QualityReviseAndReview qualityRevise : hx_b_qualityRevises) {
                if(qualityRevise.PrecinctID == 0 ){
                    qualityRevise.setPricint();
                }
                temp.add(qualityRevise);
            }

            // initDataByQuery replaces this assignment again once its query finishes.
            hx_b_qualityRevises = bSql.Get_SuperviseDownRevisePlanFromLocal(temp, rc);

            setBottomData();
            initDataByQuery();
        }
    }


    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode = 0 表示已取消返回，不再处理
        if (resultCode == RESULT_CANCELED) return;
        // requestCode = 1000 对应于本Activity 中 startActivityForResult() 中的值。
        if (requestCode == 1000) {
            // 获取前一个Activity传递过来的 clickPostion。
            int checked = data == null ? -1 : data.getIntExtra("clickPostion", -1);
            // Missing data or an index outside the menu leaves the status unchanged.
            if (checked < 0 || menuListItems == null || checked >= menuListItems.size()) return;

            // The new status is applied by the initDataByQuery call in onResume, which runs after
            // this result is delivered.
            ReviseStatus = menuListItems.get(checked).getTitleId();
            txvTopTitle.setText(menuListItems.get(checked).getTitle());

            // Keeps exactly one menu item selected, so the menu reopens on the current status.
            for (int i = 0; i < menuListItems.size(); i++) {
                menuListItems.get(i).isSelect = false;
            }
            menuListItems.get(checked).isSelect = true;
        }
    }
}
