// Stand-in for com.landicorp.android.eptapi.DeviceService (Landi POS terminal SDK, vendor jar, not served):
// the session with the terminal's device service. The stand-in terminal needs no session.
package com.landicorp.android.eptapi;

import android.content.Context;

public class DeviceService {

    public static void login(Context context) {
    }

    public static void logout() {
    }
}
