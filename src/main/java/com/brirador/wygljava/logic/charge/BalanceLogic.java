/*
 * Works out the balance text. A nonzero preset balance takes priority; otherwise the amount times
 * the standard's realPrice is rounded by ChargePayUtils using the standard's mantissa and
 * chargeRoundType.
 */
package com.brirador.wygljava.logic.charge;

import android.text.TextUtils;

import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;

import java.math.BigDecimal;

public class BalanceLogic {
    private final String mAmount;
    private final ChargeTempPayChargeIDE mChargeStandard;
    private final double mBalance;

    public BalanceLogic(String amount, ChargeTempPayChargeIDE chargeStandard) {
        this(amount, chargeStandard, 0);
    }

    public BalanceLogic(String amount, ChargeTempPayChargeIDE chargeStandard, double balance) {
        mAmount = amount;
        mChargeStandard = chargeStandard;
        mBalance = balance;
    }

    public String getBalance() {
        // Any nonzero balance, negative ones included, is returned through String.valueOf without
        // rounding.
        if (mBalance != 0) {
            return String.valueOf(mBalance);
        }
        if (TextUtils.isEmpty(mAmount)) {
            return "";
        }
        if (mChargeStandard == null) {
            return "";
        }
        // BigDecimal keeps the multiplication exact before the result becomes a double. For
        // example, amount "2.5" with realPrice 3.2 gives 8.0 before rounding. An amount that is
        // not numeric makes new BigDecimal throw NumberFormatException.
        return ChargePayUtils.doV10ChargeRound(BigDecimal.valueOf(mChargeStandard.realPrice).multiply(new BigDecimal(mAmount)).doubleValue(), mChargeStandard.mantissa, mChargeStandard.chargeRoundType);
    }

}
