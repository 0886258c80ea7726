/*
 * Lets the user change a service record passed in the intent as the serializable extra
 * "ServiceEdit", then save it. onCreate binds the views, fills them from that record (finishing at
 * once when it is missing) and attaches listeners that write each change straight into
 * serviceEdit. The service type comes back from ServiceGetType through startActivityForResult,
 * site and charge flag come from single-choice dialogs, and the content is read from the text box
 * on submit. Submitting sends the record through mHttpTask, and onHttpSuccess returns RESULT_OK
 * and closes the screen when the response code is "2565".
 */
package com.brirador.wygljava.activity.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 报事修改
 */
public class ServiceEditActivity extends BaseActivity {

    private LinearLayout lnlTopBack;
    private TextView btnTopMore;
    private EditText edtContent;
    private TextView txvServiceTypeName;
    private TextView txvSiteName;
    private TextView txvIsChargePay;

    /**
     * Request code that links the ServiceGetType result back to onActivityResult.
     */
    private final int CHOOSE_SERVICE_TYPE = 1;
    /**
     * The labels are chosen once, when the class loads, from whether the stored company ID is
     * "197". Site indexes this array counting from 1, so Site 1 is element 0.
     */
    @SuppressLint("ConstantLocale")
    public static final String[] arrSiteName = "197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? new String[]{"公区", "室内"} : new String[]{"公共", "业主"};
    /**
     * Indexed directly by IsChargePay: 0 gives the first label and 1 the second.
     */
    public static final String[] arrChargePayName = new String[]{"无偿", "有偿"};

    private B_Service bllOn;
    private ServiceEditE serviceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_edit);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        lnlTopBack = findViewById(R.id.lnlTopBack);
        btnTopMore = findViewById(R.id.btnTopMore);
        edtContent = findViewById(R.id.edtContent);
        txvServiceTypeName = findViewById(R.id.txvServiceTypeName);
        txvSiteName = findViewById(R.id.txvSiteName);
        txvIsChargePay = findViewById(R.id.txvIsChargePay);
    }

    private void initData() {
        bllOn = new B_Service();

        serviceEdit = (ServiceEditE) getIntent().getSerializableExtra("ServiceEdit");
        if (serviceEdit == null) {
            finish();
            return;
        }

        edtContent.setText(serviceEdit.Content);
        // Puts the cursor after the existing text.
        edtContent.setSelection(edtContent.getText().toString().length());

        txvServiceTypeName.setText(serviceEdit.ServiceTypeName);

        // Values outside the range show an empty label. Site 2 shows arrSiteName[1], while 0 or 3
        // show "".
        txvSiteName.setText(serviceEdit.Site > 0 && serviceEdit.Site <= ServiceEditActivity.arrSiteName.length ? ServiceEditActivity.arrSiteName[serviceEdit.Site - 1] : "");

        txvIsChargePay.setText(serviceEdit.IsChargePay >= 0 && serviceEdit.IsChargePay < ServiceEditActivity.arrChargePayName.length ? ServiceEditActivity.arrChargePayName[serviceEdit.IsChargePay] : "");
    }

    private void initListener() {
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnTopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is trimmed and must not be empty. Only then is it written back and
                // the request sent, so a rejected submit leaves serviceEdit.Content unchanged.
                String content = edtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toastShow("请输入详细情况描述", Toast.LENGTH_SHORT);
                } else {
                    serviceEdit.Content = content;
                    runRunnableDoServiceEdit();
                }
            }
        });

        txvServiceTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ServiceEditActivity.this, ServiceGetType.class);
                i.putExtra("StyleID", serviceEdit.StyleID);
                startActivityForResult(i, CHOOSE_SERVICE_TYPE);
            }
        });

        txvSiteName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDialog(arrSiteName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog positions count from 0 and Site from 1, so picking the first item
                        // stores Site 1.
                        serviceEdit.Site = which + 1;
                        txvSiteName.setText(arrSiteName[which]);
                    }
                });
            }
        });

        txvIsChargePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDialog(arrChargePayName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // IsChargePay is stored as the picked position itself.
                        serviceEdit.IsChargePay = which;
                        txvIsChargePay.setText(arrChargePayName[which]);
                    }
                });
            }
        });
    }

    /**
     * Shows the loading message and passes the request to mHttpTask. The payload is built by
     * bllOn.doServiceEdit from serviceEdit as it stands at that moment, with every change made on
     * this screen.
     */
    private void runRunnableDoServiceEdit() {
        showLoadingMessage();

        BaseRequestBean bean = new BaseRequestBean<>();
        bean.t = bllOn;
        bean.Data = bllOn.doServiceEdit(serviceEdit);
        mHttpTask.doRequest(bean);
    }

    /**
     * Only code "2565" closes the screen. setResult(-1) is the value of Activity.RESULT_OK, so the
     * caller gets a success result; other codes get only the base class handling.
     */
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String code) {
        super.onHttpSuccess(responseData, code);

        if (code.equals("2565")) {
            setResult(-1);
            finish();
        }
    }

    /**
     * Wraps the caller's listener so each tap passes on the clicked position, which the callers
     * use as an index into the same items array.
     */
    private void showItemDialog(String[] items, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ServiceEditActivity.this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing ServiceTypeID extra becomes 0, and the new name replaces the shown text at
        // once.
        if (requestCode == CHOOSE_SERVICE_TYPE && resultCode == RESULT_OK) {
            serviceEdit.ServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
            serviceEdit.ServiceTypeName = data.getStringExtra("ServiceTypeName");
            txvServiceTypeName.setText(serviceEdit.ServiceTypeName);
        }
    }
}
