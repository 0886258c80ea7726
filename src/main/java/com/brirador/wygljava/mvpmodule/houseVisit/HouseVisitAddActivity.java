/*
 * Adds a visit customer. On create it fetches the visit plan for the stored precinct id and
 * prefills name and phone from the first plan returned. On submit it starts a survey using that
 * plan's ids with the entered name and phone. A successful submit returns RESULT_OK and closes the
 * screen; any failure shows the error as a toast and keeps the screen open.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.delegate.bean.house_visit.HouseVisitGetInfoBean;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.List;

/**
 * 新增访问客户：按当前小区取回访计划（6801），填写客户后发起回访（6802）
 */
public class HouseVisitAddActivity extends BaseActivity {
    private EditText etCustomerName, etMobilePhone;
    /**
     * The first plan from getVisitCustomerInfo; it stays null when the list is empty or the
     * request fails, and that blocks submit.
     */
    private HouseVisitGetInfoBean mInfo;
    private int mHouseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_visit_add);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("新增访问客户");
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());
        etCustomerName = (EditText) findViewById(R.id.et_customer_name);
        etMobilePhone = (EditText) findViewById(R.id.et_mobile_phone);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());

        // The same id is sent both to fetch the plan and later as the house id of the survey.
        mHouseId = LocalStoreSingleton.getInstance().getPrecinctID();
        showLoadingMessage();
        getModel().getVisitCustomerInfo(mHouseId, new HttpObserver<List<HouseVisitGetInfoBean>>() {
            @Override
            public void onSuccess(List<HouseVisitGetInfoBean> infos) {
                dialogDismiss();
                // Any entries after the first are ignored.
                if (infos != null && !infos.isEmpty()) {
                    mInfo = infos.get(0);
                    etCustomerName.setText(mInfo.CustomerName);
                    etMobilePhone.setText(mInfo.MobilePhone);
                }
            }

            @Override
            public void onFailure(String rspCode, Throwable error) {
                dialogDismiss();
                toastShow(error.getMessage(), 0);
            }
        });
    }

    private void submit() {
        String customerName = etCustomerName.getText().toString().trim();
        // The plan check comes before the name check, so with no plan the user sees the plan
        // message even when the name is empty.
        if (mInfo == null) {
            toastShow("当前小区没有回访计划", 0);
            return;
        }
        if (TextUtils.isEmpty(customerName)) {
            toastShow("请输入客户姓名", 0);
            return;
        }
        showLoadingMessage();
        // The phone is trimmed but not validated and may be empty; the three trailing nulls are
        // sent as-is.
        getModel().startCustomerSurvey(mInfo.SurveyPlanID, mHouseId, customerName, mInfo.CustomerType,
                etMobilePhone.getText().toString().trim(), mInfo.HouseStatus, null, null, null,
                new HttpObserver<List<HouseVisitBean>>() {
                    @Override
                    public void onSuccess(List<HouseVisitBean> result) {
                        dialogDismiss();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String rspCode, Throwable error) {
                        dialogDismiss();
                        toastShow(error.getMessage(), 0);
                    }
                });
    }
}
