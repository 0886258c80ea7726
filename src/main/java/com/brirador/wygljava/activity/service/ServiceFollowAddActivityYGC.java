/*
 * Screen for adding a follow-up record to a service report. It prefills a ServiceFollowE from the
 * Intent and the stored user, and lets the user enter progress text, attach photos and pick a
 * follow-up type from a list fetched from the server; type "2" also needs a responsible unit and a
 * deadline. Saving checks the inputs and starts the upload helper inherited from
 * BaseV4ActivityUpload. Its hooks build the record list, post it through B_Service.addFollow,
 * replace serviceFollow with the server's reply and then list the chosen photos under the returned
 * ID. mParamValue, mResponseUnit and mCurrDate are set by the pickers, shown by updatePage and
 * copied into the record by Upload_GetList.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.v4.BaseV4Activity;
import com.brirador.wygljava.activity.v4.BaseV4ActivityUpload;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.ResponseUnitBean;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceFollowE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报事报修跟进功能实现类
 */
public class ServiceFollowAddActivityYGC extends BaseV4ActivityUpload {

    /**
     * Passed to the upload helper on save; Upload_GetFileList stamps each PhotoE with the kind it
     * receives, cast back to short.
     */
    private final short FILE_KIND = 95;

    private LinearLayout lnlSave, follow_type_lylt;

    private EditText edtProcessInfo, edtLinkCustomerName, edtLinkPhone;
    private TextView txvFollowUserName, txvFollowTime;
    private MediaTakerGridView gvPhotos;
    /**
     * Record being built: filled in initData, updated by the radio group and the save click, and
     * replaced in Upload_Do by the server's copy when the server reports success.
     */
    private ServiceFollowE serviceFollow;
    private LocationClient mLocationClient;
    /**
     * Label data handed to gvPhotos when photo labels are on; Addr is filled later, from the
     * callback set up in getLocation.
     */
    private LocationE locationE;
    private GridImageAdapter adp;

    private B_Service bllOn;

    private CustomRadioGroup cg_follow_type;
    // 是否需要手动选择处理链接
    private boolean IsNeedFollowType = false;

    private HomeTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_follow_add_ygc);
        // Must follow setContentView so the @BindView fields and the @OnClick handler resolve
        // against the inflated layout; initView then looks up the remaining views by hand.
        ButterKnife.bind(this);

        bllOn = new B_Service();

        initView();
        // initData writes prefilled values into the views, so it has to run after initView.
        initData();
    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("新增跟进");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        edtProcessInfo = (EditText) findViewById(R.id.edtProcessInfo);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
        edtLinkCustomerName = (EditText) findViewById(R.id.edtLinkCustomerName);
        edtLinkPhone = (EditText) findViewById(R.id.edtLinkPhone);
        txvFollowUserName = (TextView) findViewById(R.id.txvFollowUserName);
        txvFollowTime = (TextView) findViewById(R.id.txvFollowTime);
        lnlSave = (LinearLayout) findViewById(R.id.lnlSave);
        follow_type_lylt = (LinearLayout) findViewById(R.id.follow_type_lylt);
        cg_follow_type = (CustomRadioGroup) findViewById(R.id.cg_follow_type);
    }

    private void initData() {
        // A missing extra gives false, which hides the radio-group row below.
        IsNeedFollowType = getIntent().getBooleanExtra("IsNeedFollowType", false);

        serviceFollow = new ServiceFollowE();
        // A missing ServiceID extra gives 0.
        serviceFollow.BusinessID = getIntent().getLongExtra("ServiceID", 0);// 报事ID
        serviceFollow.LinkCustomerName = getIntent().getStringExtra("LinkCustomerName");// 联系人
        serviceFollow.LinkPhone = getIntent().getStringExtra("LinkPhone");// 联系电话

        serviceFollow.FollowUserID = LocalStoreSingleton.getInstance().getUserId();// 跟进人ID
        serviceFollow.FollowUserName = LocalStoreSingleton.getInstance().getUserName();// 跟进人名字
        // FollowTime is taken when the screen opens, not when the user saves.
        serviceFollow.FollowTime = DataUtils.getNowToFormatNormal();
        // This value is sent unless the follow type is "2", in which case Upload_GetList
        // overwrites it with the chosen deadline.
        serviceFollow.FinishiTime = "1900-01-01";

        edtLinkCustomerName.setText(serviceFollow.LinkCustomerName);
        edtLinkPhone.setText(serviceFollow.LinkPhone);
        txvFollowUserName.setText(serviceFollow.FollowUserName);
        txvFollowTime.setText(serviceFollow.FollowTime);

        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getServicePrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        // Location is requested only when photo labels are on; otherwise locationE is built but
        // never given an address.
        if (ServiceDetail.getIsNeedPhotoLabel()) {
            // 经纬度
            getLocation();
            gvPhotos.setOption(1, locationE, false);
        }

        adp = new GridImageAdapter(ServiceFollowAddActivityYGC.this, new ArrayList<String>());
        // adp collects the chosen files; Upload_GetFileList later reads their names from
        // adp.getFileNames().
        gvPhotos.setMeidaAdapter(ServiceFollowAddActivityYGC.this, true, true, false, false, 9, adp);

        // 处理链接
        final String[] titles = { " 联系施工单位 ", "处理1" };
        cg_follow_type.addButton(titles, 13, Color.parseColor("#333333"), Color.WHITE, R.drawable.hx_task_radio_button_bg);
        cg_follow_type.setButtonLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50, 8);
        cg_follow_type.setChecked(0);
        cg_follow_type.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position) {
                // Turns the 0-based position into a 1-based string, so picking the second button
                // ("处理1", position 1) gives TreatmentLink "2".
                serviceFollow.TreatmentLink = (position + 1) + "";
            }
        });

        if (IsNeedFollowType) {
            // Matches the first button, which setChecked(0) marked above.
            serviceFollow.TreatmentLink = 1 + "";
            follow_type_lylt.setVisibility(View.VISIBLE);
        } else {
            follow_type_lylt.setVisibility(View.GONE);
        }
    }

    private void getLocation() {
        // 定位类实例
        mLocationClient = mApplication.getLocationClient();
        // 设置定位结果回调接口
        mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {
            @Override
            public void onLocationCallback(BDLocation addr, String Latitude, String Longitude, String errormsg) {
                // Stops after the first callback, so at most one fix is taken each time
                // getLocation runs.
                mLocationClient.stop();
                // The address is kept only if there is no error message and the address string is
                // non-empty; otherwise Addr keeps its previous value.
                if (TextUtils.isEmpty(errormsg) && !TextUtils.isEmpty(addr.getAddrStr())) {
                    locationE.Addr = addr.getAddrStr();
                }
            }
        });
        // 开启定位服务
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new listener is created each time the screen resumes and replaces the previous one.
        lnlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                serviceFollow.ProcessInfo = edtProcessInfo.getText().toString().trim();
                // Edited contact fields overwrite the values prefilled from the Intent.
                serviceFollow.LinkCustomerName = edtLinkCustomerName.getText().toString().trim();
                serviceFollow.LinkPhone = edtLinkPhone.getText().toString().trim();

                if (serviceFollow.ProcessInfo.isEmpty()) {
                    toastShow("请输入处理进展！", Toast.LENGTH_SHORT);
                    return;
                }

                // Checks run in order: progress text, then a chosen follow type, then a unit only
                // for type "2"; the deadline needs no check because mCurrDate starts at the
                // current time.
                if(TextUtils.isEmpty(mParamValue)){
                    toastShow("请选择跟进类型", Toast.LENGTH_SHORT);
                    return;
                }
                if(mParamValue.equals("2") && mResponseUnit==null){
                    toastShow("请选择责任单位", Toast.LENGTH_SHORT);
                    return;
                }

                mHttpUpload.runRunnableUpload("正在新增跟进", 1, FILE_KIND);
            }
        });
    }

    @Override
    protected void onDestroy() {
        mApplication.stopLocation(mLocationClient);
        super.onDestroy();
    }

    // <editor-fold desc="上传相关">

    @Override
    public List<ServiceFollowE> Upload_GetList(ReturnCodeE returnCode) {
        List<ServiceFollowE> list = new ArrayList<ServiceFollowE>();

        // Integer.parseInt throws NumberFormatException if the ParamValue chosen from the server
        // list is not numeric.
        serviceFollow.FollowType=Integer.parseInt(mParamValue);
        if(mParamValue.equals("2")){
            serviceFollow.PurveyCompanyID=mResponseUnit.PurveyCompanyID;
            // Uses the same "yyyy-MM-dd HH:mm" format that updatePage shows in the deadline field.
            serviceFollow.FinishiTime= DataUtils.getDateStrFormat(mCurrDate,"yyyy-MM-dd HH:mm");
        }

        list.add(serviceFollow);
        return list;
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        // Only the first list element is sent; the call blocks until the response arrives, and
        // then the Code and Summary of the first Record row are read.
        BaseRequestBean requestBean = bllOn.addFollow((ServiceFollowE) list.get(0));
        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);

        List<JSONObject> listData = responseData.Record;
        if (listData != null && !listData.isEmpty()) {
            int code = listData.get(0).getIntValue("Code");
            String summary = listData.get(0).getString("Summary");

            // The server's record replaces serviceFollow here, so Upload_GetFileList, which runs
            // after this, can read the server-assigned ID; on failure, or if Record is null or
            // empty, the old object is kept.
            if (code > 0) serviceFollow = JSON.parseObject(listData.get(0).toJSONString(), ServiceFollowE.class);

            // The server's Summary is shown on failure, and the response is still returned to the
            // upload helper.
            if(code<=0){// 失败
                toastShow(summary, Toast.LENGTH_SHORT);
            }
        }
        return responseData;
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List list, int fileKind, ReturnCodeE returnCode) {
        List<PhotoE> items = new ArrayList<>();

        // If Upload_Do did not replace serviceFollow with a saved record carrying a positive ID,
        // no photo entries are produced. With ID 57 and three chosen files, this gives three
        // PhotoE entries with FileIndex 0, 1 and 2, each with both table IDs set to 57.
        long serviceFollowID = serviceFollow.ID;
        if (serviceFollowID > 0) {
            for (int i = 0; i < adp.getFileNames().size(); i++) {
                PhotoE beanFile = new PhotoE();
                beanFile.ClientTableID = serviceFollowID;
                beanFile.ServerTableID = serviceFollowID;
                beanFile.IsUpLoad = 0;// 未上传
                beanFile.FileIndex = i;
                beanFile.FileKind = (short) fileKind;
                beanFile.FileName = adp.getFileNames().get(i);
                items.add(beanFile);
            }
        }
        return items;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List list) {
        return super.Upload_CallBack(list);
    }

    @Override
    public void onUpload_Succ(String ret) {
        // Shows the result text from the upload. Confirming returns RESULT_OK to the caller and
        // closes the screen; cancel does nothing.
        showConfirmDialog("提醒", ret, "确定", null, true, new BaseV4Activity.OnDialogListener() {
            @Override
            public void confirm() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    // </editor-fold>

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //data 返回相机或图库选取返回的数据
        gvPhotos.getMeidaPath(requestCode, resultCode, data);

        switch (requestCode) {
            // 选择责任单位
            case RESULT_SELECT_RESPONSE_UNIT:
                if (resultCode == RESULT_OK){
                    // Read only on RESULT_OK, so backing out of the unit picker keeps the
                    // previously chosen unit.
                    mResponseUnit= (ResponseUnitBean) data.getSerializableExtra("extra_response_unit");
                    updatePage();
                }
                break;
        }
    }

    // 业主申请跟进类型
    private List<DataDicE> mFollowTypeList;
    /**
     * Empty until a type is picked from the dialog; the save click refuses to continue while it is
     * empty.
     */
    public String mParamValue = "";
    public String mParamValueName;
    /**
     * Dismisses any open dialog, shows the loading message and sends the request without waiting;
     * the reply arrives in onHttpSuccess under return code "9904".
     */
    private void runGetFollowType(){
        dialogDismiss();
        showLoadingMessage();
        BaseRequestBean<B_Service> baseRequestBean = new BaseRequestBean<>();
        B_Service b_service = new B_Service();
        baseRequestBean.t = b_service;
        baseRequestBean.Data = b_service.getServiceParamType("620088");
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String returnCode) {
        super.onHttpSuccess(responseData, returnCode);

        switch (returnCode) {
            case "9904":/*业主申请跟进类型*/
                List<JSONObject> listData = responseData.Record;
                // A null Record leaves mFollowTypeList null, so the next tap sends the request
                // again. An empty Record stores an empty list: selectFollowType reports that there
                // are no options, and later taps do not fetch again.
                if (listData == null) {
                    return;
                }
                mFollowTypeList = new ArrayList<>();

                for (int i = 0; i < listData.size(); i++) {
                    DataDicE bean = JSON.parseObject(listData.get(i).toJSONString(), DataDicE.class);
                    mFollowTypeList.add(bean);

                }
                // The list is rebuilt from each response and the chooser opens right away.
                selectFollowType();
                break;
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String returnCode) {
        super.onHttpFailure(responseData, returnCode);
    }

    private void selectFollowType(){
        if(mFollowTypeList==null || mFollowTypeList.isEmpty()){
            toastShow("没有可选项", Toast.LENGTH_SHORT);
            return;
        }
        List<String> temp=new ArrayList<>();
        for (DataDicE e:mFollowTypeList){
            temp.add(e.ParamValueName);
        }
        String[] items=temp.toArray(new String[temp.size()]);
        new AlertDialog.Builder(this).setTitle("请选择").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog's items were built in the same order as mFollowTypeList, so index i
                // selects the matching entry.
                mParamValue= mFollowTypeList.get(i).ParamValue;
                mParamValueName=mFollowTypeList.get(i).ParamValueName;
                updatePage();
            }
        }).show();
    }

    @BindView(R.id.tv_follow_time_key) TextView tvFollowTimeKey;
    @BindView(R.id.tv_follow_type) TextView tvFollowType;
    @BindView(R.id.tv_response_unit) TextView tvResponseUnit;
    @BindView(R.id.tv_deal_time_limit) TextView tvDealTimeLimit;
    @BindView(R.id.ll_response_unit) LinearLayout llResponseUnit;
    @BindView(R.id.ll_deal_time_limit) LinearLayout llDealTimeLimit;
    private ResponseUnitBean mResponseUnit;

    /**
     * Any value other than "2", including the empty string, takes the else branch. The unit text
     * changes only when a unit exists, so otherwise the earlier text stays.
     */
    private void updatePage(){
        if(mParamValue.equals("2")){
            llDealTimeLimit.setVisibility(View.VISIBLE);
            llResponseUnit.setVisibility(View.VISIBLE);
            tvFollowTimeKey.setText("派工时间");

            tvFollowType.setText(mParamValueName);
            tvDealTimeLimit.setText(DataUtils.getDateStrFormat(mCurrDate, "yyyy-MM-dd HH:mm"));
            if(mResponseUnit!=null)
                tvResponseUnit.setText(mResponseUnit.PurveyCompanyName);
        }else{
            llDealTimeLimit.setVisibility(View.GONE);
            llResponseUnit.setVisibility(View.GONE);

            tvFollowType.setText(mParamValueName);
            tvFollowTimeKey.setText("跟进时间");
        }
    }

    /**
     * Request code for the unit picker, matched in onActivityResult.
     */
    private static final int RESULT_SELECT_RESPONSE_UNIT = 100;
    @OnClick({R.id.tv_follow_type, R.id.tv_response_unit, R.id.tv_deal_time_limit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_follow_type:
                // The first tap fetches the types; later taps reuse the cached list.
                if(mFollowTypeList==null)
                    runGetFollowType();
                else
                    selectFollowType();
                break;
            case R.id.tv_response_unit: {
                startActivityForResult(new Intent(mContext, SelectResponseUnitActivity.class), RESULT_SELECT_RESPONSE_UNIT);
                break;
            }
            case R.id.tv_deal_time_limit:
                selectTime();
                break;
        }
    }

    /**
     * Deadline for type "2"; it starts at the moment the activity object is created.
     */
    public Date mCurrDate = new Date();
    private void selectTime(){

        // The picker opens at the current deadline.
        DateTimerWheelPicker.showDateTimePicker(this, "处理时限", mCurrDate.getTime(), 0L, 0L
                , new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

                        try {
                            Date date=new Date(millseconds);
                            // Replaces the deadline and refreshes the page so the new value
                            // appears at once.
                            mCurrDate=date;
                            updatePage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
