// Stand-in for com.intelligoo.sdk.LibDevModel (Intelligoo BLE door-access SDK, vendor, not served). No
// Bluetooth here: the door readers in range are the serials the system property intelligoo.inRange names
// (comma-separated, none when unset); a scan ends after its time with those found. Opening the door the
// app names answers, on the main thread, result 0 (opened) when it is in range, else RESULT_OUT_OF_RANGE.
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LibDevModel {

    public static final int RESULT_OK = 0;
    public static final int RESULT_OUT_OF_RANGE = 1;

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
                boolean inRange = false;
                for (String sn : System.getProperty("intelligoo.inRange", "").split(",")) {
                    inRange |= sn.trim().equals(device.devSn);
                }
                callback.setResult(inRange ? RESULT_OK : RESULT_OUT_OF_RANGE, bundle);
            }
        });
        return RESULT_OK;
    }
}
