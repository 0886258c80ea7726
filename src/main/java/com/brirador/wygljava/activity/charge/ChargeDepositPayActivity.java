/*
 * Collects deposits for one house and customer pair, then hands them to payment. The house comes
 * from a list the caller passes in, or, when that list is absent or empty, from the precinct
 * default or a house-tree search. setChargeQuery always runs clearTempData first: the fragment's
 * server-side temporary data is deleted, and only then are chargeQuery, the header and the deposit
 * list replaced. Deposit rows are added or edited in separate screens whose results come back
 * through onActivityResult; setPayValue totals them. Paying clears temporary data, stamps the
 * customer on every row and commits through the fragment; the fragment's OnAddDepositPayToServer
 * callback then starts payUtils.pay, and payment success finishes with RESULT_OK.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeDepositPayAdapter;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.charge.ChargeDepositAddFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChargeDepositPayActivity extends ChargeBaseActivity {
    private HomeTitleBar titleBar;

    private ScrollView scrollView;
    private TextView txvHouseName, txvCustomerName;
    private ImageView imvReset;

    private ChargeDepositAddFragment chargeDepositAddFragment;
    private LinearLayout lnlDepositPayList;
    private FullSizeListView lsvDepositPay;
    private ChargeDepositPayAdapter adpDepositPay;

    private LinearLayout lnlAdd;
    private TextView txvPayValue;
    private Button btnPay;

    /**
     * Houses supplied by the caller under "ChargeQueryList"; when non-null and non-empty, the
     * house picker offers only these entries instead of the house-tree search.
     */
    private List<ChargeQueryE> lstChargeQuery;

    /**
     * Request codes matched in onActivityResult; payUtils also receives every result before these
     * are checked.
     */
    private final int GOTO_SEARCH = 1;
    private final int ADD_NEW_DEPOSIT_CHARGE = 2;
    private final int EDIT_DEPOSIT_CHARGE = 3;
    private final int SELECT_CUSTOMER = 4;

    /**
     * Currently selected house and customer. It is assigned only inside setChargeQuery's runnable,
     * so it stays null until the first clearTempData round trip succeeds.
     */
    private ChargeQueryE chargeQuery;
    /**
     * The same list instance is handed to the adapter, so in-place changes here show up after
     * notifyDataSetChanged; it is never reassigned.
     */
    private List<ChargeQueryDepositPayAddE> lstDepositAdd;
    /**
     * Row index remembered between a list click and the edit screen's result; -1 until a row is
     * clicked.
     */
    private int editPosition = -1;

    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("收押金");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnBCText("已收押金");
        titleBar.setRightBtnVisibleBC(View.VISIBLE);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        txvHouseName = (TextView) findViewById(R.id.txvHouseName);
        txvCustomerName = (TextView) findViewById(R.id.txvCustomerName);
        imvReset = (ImageView) findViewById(R.id.imvReset);

        // Embedded fragment that edits the first deposit entry and performs the server add, commit
        // and delete calls.
        chargeDepositAddFragment = (ChargeDepositAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeDepositAddFragment);
        lnlDepositPayList = (LinearLayout) findViewById(R.id.lnlDepositPayList);
        lsvDepositPay = (FullSizeListView) findViewById(R.id.lsvDepositPay);
        lstDepositAdd = new ArrayList<>();
        adpDepositPay = new ChargeDepositPayAdapter(this, lstDepositAdd);
        lsvDepositPay.setAdapter(adpDepositPay);

        lnlAdd = (LinearLayout) findViewById(R.id.lnlAdd);
        txvPayValue = (TextView) findViewById(R.id.txvPayValue);
        btnPay = (Button) findViewById(R.id.btnPay);
    }

    private ChargePayUtils payUtils;

    protected void initData() {
        payUtils = new ChargePayUtils(this, mHttpTask);

        // Unchecked cast of the caller's list; it may be null, which getIsLimitChargeQuery treats
        // as unrestricted.
        lstChargeQuery = (List<ChargeQueryE>) getIntent().getSerializableExtra("ChargeQueryList");

        if (getIsLimitChargeQuery()) {// 房屋数据由调用方限定
            setChargeQuery(lstChargeQuery.get(0));// 默认选第一个房屋
        } else {
            resetChargeQuery();// 初始化房屋数据
        }
    }

    protected void initListener() {
        titleBar
                .setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
                    @Override
                    public void onAction() {
                        onBackPressed();
                    }
                });

        titleBar
                .setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
                    @Override
                    public void onAction() {
                        Intent intent = new Intent(mActivity, ChargeQueryListDepositActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ChargeQuery", chargeQuery);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

        txvHouseName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getIsLimitChargeQuery()) {// 房屋数据由调用方限定，只能在限定的房屋中选择
                    // Stays -1 when the current house is not in the list, so the dialog opens with
                    // no item checked.
                    int selectedIndex = -1;

                    int size = lstChargeQuery.size();
                    if (size > 0) {

                        String[] houseNames = new String[size];

                        for (int i = 0; i < size; i++) {
                            houseNames[i] = lstChargeQuery.get(i).HouseName;
                            if (chargeQuery.HouseID == lstChargeQuery.get(i).HouseID) {
                                selectedIndex = i;
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(ChargeDepositPayActivity.this);

                        builder.setTitle("请选择");
                        builder.setSingleChoiceItems(houseNames, selectedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Switching house goes through setChargeQuery, which first clears
                                // the temporary server data and resets the deposit rows.
                                setChargeQuery(lstChargeQuery.get(which));
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                } else {
                    // Unrestricted mode picks the house from the tree search; cancelling that
                    // screen finishes this activity (see GOTO_SEARCH handling).
                    Intent intent = new Intent(ChargeDepositPayActivity.this, ChargeSearchByHouseTreeActivity.class);
                    startActivityForResult(intent, GOTO_SEARCH);
                }
            }
        });

        txvCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;

                // The customer picker depends on the server type and company flag; every branch
                // returns through SELECT_CUSTOMER with CustomerID and CustomerName extras.
                if (HttpTask.getIsSaasServer()) {//SaaS
                    intent = new Intent(mActivity, ChargeSearchCustomerActivity.class);
                } else {
                    if (GlobalApplication.getInstance().isCompanyLvCheng()) {
                        intent = new Intent(mActivity, ChargeSelectCustomerActivity.class);
                        intent.putExtra("select_mode", "选择客户");
                    } else {
                        intent = new Intent(mActivity, ChargeSearchByKeywordActivity.class);
                    }
                }

                startActivityForResult(intent, SELECT_CUSTOMER);
            }
        });

        imvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetChargeQuery();
            }
        });

        lsvDepositPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved so the edit result can replace or remove this exact row.
                editPosition = position;
                ChargeDepositEditActivity.startForResult(ChargeDepositPayActivity.this,
                        EDIT_DEPOSIT_CHARGE,
                        getChargeQuery(),
                        lstDepositAdd.get(position));
            }
        });

        lnlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A further deposit may only be added once the fragment's current entry passes
                // checkInputData; an empty tip means the entry is valid.
                ChargeQueryDepositPayAddE validatedDepositPay = chargeDepositAddFragment.getDepositPay();
                String tip = chargeDepositAddFragment.checkInputData(validatedDepositPay);
                if (TextUtils.isEmpty(tip)) {
                    ChargeDepositAddActivity.startForResult(ChargeDepositPayActivity.this, ADD_NEW_DEPOSIT_CHARGE, getChargeQuery());
                } else {
                    toastShow(tip, Toast.LENGTH_SHORT);
                }
            }
        });

        chargeDepositAddFragment.setOnActionListener(new ChargeDepositAddFragment.OnActionListener() {
            @Override
            public void OnAddDepositPayToServer(List<ChargeQueryDepositPayAddE> lstDepositAddE) {
                // Fires after the fragment has added the deposits on the server; the payment
                // covers every row in lstDepositAdd, converted by getUnpayList.
                payUtils.pay(btnPay, getUnpayList());
            }

            @Override
            public void OnBalanceChanged(double balance) {
                // A balance edit in the fragment changes the first row, so the total is recomputed
                // over all rows.
                setPayValue();
            }
        });

        btnPay.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Temporary server data is removed before committing; if the delete returns a
                // message, the commit never runs.
                clearTempData(new Runnable() {
                    @Override
                    public void run() {
                        // 如果为收押金，需要补充客户信息
                        for (ChargeQueryDepositPayAddE item : lstDepositAdd) {
                            // Rows may have been created before a customer was chosen, so the
                            // current customer is copied onto each one just before submission.
                            item.CustomerID = chargeQuery.CustomerID;
                            item.CustomerName = chargeQuery.CustomerName;
                        }
                        // 提交押金数据
                        chargeDepositAddFragment.doCommit(lstDepositAdd, true);
                    }
                });
            }
        });

        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPaySuccess() {
                // Lets the caller know deposits were paid; the other payment callbacks do nothing
                // on this screen.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onOrderRefundsSuccess() {

            }

            @Override
            public void onOrderCancelSuccess() {

            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE bill) {
            }

            @Override
            public void onActionCanceled(String actionText) {

            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String taskID) {
        super.onHttpSuccess(response, taskID);
        // Payment requests are issued through mHttpTask, so their responses are routed to payUtils
        // as well.
        payUtils.onHttpSuccess(response, taskID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code, including the ones handled below.
        payUtils.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOTO_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");
                long houseID = data.getLongExtra("HouseID", 0);
                String houseName = data.getStringExtra("HouseName");
                setChargeQuery(new ChargeQueryE(customerID, customerName, houseID, houseName));
            } else {
                // Cancelling the house search leaves no valid house (at startup chargeQuery would
                // still be null), so the screen closes.
                finish();
            }
        } else if (requestCode == ADD_NEW_DEPOSIT_CHARGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The added entry is appended, and the fragment and list refresh through
                // addOneDepositPay.
                ChargeQueryDepositPayAddE e = (ChargeQueryDepositPayAddE) data.getSerializableExtra("DepositAddE");
                addOneDepositPay(e);
                setPayValue();
            }
        } else if (requestCode == EDIT_DEPOSIT_CHARGE) {
            if (resultCode == Activity.RESULT_OK) {
                ChargeQueryDepositPayAddE newE = (ChargeQueryDepositPayAddE) data.getSerializableExtra("DepositAddE");
                // A null entry from the edit screen means the row was deleted; otherwise the
                // edited entry replaces the row at editPosition.
                if (newE == null) {
                    lstDepositAdd.remove(editPosition);
                } else {
                    lstDepositAdd.set(editPosition, newE);
                }

                // Passing null appends nothing but still re-syncs the fragment with row 0,
                // refreshes the adapter and toggles list visibility; no auto-scroll happens.
                addOneDepositPay(null);

                setPayValue();
            }
        } else if (requestCode == SELECT_CUSTOMER) {
            if (resultCode == Activity.RESULT_OK) {
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");

                // Updates the existing chargeQuery in place, so it must already be set by
                // setChargeQuery; existing rows get the new customer too.
                chargeQuery.CustomerID = customerID;
                chargeQuery.CustomerName = customerName;
                txvCustomerName.setText(customerName);

                for (ChargeQueryDepositPayAddE item : lstDepositAdd) {
                    item.CustomerID = customerID;
                    item.CustomerName = customerName;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving always tries to delete temporary server data first; if that fails, a toast is
        // shown and the screen stays open.
        clearTempData(new Runnable() {
            @Override
            public void run() {
                ChargeDepositPayActivity.this.finish();
            }
        });
    }

    /**
     * deleteFromServer blocks, so it runs on a pool thread. Back on the UI thread the loading
     * dialog is dismissed 300 ms later in every case, while the continuation runs only when the
     * returned message is empty.
     */
    private void clearTempData(final Runnable runnable) {
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String deleteMessage = chargeDepositAddFragment.deleteFromServer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChargeDepositPayActivity.this.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ChargeDepositPayActivity.this.dialogDismiss();
                            }
                        }, 300);
                        if (TextUtils.isEmpty(deleteMessage)) {
                            runnable.run();
                        } else {
                            toastShow(deleteMessage, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * True only for a non-null, non-empty caller list.
     */
    private boolean getIsLimitChargeQuery() {
        return lstChargeQuery != null && !lstChargeQuery.isEmpty();
    }

    private void resetChargeQuery() {

        // When the HD package check passes or app setting 93 equals 1, a house must be picked from
        // the tree; otherwise the query defaults to the precinct itself with customer ID 0 and an
        // empty name.
        if (GlobalApplication.getInstance().isPackageChargeEasyHD(mActivity)
                || LocalStoreSingleton.getInstance().getAppSettingByIndex(93) == 1){
            Intent intent = new Intent(mActivity, ChargeSearchByHouseTreeActivity.class);
            startActivityForResult(intent, GOTO_SEARCH);
        }else {
            setChargeQuery(new ChargeQueryE(0,
                    "",
                    LocalStoreSingleton.getInstance().getPrecinctID(), LocalStoreSingleton.getInstance().getPrecinctName()));
        }

    }

    private void setChargeQuery(final ChargeQueryE chargeQuery) {
        clearTempData(new Runnable() {
            @Override
            public void run() {
                ChargeDepositPayActivity.this.chargeQuery = chargeQuery;

                txvHouseName.setText(getHouseNameFormatStr(chargeQuery.HouseName));
                txvCustomerName.setText(chargeQuery.CustomerName);
                // The customer can be chosen only when the selected house ID equals the precinct
                // ID, for example the default query built in resetChargeQuery; for a specific
                // house, the field is disabled and has no hint.
                boolean customerTextEnable = chargeQuery.HouseID == LocalStoreSingleton.getInstance().getPrecinctID();
                txvCustomerName.setEnabled(customerTextEnable);
                txvCustomerName.setHint(customerTextEnable ? "请选择客户名称" : "");
                // The reset icon appears only for a specific house and only when reset would fall
                // back to the precinct default, not when it would reopen the tree search.
                imvReset.setVisibility((customerTextEnable
                        || GlobalApplication.getInstance().isPackageChargeEasyHD(mActivity)
                        || LocalStoreSingleton.getInstance().getAppSettingByIndex(93) == 1)
                        ? View.GONE : View.VISIBLE);
                resetDepositPayList();
            }
        });

    }

    /**
     * Wraps the single current query in a new list, because the fragment and the add and edit
     * screens take a list.
     */
    private List<ChargeQueryE> getChargeQuery() {
        List<ChargeQueryE> result = new ArrayList<>();
        result.add(chargeQuery);
        return result;
    }

    private void resetDepositPayList() {
        // Rows are cleared, and the fragment gets a null entry so it starts blank; its fresh entry
        // then becomes row 0.
        lstDepositAdd.clear();
        chargeDepositAddFragment.setData(getChargeQuery(), null);

        addOneDepositPay(chargeDepositAddFragment.getDepositPay());
    }

    /**
     * e is null when only a refresh is needed. The fragment always edits row 0; once there are two
     * or more rows, the fragment is hidden and the list shows them all. Example: with one row,
     * adding a second sets show true, hides the fragment, shows the list and scrolls to the
     * bottom.
     */
    private void addOneDepositPay(ChargeQueryDepositPayAddE e) {
        if (e != null) {
            lstDepositAdd.add(e);
        }

        // With an empty list, the fragment receives null for its entry.
        ChargeQueryDepositPayAddE firstViewE = lstDepositAdd.isEmpty() ? null : lstDepositAdd.get(0);

        chargeDepositAddFragment.setData(getChargeQuery(), firstViewE);
        adpDepositPay.notifyDataSetChanged();

        boolean show = lstDepositAdd.size() > 1;

        chargeDepositAddFragment.getView().setVisibility(show ? View.GONE : View.VISIBLE);
        lnlDepositPayList.setVisibility(show ? View.VISIBLE : View.GONE);

        if (e != null && show) {
            // Posted so the scroll happens after the list has been laid out with the new row.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Sums Balance over all rows, e.g. 100.5 and 50 give 150.5, shown as "¥" plus
     * Utils.getRound(150.5, 2). Pay is enabled only for a total above zero; zero or negative
     * totals disable it and use the gray background.
     */
    private void setPayValue() {
        double total = 0;
        for (ChargeQueryDepositPayAddE item : lstDepositAdd) {
            total += item.Balance;
        }
        txvPayValue.setText("¥" + Utils.getRound(total, 2));
        btnPay.setEnabled(total > 0);
        btnPay.setBackgroundResource(total > 0 ?
                R.drawable.matter_owner_pay_button_main_bg :
                R.drawable.matter_owner_pay_button_gray_bg);
    }

    /**
     * Converts rows one by one, in list order, with the fragment's depositToUnpay, giving one
     * unpaid item per deposit row.
     */
    private List<ChargeQueryUnpayE> getUnpayList() {
        List<ChargeQueryUnpayE> lst = new ArrayList<>();

        for (ChargeQueryDepositPayAddE item : lstDepositAdd) {
            lst.add(ChargeDepositAddFragment.depositToUnpay(item));
        }

        return lst;
    }

    @Override
    protected int getContentView() {
        return R.layout.a_charge_deposit_pay;
    }

}
