/*
 * Drives a POS printer exposed through a bound AIDL service. customPrint binds by action and
 * package on the application context, hands the IPrinter to the caller's print callback, and
 * unbinds as soon as that callback returns, so the callback has the printer only for its own
 * duration. left, center and right build the per-line format Bundles, getOnPrintListener reports
 * errors on the handler's thread, and getTwo pads two items into one 27-column line.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.hxb.deviceservice.aidl.printer.IPrinter;
import com.hxb.deviceservice.aidl.printer.OnPrintListener;

/**
 * 百富（华夏银行）POS 打印机：绑定设备服务后把打印机交给调用方排版打印
 */
public class BaiFuPrinter {
    public static final String SERVICE_PACKAGE = "com.hxb.deviceservice";
    public static final String SERVICE_ACTION = "com.hxb.deviceservice.printer";
    //一行 27 列
    private static final int LINE_WIDTH = 27;

    public static Bundle left() {
        return format(0);
    }

    public static Bundle center() {
        return format(1);
    }

    public static Bundle right() {
        return format(2);
    }

    /**
     * Every line uses font 1; align 0, 1 and 2 are what left, center and right pass.
     */
    private static Bundle format(int align) {
        Bundle format = new Bundle();
        format.putInt("font", 1);
        format.putInt("align", align);
        return format;
    }

    /**
     * 绑定打印服务，连上后回调 listener.print，打印提交后解绑
     */
    public static void customPrint(final OnPrinterListener listener) {
        final Context context = GlobalApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null printer skips the callback, but the service is still unbound below.
                IPrinter printer = IPrinter.Stub.asInterface(service);
                if (printer != null) {
                    listener.print(printer);
                }
                // this is the same connection object bindService received, which unbindService
                // needs.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * 打印结果：出错时在主线程提示
     */
    public static OnPrintListener getOnPrintListener(final Handler handler) {
        return new OnPrintListener.Stub() {
            @Override
            public void onFinish() throws RemoteException {
            }

            @Override
            public void onError(final int errorCode) throws RemoteException {
                // The message is built on the binder thread; only the Toast is posted to the
                // handler, because a Toast must be shown from a thread with a Looper.
                final String msg = getErrorMsg(errorCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

    public static String getErrorMsg(int errorCode) {
        // Code 0 gives an empty string; any other code, e.g. 3, gives 打印失败(3).
        return errorCode == 0 ? "" : "打印失败(" + errorCode + ")";
    }

    /**
     * 一行 27 列：左右两项
     */
    public static String getTwo(String item1, String item2) {
        // Widths come from Utils.getBytesLength, so items of 8 and 6 bytes leave 13 spaces; when
        // the two items reach 27 bytes or more, width is zero or negative and the loop adds
        // nothing.
        int width = LINE_WIDTH - Utils.getBytesLength(item1) - Utils.getBytesLength(item2);
        StringBuilder sb = new StringBuilder(item1);
        for (int i = 0; i < width; i++) {
            sb.append(' ');
        }
        return sb.append(item2).toString();
    }

    public interface OnPrinterListener {
        void print(IPrinter printer);
    }
}
