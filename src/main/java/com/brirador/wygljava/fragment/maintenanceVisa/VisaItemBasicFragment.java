/*
 * Shows the read-only basic details of one maintenance visa record. On view creation it binds the
 * text views with Butter Knife, reads the record ID from the host activity's intent, and sends a
 * request built by MiantenanceAbout through the inherited mHttpTask. When the response marked
 * "604003" arrives, the first record is converted to a VisaBasicViewData and each field is copied
 * into its text view. The Unbinder from binding is kept so onDestroy can release the views.
 */
package com.brirador.wygljava.fragment.maintenanceVisa;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.maintenanceVisaSheet.MiantenanceAbout;
import com.brirador.wygljava.agent.data.entity.maintenanceVisaSheet.VisaBasicViewData;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.fragment.BaseFragment;

public class VisaItemBasicFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder mUnbinder;

    @BindView(R.id.tv_ServicesID)
    TextView tv_ServicesID;
    @BindView(R.id.tv_UpdateUserName)
    TextView tv_UpdateUserName;
    @BindView(R.id.tv_HouseName)
    TextView tv_HouseName;
    @BindView(R.id.tv_CustomerName)
    TextView tv_CustomerName;
    @BindView(R.id.tv_ContactName)
    TextView tv_ContactName;
    @BindView(R.id.tv_ContactPhone)
    TextView tv_ContactPhone;
    @BindView(R.id.tv_SourcesName)
    TextView tv_SourcesName;
    @BindView(R.id.tv_ReceptionUserName)
    TextView tv_ReceptionUserName;
    @BindView(R.id.tv_ReceptionDate_T)
    TextView tv_ReceptionDate_T;
    @BindView(R.id.tv_ServiceKindName)
    TextView tv_ServiceKindName;
    @BindView(R.id.tv_ServiceStateName)
    TextView tv_ServiceStateName;
    @BindView(R.id.tv_AccomplishTime_T)
    TextView tv_AccomplishTime_T;
    @BindView(R.id.tv_ArriveDate_T)
    TextView tv_ArriveDate_T;
    @BindView(R.id.tv_IsBreakName)
    TextView tv_IsBreakName;
    @BindView(R.id.tv_MakeUpStatusName)
    TextView tv_MakeUpStatusName;
    @BindView(R.id.tv_MakeUpDate_T)
    TextView tv_MakeUpDate_T;
    @BindView(R.id.tv_Remark)
    TextView tv_Remark;
    @BindView(R.id.tv_Satisfaction)
    TextView tv_Satisfaction;
    @BindView(R.id.tv_BackDate)
    TextView tv_BackDate;

    /**
     * Record id sent with the request; it stays 0 when the activity's intent carries no ID extra.
     */
    private long ID=0;

    /**
     * Filled by onHttpSuccess before setDataView reads it; null until then.
     */
    private VisaBasicViewData data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_maintenance_visaitem_basic, container, false);
        mUnbinder = ButterKnife.bind(this, layout);
        // initView must run before getData because it sets the ID that the request is built from.
        initView(layout);
        getData();
        return layout;
    }

    private void initView(View layout) {
        ID=getActivity().getIntent().getLongExtra("ID",0);


    }

    private void getData() {
        showLoadingMessage();
        // Data carries the query built for this ID, and t holds the MiantenanceAbout that built
        // it.
        BaseRequestBean requestbase = new BaseRequestBean<>();
        MiantenanceAbout about=new MiantenanceAbout();
        requestbase.Data= about.getVisaBasicData(ID);
        requestbase.t=about;
        mHttpTask.doRequest(requestbase);
    }




    /**
     * Copies each data field into its view; the house view shows CustomerRoomName and the
     * satisfaction view shows SatisfactionName rather than fields named like the views.
     */
    private void setDataView(){
        tv_ServicesID.setText(data.ServicesID);
        tv_UpdateUserName.setText(data.UpdateUserName);
        tv_HouseName.setText(data.CustomerRoomName);
        tv_CustomerName.setText(data.CustomerName);
        tv_ContactName.setText(data.ContactName);
        tv_ContactPhone.setText(data.ContactPhone);
        tv_SourcesName.setText(data.SourcesName);
        tv_ReceptionUserName.setText(data.ReceptionUserName);
        tv_ReceptionDate_T.setText(data.ReceptionDate);
        tv_ServiceKindName.setText(data.ServiceKindName);
        tv_ServiceStateName.setText(data.ServiceStateName);
        tv_AccomplishTime_T.setText(data.AccomplishTime_T);
        tv_ArriveDate_T.setText(data.ArriveDate_T);
        tv_IsBreakName.setText(data.IsBreakName);
        tv_MakeUpStatusName.setText(data.MakeUpStatusName);
        tv_MakeUpDate_T.setText(data.MakeUpDate_T);
        tv_Remark.setText(data.Remark);
        tv_Satisfaction.setText(data.SatisfactionName);
        tv_BackDate.setText(data.BackDate);



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String mark) {
        super.onHttpSuccess(responseData, mark);
        // Only responses marked "604003" fill the view; the base class call above runs for every
        // mark.
        if(mark.equals("604003")){
            if(null!= responseData.Record&& !responseData.Record.isEmpty()){
                // The first record is cast to a fastjson JSONObject, turned back into JSON text
                // and parsed into the bean, so fields match by name; any later records are
                // ignored.
                JSONObject obj=(JSONObject)responseData.Record.get(0);
                data=JSON.parseObject(obj.toString(),VisaBasicViewData.class);
            }else{
                // A null or empty Record yields an empty bean so setDataView still has an object
                // to read.
                data=new VisaBasicViewData();
            }

            setDataView();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

}
