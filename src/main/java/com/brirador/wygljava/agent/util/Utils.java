/*
 * Static helpers shared across the app: BigDecimal rounding and arithmetic, key-value storage in
 * one SharedPreferences file, copying an entity's simple fields into ContentValues by reflection,
 * package and device queries, string masking, width conversion and validation, and JPEG
 * compression of large images into the picture cache folder. The only links between methods are
 * getMacAddress falling back on getUUID, getFixedString measuring with getBytesLength, and the
 * checks using patterns from Constants.
 */
package com.brirador.wygljava.agent.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.brirador.delegate.bean.annotation.NoSqlField;
import com.brirador.wygljava.R;
import com.brirador.wygljava.application.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具：数值取整、本地存储、反射转存、字符串与图片处理
 */
public class Utils {

    /**
     * 本地设置（服务器地址等）与 LocalStoreSingleton 共用的存储文件
     */
    private static final String SHARE_NAME = "Acitivity";

    /********************************** 数值 **********************************/

    /**
     * 四舍五入保留 scale 位小数，如 getRound(1.005, 2) = "1.01"
     */
    public static String getRound(double value, int scale) {
        // String.valueOf gives the double's shortest decimal text, so 1.005 is rounded as exactly
        // 1.005 rather than its slightly smaller binary value; toPlainString keeps results out of
        // exponent notation.
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 舍去 scale 位之后的小数
     */
    public static String getRoundDown(double value, int scale) {
        // ROUND_DOWN truncates toward zero: 2.789 with scale 2 gives "2.78" and -2.789 gives
        // "-2.78"; a scale longer than the digits pads with zeros, so 1.5 gives "1.50".
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
    }

    public static double doubleAdd(double v1, double v2) {
        // Adding the decimal texts avoids binary drift: 0.1 + 0.2 returns 0.3, where plain double
        // addition gives 0.30000000000000004.
        return new BigDecimal(String.valueOf(v1)).add(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    public static double doubleSub(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).subtract(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    public static int dp2px(Context context, float dp) {
        // Scales by the screen density and casts, dropping the fraction: 10 dp at density 2.625 is
        // 26.25 and becomes 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /********************************** 本地存储 **********************************/

    public static void setData(Context context, String key, String value) {
        context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getData(Context context, String key) {
        return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 设备标识：首次取 ANDROID_ID（取不到时生成一个），存为 mac_address
     */
    public static String getMacAddress(Context context) {
        // The value is produced once and cached under mac_address, so later calls return the
        // stored identifier; it is not a hardware MAC address.
        SharedPreferences share = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        String mac = share.getString("mac_address", "");
        if (mac.length() == 0) {
            mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID can come back null or empty, in which case a random UUID is used as the
            // device identifier instead.
            if (TextUtils.isEmpty(mac)) {
                mac = getUUID();
            }
            share.edit().putString("mac_address", mac).commit();
        }
        return mac;
    }

    /** 可存为一列的字段类型；列表、实体等其它字段不入库 */
    private static final java.util.List<Class<?>> PLAIN_TYPES = java.util.Arrays.<Class<?>>asList(Integer.class, Short.class,
            Byte.class, Long.class, Double.class, Float.class, Boolean.class, String.class, Character.class);

    /**
     * 实体（含父类）的字段转为 ContentValues；带 NoSqlField（值为 true）的字段、静态字段和非简单类型字段不保存
     */
    public static ContentValues Reflect(Object entity) {
        ContentValues values = new ContentValues();
        // Walks from the runtime class up the superclass chain and stops before Object, so
        // inherited fields are included.
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                NoSqlField noSql = field.getAnnotation(NoSqlField.class);
                // Skipped: fields marked NoSqlField(true), static and synthetic fields, names
                // already taken by a subclass field (subclasses are visited first, so a shadowed
                // superclass field is dropped), and any type that is neither primitive nor in
                // PLAIN_TYPES, such as lists or nested entities.
                if ((noSql != null && noSql.value()) || Modifier.isStatic(field.getModifiers())
                        || field.isSynthetic() || values.containsKey(field.getName())
                        || !(field.getType().isPrimitive() || PLAIN_TYPES.contains(field.getType()))) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(entity);
                    if (value == null) {
                        values.putNull(field.getName());
                    } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                        // Short and Byte widen to int; primitive fields arrive here boxed, so an
                        // int field takes this branch too.
                        values.put(field.getName(), ((Number) value).intValue());
                    } else if (value instanceof Long) {
                        values.put(field.getName(), (Long) value);
                    } else if (value instanceof Double || value instanceof Float) {
                        // Float is widened to double, so 0.1f is stored as about
                        // 0.10000000149011612.
                        values.put(field.getName(), ((Number) value).doubleValue());
                    } else if (value instanceof Boolean) {
                        values.put(field.getName(), (Boolean) value ? 1 : 0);
                    } else if (value instanceof String || value instanceof Character) {
                        values.put(field.getName(), value.toString());
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    /********************************** 应用与设备 **********************************/

    public static boolean checkPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getResIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static String getCopyright(Context context) {
        return context.getString(R.string.copyright_time);
    }

    public static String getCopyrightCompany(Context context) {
        return context.getString(R.string.copyright_company);
    }

    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still starts the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 没有实体菜单键与返回键的设备带虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Reports a navigation bar only when neither a permanent menu key nor a hardware back key
        // exists; a device with either is treated as having none.
        return !hasMenuKey && !hasBackKey;
    }

    public static Drawable tintDrawable(Context context, int drawableId, String color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId).mutate());
        DrawableCompat.setTint(drawable, Color.parseColor(color));
        return drawable;
    }

    /********************************** 字符串 **********************************/

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getMD5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive and %02x pads to two digits, so
                // a digest yields 32 lowercase hex characters; any failure returns an empty
                // string.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Reads the whole stream as text and closes it, also when reading fails. */
    public static String InputStreamTOString(InputStream in, String encoding) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
            // An unknown encoding name throws UnsupportedEncodingException, an IOException, after
            // the whole stream has been read; the finally block still closes it.
            return new String(out.toByteArray(), encoding);
        } finally {
            in.close();
        }
    }

    /**
     * start 到 end（不含）之间的字符替换为 *
     */
    public static String getStarString(String content, int start, int end) {
        // Null content, a start outside the string or an empty range returns content unchanged.
        if (content == null || start < 0 || start >= content.length() || end <= start) {
            return content;
        }
        // An end past the string is clamped: ("13812345678", 3, 7) gives "138****5678" and ("abc",
        // 1, 9) gives "a**".
        end = Math.min(end, content.length());
        StringBuilder sb = new StringBuilder(content.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        return sb.append(content.substring(end)).toString();
    }

    /**
     * 文字中的关键字以 color 高亮
     */
    public static SpannableString highLightKeyText(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return s;
        }
        // Each search resumes after the previous match, so matches never overlap: "aa" in "aaaa"
        // colours 0–2 and 2–4, and in "aaa" only 0–2.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * 半角转全角
     */
    public static String ToSBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 按 GBK 计算的字节长度（汉字占两个字节，用于小票排版）
     */
    public static int getBytesLength(String text) {
        return text == null ? 0 : text.getBytes(Charset.forName("GBK")).length;
    }

    /**
     * 按字节长度截取，超长时截断
     */
    public static String getFixedString(String text, int maxBytes) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            // Measures the prefix plus the next character and stops at the first one that would
            // overflow: "ab中文" with maxBytes 3 gives "ab", since adding 中 makes 4 GBK bytes.
            if (getBytesLength(sb.toString() + ch) > maxBytes) {
                break;
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    public static boolean hasChineseChar(String text) {
        return text != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(text).find();
    }

    public static boolean isMobilePhone(String phone) {
        return phone != null && Pattern.matches(Constants.REG_PHONE, phone);
    }

    public static boolean isOfficePhone(String phone) {
        // Optional area code of 0 plus 2–3 digits with an optional hyphen, a 7–8 digit number,
        // then an optional hyphenated extension of 1–6 digits: "021-12345678-123" and "12345678"
        // both match.
        return phone != null && Pattern.matches("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$", phone);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches(Constants.REG_EMAIL, email);
    }

    /**
     * 纬度在 ±90、经度在 ±180 之内且不全为0
     */
    public static boolean isLatLngRegular(String lat, String lng) {
        try {
            double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
            // Null or non-numeric text throws inside the try and returns false; NaN fails the
            // range checks, and exactly 0,0 is rejected.
            return Math.abs(la) <= 90 && Math.abs(ln) <= 180 && !(la == 0 && ln == 0);
        } catch (Exception e) {
            return false;
        }
    }

    /********************************** 图片 **********************************/

    public static String doImageCompression(String filePath) {
        return doImageCompression(filePath, 500);
    }

    /**
     * 图片压缩到约 maxKB 以内，存入缓存图片目录，返回压缩后的路径；不需要压缩时返回原路径
     */
    public static String doImageCompression(String filePath, int maxKB) {
        File src = new File(filePath);
        // Missing files and files already within the limit are returned untouched; maxKB * 1024L
        // is computed as long so large limits do not overflow.
        if (!src.exists() || src.length() <= maxKB * 1024L) {
            return filePath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Doubles the sample size until both sides are at most 1280: a 4000x3000 image goes 1 → 2
        // → 4 and decodes at 1000x750.
        while (options.outWidth / options.inSampleSize > 1280 || options.outHeight / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Lowers JPEG quality in steps of 10 from 90 down to 10; if the bytes are still over the
        // limit at 10, that output is kept anyway.
        while (out.size() > maxKB * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(Constants.CACHE_PIC);
        dir.mkdirs();
        // The output name is the source name with a c_ prefix, so compressing another file of the
        // same name overwrites it.
        File target = new File(dir, "c_" + src.getName());
        try {
            FileOutputStream fos = new FileOutputStream(target);
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
            return target.getPath();
        } catch (IOException e) {
            return filePath;
        }
    }
}
