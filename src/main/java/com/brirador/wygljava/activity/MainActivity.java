/*
 * Hosts the four-tab home screen as a ViewPager kept in step with a bottom RadioGroup, and acts as
 * the hub that turns work-menu entries and scanned QR text into the next screen. On creation it
 * styles the tabs by build package and settings, fires background requests whose answers come back
 * through onHttpSuccess keyed by action codes, and prepares face-SDK, crash-report and
 * mini-program helpers. Every resume re-checks the app version and the device clock against the
 * server, which can lead to the APK download-and-install flow. Menu items that need a chosen
 * property project first open a picker with a request code, and onActivityResult then continues to
 * the target screen.
 */
package com.brirador.wygljava.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.heytap.mcssdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.permission.PermissionHelper;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.Constant;
import com.brirador.delegate.globle.FileProvider7;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.rcwz.global.WZSDK;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.arrears.ArrearsActivity;
import com.brirador.wygljava.activity.assetsCheck.AssetsCheckActivity;
import com.brirador.wygljava.activity.assetsCheck.AssetsScanResultActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseMainActivity;
import com.brirador.wygljava.activity.audit.AuditMainActivity;
import com.brirador.wygljava.activity.charge.ChargeMainActivity;
import com.brirador.wygljava.activity.charge.ChargeWebActivity;
import com.brirador.wygljava.activity.charge.ChargeWebViewActivity;
import com.brirador.wygljava.activity.dailyReport.dailyReportActivity;
import com.brirador.wygljava.activity.emptyHouseInspect.EmptyHouseInspectActivity;
import com.brirador.wygljava.activity.equip.EquipInfo;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanList;
import com.brirador.wygljava.activity.equip.EquipMaintainRecheckList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInfo;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectDesk;
import com.brirador.wygljava.activity.equipBuild.EquipBuildMaintainPlanList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildMaintainRecheckList;
import com.brirador.wygljava.activity.familyRelationsReport.FamilyReportListActivity;
import com.brirador.wygljava.activity.fitmentInspect.FitmentInspectActivity;
import com.brirador.wygljava.activity.hospital.LCHospitalAuthenticationActivity;
import com.brirador.wygljava.activity.importantInfoReport.ImportantInfoListActivity;
import com.brirador.wygljava.activity.maintain.MaintainListActivity;
import com.brirador.wygljava.activity.maintenanceVisaSheet.MaintenanceVisaSheetMainActivity;
import com.brirador.wygljava.activity.matter.MatterFlowTodo;
import com.brirador.wygljava.activity.matter.MatterTodo;
import com.brirador.wygljava.activity.matter.ProcessDraftBoxActivity;
import com.brirador.wygljava.activity.meterRead.MeterReadActivity;
import com.brirador.wygljava.activity.meterRead.ProjectMeterReadActivity;
import com.brirador.wygljava.activity.my.RFIDSettingActivity;
import com.brirador.wygljava.activity.my.SettingFitmentPrecinctActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.my.UserLoignMenuActivity;
import com.brirador.wygljava.activity.outManagement.OutManagementListActivity;
import com.brirador.wygljava.activity.parkingInspect.ParkingInspectActivity;
import com.brirador.wygljava.activity.publicHouse.PRHInspectionMainActivity;
import com.brirador.wygljava.activity.quality.HXQualityCheckActivity;
import com.brirador.wygljava.activity.quality.HXQualityMainActivity;
import com.brirador.wygljava.activity.quality.HousekeeperPayActivity;
import com.brirador.wygljava.activity.quality.QualityItems;
import com.brirador.wygljava.activity.quality.QualityMainActivity;
import com.brirador.wygljava.activity.quality.QualityOnlineViewActivity;
import com.brirador.wygljava.activity.qualityReCheck.QualityReCheckList;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordMainNewActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseMainActivity;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.activity.signIn.SignMainActivity;
import com.brirador.wygljava.activity.signIn.SignTeamActivity;
import com.brirador.wygljava.activity.task.HXTaskDesk;
import com.brirador.wygljava.activity.trace.TracingActivity;
import com.brirador.wygljava.activity.undertake.UndertakeInspectionActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseMainActivity;
import com.brirador.wygljava.activity.work.OwnerQueryActivity;
import com.brirador.wygljava.activity.yazhushou.YazhushouLoginActivity;
import com.brirador.wygljava.activity.yazhushou.YazhushouQrCodeActivity;
import com.brirador.wygljava.adapter.MainActivityOfStateAdapter;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.data.bean.quality.QualityAdministrationBean;
import com.brirador.wygljava.agent.data.bean.system.B_GetUpdateInfo;
import com.brirador.wygljava.agent.data.bean.work.BWorkInfo;
import com.brirador.wygljava.agent.data.bean.work.QualityPermissionBean;
import com.brirador.wygljava.agent.data.bean.work.V9TokenBean;
import com.brirador.wygljava.agent.data.bean.work.VisitorBean;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.AESHelper;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FineReportHelper;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.helper.YaZhuShouHelper;
import com.brirador.wygljava.agent.util.BaiduFaceUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.util.trace.TraceOperateUtil;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.house.CheckHouseMenuActivity;
import com.brirador.wygljava.house.CheckHouseProgressActivity;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.mvpmodule.bean.ConferenceEvent;
import com.brirador.wygljava.mvpmodule.bleOpenDoor.BleDoorListActivity;
import com.brirador.wygljava.mvpmodule.houseReview.HouseReviewActivity;
import com.brirador.wygljava.mvpmodule.houseVisit.HouseVisitActivity;
import com.brirador.wygljava.mvpmodule.ui.ConferenceCenterActivity;
import com.brirador.wygljava.mvpmodule.ui.ServiceCopyActivity;
import com.brirador.wygljava.pm.ReservoirListActivity;
import com.brirador.wygljava.views.basic_views.SpecialMessageDialog;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.brirador.wygljava.weex.Weex;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xkw.saoma.MipcaActivityCapture;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on inherited members such as mHttpTask, mContext, mApplication, the loading and toast
 * helpers and the onHttpSuccess/onHttpFailure hooks. Implementing both listener interfaces lets
 * one object react to tab taps and to page swipes, which keeps the two controls in step.
 */
public class MainActivity extends BaseActionBarActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
     * onCreate and after destruction; callers have to check for null.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    private RadioGroup mRadioGroup;
    private ViewPager viewPager;

    private MainActivityOfStateAdapter adapter;
    private AlertDialog adDownLoad;
    private AlertDialog adTimeError;

    /**
     * Scan results parked by gotoCheck: aidInt is read by gotoQuality, aidLong by gotoEquip,
     * gotoEquipBuild and gotoAssets. Those methods read the field rather than a parameter, so it
     * must be assigned first. aidInt also survives the 610101 permission round-trip and is read
     * again when that request fails with -9010.
     */
    private int aidInt;
    private long aidLong;
    private ClipboardManager clipboardManager;
    /**
     * Intent extra key under which gotoWorkDetail passes the menu name to the screens it starts
     * from its shared intent.
     */
    public static final String EXTRA_TITLE = "extra_title_";
    /**
     * Mini-program launch request built once in setBYGD and sent unchanged through wxapi each time
     * menu 7710F is chosen.
     */
    private WXLaunchMiniProgram.Req req;
    /**
     * Menu remembered across the asynchronous token request: the 7713* cases set it before
     * runGetOAToken, and startOAMenu reads and clears it when SYS_getToken succeeds.
     */
    private WorkMenuE mOAMenu;
    /**
     * adbDownLoad is rebuilt on every showCommitDialog call, and adDownLoad holds the dialog it
     * showed last; the download callbacks update and dismiss adDownLoad, so a newer
     * showCommitDialog call redirects them to the newer dialog.
     */
    private AlertDialog.Builder adbDownLoad;

    /**
     * Handle of the APK transfer started in download(); the restart and outside-link buttons of
     * the progress dialog cancel it through this field.
     */
    private HttpHandler httphandler;
    private HttpUtils http;
    /**
     * Lazily created by qrCopyToClipboard and reused for every later scan result.
     */
    private AlertDialog.Builder builderClipboard;
    /**
     * Package flags computed once in initData; isPeiHu chooses the tab layout and isLvCheng
     * triggers the two H5 link requests at startup.
     */
    private boolean isPeiHu;
    private boolean isLvCheng;
    private IWXAPI wxapi;
    /**
     * Filled by onAttachFragment from the first attached fragment and notified whenever tab 0 is
     * chosen.
     */
    private OnMainListener mainListener0;

    /**
     * Set in initData; menu 7706A opens team sign-in only when this is true.
     */
    private boolean isMingDe;

    /**
     * Filled by onAttachFragment from the fourth attached fragment and notified whenever tab 3 is
     * chosen.
     */
    private OnMainListener mainListener;

    /**
     * Callback a tab fragment implements so the activity can tell it that its tab was chosen again
     * or swiped to.
     */
    public interface OnMainListener {
        public abstract void onMainAction();
    }

    /**
     * Assigns listeners by attachment order through the counter n: the attachment seen while n is
     * 0 becomes mainListener0, the one seen while n is 3 becomes mainListener, and every other
     * attachment only advances the count. If a fragment in one of those two slots doesn't
     * implement OnMainListener the cast fails, and the failure is rethrown as a ClassCastException
     * naming this activity. n++ only counts up here, so later attachments never replace the two
     * listeners.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        try {
            switch (n++) {
                case 0:
                    mainListener0 = (OnMainListener) fragment;
                    break;
                case 3:
                    mainListener = (OnMainListener) fragment;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            throw new ClassCastException(toString() + " must implementOnMainListener");
        }
    }


    /**
     * A null class gives false. Otherwise the adapter's item for the visible page is compared by
     * exact class, so a subclass of cls does not count as a match.
     */
    public boolean isCurrFragment(Class<?> cls) {
        if (cls == null) {
            return false;
        }
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        Class<?> mCurFragClass = fragment.getClass();
        return mCurFragClass.equals(cls);
    }

    /**
     * Starts this activity with a plain explicit intent carrying no extras or flags.
     */
    public static void startActivity(Context context) {
        final Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    private final String TAG = "MainActivity";
    /**
     * Request codes for startActivityForResult. Every code except MATTER_QRCODE_SCAN is handled in
     * onActivityResult only when the result code is 1, while the scan code is handled only with
     * RESULT_OK. The values must stay distinct because onActivityResult compares them one after
     * another.
     */
    private final int MATTER_QRCODE_SCAN = 10;
    private final int ACTIVITY_FITMENT_INSPECT = 101;  //装修排查
    private final int ACTIVITY_EMPTY_HOUSE_INSPECT = 102;  //空置房排查
    private final int ACTIVITY_METER_READ = 103;//抄表
    private final int ACTIVITY_METER_READ_2 = 1031;//抄表 新界面
    private final int ACTIVITY_PARKING_INSPECT = 104;  //车位占用排查
    private final int ACTIVITY_QUALITY = 105;  //质量检查
    private final int ACTIVITY_QUALITY_HX = 1051;  //HX质量检查

    private final int ACTIVITY_CHARGE_MAIN = 106;//收费
    private final int ACTIVITY_OWNER_QUERY = 107;//业主信息
    private final int EQUIP_QUERY = 108; //我的设备信息
    private final int ACTIVITY_SERVICDE = 109; //报修
    private final int ACTIVITY_ARREARS = 110; //欠费
    private final int ACTIVITY_ASSETSWAREHOUSE = 111;//资产仓库
    private final int ACTIVITY_HOUSE_VISIT = 112;//房屋拜访
    private final int ACTIVITY_BUILD_QUERY = 113; //我的设备信息
    private final int ACTIVITY_HOUSE_REVIEW = 114;//房屋查验
    private final int ACTIVITY_BLE_OPEN_DOOR = 115;
    private final int ACTIVITY_CHARGE_WEBVIEW = 120;
    private final int MAINTENANCEVISASHEET = 121; // 维修单
    /**
     * Menu URL held while the property picker opened by menu 7700F is on screen; the
     * ACTIVITY_CHARGE_WEBVIEW result builds the page from it and shows an error toast while it is
     * still empty.
     */
    private String JLCXURL = "";

    /**
     * Bottom tab ids in page order: index i is ViewPager page i, which onCheckedChanged (via
     * indexOf) and onPageSelected (via get) both rely on. The tab styling methods also address
     * tabs through these indexes, so reordering this list changes all of them.
     */
    private List<Integer> lstRadioButton = Arrays.asList(R.id.bottombtn_matter,
            R.id.bottombtn_work, R.id.bottombtn_colleague, R.id.bottombtn_my);

    /**
     * Guard that onNewIntent checks before showing the conflict dialog.
     */
    private boolean isConflictDialogShow = false;
    /**
     * Attachment counter for onAttachFragment; it is public, so a write from elsewhere changes
     * which fragments become listeners.
     */
    public int n = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Published before initView and initData run, so code reached from them through
        // getInstance already sees this activity.
        MainActivity.instance = this;
        // 初始化TAB里面的内容
        initView();
        initData();
        initBugly();
        initRCWZ();

        //如果是OPPO品牌手机,查询通知状态
        String phoneBrand = Build.MANUFACTURER;
        // The manufacturer is lowercased before matching, so the single case label matches
        // regardless of letter case; for that brand the push SDK is asked for notification status,
        // every other brand skips it. An empty manufacturer skips the switch entirely.
        if (!TextUtils.isEmpty(phoneBrand)) {
            phoneBrand = phoneBrand.toLowerCase();
            switch (phoneBrand) {
                case "oppo":
                    PushManager.getInstance().getNotificationStatus();
                    break;
                default:
                    break;
            }
        }

        // Hands user id, account and company id to the work-order module, which menu 7710D later
        // opens through Constant.startWO.
        Constant.initWO(LocalStoreSingleton.getInstance().getUserId(), LocalStoreSingleton.getInstance().getUserAccount(), LocalStoreSingleton.getInstance().getCompanyID());
    }

    private void initRCWZ() {
        // Initialises the WZSDK module with the application, the constant 3 and the current server
        // URL; menu 7746A later launches it through YDWGlaunch.
        WZSDK.YDWGinit(getApplication(), 3, LocalStoreSingleton.getInstance().getServerUrl());
    }

    private void initBugly() {
        // Builds a '$'-joined tag of user id, name, account, company id and server URL, shaped
        // like id$name$account$company$url, and passes it with the server URL to
        // CrashHelper.setUserId. CrashHelper is reached by reflection through its static
        // getInstance, so if the class or a method can't be found or the call fails, the exception
        // is only printed and onCreate carries on.
        StringBuffer strID = new StringBuffer();
        strID.append(LocalStoreSingleton.getInstance().getUserId())
                .append("$").append(LocalStoreSingleton.getInstance().getUserName())
                .append("$").append(LocalStoreSingleton.getInstance().getUserAccount())
                .append("$").append(LocalStoreSingleton.getInstance().getCompanyID())
                .append("$").append(LocalStoreSingleton.getInstance().getServerUrl());
        try {
            Class crashHelperClass = Class.forName("com.brirador.crash.CrashHelper");
            Object instance = crashHelperClass.getDeclaredMethod("getInstance").invoke(null);
            Method  method  = crashHelperClass.getDeclaredMethod("setUserId", String.class, String.class);
            method.invoke(instance,strID.toString(),LocalStoreSingleton.getInstance().getServerUrl());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 初始化TAB里面的内容
     */
    private void initView() {
        this.viewPager = (ViewPager) findViewById(R.id.content_frame_pager);
        FragmentManager fm = getSupportFragmentManager();
        adapter = new MainActivityOfStateAdapter(fm, this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // With four pages, an offscreen limit of 3 keeps every page besides the visible one
        // attached, whichever tab is showing, so switching tabs doesn't tear fragments down.
        viewPager.setOffscreenPageLimit(3);// 指定viewpager所缓存的页面数

        this.mRadioGroup = (RadioGroup) this.findViewById(R.id.bottombar);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Created here because onResume calls execute on it straight after onCreate; creating it
        // any later would leave the field null on the first resume.
        specialMessageDialog = new SpecialMessageDialog(this);

		/*
		判断是否是第一次登录,如果是第一次登录则提示开启指纹和手势登录,否则跳过,不影响正常使用
		 */
        if (GlobalApplication.getInstance().isPackageMD(this) && LocalStoreSingleton.getInstance().getIsFirstLogin()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setMessage("是否需要开启指纹登录和手势登录功能")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this, UserLoignMenuActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            // Outside touches can't dismiss it, so the user has to pick: the positive button opens
            // UserLoignMenuActivity, the negative one only closes. The first-login flag is cleared
            // right after show, whatever the answer.
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            //只让弹窗出现一次,之后如果想设置直接去用户菜单设置页设置
            LocalStoreSingleton.getInstance().storeIsFirstLogin(false);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The flags are read before anything else because the tab style choice below depends on
        // isPeiHu and later menu handling reuses them.
        isPeiHu = GlobalApplication.getInstance().isPackagePH(this);
        isLvCheng = GlobalApplication.getInstance().isPackageLvCheng(this);
        isMingDe = GlobalApplication.getInstance().isPackageMD(this);

        //配沪版本
        if (isPeiHu) {
            initPeiHuView();
        } else if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
            // A non-empty V10 server URL forces the 2018 look whatever app setting 25 holds.
            initNew2018View();
        } else {
            // Without PeiHu or a V10 URL, app setting 25 chooses: 0 or 1 gives the 2017 look, 2
            // the 2018 look, and any other value leaves the layout's own texts and icons
            // untouched.
            switch (LocalStoreSingleton.getInstance().getAppSettingByIndex(25)) {
                case 0:
                case 1:
                    initOld2017View();
                    break;
                case 2:
                    initNew2018View();
                    break;
                default:
                    break;
            }
        }

        if (isLvCheng) {
            // The two H5 link requests answer as actions 2552 and 2553 and fill LvTuURL and ZGJURL
            // for menus 7704E and 7704F; until those answers arrive the menus pass empty strings
            // to Weex.
            runRunnableGetH5Url();
            runRunnablegetZGJH5Url();
        }
        //Tab 待办
        if (GlobalApplication.getInstance().isCompanyGuoXin()) {
            // Runs after the style methods, so this label overrides the one initOld2017View put on
            // tab 1.
            RadioButton tab = (RadioButton) findViewById(lstRadioButton.get(1));
            tab.setText("我的待办");
        }

        // Replays the launch intent through the same handling as later intents, so a 'conflict'
        // extra present at launch is processed too.
        onNewIntent(getIntent());
        // Sends the stored push-notification preference to the server; there is no branch for its
        // answer in onHttpSuccess here.
        setPushNotify();

        initFaceLib();
        setBYGD();
    }

    /**
     * Labels only the first two tabs and gives all four the old-style selector icons at their
     * intrinsic sizes; tabs 2 and 3 keep their layout text.
     */
    private void initOld2017View() {
        RadioButton tab = (RadioButton) findViewById(lstRadioButton.get(0));
        tab.setText("要事");
        tab = (RadioButton) findViewById(lstRadioButton.get(1));
        tab.setText("工作");

        Drawable drawableMatter = getResources().getDrawable(R.drawable.bottombar_tab_remind_selector_old);
        Drawable drawableWork = getResources().getDrawable(R.drawable.bottombar_tab_work_selector_old);
        Drawable drawableColleague = getResources().getDrawable(R.drawable.bottombar_tab_colleague_selector_old);
        Drawable drawableMy = getResources().getDrawable(R.drawable.bottombar_tab_my_selector_old);

        tab = (RadioButton) findViewById(lstRadioButton.get(0));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, drawableMatter,
                null, null);
        tab = (RadioButton) findViewById(lstRadioButton.get(1));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, drawableWork, null,
                null);
        tab = (RadioButton) findViewById(lstRadioButton.get(2));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, drawableColleague,
                null, null);
        tab = (RadioButton) findViewById(lstRadioButton.get(3));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, drawableMy, null,
                null);
    }

    private void initNew2018View() {

        // Arrays.asList returns a fixed-size list whose set still works, which allows swapping the
        // first icon for MD packages below.
        List<Integer> drawables = Arrays.asList(R.drawable.bottombar_tab_remind_selector, R.drawable.bottombar_tab_work_selector,
                R.drawable.bottombar_tab_colleague_selector, R.drawable.bottombar_tab_my_selector);

        if (GlobalApplication.getInstance().isPackageMD(mContext))
            drawables.set(0, R.drawable.bottombar_tab_remind_selector_mingde);

        for (int i = 0; i < lstRadioButton.size(); i++) {
            Drawable drawable = getResources().getDrawable(drawables.get(i));
            // setBounds takes raw pixels, so each icon is forced to 59 by 55 pixels and its
            // physical size varies with screen density; setCompoundDrawables then uses exactly
            // these bounds instead of the drawable's own size.
            int height = 55;
            int width = 59;
            drawable.setBounds(0, 0, width, height);
            RadioButton tab = (RadioButton) findViewById(lstRadioButton.get(i));
            tab.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Relabels all four tabs and uses the 2018 selector icons, but at their intrinsic sizes,
     * unlike initNew2018View.
     */
    private void initPeiHuView() {
        RadioButton tab = (RadioButton) findViewById(lstRadioButton.get(0));
        tab.setText("订单");
        tab = (RadioButton) findViewById(lstRadioButton.get(1));
        tab.setText("统计");
        tab = (RadioButton) findViewById(lstRadioButton.get(2));
        tab.setText("护工");
        tab = (RadioButton) findViewById(lstRadioButton.get(3));
        tab.setText("我的");

        Drawable drawableMatter = getResources().getDrawable(R.drawable.bottombar_tab_remind_selector);
        Drawable drawableWork = getResources().getDrawable(R.drawable.bottombar_tab_work_selector);
        Drawable drawableColleague = getResources().getDrawable(R.drawable.bottombar_tab_colleague_selector);
        Drawable drawableMy = getResources().getDrawable(R.drawable.bottombar_tab_my_selector);

        tab = (RadioButton) findViewById(lstRadioButton.get(0));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, drawableMatter, null,
                null);
        tab = (RadioButton) findViewById(lstRadioButton.get(1));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, drawableWork, null,
                null);
        tab = (RadioButton) findViewById(lstRadioButton.get(2));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, drawableColleague,
                null, null);
        tab = (RadioButton) findViewById(lstRadioButton.get(3));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, drawableMy, null,
                null);
    }

    private void initFaceLib() {
        // Initialises the face SDK with a license id and license file name, then asks for an
        // access token. On success the JSON body either has an 'error' key, whose
        // error_description is only logged, or an access_token that is stored in the static
        // BaiduFaceUtils.token. Transport failures are ignored, leaving the token as it was.
        FaceSDKManager.getInstance().initialize(this, "ydwg-face-android", "idl-license.face-android");
        BaiduFaceUtils.getInstance().getAuth(new BaiduFaceUtils.HttpCallBacklistener() {
            @Override
            public void onFaceHttpSuccess(Integer httpCode, ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.containsKey("error")) {

                    LogUtils.d(jsonObject.getString("error_description"));
                } else {
                    String access_token = jsonObject.getString("access_token");
                    BaiduFaceUtils.token = access_token;
                }
            }

            @Override
            public void onFaceHttpFailure(Integer httpCode, HttpException error, String strMsg) {

            }
        });
    }

    /**
     * 通过接口查询是否有强制更新
     */
    private void runRunnableGetUpdateInfo() {
        // Asks for upgrade-log rows whose estimated update time is still ahead of the server
        // clock, newest first. The answer arrives as action 100000 in onHttpSuccess, where only
        // the first row is used.
        BaseRequestBean reqData = new BaseRequestBean();
        B_GetUpdateInfo bInfo = new B_GetUpdateInfo();
        reqData.t = bInfo;
        reqData.Data = bInfo
                .getUpdateInfo("select * from System_UpgradeLog where estimateUPDate>GETDATE() order by ID desc");
        mHttpTask.doRequest(reqData, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 100000 handler clears this flag once its notice dialog has been shown, so later
        // resumes stop asking.
        if (LocalStoreSingleton.IS_NEED_GETUPDATEINFO_TIP) {
            runRunnableGetUpdateInfo();
        }
        // Version and clock check on every resume, without a loading indicator; the answer arrives
        // as action 4010.
        checkVersionandTime(mHttpTask, false);
        specialMessageDialog.execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Both real new intents and the synthetic one built in onHttpFailure land here; when
        // 'conflict' is true the conflict dialog is shown and the tracing utility is told to exit.
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
            TraceOperateUtil.getInstance(this).exit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 检查版本
     *
     * @param httpTask
     * @param showLoading
     */
    public void checkVersionandTime(HttpTask httpTask, boolean showLoading) {
        // Sends the version request built from the stored VersionKey through whichever HttpTask is
        // passed in; showLoading only decides whether the loading message appears first. The
        // answer is handled in onHttpSuccess under action 4010.
        if (showLoading)
            showLoadingMessage();
        final BaseRequestBean reqData = new BaseRequestBean();
        BVersionInfo bVerSionInfo = new BVersionInfo();
        reqData.t = bVerSionInfo;
        reqData.Data = bVerSionInfo.getReqData(this,
                LocalStoreSingleton.VersionKey);
        httpTask.doRequest(reqData, false);
    }

    /*
     * 是否通知
     */
    private void setPushNotify() {
        final BaseRequestBean reqData = new BaseRequestBean();
        BMessageCenter bMessageCenter = new BMessageCenter();
        reqData.t = bMessageCenter;
        reqData.Data = bMessageCenter.setIsPushNotify(LocalStoreSingleton.getInstance()
                .getIsPushNotify());
        mHttpTask.doRequest(reqData, false);
    }

    /**
     * 刷新app未读消息数据
     */
    private void runRunnableGetUnReadCount() {
        // Builds an unread-count request for the message center; no branch of onHttpSuccess here
        // handles its answer.
        final BaseRequestBean reqData = new BaseRequestBean();
        BMessageCenter b = new BMessageCenter();
        reqData.t = b;
        reqData.Data = b.setMessageUnReadedCount();
        mHttpTask.doRequest(reqData, false);
    }

    /**
     * 获得h5 链接
     */
    private String LvTuURL = "";

    /**
     * The answer is action 2552; an empty or missing Value leaves LvTuURL unchanged.
     */
    private void runRunnableGetH5Url() {
        final BaseRequestBean reqData = new BaseRequestBean();
        BWorkInfo reqInfo = new BWorkInfo();
        reqData.t = reqInfo;
        reqData.Data = reqInfo.getH5Url();
        mHttpTask.doRequest(reqData);
    }

    /**
     * 获得ZGJ h5 链接
     */
    private String ZGJURL = "";

    /**
     * The answer is action 2553; an empty or missing Value leaves ZGJURL unchanged.
     */
    private void runRunnablegetZGJH5Url() {
        final BaseRequestBean reqData = new BaseRequestBean();
        BWorkInfo reqInfo = new BWorkInfo();
        reqData.t = reqInfo;
        reqData.Data = reqInfo.getZGJH5Url();
        mHttpTask.doRequest(reqData);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // indexOf turns the checked id into the page number; an id outside lstRadioButton would
        // give -1. Taps on tab 3 and tab 0 then notify their fragment listener when one has been
        // attached, and other tabs notify nobody.
        int radioButtonPage = this.lstRadioButton.indexOf(checkedId);
        viewPager.setCurrentItem(radioButtonPage);

        //处理我
        if (radioButtonPage == 3) {
            if (mainListener != null) {
                mainListener.onMainAction();
            }
        } else if (radioButtonPage == 0) {
            if (mainListener0 != null) {
                mainListener0.onMainAction();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Swiping checks the matching tab; the RadioGroup fires onCheckedChanged for that, so swipes
     * to page 0 or 3 also notify the listeners, and the setCurrentItem there targets the page
     * already showing.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) findViewById(lstRadioButton.get(position))).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕捉返回键
        switch (keyCode) {
            // Back sends the whole task to the background, and returning true stops the default
            // handling that would otherwise finish this activity.
            case KeyEvent.KEYCODE_BACK:
                //moveTaskToBack：让当前的Activity退到后台
                moveTaskToBack(false);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so getInstance stops returning this activity while it is
        // torn down.
        instance = null;
        super.onDestroy();
    }

    /**
     * 重写父类函数，自己处理相应请求
     */
    @Override
    public void onHttpSuccess(BaseResponseData response, String strAction) {
        // Calls the base handler first, then branches on the action code of the finished request.
        // Each branch checks its own payload for null or emptiness and returns quietly when there
        // is nothing to use.
        super.onHttpSuccess(response, strAction);
        if (strAction.equals("4010")) {
            // Kept in the field, not a local, because the progress dialog's restart and
            // outside-link buttons read it later.
            vInfo = (BVersionInfo) response.record;
            if (vInfo != null) {
                if (vInfo.ServerDatetime != null
                        && !vInfo.ServerDatetime.equals("")) {
                    Date serverDate = DataUtils.getDate(vInfo.ServerDatetime);
                    Date localDate = new Date();

                    // Whole minutes between the server and device clocks, direction ignored.
                    // Example: server 10:00:00 and device 11:09:30 give 69, which passes; a device
                    // at 11:10:00 gives 70 and shows the clock error dialog instead of running the
                    // version check.
                    int minus = (int) (Math.abs(serverDate.getTime()
                            - localDate.getTime()) / 60000);
                    if (minus < 70 && minus > -70) {
                        // A clock error dialog left from an earlier resume is closed once the
                        // clocks agree again.
                        if (adTimeError != null) {
                            adTimeError.dismiss();
                            adTimeError = null;
                        }
                        // 本地时间正确，继续往下进行
                        if (this.isCheckVersion)
                            compareVersion(this, vInfo, null);
                    } else {
                        showTimeErrorDialog(this, vInfo.ServerDatetime);
                    }

                } else {
                    // Without a server time the clock check is skipped and only the version is
                    // compared.
                    if (this.isCheckVersion)
                        compareVersion(this, vInfo, null);
                }
            }
        } else if (strAction.equals("100000")) {
            List<?> list = response.Record;
            if (list == null || list.isEmpty()) {
                return;
            }
            // Only the first upgrade row is converted; its estimateUPDate must be in yyyy/MM/dd
            // HH:mm:ss form, otherwise the ParseException is caught and nothing is shown.
            String data = ((JSONObject) list.get(0)).toString();
            final B_GetUpdateInfo b = JSONObject.parseObject(data, B_GetUpdateInfo.class);
            Log.d("OMG", b.estimateUPDate + " ----  " + b.RemindMessage);
            String date = b.estimateUPDate;
            if (date == null) {
                return;
            }

            try {
                DateFormat dat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date end = dat.parse(date);
                Date now = Calendar.getInstance().getTime();
                // A time already past shows nothing and leaves the flag set, so the request
                // repeats on the next resume.
                if (end.getTime() > now.getTime()) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // runOnUiThread puts the dialog on the main thread; '<br />' tags
                            // become newlines, and with iscancel true the dialog has only its
                            // confirm button and can't be dismissed by back or an outside touch.
                            showCommitDialog("提示", b.RemindMessage.replace("<br />", "\n"), null,
                                    "确定", true,
                                    MainActivity.this
                            );
                            LocalStoreSingleton.IS_NEED_GETUPDATEINFO_TIP = false;
                        }
                    });

                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }


        } else if (strAction.equals("2552")) {
            // Holds the link later opened by menu 7704E; an empty answer keeps the previous value.
            BWorkInfo bInfo = (BWorkInfo) response.record;
            if (bInfo == null || bInfo.Value == null
                    || bInfo.Value.equals("")) {
                return;
            }
            LvTuURL = bInfo.Value;
        } else if (strAction.equals("2553")) {
            BWorkInfo bInfo = (BWorkInfo) response.record;
            if (bInfo == null || bInfo.Value == null
                    || bInfo.Value.equals("")) {
                return;
            }
            ZGJURL = bInfo.Value;
        } else if (strAction.equals("603010")) {
            dialogDismiss();
            // Answer to the visitor-code lookup started from gotoCheck: code 00000 opens the
            // returned Data URL in WebViewActivity, 00001 and 00002 toast the server's message,
            // and any other or empty code does nothing beyond closing the loading dialog.
            VisitorBean visitorBean = (VisitorBean) response.record;
            LogUtil.d("-->" + visitorBean);
            if (visitorBean == null || TextUtils.isEmpty(visitorBean.Code)) {
                return;
            }
            if (visitorBean.Code.equals("00000")) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("matterUrl", visitorBean.Data);
                intent.putExtra("matterTitle", "访客授权");
                startActivity(intent);
            } else if (visitorBean.Code.equals("00001")) {
                ToastUtil.show(visitorBean.Message);
            } else if (visitorBean.Code.equals("00002")) {
                ToastUtil.show(visitorBean.Message);
            }

        } else if (strAction.equals("SYS_getToken")) {
            dialogDismiss();
            // Token answer for the 7713* menus: an empty record list toasts a failure and leaves
            // mOAMenu set, otherwise the first record's token goes to startOAMenu.
            List<?> list = response.Record;
            if (list == null || list.isEmpty()) {
                ToastUtil.show("获取Token失败");
                return;
            } else {
                LogUtil.d(((JSONObject) list.get(0)).toString());
                startOAMenu(((JSONObject) list.get(0)).getString("token"));
            }

        } else if (strAction.equals("610101")) {
            dialogDismiss();
            try {
                List<?> list = response.Record;
                if (list == null || list.isEmpty()) {
                    return;
                } else {
                    Intent intent = new Intent(mContext, QualityOnlineViewActivity.class);
                    // Answer to the quality-point permission check: the first record's
                    // QualityPointItemList becomes comma-joined ItemIDs, e.g. items 3, 7 and 9
                    // give "3,7,9" once the trailing comma is cut, passed as extra_data. A list
                    // with no items passes an empty string. Any parse failure is only logged and
                    // no screen opens.
                    List<JSONObject> pointList = JSONArray.parseArray(((JSONObject) list.get(0)).get("QualityPointItemList").toString(), JSONObject.class);
                    StringBuffer buffer = new StringBuffer();
                    for (JSONObject jsonObject : pointList) {
                        buffer.append(jsonObject.getString("ItemID"));
                        buffer.append(",");
                    }
                    if (buffer.length() > 0) {
                        buffer.delete(buffer.length() - 1, buffer.length());
                    }
                    LogUtil.d("--->" + buffer.toString());
                    intent.putExtra("extra_data", buffer.toString());
                    startActivity(intent);
                }
            } catch (Exception e) {
                LogUtil.d("--->" + e.getMessage());
            }
        }
    }


    private boolean isDownLoading = false;

    @Override
    public void onHttpFailure(BaseResponseData response, String strAction) {
        // Code -998 during an APK download is treated as a login conflict: a synthetic intent with
        // conflict set to true goes through onNewIntent and the base failure handling is skipped.
        // When no download is running, -998 falls through to the checks below.
        if (response != null && response.NWRespCode != null &&
                response.NWRespCode.equals("-998") && isDownLoading) {
            Intent intent = new Intent();
            intent.putExtra("conflict", true);
            onNewIntent(intent);
            return;
        }

        // Failures of the upgrade-notice request are dropped without the base handler's reaction.
        if (strAction.equals("100000"))
            return;
        else if (strAction.equals("610101")) {
            try {
                // For the quality permission check, -9010 opens the quality items for the scanned
                // point straight away; any other code, or a null code whose exception is only
                // logged, falls through to the base handler.
                if (response.NWRespCode.equals("-9010")) {
                    gotoQuality();
                    return;
                }
            } catch (Exception e) {
                LogUtil.d("--->" + e.getMessage());
            }

        }
        super.onHttpFailure(response, strAction);
    }

    /**
     * Last version info from action 4010, shared with the buttons of the download progress dialog.
     */
    private BVersionInfo vInfo;// 版本信息

    /**
     * Starts true and is cleared inside compareVersion, so the 4010 handler offers the update
     * prompt at most once per instance even though the check repeats on every resume; the clock
     * check itself still runs each time.
     */
    private boolean isCheckVersion = true;// 是否检测更新版本

    /**
     * 弹出提示对话框,提示有新版本更新 点击确定： 更新APK
     *
     * @param context
     * @param vInfo
     * @param command 发现新版本时先执行的操作
     * @return
     */
    public int compareVersion(Context context, final BVersionInfo vInfo,
                              final Runnable command) {
        // Returns 0 without touching isCheckVersion when the activity is finishing, so a later
        // 4010 answer can still compare. Otherwise the server's name is compared with the
        // installed one, and only a positive result, meaning the server's is greater, runs command
        // and shows the dialog. NeedForcedUpdate equal to 1 makes it non-cancelable with no cancel
        // button; null or any other value adds a cancel button. The raw comparison result is
        // returned.
        if (isFinishing()) {
            return 0;
        }
        isCheckVersion = false;
        int vCompareResult = compareVersionName(vInfo.VersionName, Utils.getVersion(this));
        if (vCompareResult > 0) {
            if (command != null)
                command.run();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("发现新版本，是否更新?");
            builder.setMessage(vInfo.VersionFeature);
            // 是否强制更新
            if (vInfo.NeedForcedUpdate != null
                    && vInfo.NeedForcedUpdate == 1) {
                // 强制更新
                builder.setCancelable(false);
            } else {
                builder.setNegativeButton("取消", null);
            }
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    download(vInfo, context);
                }
            });
            builder.show();
        }
        return vCompareResult;
    }

    /**
     * Compares dotted names part by part, padding the shorter one with "0" and comparing
     * numerically when both parts parse as longs. Example: "1.10.2" against "1.9" compares 10 with
     * 9 and is positive; "1.0" against "1" gives 0. A non-numeric part such as "2b" against "2a"
     * falls back to String.compareTo, whose result can be any signed size, so callers should rely
     * only on the sign. The first differing part decides.
     */
    public static int compareVersionName(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i].trim() : "0";
            String y = i < b.length ? b[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0)
                return c;
        }
        return 0;
    }

    /**
     * 在升级过程中弹出的下载进度弹窗
     *
     * @param title
     * @param msg
     * @param cancel
     * @param confirm
     * @param iscancel
     * @param context
     */
    private void showCommitDialog(final String title, String msg,
                                  final String cancel, final String confirm, boolean iscancel,
                                  final Context context) {

        // Serves both the upgrade notice (confirm button only) and the download progress (restart
        // button plus an optional outside-link button). A new builder is made on every call and
        // the shown dialog replaces adDownLoad, which the download callbacks update. iscancel true
        // makes the dialog non-cancelable.
        adbDownLoad = new AlertDialog.Builder(context);
        if (title != null) {
            adbDownLoad.setTitle(title);
        }
        if (msg != null) {
            adbDownLoad.setMessage(msg);
        }
        if (iscancel)
            adbDownLoad.setCancelable(false);
        if (cancel != null) {
            adbDownLoad.setNegativeButton(cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restart: closes this dialog, cancels the running transfer and calls
                            // download again with the stored vInfo, whose onStart opens a fresh
                            // progress dialog.
                            dialog.dismiss();
                            httphandler.cancel();
                            download(vInfo, context);
                        }
                    });
        }
        if (confirm != null) {
            adbDownLoad.setPositiveButton(confirm,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button label doubles as the action selector: only when it equals
                            // mOutsideChainDownload does a press cancel the transfer and open
                            // BrowserUpgradeUrl in an external viewer; any other label, such as
                            // the upgrade notice's confirm, only closes the dialog.
                            if (confirm.equals(mOutsideChainDownload)) {
                                httphandler.cancel();
                                LogUtil.d("outside download url = "
                                        + vInfo.BrowserUpgradeUrl);
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri
                                        .parse(vInfo.BrowserUpgradeUrl);
                                intent.setData(content_url);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                            dialog.dismiss();

                        }
                    });
        }

        adDownLoad = adbDownLoad.show();
    }

    /**
     * 跳转到质量检查
     */
    private void gotoQuality() {
        // Opens quality items for the point in aidInt with today's date, formatted year-month-day,
        // as PlanDate; gotoCheck or the 610101 path must have set aidInt first.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        Intent newActivity = new Intent(this, QualityItems.class);
        newActivity.putExtra("PointID", aidInt);
        newActivity.putExtra("PlanDate", today);
        startActivity(newActivity);
    }

    /**
     * 跳转到设备信息
     */
    private void gotoEquip() {
        Intent newActivity = new Intent();
        newActivity.setClass(MainActivity.this, EquipInfo.class);
        newActivity.putExtra("EquipID", aidLong);
        startActivity(newActivity);
    }

    /**
     * Same as gotoEquip but opens the build-equipment screen; the id still travels under the
     * EquipID key.
     */
    private void gotoEquipBuild() {
        Intent newActivity = new Intent();
        newActivity.setClass(MainActivity.this, EquipBuildInfo.class);
        newActivity.putExtra("EquipID", aidLong);
        startActivity(newActivity);
    }

    /**
     * 跳转到资产
     */
    private void gotoAssets() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, AssetsScanResultActivity.class);
        // Asset ids travel under the 'ID' key rather than EquipID.
        intent.putExtra("ID", aidLong);
        startActivity(intent);
    }

    /**
     * 复制到剪贴板
     */
    private void qrCopyToClipboard(final String strQR) {
        // The builder is created once and reused, and only the message changes per call. The
        // clipboard service is fetched lazily on the first copy press, and the clip is labelled
        // ydwg_qr. gotoCheck shows this for scan text that a recognised form couldn't parse.
        if (builderClipboard == null) {
            builderClipboard = new AlertDialog.Builder(this);
            builderClipboard.setTitle("扫描结果");
            builderClipboard.setNegativeButton("确定", null);
            builderClipboard.setPositiveButton("复制",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (clipboardManager == null)
                                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(
                                    "ydwg_qr", strQR);
                            clipboardManager.setPrimaryClip(clip);
                        }
                    });
        }
        builderClipboard.setMessage(strQR);
        builderClipboard.show();
    }

    /**
     * 下载新版本APK
     *
     * @param vInfo
     */
    private void download(final BVersionInfo vInfo, final Context context) {
        // Chooses the APK address: IsCustomizeDownload 0 takes the URL generated from
        // FileEncryptMaxID, replaces the text SubDBConfigID with sub and appends &SubDBConfigID=0,
        // so a URL ending "x?SubDBConfigID=5" would become "x?sub=5&SubDBConfigID=0"; any other
        // value uses CustomizeDownload as given. The PH package ignores both and downloads
        // FileUrl.
        http = UploadTask.getHttpUtils();
        String downloadUrl;
        if (vInfo.IsCustomizeDownload == 0) {
            downloadUrl = MenuUtils.GetDownloadUrlByID(vInfo.FileEncryptMaxID).replace("SubDBConfigID", "sub")
                    + "&SubDBConfigID=0";
        } else {
            downloadUrl = vInfo.CustomizeDownload;
        }
        LogUtil.d("IsCustomizeDownload = " + vInfo.IsCustomizeDownload + " download url = " + downloadUrl);
        String download = GlobalApplication.getInstance().isPackagePH(this) ? vInfo.FileUrl : downloadUrl;
        // Every download targets the same file name under Constants.APK_SAVE, and installApK is
        // handed that same path on success.
        final String strAPKPath = Constants.APK_SAVE + "/brirador.apk";
        httphandler = http.download(download,
                strAPKPath,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        // Opens the progress dialog with a restart button, and an outside-link
                        // button only when BrowserUpgradeUrl is non-empty, then marks the download
                        // as running for the -998 check in onHttpFailure.
                        Log.d(TAG, "DoAutoUpdateCheck onStart");
                        showCommitDialog(
                                "下载进度",
                                "开始下载",
                                "重新下载",
                                TextUtils.isEmpty(vInfo.BrowserUpgradeUrl) ? null
                                        : mOutsideChainDownload,
                                true, context
                        );
                        isDownLoading = true;
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Percentage with one decimal: current 512 of total 2048 gives 0.25 times
                        // 100, shown as "25.0%". The division is done in doubles, so a total of 0
                        // produces a non-numeric value instead of throwing.
                        DecimalFormat df = new DecimalFormat("0.0");
                        String msg = "下载进度：" + df.format((float) (current * 1.0 / total) * 100.0F) + "%";
                        adDownLoad.setMessage(msg);
                    }

                    @Override
                    public void onFailure(HttpException error, String strMsg) {
                        // Toasts the failure, closes the progress dialog when one exists and
                        // clears isDownLoading.
                        Log.e(TAG, "DoAutoUpdateCheck onFailure" + strMsg);

                        toastShow("亲,下载失败啦。请稍候重试", Toast.LENGTH_SHORT);
                        if (adDownLoad != null)
                            adDownLoad.dismiss();
                        isDownLoading = false;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<java.io.File> responseInfo) {
                        // Starts the installer for the saved file first, then closes the progress
                        // dialog.
                        installApK(strAPKPath);
                        if (adDownLoad != null)
                            adDownLoad.dismiss();
                    }
                });
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type; FileProvider7 sets its data from the
     * file, with the final true passed through as given.
     */
    private void installApK(String strAPKPath) {
        File file = new File(strAPKPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        FileProvider7.setIntentDataAndType(this, intent,
                "application/vnd.android.package-archive", file, true);
        startActivity(intent);
    }

    /**
     * 获取工作列表菜单详情，根据菜单ID进行Intent跳转
     *
     * @param mOAMenu
     */
    public void gotoWorkDetail(WorkMenuE mOAMenu) {
        // A null menu or MenuID returns at once, which also keeps the String switch from throwing
        // on null. Each case either opens a screen directly, sends the user to the property picker
        // with a request code when no project is chosen, or sets menu for the shared web-view path
        // after the switch. Cases that return skip that tail; cases that break reach it.
        if (mOAMenu == null || mOAMenu.MenuID == null)
            return;
        Intent intent = new Intent();
        // Screens started from this shared intent receive the menu name under EXTRA_TITLE; cases
        // that build a fresh Intent don't pass it.
        intent.putExtra(EXTRA_TITLE, mOAMenu.MenuName);
        MenuE menu = null;
        String menuId = mOAMenu.MenuID;
        switch (menuId) {
            case "77306GX": {
                // Switches the home screen to tab 1 instead of opening another screen.
                viewPager.setCurrentItem(1);
                return;
            }
            case "7745": {
                intent.setClass(this, DataSyncActivity.class);
                startActivity(intent);
                break;
            }
            case "7701": {
                // 7701 and 7702 prefer the V10 web page when a V10 URL is configured and stop
                // there; 7702A tries the same but ignores the result, so without a V10 URL it
                // opens nothing here.
                if (processMenuV10(mOAMenu)) {
                    return;
                }
                intent.setClass(this, MatterFlowTodo.class);
                startActivity(intent);
                break;
            }
            case "7702A": {
                processMenuV10(mOAMenu);
                break;
            }
            case "7702": {
                if (processMenuV10(mOAMenu)) {
                    return;
                }
                // Company 197 goes through the web-view tail with OA menu URL 2 instead of the
                // native MatterTodo screen.
                if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                    menu = MenuUtils.GetOAMenuUrl(2);
                } else {
                    intent.setClass(MainActivity.this, MatterTodo.class);
                    startActivity(intent);
                }
                break;
            }
            case "7703A": {// 草稿箱
                startActivity(new Intent(mContext, ProcessDraftBoxActivity.class));
                break;
            }
            case "7723": {
                intent.setClass(this, EquipMaintainPlanList.class);
                startActivity(intent);
                break;
            }
            case "7726B": {
                intent.setClass(this, EquipBuildMaintainPlanList.class);
                startActivity(intent);
                break;
            }
            case "7723A": {
                intent.setClass(this, EquipMaintainRecheckList.class);
                startActivity(intent);
                break;
            }
            case "7726C": {
                intent.setClass(this, EquipBuildMaintainRecheckList.class);
                startActivity(intent);
                break;
            }
            case "7732": {
                // App setting 0 equal to 1 selects the HX quality screens, picked by MenuName; any
                // other value takes the standard flow, which needs a chosen project and resumes
                // through ACTIVITY_QUALITY.
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(0) == 1) {
                    if (mOAMenu.MenuName.equals("matter_quality_check")) {
                        intent.setClass(this, HXQualityCheckActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(this, HXQualityMainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // A project id of 0 or less means none is chosen: the picker is opened for a
                    // result, and when it returns result code 1 onActivityResult opens the screen
                    // this case wanted. The cases below repeat this pattern with their own request
                    // codes.
                    if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                        intent.setClass(this, SettingPrecinctActivity.class);
                        startActivityForResult(intent, ACTIVITY_QUALITY);
                    } else {
                        intent.setClass(MainActivity.this, QualityMainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            }
            case "7732B": {
                intent.setClass(MainActivity.this, QualitySuperviseMainActivity.class);
                startActivity(intent);
                break;
            }
            case "7734": {
                intent.setClass(this, QualityRecordMainNewActivity.class);
                startActivity(intent);
                break;
            }
            case "7727": {
                intent.setClass(MainActivity.this, UndertakeInspectionActivity.class);
                startActivity(intent);
                break;
            }
            case "7735": {
                intent.setClass(this, QualityReCheckList.class);
                startActivity(intent);
                break;
            }
            case "7750": {
                intent.setClass(this, AssetsCheckActivity.class);
                startActivity(intent);
                break;
            }
            case "7711": {// 维修单
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    intent.setClass(this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, MAINTENANCEVISASHEET);
                } else {
                    intent.setClass(this, MaintenanceVisaSheetMainActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7721": {
                // The test is inverted compared with the other cases: the desk opens only with a
                // chosen project and a company that isn't ZhongAo; otherwise the picker gets
                // extra_equip_inspect_desk and resumes through EQUIP_QUERY.
                if (LocalStoreSingleton.getInstance().getPrecinctID() > 0 && !mApplication.isCompanyZhongAo()) {
                    intent.setClass(this, EquipInspectDesk.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, SettingPrecinctActivity.class);
                    intent.putExtra("extra_equip_inspect_desk", true);
                    startActivityForResult(intent, EQUIP_QUERY);
                }
                break;
            }
            case "7721C": {
                startActivity(new Intent(mContext, PRHInspectionMainActivity.class));
                break;
            }
            case "7726A": {
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    intent.setClass(this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_BUILD_QUERY);
                } else {
                    intent.setClass(this, EquipBuildInspectDesk.class);
                    startActivity(intent);
                }
                break;
            }
            case "7700F": {
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    // The menu URL is saved in JLCXURL before the picker opens because the result
                    // callback has no other way to reach this menu.
                    JLCXURL = mOAMenu.URL;
                    intent.setClass(this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_CHARGE_WEBVIEW);
                } else {
                    intent.setClass(this, ChargeWebViewActivity.class);
                    intent.putExtra("ShowCenterArrowBtn", true);
                    intent.putExtra("MODETYPE", 1);
                    intent.putExtra("Title", LocalStoreSingleton.getInstance().getPrecinctName());
                    // The server URL loses its /newseeserver.aspx suffix before the menu URL and a
                    // trailing '?' are added, e.g. "<base>/newseeserver.aspx" with "/x/list" gives
                    // "<base>/x/list?".
                    intent.putExtra("URL", LocalStoreSingleton.getInstance().getServerUrl().replace("/newseeserver.aspx", "") + mOAMenu.URL + "?");
                    startActivity(intent);
                }
                break;
            }
            case "7733": {
                intent.setClass(this, HXTaskDesk.class);
                startActivity(intent);
                break;
            }
            case "7705": {
                // 业主信息
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0 || mApplication.isCompanyZhongAo()) {
                    intent.setClass(MainActivity.this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_OWNER_QUERY);
                } else {
                    intent.setClass(MainActivity.this, OwnerQueryActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7710": {
                // 7710, 7710A and 7710B share startRepair and differ only in repair type 0, 1 or
                // 2.
                startRepair(0);
                break;
            }
            case "7710A": {
                startRepair(1);
                break;
            }
            case "7710B": {
                startRepair(2);
                break;
            }
            case "7710C": {
                intent.setClass(mContext, ServiceCopyActivity.class);
                startActivity(intent);
                break;
            }
            case "7710D": {
                // startWO returns false when the work-order screen can't be started, and the user
                // then gets a toast that the module isn't loaded.
                if (!Constant.startWO(this, "com.brirador.order.ui.WOMainActivity", new Intent())) {
                    ToastUtil.show("智能工单模块未加载");
                }
                break;
            }
            case "7707": {//装修巡查
                // The fitment picker allows several projects (isSingleChoice false) and is shown
                // only while no project list is stored; its result opens FitmentInspectActivity.
                if (LocalStoreSingleton.getInstance().getResPrecinctIDs().isEmpty()) {
                    intent.setClass(this, SettingFitmentPrecinctActivity.class);
                    intent.putExtra("isSelectPrecinctDetail", true);
                    intent.putExtra("isSingleChoice", false);
                    startActivityForResult(intent, ACTIVITY_FITMENT_INSPECT);
                    break;
                }
                intent.setClass(this, FitmentInspectActivity.class);
                startActivity(intent);
                break;
            }
            case "7712": {
                intent.setClass(this, EmptyHouseInspectActivity.class);
                startActivity(intent);
                break;
            }
            case "7715": {//抄表
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    intent.setClass(this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_METER_READ);
                } else {
                    intent.setClass(this, MeterReadActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7724": {//抄表 新界面
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    intent.setClass(this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_METER_READ_2);
                } else {
                    intent.setClass(this, ProjectMeterReadActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7722": {
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    intent.setClass(this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_PARKING_INSPECT);
                } else {
                    intent.setClass(this, ParkingInspectActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7706": {//签到
                // Both location permissions in mPermissions must be granted before sign-in opens;
                // PermissionHelper reports back through this listener, which depends on
                // onRequestPermissionsResult forwarding the system result.
                PermissionHelper.requestPermission(this, mPermissions, new PermissionHelper.OnRequestPermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        startActivity(new Intent(MainActivity.this, SignMainActivity.class));
                    }

                    @Override
                    public void onPermissionDenied() {
                        PermissionHelper.showTipsDialog(MainActivity.this);
                    }
                });
                break;
            }
            case "7706A": {//团队签到
                // Any package other than MingDe does nothing for this menu.
                if (isMingDe) {
                    intent.setClass(this, SignTeamActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7700A": {//日报
                intent.setClass(this, dailyReportActivity.class);
                startActivity(intent);
                break;
            }
            case "7700B": {//外出管理
                intent.setClass(this, OutManagementListActivity.class);
                startActivity(intent);
                break;
            }
            case "7799A": {
                intent.setClass(this, RFIDSettingActivity.class);
                startActivity(intent);
                break;
            }
            case "7746": {
                intent.setClass(this, WarehouseMainActivity.class);
                startActivity(intent);
                break;
            }
            case "7746A": {
                // Hands the extension id, account, user name, user id and 0 to the module
                // initialised in initRCWZ.
                WZSDK.YDWGlaunch(mContext, LocalStoreSingleton.getInstance().getExtID(),
                        LocalStoreSingleton.getInstance().Account, LocalStoreSingleton.getInstance().getUserName(),
                        LocalStoreSingleton.getInstance().getUserId(), 0);
                break;
            }
            case "7750A": {
                intent.setClass(this, AssetsWarehouseMainActivity.class);
                startActivity(intent);
                break;
            }
            case "7700C": {//重要信息上报
                intent.setClass(this, ImportantInfoListActivity.class);
                startActivity(intent);
                break;
            }
            case "7700G"://在线学习
            {
                try {
                    // The learning screen is looked up by class name at run time; when the class
                    // isn't in the app a toast says so instead of crashing.
                    Class learnClass = Class.forName("com.brirador.learn.LearnCenterActivity");
                    intent.setClass(mContext, learnClass);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.show("在线学习模块未加载");
                }
                break;
            }
            case "7700H"://家庭关系上报
                intent.setClass(this, FamilyReportListActivity.class);
                startActivity(intent);
                break;
            case "7705A": {
                //收费
                if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty() || LocalStoreSingleton.getInstance().getAppSettingByIndex(97) == 1) {
                    String chargeURL = (!LocalStoreSingleton.V10_SERVER_URL.isEmpty() ? LocalStoreSingleton.V10_SERVER_URL :
                            LocalStoreSingleton.getInstance().getServerUrl().replace("/newseeserver.aspx", "")) + mOAMenu.URL + "account=" + LocalStoreSingleton.getInstance().Account;
                    intent.setClass(this, ChargeWebActivity.class);
                    intent.putExtra("extra_url", chargeURL);
                    intent.putExtra("extra_is_show_url_title", true);
                    startActivity(intent);
                } else {
                    if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                        intent.setClass(this, SettingPrecinctActivity.class);
                        startActivityForResult(intent, ACTIVITY_CHARGE_MAIN);
                    } else {
                        intent.setClass(MainActivity.this, ChargeMainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            }
            case "7705B"://欠费
            {
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    intent.setClass(MainActivity.this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_ARREARS);
                } else {
                    intent.setClass(MainActivity.this, ArrearsActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7752": {
                intent.setClass(this, AuditMainActivity.class);
                startActivity(intent);
                break;
            }
            case "7710H": {
                intent.setClass(this, ServiceList.class);
                intent.putExtra("IsMyServices", true);
                startActivity(intent);
                break;
            }
            case "7700ZF": {
                // In the YaZhuShou package this opens the QR screen through its login screen in
                // authorization mode; other packages open the plain scanner, whose text goes to
                // gotoCheck.
                if (GlobalApplication.getInstance().isPackageYaZhuShou(this)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Module", YazhushouQrCodeActivity.MODULE_AUTHORIZATION);
                    startActivity(YazhushouLoginActivity.getStartIntent(this, YazhushouQrCodeActivity.class, bundle));
                    break;
                }
                startActivityForResult(new Intent(this, MipcaActivityCapture.class), MATTER_QRCODE_SCAN);
                break;
            }
            case "7700ZG": {
                startActivity(YazhushouLoginActivity.getStartIntent(this, Weex.getPath(16), null));
                break;
            }
            case "7700ZI": {
                startActivity(YazhushouLoginActivity.getStartIntent(this, Weex.getPath(18), null));
                break;
            }
            case "7721B": {
                // Passes the menu URL to YaZhuShouHelper.openTongTongGuanjia and opens nothing
                // else here.
                YaZhuShouHelper.openTongTongGuanjia(this, mOAMenu.URL);
                break;
            }
            case "7700D": {
                intent.setClass(this, TracingActivity.class);
                startActivity(intent);
                break;
            }
            case "7704C": {
                FineReportHelper.getInstance().openH5(this);
                break;
            }
            case "7760A": {
                // For 7760A to 7760H, app setting 9 equal to 1 picks one Weex page index and any
                // other value a second index (sometimes -1); 7760G instead branches on the LvCheng
                // package.
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
                    Weex.startActivity(this, Weex.getPath(1), true);
                } else {
                    Weex.startActivity(this, Weex.getPath(19), true);
                }
                break;
            }
            case "7760B": {
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
                    Weex.startActivity(this, Weex.getPath(2), true);
                } else {
                    Weex.startActivity(this, Weex.getPath(20), true);
                }
                break;
            }
            case "7760C": {
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
                    Weex.startActivity(this, Weex.getPath(3), true);
                } else {
                    Weex.startActivity(this, Weex.getPath(21), true);
                }
                break;
            }
            case "7760D": {
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
                    Weex.startActivity(this, Weex.getPath(4), true);
                } else {
                    Weex.startActivity(this, Weex.getPath(-1), true);
                }
                break;
            }
            case "7760E": {
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
                    Weex.startActivity(this, Weex.getPath(5), true);
                } else {
                    Weex.startActivity(this, Weex.getPath(22), true);
                }
                break;
            }
            case "7760F": {
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
                    Weex.startActivity(this, Weex.getPath(6), true);
                } else {
                    Weex.startActivity(this, Weex.getPath(-1), true);
                }
                break;
            }
            case "7760G": {
                if (GlobalApplication.getInstance().isPackageLvCheng(this)) {
                    Weex.startActivity(this, Weex.getPath(-1), true);
                } else {
                    Weex.startActivity(this, Weex.getPath(23), true);
                }
                break;
            }
            case "7760H": {
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
                    Weex.startActivity(this, Weex.getPath(8), true);
                } else {
                    Weex.startActivity(this, Weex.getPath(-1), true);
                }
                break;
            }
            case "7760J": {
                Weex.startActivity(this, Weex.getPath(-1), true);
                break;
            }
            case "7700E"://招聘广场
            {
                MenuE menuE = new MenuE();
                // Recruitment page built from the Java server URL with the user id appended,
                // opened with sharing enabled.
                String strURL = MenuUtils.GetJAVAUrl("hr/dist/#/recruitmentSquareList?userId=")
                        + LocalStoreSingleton.getInstance().getUserId();
                menuE.WebURL = strURL;
                Intent newActivity = MenuUtils.GetWebviewIntent(this, menuE);
                newActivity.putExtra("isNeedShare", true);
                newActivity.putExtra("IsRecruitmentSquare", true);
                startActivity(newActivity);
                break;
            }
            case "7704E": {
                // LvTuURL and ZGJURL come from the 2552 and 2553 startup answers; before those
                // arrive, or in packages other than LvCheng where they are never requested, an
                // empty string is passed.
                Weex.startActivity(this, LvTuURL, true);
                break;
            }
            case "7704F": {
                Weex.startActivity(this, ZGJURL, true);
                break;
            }
            case "7708": {
                startActivity(new Intent(this, VoteAndVerifyActivity.class));
                break;
            }
            case "7725": {
                startActivity(new Intent(this, MaintainListActivity.class));
                break;
            }
            case "7770":  // 查房入口
            {
                startActivity(new Intent(mContext, CheckHouseMenuActivity.class));
                break;
            }
            case "7770A": {
                // 7770A to 7770C run the three check stages normally, and 7770D to 7770F run the
                // same stages as random checks.
                startCheckHouse(CheckStage.CheckTheDetails, false);
                break;
            }
            case "7770B": {
                startCheckHouse(CheckStage.CheckAdvanceDelivery, false);
                break;
            }
            case "7770C": {
                startCheckHouse(CheckStage.CheckFocusOnDelivering, false);
                break;
            }
            case "7770D": {
                startCheckHouse(CheckStage.CheckTheDetails, true);
                break;
            }
            case "7770E": {
                startCheckHouse(CheckStage.CheckAdvanceDelivery, true);
                break;
            }
            case "7770F": {
                startCheckHouse(CheckStage.CheckFocusOnDelivering, true);
                break;
            }
            case "7726": {
                // A non-empty URL opens in WebViewActivity with account and user id; "t=1" starts
                // the query when the URL has no '?', e.g. "page" becomes
                // "page?t=1&account=A&userId=U". Without a URL the native house-visit screen
                // opens.
                if (!TextUtils.isEmpty(mOAMenu.URL)) {
                    StringBuffer url = new StringBuffer();
                    url.append(mOAMenu.URL);
                    if (!mOAMenu.URL.contains("?"))
                        url.append("?t=1");
                    url.append("&account=").append(LocalStoreSingleton.getInstance().getUserAccount());
                    url.append("&userId=").append(LocalStoreSingleton.getInstance().getUserId());
                    LogUtil.d("url = " + url.toString());
                    WebViewActivity.gotoWeb(mContext, mOAMenu.MenuName, url.toString());
                    return;
                }
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    intent.setClass(MainActivity.this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_HOUSE_VISIT);
                } else {
                    intent.setClass(this, HouseVisitActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7716": {//房屋查验
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    intent.setClass(MainActivity.this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_HOUSE_REVIEW);
                } else {
                    intent.setClass(this, HouseReviewActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7717": {
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    intent.setClass(this, SettingPrecinctActivity.class);
                    startActivityForResult(intent, ACTIVITY_BLE_OPEN_DOOR);
                } else {
                    intent.setClass(MainActivity.this, BleDoorListActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "7748": {
                intent.setClass(this, LCHospitalAuthenticationActivity.class);
                intent.putExtra("extra_url", mOAMenu.URL);
                startActivity(intent);
                break;
            }
            case "773801":
                startActivity(Constants.gotoVisitor(this));
                break;
            case "773802":
                startActivity(Constants.gotoCustomer(this, mOAMenu.MenuName, mOAMenu.MenuID));
                break;
            case "7700K":
                // Opens the scanner; its text comes back through MATTER_QRCODE_SCAN and is routed
                // by gotoCheck.
                startActivityForResult(new Intent(this, MipcaActivityCapture.class), MATTER_QRCODE_SCAN);
                break;
            case "7751": {
                Weex.startActivity(this, Weex.getPath(29), true);
                break;
            }
            case "7751A": {
                Weex.startActivity(this, Weex.getPath(30), true);
                break;
            }
            case "7751B": {
                intent.setClass(this, QualityMainActivity.class);
                startActivity(intent);
                break;
            }
            case "7710F": {
                // Sends the mini-program request prepared once in setBYGD.
                wxapi.sendReq(req);
                break;
            }
            case "7705C":
                intent.setClass(this, HousekeeperPayActivity.class);
                startActivity(intent);
                break;
            case "7713A":
            case "7713B":
            case "7713C":
            case "7713D":
            case "7713E":
            case "7713F":
            case "7713H":
            case "7713I":
            case "7713J":
                // The menu is stored before the token request because the answer, SYS_getToken,
                // arrives later in onHttpSuccess, where startOAMenu appends the token to this
                // menu's URL.
                this.mOAMenu = mOAMenu;
                runGetOAToken();
                break;
            case "77305GX": {
                // GuoXin companies get "?UserId=" plus the user id; others get "?token=" with the
                // SSO token and "&srcSys=v8", e.g. "page" becomes "page?token=T&srcSys=v8".
                StringBuffer strURL = new StringBuffer();
                strURL.append(mOAMenu.URL);
                if (GlobalApplication.getInstance().isCompanyGuoXin()) {
                    strURL.append("?UserId=").append(LocalStoreSingleton.getInstance().getUserId());
                } else {
                    strURL.append("?token=")
                            .append(LocalStoreSingleton.getInstance().getSSOToken())
                            .append("&srcSys=v8");
                }
                LogUtil.d("-->" + strURL.toString());
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("matterUrl", strURL.toString());
                intent.putExtra("matterTitle", mOAMenu.MenuName);
                startActivity(intent);
                break;
            }
            case "77307": {
                intent.setClass(mContext, ReservoirListActivity.class);
                startActivity(intent);
                break;
            }
            default:
                // Unlisted ids go through getMenuE, which may return a web menu or null.
                menu = getMenuE(mOAMenu);
                break;
        }

        // This check runs after every case that breaks, whatever that case already did: when it
        // matches, the administration login page opens and the rest is skipped. Otherwise a null
        // menu ends here, and a non-null menu takes the entry's name and id.
        if (mOAMenu.matchMenu7732Start(mOAMenu.MenuID)) {
            getAdministrationLogin(mContext, mOAMenu);
            return;
        } else if (menu != null) {
            menu.MenuName = mOAMenu.MenuName;
            menu.MenuID = mOAMenu.MenuID;
        } else {
            return;
        }

        // 7700Z ids open through the YaZhuShou login screen with the URL from MenuUtils.getUrl;
        // 7738 uses Constants.getOperationalMsg and stops when that returns null; 778910 opens a
        // browser intent; 77110B gets "&userId=" appended; everything else opens the standard
        // web-view intent.
        if (menu.MenuID.startsWith("7700Z")) {// 7700Z开头的跳转至指定Activity
            menu.WebURL = MenuUtils.getUrl(mOAMenu.URL);
            intent = YazhushouLoginActivity.getStartIntent(this, menu.MenuName, menu.WebURL, null);
        } else {
            if (menu.MenuID.equals("7738"))
            {
                intent = Constants.getOperationalMsg(this);
                if (intent == null)
                    return;
            } else if (menu.MenuID.equals("778910")) {
                intent = MenuUtils.toBrowser(menu.WebURL);
            } else {
                if (menu.MenuID.equals("77110B"))
                    menu.WebURL += "&userId=" + LocalStoreSingleton.getInstance().getUserId();

                intent = MenuUtils.GetWebviewIntent(this, menu);
            }
        }
        startActivity(intent);
    }

    // 配置了V10服务地址时，直接打开V10页面
    private boolean processMenuV10(WorkMenuE mOAMenu) {
        if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
            //请求地址拼接
            String serverUrl = LocalStoreSingleton.V10_SERVER_URL + "/";
            String url = serverUrl + mOAMenu.URL;

            Intent intent = new Intent();
            intent.putExtra(MainActivity.EXTRA_TITLE,
                    mOAMenu.MenuName);
            intent.setClass(this, ChargeWebActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_is_show_url_title", true);
            startActivity(intent);

            return true;
        }

        return false;
    }

    /**
     * The bean's doRequest returns the user id directly, which is put into a fixed qiwei login
     * path under ApplicationHelper's server URL before the web activity opens. Being static, it
     * works with any Context.
     */
    public static void getQualityAdministrationLogin(Context mContext) {
        BaseRequestBean reqData = new BaseRequestBean();
        QualityAdministrationBean qualityAdministrationBean = new QualityAdministrationBean();
        reqData.t = qualityAdministrationBean;
        reqData.Data = qualityAdministrationBean.getQualityAdministrationLogin();
        String userId = qualityAdministrationBean.doRequest(reqData);
        String url = ApplicationHelper.getServerUrl() + "qiwei/#/loginApp?userId=" + userId;
        Intent intent = new Intent(mContext, ChargeWebActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_is_show_url_title", true);
        mContext.startActivity(intent);
    }

    /**
     * Same login request as above, but the page path is the menu's urlWithoutStartBackslashes()
     * result followed by "?userId=" and the returned id. gotoWorkDetail calls it from its tail.
     */
    public static void getAdministrationLogin(Context mContext, WorkMenuE mOAMenu) {
        BaseRequestBean reqData = new BaseRequestBean();
        QualityAdministrationBean qualityAdministrationBean = new QualityAdministrationBean();
        reqData.t = qualityAdministrationBean;
        reqData.Data = qualityAdministrationBean.getQualityAdministrationLogin();
        String userId = qualityAdministrationBean.doRequest(reqData);
        String url = ApplicationHelper.getServerUrl() + mOAMenu.urlWithoutStartBackslashes() + "?userId=" + userId;
        Intent intent = new Intent(mContext, ChargeWebActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_is_show_url_title", true);
        mContext.startActivity(intent);
    }

    /**
     * Prepares the mini-program launch used by menu 7710F: the path is the my_center page with
     * fromsource=thirdparty_app and the stored mobile phone number, ending "&telephone=<phone>".
     * The API object and request are built once here and reused for every send.
     */
    private void setBYGD() {
        StringBuffer url = new StringBuffer();
        url.append("pages/my_center/my_center?fromsource=").
                append("thirdparty_app").append("&telephone=").append(LocalStoreSingleton.getInstance().getMobilePhone());
        wxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID");
        req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        req.path = url.toString();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
    }

    /**
     * Last repair type requested, kept so the ACTIVITY_SERVICDE result can call startRepair again
     * with it.
     */
    private int mRepairType = 0;

    private void startRepair(int type) {
        mRepairType = type;
        Intent intent = new Intent();
        // In the YaZhuShou package with a services project stored, that project and its
        // sub-database id replace the current ones before ServiceList opens.
        if (GlobalApplication.getInstance().isPackageYaZhuShou(this) && LocalStoreSingleton.getInstance().getPrecinctIDServices() != 0) {
            LocalStoreSingleton.getInstance().updatePrecinctID(LocalStoreSingleton.getInstance().getPrecinctIDServices(), LocalStoreSingleton.getInstance().getPrecinctNameServices());
            LocalStoreSingleton.getInstance().storeSubDBConfigID(LocalStoreSingleton.getInstance().getSubDBConfigIDServices());
        }

        // Company 134 and the YaZhuShou package go straight to ServiceList with the type; ZhongAo
        // companies pick a project first, with isAutoChooseWhenSinglePrecinct set, and continue
        // through ACTIVITY_SERVICDE; all others also go straight to ServiceList.
        if (LocalStoreSingleton.getInstance().getCompanyID().equals("134") || GlobalApplication.getInstance().isPackageYaZhuShou(mContext)) {
            intent.setClass(MainActivity.this, ServiceList.class);
            intent.putExtra("extra_repair_type", mRepairType);
            startActivity(intent);
        } else if (mApplication.isCompanyZhongAo()) {
            intent.setClass(this, SettingPrecinctActivity.class);
            intent.putExtra("isGetJustPrecinct", true);
            intent.putExtra("extra_report_or_repair", true);
            intent.putExtra("isAutoChooseWhenSinglePrecinct", true);
            startActivityForResult(intent, ACTIVITY_SERVICDE);
        } else {
            intent.setClass(MainActivity.this, ServiceList.class);
            intent.putExtra("extra_repair_type", mRepairType);
            startActivity(intent);
        }
    }

    /**
     * 查房
     */
    private void startCheckHouse(CheckStage stage, boolean isRandomCheck) {
        // Passes the stage as a Serializable extra and the random-check flag to
        // CheckHouseProgressActivity.
        Intent in = new Intent(mContext, CheckHouseProgressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_check_stage", stage);
        in.putExtras(bundle);
        in.putExtra("extra_is_random_check", isRandomCheck);
        startActivity(in);
    }

    private MenuE getMenuE(WorkMenuE mOAMenu) {
        MenuE menu = new MenuE();
        // When the menu URL is empty, begins with "{ClassName", or a V10 URL is set, known ids map
        // to fixed OA menu URLs by index and other ids keep an empty MenuE; 7703 opens the V10
        // page when it can and then returns null so gotoWorkDetail stops. Otherwise the menu URL
        // becomes an access URL, with salary type 3 for 7703 and -1 for everything else.
        if (TextUtils.isEmpty(mOAMenu.URL) || mOAMenu.URL.startsWith("{ClassName")|| !LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
            switch (mOAMenu.MenuID) {
                case "7703":
                    if (processMenuV10(mOAMenu)) {
                        menu = null;
                        break;
                    } else {
                        menu = MenuUtils.GetOAMenuUrl(3);
                        break;
                    }
                case "7704":
                    menu = MenuUtils.GetOAMenuUrl(11);
                    break;
                case "7704A":
                    menu = MenuUtils.GetOAMenuUrl(10);
                    break;
                case "7704B":
                    menu = MenuUtils.GetOAMenuUrl(12);
                    break;
                default:
                    break;
            }
        } else {

            int salaryType = -1;
            if (mOAMenu.MenuID.equals("7703"))
                salaryType = 3;
            menu.WebURL = MenuUtils.GetAccessUrl(mOAMenu.URL, salaryType);

        }
        return menu;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 from a picker continues to the screen the menu wanted, keyed by request
        // code; this mirrors the direct branches in gotoWorkDetail except that meter reading 2
        // adds extra_page_type 1. A scan result is handled only with RESULT_OK, so a cancelled
        // scan does nothing.
        if (resultCode == 1) {
            Intent intent;
            if (requestCode == ACTIVITY_FITMENT_INSPECT) {
                intent = new Intent();
                intent.setClass(MainActivity.this, FitmentInspectActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_EMPTY_HOUSE_INSPECT) {
                intent = new Intent();
                intent.setClass(MainActivity.this,
                        EmptyHouseInspectActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_METER_READ) {
                intent = new Intent();
                intent.setClass(MainActivity.this, MeterReadActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_METER_READ_2) {
                intent = new Intent();
                intent.setClass(MainActivity.this, ProjectMeterReadActivity.class);
                intent.putExtra("extra_page_type", 1);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_PARKING_INSPECT) {
                intent = new Intent();
                intent.setClass(MainActivity.this, ParkingInspectActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_QUALITY) {
                intent = new Intent();
                intent.setClass(MainActivity.this, QualityMainActivity.class);
                startActivity(intent);
            } else if (requestCode == MAINTENANCEVISASHEET) {
                intent = new Intent();
                intent.setClass(MainActivity.this, MaintenanceVisaSheetMainActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_QUALITY_HX) {
                intent = new Intent();
                intent.setClass(MainActivity.this, HXQualityMainActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_CHARGE_MAIN) {//收费
                intent = new Intent();
                intent.setClass(MainActivity.this, ChargeMainActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_ASSETSWAREHOUSE) {//资产仓库
                intent = new Intent();
                intent.setClass(MainActivity.this, AssetsWarehouseMainActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_OWNER_QUERY) {
                intent = new Intent();
                intent.setClass(MainActivity.this, OwnerQueryActivity.class);
                startActivity(intent);
            } else if (requestCode == EQUIP_QUERY) {
                intent = new Intent();
                intent.setClass(MainActivity.this, EquipInspectDesk.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_SERVICDE) {
                // ZhongAo companies get ServiceList with repair type 0 regardless of mRepairType;
                // others replay startRepair with the stored type, which for them opens ServiceList
                // directly.
                if (mApplication.isCompanyZhongAo()) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, ServiceList.class);
                    intent1.putExtra("extra_repair_type", 0);
                    startActivity(intent1);
                } else {
                    startRepair(mRepairType);
                }
            } else if (requestCode == ACTIVITY_CHARGE_WEBVIEW) {
                // JLCXURL is only set by menu 7700F before its picker opens; without it the page
                // can't be built, so the user is asked to re-enter.
                if (JLCXURL == null || JLCXURL.equals("")) {
                    toastShow("参数错误,请重新进入", Toast.LENGTH_SHORT);
                    return;
                }
                intent = new Intent();
                intent.setClass(MainActivity.this, ChargeWebViewActivity.class);
                intent.putExtra("ShowCenterArrowBtn", true);
                intent.putExtra("MODETYPE", 1);
                intent.putExtra("Title", LocalStoreSingleton.getInstance().getPrecinctName());
                intent.putExtra("URL", LocalStoreSingleton.getInstance().getServerUrl().replace("/newseeserver.aspx", "") + JLCXURL + "?");
                startActivity(intent);
            } else if (requestCode == ACTIVITY_ARREARS) {
                intent = new Intent();
                intent.setClass(MainActivity.this, ArrearsActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_HOUSE_VISIT) {//房屋拜访
                intent = new Intent();
                intent.setClass(MainActivity.this, HouseVisitActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_BUILD_QUERY) {
                intent = new Intent();
                intent.setClass(MainActivity.this, EquipBuildInspectDesk.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_HOUSE_REVIEW) {//房屋查验
                intent = new Intent();
                intent.setClass(this, HouseReviewActivity.class);
                startActivity(intent);
            } else if (requestCode == ACTIVITY_BLE_OPEN_DOOR) {
                intent = new Intent();
                intent.setClass(MainActivity.this, BleDoorListActivity.class);
                startActivity(intent);
            }
        } else if (requestCode == MATTER_QRCODE_SCAN
                && resultCode == Activity.RESULT_OK) {
            // The scanner returns the decoded text under 'result'.
            String str = data.getStringExtra("result");
            gotoCheck(str);
        }
    }

    public void gotoCheck(String str) {
        // Routes scanned text by its form, checking in order: '@a' equipment codes, 'visitor,'
        // codes, http(s) links, asset-name text, then '∝'-separated fields whose count picks the
        // meaning. The first matching rule wins. Text matching nothing, including field counts
        // other than 2, 4 or 5, is ignored, while recognised forms that fail to parse mostly end
        // in the copy-to-clipboard dialog.
        str = str.trim();

        if (str.startsWith("@a")) { // 设备信息
            // The whole trimmed text, prefix included, is URL-encoded with the one-argument
            // URLEncoder.encode, so "@a12" goes out as "%40a12".
            String strURL = ApplicationHelper.getServerUrl() + "#/equipmentInfo?src=app&equipId=" + URLEncoder.encode(str);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("matterUrl", strURL);
            intent.putExtra("matterTitle", "设备信息");
            startActivity(intent);
            return;
        }

        if (str.startsWith("visitor,")) {// 访客码
            // replace removes every "visitor," in the text, not only the prefix; "visitor,AB12"
            // sends "AB12", and an empty remainder sends nothing.
            str = str.replace("visitor,", "");
            if (!TextUtils.isEmpty(str)) {
                runGetVisitorUrl(str);
            }
            return;
        }
        if (str.startsWith("http://") || str.startsWith("https://")) {
            Bundle b = new Bundle();
            b.putBoolean("IsExitConfirm", true);
            // Links open in Weex with IsExitConfirm set.
            Weex.startActivity(this, str, true, b);
            return;
        }
        if (str.startsWith("资产名称")) {
            // Asset labels need a chosen project; without one a hint dialog names the settings
            // path and nothing else happens.
            if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("请在“我--设置--房产项目”选择房产")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                return;
            }
            try {
                // Spaces are stripped, then on the second line the text after the first ':' with
                // '\r' removed is the asset code, e.g. "Name:Pump\nCode:A 01\r" gives "A01". A
                // missing line or colon throws, which toasts a format error and then continues to
                // the '∝' parsing below.
                str = str.replaceAll(" ", "");
                String[] s1 = str.split("\n");
                String assetsCode = s1[1].split(":")[1].replace("\r", "");
                Weex.startActivity(this, String.format(Weex.getPath(24), "", assetsCode), true);
                return;
            } catch (Exception e) {
                toastShow("信息格式错误", Toast.LENGTH_SHORT);
            }
        }

        final String[] strContent = str.split("∝");
        // Four fields: "@1∝<point>∝…" parses the point id into aidInt; the TongYongBan package
        // first asks the server (610101) whether the user may check it, other packages open the
        // quality items directly. Any other first field is read as an equipment id, e.g.
        // "15∝a∝b∝c" opens equipment 15. Non-numeric ids show the copy dialog.
        if (strContent.length == 4) {//质量检查
            if (strContent[0].equals("@1")) {
                try {
                    aidInt = Integer.parseInt(strContent[1]);
                } catch (Exception e) {
                    qrCopyToClipboard(str);
                    return;
                }

                //点击扫码,判断权限
                if (GlobalApplication.getInstance().isPackageTongYongBan(mContext)) {
                    runCheckQualityPermission(aidInt);
                } else
                    gotoQuality();

            } else {
                try {
                    aidLong = Long.valueOf(strContent[0]);
                } catch (Exception ex) {
                    qrCopyToClipboard(str);
                    return;
                }
                gotoEquip();
            }
        } else if (strContent.length == 5) {// 资产或设备维护计划
            try {
                if (strContent[0].equals("@3")) {// 设备运行计划
                    aidLong = Long.valueOf(strContent[1]);
                    gotoEquipBuild();
                    return;
                }if (strContent[0].trim().endsWith("@6")){
                    gotoConferenceCenter(this,strContent[2],Integer.valueOf(strContent[1]),strContent[strContent.length - 2],strContent[strContent.length - 1]);
                    return;
                }
                aidLong = Long.valueOf(strContent[0]);
                if (Integer.valueOf(strContent[4]) == 2)// 显示设备信息
                    gotoEquip();
                else
                    gotoAssets();
            } catch (Exception ex) {
                qrCopyToClipboard(str);
                return;
            }

        } else if (strContent.length == 2) {
            if (strContent[0].equals("@5")) {// ---> 从参数字典获取URL
                try {
                    new ParamDicTask(this, mHttpTask).getParamList(
                            "10605522",
                            new ParamDicTask.OnReceiveDataListener() {
                                @Override
                                public void onReceive(List<ParamDicE> list) {

                                    if (list.size() >= 1) {
                                        // The first parameter value gets the id as a query: a
                                        // value ending in '?' gets "ID=<id>", any other gets
                                        // "?ID=<id>", so "page" with field "9" gives "page?ID=9".
                                        // An empty list only toasts, and any exception is
                                        // swallowed before the return.
                                        String strURL = list.get(0).ParamValue + (list.get(0).ParamValue.endsWith("?") ? "ID=" + strContent[1] : "?ID=" + strContent[1]);
                                        MenuE menu = new MenuE();
                                        menu.WebURL = strURL;
                                        Intent newActivity = MenuUtils.GetWebviewIntent(MainActivity.this, menu);
                                        startActivity(newActivity);
                                    } else {
                                        toastShow("返回数据为空", Toast.LENGTH_SHORT);
                                    }
                                }
                            }, true);
                } catch (Exception e) {
                }
                return;
            } else if (strContent[0].equals("@7")) {// ---> 网页加密后打开新网页
                try {
                    // The decrypted URL gets userName appended with the right separator: "a?b=1"
                    // becomes "a?b=1&userName=N", "a?" becomes "a?userName=N", and "a" becomes
                    // "a?userName=N". A decrypt failure falls through to the copy dialog.
                    String strURL = AESHelper.decrypt(strContent[1], LocalStoreSingleton.getServerKey());
                    StringBuilder sb = new StringBuilder();
                    sb.append(strURL);
                    if (strURL.contains("?")) {
                        if (!strURL.endsWith("?"))
                            sb.append("&");
                    } else
                        sb.append("?");
                    sb.append("userName=").append(LocalStoreSingleton.getInstance().getUserName());
                    LogUtil.d("url = " + sb.toString());
                    MenuE menu = new MenuE();
                    menu.WebURL = sb.toString();
                    Intent newActivity = MenuUtils.GetWebviewIntent(MainActivity.this, menu);
                    startActivity(newActivity);
                    return;
                } catch (Exception ex) {
                }
            } else if (GlobalApplication.getInstance().isPackageHengDa(this) && strContent[0].equals("@2")) {// ---> 扫码后打开新网页
                Log.e("TAG", "url = " + str);
                // HengDa package "@2" links get WorkerPhone, WorkerName and WorkerDepartmentName
                // appended after '?' or '&', using the same separator rule as "@7".
                StringBuffer sb = new StringBuffer();
                String strURL = strContent[1].trim();
                sb.append(strURL);
                if (strURL.contains("?")) {
                    if (!strURL.endsWith("?"))
                        sb.append("&");
                } else
                    sb.append("?");
                sb.append("WorkerPhone").
                        append("=").append(LocalStoreSingleton.getInstance().getMobilePhone());
                sb.append("&")
                        .append("WorkerName=").append(LocalStoreSingleton.getInstance().getUserName());
                sb.append("&")
                        .append("WorkerDepartmentName=").append(LocalStoreSingleton.getInstance().getDepartmentName());
                Log.e("TAG", "endUrl = " + sb.toString());
                MenuE menu = new MenuE();
                menu.WebURL = sb.toString();
                Intent newActivity = MenuUtils.GetWebviewIntent(MainActivity.this, menu);
                startActivity(newActivity);
                return;
            }
            // Reached by two-field text with another prefix, a failed "@7" decrypt, or "@2"
            // outside the HengDa package; "@5" returns before this even on error.
            qrCopyToClipboard(str);
        }
    }


    /**
     * 扫码获得Url 链接
     *
     * @param mVisitorCode
     */
    private void runGetVisitorUrl(String mVisitorCode) {
        // The loading message stays up until the 603010 answer handler dismisses it.
        showLoadingMessage();
        BaseRequestBean reqData = new BaseRequestBean();
        VisitorBean visitorBean = new VisitorBean();
        reqData.t = visitorBean;
        reqData.Data = visitorBean.getVisitorUrl(mVisitorCode);
        mHttpTask.doRequest(reqData);
    }

    /**
     * 跳转到会议详情或签到页面
     * @param context
     * @param tittle
     * @param id
     * @param startTime
     * @param endTime
     */
    public static void gotoConferenceCenter(Activity context,String tittle,int id,String startTime,String endTime){
        // Both times must be in yyyy-MM-dd HH:mm:ss form. Before the start a dialog shows the
        // start time and its button posts ConferenceEvent on the default EventBus; at or after the
        // end a toast says the meeting ended; a parse failure toasts and stops. Only when start is
        // at or before now and now is before end does ConferenceCenterActivity open with the name
        // and id.
        if (context == null){
            return;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate= sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            Date now = new Date();
            if (startDate.compareTo(now) > 0){
                DialogManager.getInstance().showConfirmNoCancelAndTitleDialog(context, "会议不在签到时间，请于 " + startTime + " 开始签到",new OnDialogClickListener() {
                    @Override
                    public void onClick(com.brirador.delegate.dialog.AlertDialog dialog, View view) {
                        EventBus.getDefault().post(new ConferenceEvent());
                        dialog.dismiss();
                    }
                });
                return;
            }else if (endDate.compareTo(now) <= 0){
                ToastUtil.show("会议已结束，停止签到！");
                return;
            }
        }catch (Exception e){
            ToastUtil.show("解析会议信息失败");
            return;
        }
        Intent intent = new Intent(context, ConferenceCenterActivity.class);
        intent.putExtra("extra_conference_name", tittle);
        intent.putExtra("extra_conference_id", id);
        context.startActivity(intent);
    }

    private void showTimeErrorDialog(Context context, String strServerDatetime) {
        // Replaces any clock dialog already open. It can't be cancelled, and its one button opens
        // the system date settings and clears the field; otherwise a later 4010 answer within 70
        // minutes dismisses it.
        if (adTimeError != null) {
            adTimeError.dismiss();
            adTimeError = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("错误提示");
        builder.setMessage("当前服务器时间为" + DataUtils.getDateTimeFormatLong(strServerDatetime) + "与本地时间相差超过70分钟，请确保时差在70分钟之内");
        builder.setCancelable(false);
        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_DATE_SETTINGS);
                startActivity(intent);
                adTimeError = null;
            }
        });
        adTimeError = builder.show();
    }

    /**
     * 启动OA菜单的生成URL
     *
     * @param token
     */
    private void startOAMenu(String token) {
        // Appends the token with '&', so the stored menu URL is expected to carry a query already,
        // e.g. "p?x=1" becomes "p?x=1&token=T". mOAMenu is cleared afterwards so a repeated answer
        // opens nothing.
        if (mOAMenu == null)
            return;
        String strOAURL = mOAMenu.URL + "&token=" + token;
        LogUtil.d("oa url = " + strOAURL);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("matterUrl", strOAURL);
        intent.putExtra("matterTitle", mOAMenu.MenuName);
        startActivity(intent);
        mOAMenu = null;
    }

    /**
     * 获取OAToken
     */
    private void runGetOAToken() {
        // The answer arrives as SYS_getToken, whose handler dismisses this loading message.
        showLoadingMessage();
        BaseRequestBean reqData = new BaseRequestBean();
        V9TokenBean v9TokenBean = new V9TokenBean();
        reqData.t = v9TokenBean;
        reqData.Data = v9TokenBean.getToken(LocalStoreSingleton.getInstance().getUserId());
        mHttpTask.doRequest(reqData);
    }

    /**
     * 检查质量检查权限
     */
    private void runCheckQualityPermission(int pointID) {
        // The answer arrives as 610101: success opens the online quality view, and failure code
        // -9010 opens the quality items for the point directly.
        showLoadingMessage();
        BaseRequestBean reqData = new BaseRequestBean();
        QualityPermissionBean qualityPermissionBean = new QualityPermissionBean();
        reqData.t = qualityPermissionBean;
        reqData.Data = qualityPermissionBean.checkPermission(pointID);
        mHttpTask.doRequest(reqData);
    }

    private void showConflictDialog() {
    }

    /**
     * Created in initView and executed on every onResume.
     */
    private SpecialMessageDialog specialMessageDialog;
    /**
     * Button label that also works as a marker: showCommitDialog compares its confirm text to this
     * value to decide whether a press opens the browser download.
     */
    private String mOutsideChainDownload = "外链下载";

    /**
     * Location permissions requested through PermissionHelper before menu 7706 opens sign-in.
     */
    private String[] mPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so PermissionHelper can call back the granted or denied
        // listener registered in gotoWorkDetail.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
