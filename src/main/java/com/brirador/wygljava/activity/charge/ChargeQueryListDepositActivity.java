/*
 * Shows the deposit payment records of one house or customer by reusing the inherited query list,
 * supplying only its title and request parameters.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;

import java.util.HashMap;

/**
 * 押金缴纳记录：房屋（客户）的押金记录（5117）
 */
public class ChargeQueryListDepositActivity extends ChargeQueryListActivity {
    //5117 费用分类：2 押金
    private static final int TYPE_DEPOSIT = 2;

    @Override
    protected HashMap<String, String> getRequestData(Intent intent) {
        titleBar.setCenterTitle("押金缴纳记录");
        ChargeQueryE chargeQuery = (ChargeQueryE) intent.getSerializableExtra("ChargeQuery");
        // A missing ChargeQuery extra falls back to 0 for both IDs instead of reading fields of a
        // null object.
        long customerID = chargeQuery == null ? 0 : chargeQuery.CustomerID;
        long houseID = chargeQuery == null ? 0 : chargeQuery.HouseID;
        return bllOn.getDepositOrPreList(customerID, houseID, null, null, 999, 0, TYPE_DEPOSIT);
    }
}
