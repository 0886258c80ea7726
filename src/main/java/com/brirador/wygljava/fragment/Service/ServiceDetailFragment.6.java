package com.brirador.wygljava.fragment.Service;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.ServiceCopySendBean;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.PostStaffHoursBean;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceLevelE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one service order. Data is requested online through mHttpTask, or read from
 * activity.bllOff when offline or when the order was edited locally. Every response comes back to
 * onHttpSuccess and is handled by its interface code.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {
    private boolean isOnLine;
    private B_Service bllOn;

    private ServiceDetail activity;
    public ServiceDetailE sdE;
    // 服务单微信平台回评估
    public ServiceWXE serviceWXE;
    private ReturnCodeE rc;
    private List<ServiceStepNowE> lstSsnE;
    private List<DataDicE> lstDdE;

    private long ServiceID;
    private int IsCanTransfer;
    private int IsCanTransferGroup;
    private int IsCanBackTo;
    private int IsCanCancel;
    private int mIsClose;
    private int mIsMessageSend;
    private int IsComplainUpt;
    private ImageView imvServiceState;

    private B_Photo_Sql bPhotoSql;
    private ServiceStepNowE ssnE;

    private EditText edtWorkHour;

    private FileTask fileTask;

    private ServiceE sE;

    private boolean isJD; // 是否点击接单

    private static final int ROUTE_CHOOSE_USER = 11101;
    private static final int ROUTE_SELECT_SERVICE_TYPE = 17;

    private boolean isUpgrade; // 是否处于升级流程
    private int mIsCanHold; // 代表是否可以挂起
    private boolean isYJL; // 是否点击预接零办理

    private TextView tvCopySend;
    /**
     * 抄送人数据
     */
    private List<ServiceCopySendBean> mServiceCopySendList;
    /**
     * 复杂度等级集合
     */
    private List<ServiceLevelE> mServiceLevelList;

    private List<DataDicE> mResponsibilityList;
    private LinearLayout lnlCancel;
    private LinearLayout lnlReceiveOrder;
    private LinearLayout lnlStep1_mode1;
    private LinearLayout lnlStep1_mode2;
    private LinearLayout lnlToolBar;
    private RelativeLayout rlStaffHours;
    private ServiceDetailPopWindow serviceDetailPopWindow;
    private TextView tvPending;
    private TextView tvStaffHours;
    private TextView txvArriveDate;
    private TextView txvNoDetail;

    /**
     * Builds the page from the offline store. If there is no stored detail, only the placeholder
     * is shown and nothing below runs. The staff-hours check needs at least one stored current
     * step.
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
        for (DataDicE dd : lstDdE) {
            // 参数 60203010 值为 0 时切换到第二种显示模式
            if (dd.ParamTypeID.equals("60203010") && dd.ParamValue.equals("0")) {
                lnlStep1_mode1.setVisibility(View.GONE);
                lnlStep1_mode2.setVisibility(View.VISIBLE);
                txvArriveDate.setEnabled(true);
            }
        }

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
        bindStep();
    }

    private void runRunnable_Detail() {
        // A locally edited order is always read from the offline store, even when online.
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
        showLoadingMessage();

        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        B_Service bll = new B_Service();

        tObj.t = bll;
        tObj.Data = bll.getCopySendInfo(serviceId);

        mHttpTask.doRequest(tObj);
    }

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

    public void runRunnableAccept() {
        showLoadingMessage();

        BaseRequestBean tObj = new BaseRequestBean<B_Service>();
        B_Service bll = new B_Service();

        tObj.t = bll;
        tObj.Data = bll.serviceAccept(ServiceID);

        mHttpTask.doRequest(tObj);
    }

    @Override
    public void runRunnableUpgrade(int upgradeType) {
        // The upgrade type is stored on sdE before branching so that every path uploads it. The
        // service type is reset to 0, so a type picked in an earlier upgrade is not sent again
        // unless it is picked again.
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

    private void runRunnableListItem(String ServicesID) {
        showLoadingMessage();

        ServiceE sE = new ServiceE();
        ServiceE.GetServiceList inData = sE.new GetServiceList();
        // One row at page 0 is enough, because the query is narrowed to a single ServicesID.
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

    @Override
    public void onHttpSuccess(BaseResponseData data, String interfaceCode) {

        super.onHttpSuccess(data, interfaceCode);

        // Only "-999" and "0000" set rc. Any other code leaves rc as it was, so an earlier result
        // decides whether the response is handled.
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

            // Both parameter lookups are sent before the detail is checked, so they run even when
            // the detail is empty.
            runRunnableParamType("3015");

            runRunnableParamType("60203010");

            if (lst == null || data.records == null) {
                toastShow("详细信息为空", 0);
                return;
            }

            // Only the first record is used as the detail.
            sdE = JSON.parseObject(((JSONObject) lst.get(0)).toJSONString(), ServiceDetailE.class);
            serviceDetailPopWindow.mStyleID = sdE.StyleID;

            // A distribute date later than now is clamped to the current time.
            if (DataUtils.getDate(sdE.DistributeDate).getTime() > new Date().getTime())
                sdE.DistributeDate = DataUtils.getFormatTimestamp(new Date().getTime());

            sdE.ReportPhotoList = initPhoto(sdE.ReportPhotoList);
            sdE.PhotoAnnexList = initPhoto(sdE.PhotoAnnexList);
            sdE.DealPhotoList = initPhoto(sdE.DealPhotoList);
            sdE.ConfirmationFormList = initPhoto(sdE.ConfirmationFormList);
            sdE.AcceptancePhotoList = initPhoto(sdE.AcceptancePhotoList);
            sdE.ThirdUnitPhotoList = initPhoto(sdE.ThirdUnitPhotoList);

            initReclassified();

            initWarranty();

            initComplaintLevel();

            bindDetail();

            // Steps are requested only after sdE is bound. The evaluation that follows them writes
            // into sdE.
            runRunnableStepNow();

        } else if (interfaceCode.equals("9904")) {

            if (lst == null || data.records == null)
                return;

            // The flag is cleared first so that later responses under this code go to the
            // dictionary branch. ParamValueID 23 with value "1" sends the user to pick a handler
            // and returns without uploading.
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
                boolean isExistResponsibility = false;// 是否存在责任方
                for (int i = 0; i < lst.size(); i++) {
                    DataDicE dd = JSON.parseObject(((JSONObject) lst.get(i)).toJSONString(), DataDicE.class);
                    // lstDdE is only appended to here, so repeated lookups add to the same list.
                    lstDdE.add(dd);

                    // 参数 60203010 值为 0 时切换到第二种显示模式
                    if (dd.ParamTypeID.equals("60203010") && dd.ParamValue.equals("0")) {
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                        txvArriveDate.setEnabled(true);
                    }
                    // 责任方
                    if (dd.ParamTypeID.endsWith("620078")) {
                        // The list is cleared only when the first record is a responsibility
                        // entry. Otherwise new entries are added after the old ones.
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

            // Only keys present in the record overwrite a flag. A missing key keeps the previous
            // value, which is 0 before any response. So a missing IsCanCancel or IsCanHold hides
            // its button.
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

            // Steps are appended, so get(0) below is the first step ever added, not necessarily
            // one from this response.
            for (int i = 0; i < lst.size(); i++) {
                ServiceStepNowE ssnE = JSON.parseObject(((JSONObject) lst.get(i)).toJSONString(),
                        ServiceStepNowE.class);
                lstSsnE.add(ssnE);
            }

            // The evaluation request is sent only after steps are in. Its handler calls bindStep,
            // which needs both.
            runRunnableGetWXEvaluate();

            /*用接口ID判定是否填写员工工时*/
            if (lstSsnE.get(0).InterfaceID.contains("27") || lstSsnE.get(0).PreInterfaceID.contains("27")) {
                rlStaffHours.setVisibility(View.VISIBLE);
                getListData(ServiceID);
            } else {
                rlStaffHours.setVisibility(View.GONE);
            }

            // The hours box becomes read-only when it would be filled from the fetched hours. That
            // is the same setting 77 == 0 used by the hours handler.
            if (isStaffHoursDisableEdit()) {
                edtWorkHour.setFocusableInTouchMode(false);
                edtWorkHour.setFocusable(false);
            }

        } else if (interfaceCode.equals("252003")) {
            // With no evaluation, the steps are still bound, so the step view is drawn in either
            // case.
            if (lst == null || data.records == null || lst.size() == 0) {
                bindStep();
                return;
            }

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
            // A non-negative Code means the order was accepted. The local steps are then marked as
            // no longer acceptable, with reason -103, and saved offline.
            Integer returnCode = (Integer) ((JSONObject) lst.get(0)).get("Code");
            if (returnCode >= 0) {
                for (ServiceStepNowE ssn : lstSsnE) {
                    ssn.IsCanAccept = 0;
                    ssn.CanNotAcceptReason = -103;
                }
                activity.bllOff.updateServiceStepNow(lstSsnE, rc);
                lnlReceiveOrder.setVisibility(View.GONE);
                lnlToolBar.setVisibility(View.VISIBLE);
                imvServiceState.setImageResource(R.drawable.service_statename_6);
                activity.refreshServiceProgress();

                setStepView(false);
                toastShow("接单成功", 0);
            } else {
                toastShow((String) ((JSONObject) lst.get(0)).get("Summary"), 0);
            }
            // RESULT_OK and isJD are set whether or not the accept succeeded.
            activity.setResult(Activity.RESULT_OK);
            isJD = true;
        } else if (interfaceCode.equals("2519")) {
            if (lst == null || data.records == null)
                return;

            sE = JSON.parseObject(((JSONObject) lst.get(0)).toJSONString(), ServiceE.class);

            // The fetched list row is stored together with the detail, steps and dictionary, so
            // the order can be opened offline.
            activity.bllOff.saveService(sdE, lstSsnE, lstDdE, sE, null, rc);

            savePhoto(bPhotoSql, fileTask, ServiceID, sdE, true, null);

            // If accept was never pressed, the caller gets -2.
            if (!isJD) {// 未接单时返回 -2
                activity.setResult(-2);
            }
        } else if (interfaceCode.equals("9992")) {
            // The action runs only when IsDone is 1. The buttons are enabled again in both cases.
            if (((B_Service) data.record).IsDone == 1)
                doAction();
            else
                toastShow("跟进未完成,不能提交", 0);

            setActionEnable(true);
        } else if (interfaceCode.equals("252008")) {
            /*获取员工工时*/

            List<PostStaffHoursBean> mlstWorkHours = new ArrayList<>();
            // Hours are summed over all staff, for example 1.5 + 2.25 = 3.75, passed to getRound
            // with 2 digits. Names are joined with a trailing space, as in "A B ".
            double total=0;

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
                // The list is replaced only when the response has entries. The menu is shown even
                // when it has none.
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

            mServiceLevelList.clear();
            for (int i = 0; i < lst.size(); i++) {
                ServiceLevelE serviceLevelE = JSON.parseObject(((JSONObject) lst.get(i)).toJSONString(), ServiceLevelE.class);
                mServiceLevelList.add(serviceLevelE);
            }
        } else if(interfaceCode.equals("602111")){

            dialogDismiss();

            // Once the order is turned over, the screen closes with RESULT_OK so the list can
            // refresh.
            Intent intent = new Intent(getContext(), ServiceList.class);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        }
    }

    /**
     * Needs at least one current step.
     */
    private boolean isStaffHoursDisableEdit() {
        return lstSsnE.get(0).InterfaceID.contains("27") &&
                LocalStoreSingleton.getInstance().getAppSettingByIndex(77) == 0;
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String interfaceCode) {
        super.onHttpFailure(data, interfaceCode);
        dialogDismiss();
        // After a failure the action buttons are enabled again, so the user can retry.
        setActionEnable(true);
    }

    @Override
    public void onHttpFinish() {
        // The loading dialog closes 800 ms after any request ends.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dialogDismiss();
            }

        }, 800);
    }

    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        List tNeedUploadList = new ArrayList();

        // Needs ssnE to be set. The current step and action are copied onto sdE so that the upload
        // carries them.
        sdE.ServiceID = ServiceID;
        sdE.CurrStepID = ssnE.StepID;
        sdE.ActionId = ssnE.ActionId;
        // 预接零传预期反馈和实际完成时间
        if (isYJL) {
            sdE.AccomplishTime = DataUtils.getNowToFormatMilliseconds();
            sdE.ArriveDate = ssnE.PrevDealDate;
        }

        // The upload list always holds exactly one item, sdE.
        tNeedUploadList.add(sdE);

        return tNeedUploadList;
    }

    @Override
    public BaseResponseData Upload_Do(List tNeedUploadList) {
        BaseRequestBean tObj = bllOn.addService(tNeedUploadList);

        BaseResponseData rData = mHttpTask.doSyncRequest(tObj);

        return rData;
    }
}
