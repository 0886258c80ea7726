/*
 * Keeps a device identifier in a file named deviceId under a hidden .BriraDorDevice directory on
 * external storage, and checks for signs that the device is rooted. The no-argument getDeviceId
 * creates a random UUID the first time and reads it back afterwards; the one-argument form only
 * seeds an empty file. isDeviceRooted combines three independent checks with OR.
 */
package com.brirador.wygljava.agent.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.core.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceUtil {

    /**
     * 获取设备ID(重装应用后读取sd卡上的数据)
     */
    public static String getDeviceId() {

        // Stays an empty string if any step in the try block throws, for example when external
        // storage cannot be written.
        String deviceId = "";
        String uuid = "";
        String dirs = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + ".BriraDorDevice";
        File dirf = new File(dirs);
        if (!dirf.exists()) {
            dirf.mkdirs();
        }
        File f = new File(dirf, "deviceId");
        RandomAccessFile accessor = null;
        try {
            accessor = new RandomAccessFile(f, "rw");// 设置可读可写
            if (f.isDirectory()) {
                f.delete();
                f.createNewFile();
            }
            // A non-empty file wins: its first line is returned and nothing is regenerated, so the
            // ID stays fixed while the file exists.
            if (f.length() > 0) {
                deviceId = accessor.readLine(); // 读文件
            } else {
                uuid = UUID.randomUUID().toString();
                Log.d("TAG", "uuid = " + uuid);
                deviceId = uuid;
                // writeBytes keeps the low byte of each char, which is enough for the ASCII
                // characters of a UUID.
                accessor.writeBytes(uuid); // 写文件
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (accessor != null)
                try {
                    accessor.close(); // 关闭文件访问
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return deviceId;
    }

    /**
     * 获取设备ID(重装应用后读取sd卡上的数据)
     *
     * @param deviceId 设备id
     */
    public static String getDeviceId(String deviceId) {
        // Null or empty input falls back to the stored or newly generated UUID.
        if (TextUtils.isEmpty(deviceId))
            return getDeviceId();
        String dirs = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + ".BriraDorDevice";

        File dirf = new File(dirs);
        if (!dirf.exists()) {
            dirf.mkdirs();
        }
        File f = new File(dirf, "deviceId");
        RandomAccessFile accessor = null;
        try {
            accessor = new RandomAccessFile(f, "rw");// 设置可读可写
            if (f.isDirectory()) {
                f.delete();
                f.createNewFile();
            }
            // 文件为空时写入设备ID
            if (f.length() <= 0) {
                // Writes only into an empty file; an existing stored value is left as is and not
                // compared, and the argument is returned either way.
                LogUtil.d("写入设备ID---->" + deviceId);

                accessor.writeBytes(deviceId); // 写文件
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (accessor != null)
                try {
                    accessor.close(); // 关闭文件访问
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return deviceId;
    }

    public static boolean isDeviceRooted() {
        // Short-circuits, so the shell command in checkRootMethod3 runs only when the first two
        // checks find nothing.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    private static boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        // test-keys in Build.TAGS marks a build signed with test keys rather than release keys.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkRootMethod2() {
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su",
                "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su" };
        // The existence of any one of these su or Superuser paths is enough.
        for (String path : paths) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(
                    new String[] { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            // Any output line from which means an su binary was found on its path; any Throwable,
            // such as a missing which binary, counts as not rooted.
            if (in.readLine() != null)
                return true;
            return false;
        } catch (Throwable t) {
            return false;
        } finally {
            // The child process is destroyed on every path, including the early returns.
            if (process != null)
                process.destroy();
        }
    }

}
