package com.brirador.wygljava.fragment.Service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServicePayActivity;
import com.brirador.wygljava.activity.service.ServiceTurn;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.xkw.saoma.MipcaActivityCapture;
import java.util.Date;
import java.util.List;

/**
 * Detail page for one service order. It binds the order and its current step, edits the step
 * fields on sdE, and fetches from the server or the local store depending on isOnLine.
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    private ServiceDetail activity;

    private long ServiceID;
    private boolean isOnLine;

    public ServiceDetailE sdE;
    public ServiceWXE serviceWXE;
    private ServiceStepNowE ssnE;
    private ReturnCodeE rc;
    private List<DataDicE> lstDdE;
    private List<ServiceStepNowE> lstSsnE;

    /**
     * The order of this array fixes the IsBuildReason codes 1..3 assigned in the 责任归属 dialog.
     */
    public static final String[] arrBuildReason = new String[] {"物业", "第三方", "业主"};

    /**
     * Each code routes one activity result. The literals 15, 18, 20, 21, 24, 25, 26 and 28 passed
     * inline below are also in use, so new codes must avoid them.
     */
    private static final int RequestCode_UserSelect = 10;
    private static final int RequestCode_UserSelectBackVisit = 11;
    private static final int RequestCode_GetType = 10001;
    private static final int RequestCode_TransReport = 14;

    private static final int RequestCode_Photo_Maint_Take = 151;
    private static final int RequestCode_Photo_Maint_Choose = 181;

    private static final int RequestCode_Photo_Deal_Take = 16;
    private static final int RequestCode_Photo_Deal_Choose = 19;

    private static final int RequestCode_Complete_Third_Take=29;//新增处理完成上传
    private static final int RequestCode_Complete_Third_Choose=30;

    private static final int requestCode_SCAN = 23;//扫描二维码
    private static final int RequestCode_Complete_Third_Audio = 31;

    private static final int REQUEST_BARCODE = 32;//条形码

    private TextView txvOrderUserName;
    private TextView txvBaseFinishTime;
    private EditText edtMaterialsAmount;
    private TextView txvFeedBackUserName;
    private RadioGroup rg_satisfaction;
    private RadioButton rb_satisfaction;
    private RadioButton rb_common;
    private RadioButton rb_discontent;
    private TextView txvDelayDays_mode1;
    private TextView txvDelayDays_mode2;
    private TextView txvArriveDate;
    private TextView txvAccomplishTime;
    private LinearLayout lnlStep1_mode1;
    private LinearLayout lnlStep1_mode2;
    private TextView txvBuildReason;
    private EditText edtWorkHour;
    private LinearLayout lnlTakePhoto;//现场照片上传
    private LinearLayout lnlThird;
    private TextView txvPay;
    private ToggleButton tgbThirdUnit;
    private ToggleButton tgbSiteSurvey;
    private ImageView imvPhotoAnnex;
    private ImageView imvDealPhoto;
    private ImageView imvConfirmationForm;
    private ImageView imvAcceptancePhoto;
    private ImageView imvThirdUnitPhoto;

    private ToggleButton tglAcceptanceResult;
    private RatingBar rtbAttitude;
    private ToggleButton tglTimeliness;
    private RatingBar rtbSatisfaction;
    private TextView txvSiteReservationDateTime;
    private TextView txvSiteDateTime;
    private TextView txvEquipID;
    private TextView txvNoDetail;
    private TextView tvOrderType;

    private int IsCanTransfer;

    private void transReport(){
        // Any nonzero IsCanTransfer allows transfer. ssnE must be set before this point, because
        // its StepID is sent.
        if(IsCanTransfer==0){
             showConfirmDialog("提醒", "您没有转单权限", "确定", null, true,null);
            return;
        }
        Intent data = new Intent(activity,ServiceTurn.class);
        data.putExtra("ServiceID", ServiceID);
        data.putExtra("CurrStepID", ssnE.StepID);
        data.putExtra("FlowID", sdE.FlowID);
        data.putExtra("HouseID", sdE.CustomerRoomID);
        startActivityForResult(data, RequestCode_TransReport);
    }

    /**
     * 监听处理环节各按钮、输入框
     */
    private void listenerDoStep() {

        rg_satisfaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The codes 1, 4 and 5 follow the inverted scale of rtbSatisfaction, where a lower
                // value is a better rating. The ifs are separate but only one id can match. A
                // cleared group reports -1, which leaves Satisfaction unchanged.
                if (checkedId == R.id.rb_satisfaction) {

                    sdE.Satisfaction = 1;
                }if (checkedId == R.id.rb_common) {

                    sdE.Satisfaction = 4;
                }if (checkedId == R.id.rb_discontent) {

                    sdE.Satisfaction = 5;
                }
            }
        });
        //服务类型
        tvOrderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent data = new Intent(getContext(), ServiceGetType.class);
                data.putExtra("StyleID", sdE.StyleID);
                startActivityForResult(data, RequestCode_GetType);
            }
        });
        // 报修人
        txvOrderUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user picker needs the network, so it is refused while offline.
                if(!isOnLine){
                    toastShow("当前处于离线状态", 0);
                    return;
                }

                Intent data = new Intent(getContext(), TaskUserSelect.class);
                data.putExtra("isUserSelect", true);
                startActivityForResult(data, RequestCode_UserSelect);
            }
        });

        // 客户要求完成时间
        txvBaseFinishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectDateTime(sdE.BaseFinishTime, new Date().getTime(),0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The picked time is cut to minutes by the format before it is converted
                        // back for sdE, so seconds are always dropped.
                        String dateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvBaseFinishTime.setText(dateTime);
                        sdE.BaseFinishTime = DataUtils.getDateTimeStr(dateTime);
                    }
                });
            }
        });

        // 材料费用
        TextWatcher watcherMaterial = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty or non-numeric text counts as 0. The watcher runs on every keystroke and
                // calls setAction each time.
                float amount = 0f;
                try {
                    amount = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
                } catch (Exception e) {
                }
                // Text can change before the detail is loaded, so nothing is stored while sdE is
                // null.
                if(null!=sdE){
                    sdE.MaterialsAmount=amount;
                    setAction();
                }
            }
        };
        // 值改变监听
        edtMaterialsAmount.addTextChangedListener(watcherMaterial);

        // 值替换监听
        edtMaterialsAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    float amount = 0f;
                    try {
                        amount = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    // This rewrite goes through Utils.getRound with two places. The setText fires
                    // the watcher again, so MaterialsAmount follows the rounded text.
                    edtMaterialsAmount.setText(Utils.getRound(amount, 2));
                }
            }
        });

        // 回访人
        txvFeedBackUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing a feedback user needs the network. ssnE must be set, because its StepID
                // is sent.
                if(!isOnLine){
                    toastShow("当前处于离线状态", 0);
                    return;
                }

                Intent data = new Intent(activity, ServiceChooseUser.class);
                data.putExtra("title", "选择回访人");
                data.putExtra("FlowID", sdE.FlowID);
                data.putExtra("CurrStepID", ssnE.StepID);
                data.putExtra("PrecinctID", sdE.PrecinctID);
                // HouseID is sent as a long here, through Long.valueOf.
                data.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                data.putExtra("IsGetCurrStepUser", 0);
                startActivityForResult(data, RequestCode_UserSelectBackVisit);
            }
        });

        // 第三方
        tgbThirdUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // ThirdUnit is stored as 1 or 0. lnlThird is handed to stepOnClick with the
                // inverse of the toggle state.
                sdE.ThirdUnit = isChecked ? 1 : 0;
                stepOnClick(lnlThird, null, !isChecked);
            }
        });

        //现场勘查
        tgbSiteSurvey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // SiteSurvey is stored as 1 or 0.
                sdE.SiteSurvey = isChecked ? 1 : 0;
            }
        });
        //现场预约时间日期
        txvSiteReservationDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime=0;
                // The check reads the displayed site time but converts sdE.SiteDateTime, so the
                // text and the field must stay in step. With an empty text, 0 is passed.
                if(!txvSiteDateTime.getText().toString().trim().isEmpty()){
                    String SiteDateTime = sdE.SiteDateTime;
                    Date sitedate = DataUtils.getDate(SiteDateTime);
                    currentTime=sitedate.getTime();
                }
                selectDateTime(sdE.SiteReservationDateTime, currentTime,0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String format = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvSiteReservationDateTime.setText(format);
                        sdE.SiteReservationDateTime = DataUtils.getDateTimeStr(format);
                    }
                });
            }
        });

        // 到场时间
        txvArriveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The setting is read on every click, so a change to setting 27 applies without
                // rebinding the listeners.
                int ControlSiteArriveTime = LocalStoreSingleton.getInstance().getAppSettingByIndex(27);
                if(ControlSiteArriveTime==2){
                    //控制现场到位时间 2:不允许自由更改
                    return;
                }
                selectDateTime(sdE.ArriveDate,
                        DataUtils.getDate(sdE.DistributeDate).getTime(), new Date().getTime(), new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                String dateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                                txvArriveDate.setText(dateTime);
                                sdE.ArriveDate = DataUtils.getDateTimeStr(dateTime);

                                // Work hours are recomputed from the two displayed times right
                                // after the arrive date is set, then shown with one decimal.
                                sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(), txvAccomplishTime.getText().toString());
                                edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
                            }
                        }
                );
            }
        });

        // 完成时间
        txvAccomplishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "----------------->");
                int ControlSiteArriveTime = LocalStoreSingleton.getInstance().getAppSettingByIndex(27);
                if(ControlSiteArriveTime==2){
                    //控制现场到位时间 2:不允许自由更改
                    return;
                }
                long currentTime=0;
                // As with the site time, an empty arrive text passes 0, and otherwise
                // sdE.ArriveDate must parse.
                if(!txvArriveDate.getText().toString().trim().isEmpty()){
                    String ArriveDate = sdE.ArriveDate;
                    Date sitedate = DataUtils.getDate(ArriveDate);
                    currentTime=sitedate.getTime();
                }

                selectDateTime(sdE.AccomplishTime,
                        currentTime, new Date().getTime(), new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                String dateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                                setAccomplishTime(dateTime);
                            }
                        }
                );

            }
        });

        // 工时
        edtWorkHour.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    float workHour=0.0f;
                    try {
                        workHour = Float.parseFloat(edtWorkHour.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    // Only the text is normalised here. sdE.WorkHour is not written by this
                    // listener.
                    edtWorkHour.setText(Utils.getRound(workHour, 1));
                }
            }
        });
        //设备编号二维码
        txvEquipID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MipcaActivityCapture.class);
                startActivityForResult(intent, requestCode_SCAN);
            }
        });

        // 延期天数//免打扰详情
        txvDelayDays_mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDelayDaysDetail();
            }
        });
        // Clicking the mode2 delay field does nothing.
        txvDelayDays_mode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 责任归属
        txvBuildReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder =new AlertDialog.Builder(activity);
                builder.setTitle("请选择");
                builder.setItems(arrBuildReason, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // IsBuildReason is one-based on the array index, so 物业 is 1, 第三方 is 2 and
                        // 业主 is 3. Reordering arrBuildReason changes the codes that get stored.
                        sdE.IsBuildReason = which + 1;
                        txvBuildReason.setText(arrBuildReason[which]);
                    }});
                builder.show();
            }
        });

        // 收费
        txvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ServicePayActivity.class);
                intent.putExtra("CustomerID", sdE.CustomerID);
                intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                intent.putExtra("PrecinctID", sdE.PrecinctID);
                intent.putExtra("ServicesID", ServiceID);
                startActivity(intent);
            }
        });

        // 拍照
        lnlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bizType = "1";
                String bizCode = "1";
                takePhoto(sdE.PhotoAnnexList, bizType, bizCode,
                        RequestCode_Photo_Maint_Take,
                        RequestCode_Photo_Maint_Choose,
                        0,
                        12,
                        0);
            }
        });

        // 照片
        imvPhotoAnnex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bizType = "1";
                String bizCode = "1";
                // This writes to the same PhotoAnnexList with the same biz codes as lnlTakePhoto,
                // but under request codes 15 and 18 instead of 151 and 181.
                takePhoto(sdE.PhotoAnnexList, bizType, bizCode,
                        15,
                        18,
                        0,
                        12,
                        0);

            }
        });
        // 处理
        imvDealPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bizType = "1";
                String bizCode = "3";
                takePhoto(sdE.DealPhotoList, bizType, bizCode,
                        RequestCode_Photo_Deal_Take,
                        RequestCode_Photo_Deal_Choose,
                        0,
                        13,
                        0);
            }
        });

        // 回执单
        imvConfirmationForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bizType = "1";
                String bizCode = "5";
                // This is the only photo call that passes REQUEST_BARCODE. The others pass 0 in
                // that place.
                takePhoto(sdE.ConfirmationFormList, bizType, bizCode,
                        25,
                        26,
                        0,
                        24,
                        REQUEST_BARCODE);

            }
        });

        // 验收
        imvAcceptancePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bizType = "22";
                String bizCode = "4";
                // Take and choose share request code 21, so both kinds of result arrive under the
                // same code.
                takePhoto(sdE.AcceptancePhotoList, bizType, bizCode,
                        21,
                        21,
                        0, 20,
                        0);

            }
        });

        imvThirdUnitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //第三方处理完成
                String  bizType = "25";
                String bizCode = "6";
                // This is the only photo call that passes an audio request code.
                takePhoto(sdE.ThirdUnitPhotoList, bizType, bizCode,
                        RequestCode_Complete_Third_Take,
                        RequestCode_Complete_Third_Choose,
                        RequestCode_Complete_Third_Audio,
                        28,
                        0);

            }
        });

        // 回访结果
        tglAcceptanceResult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    sdE.AcceptanceResult = 1;
                }else{
                    // AcceptanceResult is 1 when checked and 0 otherwise.
                    sdE.AcceptanceResult = 0;
                }
            }
        });
        // 时效评价
        tglTimeliness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    sdE.Timeliness = 1;
                }else{
                    // Timeliness is only ever set to 1 or 3 here.
                    sdE.Timeliness = 3;
                }
            }
        });
        // 服务态度
        rtbAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Stars are stored inverted: 5 stars gives Attitude 1 and 1 star gives 5. Clearing
                // the bar to 0 stars gives 6.
                sdE.Attitude = 6 - (int) rating;
            }
        });
        // 满意度
        rtbSatisfaction.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Uses the same inversion as Attitude, so 5 stars becomes 1 and 1 star becomes 5.
                // This writes the same sdE.Satisfaction as rg_satisfaction, so whichever control
                // changed last decides the stored value.
                sdE.Satisfaction = 6 - (int) rating;
            }
        });

    }


    /**
     * Loads the detail, the data dictionary and the current steps from the local store, in that
     * order.
     */
    private void runRunnable_OffLine() {
        sdE = activity.bllOff.getServiceDetail(ServiceID, rc);
        // With no stored detail, only the no-detail hint is shown and nothing else is bound or
        // listened to.
        if (sdE == null) {
            txvNoDetail.setVisibility(LinearLayout.VISIBLE);
            return;
        }
        // bindDetail runs before the dictionary loop, so the mode1/mode2 switch below overrides
        // whatever binding set.
        bindDetail();

        lstDdE = activity.bllOff.getDataDicE(rc);
        for (DataDicE e : lstDdE) {
            // Only dictionary value "0" switches to mode2 and enables the arrive date. Any other
            // value keeps the layout from bindDetail. ParamTypeID and ParamValue must be non-null
            // for these equals calls.
            if (e.ParamTypeID.equals("60203010")) {
                if(e.ParamValue.equals("0")){
                    lnlStep1_mode1.setVisibility(LinearLayout.GONE);
                    lnlStep1_mode2.setVisibility(LinearLayout.VISIBLE);
                    txvArriveDate.setEnabled(true);
                }
            }
        }
        lstSsnE = activity.bllOff.getServiceStepNow(ServiceID,rc);
        // 公司197获取微信满意度
        if("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))) {
            serviceWXE.ServiceID = sdE.ServiceID;
            serviceWXE.Satisfaction = sdE.SatisfactionWX;
            serviceWXE.CustomerIdea = sdE.CustomerIdeaWX;
        }
        // bindStep comes after lstSsnE is loaded from the local store.
        bindStep();
    }

    /**
     * 运行 获取工单明细
     */
    private void runRunnable_Detail() {
        // When the local store holds edits for this order, the local copy is used even while
        // online, so pending edits are not replaced by the server detail.
        if (!isOnLine || activity.bllOff.isEdit(ServiceID)) {
            runRunnable_OffLine();
            return;
        }

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        requestBean.Data = t.getServiceDetail(ServiceID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 运行 获取数据字典
     */
    public void runRunnableParamType(String paramTypeID) {
        // Offline, the request is skipped without a message. Online, the reply comes back
        // asynchronously through mHttpTask.
        if (!isOnLine) return;

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        requestBean.Data = t.getServiceParamType(paramTypeID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 运行 获取微信满意度
     */
    public void runRunnableGetWXEvaluate() {
        if (!isOnLine) return;

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        requestBean.Data = t.getGetWXEvaluate(ServiceID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 运行 获取操作权限
     */
    private void runRunnableAuthority() {
        // Like the other online-only requests, this returns silently when offline.
        if (!isOnLine) return;

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        requestBean.Data = t.getServiceAuthority();
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 运行 获取工单当前到达步骤
     */
    public void runRunnableStepNow() {
        if (!isOnLine) return;

        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service t = new B_Service();
        requestBean.t = t;
        requestBean.Data = t.getServiceStepNow(ServiceID);
        mHttpTask.doRequest(requestBean);
    }
}
