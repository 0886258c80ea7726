/*
 * Chooses, for each receipt, between a built-in printer service and a Bluetooth printer. The
 * constructor starts an asynchronous bind, and the connection callback sets woyouService; until it
 * arrives, print falls back to Bluetooth. With the service, the caller's sunmiPrintFunc runs on
 * the calling thread with a callback that ignores all results; otherwise bluetoothPrintFunc runs
 * on a new thread against the stored printer address and the connection is closed afterwards.
 * destroy releases the binding.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 小票打印：有商米内置打印服务时用它打印，否则用已选的蓝牙打印机
 */
public class PrinterUtils {
    private final Context context;
    private final OnPrintListener listener;
    private IWoyouService woyouService;

    private final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }
    };

    /**
     * Run results, returned strings and raised errors from the service are all ignored.
     */
    private final ICallback callback = new ICallback.Stub() {
        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
        }
    };

    public PrinterUtils(Context context, OnPrintListener listener) {
        this.context = context;
        this.listener = listener;
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /**
     * @param isReceive 收款后自动打印：未选打印机时只提示；否则（补打）进入打印机选择
     */
    public void print(final Activity activity, boolean isReceive) {
        if (woyouService != null) {
            listener.sunmiPrintFunc(woyouService, callback);
            return;
        }
        // isReceive is reduced to this ID, which the listener receives unchanged.
        final int printerID = isReceive ? 1 : 2;
        final PrintDataService printDataService = new PrintDataService(LocalStoreSingleton.getInstance().getPrint_Address());
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.bluetoothPrintFunc(printDataService, activity, printerID);
                // Runs after the listener returns even if it never connected, since disconnect
                // accepts a null socket.
                printDataService.disconnect();
            }
        }).start();
    }

    public void destroy() {
        try {
            // Unbinding twice or without a live binding throws IllegalArgumentException, which is
            // swallowed so repeated destroy calls don't crash.
            context.unbindService(connService);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public interface OnPrintListener {
        void sunmiPrintFunc(IWoyouService woyouService, ICallback callback);

        void bluetoothPrintFunc(PrintDataService printDataService, Activity activity, int printerID);
    }
}
