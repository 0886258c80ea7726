/*
 * Screen for recording one quality-check point: it loads a check detail and its parent plan from
 * the local database, shows them, and lets the user mark pass or fail, pick problems, set a
 * rectification type, deadline and people, attach photos, and save. onCreate runs initView,
 * initFileView and initData in that order, because each later step reads records and views that
 * the earlier one set up. All edits go straight into the shared hx_b_qualityCheck_detail object.
 * Listeners wired in onResume change that object, and the save button checks it against the plan's
 * four-character rule before writing it and its photo names back. A plan already marked checked
 * opens read-only unless the IsEditFile extra is true.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.adapter.HXQualityProjectCheckListViewAdapter;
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
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity holding the check form; its working state is the detail and plan records plus DayNum,
 * cal and the photo adapter.
 */
public class HXQualityProjectCheckActivity extends BaseActivity {

    private TextView txvHouse, txvProject, txvObject, txvLocation, changeDate, changePeople, reCheckPeople;
    private CustomRadioGroup checkType, isNeedChange, changeType;
    private LinearLayout chang_need_LL, chang_LL, problem_LL;
    private EditText edtContent;

    private MediaTakerGridView gvPhotos;
    private GridImageAdapter adp;

    /**
     * Result holder passed into each database call and replaced by the save call's return; its
     * Code decides what the save button does next.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private HX_B_QualityCheck_Detail hx_b_qualityCheck_detail;
    private HX_B_QualityCheck hx_b_qualityCheck;
    /**
     * Location and labels handed to the photo grid: initData sets the project, function and user
     * names, and the address is added once it is known.
     */
    private LocationE locationE = new LocationE();
    private HomeTitleBar titleBar;
    private LocationClient mLocationClient;

	/**
	 * Rectification deadline in days, kept in step with the num field by its TextWatcher and the
	 * plus and minus buttons; the buttons hold it within 1..999, while a cleared field leaves it
	 * at 0 until save rejects it.
	 */
	private int DayNum=1;

    /**
     * Singleton database helper used both to load the detail and plan and to write the detail back
     * on save.
     */
    private Hx_B_QualityPlan_Sql bSql;

    private String detailGuid;
    private int checkContentID;
    private int planID;
    /**
     * Taken from the IsEditFile extra; when true, a checked plan still opens editable with the
     * save button shown.
     */
    private boolean isEditFile = false;

    private FullSizeListView full_list;
    private HXQualityProjectCheckListViewAdapter adapter;
    private TextView del;
    private TextView add;
    private PreImeEditText num;
    private Boolean isTrue = false;
    private TextWatcher numWatcher;

    /**
     * File kind passed with the detail's ID and Guid when listing, saving and downloading photos,
     * so all three work on the same set of stored files.
     */
    private final short FILE_KIND = 60;

    private LinearLayout llIsRectify;
    private LinearLayout changeDate_LL;
    private ImageButton imgDown;
    private B_Photo_Sql bPhotoDB;
    /**
     * Photo names already stored locally for this detail; their count is compared with the
     * detail's FileCount to decide whether the download button is needed.
     */
    private List<String> lst = new ArrayList<String>();
    private FileTask fileTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_project_check);
        // The database helpers are created before initView because initView queries them straight
        // away.
        bSql = Hx_B_QualityPlan_Sql.getInstance(this);
        bPhotoDB = new B_Photo_Sql(this);
        initView();
        initFileView();
        initData();
    }

    private void initView() {

        // Missing extras fall back to -999 or false; of these, only detailGuid is used to load
        // data in this method.
        detailGuid = getIntent().getStringExtra("detailGuid");
        planID = getIntent().getIntExtra("planID", -999);
        checkContentID = getIntent().getIntExtra("CheckContentID", -999);
        isEditFile = getIntent().getBooleanExtra("IsEditFile", false);

        // The plan is looked up by the detail's QualityTaskID and ItemID, so the detail must load
        // first; rc receives each query's result code.
        hx_b_qualityCheck_detail = bSql.GetPlanDetailSignalByQueryID(detailGuid, rc);
        hx_b_qualityCheck = bSql.GetPlanByQueryID(hx_b_qualityCheck_detail.QualityTaskID, hx_b_qualityCheck_detail.ItemID, rc);

        llIsRectify = findViewById(R.id.ll_is_rectify);

        titleBar = (HomeTitleBar) findViewById(R.id.title_lay);
        titleBar.setCenterTitle("项目检查");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.requestFocus();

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

        full_list = (FullSizeListView) findViewById(R.id.full_list);
        // The problem list is shown only when the plan defines problems; the adapter also gets the
        // detail's comma-separated PlanProblemList so it can mark the chosen entries.
        if (hx_b_qualityCheck.ItemProblemList.size() != 0) {
            adapter = new HXQualityProjectCheckListViewAdapter(HXQualityProjectCheckActivity.this, hx_b_qualityCheck.ItemProblemList, hx_b_qualityCheck_detail.PlanProblemList);
            full_list.setAdapter(adapter);
        } else {
            full_list.setVisibility(View.GONE);
        }

        changeDate_LL = (LinearLayout) findViewById(R.id.changeDate_LL);
        problem_LL = (LinearLayout) findViewById(R.id.problem_LL);
        chang_LL = (LinearLayout) findViewById(R.id.chang_LL);
        chang_need_LL = (LinearLayout) findViewById(R.id.chang_need_LL);

        edtContent = (EditText) findViewById(R.id.edtContent);
        edtContent.clearFocus();

        checkType = (CustomRadioGroup) findViewById(R.id.checkType);
        // Button order matters: here position 0 is pass and 1 is fail; in isNeedChange 0 is yes
        // and 1 is no; and changeType positions 0..2 map to ReviseType 1..3 in the listeners.
        checkType.addButton(new String[] { "合格", "不合格" }, 13, Color.parseColor("#333333"), -1, R.drawable.hx_task_radio_button_bg);
        checkType.setButtonLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50, 8);

        isNeedChange = (CustomRadioGroup) findViewById(R.id.isNeedChange);
        isNeedChange.addButton(new String[] { "是", "否" }, 13, Color.parseColor("#333333"), -1, R.drawable.hx_task_radio_button_bg);
        isNeedChange.setButtonLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50, 8);

        changeType = (CustomRadioGroup) findViewById(R.id.changeType);
        changeType.addButton(new String[] { "即刻", "限期", "系统" }, 13, Color.parseColor("#333333"), -1, R.drawable.hx_task_radio_button_bg);
        changeType.setButtonLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50, 8);

        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);

    }

    private void initFileView() {
        // Download callback: it appends the fetched file names to the grid adapter and swaps the
        // download button for the grid; an empty result shows a toast and still switches the
        // views.
        fileTask = new FileTask(HXQualityProjectCheckActivity.this, mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> fileLst) {
                if (fileLst.size() == 0) {
                    toastShow("数据为空", Toast.LENGTH_SHORT);
                }
                adp.addItems(fileLst);
                adp.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);

        // Both branches below build the grid adapter from this list of locally stored names.
        lst = bPhotoDB.GetPhotoNameList(hx_b_qualityCheck_detail.ID, hx_b_qualityCheck_detail.Guid, FILE_KIND);

        // The date text stays hidden while its row is shown; its text still matters on save, where
        // an empty value writes a 1900-01-01 limit.
        changeDate.setVisibility(View.GONE);
        changeDate_LL.setVisibility(View.VISIBLE);
        // Read-only branch: the plan is checked and editing was not requested, so save is hidden
        // and the grid opens with taking and picking turned off.
        if (hx_b_qualityCheck.IsChecked == 1 && !isEditFile) {
            btnSave.setVisibility(View.GONE);
            // Example: FileCount 2 with no local names shows only the download button; FileCount 0
            // hides both the download button and the grid.
            if(hx_b_qualityCheck_detail.FileCount == 0){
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

            gvPhotos.setMeidaAdapter(HXQualityProjectCheckActivity.this, false, false, false, false, 9, adp, true);
        } else {
            btnSave.setVisibility(View.VISIBLE);

            // Editable branch: the download button appears while fewer photos are local than the
            // record counts, e.g. 1 local against a FileCount of 3.
            imgDown.setVisibility(lst.size() < hx_b_qualityCheck_detail.FileCount ? View.VISIBLE : View.GONE);
            gvPhotos.setVisibility(View.VISIBLE);

            adp = new GridImageAdapter(HXQualityProjectCheckActivity.this, lst);
            // App setting 13 equal to 0 lets the photo grid also pick existing images.
            boolean isPickImage = (LocalStoreSingleton
                    .getInstance().getAppSettingByIndex(13) == 0) ? true : false;

            // locationE is handed to the grid here and filled in later by initData and the
            // location callback, so the grid holds the same object that those steps update.
            gvPhotos.setMeidaAdapter(HXQualityProjectCheckActivity.this, true, isPickImage, false, false, 9, adp, 1, locationE, true);
        }
    }

    /**
     * Fills the labels and radio states from the records; an unchecked point gets defaults,
     * otherwise the saved state is restored.
     */
    private void initData() {
        txvHouse.setText(hx_b_qualityCheck.HouseName);
        // The project label is the plan's check content whose CheckContentID equals the detail's
        // ItemID; if none matches, txvProject keeps its layout text.
        for (HxCheckContent obj : hx_b_qualityCheck.CheckContentList) {
                if (obj.CheckContentID == hx_b_qualityCheck_detail.ItemID) {
                    txvProject.setText(obj.CheckContent);
                    break;
            }
        }
        txvObject.setText(hx_b_qualityCheck_detail.PointName);

        locationE.projectName = hx_b_qualityCheck.HouseName;
        locationE.functionName = "品质检查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        // A fresh location is requested only for an unchecked plan whose stored coordinates fail
        // Utils.isLatLngRegular. The location time is stamped when the request is made, before the
        // callback runs, in the same /Date(ms+0800)/ form used for ReviseLimit.
        if(hx_b_qualityCheck.IsChecked != 1 && !Utils.isLatLngRegular(hx_b_qualityCheck_detail.Pointlat, hx_b_qualityCheck_detail.Pointlng)) {
            getLocation();
            hx_b_qualityCheck_detail.LocationTime = "/Date(" + new Date().getTime() + "+0800)/";
        }

        // New point: the defaults are pass, rectification needed, the first (immediate) type, a
        // 1-day deadline, the current user as reviewer and a limit seven days from now.
        if (hx_b_qualityCheck_detail.IsChecked == 0 && hx_b_qualityCheck.IsChecked != 1) {//未检查

            DayNum = 1;
            num.setText(DayNum + "");

            checkType.setChecked(0);
            hx_b_qualityCheck_detail.IsPass = 1;
            problem_LL.setVisibility(View.GONE);
            chang_LL.setVisibility(View.GONE);
            edtContent.setHint("合格描述...");

            reCheckPeople.setText(LocalStoreSingleton.getInstance().getUserName());
            isNeedChange.setChecked(0);
            hx_b_qualityCheck_detail.IsRevise = 1;

            changeType.setChecked(0);
            hx_b_qualityCheck_detail.ReviseType = 1;

            hx_b_qualityCheck_detail.ReviewUserName = LocalStoreSingleton.getInstance().getUserName();
            hx_b_qualityCheck_detail.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();

            // Example: opened on the 10th, cal moves to the 17th, which is shown in yyyy-MM-dd and
            // stored as /Date(ms+0800)/; cal is then reset to the current time.
            final Date date = new Date();
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 7);
            changeDate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
            String temp = "/Date(" + cal.getTime().getTime() + "+0800)/";
            hx_b_qualityCheck_detail.ReviseLimit = temp;
            cal = Calendar.getInstance();

        } else {
            // Existing check: the deadline, address and radio states come from the saved record.
            DayNum = hx_b_qualityCheck_detail.DeadlineDays;
            num.setText(DayNum + "");
            txvLocation.setText(hx_b_qualityCheck_detail.AddrStr);
            locationE.Addr = hx_b_qualityCheck_detail.AddrStr;

            if (hx_b_qualityCheck_detail.IsPass == 0) {
                checkType.setChecked(1);
                hx_b_qualityCheck_detail.IsPass = 0;
                edtContent.setHint("不合格描述...");
                problem_LL.setVisibility(View.VISIBLE);
                chang_LL.setVisibility(View.VISIBLE);

                if (hx_b_qualityCheck_detail.IsRevise == 0) {
                    isNeedChange.setChecked(1);
                    chang_need_LL.setVisibility(View.GONE);
                }
                if (hx_b_qualityCheck_detail.IsRevise == 1) {
                    isNeedChange.setChecked(0);
                    chang_need_LL.setVisibility(View.VISIBLE);
                }
            } else {
                checkType.setChecked(0);
                hx_b_qualityCheck_detail.IsPass = 1;
                problem_LL.setVisibility(View.GONE);
                chang_LL.setVisibility(View.GONE);
                edtContent.setHint("合格描述...");

                // A passed record saved with IsRevise 0 reopens with yes selected and IsRevise 1,
                // so switching to fail starts from needing rectification; save sets it back to 0
                // while the point stays passed.
                if (hx_b_qualityCheck_detail.IsRevise == 0) {
                    isNeedChange.setChecked(0);
                    chang_need_LL.setVisibility(View.VISIBLE);
                    hx_b_qualityCheck_detail.IsRevise = 1;
                }
            }

            if (hx_b_qualityCheck_detail.IsChecked == 1) {
                edtContent.setText(hx_b_qualityCheck_detail.CheckRemark);
            }

            // ReviseType 1, 2 or 3 selects changeType position 0, 1 or 2; any other value leaves
            // the group untouched.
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
            // An empty limit shows no date. Otherwise the stored value is turned into milliseconds
            // and shown only when its year is after 2000, which keeps the 1900-01-01 limit that an
            // undated save writes off the screen.
            if (hx_b_qualityCheck_detail.ReviseLimit == null || hx_b_qualityCheck_detail.ReviseLimit.equals("")) {
                cal = Calendar.getInstance();
            } else {
                String milliseconds = DataUtils.getTimestamp(hx_b_qualityCheck_detail.ReviseLimit);
                Date d = new Date(Long.parseLong(milliseconds));
                cal = Calendar.getInstance();
                cal.setTime(d);
                int year = cal.get(Calendar.YEAR);
                if (year > 2000) {
                    changeDate.setText(DataUtils.getDateTimeFormatShort(hx_b_qualityCheck_detail.ReviseLimit));
                }
                cal = Calendar.getInstance();
            }
        }
    }

    /**
     * Registers a callback on the application's shared location client and starts it; the callback
     * stops the client first, so it handles only the first report.
     */
    private void getLocation(){
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {

            @Override
            public void onLocationCallback(final BDLocation _bdLocation, String latitude, String longitude, String errorInfomation) {
                mLocationClient.stop();

                String address = _bdLocation.getAddrStr();
                // An error message or an empty address counts as failure: a fixed not-found text
                // is stored and both coordinates become "0".
                if(!TextUtils.isEmpty(errorInfomation) || TextUtils.isEmpty(address)){
                    hx_b_qualityCheck_detail.AddrStr = "未获取到当前定位信息";
                    hx_b_qualityCheck_detail.Pointlat = "0";
                    hx_b_qualityCheck_detail.Pointlng = "0";

                } else {
                    // Setting locationE.Addr changes the object the photo grid holds, and the
                    // adapter refresh below redraws the grid with it.
                    locationE.Addr = address;

                    hx_b_qualityCheck_detail.AddrStr = address;
                    hx_b_qualityCheck_detail.Pointlat = latitude;
                    hx_b_qualityCheck_detail.Pointlng = longitude;
                }

                txvLocation.setText(hx_b_qualityCheck_detail.AddrStr);
                if(adp != null)
                    adp.notifyDataSetChanged();

                dialogDismiss();
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared location client on exit, since the callback may not have run and
        // stopped it yet.
        mApplication.stopLocation(mLocationClient);
        super.onDestroy();
    }

    /**
     * Assigned in initView and shown only when the screen is editable.
     */
    private Button btnSave;
    /**
     * Scratch calendar; initData resets it to the current time after each use.
     */
    private Calendar cal;
    private String dateFormat = "yyyy-MM-dd";

    @Override
    protected void onResume() {
        super.onResume();
        // All listeners are attached here, so they are set again on every resume; the set...
        // methods replace the previous listener, but the TextWatcher must be removed explicitly.
        num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num.setCursorVisible(true);

                isTrue = true;
            }
        });
        num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Go closes the keyboard and repairs the field: empty text becomes 1, and
                // a DayNum below 1 (for example a typed 0) is raised to 1.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    //处理事件
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(num.getWindowToken(), 0); //强制隐藏键盘

                    num.setCursorVisible(false);
                    num.setSelectAllOnFocus(false);

                    isTrue = false;
                    if (num.getText().toString().trim().equals("")) {
                        toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                        DayNum=1;
                        num.setText("1");
                    }


                    if (DayNum < 1) {
                        DayNum = 1;
                        toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                        num.setText(DayNum + "");
                    }
                    return true;
                }
                return false;
            }
        });
        // addTextChangedListener adds rather than replaces, so the previous watcher is removed
        // first; otherwise each resume would stack another copy.
        if (numWatcher != null) {
            num.removeTextChangedListener(numWatcher);
        }
        numWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parses the trimmed text into DayNum and caps it at 999; the setText call
                // re-enters this method with "999", which passes the cap, so it stops there. Empty
                // text sets DayNum to 0, which save rejects when rectification is needed.
                if (!s.toString().trim().equals("")) {
                    DayNum = Integer.valueOf(s.toString().trim());
                    if (DayNum > 999) {
                        DayNum = 999;
                        toastShow("整改期限不能超过999天", Toast.LENGTH_SHORT);
                        num.setText(DayNum + "");
                    }
                }else {
                    DayNum = 0;
                }

            }
        };
        num.addTextChangedListener(numWatcher);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down with a floor of 1; setText then runs the watcher, which parses the
                // same value back into DayNum.
                DayNum--;
                if (DayNum < 1) {
                    DayNum = 1;
                    toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                }
                num.setText(DayNum + "");
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up with a ceiling of 999, e.g. 999 plus 1 stays 999 with a toast.
                DayNum++;
                if (DayNum > 999) {
                    DayNum = 999;
                    toastShow("整改期限不能超过999天", Toast.LENGTH_SHORT);
                }
                num.setText(DayNum + "");
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the form into the detail and marks it checked before any validation; each
                // failed rule below returns early with a toast.
                hx_b_qualityCheck_detail.CheckRemark = edtContent.getText().toString().trim();
                // The device key is the user ID and the device MAC address joined by an
                // underscore.
                hx_b_qualityCheck_detail.UserIDMac = LocalStoreSingleton.getInstance().getUserId() + "_" + LocalStoreSingleton.getInstance().getMacAddress();
                hx_b_qualityCheck_detail.IsChecked = 1;
                hx_b_qualityCheck_detail.UpdateUserID = LocalStoreSingleton.getInstance().getUserId();
                hx_b_qualityCheck_detail.UpdateDate = DataUtils.getNowToFormatMilliseconds();

                // An empty date field stores a 1900-01-01 00:00 limit, which initData later leaves
                // unshown because its year is not after 2000.
                if (changeDate.getText().toString().trim().equals("")) {
                    hx_b_qualityCheck_detail.ReviseLimit = DataUtils.getDateTimeStr("1900-01-01 00:00");
                }

                // SchduleRule is read as four flags by position: 0 remark needed on pass, 1 photo
                // needed on pass, 2 remark needed on fail, 3 photo needed on fail. A null or short
                // rule falls back to "0011", so a pass needs nothing and a fail needs a remark and
                // a photo.
                String rule = hx_b_qualityCheck.SchduleRule;
                if (rule == null || rule.length() < 4) {
                    rule = "0011";
                }

                if (hx_b_qualityCheck_detail.IsPass == 1) { //合格
                    if (rule.charAt(0) == '1' && hx_b_qualityCheck_detail.CheckRemark.isEmpty()) {
                        toastShow("请填写合格描述", Toast.LENGTH_SHORT);
                        return;
                    } else if (rule.charAt(1) == '1' && adp.getFileNames().isEmpty()) {
                        toastShow("请上传照片", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        hx_b_qualityCheck_detail.CheckStateStr = "合格";
                        // A pass clears the rectification and improvement flags, whatever the form
                        // showed.
                        hx_b_qualityCheck_detail.IsRevise = 0;
                        hx_b_qualityCheck_detail.IsImprove = 0;
                    }
                }
                if (hx_b_qualityCheck_detail.IsPass == 0) { //不合格
                    // isChange is true when the answer to needing rectification is yes; the
                    // deadline and both people are checked only in that case.
                    boolean isChange = (hx_b_qualityCheck_detail.IsRevise == 1) ? true : false;
                    hx_b_qualityCheck_detail.IsImprove = 0;
                    if (isChange) {
                        // The deadline and rectification state text are written into the detail
                        // before the range checks below run.
                        hx_b_qualityCheck_detail.DeadlineDays = DayNum;
                        hx_b_qualityCheck_detail.ReviseStateStr = "待整改";
                    }
                    if (num.getText().toString().trim().equals("") && isChange) {
                        toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (DayNum < 1 && isChange) {
                        toastShow("整改期限不能少于1天", Toast.LENGTH_SHORT);
                        return;
                    }

                    if (DayNum > 999 && isChange) {
                        toastShow("整改期限不能超过999天", Toast.LENGTH_SHORT);
                        return;
                    }

                    hx_b_qualityCheck_detail.CheckStateStr = "不合格";
                    // With rule flag 2 on, the remark is always required; with it off, an empty
                    // remark is allowed only when at least one problem is selected.
                    if (rule.charAt(2) == '1') {
                        if (hx_b_qualityCheck_detail.CheckRemark.isEmpty()) {
                            toastShow("请填写不合格描述", Toast.LENGTH_SHORT);
                            return;

                        }
                    } else {
                        if (TextUtils.isEmpty(hx_b_qualityCheck_detail.PlanProblemList)) {
                            //问题和描述都不能为空
                            if (hx_b_qualityCheck_detail.CheckRemark.isEmpty()) {
                                toastShow("请选择存在问题或填写不合格描述", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }

                    if (rule.charAt(3) == '1' && adp.getFileNames().isEmpty()) {
                        toastShow("请上传照片", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Both people must be set when rectification is needed; the reviewer is
                    // checked first, so only one missing name is reported per attempt.
                    if (isChange) {
                        if (hx_b_qualityCheck_detail.ReviewUserName.equals("")) {
                            toastShow("需要整改时，复核人不能为空", Toast.LENGTH_SHORT);
                            return;
                        } else if (hx_b_qualityCheck_detail.ReviseUserName.equals("")) {
                            toastShow("需要整改时，整改人不能为空", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }

                //照片
                hx_b_qualityCheck_detail.FileCount =  adp.getFileNames().size();
                // Writes the detail back; code 100 means success and -100 failure, and any other
                // code leaves the screen open with no message.
                rc = bSql.updateHX_B_QualityDetailCheck(hx_b_qualityCheck_detail, rc);
                if (rc.Code == 100) {
                    toastShow("保存成功", Toast.LENGTH_SHORT);

                    // Photo names are saved under the detail's ID and Guid with the same file kind
                    // used to load them, and marked not yet uploaded; a photo save failure is
                    // reported but the screen still closes.
                    PhotoE photoEntity = new PhotoE();
                    photoEntity.ClientTableID = hx_b_qualityCheck_detail.ID;
                    photoEntity.ServerTableID = hx_b_qualityCheck_detail.ID;
                    photoEntity.Guid = hx_b_qualityCheck_detail.Guid;
                    photoEntity.IsUpLoad = 0;
                    photoEntity.FileKind = FILE_KIND;
                    if(bPhotoDB.Save(photoEntity,adp.getFileNames()).Code < 0){
                        toastShow("附件保存失败", Toast.LENGTH_SHORT);
                    }else {
                        toastShow("保存成功", Toast.LENGTH_SHORT);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("CheckContentID", hx_b_qualityCheck_detail.ItemID);
                    // Returns result code 22 with the detail's ItemID under the CheckContentID
                    // key.
                    setResult(22, intent);
                    finish();
                }
                if (rc.Code == -100) {
                    toastShow("保存失败，请重试", Toast.LENGTH_SHORT);
                }
            }
        });
        checkType.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int _position) {
                // Position 0 is pass and hides the problem and rectification sections; fail shows
                // them.
                if (_position == 0) {
                    hx_b_qualityCheck_detail.IsPass = 1;
                    edtContent.setHint("合格描述...");
                    problem_LL.setVisibility(View.GONE);
                    chang_LL.setVisibility(View.GONE);
                } else {
                    hx_b_qualityCheck_detail.IsPass = 0;
                    edtContent.setHint("不合格描述...");
                    problem_LL.setVisibility(View.VISIBLE);
                    chang_LL.setVisibility(View.VISIBLE);
                    // When app setting 81 is 1, the rectification-needed row is hidden and its yes
                    // button is selected.
                    if(LocalStoreSingleton.getInstance().getAppSettingByIndex(81) == 1) {
                        llIsRectify.setVisibility(View.GONE);
                        isNeedChange.setChecked(0);
                    }else
                        llIsRectify.setVisibility(View.VISIBLE);
                }
            }
        });

        isNeedChange.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int _position) {
                if (_position == 0) {
                    chang_need_LL.setVisibility(View.VISIBLE);
                    hx_b_qualityCheck_detail.IsRevise = 1;
                } else {
                    chang_need_LL.setVisibility(View.GONE);
                    hx_b_qualityCheck_detail.IsRevise = 0;
                }
            }
        });

        changeType.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int _position) {
                // Choosing a type also resets the deadline: position 0 gives 1 day, positions 1
                // and 2 give 7. The field is refreshed only for an unchecked plan, though DayNum
                // changes either way.
                if (_position == 0) {
                    hx_b_qualityCheck_detail.ReviseType = 1;
                    DayNum = 1;
                }
                if (_position == 1) {
                    hx_b_qualityCheck_detail.ReviseType = 2;
                    DayNum = 7;
                }
                if (_position == 2) {
                    hx_b_qualityCheck_detail.ReviseType = 3;
                    DayNum = 7;
                }
                if(hx_b_qualityCheck.IsChecked != 1)
                    num.setText(DayNum + "");
            }
        });

        // Opens the user picker for the reviewer; its result arrives in onActivityResult under
        // SELECT_USER_RECHECK.
        reCheckPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HXQualityProjectCheckActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);

                startActivityForResult(intent, SELECT_USER_RECHECK);
            }
        });

        // Opens the user picker for the rectifier; its result arrives under SELECT_USER_CHECK.
        changePeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HXQualityProjectCheckActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);

                startActivityForResult(intent, SELECT_USER_CHECK);
            }
        });

        full_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped problem's ID in the comma-separated PlanProblemList. Example:
                // with "3,5", tapping ID 5 gives "3" and tapping ID 7 gives "3,5,7".
                boolean flag = false;//判断是否重复

                // Empty pieces, such as the single "" that splitting an empty list yields, are
                // dropped, so an empty list starts with no entries.
                String arr[] = hx_b_qualityCheck_detail.PlanProblemList.split(",");

                List<String> arrayList = new ArrayList<>();

                for (String s : arr) {
                    if (!s.equals("")) {
                        arrayList.add(s);
                    }
                }

                int i;
                for (i = 0; i < arrayList.size(); i++) {
                    if (!arrayList.get(i).equals("")) {
                        if (hx_b_qualityCheck.ItemProblemList.get(position).ProblemID == Integer.valueOf(arrayList.get(i))) {
                            flag = true;
                            break;
                        }
                    }
                }

                // On a match the loop broke at the matching index, so i points at the entry to
                // remove.
                if (flag == true) {
                    arrayList.remove(i);
                } else {
                    arrayList.add(hx_b_qualityCheck.ItemProblemList.get(position).ProblemID + "");
                }

                String str = listToString(arrayList, ',');
                hx_b_qualityCheck_detail.PlanProblemList = str;
                Log.d("OMG", hx_b_qualityCheck_detail.PlanProblemList);
                // The adapter receives the new list so the marked rows match the detail.
                adapter.update(str);

            }
        });

        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the detail's stored files by FileID; the success listener set up in
                // initFileView adds them to the grid.
                fileTask.downloadByFileID(hx_b_qualityCheck_detail.ID, hx_b_qualityCheck_detail.Guid, hx_b_qualityCheck_detail.FileID, FILE_KIND);
            }
        });
    }

    /**
     * Joins the items with the separator and cuts the trailing one: [3, 5] builds "3,5," and
     * returns "3,5"; an empty list returns "".
     */
    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return list.isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Request codes for the user picker, kept apart so reviewer (11) and rectifier (10) results go
     * to the right fields.
     */
    private final int SELECT_USER_RECHECK = 11;
    private final int SELECT_USER_CHECK = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the photo grid first; the user-picker codes are handled after
        // it.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
        if (requestCode == SELECT_USER_RECHECK && resultCode == RESULT_OK) {
            // A missing UserID extra becomes 0; the name is stored on the detail as returned.
            int ReviewUserID = data.getIntExtra("UserID", 0);
            String ReviewUserName = data.getStringExtra("UserName");
            reCheckPeople.setText(ReviewUserName);
            hx_b_qualityCheck_detail.ReviewUserName = ReviewUserName;
            hx_b_qualityCheck_detail.ReviewUserID = ReviewUserID;
        }

        if (requestCode == SELECT_USER_CHECK && resultCode == RESULT_OK) {
            int ReviseUserID = data.getIntExtra("UserID", 0);
            String ReviseUserName = data.getStringExtra("UserName");
            changePeople.setText(ReviseUserName);
            hx_b_qualityCheck_detail.ReviseUserName = ReviseUserName;
            hx_b_qualityCheck_detail.ReviseUserID = ReviseUserID;
        }
    }


}
