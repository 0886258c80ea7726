/*
 * Runs the detail screen for one service work order inside its ServiceDetail host: it loads the
 * order and its current workflow steps, opens the panel of each step, and lets the user fill in
 * the active step, attach photos or audio, and then submit or save on the device.
 * runRunnable_Detail loads either from the offline store or through a chain of server requests,
 * whose responses come into onHttpSuccess by URL code and end in bindDetail and bindStep. sdE,
 * lstSsnE with the chosen ssnE, lstDdE and the permission flags are shared by every method.
 * Submitting runs getDataFromView, a follow-up check, doAction and doUpload, whose upload
 * callbacks build the payload and the photo list.
 */
package com.brirador.wygljava.fragment.Service;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.SlideShowView2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.Animation;
import com.baidu.location.BDLocation;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.activity.service.ServiceBack;
import com.brirador.wygljava.activity.service.ServiceCancel;
import com.brirador.wygljava.activity.service.ServiceEditActivity;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import java.util.Date;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.CompoundButton;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServicePayActivity;
import com.brirador.wygljava.activity.service.ServiceTurn;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.xkw.saoma.MipcaActivityCapture;
import android.app.Activity;
import android.view.WindowManager;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.fragment.BaseFragment;
import java.util.HashMap;
import java.util.Map;
import com.brirador.delegate.utils.ToastUtil;
import android.graphics.Color;
import android.widget.ImageView.ScaleType;
import com.brirador.wygljava.activity.service.ServiceDelayDaysActivity;
import com.brirador.wygljava.activity.service.ServicePhotoManager;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.MediaTaker.OnImagePickListener;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog.ItemBuilder;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog.ItemBuilder.Callback;
import net.yazeed44.imagepicker.model.ImageEntry;

/**
 * Implements UpgradeImplements so that ServiceUpgradePopWindow, built in initView with this
 * fragment, can call runRunnableUpgrade back with the upgrade type the user picked.
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    /**
     * Request code for the reclassification picker. It starts the same ServiceGetType screen as
     * RequestCode_GetType but is a separate code, so onActivityResult can write the result into
     * mReclassifiedId and mReclassifiedName instead of the service type.
     */
    private static final int RECLASSIFIED_RESULT = 11111;
    /**
     * Has the same value as RequestCode_GetType (10001). onActivityResult tests that other
     * constant, so a result with this code goes down the service-type branch.
     */
    private static final int CHOOSE_ORDER_TYPE = 10001;//选择工单大类
    /**
     * ButterKnife binds these back-visit result controls in onCreateView before initView runs.
     * initView and initBackResult read llBackResultYgc and rgCheckStatus, so bind must come first
     * or those fields are still null.
     */
    @BindView(R.id.rg_response)
    RadioGroup rgResponse;
    @BindView(R.id.rg_in_door)
    RadioGroup rgInDoor;
    @BindView(R.id.rg_on_time_repair)
    RadioGroup rgOnTimeRepair;
    @BindView(R.id.rg_clear)
    RadioGroup rgClear;
    @BindView(R.id.rg_check_result)
    RadioGroup rgCheckResult;
    @BindView(R.id.rg_check_status)
    RadioGroup rgCheckStatus;
    @BindView(R.id.rb_response_true)
    RadioButton rbResponseTrue;
    @BindView(R.id.rb_response_false)
    RadioButton rbResponseFalse;
    @BindView(R.id.rb_in_door_true)
    RadioButton rbInDoorTrue;
    @BindView(R.id.rb_in_door_false)
    RadioButton rbInDoorFalse;
    @BindView(R.id.rb_on_time_repair_true)
    RadioButton rbOnTimeRepairTrue;
    @BindView(R.id.rb_on_time_repair_false)
    RadioButton rbOnTimeRepairFalse;
    @BindView(R.id.rb_clear_true)
    RadioButton rbClearTrue;
    @BindView(R.id.rb_clear_false)
    RadioButton rbClearFalse;
    @BindView(R.id.rb_check_result_very_satisfied)
    RadioButton rbCheckResultVerySatisfied;
    @BindView(R.id.rb_check_result_satisfied)
    RadioButton rbCheckResultSatisfied;
    @BindView(R.id.rb_check_result_general)
    RadioButton rbCheckResultGeneral;
    @BindView(R.id.rb_check_result_not_satisfied)
    RadioButton rbCheckResultNotSatisfied;
    @BindView(R.id.rb_check_result_very_not_satisfied)
    RadioButton rbCheckResultVeryNotSatisfied;
    @BindView(R.id.rb_check_status_success)
    RadioButton rbCheckStatusSuccess;
    @BindView(R.id.rb_check_status_failed)
    RadioButton rbCheckStatusFailed;
    @BindView(R.id.rb_check_status_not)
    RadioButton rbCheckStatusNot;
    @BindView(R.id.et_check_result)
    EditText etCheckResult;
    @BindView(R.id.ll_back_result_input)
    LinearLayout llBackResultInput;
    @BindView(R.id.ll_back_result_check)
    LinearLayout llBackResultCheck;
    @BindView(R.id.ll_back_result_ygc)
    LinearLayout llBackResultYgc;
    /**
     * Local photo table used to read, save and delete photos by ServiceID and FileKind. It is
     * created in onCreateView before initData, so it exists before any offline load reaches
     * getLocalPhoto.
     */
    private B_Photo_Sql bPhotoSql;
    private MediaTaker mediaTaker;
    /**
     * One return-code object shared by the offline store calls, localStore and onHttpSuccess. Each
     * of them overwrites Code and Summary, so its value always reflects the latest of those calls
     * and not any single one.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Downloader handed to savePhoto. photoThread uses it to fetch server photos into localDir
     * before they are saved to the local table.
     */
    private FileTask fileTask;


    Unbinder mUnBinder;




    /**
     * Order matters here. Views are bound, the host activity is cached before initView (which
     * builds popups from it), initView finds the views, initData loads the data into them, and
     * only then are the listeners attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View layView = inflater.inflate(R.layout.basic_viewpager_service_detail_1_ygc, container, false);
        mUnBinder = ButterKnife.bind(this, layView);

        // The host must be a ServiceDetail. This fragment reads isOnLine, ServiceID, bllOff and
        // the follow fragment from it, and any other host fails on this cast.
        this.activity = (ServiceDetail) getActivity();

        isOnLine = activity.isOnLine;
        // True only when the stored company ID is "167". getDataFromView then requires at least
        // one confirmation-form photo before a handling step can be submitted.
        isLvDiQuan = LocalStoreSingleton.getInstance().getCompanyID().equals("167");
        // Cached package check. setStepView uses it to decide whether the evaluation time row of
        // the external evaluation is shown.
        isHd = GlobalApplication.getInstance().isPackageHengDa(getContext());


        bPhotoSql = new B_Photo_Sql(activity);

        fileTask = new FileTask(activity, mHttpTask);

        // The same placeholder drawable is used for an empty URI, while loading, and on failure. A
        // thumbnail slot therefore never shows a broken image while showPhoto loads.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.service_load_img)
                .showImageOnLoading(R.drawable.service_load_img)
                .showImageOnFail(R.drawable.service_load_img)
                .build();

        initView(layView);

        initData();

        listenerLay();

        // 监听底部工具栏
        listenerToolBar();

        // 监听步骤操作
        listenerDoStep();


        return layView;
    }

    /**
     * FileKind values under which each photo list is stored in the local table. bindDetail,
     * savePhoto and deleteServiceCache use the same numbers as literals, so changing one here does
     * not change those calls.
     */
    public static final short kindReportPhoto = 50;
    public static final short kindAcceptancePhoto = 51;
    public static final short kindPhotoAnnex = 55;
    public static final short kindDealPhoto = 60;

    /// <summary>
    /// 服务确认表
    /// </summary>
    public static final short kindConfirmationForm = 666;

    /**
     * 第三方确认图片
     */
    public static final short kindThirdUnitPhoto = 667;

    /**
     * PhotoType strings given to each PhotoE. getFileFromResult picks which thumbnail to refresh
     * by them, and getAddPhotoMethod decides the allowed capture methods from them.
     */
    public static final String typePhotoAnnex = "1";
    public static final String typeReportPhoto = "2";
    public static final String typeDealPhoto = "3";
    public static final String typeAcceptancePhoto = "4";
    public static final String typeConfirmationForm = "5";
    public static final String typeThirdUnitPhoto = "6";

    /**
     * Three build-reason labels. The picker stores the chosen index plus one in sdE.IsBuildReason,
     * so valid stored values are 1 to 3 and 0 means none.
     */
    public static final String[] arrBuildReason = {"\u7269\u4e1a", "\u7b2c\u4e09\u65b9", "\u4e1a\u4e3b"};

    /**
     * A static handler shared by all instances. stepOnClick delays the hiding of panels through
     * it, and photoThread posts each finished download back through it to continue the chain.
     */
    private static Handler handler = new Handler();
    /**
     * Folder for downloaded server photos. After each download photoThread rewrites the photo's
     * FileName to this folder plus the original name, so the local table gets full paths.
     */
    private static String localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/Service";
    /**
     * Set in bindDetail from the order source and app setting 33. When true, setStepView makes the
     * current back-visit step read-only and marks it not acceptable with reason -104.
     */
    private boolean isDisableFeedback;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    // 申请升级类型
    private int UpgradeType;
    private String mReclassifiedName;
    /**
     * -1 means no reclassification was picked in this session. getDataFromView blocks
     * handling-step submission while it is -1, and Upload_GetList sends it as text in
     * MultiServiceTypeID.
     */
    private long mReclassifiedId = -1L;

    private ServiceDetail activity;
    private long ServiceID;

    private SlideShowView2 image_pager;
    private ImageView imvCall;
    private ImageView imvServiceState;

    private LinearLayout lnlStep1_mode1;
    private LinearLayout lnlStep1_mode2;

    private RelativeLayout rlNeedTime;
    private RelativeLayout rylt_isintime;
    private RelativeLayout rylt_result;

    private RatingBar rtbSatisfaction;
    private RatingBar rtbAttitude;
    private RadioButton rb_satisfaction, rb_common, rb_discontent;
    private RadioGroup rg_satisfaction;

    private TextView txvTitle;
    private TextView txvLevel;
    private TextView txvBaseFinishTime;
    private TextView txvContent;
    private TextView txvBackResult;
    private TextView txvMore;
    private TextView txvCustomerClass;
    private TextView txvPay;
    private TextView txvHouseHolder;

    private TextView txvContactDateTime;
    private TextView txvContactDetail;
    private TextView txvContactPhone;
    private TextView txvDelay;
    private TextView txvDelayDays_mode1;
    private TextView txvDelayDays_mode2;
    private TextView txvAppointDate;
    private TextView txvCustomerRoomName;
    private TextView txvEquipID;
    private TextView txvUpgradeTimes;

    private TextView txvNoDetail;

    private TextView txvSiteDateTime;
    private TextView txvOrderUserName;
    private TextView txvFeedBackUserName;
    private TextView txvFeedBackArrangeDateTime;
    private TextView txvFeedBackArrangeUserName;
    private TextView txvSiteReservationDateTime;

    private TextView tvxDealPhoto;
    private TextView txvAcceptancePhoto;
    private TextView txvPhotoAnnex;
    private TextView txvConfirmationForm;
    private TextView txvThirdUnitPhoto;

    private TextView txvAction;

    private ImageView imvDealPhoto;
    private ImageView imvAcceptancePhoto;
    private LinearLayout lnlTakePhoto;
    private ImageView imvPhotoAnnex;
    private TextView txvBuildReason;
    private ImageView imvConfirmationForm;
    private ImageView imvThirdUnitPhoto;
    private ToggleButton tgbSiteSurvey;
    private ToggleButton tgbThirdUnit;

    private View llDealBeforePhoto;
    private View llDealAfterPhoto;
    private View llBuildReason;
    private View llCustomConfirmPhoto;
    private View llTransferOrder;
    private View llReclassified;

    private View rlArriveDate;
    private RelativeLayout rlOrderType;
    private View rlTotalWorkTime;
    private View rlEvaluationTime;//评价时间
    private TextView tvOrderType;
    private TextView tvReclassified;
    private TextView txvArriveDate;
    private TextView txvAccomplishTime;
    private TextView tvEvaluationTime;
    private EditText edtProblemReason;
    private EditText edtSolution;
    private EditText edtWorkHour;
    private EditText edtMaterialsAmount;
    private EditText edtCustomerIdea;
    private EditText edtThirdContactFeedBackDetail;
    private EditText edtThirdContactUnitName;
    private EditText edtContactFeedBackDetail;
    private EditText edtContactUnitName;
    private EditText edtSiteFeedBackDetail;
    private EditText edtAcceptanceRemark;
    private TextView txvReceptionDate;
    private EditText edtCustomerIdea_wx;
    private EditText edtSpotCircs1;
    private EditText edtSpotCircs15;
    private EditText edtSpotCircs1617;
    private EditText edtReviewRemark;
    private ToggleButton tglAcceptanceResult;
    private ToggleButton tglTimeliness;
    private EditText edtDispatchingRemark;
    private EditText edtCheckRemark;
    private RadioButton rb_satisfaction_wx;
    private RadioButton rb_common_wx;
    private RadioButton rb_discontent_wx;

    private TextView txvStore;
    private LinearLayout lnlThird;
    private ViewGroup lnlStep1;
    private ViewGroup lnlStep9;
    private ViewGroup lnlStep10;
    private ViewGroup lnlStep15;
    private ViewGroup lnlStep20;
    private ViewGroup lnlStep21;
    private ViewGroup lnlStep22;
    private ViewGroup lnlStep23;
    private ViewGroup lnlStep18;
    private ViewGroup lnlStep25;
    private ViewGroup lnlStep26;
    private ViewGroup lnlStep1617;
    private LinearLayout lnlTurn;
    private LinearLayout lnlMaterials;
    private TextView txvStep18;
    private TextView txvStep1;
    private TextView txvStep9;
    private TextView txvStep10;
    private TextView txvStep15;
    private TextView txvStep1617;
    private TextView txvStep20;
    private TextView txvStep21;
    private TextView txvStep22;
    private TextView txvStep23;
    private TextView txvStep25;
    private TextView txvStep26;

    // 附加按钮
    private LinearLayout lnlReceiveOrder;
    private LinearLayout lnlFeedBackArrange;
    private LinearLayout lnlBack;
    private LinearLayout lnlCancel;
    private LinearLayout lnlServiceUpgrade;
    private LinearLayout lnlUpgradeTimes;
    private LinearLayout lnlAppointDate;

    private LinearLayout lnlAccomplishTime;
    private LinearLayout llBindEquip;
    private LinearLayout lnlToolBar;

    private ServiceDetailPopWindow serviceDetailPopWindow;
    private ServiceUpgradePopWindow serviceUpgradePopWindow;

    /**
     * Request codes. Several of these numbers are also passed as bare literals (9, 14, 17, 33) in
     * startActivityForResult and onActivityResult, so a change here must be matched there.
     */
    private final int CHOOSE_ORDERUSERNAME_NEXT_STEP = 9;
    private final int CHOOSE_ORDERUSERNAME = 10;
    private final int CHOOSE_FEEDBACKUSERNAME = 11;

    private final int OTHER_ACTOIN = 14;
    private final int CHOOSETYPE = 17;
    private final int QR_SCAN_EQUIP_ID = 23;
    private final int ADD_DELAY_DAY = 27;
    private final int SERVICE_EDIT = 33;

    // App地图定位服务
    private LocationClient mLocationClient;
    private BDLocationCallback mLocationCallBack;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private int animDuration = 300;

    /**
     * Photo request codes. Only some are read: onPhotoResult switches on the later
     * TAKE_/CHOSE_/MANAGER_ constants and the RequestCode_Photo_* names, which reuse several of
     * these values.
     */
    private final int MANAGER_PHOTOANNEX = 12;
    private final int TAKE_PHOTOANNEX_PRE = 151;// 拍照之前临时存储的key为151
    private final int CHOOSE_PHOTOANNEX_PRE = 181;
    private final int TAKE_PHOTOANNEX = 15;
    private final int CHOOSE_PHOTOANNEX = 18;

    private final int MANAGER_DEALPHOTO = 13;
    private final int TAKE_DEALPHOTO = 16;
    private final int CHOOSE_DEALPHOTO = 19;

    private final int MANAGER_ACCEPTANCEPHOTO = 20;
    private final int TAKE_ACCEPTANCEPHOTO = 21;
    private final int CHOOSE_ACCEPTANCEPHOTO = 22;

    private final int MANAGER_CONFIRMATIONFORM = 24;
    private final int TAKE_CONFIRMATIONFORM = 25;
    private final int CHOOSE_CONFIRMATIONFORM = 26;
    private final int DRAW_CONFIRMATIONFORM = 32;

    private final int MANAGER_THIRDUNITPHOTO = 28;
    private final int TAKE_THIRDUNITPHOTO = 29;
    private final int CHOOSE_THIRDUNITPHOTO = 30;
    private final int AUDIO_THIRDUNITPHOTO = 31;

    /**
     * sE holds the list-row record from response 2519, which is saved offline. ssnE is the step
     * action chosen by setAction and drives isNowStep, the toolbar and the upload. sdE is the
     * order being edited, which every handler writes into.
     */
    private ServiceE sE;
    private ServiceStepNowE ssnE;
    public ServiceDetailE sdE;

    /**
     * 派工
     */
    private final String STEP_PAIGONG_18 = "18";
    /**
     * 处理(维修)
     */
    private final String STEP_CHULI_WEIXIU_1 = "1";
    /**
     * 处理(投诉)
     */
    private final String STEP_CHULI_TOUSU_15 = "15";
    /**
     * 处理(咨询)
     */
    private final String STEP_CHULI_ZIXUN_16 = "16";
    /**
     * 处理(服务)
     */
    private final String STEP_CHULI_FUWU_17 = "17";
    /**
     * 回访(分派)
     */
    private final String STEP_HUIFANG_FENPAI_20 = "20";
    /**
     * 回访(结果)
     */
    private final String STEP_HUIFANG_JIEGUO_9 = "9";
    /**
     * 审核
     */
    private final String STEP_SHENHE_21 = "21";
    /**
     * 验收
     */
    private final String STEP_YANSHOU_22 = "22";
    /**
     * 复核
     */
    private final String STEP_FUHE_23 = "23";
    /**
     * 联系第三方
     */
    private final String STEP_LIANXI_DANWEI_25 = "25";
    /**
     * 预约
     */
    private final String STEP_YUYUE_26 = "26";

    /**
     * Expanded state of each step panel. setStepView sets a flag to true when it opens the current
     * step, and each header click hands the flag to stepOnClick and stores the toggled value it
     * returns.
     */
    private boolean isDisplayStep18 = false;
    private boolean isDisplayStep25 = false;
    private boolean isDisplayStep26 = false;
    private boolean isDisplayStep21 = false;
    private boolean isDisplayStep23 = false;
    private boolean isDisplayStep1 = false;

    private boolean isDisplayStep15 = false;
    private boolean isDisplayStep1617 = false;
    private boolean isDisplayStep22 = false;
    private boolean isDisplayStep20 = false;
    private boolean isDisplayStep9 = false;
    private boolean isDisplayStep10 = false;

    /**
     * isOnLine is copied from the host once in onCreateView. It decides between offline and server
     * loading, and whether the user pickers and the server requests run at all.
     */
    private boolean isOnLine;
    private boolean isLvDiQuan;
    private boolean isHd;

    /**
     * Request builder for the list-row query and the upload. Other request methods create a fresh
     * B_Service per call instead.
     */
    private B_Service bllOn = new B_Service();

    /**
     * Evaluation from the external channel. It is filled from response 252003 online, or from the
     * SatisfactionWX and CustomerIdeaWX fields of sdE offline, and is shown read-only in step 10.
     */
    public ServiceWXE serviceWXE = new ServiceWXE();

    private LocationE locationE;

    /**
     * lstDdE collects dictionary entries from response 9904 or from the offline store; entries are
     * appended, not replaced. lstSsnE holds the step actions and is cleared and refilled by each
     * 602005 response.
     */
    private List<DataDicE> lstDdE = new ArrayList<>();
    private List<ServiceStepNowE> lstSsnE = new ArrayList<>();

    /**
     * Set after the accept response. Response 2519 then leaves the activity result as RESULT_OK
     * instead of replacing it with -2.
     */
    private boolean isJD = false;


    /**
     * 本地存储
     */
    private LinearLayout lnlLocalStore;

    /**
     * Permission flags. They stay 0 until response 602016 arrives, and that request is only sent
     * online. While they are 0, back, cancel and transfer show a no-permission dialog instead of
     * opening their screens.
     */
    private int IsCanBackTo;
    private int IsCanCancel;
    private int IsCanTransfer;
    /**
     * Leaf flag returned by the service-type picker, -1 until a type is picked. With -1 and a root
     * service type, the dispatch step cannot be saved.
     */
    private int isLeaf = -1;

    /**
     * Passed to runRunnableUpload with every submission from this fragment.
     */
    private int FILE_KIND = 10;

    /**
     * Chooses the upload payload. getDataFromView sets it to true only when the current step
     * includes "9", and Upload_GetList and Upload_Do then send the back-visit map instead of sdE.
     */
    private boolean isYGCBackResult = false;

    /**
     * Releases the ButterKnife bindings when the view is torn down, so the bound fields are not
     * used against a view that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    private LinearLayout lnlBackResult;

    /**
     * Finds every view, sets the initial visibility of optional rows and builds the popups and the
     * slide animations. It must run before initData, because loading writes into these fields.
     */
    private void initView(View view){
        llBindEquip = (LinearLayout) view.findViewById(R.id.ll_bind_equip);
        llBindEquip.setVisibility(View.GONE);
        llReclassified = view.findViewById(R.id.ll_reclassified);
        llReclassified.setVisibility(View.VISIBLE);
        tvReclassified = (TextView) view.findViewById(R.id.tv_reclassified);
        // The reclassification row is always visible here. Clicking it opens the type picker with
        // the order's StyleID, so sdE must already be loaded when it is tapped.
        tvReclassified.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), ServiceGetType.class);
                intent.putExtra("StyleID",sdE.StyleID);
                // The result comes back to this fragment under request code RECLASSIFIED_RESULT, so the result
                // handling must check for that same code.
                startActivityForResult(intent,RECLASSIFIED_RESULT);
            }
        });
        llTransferOrder = view.findViewById(R.id.ll_transfer_order);
        llBuildReason = view.findViewById(R.id.ll_build_reason);
        llBuildReason.setVisibility(View.GONE);
        rlArriveDate = view.findViewById(R.id.rl_arrive_date);
        rlArriveDate.setVisibility(View.GONE);
        rlTotalWorkTime = view.findViewById(R.id.rl_total_work_time);
        rlTotalWorkTime.setVisibility(View.GONE);
        llDealBeforePhoto = view.findViewById(R.id.ll_deal_before_photo);
        llDealBeforePhoto.setVisibility(View.GONE);
        llDealAfterPhoto = view.findViewById(R.id.ll_deal_after_photo);
        llDealAfterPhoto.setVisibility(View.GONE);
        // slide in from the left / slide out to the left
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mShowAction.setDuration(animDuration);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mHiddenAction.setDuration(animDuration);

        serviceDetailPopWindow = new ServiceDetailPopWindow(activity);
        image_pager = view.findViewById(R.id.image_pager);

        txvTitle = view.findViewById(R.id.txvTitle);
        txvLevel = view.findViewById(R.id.txvLevel);
        txvDelay = view.findViewById(R.id.txvDelay);

        txvCustomerRoomName = view.findViewById(R.id.txvCustomerRoomName);
        txvHouseHolder = view.findViewById(R.id.txvHouseHolder);
        txvContactPhone = view.findViewById(R.id.txvContactPhone);
        txvCustomerClass = view.findViewById(R.id.txvCustomerClass);

        txvReceptionDate = view.findViewById(R.id.txvReceptionDate);
        lnlAppointDate = view.findViewById(R.id.lnlAppointDate);
        lnlAppointDate.setVisibility(View.GONE);
        txvAppointDate = view.findViewById(R.id.txvAppointDate);

        txvContactDetail = view.findViewById(R.id.txvContactDetail);
        imvCall = view.findViewById(R.id.imvCall);
        imvServiceState = view.findViewById(R.id.imvServiceState);

        txvContent = view.findViewById(R.id.txvContent);

        txvPay = view.findViewById(R.id.txvPay);
        txvPay.setVisibility(View.GONE);

        rlNeedTime = view.findViewById(R.id.rl_need_time);
        // The needed-time row is hidden for company ID "197" and shown for every other company.
        // The dispatch remark below follows the same rule.
        rlNeedTime.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);

        txvUpgradeTimes = view.findViewById(R.id.txvUpgradeTimes);

        lnlUpgradeTimes = view.findViewById(R.id.lnlUpgradeTimes);

        lnlToolBar = view.findViewById(R.id.lnlToolBar);

        lnlReceiveOrder = view.findViewById(R.id.lnlReceiveOrder);

        lnlServiceUpgrade = view.findViewById(R.id.lnlServiceUpgrade);
        lnlLocalStore = view.findViewById(R.id.lnlLocalStore);
        txvAction = view.findViewById(R.id.txvAction);
        txvStore = view.findViewById(R.id.txvStore);
        lnlTurn = view.findViewById(R.id.lnlTurn);
        lnlBack = view.findViewById(R.id.lnlBack);
        lnlCancel = view.findViewById(R.id.lnlCancel);

        txvMore = view.findViewById(R.id.txvMore);

        serviceUpgradePopWindow = new ServiceUpgradePopWindow(activity, this);

        txvNoDetail = view.findViewById(R.id.txvNoDetail);

        //报事操作----开始

        txvStep18 = view.findViewById(R.id.txvStep18);
        lnlStep18 = view.findViewById(R.id.lnlStep18);

        txvOrderUserName = view.findViewById(R.id.txvOrderUserName);

        tvOrderType = view.findViewById(R.id.tv_order_type);
        rlOrderType = view.findViewById(R.id.rl_step_order_type);
        rlOrderType.setVisibility(View.VISIBLE);
        txvBaseFinishTime = view.findViewById(R.id.txvBaseFinishTime);
        edtMaterialsAmount = view.findViewById(R.id.edtMaterialsAmount);
        edtDispatchingRemark = view.findViewById(R.id.edtDispatchingRemark);
        edtDispatchingRemark.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);//派工说明
        lnlMaterials = view.findViewById(R.id.lnlMaterials);

        txvStep25 = view.findViewById(R.id.txvStep25);
        lnlStep25 = view.findViewById(R.id.lnlStep25);

        edtContactUnitName = view.findViewById(R.id.edtContactUnitName);
        txvContactDateTime = view.findViewById(R.id.txvContactDateTime);
        edtContactFeedBackDetail = view.findViewById(R.id.edtContactFeedBackDetail);
        tgbThirdUnit = view.findViewById(R.id.tgbThirdUnit);
        lnlThird = view.findViewById(R.id.lnlThird);
        edtThirdContactUnitName = view.findViewById(R.id.edtThirdContactUnitName);
        edtThirdContactFeedBackDetail = view.findViewById(R.id.edtThirdContactFeedBackDetail);
        imvThirdUnitPhoto = view.findViewById(R.id.imvThirdUnitPhoto);
        txvThirdUnitPhoto = view.findViewById(R.id.txvThirdUnitPhoto);

        txvStep26 = view.findViewById(R.id.txvStep26);
        lnlStep26 = view.findViewById(R.id.lnlStep26);
        tgbSiteSurvey = view.findViewById(R.id.tgbSiteSurvey);
        txvSiteDateTime = view.findViewById(R.id.txvSiteDateTime);
        txvSiteReservationDateTime = view.findViewById(R.id.txvSiteReservationDateTime);
        edtSiteFeedBackDetail = view.findViewById(R.id.edtSiteFeedBackDetail);

        txvStep21 = view.findViewById(R.id.txvStep21);
        lnlStep21 = view.findViewById(R.id.lnlStep21);
        edtCheckRemark = view.findViewById(R.id.edtCheckRemark);

        txvStep23 = view.findViewById(R.id.txvStep23);
        lnlStep23 = view.findViewById(R.id.lnlStep23);
        edtReviewRemark = view.findViewById(R.id.edtReviewRemark);

        txvStep1 = view.findViewById(R.id.txvStep1);
        lnlStep1 = view.findViewById(R.id.lnlStep1);
        lnlTakePhoto = view.findViewById(R.id.lnlTakePhoto);

        lnlStep1_mode1 = view.findViewById(R.id.lnlStep1_mode1);
        lnlStep1_mode2 = view.findViewById(R.id.lnlStep1_mode2);
        lnlStep1_mode1.setVisibility(View.GONE);
        lnlStep1_mode2.setVisibility(View.VISIBLE);

        txvArriveDate = view.findViewById(R.id.txvArriveDate);
        txvAccomplishTime = view.findViewById(R.id.txvAccomplishTime);
        lnlAccomplishTime = view.findViewById(R.id.lnlAccomplishTime);
        edtWorkHour = view.findViewById(R.id.edtWorkHour);

        txvEquipID = view.findViewById(R.id.txvEquipID);
        edtSpotCircs1 = view.findViewById(R.id.edtSpotCircs1);
        imvPhotoAnnex = view.findViewById(R.id.imvPhotoAnnex);
        txvPhotoAnnex = view.findViewById(R.id.txvPhotoAnnex);

        imvDealPhoto = view.findViewById(R.id.imvDealPhoto);
        tvxDealPhoto = view.findViewById(R.id.tvxDealPhoto);
        // Starts the handling-photo label at zero before any data arrives. showPhoto later
        // rewrites it with the real count.
        tvxDealPhoto.setText("附件(0)");

        imvConfirmationForm = view.findViewById(R.id.imvConfirmationForm);
        txvConfirmationForm = view.findViewById(R.id.txvConfirmationForm);

        // Both delay-day labels have the same id inside two included layouts, so each is found
        // through its own parent. doView leaves both enabled on finished steps.
        txvDelayDays_mode1 = view.findViewById(R.id.viewDelayDays_mode1).findViewById(R.id.txvDelayDays);
        txvDelayDays_mode2 = view.findViewById(R.id.viewDelayDays_mode2).findViewById(R.id.txvDelayDays);

        txvBuildReason = view.findViewById(R.id.txvBuildReason);
        txvStep15 = view.findViewById(R.id.txvStep15);
        lnlStep15 = view.findViewById(R.id.lnlStep15);
        edtProblemReason = view.findViewById(R.id.edtProblemReason);
        edtSolution = view.findViewById(R.id.edtSolution);
        edtSpotCircs15 = view.findViewById(R.id.edtSpotCircs15);

        txvStep1617 = view.findViewById(R.id.txvStep1617);
        lnlStep1617 = view.findViewById(R.id.lnlStep1617);
        edtSpotCircs1617 = view.findViewById(R.id.edtSpotCircs1617);

        txvStep22 = view.findViewById(R.id.txvStep22);
        lnlStep22 = view.findViewById(R.id.lnlStep22);
        tglAcceptanceResult = view.findViewById(R.id.tglAcceptanceResult);
        edtAcceptanceRemark = view.findViewById(R.id.edtAcceptanceRemark);
        imvAcceptancePhoto = view.findViewById(R.id.imvAcceptancePhoto);
        txvAcceptancePhoto = view.findViewById(R.id.txvAcceptancePhoto);

        txvStep20 = view.findViewById(R.id.txvStep20);
        lnlStep20 = view.findViewById(R.id.lnlStep20);

        txvFeedBackUserName = view.findViewById(R.id.txvFeedBackUserName);
        lnlFeedBackArrange = view.findViewById(R.id.lnlFeedBackArrange);
        txvFeedBackArrangeUserName = view.findViewById(R.id.txvFeedBackArrangeUserName);
        txvFeedBackArrangeDateTime = view.findViewById(R.id.txvFeedBackArrangeDateTime);

        txvStep9 = view.findViewById(R.id.txvStep9);
        lnlStep9 = view.findViewById(R.id.lnlStep9);

        txvStep10 = view.findViewById(R.id.txvStep10);
        lnlStep10 = view.findViewById(R.id.lnlStep10);
        txvBackResult = view.findViewById(R.id.txvBackResult);
        lnlBackResult = view.findViewById(R.id.lnlBackResult);
        // The generic back-result row is hidden and the bound back-visit form (llBackResultYgc) is
        // shown in its place, so back-visit results are entered through the radio groups.
        lnlBackResult.setVisibility(View.GONE);
        llBackResultYgc.setVisibility(View.VISIBLE);
        rylt_result = view.findViewById(R.id.rylt_result);
        rylt_isintime = view.findViewById(R.id.rylt_isintime);
        tglTimeliness = view.findViewById(R.id.tglTimeliness);
        rtbAttitude = view.findViewById(R.id.rtbAttitude);
        rtbSatisfaction = view.findViewById(R.id.rtbSatisfaction);
        rg_satisfaction = view.findViewById(R.id.rg_satisfaction);
        rb_discontent = view.findViewById(R.id.rb_discontent);
        rb_common = view.findViewById(R.id.rb_common);
        rb_satisfaction = view.findViewById(R.id.rb_satisfaction);
        edtCustomerIdea = view.findViewById(R.id.edtCustomerIdea);

        tvEvaluationTime = view.findViewById(R.id.tv_evaluation_time);
        rb_discontent_wx = view.findViewById(R.id.rb_discontent_wx);
        rb_common_wx = view.findViewById(R.id.rb_common_wx);
        rb_satisfaction_wx = view.findViewById(R.id.rb_satisfaction_wx);
        edtCustomerIdea_wx = view.findViewById(R.id.edtCustomerIdea_wx);

        rlEvaluationTime = view.findViewById(R.id.rl_evaluation_time);

        initBackResult();
    }

    /**
     * Builds the location record for photo labels and starts locating. It hides all step panels
     * before any data binds, marks a pushed message as read, resets the push counter of its
     * business kind, and then requests the detail and the permissions.
     */
    private void initData() {
        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        getLocation();
        // The first argument is 1 or 0 depending on ServiceDetail.getIsNeedPhotoLabel, and
        // locationE carries the function, project and user names that are set just above.
        mediaTaker = new MediaTaker(ServiceDetail.getIsNeedPhotoLabel() ? 1 : 0, locationE, false);
        ServiceID = activity.ServiceID;

        initStep();

        onHiddenChanged(false);
        // Only sent when the screen was opened from a push message; the id defaults to 0 if the
        // extra has the wrong type.
        if (activity.getIntent().hasExtra("PushMsgID"))
            runRunnableSetReaded(activity.getIntent().getIntExtra("PushMsgID", 0));
        if (activity.getIntent().hasExtra("BusinessKind")) {
            int businessKind = activity.getIntent().getIntExtra("BusinessKind", 0);
            // Uses the BusinessKind extra directly as an index into MsgPushCount, so the value
            // must be a valid index of that array.
            BriradorNotify.MsgPushCount[businessKind] = 0;
        }
        runRunnable_Detail();
        // Runs right after the detail request without waiting for it. Its 602016 response only
        // sets the permission flags and hides the cancel button.
        runRunnableAuthority();
    }

    /**
     * Registers a location callback on the application's location client and starts it. The
     * callback stops the client after the first fix and fills locationE.Addr only when no city
     * came back but the fix has an address string.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(mLocationCallBack = new BDLocationCallback() {

            @Override
            public void onLocationCallback(BDLocation location, String addr,
                                           String province, String locationCity) {
                mLocationClient.stop();
                if (TextUtils.isEmpty(locationCity) && !TextUtils.isEmpty(location.getAddrStr()))
                    locationE.Addr = location.getAddrStr();
            }
        });
        mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        // Only this screen's own callback is released: the detail reopened in its place has
        // registered its own before this one is destroyed.
        mApplication.stopLocation(mLocationClient, mLocationCallBack);
        super.onDestroy();
    }

    /**
     * Hides every step header and panel so that only steps named in the step record appear.
     * setStepView reveals them later; step 10 appears only through the back-visit path.
     */
    private void initStep() {
        txvStep18.setVisibility(View.GONE);
        lnlStep18.setVisibility(View.GONE);
        txvStep25.setVisibility(View.GONE);
        lnlStep25.setVisibility(View.GONE);
        txvStep26.setVisibility(View.GONE);
        lnlStep26.setVisibility(View.GONE);
        txvStep1.setVisibility(View.GONE);
        lnlStep1.setVisibility(View.GONE);
        txvStep21.setVisibility(View.GONE);
        lnlStep21.setVisibility(View.GONE);
        txvStep23.setVisibility(View.GONE);
        lnlStep23.setVisibility(View.GONE);
        txvStep15.setVisibility(View.GONE);
        lnlStep15.setVisibility(View.GONE);
        txvStep1617.setVisibility(View.GONE);
        lnlStep1617.setVisibility(View.GONE);
        txvStep22.setVisibility(View.GONE);
        lnlStep22.setVisibility(View.GONE);
        txvStep20.setVisibility(View.GONE);
        lnlStep20.setVisibility(View.GONE);
        txvStep9.setVisibility(View.GONE);
        lnlStep9.setVisibility(View.GONE);
        txvStep10.setVisibility(View.GONE);
        lnlStep10.setVisibility(View.GONE);
    }

    /**
     * Shows the header of a finished step and disables the controls in its panel. The panel keeps
     * the visibility initStep gave it, so it stays collapsed until the header is tapped.
     */
    private void preStep(TextView tv, ViewGroup lnl) {
        tv.setVisibility(View.VISIBLE);
        traversalView(lnl, false);// 之前的步骤设置为不可操作
    }

    /**
     * Walks the tree depth-first and hands only the leaf views to doView. Nested ViewGroups are
     * never enabled or disabled themselves, only their leaves.
     */
    private void traversalView(ViewGroup root, boolean enabled) {
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalView((ViewGroup) child, enabled);
            } else {
                doView(child, enabled);
            }
        }
    }

    /**
     * A RatingBar is locked by turning it into an indicator, because setEnabled alone would not
     * stop rating changes. The photo thumbnails, delay-day labels and pay label are skipped, so
     * past steps can still open their attachments and details.
     */
    private void doView(View view, boolean enabled) {
        if (view instanceof RatingBar) {
            ((RatingBar) view).setIsIndicator(!enabled);
        } else if (view.getId() != imvPhotoAnnex.getId() && view.getId() != imvDealPhoto.getId()
                && view.getId() != imvConfirmationForm.getId() && view.getId() != imvAcceptancePhoto.getId()
                && view.getId() != imvThirdUnitPhoto.getId() && view.getId() != txvDelayDays_mode1.getId()
                && view.getId() != txvDelayDays_mode2.getId() && view.getId() != txvPay.getId()) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Shows the detailed back-visit fields only when the visit succeeded. The four yes/no groups
     * appear only for StyleID "W". A failed or not-done visit hides both sections, which matches
     * getDataFromView accepting those states without further input.
     */
    private void initBackResult() {
        rgCheckStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_check_status_not:
                    case R.id.rb_check_status_failed:
                        llBackResultCheck.setVisibility(View.GONE);
                        llBackResultInput.setVisibility(View.GONE);
                        break;
                    case R.id.rb_check_status_success:
                        llBackResultCheck.setVisibility(View.GONE);
                        if (sdE.StyleID.equals("W"))
                            llBackResultCheck.setVisibility(View.VISIBLE);
                        llBackResultInput.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Makes a step current: header with the expanded icon, panel shown, and every control enabled.
     * It does nothing when the fragment is detached, because getResources would fail without an
     * activity.
     */
    private void nowStep(TextView tv, ViewGroup lnl) {
        if (getActivity() != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            lnl.setVisibility(View.VISIBLE);
            traversalView(lnl, true);// 当前步骤设置为可操作
        }
    }

    /**
     * Returns hours between two "yyyy-MM-dd HH:mm" strings. For example, 09:00 to 11:30 on the
     * same day gives 9,000,000 ms / 3,600,000 = 2.5. An end before the start gives 0, and an empty
     * or null string gives 0.
     */
    private float getWorkHour(String strStart, String strEnd) {
        if (strStart != null && !strStart.isEmpty() && strEnd != null && !strEnd.isEmpty()) {
            Date dateStart = DataUtils.getDate(strStart, "yyyy-MM-dd HH:mm");
            Date dateEnd = DataUtils.getDate(strEnd, "yyyy-MM-dd HH:mm");
            float hour = (dateEnd.getTime() - dateStart.getTime()) / (float) 3600000;
            return hour < 0 ? 0 : hour;
        }
        return 0;
    }

    /**
     * Toggles a panel and returns its new state, which callers store in their isDisplay flag.
     * Collapsing closes the keyboard first. Hiding waits animDuration before setting GONE, so the
     * slide-out animation is visible. A null header is allowed, as the third-party section uses.
     */
    private boolean stepOnClick(final ViewGroup lnlStep, TextView txStep, boolean isDisplayStep) {
        if (!isDisplayStep) {
            // 展开步骤
            if (txStep != null) {
                txStep.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            }
            lnlStep.startAnimation(mShowAction);
            lnlStep.setVisibility(View.VISIBLE);
        } else {
            // 收起步骤
            if (txStep != null) {
                txStep.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);
            }

            PublicFunction.closeKeyBoard(activity);
            lnlStep.startAnimation(mHiddenAction);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lnlStep.setVisibility(View.GONE);
                }
            }, animDuration);
        }
        return !isDisplayStep;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Attaches the handlers for owner info, calling, the previous upgraded order, the more-actions
     * popup and the collapsible headers of all steps. Each header handler keeps its own isDisplay
     * flag in step with stepOnClick.
     */
    private void listenerLay() {
        // 点击查看业主信息
        txvContactDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The owner page URL is built from the order's CustomerID and PrecinctID.
                // bindDetail hides this link when CustomerID is 0 or less.
                String url = MenuUtils.GetAccessUrl("Mobile/PropertyManagement/Tenement/OwnerInfo.html" +
                        "?ID=" + sdE.CustomerID + "&PrecinctID=" + sdE.PrecinctID);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("matterUrl", url);
                intent.putExtra("matterTitle", "业主信息");
                startActivity(intent);
            }
        });

        // 点击拨打联系电话
        imvCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.callPhone(activity, sdE.ContactPhone);
            }
        });

        // 查看升级单详情
        lnlUpgradeTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another detail screen for LastID, which is the order this one was upgraded
                // from. The row is only made visible when UpgradeTimes is positive.
                Intent intent = new Intent(activity, ServiceDetail.class);
                intent.putExtra("ServiceID", sdE.LastID);
                startActivity(intent);
            }
        });

        // 点击弹出更多操作按钮
        txvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-send is offered only when the step cannot be accepted because of reason -103
                // and the current step is dispatch or a handling step (18, 1, 15, 16 or 17). ssnE
                // is null until steps are bound, which the first check covers.
                boolean isReSend = false;
                if (ssnE != null && ssnE.IsCanAccept != 1 && ssnE.CanNotAcceptReason == -103 &&
                        (isNowStep("18")
                                || isNowStep("1")
                                || isNowStep("15")
                                || isNowStep("16")
                                || isNowStep("17")))
                {
                    isReSend = true;
                }
                serviceDetailPopWindow.showPopupWindow(txvMore, sdE, lstDdE, isReSend);
            }
        });

        // 响应弹出的窗口中的点击事件
        serviceDetailPopWindow.setOnActionListener(new ServiceDetailPopWindow.OnActionListener() {
            @Override
            public void OnEdit() {
                // Copies only the editable fields of sdE into a ServiceEditE. It uses request code
                // 33, whose RESULT_OK reloads the whole detail.
                Intent intent = new Intent(activity, ServiceEditActivity.class);
                Bundle bundle = new Bundle();
                ServiceEditE sE = new ServiceEditE();
                sE.BusinessID = sdE.BusinessID;
                sE.StyleID = sdE.StyleID;
                sE.Content = sdE.Content;
                sE.ServiceTypeID = sdE.ServiceTypeID;
                sE.ServiceTypeName = sdE.ServiceTypeName;
                sE.Site = sdE.Site;
                sE.IsChargePay = sdE.IsChargePay;
                bundle.putSerializable("ServiceEdit", sE);
                intent.putExtras(bundle);
                startActivityForResult(intent, 33);
            }
        });

        // 展开/隐藏步骤18
        txvStep18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each header handler stores the state returned by stepOnClick, so a later tap
                // collapses what this tap expanded.
                isDisplayStep18 = stepOnClick(lnlStep18, txvStep18, isDisplayStep18);
            }
        });

        // 展开/隐藏步骤25
        txvStep25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep25 = stepOnClick(lnlStep25, txvStep25, isDisplayStep25);
            }
        });

        // 展开/隐藏步骤26
        txvStep26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep26 = stepOnClick(lnlStep26, txvStep26, isDisplayStep26);
            }
        });

        // 展开/隐藏步骤21
        txvStep21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep21 = stepOnClick(lnlStep21, txvStep21, isDisplayStep21);
            }
        });

        // 展开/隐藏步骤23
        txvStep23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep23 = stepOnClick(lnlStep23, txvStep23, isDisplayStep23);
            }
        });

        // 展开/隐藏步骤1
        txvStep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep1 = stepOnClick(lnlStep1, txvStep1, isDisplayStep1);
            }
        });

        // 展开/隐藏步骤15
        txvStep15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep15 = stepOnClick(lnlStep15, txvStep15, isDisplayStep15);
            }
        });

        // 展开/隐藏步骤16、17
        txvStep1617.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep1617 = stepOnClick(lnlStep1617, txvStep1617, isDisplayStep1617);
            }
        });

        // 展开/隐藏步骤22
        txvStep22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep22 = stepOnClick(lnlStep22, txvStep22, isDisplayStep22);
            }
        });

        txvStep20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep20 = stepOnClick(lnlStep20, txvStep20, isDisplayStep20);
            }
        });

        txvStep9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep9 = stepOnClick(lnlStep9, txvStep9, isDisplayStep9);
            }
        });

        txvStep10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep10 = stepOnClick(lnlStep10, txvStep10, isDisplayStep10);
            }
        });
    }

    /**
     * Attaches accept, local save, transfer, back, cancel and submit. Back, cancel and transfer
     * check the permission flags from response 602016 first and share result code 14, whose
     * RESULT_OK clears the local cache and closes the screen.
     */
    private void listenerToolBar() {
        // 接单
        lnlReceiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runRunnableAccept();
            }
        });

        // 暂存本地
        lnlLocalStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // localStore validates without prompts and saves to the device. A negative Code,
                // for example -100 from failed validation, shows a failure toast instead of the
                // offline notice.
                rc = localStore();
                if (rc.Code < 0) {
                    toastShow("暂存失败", 0);
                } else {
                    showConfirmDialog("您当前处于离线模式", "数据已暂存至本机，请联网后及时上传至服务器！", "确定", null, true, null);
                }
            }
        });

        // 移交单据
        lnlTurn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                transReport();
            }
        });

        llTransferOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transReport();
            }
        });

        //退单
        lnlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (IsCanBackTo == 0) {
                    showConfirmDialog("提醒", "您没有退单权限", "确定", null, true, null);
                    return;
                }

                // 获取跳转页
                Intent intentApprove = new Intent(activity, ServiceBack.class);
                intentApprove.putExtra("ServiceID", ServiceID);// 报修单ID
                // ssnE must already be bound here, because the back screen receives the current
                // step ID from it.
                intentApprove.putExtra("CurrStepID", ssnE.StepID);// 当前步骤ID
                startActivityForResult(intentApprove, 14);
            }
        });

        //作废
        lnlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (IsCanCancel == 0) {
                    showConfirmDialog("提醒", "您没有作废权限", "确定", null, true, null);
                    return;
                }

                Intent intent = new Intent(activity, ServiceCancel.class);
                intent.putExtra("ServiceID", ServiceID);

                startActivityForResult(intent, 14);
            }
        });
        // 确认按钮
        txvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation prompts come first. The button is then greyed and made unclickable
                // until the 9992 follow-up check answers or the request fails, so a double tap
                // cannot start two submissions.
                if (!getDataFromView(true))
                    return;

                setActionEnable(false);
                runRunnableIsDoneFollow(ServiceID);
            }
        });

        // 暂存本机
        txvStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rc = localStore();
                if (rc.Code < 0) {
                    toastShow("暂存失败", 0);
                } else {
                    showConfirmDialog("提醒", "数据已暂存至本机，请在处理完后及时上传至服务器！", "确定", null, true, null);
                }
            }
        });
    }

    /**
     * Named request codes used by the pickers and photo actions. Several repeat earlier values,
     * for example RequestCode_UserSelect equals CHOOSE_ORDERUSERNAME (10) and requestCode_SCAN
     * equals QR_SCAN_EQUIP_ID (23).
     */
    private static final int RequestCode_UserSelect = 10;
    private static final int RequestCode_UserSelectBackVisit = 11;
    private static final int RequestCode_GetType = 10001;
    private static final int RequestCode_TransReport = 14;

    private static final int RequestCode_Photo_Maint_Take = 151;
    private static final int RequestCode_Photo_Maint_Choose = 181;

    private static final int RequestCode_Photo_Deal_Take = 16;
    private static final int RequestCode_Photo_Deal_Choose = 19;

    private static final int RequestCode_Complete_Third_Take=29;//新增处理完成上传
    private static final int RequestCode_Complete_Third_Choose=30;

    private static final int requestCode_SCAN = 23;//扫描二维码
    private static final int RequestCode_Complete_Third_Audio = 31;

    private static final int REQUEST_BARCODE = 32;

    /**
     * Opens the transfer screen with the order, current step, flow and room. ssnE must be bound
     * first, and the code 14 result clears the cache and closes the screen like back and cancel.
     */
    private void transReport(){
        if(IsCanTransfer==0){
             showConfirmDialog("提醒", "您没有转单权限", "确定", null, true,null);
            return;
        }
        Intent data = new Intent(activity,ServiceTurn.class);
        data.putExtra("ServiceID", ServiceID);
        data.putExtra("CurrStepID", ssnE.StepID);
        data.putExtra("FlowID", sdE.FlowID);
        data.putExtra("HouseID", sdE.CustomerRoomID);
        startActivityForResult(data, RequestCode_TransReport);
    }

    /**
     * 监听处理环节各按钮、输入框
     */
    private void listenerDoStep() {

        // Maps the three satisfaction buttons onto the same scale as the star bar (6 minus stars).
        // Satisfied gives 1, common gives 4 (two stars), discontent gives 5. Each button is tested
        // on its own, so exactly one branch matches.
        rg_satisfaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_satisfaction) {

                    sdE.Satisfaction = 1;
                }if (checkedId == R.id.rb_common) {

                    sdE.Satisfaction = 4;
                }if (checkedId == R.id.rb_discontent) {

                    sdE.Satisfaction = 5;
                }
            }
        });
        //服务类型
        tvOrderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent data = new Intent(getContext(), ServiceGetType.class);
                data.putExtra("StyleID", sdE.StyleID);
                startActivityForResult(data, RequestCode_GetType);
            }
        });
        // 报修人
        txvOrderUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isOnLine){
                    toastShow("当前处于离线状态", 0);
                    return;
                }

                Intent data = new Intent(getContext(), TaskUserSelect.class);
                data.putExtra("isUserSelect", true);
                startActivityForResult(data, RequestCode_UserSelect);
            }
        });

        // 客户要求完成时间
        txvBaseFinishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the picker at the stored BaseFinishTime or at now. The lower bound is now
                // minus one minute, and the upper bound argument is 0.
                selectDateTime(sdE.BaseFinishTime, new Date().getTime(),0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String dateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvBaseFinishTime.setText(dateTime);
                        sdE.BaseFinishTime = DataUtils.getDateTimeStr(dateTime);
                    }
                });
            }
        });

        // 材料费用
        TextWatcher watcherMaterial = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recomputes the action on every keystroke, because setAction picks the action by
                // the material thresholds (above 0 and above 500). Text that cannot be parsed,
                // including an empty field, counts as 0. Nothing happens before sdE is loaded.
                float amount = 0f;
                try {
                    amount = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
                } catch (Exception e) {
                }
                if(null!=sdE){
                    sdE.MaterialsAmount=amount;
                    setAction();
                }
            }
        };
        // 值改变监听
        edtMaterialsAmount.addTextChangedListener(watcherMaterial);

        // 值替换监听
        edtMaterialsAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    float amount = 0f;
                    try {
                        amount = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    // On leaving the field, the text is replaced by the amount rounded to two
                    // places, and an unparsable value becomes the rounded zero. This setText also
                    // fires the watcher above.
                    edtMaterialsAmount.setText(Utils.getRound(amount, 2));
                }
            }
        });

        // 回访人
        txvFeedBackUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isOnLine){
                    toastShow("当前处于离线状态", 0);
                    return;
                }

                // The back-visit user picker needs the flow, the current step, the precinct and
                // the room. IsGetCurrStepUser 0 and the selected Users and names come back under
                // request code 11.
                Intent data = new Intent(activity, ServiceChooseUser.class);
                data.putExtra("title", "选择回访人");
                data.putExtra("FlowID", sdE.FlowID);
                data.putExtra("CurrStepID", ssnE.StepID);
                data.putExtra("PrecinctID", sdE.PrecinctID);
                data.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                data.putExtra("IsGetCurrStepUser", 0);
                startActivityForResult(data, RequestCode_UserSelectBackVisit);
            }
        });

        // 第三方
        tgbThirdUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Stores the toggle as 1 or 0 and shows or hides the third-party section.
                // stepOnClick is given !isChecked as the current state, so checking the toggle
                // expands the section.
                sdE.ThirdUnit = isChecked ? 1 : 0;
                stepOnClick(lnlThird, null, !isChecked);
            }
        });

        //现场勘查
        tgbSiteSurvey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                sdE.SiteSurvey = isChecked ? 1 : 0;
            }
        });
        //现场预约时间日期
        txvSiteReservationDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is the site date when one is shown, else 0. selectDateTime then
                // subtracts a minute, giving -60000 when no site date is set.
                long currentTime=0;
                if(!txvSiteDateTime.getText().toString().trim().isEmpty()){
                    String SiteDateTime = sdE.SiteDateTime;
                    Date sitedate = DataUtils.getDate(SiteDateTime);
                    currentTime=sitedate.getTime();
                }
                selectDateTime(sdE.SiteReservationDateTime, currentTime,0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String format = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvSiteReservationDateTime.setText(format);
                        sdE.SiteReservationDateTime = DataUtils.getDateTimeStr(format);
                    }
                });
            }
        });

        // 到场时间
        txvArriveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // App setting 27 with value 2 locks the arrival and completion times, so the
                // picker never opens. setStepView also disables these fields when the step becomes
                // current.
                int ControlSiteArriveTime = LocalStoreSingleton.getInstance().getAppSettingByIndex(27);
                if(ControlSiteArriveTime==2){
                    //控制现场到位时间 2:不允许自由更改
                    return;
                }
                // Allowed range is from the dispatch date to now. The 602014 handler caps a future
                // DistributeDate to now, so the lower bound cannot exceed the upper one.
                selectDateTime(sdE.ArriveDate,
                        DataUtils.getDate(sdE.DistributeDate).getTime(), new Date().getTime(), new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                String dateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                                txvArriveDate.setText(dateTime);
                                sdE.ArriveDate = DataUtils.getDateTimeStr(dateTime);

                                // Working hours follow from the displayed arrival and completion
                                // texts; for example, 08:15 to 10:45 gives 2.5, shown rounded to
                                // one place.
                                sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(), txvAccomplishTime.getText().toString());
                                edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
                            }
                        }
                );
            }
        });

        // 完成时间
        txvAccomplishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "----------------->");
                int ControlSiteArriveTime = LocalStoreSingleton.getInstance().getAppSettingByIndex(27);
                if(ControlSiteArriveTime==2){
                    //控制现场到位时间 2:不允许自由更改
                    return;
                }
                // The lower bound is the arrival time when one is shown, else 0. The chosen value
                // goes through setAccomplishTime, which also updates the working hours.
                long currentTime=0;
                if(!txvArriveDate.getText().toString().trim().isEmpty()){
                    String ArriveDate = sdE.ArriveDate;
                    Date sitedate = DataUtils.getDate(ArriveDate);
                    currentTime=sitedate.getTime();
                }

                selectDateTime(sdE.AccomplishTime,
                        currentTime, new Date().getTime(), new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                String dateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                                setAccomplishTime(dateTime);
                            }
                        }
                );

            }
        });

        // 工时
        edtWorkHour.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    // Text that cannot be parsed, including empty, becomes 0 and is shown rounded
                    // to one decimal place.
                    float workHour=0.0f;
                    try {
                        workHour = Float.parseFloat(edtWorkHour.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    edtWorkHour.setText(Utils.getRound(workHour, 1));
                }
            }
        });
        //设备编号二维码
        txvEquipID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner result comes back under request code 23, where onActivityResult
                // parses the equipment ID and name.
                Intent intent = new Intent(activity, MipcaActivityCapture.class);
                startActivityForResult(intent, requestCode_SCAN);
            }
        });

        // 延期天数//免打扰详情
        txvDelayDays_mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDelayDaysDetail();
            }
        });
        // Only the first delay-day label opens the delay details. This second one has an empty
        // handler, so taps on it do nothing.
        txvDelayDays_mode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 责任归属
        txvBuildReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder =new AlertDialog.Builder(activity);
                builder.setTitle("请选择");
                // The stored value is the chosen index plus one; for example, picking the second
                // label stores 2.
                builder.setItems(arrBuildReason, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        sdE.IsBuildReason = which + 1;
                        txvBuildReason.setText(arrBuildReason[which]);
                    }});
                builder.show();
            }
        });

        // 收费
        txvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ServicePayActivity.class);
                intent.putExtra("CustomerID", sdE.CustomerID);
                intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                intent.putExtra("PrecinctID", sdE.PrecinctID);
                intent.putExtra("ServicesID", ServiceID);
                startActivity(intent);
            }
        });

        // 拍照
        lnlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button uses request codes 151 and 181. Their results also stamp the arrival
                // time with now, which the thumbnail tap below does only when no arrival time is
                // set.
                String bizType = "1";
                String bizCode = "1";
                takePhoto(sdE.PhotoAnnexList, bizType, bizCode,
                        RequestCode_Photo_Maint_Take,
                        RequestCode_Photo_Maint_Choose,
                        0,
                        MANAGER_REPORT,
                        0);
            }
        });

        // 照片
        imvPhotoAnnex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bizType = "1";
                String bizCode = "1";
                // Same annex list as the button above, but with codes 15 and 18. Taking a photo
                // here fills the arrival time only while it is empty.
                takePhoto(sdE.PhotoAnnexList, bizType, bizCode,
                        TAKE_WORK_BEFORE,
                        CHOSE_REPORT,
                        0,
                        MANAGER_REPORT,
                        0);

            }
        });
        // 处理
        imvDealPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bizType = "1";
                String bizCode = "3";
                takePhoto(sdE.DealPhotoList, bizType, bizCode,
                        RequestCode_Photo_Deal_Take,
                        RequestCode_Photo_Deal_Choose,
                        0,
                        MANAGER_HANDLE,
                        0);
            }
        });

        // 回执单
        imvConfirmationForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bizType = "1";
                String bizCode = "5";
                // The confirmation form uses the evaluation codes, so adding a photo here also
                // sets the completion time to now in getFileFromResult.
                takePhoto(sdE.ConfirmationFormList, bizType, bizCode,
                        TAKE_EVALUATE,
                        CHOSE_EVALUATE,
                        0,
                        MANAGER_EVALUATE,
                        REQUEST_BARCODE);

            }
        });

        // 验收
        imvAcceptancePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Process type "22" means new acceptance photos can only be added while acceptance
                // is a current step. Its album code is the literal 21, the same value as
                // TAKE_ACCEPTANCE.
                String bizType = "22";
                String bizCode = "4";
                takePhoto(sdE.AcceptancePhotoList, bizType, bizCode,
                        TAKE_ACCEPTANCE,
                        21,
                        0, MANAGER_ACCEPTANCE,
                        0);

            }
        });

        imvThirdUnitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //第三方处理完成
                String  bizType = "25";
                String bizCode = "6";
                // The third-party slot is the only one with an audio option, because
                // getAddPhotoMethod allows audio only for photo type "6".
                takePhoto(sdE.ThirdUnitPhotoList, bizType, bizCode,
                        RequestCode_Complete_Third_Take,
                        RequestCode_Complete_Third_Choose,
                        RequestCode_Complete_Third_Audio,
                        MANAGER_THIRDUNIT,
                        0);

            }
        });

        // 回访结果
        tglAcceptanceResult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The toggle maps directly: checked stores 1 (passed), unchecked stores 0. In
                // doAction a 0 at the acceptance step leads to an upgrade prompt.
                if(isChecked){
                    sdE.AcceptanceResult = 1;
                }else{
                    sdE.AcceptanceResult = 0;
                }
            }
        });
        // 时效评价
        tglTimeliness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    // Stored values are 1 when checked and 3 when unchecked; 2 is never written
                    // here.
                    sdE.Timeliness = 1;
                }else{
                    sdE.Timeliness = 3;
                }
            }
        });
        // 服务态度
        rtbAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Stars are stored inverted: 5 stars stores 1, 1 star stores 5. setStepView
                // reverses this with 6 minus the stored value and treats 0 as no rating.
                sdE.Attitude = 6 - (int) rating;
            }
        });
        // 满意度
        rtbSatisfaction.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Same inversion as the attitude bar. doAction compares this stored value with 3
                // to decide whether to offer an upgrade, so fewer stars mean a higher stored
                // number.
                sdE.Satisfaction = 6 - (int) rating;
            }
        });

    }


    /**
     * Loads everything from the offline store, with no server calls. A missing detail shows the
     * no-detail text and stops, so the steps are never bound.
     */
    private void runRunnable_OffLine() {
        sdE = activity.bllOff.getServiceDetail(ServiceID, rc);
        if (sdE == null) {
            txvNoDetail.setVisibility(LinearLayout.VISIBLE);
            return;
        }
        bindDetail();

        lstDdE = activity.bllOff.getDataDicE(rc);
        for (DataDicE e : lstDdE) {
            // Dictionary parameter 60203010 with value "0" switches to the second layout of step 1
            // and keeps the arrival time editable.
            if (e.ParamTypeID.equals("60203010")) {
                if(e.ParamValue.equals("0")){
                    lnlStep1_mode1.setVisibility(LinearLayout.GONE);
                    lnlStep1_mode2.setVisibility(LinearLayout.VISIBLE);
                    txvArriveDate.setEnabled(true);
                }
            }
        }
        lstSsnE = activity.bllOff.getServiceStepNow(ServiceID,rc);
        // 公司197获取微信满意度
        if("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))) {
            serviceWXE.ServiceID = sdE.ServiceID;
            serviceWXE.Satisfaction = sdE.SatisfactionWX;
            serviceWXE.CustomerIdea = sdE.CustomerIdeaWX;
        }
        bindStep();
    }

    /**
     * 运行 获取工单明细
     */
    private void runRunnable_Detail() {
        // Local edits take priority. When the order has unsent changes in the offline store, it
        // loads from there even while online, so those edits are not overwritten by server data.
        if (!isOnLine || activity.bllOff.isEdit(ServiceID)) {
            runRunnable_OffLine();
            return;
        }

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        // Response 602014 comes back in onHttpSuccess, which then sends the dictionary and
        // current-step requests.
        requestBean.Data = t.getServiceDetail(ServiceID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 运行 获取数据字典
     */
    public void runRunnableParamType(String paramTypeID) {
        // Offline, this returns with no request and no message, so dictionary entries only come
        // from the offline store.
        if (!isOnLine) return;

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        requestBean.Data = t.getServiceParamType(paramTypeID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 运行 获取微信满意度
     */
    public void runRunnableGetWXEvaluate() {
        // Response 252003 finishes step binding, so it is only sent when the current-step handler
        // decides that external evaluation applies.
        if (!isOnLine) return;

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        requestBean.Data = t.getGetWXEvaluate(ServiceID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 运行 获取操作权限
     */
    private void runRunnableAuthority() {
        if (!isOnLine) return;

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        requestBean.Data = t.getServiceAuthority();
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 运行 获取工单当前到达步骤
     */
    public void runRunnableStepNow() {
        // Sent after the detail is bound. Its 602005 response fills lstSsnE and then binds the
        // steps, directly or after the evaluation request.
        if (!isOnLine) return;

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        requestBean.Data = t.getServiceStepNow(ServiceID);
        mHttpTask.doRequest(requestBean);
    }
	/**
	 * Sends the accept request with no online check. Response 602006 updates the step records and
	 * the toolbar.
	 */
	public void runRunnableAccept(){
		showLoadingMessage();
		BaseRequestBean requestData = new BaseRequestBean();
		B_Service bllService = new B_Service();
		requestData.t = bllService;
		requestData.Data = bllService.serviceAccept(ServiceID);
		mHttpTask.doRequest(requestData);
	}
	
	/**
	 * 升级服务
	 */
	@Override
	public void runRunnableUpgrade(int upgradeType) {
		// Upgrade type 2 on an order whose StyleID is not "8" first needs a service type of style
		// "8". That picker returns under code 17, which stores UpgradeServiceTypeID and then
		// uploads. Other cases upload at once with UpgradeServiceTypeID 0.
		sdE.UpgradeType=upgradeType;
		sdE.UpgradeServiceTypeID=0;
		if(!sdE.StyleID.equals("8")&&upgradeType==2){
			Intent intent=new Intent(activity,ServiceGetType.class);
			intent.putExtra("StyleID", "8");
			startActivityForResult(intent, 17);
		}else{
			doUpload();
		}
	}
	/**
	 * 获取服务详情
	 */
	private void runRunnableListItem(String ServicesID) {
		// Asks for exactly one list row (page size 1, page 0) for this ServicesID within the
		// user's precinct. Response 2519 saves that row offline along with the detail.
		showLoadingMessage();
		ServiceE sE = new ServiceE();
		ServiceE.GetServiceList pModel_GetServiceListT = sE.new GetServiceList();
		pModel_GetServiceListT.PageSize=1;
		pModel_GetServiceListT.PageIndex=0;
		pModel_GetServiceListT.HouseID=LocalStoreSingleton.getInstance().getPrecinctID();
		pModel_GetServiceListT.QueryType=1;
		pModel_GetServiceListT.ServicesID=ServicesID;
		BaseRequestBean requestData = bllOn.getServiceList(pModel_GetServiceListT);
		mHttpTask.doRequest(requestData);
	}
	/**
	 * Marks the pushed message as read. No loading message is shown for it, and its response code
	 * matches no branch in onHttpSuccess.
	 */
	private void runRunnableSetReaded(int id) {
		BaseRequestBean requestData = new BaseRequestBean();
		BMessageCenter bllMessageCenter = new BMessageCenter();
		requestData.t = bllMessageCenter;
		requestData.Data = bllMessageCenter.setMessageReaded(activity, id);
		mHttpTask.doRequest(requestData);
	}
	@Override
	public void onHttpSuccess(BaseResponseData responseData, String Url) {
		super.onHttpSuccess(responseData, Url);
		// Only the codes -999 and 0000 change rc here. Any other code leaves rc as the last
		// offline call or response set it, and the check below tests that value.
		if (responseData.NWRespCode.equals("-999")) {
			rc.Code=-999;
			rc.Summary = responseData.NWErrMsg;
		} else if (responseData.NWRespCode.equals("0000")) {
			rc.Code=1;
			rc.Summary = responseData.NWErrMsg;
		}
		if (rc.Code<=0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}
		// Detail response. The dictionary requests are sent before the empty check, so they go out
		// even when the detail is missing. Photo lists are normalised before bindDetail, and then
		// the current-step request follows.
		if (Url.equals("602014")) {
			runRunnableParamType("3015");
			runRunnableParamType("60203010");
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				toastShow("详细信息为空", Toast.LENGTH_SHORT);
				return;
			}
			sdE = JSON.parseObject(Record.get(0).toJSONString(), ServiceDetailE.class);
			// A dispatch date later than now is replaced by now, so the arrival-time picker never
			// gets a lower bound above its upper bound.
			if(DataUtils.getDate(sdE.DistributeDate).getTime()>new Date().getTime()){
				sdE.DistributeDate=DataUtils.getFormatTimestamp(new Date().getTime());
			}
			// Server photos are marked as uploaded, so Upload_GetFileList later sends only photos
			// added on this device.
			sdE.ReportPhotoList=initPhoto(sdE.ReportPhotoList);
			sdE.PhotoAnnexList=initPhoto(sdE.PhotoAnnexList);
			sdE.DealPhotoList=initPhoto(sdE.DealPhotoList);
			sdE.ConfirmationFormList=initPhoto(sdE.ConfirmationFormList);
			sdE.AcceptancePhotoList=initPhoto(sdE.AcceptancePhotoList);
			sdE.ThirdUnitPhotoList=initPhoto(sdE.ThirdUnitPhotoList);
			bindDetail();
			runRunnableStepNow();
		}else if (Url.equals("9904")) {
			// Each dictionary entry is appended to lstDdE. An entry 60203010 with value "0"
			// selects the second layout of step 1 and keeps the arrival time editable.
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				return;
			}
			for (int i = 0; i < Record.size(); i++) {
				DataDicE ddE=JSON.parseObject(Record.get(i).toJSONString(), DataDicE.class);
				lstDdE.add(ddE);
				if(ddE.ParamTypeID.equals("60203010")){
					if(ddE.ParamValue.equals("0")){
						lnlStep1_mode1.setVisibility(View.GONE);
						lnlStep1_mode2.setVisibility(View.VISIBLE);
						txvArriveDate.setEnabled(true);
					}
				}
			}
		}else if (Url.equals("602016")) {
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				return;
			}
			// Reads the permission flags from the first record. A cancel flag of 0 hides the
			// cancel button, while back and transfer stay visible and show a dialog when tapped.
			IsCanTransfer=Record.get(0).getIntValue("IsCanTransfer");
			IsCanBackTo=Record.get(0).getIntValue("IsCanBackTo");
			IsCanCancel=Record.get(0).getIntValue("IsCanCancel");
			if(IsCanCancel==0){
				lnlCancel.setVisibility(View.GONE);
			}
		}else if (Url.equals("602005")) {
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				toastShow("获取当前步骤失败", Toast.LENGTH_SHORT);
				return;
			}
			// The list is cleared first, so lstSsnE holds only the steps of this response.
			lstSsnE.clear();
			for (int i = 0; i < Record.size(); i++) {
				// Steps replace those from any earlier request, so get(0) is the current first
				// step.
				ServiceStepNowE ssnE=JSON.parseObject(Record.get(i).toJSONString(), ServiceStepNowE.class);
				lstSsnE.add(ssnE);
			}
            // For company "197", with the order source "9" or "8" and a first step whose current
            // or previous IDs contain "9" or "8", the external evaluation is fetched first and
            // bindStep runs in its response. Otherwise it binds at once, so bindStep runs once
            // either way.
            if(("9".equals(sdE.Sources)||"8".equals(sdE.Sources))&&"197".equals(LocalStoreSingleton.getInstance().getCompanyID())&&
                    (lstSsnE.get(0).InterfaceID.contains("9")||lstSsnE.get(0).PreInterfaceID.contains("9")||
                            lstSsnE.get(0).InterfaceID.contains("8")||lstSsnE.get(0).PreInterfaceID.contains("8"))){
				runRunnableGetWXEvaluate();
            }else {
				bindStep();
			}
		}else if(Url.equals("252003")){//服务满意度评价
			List<JSONObject> Record = responseData.Record;
			// An empty evaluation still binds the steps, so the screen is never left without them.
			if (Record==null || responseData.records==null ||Record.size()==0) {
				bindStep();
				return;
			}
			serviceWXE=JSON.parseObject(Record.get(0).toJSONString(), ServiceWXE.class);
			sdE.CustomerIdeaWX=serviceWXE.CustomerIdea;
			sdE.SatisfactionWX=serviceWXE.Satisfaction;
			bindStep();
		}else if(Url.equals("602006")){//接单
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				toastShow("接单失败", Toast.LENGTH_SHORT);
				return;
			}
			// A non-negative Code means accepted. Every step is then marked not acceptable with
			// reason -103, saved offline, and the toolbar and current step are shown. Otherwise
			// the server's Summary is shown.
			if(((Integer) Record.get(0).get("Code")).intValue()>=0){
				//将步骤中的是否可操作，不可操作原因更新，再更新本地数据
				for (ServiceStepNowE serviceStepNowE : lstSsnE) {
					serviceStepNowE.IsCanAccept=0;
					serviceStepNowE.CanNotAcceptReason=-103;
				}
				activity.bllOff.updateServiceStepNow(lstSsnE,rc);
				
				lnlReceiveOrder.setVisibility(View.GONE);
				lnlToolBar.setVisibility(View.VISIBLE);
				imvServiceState.setImageResource(R.drawable.service_statename_6);
				activity.refreshServiceProgress();
				setStepView(false);
				toastShow("接单成功", Toast.LENGTH_SHORT);
			}else{
				toastShow((String)Record.get(0).get("Summary"), Toast.LENGTH_SHORT);
			}
			// Runs whether the accept worked or not, so the caller is told to refresh either way,
			// and 2519 will not replace this result.
			activity.setResult(Activity.RESULT_OK);
			isJD=true;
		}else if(Url.equals("2519")){
			List<JSONObject> Record = responseData.Record;
			if (Record==null || responseData.records==null) {
				return;
			}
			// Saves the detail, steps, dictionary and list row offline. It then downloads the
			// server photos and saves them locally, so the order can be opened offline later.
			sE=JSON.parseObject(Record.get(0).toJSONString(), ServiceE.class);
			activity.bllOff.saveService(sdE, lstSsnE, lstDdE, sE, null, rc);
			savePhoto(bPhotoSql, fileTask, ServiceID, sdE, true, null);
			if (!isJD) {
				activity.setResult(-2);// 返回新数据
			}
		}else if(Url.equals("9992")){
			// The follow-up check answers the submit button. IsDone 1 continues to doAction;
			// anything else shows a toast. The button is enabled again in both cases.
			BaseResponseData finalResponseData = responseData;
			int iIsDone = ((B_Service) finalResponseData.record).IsDone ;
			if (iIsDone == 1) {
				doAction();
			} else {
				toastShow("跟进未完成,不能提交", Toast.LENGTH_SHORT);
			}
			setActionEnable(true);
		}
		
	}
	
	
	@Override
	public void onHttpFailure(BaseResponseData responseData, String Url) {
		// A failed request hides the loading dialog and re-enables submit, which the follow-up
		// check had disabled.
		super.onHttpFailure(responseData, Url);
		dialogDismiss();
		setActionEnable(true);
	}
	
	@Override
	public void onHttpFinish() {
		// The loading dialog closes 800 ms after a request finishes, so short chains of requests
		// do not make it flicker.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				dialogDismiss();
			}
		}, 800);
	}
	@Override
	public List Upload_GetList(ReturnCodeE pRCE) {
		if(!isYGCBackResult) {
			List lstObject = new ArrayList();
			sdE.ServiceID = ServiceID;
			sdE.CurrStepID = ssnE.StepID;
			sdE.ActionId = ssnE.ActionId;
			// Sent as text, so an unpicked reclassification goes out as "-1".
			sdE.MultiServiceTypeID=""+mReclassifiedId;
			lstObject.add(sdE);
			return lstObject;
		}else{
			List lstObject = new ArrayList();
			Map map=new HashMap<>();
			// Back-visit status codes: success 1, failed 2, not done 3.
			switch (rgCheckStatus.getCheckedRadioButtonId()) {
				case R.id.rb_check_status_success:
					map.put("FeedBackStatus", 1);
					break;
				case R.id.rb_check_status_failed:
					map.put("FeedBackStatus", 2);
					break;
				case R.id.rb_check_status_not:
					map.put("FeedBackStatus", 3);
					break;
				default:
					break;
			}
			switch (rgResponse.getCheckedRadioButtonId()) {
				case R.id.rb_response_true:
					map.put("IsResponsedIn30m", 1);
					break;
				case R.id.rb_response_false:
					map.put("IsResponsedIn30m", 0);
					break;
				default:
					break;
			}
			switch (rgInDoor.getCheckedRadioButtonId()) {
				case R.id.rb_in_door_true:
					map.put("IsVisitedIn2h", 1);
					break;
				case R.id.rb_in_door_false:
					map.put("IsVisitedIn2h", 0);
					break;
				default:
					break;
			}
			switch (rgOnTimeRepair.getCheckedRadioButtonId()) {
				case R.id.rb_on_time_repair_true:
					map.put("IsVisitedOnTime", 1);
					break;
				case R.id.rb_on_time_repair_false:
					map.put("IsVisitedOnTime", 0);
					break;
				default:
					break;
			}
			switch (rgClear.getCheckedRadioButtonId()) {
				case R.id.rb_clear_true:
					map.put("IsCleaned", 1);
					break;
				case R.id.rb_clear_false:
					map.put("IsCleaned", 0);
					break;
				default:
					break;
			}
			// Always 0 here, marking the result as entered by hand.
			map.put("IsAuto", 0);
            // Satisfaction runs from 1 for very not satisfied to 5 for very satisfied. This is the
            // reverse of the 6-minus-stars scale the rating bar writes into sdE.
            switch ( rgCheckResult.getCheckedRadioButtonId()) {
                case R.id.rb_check_result_very_not_satisfied:
                    map.put("Satisfaction", 1);
                    break;
				case R.id.rb_check_result_not_satisfied:
					map.put("Satisfaction", 2);
					break;
				case R.id.rb_check_result_general:
					map.put("Satisfaction", 3);
					break;
				case R.id.rb_check_result_satisfied:
					map.put("Satisfaction", 4);
					break;
				case R.id.rb_check_result_very_satisfied:
					map.put("Satisfaction", 5);
					break;
                default:
                    break;
            }
			map.put("CustomerIdea", etCheckResult.getText().toString().trim());
			map.put("ServiceID", ServiceID + "");
			lstObject.add(map);
			return lstObject;
		}
	}

	@Override
	public BaseResponseData Upload_Do(List lstObject) {
		BaseRequestBean requestData =null;
		if(isYGCBackResult) {
			requestData = bllOn.addServiceYGC((Map) lstObject.get(0));
		}else{
			requestData = bllOn.addService(lstObject);
		}
		return mHttpTask.doSyncRequest(requestData);
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List lstObject, int iActionFlag, ReturnCodeE pRCE) {
		ArrayList<PhotoE> pLstPhoto = new ArrayList<PhotoE>();
		String InterfaceID [] =ssnE.InterfaceID.split(",");
		for (String s: InterfaceID){
			if(s.equals("1")){
				getPhotoUpload(pLstPhoto, sdE.PhotoAnnexList);
				getPhotoUpload(pLstPhoto, sdE.DealPhotoList);
				getPhotoUpload(pLstPhoto, sdE.ConfirmationFormList);
			}else if(s.equals("22")){
				getPhotoUpload(pLstPhoto, sdE.AcceptancePhotoList);//验收图片
			}else if(s.equals("25")){
                if(sdE.ThirdUnit==1) {
                    getPhotoUpload(pLstPhoto, sdE.ThirdUnitPhotoList);//第三方图片
                }
			}
		}

		return pLstPhoto;
	}

	@Override
	public void onUpload_Succ(String Url) {
		dialogDismiss();
		if (sdE.ActionFlag==0) {
			// 删除服务
			deleteServiceCache();
		} else {
			sdE.IsEdit = 0;
			rc=activity.bllOff.updateServiceDetail(sdE, rc);
		}
		AlertDialog.Builder builer = new AlertDialog.Builder(activity);
		builer.setTitle("提醒");
		builer.setMessage(ssnE.ActionName+"成功");
		builer.setCancelable(false);
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// doUpload sets ActionFlag to 0 before each upload it starts, so for those uploads
				// the button closes the screen with RESULT_OK.
				if (sdE.ActionFlag==1) {
					return;
				}
				// 删除服务，刷新列表
				activity.setResult(Activity.RESULT_OK);// 返回新数据
				activity.finish();
			}
		});
		builer.show();
	}

	@Override
	public void onUpload_Err(String Url) {
		dialogDismiss();
		try {
			showConfirmDialog("提醒", Url, "确定", null, true, new BaseFragment.OnDialogListener() {

				@Override
				public void confirm() {
					// 返回-201时删除本地数据，重新打开详情
					if (UploadTask.responseData != null && UploadTask.responseData.NWRespCode.equals("-201")) {
						deleteServiceCache();
						Intent intent = new Intent(activity, ServiceDetail.class);
						intent.putExtra("ServiceID", ServiceID);
						startActivity(intent);
						activity.finish();
					}
				}

				@Override
				public void cancel() {
				}
			});
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
	
	
	/*以下都是详情的东西*/
	
	private void bindDetail() {
		// Binds the header part of the order. Offline or with local edits, the saved photos are
		// added to each list first by FileKind. It also decides isDisableFeedback, which
		// setStepView reads later.
		activity.getServiceFollowFragment().setFollowVisible(sdE.ServiceState);
		if ((!isOnLine) || activity.bllOff.isEdit(ServiceID)) {
			// These kinds match the constants above: 50 report, 55 annex, 60 handling, 666
			// confirmation form, 51 acceptance and 667 third party.
			getLocalPhoto(sdE.ReportPhotoList,(short) 50);
			getLocalPhoto(sdE.PhotoAnnexList,(short) 55);
			getLocalPhoto(sdE.DealPhotoList,(short) 60);
			getLocalPhoto(sdE.ConfirmationFormList,(short) 666);
			getLocalPhoto(sdE.AcceptancePhotoList,(short) 51);
			getLocalPhoto(sdE.ThirdUnitPhotoList,(short) 667);
		}

		if (sdE.ReportPhotoList != null && sdE.ReportPhotoList.size() > 0) {
			image_pager.setVisibility(View.VISIBLE);
			image_pager.init(activity, sdE.ReportPhotoList, ServiceID, isOnLine);
		}
		tvReclassified.setText(sdE.MultiServiceTypeName);
		// Company "197" shows the type name as the title; other companies show the order title.
		txvTitle.setText("197".equals(LocalStoreSingleton.getInstance().getCompanyID())?sdE.TypeName:sdE.Title);
		txvLevel.setText(sdE.LevelName);
		// The level label is shown only for ServiceLevel above 2, and the delay mark only when
		// IsDelay is not 0.
		txvLevel.setVisibility(sdE.ServiceLevel > 2 ? View.VISIBLE : View.GONE);
		txvDelay.setVisibility(sdE.IsDelay == 0 ? View.GONE : View.VISIBLE);
		txvCustomerRoomName.setText(sdE.CustomerRoomName);
		txvHouseHolder.setVisibility(sdE.IsHouseHolder == 0 ? View.VISIBLE : View.GONE);
		// Kind 0 shows the customer name in place of the contact name. An empty contact name
		// leaves only the phone, and an empty phone leaves only the name, which overrides the line
		// before.
		String NameContact=sdE.ContactName;
		if(sdE.ServiceKind==0){
			NameContact=sdE.CustomerName;
		}
		txvContactPhone.setText(NameContact + " - " + sdE.ContactPhone);
        if(sdE.ContactName==null||sdE.ContactName.isEmpty()){
            txvContactPhone.setText(""+sdE.ContactPhone);
        }
        if(sdE.ContactPhone==null||sdE.ContactPhone.isEmpty()){
            txvContactPhone.setText(""+sdE.ContactName);
        }
		txvCustomerClass.setText(sdE.CustomerClassName);
		txvCustomerClass.setVisibility(TextUtils.isEmpty(sdE.CustomerClassName) ? View.GONE : View.VISIBLE);
		bindNormalDateTime(txvReceptionDate, sdE.ReceptionDate);
		bindNormalDateTime(txvAppointDate, sdE.AppointDate);
		lnlAppointDate.setVisibility(txvAppointDate.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
		txvContent.setText(sdE.Content);
		if(sdE.ServiceKind==0){
			txvContactDetail.setVisibility(View.VISIBLE);
		}
		if(sdE.UpgradeTimes>0){
			lnlUpgradeTimes.setVisibility(View.VISIBLE);
			txvUpgradeTimes.setText("第"+sdE.UpgradeTimes+"次升级，查看原流程");
		}
		// Chooses the state icon by the state name text; any other name clears the icon.
		switch (sdE.ServiceStateName) {
		case "未接收":
			imvServiceState.setImageResource(R.drawable.service_statename_2);
			break;
		case "已接收":
			imvServiceState.setImageResource(R.drawable.service_statename_6);
			break;
		case "处理中":
			imvServiceState.setImageResource(R.drawable.service_statename_3);
			break;
		case "待回访":
			imvServiceState.setImageResource(R.drawable.service_statename_7);
			break;		
		case "已完成":
			imvServiceState.setImageResource(R.drawable.service_statename_4);
			break;
		case "待提交":
			imvServiceState.setImageResource(R.drawable.service_statename_1);
			break;
		case "已升级":
			imvServiceState.setImageResource(R.drawable.service_statename_8);
			break;
		case "已作废":
			imvServiceState.setImageResource(R.drawable.service_statename_5);
			break;
		default:
			imvServiceState.setImageDrawable(null);
			break;
		}
		// Without a valid customer, both the householder mark and the owner info link are hidden,
		// whatever was set above.
		if(sdE.CustomerID<=0){
			txvHouseHolder.setVisibility(View.GONE);
			txvContactDetail.setVisibility(View.GONE);
		}
		isDisableFeedback=("9".equals(sdE.Sources)||"8".equals(sdE.Sources))&&(LocalStoreSingleton.getInstance().getAppSettingByIndex(33)==1);
	}

    /**
     * Interface IDs that setAction uses to choose material-related actions by amount.
     */
    private static final String Action_Use_Material = "21";
    private static final String Action_Apply_Material = "23";
    private static final String Action_Inspect_No_Pay = "18";

    /**
     * 绑定工单数据到界面
     */
    private void bindStep() {
        setAction();
        setStepView(true);
        setStepView(false);
        setToolBar();
        if (isOnLine) {
            if (!activity.bllOff.isEdit(ServiceID)) {
                runRunnableListItem(sdE.ServicesID);
            }
        }
    }

    /**
     * 设置底部触发按钮
     */
    private void setToolBar() {
        if (!isOnLine) {
            if (ssnE.IsCanAccept == 1) {

            } else if (ssnE.CanNotAcceptReason == -103) {
                lnlLocalStore.setVisibility(View.VISIBLE);
            }
        } else {
            if (ssnE.IsCanAccept == 1) {
                lnlReceiveOrder.setVisibility(View.VISIBLE);
                traversalView(lnlStep18, false);
                traversalView(lnlStep25, false);
                traversalView(lnlStep26, false);
                traversalView(lnlStep21, false);
                traversalView(lnlStep23, false);
                traversalView(lnlStep1, false);
                traversalView(lnlStep15, false);
                traversalView(lnlStep1617, false);
                traversalView(lnlStep22, false);
                traversalView(lnlStep20, false);
                traversalView(lnlStep9, false);
            } else {
                switch (ssnE.CanNotAcceptReason) {
                    case -106:
                        runRunnableAccept();
                        break;
                    case -105:
                    case -104:
                        if (IsCanTransfer == 1) {
                            llTransferOrder.setVisibility(View.VISIBLE);
                        }
                        break;
                    case -103:
                        lnlToolBar.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * 设置触发按钮(动态加载Action部分)
     */
    private void setAction() {
        if (lstSsnE == null || lstSsnE.isEmpty())
            return;

        for (String id : lstSsnE.get(0).InterfaceID.split(",")) {
            switch (id) {
                case Action_Use_Material:
                    ssnE = getDynamicAction(Action_Apply_Material, sdE.MaterialsAmount > 500);
                    break;
                case Action_Inspect_No_Pay:
                    ssnE = getDynamicAction(Action_Use_Material, sdE.MaterialsAmount > 0);
                    break;
                default:
                    ssnE = lstSsnE.get(0);
                    break;
            }
        }
        txvAction.setText(ssnE.ActionName);
    }

    /**
     * 从lstSsnE中找到JumpInterfaceID包含interfaceId的项，找不到时取第一项
     * @param interfaceId 接口ID
     * @param isFirst 是否取匹配项
     */
    private ServiceStepNowE getDynamicAction(String interfaceId, boolean isFirst) {
        ServiceStepNowE ssn1 = null;
        ServiceStepNowE ssn2 = null;

        if (interfaceId != null) {
            for (ServiceStepNowE item : lstSsnE) {
                if (item.JumpInterfaceID != null) {
                    if (item.JumpInterfaceID.contains(interfaceId)) {
                        ssn1 = item;
                        continue;
                    }
                    ssn2 = item;
                }
            }
        }
        return isFirst ? ssn1 == null ? lstSsnE.get(0) : ssn1 : ssn2 != null ? ssn2 : lstSsnE.get(0);
    }

    /**
     * Binds the steps listed in PreInterfaceID (isPre) or InterfaceID, copying sdE values into
     * each panel. Steps 1, 15, 16 and 17 share one panel. Missing ID lists are first replaced with
     * empty strings, so split yields a single empty entry that matches no case.
     */
    private void setStepView(boolean isPre){
        if(ssnE.PreInterfaceID == null)
            ssnE.PreInterfaceID="";
        if(ssnE.InterfaceID == null)
            ssnE.InterfaceID="";

        String[] interfaceIDs;
        if(isPre)
            interfaceIDs = ssnE.PreInterfaceID.split(",");
        else
            interfaceIDs = ssnE.InterfaceID.split(",");

        for(String interfaceID : interfaceIDs){
            switch(interfaceID){
                // Dispatch step. On a finished step the picker arrows are removed, so the handler
                // and finish-time fields no longer look selectable.
                case "18":
                    if(isPre){
                        preStep(txvStep18, lnlStep18);
                        txvOrderUserName.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
                        txvBaseFinishTime.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
                    }
                    else{
                        nowStep(txvStep18, lnlStep18);
                        isDisplayStep18=true;
                    }
                    txvOrderUserName.setText(sdE.OrderUserName);
                    String serviceTypeName ="";
                    // Shows only the last part of the type path; for example,
                    // "Repair->Water->Leak" shows "Leak".
                    String[] sts = sdE.ServiceTypeName.split("->");
                    if (sts.length > 0)
                        serviceTypeName = sts[sts.length - 1];
                    tvOrderType.setText(serviceTypeName);
                    bindNormalDateTime(txvBaseFinishTime, sdE.BaseFinishTime);
                    edtMaterialsAmount.setText(Utils.getRound(sdE.MaterialsAmount, 2));
                    edtDispatchingRemark.setText(sdE.DispatchingRemark.trim());
                    // 按业务类型显示耗材
                    if (sdE.ServiceKind == 3 || sdE.ServiceKind == 4)
                    {
                    }
                    else
                    {
                        lnlMaterials.setVisibility(View.GONE);
                    }
                    break;
                case "23":
                    if(isPre)
                        preStep(txvStep23, lnlStep23);
                    else{
                        nowStep(txvStep23, lnlStep23);
                        isDisplayStep23=true;
                    }
                    edtReviewRemark.setText(sdE.ReviewRemark.trim());
                    break;
                case "17":
                case "1":
                case "15":
                case "16":

                    if(isPre){
                        preStep(txvStep1, lnlStep1);

                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);

                        txvArriveDate.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
                        txvAccomplishTime.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
                        txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);

                        txvBuildReason.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);

                    }
                    else{
                        nowStep(txvStep1, lnlStep1);
                        // Setting 27 with value 2 keeps arrival, completion and working hours
                        // read-only even on the current step, matching the early return in their
                        // click handlers.
                        if(LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                            doView(txvArriveDate, false);
                            doView(txvAccomplishTime, false);
                            doView(edtWorkHour, false);
                        }

                        isDisplayStep1=true;
                        // For service kinds 3 and 4 the equipment field cannot be scanned, and its
                        // arrow is removed.
                        if (sdE.ServiceKind == 3 || sdE.ServiceKind == 4)
                        {
                            txvEquipID.setEnabled(false);
                            txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
                        }
                        if (sdE.IsBuildReason == 0) {
                            sdE.IsBuildReason = 0;
                        }
                    }
                    bindNormalDateTime(txvArriveDate, sdE.ArriveDate);
                    bindNormalDateTime(txvAccomplishTime, sdE.AccomplishTime);
                    edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
                    txvEquipID.setText(sdE.EquipID > 0 ? sdE.EquipName : "");

                    bindDelayDays();

                    // Only 1 to 3 map onto labels. Any other value shows the prompt, and under the
                    // isPackageHengDa check the first label is chosen by default.
                    if(sdE.IsBuildReason > 0 && sdE.IsBuildReason <= arrBuildReason.length)
                        txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                    else{
                        txvBuildReason.setText("请选择");
                        if (GlobalApplication.getInstance().isPackageHengDa(getActivity())) {// 默认物业
                            sdE.IsBuildReason = 1;
                            txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                        }
                    }

                    edtSpotCircs1.setText(sdE.SpotCircs.trim());


                    if(sdE.PhotoAnnexList!=null&&sdE.PhotoAnnexList.size()>0){
                        if(!isPre) {
                            lnlStep1_mode1.setVisibility(View.GONE);
                            lnlStep1_mode2.setVisibility(View.VISIBLE);
                        }
                    }

                    // The last argument is true, so online, with no local edits, these thumbnails
                    // load from the server by photo ID.
                    showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "附件", isPre, true);

                    showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "附件", isPre, true);
                    showPhoto(sdE.ConfirmationFormList, imvConfirmationForm, txvConfirmationForm, "附件", isPre, true);

                    break;
                case "21":

                    if(isPre)
                        preStep(txvStep21, lnlStep21);
                    else{
                        nowStep(txvStep21, lnlStep21);
                        isDisplayStep21=true;

                    }
                    edtCheckRemark.setText(sdE.CheckRemark.trim());
                    break;
                case "25":

                    if(isPre)
                        preStep(txvStep25, lnlStep25);
                    else{
                        nowStep(txvStep25, lnlStep25);
                        isDisplayStep25=true;

                        // Contact time defaults to now only when there are no local edits, so a
                        // saved local value is kept.
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.ContactDateTime = DataUtils.getNowToFormatMilliseconds();
                    }

                    edtContactUnitName.setText(sdE.ContactUnitName);
                    bindNormalDateTime(txvContactDateTime  , sdE.ContactDateTime);
                    edtContactFeedBackDetail.setText(sdE.ContactFeedBackDetail);

                    tgbThirdUnit.setChecked(sdE.ThirdUnit == 1);
                    // Expands or collapses the third-party section to match the stored ThirdUnit
                    // flag.
                    stepOnClick(lnlThird, null, !tgbThirdUnit.isChecked());
                    edtThirdContactUnitName.setText(sdE.ThirdContactUnitName);
                    edtThirdContactFeedBackDetail.setText(sdE.ThirdContactFeedBackDetail);
                    showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto, txvThirdUnitPhoto, "上传（录音、截图）", isPre, true);

                    break;
                case "26":

                    if(isPre){
                        preStep(txvStep26, lnlStep26);
                        txvSiteReservationDateTime.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
                    }
                    else{
                        nowStep(txvStep26, lnlStep26);
                        isDisplayStep26=true;

                        // The site time defaults to now only without local edits, like the contact
                        // time.
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.SiteDateTime = DataUtils.getNowToFormatMilliseconds();
                    }

                    tgbSiteSurvey.setChecked(sdE.SiteSurvey == 1);
                    bindNormalDateTime(txvSiteDateTime, sdE.SiteDateTime);
                    bindNormalDateTime(txvSiteReservationDateTime, sdE.SiteReservationDateTime);
                    edtSiteFeedBackDetail.setText(sdE.SiteFeedBackDetail);

                    break;
                case "22":

                    if(isPre)
                        preStep(txvStep22, lnlStep22);
                    else{
                        nowStep(txvStep22, lnlStep22);
                        isDisplayStep22=true;

                        // Acceptance defaults to passed unless a local edit holds another value;
                        // unchecking it leads doAction to the upgrade prompt.
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.AcceptanceResult = 1;
                    }
                    tglAcceptanceResult.setChecked(sdE.AcceptanceResult == 1);
                    edtAcceptanceRemark.setText(sdE.AcceptanceRemark.trim());

                    showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto, txvAcceptancePhoto, "验收", isPre, true);

                    break;
                case "20":

                    if(isPre){
                        preStep(txvStep20, lnlStep20);
                        txvFeedBackUserName.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);

                        lnlFeedBackArrange.setVisibility(View.VISIBLE);
                        txvFeedBackArrangeUserName.setText(sdE.FeedBackArrangeUserName);

                        bindNormalDateTime(txvFeedBackArrangeDateTime, sdE.FeedBackArrangeDateTime);
                    }else{
                        nowStep(txvStep20, lnlStep20);
                        isDisplayStep20=true;
                    }
                    txvFeedBackUserName.setText(sdE.FeedBackUserName);
                    break;
                // Back-visit step. Unlike the other steps, a finished back visit is still opened
                // with nowStep and left enabled.
                case "9":

                    if(isPre){
                        nowStep(txvStep9,lnlStep9);
                        isDisplayStep9 = true;
                        if("197".equals(LocalStoreSingleton.getInstance().getCompanyID()))
                        {
                            // 定制化服务
                            if("9".equals(sdE.Sources) || "8".equals(sdE.Sources))
                                preStep(txvStep10, lnlStep10);
                        }

                        txvBackResult.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }else{
                        nowStep(txvStep9,lnlStep9);
                        isDisplayStep9 = true;
                        // Without local edits the result defaults to valid and the timeliness to
                        // checked.
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.BackResult = 1;
                            sdE.Timeliness = 1;
                        }

                        // Locks the panel and marks the step not acceptable with reason -104.
                        // setToolBar runs after this in bindStep, so it then offers transfer
                        // instead of the normal toolbar.
                        if(isDisableFeedback){
                            traversalView(lnlStep9, false);
                            ssnE.IsCanAccept = 0;
                            ssnE.CanNotAcceptReason = -104;
                        }
                    }
                    txvBackResult.setText(sdE.BackResult == 1 ? "有效" : "无效");

                    // Other companies show the back-visit form only for a valid result and hide
                    // the three-button satisfaction group. Company "197" hides the star bar,
                    // result row and timeliness row instead.
                    if(!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        llBackResultYgc.setVisibility(sdE.BackResult == 1 ? View.VISIBLE : View.GONE);
                        rg_satisfaction.setVisibility(View.GONE);
                    }
                    else{
                        rtbSatisfaction.setVisibility(View.GONE);
                        rylt_result.setVisibility(View.GONE);
                        rylt_isintime.setVisibility(View.GONE);
                    }

                    tglTimeliness.setChecked(sdE.Timeliness == 1);
                    rtbAttitude.setRating(sdE.Attitude == 0 ? 0 : (6 - sdE.Attitude));

                    // Stored values map back to stars as 6 minus the value, so stored 4 shows 2
                    // stars and 0 shows none.
                    rtbSatisfaction.setRating(sdE.Satisfaction == 0 ? 0 : (6 - sdE.Satisfaction));
                    switch (sdE.Satisfaction) {
                        case 1:
                            rb_satisfaction.setChecked(true);
                            break;
                        case 4:
                            rb_common.setChecked(true);
                            break;
                        case 5:
                            rb_discontent.setChecked(true);
                            break;
                    }
                    edtCustomerIdea.setText(sdE.CustomerIdea.trim());

                    // Step 10 is opened but disabled right away, so the external satisfaction and
                    // remark are shown read-only.
                    if("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && serviceWXE != null){
                        if("9".equals(sdE.Sources) || "8".equals(sdE.Sources)){
                            nowStep(txvStep10,lnlStep10);
                            traversalView(lnlStep10, false);
                            isDisplayStep10 = true;
                            switch (serviceWXE.Satisfaction){
                                case 1:
                                    rb_satisfaction_wx.setChecked(true);
                                    break;
                                case 4:
                                    rb_common_wx.setChecked(true);
                                    break;
                                case 5:
                                    rb_discontent_wx.setChecked(true);
                                    break;
                            }
                            edtCustomerIdea_wx.setText(serviceWXE.CustomerIdea == null ? "" : serviceWXE.CustomerIdea.trim());

                            if(isHd){
                                rlEvaluationTime.setVisibility(View.VISIBLE);
                                tvEvaluationTime.setText(serviceWXE.EvaluationTime == null ? "" : serviceWXE.EvaluationTime.trim());
                            }
                        }
                    }

                    llBackResultCheck.setVisibility(View.GONE);
                    llBackResultInput.setVisibility(View.GONE);
                    // This return leaves setStepView entirely, so step IDs after "9" in the same
                    // list are not bound unless ServiceState is "3".
                    if(!sdE.ServiceState.equals("3"))
                        return;
                    // Restores the saved result. Success checks the detail groups and the
                    // five-level satisfaction. Both 2 and 3 check the failed button.
                    switch (sdE.FeedBackStatus)
                    {
                        case 1:
                            //自动回访满意
                            rgCheckStatus.check(R.id.rb_check_status_success);
                            //同步回访数据
                            if(sdE.StyleID.equals("W")){
                                llBackResultCheck.setVisibility(View.VISIBLE);
                                // In these flags 1 means yes. For example, IsResponsedIn30m == 1
                                // checks the "responded" button.
                                rgResponse.check((sdE.IsResponsedIn30m == 1 ? R.id.rb_response_true : R.id.rb_response_false));
                                rgInDoor.check((sdE.IsVisitedIn2h == 1 ? R.id.rb_in_door_true : R.id.rb_in_door_false));
                                rgOnTimeRepair.check((sdE.IsVisitedOnTime == 1 ? R.id.rb_on_time_repair_true : R.id.rb_on_time_repair_false));
                                rgClear.check((sdE.IsCleaned == 1 ? R.id.rb_clear_true : R.id.rb_clear_false));
                            }
                            llBackResultInput.setVisibility(View.VISIBLE);
                            switch (sdE.Satisfaction)
                            {
                                case 1:
                                    //修复不满意
                                    rgCheckResult.check(R.id.rb_check_result_very_not_satisfied);
                                    break;
                                case 2:
                                    //修复不满意
                                    rgCheckResult.check(R.id.rb_check_result_not_satisfied);
                                    break;
                                case 3:
                                    //修复一般
                                    rgCheckResult.check(R.id.rb_check_result_general);
                                    break;
                                case 4:
                                    //修复满意
                                    rgCheckResult.check(R.id.rb_check_result_satisfied);
                                    break;
                                case 5:
                                    //修复非常满意
                                    rgCheckResult.check(R.id.rb_check_result_very_satisfied);
                                    break;
                            }
                            break;
                        case 2:
                            //自动回访不满意
                            rgCheckStatus.check(R.id.rb_check_status_failed);
                            break;
                        case 3:
                            //自动回访不满意
                            rgCheckStatus.check(R.id.rb_check_status_failed);
                            break;
                    }
                    // After the saved values are restored, all groups and the remark are made
                    // read-only.
                    etCheckResult.setText(sdE.CustomerIdea);
                    setCheckEnable(rgCheckResult,false);
                    setCheckEnable(rgCheckStatus,false);
                    setCheckEnable(rgResponse,false);
                    setCheckEnable(rgInDoor,false);
                    setCheckEnable(rgOnTimeRepair,false);
                    setCheckEnable(rgClear,false);
                    etCheckResult.setClickable(false);
                    etCheckResult.setFocusable(false);
                    etCheckResult.setFocusableInTouchMode(false);
                    break;
            }
        }
    }


    /**
     * 设置单选组内按钮是否可点击
     */
    private void setCheckEnable(RadioGroup rg, boolean isEnable) {
        if (rg == null) {
            return;
        }
        for (int i = 0; i < rg.getChildCount(); i++) {
            View radioButton = rg.getChildAt(i);
            if (radioButton instanceof RadioButton) {
                ((RadioButton) radioButton).setClickable(isEnable);
            }
        }
    }

    /**
     * 是否是当前步骤
     */
    private boolean isNowStep(String stepId) {
        boolean isNow = false;
        String[] stepIds = ssnE.InterfaceID.split(",");
        for (String s : stepIds) {
            if (s.equals(stepId)) {
                isNow = true;
                break;
            }
        }
        return isNow;
    }

    /**
     * 上传数据
     */
    private void doUpload() {
        boolean isDataOk = getDataFromView(true);
        if (!isDataOk)
            return;

        sdE.ActionFlag = 0;

        if (ssnE.FixStepUserWay != 0 && (!isNowStep("18") || !(sdE.MaterialsAmount > 0))) {
            String loadMsg = "正在提交";
            mHttpUpload.runRunnableUpload(loadMsg, 1, FILE_KIND);
        } else {
            Intent intent = new Intent(activity, ServiceChooseUser.class);
            intent.putExtra("title", ssnE.ActionName);
            intent.putExtra("FlowID", sdE.FlowID);
            intent.putExtra("CurrStepID", ssnE.StepID);
            intent.putExtra("PrecinctID", sdE.PrecinctID);
            intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
            intent.putExtra("IsGetCurrStepUser", 0);
            intent.putExtra("isNext", true);
            startActivityForResult(intent, 9);
        }
    }

    /**
     * Saves without the input prompts, but the checks that ignore bTips still apply and return
     * Code -100 here. Photos are written to the local table and IsEdit is set to 1, so the next
     * load reads this copy even online.
     */
    private ReturnCodeE localStore() {
        boolean isDataOk = getDataFromView(false);
        //  数据有问题
        if (!isDataOk) {
            rc.Code = -100;
            return rc;
        }
        // 存图片，name
        savePhoto(bPhotoSql, fileTask, ServiceID, sdE, false, null);

        sdE.IsEdit = 1;
        rc = this.activity.bllOff.updateServiceDetail(this.sdE, rc);

        return rc;
    }

    /**
     * 得到相关数据
     */
    private boolean getDataFromView(boolean bTips) {
        // Reset on each call, so the upload payload follows the steps of the latest validation.
        isYGCBackResult = false;
        String[] stepIds = ssnE.InterfaceID.split(",");

        for (String s : stepIds) {
            switch (s) {
                case "9": // 客户回访
                    isYGCBackResult = true;
                    sdE.CustomerIdea = edtCustomerIdea.getText().toString().trim();
                    /**
                     * 判断是否有回访人员
                     */
                    if (TextUtils.isEmpty(sdE.FeedBackUserID)) {
                        sdE.FeedBackUserID = LocalStoreSingleton.getInstance().getUserId() + "";
                        sdE.FeedBackUserName = LocalStoreSingleton.getInstance().getUserName();
                    }
                    /**
                     * 判断是否选择回访状态
                     */
                    if (rgCheckStatus.getCheckedRadioButtonId() == -1) {
                        ToastUtil.show("请选择回访状态");
                        return false;
                    }
                    switch (rgCheckStatus.getCheckedRadioButtonId()) {
                        case R.id.rb_check_status_success:
                            /**
                             *是否是维修工单
                             */
                            if (sdE.StyleID.equals("W")) {
                                /**
                                 * 判断维修工单后面几个选项
                                 */
                                if (rgResponse.getCheckedRadioButtonId() == -1) {
                                    ToastUtil.show("请选择是否30分钟响应");
                                    return false;
                                }
                                if (rgInDoor.getCheckedRadioButtonId() == -1) {
                                    ToastUtil.show("请选择是否2小时上门");
                                    return false;
                                }
                                if (rgOnTimeRepair.getCheckedRadioButtonId() == -1) {
                                    ToastUtil.show("请选择是否按约定时间上门维修");
                                    return false;
                                }
                                if (rgClear.getCheckedRadioButtonId() == -1) {
                                    ToastUtil.show("请选择是否成品保护及完工清场");
                                    return false;
                                }
                            }
                            /**
                             * 判断满意度和回访说明
                             */
                            if (rgCheckResult.getCheckedRadioButtonId() == -1) {
                                ToastUtil.show("请选择客户满意度");
                                return false;
                            } else if (TextUtils.isEmpty(etCheckResult.getText().toString().trim())) {
                                ToastUtil.show("请输入回访说明");
                                return false;
                            }
                            break;
                        case R.id.rb_check_status_failed:
                        case R.id.rb_check_status_not:
                            // A failed or not-done visit returns true at once, so step IDs after
                            // "9" in the list are not read.
                            return true;
                        default:
                            ToastUtil.show("请选择回访状态");
                            return false;
                    }
                    break;
                case "18":// 调度
                    {
                        // With no type picked here, isLeaf is -1, and a root service type must
                        // first be replaced by a leaf type.
                        if (this.isLeaf == -1) {
                            if (this.sdE.IsRootServiceType == 1) {
                                toastShow("请选择末级报事分类", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                        // The dispatch handler becomes the bound user of the next step.
                        sdE.BindUsers = sdE.OrderUserID;
                        sdE.DispatchingRemark = edtDispatchingRemark.getText().toString().trim();
                        String MaterialsAmount = edtMaterialsAmount.getText().toString().trim();
                        try {
                            // An empty or unparsable amount becomes 0.
                            sdE.MaterialsAmount = Float.parseFloat(MaterialsAmount == null
                                    || MaterialsAmount.isEmpty() ? "0.00" : MaterialsAmount);
                        } catch (Exception ex) {
                            sdE.MaterialsAmount = 0.00f;
                        }
                        if (bTips) {
                            if (sdE.OrderUserID.isEmpty()) {
                                toastShow("请选择处理人", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    }
                    break;
                case "25":// 联系单位反馈
                    sdE.ContactUnitName = edtContactUnitName.getText().toString().trim();
                    sdE.ContactFeedBackDetail = edtContactFeedBackDetail.getText().toString().trim();
                    sdE.ThirdContactUnitName = edtThirdContactUnitName.getText().toString().trim();
                    sdE.ThirdContactFeedBackDetail = edtThirdContactFeedBackDetail.getText().toString().trim();

                    if (bTips) {
                        if (sdE.ContactUnitName.isEmpty()) {
                            toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.ContactFeedBackDetail.isEmpty()) {
                            toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // 第三方单位
                        if (sdE.ThirdUnit == 1) {
                            if (sdE.ThirdContactUnitName.isEmpty()) {
                                toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.ThirdContactFeedBackDetail.isEmpty()) {
                                toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                                return false;
                            }
                            // With a third party, at least one recording or screenshot is
                            // required.
                            if (sdE.ThirdUnitPhotoList.size() <= 0) {
                                toastShow("请添加录音或截图", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    }
                    break;
                case "26":// 预约上门
                    sdE.SiteFeedBackDetail = edtSiteFeedBackDetail.getText().toString().trim();

                    if (bTips) {
                        if (txvSiteReservationDateTime.getText().toString().trim().isEmpty()) {
                            toastShow("请选择预约上门时间", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.SiteFeedBackDetail.isEmpty()) {
                            toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "20": {// 回访
                    sdE.BindUsers = sdE.FeedBackUserID;
                    if (bTips) {
                        if (sdE.FeedBackUserID.isEmpty()) {
                            toastShow("请选择回访人", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
                break;
                case "21":// 审核
                    // Above 500 the next handler must come from the flow, so a fixed-user setting
                    // of 1 fails. Otherwise the dispatch handler is kept.
                    if (sdE.MaterialsAmount > 500)// 金额超过500时需校验下一步处理人
                    {
                        if (isBindUsersErr()) return false;
                    } else {
                        sdE.BindUsers = sdE.OrderUserID;
                    }

                    sdE.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.CheckUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.CheckRemark = edtCheckRemark.getText().toString().trim();

                    if (bTips) {
                        if (sdE.CheckRemark.isEmpty()) {
                            toastShow("请输入审核意见", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            sdE.CheckDate = DataUtils.getNowToFormatNormal();
                        }
                    }
                    break;
                case "23":// 复核
                    sdE.BindUsers = sdE.OrderUserID;

                    sdE.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.ReviewUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.ReviewRemark = edtReviewRemark.getText().toString().trim();

                    if (bTips) {
                        if (sdE.ReviewRemark.isEmpty()) {
                            toastShow("请输入复核意见", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            sdE.ReviewDate = DataUtils.getNowToFormatNormal();
                        }
                    }
                    break;
                case "1":// 处理
                case "15":
                case "16":
                case "17":
                    // The fixed-user check runs before reading any input, even without prompts.
                    if (isBindUsersErr())
                        return false;

                    String WorkHour = edtWorkHour.getText().toString().trim();
                    try {
                        sdE.WorkHour = Float.valueOf(WorkHour.isEmpty() ? "0.0" : WorkHour);
                    } catch (Exception ex) {
                        sdE.WorkHour = 0.0f;
                    }
                    sdE.SpotCircs = edtSpotCircs1.getText().toString().trim();

                    if (bTips) {
                        LocalStoreSingleton.getInstance().getAppSettingByIndex(31);

                        // A confirmation-form photo is required under the isYangGuangCheng check,
                        // for company "167", or when setting 27 is 2.
                        if ((GlobalApplication.getInstance().isYangGuangCheng(getContext()) || isLvDiQuan
                                || LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2)
                                && sdE.ConfirmationFormList.size() <= 0) {
                            toastShow("请拍摄附件照片", Toast.LENGTH_SHORT);
                            return false;
                        }

                        // A reclassification must be picked in this session, because
                        // mReclassifiedId is not restored from sdE.
                        if (this.mReclassifiedId == -1) {
                            toastShow("请选择重分类类型", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (txvAccomplishTime.getText().toString().trim().isEmpty()) {
                            toastShow("请选择完成时间", Toast.LENGTH_SHORT);
                            return false;
                        } else if (sdE.SpotCircs.isEmpty()) {
                            toastShow("请输入处理结果", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "22":// 验收
                    sdE.AcceptanceUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.AcceptanceUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.AcceptanceRemark = edtAcceptanceRemark.getText().toString().trim();

                    if (bTips) {
                        if (sdE.AcceptanceRemark.isEmpty()) {
                            toastShow("请输入验收说明", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            sdE.AcceptanceDate = DataUtils.getNowToFormatNormal();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Returns true and shows an error dialog when FixStepUserWay is 1, which callers treat as a
     * flow with no next handler.
     */
    private boolean isBindUsersErr() {

        if (ssnE.FixStepUserWay == 1) {
            showConfirmDialog("提醒", "流程设置错误，没有下一步处理人！",
                    "确定", null, true, null);
            return true;
        }

        return false;
    }

    /**
     * Every result goes through onPhotoResult first; the request codes here do not overlap the
     * photo codes it handles.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo results are handled first for every request code. The RequestCode_GetType check below stands
        // apart from the else-if chain that follows.
        onPhotoResult(requestCode, resultCode, data);

        if (requestCode == RequestCode_GetType) {// 选择工单分类
            if (resultCode == this.activity.RESULT_OK) {
                this.sdE.ServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                this.sdE.ServiceTypeName = data.getStringExtra("ServiceTypeName");
                // Keeps the leaf flag, -1 if the picker did not return one, which getDataFromView
                // checks at dispatch.
                isLeaf = data.getIntExtra("ServiceLeaf", -1);
                tvOrderType.setText(this.sdE.ServiceTypeName);
            }
        }

        if (requestCode == RequestCode_UserSelect) {// 选择处理人
            if (resultCode == this.activity.RESULT_OK) {
                // The user ID comes back as an int and is stored as text; 0 if missing.
                this.sdE.OrderUserID = data.getIntExtra("UserID", 0) + "";
                this.sdE.OrderUserName = data.getStringExtra("UserName");
                txvOrderUserName.setText(this.sdE.OrderUserName);
            }
        } else if (requestCode == RequestCode_UserSelectBackVisit) {// 选择回访人
            if (resultCode == this.activity.RESULT_OK) {
                this.sdE.FeedBackUserID = data.getStringExtra("Users");
                this.sdE.FeedBackUserName = data.getStringExtra("names");
                txvFeedBackUserName.setText(this.sdE.FeedBackUserName);
            }
        } else if (requestCode == 9) {// 提交/流程发送
            if (resultCode == this.activity.RESULT_OK) {
                this.sdE.BindUsers = data.getStringExtra("Users");
                this.sdE.Advice = data.getStringExtra("Advice");

                String loadMsg = "正在提交";
                mHttpUpload.runRunnableUpload(loadMsg, 1, FILE_KIND);
            }
        } else if (requestCode == 14) {// 删除缓存并关闭
            if (resultCode == this.activity.RESULT_OK) {
                deleteServiceCache();
                this.activity.setResult(this.activity.RESULT_OK);
                this.activity.finish();
            }
        } else if (requestCode == 17) {// 升级
            if (resultCode == this.activity.RESULT_OK) {
                this.sdE.UpgradeServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                doUpload();
            }
        } else if (requestCode == requestCode_SCAN) {// 扫描二维码
            if (resultCode == this.activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                // Expects at least four fields separated by "∝": the first is the equipment ID and
                // the fourth its name. For example, "105∝a∝b∝Pump" stores 105 and shows "Pump". A
                // non-numeric first field shows the format error.
                String[] results = result.split("∝");
                if (results.length >= 4) {
                    long EquipID = 0;
                    try {
                        EquipID = Long.valueOf(results[0]);
                    } catch (Exception ex) {
                        toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                        return;
                    }
                    this.sdE.EquipID = EquipID;
                    txvEquipID.setText(results[3]);
                } else {
                    toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                }
            }
        } else if (requestCode == DATE_DELAY) {// 延期天数
            if (resultCode == this.activity.RESULT_OK) {
                // A missing DelayDays extra stores 0, which clears both labels.
                this.sdE.DelayDays = data.getIntExtra("DelayDays", 0);
                bindDelayDays();
            }
        } else if (requestCode == 33) {// 刷新详情
            if (resultCode == this.activity.RESULT_OK) {
                // After a successful edit the whole detail reloads, offline or from the server.
                runRunnable_Detail();
            }
        } else if (requestCode == RECLASSIFIED_RESULT) {// 选择重分类
            if (resultCode == Activity.RESULT_OK) {
                // The type ID defaults to 0 when the extra is missing, which still counts as
                // picked.
                mReclassifiedId = data.getLongExtra("ServiceTypeID", 0);
                mReclassifiedName = data.getStringExtra("ServiceTypeName");
                tvReclassified.setText(mReclassifiedName);
            }
        }
    }
	
	/**
	 * Request codes that onPhotoResult switches on. TAKE_ACCEPTANCE and the literal 21 given as
	 * the acceptance album code are the same value.
	 */
	private static final int TAKE_WORK_BEFORE = 15;//工单签到-->拍照功能
	private static final int TAKE_HANDLE = 16;//处理记录-->拍照功能
	private static final int TAKE_EVALUATE = 25;//回访评价-->拍照功能
	private static final int TAKE_ACCEPTANCE = 21;//验收合格-->拍照功能
	private static final int TAKE_THIRDUNIT = 29;//第三方单位上传-->拍照功能
	
	private static final int CHOSE_REPORT = 18;//工单报修-->相册功能
	private static final int CHOSE_HANDLE = 19;//处理记录-->相册功能
	private static final int CHOSE_EVALUATE = 26;//回访评价-->相册功能
	private static final int CHOSE_ACCEPTANCE = 22;//验收合格-->相册功能
	private static final int CHOSE_THIRDUNIT = 30;//第三方单位上传-->相册功能
	
	private static final int AUDIO_THIRDUNIT = 31;//第三方单位上传-->录音功能
	
	private static final int MANAGER_REPORT = 12;//工单报修-->修改图片
	private static final int MANAGER_HANDLE = 13;//处理记录-->修改图片
	private static final int MANAGER_EVALUATE = 24;//回访评价-->修改图片
	private static final int MANAGER_ACCEPTANCE = 20;//验收合格-->修改图片
	private static final int MANAGER_THIRDUNIT = 28;//第三方单位上传-->修改图片
	
	/**
	 * Same value as REQUEST_BARCODE, which the confirmation button passes as its last takePhoto
	 * argument.
	 */
	private static final int DRAW_EVALUATE = 32;//回访评价-->签字
	
	/**
	 * Delay-days screen result code; its value equals ADD_DELAY_DAY.
	 */
	private static final int DATE_DELAY = 27;

	/**
	 * Opens the photo manager when the list already has entries. Otherwise, if the process step is
	 * current or the isYangGuangCheng check holds, it shows a menu of the capture methods
	 * getAddPhotoMethod allows. With no entries and neither condition, nothing happens.
	 */
	private void takePhoto(ArrayList<PhotoE> photoList,String processTypeID, String photoType, int takeReqCode, int choseReqCode, int audioReqCode,int manageReqCode, int cameraReqCode) {
		
		// New photos may be added only when processTypeID is one of the current step IDs. The
		// manager receives this as IsNow.
		boolean isAdd = isNowStep(processTypeID);
		
		if (photoList.size() > 0) {
			Intent intent = new Intent(activity, ServicePhotoManager.class);
			intent.putExtra("IsNow", isAdd);
			intent.putExtra("ServiceID", ServiceID);
			intent.putExtra("isOnLine", isOnLine);
			intent.putExtra("PhotoType", photoType);
			intent.putExtra("PhotoList", photoList);
			startActivityForResult(intent, manageReqCode);
		} else if (isAdd||GlobalApplication.getInstance().isYangGuangCheng(getContext())) {
			ItemBuilder builder = new ItemBuilder(activity);
			if(getAddPhotoMethod("take", photoType)) {
				builder.addItem("拍照", new Callback() {
					@Override
					public void onItemClick(String itemName) {
						mediaTaker.takeImage(activity, takeReqCode);
					}
				});
			}
			if (getAddPhotoMethod("pick", photoType)) {
				builder.addItem("相册", new Callback() {
					@Override
					public void onItemClick(String itemName) {
						// The in-app album returns its paths by callback, not as an activity
						// result. They are wrapped in an Intent and passed straight to
						// onPhotoResult with the album request code.
						mediaTaker.pickImage(activity, 99, new OnImagePickListener() {
							@Override
							public void pickImageResult(ArrayList<ImageEntry> images) {
								ArrayList<String> imagePathList = new ArrayList<String>();
								for(ImageEntry imageEntry : images) {
									imagePathList.add(imageEntry.path);
								}
								Intent intent = new Intent();  
								intent.putStringArrayListExtra("PhotoList", imagePathList);
								onPhotoResult(choseReqCode, Activity.RESULT_OK, intent);  
							}
						});
					}
				});
			}
			if(getAddPhotoMethod("audio", photoType)) {
				builder.addItem("录音", new Callback() {
					@Override
					public void onItemClick(String itemName) {
						mediaTaker.audioRecord(activity, audioReqCode);
					}
				});
			}
			
			builder.show();
			}	
	}
	
	/**
	 * Take is always allowed. Album is allowed for type "6", or for types "1", "3" and "5" when
	 * setting 12 is 1. Audio is only for "6", draw only for "5". Example: type "3" with setting 12
	 * at 0 offers only the camera.
	 */
	public static boolean getAddPhotoMethod(String method, String photoType) {
		boolean returnBoolean = false;
		if("take".equals(method)) {
			returnBoolean = true;
		}
		else if ("pick".equals(method)) {
			boolean checkPhoto = photoType.equals("6");
			boolean isTypeSetting = (photoType.equals("1") || photoType.equals("3") || photoType.equals("5"));
			boolean isOpenSetting = (LocalStoreSingleton.getInstance().getAppSettingByIndex(12) == 1);	//选择相册功能 0 关闭功能  1 开启功能	
			if(checkPhoto || (isTypeSetting && isOpenSetting)) {
				returnBoolean = true;
			}
		}
		else if ("audio".equals(method)) {
			if(photoType.equals("6")) {
				return true;
			}
		}
		else if ("draw".equals(method)) {
			if(photoType.equals("5")) {
				returnBoolean = true;
			}
		}
		return returnBoolean;
	}
	
	/**
	 * Results other than RESULT_OK are ignored. Each request code says how to read the result
	 * (take, choose, manager, audio, draw) and which list and photo type it goes into.
	 */
	private void onPhotoResult(int def, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (def) {
			// RequestCode_Photo_Maint_Take (151) and RequestCode_Photo_Maint_Choose (181) must not clash with any
			// other request code.
			case RequestCode_Photo_Maint_Take:/*拍照后开始服务*/
			case RequestCode_Photo_Maint_Choose:/*相册后开始服务*/
				// Starting service from this button sets the arrival time to now and locks it,
				// unless parameter 60203010 is "0".
				getFileFromResult(data, def == RequestCode_Photo_Maint_Take ? "take" : "choose", sdE.PhotoAnnexList, "1");
				lnlStep1_mode1.setVisibility(View.GONE);
				lnlStep1_mode2.setVisibility(View.VISIBLE);
				String arriveDate = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
				txvArriveDate.setText(arriveDate);//开始服务
				sdE.ArriveDate = DataUtils.getDateTimeStr(arriveDate);
				txvArriveDate.setEnabled(false);
				for (DataDicE ddE : lstDdE){
	 				if(ddE.ParamTypeID.equals("60203010")){
	 					if(ddE.ParamValue.equals("0")){
	 						txvArriveDate.setEnabled(true);
	 					}
	 				}
				}
				break;
			case TAKE_WORK_BEFORE:/*工单签到-->拍照*/
				getFileFromResult(data, "take", sdE.PhotoAnnexList, "1");

				//判断到达时间是否为空，为空赋值当前时间
				//获取当前到达时间栏里的文本
				if(txvArriveDate.getText().toString().trim().isEmpty()) { 

					String arriveDate1 = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
					txvArriveDate.setText(arriveDate1);//开始服务
					sdE.ArriveDate = DataUtils.getDateTimeStr(arriveDate1);
					txvArriveDate.setEnabled(false);
					for (DataDicE ddE : lstDdE){
						if(ddE.ParamTypeID.equals("60203010")){
							if(ddE.ParamValue.equals("0")){
								txvArriveDate.setEnabled(true);
							}
						}
					}
				}
				break;
			case CHOSE_REPORT:/*工单报修-->相册*/
				getFileFromResult(data, "choose", sdE.PhotoAnnexList, "1");
				break;
			case MANAGER_REPORT:/*工单报修-->修改图片*/
				getFileFromResult(data, "manager", sdE.PhotoAnnexList, "1");
				break;
			case TAKE_HANDLE:/*服务处理-->拍照*/
				//数据是使用Intent返回
				Bundle	bundle = new Bundle(); 
			    //把对象放到bundle里面去
			    bundle.putSerializable("TakePhotoTime", new Date());
			    data.putExtras(bundle);
			      
				getFileFromResult(data, "take", sdE.DealPhotoList, "3");
				break;
			case CHOSE_HANDLE:/*服务处理-->相册*/
				getFileFromResult(data, "choose", sdE.DealPhotoList, "3");
				break;
			case MANAGER_HANDLE:/*服务处理-->修改图片*/
				getFileFromResult(data, "manager", sdE.DealPhotoList, "3");
				break;
			case TAKE_EVALUATE:/*回访评价-->拍照*/
				getFileFromResult(data, "take", sdE.ConfirmationFormList, "5");
				break;
			case CHOSE_EVALUATE:/*回访评价-->相册*/
				getFileFromResult(data, "choose", sdE.ConfirmationFormList, "5");
				break;
			case MANAGER_EVALUATE:/*回访评价-->修改图片*/
				getFileFromResult(data, "manager", sdE.ConfirmationFormList, "5");
				break;
			case DRAW_EVALUATE:/*回访评价-->签字*/
				getFileFromResult(data, "draw", sdE.ConfirmationFormList, "5");
				break;
			case TAKE_ACCEPTANCE:/*验收合格-->拍照*/
				getFileFromResult(data, "take", sdE.AcceptancePhotoList, "4");
				break;
			case CHOSE_ACCEPTANCE:/*验收合格-->相册*/
				getFileFromResult(data, "choose", sdE.AcceptancePhotoList, "4");
				break;
			case MANAGER_ACCEPTANCE:/*验收合格-->修改图片*/
				getFileFromResult(data, "manager", sdE.AcceptancePhotoList, "4");
				break;
			case TAKE_THIRDUNIT:/*第三方单位上传-->拍照*/
				getFileFromResult(data, "take", sdE.ThirdUnitPhotoList, "6");
				break;
			case CHOSE_THIRDUNIT:/*第三方单位上传-->相册*/
				getFileFromResult(data, "choose", sdE.ThirdUnitPhotoList, "6");
				break;
			case MANAGER_THIRDUNIT:/*第三方单位上传-->修改图片*/
				getFileFromResult(data, "manager", sdE.ThirdUnitPhotoList, "6");
				break;
			case AUDIO_THIRDUNIT:/*第三方单位上传-->录音*/
				getFileFromResult(data, "audio", sdE.ThirdUnitPhotoList, "6");
				break;
		}
	}
	}

	/**
	 * Adds the result to the list by method. take, audio and draw add one file, choose adds each
	 * path, and manager replaces the whole list with the edited one. It then refreshes the
	 * matching thumbnail and may update the completion time.
	 */
	private void getFileFromResult(Intent data, String getMethod, List<PhotoE> listPhoto, String photoType) {
		String fileName = null;
		
		/*CAMMER*/
		if (getMethod.equals("take")) {
			fileName = mediaTaker.getFromTakePhoto(data);
		} 
		else if (getMethod.equals("choose")) {
			// Each chosen path becomes its own entry with the given photo type; fileName stays
			// null, so nothing more is added below.
			ArrayList<String> photoList = data.getStringArrayListExtra("PhotoList"); 
			for (String imagePath : photoList) {
				PhotoE pE = new PhotoE();
				pE.FileName = imagePath;
				pE.PhotoType = photoType;
				listPhoto.add(pE);
			}
		}
		else if (getMethod.equals("manager")) {
			// Photos removed in the manager drop out here, because the list is rebuilt from its
			// result.
			listPhoto.clear();
			listPhoto.addAll((ArrayList<PhotoE>) data.getSerializableExtra("PhotoList"));
		}
		else if (getMethod.equals("audio")) {
			fileName = mediaTaker.getFromAudio(activity, data);
		}
		else if (getMethod.equals("draw")) {
			fileName = data.getStringExtra("FilePath");
		}
		
		
		// A take, audio or draw result without a file name adds nothing.
		if(fileName != null) {
		PhotoE pE = new PhotoE();
			pE.FileName = fileName;
			pE.PhotoType = photoType;
			listPhoto.add(pE);
		}
		if (photoType.equals("1")) {
			showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "附件", false, false);
		} else if (photoType.equals("3")) {
			showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "附件", false, false);
			
			//获取Intent的值
			Date date = (Date) data.getSerializableExtra("TakePhotoTime");
			
			// Only with setting 27 at 1 or 2, and only when a capture time was stamped, does a
			// handling photo set the completion time.
			if(LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 1 || LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
				if(date != null) {
					setAccomplishTime(DataUtils.getDateStrFormat(date, "yyyy-MM-dd HH:mm"));
				}
			}
		} 
			
		else if (photoType.equals("5")) {
			showPhoto(sdE.ConfirmationFormList, imvConfirmationForm, txvConfirmationForm, "附件", false, false);
			// Any new confirmation-form result sets the completion time to now and recomputes the
			// working hours.
			setAccomplishTime(DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm"));
		} else if (photoType.equals("4")) {
			showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto, txvAcceptancePhoto, "验收", false, false);
		} 
		else if (photoType.equals("6")) {
			showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto, txvThirdUnitPhoto, "上传（录音、截图）", false, false);
		} 
	}
	
	/**
	 * Sets the label to the count and shows the last entry. Audio and video get a system icon, and
	 * images load through the image loader. An empty list shows the placeholder when hasAdd is
	 * true, else a blank.
	 */
	private void showPhoto(List<PhotoE> listPhoto, ImageView imageView, TextView textView, String SZDH, boolean hasAdd, boolean isServer) {
		textView.setText(SZDH + "(" + listPhoto.size() + ")");
		if (listPhoto != null && listPhoto.size() > 0) {
			PhotoE pE = listPhoto.get(listPhoto.size() - 1);
			// Server entries use the image URL only when online and the service has no offline
			// edits. A local name without "/" or "\" is taken as relative to the BriraDor folder on
			// external storage.
			String fileName = isServer ? (isOnLine && !activity.bllOff.isEdit(ServiceID) ? MenuUtils.GetImageUrlByID(pE.ID) : "file://" + pE.FileName)
					: (pE.FileName.indexOf("/") < 0 && pE.FileName.indexOf("\\") < 0 ? ("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/" + pE.FileName) : ("file://" + pE.FileName));
			// lastIndexOf above 0 needs the extension after at least one character; for example,
			// "a.mp3" gives 1 and shows the audio icon.
			if(pE.FileName.lastIndexOf(".amr") > 0 || pE.FileName.lastIndexOf(".m4a") > 0 || pE.FileName.lastIndexOf(".mp3") > 0 || pE.FileName.lastIndexOf(".wma") > 0) {
				imageView.setImageResource(android.R.drawable.presence_audio_busy);
				imageView.setScaleType(ScaleType.CENTER_INSIDE);
				imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else if(pE.FileName.lastIndexOf(".3gp") > 0 || pE.FileName.lastIndexOf(".mp4") > 0 || pE.FileName.lastIndexOf(".wmv") > 0) {
				imageView.setImageResource(android.R.drawable.presence_video_busy);
				imageView.setScaleType(ScaleType.CENTER_INSIDE);
				imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} 
			else { 
				mImageLoader.displayImage(fileName, imageView, options);
				imageView.setScaleType(ScaleType.FIT_XY);
				
			} 
		} else if (hasAdd) {
			imageView.setImageResource(R.drawable.service_load_img);
		} else {
			imageView.setImageDrawable(null);
			imageView.setBackgroundColor(0);
		}
	}

	/**
	 * Builds a query fragment from ServiceID and the FileKind number and adds every matching local
	 * row to the given list.
	 */
	private void getLocalPhoto(List<PhotoE> listPhoto, short TypeNum) {
		String query = "and a.ClientTableID = " + ServiceID + " and FileKind = " + TypeNum;
		List<PhotoE> localPhotoList = bPhotoSql.GetByQuery(query, rc);
		for (PhotoE pE : localPhotoList) {
			listPhoto.add(pE);
		}
	}

	/**
	 * Photos from the server were marked 1 by initPhoto, so only entries added on this device
	 * (IsUpLoad 0) are sent.
	 */
	private void getPhotoUpload(List<PhotoE> listUpload, List<PhotoE> listPhoto) {
		for (PhotoE pE : listPhoto) {
			if (pE.IsUpLoad == 0) {
				listUpload.add(pE);
			}
		}
	}
	
	/**
	 * A null list becomes an empty one, so later size checks and adds work. Every existing photo
	 * is marked as uploaded.
	 */
	public static ArrayList<PhotoE> initPhoto(ArrayList<PhotoE> listPhoto) {
		if (listPhoto == null) {
			listPhoto = new ArrayList<PhotoE>();
		}
		for (PhotoE pE : listPhoto) {
			pE.IsUpLoad = 1;
		}
		return listPhoto;
	}

	/**
	 * Collects all six lists tagged with their FileKind and the order ID. With hasServer they are
	 * downloaded one by one before saving, and the callback runs even when the list is empty.
	 * Otherwise they are saved as they are.
	 */
	public static void savePhoto(B_Photo_Sql bPhotoSql, FileTask fileTask, Long ID, ServiceDetailE sdE, boolean hasServer, Runnable RunnableSaveFinish) {
		List<PhotoE> listPhoto = new ArrayList<PhotoE>();

		addPhotoList(listPhoto, ID, (short) 50, sdE.ReportPhotoList);
		addPhotoList(listPhoto, ID, (short) 55, sdE.PhotoAnnexList);/*附件*/
		addPhotoList(listPhoto, ID, (short) 60, sdE.DealPhotoList);/*服务处理*/
		addPhotoList(listPhoto, ID, (short) 666, sdE.ConfirmationFormList);/*回访评价*/
		addPhotoList(listPhoto, ID, (short) 51, sdE.AcceptancePhotoList);/*验收*/
		addPhotoList(listPhoto, ID, (short) 667, sdE.ThirdUnitPhotoList);/*第三方单位*/
		
		if (hasServer) {
			if (listPhoto.size() > 0) {
				photoThread(bPhotoSql, fileTask, ID, listPhoto, RunnableSaveFinish);
			} else if (RunnableSaveFinish != null) {
				RunnableSaveFinish.run();
			}
		} else {
			// The kind list covers all six photo kinds of this order.
			bPhotoSql.Save(listPhoto, ID, "50,55,60,666,51,667");
		}
	}

	/**
	 * Tags the entries themselves with FileKind and ClientTableID and adds the same objects, so
	 * the order's photo lists see the new values too.
	 */
	private static void addPhotoList(List<PhotoE> listPhoto, Long ID, short FileKind, List<PhotoE> listServer) {
		if (listServer != null && listServer.size() > 0) {
			for (PhotoE PE : listServer) {
				PE.FileKind = FileKind;
				PE.ClientTableID = ID;
				listPhoto.add(PE);
			}
		}
	}

	// Downloads the photos one after another, then saves them locally
	private static void photoThread(final B_Photo_Sql bPhotoSql, final FileTask fileTask, final Long ID, final List<PhotoE> listPhoto, final Runnable thread) {
		// Starts the download chain at index 0. savePhoto calls it only with a non-empty list.
		photoThread(bPhotoSql, fileTask, ID, listPhoto, thread, 0);
	}

	/**
	 * Downloads one photo on a new thread. On the handler's thread it then sets the local path and
	 * starts the next index. After the last one it saves all of them and runs the callback.
	 * Example: three photos run index 0, 1, 2, then Save.
	 */
	private static void photoThread(final B_Photo_Sql bPhotoSql, final FileTask fileTask, final Long ID, final List<PhotoE> listPhoto, final Runnable thread, final int index) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// index belongs to this chain. It moves up by one per finished download, so
				// concurrent chains do not share a position.
				String fileUrl = MenuUtils.GetImageUrlByID(listPhoto.get(index).ID);
				fileTask.download(listPhoto.get(index).FileName, fileUrl, localDir);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The local path is the download folder plus the original name. It is set
						// only after the download call returns.
						listPhoto.get(index).FileName = localDir + "/" + listPhoto.get(index).FileName;
						
						if (index + 1 < listPhoto.size()) {
							photoThread(bPhotoSql, fileTask, ID, listPhoto, thread, index + 1);
						} else {
							bPhotoSql.Save(listPhoto, ID, "50,55,60,666,51,667");
							if (thread != null) {
								thread.run();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Removes the order, its process records and its photos of all six kinds from local storage.
	 */
	private void deleteServiceCache() {
		activity.bllOff.deleteService(ServiceID, rc);
		activity.bllOff.deleteServiceProcess(ServiceID, rc);
		bPhotoSql.delete(ServiceID, (short) 50, rc);
		bPhotoSql.delete(ServiceID, (short) 55, rc);
		bPhotoSql.delete(ServiceID, (short) 60, rc);
		bPhotoSql.delete(ServiceID, (short) 666, rc);
		bPhotoSql.delete(ServiceID, (short) 51, rc);
		bPhotoSql.delete(ServiceID, (short) 667, rc);
	}
	
	/**
	 * Sends the follow-up check. Response 9992 decides whether doAction runs.
	 */
	private void runRunnableIsDoneFollow(long serviceID) {
		showLoadingMessage();
		BaseRequestBean request = new BaseRequestBean();
		B_Service bService = new B_Service();
		request.t = bService;
		request.Data = bService.getIsDoneFollow(serviceID);
		mHttpTask.doRequest(request);
	}

	/**
	 * Before uploading, decides whether the submission should upgrade the flow. A failed
	 * acceptance asks for confirmation and upgrades with type 1. Some back-visit results open the
	 * upgrade popup. Everything else uploads with UpgradeType 0. ActionFlag 1 skips every upgrade
	 * branch.
	 */
	private void doAction() {
		/*验收不合格要升级*/
		if (isNowStep("22") && sdE.AcceptanceResult == 0 &&(sdE.ActionFlag != 1)){
			showConfirmDialog("提醒", "验收不合格时，提交后会升级流程，确定要提交吗？", new BaseFragment.OnDialogListener() {

				@Override
				public void confirm() {
					sdE.UpgradeType = 1;
					sdE.UpgradeServiceTypeID = 0;
					doUpload();
				}

				@Override
				public void cancel() {

				}
			});
		}
        /*公司197：满意度大于3时，要升级*/
        else if("197".equals(LocalStoreSingleton.getInstance().getCompanyID())&& isNowStep("9") && sdE.Satisfaction > 3 &&(sdE.ActionFlag != 1)){
		// Company "197" at the back-visit step offers an upgrade when Satisfaction is above 3; for
		// example, 2 stars is stored as 4 and opens the popup.
		serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
		}
		//回访结果为1且满意度不低于3时，要升级
		else if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())&&isNowStep("9")&&sdE.BackResult == 1&& sdE.Satisfaction>=3 &&(sdE.ActionFlag != 1)){
			serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
		}
		else{
			// No upgrade: both upgrade fields are cleared before uploading.
			sdE.UpgradeType = 0;
			sdE.UpgradeServiceTypeID = 0; 
			doUpload();
		}
	}
	
	/**
	 * Shows the date in the normal format. An empty string, or a date whose getYear() is 8099, is
	 * treated as no value and shown blank.
	 */
	private void bindNormalDateTime(TextView textView, String dateTime) {
		textView.setText((!TextUtils.isEmpty(dateTime) && DataUtils.getDate(dateTime).getYear() != 8099) ? DataUtils.getDateTimeFormatNormal(dateTime) : "");
	}

	/**
	 * Opens the wheel picker at the stored time, or now if the string is null or has the 8099 year
	 * value. ArriveTime is the lower bound and AccomplishUpper the upper.
	 */
	private void selectDateTime(String timeStr, long ArriveTime, long AccomplishUpper, OnDateSetListener listener) {
		Date time = new Date();
		if (timeStr != null && DataUtils.getDate(timeStr).getYear() != 8099) {
			time = DataUtils.getDate(timeStr);
		}
		// One minute is taken off the lower bound, so the bound time itself stays selectable. For
		// example, an arrival of 09:00 allows 08:59.
		DateTimerWheelPicker.showDateTimePicker(getActivity(), "请选择", time.getTime(), ArriveTime - 60 * 1000, AccomplishUpper, listener);
	}
	
	private void gotoDelayDaysDetail(){
		Intent intent = new Intent(activity, ServiceDelayDaysActivity.class);
		intent.putExtra("ServiceID", ServiceID);
		// Tells the delay screen whether the handling step is current; its result code is
		// DATE_DELAY.
		intent.putExtra("IsNow", isNowStep("1"));
		startActivityForResult(intent, DATE_DELAY);
	}
	
	private void bindDelayDays(){
		// Shows the count with the day unit, or blank when the delay is 0 or less.
		txvDelayDays_mode1.setText(sdE.DelayDays > 0 ? (sdE.DelayDays + "天") : "");
		txvDelayDays_mode2.setText(sdE.DelayDays > 0 ? (sdE.DelayDays + "天") : "");
	}
	/**
	 * Sets the completion text and field, then recomputes the working hours from the displayed
	 * arrival and completion texts.
	 */
	private void setAccomplishTime(String acTime) {
		txvAccomplishTime.setText(acTime);
		sdE.AccomplishTime = DataUtils.getDateTimeStr(acTime);
		sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(),txvAccomplishTime.getText().toString());
		edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
	}
	/**
	 * Disabling changes the color and blocks clicks, so the user sees that the submit action is in
	 * progress.
	 */
	private void setActionEnable(boolean mBoolean) {
		if (mBoolean) {
			txvAction.setBackgroundColor(Color.parseColor("#f4700b"));
			txvAction.setClickable(true);
		} else {
			txvAction.setBackgroundColor(Color.parseColor("#999999"));
			txvAction.setClickable(false);
		}
	}
}
