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

/**
 * Detail page for a service order. It also receives upgrade results from ServiceUpgradePopWindow
 * through UpgradeImplements.
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    private static final int RECLASSIFIED_RESULT = 11111;
    private static final int CHOOSE_ORDER_TYPE = 10001;//选择工单大类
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
    private B_Photo_Sql bPhotoSql;
    private MediaTaker mediaTaker;
    /**
     * Created eagerly, so it is never null when first read.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private FileTask fileTask;


    Unbinder mUnBinder;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View layView = inflater.inflate(R.layout.basic_viewpager_service_detail_1_ygc, container, false);
        // Binding must come before initView, initData and the listeners, since they may touch the
        // @BindView fields.
        mUnBinder = ButterKnife.bind(this, layView);

        // Throws ClassCastException unless the host is a ServiceDetail. It must run before
        // isOnLine is read and before B_Photo_Sql and FileTask are built, because all three use
        // activity.
        this.activity = (ServiceDetail) getActivity();

        // Copies the activity's value once, at view creation. A primitive is copied, so later
        // changes to activity.isOnLine are not seen here.
        isOnLine = activity.isOnLine;
        // If getCompanyID() returns null, equals() throws NullPointerException here and view
        // creation fails.
        isLvDiQuan = LocalStoreSingleton.getInstance().getCompanyID().equals("167");
        isHd = GlobalApplication.getInstance().isPackageHengDa(getContext());


        bPhotoSql = new B_Photo_Sql(activity);

        // mHttpTask comes from BaseFragmentUpload. FileTask shares it for its requests.
        fileTask = new FileTask(activity, mHttpTask);

        // All three cases use the same drawable, so an empty URI, a load in progress and a failed
        // load all look alike.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.service_load_img)
                .showImageOnLoading(R.drawable.service_load_img)
                .showImageOnFail(R.drawable.service_load_img)
                .build();

        // Order matters: views are found first, then data fills them, then listeners are attached
        // to views that already exist.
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
     * Photo kinds stored as short. 666 and 667 still fit, since short reaches 32767.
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
     * String type codes form a separate numbering from the short kinds above. For example, the
     * photo annex is kind 55 but type "1". Do not pass one where the other is expected.
     */
    public static final String typePhotoAnnex = "1";
    public static final String typeReportPhoto = "2";
    public static final String typeDealPhoto = "3";
    public static final String typeAcceptancePhoto = "4";
    public static final String typeConfirmationForm = "5";
    public static final String typeThirdUnitPhoto = "6";

    public static final String[] arrBuildReason = {"\u7269\u4e1a", "\u7b2c\u4e09\u65b9", "\u4e1a\u4e3b"};

    /**
     * Static, so one Handler is shared by every instance of this fragment. The no-argument
     * constructor binds it to the Looper of whichever thread first loads this class.
     */
    private static Handler handler = new Handler();
    /**
     * Static, so the index is shared by all instances and survives a fragment being recreated.
     * Reset it explicitly where a fresh count is needed.
     */
    private static int photoIndex = 0;
    /**
     * Computed once, when the class is loaded. It is not re-read for later fragments.
     */
    private static String localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/Service";
    private boolean isDisableFeedback;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    // 申请升级类型
    private int UpgradeType;
    private String mReclassifiedName;
    /**
     * -1 means no reclassification has been chosen yet.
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
     * Request codes used by this fragment. Keep every value distinct, including
     * RECLASSIFIED_RESULT and CHOOSE_ORDER_TYPE, or results will be routed to the wrong handler.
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
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private int animDuration = 300;

    private final int MANAGER_PHOTOANNEX = 12;
    /**
     * Same as TAKE_PHOTOANNEX with a trailing 1: 15 becomes 151. CHOOSE_PHOTOANNEX_PRE follows the
     * same rule: 18 becomes 181.
     */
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
     * All steps start hidden. Each flag must be set to true before its step is shown.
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

    private boolean isOnLine;
    private boolean isLvDiQuan;
    private boolean isHd;

    private B_Service bllOn = new B_Service();

    public ServiceWXE serviceWXE = new ServiceWXE();

    private LocationE locationE;

    private List<DataDicE> lstDdE = new ArrayList<>();
    private List<ServiceStepNowE> lstSsnE = new ArrayList<>();

    private boolean isJD = false;


    /**
     * 本地存储
     */
    private LinearLayout lnlLocalStore;

    private int IsCanBackTo;
    private int IsCanCancel;
    private int IsCanTransfer;
    /**
     * -1 means not yet known. It is distinct from any 0 or 1 value assigned later.
     */
    private int isLeaf = -1;

    /**
     * Default file kind, 10, used until another kind is assigned.
     */
    private int FILE_KIND = 10;

    private boolean isYGCBackResult = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }
}
