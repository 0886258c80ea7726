package com.brirador.wygljava.fragment.Service;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.baidu.location.BDLocation;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.SlideShowView2;

/**
 * Detail screen for one service order. It implements the upgrade callback so that
 * serviceUpgradePopWindow can report back to this fragment. initView hides many shared layout
 * sections that this screen does not use.
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    private LinearLayout lnlStep1_mode1;
    private LinearLayout lnlStep1_mode2;
    private LinearLayout lnlTakePhoto;
    private LinearLayout lnlMaterials;
    private LinearLayout lnlBackResult;
    /**
     * This is the only view here bound by annotation rather than findViewById. Binding must happen
     * before initView runs, because initView calls setVisibility on it.
     */
    @BindView(R.id.ll_back_result_ygc)
    LinearLayout llBackResultYgc;
    private RelativeLayout rylt_result;
    private RelativeLayout rylt_isintime;
    private RatingBar rtbAttitude;
    private RatingBar rtbSatisfaction;
    private RadioGroup rg_satisfaction;
    private RadioButton rb_discontent;
    private RadioButton rb_common;
    private RadioButton rb_satisfaction;
    private RadioButton rb_discontent_wx;
    private RadioButton rb_common_wx;
    private RadioButton rb_satisfaction_wx;
    private EditText edtThirdContactUnitName;
    private EditText edtThirdContactFeedBackDetail;
    private EditText edtCustomerIdea;
    private EditText edtCustomerIdea_wx;
    private ToggleButton tglTimeliness;

    private LinearLayout lnlToolBar;
    private LinearLayout lnlReceiveOrder;
    private LinearLayout lnlServiceUpgrade;
    private LinearLayout lnlLocalStore;
    private LinearLayout lnlTurn;
    private LinearLayout lnlBack;
    private LinearLayout lnlCancel;
    private LinearLayout lnlAppointDate;
    private TextView txvAction;
    private TextView txvMore;
    private TextView txvNoDetail;
    private EditText edtMaterialsAmount;
    private EditText edtDispatchingRemark;

    private EditText edtContactUnitName;
    private TextView txvContactDateTime;
    private EditText edtContactFeedBackDetail;
    private ToggleButton tgbThirdUnit;
    private LinearLayout lnlThird;
    private ImageView imvThirdUnitPhoto;

    private ToggleButton tgbSiteSurvey;
    private EditText edtSiteFeedBackDetail;

    private EditText edtCheckRemark;

    private EditText edtReviewRemark;

    private TextView txvArriveDate;
    private TextView txvAccomplishTime;
    private LinearLayout lnlAccomplishTime;
    private TextView txvEquipID;
    private TextView txvBuildReason;

    private EditText edtWorkHour;
    private TextView txvDelayDays_mode1;
    private TextView txvDelayDays_mode2;
    private TextView tvxDealPhoto;

    private EditText edtProblemReason;
    private EditText edtSolution;

    private EditText edtSpotCircs1617;

    private ToggleButton tglAcceptanceResult;
    private EditText edtAcceptanceRemark;
    private ImageView imvAcceptancePhoto;
    private TextView txvAcceptancePhoto;

    private LinearLayout lnlFeedBackArrange;

    private TextView txvBackResult;

    private TextView tvEvaluationTime;//评价时间
    //维修类型文字展示
    private TextView tvOrderType;
    //所需时间
    private View rlTotalWorkTime;
    //故障原因
    private View llBuildReason;
    //预约时间→需要时间
    private RelativeLayout rlNeedTime;
    //故障照片
    private View llDealBeforePhoto;
    //故障处理后内容
    private View llDealAfterPhoto;
    //到达时间
    private View rlArriveDate;
    //绑定设备
    private LinearLayout llBindEquip;
    //二次分类
    private View llReclassified;
    private TextView tvReclassified;
    //转单
    private View llTransferOrder;

    private LinearLayout lnlUpgradeTimes;

    private ServiceDetailPopWindow serviceDetailPopWindow;

    private ServiceUpgradePopWindow serviceUpgradePopWindow;

    public ServiceDetailE sdE;

    private ServiceDetail activity;

    private ViewGroup lnlStep1;
    private ViewGroup lnlStep9;
    private ViewGroup lnlStep10;
    private ViewGroup lnlStep15;
    private ViewGroup lnlStep18;
    private ViewGroup lnlStep20;
    private ViewGroup lnlStep21;
    private ViewGroup lnlStep22;
    private ViewGroup lnlStep23;
    private ViewGroup lnlStep25;
    private ViewGroup lnlStep26;
    private ViewGroup lnlStep1617;

    private ImageView imvServiceState;
    private TextView txvCustomerRoomName;
    private TextView txvHouseHolder;
    private TextView txvContactPhone;
    private TextView txvCustomerClass;
    private TextView txvAppointDate;
    private TextView txvContactDetail;

    private ImageView imvCall;

    private TextView txvLevel;
    private TextView txvPay;

    private ImageView imvPhotoAnnex;

    private ImageView imvDealPhoto;

    private ImageView imvConfirmationForm;
    private TextView txvConfirmationForm;

    private EditText edtSpotCircs1;
    private EditText edtSpotCircs15;

    private TextView txvContent;

    private TextView txvFeedBackUserName;
    private TextView txvFeedBackArrangeUserName;
    private TextView txvFeedBackArrangeDateTime;

    private SlideShowView2 image_pager;

    private RelativeLayout rlOrderType;
    private TextView txvBaseFinishTime;
    private TextView txvOrderUserName;
    private TextView txvDelay;
    private View rlEvaluationTime;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;

    /**
     * Looks up and configures every view. activity must already be assigned, because both pop
     * windows are built from it. Visibility set here is only the starting state.
     */
    private void initView(View view){
        llBindEquip = (LinearLayout) view.findViewById(R.id.ll_bind_equip);
        llBindEquip.setVisibility(View.GONE);
        llReclassified = view.findViewById(R.id.ll_reclassified);
        llReclassified.setVisibility(View.VISIBLE);
        tvReclassified = (TextView) view.findViewById(R.id.tv_reclassified);
        // Opens the type picker so the order can be reclassified, starting from the order's
        // current StyleID.
        tvReclassified.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), ServiceGetType.class);
                intent.putExtra("StyleID",sdE.StyleID);
                // The result comes back to this fragment under request code 11111, so the result
                // handling must check for that same code.
                startActivityForResult(intent,11111);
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

        // Both pop windows take activity as their host, so this line and the upgrade pop window
        // line fail if activity is still null.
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
        // The same company-ID check hides the dispatching remark below. Change both together so
        // the need-time row and the remark stay consistent.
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

        // Passing this as the UpgradeImplements callback is why the class implements that
        // interface.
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
        // This screen always uses the second Step 1 layout. The first layout stays hidden.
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
        // The counter starts at zero until attachments are added.
        tvxDealPhoto.setText("附件(0)");

        imvConfirmationForm = view.findViewById(R.id.imvConfirmationForm);
        txvConfirmationForm = view.findViewById(R.id.txvConfirmationForm);

        // Both delay-days containers include a child with the same id, txvDelayDays. The lookup
        // therefore goes through each container. A single view.findViewById(R.id.txvDelayDays)
        // would return the same first match for both fields.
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
        // The shared back-result block is replaced on this screen by llBackResultYgc.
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

        // Runs last so that every result and evaluation view above is already assigned.
        initBackResult();
    }

    /**
     * Order matters here. locationE must exist before getLocation, because the location callback
     * writes locationE.Addr. mediaTaker receives locationE before any address arrives. ServiceID
     * must be copied from the activity before initStep and the detail request use it.
     */
    private void initData() {
        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        getLocation();
        // A photo label mode of 1 is used only when ServiceDetail asks for photo labels; otherwise
        // the mode is 0.
        mediaTaker = new MediaTaker(ServiceDetail.getIsNeedPhotoLabel() ? 1 : 0, locationE, false);
        ServiceID = activity.ServiceID;

        initStep();

        // Called directly so that the refresh logic for a visible fragment runs once on first
        // load.
        onHiddenChanged(false);
        // The read mark is sent only when a push message ID was passed in. The default of 0 is
        // never used, because of the hasExtra check.
        if (activity.getIntent().hasExtra("PushMsgID"))
            runRunnableSetReaded(activity.getIntent().getIntExtra("PushMsgID", 0));
        if (activity.getIntent().hasExtra("BusinessKind")) {
            // businessKind is used as an index into MsgPushCount, so it must lie within that
            // array's bounds. Clearing the entry resets the unread count for that kind to zero.
            int businessKind = activity.getIntent().getIntExtra("BusinessKind", 0);
            BriradorNotify.MsgPushCount[businessKind] = 0;
        }
        // The detail request and the authority request are both started after the step views are
        // prepared by initStep.
        runRunnable_Detail();
        runRunnableAuthority();
    }

    /**
     * Starts a one-time location fix that fills locationE.Addr.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        // The callback is registered before start() so that the first fix is delivered to it.
        mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {

            @Override
            public void onLocationCallback(BDLocation location, String addr,
                                           String province, String locationCity) {
                // Stopping on the first callback makes this a single fix rather than continuous
                // tracking.
                mLocationClient.stop();
                // The address is taken from the location only when the callback brought no city
                // and the location has a non-empty address string. Otherwise locationE.Addr keeps
                // its previous value.
                if (TextUtils.isEmpty(locationCity) && !TextUtils.isEmpty(location.getAddrStr()))
                    locationE.Addr = location.getAddrStr();
            }
        });
        mLocationClient.start();
    }

}
