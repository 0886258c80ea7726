/*
 * Writes Android log lines tagged with the calling source file and prefixed with the caller's
 * method and line, but only while output is switched on. init sets that switch from the debug flag
 * or, failing that, a per-package JVM system property, and updateSystemProperty flips the property
 * and reruns init. Each public method captures a stack trace and stores the caller's location in
 * shared static fields, then formats it through createLog. The methods are synchronized on the
 * class so those fields cannot be overwritten between being set and read.
 */
package com.brirador.core.utils;

import android.content.Context;
import android.util.Log;

public class LogUtil {

    /**
     * Maximum characters per debug log call, 3 * 1024 = 3072; longer debug content goes out in
     * pieces.
     */
    private final static int LENGTH = 3 * 1024;
    /**
     * 1 enables output and anything else suppresses it; it starts at 0, so nothing is logged until
     * init or updateSystemProperty sets it.
     */
    private static int sOutputModel = 0;
    /**
     * Caller location from the latest getMethodNames call; className holds the source file name,
     * which is also used as the log tag.
     */
    private static String className;
    private static String methodName;
    private static int lineNumber;
    /**
     * Only init reads or writes this, so its default of true does not by itself turn output on.
     */
    private static boolean sDebug = true;

    private LogUtil() {
    }

    public static boolean canOutputLog() {
        return sOutputModel == 1;
    }

    /**
     * With isDebug true, output is always on; otherwise it is on only when the property "<package
     * name>.log" is exactly "1", and a missing property reads as "0". The property value is logged
     * under tag "TAG" whatever the outcome.
     */
    public static void init(Context context, boolean isDebug) {
        sDebug = isDebug;
        String key = context.getPackageName() + ".log";
        String value = System.getProperty(key, "0");
        Log.d("TAG", "----->value = " + value);
        sOutputModel = sDebug ? 1 : (value.equals("1") ? 1 : 0);

    }

    /**
     * Toggles the property between "0" and "1", and a missing one counts as "0" so the first call
     * sets "1". It then reapplies init, so with isDebug true output stays on whichever way it
     * flips.
     */
    public static void updateSystemProperty(Context context, boolean isDebug) {
        String key = context.getPackageName() + ".log";
        String value = System.getProperty(key, "0");
        if (value.equals("1")) {
            value = "0";
        } else {
            value = "1";
        }
        System.setProperty(key, value);
        init(context, isDebug);
    }

    /**
     * Produces "method(File.java:line): message" and must follow getMethodNames inside the same
     * synchronized call so the location matches the message; a null message is appended as "null".
     */
    private static String createLog(String log) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(methodName);
        buffer.append("(");
        buffer.append(className);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("): ");
        buffer.append(log);
        return buffer.toString();
    }

    /**
     * Index 0 of the trace is the logging method that built the Throwable, so index 1 is the code
     * that called it; calling this through any extra helper would record the wrong frame.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    public static synchronized void e(String message) {
        if (!canOutputLog()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.e(className, createLog(message));
    }

    public static synchronized void e(Number message) {

        if (!canOutputLog()) {
            return;
        }

        String valueStr = null;

        if (message == null) {
            valueStr = "null";
        } else {
            valueStr = String.valueOf(message);
        }

        getMethodNames(new Throwable().getStackTrace());
        Log.e(className, createLog(valueStr));

    }

    public static synchronized void w(String message) {
        if (!canOutputLog()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.w(className, createLog(message));
    }

    public static synchronized void w(Number message) {

        if (!canOutputLog()) {
            return;
        }

        String valueStr = null;

        if (message == null) {
            valueStr = "null";
        } else {
            valueStr = String.valueOf(message);
        }

        getMethodNames(new Throwable().getStackTrace());
        Log.w(className, createLog(valueStr));
    }

    public static synchronized void i(String message) {
        if (!canOutputLog()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.i(className, createLog(message));
    }

    public static synchronized void i(Number message) {
        if (!canOutputLog()) {
            return;
        }

        String valueStr = null;

        if (message == null) {
            valueStr = "null";
        } else {
            valueStr = String.valueOf(message);
        }

        getMethodNames(new Throwable().getStackTrace());
        Log.i(className, createLog(valueStr));
    }

    /**
     * Content up to LENGTH goes out in one call; longer content is logged in order, with every
     * piece after the first prefixed by a marker so continuations can be told apart.
     */
    public static synchronized void d(String message) {
        if (!canOutputLog()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        String content = createLog(message);
        if (content.length() <= LENGTH) {
            Log.d(className, content);
        } else {
            // split long messages into chunks of LENGTH characters
            int chunkCount = content.length() / LENGTH + 1;
            // Example: 7000 characters gives 7000 / 3072 + 1 = 3 pieces covering 0-3072, 3072-6144
            // and 6144-7000, and max clamps the last end to the length.
            for (int i = 0; i < chunkCount; i++) {
                String subStr = "";
                if (i > 0) {
                    subStr = "subStr------>>";
                }
                int max = LENGTH * (i + 1);
                if (max > content.length()) {
                    max = content.length();
                }
                Log.d(className, subStr + content.substring(LENGTH * i, max));
            }
        }
    }

    /**
     * Same splitting as d(String), but under the given tag and with a shorter continuation marker;
     * the location in the text still comes from the caller.
     */
    public static synchronized void d(String tag, String message) {
        if (!canOutputLog()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        String content = createLog(message);
        if (content.length() <= LENGTH) {
            Log.d(tag, content);
        } else {
            // split long messages into chunks of LENGTH characters
            int chunkCount = content.length() / LENGTH + 1;
            for (int i = 0; i < chunkCount; i++) {
                String subStr = "";
                if (i > 0) {
                    subStr = "subStr------>";
                }
                int max = LENGTH * (i + 1);
                if (max > content.length()) {
                    max = content.length();
                }
                Log.d(tag, subStr + content.substring(LENGTH * i, max));
            }
        }
    }

    public static synchronized void d(Number message) {
        // The Throwable is built here, so the logged location is the caller.
        if (!canOutputLog()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.d(className, createLog(message == null ? "null" : String.valueOf(message)));
    }

    public static synchronized void v(String message) {

        if (!canOutputLog()) {
            return;
        }

        getMethodNames(new Throwable().getStackTrace());
        Log.v(className, createLog(message));
    }

    public static synchronized void v(Number message) {

        if (!canOutputLog()) {
            return;
        }
        String valueStr = null;

        if (message == null) {
            valueStr = "null";
        } else {
            valueStr = String.valueOf(message);
        }

        getMethodNames(new Throwable().getStackTrace());
        Log.v(className, createLog(valueStr));
    }

}
