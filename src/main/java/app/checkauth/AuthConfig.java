/*
 * Builds, from the installed APK, strings used for an authorization check and caches them in
 * static fields. readConfigLines reads one archive entry as text lines. getAuthInfo joins hex
 * digests of three APK entries, whose name prefixes come from CheckAuthUtil, with a digest of the
 * first signing certificate. Each getter computes its value on the first call and returns the
 * cached value after that, and authUtil is created lazily by whichever getter needs it first.
 */
package app.checkauth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import app.checkauth.util.ApkDigest;
import app.checkauth.util.AuthLog;

import com.symetor.checkauthlib.CheckAuthUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AuthConfig {

    /**
     * Cached result of getAuthInfo; while it is null or empty the next call recomputes it, and
     * nothing in this class clears it once it is set.
     */
    public static String authInfo;
    public static CheckAuthUtil authUtil;
    /**
     * Cached result of readConfigLines; it is assigned even when reading failed, so a failed read
     * is not retried.
     */
    public static String[] configLines;
    public static String cachedKey;

    public static String[] readConfigLines(Context ctx) {
        if (configLines != null) {
            return configLines;
        }
        // The entry read must have at most ten lines, because an eleventh line throws
        // ArrayIndexOutOfBoundsException, which the IOException handler does not catch; unused
        // slots stay null.
        String[] configLines = new String[10];
        String sourceDir = ctx.getApplicationInfo().sourceDir;
        AuthLog.log("sourceDir=============>" + sourceDir);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String entryName = zipEntry.getName();
                // An entry name containing "../" ends the scan with no lines read.
                if (entryName.contains("../")) {
                    break;
                }
                if (!entryName.startsWith("")) {
                    continue;
                }
                long size = zipEntry.getSize();
                if (size > 0) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                    String line = "";
                    int lineNumber = 0;
                    while ((line = br.readLine()) != null) {
                        AuthLog.log("line=============>" + lineNumber + ":" + "  " + line);
                        // Lines are stored in file order starting at index 0.
                        configLines[lineNumber] = line;
                        lineNumber++;
                    }
                    br.close();
                }
                // Only the first entry that passes the filters is considered, whether or not it
                // had content to read.
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        AuthConfig.configLines = configLines;
        return AuthConfig.configLines;
    }

    public static String getAuthInfo(Context ctx) {
        if (TextUtils.isEmpty(authInfo)) {
            if (authUtil == null) {
                authUtil = new CheckAuthUtil();
            }
            // These three results are used as entry-name prefixes; for each one, digestApkEntry
            // hashes the first APK entry whose name starts with it.
            String ti = authUtil.method2();
            String keys = authUtil.method3();
            String lis = authUtil.method4();
            // Each digest is an empty string when no entry matches or the read fails.
            String hwAuth = ApkDigest.digestApkEntry(ctx, ti);
            String keystore = ApkDigest.digestApkEntry(ctx, keys);
            String licAuth = ApkDigest.digestApkEntry(ctx, lis);
            String lastPart = "";
            try {
                // If this lookup throws, the outer handler runs and lastPart stays empty.
                String packageName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName;
                // A failure past the package lookup yields "error!" instead of an empty part
                try {
                    PackageInfo pm = null;
                    try {
                        pm = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // When the lookup above threw NameNotFoundException, pm is null here, and the
                    // resulting exception lands in the handler that sets "error!".
                    Signature[] signatures = pm.signatures;
                    lastPart = SignatureDigest.digestSignature(signatures[0], "");
                } catch (Exception e) {
                    e.printStackTrace();
                    lastPart = "error!";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Parts are concatenated with no separator, so each empty part simply disappears from
            // the result.
            authInfo = hwAuth + keystore + licAuth + lastPart;
        }
        return authInfo;
    }

    public static CheckAuthUtil getAuthUtil() {
        if (authUtil == null) {
            authUtil = new CheckAuthUtil();
        }
        return authUtil;
    }
}
