// Stand-in for cn.sharesdk.framework.ShareSDK (MobTech ShareSDK 2.x, not served): no platform accounts are
// set up here, so initSDK has nothing to load; OnekeyShare shares through Android's own share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
