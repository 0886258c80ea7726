/*
 * Shows one supervision quality-check plan, loaded by the "ID" intent extra, as a set of check
 * contents and their check points. The user can pick a content, open a point for scoring, add
 * points from a picker screen or a scanned QR code, delete unchecked points, and view checked
 * points on a map. The shared selection state is selectPos and CheckContentID, which name the
 * current content; getCheckList refills detaiListcheck from detaiListall for that content. After
 * each database change, initAndSaveTop reloads the details, recomputes the counts and rates and
 * writes them back, and onChecked returns the updated plan to the caller.
 */
package com.brirador.wygljava.activity.qualitySupervise;

import android.app.Activity;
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
import com.brirador.wygljava.activity.quality.HXQualityCheckDetailMapActivity;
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
 * Implements the horizontal adapter's SelPos callback, so a tap in that strip reaches Pick and
 * changes the same selection that the popup grid changes.
 */
public class QualitySuperviseCheckDetailActivity extends BaseActivity implements HXQualityCheckHorListDetailViewAdapter.SelPos{

    /**
     * lylt_fliter opens the content-picker popup; lnlRight opens the map of checked points.
     */
    private LinearLayout lylt_fliter,lnlRight;
    private FullSizeListView listView;
    private HXQualityCheckHorListDetailViewAdapter horListDetailViewAdapter;
    private HXQualityCheckListDetailViewAdapter listDetailViewAdapter;
    private Solve7PopupWindow popupWindow;
    private ScrollView scrollView;
    private HomeTitleBar title_lay;
    private RecyclerView horizontialListView;
    /**
     * Request code for the scoring screen; onActivityResult only reacts to it when the result code
     * is 22.
     */
    private final int DetailrequestCode = 99;
    /**
     * Plan key taken from the intent; it stays 0 when the "ID" extra is absent, and every query
     * and new detail row uses it.
     */
    private int ID;
    /**
     * Check content whose points are listed and to which new points are attached; it must be kept
     * in step with selectPos whenever the selection changes.
     */
    private int CheckContentID = 0;
    private Hx_B_QualityPlan_Sql bSql;
    private TextView ItemName,ItemCode;
    private TextView finishNum,coverageRate,passRate,tips;
    /**
     * Every detail row of the plan, reloaded from the database by initAndSaveTop; the map and the
     * statistics read it.
     */
    private List<HX_B_QualityCheck_Detail> detaiListall = new ArrayList<>();
    /**
     * Rows of detaiListall whose ItemID equals CheckContentID. List click positions index into
     * this list, so it must match what the vertical adapter shows.
     */
    private List<HX_B_QualityCheck_Detail> detaiListcheck = new ArrayList<>();

    private HX_B_QualityCheck checkItem = new HX_B_QualityCheck();
    private ReturnCodeE rc = new ReturnCodeE();
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout bottom_LL;
    /**
     * Request codes for the add-point picker and the QR scanner, told apart in onActivityResult.
     */
    private  final int addPointRequest = 20;
    private  final int addPointByQrCode = 21;
    private String DelGuid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The query singleton must exist before initView, because initView loads the plan through
        // it right away.
        super.onCreate(savedInstanceState);
        bSql = Hx_B_QualityPlan_Sql.getInstance(this);
        setContentView(R.layout.a_hx_quality_check_detail);
        initView();
    }

    void initView() {
        Intent intent = getIntent();
        if(intent.hasExtra("ID"))
        {
            ID = intent.getIntExtra("ID",0);
        }
        // Loads the plan header, with its content list and stored statistics, and then all of its
        // detail rows, both by the same ID.
        checkItem = bSql.GetSupervisePlanByQueryID(ID,rc);
        detaiListall = bSql.GetSupervisePlanDetailByQueryID(ID,rc);
        title_lay = ((HomeTitleBar) findViewById(R.id.title_lay));
        title_lay.setCenterTitle("品质检查");
        title_lay.setLeftBtnVisibleFH(View.VISIBLE);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        bottom_LL = (LinearLayout)findViewById(R.id.bottom_LL);
        lylt_fliter = findViewById(R.id.lylt_fliter);
        finishNum = findViewById(R.id.finishNum);
        coverageRate = findViewById(R.id.coverageRate);
        passRate = findViewById(R.id.passRate);
        tips = findViewById(R.id.tips);
        lnlRight = findViewById(R.id.lnlRight);
        ItemName = findViewById(R.id.ItemName);
        ItemCode = findViewById(R.id.ItemCode);
        ItemName.setText(checkItem.ItemName);
        ItemCode.setText(checkItem.ItemCode);

        horizontialListView = findViewById(R.id.horizontialListView);
        //水平滚动列表
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontialListView.setLayoutManager(linearLayoutManager);
        // The strip starts INVISIBLE and only becomes visible when the picker popup closes, so the
        // user first chooses a content from the grid.
        horListDetailViewAdapter = new HXQualityCheckHorListDetailViewAdapter(this,checkItem.SpecialCheckContentList,this);
        horizontialListView.setAdapter(horListDetailViewAdapter);
        horizontialListView.setVisibility(View.INVISIBLE);

        // With at least one content, the first one is selected by default, which matches selectPos
        // starting at 0. With none, the list stays empty and CheckContentID stays 0.
        if(checkItem.SpecialCheckContentList.size()>0)
        {
            tips.setText(checkItem.SpecialCheckContentList.get(0).CheckMethodDetail);
        }

        //竖直列表
        listView = (FullSizeListView) findViewById(R.id.listview);
        if(checkItem.SpecialCheckContentList.size()>0)
        {
            CheckContentID = checkItem.SpecialCheckContentList.get(0).CheckContentID;
            detaiListcheck = getCheckList(checkItem.SpecialCheckContentList.get(0).CheckContentID);
        }
        listDetailViewAdapter = new HXQualityCheckListDetailViewAdapter(QualitySuperviseCheckDetailActivity.this,detaiListcheck);
        listView.setAdapter(listDetailViewAdapter);

        //底部完成进度
        DecimalFormat df = new DecimalFormat("##0.00");
        // Shows the stored progress as "(checked/total)", for example "(3/10)".
        String finisProssbar = "(" + checkItem.CheckCount + "/" + checkItem.ItemCount + ")";
        finishNum.setText(finisProssbar);
        // A stored rate of 0 leaves the layout's default text. Otherwise the fraction is shown as
        // a percentage with two decimals, for example 0.8567 becomes "85.67%".
        if(checkItem.PassRate !=0)
        {
            String passRatestr = df.format(checkItem.PassRate * 100) + "%";
            passRate.setText(passRatestr);
        }
        if(checkItem.CoverRate != 0)
        {
            String coverRatestr =df.format(checkItem.CoverRate * 100)+ "%";
            coverageRate.setText(coverRatestr);
        }
        // A plan with IsChecked 1 hides both the scan button and the add-point bar.
        title_lay.setRighVisibleSM(checkItem.IsChecked==1?View.GONE:View.VISIBLE);
        bottom_LL.setVisibility(checkItem.IsChecked==1?View.GONE:View.VISIBLE);
        String appSetting = LocalStoreSingleton.getInstance().getAppSetting();
        // When the app setting string has at least 11 characters, its character at index 10
        // overrides the bar's visibility regardless of IsChecked: '0' shows it, anything else
        // hides it. Shorter strings leave the choice above unchanged.
        if(appSetting.length()>=11) {
            if (appSetting.charAt(10) == '0')
                bottom_LL.setVisibility(View.VISIBLE);
             else
                bottom_LL.setVisibility(View.GONE);
        }

        // Posted rather than called directly so that the anchor view is attached and laid out
        // before showAsDropDown positions the popup under it.
        lylt_fliter.post(new Runnable() {
            @Override
            public void run() {
                showPopupWindow(lylt_fliter);
            }
        });
    }


    /**
     * Filters by ItemID, the field that doAddPoint sets to the content id. Besides returning the
     * new list, it also reassigns the detaiListcheck field, so every call replaces the current
     * list, including the calls made while computing coverage.
     */
    List<HX_B_QualityCheck_Detail> getCheckList(int CheckContentID)
    {
        detaiListcheck = new ArrayList<>();
        for(int i=0;i<detaiListall.size();i++){
            if(detaiListall.get(i).ItemID==CheckContentID) {
                detaiListcheck.add(detaiListall.get(i));
            }
        }
        return  detaiListcheck;
    }

    //提交检查表后执行的方法
    void initAndSaveTop() {
        detaiListall = bSql.GetSupervisePlanDetailByQueryID(ID,rc);
        // When nothing can be loaded, all three labels fall back to zero and nothing is saved.
        if(detaiListall == null)
        {
            finishNum.setText("0/0");
            passRate.setText("0%");
            coverageRate.setText("0%");
            return;
        }

        checkItem.ItemCount = detaiListall.size();
        // iNG starts at the total and drops once for each checked and passed row, so it counts
        // unchecked plus failed rows. For example, 10 rows with 6 checked and 4 of those passed
        // leave iNG at 6.
        int iNG = checkItem.ItemCount , isChecked = 0;

        for (int i = 0; i < detaiListall.size(); i++) {
            if (detaiListall.get(i).IsChecked == 1) {
                isChecked++;
                if (detaiListall.get(i).IsPass == 1) iNG--;
            }
        }
        DecimalFormat df = new DecimalFormat("##0.00");

        checkItem.CheckCount = isChecked;
        checkItem.NoPassCount = iNG;
        String finisProssbar = "(" + checkItem.CheckCount + "/" + checkItem.ItemCount + ")";
        finishNum.setText(finisProssbar);

        // Equivalent to passed rows over all rows; the example above gives (10-6)/10 = 0.4, shown
        // as "40.00%". With zero rows the division yields NaN, which BigDecimal rejects with
        // NumberFormatException, so the rate falls back to 0.
        double passrate = (checkItem.ItemCount - checkItem.NoPassCount)*1.0/checkItem.ItemCount;
        BigDecimal bd;
        try {
            bd = new BigDecimal(passrate);
        } catch (NumberFormatException e) {
            bd = new BigDecimal(0);
        }
        // Rounds to four places half up before storing, for example 2/3 becomes 0.6667 and is
        // shown as "66.67%".
        bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);
        checkItem.PassRate = bd.floatValue();

        if(checkItem.PassRate !=0)
        {
            String passRatestr = df.format(checkItem.PassRate * 100) + "%";
            passRate.setText(passRatestr);
        }
        else
            passRate.setText("0%");

        // getCoverRate calls getCheckList for every mandatory content and so overwrites
        // detaiListcheck. The list for CheckContentID is rebuilt at the end for that reason, and
        // that step must stay after this call.
        double coverRate = getCoverRate(checkItem.SpecialCheckContentList);
        try {
            bd = new BigDecimal(coverRate);
        } catch (NumberFormatException e) {
            bd = new BigDecimal(0);
        }
        bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);
        checkItem.CoverRate = bd.floatValue();

        if(checkItem.CoverRate != 0)
        {
            String coverRatestr =df.format(checkItem.CoverRate * 100) + "%";
            coverageRate.setText(coverRatestr);
        }
        else
            coverageRate.setText("0%");

        // Flags the plan for upload and writes the new counts and rates to the local database.
        checkItem.IsUpload = 1;
        bSql.updateB_SuperviseQualityCheck(checkItem, rc);

        if(checkItem.SpecialCheckContentList.size()>0)
        {
            detaiListcheck = getCheckList(CheckContentID);
        }
        listDetailViewAdapter.update(detaiListcheck);
    }

    /**
     * The coverage rate is the share of mandatory contents (IsMustItem 1) that have at least one
     * checked point. For example, 3 mandatory contents with checked points in 2 of them give
     * 0.6667. With no mandatory contents the result is 0 instead of a division by zero.
     */
    private double getCoverRate(ArrayList<HxCheckContent> SpecialCheckContentList) {
        //已检查的必检项/总必检项（至少有一个检查点已检查即视为已检查）
        int totalBugCheckCount = 0;
        int bugedCheckedCount = 0;
        boolean hasChecked;
        List<HX_B_QualityCheck_Detail> checkDetails;
        for (HxCheckContent checkContent : SpecialCheckContentList) {
            if(checkContent.IsMustItem == 1) {
                totalBugCheckCount++;
                checkDetails = getCheckList(checkContent.CheckContentID);
                hasChecked = false;
                for (HX_B_QualityCheck_Detail checkDetail : checkDetails) {
                    if (checkDetail.IsChecked == 1) {
                        hasChecked = true;
                        break;
                    }
                }
                if(hasChecked){
                    bugedCheckedCount++;
                }
            }
        }
        double coverRate = 0;
        if(totalBugCheckCount != 0){
            coverRate = Double.valueOf(bugedCheckedCount) * 1.0 / Double.valueOf(totalBugCheckCount);
        }
        return coverRate;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are set again on each resume, which replaces the previous ones rather than
        // adding more.
        lylt_fliter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        lnlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked rows go on the map. Each one carries its status, content, times and
                // coordinates into a serializable point for the map screen.
                ArrayList<HxCheckDetailMapPointE> points = new ArrayList<>();
                HX_B_QualityCheck_Detail item;
                HxCheckDetailMapPointE checkPoint;
                for(int i=0; i < detaiListall.size(); i++){
                    item = detaiListall.get(i);
                    if(item.IsChecked != 1){ continue; }
                    checkPoint = new HxCheckDetailMapPointE();
                    checkPoint.PointID = item.PointID;
                    checkPoint.PointName = item.PointName;
                    checkPoint.CheckContent = item.CheckContent;
                    checkPoint.IsPass = item.IsPass;
                    checkPoint.CheckStateStr = item.CheckStateStr;
                    checkPoint.UpdateDate = item.UpdateDate;
                    checkPoint.LocationTime = item.LocationTime;
                    // The boolean result is ignored here; invalid or unparsable coordinates have
                    // already been zeroed on the point.
                    setMapPointAndCheck(checkPoint, item);

                    points.add(checkPoint);
                }
                //按LocationTime排序
                sortPoints(points);
                for(int i=0; i < points.size(); i++){
                    points.get(i).Tag = "" + (i + 1);
                }

                Intent intent = new Intent(QualitySuperviseCheckDetailActivity.this, HXQualityCheckDetailMapActivity.class);
                intent.putExtra("Points", points);
                startActivity(intent);
            }
        });
        //checkList的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //修改提交（点击后跳转检查评分界面）
                Intent intent = new Intent();
                intent.setClass(QualitySuperviseCheckDetailActivity.this, QualitySuperviseProjectCheckActivity.class);
                // The scoring screen gets the chosen row's Guid, the plan ID and the current
                // content, and returns the content it ended on with result code 22.
                intent.putExtra("detailGuid", detaiListcheck.get(position).Guid);
                intent.putExtra("planID", ID);
                intent.putExtra("CheckContentID",CheckContentID);

                startActivityForResult(intent, DetailrequestCode);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Checked rows cannot be deleted; returning true still consumes the long press so
                // no normal click follows.
                if(detaiListcheck.get(position).IsChecked == 1){
                    return true;
                }
                showConfirmDialog("提醒", "确定要删除该检查点？", new OnDialogListener() {
                    @Override
                    public void confirm() {
                        DelGuid = detaiListcheck.get(position).Guid;
                        // Deletes by the row's Guid and passes the field rc into the query. Only
                        // code 100 counts as success, and success triggers the recount and the
                        // result update.
                        ReturnCodeE rc = bSql.deleteSuperviseDetailPlan(DelGuid,QualitySuperviseCheckDetailActivity.this.rc);
                        if(rc.Code == 100){
                            initAndSaveTop();
                            onChecked();
                        }
                    }

                    @Override
                    public void cancel() { }
                });
                return true;
            }
        });
        //添加检查点页面跳转
        bottom_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ItemID",checkItem.ItemID);
                intent.putExtra("CheckContentID",CheckContentID);
                intent.putExtra("ID",ID);
                intent.putExtra("PrecinctID",checkItem.PrecinctID);
                intent.putExtra("isMultiSelect", true);
                // Builds a quoted, comma-separated list of the point Guids already under this
                // content, for example 'a','b', and an empty string when there are none, so the
                // picker can exclude them.
                String existPointGuids = "";
                for(int i=0; i<detaiListcheck.size(); i++){
                    existPointGuids += (i == 0 ? "" : ",") + "'" + detaiListcheck.get(i).PointGuid + "'";
                }
                intent.putExtra("existPointGuids", existPointGuids);
                Log.d("OMG",""+ checkItem.PrecinctID);
                intent.setClass(QualitySuperviseCheckDetailActivity.this,QualitySuperviseAddPointActivity.class);
                startActivityForResult(intent, addPointRequest);
            }
        });
        //右上角二维码处理
        title_lay.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
            @Override
            public void onAction() {
                // Opens the QR scanner; the scanned text returns in the "result" extra and is
                // parsed in onActivityResult.
                Intent intent = new Intent(QualitySuperviseCheckDetailActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, addPointByQrCode);
            }
        });
    }

    /**
     * Stores the current checkItem, with its refreshed statistics, as an OK result, so the calling
     * screen receives it whenever this activity finishes after a change.
     */
    private void onChecked() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("checkItem",checkItem);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Copies a detail's coordinate strings onto the map point and zeroes both coordinates when
     * they cannot be parsed or are not regular by Utils.isLatLngRegular. Returns whether the pair
     * was regular.
     */
    private boolean setMapPointAndCheck(HxCheckDetailMapPointE checkPoint, HX_B_QualityCheck_Detail item) {
        boolean isRegular = false;
        try {
            checkPoint.PointLat = Double.valueOf(item.Pointlat);
            checkPoint.PointLng = Double.valueOf(item.Pointlng);
            if (Utils.isLatLngRegular(item.Pointlat, item.Pointlng)) {
                isRegular = true;
            } else {
                checkPoint.PointLat = 0d;
                checkPoint.PointLng = 0d;
            }
        } catch (NumberFormatException e) {
            checkPoint.PointLat = 0d;
            checkPoint.PointLng = 0d;
        }
        return isRegular;
    }

    private void sortPoints(ArrayList<HxCheckDetailMapPointE> points) {
        // Sorts by LocationTime with null times first. Collections.sort is stable, so points with
        // equal times keep their detail-list order.
        Collections.sort(points, new Comparator<HxCheckDetailMapPointE>() {
            @Override
            public int compare(HxCheckDetailMapPointE o1, HxCheckDetailMapPointE o2) {
                if (o1.LocationTime == null) return o2.LocationTime == null ? 0 : -1;
                if (o2.LocationTime == null) return 1;
                return o1.LocationTime.compareTo(o2.LocationTime);
            }
        });
    }

    // 处理跳转结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scoring screen reports a finished edit with result code 22; the content it returns
        // becomes the current one before the list is rebuilt.
        if (requestCode == DetailrequestCode && resultCode == 22) {
            CheckContentID = data.getIntExtra("CheckContentID",0);//修改后需跳回上一个选中的检查项
            initAndSaveTop();
            onChecked();
        }
        if (requestCode == addPointRequest && resultCode == Activity.RESULT_OK) {
            // The picker sends back the content to attach to and the selected points, which are
            // saved directly without a confirmation.
            CheckContentID = data.getIntExtra("CheckContentID",0);//修改后需跳回上一个选中的检查项
            List<HxCheckPoint> points = (List<HxCheckPoint>) data.getSerializableExtra("Points");
            doAddPoint(points);
        }
        if (requestCode == addPointByQrCode && resultCode == Activity.RESULT_OK) {
            String saoMaResult = data.getStringExtra("result");
            // The scanned text must split on "∝" into at least four parts, with "@1" first and a
            // positive integer point id second. For example, "@1∝15∝x∝y" yields point 15, while
            // "@1∝abc∝x∝y" or "@1∝0∝x∝y" only shows the format toast.
            String[] splitResult = saoMaResult.split("∝");
            if (splitResult.length <= 3) {
                toastShow("二维码格式不正确:" + saoMaResult, Toast.LENGTH_SHORT);
                return;
            }
            if (!splitResult[0].equals("@1")) {
                toastShow("二维码格式不正确:" + saoMaResult, Toast.LENGTH_SHORT);
                return;
            }
            int pointID;
            try {
                pointID = Integer.parseInt(splitResult[1]);
            } catch (NumberFormatException e) {
                toastShow("二维码格式不正确:" + saoMaResult, Toast.LENGTH_SHORT);
                return;
            }
            if (pointID > 0 && splitResult.length >= 4) {
                addPointByQrCode(pointID);
            } else {
                toastShow("二维码格式不正确:" + saoMaResult, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Rejects a point already listed under the current content. Otherwise it looks up the matching
     * points for this plan and item and asks for confirmation before adding them.
     */
    private void addPointByQrCode(int pointID) {
        for (HX_B_QualityCheck_Detail checkDetail : detaiListcheck) {
            if (checkDetail.PointID == pointID) {
                showConfirmDialog("提醒", "该检查内容中已存在此检查点！", "确定", null, false, null);
                return;
            }
        }
        ReturnCodeE rc = new ReturnCodeE();
        final ArrayList<HxCheckPoint> list = bSql.getSupervisePointListByPointID(checkItem.ID, checkItem.ItemID, pointID, rc);
        if (list.isEmpty()) {
            showConfirmDialog("提醒", "该检查项目不包含此检查点！", "确定", null, false, null);
        } else {
            StringBuilder strBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Lists the candidates one per line with 1-based numbers, for example a newline,
                // then "1、" and the first name.
                strBuilder.append("\n").append(i + 1).append("、").append(list.get(i).CheckPointName);
            }
            showConfirmDialog("提醒", "确定要添加以下检查点吗：" + strBuilder.toString(), new OnDialogListener() {
                @Override
                public void confirm() {
                    doAddPoint(list);
                }

                @Override
                public void cancel() { }
            });
        }
    }

    /**
     * Builds one unchecked detail row per picked point under the current content and saves them in
     * one call. On success it recounts the statistics, sets the result and scrolls to the bottom.
     */
    private void doAddPoint(List<HxCheckPoint> points) {
        List<HX_B_QualityCheck_Detail> saveDatas = new ArrayList<>();
        HX_B_QualityCheck_Detail add;
        HxCheckPoint point;
        for(int i=0; i < points.size(); i++){
            add = new HX_B_QualityCheck_Detail();
            // QualityTaskID and PlanID both take the plan ID, and ItemID takes CheckContentID, so
            // getCheckList finds the new rows under the content that is selected now.
            add.QualityTaskID = ID;//任务id
            add.PlanID = ID;
            add.CheckContentID = CheckContentID;//当前选中的检查项id
            add.ItemID = CheckContentID;//当前选中的检查项id
            add.UpdateUserID = LocalStoreSingleton.getInstance().getUserId();
            add.UpdateDate = DataUtils.getNowToFormatMilliseconds();
            // New rows get a fixed placeholder location time, a fresh random Guid, IsDelay 1 and
            // the "未检查" state text until they are scored.
            add.LocationTime = DataUtils.getDateTimeStr("1900-01-01 00:00");
            add.IsDelay = 1;
            add.CheckStateStr = "未检查";
            add.Guid = UUID.randomUUID().toString();
            point = points.get(i);
            add.PointID = point.CheckPointID;
            add.PointName = point.CheckPointName;

            add.PointType = point.PointType;
            add.PointGuid = point.PointGuid;

            saveDatas.add(add);
        }
        ReturnCodeE rc = bSql.Save_SuperviseDownPlanDetailFromLocal(saveDatas, new ReturnCodeE());
        if (rc.Code == 100) {
            toastShow("保存成功", Toast.LENGTH_SHORT);
            initAndSaveTop();
            onChecked();
            // The scroll is delayed by 200 ms so that it runs after the list has been refreshed
            // and grown; otherwise it could stop short of the new rows.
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

    /**
     * Called by the horizontal strip when a content is tapped. It moves the highlight, tip text,
     * vertical list and CheckContentID to that content, as the popup grid does.
     */
    @Override
    public void Pick(int pos) {
        selectPos = pos;
        tips.setText(checkItem.SpecialCheckContentList.get(selectPos).CheckMethodDetail);
        horListDetailViewAdapter.update(selectPos);

        detaiListcheck = getCheckList(checkItem.SpecialCheckContentList.get(selectPos).CheckContentID);
        listDetailViewAdapter.update(detaiListcheck);
        CheckContentID = checkItem.SpecialCheckContentList.get(selectPos).CheckContentID;
    }


    /**
     * Index of the selected content, shared by Pick, the popup grid highlight and the horizontal
     * adapter.
     */
    private int selectPos = 0;

    /**
     * Builds a new popup on each call: a three-column grid of all check contents, anchored below
     * the given view.
     */
    private void showPopupWindow(View v) {

        View contentView = LayoutInflater.from(this).inflate(
                R.layout.basic_pop_menu_matternews, null);
        FullSizeGridView grid_type = (FullSizeGridView) contentView
                .findViewById(R.id.grid_type);
        grid_type.setNumColumns(3);
        grid_type.setAdapter(new QualitySuperviseCheckDetailActivity.GridType());

        {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the popup is focusable.
            popupWindow = new Solve7PopupWindow(contentView,
                    -1, -2, true);
        }
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // Closing the popup in any way reveals the horizontal strip, which stays hidden until the
        // first choice is made.
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        horizontialListView.setVisibility(View.VISIBLE);
                    }
                });
        popupWindow.showAsDropDown(v);
    }


    /**
     * Grid adapter over the plan's content list. Each cell shows a content name and selects that
     * content when tapped.
     */
    public class GridType extends BaseAdapter {
        public class ViewHolder {
            public TextView text1; // 名称
        }

        // 个数
        public int getCount() {
            return checkItem.SpecialCheckContentList.size();
        }

        public Object getItem(int position) {
            return checkItem.SpecialCheckContentList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = new ViewHolder();
            // A fresh cell is inflated on every call and convertView is not reused, so each cell
            // gets its own click listener for its position.
            convertView = LayoutInflater.from(QualitySuperviseCheckDetailActivity.this).inflate(
                    R.layout.a_matter_news_grid_item, null);
            mHolder.text1 = (TextView) convertView.findViewById(R.id.text1);

            mHolder.text1.setText(checkItem.SpecialCheckContentList
                    .get(position).CheckContent);

            mHolder.text1.setTag(checkItem.SpecialCheckContentList.get(position));
            mHolder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the same selection change as Pick. It also closes the popup and
                    // scrolls the strip to the chosen content.
                    selectPos = position;
                    popupWindow.dismiss();
                    horizontialListView.setVisibility(View.VISIBLE);
                    horizontialListView.smoothScrollToPosition(selectPos);
                    tips.setText(checkItem.SpecialCheckContentList.get(selectPos).CheckMethodDetail);
                    horListDetailViewAdapter.update(selectPos);

                    detaiListcheck = getCheckList(checkItem.SpecialCheckContentList.get(selectPos).CheckContentID);
                    listDetailViewAdapter.update(detaiListcheck);
                    CheckContentID = checkItem.SpecialCheckContentList.get(selectPos).CheckContentID;
                }
            });
            // The cell at selectPos uses the highlighted background and the main color; all others
            // use the plain style.
            if (selectPos == position) {
                mHolder.text1
                        .setBackgroundDrawable(QualitySuperviseCheckDetailActivity.this
                                .getResources().getDrawable(
                                        R.drawable.basic_btn_bg2));
                mHolder.text1.setTextColor(QualitySuperviseCheckDetailActivity.this
                        .getResources().getColor(R.color.MainColor));
            } else {
                mHolder.text1
                        .setBackgroundDrawable(QualitySuperviseCheckDetailActivity.this
                                .getResources().getDrawable(
                                        R.drawable.basic_btn_bg1));
                mHolder.text1.setTextColor(QualitySuperviseCheckDetailActivity.this
                        .getResources().getColor(
                                R.color.text_common_common_color));
            }
            return convertView;
        }
    }


}
