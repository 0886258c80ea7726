/*
 * Shows and drives the detail screen of one service work order inside the ServiceDetail activity.
 * It loads the order from the server, or from the activity's offline store when offline or when
 * the order has local edits, then binds the header fields and one collapsible section per workflow
 * step. Server replies arrive in onHttpSuccess keyed by interface code and chain into one another:
 * the detail reply asks for the current steps, the step reply asks for the evaluation, and the
 * evaluation reply binds the step sections and fetches the list row that is cached offline with
 * its photos. Completed steps (PreInterfaceID) are shown read-only and current ones (InterfaceID)
 * editable. A submit is checked by getDataFromView, may detour through upgrade, user or department
 * pickers whose answers come back in onActivityResult, and ends in the BaseFragmentUpload hooks.
 * sdE, ssnE and lstSsnE are the shared state that nearly every method reads and writes.
 */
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import android.view.animation.Animation;
import com.baidu.location.BDLocation;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.activity.service.ServiceCopySendActivity;
import com.brirador.wygljava.application.BriradorNotify;
import java.io.Serializable;
import com.brirador.wygljava.activity.service.ServiceBack;
import com.brirador.wygljava.activity.service.ServiceCancel;
import com.brirador.wygljava.activity.service.ServiceEditActivity;
import com.brirador.wygljava.activity.service.ServiceTurn;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import java.util.Date;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServicePayActivity;
import com.brirador.wygljava.activity.service.StaffHoursActivity;
import com.xkw.saoma.MipcaActivityCapture;
import android.app.Activity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.entity.service.PostStaffHoursBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import android.view.WindowManager;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.activity.service.ServiceChooseDepartment;
import android.graphics.Color;
import com.brirador.wygljava.activity.service.ServicePhotoManager;
import com.brirador.wygljava.agent.data.bean.service.ServiceStyleType;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import net.yazeed44.imagepicker.model.ImageEntry;
import com.brirador.wygljava.activity.service.ServiceDelayDaysActivity;
import com.brirador.wygljava.agent.data.bean.CheckParamBean;
import com.brirador.wygljava.agent.data.bean.service.B_StaffHours;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;

/**
 * Implements UpgradeImplements so the upgrade popup created in initView can hand the chosen
 * upgrade type back through runRunnableUpgrade.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements
		ServiceUpgradePopWindow.UpgradeImplements {

	/**
	 * Order ID copied from the host activity in initData. It keys every request, the offline store
	 * rows and the local photo rows, so it must be set before the first request goes out.
	 */
	private long ServiceID;

	@SuppressWarnings("unused")
	private int UpgradeType;

	/**
	 * Permission flags filled by the 602016 handler. Each one stays 0 until a reply carries its
	 * key, and 0 makes the matching toolbar or menu action show a "no permission" dialog or hide
	 * the entry.
	 */
	private int IsCanBackTo;
	private int IsCanCancel;
	private int IsCanTransfer;
	private int IsCanTransferGroup;
	private int IsComplainUpt;

	/**
	 * Request codes for startActivityForResult. The call sites and onActivityResult use the same
	 * numbers as bare literals (10 for the order handler, 11 for the feedback user, 14 for actions
	 * that end the screen, and so on), so changing a value here does not change those places.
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
	 * Each value matches one comma-separated token of InterfaceID or PreInterfaceID; setStepView,
	 * getDataFromView, isNowStep and takePhoto compare against the same values written as
	 * literals.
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

	private final static int RESULT_CHOOSE_UPGRADE_TYPE = 11101;

	/**
	 * RECLASSIFIED_RESULT routes the type picker's answer to the reclassification labels. The
	 * value of PROPERTY_TYPE_RESULT, 11112, appears as a literal in transferToProperty and
	 * onActivityResult.
	 */
	private static final int RECLASSIFIED_RESULT = 11111;
	private static final int PROPERTY_TYPE_RESULT = 11112;

	/**
	 * Responsibility labels indexed by IsBuildReason - 1, so IsBuildReason 1, 2 and 3 show items
	 * 0, 1 and 2. setStepView only indexes this array for values 1 to 3 and falls back to the
	 * server name or the "请选择" text otherwise.
	 */
	public static final String[] arrBuildReason = {"物业", "第三方", "业主"};
	/**
	 * Static handler shared by every instance. stepOnClick uses it to hide a section only after
	 * its slide-out, and photoThreadAt posts each download's follow-up step through it.
	 */
	private static Handler handler = new Handler();
	/**
	 * The path is computed once at class load from the external storage root. A root of
	 * /storage/emulated/0 gives /storage/emulated/0/BriraDor/Service.
	 */
	private static String localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/Service";

	/**
	 * Length of the step slide animations in milliseconds. stepOnClick also waits exactly this
	 * long before setting a hidden section to GONE, so both uses stay in step by reading this one
	 * field.
	 */
	private int animDuration = 300;
	/**
	 * Expanded state of each step section. stepOnClick flips it on every title tap, and
	 * setStepView forces it true when it opens a section as the current step, so the next tap
	 * collapses it.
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
	 * Replaces the transfer button's label; onCreateView calls it only when the stored company ID
	 * is 248.
	 */
	private void updateTransferOrderName() {
		tvTransferOrder = (TextView) mRootView.findViewById(R.id.tv_transfer_order);
		tvTransferOrder.setText("派单");
	}

	/**
	 * Wires the "more" button to showMore and the pending button to ServicePendingActivity. The
	 * pending screen answers on request code 14, and a RESULT_OK there drops the local copy and
	 * closes this screen.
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
				startActivityForResult(intent, 14);
			}
		});
	}

	/**
	 * Looks up the three reclassification labels for the repair, complaint and advisory layouts
	 * and, only when GlobalApplication's company check passes, shows them and makes each open
	 * ServiceGetType for the order's StyleID. The answer lands in onActivityResult under
	 * RECLASSIFIED_RESULT. It is called from the detail reply because the click handlers read
	 * sdE.StyleID.
	 */
	private void initReclassified() {
		llReclassified = (LinearLayout) mRootView.findViewById(R.id.ll_reclassified);
		
		tvReclassifiedKey = (TextView) mRootView.findViewById(R.id.tv_reclassified_key);
		tvReclassified = (TextView) mRootView.findViewById(R.id.tv_reclassified);
		tvComplaintReclassified = (TextView) mRootView.findViewById(R.id.tv_complaint_reclassified);
		tvAdvisoryReclassified = (TextView) mRootView.findViewById(R.id.tv_advisory_reclassified);
		
		if (GlobalApplication.getInstance().isCompanyHuaShang()) {
			tvReclassifiedKey.setText("维修部位");
			
			llReclassified.setVisibility(View.VISIBLE);
			tvReclassified.setOnClickListener(new OnNoDoubleClickListener() {

				@Override
				public void onNoDoubleClick(View v) {
					Intent intent = new Intent(getContext(), ServiceGetType.class);
					intent.putExtra("StyleID", sdE.StyleID);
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

	/**
	 * fileTask downloads photo files, bPhotoSql reads and writes local photo rows, and mediaTaker
	 * launches camera, gallery, audio and signature capture. All three are created during
	 * onCreateView and initData before any photo action can run.
	 */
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

    /**
     * Action chosen by setAction from lstSsnE for the current step. It supplies StepID,
     * ActionName, FixStepUserWay and the two ID lists used by setStepView, isNowStep and
     * getDataFromView. It is null until setAction first runs, which happens when the step sections
     * are bound.
     */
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

	/**
	 * Set to true when the complaint-step attachment thumbnail is tapped. getFileFromResult then
	 * refreshes that thumbnail instead of the step-1 after-photo for deal photos. Nothing in this
	 * fragment sets it back to false.
	 */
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

    /**
     * Marks that the next 9904 reply answers runGetUpgradeParam rather than a dictionary request.
     * The reply handler clears it before acting, so one upgrade request consumes it once.
     */
    private boolean isUpgrade;
    /**
     * True when the order's Sources is 8 or 9 and app setting 33 is 1. setStepView then shows the
     * feedback step (9) locked and marks the action not acceptable.
     */
    private boolean isDisableFeedback;
    private boolean isHd;
    private boolean isLvDiQuan;
    /**
     * Copied from the host activity. When false, loads go to the offline store, the user pickers
     * are refused, and most request methods return without sending.
     */
    private boolean isOnLine;
    private boolean isYJL;
    private DisplayImageOptions options;
	/**
	 * Shared result holder. Offline store calls write into it and onHttpSuccess sets it from the
	 * reply code, so rc.Code reflects whichever of these operations ran last.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Non-image report attachments collected by bindDetail. The record button plays only the first
	 * entry.
	 */
	private List<PhotoE> mRecordList;
	/**
	 * The order being shown and edited. Listeners write user input straight into it, it is saved
	 * by localStore, and it is the single item handed to the upload in Upload_GetList.
	 */
	public ServiceDetailE sdE;
	/**
	 * Evaluation bound into step 10 by setStepView. While null, the evaluation section stays
	 * hidden.
	 */
	public ServiceWXE serviceWXE;
	private ServiceE sE;
	private LocationE locationE;


	/**
	 * FileKind codes for the six photo lists. bindDetail, savePhoto and deleteServiceCache use the
	 * same numbers (50, 55, 60, 666, 51, 667) as literals, so all of them must agree.
	 */
	public static final short kindReportPhoto = 50;
	public static final short kindAcceptancePhoto = 51;
	public static final short kindDealPhoto = 60;
	public static final short kindPhotoAnnex = 55;
	public static final short kindConfirmationForm = 666;
    public static final short kindThirdUnitPhoto = 667;

	/**
	 * PhotoType values written onto each PhotoE. getFileFromResult picks the thumbnail to refresh
	 * from them, and getAddPhotoMethod decides which add options a type offers.
	 */
	public static final String typeReportPhoto = "2";
	public static final String typeAcceptancePhoto = "4";
	public static final String typeDealPhoto = "3";
	public static final String typePhotoAnnex = "1";
	public static final String typeConfirmationForm = "5";
    public static final String typeThirdUnitPhoto = "6";

	@SuppressWarnings("unused")
	private int FILE_KIND = 10;

	/**
	 * Builds the list-row and upload requests. Other requests create their own B_Service instance
	 * each time.
	 */
	private B_Service bllOn = new B_Service();
	/**
	 * Dictionary entries from the offline store or from 9904 replies. Replies append to it without
	 * clearing it. onPhotoResult scans it for parameter 60203010 with value "0", and the details
	 * popup receives it.
	 */
	private List<DataDicE> lstDdE = new ArrayList<DataDicE>();
	/**
	 * Actions available for the current step. Index 0 supplies the InterfaceID and PreInterfaceID
	 * lists, and getDynamicAction chooses among all entries by JumpInterfaceID.
	 */
	private List<ServiceStepNowE> lstSsnE = new ArrayList<ServiceStepNowE>();


	private ServiceDetail activity;


	private LocationClient mLocationClient;
	private BDLocationCallback mLocationCallBack;
	/**
	 * Set after an accept reply in this session. The 2519 handler then skips reporting result -2
	 * to the activity.
	 */
	private boolean isJD=false;
	/**
	 * Flags from the authority reply. showMore uses them to hide the force-close, hold and
	 * copy-send entries, and the 602016 handler hides the pending button when mIsCanHold is 0.
	 */
	private int mIsClose;
	private int mIsCanHold;
	private int mIsMessageSend;

	/**
	 * Responsibility choices from parameter type 620078. selectResponsibility shows them whenever
	 * the fixed isHd list is not used.
	 */
	private List<DataDicE> mResponsibilityList= new ArrayList<DataDicE>();
	private List<ServiceCopySendBean> mServiceCopySendList = new ArrayList<ServiceCopySendBean>();
	/**
	 * Last reclassification picked; -1 until the first pick arrives.
	 */
	private long mReclassifiedId = -1L;
	private String mReclassifiedName;
	/**
	 * Complaint levels filled by the 602002 handler and offered by the complaint-level dialog.
	 */
	private List<ServiceLevelE> mServiceLevelList = new ArrayList<ServiceLevelE>();
	/**
	 * Read from the extra_can_operate argument; false hides the whole bottom toolbar.
	 */
	private boolean mCanOperate = true;

	private ServiceUpgradePopWindow serviceUpgradePopWindow;
	private ServiceDetailPopWindow serviceDetailPopWindow;

	public ServiceDetailFragment() {
	}

    
    /**
     * Inflates the layout, reads host flags, then runs setup in a fixed order: the record
     * fragment, view lookup, data load (which fires the first requests), the listeners, and the
     * "more" menu. Listeners must come after initView because they attach to the fields it fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.basic_viewpager_service_detail_1, container, false);
        mRootView = v;
        activity = (ServiceDetail) getActivity();
        isOnLine = activity.isOnLine;
        // True only when the stored company ID is 167. getDataFromView then demands at least one
        // after-photo before step 1 can be submitted.
        isLvDiQuan = LocalStoreSingleton.getInstance().getCompanyID().equals("167");
        isHd = GlobalApplication.getInstance().isPackageHengDa(getContext());
        isYJL = GlobalApplication.getInstance().isPackageYaZhuShou(getActivity());

        bPhotoSql = new B_Photo_Sql(activity);
        fileTask = new FileTask(activity, mHttpTask);

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.service_load_img)
                .showImageOnLoading(R.drawable.service_load_img) //显示图片的时候在ImageView上的默认图片
                .showImageOnFail(R.drawable.service_load_img) //图片加载失败的时候在ImageView上的默认图片
                .build();

        // Without arguments the toolbar stays visible and mCanOperate keeps its default of true.
        if (getArguments() != null) {
            mCanOperate = getArguments().getBoolean("extra_can_operate", mCanOperate);
            flToolBar = (FrameLayout) v.findViewById(R.id.fl_tool_bar);
            if (!mCanOperate) {
                flToolBar.setVisibility(View.GONE);
            }
        }

        // initFrameFragment runs before initData because the offline path binds the detail at
        // once, and bindDetail only sets rlRecord's visibility once that view has been found.
        initFrameFragment(v);
        initView(v);
        initData();
        listenerLay();
        listenerToolBar();
        listenerDoStep();
        initOperateMore();

        // Company ID 248 gets a different label on the transfer button; the popup's own label is
        // set in showMore.
        if (LocalStoreSingleton.getInstance().getCompanyID().equals("248")) {
            updateTransferOrderName();
        }

        return v;
    }

    /**
     * Looks up the three warranty labels, shows them only under the same company check as
     * initReclassified, and maps IsWarranty onto their text: 1 shows "否" and 2 shows "是". A null
     * IsWarranty or any other value leaves the texts as laid out. All three open the same picker.
     * It reads sdE, so it runs only after the detail reply.
     */
    private void initWarranty() {
        llIsWarranty = (LinearLayout) mRootView.findViewById(R.id.ll_is_warranty);
        tvIsWarranty = (TextView) mRootView.findViewById(R.id.tv_is_warranty);
        tvComplaintIsWarranty = (XTextView) mRootView.findViewById(R.id.tv_complaint_is_warranty);
        tvAdvisoryIsWarranty = (XTextView) mRootView.findViewById(R.id.tv_advisory_is_warranty);

        if (GlobalApplication.getInstance().isCompanyHuaShang()) {
            llIsWarranty.setVisibility(View.VISIBLE);
            tvComplaintIsWarranty.setVisibility(View.VISIBLE);
            tvAdvisoryIsWarranty.setVisibility(View.VISIBLE);
        }
        tvIsWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIsWarranty();
            }
        });
        tvComplaintIsWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIsWarranty();
            }
        });
        tvAdvisoryIsWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIsWarranty();
            }
        });

        if (sdE.IsWarranty != null) {
            switch (sdE.IsWarranty) {
                case 1:
                    tvIsWarranty.setText("否");
                    tvComplaintIsWarranty.setText("否");
                    tvAdvisoryIsWarranty.setText("否");
                    break;
                case 2:
                    tvIsWarranty.setText("是");
                    tvComplaintIsWarranty.setText("是");
                    tvAdvisoryIsWarranty.setText("是");
                    break;
            }
        }
    }

    /**
     * The picker index is stored as IsWarranty = which + 1, so "否" at index 0 stores 1 and "是" at
     * index 1 stores 2, the same codes initWarranty reads back. All three labels are updated
     * together so they never disagree.
     */
    private void updateIsWarranty() {
        final String[] items = new String[]{"否", "是"};
        new AlertDialog.Builder(getContext())
                .setTitle("请选择")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sdE.IsWarranty = which + 1;
                        tvIsWarranty.setText(items[which]);
                        tvComplaintIsWarranty.setText(items[which]);
                        tvAdvisoryIsWarranty.setText(items[which]);
                    }
                }).show();
    }

    /**
     * Runs only under a second company check. It shows the level label, disables it when
     * IsComplainUpt is 0, and requests the levels for the order's style so the dialog has choices.
     */
    private void initComplaintLevel() {
        tvComplaintLevel = (TextView) mRootView.findViewById(R.id.tv_complaint_level);

        if (GlobalApplication.getInstance().isCompanyShengGao() ) {
            if (IsComplainUpt == 0) {//投诉分级不可修改
                tvComplaintLevel.setEnabled(false);
            }
            tvComplaintLevel.setVisibility(View.VISIBLE);
            tvComplaintLevel.setText(TextUtils.isEmpty(sdE.LevelName) ? "" : sdE.LevelName);
            tvComplaintLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The choices come from the 602002 reply. A tap before that reply arrives, or
                    // when it had no entries, shows a toast instead of an empty dialog.
                    if (mServiceLevelList.isEmpty()) {
                        toastShow("没有可选项", Toast.LENGTH_SHORT);
                        return;
                    }

                    List<CharSequence> charSequenceList = new ArrayList<>();
                    for (ServiceLevelE serviceLevelE : mServiceLevelList) {
                        charSequenceList.add(serviceLevelE.LevelName);
                    }
                    final String[] items = charSequenceList.toArray(new String[charSequenceList.size()]);

                    new AlertDialog.Builder(getContext())
                            .setTitle("请选择")
                            .setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both the level ID and its name are stored, so the upload
                                    // carries the ID and bindDetail can show the name.
                                    sdE.ServiceLevel = mServiceLevelList.get(which).LevelID;
                                    sdE.LevelName = mServiceLevelList.get(which).LevelName;
                                    tvComplaintLevel.setText(sdE.LevelName);
                                }
                            }).show();
                }
            });
            showLoadingMessage();
            runRunnableLevel(sdE.StyleID);
        }
    }

    /**
     * Sends the level request for styleID. The 602002 handler replaces mServiceLevelList and
     * dismisses the loading dialog the caller opened.
     */
    public void runRunnableLevel(String styleID) {
        BaseRequestBean<Object> requestBean = new BaseRequestBean<>();
        B_Service bean = new B_Service();
        requestBean.t = bean;

        //参数处理
        requestBean.Data = bean.getServiceLevel(styleID);

        //请求
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Looks up every view by ID and builds the two slide animations and both popups. Nothing here
     * reads sdE, so it can run before any data arrives. Layout choices for company ID 197 are also
     * made here from the stored company ID.
     */
    private void initView(View view) {
        tvCopySend = (TextView)view.findViewById(R.id.tv_copy_send);
        tvCopySend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ServiceCopySendActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",(Serializable)mServiceCopySendList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Slide-in starts one full width to the left of the view and ends in place; mHiddenAction
        // below runs the reverse. Both last animDuration.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(animDuration);

        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(animDuration);

        serviceDetailPopWindow = new ServiceDetailPopWindow(activity);

        image_pager = (SlideShowView2) view.findViewById(R.id.image_pager);

        //地址信息
        txvTitle = (TextView) view.findViewById(R.id.txvTitle);
        txvLevel = (TextView) view.findViewById(R.id.txvLevel);
        txvDelay = (TextView) view.findViewById(R.id.txvDelay);
        txvCustomerRoomName = (TextView) view.findViewById(R.id.txvCustomerRoomName);
        txvHouseHolder = (TextView) view.findViewById(R.id.txvHouseHolder);
        txvContactPhone = (TextView) view.findViewById(R.id.txvContactPhone);
        txvCustomerClass = (TextView) view.findViewById(R.id.txvCustomerClass);
        txvReceptionDate = (TextView) view.findViewById(R.id.txvReceptionDate);
        lnlAppointDate = (LinearLayout) view.findViewById(R.id.lnlAppointDate);
        lnlAppointDate.setVisibility(View.GONE);
        txvAppointDate = (TextView) view.findViewById(R.id.txvAppointDate);
        txvContactDetail = (TextView) view.findViewById(R.id.txvContactDetail);
        imvCall = (ImageView) view.findViewById(R.id.imvCall);
        imvServiceState = (ImageView) view.findViewById(R.id.imvServiceState);
        txvContent = (TextView) view.findViewById(R.id.txvContent);
        txvPay = (TextView) view.findViewById(R.id.txvPay);
        txvPay.setVisibility(View.GONE);
        rlNeedTime = (RelativeLayout) view.findViewById(R.id.rl_need_time);
        // Company ID 197 hides the needed-time row; every other ID shows it.
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            rlNeedTime.setVisibility(View.GONE);
        } else {
            rlNeedTime.setVisibility(View.VISIBLE);
        }
        txvUpgradeTimes = (TextView) view.findViewById(R.id.txvUpgradeTimes);
        lnlUpgradeTimes = (LinearLayout) view.findViewById(R.id.lnlUpgradeTimes);
        //工具栏
        lnlToolBar = (LinearLayout) view.findViewById(R.id.lnlToolBar);
        lnlReceiveOrder = (LinearLayout) view.findViewById(R.id.lnlReceiveOrder);
        lnlServiceUpgrade = (LinearLayout) view.findViewById(R.id.lnlServiceUpgrade);
        lnlLocalStore = (LinearLayout) view.findViewById(R.id.lnlLocalStore);
        txvAction = (TextView) view.findViewById(R.id.txvAction);
        txvStore = (TextView) view.findViewById(R.id.txvStore);

        lnlTurn = (LinearLayout) view.findViewById(R.id.lnlTurn);
        lnlBack = (LinearLayout) view.findViewById(R.id.lnlBack);
        lnlCancel = (LinearLayout) view.findViewById(R.id.lnlCancel);

        txvMore = (TextView) view.findViewById(R.id.txvMore);
        // The popup reports the chosen type back through this fragment's runRunnableUpgrade.
        serviceUpgradePopWindow = new ServiceUpgradePopWindow(activity, this);

        txvNoDetail = (TextView) view.findViewById(R.id.txvNoDetail);

        //每个阶段
        txvStep18 = (TextView) view.findViewById(R.id.txvStep18);
        lnlStep18 = (ViewGroup) view.findViewById(R.id.lnlStep18);
        txvOrderUserName = (TextView) view.findViewById(R.id.txvOrderUserName);
        txvBaseFinishTime = (TextView) view.findViewById(R.id.txvBaseFinishTime);
        edtMaterialsAmount = (EditText) view.findViewById(R.id.edtMaterialsAmount);
        edtDispatchingRemark = (EditText) view.findViewById(R.id.edtDispatchingRemark);
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            edtDispatchingRemark.setVisibility(View.GONE);
        } else {
            edtDispatchingRemark.setVisibility(View.VISIBLE);
        }
        lnlMaterials = (LinearLayout) view.findViewById(R.id.lnlMaterials);
        //25阶段---询问用户阶段
        txvStep25 = (TextView) view.findViewById(R.id.txvStep25);
        lnlStep25 = (ViewGroup) view.findViewById(R.id.lnlStep25);
        edtContactUnitName = (EditText) view.findViewById(R.id.edtContactUnitName);
        txvContactDateTime = (TextView) view.findViewById(R.id.txvContactDateTime);

        edtContactFeedBackDetail = (EditText) view.findViewById(R.id.edtContactFeedBackDetail);

        //第三方单位
        tgbThirdUnit = (ToggleButton) view.findViewById(R.id.tgbThirdUnit);
        lnlThird = (LinearLayout) view.findViewById(R.id.lnlThird);
        edtThirdContactUnitName = (EditText) view.findViewById(R.id.edtThirdContactUnitName);
        edtThirdContactFeedBackDetail = (EditText) view
                .findViewById(R.id.edtThirdContactFeedBackDetail);

        imvThirdUnitPhoto = (ImageView) view.findViewById(R.id.imvThirdUnitPhoto);
        txvThirdUnitPhoto = (TextView) view.findViewById(R.id.txvThirdUnitPhoto);

        //26阶段---现场调查
        txvStep26 = (TextView) view.findViewById(R.id.txvStep26);
        lnlStep26 = (ViewGroup) view.findViewById(R.id.lnlStep26);
        tgbSiteSurvey = (ToggleButton) view.findViewById(R.id.tgbSiteSurvey);
        txvSiteDateTime = (TextView) view.findViewById(R.id.txvSiteDateTime);
        txvSiteReservationDateTime = (TextView) view.findViewById(R.id.txvSiteReservationDateTime);
        edtSiteFeedBackDetail = (EditText) view.findViewById(R.id.edtSiteFeedBackDetail);


        //第21阶段---质检处理
        txvStep21 = (TextView) view.findViewById(R.id.txvStep21);
        lnlStep21 = (ViewGroup) view.findViewById(R.id.lnlStep21);
        edtCheckRemark = (EditText) view.findViewById(R.id.edtCheckRemark);

        //第23阶段---调度审核处理
        txvStep23 = (TextView) view.findViewById(R.id.txvStep23);
        lnlStep23 = (ViewGroup) view.findViewById(R.id.lnlStep23);
        edtReviewRemark = (EditText) view.findViewById(R.id.edtReviewRemark);
        edtRepairPrice = (EditText) view.findViewById(R.id.edtRepairPrice);

        //第一阶段---督导已签字
        txvStep1 = (TextView) view.findViewById(R.id.txvStep1);
        lnlStep1 = (ViewGroup) view.findViewById(R.id.lnlStep1);
        lnlTakePhoto = (LinearLayout) view.findViewById(R.id.lnlTakePhoto);
        lnlStep1_mode1 = (LinearLayout) view.findViewById(R.id.lnlStep1_mode1);
        lnlStep1_mode2 = (LinearLayout) view.findViewById(R.id.lnlStep1_mode2);
        txvArriveDate = (TextView) view.findViewById(R.id.txvArriveDate);
        txvAccomplishTime = (TextView) view.findViewById(R.id.txvAccomplishTime);
        lnlAccomplishTime = (LinearLayout) view.findViewById(R.id.lnlAccomplishTime);
        edtWorkHour = (EditText) view.findViewById(R.id.edtWorkHour);
        txvEquipID = (TextView) view.findViewById(R.id.txvEquipID);
        edtSpotCircs1 = (EditText) view.findViewById(R.id.edtSpotCircs1);

        imvPhotoAnnex = (ImageView) view.findViewById(R.id.imvPhotoAnnex);
        txvPhotoAnnex = (TextView) view.findViewById(R.id.txvPhotoAnnex);
        imvDealPhoto = (ImageView) view.findViewById(R.id.imvDealPhoto);
        tvxDealPhoto = (TextView) view.findViewById(R.id.tvxDealPhoto);
        imvConfirmationForm = (ImageView) view.findViewById(R.id.imvConfirmationForm);
        txvConfirmationForm = (TextView) view.findViewById(R.id.txvConfirmationForm);
        // Both step-1 layout modes include the same delay-days layout, so the TextView is found
        // inside each included container rather than from the root, which would only return the
        // first.
        txvDelayDays_mode1 = view.findViewById(R.id.viewDelayDays_mode1).findViewById(
                R.id.txvDelayDays);

        // 员工工时
        rlStaffHours = (RelativeLayout) view.findViewById(R.id.rl_staff_hours);
        tvStaffHours = (TextView) view.findViewById(R.id.tv_staff_hours);

        //延期天数
        View vDelay = view.findViewById(R.id.rl_delay_days);
        // The delay-days row is hidden when this package check on GlobalApplication passes.
        if (GlobalApplication.getInstance().isYangGuangCheng(getContext())) {
            vDelay.setVisibility(View.GONE);
        }

        txvDelayDays_mode2 = view.findViewById(R.id.viewDelayDays_mode2).findViewById(
                R.id.txvDelayDays);
        txvBuildReason = (TextView) view.findViewById(R.id.txvBuildReason);

        //第15阶段---无法解决
        txvStep15 = (TextView) view.findViewById(R.id.txvStep15);
        lnlStep15 = (ViewGroup) view.findViewById(R.id.lnlStep15);
        edtProblemReason = (EditText) view.findViewById(R.id.edtProblemReason);
        edtSolution = (EditText) view.findViewById(R.id.edtSolution);
        edtSpotCircs15 = (EditText) view.findViewById(R.id.edtSpotCircs15);

        //第16/17阶段---调度审核
        txvStep1617 = (TextView) view.findViewById(R.id.txvStep1617);
        lnlStep1617 = (ViewGroup) view.findViewById(R.id.lnlStep1617);
        edtSpotCircs1617 = (EditText) view.findViewById(R.id.edtSpotCircs1617);

        txvStep22 = (TextView) view.findViewById(R.id.txvStep22);
        lnlStep22 = (ViewGroup) view.findViewById(R.id.lnlStep22);
        tglAcceptanceResult = (ToggleButton) view.findViewById(R.id.tglAcceptanceResult);
        edtAcceptanceRemark = (EditText) view.findViewById(R.id.edtAcceptanceRemark);
        imvAcceptancePhoto = (ImageView) view.findViewById(R.id.imvAcceptancePhoto);
        txvAcceptancePhoto = (TextView) view.findViewById(R.id.txvAcceptancePhoto);

        //第20阶段---结单阶段
        txvStep20 = (TextView) view.findViewById(R.id.txvStep20);
        lnlStep20 = (ViewGroup) view.findViewById(R.id.lnlStep20);
        txvFeedBackUserName = (TextView) view.findViewById(R.id.txvFeedBackUserName);
        lnlFeedBackArrange = (LinearLayout) view.findViewById(R.id.lnlFeedBackArrange);
        txvFeedBackArrangeUserName = (TextView) view.findViewById(R.id.txvFeedBackArrangeUserName);
        txvFeedBackArrangeDateTime = (TextView) view.findViewById(R.id.txvFeedBackArrangeDateTime);

        //第9阶段---重派
        txvStep9 = (TextView) view.findViewById(R.id.txvStep9);
        lnlStep9 = (ViewGroup) view.findViewById(R.id.lnlStep9);

        //第10阶段---退单
        txvStep10 = (TextView) view.findViewById(R.id.txvStep10);
        lnlStep10 = (ViewGroup) view.findViewById(R.id.lnlStep10);
        txvBackResult = (TextView) view.findViewById(R.id.txvBackResult);
        lnlBackResult = (LinearLayout) view.findViewById(R.id.lnlBackResult);

        rylt_result = (RelativeLayout) view.findViewById(R.id.rylt_result);
        rylt_isintime = (RelativeLayout) view.findViewById(R.id.rylt_isintime);
        tglTimeliness = (ToggleButton) view.findViewById(R.id.tglTimeliness);
        rtbAttitude = (RatingBar) view.findViewById(R.id.rtbAttitude);
        rtbSatisfaction = (RatingBar) view.findViewById(R.id.rtbSatisfaction);
        rg_satisfaction = (RadioGroup) view.findViewById(R.id.rg_satisfaction);
        rb_discontent = (RadioButton) view.findViewById(R.id.rb_discontent);
        rb_common = (RadioButton) view.findViewById(R.id.rb_common);
        rb_satisfaction = (RadioButton) view.findViewById(R.id.rb_satisfaction);
        edtCustomerIdea = (EditText) view.findViewById(R.id.edtCustomerIdea);
        tvEvaluationTime = (TextView) view.findViewById(R.id.tv_evaluation_time);

        rb_discontent_wx = (RadioButton) view.findViewById(R.id.rb_discontent_wx);
        rb_common_wx = (RadioButton) view.findViewById(R.id.rb_common_wx);
        rb_satisfaction_wx = (RadioButton) view.findViewById(R.id.rb_satisfaction_wx);
        edtCustomerIdea_wx = (EditText) view.findViewById(R.id.edtCustomerIdea_wx);
        rbCustomSatisfaction = (RatingBar) view.findViewById(R.id.rb_custom_satisfaction);

        rlEvaluationTime = view.findViewById(R.id.rl_evaluation_time);
    }

    /**
     * Fills the location record used by mediaTaker, starts a location request, hides all steps,
     * clears push state for this message, and fires the detail, authority and copy-send requests.
     * ServiceID is read from the activity before any of those requests.
     */
    private void initData() {
        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        getLocation();
        // mediaTaker is handed locationE, whose Addr the location callback fills in when a result
        // arrives.
        mediaTaker = new MediaTaker(1, locationE, true);
        ServiceID = activity.ServiceID;
        initStep();
        onHiddenChanged(false);
        // When the screen was opened from a push message, that message is marked read on the
        // server.
        if (activity.getIntent().hasExtra("PushMsgID")) {
            runRunnableSetReaded(activity.getIntent().getIntExtra("PushMsgID", 0));
        }
        // Resets the unread counter for the notification's business kind; the array index is the
        // extra's value, 0 when absent.
        if(activity.getIntent().hasExtra("BusinessKind")){
            int type = activity.getIntent().getIntExtra("BusinessKind", 0);
            BriradorNotify.MsgPushCount[type] = 0;
        }
        // Chooses the server or offline load. The authority and copy-send replies that follow may
        // arrive in any order relative to the detail reply.
        runRunnable_Detail();

        runRunnableAuthority();

        runGetCopySendInfo(ServiceID);
    }

    /**
     * Registers a callback on the application's location client and starts it. The callback stops
     * the client on the first result, so one location is taken per screen.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(mLocationCallBack = new BDLocationCallback() {

            @Override
            public void onLocationCallback(BDLocation location,String latitude ,String lontitude ,String State) {
                mLocationClient.stop();
                // An empty State marks a usable result; only then, and only with a non-empty
                // address, is Addr overwritten, so a failed result keeps the previous value.
                if (TextUtils.isEmpty(State)) {
                    if (!TextUtils.isEmpty(location.getAddrStr())) {
                        locationE.Addr = location.getAddrStr();
                    }
                }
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
	 * EventListener.
	 */
	private void listenerLay() {

		/* 业主信息 */
		txvContactDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the owner page path from CustomerID and PrecinctID, passes it through
				// MenuUtils.GetAccessUrl and opens it in WebViewActivity.
				String url = MenuUtils.GetAccessUrl("Mobile/PropertyManagement/Tenement/OwnerInfo.html?ID=" + sdE.CustomerID + "&PrecinctID="
						+ sdE.PrecinctID);
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("matterUrl", url);
				intent.putExtra("matterTitle", "业主信息");
				startActivity(intent);
			}
		});

		/* 联系电话 */
		imvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.callPhone(activity, sdE.ContactPhone);
			}
		});

		/* 进入前一单 */
		lnlUpgradeTimes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a second detail screen for the order this one was upgraded from (LastID).
				Intent intent = new Intent(activity, ServiceDetail.class);
				intent.putExtra("ServiceID", sdE.LastID);
				startActivity(intent);
			}
		});

		/* 更多 */
		txvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Details are editable only once the order is accepted (reason -103) and the
				// current step is 18, 1, 15, 16 or 17, or the interface ID list is exactly "0". A
				// null ssnE disables editing.
				boolean IsEnableDetail = ssnE != null && ssnE.IsCanAccept != 1 && ssnE.CanNotAcceptReason == -103 && (isNowStep("18")
						|| isNowStep("1") || isNowStep("15") || isNowStep("16") || isNowStep("17") || (ssnE.InterfaceID != null
						&& ssnE.InterfaceID.equals("0")));
				serviceDetailPopWindow.showPopupWindow(txvMore, sdE, lstDdE, IsEnableDetail);
			}
		});

		/* 编辑工单 */
		serviceDetailPopWindow.setOnActionListener(() -> {
			// Copies only the fields the edit screen needs into a ServiceEditE. A successful edit
			// returns on code 33, which reloads the whole detail.
			Intent intent = new Intent(activity, ServiceEditActivity.class);
			Bundle bundle = new Bundle();
			ServiceEditE serviceEditE = new ServiceEditE();
			serviceEditE.BusinessID = sdE.BusinessID;
			serviceEditE.StyleID = sdE.StyleID;
			serviceEditE.Content = sdE.Content;
			serviceEditE.ServiceTypeID = sdE.ServiceTypeID;
			serviceEditE.ServiceTypeName = sdE.ServiceTypeName;
			serviceEditE.Site = sdE.Site;
			serviceEditE.IsChargePay = sdE.IsChargePay;
			bundle.putSerializable("ServiceEdit", serviceEditE);
			intent.putExtras(bundle);
			startActivityForResult(intent, 33);
		});

		// Each step title toggles its section; stepOnClick returns the new state, which is stored
		// back into that step's flag.
		txvStep18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep18 = stepOnClick(lnlStep18, txvStep18, isDisplayStep18);
			}
		});

		txvStep25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep25 = stepOnClick(lnlStep25, txvStep25, isDisplayStep25);
			}
		});

		txvStep26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep26 = stepOnClick(lnlStep26, txvStep26, isDisplayStep26);
			}
		});

		txvStep21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep21 = stepOnClick(lnlStep21, txvStep21, isDisplayStep21);
			}
		});

		txvStep23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep23 = stepOnClick(lnlStep23, txvStep23, isDisplayStep23);
			}
		});

		txvStep1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep1 = stepOnClick(lnlStep1, txvStep1, isDisplayStep1);
			}
		});

		txvStep15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep15 = stepOnClick(lnlStep15, txvStep15, isDisplayStep15);
			}
		});

		txvStep1617.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep1617 = stepOnClick(lnlStep1617, txvStep1617, isDisplayStep1617);
			}
		});

		txvStep22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep22 = stepOnClick(lnlStep22, txvStep22, isDisplayStep22);
			}
		});

		txvStep20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep20 = stepOnClick(lnlStep20, txvStep20, isDisplayStep20);
			}
		});

		txvStep9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep9 = stepOnClick(lnlStep9, txvStep9, isDisplayStep9);
			}
		});

		txvStep10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep10 = stepOnClick(lnlStep10, txvStep10, isDisplayStep10);
			}
		});
	}

	/**
	 * 初始化所有步骤.<br>
	 */
	private void initStep() {
		// Hides every title and section. setStepView later reveals only the steps named in the
		// current action's two ID lists.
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
	 * 显示步骤标题，并禁用其内容.<br>
	 */
	private void preStep(TextView txv, ViewGroup vlg) {
		// The section itself stays hidden until its title is tapped, and its controls are disabled
		// so a completed step is read-only.
		txv.setVisibility(View.VISIBLE);
		traversalView(vlg, false);
	}

	/**
	 * 递归设置子View的可编辑状态.<br>
	 * 
	 * @param isEnable true将子View的状态设为可编辑，false则禁用<br>
	 */
	private void traversalView(ViewGroup parent, boolean isEnable) {
		// Recurses into nested groups and applies doView to every leaf, so a whole step section is
		// enabled or disabled with one call.
		int child_count = parent.getChildCount();
		for (int i = 0; i < child_count; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {
				traversalView((ViewGroup) child, isEnable);
			} else {
				doView(child, isEnable);
			}
		}
	}

	/**
	 * Rating bars switch to indicator mode instead of being disabled.
	 */
	private void doView(View child, boolean isEnable) {
		if (child instanceof RatingBar) {
			((RatingBar) child).setIsIndicator(!isEnable);
			return;
		}
		// Thumbnails, delay-days labels, the pay label and the complaint-level label keep their
		// state, so they still respond inside a read-only step; a tap on a filled thumbnail, for
		// example, opens the photo manager in view mode.
		if (child.getId() == imvPhotoAnnex.getId() || child.getId() == imvDealPhoto.getId() || child.getId() == imvConfirmationForm.getId()
				|| child.getId() == imvAcceptancePhoto.getId() || child.getId() == imvThirdUnitPhoto.getId()
				|| child.getId() == txvDelayDays_mode1.getId() || child.getId() == txvDelayDays_mode2.getId()
				|| child.getId() == txvPay.getId() || child.getId() == tvComplaintLevel.getId()
				|| (ivDealOrderAttachment != null && child.getId() == ivDealOrderAttachment.getId())) {
			return;
		}
		child.setEnabled(isEnable);
	}

	/**
	 * 展开当前步骤，并启用其内容.<br>
	 */
	private void nowStep(TextView txv, ViewGroup vlg) {
		// Skipped when the fragment is detached, because getResources needs an attached activity.
		if (getActivity() != null) {
			txv.setVisibility(View.VISIBLE);
			txv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
			vlg.setVisibility(View.VISIBLE);
			traversalView(vlg, true);
		}
	}

	/**
	 * 获得【持续工时】(小时).<br>
	 */
	private float getWorkHour(String timeStart, String timeEnd) {
		// Returns the hours between two "yyyy-MM-dd HH:mm" texts; a null or empty input gives 0.
		if (timeStart == null || timeStart.isEmpty() || timeEnd == null || timeEnd.isEmpty()) {
			return 0;
		}
		Date dTimeStart = DataUtils.getDate(timeStart, "yyyy-MM-dd HH:mm");
		Date dTimeEnd = DataUtils.getDate(timeEnd, "yyyy-MM-dd HH:mm");
		// Milliseconds are divided by 3,600,000: from 08:00 to 10:30 is 9,000,000 ms, or 2.5
		// hours. A finish before the arrival returns 0 rather than a negative value.
		float workhour = (dTimeEnd.getTime() - dTimeStart.getTime()) / 3600000f;
		return workhour < 0 ? 0 : workhour;
	}

	/**
	 * Shows or hides a step section with a slide and swaps the title arrow, then returns the
	 * opposite of isDisplayStep. Passing false shows the section and passing true hides it, which
	 * the third-party toggle relies on.
	 */
	private boolean stepOnClick(final ViewGroup lnlStep, TextView txvStep, boolean isDisplayStep) {
		if (!isDisplayStep) {
			if (txvStep != null) {
				txvStep.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
			}
			lnlStep.startAnimation(mShowAction);
			lnlStep.setVisibility(View.VISIBLE);
		} else {
			if (txvStep != null) {
				txvStep.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);
			}
			PublicFunction.closeKeyBoard(activity);
			lnlStep.startAnimation(mHiddenAction);
			// The section is set GONE only after the slide-out has run; setting it at once would
			// make it vanish before the animation is seen.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lnlStep.setVisibility(View.GONE);
				}
			}, animDuration);
		}

		// The flipped value is returned rather than stored, because each caller keeps its own
		// flag.
		isDisplayStep = !isDisplayStep;
		return isDisplayStep;
	}

	/**
	 * Wires the bottom toolbar: accept, offline save, transfer, return, cancel, submit and local
	 * save. Transfer, return and cancel check the authority flags first and report their results
	 * on request code 14.
	 */
	private void listenerToolBar() {

		/* 接单 */
		lnlReceiveOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runRunnableAccept();
			}
		});

		/* 离线暂存 */
		lnlLocalStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// localStore returns rc with Code -100 when the view data fails its checks; any
				// negative code is reported as a failed save.
				rc = localStore();
				if (rc.Code < 0) {
					toastShow("暂存失败", 0);
				} else {
					showConfirmDialog("您当前处于离线模式", "数据已暂存至本机，请联网后及时上传至服务器！", "确定", null, true, null);
				}
			}
		});

		/* 转单 */
		lnlTurn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// IsCanTransfer stays 0 until the authority reply grants it, so a tap before that
				// reply, or offline, is refused.
				if (IsCanTransfer == 0) {
					showConfirmDialog("提醒", "您没有转单权限", "确定", null, true, null);
					return;
				}
				Intent intent = new Intent(activity, ServiceTurn.class);
				intent.putExtra("ServiceID", ServiceID);
				intent.putExtra("CurrStepID", ssnE.StepID);
				intent.putExtra("FlowID", sdE.FlowID);
				intent.putExtra("HouseID", sdE.CustomerRoomID);
				if (sdE != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("extra_sde", sdE);
					intent.putExtras(bundle);
				}
				startActivityForResult(intent, 14);
			}
		});

		/* 退单 */
		lnlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsCanBackTo == 0) {
					showConfirmDialog("提醒", "您没有退单权限", "确定", null, true, null);
					return;
				}
				Intent intent = new Intent(activity, ServiceBack.class);
				intent.putExtra("ServiceID", ServiceID);
				intent.putExtra("CurrStepID", ssnE.StepID);
				startActivityForResult(intent, 14);
			}
		});

		/* 作废 */
		lnlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsCanCancel == 0) {
					showConfirmDialog("提醒", "您没有作废权限", "确定", null, true, null);
					return;
				}
				Intent intent = new Intent(activity, ServiceCancel.class);
				intent.putExtra("ServiceID", ServiceID);
				startActivityForResult(intent, 14);
			}
		});

		/* 提交当前步骤 */
		txvAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are copied into sdE and checked before anything is sent; a failed check
				// leaves the button enabled.
				if (!getDataFromView(true)) {
					return;
				}
				// The button stays disabled until the 9992 reply or a request failure enables it
				// again, which blocks a second submit while the follow-up check runs.
				setActionEnable(false);
				runRunnableIsDoneFollow(ServiceID);
			}
		});

		/* 暂存 */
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
	 * Wires the per-step inputs. Most listeners write straight into sdE, so they assume the detail
	 * has been bound; pickers that need the server refuse while offline.
	 */
	@SuppressWarnings("deprecation")
	private void listenerDoStep(){
		/** 满意度选项 **/
		rg_satisfaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, @IdRes int checkId) {
				// Radio choices map to satisfaction codes: satisfied 1, average 4, dissatisfied 5,
				// the same codes setStepView reads back to check a button.
				if (checkId== R.id.rb_satisfaction) {
					//满意
					sdE.Satisfaction = 1;
				}
				if (checkId== R.id.rb_common) {
					//还行
					sdE.Satisfaction = 4;
				}
				if (checkId== R.id.rb_discontent) {
					//不满意
					sdE.Satisfaction = 5;
				}
			}
		});
		//订单处理人
		txvOrderUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user picker needs the server, so it is refused offline; its answer returns
				// on code 10.
				if (!isOnLine){
					toastShow("当前处于离线状态", Toast.LENGTH_SHORT);
					return;
				}

				//跳转到选择订单处理人
				Intent intent = new Intent(activity, ServiceChooseUser.class);
				intent.putExtra("title", "选择处理人");
				intent.putExtra("FlowID", sdE.FlowID);
				intent.putExtra("CurrStepID", ssnE.StepID);
				intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
				intent.putExtra("IsGetCurrStepUser", 0);
				startActivityForResult(intent, 10);
			}
		});
		//工时
		rlStaffHours.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isOnLine){
					toastShow("当前处于离线状态", Toast.LENGTH_SHORT);
					return;
				}

				Intent intent=new Intent(activity,StaffHoursActivity.class);
				intent.putExtra("SERVICE_ID", ServiceID);
				// Passes the first action's PreInterfaceID; the staff-hours screen answers on code
				// 100.
				intent.putExtra("PREINTERFACE_ID", lstSsnE.get(0).PreInterfaceID);
				startActivityForResult(intent, 100);
			}
		});
		//服务完成时间
		txvBaseFinishTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker starts at the stored finish time or now, with now minus one minute as
				// minimum (see selectDateTime) and 0 passed as maximum.
				selectDateTime(sdE.BaseFinishTime, new Date().getTime(), 0, new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						String baseFinishTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
						txvBaseFinishTime.setText(baseFinishTime);
						sdE.BaseFinishTime = DataUtils.getDateTimeStr(baseFinishTime);
					}
				});
			}
		});
		
		/** 选择耗材数量 **/
		TextWatcher MaterialsAmount_Watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty or unparsable text counts as 0. setAction runs on every change because on
				// step 18 the chosen action depends on whether the amount is above 0.
				float MaterialsAmount = 0;
				try {
					MaterialsAmount = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
				} catch (Exception e) { }
				if (sdE != null)
				{
					sdE.MaterialsAmount = MaterialsAmount;
					setAction();
				}
			}
		};
		edtMaterialsAmount.addTextChangedListener(MaterialsAmount_Watcher);
		edtMaterialsAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
				{
					float MaterialsAmount = 0;
					try {
						MaterialsAmount = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
					} catch (Exception e) { }
					// On leaving the field the text is rewritten through Utils.getRound with 2
					// places, which fires the watcher above again.
					edtMaterialsAmount.setText(Utils.getRound(MaterialsAmount, 2));
				}
			}
		});
		//受理回访人
		txvFeedBackUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isOnLine){
					toastShow("当前处于离线状态", Toast.LENGTH_SHORT);
					return;
				}

				//跳转到选择回访人
				Intent intent = new Intent(activity, ServiceChooseUser.class);
				intent.putExtra("title", "选择回访人");
				intent.putExtra("FlowID", sdE.FlowID);
				intent.putExtra("CurrStepID", ssnE.StepID);
				intent.putExtra("PrecinctID", sdE.PrecinctID);
				intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
				intent.putExtra("IsGetCurrStepUser", 0);
				startActivityForResult(intent, 11);
			}
		});
		//第三方上门回访
		tgbThirdUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// ThirdUnit is stored as 1 or 0. Passing !isChecked to stepOnClick makes checking
				// show the third-party section and unchecking hide it.
				sdE.ThirdUnit = isChecked ? 1 : 0;
				stepOnClick(lnlThird, null, !isChecked);
			}
		});
		//现场勘测
		tgbSiteSurvey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sdE.SiteSurvey = isChecked ? 1 : 0;
			}
		});
		//现场预约时间
		txvSiteReservationDateTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reservation's minimum is the site visit time when one is shown, otherwise 0.
				long SiteDateTime = 0;
				if (!txvSiteDateTime.getText().toString().trim().isEmpty()) {
					SiteDateTime = DataUtils.getDate(sdE.SiteDateTime).getTime();
				}
				selectDateTime(sdE.SiteReservationDateTime, SiteDateTime, 0, new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						String SiteReservationDateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
						txvSiteReservationDateTime.setText(SiteReservationDateTime);
						sdE.SiteReservationDateTime = DataUtils.getDateTimeStr(SiteReservationDateTime);
					}
				});
			}
		});
		//约定到达日期
		txvArriveDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// App setting 27 equal to 2, or isYJL, locks the arrival time; it is then filled
				// when a before-photo is taken.
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2 || isYJL)
				{
					return;
				}
				
				// Arrival may lie between the distribution time minus one minute and now. The
				// detail reply pulls a future distribution time back to now so this range is never
				// empty.
				selectDateTime(sdE.ArriveDate, DataUtils.getDate(sdE.DistributeDate).getTime(), new Date().getTime(), new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						String ArriveDate = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
						txvArriveDate.setText(ArriveDate);
						sdE.ArriveDate = DataUtils.getDateTimeStr(ArriveDate);
						
						// Work hours follow arrival and finish only when they are not taken from
						// staff-hours entries.
						if (!isStaffHoursDisableEdit()) {
							sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(), txvAccomplishTime.getText().toString());
							edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 2));
						}
					}
				});
			}
		});
		//约定完成时间
		txvAccomplishTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2 || isYJL)
				{
					return;
				}
				
				// A finish time needs an arrival first, because the arrival becomes the finish
				// picker's minimum.
				if (txvArriveDate.getText().toString().trim().isEmpty()) {
					toastShow("请选择到达时间", Toast.LENGTH_SHORT);
					return;
				}
				
				long ArriveDate = 0;
				if (!txvArriveDate.getText().toString().trim().isEmpty()) {
					ArriveDate = DataUtils.getDate(sdE.ArriveDate).getTime();
				}

				selectDateTime(sdE.AccomplishTime, ArriveDate, new Date().getTime(), new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

						String AccomplishTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
						setAccomplishTime(AccomplishTime);
					}
				});
			}
		});
		//工时
		edtWorkHour.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
				{
					float WorkHour = 0;
					try {
						WorkHour = Float.parseFloat(edtWorkHour.getText().toString().trim());
					} catch (Exception e) { }
					edtWorkHour.setText(Utils.getRound(WorkHour, 2));
				}
			}
		});
		//延时（模式1）
		txvDelayDays_mode1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDelayDaysDetail();
			}
		});
		//延时（模式2）
		txvDelayDays_mode2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDelayDaysDetail();
			}
		});
		//设备识别码
		txvEquipID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,MipcaActivityCapture.class);
				startActivityForResult(intent, 23);
			}
		});
		//责任认定
		txvBuildReason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectResponsibility();
			}
		});
		//缴费
		txvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到缴费
				Intent intent = new Intent(activity, ServicePayActivity.class);
				intent.putExtra("CustomerID", sdE.CustomerID);
				intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
				intent.putExtra("PrecinctID", sdE.PrecinctID);
				intent.putExtra("ServicesID", ServiceID);
				startActivity(intent);
			}
		});
		
		//拍照
		lnlTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Arguments are: photo list, step that must be current, photo type, then request
				// codes for take, choose, audio, manager and draw. This button uses 151 and 181 so
				// onPhotoResult also fills the arrival time.
				takePhoto(sdE.PhotoAnnexList, "1", "1", 151, 181, 0, 12, 0);
			}
		});
		//照片附件
		imvPhotoAnnex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(sdE.PhotoAnnexList, "1", "1", 15, 18, 0, 12, 0);
			}
		});
		//原始记录单
		imvDealPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(sdE.DealPhotoList, "1", "3", 16, 19, 0, 13, 0);
			}
		});
		//受理小票
		imvConfirmationForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation form allows signing, so it passes 32 as the draw code; 0 marks
				// an option the type does not use.
				takePhoto(sdE.ConfirmationFormList, "1", "5", 25, 26, 0, 24, 32);
			}
		});
		//验收照片
		imvAcceptancePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto(sdE.AcceptancePhotoList, "22", "4", 21, 21, 0, 20, 0);
			}
		});
		//第三方上门照片
		imvThirdUnitPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Third-party uploads allow audio (code 31) and can be added only while step 25 is
				// current.
				takePhoto(sdE.ThirdUnitPhotoList, "25", "6", 29, 30, 31, 28, 0);
			}
		});
		
		//用户满意度-已解决
		tglAcceptanceResult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sdE.AcceptanceResult = 1;
				} else {
					sdE.AcceptanceResult = 0;
				}
			}
		});
		//用户满意度-及时性
		tglTimeliness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sdE.Timeliness = 1;
				} else {
					// Timeliness is stored as 1 when on and 3 when off.
					sdE.Timeliness = 3;
				}
			}
		});
		//用户满意度-态度
		rtbAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() { 
			@Override 
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) { 
				// The star count is turned into a code: 5 stars gives 6 - 5 = 1 and 1 star gives
				// 5. setStepView applies the same 6 - x to show a stored code as stars.
				sdE.Attitude = 6 - (int)rating;
			} 
		}); 
		//用户满意度-满意
		rtbSatisfaction.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() { 
			@Override 
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) { 
				sdE.Satisfaction = 6 - (int)rating;
			} 
		});
	}
	
	//责任认定下拉框弹出
	private void selectResponsibility(){
		// isHd uses the three fixed labels and stores which + 1. Otherwise the list comes from
		// parameter type 620078; when it is not loaded yet the request is sent, and the 9904
		// handler calls this method again once responsibility entries arrive.
		if (isHd) {
			AlertDialog.Builder mapTypeDialog = new AlertDialog.Builder(activity);
			mapTypeDialog.setTitle("请选择");
			mapTypeDialog.setItems(arrBuildReason, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sdE.IsBuildReason = which+1;
					txvBuildReason.setText(arrBuildReason[which]);
				}
			});
			mapTypeDialog.show();
		} else {
			if (mResponsibilityList.isEmpty()) {
				runRunnableParamType("620078");
			} else {
				String[] arrReason = new String[mResponsibilityList.size()];
				for (int i = 0; i < mResponsibilityList.size(); i++) {
					arrReason[i] = mResponsibilityList.get(i).ParamValueName;
				}
				AlertDialog.Builder mapTypeDialog = new AlertDialog.Builder(activity);
				mapTypeDialog.setTitle("请选择");
				mapTypeDialog.setItems(arrReason, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							// The stored code is the entry's ParamValue parsed as an integer, not
							// its position in the list.
							sdE.IsBuildReason = Integer.valueOf(mResponsibilityList.get(which).ParamValue);
							txvBuildReason.setText(mResponsibilityList.get(which).ParamValueName);
					}
				});
				mapTypeDialog.show();
			}
		}
	} // 是否点击接单

    /**
     * ROUTE_CHOOSE_USER returns the assignee picked during an upgrade; ROUTE_SELECT_SERVICE_TYPE
     * returns the upgrade's service type.
     */
    private static final int ROUTE_CHOOSE_USER = 11101;
    private static final int ROUTE_SELECT_SERVICE_TYPE = 17;

    /**
     * Loads the order, dictionary and steps from the activity's offline store and binds them
     * directly, without the reply chain used online. A missing order shows the empty notice and
     * stops.
     */
    private void runRunnable_OffLine() {
        sdE = activity.bllOff.getServiceDetail(ServiceID, rc);

        if (sdE == null) {
            txvNoDetail.setVisibility(View.VISIBLE);
            return;
        } else {
            bindDetail();
        }

        lstDdE = activity.bllOff.getDataDicE(rc);
        // Same mode switch as the 9904 handler: parameter 60203010 with value "0" shows the second
        // step-1 layout and enables the arrival picker.
        for (DataDicE dd : lstDdE) {
            // 参数 60203010 值为 0 时切换到第二种显示模式
            if (dd.ParamTypeID.equals("60203010") && dd.ParamValue.equals("0")) {
                lnlStep1_mode1.setVisibility(View.GONE);
                lnlStep1_mode2.setVisibility(View.VISIBLE);
                txvArriveDate.setEnabled(true);
            }
        }

        // The staff-hours row below is shown when either ID list of the first action contains
        // "27"; contains matches any ID text that holds those two digits.
        lstSsnE = activity.bllOff.getServiceStepNow(ServiceID, rc);
        // 公司ID为197且工单来源为8或9时，直接使用详情中的微信评价
        if("197".equals(LocalStoreSingleton.getInstance().getCompanyID())
                && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))){
            serviceWXE = new ServiceWXE();
            serviceWXE.ServiceID = sdE.ServiceID;
            serviceWXE.Satisfaction = sdE.SatisfactionWX;
            serviceWXE.CustomerIdea = sdE.CustomerIdeaWX;
        }

        /*用接口ID判定是否填写员工工时*/
        if (lstSsnE.get(0).InterfaceID.contains("27") || lstSsnE.get(0).PreInterfaceID.contains("27")) {
            rlStaffHours.setVisibility(View.VISIBLE);
        } else {
            rlStaffHours.setVisibility(View.GONE);
        }
        //复杂度: 获取一下当前详情的复杂度
        initComplaintLevel();
        // Binds the steps here directly; online, the same call is made from the evaluation reply.
        bindStep();
    }

    /**
     * An order with local edits is always read from the offline store, even online, so unsent
     * edits are not overwritten by server data.
     */
    private void runRunnable_Detail() {
        if (isOnLine && !activity.bllOff.isEdit(ServiceID)) {
            showLoadingMessage();

            BaseRequestBean tObj = new BaseRequestBean<B_Service>();
            B_Service bll = new B_Service();

            tObj.t = bll;
            tObj.Data = bll.getServiceDetail(ServiceID);

            mHttpTask.doRequest(tObj);
        } else {
            runRunnable_OffLine();
        }
    }

    /**
     * Sends a parameter-type request; the 9904 handler appends the entries to lstDdE. Offline
     * nothing is sent.
     */
    public void runRunnableParamType(String pValue) {
        // 不是在线模式不进行请求
        if (!isOnLine)
            return;

        showLoadingMessage();

        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        B_Service bll = new B_Service();

        tObj.t = bll;
        tObj.Data = bll.getServiceParamType(pValue);

        mHttpTask.doRequest(tObj);

    }

    /**
     * Called from the step reply; offline nothing is sent, which is why the offline path binds the
     * steps itself.
     */
    public void runRunnableGetWXEvaluate() {
        // 不是在线模式不进行请求
        if (!isOnLine)
            return;
        showLoadingMessage();

        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        B_Service bll = new B_Service();

        tObj.t = bll;
        tObj.Data = bll.getGetWXEvaluate(ServiceID);

        mHttpTask.doRequest(tObj);
    }

    /**
     * Offline nothing is sent and the permission flags keep their 0 defaults, so transfer, return
     * and cancel are refused.
     */
    private void runRunnableAuthority() {
        // 不是在线模式不进行请求
        if (!isOnLine)
            return;
        showLoadingMessage();

        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        B_Service bll = new B_Service();

        tObj.t = bll;
        tObj.Data = bll.getServiceAuthority();

        mHttpTask.doRequest(tObj);

    }

    /**
     * 获取抄送人接口
     * @param serviceId
     */
    private void runGetCopySendInfo(long serviceId) {
        // The 602033 handler fills mServiceCopySendList from the reply and shows the copy-send
        // label.
        showLoadingMessage();

        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        B_Service bll = new B_Service();

        tObj.t = bll;
        tObj.Data = bll.getCopySendInfo(serviceId);

        mHttpTask.doRequest(tObj);
    }

    /**
     * Offline nothing is sent; the steps then come from runRunnable_OffLine instead.
     */
    public void runRunnableStepNow() {
        // 不是在线模式不进行请求
        if (!isOnLine)
            return;
        showLoadingMessage();

        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        B_Service bll = new B_Service();

        tObj.t = bll;
        tObj.Data = bll.getServiceStepNow(ServiceID);

        mHttpTask.doRequest(tObj);
    }

    /**
     * The 602006 handler marks every action accepted on success and unlocks the current step.
     */
    public void runRunnableAccept() {
        showLoadingMessage();

        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        B_Service bll = new B_Service();

        tObj.t = bll;
        tObj.Data = bll.serviceAccept(ServiceID);

        mHttpTask.doRequest(tObj);
    }

    /**
     * Upgrade popup callback, also called directly for company ID 213. Type 2 on an order whose
     * style is not "8" first asks for a service type, type 1 first reads upgrade parameters, and
     * any other type uploads at once; both detours end in doUpload.
     */
    @Override
    public void runRunnableUpgrade(int upgradeType) {
        sdE.UpgradeType = upgradeType;
        sdE.UpgradeServiceTypeID = 0L;
        // 非故障，选择升级的服务类型
        if (!sdE.StyleID.equals("8") && upgradeType == 2) {
            Intent intent = new Intent(activity, ServiceGetType.class);
            intent.putExtra("StyleID", "8");
            startActivityForResult(intent, ROUTE_SELECT_SERVICE_TYPE);
        } else if (upgradeType == 1) {
            runGetUpgradeParam();
        } else {
            doUpload();
        }
    }

    /**
     * Fetches this order's list row: one item (PageSize 1, PageIndex 0), QueryType 1, filtered by
     * ServicesID, with HouseID set to the precinct ID. The 2519 handler saves that row offline
     * together with the detail.
     */
    private void runRunnableListItem(String ServicesID) {
        showLoadingMessage();

        ServiceE sE = new ServiceE();
        ServiceE.GetServiceList inData = sE.new GetServiceList();
        inData.PageSize = 1;
        inData.PageIndex = 0;
        inData.HouseID = LocalStoreSingleton.getInstance().getPrecinctID();
        inData.QueryType = 1;
        inData.ServicesID = ServicesID;

        BaseRequestBean tObj = bllOn.getServiceList(inData);
        mHttpTask.doRequest(tObj);
    }

    // 设置消息阅读状态
    private void runRunnableSetReaded(int MessageID) {
        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        BMessageCenter bll = new BMessageCenter();
        tObj.t = bll;
        tObj.Data = bll.setMessageReaded(activity, MessageID);
        mHttpTask.doRequest(tObj);
    }

    /**
     * 报修转业主的保修期内工单
     *
     * @param serviceCustomerID 报修人表ID
     * @param customerRoomID    房屋ID
     * @param originServicesID  原报修单号
     */
    private void runRunnableServiceTurnToProperty(long serviceCustomerID, long customerRoomID, String originServicesID) {
        showLoadingMessage();

        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        B_Service bll = new B_Service();

        tObj.t = bll;
        tObj.Data = bll.serviceTurnToProperty(serviceCustomerID, customerRoomID, originServicesID);

        mHttpTask.doRequest(tObj);

    }

    /**
     * Dispatches every reply by interface code. An NWRespCode of "-999" or "0000" sets rc; any
     * other code leaves rc as it was. rc.Code of 0 or below shows its Summary and stops before any
     * handler runs.
     */
    @Override
    public void onHttpSuccess(BaseResponseData data, String interfaceCode) {

        super.onHttpSuccess(data, interfaceCode);

        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            return;
        }

        List lst = data.Record;
        if (interfaceCode.equals("602014")) {

            // Two dictionary requests go out before the detail is parsed; their replies append to
            // lstDdE and may switch the step-1 layout.
            runRunnableParamType("3015");

            runRunnableParamType("60203010");

            if (lst == null || data.records == null) {
                toastShow("详细信息为空", 0);
                return;
            }

            sdE = JSON.parseObject(((JSONObject) lst.get(0)).toJSONString(), ServiceDetailE.class);
            serviceDetailPopWindow.mStyleID = sdE.StyleID;

            // A distribution time later than the device clock is pulled back to now. The arrival
            // picker uses it as minimum and now as maximum, and a minimum past the maximum would
            // leave no valid choice.
            if (DataUtils.getDate(sdE.DistributeDate).getTime() > new Date().getTime())
                sdE.DistributeDate = DataUtils.getFormatTimestamp(new Date().getTime());

            // initPhoto turns null lists into empty ones and marks every server photo IsUpLoad =
            // 1, so getPhotoUpload only collects photos added on this device.
            sdE.ReportPhotoList = initPhoto(sdE.ReportPhotoList);
            sdE.PhotoAnnexList = initPhoto(sdE.PhotoAnnexList);
            sdE.DealPhotoList = initPhoto(sdE.DealPhotoList);
            sdE.ConfirmationFormList = initPhoto(sdE.ConfirmationFormList);
            sdE.AcceptancePhotoList = initPhoto(sdE.AcceptancePhotoList);
            sdE.ThirdUnitPhotoList = initPhoto(sdE.ThirdUnitPhotoList);

            // These three read sdE, so they wait until the detail is parsed.
            initReclassified();

            initWarranty();

            initComplaintLevel();

            bindDetail();

            // Continues the chain: the step reply requests the evaluation, and the evaluation
            // reply binds the steps.
            runRunnableStepNow();

        } else if (interfaceCode.equals("9904")) {

            if (lst == null || data.records == null)
                return;

            // Upgrade branch: a parameter with ParamValueID 23 and value "1" means an assignee
            // must be picked first, via ROUTE_CHOOSE_USER and then doUpload. Otherwise, or when
            // the data cannot be read, the upload starts at once.
            if (isUpgrade) { // 升级流程：按参数决定是否先选择处理人
                dialogDismiss();
                isUpgrade = false;

                List<JSONObject> dataList = data.Record;
                try {
                    for (JSONObject jsonObject : dataList) {
                        if (jsonObject.getInteger("ParamValueID") == 23) {
                            String paramValue = jsonObject.getString("ParamValue");
                            if (!TextUtils.isEmpty(paramValue) && paramValue.equals("1")) {
                                Intent intent = new Intent(activity, ServiceChooseUser.class);
                                intent.putExtra("title", ssnE.ActionName);
                                intent.putExtra("FlowID", sdE.FlowID);
                                intent.putExtra("CurrStepID", ssnE.StepID);
                                intent.putExtra("PrecinctID", sdE.PrecinctID);
                                intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                                intent.putExtra("IsGetCurrStepUser", 0);
                                intent.putExtra("isNext", true);
                                startActivityForResult(intent, ROUTE_CHOOSE_USER);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // 出错时直接执行下一步
                }

                doUpload();
            } else {
                // Dictionary branch: each entry is appended to lstDdE. Entries whose type ends in
                // 620078 go into mResponsibilityList, and their arrival reopens the responsibility
                // picker.
                boolean isExistResponsibility = false;// 是否存在责任方
                for (int i = 0; i < lst.size(); i++) {
                    DataDicE dd = JSON.parseObject(((JSONObject) lst.get(i)).toJSONString(), DataDicE.class);
                    lstDdE.add(dd);

                    // 参数 60203010 值为 0 时切换到第二种显示模式
                    if (dd.ParamTypeID.equals("60203010") && dd.ParamValue.equals("0")) {
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                        txvArriveDate.setEnabled(true);
                    }
                    // 责任方
                    if (dd.ParamTypeID.endsWith("620078")) {
                        if (i == 0) {
                            mResponsibilityList.clear();
                        }
                        isExistResponsibility = true;

                        mResponsibilityList.add(dd);
                    }
                }

                if (isExistResponsibility) {
                    selectResponsibility();
                }
            }
        } else if (interfaceCode.equals("602016")) {
            if (lst == null || data.records == null)
                return;

            // Only the first record is read. A key missing from it leaves that flag unchanged,
            // which before any reply means 0.
            JSONObject jsonObject = (JSONObject) lst.get(0);
            if (jsonObject.containsKey("IsCanTransfer")) {
                IsCanTransfer = jsonObject.getIntValue("IsCanTransfer");
            }
            if (jsonObject.containsKey("IsCanTransferGroup")) {
                IsCanTransferGroup = jsonObject.getIntValue("IsCanTransferGroup");
            }
            if (jsonObject.containsKey("IsCanBackTo")) {
                IsCanBackTo = jsonObject.getIntValue("IsCanBackTo");
            }
            if (jsonObject.containsKey("IsCanCancel")) {
                IsCanCancel = jsonObject.getIntValue("IsCanCancel");
            }
            // Cancel is hidden from the toolbar as soon as the reply shows it is denied.
            if (IsCanCancel == 0) {
                lnlCancel.setVisibility(View.GONE);
            }
            if (jsonObject.containsKey("IsClose")) {
                mIsClose = jsonObject.getIntValue("IsClose");
            }
            if (jsonObject.containsKey("IsMessageSend")) {
                mIsMessageSend = jsonObject.getIntValue("IsMessageSend");
            }
            if (jsonObject.containsKey("IsCanHold")) {
                mIsCanHold = jsonObject.getIntValue("IsCanHold");
            }
            // 不可挂起时隐藏挂起按钮
            if (mIsCanHold == 0) {
                tvPending.setVisibility(View.GONE);
            }
            if (jsonObject.containsKey("IsComplainUpt")) {
                IsComplainUpt = jsonObject.getIntValue("IsComplainUpt");
            }
        } else if (interfaceCode.equals("602005")) {

            if (lst == null || data.records == null) {
                toastShow("获取当前步骤失败", 0);
                return;
            }

            // The list is refilled from this response, so get(0) below is its first step.
            lstSsnE.clear();
            // Parses every action of the current step; index 0 then supplies the ID lists used
            // below and in setAction.
            for (int i = 0; i < lst.size(); i++) {
                ServiceStepNowE ssnE = JSON.parseObject(((JSONObject) lst.get(i)).toJSONString(),
                        ServiceStepNowE.class);
                lstSsnE.add(ssnE);
            }

            // The evaluation reply binds the steps, so it must be requested after lstSsnE is
            // filled.
            runRunnableGetWXEvaluate();

            /*用接口ID判定是否填写员工工时*/
            if (lstSsnE.get(0).InterfaceID.contains("27") || lstSsnE.get(0).PreInterfaceID.contains("27")) {
                // Staff hours apply when either ID list of the first action contains "27"; their
                // entries are then fetched and summed in the 252008 handler.
                rlStaffHours.setVisibility(View.VISIBLE);
                getListData(ServiceID);
            } else {
                rlStaffHours.setVisibility(View.GONE);
            }

            // When hours come from staff entries the field is made non-focusable so it cannot be
            // typed into.
            if (isStaffHoursDisableEdit()) {
                edtWorkHour.setFocusableInTouchMode(false);
                edtWorkHour.setFocusable(false);
            }

        } else if (interfaceCode.equals("252003")) {
            // With no evaluation the steps are still bound, and serviceWXE keeps its previous
            // value.
            if (lst == null || data.records == null || lst.size() == 0) {
                bindStep();
                return;
            }

            // Only the first evaluation is used; its values are copied to sdE so they travel with
            // the order into the offline store.
            serviceWXE = JSON.parseObject(((JSONObject) lst.get(0)).toJSONString(), ServiceWXE.class);

            // 点评信息保存到服务单实体中，用于当前页面中信息的传递
            sdE.CustomerIdeaWX = serviceWXE.CustomerIdea;
            sdE.SatisfactionWX = serviceWXE.Satisfaction;

            bindStep();
        } else if (interfaceCode.equals("602006")) {// 接单结果

            if (lst == null || data.records == null) {
                toastShow("接单失败", 0);
                return;
            }
            // A Code of 0 or above counts as accepted; a negative Code shows the server's Summary
            // instead.
            Integer returnCode = (Integer) ((JSONObject) lst.get(0)).get("Code");
            if (returnCode >= 0) {
                // Every action gets reason -103, so setToolBar and the details popup treat the
                // order as accepted, and the offline copy is updated to match.
                for (ServiceStepNowE ssn : lstSsnE) {
                    ssn.IsCanAccept = 0;
                    ssn.CanNotAcceptReason = -103;
                }
                activity.bllOff.updateServiceStepNow(lstSsnE, rc);
                lnlReceiveOrder.setVisibility(View.GONE);
                lnlToolBar.setVisibility(View.VISIBLE);
                imvServiceState.setImageResource(R.drawable.service_statename_6);
                activity.refreshServiceProgress();

                // Rebinds only the current steps, enabling the sections that setToolBar had
                // disabled while the order was unaccepted.
                setStepView(false);
                toastShow("接单成功", 0);
            } else {
                toastShow((String) ((JSONObject) lst.get(0)).get("Summary"), 0);
            }
            // RESULT_OK is set whether or not the accept succeeded.
            activity.setResult(Activity.RESULT_OK);
            isJD = true;
        } else if (interfaceCode.equals("2519")) {
            if (lst == null || data.records == null)
                return;

            // Saves detail, steps, dictionary and list row to the offline store, then downloads
            // the order's photos (isWifiDownload true) and stores their rows.
            sE = JSON.parseObject(((JSONObject) lst.get(0)).toJSONString(), ServiceE.class);

            activity.bllOff.saveService(sdE, lstSsnE, lstDdE, sE, null, rc);

            savePhoto(bPhotoSql, fileTask, ServiceID, sdE, true, null);

            // -2 is reported only when the order was not accepted in this session; an accept has
            // already set RESULT_OK.
            if (!isJD) {// 未接单时返回 -2
                activity.setResult(-2);
            }
        } else if (interfaceCode.equals("9992")) {
            // IsDone 1 lets the submit continue into doAction; anything else refuses it. The
            // submit button is enabled again either way.
            if (((B_Service) data.record).IsDone == 1)
                doAction();
            else
                toastShow("跟进未完成,不能提交", 0);

            setActionEnable(true);
        } else if (interfaceCode.equals("252008")) {
            /*获取员工工时*/

            List<PostStaffHoursBean> mlstWorkHours = new ArrayList<>();
            double total=0;

            // Hours are summed over all entries and names joined with a space after each; entries
            // of 1.5 and 2 hours give a total of 3.5.
            if (lst != null && !lst.isEmpty()) {

                mlstWorkHours= JSON.parseArray(lst.toString(), PostStaffHoursBean.class);
            }

            if(mlstWorkHours.size()>0){
                StringBuffer sb = new StringBuffer();
                for(PostStaffHoursBean hoursBean:mlstWorkHours){
                    total+=hoursBean.WorkHours;
                    sb.append(hoursBean.UserName+" ");
                }

                // 设置项 77 为 0 时才为输入框赋值
                if(LocalStoreSingleton.getInstance().getAppSettingByIndex(77) == 0) {
                    edtWorkHour.setText(Utils.getRound(total, 2));
                }
                tvStaffHours.setText(sb.toString());
            }
        }  else if (interfaceCode.equals("602033")) {
            // 抄送人
            if (lst != null && !lst.isEmpty()) {
                // A non-empty reply replaces the list; an empty one keeps the previous list. The
                // copy-send label is shown in both cases.
                mServiceCopySendList.clear();
                for (JSONObject jsonObject : (List<JSONObject>) lst) {
                    mServiceCopySendList.add(JSONObject.parseObject(jsonObject.toJSONString(), ServiceCopySendBean.class));
                }

                LogUtil.d(mServiceCopySendList.toString());
            }

            // 显示抄送人菜单
            tvCopySend.setVisibility(View.VISIBLE);
        } else if (interfaceCode.equals("602002")){
            // 复杂度
            dialogDismiss();
            if (lst == null) {
                return;
            }

            // Replaces the level choices; a null record keeps the old list.
            mServiceLevelList.clear();
            for (int i = 0; i < lst.size(); i++) {
                ServiceLevelE serviceLevelE = JSON.parseObject(((JSONObject) lst.get(i)).toJSONString(), ServiceLevelE.class);
                mServiceLevelList.add(serviceLevelE);
            }
        } else if(interfaceCode.equals("602111")){

            dialogDismiss();

            // Closes this screen with RESULT_OK and an intent that carries no extras.
            Intent intent = new Intent(getContext(), ServiceList.class);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        }
    }

    /**
     * True when the current ID list contains "27" and app setting 77 is 0. Work hours then come
     * from staff-hours entries and are not recomputed from arrival and finish times.
     */
    private boolean isStaffHoursDisableEdit() {
        return lstSsnE.get(0).InterfaceID.contains("27") &&
                LocalStoreSingleton.getInstance().getAppSettingByIndex(77) == 0;
    }

    /**
     * Enables the submit button again so a failed follow-up check does not leave it locked.
     */
    @Override
    public void onHttpFailure(BaseResponseData data, String interfaceCode) {
        super.onHttpFailure(data, interfaceCode);
        dialogDismiss();
        setActionEnable(true);
    }

    /**
     * The loading dialog is dismissed 800 ms after each request finishes rather than at once.
     */
    @Override
    public void onHttpFinish() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dialogDismiss();
            }

        }, 800);
    }

    /**
     * Upload hook: returns sdE as the only item after stamping it with ServiceID and the current
     * StepID and ActionId from ssnE.
     */
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        List tNeedUploadList = new ArrayList();

        sdE.ServiceID = ServiceID;
        sdE.CurrStepID = ssnE.StepID;
        sdE.ActionId = ssnE.ActionId;
        // 预接零传预期反馈和实际完成时间
        if (isYJL) {
            sdE.AccomplishTime = DataUtils.getNowToFormatMilliseconds();
            sdE.ArriveDate = ssnE.PrevDealDate;
        }

        tNeedUploadList.add(sdE);

        return tNeedUploadList;
    }

    /**
     * Sends the list through mHttpTask.doSyncRequest and hands its reply straight back to the
     * upload helper.
     */
    @Override
    public BaseResponseData Upload_Do(List tNeedUploadList) {
        BaseRequestBean tObj = bllOn.addService(tNeedUploadList);

        BaseResponseData rData = mHttpTask.doSyncRequest(tObj);

        return rData;
    }

	/**
	 * Collects photos not yet uploaded (IsUpLoad 0) for each current step: step 1 takes before,
	 * after and confirmation photos, 22 acceptance photos, 25 third-party files only when
	 * ThirdUnit is 1, and 15 deal photos.
	 */
	@Override
	public List<PhotoE> Upload_GetFileList(List data, int requestType, ReturnCodeE rc) {
		List<PhotoE> photoList = new ArrayList<>();

		for (String step : ssnE.InterfaceID.split(",")) {
			if (step.equals("1")) {
				getPhotoUpload(photoList, sdE.PhotoAnnexList);
				getPhotoUpload(photoList, sdE.DealPhotoList);
				getPhotoUpload(photoList, sdE.ConfirmationFormList);
			} else if (step.equals("22")) {// 验收
				getPhotoUpload(photoList, sdE.AcceptancePhotoList);
			}else if(step.equals("25")){//三方单位进退场
				if(sdE.ThirdUnit == 1){
					getPhotoUpload(photoList, sdE.ThirdUnitPhotoList);
				}
			}else if(step.equals("15")){
				getPhotoUpload(photoList,sdE.DealPhotoList);
			}

		}

		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		for (PhotoE photo : photoList) {
			if (photo.FileName.lastIndexOf(root) > 0) {
				photo.FileName = photo.FileName.substring(
						photo.FileName.lastIndexOf(root),
						photo.FileName.length());
			}
		}

		return photoList;
	}

	@Override
	public void onUpload_Succ(String result) {
		dialogDismiss();
		// ActionFlag 0 means the step was submitted, so the local copy is deleted; otherwise the
		// copy is kept and marked as not edited.
		if (sdE.ActionFlag == 0) {
			deleteServiceCache();
		} else {
			sdE.IsEdit = 0;
			rc = activity.bllOff.updateServiceDetail(sdE, rc);
		}

		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

			AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
			aBuilder.setTitle("提醒");

			// The message comes from the first record of the last upload reply when it has a
			// Message field; otherwise a plain success text is shown.
			List rcl = UploadTask.responseData.Record;
			if(null != rcl && null != ((JSONObject) rcl.get(0)).get("Message")) {
				aBuilder.setMessage(((JSONObject) rcl.get(0)).get("Message").toString());
			}else {
				aBuilder.setMessage("操作成功");
			}
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// After a submit the screen closes with RESULT_OK; with ActionFlag 1 it stays
					// open.
					if (sdE.ActionFlag == 1) {
						return;
					} else {
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}
				}
			});
			aBuilder.show();

	}

	@Override
	public void onUpload_Err(String result) {
		dialogDismiss();
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		try {
			showConfirmDialog("提醒", result, "确定", null, true,
					new BaseFragment.OnDialogListener() {

						@Override
						public void confirm() {
							// Reply code -201 deletes the local copy on confirm and reopens the
							// order in a fresh detail screen, which loads it from the server.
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

	// --------

	private void bindDetail() {

		// Binds the header fields from sdE. Offline or edited orders first append their locally
		// stored photos to the six lists.
		activity.getServiceFollowFragment().setFollowVisible(sdE.ServiceState);

		// The lists already hold server photos, or offline store photos, and the local rows are
		// appended to them.
		if (!isOnLine || activity.bllOff.isEdit(ServiceID)) {
			getLocalPhoto(sdE.ReportPhotoList, (short) 50);
			getLocalPhoto(sdE.PhotoAnnexList, (short) 55);
			getLocalPhoto(sdE.DealPhotoList, (short) 60);
			getLocalPhoto(sdE.ConfirmationFormList, (short) 666);
			getLocalPhoto(sdE.AcceptancePhotoList, (short) 51);
			getLocalPhoto(sdE.ThirdUnitPhotoList, (short) 667);
		}

		if (sdE.ReportPhotoList != null && sdE.ReportPhotoList.size() > 0) {

			List<PhotoE> addPhotoList = new ArrayList<PhotoE>();
			List<PhotoE> recordList = new ArrayList<PhotoE>();
			for (PhotoE photo : sdE.ReportPhotoList) {
				// Tests the upper-cased file extension, so "a.jpg" goes to the slideshow and
				// "a.amr" to the record list.
				String photoName = photo.FileName.toUpperCase();
				if (photoName.endsWith(".JPG") || photoName.endsWith(".JPEG")
						|| photoName.endsWith(".PNG")
						|| photoName.endsWith(".BMP")
						|| photoName.endsWith(".WEBP")
						|| photoName.endsWith(".GIF")) {
					addPhotoList.add(photo);
				} else {
					recordList.add(photo);
				}
			}

			if (!addPhotoList.isEmpty()) {
				image_pager.setVisibility(View.VISIBLE);
				image_pager.init(activity, addPhotoList, ServiceID, isOnLine);
			}
			// rlRecord is null until initFrameFragment has looked it up.
			if (rlRecord != null) {
				rlRecord.setVisibility(recordList.isEmpty() ? View.GONE
						: View.VISIBLE);
			}
			mRecordList = recordList;
		}

		if(GlobalApplication.getInstance().isCompanyHuaShang()){
			llReclassified.setVisibility(View.VISIBLE);
			tvReclassifiedKey.setText("维修部位");
			tvReclassified.setText(TextUtils.isEmpty(sdE.MultiServiceTypeName) ? "" : sdE.MultiServiceTypeName);
			tvComplaintReclassified.setText(TextUtils.isEmpty(sdE.MultiServiceTypeName) ? "" : sdE.MultiServiceTypeName);
			tvAdvisoryReclassified.setText(TextUtils.isEmpty(sdE.MultiServiceTypeName) ? "" : sdE.MultiServiceTypeName);

		}
		String companyID = LocalStoreSingleton.getInstance().getCompanyID();
		// Company ID 197 shows the type name as title; others show the order title.
		txvTitle.setText("197".equals(companyID) ? sdE.TypeName : sdE.Title);
		txvLevel.setText(sdE.LevelName);
		// The level badge appears only for ServiceLevel above 2.
		txvLevel.setVisibility(sdE.ServiceLevel > 2 ? View.VISIBLE : View.GONE);
		txvDelay.setVisibility(sdE.IsDelay == 0 ? View.GONE : View.VISIBLE);
		txvCustomerRoomName.setText(sdE.CustomerRoomName);

		txvHouseHolder
				.setVisibility(sdE.IsHouseHolder == 0 ? View.VISIBLE
						: View.GONE);
		// Shows "name - phone"; a blank name leaves only the phone and a blank phone only the
		// name.
		txvContactPhone.setText(sdE.ContactName + " - " + sdE.ContactPhone);
		if (sdE.ContactName == null || sdE.ContactName.isEmpty()) {
			txvContactPhone.setText("" + sdE.ContactPhone);
		}
		if (sdE.ContactPhone == null || sdE.ContactPhone.isEmpty()) {
			txvContactPhone.setText("" + sdE.ContactName);
		}
		txvCustomerClass.setText(sdE.CustomerClassName);
		txvCustomerClass
				.setVisibility(TextUtils.isEmpty(sdE.CustomerClassName) ? View.GONE
						: View.VISIBLE);
		bindNormalDateTime(txvReceptionDate, sdE.ReceptionDate);
		boolean isAppointDate = !TextUtils.isEmpty(sdE.ConsentDayLimit);
		bindNormalDateTime(txvAppointDate,sdE.AppointDate);
		// The row is hidden when the appointment date binds to empty text, which includes the
		// year-9999 value.
		lnlAppointDate.setVisibility(txvAppointDate.getText().toString().isEmpty()? View.GONE : View.VISIBLE);
		txvContent.setText(sdE.Content);
		if (sdE.ServiceKind == 0) {
			txvContactDetail.setVisibility(View.VISIBLE);
		}
		// Only an upgraded order shows the link to its earlier flow.
		if (sdE.UpgradeTimes > 0) {
			lnlUpgradeTimes.setVisibility(View.VISIBLE);
			txvUpgradeTimes.setText("第" + sdE.UpgradeTimes
					+ "次升级，查看原流程");
		}

		switch (sdE.ServiceStateName) {
		case "待提交":
			imvServiceState.setImageResource(R.drawable.service_statename_1);
			break;
		case "未接收":
			imvServiceState.setImageResource(R.drawable.service_statename_2);
			break;
		case "处理中":
			// In processing, FollowState 1 uses a separate badge under the same company check as
			// initReclassified.
			if(sdE.FollowState == 1 && GlobalApplication.getInstance().isCompanyHuaShang()){
				imvServiceState.setImageResource(R.drawable.service_statename_3_2);
			}else {
				imvServiceState.setImageResource(R.drawable.service_statename_3);
			}
			break;
		case "已完成":
			imvServiceState.setImageResource(R.drawable.service_statename_4);
			break;
		case "已作废":
			imvServiceState.setImageResource(R.drawable.service_statename_5);
			break;
		case "已接收":
			imvServiceState.setImageResource(R.drawable.service_statename_6);
			break;
		case "待回访":
			imvServiceState.setImageResource(R.drawable.service_statename_7);
			break;
		case "已升级":
			imvServiceState.setImageResource(R.drawable.service_statename_8);
			break;
		default:
			imvServiceState.setImageDrawable(null);
			break;
		}

		// Without a customer ID there is no owner link and no householder mark.
		if (sdE.CustomerID <= 0) {
			txvHouseHolder.setVisibility(View.GONE);
			txvContactDetail.setVisibility(View.GONE);
		}
		isDisableFeedback = "9".equals(sdE.Sources) || "8".equals(sdE.Sources) ? LocalStoreSingleton.getInstance().getAppSettingByIndex(33) == 1 : false;

	}

	/**
	 * Binds the action and the steps: completed steps first, then current ones, so a step in both
	 * lists ends editable. Online with no local edits it then fetches the list row, whose reply
	 * caches the order offline.
	 */
	private void bindStep() {

		// setAction must run first because setStepView and setToolBar read ssnE.
		setAction();
		setStepView(true);
		setStepView(false);
		setToolBar();

		if (isOnLine && !activity.bllOff.isEdit(ServiceID)) {
			runRunnableListItem(sdE.ServicesID);
		}
	}

	/**
	 * Offline, only the offline save is offered, and only for an accepted order (reason -103).
	 * Online, an unaccepted order shows the accept button and every step's controls are disabled;
	 * reason -106 accepts automatically and -103 shows the toolbar.
	 */
	private void setToolBar() {
		if (!isOnLine) {
			if(ssnE.IsCanAccept != 1) {
				if(ssnE.CanNotAcceptReason == -103) {
					lnlLocalStore.setVisibility(View.VISIBLE);
				}
			}
			return;
		}

		if (ssnE.IsCanAccept == 1) {
			lnlReceiveOrder.setVisibility(View.VISIBLE);
			traversalView(lnlStep18,false);
			traversalView(lnlStep25,false);
			traversalView(lnlStep26,false);
			traversalView(lnlStep21,false);
			traversalView(lnlStep23,false);
			traversalView(lnlStep1,false);
			traversalView(lnlStep15,false);
			traversalView(lnlStep1617,false);
			traversalView(lnlStep22,false);
			traversalView(lnlStep20,false);
			traversalView(lnlStep9,false);
		} else {
			switch (ssnE.CanNotAcceptReason) {
				case -106: {
					runRunnableAccept();
				}
				break;
				case -103:
					lnlToolBar.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	/***
	 * 获取操作
	 */
	private void setAction() {
		// Picks ssnE from lstSsnE using the first action's ID list; each ID reassigns it, so the
		// last one decides. On 18 the action leading to 21 is picked when materials are above 0,
		// on 21 the one leading to 23 when above 500, otherwise the first action.
		if (lstSsnE == null || lstSsnE.isEmpty())
			return;
		for (String steps : lstSsnE.get(0).InterfaceID.split(",")) {
			switch (steps) {
				case "18":
					ssnE = getDynamicAction("21", sdE.MaterialsAmount > 0);
					break;
				case "21":
					ssnE = getDynamicAction("23", sdE.MaterialsAmount > 500);
					break;
				default:
					ssnE = lstSsnE.get(0);
					break;
			}
		}
		// The submit button shows the chosen action's name.
		txvAction.setText(ssnE.ActionName);
	}

	/***
	 * 获取动态操作
	 *
	 * @param jumpStep      跳转步骤
	 * @param equipmentNull 是否取跳转步骤对应的操作
	 * @return 匹配的操作，没有时为第一个操作
	 */
	private ServiceStepNowE getDynamicAction(String jumpStep, boolean equipmentNull) {
		// Splits actions into the last one whose JumpInterfaceID contains jumpStep and the last
		// other one. equipmentNull true returns the former and false the latter, each falling back
		// to the first action. With A jumping to "21" and B to "9", true returns A and false
		// returns B.
		ServiceStepNowE ssnc = null;// 跳转步骤对应的操作
		ServiceStepNowE ss = null;// 其他操作

		if (jumpStep != null) {
			for (ServiceStepNowE ssn : lstSsnE) {
				if (ssn.JumpInterfaceID != null && ssn.JumpInterfaceID.contains(jumpStep)) {
					ssnc = ssn;
				} else {
					ss = ssn;
				}
			}
		}

		if (equipmentNull) {
			if (ssnc != null) {
				return ssnc;
			} else {
				return lstSsnE.get(0);
			}
		} else {
			if (ss != null) {
				return ss;
			} else {
				return lstSsnE.get(0);
			}
		}
	}


    // isRecord 为 true 时按 PreInterfaceID 显示已完成的步骤，否则按 InterfaceID 显示当前步骤
    private void setStepView(boolean isRecord) {
        // Null ID lists become empty, so split yields one empty token that matches no case.
        if (ssnE.PreInterfaceID == null)
            ssnE.PreInterfaceID = "";
        if (ssnE.InterfaceID == null)
            ssnE.InterfaceID = "";
        // isRecord picks PreInterfaceID, the completed steps, over InterfaceID, the current ones.
        String interfaceIDs = ssnE.PreInterfaceID;
        if (!isRecord)
            interfaceIDs = ssnE.InterfaceID;
        for (String interfaceID : interfaceIDs.split(",")) {
            switch (interfaceID) {
                // Step 1, handling. As a record it forces layout mode 2 and removes the picker
                // arrows; as current it opens the section and, with app setting 27 at 2, locks the
                // date and hour fields.
                case "1":
                    if (isRecord) {
                        preStep(txvStep1, lnlStep1);
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);

                        txvArriveDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvAccomplishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                        txvBuildReason.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep1, lnlStep1);
                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                            doView(txvArriveDate, false);
                            doView(txvAccomplishTime, false);
                            doView(edtWorkHour, false);
                        }
                        isDisplayStep1 = true;
                        if (sdE.ServiceKind == 3 || sdE.ServiceKind == 4) {
                            txvEquipID.setEnabled(false);
                            txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        if (sdE.IsBuildReason == 0) {
                            sdE.IsBuildReason = 0;
                        }
                    }
                    // 年份为 8099 的日期视为未填写
                    if (!TextUtils.isEmpty(sdE.ArriveDate)
                            && DataUtils.getDate(sdE.ArriveDate).getYear() != 8099) {
                        // Date.getYear counts from 1900, so this test skips a value in calendar
                        // year 9999. With no usable date, isYJL fills the arrival from the
                        // previous step's date.
                        bindNormalDateTime(txvArriveDate, sdE.ArriveDate);
                    } else if (isYJL) {
                        txvArriveDate.setText(DataUtils.getDateTimeFormatNormal(ssnE.PrevDealDate));
                    }
                    if (!TextUtils.isEmpty(sdE.AccomplishTime) && DataUtils.getDate(sdE.AccomplishTime).getYear() != 8099) {
                        bindNormalDateTime(txvAccomplishTime, sdE.AccomplishTime);
                    } else if (isYJL) {
                        txvAccomplishTime.setText(DataUtils.getNowToFormatNormal());
                    }
                    edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 2));
                    txvEquipID.setText(sdE.EquipID > 0 ? sdE.EquipName : "");
                    edtRepairPrice.setText(Utils.getRound(sdE.RepairPrice, 2));
                    bindDelayDays();
                    // Under a third company check, an order in ServiceState "2" derives the
                    // responsibility label from IsWarranty (0 and 2 get fixed labels, anything
                    // else "请选择"). Otherwise the server name wins, then the IsBuildReason index,
                    // then "请选择", which the isHd package check replaces with the first fixed
                    // label.
                    if (GlobalApplication.getInstance().isCompanyWuHanMeiHao()) {
                        if (!TextUtils.isEmpty(sdE.ServiceState) && sdE.ServiceState.equals("2") && (sdE.IsWarranty != null)) {
                            switch (sdE.IsWarranty) {
                                case 0:
                                    txvBuildReason.setText("物业");
                                    break;
                                case 2:
                                    txvBuildReason.setText("地产");
                                    break;
                                default:
                                    txvBuildReason.setText("请选择");
                                    break;
                            }
                        } else {
                            if (!TextUtils.isEmpty(sdE.IsBuildReasonName))
                                txvBuildReason.setText(sdE.IsBuildReasonName);
                            else if (sdE.IsBuildReason > 0 && sdE.IsBuildReason <= arrBuildReason.length)
                                txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                            else {
                                txvBuildReason.setText("请选择");
                                if (GlobalApplication.getInstance().isPackageHengDa(getActivity())) {
                                    sdE.IsBuildReason = 1;
                                    txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(sdE.IsBuildReasonName)) {
                            txvBuildReason.setText(sdE.IsBuildReasonName);
                        } else if (sdE.IsBuildReason > 0 && sdE.IsBuildReason <= arrBuildReason.length)
                            txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                        else {
                            txvBuildReason.setText("请选择");
                            if (GlobalApplication.getInstance().isPackageHengDa(getActivity())) {
                                sdE.IsBuildReason = 1;
                                txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                            }
                        }
                    }

                    edtSpotCircs1.setText(sdE.SpotCircs.trim());

                    // Existing before-photos on the current step switch the section to layout mode
                    // 2.
                    if (sdE.PhotoAnnexList != null && sdE.PhotoAnnexList.size() > 0 && !isRecord) {
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                    }
                    // 处理前
                    showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "处理前", isRecord, true);
                    // 处理后
                    showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "处理后", isRecord, true);
                    // 客户确认单
                    showPhoto(sdE.ConfirmationFormList, imvConfirmationForm, txvConfirmationForm, "客户确认单", isRecord, true);

                    break;
                // Step 9, feedback. A new feedback defaults to valid and timely unless there are
                // local edits; isDisableFeedback locks it and marks the action not acceptable with
                // reason -104.
                case "9":
                    if (isRecord) {
                        nowStep(txvStep9, lnlStep9);
                        isDisplayStep9 = true;
                        if (serviceWXE != null) {
                            preStep(txvStep10, lnlStep10);
                        }

                        txvBackResult.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep9, lnlStep9);
                        isDisplayStep9 = true;
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.BackResult = 1;
                            sdE.Timeliness = 1;
                        }

                        if (isDisableFeedback) {
                            traversalView(lnlStep9, false);
                            ssnE.IsCanAccept = 0;
                            ssnE.CanNotAcceptReason = -104;
                        }
                    }

                    // Company ID 197 hides the star rating, result and timeliness rows; others
                    // hide the radio group and show the result row only for valid feedback.
                    txvBackResult.setText(sdE.BackResult == 1 ? "有效" : "无效");
                    if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        lnlBackResult.setVisibility(sdE.BackResult == 1 ? View.VISIBLE : View.GONE);
                        rg_satisfaction.setVisibility(View.GONE);
                    } else {
                        rtbSatisfaction.setVisibility(View.GONE);
                        rylt_result.setVisibility(View.GONE);
                        rylt_isintime.setVisibility(View.GONE);
                    }

                    tglTimeliness.setChecked(sdE.Timeliness == 1);
                    // 评分为 1~5，星级按 6 - 评分显示，0 表示未评
                    rtbAttitude.setRating(sdE.Attitude == 0 ? 0 : 6 - sdE.Attitude);
                    // Codes 1 to 5 become stars by 6 - code, so code 1 shows 5 stars; 0 shows
                    // none.
                    rtbSatisfaction.setRating(sdE.Satisfaction == 0 ? 0 : 6 - sdE.Satisfaction);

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

                        default:
                            break;
                    }

                    edtCustomerIdea.setText(sdE.CustomerIdea.trim());
                    // With an evaluation, section 10 is opened but every control in it is
                    // disabled, so the evaluation is read-only.
                    if (serviceWXE != null) {
                        nowStep(txvStep10, lnlStep10);
                        traversalView(lnlStep10, false);
                        isDisplayStep10 = true;
                        switch (serviceWXE.Satisfaction) {
                            case 1:
                                rb_satisfaction_wx.setChecked(true);
                                break;
                            case 4:
                                rb_common_wx.setChecked(true);
                                break;
                            case 5:
                                rb_discontent_wx.setChecked(true);
                                break;

                            default:
                                break;
                        }
                        rbCustomSatisfaction.setRating(6 - serviceWXE.Satisfaction);
                        edtCustomerIdea_wx.setText(serviceWXE.CustomerIdea == null ? "" : serviceWXE.CustomerIdea.trim());

                        if (isHd) {
                            rlEvaluationTime.setVisibility(View.VISIBLE);
                            tvEvaluationTime.setText(serviceWXE.EvaluationTime == null ? "" : serviceWXE.EvaluationTime.trim());
                        }
                    }
                    break;

                // Step 15, complaint handling. Under the complaint-level company check only the
                // reason field is shown, hinted as a handling opinion; getDataFromView then stores
                // its text in Advice.
                case "15":// 投诉
                    if (isRecord) {
                        initComplaintsAttachment();
                        preStep(txvStep15, lnlStep15);
                    } else {
                        nowStep(txvStep15, lnlStep15);
                        initComplaintsAttachment();
                        isDisplayStep15 = true;
                    }

                    if (GlobalApplication.getInstance().isCompanyShengGao()) {
                        edtProblemReason.setText(sdE.ProblemReason.trim());
                        edtProblemReason.setHint("请输入处理意见...");
                        llDealOrderAttachment.setVisibility(View.GONE);
                        edtSolution.setVisibility(View.GONE);
                        edtSpotCircs15.setVisibility(View.GONE);
                    } else {
                        edtProblemReason.setText(sdE.ProblemReason.trim());
                        edtSolution.setText(sdE.Solution.trim());
                        edtSpotCircs15.setText(sdE.SpotCircs.trim());
                    }

                    showPhoto(sdE.DealPhotoList, ivDealOrderAttachment, tvDealOrderAttachment, "附件", isRecord, true);
                    break;

                // Steps 16 and 17 share one section.
                case "16":
                case "17":
                    if (isRecord) {
                        preStep(txvStep1617, lnlStep1617);
                    } else {
                        nowStep(txvStep1617, lnlStep1617);
                        isDisplayStep1617 = true;
                    }
                    edtSpotCircs1617.setText(sdE.SpotCircs.trim());
                    break;

                case "18":
                    if (isRecord) {
                        preStep(txvStep18, lnlStep18);
                        txvOrderUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvBaseFinishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep18, lnlStep18);
                        isDisplayStep18 = true;
                    }

                    txvOrderUserName.setText(sdE.OrderUserName);
                    bindNormalDateTime(txvBaseFinishTime, sdE.BaseFinishTime);
                    edtMaterialsAmount.setText(Utils.getRound(sdE.MaterialsAmount, 2));
                    edtDispatchingRemark.setText(sdE.DispatchingRemark.trim());

                    // The materials row stays visible only for ServiceKind 3 or 4.
                    if (sdE.ServiceKind != 3 && sdE.ServiceKind != 4) {
                        lnlMaterials.setVisibility(View.GONE);
                    }

                    break;

                case "20":
                    if (isRecord) {
                        preStep(txvStep20, lnlStep20);
                        txvFeedBackUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                        lnlFeedBackArrange.setVisibility(View.VISIBLE);
                        txvFeedBackArrangeUserName.setText(sdE.FeedBackArrangeUserName);
                        bindNormalDateTime(txvFeedBackArrangeDateTime, sdE.FeedBackArrangeDateTime);
                    } else {
                        nowStep(txvStep20, lnlStep20);
                        isDisplayStep20 = true;
                    }
                    txvFeedBackUserName.setText(sdE.FeedBackUserName);
                    break;

                case "21":
                    if (isRecord) {
                        preStep(txvStep21, lnlStep21);
                    } else {
                        nowStep(txvStep21, lnlStep21);
                        isDisplayStep21 = true;
                    }

                    edtCheckRemark.setText(sdE.CheckRemark.trim());
                    break;

                case "22":// 验收
                    if (isRecord) {
                        preStep(txvStep22, lnlStep22);
                    } else {
                        nowStep(txvStep22, lnlStep22);
                        isDisplayStep22 = true;
                        // A new acceptance defaults to passed unless there are local edits.
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.AcceptanceResult = 1;
                        }
                    }

                    tglAcceptanceResult.setChecked(sdE.AcceptanceResult == 1);

                    edtAcceptanceRemark.setText(sdE.AcceptanceRemark.trim());
                    showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto, txvAcceptancePhoto, "验收", isRecord, true);
                    break;

                case "23":// 审核
                    if (isRecord) {
                        preStep(txvStep23, lnlStep23);
                    } else {
                        nowStep(txvStep23, lnlStep23);
                        isDisplayStep23 = true;
                    }

                    edtReviewRemark.setText(sdE.ReviewRemark.trim());
                    break;

                case "25":// 联系客户
                    if (isRecord) {
                        preStep(txvStep25, lnlStep25);
                    } else {
                        nowStep(txvStep25, lnlStep25);
                        isDisplayStep25 = true;
                        // A new contact step records now as contact time unless there are local
                        // edits.
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.ContactDateTime = DataUtils.getNowToFormatMilliseconds();
                        }
                    }

                    edtContactUnitName.setText(sdE.ContactUnitName);
                    bindNormalDateTime(txvContactDateTime, sdE.ContactDateTime);
                    edtContactFeedBackDetail.setText(sdE.ContactFeedBackDetail);

                    tgbThirdUnit.setChecked(sdE.ThirdUnit == 1);
                    // The third-party section shows only when ThirdUnit is 1.
                    stepOnClick(lnlThird, null, !tgbThirdUnit.isChecked());
                    edtThirdContactUnitName.setText(sdE.ThirdContactUnitName);
                    edtThirdContactFeedBackDetail.setText(sdE.ThirdContactFeedBackDetail);
                    showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto, txvThirdUnitPhoto, "上传（录音、截图）", isRecord, true);
                    break;

                case "26":
                    if (isRecord) {

                        preStep(txvStep26, lnlStep26);
                        txvSiteReservationDateTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep26, lnlStep26);
                        isDisplayStep26 = true;
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.SiteDateTime = DataUtils.getNowToFormatMilliseconds();
                        }
                    }

                    tgbSiteSurvey.setChecked(sdE.SiteSurvey == 1);
                    bindNormalDateTime(txvSiteDateTime, sdE.SiteDateTime);

                    bindNormalDateTime(txvSiteReservationDateTime, sdE.SiteReservationDateTime);
                    edtSiteFeedBackDetail.setText(sdE.SiteFeedBackDetail);

                    break;
            }

        }
    }
    /**
     * Exact match against each current ID, so "15" does not match the list "1,16".
     */
    private boolean isNowStep(String step) {
        String[] id = ssnE.InterfaceID.split(",");
        boolean b = false;
        for (String anId : id)
            if (anId.equals(step)) {
                b = true;
                break;
            }
        return b;
    }


    /**
     * Checks the input, then chooses how the next handler is set: FixStepUserWay 0, or step 18
     * with materials above 0, opens the user picker (code 9); way 6 opens the department picker
     * (code 34); any other way uploads at once. Both pickers start the upload from
     * onActivityResult.
     */
    private void doUpload() {
        if (!getDataFromView(true))
            return;

        // ActionFlag 0 marks a real submit, which onUpload_Succ uses to delete the local copy and
        // close the screen.
        sdE.ActionFlag = 0;
        /*
        此处表示选择处理人
         */
        if (ssnE.FixStepUserWay != 0 && !(isNowStep("18") && sdE.MaterialsAmount > 0)) {
            if (ssnE.FixStepUserWay == 6 || isNowStep("18") && sdE.MaterialsAmount > 0) {
                Intent chooseDepartment = new Intent(activity, ServiceChooseDepartment.class);
                startActivityForResult(chooseDepartment, 34);
            } else {
                //此处为加载业务
                mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
            }

        } else
        {
            Intent chooseUser = new Intent(activity, ServiceChooseUser.class);
            chooseUser.putExtra("title", ssnE.ActionName);// 当前步骤的处理方式
            chooseUser.putExtra("FlowID", sdE.FlowID); // 流程的ID
            chooseUser.putExtra("CurrStepID", ssnE.StepID);// 当前步骤的ID
            chooseUser.putExtra("PrecinctID", sdE.PrecinctID);// 当前小区ID
            chooseUser.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));// 当前房间ID
            chooseUser.putExtra("IsGetCurrStepUser", 0); // 0为取下一步人员，1为取当前步骤人员
            chooseUser.putExtra("isNext", true); // 对服务流程选人界面进行特殊处理
            startActivityForResult(chooseUser, 9);

        }
    }

    /**
     * Saves without the submit checks: photos are stored as local rows, the order is flagged
     * IsEdit 1 so later loads prefer the offline copy, and the store's result is returned.
     */
    private ReturnCodeE localStore() {
        if (!getDataFromView(false)) {
            rc.Code = -100;
            return rc;
        }

        savePhoto(bPhotoSql, fileTask, ServiceID, sdE, false, null);
        sdE.IsEdit = 1;
        rc = activity.bllOff.updateServiceDetail(sdE, rc);

        return rc;

    }

    /**
     * 从布局里获取相关设置
     *
     * @param isSubmit true 上传
     *                 false 本地保存
     * @return 是否通过校验
     */
    private boolean getDataFromView(boolean isSubmit) {
        // Copies each current step's fields into sdE; with isSubmit true it also checks required
        // ones, toasts the first gap and returns false. A local save passes false, yet some
        // checks, such as isBindUsersErr and the repair-part check, still run.
        if (GlobalApplication.getInstance().isCompanyHuaShang() && sdE.FollowState == 1 && sdE.ServiceState.equals("2")) {
            ToastUtil.show("请先进行处理跟进");
            return false;
        }
        String interfaceIDs = ssnE.InterfaceID;
        for (String interfaceId : interfaceIDs.split(",")) {
            switch (interfaceId) {
                case "18":
                    // Step 18 sends the chosen order handler as the next user.
                    sdE.BindUsers = sdE.OrderUserID;
                    sdE.DispatchingRemark = edtDispatchingRemark.getText().toString().trim();
                    String materialsTxt18 = edtMaterialsAmount.getText().toString().trim();
                    try {
                        // Empty or unparsable amounts become 0.
                        sdE.MaterialsAmount = Float.parseFloat(materialsTxt18 == null || materialsTxt18.isEmpty() ? "0.00" : materialsTxt18);
                    } catch (Exception e) {
                        sdE.MaterialsAmount = 0F;
                    }

                    if (isSubmit) {
                        if (sdE.OrderUserID.isEmpty()) {
                            toastShow("请选择处理人", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "25":  //其他回访
                    sdE.ContactUnitName = edtContactUnitName.getText().toString().trim();
                    sdE.ContactFeedBackDetail = edtContactFeedBackDetail.getText().toString().trim();

                    sdE.ThirdContactUnitName = edtThirdContactUnitName.getText().toString().trim();
                    sdE.ThirdContactFeedBackDetail = edtThirdContactFeedBackDetail.getText().toString().trim();

                    if (isSubmit) {
                        if (sdE.ContactUnitName.isEmpty()) {
                            toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.ContactFeedBackDetail.isEmpty()) {
                            toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // 第三单位的回访
                        if (sdE.ThirdUnit == 1) {
                            if (sdE.ThirdContactUnitName.isEmpty()) {
                                toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.ThirdContactFeedBackDetail.isEmpty()) {
                                toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.ThirdUnitPhotoList.size() <= 0) {
                                toastShow("请添加录音或截图", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    }
                    break;
                case "26":  //上门回访
                    sdE.SiteFeedBackDetail = edtSiteFeedBackDetail.getText().toString().trim();
                    if (isSubmit) {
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

                case "21":  ///审核
                    // Above 500 the next user is chosen later, so a missing next handler is
                    // checked; otherwise the order handler is reused.
                    if (sdE.MaterialsAmount > 500) {
                        if (isBindUsersErr())
                            return false;
                    } else {
                        sdE.BindUsers = sdE.OrderUserID;
                    }

                    sdE.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.CheckUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.CheckRemark = edtCheckRemark.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.CheckRemark.isEmpty()) {
                            toastShow("请输入审核意见", Toast.LENGTH_SHORT);
                            return false;
                        }
                        sdE.CheckDate = DataUtils.getNowToFormatNormal();
                    }

                    break;
                case "23": //复核
                    sdE.BindUsers = sdE.OrderUserID;
                    sdE.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.ReviewUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.ReviewRemark = edtReviewRemark.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.ReviewRemark.isEmpty()) {
                            toastShow("请输入复核意见", Toast.LENGTH_SHORT);
                            return false;
                        }
                        sdE.ReviewDate = DataUtils.getNowToFormatNormal();
                    }

                    break;
                case "1"://处理前
                    if (isBindUsersErr())
                        return false;
                    String workHour = edtWorkHour.getText().toString().trim();
                    try {
                        sdE.WorkHour = Float.valueOf(workHour.isEmpty() ? "0.0" : workHour);
                    } catch (Exception e) {
                        sdE.WorkHour = 0;
                    }
                    sdE.SpotCircs = edtSpotCircs1.getText().toString().trim();
                    String repairTxt = edtRepairPrice.getText().toString().trim();
                    try {
                        sdE.RepairPrice = Float.parseFloat(repairTxt == null || repairTxt.isEmpty() ? "0.00" : repairTxt);
                    } catch (Exception e) {
                        sdE.RepairPrice = 0;
                    }
                    // Submit checks run in order and the first failure stops: before-photo when
                    // setting 31 is 0, after-photo for company ID 167 or setting 27 at 2,
                    // confirmation form when server setting 93 is 1, repair part, arrival, finish,
                    // responsibility, and result text.
                    if (isSubmit) {
                        // 前照片
                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(31) == 0 && sdE.PhotoAnnexList
                                .size() <= 0) {
                            toastShow("请拍摄处理前照片", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // 后照片
                        if (!((isLvDiQuan || LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) && sdE.DealPhotoList.size() <= 0)) {
                            // 客户确认表
                            if (LocalStoreSingleton.getInstance().getAppSettingByIndexWithServerIndex(93) == 1
                                    && sdE.ConfirmationFormList.size() <= 0) {
                                toastShow("请拍摄客户确认单", Toast.LENGTH_SHORT);
                                return false;
                            }

                            if (GlobalApplication.getInstance().isCompanyHuaShang() && TextUtils.isEmpty(sdE.MultiServiceTypeID)){
                                toastShow("请选择维修部位", Toast.LENGTH_SHORT);
                                return false;
                            }

                            if (txvArriveDate.getText().toString().trim().isEmpty()){
                                toastShow("请选择到达时间", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (txvAccomplishTime.getText().toString().trim().isEmpty()){
                                toastShow("请选择完成时间", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (!GlobalApplication.getInstance().isPackageHengDaLvYou(getContext())) {
                                String text = txvBuildReason.getText().toString().trim();
                                if (TextUtils.isEmpty(text) || text.equals("请选择")) {
                                    toastShow("请选择责任方主体", Toast.LENGTH_SHORT);
                                    return false;
                                }
                            }
                            // A negative responsibility code is sent as 0.
                            sdE.IsBuildReason = sdE.IsBuildReason < 0 ? 0 : sdE.IsBuildReason;

                            if (sdE.SpotCircs.isEmpty()) {
                                toastShow("请输入处理结果", Toast.LENGTH_SHORT);
                                return false;
                            }
                        } else {
                            toastShow("请拍摄处理后照片", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "16":
                case "17": //处理前 出修单
                    if (isBindUsersErr())
                        return false;

                    if (GlobalApplication.getInstance().isCompanyHuaShang() && TextUtils.isEmpty(sdE.MultiServiceTypeID)){
                        toastShow("请选择维修部位", Toast.LENGTH_SHORT);
                        return false;
                    }
                    sdE.SpotCircs = edtSpotCircs1617.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.SpotCircs.isEmpty()) {
                            toastShow("请输入处理结果", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "15":  //修改处理
                    if (isBindUsersErr())
                        return false;
                    if (GlobalApplication.getInstance().isCompanyHuaShang() && TextUtils.isEmpty(sdE.MultiServiceTypeID)){
                        toastShow("请选择维修部位", Toast.LENGTH_SHORT);
                        return false;
                    }
                    // This company branch stores only Advice and skips the other complaint fields
                    // and checks.
                    if (GlobalApplication.getInstance().isCompanyShengGao()) {
                        sdE.Advice = edtProblemReason.getText().toString().trim();
                        if (isSubmit && TextUtils.isEmpty(sdE.Advice)) {
                            toastShow("请输入处理意见", Toast.LENGTH_SHORT);
                            return false;
                        }
                        break;
                    }

                    sdE.ProblemReason = edtProblemReason.getText().toString().trim();
                    sdE.Solution = edtSolution.getText().toString().trim();
                    sdE.SpotCircs = edtSpotCircs15.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.ProblemReason.isEmpty()) {
                            toastShow("请输入问题分析", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.Solution.isEmpty()) {
                            toastShow("请输入措施对策", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.SpotCircs.isEmpty()) {
                            toastShow("请输入处理结果", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // 拍摄照片
                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(65) == 0
                                && sdE.DealPhotoList.isEmpty()) {
                            toastShow("请拍摄附件", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "22": //验收
                    sdE.AcceptanceUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.AcceptanceUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.AcceptanceRemark = edtAcceptanceRemark.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.AcceptanceRemark.isEmpty()) {
                            toastShow("请输入验收说明", Toast.LENGTH_SHORT);
                            return false;
                        }
                        sdE.AcceptanceDate = DataUtils.getNowToFormatNormal();
                    }
                    break;
                case "20": //回访人
                    sdE.BindUsers = sdE.FeedBackUserID; //选择回访人的id
                    //回访人必选
                    if (isSubmit && sdE.FeedBackUserID.isEmpty()) {
                        toastShow("请选择回访人", Toast.LENGTH_SHORT);
                        return false;
                    }

                    break;
                case "9"://客户反馈
                    // An empty feedback user defaults to the current user; feedback that is not
                    // valid (BackResult other than 1) resets timeliness, both ratings and the idea
                    // text.
                    sdE.CustomerIdea = edtCustomerIdea.getText().toString().trim();

                    if (TextUtils.isEmpty(sdE.FeedBackUserID)){
                        //默认为此人
                        sdE.FeedBackUserID = LocalStoreSingleton.getInstance().getUserId()+"";
                        sdE.FeedBackUserName = LocalStoreSingleton.getInstance().getUserName();
                    }
                    // Valid feedback needs a satisfaction code, and any code other than 1 also
                    // needs an idea text.
                    if (sdE.BackResult == 1) {
                        if (isSubmit) {
                            if (sdE.Satisfaction <= 0) {
                                toastShow("请选择满意度", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.CustomerIdea.isEmpty() && sdE.Satisfaction != 1) {
                                toastShow("请输入客户反馈意见", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    } else {
                        tglTimeliness.setChecked(false);
                        rtbAttitude.setRating(0);
                        rtbSatisfaction.setRating(0);
                        sdE.CustomerIdea = "";
                    }

                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * FixStepUserWay 1 is treated as a flow with no next handler; the dialog says so and the
     * caller stops.
     */
    private boolean isBindUsersErr() {
        if (ssnE.FixStepUserWay == 1) {
            showConfirmDialog("提醒", "流程设置错误，没有下一步处理人！", "确定", null, true, null);
            return true;
        }
        return false;
    }

	/**
	 * 页面返回结果回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Photo codes are handled first for every result; the chain below handles the other codes.
		onPhotoResult(requestCode, resultCode, data);

		if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {
				sdE.OrderUserID = data.getStringExtra("Users");
				sdE.OrderUserName  = data.getStringExtra("names");
				
				txvOrderUserName.setText(sdE.OrderUserName);
			}
		}else if (requestCode == 11){
            if (resultCode == Activity.RESULT_OK) {
				sdE.FeedBackUserID = data.getStringExtra("Users");
				sdE.FeedBackUserName  = data.getStringExtra("names");
				
				txvFeedBackUserName.setText(sdE.FeedBackUserName);
			}
        }else
		if (requestCode == 9) {
			// Codes 9 and 34 fill the next handler, plus Advice or PaymentType, and start the
			// upload.
			if (resultCode == Activity.RESULT_OK) {
				sdE.BindUsers = data.getStringExtra("Users");
				sdE.Advice = data.getStringExtra("Advice");
				
				mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
			}
		} else if (requestCode == 34) {
			if (resultCode == Activity.RESULT_OK) {
				sdE.BindUsers = data.getStringExtra("ParamUserID");
				sdE.PaymentType = data.getStringExtra("PaymentType");
				
				mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
			}
		} else if (requestCode == 14) {
			// Code 14 covers transfer, return, cancel, hold and the other menu screens; success
			// drops the local copy and closes with RESULT_OK.
			if (resultCode == Activity.RESULT_OK) {
				deleteServiceCache();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else if (requestCode == ROUTE_SELECT_SERVICE_TYPE) {
			if (resultCode == Activity.RESULT_OK) {
				sdE.UpgradeServiceTypeID = data.getLongExtra("ServiceTypeID",0);
				doUpload();
			}
		}
		// 二维码扫描结果
		else if (requestCode == 23) {
			if (resultCode == Activity.RESULT_OK) {
				String sResult = data.getStringExtra("result");
				
				// The scan text is split on "∝" and needs at least four parts; part 0 must parse
				// as the equipment ID and part 3 is shown. "12∝a∝b∝Pump" gives ID 12 and label
				// "Pump".
				String[] arrResult = sResult.split("∝");
				if(arrResult.length>=4)
				{
    				long qrID;
    				try
    				{
    					qrID = Long.valueOf(arrResult[0]);
    				}
    				catch(Exception ex)
    				{
    					toastShow("二维码格式不正确:"+sResult, Toast.LENGTH_SHORT);
    					return;
    				}
    				
    				sdE.EquipID = qrID;
    				txvEquipID.setText(arrResult[3]);
				}
				else
				{
				    toastShow("二维码格式不正确:"+sResult, Toast.LENGTH_SHORT);
				}
			}
		}else if (requestCode == 27){
			if (resultCode == Activity.RESULT_OK){
				sdE.DelayDays = data.getIntExtra("DelayDays",0);
				bindDelayDays();
			}
		}
		else if (requestCode == 33) {
		    if (resultCode == Activity.RESULT_OK) {
				// A successful edit reloads the order from the start.
				runRunnable_Detail();
			}
		}else if (requestCode == 100){ //统计人力耗时
			if (resultCode == Activity.RESULT_OK) {
				String usersName =  data.getStringExtra("STAFF_HOURS_USER");
				double staffHoursTime = data.getDoubleExtra("STAFF_HOURS_TIME",0) ;  //录入的时间
				tvStaffHours.setText(usersName);   //显示处理人
				//赋值
				if (isStaffHoursDisableEdit()){
					edtWorkHour.setText(Utils.getRound(staffHoursTime,2));
				}

				LogUtil.i("onActivityResult: " + staffHoursTime );
			}
		}else if (requestCode == ROUTE_CHOOSE_USER){  //选择人员
			if (resultCode == Activity.RESULT_OK) {
				sdE.UpgradeAssigners = data.getStringExtra("Users");
				LogUtil.d("result = " +sdE.UpgradeAssigners);

				doUpload();
			}
		}
		else if(requestCode == RECLASSIFIED_RESULT ){ //重新分类
		    if (resultCode == Activity.RESULT_OK){
		        mReclassifiedId = data.getLongExtra("ServiceTypeID", 0);
				mReclassifiedName  = data.getStringExtra("ServiceTypeName");

		        sdE.MultiServiceTypeID = mReclassifiedId + "";
		        sdE.MultiServiceTypeName = mReclassifiedName;

				// Which label is updated depends on the order's style.
				switch (ServiceStyleType.getStyleByCode(sdE.StyleID)){
					case repair:
						tvReclassified.setText(mReclassifiedName);
						break;
					case complain:
						tvComplaintReclassified.setText(mReclassifiedName);
						break;
					case advisory:
					case service:
						tvAdvisoryReclassified.setText(mReclassifiedName);
						break;
				}
			}
		}else if (requestCode == 11112){ //转单到地产
		    if (resultCode == Activity.RESULT_OK){
				// A confirmed transfer sends ServiceID, the picked type ID and its name.
				final long serviceTypeId = data.getLongExtra("ServiceTypeID", 0);
				final String unitName = data.getStringExtra("ServiceTypeName");
				showConfirmDialog("提醒", "确定转单到地产吗？", "确定", "取消", true, new BaseFragment.OnDialogListener() {
					@Override
					public void confirm() {
						runRunnableServiceTurnToProperty(ServiceID, serviceTypeId, unitName);
					}

					@Override
					public void cancel() {

					}
				});
			}
		}
	}

	/**
	 * 拍摄照片
	 */
	private void takePhoto(ArrayList<PhotoE> lstPhotoE, final String sNow,String type, final int requestCodeOfTake, 
			final int requestCodeOfChoose, final int requestCodeOfAudio, 
			final int requestCodeOfManager ,final int requestCodeOfDraw) {

		// Empty list: offers the add options the type allows, but only while sNow is a current
		// step; for a past step nothing happens. Non-empty list: opens the photo manager, editable
		// only while current.
		final boolean isNow = isNowStep(sNow);
		if (lstPhotoE.size() <= 0) {

			if (isNow) {
				ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(
						activity);

				if (getAddPhotoMethod("take",type)) {
					// isHd goes straight to the camera for before and after photos (codes 15 and
					// 16) without the menu.
					if(isHd&&(requestCodeOfTake==16||requestCodeOfTake==15)){
						mediaTaker.takeImage(activity, requestCodeOfTake);
						return;
					}
					builder.addItem("拍照", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(String value) {
							mediaTaker.takeImage(activity, requestCodeOfTake);
						}

					});
				}

				if (getAddPhotoMethod("pick",type)) {
					builder.addItem("相册", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(String value) {
							// Gallery picks return through a listener, so the paths are wrapped in
							// an Intent and fed to onPhotoResult under the choose code, as if an
							// activity had answered.
							mediaTaker.pickImage(activity, 99,
									new MediaTaker.OnImagePickListener() {
										@Override
										public void pickImageResult(
												ArrayList<ImageEntry> entries) {
											ArrayList<String> strList = new ArrayList<String>();
											for (ImageEntry ie : entries) {
												strList.add(ie.path);
											}

											Intent intent = new Intent();
											intent.putStringArrayListExtra(
													"PhotoList", strList);

											onPhotoResult(requestCodeOfChoose,
													Activity.RESULT_OK, intent);
										}
									});
						}

					});
				}

				if (getAddPhotoMethod("audio",type)) {
					builder.addItem("录音", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(String value) {
							mediaTaker.audioRecord(activity,
									requestCodeOfAudio);
						}

					});
				}

				if (getAddPhotoMethod("draw",type)) {
					builder.addItem("签名", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(String value) {
							mediaTaker.draw(activity,
									new MediaTaker.OnDrawListener() {
										@Override
										public void drawResult(
												String fileName) {
											Intent intent = new Intent();
											intent.putExtra("FilePath",
													fileName);
											onPhotoResult(
													requestCodeOfDraw,
													Activity.RESULT_OK, intent);
										}
									});
						}

					});
				}

				builder.show();

			}

			return;
		}

		// The manager answers on requestCodeOfManager, and its list then replaces the list's
		// contents.
		Intent intent = new Intent(activity, ServicePhotoManager.class);
		intent.putExtra("IsNow", isNow);
		intent.putExtra("ServiceID", ServiceID);
		intent.putExtra("isOnLine", isOnLine);
		intent.putExtra("PhotoType", type);

		intent.putExtra("PhotoList", lstPhotoE);
		startActivityForResult(intent, requestCodeOfManager);
	}

	/*
	 * 添加照片的方式
	 */
	public static boolean getAddPhotoMethod(String operate, String sType) {

		// "take" is always allowed; "pick" for type 6, or types 1, 3 and 5 when app setting 12 is
		// 1; "audio" only for type 6; "draw" only for type 5; any other operation returns false.
		// Pick with type "4" returns false.
		if ("take".equals(operate)) {
			return true;
		} else if ("pick".equals(operate)) {

			boolean isAudio = sType.equals("6");
			boolean hasPhoto = sType.equals("1") || sType.equals("3") || sType.equals("5");

			boolean addPhoto = LocalStoreSingleton.getInstance()
					.getAppSettingByIndex(12) == 1;

			return isAudio || (hasPhoto && addPhoto);
		} else if ("audio".equals(operate)) {
			return sType.equals("6");
		} else if ("draw".equals(operate)) {
			return sType.equals("5");
		}

		return false;
	}

	/**
	 * 照片处理结果
	 */
	private void onPhotoResult(int requestCode, int resultCode, Intent data) {
		// Maps each request code to its list, source and type; results other than RESULT_OK are
		// ignored.
		if (resultCode == Activity.RESULT_OK) {
			// Codes 151 and 181 come from the take-photo button: besides adding photos they switch
			// to layout mode 2 and set the arrival to now (isYJL: the previous step's date),
			// disabled unless parameter 60203010 is "0".
			if (requestCode == 151||requestCode == 181) {
				
				getFileFromResult(data, requestCode == 151?"take":"choose", sdE.PhotoAnnexList, "1");

				lnlStep1_mode1.setVisibility(View.GONE);
				lnlStep1_mode2.setVisibility(View.VISIBLE);

				if (isYJL){
					txvArriveDate.setText(DataUtils.getDateTimeFormatNormal(ssnE.PrevDealDate));
					txvAccomplishTime.setText(DataUtils.getNowToFormatNormal());

					sdE.ArriveDate = ssnE.PrevDealDate;
				}else {
					String dateTime = DataUtils.getDateStrFormat(new Date(),"yyyy-MM-dd HH:mm");
					txvArriveDate.setText(dateTime);

					sdE.ArriveDate = DataUtils.getDateTimeStr(dateTime);
				}

				txvArriveDate.setEnabled(false);

				//设置开关 是否允许设置处理（到达）时间
				for(DataDicE ddE : lstDdE)
				{
					if(ddE.ParamTypeID.equals("60203010") && ddE.ParamValue.equals("0"))
					{
						txvArriveDate.setEnabled(true);
					}
				}
			}
			
			
			else if (requestCode == 15) {
				
				//到达
				getFileFromResult(data, "take", sdE.PhotoAnnexList, "1");
				
				// Camera code 15 fills the arrival only when it is still empty, so a later photo
				// does not move it.
				if (txvArriveDate.getText().toString().trim().isEmpty()){

					if (isYJL){
						txvArriveDate.setText(DataUtils.getDateTimeFormatNormal(ssnE.PrevDealDate));

						txvAccomplishTime.setText(DataUtils.getNowToFormatNormal());

						sdE.ArriveDate = ssnE.PrevDealDate;
					}else {
						String dateTime = DataUtils.getDateStrFormat(new Date(),"yyyy-MM-dd HH:mm");
						txvArriveDate.setText(dateTime);

						sdE.ArriveDate = DataUtils.getDateTimeStr(dateTime);
					}

					txvArriveDate.setEnabled(false);
					//设置开关 是否允许设置处理（到达）时间
					for(DataDicE ddE : lstDdE)
					{
						if(ddE.ParamTypeID.equals("60203010") && ddE.ParamValue.equals("0"))
						{
							txvArriveDate.setEnabled(true);
						}
					}
				}
			} else if (requestCode == 18) {
				//到达
				getFileFromResult(data, "choose", sdE.PhotoAnnexList, "1");
			} else if (requestCode == 12) {
				getFileFromResult(data, "manager", sdE.PhotoAnnexList, "1");
			}

			else if (requestCode == 16) {
				//处理
				Bundle bundle = new Bundle();
				// The capture time is attached so getFileFromResult can use it as finish time.
				bundle.putSerializable("TakePhotoTime", new Date());
				data.putExtras(bundle);

				getFileFromResult(data, "take", sdE.DealPhotoList, "3");
			} else if (requestCode == 19) {
				getFileFromResult(data, "choose", sdE.DealPhotoList, "3");
			} else if (requestCode == 13) {
				getFileFromResult(data, "manager", sdE.DealPhotoList, "3");
			}else if (requestCode == 25) {
				//客户确认单
				getFileFromResult(data, "take", sdE.ConfirmationFormList, "5");
			} else if (requestCode == 26) {
				getFileFromResult(data, "choose", sdE.ConfirmationFormList, "5");
			} else if (requestCode == 24) {
				getFileFromResult(data, "manager", sdE.ConfirmationFormList, "5");
			}
			else if (requestCode == 32) {
				getFileFromResult(data, "draw", sdE.ConfirmationFormList, "5");
			}else if (requestCode == 21) {
				//验收照片
				getFileFromResult(data, "take", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == 22) {
				getFileFromResult(data, "choose", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == 20) {
				getFileFromResult(data, "manager", sdE.AcceptancePhotoList, "4");
			}else if (requestCode == 29) {
				//上传
				getFileFromResult(data, "take", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == 30) {
				getFileFromResult(data, "choose", sdE.ThirdUnitPhotoList, "6");
			}
			else if (requestCode == 28) {
				getFileFromResult(data, "manager", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == 31){
				getFileFromResult(data, "audio", sdE.ThirdUnitPhotoList, "6");
			}

		}
	}

	/**
	 * 获取照片文件
	 */
	private void getFileFromResult(Intent data, String sFrom,
			List<PhotoE> lstPhotoE, String photoType) {

		//type : 1-处理前,3-处理后,4-验收,5-客户确认单,6-第三方单位上传

		String sFileName = null;
		// "take", "audio" and "draw" add one file, "choose" adds each picked path, and "manager"
		// replaces the whole list; the matching thumbnail is refreshed afterwards.
		if (sFrom.equals("take"))
			sFileName = mediaTaker.getFromTakePhoto(data);
		else if (sFrom.equals("choose")) {
			ArrayList<String> list = data.getStringArrayListExtra("PhotoList");
			for (String s : list) {
				PhotoE pe = new PhotoE();
				pe.FileName = s;
				pe.PhotoType = photoType;
				lstPhotoE.add(pe);
			}
		} else if (sFrom.equals("manager")) {
			lstPhotoE.clear();
			lstPhotoE.addAll((ArrayList<PhotoE>) data
					.getSerializableExtra("PhotoList"));
		} else if (sFrom.equals("audio")) {
			sFileName = mediaTaker.getFromAudio(activity,
					data);
		} else if (sFrom.equals("draw")) {
			sFileName = data.getStringExtra("FilePath");
		}

		// A null name adds nothing but the thumbnail is still refreshed.
		if (sFileName != null) {
			PhotoE pe = new PhotoE();
			pe.FileName = sFileName;
			pe.PhotoType = photoType;
			lstPhotoE.add(pe);
		}

		if (photoType.equals("1"))
			showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex,
					txvPhotoAnnex, "处理前",
					false, false);
		else if (photoType.equals("3")) {

			//处理后照片
			if(isDealOrderAttachment)
			{
				showPhoto(sdE.DealPhotoList, ivDealOrderAttachment,
						tvDealOrderAttachment,
						"附件",
						false, false);
			}
			else {
				showPhoto(sdE.DealPhotoList, imvDealPhoto,
						tvxDealPhoto,
						"处理后",
						false, false);
			}

			//按设置开关，用拍照时间作为处理时间
			Date takePhotoTime = (Date) data
					.getSerializableExtra("TakePhotoTime");
			// With app setting 27 at 1 or 2, an after-photo sets the finish time to its capture
			// time; only code 16 attaches that time, so gallery picks do not.
			if ((LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 1 ||
					LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2)
					&& takePhotoTime != null) {
				// 设置处理时间
				setAccomplishTime(DataUtils.getDateStrFormat(
						takePhotoTime, "yyyy-MM-dd HH:mm"));
			}
		}else if (photoType.equals("5")) {
			showPhoto(sdE.ConfirmationFormList, imvConfirmationForm,
					txvConfirmationForm,
					"客户确认单",
					false, false);
		} else if (photoType.equals("4")) {
			showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto,
					txvAcceptancePhoto,
					"验收",
					false, false);
		} else if (photoType.equals("6")) {
			showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto,
					txvThirdUnitPhoto,
					"上传（录音、截图）",
					false, false);
		}
	}

	/**
	 * 显示最后一张照片及数量
	 */
	private void showPhoto(List<PhotoE> lstPhotoE, ImageView imv, TextView txv,
			String sTitle, boolean isMain, boolean isNav) {

		// The label shows title and count, for example "验收(2)" for two acceptance photos; only the
		// last photo is displayed.
		txv.setText(sTitle + "(" + lstPhotoE.size()+")");

		if (lstPhotoE != null && lstPhotoE.size() > 0) {
			PhotoE pe = lstPhotoE.get(lstPhotoE.size() - 1);

			String sPhotoName;
			// A local file is used unless this is a nav view or the Url starts with
			// "upload\Service". A bare file name resolves to the BriraDor folder on external
			// storage.
			if (!isNav && (TextUtils.isEmpty(pe.Url) || !pe.Url.startsWith("upload\\Service"))) {

				// 只有文件名时取 BriraDor 目录下的文件
				if (pe.FileName.indexOf("/") < 0 && pe.FileName.indexOf("\\") < 0)
					sPhotoName = "file://"
							+ Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/BriraDor/" + pe.FileName;
				else
					sPhotoName = "file://" + pe.FileName;
			} else {
				// Server images load by ID only when online with no local edits; otherwise the
				// stored local path is used.
				if (isOnLine && !activity.bllOff.isEdit(ServiceID))
					sPhotoName = MenuUtils.GetImageUrlByID(pe.ID);
				else {

					sPhotoName = "file://" + pe.FileName;
				}

			}

			// Audio and video files show a fixed icon on grey instead of a preview; lastIndexOf
			// above 0 means the extension text appears anywhere after the first character.
			if (pe.FileName.lastIndexOf(".amr") > 0
					|| pe.FileName.lastIndexOf(".m4a") > 0
					|| pe.FileName.lastIndexOf(".mp3") > 0
					|| pe.FileName.lastIndexOf(".wma") > 0) {

				imv.setImageResource(android.R.drawable.presence_audio_busy);
				imv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imv.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else if (pe.FileName.lastIndexOf(".3gp") > 0
					|| pe.FileName.lastIndexOf(".mp4") > 0
					|| pe.FileName.lastIndexOf(".wmv") > 0) {

				imv.setImageResource(android.R.drawable.presence_video_busy);
				imv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imv.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else {
				mImageLoader.displayImage(sPhotoName, imv, options);
				imv.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		} else {
			// With no photos, main views show the loading picture and others are cleared.
			if (isMain) {
				imv.setImageResource(R.drawable.service_load_img);
			} else {
				imv.setImageDrawable(null);
				imv.setBackgroundColor(0x00000000);
			}
		}
	}

    /**
     * Appends stored rows for this order and FileKind; for order 123 and kind 55 the condition
     * reads "and a.ClientTableID = 123 and FileKind = 55".
     */
    private void getLocalPhoto(List<PhotoE> fileTaskList, short type) {
        String conds = "and a.ClientTableID = " + ServiceID + " and " + "FileKind = " + type;
        for (PhotoE file : bPhotoSql.GetByQuery(conds, rc)) {
            fileTaskList.add(file);
        }
    }

    /**
     * Keeps only photos not yet uploaded (IsUpLoad 0).
     */
    private void getPhotoUpload(List<PhotoE> list, List<PhotoE> addPhotos) {
        for (PhotoE p : addPhotos) {
            if (p.IsUpLoad == 0) {
                list.add(p);
            }
        }
    }

    /**
     * Null becomes an empty list and each photo is marked uploaded; the caller must store the
     * returned list back.
     */
    public static ArrayList<PhotoE> initPhoto(ArrayList<PhotoE> list) {
        if (list == null)
            list = new ArrayList<>();
        for (PhotoE p : list) {
            p.IsUpLoad = 1;
        }
        return list;
    }

    /**
     * Tags every photo with its FileKind and the order ID, then either downloads them one by one
     * and stores the rows after the last (isWifiDownload) or stores the rows at once. onSuccess
     * runs only on the download path, immediately when there is nothing to download.
     */
    public static void savePhoto(final B_Photo_Sql bPhotoSql, final FileTask fileTask, final Long BusinessID, final ServiceDetailE sdE, boolean isWifiDownload, final Runnable onSuccess) {
        final List<PhotoE> Files = new ArrayList<>();
        addPhotoList(Files, BusinessID, (short) 50, sdE.ReportPhotoList);
        addPhotoList(Files, BusinessID, (short) 55, sdE.PhotoAnnexList);
        addPhotoList(Files, BusinessID, (short) 60, sdE.DealPhotoList);
        addPhotoList(Files, BusinessID, (short) 666, sdE.ConfirmationFormList);
        addPhotoList(Files, BusinessID, (short) 51, sdE.AcceptancePhotoList);
        addPhotoList(Files, BusinessID, (short) 667, sdE.ThirdUnitPhotoList);
        if (isWifiDownload) {
            if (Files.size() > 0) {
                photoThreadAt(bPhotoSql, fileTask, BusinessID, Files, onSuccess, 0);
            } else if (onSuccess != null) onSuccess.run();
        } else {
            bPhotoSql.Save(Files, BusinessID, "50,55,60,666,51,667");
        }
    }

    /**
     * Changes each PhotoE in place, so sdE's lists carry the kind and order ID afterwards.
     */
    private static void addPhotoList(List<PhotoE> Files, Long BusinessID, short type, List<PhotoE> photos) {
        if (photos != null && photos.size() > 0) {
            for (PhotoE p : photos) {
                p.FileKind = type;
                p.ClientTableID = BusinessID;
                Files.add(p);
            }
        }
    }

    /**
     * Downloads Files one at a time. Each download runs on a new thread, and the follow-up step is
     * posted back through handler. Each call keeps its own position, passed along the chain, so
     * separate callers do not share an index.
     */
    private static void photoThreadAt(final B_Photo_Sql bPhotoSql, final FileTask fileTask, final Long BusinessID, final List<PhotoE> Files, final Runnable onSuccess, final int index) {
        // An index out of range ends the chain without saving.
        if (index < 0 || index >= Files.size()) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                String strUrl = MenuUtils.GetImageUrlByID(Files.get(index).ID);
                fileTask.download(Files.get(index).FileName, strUrl, localDir);
                handler.post(new Runnable() {
                    public void run() {
                        // The name becomes the local path, so "a.jpg" turns into localDir +
                        // "/a.jpg". The next index starts only after this one, and the rows are
                        // saved after the last.
                        Files.get(index).FileName = localDir + "/" + Files.get(index).FileName;
                        if (index + 1 < Files.size()) {
                            photoThreadAt(bPhotoSql, fileTask, BusinessID, Files, onSuccess, index + 1);
                        } else {
                            bPhotoSql.Save(Files, BusinessID, "50,55,60,666,51,667");
                            if (onSuccess != null) onSuccess.run();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Removes the offline order, its process data and all six photo kinds for this order.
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
     * Asks whether follow-up is done; the 9992 handler either continues into doAction or refuses
     * the submit.
     */
    private void runRunnableIsDoneFollow(long ServiceID) {
        showLoadingMessage();
        BaseRequestBean<B_Service> bb = new BaseRequestBean<>();
        B_Service b = new B_Service();
        bb.t = b;
        bb.Data = b.getIsDoneFollow(ServiceID);
        mHttpTask.doRequest(bb);
    }

    /**
     * Decides whether a submit upgrades the order: failed acceptance on step 22 asks to confirm an
     * upgrade of type 1; company ID 197 on step 9 with satisfaction code above 3 opens the upgrade
     * popup; others on step 9 with valid feedback and code 3 or more do the same, company ID 213
     * going straight to type 3; anything else submits with no upgrade.
     */
    private void doAction() {
        if (isNowStep("22") && sdE.AcceptanceResult == 0 && sdE.ActionFlag != 1) {
            showConfirmDialog("提醒", "验收不合格时，提交后会升级流程，确定要提交吗？", new BaseFragment.OnDialogListener() {
                public void confirm() {
                    sdE.UpgradeType = 1;
                    sdE.UpgradeServiceTypeID = 0;
                    doUpload();
                }

                public void cancel() {
                }
            });
        } else if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())
                && isNowStep("9") && sdE.Satisfaction > 3 && sdE.ActionFlag != 1) {
            // From the star mapping, 2 stars gives code 4, which is above 3 and so opens the
            // popup.
            serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
        } else if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())
                && isNowStep("9") && sdE.BackResult == 1 && sdE.Satisfaction >= 3 && sdE.ActionFlag != 1) {
            if ("213".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                runRunnableUpgrade(3);
            } else {
                serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
            }
        } else {
            // Both upgrade fields are reset so a plain submit carries no upgrade left from an
            // earlier choice.
            sdE.UpgradeType = 0;
            sdE.UpgradeServiceTypeID = 0;
            doUpload();
        }
    }

    /**
     * 绑定日期
     */
    private void bindNormalDateTime(TextView textView, String s) {
        // Blank text or a year-9999 value binds as empty text.
        String res = (!TextUtils.isEmpty(s) && DataUtils.getDate(s).getYear() != 8099) ? DataUtils.getDateTimeFormatNormal(s) : "";
        textView.setText(res);
    }

    /**
     * 选择日期时间
     *
     * @param s             初始时间，为空时取当前时间
     * @param currentTimeth 最小时间（再提前一分钟）
     * @param maxTimeth     最大时间
     * @param onDateSetListener
     */
    private void selectDateTime(String s, long currentTimeth, long maxTimeth,
                                OnDateSetListener onDateSetListener) {
        // Starts at s unless it is null or in year 9999; the minimum is one minute (60,000 ms)
        // before currentTimeth, so 10:00 allows 09:59.
        Date date = (s != null && DataUtils.getDate(s).getYear() != 8099) ? DataUtils.getDate(s)
                : new Date();
        DateTimerWheelPicker.showDateTimePicker(getActivity(), "请选择",
                date.getTime(), currentTimeth - 60000, maxTimeth, onDateSetListener);
    }

    /**
     * 打开延期天数页面
     */
    private void gotoDelayDaysDetail() {
        // Delay days are editable only while step 1 is current; the answer returns on code 27.
        Intent intent = new Intent(activity, ServiceDelayDaysActivity.class);
        intent.putExtra("ServiceID", ServiceID);
        intent.putExtra("IsNow", isNowStep("1"));
        startActivityForResult(intent, 27);
    }

    /**
     * Zero or less shows empty text; 3 shows "3天".
     */
    private void bindDelayDays() {
        txvDelayDays_mode1.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
        txvDelayDays_mode2.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
    }

    /**
     * Stores the finish time and, unless staff hours own the field, recomputes work hours from the
     * shown arrival and finish.
     */
    private void setAccomplishTime(String time) {
        txvAccomplishTime.setText(time);
        sdE.AccomplishTime = DataUtils.getDateTimeStr(time);
        if (!isStaffHoursDisableEdit()) {
            sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(), txvAccomplishTime.getText().toString());
            edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 2));
        }
    }

    /**
     * Grey and unclickable while a submit is being checked; orange when enabled again.
     */
    private void setActionEnable(boolean bEnable) {
        if (bEnable) {
            txvAction.setBackgroundColor(Color.parseColor("#f4700b"));
            txvAction.setClickable(true);
        } else {
            txvAction.setBackgroundColor(Color.parseColor("#999999"));
            txvAction.setClickable(false);
        }
    }

    /**
     * Staff-hours entries for the order, summed in the 252008 handler.
     */
    private void getListData(long ServiceID) {
        showLoadingMessage();
        BaseRequestBean<B_StaffHours> bb = new BaseRequestBean<>();
        B_StaffHours b = new B_StaffHours();
        bb.t = b;
        bb.Data = b.getListData(ServiceID);
        mHttpTask.doRequest(bb);
    }

    /**
     * 初始化录音
     *
     * @param view
     */
    private void initFrameFragment(View view) {
        // Adds a view-less ServiceFrameFragment once under this fragment's tag; it plays the first
        // report record.
        if (mFrameFragment == null) {
            mFrameFragment = new ServiceFrameFragment();
            getFragmentManager().beginTransaction().add(mFrameFragment,
                    getTag()).commit();
            mFrameFragment.setParentFragment(this);
        }
        rlRecord = (RelativeLayout) view.findViewById(R.id.rl_record);
        flRecord = (FrameLayout) view.findViewById(R.id.fl_record);
        recordAnim = view.findViewById(R.id.record_anim);
        flRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mRecordList && !mRecordList.isEmpty()) {
                    mFrameFragment.downloadRecord(mRecordList.get(0),
                            recordAnim);
                }
            }
        });
    }

    /**
     * isUpgrade tells the shared 9904 handler to read this reply as upgrade parameter 60203006.
     */
    private void runGetUpgradeParam() {
        isUpgrade = true;
        showLoadingMessage();
        BaseRequestBean<CheckParamBean> requestBean = new BaseRequestBean<>();
        CheckParamBean b = new CheckParamBean();
        requestBean.t = b;
        requestBean.Data = b.getServiceParamType("60203006");
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Runs once: later calls find llDealOrderAttachment already set and skip, so the listener is
     * not added twice; it is also skipped when the activity is gone.
     */
    private void initComplaintsAttachment() {
        if (llDealOrderAttachment == null && (getActivity() != null && !getActivity().isFinishing())) {
            llDealOrderAttachment = (LinearLayout) mRootView.findViewById(R.id.ll_deal_order_attachment);
            ivDealOrderAttachment = (ImageView) mRootView.findViewById(R.id.iv_deal_order_attachment);
            tvDealOrderAttachment = (TextView) mRootView.findViewById(R.id.tv_deal_order_attachment);
            llDealOrderAttachment.setVisibility(View.VISIBLE);
            ivDealOrderAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDealOrderAttachment = true;
                    takePhoto(sdE.DealPhotoList, "15", "3",
                            16, 19, 0, 13, 0);
                }
            });
        }
    }

    /**
     * The reference is cleared even when the popup is not showing, so showMore always builds a
     * fresh one.
     */
    private void closeShowMorePop() {
        if (mShowMorePop != null && mShowMorePop.getPopupWindow() != null && mShowMorePop.getPopupWindow().isShowing()) {
            mShowMorePop.dismiss();
        }
        mShowMorePop = null;
    }

    /**
     * Builds the "more" popup from the current flags each time; app setting 98 chooses the
     * transfer label, 0 for group transfer and 1 or 2 for property transfer.
     */
    private void showMore() {
        closeShowMorePop();
        boolean isCanHaungShang = GlobalApplication.getInstance().isCompanyHuaShang();
        String tvText = "";
        int tag = LocalStoreSingleton.getInstance().getAppSettingByIndex(98);
        switch (tag) {
            case 0://转单到集团
                tvText = "转单到集团";
                break;
            case 1:
            case 2:
                tvText = "转地产";
                break;
            default:
                break;
        }
        final int finalTag = tag;
        mShowMorePop = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(R.layout.layout_pop_service_more)
                .setOutsideTouchable(true)
                .setBgDarkAlpha(0.6f)
                .enableBackgroundDark(true)
                .size(tvOperateMore.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_window_from_bottom_anim)
                .setTouchable(true)
                .setText(R.id.tv_transfer_order, isCanHaungShang ? "派单" : "转单")
                .setViewVisible(R.id.tv_abandon, IsCanCancel == 0 ? View.GONE : View.VISIBLE)
                .setViewVisible(R.id.tv_pending, mIsCanHold == 0 ? View.GONE : View.VISIBLE)
                .setViewVisible(R.id.tv_force_close, mIsClose == 0 ? View.GONE : View.VISIBLE)
                .setViewVisible(R.id.tv_copy_send, mIsMessageSend == 0 ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_transfer_to_group, tvText)
                .setViewVisible(R.id.tv_transfer_to_group, IsCanTransferGroup == 0 ? View.GONE : View.VISIBLE)
                .create();
        // Same permission check and extras as the toolbar transfer button.
        mShowMorePop.setOnClickListener(R.id.tv_transfer_order, view -> {
            closeShowMorePop();
            if (IsCanTransfer == 0) {
                showConfirmDialog("提醒", "您没有转单权限", "确定", null, true, null);
                return;
            }
            Intent intent = new Intent(activity, ServiceTurn.class);
            intent.putExtra("ServiceID", ServiceID);
            intent.putExtra("CurrStepID", ssnE.StepID);
            intent.putExtra("FlowID", sdE.FlowID);
            intent.putExtra("HouseID", sdE.CustomerRoomID);
            if (sdE != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_sde", sdE);
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 14);
        });

        // Copy-send opens the pending screen with extra_type 3; force close below uses 2.
        mShowMorePop.setOnClickListener(R.id.tv_copy_send, view -> {
            closeShowMorePop();
            Intent intent = new Intent(getContext(), ServicePendingActivity.class);
            intent.putExtra("extra_service_id", ServiceID);
            intent.putExtra("extra_type", 3);
            startActivityForResult(intent, 14);
        });

        mShowMorePop.setOnClickListener(R.id.tv_rollback, view -> {
            closeShowMorePop();
            if (IsCanBackTo == 0) {
                showConfirmDialog("提醒", "您没有退单权限", "确定", null, true, null);
                return;
            }
            Intent intent = new Intent(activity, ServiceBack.class);
            intent.putExtra("ServiceID", ServiceID);
            intent.putExtra("CurrStepID", ssnE.StepID);
            startActivityForResult(intent, 14);
        });
        mShowMorePop.setOnClickListener(R.id.tv_abandon, view -> {
            closeShowMorePop();
            if (IsCanCancel == 0) {
                showConfirmDialog("提醒", "您没有作废权限", "确定", null, true, null);
                return;
            }
            Intent intent = new Intent(activity, ServiceCancel.class);
            intent.putExtra("ServiceID", ServiceID);
            startActivityForResult(intent, 14);
        });
        mShowMorePop.setOnClickListener(R.id.tv_pending, view -> {
            closeShowMorePop();
            Intent intent = new Intent(getContext(), ServicePendingActivity.class);
            intent.putExtra("extra_service_id", ServiceID);
            startActivityForResult(intent, 14);
        });
        mShowMorePop.setOnClickListener(R.id.tv_force_close, view -> {
            closeShowMorePop();
            Intent intent = new Intent(getContext(), ServicePendingActivity.class);
            intent.putExtra("extra_service_id", ServiceID);
            intent.putExtra("extra_type", 2);
            startActivityForResult(intent, 14);
        });
        // Tag 0 transfers to the group and 1 opens the property type picker; other values do
        // nothing on tap.
        mShowMorePop.setOnClickListener(R.id.tv_transfer_to_group, view -> {
            closeShowMorePop();
            switch (finalTag) {
                case 0://转单到集团
                    transferToGroup();
                    break;
                case 1:
                    transferToProperty();
                    break;
                default:
                    break;
            }
        });
        // A negative offset of the button's height plus the popup's height places the popup above
        // the button.
        mShowMorePop.showAsDropDown(tvOperateMore, 0, -(tvOperateMore.getHeight() + mShowMorePop.getHeight()));
    }

    /**
     * Group transfer reuses the cancel screen with extra_style 2; success returns on code 14.
     */
    private void transferToGroup() {
        Intent intent = new Intent(activity, ServiceCancel.class);
        intent.putExtra("ServiceID", ServiceID);
        intent.putExtra("extra_style", 2);
        startActivityForResult(intent, 14);
    }

    /**
     * Property transfer first picks a type (extra_model 1); the answer returns on 11112, which
     * asks for confirmation before sending.
     */
    private void transferToProperty() {
        Intent intent = new Intent(getContext(), ServiceGetType.class);
        intent.putExtra("StyleID", sdE.StyleID);
        intent.putExtra("extra_title", "地产分类");
        intent.putExtra("extra_model", 1);
        startActivityForResult(intent, 11112);
    }
}
