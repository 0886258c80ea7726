/*
 * Shows a pull-to-refresh, paged list of important-info records and lets the user narrow it by
 * housing project, sort order, event status and report or occurrence date range. Every filter
 * lives in an activity field; each filter change sets PageIndex back to 1 and calls
 * runGetImportantInfoAbout, which sends all current fields through mHttpTask. Replies arrive in
 * onHttpSuccess or onHttpFailure and are routed by vopTag. A list reply replaces infoEs on page 1
 * and appends to it on later pages, and a failed page rolls PageIndex back. The add button sends a
 * second request, and its reply opens a web form in WebViewActivity.
 */
package com.brirador.wygljava.activity.importantInfoReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.adapter.ImportantInfoListAdapter;
import com.brirador.wygljava.agent.data.bean.importantInfoReport.BImportantInfoAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantInfoE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *
 * 重大信息——列表
 *
 */
public class ImportantInfoListActivity extends BaseActivity {

    //当前页
    private int PageIndex = 1;

    /**
     * popWindow
     */
    private CustomToggleButton ctbOrderBy;
    private CustomToggleButton ctbDepartment;
    private CustomToggleButton ctbFilter;
    private LinearLayout toggleButtonLinearLayout;
    private HxPopWindowList2View popWindowOrderBy;
    private List<HxPopLeftE> lstOrderBy;

    private DrawerLayout drawerLayout;
    private List<HxPopLeftE> lstFilter;
    private FilterSliderView filterSliderView;

    /**
     * top
     */
    private LinearLayout lnlTopBack;
    private ImageView btnTopMore;
    private TextView txvTopTitle;
    private LinearLayout lnlTopAdd;

    private PullToRefreshListView lv_data;
    private TextView empty_txt;

    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Request code for SettingPrecinctActivity; onActivityResult only acts on results carrying
     * this code.
     */
    private final int SELECT_PRECINCT = 10;

    private ImportantInfoListAdapter adapter;

    /**
     * 0 means no project is chosen; onActivityResult stores whatever PrecinctID comes back,
     * including 0 after the user clears the choice.
     */
    private int HouseProjectID = 0;
    /**
     * The four date bounds stay empty until gettime fills them as "yyyy-MM-dd HH:mm" strings;
     * selectFilter empties them again before rebuilding.
     */
    private String reportStartDate = "";
    private String reportEndDate = "";
    private String happenStartDate = "";
    private String happenEndDate = "";
    /**
     * Set from the position the order popup reports, not from the LeftItemId values built in
     * initOrderBy.
     */
    private int orderNum = 0;
    //type
    private int informationType = -1;
    private int eventStatus = -1;

    /**
     * The same list object is handed to the adapter, so it must be cleared and refilled in place
     * rather than replaced.
     */
    private List<ImportantInfoE> infoEs = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_importantinforeport_list);
        initView();

    }

    private void initView() {
        //top
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        empty_txt = (TextView) findViewById(R.id.empty_txt);

        ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
        ctbDepartment = (CustomToggleButton) findViewById(R.id.ctbDepartment);
        ctbFilter = (CustomToggleButton) findViewById(R.id.ctbFilter);
        toggleButtonLinearLayout = (LinearLayout) findViewById(R.id.ToggleButtonLinearlayout);

        lnlTopAdd = (LinearLayout) findViewById(R.id.lnlTopAdd);
        btnTopMore = (ImageView) this.findViewById(R.id.btnTopMore);
        btnTopMore.setVisibility(View.VISIBLE);

        lv_data = (PullToRefreshListView) this.findViewById(R.id.lv_data);
        // BOTH enables pull-down (reload from page 1) and pull-up (load the next page); the
        // listener for both is attached in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);

        ctbOrderBy.setText("默认排序");
        ctbFilter.setText("筛选");
        ctbDepartment.setText("房产项目");

        txvTopTitle.setCompoundDrawables(null, null, null, null);
        txvTopTitle.setText("重大信息列表");

        adapter = new ImportantInfoListAdapter(this, infoEs);
        lv_data.setAdapter(adapter);
        // initOrderBy must run before initSliderView, because the order popup is built from
        // lstOrderBy and would otherwise get null.
        initOrderBy();
        initSliderView();
        //请求数据
        runGetImportantInfoAbout(true);
    }

    //*重大信息 请求数据*//
    private void runGetImportantInfoAbout(boolean showLoading) {
        // Pull-up paging passes false, so loading the next page shows no loading dialog.
        if (showLoading) showLoadingMessage();
        BaseRequestBean<BImportantInfoAbout> requestBean = new BaseRequestBean<BImportantInfoAbout>();
        BImportantInfoAbout bImportantInfoAbout = new BImportantInfoAbout();
        requestBean.t = bImportantInfoAbout;
        // Sends the full current filter state on every call, so each request reflects all
        // selections at once.
        requestBean.Data = bImportantInfoAbout.getInfoListData(HouseProjectID, PageIndex, reportStartDate, reportEndDate, happenStartDate, happenEndDate, orderNum, informationType, eventStatus);
        mHttpTask.doRequest(requestBean);

    }

    //*追加表单*//
    private void runGetFollowData() {
        showLoadingMessage();
        BaseRequestBean<BImportantInfoAbout> requestBean = new BaseRequestBean<BImportantInfoAbout>();
        BImportantInfoAbout bImportantInfoAbout = new BImportantInfoAbout();
        requestBean.t = bImportantInfoAbout;
        // The reply to this request is the one handled under the OA_getWfBusinessBpmByBusinessCode
        // tag in onHttpSuccess.
        requestBean.Data = bImportantInfoAbout.GetFollowDataAddNew();
        mHttpTask.doRequest(requestBean);

    }

    //*排序*//
    private void initOrderBy() {
        // Builds the sort popup's entries; the first entry starts selected to match the "默认排序"
        // label set in initView.
        lstOrderBy = new ArrayList<>();
        HxPopLeftE hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 0;
        hxPopLeftE.name = "默认排序";
        hxPopLeftE.picId = -1;
        hxPopLeftE.isSelect = true;
        lstOrderBy.add(hxPopLeftE);
        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 2;
        hxPopLeftE.name = "上报时间";
        hxPopLeftE.picId = -1;
        lstOrderBy.add(hxPopLeftE);
        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 3;
        hxPopLeftE.name = "发生时间";
        hxPopLeftE.picId = -1;
        lstOrderBy.add(hxPopLeftE);
    }

    private void initSliderView() {
        //*排序*//
        popWindowOrderBy = new HxPopWindowList2View(0, this, lstOrderBy, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> lstDataMainTmp, String strDesc, int nowLeftPos,
                                     int nowPos, int nowRightPos) {
                ctbOrderBy.setChecked(false);
                // The label is updated and the list reloaded from page 1 only when nowLeftPos is
                // non-negative; otherwise the toggle is just unchecked.
                if (nowLeftPos >= 0) {
                    ctbOrderBy.setText(strDesc);
                    PageIndex = 1;
                    orderNum = nowPos;
                    runGetImportantInfoAbout(true);
                }
            }
        });

        // getFilter must fill lstFilter before the filter button can be clicked; the click hands
        // the slider a JSON string of the list, so the slider edits its own copy until Done.
        getFilter();
        ctbFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        //*筛选*//
        drawerLayout = (DrawerLayout) findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // Locked closed, so a swipe cannot open the drawer; it opens only through the openDrawer
        // call in the filter button's handler.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
            }

            @Override
            public void onDrawerClosed(View arg0) {

            }
        });

        filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
        // Integer division happens first, e.g. a 1080 px screen gives 1080 / 4 = 270, times 3 =
        // 810 px.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);// 四分之三宽度
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstData) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Clear plus addAll keeps the same lstFilter object that the filter button
                // serializes on its next open.
                lstFilter.clear();
                lstFilter.addAll(lstData);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    //*筛选 选择触发事件*//
    private void selectFilter(List<HxPopLeftE> lstFilter,
                              boolean showSelect, boolean isReason) {

        // Every filter is reset first, so a group with nothing selected ends up switched off
        // rather than keeping its old value.
        informationType = -1;
        eventStatus = -1;

        PageIndex = 1;

        reportStartDate = "";
        reportEndDate = "";
        happenStartDate = "";
        happenEndDate = "";

        // If several items in one group are selected, the one visited last wins, because each
        // match overwrites the same field or date pair.
        for (HxPopLeftE hxPopLeftE : lstFilter) {

            for (HxPopRightE hxPopRigthE : hxPopLeftE.rightEs) {
                if (hxPopRigthE.isSelect) {

                    int id = hxPopRigthE.rightItemId;
                    // LeftItemId picks the field: 1 status, 2 information type, 3 report-time
                    // range, 4 occurrence-time range. getFilter builds only groups 1, 3 and 4.
                    switch (hxPopLeftE.LeftItemId) {

                        case 2://信息类型

                            informationType = id;
                            Log.d("OMG", "informationType" + informationType);

                            break;
                        case 3://上报时间

                            gettime(1, id);

                            break;
                        case 4://发生时间

                            gettime(2, id);

                            break;
                        case 1://事件状态

                            eventStatus = id;
                            Log.d("OMG", "eventStatus" + eventStatus);

                            break;
                    }
                }
            }
        }
        // Only when the flag is true does the parsed filter trigger a reload from page 1.
        if (isReason)
            runGetImportantInfoAbout(true);
    }

    //*筛选 数据初始化*//
    private void getFilter() {
        // The right-item ids of the two time groups (1 to 5) are the id values that gettime
        // switches on.
        lstFilter = new ArrayList<>();

        // 事件状态
        HxPopLeftE hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 1;
        hxPopLeftE.name = "事件状态";
        hxPopLeftE.rightEs = new ArrayList<>();

        HxPopRightE rightEs = new HxPopRightE();
        rightEs.rightItemId = 0;
        rightEs.name = "处理中";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 1;
        rightEs.name = "已上报";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 2;
        rightEs.name = "已完成";
        hxPopLeftE.rightEs.add(rightEs);

        lstFilter.add(hxPopLeftE);

        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 3;
        hxPopLeftE.name = "上报时间";
        hxPopLeftE.rightEs = new ArrayList<>();

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 1;
        rightEs.name = "今天";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 2;
        rightEs.name = "近3天";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 3;
        rightEs.name = "近7天";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 4;
        rightEs.name = "近15天";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 5;
        rightEs.name = "近30天";
        hxPopLeftE.rightEs.add(rightEs);

        lstFilter.add(hxPopLeftE);

        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 4;
        hxPopLeftE.name = "发生时间";
        hxPopLeftE.rightEs = new ArrayList<>();

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 1;
        rightEs.name = "今天";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 2;
        rightEs.name = "近3天";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 3;
        rightEs.name = "近7天";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 4;
        rightEs.name = "近15天";
        hxPopLeftE.rightEs.add(rightEs);

        rightEs = new HxPopRightE();
        rightEs.rightItemId = 5;
        rightEs.name = "近30天";
        hxPopLeftE.rightEs.add(rightEs);

        lstFilter.add(hxPopLeftE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //*新增*//
        lnlTopAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runGetFollowData();
            }
        });

        //*排序*//
        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean checked) {
                if (checked) {
                    // The popup window is created before it is shown below the toggle-button row,
                    // and then the clear view is hidden.
                    popWindowOrderBy.createWindow().showAsDropDownNew(toggleButtonLinearLayout);
                    popWindowOrderBy.setShowClearView(false);

                }
            }
        });

        //*筛选 房产项目选择*//

        ctbDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImportantInfoListActivity.this, SettingPrecinctActivity.class);
                // Tells the picker the project may be cleared; a cleared choice returns PrecinctID
                // 0.
                intent.putExtra("isCanClearPrecinct", true);
                startActivityForResult(intent, SELECT_PRECINCT);
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImportantInfoListActivity.this.finish();
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex = 1;
                runGetImportantInfoAbout(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request goes out; if the request fails,
                // onHttpFailure or onHttpSuccess lowers it again, so the next pull-up asks for the
                // same page.
                PageIndex++;
                runGetImportantInfoAbout(false);
            }
        });

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImportantInfoListActivity.this, ImportantInfoDetailActivity.class);
                // The list position runs one ahead of the infoEs index, because the
                // pull-to-refresh ListView holds its loading header at position 0.
                intent.putExtra("ID", infoEs.get(position - 1).taskID);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is handled; in that case data is read without a null check.
        if (requestCode == SELECT_PRECINCT && resultCode == 1) {

            int projectID = data.getIntExtra("PrecinctID", 0);
            String projectName = data.getStringExtra("PrecinctName");

            // A zero id puts back the default "房产项目" label instead of showing a project name.
            if (projectID != 0) {
                this.ctbDepartment.setText(projectName);
            } else {
                this.ctbDepartment.setText("房产项目");
            }
            HouseProjectID = projectID;
            PageIndex = 1;
            runGetImportantInfoAbout(true);
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // The refresh indicator is reset 500 ms after any request finishes, whether the request
        // succeeded or failed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpFailure(BaseResponseData baseResponseData, String vopTag) {
        super.onHttpFailure(baseResponseData, vopTag);
        // Rollback example: if page 3 fails, PageIndex returns to 2, and the next pull-up asks for
        // page 3 again; page 1 is never lowered.
        if ("OA_getImportantMessageByPageMobile".equals(vopTag) && PageIndex > 1) {
            PageIndex--;
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String vopTag) {
        super.onHttpSuccess(baseResponseData, vopTag);

        // The codes map as follows: "-999" becomes -999 and "0000" becomes 1, each keeping the
        // server message. A null records field becomes -998 with "没有记录". Any other reply leaves rc
        // with whatever Code the previous reply set, because rc is a field reused across replies.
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
        // For a non-positive code the reply shows a toast, undoes a list page advance, closes the
        // dialog and returns, so neither tag branch below runs.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            if ("OA_getImportantMessageByPageMobile".equals(vopTag) && PageIndex > 1) {
                PageIndex--;
            }
            dialogDismiss();
            return;
        } else if (vopTag.equals("OA_getImportantMessageByPageMobile")) {

            List<?> list = baseResponseData.Record;
            List<ImportantInfoE> lstData = new ArrayList<>();

            // An empty or missing Record gives an empty page, so on page 1 the list is cleared and
            // empty_txt is shown.
            if (null == list || list.isEmpty()) {
                lstData.clear();
            } else {
                // Parses the records' string form back into ImportantInfoE objects.
                lstData = JSON.parseArray(list.toString(),ImportantInfoE.class);
            }
            // Page 1 replaces the list contents and updates the empty-text visibility; later pages
            // only append. For example, pages 1 and 2 of 10 rows each show 20 rows.
            if (PageIndex == 1) {
                infoEs.clear();
                if (lstData.size() == 0) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }
            }
            infoEs.addAll(lstData);
            adapter.updateListActivity(infoEs);
        } else if (vopTag.equals("OA_getWfBusinessBpmByBusinessCode")) {

            List<?> list = baseResponseData.Record;
            BImportantInfoAbout bImportantInfoAbout = new BImportantInfoAbout();
            if (null != list && !list.isEmpty()) {
                // Only the first record is read; any further records in the reply are ignored.
                bImportantInfoAbout = JSON.parseObject(list.get(0).toString(), BImportantInfoAbout.class);

                Intent intent = new Intent(this, WebViewActivity.class);

                // The form URL is built from the reply's path and bpmName, and the parameter
                // string from MenuUtils is added at the end.
                String webUrl = bImportantInfoAbout.path + "/BPMSite/Forms/Post.aspx?pn=" + bImportantInfoAbout.bpmName;
                intent.putExtra("matterUrl", webUrl + MenuUtils.getParam(webUrl));
                intent.putExtra("matterTitle", bImportantInfoAbout.businessName);
                startActivity(intent);

            } else {
                toastShow("数据为空", Toast.LENGTH_SHORT);
            }
        }
    }



    /**
     * type 1 上报时间 else 发生时间
     */
    private void gettime(int type, int id) {
        // id 1 ("today") matches no case, so both calendars stay at the current time. That gives a
        // range from today 00:00 to today 23:59.
        SimpleDateFormat sdf;
        Calendar c = Calendar.getInstance();
        Calendar c0 = Calendar.getInstance();
        switch (id) {
            // Each range reaches both back and forward by the same number of days; id 3, for
            // example, spans from seven days ago 00:00 to seven days ahead 23:59.
            case 2:
                c.add(Calendar.DAY_OF_MONTH, 3);
                c0.add(Calendar.DAY_OF_MONTH, -3);
                break;
            case 3:
                c.add(Calendar.DAY_OF_MONTH, 7);
                c0.add(Calendar.DAY_OF_MONTH, -7);
                break;
            case 4:
                c.add(Calendar.DAY_OF_MONTH, 15);
                c0.add(Calendar.DAY_OF_MONTH, -15);
                break;
            case 5:
                c.add(Calendar.DAY_OF_MONTH, 30);
                c0.add(Calendar.DAY_OF_MONTH, -30);
                break;
        }

        // The start is moved to the start of its day and the end to the last minute of its day;
        // the seconds are set too, but the pattern below drops them.
        c0.set(Calendar.HOUR_OF_DAY, 0);
        c0.set(Calendar.SECOND, 0);
        c0.set(Calendar.MINUTE, 0);

        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MINUTE, 59);

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Type 1 fills the report-time bounds and any other type fills the occurrence-time bounds,
        // matching the calls gettime(1, id) and gettime(2, id) in selectFilter.
        if (type == 1) {
            reportEndDate = sdf.format(c.getTime());
            reportStartDate = sdf.format(c0.getTime());
        } else {
            happenEndDate = sdf.format(c.getTime());
            happenStartDate = sdf.format(c0.getTime());
        }
    }
}
