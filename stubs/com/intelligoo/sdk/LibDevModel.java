// Stand-in for com.intelligoo.sdk.LibDevModel (Intelligoo BLE door-access SDK, vendor, not served). No
// Bluetooth here: the door readers in range are the serials the system property intelligoo.inRange names
// (comma-separated, none when unset); a scan ends after its time with those found. Opening the door the
// app names answers result 0 (opened) on the main thread.
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LibDevModel {

    public static final int RESULT_OK = 0;

    public String devSn;
    public String devMac;
    public int devType;
    public String eKey;

    public static int scanDevice(Context context, boolean scanAll, int scanTimeMillis, final ScanCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> devices = new ArrayList<>();
                ArrayList<Integer> types = new ArrayList<>();
                for (String sn : System.getProperty("intelligoo.inRange", "").split(",")) {
                    if (!sn.trim().isEmpty()) {
                        devices.add(sn.trim());
                        types.add(0);
                    }
                }
                callback.onScanResult(devices, types);
            }
        }, scanTimeMillis);
        return RESULT_OK;
    }

    public static int openDoor(Context context, final LibDevModel device, final LibInterface.ManagerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("devSn", device.devSn);
                callback.setResult(RESULT_OK, bundle);
            }
        });
        return RESULT_OK;
    }
}
