/*
 * Shows a paged, pull-to-refresh list of family-relation reports, mixing entries read through
 * bllOff with pages fetched from the server, and lets the user sort and filter it. runGetListData
 * builds a request from the committed filter fields and the current pageIndex. The reply comes
 * back through onHttpSuccess or onHttpFailure, which either pass rows to bindData or step
 * pageIndex back. The filter popup edits a separate draft copy of each filter (the fields ending
 * in 0), which only its search button copies into the committed fields; otherwise the draft is
 * restored from them. Picking a user or department opens another activity, and onActivityResult
 * writes the pick into the draft and reopens the popup.
 */
package com.brirador.wygljava.activity.familyRelationsReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.FamilyReportListAdapter;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout_Sql;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyReportListInfoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FamilyReportListActivity extends BaseActionBarActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses these values to tell
     * the three returning screens apart.
     */
    private final int DepartmentSelect = 11;
    private final int SELECTUSER = 12;
    private final int ADD = 13;

    /**
     * One-based page number sent with each request. At 1, bindData rebuilds the list from scratch;
     * higher values append to it.
     */
    private int pageIndex = 1;
    /**
     * The adapter holds this list by reference, so it is changed in place and the field is never
     * reassigned.
     */
    private List<FamilyReportListInfoE> infoEs = new ArrayList<>();

    // 公用
    private ReturnCodeE rc = new ReturnCodeE();
    private int Type = 0;


    // region 查询参数
    private int CreatTimeOrder = -1;
    /**
     * Committed filters, read by runGetListData. In the ID fields, -1 is the value the clear
     * buttons write for no selection.
     */
    private String CreateDateTime;
    private String CreateUserName;
    private int CreateUserID = -1;
    private Long DepartmentID = -1L;
    private String DepartmentName;

    /**
     * Draft filters edited inside the popup. tv_search copies them into the committed set, while
     * cancel and a plain dismiss copy the committed set back over them.
     */
    private String CreateDateTime0;
    private String CreateUserName0;
    private int CreateUserID0 = -1;
    private Long DepartmentID0 = -1L;
    private String DepartmentName0;

    // endregion

    // region 控件
    private HomeTitleBar title_lay;

    private LinearLayout ToggleButtonLinearlayout;
    private CustomToggleButton ctb_sort;
    private CustomToggleButton ctb_select;
    private TextView empty_txt;
    private PullToRefreshListView lv_data;
    private FamilyReportListAdapter adapter;
    private Solve7PopupWindow popupWindow;

    // 排序
    private HxPopWindowList2View popWindowOrderBy;
    private List<HxPopLeftE> lstOrderBy;
    /**
     * Set just before the popup is dismissed for a user or department pick, so the dismiss
     * listener keeps the draft instead of reverting it; the listener then clears the flag.
     */
    private boolean isPickResult = false;
    //endregion

    private FamilyReportAbout_Sql bllOff;
    /**
     * initView runs first and already issues the first request; initData then creates bllOff,
     * which bindData reads whenever a first-page reply is handled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_familyreport_in_list);
        initView();
        initData();
    }

    private void initView() {
        title_lay = (HomeTitleBar) findViewById(R.id.title_lay);
        title_lay.setCenterTitle("任职投资申报");
        title_lay.setLeftBtnVisibleFH(0);
        title_lay.setRightBtnVisibleXZ(0);
        title_lay.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                Intent intent=new Intent(FamilyReportListActivity.this, FamilyReportDetailActivity.class);
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, ADD);
            }
        });

        ctb_sort = (CustomToggleButton) findViewById(R.id.ctb_sort);
        ctb_select = (CustomToggleButton) findViewById(R.id.ctb_select);
        ToggleButtonLinearlayout = (LinearLayout) findViewById(R.id.ToggleButtonLinearlayout);

        empty_txt = (TextView) findViewById(R.id.empty_txt);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        lv_data.setEmptyView(empty_txt);
        // BOTH enables pull-down to reload and pull-up to load the next page; both are handled by
        // the listener set in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new FamilyReportListAdapter(this, infoEs);
        lv_data.setAdapter(adapter);

        runGetListData(true);
    }

    private void initData() {
        bllOff = new FamilyReportAbout_Sql(this);

        ctb_select.setText("筛选");
        // The sort popup is built over lstOrderBy, so initOrderBy must run before it.
        initOrderBy();
        // 排序
        popWindowOrderBy = new HxPopWindowList2View(0, this, lstOrderBy, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> lstModeSelect, String selectModeName,
                                     int selectModeid, int oneAllSelect, int twoAllSelect) {
                ctb_sort.setChecked(false);
                // The choice is applied only when selectModeid is non-negative. The stored order
                // code comes from oneAllSelect, and the list restarts at page 1.
                if (selectModeid >= 0) {
                    selectOrderBy(oneAllSelect, selectModeName);
                    pageIndex = 1;
                    runGetListData(true);
                }
            }
        });
    }

    /**
     * Stores the order code used by later requests and shows the chosen label on the sort toggle.
     */
    private void selectOrderBy(int orderby, String selectModeName) {
        CreatTimeOrder = orderby;
        ctb_sort.setText(selectModeName);
    }

    /**
     * Builds the three sort choices. Their LeftItemId values are -1 (the default, preselected), 0
     * and 1, matching the codes CreatTimeOrder is set to in shown code.
     */
    private void initOrderBy() {
        lstOrderBy = new ArrayList<HxPopLeftE>();
        HxPopLeftE hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = -1;
        hxPopLeftE.name = "默认";
        hxPopLeftE.isSelect = true;
        lstOrderBy.add(hxPopLeftE);

        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 0;
        hxPopLeftE.name = "顺序";
        lstOrderBy.add(hxPopLeftE);

        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 1;
        hxPopLeftE.name = "倒序";
        lstOrderBy.add(hxPopLeftE);
        ctb_sort.setText("默认");
    }

    /**
     * isShow controls the loading overlay; pull-up passes false so paging does not cover the list.
     * The request carries the committed filters, the order and pageIndex, and the reply arrives in
     * onHttpSuccess or onHttpFailure.
     */
    private void runGetListData(boolean isShow) {
        if (isShow) {
            showLoadingMessage();
        }

        BaseRequestBean<FamilyReportAbout> baseRequestBean = new BaseRequestBean<>();

        FamilyReportAbout familyReportAbout = new FamilyReportAbout();
        baseRequestBean.t = familyReportAbout;
        baseRequestBean.Data = familyReportAbout.getDataList(CreateUserID, DepartmentID, CreateDateTime, CreatTimeOrder, pageIndex);

        mHttpTask.doRequest(baseRequestBean);


    }

    /**
     * Inflates a fresh filter panel each time it opens and fills it from the draft values. A label
     * keeps its layout text when its draft is null.
     */
    private void showPopupWindow(View ViewByPopup) {
        View view = LayoutInflater.from(FamilyReportListActivity.this).inflate(R.layout.basic_pop_menu_familyreport, null);

        final TextView tv_reportDate = (TextView) view.findViewById(R.id.tv_reportDate);
        final TextView tv_reportUserName = (TextView) view.findViewById(R.id.tv_reportUserName);
        final TextView tv_reportDepartment = (TextView) view.findViewById(R.id.tv_reportDepartment);

        TextView tv_reportDate_del = (TextView) view.findViewById(R.id.tv_reportDate_del);
        TextView tv_reportUserName_del = (TextView) view.findViewById(R.id.tv_reportUserName_del);
        TextView tv_reportDepartment_del = (TextView) view.findViewById(R.id.tv_reportDepartment_del);

        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        View view_cancel = view.findViewById(R.id.view);
        // Alpha 100 out of 255 leaves the backdrop around the panel partly transparent; tapping it
        // acts as cancel.
        view_cancel.getBackground().setAlpha(100);

        if (CreateUserName0 != null)
            tv_reportUserName.setText(CreateUserName0);

        if (CreateDateTime0 != null)
            tv_reportDate.setText(CreateDateTime0);

        if (DepartmentName0 != null)
            tv_reportDepartment.setText(DepartmentName0);


        // Each clear button resets only the draft and its label. Nothing is queried until search
        // is pressed.
        tv_reportDate_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_reportDate.setText("请选择");
                CreateDateTime0 = null;
            }
        });

        tv_reportUserName_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_reportUserName.setText("请选择");
                CreateUserName0 = null;
                CreateUserID0 = -1;
            }
        });

        tv_reportDepartment_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_reportDepartment.setText("请选择");
                DepartmentName0 = null;
                DepartmentID0 = -1l;
            }
        });

        tv_reportDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new DateTimerPicker().pickDate(FamilyReportListActivity.this, calendar, -1, -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar selectCal) {
                        // The picked date is stored as a yyyy-MM-dd string and becomes the date
                        // filter once committed.
                        String str = DataUtils.getDateStrFormat(selectCal.getTime(),"yyyy-MM-dd");
                        CreateDateTime0 = str;
                        if (CreateDateTime0 != null)
                            tv_reportDate.setText(CreateDateTime0);
                    }
                });
            }
        });


        tv_reportUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves for the user picker. On RESULT_OK, onActivityResult with SELECTUSER
                // writes the pick into the draft and rebuilds this popup.
                Intent intent = new Intent(FamilyReportListActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECTUSER);
            }
        });

        tv_reportDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyReportListActivity.this, DepartmentSelectActivity.class);
                intent.putExtra("IsAllowNoChoice", false);
                startActivityForResult(intent, DepartmentSelect);
            }
        });

        // Commits the draft, then dismisses. isPickResult is false at this point, so the dismiss
        // listener copies the committed values back onto the draft, and they already match. The
        // query restarts at page 1.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctb_select.setChecked(false);
                // 查询
                CreateDateTime = CreateDateTime0;
                CreateUserName = CreateUserName0;
                CreateUserID = CreateUserID0;
                DepartmentName = DepartmentName0;
                DepartmentID = DepartmentID0;

                popupWindow.dismiss();
                pageIndex = 1;
                runGetListData(true);
            }
        });
        // Cancel discards draft edits by copying the committed values back before closing.
        view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateDateTime0 = CreateDateTime;
                CreateUserName0 = CreateUserName;
                CreateUserID0 = CreateUserID;
                DepartmentName0 = DepartmentName;
                DepartmentID0 = DepartmentID;

                ctb_select.setChecked(false);
                popupWindow.dismiss();
            }
        });

        popupWindow = new Solve7PopupWindow(view, -1, -1, true);
        // Any dismissal not caused by a pick, such as the back key, reverts the draft. The toggle
        // is unchecked so that checking it again can reopen the panel.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!isPickResult) {
                    CreateDateTime0 = CreateDateTime;
                    CreateUserName0 = CreateUserName;
                    CreateUserID0 = CreateUserID;
                    DepartmentName0 = DepartmentName;
                    DepartmentID0 = DepartmentID;
                }

                isPickResult = false;

                ctb_select.setChecked(false);
            }
        });
        popupWindow.showAsDropDownNew(ViewByPopup);
    }

    /**
     * The listeners are set here rather than in onCreate, so each resume installs them again and
     * replaces the previous ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ctb_sort.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            public void changed(boolean isChecked) {
                if (isChecked) {
                    popWindowOrderBy.createWindow().showAsDropDownNew(ToggleButtonLinearlayout);
                    popWindowOrderBy.setShowClearView(false);
                }
            }
        });

        ctb_select.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            public void changed(boolean isChecked) {
                if (isChecked) {
                    showPopupWindow(ToggleButtonLinearlayout);
                }
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 with the overlay; pull-up asks for the next page
                // without it. A failed page is undone in the reply handlers.
                pageIndex = 1;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex += 1;
                runGetListData(false);
            }
        });

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The list view's positions run one ahead of infoEs, so i-1 is the tapped entry.
                // Local entries open with TYPE 1 and request code ADD, so a save reloads the list;
                // server entries open with TYPE 2 and return no result.
                boolean Status=infoEs.get(i-1).getIsLocalStore();
                Intent intent=new Intent(FamilyReportListActivity.this,FamilyReportDetailActivity.class);
                intent.putExtra("TYPE",Status==true?1:2);
                intent.putExtra("ID",infoEs.get(i-1).ID);
                intent.putExtra("GUID",infoEs.get(i-1).GUID);
                if (Status==true)
                    startActivityForResult(intent,ADD);
                else
                    startActivity(intent);
            }
        });

    }

    /**
     * After each request finishes, the pull indicator is closed 500 ms later through mHandler.
     */
    public void onHttpFinish() {
        super.onHttpFinish();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    public void onHttpSuccess(BaseResponseData br, String methodName) {
        super.onHttpSuccess(br, methodName);

        // rc is a field, not reset per reply. "-999" gives Code -999, "0000" gives 1, and null
        // records gives -998; any other reply keeps the Code left by the previous one.
        if (br.NWRespCode.equals("-999")){
            rc.Code=-999;
            rc.Summary=br.NWErrMsg;
        }else if (br.NWRespCode.equals("0000")){
            rc.Code=1;
            rc.Summary=br.NWErrMsg;
        }else if (br.records==null){
            rc.Code=-998;
            rc.Summary="没有记录";
        }

        // On failure the page counter is stepped back for the list method. For example, a failed
        // page 3 leaves pageIndex at 2, so the next pull-up asks for page 3 again.
        if (rc.Code <= 0) {
            if ("OA_getFamilyRelationByPage".equals(methodName) && pageIndex > 1) {
                pageIndex -= 1;
            }
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        switch (methodName) {
            case "OA_getFamilyRelationByPage":
                // This local list shadows the field. Record is turned into a JSON array string
                // with toString and parsed. A null or empty Record gives an empty list, so
                // bindData still runs and a page-1 reload still shows the bllOff entries.
                List<FamilyReportListInfoE> infoEs;
                List list = br.Record;
                infoEs = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    infoEs = JSON.parseArray(list.toString(), FamilyReportListInfoE.class);
                } else {
                    infoEs.clear();
                }
                bindData(infoEs);
                break;
        }
    }

    /**
     * A failed request binds an empty list, so a page-1 reload still clears stale rows and shows
     * the bllOff entries. It also undoes the page step.
     */
    public void onHttpFailure(BaseResponseData br, String methodName) {
        super.onHttpFailure(br, methodName);
        if ("OA_getFamilyRelationByPage".equals(methodName)) {
            bindData(new ArrayList<FamilyReportListInfoE>());
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
        }
    }

    /**
     * On page 1 the list is cleared and refilled with bllOff.readList() ahead of the server rows.
     * Later pages only append, so local entries come first, followed by pages in the order their
     * replies arrive.
     */
    private void bindData(List<FamilyReportListInfoE> entities) {
        if (pageIndex == 1){
            infoEs.clear();
            infoEs.addAll(bllOff.readList());
        }
        infoEs.addAll(entities);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isPickResult is set before dismiss so the dismiss listener keeps the draft. The new
        // values are then written and the popup is rebuilt to show them. The department ID arrives
        // as a string and is parsed with Long.valueOf.
        if (requestCode == DepartmentSelect && resultCode == RESULT_OK){
            isPickResult = true;
            popupWindow.dismiss();
            DepartmentID0 = Long.valueOf(data.getStringExtra("DepartmentID"));
            DepartmentName0 = data.getStringExtra("DepartmentName");
            showPopupWindow(ToggleButtonLinearlayout);
        }

        if (requestCode==SELECTUSER && resultCode==RESULT_OK){
            isPickResult = true;
            popupWindow.dismiss();
            // The user ID falls back to 0 if the extra is absent.
            CreateUserID0 = data.getIntExtra("UserID", 0);
            CreateUserName0 = data.getStringExtra("UserName");
            showPopupWindow(ToggleButtonLinearlayout);
        }

        // After the detail screen reports RESULT_OK, the list reloads from page 1 so it shows the
        // change.
        if (requestCode==ADD && resultCode==RESULT_OK){
            pageIndex = 1;
            runGetListData(true);
        }
    }



}
