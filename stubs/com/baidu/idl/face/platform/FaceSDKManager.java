// Stand-in for com.baidu.idl.face.platform.FaceSDKManager (Baidu face SDK, vendor AAR, not served). The
// face engine and its licence check are not here: initialize loads nothing and unlocks nothing.
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
    }
}
