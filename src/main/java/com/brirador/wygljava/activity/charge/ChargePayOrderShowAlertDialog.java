/*
 * Builds a dialog that shows a payment URL both as a QR code image and as plain text, with a Close
 * button and a Print button. Printing is delegated: the caller registers an OnPrintListener
 * through setOnPrintListener, and the Print button only forwards its click to whatever listener is
 * set at the moment of the click.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Utils;

/**
 * 缴费单：显示缴费地址的二维码，可打印
 */
public class ChargePayOrderShowAlertDialog extends AlertDialog {
    /**
     * Optional. It may be set before or after the dialog is shown, because it is read only when
     * Print is clicked.
     */
    private OnPrintListener onPrintListener;

    public ChargePayOrderShowAlertDialog(Activity activity, String payUrl) {
        super(activity, AlertDialog.THEME_TRADITIONAL);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView imvQrCode = new ImageView(activity);
        // The same 200 dp pixel size is used to render the QR bitmap and for the image view's
        // width and height, so the bitmap fills the view exactly.
        int size = Utils.dp2px(activity, 200);
        imvQrCode.setImageBitmap(BitmapUtils.getBitmapFromQrCodeStr(payUrl, size));
        content.addView(imvQrCode, new LinearLayout.LayoutParams(size, size));
        TextView txvUrl = new TextView(activity);
        txvUrl.setText(payUrl);
        content.addView(txvUrl);

        setTitle("缴费单");
        setView(content);
        setButton(BUTTON_NEGATIVE, "关闭", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "打印", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, Print does nothing more than the standard AlertDialog
                // button behaviour, which is to dismiss the dialog.
                if (onPrintListener != null) {
                    onPrintListener.onClick();
                }
            }
        });
    }

    public void setOnPrintListener(OnPrintListener onPrintListener) {
        this.onPrintListener = onPrintListener;
    }

    public interface OnPrintListener {
        void onClick();
    }
}
