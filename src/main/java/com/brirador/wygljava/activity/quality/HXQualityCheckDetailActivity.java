/*
 * Shows one locally stored quality-check plan: its completion count, pass rate and coverage rate,
 * a chooser of check contents, and the check points of the selected content, from which points can
 * be opened, added, scanned in or deleted. Plan and point rows come from the Hx_B_QualityPlan_Sql
 * singleton. detaiListall holds every point of the plan, and detaiListcheck holds the points whose
 * ItemID equals CheckContentID; the popup grid, the horizontal list callback and the add flows all
 * switch that id and rebuild the subset. After each database change, initAndSaveTop reloads the
 * points, recomputes counts and rates and writes the plan back, then onChecked stores the plan as
 * this activity's result. Child screens report back through onActivityResult, told apart by three
 * request codes.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.HXQualityCheckHorListDetailViewAdapter;
import com.brirador.wygljava.adapter.HXQualityCheckListDetailViewAdapter;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckContent;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckDetailMapPointE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.xkw.saoma.MipcaActivityCapture;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Implements SelPos so that taps on the horizontal content list come back through Pick.
 */
public class HXQualityCheckDetailActivity extends BaseActivity implements HXQualityCheckHorListDetailViewAdapter.SelPos {
    /**
     * Plan id read from the "ID" extra; it stays 0 when the extra is absent, keys both local
     * queries and is passed to every child screen.
     */
    private int ID;

    private HomeTitleBar title_lay;
    private ScrollView scrollView;

    private TextView finishNum;//完成
    private TextView coverageRate;//覆盖率
    private TextView passRate;//合格
    private TextView tips;
    private TextView ItemName;
    private TextView ItemCode;
    private LinearLayout lnlRight;
    private RecyclerView horizontialListView;
    private LinearLayoutManager linearLayoutManager;
    private HXQualityCheckHorListDetailViewAdapter horListDetailViewAdapter;
    private LinearLayout bottom_LL, lylt_fliter;//新增点
    /**
     * Request code for the point check screen; its reply is handled only when it comes back with
     * result code 22.
     */
    private final int DetailrequestCode = 99;
    /**
     * Id of the content whose points are listed; new points store it as both CheckContentID and
     * ItemID, and getCheckList filters on ItemID.
     */
    private int CheckContentID = 0;

    private List<HX_B_QualityCheck_Detail> detaiListall = new ArrayList<>();//所有点
    /**
     * Replaced with a new list on every getCheckList call, so the list adapter must be handed the
     * new list through update after each change.
     */
    private List<HX_B_QualityCheck_Detail> detaiListcheck = new ArrayList<>();//所有检查项

    private Hx_B_QualityPlan_Sql bSql;

    private HX_B_QualityCheck checkItem = new HX_B_QualityCheck();//本地保存的检查计划

    private FullSizeListView listView;
    private HXQualityCheckListDetailViewAdapter listDetailViewAdapter;
    /**
     * Shared return code object passed to most database calls on this screen.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    private Solve7PopupWindow popupWindow; //弹出框

    /**
     * Request code for the manual add-point screen; the scan request below uses 21.
     */
    private final int addPointRequest = 20;
    private final int addPointByQrCode = 21;

    /**
     * Guid of the point most recently deleted by long press.
     */
    private String DelGuid = "";

    /**
     * Index into CheckContentList of the highlighted content, written by both Pick and the popup
     * grid.
     */
    private int selectPos = 0;//选中下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database helper must exist before initView, which queries the plan right away.
        bSql = Hx_B_QualityPlan_Sql.getInstance(HXQualityCheckDetailActivity.this);
        setContentView(R.layout.a_hx_quality_check_detail);
        initView();
    }

    void initView() {
        Intent intent = getIntent();

        // Without the extra, ID keeps its default of 0 and the queries below run with that key.
        if (intent.hasExtra("ID")) {
            ID = intent.getIntExtra("ID", 0);
        }
        //获取本地保存计划信息
        checkItem = bSql.GetPlanByQueryID(ID, rc);
        //获取本地所有点
        detaiListall = bSql.GetPlanDetailByQueryID(ID, rc);

        title_lay = (HomeTitleBar) findViewById(R.id.title_lay);
        title_lay.setCenterTitle("品质检查");
        title_lay.setLeftBtnVisibleFH(View.VISIBLE);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        bottom_LL = (LinearLayout) findViewById(R.id.bottom_LL);
        lylt_fliter = (LinearLayout) findViewById(R.id.lylt_fliter);//筛选
        finishNum = (TextView) findViewById(R.id.finishNum);//数量
        coverageRate = (TextView) findViewById(R.id.coverageRate);//覆盖率
        passRate = (TextView) findViewById(R.id.passRate);//合格率
        tips = (TextView) findViewById(R.id.tips);
        lnlRight = (LinearLayout) findViewById(R.id.lnlRight);

        ItemName = (TextView) findViewById(R.id.ItemName);
        ItemCode = (TextView) findViewById(R.id.ItemCode);

        ItemName.setText(checkItem.ItemName);
        ItemCode.setText(checkItem.ItemCode);

        //水平
        horizontialListView = (RecyclerView) findViewById(R.id.horizontialListView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontialListView.setLayoutManager(linearLayoutManager);
        // The adapter reads the plan's CheckContentList, and passing this activity as listener
        // routes its taps to Pick.
        horListDetailViewAdapter = new HXQualityCheckHorListDetailViewAdapter(this, checkItem.CheckContentList, this);
        horizontialListView.setAdapter(horListDetailViewAdapter);
        // INVISIBLE keeps the list's layout space; the popup's dismiss listener makes it visible.
        horizontialListView.setVisibility(View.INVISIBLE);//设置不可见在外面显示

        //第一个提示
        if (checkItem.CheckContentList.size() > 0)
            tips.setText(checkItem.CheckContentList.get(0).CheckMethodDetail);

        listView = (FullSizeListView) findViewById(R.id.listview);

        // The first content is selected by default, matching selectPos starting at 0.
        if (checkItem.CheckContentList.size() > 0) {
            CheckContentID = checkItem.CheckContentList.get(0).CheckContentID;
            detaiListcheck = getCheckList(checkItem.CheckContentList.get(0).CheckContentID);
        }

        listDetailViewAdapter = new HXQualityCheckListDetailViewAdapter(this, detaiListcheck);
        listView.setAdapter(listDetailViewAdapter);

        // "##0.00" keeps one integer digit, so 0.005 shows as "0.50%" and 0.4 as "40.00%".
        DecimalFormat df = new DecimalFormat("##0.00");

        //这边进来是查询本地
        finishNum.setText("(" + checkItem.CheckCount + "/" + checkItem.ItemCount + ")");

        // A zero rate is not written, so the view keeps its text from the layout.
        if (checkItem.PassRate != 0) {
            passRate.setText(df.format(checkItem.PassRate * 100) + "%");
        }

        if (checkItem.CoverRate != 0) {
            coverageRate.setText(df.format(checkItem.CoverRate * 100) + "%");
        }

        // IsChecked == 1 marks a finished plan: both the scan button and the add-point bar are
        // hidden.
        title_lay.setRighVisibleSM(checkItem.IsChecked == 1 ? View.GONE : View.VISIBLE);
        bottom_LL.setVisibility(checkItem.IsChecked == 1 ? View.GONE : View.VISIBLE);

        final String appSetting = LocalStoreSingleton.getInstance().getAppSetting();
        // When the app setting string has at least 11 characters, its character at index 10
        // overrides the bar visibility set just above: '0' shows the bar even on a finished plan,
        // anything else hides it.
        if (appSetting.length() >= 11) {
            if (appSetting.charAt(10) == '0') {
                bottom_LL.setVisibility(View.VISIBLE);
            } else {
                bottom_LL.setVisibility(View.GONE);
            }
        }

        // Posting defers the popup until the anchor view is attached and laid out; a PopupWindow
        // shown during onCreate has no window token yet and cannot be displayed.
        findViewById(R.id.lylt_fliter).post(new Runnable() {
            @Override
            public void run() {
                showPopupWindow(lylt_fliter);
            }
        });
    }

    //获得checklist
    List<HX_B_QualityCheck_Detail> getCheckList(int CheckContentID) {
        // Overwrites the detaiListcheck field as a side effect, so every caller, including
        // getCoverRate, replaces the current subset.
        detaiListcheck = new ArrayList<>();
        for (int index = 0; index < detaiListall.size(); index++) {
            if (detaiListall.get(index).ItemID == CheckContentID) {
                detaiListcheck.add(detaiListall.get(index));
                continue;
            }
        }
        return detaiListcheck;
    }

    /**
     * Recomputes the summary from a fresh read of all points, saves it on the plan, and refreshes
     * the point list of the current content.
     */
    void initAndSaveTop() {
        detaiListall = bSql.GetPlanDetailByQueryID(ID, rc);

        // With no point list loaded, only zero texts are shown and the plan is neither recomputed
        // nor saved.
        if (detaiListall == null) {
            finishNum.setText("0" + "/" + "0");
            passRate.setText("0" + "%");
            coverageRate.setText("0" + "%");
            return;
        }
        checkItem.ItemCount = detaiListall.size();
        // Counting starts from the total and subtracts each checked and passed point, so unchecked
        // points count as not passed: 10 points with 6 checked and 4 of those passed give
        // NoPassCount 6.
        int NoPassedNum = checkItem.ItemCount, CheckCount = 0;
        for (int index = 0; index < detaiListall.size(); index++) {
            if (detaiListall.get(index).IsChecked == 1) {
                CheckCount++;
                if (detaiListall.get(index).IsPass == 1)//合格
                    NoPassedNum--;
            }
        }

        DecimalFormat df = new DecimalFormat("##0.00");
        checkItem.CheckCount = CheckCount;
        checkItem.NoPassCount = NoPassedNum;

        finishNum.setText("(" + checkItem.CheckCount + "/" + checkItem.ItemCount + ")");

        //合格率
        double PassRate = (double) 0;
        // Continuing the example, (10 - 6) / 10 = 0.4, shown as "40.00%"; with no points this is
        // 0.0 / 0 = NaN.
        PassRate = (checkItem.ItemCount - checkItem.NoPassCount) * 1.0 / checkItem.ItemCount;
        BigDecimal b;
        try {
            // BigDecimal rejects NaN with NumberFormatException, and the catch turns that case
            // into a zero rate.
            b = new BigDecimal(PassRate);
        } catch (NumberFormatException e) {
            b = new BigDecimal(0);
        }
        // Rounds to four decimals half up, e.g. 2/3 becomes 0.6667 and is shown as "66.67%".
        checkItem.PassRate = b.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
        if (checkItem.PassRate != 0) {
            passRate.setText(df.format(checkItem.PassRate * 100) + "%");
        } else {
            passRate.setText("0" + "%");
        }


        //覆盖率
        double CoverRate = (double) 0;
        // getCoverRate calls getCheckList once per required content, which replaces detaiListcheck
        // each time.
        CoverRate = getCoverRate(checkItem.CheckContentList);
        try {
            b = new BigDecimal(CoverRate);
        } catch (NumberFormatException e) {
            b = new BigDecimal(0);
        }
        checkItem.CoverRate = b.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
        if (checkItem.CoverRate != 0) {
            coverageRate.setText(df.format(checkItem.CoverRate * 100) + "%");
        } else {
            coverageRate.setText("0" + "%");
        }
        //保存在本地
        checkItem.IsUpload = 1;
        bSql.updateHX_B_QualityCheck(checkItem, rc);

        // Rebuilds the subset for the selected content, since getCoverRate left detaiListcheck
        // holding the last required content's points.
        if (checkItem.CheckContentList.size() > 0)
            detaiListcheck = getCheckList(CheckContentID);

        listDetailViewAdapter.update(detaiListcheck);
    }

    //覆盖率：必检内容中至少有一个已检查点的内容数 / 必检内容数
    private double getCoverRate(ArrayList<HxCheckContent> mCheckContentList) {
        double CoverRate = (double) 0;
        int mustAll = 0, mustOver = 0;
        for (HxCheckContent item : mCheckContentList) {
            if (item.IsMustItem == 1) {
                mustAll++;
                List<HX_B_QualityCheck_Detail> checkDetail = getCheckList(item.CheckContentID);
                boolean anyChecked = false;
                for (HX_B_QualityCheck_Detail detail : checkDetail) {
                    if (detail.IsChecked != 1) {
                        continue;
                    }
                    anyChecked = true;
                    break;
                }
                if (anyChecked) {
                    mustOver++;
                }
            }
        }
        // With no required content the rate stays 0; e.g. 4 required contents of which 3 have a
        // checked point give 0.75.
        if (mustAll != 0)
            CoverRate = mustOver * 1.0 / mustAll;
        return CoverRate;
    }


    @Override
    protected void onResume() {
        // Listeners are attached on every resume, each replacing the one set before; the views
        // already exist because onCreate ran initView.
        super.onResume();

        //筛选
        lylt_fliter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

        //地图
        lnlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked points go to the map, each copied with its name, content, result
                // and times.
                ArrayList<HxCheckDetailMapPointE> Points = new ArrayList<>();
                for (int index = 0; index < detaiListall.size(); index++) {
                    HX_B_QualityCheck_Detail DetailE = detaiListall.get(index);
                    if (DetailE.IsChecked == 1) //已检查才显示出来
                    {
                        HxCheckDetailMapPointE mapPoint = new HxCheckDetailMapPointE();
                        mapPoint.PointID = DetailE.PointID;
                        mapPoint.PointName = DetailE.PointName;
                        mapPoint.CheckContent = DetailE.CheckContent;
                        mapPoint.IsPass = DetailE.IsPass;
                        mapPoint.CheckStateStr = DetailE.CheckStateStr;
                        mapPoint.UpdateDate = DetailE.UpdateDate;
                        mapPoint.LocationTime = DetailE.LocationTime;
                        // Unreadable or irregular coordinates become 0.0, 0.0, and the point is
                        // still added to the map list.
                        setMapPointAndCheck(mapPoint, DetailE);
                        Points.add(mapPoint);
                    }
                }
                sortPoints(Points);
                // After sorting by location time, each point is tagged with its 1-based order, so
                // the earliest located point is "1".
                for (int i = 0; i < Points.size(); i++) {
                    Points.get(i).Tag = "" + (i + 1);
                }
                //进入地图
                Intent intent = new Intent(HXQualityCheckDetailActivity.this, HXQualityCheckDetailMapActivity.class);
                // HxCheckDetailMapPointE items travel inside the Serializable ArrayList extra.
                intent.putExtra("Points", Points);
                startActivity(intent);
            }
        });

        //点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(HXQualityCheckDetailActivity.this, HXQualityProjectCheckActivity.class);
                // The position indexes detaiListcheck, the same list the adapter was last given.
                intent.putExtra("detailGuid", detaiListcheck.get(position).Guid);
                intent.putExtra("planID", ID);
                intent.putExtra("CheckContentID", CheckContentID);
                startActivityForResult(intent, DetailrequestCode);
            }
        });
        //长按删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only unchecked points with a non-zero mobileAdd can be deleted; returning true
                // consumes the long press either way.
                if (detaiListcheck.get(position).IsChecked != 1 && detaiListcheck.get(position).mobileAdd != 0) {
                    showConfirmDialog("提醒", "确定要删除该检查点？", new OnDialogListener() {
                        @Override
                        public void confirm() {
                            DelGuid = detaiListcheck.get(position).Guid;
                            ReturnCodeE submitRc = bSql.deleteDetailPlan(DelGuid, rc);
                            // Code 100 means the delete succeeded; only then are summary and
                            // result refreshed.
                            if (submitRc.Code == 100) {
                                initAndSaveTop();
                                onChecked();
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                return true;
            }


        });

        bottom_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到添加修改界面
                Intent intent = new Intent();
                intent.putExtra("ItemID", checkItem.ItemID);
                intent.putExtra("CheckContentID", CheckContentID);
                intent.putExtra("ID", ID);
                intent.putExtra("PrecinctID", checkItem.PrecinctID);
                intent.putExtra("isMultiSelect", true);
                String existPointGuids = "";
                // Builds a comma-separated list of quoted point guids, e.g. 'g1','g2', or an empty
                // string when the content has no points.
                for (int index = 0; index < detaiListcheck.size(); index++) {
                    existPointGuids += (index == 0 ? "" : ",") + "'" + detaiListcheck.get(index).PointGuid + "'";
                }
                intent.putExtra("existPointGuids", existPointGuids);
                Log.d("OMG", checkItem.PrecinctID + "");
                intent.setClass(HXQualityCheckDetailActivity.this, HxQualityAddPointActivity.class);
                startActivityForResult(intent, addPointRequest);
            }
        });

        // The title bar scan button opens the QR capture screen, whose text comes back under the
        // "result" extra.
        title_lay.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
            @Override
            public void onAction() {
                Intent intent = new Intent(HXQualityCheckDetailActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, addPointByQrCode);
            }
        });
    }

    /**
     * Sets the plan as this activity's RESULT_OK data; it is called after every change, so the
     * caller receives the latest counts and rates when the screen closes.
     */
    private void onChecked() {
        Intent _intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("checkItem", checkItem);
        _intent.putExtras(mBundle);
        setResult(RESULT_OK, _intent);
    }

    /**
     * Copies parsed coordinates to the map point, returning false and zeroing both when they fail
     * to parse or Utils.isLatLngRegular rejects them.
     */
    private boolean setMapPointAndCheck(HxCheckDetailMapPointE mapPoint, HX_B_QualityCheck_Detail DetailE) {
        try {
            mapPoint.PointLat = Double.valueOf(DetailE.Pointlat);
            mapPoint.PointLng = Double.valueOf(DetailE.Pointlng);
            if (!Utils.isLatLngRegular(DetailE.Pointlat, DetailE.Pointlng)) {
                mapPoint.PointLat = 0.0;
                mapPoint.PointLng = 0.0;
                return false;
            }
        } catch (NumberFormatException ex) {
            mapPoint.PointLat = 0.0;
            mapPoint.PointLng = 0.0;
            return false;
        }
        return true;
    }

    private void sortPoints(ArrayList<HxCheckDetailMapPointE> Points) {
        Collections.sort(Points, new Comparator<HxCheckDetailMapPointE>() {
            @Override
            public int compare(HxCheckDetailMapPointE p1, HxCheckDetailMapPointE p2) {
                // Points without a location time sort before all others, and two such points
                // compare equal; the rest follow in ascending LocationTime order.
                if (p1.LocationTime == null) return p2.LocationTime == null ? 0 : -1;
                if (p2.LocationTime == null) return 1;
                return p1.LocationTime.compareTo(p2.LocationTime);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check screen reports a saved point with result code 22 and the content it belongs
        // to, which becomes the current content.
        if (requestCode == DetailrequestCode && resultCode == 22) {
            CheckContentID = data.getIntExtra("CheckContentID", 0);
            initAndSaveTop();
            onChecked();
        }

        // The add-point screen returns the chosen content and a Serializable list of HxCheckPoint,
        // all added to that content.
        if (requestCode == addPointRequest && resultCode == RESULT_OK) {
            CheckContentID = data.getIntExtra("CheckContentID", 0);
            List<HxCheckPoint> points = (List<HxCheckPoint>) data.getSerializableExtra("Points");
            doAddPoint(points);
        }
        if (requestCode == addPointByQrCode && resultCode == RESULT_OK) {
            String qrCode = data.getStringExtra("result");
            // A valid code has at least four fields separated by "∝", the first exactly "@1" and
            // the second a positive integer taken as the point id; any other text only shows the
            // format toast.
            String[] sss = qrCode.split("∝");
            if (sss.length > 3) {
                if (sss[0].equals("@1")) {
                    int PointID;
                    try {
                        PointID = Integer.parseInt(sss[1]);
                    } catch (NumberFormatException e) {
                        PointID = 0;
                    }
                    if (PointID > 0 && sss.length >= 4) {
                        addPointByQrCode(PointID);
                    } else {
                        toastShow("二维码格式不正确:" + qrCode, Toast.LENGTH_SHORT);
                    }

                } else {
                    toastShow("二维码格式不正确:" + qrCode, Toast.LENGTH_SHORT);
                }
            } else {
                toastShow("二维码格式不正确:" + qrCode, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Adds the points of one scanned point id to the current content, after rejecting a point id
     * already listed there and asking the user to confirm.
     */
    private void addPointByQrCode(int PointID) {
        for (HX_B_QualityCheck_Detail item : detaiListcheck) {
            if (item.PointID == PointID) {
                showConfirmDialog("提醒", "该检查内容中已存在此检查点！", "确定", null, false, null);
                return;
            }
        }
        // Looks up the point id within this plan and its ItemID, using its own return code object.
        final ArrayList<HxCheckPoint> list = bSql.getPointListByPointID(checkItem.ID, checkItem.ItemID, PointID, new ReturnCodeE());
        if (list.isEmpty()) {
            showConfirmDialog("提醒", "该检查项目不包含此检查点！", "确定", null, false, null);
        } else {
            // Lists the matches as numbered lines, e.g. "\n1、" followed by the first point name,
            // for the confirm text.
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < list.size(); index++) {
                sb.append("\n").append(index + 1).append("、").append(list.get(index).CheckPointName);
            }
            showConfirmDialog("提醒", "确定要添加以下检查点吗：" + sb.toString(), new OnDialogListener() {
                @Override
                public void confirm() {
                    doAddPoint(list);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Turns each HxCheckPoint into a new unchecked detail row for the current content and saves
     * all of them in one call.
     */
    private void doAddPoint(List<HxCheckPoint> points) {
        List<HX_B_QualityCheck_Detail> newDetails = new ArrayList<>();
        for (int index = 0; index < points.size(); index++) {
            HX_B_QualityCheck_Detail DetailE = new HX_B_QualityCheck_Detail();
            DetailE.QualityTaskID = this.ID;
            // New rows belong to this plan by QualityTaskID; PlanID is set to 0 and ItemID copies
            // the content id so getCheckList picks them up.
            DetailE.PlanID = 0;
            DetailE.CheckContentID = this.CheckContentID;
            DetailE.ItemID = this.CheckContentID;
            DetailE.UpdateUserID = LocalStoreSingleton.getInstance().getUserId();
            DetailE.UpdateDate = DataUtils.getNowToFormatMilliseconds();
            // Until a point is located, LocationTime holds a fixed early date, which places new
            // rows first when the map sorts by it.
            DetailE.LocationTime = DataUtils.getDateTimeStr("1900-01-01 00:00");
            DetailE.IsDelay = 1;
            DetailE.CheckStateStr = "未检查";
            // A random UUID becomes the row's key, which the check screen and deletion use.
            DetailE.Guid = UUID.randomUUID().toString();
            HxCheckPoint newPoint = points.get(index);
            DetailE.PointID = newPoint.CheckPointID;
            DetailE.PointName = newPoint.CheckPointName;
            DetailE.PointType = newPoint.PointType;
            DetailE.PointGuid = newPoint.PointGuid;
            // mobileAdd is copied from the source point and later decides whether the row can be
            // deleted by long press.
            DetailE.mobileAdd = newPoint.mobileAdd;
            newDetails.add(DetailE);
        }

        //存入数据
        ReturnCodeE submitRc = bSql.Save_DownPlanDetailFromLocal(newDetails, new ReturnCodeE());
        if (submitRc.Code == 100) {
            toastShow("保存成功", Toast.LENGTH_SHORT);
            initAndSaveTop();
            onChecked();
            // The scroll is delayed 200 ms so the list has laid out the new rows before the view
            // jumps to its bottom.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 200);
        } else {
            toastShow("保存失败，请重试", Toast.LENGTH_SHORT);
        }
    }


    //水平点击
    @Override
    public void Pick(int pos) {
        // Called by the horizontal adapter; it moves the highlight, tip and point list to the
        // tapped content.
        selectPos = pos;

        tips.setText(checkItem.CheckContentList.get(selectPos).CheckMethodDetail);

        horListDetailViewAdapter.update(selectPos);

        detaiListcheck = getCheckList(checkItem.CheckContentList.get(selectPos).CheckContentID);
        listDetailViewAdapter.update(detaiListcheck);

        // The current content id is set last; getCheckList above uses its argument, so the order
        // does not affect the filtering.
        CheckContentID = checkItem.CheckContentList.get(selectPos).CheckContentID;
    }

    //菜单
    private void showPopupWindow(View parent) {
        // A new popup and grid are built on each call, so the grid always shows the current
        // selectPos highlight.
        View view = LayoutInflater.from(this).inflate(
                R.layout.basic_pop_menu_matternews, null);
        FullSizeGridView gridview = (FullSizeGridView) view.findViewById(R.id.grid_type);
        gridview.setNumColumns(3);

        gridview.setAdapter(new GridType());

        // Passing true makes the popup focusable, so touches outside it and the back key dismiss
        // it.
        popupWindow = new Solve7PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置好参数之后再show
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets the popup handle the touch itself, so a tap outside still
                // dismisses it.
                return false;
                // 这里如果返回true的话，touch事件将被拦截

                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }

        });

        // The horizontal list becomes visible however the popup closes, including the first popup
        // shown on entry.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                horizontialListView.setVisibility(View.VISIBLE);
            }
        });
        popupWindow.showAsDropDown(parent);
    }


    /**
     * Grid adapter over the plan's check contents; tapping a cell selects that content the same
     * way Pick does and also scrolls the horizontal list to it.
     */
    public class GridType extends BaseAdapter {

        @Override
        public int getCount() {
            return checkItem.CheckContentList.size();
        }

        @Override
        public Object getItem(int position) {
            return checkItem.CheckContentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView text1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is never reused.
            final ViewHolder holder = new ViewHolder();
            View view = LayoutInflater.from(HXQualityCheckDetailActivity.this).inflate(R.layout.a_matter_news_grid_item, null);
            holder.text1 = (TextView) view.findViewById(R.id.text1);
            holder.text1.setText(checkItem.CheckContentList.get(position).CheckContent);
            holder.text1.setTag(checkItem.CheckContentList.get(position));
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first triggers the dismiss listener; the rest repeats Pick's
                    // updates for the tapped content.
                    selectPos = position;
                    popupWindow.dismiss();

                    horizontialListView.setVisibility(View.VISIBLE);
                    horizontialListView.smoothScrollToPosition(selectPos);
                    tips.setText(checkItem.CheckContentList.get(selectPos).CheckMethodDetail);

                    horListDetailViewAdapter.update(selectPos);

                    detaiListcheck = getCheckList(checkItem.CheckContentList.get(selectPos).CheckContentID);
                    listDetailViewAdapter.update(detaiListcheck);
                    CheckContentID = checkItem.CheckContentList.get(selectPos).CheckContentID;
                }
            });
            // The selected content gets the second button background and the main color; every
            // other cell gets the first background and the common text color.
            if (selectPos == position) {
                holder.text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.basic_btn_bg2));
                holder.text1.setTextColor(getResources().getColor(R.color.MainColor));
            } else {
                holder.text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.basic_btn_bg1));
                holder.text1.setTextColor(getResources().getColor(R.color.text_common_common_color));
            }

            return view;
        }

    }
}
