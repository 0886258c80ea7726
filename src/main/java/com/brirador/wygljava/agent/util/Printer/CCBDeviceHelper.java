/*
 * Keeps one process-wide connection to the POS printer service. init must run first and stores the
 * application context; bindService then binds asynchronously, and the shared ServiceConnection
 * sets printer when the service connects and clears it on disconnect. login rebinds only while no
 * printer is held, and getPrinter can still return null until the connection callback has run.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symetor.deviceservice.aidl.printer.IPrinter;

/**
 * 建行智能POS（com.symetor.smartpos.bankpay）设备服务：绑定服务后取得打印机
 */
public class CCBDeviceHelper {
    public static final String SERVICE_PACKAGE = "com.symetor.smartpos.bankpay";
    public static final String SERVICE_ACTION = "com.symetor.deviceservice.printer";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static CCBDeviceHelper instance;

    private Context context;
    private IPrinter printer;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            printer = IPrinter.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            printer = null;
        }
    };

    public static synchronized CCBDeviceHelper getInstance() {
        if (instance == null) {
            instance = new CCBDeviceHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void bindService() {
        // Before init there is no context, so the call does nothing.
        if (context == null) return;
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 打印前登录设备服务（未绑定时重新绑定）
     */
    public void login() {
        if (printer == null) {
            bindService();
        }
    }

    /**
     * 打印结束：服务保持绑定，供下一联打印
     */
    public void logout() {
    }

    /**
     * 未绑定到设备服务时为 null
     */
    public IPrinter getPrinter() {
        return printer;
    }
}
