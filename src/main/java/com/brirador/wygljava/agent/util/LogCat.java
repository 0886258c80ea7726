/*
 * Formats a timestamped entry, writes it to the system log at debug level, then appends it to a
 * per-day file under the crash-log directory when that directory is configured.
 */
package com.brirador.wygljava.agent.util;

import android.content.Context;
import android.util.Log;

import com.brirador.wygljava.application.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 需要留档的业务日志（支付回传、崩溃信息）：写入程序日志，并按天追加到 crash_log 文件夹
 */
public class LogCat {
    private static final String TAG = "LogCat";

    public static void logOnServer(Context context, String title, Object content) {
        // The entry is the current time, the title and content's string form, with content on its
        // own line and a trailing newline; a null content prints as "null".
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                + " " + title + "\n" + content + "\n";
        Log.d(TAG, text);
        // With no configured directory the entry goes only to the system log.
        if (Constants.APK_CRASH_LOG == null) {
            return;
        }
        File dir = new File(Constants.APK_CRASH_LOG);
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".log";
        try {
            // Append mode keeps earlier entries of the same day, since the file name changes only
            // with the date pattern.
            FileWriter writer = new FileWriter(new File(dir, name), true);
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            // Write failures are only logged, so callers never see them.
            Log.e(TAG, "write log failed", e);
        }
    }
}
