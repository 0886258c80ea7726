/*
 * Takes payment by opening the app's own QR-code screen with the pay config fetched for type 4,
 * then reports success or cancellation when that screen returns; refunds, cancellation and
 * printing do nothing here. The order passed to pay is kept in payOrder and used to build the
 * ChargePayOrderSyncE handed to the listener.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;

import java.util.List;

public class ThirdTongLianWyglUtils extends ThirdPayUtils {
    private static final String TAG = "ThirdTongLianWyglUtils";

    public static final int WYGL_REQUESTCODE_PAY_SCAN = 70;

    private ChargePayOrderSubmitE payOrder;

    public ThirdTongLianWyglUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Success is judged only by RESULT_OK. The sync object carries just what its constructor
        // takes from payOrder, and nothing is read from the returned Intent.
        if (requestCode == WYGL_REQUESTCODE_PAY_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
                mListener.onPaySuccess(orderSync);

            } else {
                mListener.onActionCanceled();
            }
        }
    }

    @Override
    public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
        // Stored before the config request so the later result can build the sync object.
        ThirdTongLianWyglUtils.this.payOrder = payOrder;
        getPayConfig(mActivity, 4, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(ChargePayConfigE payConfig) {
                Intent i = new Intent(mActivity, ChargePayQrCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isWYGL", true);
                bundle.putSerializable("PayOrder", payOrder);
                bundle.putSerializable("ChargePayConfigE", payConfig);
                // payType 10 sends A01 and 11 sends W01; any other type opens the screen with no
                // PayType extra.
                if (payType == 10) {
                    bundle.putString("PayType", "A01"); // 支付宝
                } else if (payType == 11) {
                    bundle.putString("PayType", "W01"); // 微信
                }
                i.putExtras(bundle);
                mActivity.startActivityForResult(i, WYGL_REQUESTCODE_PAY_SCAN);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE detail) {

    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE detail) {

    }

    @Override
    public void print(List<ChargePayOrderDetailE> lstOrder) {
    }
}
