package com.brirador.wygljava.fragment.Service;
import android.view.View;
import android.view.ViewGroup;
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
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragmentUpload;

public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {
    private ServiceDetail activity;
    private long ServiceID;
    /**
     * 当前步骤Entity
     */
    private ServiceStepNowE ssnE;


    /**
     * These flags are set only when the step is the current one, that is, when isPre is false.
     */
    private boolean isDisplayStep1;
    private boolean isDisplayStep25;
    private boolean isDisplayStep26;
    private boolean isDisplayStep21;
    private boolean isDisplayStep23;
    private boolean isDisplayStep22;
    private boolean isDisplayStep20;
    private boolean isDisplayStep9;
    private boolean isDisplayStep10;
    private boolean isHd;
    private boolean isDisableFeedback;

    private boolean isDisplayStep18;

    private ViewGroup lnlStep1;
    private ViewGroup lnlStep25;
    private ViewGroup lnlStep18;
    private ViewGroup lnlStep26;
    private ViewGroup lnlStep21;
    private ViewGroup lnlStep22;
    private ViewGroup lnlStep23;
    private ViewGroup lnlStep9;
    private ViewGroup lnlStep10;
    private ViewGroup lnlStep20;

    private View rlEvaluationTime;

    // 站内引单
    private TextView txvStep18;
    private TextView txvOrderUserName;
    private TextView tvOrderType;
    private TextView txvBaseFinishTime;
    private EditText edtMaterialsAmount;
    // 因业务类型显示不同 耗材
    private LinearLayout lnlMaterials;
    // 分单备注
    private EditText edtDispatchingRemark;

    /**
     * 联系客户
     */
    private TextView txvStep25;
    private EditText edtContactUnitName;
    private TextView txvContactDateTime;
    private EditText edtContactFeedBackDetail;
    private LinearLayout lnlThird;
    private EditText edtThirdContactUnitName;
    private EditText edtThirdContactFeedBackDetail;
    private TextView txvThirdUnitPhoto;
    private ImageView imvThirdUnitPhoto;
    private ToggleButton tgbThirdUnit;
    private TextView txvSiteDateTime;

    /**
     * 现场调查
     */
    private TextView txvStep26;
    private TextView txvSiteReservationDateTime;
    private ToggleButton tgbSiteSurvey;

    private EditText edtSiteFeedBackDetail;

    /**
     * 处理
     */
    private TextView txvStep1;
    private LinearLayout lnlStep1_mode1;
    private LinearLayout lnlStep1_mode2;

    private TextView txvArriveDate;
    private TextView txvAccomplishTime;
    private EditText edtWorkHour;
    private TextView txvEquipID;
    private EditText edtSpotCircs1;
    private TextView txvPhotoAnnex;
    private ImageView imvPhotoAnnex;
    private TextView tvxDealPhoto;//处理结果照片
    private ImageView imvDealPhoto;
    private TextView txvBuildReason;
    private TextView txvConfirmationForm;
    private ImageView imvConfirmationForm;

    /**
     * The order is fixed. IsBuildReason stores index + 1, so reordering these entries changes the
     * meaning of saved values.
     */
    public static final String[] arrBuildReason = {"物业", "第三方", "业主"};
    /**
     * 验收
     */
    private TextView txvStep22;
    private ToggleButton tglAcceptanceResult;
    private EditText edtAcceptanceRemark;
    private TextView txvAcceptancePhoto;
    private ImageView imvAcceptancePhoto;

    /**
     * 核单（审单）
     */
    private TextView txvStep21;
    private EditText edtCheckRemark;

    private TextView txvStep23;
    private EditText edtReviewRemark;

    /**
     * 指派维修工
     */
    private TextView txvStep20;

    private TextView txvFeedBackUserName;
    private LinearLayout lnlFeedBackArrange;
    private TextView txvFeedBackArrangeUserName;
    private TextView txvFeedBackArrangeDateTime;

    /**
     * 业主评价
     */
    private TextView txvStep9;
    private TextView txvStep10;
    private TextView txvBackResult;
    @BindView(R.id.ll_back_result_ygc)
    LinearLayout llBackResultYgc;
    @BindView(R.id.ll_back_result_check)
    LinearLayout llBackResultCheck;
    @BindView(R.id.ll_back_result_input)
    LinearLayout llBackResultInput;
    @BindView(R.id.rg_check_result)
    RadioGroup rgCheckResult;
    @BindView(R.id.rg_check_status)
    RadioGroup rgCheckStatus;
    @BindView(R.id.rg_clear)
    RadioGroup rgClear;
    @BindView(R.id.rg_in_door)
    RadioGroup rgInDoor;
    @BindView(R.id.rg_on_time_repair)
    RadioGroup rgOnTimeRepair;
    @BindView(R.id.rg_response)
    RadioGroup rgResponse;
    @BindView(R.id.et_check_result)
    EditText etCheckResult;
    // 是否及时处理上门
    private ToggleButton tglTimeliness;
    private RelativeLayout rylt_isintime;
    private RelativeLayout rylt_result;
    private RatingBar rtbAttitude;
    private RatingBar rtbSatisfaction;
    private EditText edtCustomerIdea;
    // 定制化服务
    private RadioGroup rg_satisfaction;
    private RadioButton rb_satisfaction;
    private RadioButton rb_common;
    private RadioButton rb_discontent;

    public ServiceWXE serviceWXE ;
    private EditText edtCustomerIdea_wx;
    private RadioButton rb_satisfaction_wx,rb_common_wx,rb_discontent_wx;

    // 评价时间
    private TextView tvEvaluationTime;

    /**
     * Service Detail Entity
     */

    public ServiceDetailE sdE;

    /**
     * Binds the step panels named in a comma-separated ID list. With isPre set it reads
     * PreInterfaceID and shows those steps as earlier ones, clearing the pickers' arrow drawables.
     * Otherwise it reads InterfaceID, marks those steps as the current editable ones and sets
     * their isDisplayStep flags. Several IDs can map to one panel, for example "1", "15", "16" and
     * "17" all bind step 1. An ID that matches no case is ignored.
     */
    private void setStepView(boolean isPre){
        // Null IDs are replaced on ssnE itself, so later readers also see "" instead of null.
        // Without this, split would throw on null.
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
                    // Only the last segment of the type path is shown, for example "A->B->C" shows
                    // "C". A name without "->" is shown whole.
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
                        // When app setting 27 equals 2, the arrival time, completion time and work
                        // hours fields are locked.
                        if(LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                            doView(txvArriveDate, false);
                            doView(txvAccomplishTime, false);
                            doView(edtWorkHour, false);
                        }

                        isDisplayStep1=true;
                        // For ServiceKind 3 or 4 the equipment picker is locked, and its arrow is
                        // removed.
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

                    // IsBuildReason is a 1-based index into arrBuildReason, so 1 gives 物业, 2 gives
                    // 第三方 and 3 gives 业主. Anything outside 1..length shows 请选择. When
                    // isPackageHengDa is true, the field is also set to 1 on the entity, not just
                    // in the label.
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


                    // When a current step 1 already has photo attachments, it switches to the same
                    // mode2 layout that previous steps use.
                    if(sdE.PhotoAnnexList!=null&&sdE.PhotoAnnexList.size()>0){
                        if(!isPre) {
                            lnlStep1_mode1.setVisibility(View.GONE);
                            lnlStep1_mode2.setVisibility(View.VISIBLE);
                        }
                    }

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

                        // When bllOff.isEdit(ServiceID) is false, the contact time is overwritten
                        // with the current time before it is bound. An existing edit keeps its
                        // stored time.
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.ContactDateTime = DataUtils.getNowToFormatMilliseconds();
                    }

                    edtContactUnitName.setText(sdE.ContactUnitName);
                    bindNormalDateTime(txvContactDateTime  , sdE.ContactDateTime);
                    edtContactFeedBackDetail.setText(sdE.ContactFeedBackDetail);

                    // ThirdUnit == 1 means a third party is involved. The lnlThird panel is then
                    // bound according to the toggle's state.
                    tgbThirdUnit.setChecked(sdE.ThirdUnit == 1);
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

                        // Same rule as the contact step: the site time is stamped with now only
                        // when bllOff.isEdit(ServiceID) is false.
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

                        // When there is no edit for this service, acceptance defaults to passed
                        // (1) before the toggle is bound.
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
                case "9":

                    // In the previous-step branch, step 9 is still shown through nowStep. Step 10
                    // appears as a previous step only for company "197" with Sources "8" or "9".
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
                        // When there is no edit, BackResult and Timeliness both default to 1, so
                        // the label reads 有效 and the timeliness toggle starts checked.
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.BackResult = 1;
                            sdE.Timeliness = 1;
                        }

                        // With feedback disabled, every control in step 9 is switched off and the
                        // step is marked as not acceptable on ssnE, with reason code -104.
                        if(isDisableFeedback){
                            traversalView(lnlStep9, false);
                            ssnE.IsCanAccept = 0;
                            ssnE.CanNotAcceptReason = -104;
                        }
                    }
                    txvBackResult.setText(sdE.BackResult == 1 ? "有效" : "无效");

                    // Companies other than "197" show the llBackResultYgc block only for a valid
                    // back result, and hide the three-choice satisfaction group. Company "197"
                    // hides the rating bar and the result and timeliness rows instead.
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
                    // Attitude is stored with 1 as the best score, so the stars are inverted: 1
                    // shows 5 stars and 5 shows 1 star. A value of 0 means unrated and shows 0
                    // stars.
                    rtbAttitude.setRating(sdE.Attitude == 0 ? 0 : (6 - sdE.Attitude));

                    // Satisfaction uses the same inverted 1..5 scale as Attitude. The radio
                    // buttons below read it the same way: 1 is satisfied, 4 is common and 5 is
                    // discontent. Any other value leaves every radio button unchecked.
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

                    // Step 10 is filled only when serviceWXE is loaded. Its controls are then all
                    // disabled, so it is read-only here.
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

                            // The evaluation time row is shown only when isHd is set. A null
                            // EvaluationTime is shown as blank.
                            if(isHd){
                                rlEvaluationTime.setVisibility(View.VISIBLE);
                                tvEvaluationTime.setText(serviceWXE.EvaluationTime == null ? "" : serviceWXE.EvaluationTime.trim());
                            }
                        }
                    }

                    // Both auto-visit panels are hidden first, so they stay hidden unless the
                    // state check below lets binding continue.
                    llBackResultCheck.setVisibility(View.GONE);
                    llBackResultInput.setVisibility(View.GONE);
                    // Only ServiceState "3" goes on to fill the auto-visit panels. This return
                    // leaves the whole method, not just this case, so any interface IDs after "9"
                    // in the list are never bound.
                    if(!sdE.ServiceState.equals("3"))
                        return;
                    switch (sdE.FeedBackStatus)
                    {
                        case 1:
                            //自动回访满意
                            rgCheckStatus.check(R.id.rb_check_status_success);
                            //同步回访数据
                            if(sdE.StyleID.equals("W")){
                                llBackResultCheck.setVisibility(View.VISIBLE);
                                // In these flags 0 means yes. For example, IsResponsedIn30m == 0
                                // checks the "responded" button.
                                rgResponse.check((sdE.IsResponsedIn30m == 0 ? R.id.rb_response_true : R.id.rb_response_false));
                                rgInDoor.check((sdE.IsVisitedIn2h == 0 ? R.id.rb_in_door_true : R.id.rb_in_door_false));
                                rgOnTimeRepair.check((sdE.IsVisitedOnTime == 0 ? R.id.rb_on_time_repair_true : R.id.rb_on_time_repair_false));
                                rgClear.check((sdE.IsCleaned == 0 ? R.id.rb_clear_true : R.id.rb_clear_false));
                            }
                            llBackResultInput.setVisibility(View.VISIBLE);
                            switch (sdE.Satisfaction)
                            {
                                case 1:
                                    //修复不满意
                                    rgCheckResult.check(R.id.rb_check_result_very_not_satisfied);
                                    break;
                                case 2:
                                    //修复非常满意
                                    rgCheckResult.check(R.id.rb_check_result_very_satisfied);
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
                        // FeedBackStatus 2 and 3 both show the failed status. Any other value
                        // leaves rgCheckStatus unchanged.
                        case 2:
                            //自动回访不满意
                            rgCheckStatus.check(R.id.rb_check_status_failed);
                            break;
                        case 3:
                            //自动回访不满意
                            rgCheckStatus.check(R.id.rb_check_status_failed);
                            break;
                    }
                    // The auto-visit result is shown as-is. Every group and the text field are
                    // locked so that none of it can be edited.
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


}
