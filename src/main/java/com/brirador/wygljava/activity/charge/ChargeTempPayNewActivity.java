package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费页面-收款-临时收款（新）：选择房屋和客户，新增 / 编辑临时收费项，加入服务器后收款
 */
public class ChargeTempPayNewActivity extends ChargeBaseActivity {
    private static final int GOTO_SEARCH = 1;
    private static final int GOTO_ADD = 2;
    private static final int GOTO_EDIT = 3;
    private static final int SELECT_CUSTOMER = 4;

    private HomeTitleBar titleBar;
    private TextView tvHouseName, tvCustomerName, tvPayValue;
    private FullSizeListView lvOrder;
    private Button btnPay;
    private ImageView ivReset;

    private final List<ChargeQueryTempPayAddE> mData = new ArrayList<>();
    private SimpleListAdapter<ChargeQueryTempPayAddE> mAdapter;
    private ChargeQueryE chargeQueryE;
    private ChargePayUtils payUtils;
    private int editPosition = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_pre_pay_new;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        tvHouseName = (TextView) findViewById(R.id.tv_house_name);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvPayValue = (TextView) findViewById(R.id.tv_pay_value);
        lvOrder = (FullSizeListView) findViewById(R.id.lv_order);
        btnPay = (Button) findViewById(R.id.btnPay);
        ivReset = (ImageView) findViewById(R.id.iv_reset);

        titleBar.setCenterTitle("临时收款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("+ 新增");

        mAdapter = new SimpleListAdapter<ChargeQueryTempPayAddE>(mContext, mData, R.layout.item_pre_pay_new) {
            @Override
            public void convert(ViewHolder holder, ChargeQueryTempPayAddE e, int position) {
                holder.setText(R.id.tv_charge_item_name, e.ChargeName);
                holder.setText(R.id.tv_remark, "备注：" + (e.Remark == null ? "" : e.Remark));
                holder.setText(R.id.tv_balance, Utils.getRound(e.Balance, 2));
            }
        };
        lvOrder.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        payUtils = new ChargePayUtils(mActivity, mHttpTask);
        setChargeQuery(new ChargeQueryE(0, "", LocalStoreSingleton.getInstance().getPrecinctID(),
                LocalStoreSingleton.getInstance().getPrecinctName()));
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                if (chargeQueryE.CustomerID <= 0) {
                    toastShow("无客户信息", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(mContext, ChargeTempPayAddNewActivity.class);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                startActivityForResult(intent, GOTO_ADD);
            }
        });
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editPosition = position;
                Intent intent = new Intent(mContext, ChargeTempPayAddNewActivity.class);
                intent.putExtra("isEditMode", true);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                intent.putExtra("ChargeQueryTempPayAddE", mData.get(position));
                startActivityForResult(intent, GOTO_EDIT);
            }
        });
        tvHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, ChargeSearchByHouseTreeActivity.class), GOTO_SEARCH);
            }
        });
        tvCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, ChargeSearchByKeywordActivity.class), SELECT_CUSTOMER);
            }
        });
        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChargeQuery(new ChargeQueryE(0, "", LocalStoreSingleton.getInstance().getPrecinctID(),
                        LocalStoreSingleton.getInstance().getPrecinctName()));
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToServerAndPay();
            }
        });
        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onOrderCancelSuccess() {
            }

            @Override
            public void onOrderRefundsSuccess() {
            }

            @Override
            public void onPaySuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onActionCanceled(String orderNo) {
            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE payOrderBillE) {
            }
        });
    }

    /**
     * 未加入服务器的临时收费项先加入（5005），再对生成的待缴账单收款
     */
    private void addToServerAndPay() {
        showLoadingMessage();
        final B_Charge bllOn = new B_Charge();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String errMsg = null;
                final List<ChargeQueryUnpayE> lstUnpay = new ArrayList<>();
                for (ChargeQueryTempPayAddE tempPay : mData) {
                    if (tempPay.lstTempUnpay == null) {
                        tempPay.FromType = 1;
                        BaseResponseData response = mHttpTask.doSyncRequest(bllOn.AddTempPay(tempPay));
                        if (response == null || !response.isSuccess() || response.Record == null || response.Record.isEmpty()) {
                            errMsg = response == null || response.isSuccess() ? "生成临时缴款项为空" : response.NWErrMsg;
                            break;
                        }
                        tempPay.lstTempUnpay = JSON.parseArray(response.Record.toString(), ChargeQueryUnpayE.class);
                    }
                    lstUnpay.addAll(tempPay.lstTempUnpay);
                }
                final String finalErrMsg = errMsg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                        if (TextUtils.isEmpty(finalErrMsg)) {
                            payUtils.pay(btnPay, lstUnpay);
                        } else {
                            toastShow(finalErrMsg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除已加入服务器的临时收费项，成功返回 null，否则返回错误信息
     */
    public static String deleteFromServer(List<ChargeQueryUnpayE> lstTempUnpay, B_Charge bllOn, HttpTask mHttpTask) {
        return ChargeTempAddFragment.deleteFromServer(lstTempUnpay, bllOn, mHttpTask);
    }

    private void setChargeQuery(ChargeQueryE queryE) {
        chargeQueryE = queryE;
        mData.clear();
        setPayValue();
        tvHouseName.setText(getHouseNameFormatStr(queryE.HouseName));
        tvCustomerName.setText(queryE.CustomerName);
        boolean isOwnPrecinct = queryE.HouseID == LocalStoreSingleton.getInstance().getPrecinctID();
        tvCustomerName.setHint(isOwnPrecinct ? "请选择客户名称" : "");
        ivReset.setVisibility(isOwnPrecinct ? View.GONE : View.VISIBLE);
    }

    private void setPayValue() {
        double totalFee = 0;
        for (ChargeQueryTempPayAddE e : mData) {
            totalFee += e.Balance;
        }
        tvPayValue.setText("¥" + Utils.getRound(totalFee, 2));
        btnPay.setEnabled(totalFee > 0);
        btnPay.setBackgroundResource(totalFee > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String method) {
        super.onHttpSuccess(result, method);
        payUtils.onHttpSuccess(result, method);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payUtils.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == GOTO_SEARCH) {
            setChargeQuery(new ChargeQueryE(data.getLongExtra("CustomerID", 0), data.getStringExtra("CustomerName"),
                    data.getLongExtra("HouseID", 0), data.getStringExtra("HouseName")));
        } else if (requestCode == SELECT_CUSTOMER) {
            chargeQueryE.CustomerID = data.getLongExtra("CustomerID", 0);
            chargeQueryE.CustomerName = data.getStringExtra("CustomerName");
            tvCustomerName.setText(chargeQueryE.CustomerName);
            mData.clear();
            setPayValue();
        } else if (requestCode == GOTO_ADD || requestCode == GOTO_EDIT) {
            ChargeQueryTempPayAddE e = (ChargeQueryTempPayAddE) data.getSerializableExtra("ChargeQueryTempPayAddE");
            if (requestCode == GOTO_ADD) {
                if (e != null) mData.add(e);
            } else if (e == null) {
                mData.remove(editPosition);
            } else {
                mData.set(editPosition, e);
            }
            setPayValue();
        }
    }
}
