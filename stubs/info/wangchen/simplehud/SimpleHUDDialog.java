// Stand-in for info.wangchen.simplehud.SimpleHUDDialog (SimpleHUD 1.0, customised in the original app;
// not served): a small dark panel with an image above a message.
package info.wangchen.simplehud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleHUDDialog extends Dialog {

    private final ImageView mImage;
    private final TextView mMessage;

    private SimpleHUDDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);
        mImage = new ImageView(context);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(0, pad / 2, 0, 0);
        panel.addView(mImage, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        panel.addView(mMessage);
        setContentView(panel);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static SimpleHUDDialog createDialog(Context context) {
        return new SimpleHUDDialog(context);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setImage(Context context, int resId) {
        mImage.setImageResource(resId);
    }

    void setDimBackground(boolean dim) {
        if (dim) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
