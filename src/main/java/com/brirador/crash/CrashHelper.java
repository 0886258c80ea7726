/*
 * Picks a Bugly crash-report app id from the debug flag and the application package name, then
 * starts CrashReport with it; setUserId later tags reports with a user id and a server URL. A
 * lazily built singleton holds the application context, so init must run before setUserId, or
 * setUserId passes a null context to CrashReport.
 */
package com.brirador.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashHelper {
    /**
     * Volatile so that, with the double-checked locking below, other threads see a fully built
     * instance.
     */
    private static volatile CrashHelper mInstance = null;
    private Context mContext;

    private CrashHelper() {
    }


    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static CrashHelper getInstance() {
        if (mInstance == null) {
            synchronized (CrashHelper.class) {
                if (mInstance == null) {
                    mInstance = new CrashHelper();
                }
            }
        }
        return mInstance;
    }


    public void init(Context context, String packageName, Boolean debug) {
        // A null context returns at once, leaving Bugly uninitialised and mContext unchanged.
        if (context == null) return;
        Log.d("TAG", "init bugly packageName = " + packageName);
        // Keeping the application context means the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
        // Null or empty becomes "" so the string switch below cannot throw on null.
        if (TextUtils.isEmpty(packageName))packageName = "";
        String appId = "YOUR_BUGLY_APP_ID_DEFAULT";
        // debug must be non-null, since it is unboxed here; when true the debug id wins regardless
        // of package.
        if(debug){
            appId = "YOUR_BUGLY_APP_ID_DEBUG";
        }else {
            // Any package not listed, including "", keeps the default id set above; the main
            // package and its two variants also map to that default explicitly.
            switch (packageName) {
                case "com.brirador.zjn":
                    appId = "YOUR_BUGLY_APP_ID_ZJN";
                    break;
                case "com.brirador.wygl":
                case "com.brirador.wygljava":
                case "com.brirador.wygltest":
                    appId = "YOUR_BUGLY_APP_ID_DEFAULT";
                    break;
                case "com.brirador.wygl.hdly":
                case "com.brirador.wygl.hdlytest":
                    appId = "YOUR_BUGLY_APP_ID_HDLY";
                    break;
                case "com.brirador.wygl.yangguangcheng":
                case "com.brirador.wygl.yangguangchengtest":
                    appId = "YOUR_BUGLY_APP_ID_YANGGUANGCHENG";
                    break;
                case "com.brirador.wygl.kangju":
                    appId = "YOUR_BUGLY_APP_ID_KANGJU";
                    break;
                case "com.brirador.wygl.xs":
                    appId = "YOUR_BUGLY_APP_ID_XS";
                    break;
                case "com.agile.yazhushou":
                    appId = "YOUR_BUGLY_APP_ID_YAZHUSHOU";
                    break;
                case "com.brirador.wygl.greentown":
                    appId = "YOUR_BUGLY_APP_ID_GREENTOWN";
                    break;
                case "com.brirador.wygl.greenservice":
                    appId = "YOUR_BUGLY_APP_ID_GREENSERVICE";
                    break;
                case "com.brirador.wygl.huaxia":
                    appId = "YOUR_BUGLY_APP_ID_HUAXIA";
                    break;
                case "com.brirador.wygl.dongwu":
                    appId = "YOUR_BUGLY_APP_ID_DONGWU";
                    break;
                case "com.brirador.wygl.bgy":
                    appId = "YOUR_BUGLY_APP_ID_BGY";
                    break;
                case "com.brirador.wygl.gxwy":
                    appId = "YOUR_BUGLY_APP_ID_GXWY";
                    break;
                case "com.brirador.wygl.jf":
                    appId = "YOUR_BUGLY_APP_ID_JF";
                    break;
                case "com.brirador.wygl.mingde":
                    appId = "YOUR_BUGLY_APP_ID_MINGDE";
                    break;
                case "com.brirador.wygl.qinhao":
                    appId = "YOUR_BUGLY_APP_ID_QINHAO";
                    break;
            }
        }
        // debug is passed again as Bugly's own debug-mode flag.
        CrashReport.initCrashReport(mContext, appId, debug);
    }

    /**
     * Depends on mContext from init; the server URL goes to CrashReport unchanged.
     */
    public void setUserId(String userId,String serverUrl) {
        Log.d("TAG", "init bugly userId = " + userId + "  serverUrl = " + serverUrl);
        CrashReport.setUserId(mContext, userId);
        CrashReport.setServerUrl(serverUrl);
    }
}
