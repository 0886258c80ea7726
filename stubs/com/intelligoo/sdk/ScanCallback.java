// Stand-in for com.intelligoo.sdk.ScanCallback (Intelligoo BLE door-access SDK, vendor, not served).
package com.intelligoo.sdk;

import java.util.ArrayList;

public interface ScanCallback {

    void onScanResult(ArrayList<String> deviceList, ArrayList<Integer> deviceTypes);

    void onScanResultAtOnce(String device, int deviceType);
}
