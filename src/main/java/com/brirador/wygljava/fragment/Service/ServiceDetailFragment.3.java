package com.brirador.wygljava.fragment.Service;

import android.content.Intent;
import android.os.Bundle;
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

import com.baidu.location.BDLocation;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceCopySendActivity;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.SlideShowView2;

import java.io.Serializable;

/**
 * Detail screen for one service order. It implements UpgradeImplements because the upgrade pop
 * window is built with this fragment as its callback target.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {
    private ServiceDetail activity;
    private TextView txvLevel, txvDelay, txvCustomerRoomName,
            txvHouseHolder, txvCustomerClass, txvReceptionDate,//接待时间
                    txvContactPhone, txvAppointDate, txvContactDetail,
                    txvContent, txvPay, txvNoDetail, txvBuildReason, txvMore;

    private ImageView imvCall, imvServiceState;
    private RelativeLayout rylt_result, rylt_isintime;
    private ToggleButton tglAcceptanceResult, tgbThirdUnit;
    private RadioGroup rg_satisfaction;
    private SlideShowView2 image_pager;

    //每个阶段
    private TextView txvStep1, txvStep1617, txvStep10, txvStep15;
    private ViewGroup lnlStep1, lnlStep1617, lnlStep9, lnlStep10, lnlStep15, lnlStep18, lnlStep20,
            lnlStep21, lnlStep22, lnlStep23, lnlStep25,lnlStep26;
    private TextView txvOrderUserName, txvBaseFinishTime;
    //工具栏
    private LinearLayout lnlToolBar, lnlReceiveOrder, lnlServiceUpgrade, lnlLocalStore,
            lnlTurn, lnlBack, lnlCancel;
    //已接单阶段
    private TextView txvAction;
    //第一阶段---督导已签字
    private LinearLayout lnlTakePhoto, lnlAccomplishTime,lnlStep1_mode1,lnlStep1_mode2;//完成时间
    private TextView txvArriveDate,txvAccomplishTime, txvEquipID, txvPhotoAnnex, tvxDealPhoto, txvConfirmationForm, txvDelayDays_mode1,txvDelayDays_mode2;
    private ImageView imvPhotoAnnex, imvDealPhoto, imvConfirmationForm;

    private EditText edtWorkHour, edtSpotCircs1;
    //第15阶段---无法解决
    private EditText edtProblemReason, edtSolution,edtSpotCircs15;//原因备注,备品备件需求描述
    //第16/17阶段---调度审核
    private EditText edtSpotCircs1617;

    //第26阶段---现场调查
    private ToggleButton tgbSiteSurvey;
    private TextView txvSiteDateTime,txvSiteReservationDateTime;//现场调查的操作和预约时间
    private EditText edtSiteFeedBackDetail;//处理结果描述
    private EditText edtRepairPrice;

    //第21阶段---质检处理
    private EditText edtCheckRemark;

    //第23阶段---调度审核处理
    private EditText edtReviewRemark;

    //第22阶段---验收处理
    private ImageView imvAcceptancePhoto;
    private TextView txvAcceptancePhoto;
    private EditText edtAcceptanceRemark;

    //第20阶段---结单阶段
    private TextView txvFeedBackUserName, txvFeedBackArrangeUserName, txvFeedBackArrangeDateTime;
    private LinearLayout lnlFeedBackArrange;

    //第10阶段---退单
    private TextView txvBackResult;
    private LinearLayout lnlBackResult;

    //升级内容
    private LinearLayout lnlUpgradeTimes;

    //担当人
    private LinearLayout lnlThird;
    private EditText edtContactUnitName, edtContactFeedBackDetail,
                    edtThirdContactUnitName, edtThirdContactFeedBackDetail;// 反馈联系人，反馈联系结果
    private TextView txvContactDateTime;
    private ImageView imvThirdUnitPhoto;

    private ServiceDetailPopWindow serviceDetailPopWindow;
    private ServiceUpgradePopWindow serviceUpgradePopWindow;

    private ToggleButton tglTimeliness;
    private RatingBar rtbAttitude, rtbSatisfaction;
    private RadioButton rb_discontent, rb_common, rb_satisfaction, rb_discontent_wx, rb_common_wx, rb_satisfaction_wx;
    private EditText edtCustomerIdea, edtCustomerIdea_wx;
    private TextView tvEvaluationTime, tvCopySend, tvStaffHours;

    private LinearLayout lnlAppointDate;
    private RatingBar rbCustomSatisfaction;
    private View rlEvaluationTime;
    private RelativeLayout rlNeedTime, rlStaffHours;
    private LinearLayout lnlMaterials;
    private EditText edtMaterialsAmount, edtDispatchingRemark;

    /**
     * Read only when initView builds the two animations, so it must be assigned before initView
     * runs. Changing it later does not alter the animations already built. As a field with no
     * initializer it is 0 until set.
     */
    private int animDuration;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;

    private void initView(View view) {
        tvCopySend = (TextView)view.findViewById(R.id.tv_copy_send);
        tvCopySend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy-send list is read at click time, not at init time, so whatever
                // runGetCopySendInfo has loaded by then is what gets sent.
                Intent intent = new Intent(getContext(),ServiceCopySendActivity.class);
                Bundle bundle = new Bundle();
                // The cast throws ClassCastException unless the list's runtime type is
                // Serializable. The receiving activity must read the same "data" key.
                bundle.putSerializable("data",(Serializable)mServiceCopySendList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Slides in from one full own width to the left (-1.0f of its own width) to its laid-out
        // position. Y stays fixed.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(animDuration);

        // Exact reverse of mShowAction: slides from its position out to one own width on the left.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(animDuration);

        // Built from activity, so activity must already be assigned when initView runs.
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
        // Hidden by default here. Nothing in this method shows it again.
        lnlAppointDate.setVisibility(View.GONE);
        txvAppointDate = (TextView) view.findViewById(R.id.txvAppointDate);
        txvContactDetail = (TextView) view.findViewById(R.id.txvContactDetail);
        imvCall = (ImageView) view.findViewById(R.id.imvCall);
        imvServiceState = (ImageView) view.findViewById(R.id.imvServiceState);
        txvContent = (TextView) view.findViewById(R.id.txvContent);
        txvPay = (TextView) view.findViewById(R.id.txvPay);
        txvPay.setVisibility(View.GONE);
        rlNeedTime = (RelativeLayout) view.findViewById(R.id.rl_need_time);
        // The constant goes first, so a null company ID falls into the visible branch instead of
        // throwing.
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
        serviceUpgradePopWindow = new ServiceUpgradePopWindow(activity, this);

        txvNoDetail = (TextView) view.findViewById(R.id.txvNoDetail);

        //每个阶段
        txvStep18 = (TextView) view.findViewById(R.id.txvStep18);
        lnlStep18 = (ViewGroup) view.findViewById(R.id.lnlStep18);
        txvOrderUserName = (TextView) view.findViewById(R.id.txvOrderUserName);
        txvBaseFinishTime = (TextView) view.findViewById(R.id.txvBaseFinishTime);
        edtMaterialsAmount = (EditText) view.findViewById(R.id.edtMaterialsAmount);
        edtDispatchingRemark = (EditText) view.findViewById(R.id.edtDispatchingRemark);
        // Same company check as the need-time row: for company "197" the dispatching remark is
        // hidden, for every other ID it is shown.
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
        // Both delay-days includes contain a view with id txvDelayDays. The lookup is scoped to
        // each include's root so mode1 and mode2 get their own TextView. An unscoped
        // view.findViewById would return the same first match for both.
        txvDelayDays_mode1 = (TextView) view.findViewById(R.id.viewDelayDays_mode1).findViewById(
                R.id.txvDelayDays);

        // 员工工时
        rlStaffHours = (RelativeLayout) view.findViewById(R.id.rl_staff_hours);
        tvStaffHours = (TextView) view.findViewById(R.id.tv_staff_hours);

        //延期天数
        View vDelay = view.findViewById(R.id.rl_delay_days);
        // Only hides the row. In the other case it is left as the layout declares it, not forced
        // visible.
        if (GlobalApplication.getInstance().isYangGuangCheng(getContext())) {
            vDelay.setVisibility(View.GONE);
        }

        txvDelayDays_mode2 = (TextView) view.findViewById(R.id.viewDelayDays_mode2).findViewById(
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

    private void initData() {
        // locationE must exist before getLocation, because the location callback writes Addr into
        // it. It must also exist before MediaTaker is built with it.
        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        // The location request is asynchronous, so Addr stays unset until a successful fix with a
        // non-empty address arrives.
        getLocation();
        mediaTaker = new MediaTaker(1, locationE, true);
        // ServiceID must be copied from the activity before initStep and before the detail,
        // authority and copy-send requests below are started.
        ServiceID = activity.ServiceID;
        initStep();
        // Called directly so the first load goes through the same path the fragment runs when it
        // becomes visible again.
        onHiddenChanged(false);
        if (activity.getIntent().hasExtra("PushMsgID")) {
            // The 0 default is never used, because the read only happens when the extra is
            // present.
            runRunnableSetReaded(activity.getIntent().getIntExtra("PushMsgID", 0));
        }
        if(activity.getIntent().hasExtra("BusinessKind")){
            // A BusinessKind extra that is not an int yields 0 here.
            int type = activity.getIntent().getIntExtra("BusinessKind", 0);
            // type is used directly as an index. A value outside MsgPushCount's bounds throws
            // ArrayIndexOutOfBoundsException.
            BriradorNotify.MsgPushCount[type] = 0;
        }
        runRunnable_Detail();

        runRunnableAuthority();

        runGetCopySendInfo(ServiceID);
    }

    /**
     * One-shot location lookup. The callback is registered before start() so the first result is
     * not delivered before a listener exists.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {

            @Override
            public void onLocationCallback(BDLocation location,String latitude ,String lontitude ,String State) {
                // Stopped on the first callback, whatever its outcome, so only one fix is ever
                // taken per call. A failed fix is not retried here.
                mLocationClient.stop();
                // An empty State is the only case treated as success. On any other State, or an
                // empty address, Addr keeps its previous value.
                if (TextUtils.isEmpty(State)) {
                    if (!TextUtils.isEmpty(location.getAddrStr())) {
                        locationE.Addr = location.getAddrStr();
                    }
                }
            }
        });
        mLocationClient.start();
    }
}
