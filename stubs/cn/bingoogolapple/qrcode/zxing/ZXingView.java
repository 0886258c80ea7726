// Stand-in for cn.bingoogolapple.qrcode.zxing.ZXingView (BGAQRCode-Android 1.3.7, not served): the
// QRCodeView the scan screen places in its layout; see QRCodeView for how a code is entered without a camera.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
