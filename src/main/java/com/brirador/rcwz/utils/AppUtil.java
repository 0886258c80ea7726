/*
 * Reads the MAC address of the current Wi-Fi connection through WifiManager.
 */
package com.brirador.rcwz.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 设备信息
 */
public class AppUtil {

    /**
     * 当前连接WiFi的网卡MAC，取不到时为空串
     */
    public static String getMac(Context context) {
        // The system service is looked up on the application context, whatever context is passed
        // in.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
