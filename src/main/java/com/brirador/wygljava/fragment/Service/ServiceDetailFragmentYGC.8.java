package com.brirador.wygljava.fragment.Service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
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

public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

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
    @BindView(R.id.et_check_result)
    EditText etCheckResult;
    @BindView(R.id.rg_check_status)
    RadioGroup rgCheckStatus;
    /**
     * activity
     */
    private ServiceDetail activity;
    /**
     * 图片操作
     */
    private FileTask fileTask;
    /**
     * 报修信息实体对象
     */
    public ServiceDetailE sdE;
    /**
     * 返回码对象
     */
    private ReturnCodeE rc;
    /**
     * 当前step info
     */
    private ServiceStepNowE ssnE;

    private long ServiceID;

    private TextView tvOrderType, tvReclassified;

    private TextView txvOrderUserName;

    private TextView txvFeedBackUserName;

    private EditText edtReviewRemark;

    private TextView txvAccomplishTime;

    private TextView txvEquipID;

    private EditText edtSpotCircs1;

    private EditText edtCheckRemark;

    private EditText edtDispatchingRemark;

    private EditText edtMaterialsAmount;

    private TextView txvSiteReservationDateTime;

    private EditText edtSiteFeedBackDetail;

    private EditText edtContactUnitName;

    private EditText edtContactFeedBackDetail;

    private EditText edtThirdContactUnitName;

    private EditText edtThirdContactFeedBackDetail;

    private EditText edtAcceptanceRemark, edtCustomerIdea;

    private EditText edtWorkHour;

    private B_Photo_Sql bPhotoSql;

    private int FILE_KIND;

    private int isLeaf;

    private long mReclassifiedId;
    private String mReclassifiedName;

    private boolean isLvDiQuan;

    private boolean isYGCBackResult;


    /**
     * 设置单选组内按钮是否可点击
     */
    private void setCheckEnable(RadioGroup rg, boolean isEnable) {
        // A null group is ignored. Only RadioButton children change, and other child views keep
        // their state.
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
        // InterfaceID is a comma-separated list of step ids compared exactly, with no trimming, so
        // " 18" does not match "18". A null InterfaceID throws NullPointerException.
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

        // Upload directly only when the flow has a fixed next-user setting and this is not a
        // dispatch step with a positive materials amount. Otherwise the user picker opens, and
        // request 9 in onActivityResult uploads after users are chosen. A NaN amount also counts
        // as not positive.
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
     * Local save without required-field checks. Code -100 in the shared rc means the data could
     * not be read, and nothing is stored in that case.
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

        // Marks the record as edited before it is handed to bllOff.
        sdE.IsEdit = 1;
        rc = this.activity.bllOff.updateServiceDetail(this.sdE, rc);

        return rc;
    }

    /**
     * 得到相关数据
     */
    private boolean getDataFromView(boolean bTips) {
        // Reset on every call, so the flag is true only when the current InterfaceID contains "9".
        isYGCBackResult = false;
        String[] stepIds = ssnE.InterfaceID.split(",");

        // Each id in InterfaceID is handled in turn, and any failed check returns false at once,
        // so ids after it are never read. Fields are written into sdE as they are read, so an
        // earlier step's values stay set even when a later step fails.
        for (String s : stepIds) {
            switch (s) {
                case "9": // 客户回访
                    isYGCBackResult = true;
                    sdE.CustomerIdea = edtCustomerIdea.getText().toString().trim();
                    /**
                     * 判断是否有回访人员
                     */
                    if (TextUtils.isEmpty(sdE.FeedBackUserID)) {
                        // When no follow-up user is set, the current login user becomes the
                        // follow-up user.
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
                            // Returning here ends the whole method, not just this case. Any step
                            // ids listed after "9" skip both their data collection and their
                            // checks.
                            return true;
                        default:
                            ToastUtil.show("请选择回访状态");
                            return false;
                    }
                    break;
                case "18":// 调度
                    {
                        // Only -1 blocks here, and only when the order is under a root service
                        // type. This check ignores bTips, so local saves are blocked too. isLeaf
                        // starts at 0 and becomes -1 only through a 10001 result.
                        if (this.isLeaf == -1) {
                            if (this.sdE.IsRootServiceType == 1) {
                                toastShow("请选择末级报事分类", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                        sdE.BindUsers = sdE.OrderUserID;
                        sdE.DispatchingRemark = edtDispatchingRemark.getText().toString().trim();
                        String MaterialsAmount = edtMaterialsAmount.getText().toString().trim();
                        try {
                            // Blank input counts as 0.00 and unparseable input falls back to 0.
                            // For example, "12.5" gives 12.5f and "abc" gives 0.0f.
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
                        // The reservation time is checked from the displayed text, not from sdE.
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
                    // This reads the MaterialsAmount already in sdE. It is the value just parsed
                    // only when "18" comes before "21" in InterfaceID; otherwise it is the stored
                    // value. Exactly 500 takes the else branch. Above 500, BindUsers is left
                    // unchanged and only the flow setting is checked.
                    if (sdE.MaterialsAmount > 500)// 金额超过500时需校验下一步处理人
                    {
                        if (isBindUsersErr()) return false;
                    } else {
                        sdE.BindUsers = sdE.OrderUserID;
                    }

                    // The reviewer is always the current user, set even when bTips is false. The
                    // date is stamped only when the remark passes the submit check.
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
                    // The flow setting is checked before any input is read. A failure shows the
                    // dialog and stops even a local save.
                    if (isBindUsersErr())
                        return false;

                    String WorkHour = edtWorkHour.getText().toString().trim();
                    sdE.WorkHour = Float.valueOf(WorkHour.isEmpty() ? "0.0" : WorkHour);
                    sdE.SpotCircs = edtSpotCircs1.getText().toString().trim();

                    if (bTips) {
                        LocalStoreSingleton.getInstance().getAppSettingByIndex(31);

                        // The attachment photo is required on this handling step when
                        // isYangGuangCheng, isLvDiQuan, or app setting 27 equal to 2 holds. Only
                        // the photo list size is checked.
                        if ((GlobalApplication.getInstance().isYangGuangCheng(getContext()) || isLvDiQuan
                                || LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2)
                                && sdE.ConfirmationFormList.size() <= 0) {
                            toastShow("请拍摄附件照片", Toast.LENGTH_SHORT);
                            return false;
                        }

                        // Only -1 blocks. A 11111 result without the extra stores 0, which passes.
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

    private boolean isBindUsersErr() {

        // FixStepUserWay 1 means the flow has no next handler. The dialog is shown here, and
        // callers only need to return false.
        if (ssnE.FixStepUserWay == 1) {
            showConfirmDialog("提醒", "流程设置错误，没有下一步处理人！",
                    "确定", null, true, null);
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo results are handled first for every request code. The 10001 check below stands
        // apart from the else-if chain that follows.
        onPhotoResult(requestCode, resultCode, data);

        if (requestCode == 10001) {// 选择工单分类
            if (resultCode == this.activity.RESULT_OK) {
                this.sdE.ServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                this.sdE.ServiceTypeName = data.getStringExtra("ServiceTypeName");
                isLeaf = data.getIntExtra("ServiceLeaf", -1);
                tvOrderType.setText(this.sdE.ServiceTypeName);
            }
        }

        if (requestCode == 10) {// 选择处理人
            if (resultCode == this.activity.RESULT_OK) {
                // The picker returns an int id, stored as text. A missing extra becomes "0", which
                // passes the empty check in step "18".
                this.sdE.OrderUserID = data.getIntExtra("UserID", 0) + "";
                this.sdE.OrderUserName = data.getStringExtra("UserName");
                txvOrderUserName.setText(this.sdE.OrderUserName);
            }
        } else if (requestCode == 11) {// 选择回访人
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
                // The cache is deleted before RESULT_OK is returned and the activity is closed.
                deleteServiceCache();
                this.activity.setResult(this.activity.RESULT_OK);
                this.activity.finish();
            }
        } else if (requestCode == 17) {// 升级
            // Upgrading reruns doUpload, so every check runs again before anything is sent.
            if (resultCode == this.activity.RESULT_OK) {
                this.sdE.UpgradeServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                doUpload();
            }
        } else if (requestCode == 23) {// 扫描二维码
            if (resultCode == this.activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                // The scan text must hold at least four parts split by "∝". Part 0 is the numeric
                // equipment id and part 3 is the label shown. For example, "123∝a∝b∝Pump" stores
                // 123 and shows "Pump".
                String[] results = result.split("∝");
                if (results.length >= 4) {
                    long EquipID = 0;
                    try {
                        // A non-numeric first part shows an error and leaves the earlier EquipID
                        // unchanged.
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
        } else if (requestCode == 27) {// 延期天数
            if (resultCode == this.activity.RESULT_OK) {
                this.sdE.DelayDays = data.getIntExtra("DelayDays", 0);
                bindDelayDays();
            }
        } else if (requestCode == 33) {// 刷新详情
            if (resultCode == this.activity.RESULT_OK) {
                runRunnable_Detail();
            }
        } else if (requestCode == 11111) {// 选择重分类
            if (resultCode == Activity.RESULT_OK) {
                mReclassifiedId = data.getLongExtra("ServiceTypeID", 0);
                mReclassifiedName = data.getStringExtra("ServiceTypeName");
                tvReclassified.setText(mReclassifiedName);
            }
        }
    }
}
