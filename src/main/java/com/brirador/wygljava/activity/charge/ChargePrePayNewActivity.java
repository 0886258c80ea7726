/*
 * Newer prepayment collection page built on ChargeNewPayBaseActivity. The base class is configured
 * with a title, ChargePrePayAddNewActivity and the item key "ChargeQueryPrePayAddE". This subclass
 * only says how to read an item's name, remark and balance, and how to pay.
 */
package com.brirador.wygljava.activity.charge;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.fragment.charge.ChargePreAddFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费页面-收款-预存收款（新）：选择房屋和客户，新增 / 编辑预存项后收款
 */
public class ChargePrePayNewActivity extends ChargeNewPayBaseActivity<ChargeQueryPrePayAddE> {

    public ChargePrePayNewActivity() {
        super("预存收款", ChargePrePayAddNewActivity.class, "ChargeQueryPrePayAddE");
    }

    @Override
    protected String getItemName(ChargeQueryPrePayAddE e) {
        return e.ChargeItemName;
    }

    @Override
    protected String getRemark(ChargeQueryPrePayAddE e) {
        return e.Remark;
    }

    @Override
    protected double getBalance(ChargeQueryPrePayAddE e) {
        return e.Balance;
    }

    @Override
    protected void onPay() {
        List<ChargeQueryUnpayE> lstUnpay = new ArrayList<>();
        // Pays every item in mData at once, converted with preToUnpay as in ChargePrePayActivity,
        // through the payUtils and btnPay supplied by the base class.
        for (ChargeQueryPrePayAddE e : mData) {
            lstUnpay.add(ChargePreAddFragment.preToUnpay(e));
        }
        payUtils.pay(btnPay, lstUnpay);
    }
}
