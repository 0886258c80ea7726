/*
 * Appends timestamped lines to a log file in the app's files directory through one shared
 * instance.
 */
package com.brirador.rcwz.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把运行日志追加到应用私有目录的 wz_log.txt
 */
public class FileLogUtil {

    private static final FileLogUtil INSTANCE = new FileLogUtil();

    public static FileLogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized on the single instance, so concurrent callers write whole lines one after
     * another. The file is reopened in append mode on each call, and an IOException is only
     * printed, so that message is lost.
     */
    public synchronized void setAppendFile(Context context, String msg) {
        File file = new File(context.getFilesDir(), "wz_log.txt");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
