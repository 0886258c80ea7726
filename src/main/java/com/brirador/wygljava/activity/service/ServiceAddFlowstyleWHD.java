/*
 * Runs the Android screen that creates a service record, either as a fresh entry or reopened from
 * a locally stored draft. The screen type comes from the FlowStyleID extra, and every handler
 * edits one shared ServiceCommitE, scE. On start it fills scE with defaults taken from the intent,
 * the local store or the draft. It then sends three requests whose replies in onHttpSuccess fill
 * the option lists and enable the next button. Save writes scE and its photo names to the local
 * database. Next validates the form, then either opens ServiceChooseUser or starts the upload,
 * whose hooks (Upload_GetList, Upload_Do, Upload_GetFileList, Upload_CallBack) feed the inherited
 * upload task until onUpload_Succ deletes the draft.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.CustomerE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.agent.data.entity.service.ServiceLevelE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The upload flow comes from BaseActivityUpload; this class supplies the record, the request and
 * the file list through the overridden Upload_ hooks near the end.
 */
public class ServiceAddFlowstyleWHD extends BaseActivityUpload {
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult to tell which
     * child screen has returned.
     */
    private final int SETPRECINCT = 10;
    private final int CHOOSEUSER = 11;
    private final int CHOOSETYPE = 12;
    private final int DOSEARCH = 13;
    /**
     * The index into this array is the stored IsChargePay value, so only 0 and 1 can be displayed;
     * a draft holding any other value would throw when the label is set.
     */
    private final String[] arrIsChargePay = new String[]{"无偿", "有偿"};
    // 返回结果
    ReturnCodeE rc = new ReturnCodeE();
    /**
     * Local SQL access for drafts: insert, update, lookup by ID and delete after a successful
     * upload.
     */
    private B_Service_Sql bll;
    /**
     * Builds the network request beans for the flow step list and for the final addService upload.
     */
    B_Service bllOn = new B_Service();
    /**
     * Stores and reads the photo attachment rows that belong to a draft.
     */
    private B_Photo_Sql bPhotoDB;

    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private TextView txvTopOp;

    private LinearLayout lnlContent;
    private LinearLayout lnlDetail;
    private LinearLayout lnlServiceKind;

    private TextView txvCustomerClass;
    private TextView txvPrecinct;
    private TextView txvServiceType;
    private TextView txvAppointDate;
    private EditText edtTitle;
    private EditText edtDetail;
    private EditText edtSpotCircs;

    private ImageView imvServiceKind0;
    private ImageView imvServiceKind1;
    private AutoCompleteTextView edtContactPhone;
    private AutoCompleteTextView edtContactName;
    private AutoCompleteTextView edtHomeAddress;
    private RelativeLayout lnlPrecinct;
    /**
     * Tag saved with every photo row and passed to the upload task, so a draft's photos are found
     * again by the same kind.
     */
    short FILE_KIND = 10;
    private LocationClient mLocationClient;

    /**
     * Label data for photos; the same object is handed to gvPhotos, and its Addr is filled in
     * later by the location callback.
     */
    private LocationE locationE;

    // 附件
    private MediaTakerGridView gvPhotos;


    private RelativeLayout rllServiceSite;
    private RelativeLayout rllAppointDate;
    private RelativeLayout rllIsDirectReply;
    private ToggleButton tglIsDirectReply;
    private TextView txvServiceSite;
    private TextView txvServiceLevel;
    private TextView txvServiceSource;
    private TextView txvIsNight;
    private TextView txvIsChargePay;
    private Button btnSave;
    private Button btnNext;
    /**
     * Copied from the flow reply. A value of 1 or less sends Next to the handler chooser; anything
     * larger uploads directly. Next stays disabled until that reply arrives.
     */
    private int FixStepUserWay;
    private String styleID;
    /**
     * After setViewMode runs, this holds the negation of the argument it was given.
     */
    private boolean isSimple = true;

    /**
     * The one record that all handlers edit. Loading a draft replaces the whole object, so any
     * field set on it before that load is lost.
     */
    ServiceCommitE scE = new ServiceCommitE();
    /**
     * Customer and house picked in ServiceChooseHouse. Its IDs are copied into scE on save and on
     * submit, and zeros are used when it is null.
     */
    CustomerE cE = new CustomerE();
    /**
     * Level and source options. Each matching reply in onHttpSuccess appends to these lists, and
     * the chooser dialogs read them.
     */
    List<ServiceLevelE> lstSlE = new ArrayList<ServiceLevelE>();

    List<DataDicE> lstDdE = new ArrayList<DataDicE>();
    private GridImageAdapter adp;

    /**
     * Attachment file names shown in the photo grid; for a draft they are loaded from the photo
     * table before the adapter is built.
     */
    private List<String> lst = new ArrayList<String>();
    /**
     * True only when the screen was opened from a draft. Saving then updates the draft instead of
     * inserting a new one, and the defaults set in initData leave the draft's values alone.
     */
    private boolean isCache = false;

    /**
     * Draft ID from the intent, or 0 for a new record. It is reused as the record ID when the
     * draft is saved again and deleted after a successful upload.
     */
    private int ServiceID = 0;
    /**
     * Makes only the first customer search result copy its name into scE.CustomerName.
     */
    private boolean IsFirstSelect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. The two database helpers must
        // exist before initData, because it may read a draft.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_add_flowstyle_w_hd);
        bll = new B_Service_Sql(this);
        bPhotoDB = new B_Photo_Sql(this);
        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = findViewById(R.id.lnlTopBack);
        txvTopTitle = findViewById(R.id.txvTopTitle);
        txvTopOp = findViewById(R.id.txvTopOp);
        txvTopOp.setVisibility(View.GONE);

        lnlContent = findViewById(R.id.lnlContent);
        imvServiceKind1 = findViewById(R.id.imvServiceKind1);
        imvServiceKind0 = findViewById(R.id.imvServiceKind0);
        edtContactName = findViewById(R.id.edtContactName);
        edtContactPhone = findViewById(R.id.edtContactPhone);
        lnlPrecinct = findViewById(R.id.lnlPrecinct);
        lnlDetail = findViewById(R.id.lnlDetail);

        btnNext = findViewById(R.id.btnNext);
        btnSave = findViewById(R.id.btnSave);

        edtContactName.setVisibility(View.GONE);
        edtContactPhone.setVisibility(View.GONE);
        btnNext.setEnabled(false);

        gvPhotos = findViewById(R.id.gvPhotos);

        txvPrecinct = findViewById(R.id.txvPrecinct);
        edtHomeAddress = findViewById(R.id.edtHomeAddress);
        edtTitle = findViewById(R.id.edtTitle);
        edtTitle.setVisibility(View.GONE);
        edtDetail = findViewById(R.id.edtDetail);
        txvCustomerClass = findViewById(R.id.txvCustomerClass);
        txvServiceType = findViewById(R.id.txvServiceType);
        txvServiceSite = findViewById(R.id.txvServiceSite);
        txvAppointDate = findViewById(R.id.txvAppointDate);
        txvServiceLevel = findViewById(R.id.txvServiceLevel);
        txvServiceSource = findViewById(R.id.txvServiceSource);
        txvIsChargePay = findViewById(R.id.txvIsChargePay);
        txvIsNight = findViewById(R.id.txvIsNight);

        rllServiceSite = findViewById(R.id.rllServiceSite);
        rllAppointDate = findViewById(R.id.rllAppointDate);
        rllIsDirectReply = findViewById(R.id.rllIsDirectReply);

        edtSpotCircs = findViewById(R.id.edtSpotCircs);
        tglIsDirectReply = findViewById(R.id.tglIsDirectReply);
        lnlServiceKind = findViewById(R.id.lnlServiceKind);
    }

    /**
     * The order of steps matters. Style and draft loading decide ServiceKind, StyleID and
     * PrecinctID, which runRunnable then sends. The adapter must exist before addServiceFromEquip
     * adds paths to it. initCacheView runs last so draft values overwrite the defaults and
     * equipment text.
     */
    private void initData() {
        // Trace: setting 0 gives isSimple true, then setViewMode(false) hides the detail block,
        // labels the toggle "详细" and leaves isSimple true. Any other value gives
        // setViewMode(true), which shows the block and leaves isSimple false.
        isSimple = LocalStoreSingleton.getInstance().getAppSettingByIndex(14) == 0;
        setViewMode(!isSimple);
        // 流程ID
        styleID = getIntent().getStringExtra("FlowStyleID");
        // A missing FlowStyleID extra makes styleID null, and the equals call below then throws.
        // For drafts, scE and its StyleID are replaced from the database a few lines later.
        scE.StyleID = styleID;
        // "w" shows the site row with site 1, "8" hides the appointment date row, "k" shows the
        // direct-reply toggle with it cleared, and "j" only sets the title. Any other value keeps
        // the layout's defaults.
        if (styleID.equals("w")) {
            txvTopTitle.setText("新增报事报修");
            rllServiceSite.setVisibility(View.VISIBLE);
            scE.Site = 1;
            if (!isCache) scE.Site = 1;
        } else if (styleID.equals("8")) {
            txvTopTitle.setText("新增投诉建议");
            // 投诉没有要求处理日期
            rllAppointDate.setVisibility(View.GONE);
        } else if (styleID.equals("k")) {
            txvTopTitle.setText("新增咨询");
            rllIsDirectReply.setVisibility(View.VISIBLE);
            scE.IsDirectReply = 0;
            scE.SpotCircs = "";
        } else if (styleID.equals("j")) {
            txvTopTitle.setText("新增服务");
        }

        // 从草稿箱打开时加载缓存数据
        ServiceID = getIntent().getIntExtra("ServiceID", 0);
        // The draft's own ID and time fields are cleared on the copy, while the ServiceID field
        // keeps the draft ID so Save updates that same row. An empty AppointDate is turned into
        // null.
        if (ServiceID != 0) {
            scE = bll.getServiceCommitE(ServiceID);
            scE.ServiceID = 0;
            scE.AppointBeginTime = null;
            scE.AppointEndTime = null;
            scE.ExpectedDate = null;
            scE.ReceptionDate = null;
            if ("".equals(scE.AppointDate)) scE.AppointDate = null;
            //加载附件集合
            lst = bPhotoDB.GetPhotoNameList(ServiceID, scE.SaveDate, FILE_KIND);
            isCache = true;
            Log.d("OMG", "OK");
        }
        // Only new records take a kind here: the intent's ServiceKind (default 1), which also
        // hides the kind selector, or 1 when the extra is absent. Drafts keep their stored kind.
        if (!isCache) {
            if (getIntent().hasExtra("ServiceKind")) {// 服务类型由调用方指定
                scE.ServiceKind = getIntent().getIntExtra("ServiceKind", 1);
                lnlServiceKind.setVisibility(View.GONE);
            } else
                scE.ServiceKind = 1;
        }

        // Runs for drafts too. PrecinctID is reset from the intent or the store, while
        // initCacheView later sets the label from the draft's PrecinctName.
        if (getIntent().hasExtra("PrecinctID")) {
            txvPrecinct.setText(getIntent().getStringExtra("PrecinctName"));
            scE.PrecinctID = getIntent().getLongExtra("PrecinctID", 0);
        } else {
            txvPrecinct.setText(LocalStoreSingleton.getInstance()
                    .getServicePrecinctName());
            scE.PrecinctID = LocalStoreSingleton.getInstance()
                    .getServicePrecinctId();
        }
        // 拍照按钮图标
        List<Integer> resLot = new ArrayList<Integer>();
        // A single icon resource, used by the grid as its add-photo cell.
        resLot.add(R.drawable.service_take_photo);
        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getServicePrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        // Location is requested only when photo labels are enabled, and the grid is then given
        // locationE to stamp onto photos.
        if (ServiceDetail.getIsNeedPhotoLabel()) {

            getLocation();
            gvPhotos.setOption(1, locationE, false);
        }
        adp = new GridImageAdapter(this, lst, resLot, 60, 60);
        gvPhotos.setMeidaAdapter(this, true, true, false, false, 3, adp);
        // 报事位置默认值
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            txvServiceSite.setText("公区");
            if (!isCache) scE.SiteName = "公区";
        } else {
            txvServiceSite.setText("公共");
            if (!isCache) scE.SiteName = "公共";
        }
        txvIsNight.setText("否");
        // Today at 08:45 and today at 17:30 mark the day window. For example, opening the screen
        // at 20:10 is after 17:30, so a new record gets IsNightService 1 ("是"), while 10:00 gives
        // 0 ("否").
        Date time1 = new Date();
        Date time2 = new Date();
        Date nowTime = new Date();
        time1.setHours(8);
        time1.setMinutes(45);
        time2.setHours(17);
        time2.setMinutes(30);
        if (nowTime.after(time1) && nowTime.before(time2)) {
            if (!isCache) {
                scE.IsNightService = 0;
                scE.IsNightServiceName = "否";
            }
            txvIsNight.setText("否");
        } else {
            if (!isCache) {
                scE.IsNightService = 1;
                scE.IsNightServiceName = "是";
            }
            txvIsNight.setText("是");
        }
        // A new record starts as 0, which displays as "无偿".
        if (!isCache) scE.IsChargePay = 0;
        txvIsChargePay.setText(arrIsChargePay[scE.IsChargePay]);
        AutoCompleteTextViewInit();
        // Three requests run in parallel, and each reply is routed by cmdID in onHttpSuccess:
        // 602007 for the flow, 602002 for levels and 9904 for sources.
        runRunnable();
        runRunnableLevel();
        runRunnableSources();
        // This also overwrites the address and detail boxes for drafts, which is why initCacheView
        // has to run after it.
        addServiceFromEquip();
        if (isCache) initCacheView();
    }

    /**
     * Copies the draft's stored fields back into the views. Only kinds 0 and 1 change the kind
     * icons and contact fields. cE is rebuilt with just the two IDs, so saving again keeps the
     * customer link.
     */
    private void initCacheView() {
        //根据缓存数据赋值
        txvServiceType.setText(scE.ServiceTypeName);
        txvPrecinct.setText(scE.PrecinctName);
        edtSpotCircs.setText(scE.SpotCircs);
        edtTitle.setText(scE.Title);
        edtContactName.setText(scE.ContactName);
        edtContactPhone.setText(scE.ContactPhone);
        edtHomeAddress.setText(scE.ContactAddress);
        edtDetail.setText(scE.Content);
        txvCustomerClass.setText(scE.CustomerClassName);
        txvServiceSite.setText(scE.SiteName);
        txvAppointDate.setText(scE.AppointDate);
        txvServiceLevel.setText(scE.ServiceLevelName);
        txvServiceSource.setText(scE.SourcesName);
        txvIsNight.setText(scE.IsNightServiceName);
        if (scE.IsDirectReply == 1) {
            tglIsDirectReply.setChecked(true);
            edtSpotCircs.setVisibility(View.VISIBLE);
        }
        if (scE.ServiceKind == 1) {
            imvServiceKind1.setImageResource(R.drawable.service_kind1_selected);
            imvServiceKind0.setImageResource(R.drawable.service_kind0_unselected);
            edtContactName.setVisibility(View.GONE);
            edtContactPhone.setVisibility(View.GONE);
        }
        if (scE.ServiceKind == 0) {
            imvServiceKind1.setImageResource(R.drawable.service_kind1_unselected);
            imvServiceKind0.setImageResource(R.drawable.service_kind0_selected);
            edtContactName.setVisibility(View.VISIBLE);
            edtContactPhone.setVisibility(View.VISIBLE);
        }
        cE = new CustomerE();
        cE.CustomerID = scE.CustomerID;
        cE.HouseID = scE.CustomerRoomID;
    }

    /**
     * Uses the application's shared location client and a callback that stops it after the first
     * report. The client is started only after the callback is registered.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {
            @Override
            public void onLocationCallback(BDLocation location, String cuntry, String province, String city) {
                mLocationClient.stop();
                // The fourth argument carries the location error (null on a good fix), not a city.
                if (!TextUtils.isEmpty(city))
                    return;

                // Addr changes only when the fix carries a non-empty address; otherwise the photo
                // label keeps whatever it had.
                if (!TextUtils.isEmpty(location.getAddrStr()))
                    locationE.Addr = location.getAddrStr();
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared client before the activity is torn down, so it does not keep reporting
        // into this screen's callback.
        mApplication.stopLocation(mLocationClient);
        super.onDestroy();
    }

    /***
     * 根据设备信息预填报事内容
     */
    private void addServiceFromEquip() {
        // Each value keeps its empty default when its extra is missing, so a normal launch ends up
        // setting blank address and detail text and adding an empty photo list.
        String equipName = "";
        String equipCode = "";
        String errorInfo = "";
        ArrayList<String> paths = new ArrayList<>();
        Intent intent = getIntent();
        if (intent.hasExtra("EquipID"))
            scE.WyglEquipID = intent.getLongExtra("EquipID", 0);
        if (intent.hasExtra("EquipName"))
            equipName = intent.getStringExtra("EquipName");
        if (intent.hasExtra("EquipCode"))
            equipCode = "，" + intent.getStringExtra("EquipCode");
        if (intent.hasExtra("ErrorInfo"))
            errorInfo = intent.getStringExtra("ErrorInfo");
        if (intent.hasExtra("PhotoPaths"))
            paths = intent.getStringArrayListExtra("PhotoPaths");
        // For example, EquipName "水泵" and EquipCode "P01" give the address "水泵，P01". With only a
        // code the text starts with the comma.
        edtHomeAddress.setText(equipName + equipCode);
        // The address box is read-only whenever an equipment ID above zero is attached.
        edtHomeAddress.setEnabled(scE.WyglEquipID > 0 ? false : true);
        edtDetail.setText(errorInfo);
        adp.addItems(paths);
    }

    @Override
    protected void onResume() {
        // Listeners are attached on every resume; each set call replaces the previous listener on
        // that view, so repeated resumes do not stack handlers.
        super.onResume();
        // 返回
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // 简洁详细切换
        txvTopOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current isSimple flips the mode, because setViewMode stores the
                // negation of its argument.
                setViewMode(isSimple);
            }
        });

        // 服务类型切换选择
        imvServiceKind1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kind 1 hides the contact name and phone; Next then fills them from the logged-in
                // user instead of the form.
                scE.ServiceKind = 1;
                imvServiceKind1
                        .setImageResource(R.drawable.service_kind1_selected);
                imvServiceKind0
                        .setImageResource(R.drawable.service_kind0_unselected);
                edtContactName.setVisibility(View.GONE);
                edtContactPhone.setVisibility(View.GONE);
            }
        });

        imvServiceKind0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kind 0 shows the contact fields, and Next then requires name, phone and address.
                scE.ServiceKind = 0;
                imvServiceKind1
                        .setImageResource(R.drawable.service_kind1_unselected);
                imvServiceKind0
                        .setImageResource(R.drawable.service_kind0_selected);
                edtContactName.setVisibility(View.VISIBLE);
                edtContactPhone.setVisibility(View.VISIBLE);
            }
        });

        // 保存
        btnSave.setOnClickListener(new OnNoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // A draft keeps its own ID. A new record loops on random IDs from 0 to 9,999,999
                // until no stored draft has that ID; for example, Math.random() of 0.1234567 gives
                // 1234567.
                scE.ServiceID = ServiceID;
                while (!isCache) {
                    scE.ServiceID = (int) (Math.random() * 10000000);
                    if (bll.getServiceCommitE(scE.ServiceID) == null) break;
                }
                // SaveDate also serves as the photo Guid, and the draft loader uses it to find
                // these photos again.
                scE.SaveDate = DataUtils.getNowToFormatLong();
                String s;
                s = edtSpotCircs.getText().toString().trim();
                scE.SpotCircs = s;

                s = edtTitle.getText().toString().trim();
                scE.Title = s;

                scE.ContactName = edtContactName.getText().toString().trim();

                scE.ContactPhone = edtContactPhone.getText().toString().trim();

                // With no customer picked, both IDs are stored as 0.
                if (cE != null) {
                    scE.CustomerID = cE.CustomerID;
                    scE.CustomerRoomID = cE.HouseID;
                } else {
                    scE.CustomerID = 0L;
                    scE.CustomerRoomID = 0L;
                }
                scE.ContactAddress = edtHomeAddress.getText().toString().trim();
                scE.Content = edtDetail.getText().toString().trim();
                // The description is the only field a draft must have.
                if (scE.Content.equals("")) {
                    toastShow("请输入详细情况描述", Toast.LENGTH_SHORT);
                    return;
                }
                if (isCache)
                    rc = bll.updateServiceCommitE(scE); //根据草稿箱的id修改草稿箱数据
                else
                    rc = bll.storeServiceCommitE(scE);

                // Only code 100 counts as stored. Any other result leaves the screen open without
                // a message.
                if (rc.Code == 100) {
                    toastShow("保存成功", Toast.LENGTH_SHORT);

                    //照片附件保存
                    PhotoE ph = new PhotoE();
                    ph.ClientTableID = scE.ServiceID;
                    ph.ServerTableID = scE.ServiceID;
                    ph.Guid = scE.SaveDate;
                    ph.IsUpLoad = 0;
                    ph.FileKind = FILE_KIND;
                    if (bPhotoDB.Save(ph, adp.getFileNames()).Code < 0) {
                        toastShow("附件保存失败", Toast.LENGTH_SHORT);
                    } else {
                        toastShow("保存成功", Toast.LENGTH_SHORT);
                    }
                    finish();
                }
            }
        });

        // 保存并上传
        btnNext.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in order, and the first failure shows a toast and stops. Next stays
                // disabled until the flow reply arrives.
                String s;
                // A precinct of 0 or below means none was chosen, from the intent, the store or
                // the chooser.
                if (scE.PrecinctID <= 0) {
                    toastShow("请选择房产项目", Toast.LENGTH_SHORT);
                    return;
                }
                if (scE.ServiceKind == 0) {
                    s = edtContactName.getText().toString().trim();
                    if (s.isEmpty()) {
                        toastShow("请输入联系人", Toast.LENGTH_SHORT);
                        return;
                    }
                    s = edtContactPhone.getText().toString().trim();
                    if (s.isEmpty()) {
                        toastShow("请输入联系电话", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                s = edtHomeAddress.getText().toString().trim();
                // The address is required only for kind 0.
                if (s.isEmpty() && scE.ServiceKind == 0) {
                    toastShow("请输入房号和地址", Toast.LENGTH_SHORT);
                    return;
                }
                s = edtDetail.getText().toString().trim();
                if (s.isEmpty()) {
                    toastShow("请输入详细情况描述", Toast.LENGTH_SHORT);
                    return;
                }
                // A consultation marked for direct reply must include reply text, which is stored
                // as SpotCircs.
                if (scE.StyleID.equals("k")
                        && scE.IsDirectReply == 1) {
                    s = edtSpotCircs.getText().toString().trim();
                    if (s == null || s.isEmpty()) {
                        toastShow("请输入回复内容", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        scE.SpotCircs = s;
                    }
                }

                // The service type is required only when app setting 35 equals 1.
                if (scE.ServiceTypeID == 0 && LocalStoreSingleton.getInstance().getAppSettingByIndex(35) == 1) {
                    toastShow("请选择报事分类", Toast.LENGTH_SHORT);
                    return;
                }

                // A level of 0 means none is set; the levels reply preselects "一般" when that level
                // is offered.
                if (scE.ServiceLevel == 0) {
                    toastShow("请选择报事级别", Toast.LENGTH_SHORT);
                    return;
                }

                // An empty title box keeps whatever scE.Title already holds.
                s = edtTitle.getText().toString().trim();
                if (!TextUtils.isEmpty(s))
                    scE.Title = s;
                // Kind 0 uses the typed contact. Kinds 3 and 4 use the logged-in user and build a
                // title from the EquipName extra and the current date. Every other kind uses the
                // user as contact and clears the customer name and phone.
                if (scE.ServiceKind == 0) {
                    scE.ContactName = edtContactName.getText().toString()
                            .trim();
                    scE.ContactPhone = edtContactPhone.getText()
                            .toString().trim();
                } else if (scE.ServiceKind == 3 || scE.ServiceKind == 4) {
                    scE.CustomerName = LocalStoreSingleton.getInstance().getUserName();
                    scE.ContactName = LocalStoreSingleton.getInstance().getUserName();
                    scE.Title = getIntent().getStringExtra("EquipName") + "，"
                            + DataUtils.getNowToFormatShort() + "的报修";
                } else {
                    scE.CustomerName = null;
                    scE.ContactName = LocalStoreSingleton.getInstance().getUserName();
                    scE.ContactPhone = null;
                }
                if (cE != null) {
                    scE.CustomerID = cE.CustomerID;
                    scE.CustomerRoomID = cE.HouseID;
                } else {
                    scE.CustomerID = 0L;
                    scE.CustomerRoomID = 0L;
                }
                scE.ContactAddress = edtHomeAddress.getText().toString().trim();
                scE.Content = edtDetail.getText().toString().trim();
                scE.CustomerUserID = LocalStoreSingleton.getInstance().getUserId();
                scE.CustomerDepartmentID = LocalStoreSingleton.getInstance().getDepartmentID();
                scE.CustomerDepartmentName = LocalStoreSingleton.getInstance().getDepartmentName();

                // Handlers are chosen when the flow allows it (FixStepUserWay of 1 or less) and
                // the record is not a direct reply; the upload then starts from onActivityResult.
                // Otherwise the upload starts at once.
                if (FixStepUserWay <= 1 && scE.IsDirectReply != 1) {
                    Intent it = new Intent(ServiceAddFlowstyleWHD.this,
                            ServiceChooseUser.class);
                    it.putExtra("title", "新增报事");
                    it.putExtra("FlowID", scE.FlowID);
                    it.putExtra("CurrStepID", 1);
                    it.putExtra("PrecinctID", scE.PrecinctID);
                    it.putExtra("HouseID", scE.CustomerRoomID);
                    it.putExtra("IsGetCurrStepUser", 0);
                    it.putExtra("isNext", true);
                    startActivityForResult(it, CHOOSEUSER);
                } else {
                    // The inherited upload task calls back into the Upload_ hooks below and ends
                    // in onUpload_Succ or onUpload_Err.
                    mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
                }
            }
        });
        // 选择小区
        txvPrecinct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The precinct chooser returns result code 1 with PrecinctID and PrecinctName,
                // which onActivityResult reads.
                Intent it = new Intent(ServiceAddFlowstyleWHD.this,
                        SettingPrecinctActivity.class);
                it.putExtra("isGetJustPrecinct", true);
                startActivityForResult(it, SETPRECINCT);
            }
        });

        // 客户分类赋值
        txvCustomerClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter list is fetched on every tap, and the dialog is built from the
                // fetched list, so the chosen index maps straight back into the same list.
                new ParamDicTask(ServiceAddFlowstyleWHD.this, mHttpTask).getParamList("30250050", new ParamDicTask.OnReceiveDataListener() {
                    @Override
                    public void onReceive(final List<ParamDicE> list) {
                        if (list.isEmpty()) {
                            toastShow("没有可选项", Toast.LENGTH_SHORT);
                        } else {
                            List<String> lst = new ArrayList<String>();
                            for (ParamDicE e : list) {
                                lst.add(e.ParamValueName);
                            }
                            final String[] arr = lst.toArray(new String[lst
                                    .size()]);
                            new AlertDialog.Builder(ServiceAddFlowstyleWHD.this)
                                    .setTitle("请选择")
                                    .setItems(arr,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface arg0,
                                                        int arg1) {
                                                    scE.CustomerClass = list.get(arg1).ParamValue;
                                                    scE.CustomerClassName = list.get(arg1).ParamValueName;
                                                    txvCustomerClass.setText(list.get(arg1).ParamValueName);
                                                }
                                            }).show();
                        }
                    }
                });
            }
        });

        // 选择报事分类
        txvServiceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ServiceAddFlowstyleWHD.this,
                        ServiceGetType.class);
                // The type list is filtered by this screen's style ID; the chosen ID and name
                // return under CHOOSETYPE.
                it.putExtra("StyleID", styleID);
                startActivityForResult(it, CHOOSETYPE);
            }
        });

        // 报事位置
        txvServiceSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored site is the option index plus 1, so the first label is 1 and the
                // second is 2, matching the default Site 1 for style "w".
                String[] arr;
                if ("197".equals(LocalStoreSingleton.getInstance()
                        .getCompanyID())) {
                    arr = new String[]{"公区", "室内"};
                } else {
                    arr = new String[]{"公共", "业主"};
                }
                final String[] arr_ = arr;
                new AlertDialog.Builder(ServiceAddFlowstyleWHD.this)
                        .setTitle("请选择")
                        .setItems(arr,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        txvServiceSite.setText(arr_[arg1]);
                                        scE.Site = arg1 + 1;
                                        scE.SiteName = arr_[arg1];
                                    }
                                }).show();
            }
        });

        // 是否夜间服务
        txvIsNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 ("否") and index 1 ("是") are stored directly as IsNightService.
                final String[] arr = new String[]{"否", "是"};
                new AlertDialog.Builder(ServiceAddFlowstyleWHD.this)
                        .setTitle("请选择")
                        .setItems(arr,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        scE.IsNightService = arg1;
                                        scE.IsNightServiceName = arr[arg1];
                                        txvIsNight.setText(scE.IsNightServiceName);
                                    }
                                }).show();
            }
        });

        // 预约时间
        txvAppointDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获得日历实例
                final Calendar t = Calendar.getInstance();
                final Date date = new Date();
                final TimePickerDialog time = new TimePickerDialog(ServiceAddFlowstyleWHD.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker arg0, int selectedHour, int selectedMinte) {
                                date.setHours(selectedHour);
                                date.setMinutes(selectedMinte);
                                scE.AppointDate = DataUtils.getDateStrFormat(date, "yyyy-MM-dd HH:mm");
                                txvAppointDate.setText(scE.AppointDate);
                            }
                        }, t.get(Calendar.HOUR_OF_DAY),
                        t.get(Calendar.MINUTE), true);
                DatePickerDialog d = new DatePickerDialog(ServiceAddFlowstyleWHD.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                DataUtils.setYearMonthDay(date, year, monthOfYear, dayOfMonth);
                                time.show();
                            }
                        }, t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });

        // 报事级别
        txvServiceLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means the levels reply has not arrived yet or brought nothing
                // back.
                if (lstSlE == null || lstSlE.size() < 1) {
                    toastShow("没有可选项", Toast.LENGTH_SHORT);
                    return;
                }
                List<String> lst = new ArrayList<String>();
                for (ServiceLevelE e : lstSlE) {
                    lst.add(e.LevelName);
                }
                final String[] arr = lst.toArray(new String[lst.size()]);
                new AlertDialog.Builder(ServiceAddFlowstyleWHD.this)
                        .setTitle("请选择")
                        .setItems(arr,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        // The list and the dialog share the same order, so the
                                        // tapped index picks the matching level.
                                        scE.ServiceLevel = lstSlE.get(arg1).LevelID;
                                        scE.ServiceLevelName = lstSlE.get(arg1).LevelName;
                                        txvServiceLevel.setText(scE.ServiceLevelName);
                                    }
                                }).show();
            }
        });

        // 报事来源
        txvServiceSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means the sources reply has not arrived yet or brought nothing
                // back.
                if (lstDdE == null || lstDdE.size() < 1) {
                    toastShow("没有可选项", Toast.LENGTH_SHORT);
                    return;
                }
                List<String> lst = new ArrayList<String>();
                for (DataDicE e : lstDdE) {
                    lst.add(e.ParamValueName);
                }
                final String[] arr = lst.toArray(new String[lst.size()]);
                new AlertDialog.Builder(ServiceAddFlowstyleWHD.this)
                        .setTitle("请选择")
                        .setItems(arr,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        scE.Sources = lstDdE
                                                .get(arg1).ParamValue;
                                        scE.SourcesName = lstDdE
                                                .get(arg1).ParamValueName;
                                        txvServiceSource.setText(scE.SourcesName);
                                    }
                                }).show();
            }
        });

        // 是否有偿
        txvIsChargePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ServiceAddFlowstyleWHD.this)
                        .setTitle("请选择")
                        .setItems(arrIsChargePay,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        // Index 0 means "无偿" and 1 means "有偿", as in
                                        // arrIsChargePay.
                                        scE.IsChargePay = arg1;
                                        txvIsChargePay
                                                .setText(arrIsChargePay[scE.IsChargePay]);
                                    }
                                }).show();
            }
        });

        // 是否直接回复或提交
        tglIsDirectReply
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checking the toggle sets IsDirectReply to 1 and shows the reply box.
                        // Next then skips the handler chooser and uploads directly.
                        if (isChecked) {
                            scE.IsDirectReply = 1;
                            edtSpotCircs.setVisibility(View.VISIBLE);
                            btnNext.setText("提交");
                        } else {
                            scE.IsDirectReply = 0;
                            edtSpotCircs.setVisibility(View.GONE);
                            btnNext.setText("下一步");
                        }
                    }
                });
    }

    /**
     * true shows the detail block with the label "简洁"; false hides it with the label "详细". Either
     * way, isSimple becomes the negation of the argument.
     */
    private void setViewMode(boolean _isSimple) {
        if (_isSimple) {
            txvTopOp.setText("简洁");
            lnlDetail.setVisibility(View.VISIBLE);
        } else {
            txvTopOp.setText("详细");
            lnlDetail.setVisibility(View.GONE);
        }
        isSimple = !_isSimple;
    }

    /**
     * Tapping name, phone or address opens the house search with keyword type 1, 2 or 3 instead of
     * plain typing.
     */
    private void AutoCompleteTextViewInit() {
        edtContactName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doSearch(1);
            }
        });
        edtContactPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doSearch(2);
            }
        });
        edtHomeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doSearch(3);
            }
        });
    }

    /**
     * Focus moves to the container first so the detail box gives up its cursor. The current
     * customer and precinct are sent so the search starts from them.
     */
    private void doSearch(int _kwType) {
        lnlContent.requestFocus();
        edtDetail.clearFocus();
        Intent it = new Intent(ServiceAddFlowstyleWHD.this,
                ServiceChooseHouse.class);
        Bundle bl = new Bundle();
        bl.putSerializable("CustomerE", cE);
        bl.putInt("KeywordType", _kwType);
        bl.putLong("PrecinctID", scE.PrecinctID);
        it.putExtras(bl);
        startActivityForResult(it, DOSEARCH);
    }

    private void onSearchResult(Intent _it) {
        // Overwrites all three contact fields from the returned customer and moves each cursor to
        // the end of its text.
        cE = (CustomerE) _it.getSerializableExtra("CustomerE");
        edtContactName.setText(cE.CustomerName);
        edtContactPhone.setText(cE.MobilePhone);
        edtHomeAddress.setText(cE.HouseName);
        edtContactName.setSelection(edtContactName.getText().length());
        edtContactPhone.setSelection(edtContactPhone.getText().length());
        edtHomeAddress.setSelection(edtHomeAddress.getText().length());
        if (IsFirstSelect) {
            IsFirstSelect = false;
            scE.CustomerName = cE.CustomerName;
        }
    }

    /**
     * 流程
     */
    private void runRunnable() {
        // Kinds 3 and 4 send an empty style ID. This runs again whenever the precinct changes, so
        // Next is re-enabled or re-disabled for the new precinct.
        showLoadingMessage();
        ServiceStepListE e = new ServiceStepListE();
        ServiceStepListE.GetStepListE e_ = e.new GetStepListE();
        if (scE.ServiceKind == 3 || scE.ServiceKind == 4)
            e_.FlowStyleID = "";
        else
            e_.FlowStyleID = scE.StyleID;
        e_.PrecinctID = scE.PrecinctID;
        BaseRequestBean requestBean = bllOn.getStepList(e_);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 报事级别
     */
    public void runRunnableLevel() {
        // Asks for the levels of this style; the reply arrives as cmdID 602002.
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service b = new B_Service();
        requestBean.t = b;
        requestBean.Data = b.getServiceLevel(scE.StyleID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 报事来源
     */
    public void runRunnableSources() {
        // Asks for the source options; the reply arrives as cmdID 9904.
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service b = new B_Service();
        requestBean.t = b;
        requestBean.Data = b.getServiceParamType("3015");
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Sets rc from the reply status: "-999" gives -999, "0000" gives 1, and a null records field
     * gives -998 ("数据为空"). A negative code shows its summary as a toast and skips all cmdID
     * handling.
     */
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String cmdID) {
        super.onHttpSuccess(responseData, cmdID);
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.records == null) {
            rc.Code = -998;
            rc.Summary = "数据为空";
        }

        if (rc.Code < 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        // Only the first step record is read. It supplies FixStepUserWay and FlowID, turns Next
        // blue and enabled, and sets its label to "下一步" or "提交".
        if (cmdID.equals("602007")) {// 流程
            List record = responseData.Record;
            // With no step records, Next is disabled and a reminder dialog is shown.
            if (record == null) {
                showPrecinctMsg(responseData);
                return;
            }
            JSONObject json = (JSONObject) record.get(0);
            ServiceStepListE e = JSON.parseObject(json.toJSONString(),
                    ServiceStepListE.class);
            FixStepUserWay = e.FixStepUserWay;
            scE.FlowID = e.FlowID;
            btnNext.setEnabled(true);
            btnNext.setBackgroundColor(Color.parseColor("#018BED"));
            if (FixStepUserWay <= 1) {
                btnNext.setText("下一步");
            } else {
                btnNext.setText("提交");
            }
        }

        if (cmdID.equals("602002")) {// 报事级别
            List re = responseData.Record;
            if (re == null) {
                txvServiceLevel.setText("");
                return;
            }
            // Each reply appends every level to lstSlE and preselects the one named "一般".
            for (int i = 0; i < re.size(); i++) {
                JSONObject j = (JSONObject) re.get(i);
                ServiceLevelE e = JSON.parseObject(j.toJSONString(),
                        ServiceLevelE.class);
                lstSlE.add(e);
                if ("一般".equals(e.LevelName)) {
                    scE.ServiceLevel = e.LevelID;
                    scE.ServiceLevelName = e.LevelName;
                    txvServiceLevel.setText("一般");
                }
            }
        }

        if (cmdID.equals("9904")) {// 报事来源
            List re = responseData.Record;
            if (re == null) {
                txvServiceSource.setText("");
                return;
            }
            for (int i = 0; i < re.size(); i++) {
                JSONObject j = (JSONObject) re.get(i);
                DataDicE e = JSON.parseObject(j.toJSONString(),
                        DataDicE.class);
                lstDdE.add(e);
                // Only new records preselect the source whose value is "7"; drafts keep their
                // stored source.
                if (!isCache && e.ParamValue.equals("7")) {
                    scE.Sources = e.ParamValue;
                    txvServiceSource.setText(e.ParamValueName);
                    scE.SourcesName = e.ParamValueName;
                }
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String cmdID) {
        // A failed flow request greys out Next through showPrecinctMsg; all other failures use the
        // inherited handling.
        if (cmdID.equals("602007")) {
            showPrecinctMsg(responseData);
        } else {
            super.onHttpFailure(responseData, cmdID);
        }
    }

    private void showPrecinctMsg(BaseResponseData responseData) {
        // Next is disabled and greyed out. The dialog shows the server's message when a precinct
        // is set, and otherwise asks the user to pick a project.
        btnNext.setEnabled(false);
        btnNext.setBackgroundColor(Color.parseColor("#999999"));
        String errMsg = "请求失败！";
        if (responseData != null) {
            if (responseData.NWErrMsg != null) {
                errMsg = responseData.NWErrMsg;
            }
        }
        showConfirmDialog("提醒", scE.PrecinctID > 0 ? errMsg : "请选择当前项目！", "确定", null, true, null);
    }

    /**
     * The upload always sends a one-item list holding the shared record.
     */
    @Override
    public List Upload_GetList(ReturnCodeE ex) {
        List lt = new ArrayList();
        lt.add(scE);
        return lt;
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        // Blocks until the server answers, and returns that response to the upload task.
        BaseRequestBean rb = bllOn.addService(list);
        return mHttpTask.doSyncRequest(rb);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List list, int index, ReturnCodeE ex) {
        // Every file name currently in the grid becomes an upload entry with PhotoType "2"; the
        // list and index parameters are not used.
        List<PhotoE> lst = new ArrayList<PhotoE>();
        for (String path : adp.getFileNames()) {
            PhotoE pe = new PhotoE();
            pe.FileName = path;
            pe.PhotoType = "2";
            lst.add(pe);
        }
        return lst;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List l, long UpLoadThreadID) {
        // Gives the caller RESULT_OK with the upload thread ID as BusinessID before the inherited
        // callback runs.
        Intent it = new Intent();
        it.putExtra("BusinessID", UpLoadThreadID);
        setResult(RESULT_OK, it);
        return super.Upload_CallBack(l);
    }

    @Override
    public void onUpload_Succ(String requestType) {
        dialogDismiss();
        String message = "提交成功";
        // The server's Message field from the first record replaces the default text when present.
        List lst = UploadTask.responseData.Record;
        if (lst != null && ((JSONObject) lst.get(0)).get("Message") != null)
            message = ((JSONObject) lst.get(0)).get("Message").toString();
        // Removes the draft that was just submitted; for a new record ServiceID is 0.
        bll.dellServiceCommitByServiceID(ServiceID);
        showConfirmDialog("提醒", message,
                "确定", null, true, new BaseActivity.OnDialogListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    @Override
    public void onUpload_Err(String errMsg) {
        showConfirmDialog("提醒", errMsg,
                "确定", null, true, null);
        dialogDismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the photo grid first, so camera and gallery returns are handled
        // whatever the request code.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
        // The precinct chooser signals success with result code 1 rather than RESULT_OK.
        if (requestCode == SETPRECINCT && resultCode == 1) {
            long PrecinctID = data.getIntExtra("PrecinctID", 0);
            String PrecinctName = data.getStringExtra("PrecinctName");
            scE.PrecinctID = PrecinctID;
            scE.PrecinctName = PrecinctName;
            txvPrecinct.setText(PrecinctName);
            locationE.projectName = PrecinctName;
            // The flow depends on the precinct, so it is fetched again, and Next waits for the new
            // reply.
            runRunnable();

        } else if (requestCode == CHOOSEUSER) {
            if (resultCode == RESULT_OK) {
                // The chosen handlers and advice are stored on the record before the upload
                // starts.
                scE.BindUsers = data.getStringExtra("Users");
                scE.Advice = data.getStringExtra("Advice");
                mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
            }
        } else if (requestCode == CHOOSETYPE) {
            if (resultCode == RESULT_OK) {
                scE.ServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                scE.ServiceTypeName = data.getStringExtra("ServiceTypeName");
                txvServiceType.setText(scE.ServiceTypeName);
            }
        } else if (requestCode == DOSEARCH) {
            // Cancelling the search leaves cE and the contact fields unchanged.
            if (resultCode == RESULT_OK) {
                onSearchResult(data);
            }
        }
    }
}
