package com.brirador.wygljava.fragment.Service;
import android.text.TextUtils;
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

/**
 * Fills in the service order's step panels from sdE and ssnE. A step listed in the current IDs is
 * editable; a step listed in the previous IDs is shown as a finished record.
 */
public class ServiceDetailFragment extends BaseFragmentUpload
        implements ServiceUpgradePopWindow.UpgradeImplements {
    public ServiceDetailE sdE = null;
    private ServiceStepNowE ssnE = null;
    public ServiceWXE serviceWXE;
    private ServiceDetail activity;
    private long ServiceID;

    private TextView txvStep1;
    private ViewGroup lnlStep1;
    private LinearLayout lnlStep1_mode1;
    private LinearLayout lnlStep1_mode2;
    private TextView txvArriveDate;
    private TextView txvAccomplishTime;
    private EditText edtWorkHour;
    private TextView txvEquipID;
    private EditText edtRepairPrice;
    private TextView txvBuildReason;
    private EditText edtSpotCircs1;
    private ImageView imvPhotoAnnex;
    private TextView txvPhotoAnnex;
    private ImageView imvDealPhoto;
    private TextView tvxDealPhoto;
    private ImageView imvConfirmationForm;
    private TextView txvConfirmationForm;

    private TextView txvStep9;
    private ViewGroup lnlStep9;
    private LinearLayout lnlMaterials;
    private TextView txvOrderUserName;
    private EditText edtMaterialsAmount;
    private TextView txvBaseFinishTime;

    private TextView txvBackResult;
    private LinearLayout lnlBackResult;
    private EditText edtContactFeedBackDetail;
    private ToggleButton tgbSiteSurvey;
    private ToggleButton tglTimeliness;
    private RatingBar rtbAttitude;
    private RatingBar rtbSatisfaction;
    private EditText edtCustomerIdea;

    private TextView txvStep10;
    private ViewGroup lnlStep10;
    private RadioButton rb_satisfaction_wx;
    private RadioButton rb_common_wx;
    private RadioButton rb_discontent_wx;
    private RatingBar rbCustomSatisfaction;
    private EditText edtCustomerIdea_wx;
    private ImageView imvAcceptancePhoto;
    private TextView txvAcceptancePhoto;

    private TextView txvStep15;
    private ViewGroup lnlStep15;
    private EditText edtProblemReason;
    private EditText edtSpotCircs15;
    private EditText edtSolution;
    private LinearLayout llDealOrderAttachment;
    private ImageView ivDealOrderAttachment;
    private TextView tvDealOrderAttachment;
    private TextView txvStep1617;
    private ViewGroup lnlStep1617;
    private EditText edtSpotCircs1617;


    private TextView txvStep18;
    private ViewGroup lnlStep18;
    private EditText edtDispatchingRemark;
    private TextView txvStep20;
    private ViewGroup lnlStep20;
    private TextView txvFeedBackUserName;
    private TextView txvFeedBackArrangeUserName;
    private TextView txvFeedBackArrangeDateTime;
    private LinearLayout lnlFeedBackArrange;
    private LinearLayout lnlThird;
    private TextView txvStep21;
    private ViewGroup lnlStep21;
    private EditText edtCheckRemark;
    private TextView txvStep22;
    private ViewGroup lnlStep22;
    private ToggleButton tglAcceptanceResult;
    private EditText edtAcceptanceRemark;
    private TextView txvStep23;
    private ViewGroup lnlStep23;
    private EditText edtReviewRemark;
    private TextView txvStep25;
    private ViewGroup lnlStep25;
    private EditText edtContactUnitName;
    private TextView txvContactDateTime;
    private TextView txvStep26;
    private ViewGroup lnlStep26;
    private ToggleButton tgbThirdUnit;
    private EditText edtThirdContactUnitName;
    private TextView txvSiteDateTime;
    private EditText edtSiteFeedBackDetail;
    private TextView txvSiteReservationDateTime;
    private EditText edtThirdContactFeedBackDetail;
    private ImageView imvThirdUnitPhoto;
    private TextView txvThirdUnitPhoto;
    private RelativeLayout rylt_isintime;
    private RelativeLayout rylt_result;

    /**
     * Each of these flags is set only when its step is the current, editable one. Record mode
     * never sets them, except step 9 and step 10.
     */
    private boolean isDisplayStep18;
    private boolean isDisplayStep25;
    private boolean isDisplayStep26;
    private boolean isDisplayStep21;
    private boolean isDisplayStep22;
    private boolean isDisplayStep23;
    private boolean isDisplayStep20;

    private boolean isDisplayStep1;
    private boolean isDisplayStep15;
    private boolean isDisplayStep1617;
    private boolean isHd;
    /*** 是否禁用回访反馈 */
    private boolean isDisableFeedback;

    private boolean isYJL;
    private boolean isDisplayStep9;
    private boolean isDisplayStep10;
    private View rlEvaluationTime;
    private TextView tvEvaluationTime;

    /**
     * Indexed by IsBuildReason minus one. Valid codes are 1 to 3, so code 2 shows "第三方".
     */
    public static final String[] arrBuildReason = {"物业","第三方","业主"};

    private RadioGroup rg_satisfaction;
    private RadioButton  rb_satisfaction, rb_common, rb_discontent;


    // isRecord 为 true 时按 PreInterfaceID 显示已完成的步骤，否则按 InterfaceID 显示当前步骤
    private void setStepView(boolean isRecord) {
        // Null IDs become "" so split() cannot throw. "".split(",") yields one empty token, which
        // matches no case, so no step is shown.
        if (ssnE.PreInterfaceID == null)
            ssnE.PreInterfaceID = "";
        if (ssnE.InterfaceID == null)
            ssnE.InterfaceID = "";
        String interfaceIDs = ssnE.PreInterfaceID;
        if (!isRecord)
            interfaceIDs = ssnE.InterfaceID;
        // IDs are comma-separated and handled in order, with no trimming. A token such as " 9"
        // matches no case, and a repeated ID binds its step twice.
        for (String interfaceID : interfaceIDs.split(",")) {
            switch (interfaceID) {
                case "1":
                    if (isRecord) {
                        preStep(txvStep1, lnlStep1);
                        // Record mode always switches step 1 to its second layout. Edit mode
                        // switches only when before-photos already exist.
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);

                        // Record mode strips the compound drawables from these fields. Step 18, 20
                        // and 26 fields get the same treatment.
                        txvArriveDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvAccomplishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                        txvBuildReason.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep1, lnlStep1);
                        // When app setting 27 equals 2, the arrive time, finish time and work
                        // hours are passed to doView with false.
                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                            doView(txvArriveDate, false);
                            doView(txvAccomplishTime, false);
                            doView(edtWorkHour, false);
                        }
                        isDisplayStep1 = true;
                        // For ServiceKind 3 or 4 the equipment field is locked and its drawable
                        // removed. The same two kinds are the only ones that keep the materials
                        // row in step 18.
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
                        bindNormalDateTime(txvArriveDate, sdE.ArriveDate);
                    } else if (isYJL) {
                        txvArriveDate.setText(DataUtils.getDateTimeFormatNormal(ssnE.PrevDealDate));
                    }
                    if (!TextUtils.isEmpty(sdE.AccomplishTime) && DataUtils.getDate(sdE.AccomplishTime).getYear() != 8099) {
                        bindNormalDateTime(txvAccomplishTime, sdE.AccomplishTime);
                    } else if (isYJL) {
                        txvAccomplishTime.setText(DataUtils.getNowToFormatNormal());
                    }
                    // Numbers are shown rounded to two decimals.
                    edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 2));
                    // The name is shown only when EquipID is above 0. Otherwise the field is blank
                    // even if EquipName holds text.
                    txvEquipID.setText(sdE.EquipID > 0 ? sdE.EquipName : "");
                    edtRepairPrice.setText(Utils.getRound(sdE.RepairPrice, 2));
                    bindDelayDays();
                    if (GlobalApplication.getInstance().isCompanyWuHanMeiHao()) {
                        // Applies only when ServiceState is "2" and IsWarranty is set. Then 0
                        // shows 物业, 2 shows 地产, and any other value, including 1, shows the
                        // placeholder.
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
                            // The server-supplied name wins. Next comes the 1-based code. Only
                            // then is the placeholder used.
                            if (!TextUtils.isEmpty(sdE.IsBuildReasonName))
                                txvBuildReason.setText(sdE.IsBuildReasonName);
                            else if (sdE.IsBuildReason > 0 && sdE.IsBuildReason <= arrBuildReason.length)
                                txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                            else {
                                txvBuildReason.setText("请选择");
                                // For this package an unset reason is written back into sdE as 1,
                                // shown as "物业", so later saves carry that value.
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

                    // trim() is called without a null check, so SpotCircs must be non-null here.
                    // The same holds for the other trimmed text fields in this method.
                    edtSpotCircs1.setText(sdE.SpotCircs.trim());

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
                        // Defaults apply only when isEdit is false for this ServiceID. Values
                        // already held for an edited order are not overwritten.
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.BackResult = 1;
                            sdE.Timeliness = 1;
                        }

                        // When feedback is disabled, the whole step 9 panel goes through
                        // traversalView with false. The step is also marked as not acceptable,
                        // with reason code -104.
                        if (isDisableFeedback) {
                            traversalView(lnlStep9, false);
                            ssnE.IsCanAccept = 0;
                            ssnE.CanNotAcceptReason = -104;
                        }
                    }

                    // Only 1 counts as valid; every other value, including 0, shows "无效".
                    txvBackResult.setText(sdE.BackResult == 1 ? "有效" : "无效");
                    // The constant is compared first, so a null company ID takes the first branch.
                    // Company "197" uses the radio group in place of the satisfaction stars and
                    // timeliness rows.
                    if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        // The feedback block is shown only for a valid result.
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
                    rtbSatisfaction.setRating(sdE.Satisfaction == 0 ? 0 : 6 - sdE.Satisfaction);

                    // Only scores 1, 4 and 5 have radio buttons. Scores 2, 3 and 0 leave all three
                    // unchecked.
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
                    // A non-null serviceWXE makes step 10 visible and read-only in both modes.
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
                        // CustomerIdea and EvaluationTime here are null-checked, unlike the fields
                        // of sdE.
                        edtCustomerIdea_wx.setText(serviceWXE.CustomerIdea == null ? "" : serviceWXE.CustomerIdea.trim());

                        // The evaluation time row is only made visible when isHd is set.
                        if (isHd) {
                            rlEvaluationTime.setVisibility(View.VISIBLE);
                            tvEvaluationTime.setText(serviceWXE.EvaluationTime == null ? "" : serviceWXE.EvaluationTime.trim());
                        }
                    }
                    break;

                case "15":// 投诉
                    if (isRecord) {
                        initComplaintsAttachment();
                        preStep(txvStep15, lnlStep15);
                    } else {
                        nowStep(txvStep15, lnlStep15);
                        initComplaintsAttachment();
                        isDisplayStep15 = true;
                    }

                    // For this company only ProblemReason is kept, with a different hint. The
                    // solution, site notes and attachment row are hidden, though their photo
                    // binding still runs below.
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

                    // Binds the same DealPhotoList as step 1's "处理后" photos. If both steps appear,
                    // both views show one list.
                    showPhoto(sdE.DealPhotoList, ivDealOrderAttachment, tvDealOrderAttachment, "附件", isRecord, true);
                    break;

                // Steps 16 and 17 share one panel and one flag.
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
                    // DispatchingRemark is trimmed, but the other step 18 texts are set as they
                    // are.
                    edtDispatchingRemark.setText(sdE.DispatchingRemark.trim());

                    if (sdE.ServiceKind != 3 && sdE.ServiceKind != 4) {
                        lnlMaterials.setVisibility(View.GONE);
                    }

                    break;

                case "20":
                    if (isRecord) {
                        preStep(txvStep20, lnlStep20);
                        txvFeedBackUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                        // The arrange user and time are shown only for a finished step 20.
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
                        // A fresh acceptance defaults to passed, unless values are already held
                        // for this ServiceID.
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
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            // A fresh contact step stamps the current time into sdE before it is
                            // shown. Step 26 does the same with SiteDateTime.
                            sdE.ContactDateTime = DataUtils.getNowToFormatMilliseconds();
                        }
                    }

                    edtContactUnitName.setText(sdE.ContactUnitName);
                    bindNormalDateTime(txvContactDateTime, sdE.ContactDateTime);
                    edtContactFeedBackDetail.setText(sdE.ContactFeedBackDetail);

                    // Only 1 counts as checked.
                    tgbThirdUnit.setChecked(sdE.ThirdUnit == 1);
                    // lnlThird follows the toggle, passed the inverse of its checked state. It
                    // must run after setChecked so it reads the bound value.
                    stepOnClick(lnlThird, null, !tgbThirdUnit.isChecked());
                    edtThirdContactUnitName.setText(sdE.ThirdContactUnitName);
                    edtThirdContactFeedBackDetail.setText(sdE.ThirdContactFeedBackDetail);
                    showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto, txvThirdUnitPhoto, "上传（录音、截图）", isRecord, true);
                    break;

                case "26":
                    if (isRecord) {

                        preStep(txvStep26, lnlStep26);
                        // Only the reservation time loses its drawable. The site time and survey
                        // toggle keep theirs.
                        txvSiteReservationDateTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep26, lnlStep26);
                        isDisplayStep26 = true;
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.SiteDateTime = DataUtils.getNowToFormatMilliseconds();
                        }
                    }

                    // Only 1 counts as checked.
                    tgbSiteSurvey.setChecked(sdE.SiteSurvey == 1);
                    bindNormalDateTime(txvSiteDateTime, sdE.SiteDateTime);

                    bindNormalDateTime(txvSiteReservationDateTime, sdE.SiteReservationDateTime);
                    edtSiteFeedBackDetail.setText(sdE.SiteFeedBackDetail);

                    break;
            }

        }
    }
}
