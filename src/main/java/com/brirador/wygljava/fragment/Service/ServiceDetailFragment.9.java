package com.brirador.wygljava.fragment.Service;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.activity.service.ServiceChooseDepartment;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragmentUpload;

/**
 * Detail form for one service order step. ssnE.InterfaceID decides which input groups are read and
 * checked. The result is either stored locally or uploaded.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {
    private ReturnCodeE rc;

    private long ServiceID;
    public ServiceDetailE sdE;
    private ServiceDetail activity;
    private ServiceStepNowE ssnE;
    private int FILE_KIND;

    /**
     * Stays false in this class. When true, it makes after-photos mandatory on step "1".
     */
    private boolean isLvDiQuan = false;

    /*------------------------------------处理前-------------------------------------*/
    private EditText edtDispatchingRemark, edtMaterialsAmount;// 派工

    private EditText edtContactUnitName, edtContactFeedBackDetail;// 其他单位08
    private EditText edtThirdContactUnitName, edtThirdContactFeedBackDetail;// 其他单位08

    private EditText edtSiteFeedBackDetail;// 回访上门

    private EditText edtCheckRemark;// 审核

    private EditText edtReviewRemark;// 复核

    private EditText edtRepairPrice, edtWorkHour, edtSpotCircs1;// 处理前
    private ToggleButton tglTimeliness;
    private TextView txvArriveDate, txvAccomplishTime, txvBuildReason;//处理前
    private EditText edtProblemReason, edtSolution, edtSpotCircs15;// 处理前15

    private EditText edtSpotCircs1617;// 处理前16-17

    /*------------------------------------客户反馈-------------------------------------*/
    private RatingBar rtbAttitude, rtbSatisfaction;
    private EditText edtCustomerIdea;

    /*------------------------------------处理后-------------------------------------*/

    private EditText edtAcceptanceRemark; //验收

    /*-------------------------------上门回访---------------------------------------------*/

    private TextView txvSiteReservationDateTime;//预约上门时间

    private B_Photo_Sql bPhotoSql;
    private FileTask fileTask;
    /**
     * Matches whole comma-separated entries of the current step's InterfaceID, so "1" does not
     * match "18". Example: "18,21" matches "18" and "21" only.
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
     * Validates and then routes the step. It either picks a department or next user first, or
     * uploads at once with FILE_KIND.
     */
    private void doUpload() {
        if (!getDataFromView(true))
            return;

        sdE.ActionFlag = 0;
        /*
        此处表示选择处理人
         */
        if (ssnE.FixStepUserWay != 0 && !(isNowStep("18") && sdE.MaterialsAmount > 0)) {
            // Inside this branch the step-18 term is already excluded by the outer test, so in
            // practice only FixStepUserWay 6 reaches the department chooser.
            if (ssnE.FixStepUserWay == 6 || isNowStep("18") && sdE.MaterialsAmount > 0) {
                Intent chooseDepartment = new Intent(activity, ServiceChooseDepartment.class);
                // The result comes back under request code 34; the user chooser below uses 9. Both
                // must match the result handling.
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
     * Stores the current form locally without the submit checks. Code -100 marks a failed gate.
     * Photos are saved before the detail row so both are written together, and IsEdit 1 flags the
     * row as edited locally.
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
        // This gate runs before any field is copied and applies to local saves as well as uploads.
        if (GlobalApplication.getInstance().isCompanyHuaShang() && sdE.FollowState == 1 && sdE.ServiceState.equals("2")) {
            ToastUtil.show("请先进行处理跟进");
            return false;
        }
        String interfaceIDs = ssnE.InterfaceID;
        // Each listed interface is copied from its widgets into sdE and, when submitting, checked.
        // The first failing check returns, so interfaces later in the list are not read. Ids with
        // no case are ignored.
        for (String interfaceId : interfaceIDs.split(",")) {
            switch (interfaceId) {
                case "18":
                    sdE.BindUsers = sdE.OrderUserID;
                    sdE.DispatchingRemark = edtDispatchingRemark.getText().toString().trim();
                    String materialsTxt18 = edtMaterialsAmount.getText().toString().trim();
                    try {
                        // Blank input is stored as 0. Text that cannot be parsed also falls back
                        // to 0 instead of failing.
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
                            // The third-unit block applies only when ThirdUnit is 1. It then needs
                            // both texts and at least one recording or screenshot.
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
                        // The reservation time is checked from the text view only. It is not
                        // copied into sdE here.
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
                    // Uses the amount already on sdE. It is refreshed from the view only if "18"
                    // comes earlier in the same InterfaceID list. Above 500, BindUsers is kept,
                    // and a FixStepUserWay of 1 blocks the step. At 500 or less, it is bound to
                    // the order user.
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
                        // Check, review and acceptance dates are stamped only on upload, never on
                        // a local save.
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
                    // Runs before the isSubmit test, so a missing next handler also blocks a local
                    // save.
                    if (isBindUsersErr())
                        return false;
                    String workHour = edtWorkHour.getText().toString().trim();
                    sdE.WorkHour = Float.valueOf(workHour.isEmpty() ? "0.0" : workHour);
                    sdE.SpotCircs = edtSpotCircs1.getText().toString().trim();
                    String repairTxt = edtRepairPrice.getText().toString().trim();
                    try {
                        // An empty or unparseable repair price is stored as 0.
                        sdE.RepairPrice = Float.parseFloat(repairTxt == null || repairTxt.isEmpty() ? "0.00" : repairTxt);
                    } catch (Exception e) {
                        sdE.RepairPrice = 0;
                    }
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
                                // "请选择" is the placeholder text, so showing it counts as no
                                // choice.
                                if (TextUtils.isEmpty(text) || text.equals("请选择")) {
                                    toastShow("请选择责任方主体", Toast.LENGTH_SHORT);
                                    return false;
                                }
                            }
                            // Negative values are clamped, e.g. -1 becomes 0. This happens only on
                            // submit.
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

                    // Unlike the checks under isSubmit, this also blocks a local save.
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
                    // This company stores a single Advice field and skips the analysis, solution,
                    // result and photo checks through the break.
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
                    // The chosen follow-up user becomes the next-step binding for this interface.
                    sdE.BindUsers = sdE.FeedBackUserID; //选择回访人的id
                    //回访人必选
                    if (isSubmit && sdE.FeedBackUserID.isEmpty()) {
                        toastShow("请选择回访人", Toast.LENGTH_SHORT);
                        return false;
                    }

                    break;
                case "9"://客户反馈
                    sdE.CustomerIdea = edtCustomerIdea.getText().toString().trim();

                    // With no follow-up user chosen, the logged-in user is recorded as the
                    // follower. This applies to local saves too.
                    if (TextUtils.isEmpty(sdE.FeedBackUserID)){
                        //默认为此人
                        sdE.FeedBackUserID = LocalStoreSingleton.getInstance().getUserId()+"";
                        sdE.FeedBackUserName = LocalStoreSingleton.getInstance().getUserName();
                    }
                    if (sdE.BackResult == 1) {
                        if (isSubmit) {
                            if (sdE.Satisfaction <= 0) {
                                toastShow("请选择满意度", Toast.LENGTH_SHORT);
                                return false;
                            }
                            // An empty opinion is accepted only when satisfaction is exactly 1.
                            if (sdE.CustomerIdea.isEmpty() && sdE.Satisfaction != 1) {
                                toastShow("请输入客户反馈意见", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    } else {
                        // For any BackResult other than 1, the widgets and the opinion are reset
                        // even on a local save. sdE.Satisfaction is not changed here.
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
     * FixStepUserWay 1 means the flow has no next handler. The dialog is shown and true is
     * returned, so the caller stops.
     */
    private boolean isBindUsersErr() {
        if (ssnE.FixStepUserWay == 1) {
            showConfirmDialog("提醒", "流程设置错误，没有下一步处理人！", "确定", null, true, null);
            return true;
        }
        return false;
    }


}
