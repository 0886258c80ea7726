// Stand-in for com.intelligoo.sdk.LibInterface (Intelligoo BLE door-access SDK, vendor, not served).
package com.intelligoo.sdk;

import android.os.Bundle;

public interface LibInterface {

    interface ManagerCallback {
        void setResult(int result, Bundle bundle);
    }
}
