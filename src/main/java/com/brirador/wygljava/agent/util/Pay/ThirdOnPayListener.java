/*
 * Callbacks a payment helper uses to report pay, refund, cancel, query and unconfirmed-payment
 * outcomes back to the screen.
 */
package com.brirador.wygljava.agent.util.Pay;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;

public interface ThirdOnPayListener {
    void onPaySuccess(ChargePayOrderSyncE orderSyncE);

    void OnBackgroundRefundsSuccess();

    void onOrderCancelSuccess();

    void onOrderRefundsSuccess();

    void onActionCanceled();

    void onPayUnstable(ChargePayOrderSyncE chargePayOrderSyncE);
}
