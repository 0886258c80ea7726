/*
 * Records the result of checking one quality-inspection point: whether it passed, a remark,
 * photos, the rectification type, deadline and people, and the location. onCreate loads the detail
 * record named by the "detailGuid" extra and its parent plan, then initView, initFileView and
 * initData must run in that order, since each later step reads widgets or records set up by the
 * one before. Listeners attached in onResume, the location callback and onActivityResult all
 * change the shared hx_b_qualityCheck_detail object, and the save button validates it and writes
 * it back. The deadline in days lives in DayNum, which the text field, the +/- buttons and the
 * radio group all change.
 */
package com.brirador.wygljava.activity.qualitySupervise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckContent;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QualitySuperviseProjectCheckActivity extends BaseActivity {
    private HomeTitleBar titleBar;
    /**
     * Passed into each database call and replaced by its result; save reads Code from it to choose
     * the success or failure path.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private TextView txvHouse, add, del, txvObject, txvProject, txvLocation, reCheckPeople, changePeople, changeDate;
    private Button btnSave;
    private ImageButton imgDown;
    private PreImeEditText num;
    private TextWatcher numWatcher;
    private LinearLayout changeDate_LL, chang_LL, chang_need_LL;
    private EditText edtContent; //评价输入框
    private CustomRadioGroup changeType;
    private MediaTakerGridView gvPhotos;
    /**
     * Rectification deadline in days. The +/- buttons and the text watcher keep it within 1..999,
     * but an empty field sets it to 0, and save rejects that.
     */
    private int DayNum = 1;
    private GridImageAdapter adp;
    private Hx_B_QualityPlan_Sql bSql;
    private B_Photo_Sql bPhotoDB;
    private HX_B_QualityCheck hx_b_qualityCheck;
    private HX_B_QualityCheck_Detail hx_b_qualityCheck_detail;
    private LocationE locationE = new LocationE();
    private LocationClient mLocationClient;
    private Boolean isTrue = false;
    /**
     * Tags this screen's photo rows and downloads, so local lookup, saving and download all use
     * the same kind value.
     */
    private final short FILE_KIND = 61;
    private Calendar cal;
    private FileTask fileTask;
    private List<String> lst = new ArrayList<String>();
    private String detailGuid;
    /**
     * Request codes that let onActivityResult tell which person field a TaskUserSelect result
     * belongs to.
     */
    private final int SELECT_USER_RECHECK = 11; //复核人
    private final int SELECT_USER_CHECK = 10; //整改人
    private String dateFormat = "yyyy-MM-dd";
    /**
     * When true, a plan already marked as checked still opens in editable mode with the save
     * button.
     */
    private boolean isEditFile = false;

    /**
     * initView must run first because it loads both records that initFileView and initData read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_supervise_project_check);
        bSql = Hx_B_QualityPlan_Sql.getInstance(this);
        bPhotoDB = new B_Photo_Sql(this);
        initView();
        initFileView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        detailGuid = intent.getStringExtra("detailGuid");
        isEditFile = intent.getBooleanExtra("IsEditFile", false);

        // The plan is looked up by the detail's PlanID and ItemID, so the detail must be loaded
        // first.
        hx_b_qualityCheck_detail = bSql.GetSupervisePlanDetailSignalByQueryID(detailGuid, rc);
        hx_b_qualityCheck = bSql.GetSupervisePlanByQueryID(hx_b_qualityCheck_detail.PlanID, hx_b_qualityCheck_detail.ItemID, rc);
        titleBar = (HomeTitleBar) findViewById(R.id.title_lay);
        titleBar.setCenterTitle("项目检查");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        titleBar.requestFocus();             //让titlebar获取焦点,避免num获取焦点
        txvHouse = (TextView) findViewById(R.id.txvHouse);
        txvProject = (TextView) findViewById(R.id.txvProject);
        txvObject = (TextView) findViewById(R.id.txvObject);
        txvLocation = (TextView) findViewById(R.id.txvLocation);
        changeDate = (TextView) findViewById(R.id.changeDate);
        changePeople = (TextView) findViewById(R.id.changePeople);
        reCheckPeople = (TextView) findViewById(R.id.reCheckPeople);
        del = (TextView) findViewById(R.id.del);
        add = (TextView) findViewById(R.id.add);
        num = (PreImeEditText) findViewById(R.id.num);
        btnSave = (Button) findViewById(R.id.btnSave);
        imgDown = (ImageButton) findViewById(R.id.imgDown);
        changeDate_LL = (LinearLayout) findViewById(R.id.changeDate_LL);
        chang_LL = (LinearLayout) findViewById(R.id.chang_LL);
        chang_need_LL = (LinearLayout) findViewById(R.id.chang_need_LL);

        edtContent = (EditText) findViewById(R.id.edtContent);
        edtContent.clearFocus();
        changeType = (CustomRadioGroup) findViewById(R.id.changeType);
        // Positions 0, 1 and 2 map to ReviseType 1, 2 and 3, both in initData and in the change
        // listener set in onResume.
        changeType.addButton(new String[]{"即刻", "限期", "系统"}, 13,
                Color.parseColor("#333333"), -1, R.drawable.hx_task_radio_button_bg);
        changeType.setButtonLayoutParams(-1, 50, 8);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
    }

    private void initFileView() {
        // Runs after a download started by imgDown. It appends the downloaded names to the grid
        // adapter, hides the download button and shows the grid. An empty result still shows a
        // toast and then takes the same path.
        fileTask = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> fileNames) {
                if (fileNames.size() == 0)
                    toastShow("数据为空", 0);
                adp.addItems(fileNames);
                adp.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);

        // Names of photos already stored on the device for this detail's ID and Guid under
        // FILE_KIND.
        lst = bPhotoDB.GetPhotoNameList(hx_b_qualityCheck_detail.ID, hx_b_qualityCheck_detail.Guid, FILE_KIND);
        changeDate.setVisibility(View.GONE);
        changeDate_LL.setVisibility(View.VISIBLE);
        // Read-only mode: save is hidden and the grid is built non-editable. The download button
        // appears only when the record says files exist (FileCount > 0) but none are stored
        // locally.
        if (hx_b_qualityCheck.IsChecked == 1 && !isEditFile) {
            btnSave.setVisibility(View.GONE);
            if (hx_b_qualityCheck_detail.FileCount == 0) {
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.GONE);
            } else {
                if (lst.size() == 0) {
                    imgDown.setVisibility(View.VISIBLE);
                    gvPhotos.setVisibility(View.GONE);
                } else {
                    imgDown.setVisibility(View.GONE);
                    gvPhotos.setVisibility(View.VISIBLE);
                }
            }
            adp = new GridImageAdapter(this, lst, new ArrayList<Integer>());
            gvPhotos.setMeidaAdapter(this, false, false, false, false, 9, adp, true);
        } else {
            btnSave.setVisibility(View.VISIBLE);
            // Shows the download button when fewer files are stored locally than the record
            // counts. For example, 1 local against FileCount 3 makes it visible; 3 against 3 hides
            // it.
            imgDown.setVisibility(lst.size() < hx_b_qualityCheck_detail.FileCount ? View.VISIBLE : View.GONE);
            gvPhotos.setVisibility(View.VISIBLE);
            adp = new GridImageAdapter(this, lst);

            // App setting 13 being 0 sets the showPhoto argument passed to the editable grid.
            boolean showPhoto = LocalStoreSingleton.getInstance().getAppSettingByIndex(13) == 0;
            // locationE is handed to the grid as the same object, so the project, user and address
            // filled in later by initData and the location callback reach it, and the callback
            // refreshes the adapter.
            gvPhotos.setMeidaAdapter(this, true, showPhoto, false, false, 9, adp, 1, locationE, true);
        }
    }

    /**
     * Fills the form. A detail not yet checked, under an unchecked plan, gets fresh defaults; any
     * other case restores the values saved on the detail.
     */
    private void initData() {
        txvHouse.setText(hx_b_qualityCheck.HouseName);
        // The project text is taken from the plan's content entry whose CheckContentID equals the
        // detail's ItemID. If none matches, the text view is left as it is.
        for (HxCheckContent checkContent : hx_b_qualityCheck.SpecialCheckContentList) {
            if (checkContent.CheckContentID == hx_b_qualityCheck_detail.ItemID) {
                txvProject.setText(checkContent.CheckContent);
                break;
            }
        }
        txvObject.setText(hx_b_qualityCheck_detail.PointName);

        locationE.projectName = hx_b_qualityCheck.HouseName;
        locationE.functionName = "品质检查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        // A location fix is requested only while the plan is unchecked and the stored coordinates
        // fail the Utils check. LocationTime is stamped now in "/Date(ms+0800)/" form, at request
        // time rather than when the fix arrives.
        if (hx_b_qualityCheck.IsChecked != 1 && !Utils.isLatLngRegular(hx_b_qualityCheck_detail.Pointlat, hx_b_qualityCheck_detail.Pointlng)) {
            getLocation();
            hx_b_qualityCheck_detail.LocationTime = "/Date(" + new Date().getTime() + "+0800)/";
        }
        // Fresh defaults: passed, rectification needed, type 1 (radio position 0), the current
        // user as reviewer, and a revise limit seven days from now. The limit is computed
        // separately from DayNum, which is set to 1.
        if (hx_b_qualityCheck_detail.IsChecked == 0
                && hx_b_qualityCheck.IsChecked != 1) {
            DayNum = 1;
            num.setText(DayNum + "");
            hx_b_qualityCheck_detail.IsPass = 1;
            chang_LL.setVisibility(View.GONE);
            edtContent.setHint("检查情况描述...");
            reCheckPeople.setText(LocalStoreSingleton.getInstance().getUserName());
            hx_b_qualityCheck_detail.IsRevise = 1;
            changeType.setChecked(0);
            hx_b_qualityCheck_detail.ReviseType = 1;

            hx_b_qualityCheck_detail.ReviewUserName = LocalStoreSingleton.getInstance().getUserName();
            hx_b_qualityCheck_detail.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();
            Date dateNow = new java.util.Date();
            cal = Calendar.getInstance();
            cal.setTime(dateNow);
            cal.add(Calendar.DATE, 7);
            changeDate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
            // The limit is stored as epoch milliseconds wrapped as "/Date(...+0800)/". The visible
            // text uses the yyyy-MM-dd pattern.
            String newDate = "/Date(" + cal.getTime().getTime() + "+0800)/";
            hx_b_qualityCheck_detail.ReviseLimit = newDate;
            // cal is reset to the current time after building the limit.
            cal = Calendar.getInstance();
        } else {
            // Restores the saved deadline and address. The address also goes into locationE so the
            // grid sees it.
            DayNum = hx_b_qualityCheck_detail.DeadlineDays;
            num.setText(DayNum + "");
            txvLocation.setText(hx_b_qualityCheck_detail.AddrStr);
            locationE.Addr = hx_b_qualityCheck_detail.AddrStr;
            // A failed check shows the rectification section, and the inner block's visibility
            // follows IsRevise (0 hides it, 1 shows it).
            if (hx_b_qualityCheck_detail.IsPass == 0) {
                hx_b_qualityCheck_detail.IsPass = 0;
                edtContent.setHint("检查情况描述...");
                chang_LL.setVisibility(View.VISIBLE);
                if (hx_b_qualityCheck_detail.IsRevise == 0) {
                    chang_need_LL.setVisibility(View.GONE);
                }
                if (hx_b_qualityCheck_detail.IsRevise == 1) {
                    chang_need_LL.setVisibility(View.VISIBLE);
                }
            } else {
                // Any IsPass other than 0 is normalised to 1. If IsRevise was 0, it is switched to
                // 1 and the inner rectification block is shown.
                hx_b_qualityCheck_detail.IsPass = 1;
                chang_LL.setVisibility(View.GONE);
                edtContent.setHint("检查情况描述...");
                if (hx_b_qualityCheck_detail.IsRevise == 0) {
                    chang_need_LL.setVisibility(View.VISIBLE);
                    hx_b_qualityCheck_detail.IsRevise = 1;
                }
            }
            if (hx_b_qualityCheck_detail.IsChecked == 1) {
                edtContent.setText(hx_b_qualityCheck_detail.CheckRemark);
            }
            // ReviseType 1..3 selects radio position 0..2. Any other value leaves the group's
            // selection untouched.
            if (hx_b_qualityCheck_detail.ReviseType == 1) {
                changeType.setChecked(0);
            }
            if (hx_b_qualityCheck_detail.ReviseType == 2) {
                changeType.setChecked(1);
            }
            if (hx_b_qualityCheck_detail.ReviseType == 3) {
                changeType.setChecked(2);
            }
            changePeople.setText(hx_b_qualityCheck_detail.ReviseUserName);
            reCheckPeople.setText(hx_b_qualityCheck_detail.ReviewUserName);
            // The saved limit is turned into epoch milliseconds and shown only if its year is
            // after 2000. This keeps the 1900-01-01 placeholder that save writes for a blank date
            // out of view.
            if (hx_b_qualityCheck_detail.ReviseLimit != null && !hx_b_qualityCheck_detail.ReviseLimit.equals("")) {
                String timestampStart = DataUtils
                        .getTimestamp(hx_b_qualityCheck_detail.ReviseLimit);
                Date dateStart = new Date(Long.parseLong(timestampStart));
                cal = Calendar.getInstance();
                cal.setTime(dateStart);
                if (cal.get(Calendar.YEAR) > 2000) {
                    String timeLimit = DataUtils
                            .getDateTimeFormatShort(hx_b_qualityCheck_detail.ReviseLimit);
                    changeDate.setText(timeLimit);
                }
                cal = Calendar.getInstance();
            } else {
                cal = Calendar.getInstance();
            }
        }
    }

    /**
     * Starts the application's shared location client with a callback that sets the address and
     * coordinates on both locationE and the detail.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {
            @Override
            public void onLocationCallback(BDLocation location, String latitude,
                                           String longitude, String errCode) {
                // Stopping the client on the first callback means only one fix is used per
                // request.
                mLocationClient.stop();
                String addr = location.getAddrStr();
                // Success needs an empty error code and a non-empty address. Otherwise a
                // placeholder address and "0" coordinates are stored, so a later check has values
                // to work with.
                if (TextUtils.isEmpty(errCode) && !TextUtils.isEmpty(addr)) {
                    locationE.Addr = addr;

                    hx_b_qualityCheck_detail.AddrStr = addr;
                    hx_b_qualityCheck_detail.Pointlat = latitude;
                    hx_b_qualityCheck_detail.Pointlng = longitude;
                } else {
                    hx_b_qualityCheck_detail.AddrStr = "未获取到当前定位信息";
                    hx_b_qualityCheck_detail.Pointlat = "0";
                    hx_b_qualityCheck_detail.Pointlng = "0";
                }
                txvLocation.setText(hx_b_qualityCheck_detail.AddrStr);
                if (adp != null) {
                    adp.notifyDataSetChanged();
                }
                dialogDismiss();
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Hands the client back to the application to stop before the activity is torn down.
        mApplication.stopLocation(mLocationClient);
        super.onDestroy();
    }

    /**
     * Listeners are attached on every resume. The text watcher is removed before the new one is
     * added, because addTextChangedListener would otherwise stack a second watcher each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num.setCursorVisible(true);// 再次点击显示光标
                isTrue = true;
            }
        });
        num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done or Go, hides the keyboard and enforces the minimum. An empty field or a
                // DayNum below 1 is reset to 1 with a toast. For example, typing "0" makes the
                // watcher set DayNum 0, which this resets to 1.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(num.getWindowToken(), 0);
                    // 设置光标
                    num.setCursorVisible(false);
                    num.setSelectAllOnFocus(false);
                    isTrue = false;
                    if (num.getText().toString().trim().equals("")) {
                        toastShow("整改期限不能少于1天", Gravity.NO_GRAVITY);
                        DayNum = 1;
                        num.setText("1");
                    }
                    if (DayNum < 1) {
                        DayNum = 1;
                        toastShow("整改期限不能少于1天", Gravity.NO_GRAVITY);
                        num.setText(DayNum + "");
                    }
                    return true;
                }
                return false;
            }
        });
        num.removeTextChangedListener(numWatcher);
        // Keeps DayNum in step with the typed text: a trimmed number is parsed, and empty text
        // gives 0 so the Done handler and save can reject it.
        num.addTextChangedListener(numWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().equals("")) {

                    DayNum = Integer.valueOf(s.toString().trim());

                    if (DayNum > 999) {
                        DayNum = 999;
                        toastShow("整改期限不能超过999天", Gravity.NO_GRAVITY);
                        // setText calls this watcher again with "999", which parses to 999 and
                        // stops, so the recursion ends after one pass.
                        num.setText(DayNum + "");
                    }
                } else {
                    DayNum = 0;
                }
            }
        });
        // Decrements with a floor of 1. For example, 1 goes to 0, is clamped back to 1 with a
        // toast, and "1" is written, which the watcher parses again.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayNum = DayNum - 1;
                if (DayNum < 1) {
                    DayNum = 1;
                    toastShow("整改期限不能少于1天", Gravity.NO_GRAVITY);

                }
                num.setText(DayNum + "");
            }
        });
        // Increments with a cap of 999. For example, 999 becomes 1000, is clamped to 999 with a
        // toast, and is written back.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayNum = DayNum + 1;
                if (DayNum > 999) {
                    DayNum = 999;
                    toastShow("整改期限不能超过999天", Gravity.NO_GRAVITY);
                }
                num.setText(DayNum + "");
            }
        });
        // First writes the remark, the "userId_mac" marker, the checked flag and the update stamp
        // onto the detail, then validates. A validation failure returns early but leaves those
        // changes on the in-memory object.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                hx_b_qualityCheck_detail.CheckRemark = edtContent
                        .getText().toString().trim();
                hx_b_qualityCheck_detail.UserIDMac = LocalStoreSingleton
                        .getInstance().getUserId()
                        + "_"
                        + LocalStoreSingleton.getInstance().getMacAddress();

                hx_b_qualityCheck_detail.IsChecked = 1;
                hx_b_qualityCheck_detail.UpdateUserID = LocalStoreSingleton.getInstance().getUserId();
                hx_b_qualityCheck_detail.UpdateDate = DataUtils.getNowToFormatMilliseconds();

                // A blank date is saved as a 1900 placeholder, which initData recognises by year ≤
                // 2000 and does not display.
                if (changeDate.getText().toString().trim().equals("")) {
                    hx_b_qualityCheck_detail.ReviseLimit = DataUtils.getDateTimeStr("1900-01-01 00:00");
                }

                // SchduleRule is read as four '1'/'0' flags: remark required on pass, photo
                // required on pass, remark required on fail, photo required on fail. A null rule
                // or one shorter than 4 becomes "0011", which requires only the remark and photo
                // for a failed check.
                String rule = hx_b_qualityCheck.SchduleRule;
                if (rule == null || rule.length() < 4) {
                    rule = "0011";
                }
                // A passed check clears IsRevise and IsImprove, so no rectification is recorded
                // even if the fields were filled.
                if (hx_b_qualityCheck_detail.IsPass == 1) { //合格
                    if (rule.charAt(0) == '1') { //检查说明必填
                        if (hx_b_qualityCheck_detail.CheckRemark.isEmpty()) {
                            toastShow("请填写合格描述", Gravity.NO_GRAVITY);
                            return;
                        }
                    }

                    if (rule.charAt(1) == '1') { //检查照片必填
                        if (adp.getFileNames().isEmpty()) {
                            toastShow("请上传照片", Gravity.NO_GRAVITY);
                            return;
                        }
                    }

                    hx_b_qualityCheck_detail.CheckStateStr = "合格";
                    hx_b_qualityCheck_detail.IsRevise = 0;
                    hx_b_qualityCheck_detail.IsImprove = 0;
                }
                // For a failed check needing rectification, DeadlineDays and the state text are
                // set before the range checks. A rejected save therefore still leaves them changed
                // on the object.
                if (hx_b_qualityCheck_detail.IsPass == 0) { //不合格
                    boolean isRevise = hx_b_qualityCheck_detail.IsRevise == 1;
                    hx_b_qualityCheck_detail.IsImprove = 0;
                    if (isRevise) {
                        hx_b_qualityCheck_detail.DeadlineDays = DayNum;
                        hx_b_qualityCheck_detail.ReviseStateStr = "待整改";
                    }
                    if (num.getText().toString().trim().equals("") && isRevise) {
                        toastShow("整改期限不能少于1天", Gravity.NO_GRAVITY);
                        return;
                    }
                    if (DayNum < 1 && isRevise) {
                        toastShow("整改期限不能少于1天", Gravity.NO_GRAVITY);
                        return;
                    }
                    if (DayNum > 999 && isRevise) {
                        toastShow("整改期限不能超过999天", Gravity.NO_GRAVITY);
                        return;
                    }

                    hx_b_qualityCheck_detail.CheckStateStr = "不合格";
                    if (rule.charAt(2) == '1') { //判断检查说明必填情况
                        if (hx_b_qualityCheck_detail.CheckRemark.isEmpty()) {
                            toastShow("请填写不合格描述", Gravity.NO_GRAVITY);
                            return;
                        }
                    } else if (TextUtils.isEmpty(hx_b_qualityCheck_detail.PlanProblemList) && hx_b_qualityCheck_detail.CheckRemark.isEmpty()) {
                        toastShow("请选择存在问题或填写不合格描述", Gravity.NO_GRAVITY);
                        return;
                    }

                    if (rule.charAt(3) == '1') { //检查照片必填
                        if (adp.getFileNames().isEmpty()) {
                            toastShow("请上传照片", Gravity.NO_GRAVITY);
                            return;
                        }
                    }
                    // Rectification needs both a reviewer and a reviser. These are filled from
                    // TaskUserSelect results in onActivityResult, or from the defaults in
                    // initData.
                    if (isRevise) {
                        if (hx_b_qualityCheck_detail.ReviewUserName
                                .equals("")) {
                            toastShow("需要整改时，复核人不能为空", Gravity.NO_GRAVITY);
                            return;
                        }
                        if (hx_b_qualityCheck_detail.ReviseUserName
                                .equals("")) {
                            toastShow("需要整改时，整改人不能为空", Gravity.NO_GRAVITY);
                            return;
                        }
                    }
                }

                // FileCount saved here is what initFileView later compares with the local photo
                // count to decide whether to offer a download.
                hx_b_qualityCheck_detail.FileCount = adp.getFileNames().size();
                rc = bSql.updateB_SuperviseQualityDetailCheck(
                        hx_b_qualityCheck_detail, rc);
                // Code 100 means the detail was saved. Photos are then saved under FILE_KIND, and
                // the caller receives result 22 with the item's CheckContentID before the screen
                // closes. This happens even if the photo save returns a negative code.
                if (rc.Code == 100) {
                    toastShow("保存成功", Gravity.NO_GRAVITY);
                    PhotoE bPhotoE = new PhotoE();
                    bPhotoE.ClientTableID = hx_b_qualityCheck_detail.ID;
                    bPhotoE.ServerTableID = hx_b_qualityCheck_detail.ID;
                    bPhotoE.Guid = hx_b_qualityCheck_detail.Guid;
                    bPhotoE.IsUpLoad = 0;
                    bPhotoE.FileKind = FILE_KIND;

                    if (bPhotoDB.Save(bPhotoE, adp.getFileNames()).Code < 0) {
                        toastShow("附件保存失败", Gravity.NO_GRAVITY);
                    } else {
                        toastShow("保存成功", Gravity.NO_GRAVITY);
                    }

                    Intent intentB = new Intent();              //提前返回数据
                    intentB.putExtra("CheckContentID", hx_b_qualityCheck_detail.ItemID);
                    setResult(22, intentB);

                    finish();
                }
                // -100 shows a retry toast and keeps the screen open. Any other code besides 100
                // and -100 gives no feedback.
                if (rc.Code == -100) {
                    toastShow("保存失败，请重试", Gravity.NO_GRAVITY);
                }
            }
        });
        // Picking a type sets ReviseType (1, 2, 3) and a default deadline of 1, 7 or 7 days. The
        // field shows the new value only while the plan is unchecked, though DayNum changes in
        // every case.
        changeType.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int pos) {
                if (pos == 0) {
                    hx_b_qualityCheck_detail.ReviseType = 1;
                    DayNum = 1;
                }
                if (pos == 1) {
                    hx_b_qualityCheck_detail.ReviseType = 2;
                    DayNum = 7;
                }
                if (pos == 2) {
                    hx_b_qualityCheck_detail.ReviseType = 3;
                    DayNum = 7;
                }
                if (hx_b_qualityCheck.IsChecked != 1) {
                    num.setText(DayNum + "");
                }
            }
        });
        // Opens the user picker. The chosen name and ID come back in onActivityResult under
        // SELECT_USER_RECHECK.
        reCheckPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复核人
                Intent intent = new Intent(QualitySuperviseProjectCheckActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_USER_RECHECK);
            }
        });
        // Same picker as the reviewer field, told apart by the SELECT_USER_CHECK request code.
        changePeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //整改人
                Intent intent = new Intent(QualitySuperviseProjectCheckActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_USER_CHECK);
            }
        });

        // Downloads by the detail's ID, Guid and FileID. The names come back through the FileTask
        // success listener built in initFileView.
        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileTask.downloadByFileID(hx_b_qualityCheck_detail.ID, hx_b_qualityCheck_detail.Guid, hx_b_qualityCheck_detail.FileID, FILE_KIND);
            }
        });
    }

    /**
     * Joins the items with the separator and cuts the trailing one. For example, [a, b] with ','
     * builds "a,b," and returns "a,b"; an empty list returns "".
     */
    public String listToString(@SuppressWarnings("rawtypes") List list,
                               char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }

        return list.isEmpty() ? "" : sb.toString().substring(0,
                sb.toString().length() - 1);
    }

    /**
     * Every result goes to the photo grid first so it can handle its own capture requests. The
     * user-picker results are then matched by request code, with UserID defaulting to 0 if it is
     * missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gvPhotos.getMeidaPath(requestCode, resultCode, data);

        if (requestCode == SELECT_USER_RECHECK && resultCode == RESULT_OK) { //复核人
            int userID = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");
            reCheckPeople.setText(userName);
            hx_b_qualityCheck_detail.ReviewUserName = userName;
            hx_b_qualityCheck_detail.ReviewUserID = userID;
        }
        if (requestCode == SELECT_USER_CHECK && resultCode == RESULT_OK) { //整改人
            int userID = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");
            changePeople.setText(userName);
            hx_b_qualityCheck_detail.ReviseUserName = userName;
            hx_b_qualityCheck_detail.ReviseUserID = userID;
        }
    }
}
