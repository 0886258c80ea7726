/*
 * Base for payment screens that collect charge items for a chosen house and customer, then take
 * payment. A subclass supplies the title, the activity used to add or edit an item, the extra key,
 * how to read an item's name, remark and balance, and onPay. Items come back from addActivity as
 * results and live in mData. Every change runs setPayValue, which sums the balances, shows the
 * total and enables paying only when it is positive. Picking a house, a customer or reset replaces
 * chargeQueryE and clears the items. HTTP and activity results are also forwarded to payUtils, and
 * its pay success closes the screen with RESULT_OK.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收费页面-收款（新）：选择房屋和客户，新增 / 编辑收费项后收款（预存收款、临时收款共用）
 */
public abstract class ChargeNewPayBaseActivity<T extends Serializable> extends ChargeBaseActivity {
    /**
     * Request codes for this screen; every activity result is also passed to payUtils first.
     */
    private static final int GOTO_SEARCH = 1;
    private static final int GOTO_ADD = 2;
    private static final int GOTO_EDIT = 3;
    private static final int SELECT_CUSTOMER = 4;

    private final String title;
    private final Class<? extends Activity> addActivity;
    /**
     * One key both sends an item to addActivity and reads the edited or new item back.
     */
    private final String itemExtra;

    private HomeTitleBar titleBar;
    private TextView tvHouseName, tvCustomerName, tvPayValue;
    private FullSizeListView lvOrder;
    protected Button btnPay;
    private ImageView ivReset;

    /**
     * Backs mAdapter and is only mutated in place. It is protected so subclasses can read the
     * items in onPay.
     */
    protected final List<T> mData = new ArrayList<>();
    private SimpleListAdapter<T> mAdapter;
    private ChargeQueryE chargeQueryE;
    protected ChargePayUtils payUtils;
    /**
     * Stays -1 until a row is tapped. It is set just before the GOTO_EDIT launch and read when
     * that result returns.
     */
    private int editPosition = -1;

    /**
     * @param addActivity 新增 / 编辑收费项的页面，收费项以 itemExtra 传入传出
     */
    protected ChargeNewPayBaseActivity(String title, Class<? extends Activity> addActivity, String itemExtra) {
        this.title = title;
        this.addActivity = addActivity;
        this.itemExtra = itemExtra;
    }

    protected abstract String getItemName(T e);

    protected abstract String getRemark(T e);

    protected abstract double getBalance(T e);

    /** 收款按钮 */
    protected abstract void onPay();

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

        titleBar.setCenterTitle(title);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("+ 新增");

        // The adapter must exist before initData, because setChargeQuery calls setPayValue, which
        // notifies it.
        mAdapter = new SimpleListAdapter<T>(mContext, mData, R.layout.item_pre_pay_new) {
            @Override
            public void convert(ViewHolder holder, T e, int position) {
                holder.setText(R.id.tv_charge_item_name, getItemName(e));
                // A null remark is shown as an empty string after the label.
                holder.setText(R.id.tv_remark, "备注：" + (getRemark(e) == null ? "" : getRemark(e)));
                holder.setText(R.id.tv_balance, Utils.getRound(getBalance(e), 2));
            }
        };
        lvOrder.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Created here and used in initListener, so initData must run before initListener.
        payUtils = new ChargePayUtils(mActivity, mHttpTask);
        // Default query: customer 0 with an empty name, and the precinct standing in as the house.
        // Adding stays blocked until a customer is chosen.
        setChargeQuery(new ChargeQueryE(0, "", LocalStoreSingleton.getInstance().getPrecinctID(),
                LocalStoreSingleton.getInstance().getPrecinctName()));
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                // Blocks adding until a real customer (ID above 0) is selected.
                if (chargeQueryE.CustomerID <= 0) {
                    toastShow("无客户信息", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(mContext, addActivity);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                startActivityForResult(intent, GOTO_ADD);
            }
        });
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editPosition = position;
                Intent intent = new Intent(mContext, addActivity);
                intent.putExtra("isEditMode", true);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                // T is Serializable, so the item travels to the edit screen as an extra.
                intent.putExtra(itemExtra, mData.get(position));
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
                // Restores the precinct default, which also clears every collected item.
                setChargeQuery(new ChargeQueryE(0, "", LocalStoreSingleton.getInstance().getPrecinctID(),
                        LocalStoreSingleton.getInstance().getPrecinctName()));
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPay();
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
                // The caller learns of a successful payment only through RESULT_OK; no data is
                // attached.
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
     * Any new house or customer drops the items collected so far, since they belonged to the
     * previous selection.
     */
    private void setChargeQuery(ChargeQueryE queryE) {
        chargeQueryE = queryE;
        mData.clear();
        setPayValue();
        tvHouseName.setText(getHouseNameFormatStr(queryE.HouseName));
        tvCustomerName.setText(queryE.CustomerName);
        // A HouseID equal to the precinct ID means no specific house was picked. In that case the
        // hint shows and reset hides; picking any other house reverses both.
        boolean isOwnPrecinct = queryE.HouseID == LocalStoreSingleton.getInstance().getPrecinctID();
        tvCustomerName.setHint(isOwnPrecinct ? "请选择客户名称" : "");
        ivReset.setVisibility(isOwnPrecinct ? View.GONE : View.VISIBLE);
    }

    private void setPayValue() {
        // Sums the raw balances. For example, items of 100.5 and 20 give 120.5, which enables the
        // button; a total of 0 or less disables it and grays it out.
        double totalFee = 0;
        for (T e : mData) {
            totalFee += getBalance(e);
        }
        tvPayValue.setText("¥" + Utils.getRound(totalFee, 2));
        btnPay.setEnabled(totalFee > 0);
        btnPay.setBackgroundResource(totalFee > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
        // Notifying here means every add, edit, remove or clear also redraws the rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String method) {
        super.onHttpSuccess(result, method);
        // Lets payUtils handle responses to the requests it makes.
        payUtils.onHttpSuccess(result, method);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result check, so payUtils also sees cancelled and data-less
        // results.
        payUtils.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns, or returns without data, leave the house, customer and items
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == GOTO_SEARCH || requestCode == SELECT_CUSTOMER) {
            // 两个选择页都带回客户及其房屋，收费记在该房屋上
            setChargeQuery(new ChargeQueryE(data.getLongExtra("CustomerID", 0), data.getStringExtra("CustomerName"),
                    data.getLongExtra("HouseID", 0), data.getStringExtra("HouseName")));
        } else if (requestCode == GOTO_ADD || requestCode == GOTO_EDIT) {
            // Unchecked cast; the add/edit screen must return a T under itemExtra.
            T e = (T) data.getSerializableExtra(itemExtra);
            if (requestCode == GOTO_ADD) {
                // An add that returns no item is ignored.
                if (e != null) mData.add(e);
            } else if (e == null) {
                // An edit that returns null removes the tapped row; for example, with editPosition
                // 1 and three items, two items remain.
                mData.remove(editPosition);
            } else {
                mData.set(editPosition, e);
            }
            setPayValue();
        }
    }
}
