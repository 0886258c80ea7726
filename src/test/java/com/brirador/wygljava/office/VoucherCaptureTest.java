package com.brirador.wygljava.office;


import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.voucher.VoucherCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Document receipt: the flow of a serial number is shown; confirming the receipt generates its
 * voucher on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherCaptureTest extends OfficeTestBase {

    @Test
    public void confirmingGeneratesTheVoucher() throws Exception {
        VoucherCaptureActivity screen = launch(VoucherCaptureActivity.class,
                new Intent().putExtra(VoucherCaptureActivity.EXTRA_SERIAL_NUMBER, "SD20261201001"));
        await(() -> "办公用品采购报销".equals(((TextView) screen.findViewById(R.id.flow_title)).getText().toString()));

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the button takes no tap within a second of the clock's start
        screen.findViewById(R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        await(() -> "1".equals(server.store.first("vouchers", "Number", "SD20261201001").get("IsPush").getAsString()));
        await(screen::isFinishing);
    }
}
