/*
 * Stand-in for the POS vendor's authorisation library (com.symetor.checkauthlib), which no registry
 * serves. It only names the APK entries that app.checkauth.AuthConfig digests; those entries are
 * written by the vendor's signing tool, which this build doesn't run, so their digests stay empty
 * and no authorisation passes through this stand-in.
 */
package com.symetor.checkauthlib;

public class CheckAuthUtil {

    /** APK entry of the terminal's hardware authorisation. */
    public String method2() {
        return "META-INF/checkauth/ti";
    }

    /** APK entry of the vendor key store. */
    public String method3() {
        return "META-INF/checkauth/keys";
    }

    /** APK entry of the licence. */
    public String method4() {
        return "META-INF/checkauth/lic";
    }
}
