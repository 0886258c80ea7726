package com.brirador.wygljava.fragment.Service;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.baidu.location.LocationClient;
import com.brirador.delegate.pop.CustomPopWindow;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServicePendingActivity;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.ServiceCopySendBean;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceLevelE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.SlideShowView2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one service order's details. It implements the upgrade pop-up's callback interface so that
 * ServiceUpgradePopWindow can report back to it.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements
		ServiceUpgradePopWindow.UpgradeImplements {

	private long ServiceID;

	@SuppressWarnings("unused")
	private int UpgradeType;

	private int IsCanBackTo;
	private int IsCanCancel;
	private int IsCanTransfer;
	private int IsCanTransferGroup;
	private int IsComplainUpt;

	/**
	 * These are request codes for startActivityForResult, and results are told apart only by this
	 * value, so every code in this class must stay distinct.
	 */
	private final int CHOOSE_ORDERUSERNAME_NEXT_STEP = 9;
	private final int CHOOSE_ORDERUSERNAME = 10;
	private final int CHOOSE_FEEDBACKUSERNAME = 11;
	private final int OTHER_ACTOIN = 14;
	private final int CHOOSETYPE = 17;
	private final int QR_SCAN_EQUIP_ID = 23;
	private final int ADD_DELAY_DAY = 27;
	private final int SERVICE_EDIT = 33;
	private final int CHOOSE_SERVICE_DEPARTMENT = 34;
	private final int STAFF_HOURS_CODE = 100;
	private final int MANAGER_PHOTOANNEX = 12;
	/**
	 * These use codes separate from TAKE_PHOTOANNEX (15) and CHOOSE_PHOTOANNEX (18), so their
	 * results reach a different branch.
	 */
	private final int TAKE_PHOTOANNEX_PRE = 151;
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

	// Step codes of the service workflow
	private final String STEP_PAIGONG_18 = "18";
	/**
	 * Step codes are Strings, so compare them with equals, not ==.
	 */
	private final String STEP_CHULI_WEIXIU_1 = "1";
	private final String STEP_CHULI_TOUSU_15 = "15";
	private final String STEP_CHULI_ZIXUN_16 = "16";
	private final String STEP_CHULI_FUWU_17 = "17";
	private final String STEP_HUIFANG_FENPAI_20 = "20";
	private final String STEP_HUIFANG_JIEGUO_9 = "9";
	private final String STEP_SHENHE_21 = "21";
	private final String STEP_YANSHOU_22 = "22";
	private final String STEP_FUHE_23 = "23";
	private final String STEP_LIANXI_DANWEI_25 = "25";
	private final String STEP_YUYUE_26 = "26";

	/**
	 * This value and the two result codes below sit far above the small request codes so they
	 * cannot collide with them.
	 */
	private final static int RESULT_CHOOSE_UPGRADE_TYPE = 11101;

	private static final int RECLASSIFIED_RESULT = 11111;
	private static final int PROPERTY_TYPE_RESULT = 11112;

	public static final String[] arrBuildReason = {"物业", "第三方", "业主"};
	/**
	 * The handler is static and built without a Looper argument. It binds to the looper of the
	 * thread that first loads this class, and every instance shares it.
	 */
	private static Handler handler = new Handler();
	/**
	 * This counter is static, so all instances share it and it outlives a re-created fragment.
	 */
	private static int photoIndex = 0;
	/**
	 * The path is computed once at class load from the external storage root. A root of
	 * /storage/emulated/0 gives /storage/emulated/0/BriraDor/Service.
	 */
	private static String localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/Service";

	private int animDuration = 300;
	/**
	 * There is one flag per step panel, matching the step codes above, and all start false.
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

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	
	private TextView tvTransferOrder,tvCopySend;
	private LinearLayout llIsWarranty;
	private TextView tvIsWarranty;
	private XTextView tvComplaintIsWarranty,tvAdvisoryIsWarranty;
	private TextView txvPay;
	private LinearLayout llReclassified;
	private TextView tvReclassifiedKey;
	private TextView tvReclassified,tvComplaintReclassified,tvAdvisoryReclassified;
	private TextView txvDelay;

	/**
	 * mRootView must be inflated before this runs. The label is always overwritten with "派单",
	 * whatever the layout holds.
	 */
	private void updateTransferOrderName() {
		tvTransferOrder = (TextView) mRootView.findViewById(R.id.tv_transfer_order);
		tvTransferOrder.setText("派单");
	}

	/**
	 * mRootView must be inflated first. ServiceID is read when the button is tapped, so the value
	 * at that moment is sent.
	 */
	private void initOperateMore() {
		tvOperateMore = (TextView) mRootView.findViewById(R.id.tv_operate_more);
		tvPending = (TextView) mRootView.findViewById(R.id.tv_pending);
		tvOperateMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMore();
			}
		});
		tvPending.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ServicePendingActivity.class);
				intent.putExtra("extra_service_id", ServiceID);
				// The pending screen is started with request code 14, the same value as
				// OTHER_ACTOIN, so its result arrives under that code.
				startActivityForResult(intent, 14);
			}
		});
	}

	/**
	 * Binds the reclassification rows. They are relabelled, shown and made clickable only for the
	 * HuaShang company. Otherwise they keep the layout's visibility and get no listeners.
	 */
	private void initReclassified() {
		llReclassified = (LinearLayout) mRootView.findViewById(R.id.ll_reclassified);
		
		tvReclassifiedKey = (TextView) mRootView.findViewById(R.id.tv_reclassified_key);
		tvReclassified = (TextView) mRootView.findViewById(R.id.tv_reclassified);
		tvComplaintReclassified = (TextView) mRootView.findViewById(R.id.tv_complaint_reclassified);
		tvAdvisoryReclassified = (TextView) mRootView.findViewById(R.id.tv_advisory_reclassified);
		
		if (GlobalApplication.getInstance().isCompanyHuaShang()) {
			// Under this company the row key reads "维修部位".
			tvReclassifiedKey.setText("维修部位");
			
			llReclassified.setVisibility(View.VISIBLE);
			// This row filters rapid repeat taps. The complaint and advisory rows below use a
			// plain listener.
			tvReclassified.setOnClickListener(new OnNoDoubleClickListener() {

				@Override
				public void onNoDoubleClick(View v) {
					Intent intent = new Intent(getContext(), ServiceGetType.class);
					// sdE is read at tap time, so the detail must be loaded before the row can be
					// tapped. If sdE is still null, this throws NullPointerException.
					intent.putExtra("StyleID", sdE.StyleID);
					// All three rows open the same chooser with the same request code, so the
					// result cannot tell which row was tapped.
					startActivityForResult(intent, RECLASSIFIED_RESULT);
				}
			});
			
			// 投诉+咨询重分类
			tvComplaintReclassified.setVisibility(View.VISIBLE);
			tvComplaintReclassified.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), ServiceGetType.class);
					intent.putExtra("StyleID", sdE.StyleID);
					startActivityForResult(intent, RECLASSIFIED_RESULT);
				}
			});
			tvAdvisoryReclassified.setVisibility(View.VISIBLE);
			tvAdvisoryReclassified.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), ServiceGetType.class);
					intent.putExtra("StyleID", sdE.StyleID);
					startActivityForResult(intent, RECLASSIFIED_RESULT);
				}
			});
		}
	}

	private FileTask fileTask;
	private B_Photo_Sql bPhotoSql;
	private MediaTaker mediaTaker;

	private ImageView imvServiceState;
	private View mRootView;
	private EditText edtSolution;
	private EditText edtProblemReason;
    private EditText edtContactFeedBackDetail;
    private EditText edtContactUnitName;

    private EditText edtThirdContactFeedBackDetail;
    private EditText edtThirdContactUnitName;

    private EditText edtSiteFeedBackDetail;
    private EditText edtCustomerIdea;
    private EditText edtCustomerIdea_wx;
    @SuppressWarnings("unused")
	private RatingBar rbCustomSatisfaction;
    private RatingBar rtbSatisfaction;
    private RatingBar rtbAttitude;

    private RadioGroup rg_satisfaction;
    private RadioButton rb_satisfaction,rb_satisfaction_wx;
    private RadioButton rb_common,rb_common_wx;
    private RadioButton rb_discontent,rb_discontent_wx;

    private EditText edtReviewRemark;

    private EditText edtSpotCircs1;
    private EditText edtSpotCircs15;
    private EditText edtSpotCircs1617;

    @SuppressWarnings("unused")
	private EditText edtCheckRemark;
	private EditText edtAcceptanceRemark;
	private EditText edtDispatchingRemark;

    private TextView txvStep1;
    private TextView txvStep18;
    private TextView txvStep20;
    private TextView txvStep10;
    private TextView txvStep9;
    private TextView txvStep21;
    private TextView txvStep22;
    private TextView txvStep23;
    private TextView txvStep25;
    private TextView txvStep26;
    private TextView txvStep15;
    private TextView txvStep1617;

    private ViewGroup lnlStep18;
    private ViewGroup lnlStep20;
    private ViewGroup lnlStep10;
    private ViewGroup lnlStep9;
    private ViewGroup lnlStep21;
    private ViewGroup lnlStep22;
    private ViewGroup lnlStep23;
    private ViewGroup lnlStep25;
    private ViewGroup lnlStep26;
    private ViewGroup lnlStep15;
    private ViewGroup lnlStep1617;
    private ViewGroup lnlStep1;

    @SuppressWarnings("unused")
	private LinearLayout lnlReceiveOrder;
    @SuppressWarnings("unused")
	private TextView tvxDealPhoto;
    @SuppressWarnings("unused")
	private LinearLayout lnlLocalStore;
    private TextView txvStore;
    @SuppressWarnings("unused")
	private LinearLayout lnlFeedBackArrange;

    private TextView txvFeedBackArrangeUserName;
    private TextView txvFeedBackArrangeDateTime;
    @SuppressWarnings("unused")
	private LinearLayout lnlMaterials;
    @SuppressWarnings("unused")
	private LinearLayout lnlAppointDate;
    @SuppressWarnings("unused")
	private LinearLayout lnlTurn;
    @SuppressWarnings("unused")
	private LinearLayout lnlStep1_mode1;
    private TextView txvDelayDays_mode1;
    @SuppressWarnings("unused")
	private LinearLayout lnlStep1_mode2;
    private TextView txvDelayDays_mode2;
    private LinearLayout lnlBack;
    private LinearLayout lnlCancel;
    private TextView txvContactPhone;
    private TextView txvContactDateTime;
    private TextView txvLevel;
    private TextView txvEquipID;
    private TextView txvBuildReason;
    private TextView txvArriveDate;
    private TextView txvSiteDateTime;
    @SuppressWarnings("unused")
	private TextView txvSiteReservationDateTime;

    private ServiceStepNowE ssnE;
	private ImageView imvCall;

    private FrameLayout flRecord;

    private TextView txvPhotoAnnex;
    private TextView txvAcceptancePhoto;
    private TextView txvConfirmationForm;
    private TextView txvThirdUnitPhoto;
    private TextView txvMore;

    private TextView txvBackResult;

    private TextView txvReceptionDate;
    private TextView txvAppointDate;

    private LinearLayout llDealOrderAttachment;
    private TextView tvDealOrderAttachment;
    private LinearLayout lnlTakePhoto;

    private ToggleButton tgbThirdUnit;
    private ToggleButton tgbSiteSurvey;
    private ToggleButton tglAcceptanceResult;
    private ToggleButton tglTimeliness;
    private LinearLayout lnlThird;
    private LinearLayout lnlUpgradeTimes;
    private LinearLayout lnlBackResult;
    private LinearLayout lnlAccomplishTime;
    private LinearLayout lnlToolBar;
    private FrameLayout flToolBar;
    @SuppressWarnings("unused")
	private LinearLayout lnlServiceUpgrade;
	private TextView tvOperateMore;
	private TextView tvPending;
    private TextView txvUpgradeTimes;
    private TextView txvAccomplishTime;
    private TextView txvBaseFinishTime;
    private ImageView imvPhotoAnnex;
	private ImageView imvDealPhoto;
    private ImageView imvAcceptancePhoto;

	private boolean isDealOrderAttachment;
	@SuppressWarnings("unused")
	private ImageView ivDealOrderAttachment;
	private EditText edtWorkHour;
    private EditText edtMaterialsAmount;
    private EditText edtRepairPrice;

	private ImageView imvConfirmationForm;
    private ImageView imvThirdUnitPhoto;

	private TextView txvContactDetail;
    @SuppressWarnings("unused")
	private TextView txvFeedBackUserName;
    @SuppressWarnings("unused")
	private TextView txvHouseHolder;
    private TextView txvCustomerRoomName;
    private TextView txvCustomerClass;
    @SuppressWarnings("unused")
	private TextView txvOrderUserName;

	private TextView txvContent;
	private TextView txvNoDetail;
	@SuppressWarnings("unused")
	private TextView txvAction;


    private View recordAnim;
	private SlideShowView2 image_pager;
	private RelativeLayout rylt_result;
	private RelativeLayout rylt_isintime;
	private RelativeLayout rlNeedTime;
	@SuppressWarnings("unused")
	private RelativeLayout rlStaffHours;
	private TextView tvEvaluationTime;
	private TextView tvStaffHours;
	private View rlEvaluationTime;
	private RelativeLayout rlRecord;
	private TextView tvComplaintLevel;

	private TranslateAnimation mShowAction;
	private TranslateAnimation mHiddenAction;
	private CustomPopWindow mShowMorePop;
	private ServiceFrameFragment mFrameFragment;

	private TextView txvTitle;

    private boolean isUpgrade;
    private boolean isDisableFeedback;
    private boolean isHd;
    private boolean isLvDiQuan;
    private boolean isOnLine;
    private boolean isYJL;
    private DisplayImageOptions options;
	private ReturnCodeE rc = new ReturnCodeE();
	private List<PhotoE> mRecordList;
	public ServiceDetailE sdE;
	public ServiceWXE serviceWXE;
	private ServiceE sE;
	private LocationE locationE;


	/**
	 * Each kind code pairs with the type string of the same suffix below, for example
	 * kindDealPhoto 60 with typeDealPhoto "3", so keep both sides in step. 666 and 667 still fit
	 * in a short, whose maximum is 32767.
	 */
	public static final short kindReportPhoto = 50;
	public static final short kindAcceptancePhoto = 51;
	public static final short kindDealPhoto = 60;
	public static final short kindPhotoAnnex = 55;
	public static final short kindConfirmationForm = 666;
    public static final short kindThirdUnitPhoto = 667;

	public static final String typeReportPhoto = "2";
	public static final String typeAcceptancePhoto = "4";
	public static final String typeDealPhoto = "3";
	public static final String typePhotoAnnex = "1";
	public static final String typeConfirmationForm = "5";
    public static final String typeThirdUnitPhoto = "6";

	@SuppressWarnings("unused")
	private int FILE_KIND = 10;

	private B_Service bllOn = new B_Service();
	private List<DataDicE> lstDdE = new ArrayList<DataDicE>();
	private List<ServiceStepNowE> lstSsnE = new ArrayList<ServiceStepNowE>();


	private ServiceDetail activity;


	private LocationClient mLocationClient;
	private boolean isJD=false;
	private int mIsClose;
	private int mIsCanHold;
	private int mIsMessageSend;

	private List<DataDicE> mResponsibilityList= new ArrayList<DataDicE>();
	private List<ServiceCopySendBean> mServiceCopySendList = new ArrayList<ServiceCopySendBean>();
	private long mReclassifiedId = -1L;
	private String mReclassifiedName;
	private List<ServiceLevelE> mServiceLevelList = new ArrayList<ServiceLevelE>();
	private boolean mCanOperate = true;

	private ServiceUpgradePopWindow serviceUpgradePopWindow;
	private ServiceDetailPopWindow serviceDetailPopWindow;

	/**
	 * Android re-creates fragments through a public no-argument constructor, so state must come
	 * from arguments or the host activity, not from constructor parameters.
	 */
	public ServiceDetailFragment() {
	}

}
