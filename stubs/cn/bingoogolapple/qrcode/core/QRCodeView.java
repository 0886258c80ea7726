// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode-Android 1.3.7, not served). The camera
// is a device this stand-in does not have: in its place the view shows the scan box over a text field
// where the code is typed; the confirm button hands the text to the Delegate as a scan result.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Order of calls matters here: startCamera shows the input panel, startSpotAndShowRect sets
 * mSpotting so the confirm button reports trimmed non-empty text, and stopCamera or onDestroy
 * clears it again. Neither the brightness callback nor the camera-error callback is ever raised,
 * unlike in the library, which raises them from its camera.
 */
public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView mScanBoxView;
    private final LinearLayout mInputPanel;
    private final EditText mInput;
    private Delegate mDelegate;
    private boolean mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mInputPanel = new LinearLayout(context);
        mInputPanel.setGravity(Gravity.CENTER_VERTICAL);
        mInputPanel.setBackgroundColor(0xFFFFFFFF);
        mInput = new EditText(context);
        mInput.setHint("输入条码/二维码内容");
        mInput.setSingleLine(true);
        mInputPanel.addView(mInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mInput.getText().toString().trim();
                if (mSpotting && mDelegate != null && !TextUtils.isEmpty(code)) {
                    mDelegate.onScanQRCodeSuccess(code);
                }
            }
        });
        mInputPanel.addView(confirm);
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mInputPanel, panelParams);
        mInputPanel.setVisibility(GONE);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void startCamera() {
        mInputPanel.setVisibility(VISIBLE);
    }

    public void stopCamera() {
        mSpotting = false;
        mInputPanel.setVisibility(GONE);
    }

    public void startSpotAndShowRect() {
        mSpotting = true;
        mScanBoxView.setVisibility(VISIBLE);
    }

    /** No camera, so no flashlight. */
    public void openFlashlight() {
    }

    /** No camera, so no flashlight. */
    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
