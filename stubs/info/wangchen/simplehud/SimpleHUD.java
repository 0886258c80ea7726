// Stand-in for info.wangchen.simplehud.SimpleHUD (SimpleHUD 1.0 as customised in the original app; not
// served): one shared HUD dialog for loading, success, error and info messages. Messages other than
// loading close themselves after a while (1 second, or the time given in milliseconds).
package info.wangchen.simplehud;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Success, error and info messages show Android system icons rather than the library's own images.
 * The loading spinner is looked up by the name simplehud_spinner in the app's resources, and a
 * system sync icon is used when the app has no such drawable.
 */
public class SimpleHUD {

    public interface OnCloseListener {
        void onCloseAction();
    }

    private static final int DEFAULT_SHOW_MILLIS = 1000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static SimpleHUDDialog dialog;
    private static final Runnable CLOSE = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static void showLoadingMessage(Context context, String msg, boolean cancelable, boolean dimBackground) {
        showLoadingMessage(context, msg, cancelable, false, dimBackground);
    }

    public static void showLoadingMessage(Context context, String msg, boolean cancelable,
                                          boolean backgroundCancelable, boolean dimBackground) {
        show(context, msg, spinner(context), cancelable, backgroundCancelable, dimBackground, 0);
    }

    public static void showSuccessMessage(Context context, String msg) {
        showSuccessMessage(context, msg, DEFAULT_SHOW_MILLIS, true);
    }

    public static void showSuccessMessage(Context context, String msg, int time, boolean dimBackground) {
        show(context, msg, android.R.drawable.checkbox_on_background, true, true, dimBackground, time);
    }

    public static void showErrorMessage(Context context, String msg) {
        showErrorMessage(context, msg, DEFAULT_SHOW_MILLIS, true);
    }

    public static void showErrorMessage(Context context, String msg, int time, boolean dimBackground) {
        show(context, msg, android.R.drawable.ic_dialog_alert, true, true, dimBackground, time);
    }

    public static void showInfoMessage(Context context, String msg) {
        showInfoMessage(context, msg, DEFAULT_SHOW_MILLIS, true);
    }

    public static void showInfoMessage(Context context, String msg, int time, boolean dimBackground) {
        show(context, msg, android.R.drawable.ic_dialog_info, true, true, dimBackground, time);
    }

    /** A loading dialog of its own, shown at once and closed by itself after timeoutMillis. */
    public static SimpleHUDDialog createDialog(Context context, String msg, boolean cancelable, int timeoutMillis) {
        final SimpleHUDDialog hud = build(context, msg, spinner(context), cancelable, false, true);
        if (hud != null) {
            hud.show();
            dismissDialog(context, hud, timeoutMillis);
        }
        return hud;
    }

    public static void dismissDialog(Context context, final SimpleHUDDialog hud, int delayMillis) {
        if (hud == null) return;
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hud.isShowing()) hud.dismiss();
            }
        }, delayMillis);
    }

    public static void dismiss() {
        HANDLER.removeCallbacks(CLOSE);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** The library's spinner image, simplehud_spinner, from the app's resources. */
    private static int spinner(Context context) {
        if (context == null) return 0;
        int id = context.getResources().getIdentifier("simplehud_spinner", "drawable", context.getPackageName());
        return id != 0 ? id : android.R.drawable.ic_popup_sync;
    }

    private static void show(Context context, String msg, int imageRes, boolean cancelable,
                             boolean backgroundCancelable, boolean dimBackground, int closeAfterMillis) {
        dismiss();
        dialog = build(context, msg, imageRes, cancelable, backgroundCancelable, dimBackground);
        if (dialog == null) return;
        dialog.show();
        if (closeAfterMillis > 0) {
            HANDLER.postDelayed(CLOSE, closeAfterMillis);
        }
    }

    private static SimpleHUDDialog build(Context context, String msg, int imageRes, boolean cancelable,
                                         boolean backgroundCancelable, boolean dimBackground) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        SimpleHUDDialog hud = SimpleHUDDialog.createDialog(context);
        hud.setMessage(msg);
        hud.setImage(context, imageRes);
        hud.setCancelable(cancelable);
        hud.setCanceledOnTouchOutside(backgroundCancelable);
        hud.setDimBackground(dimBackground);
        return hud;
    }
}
