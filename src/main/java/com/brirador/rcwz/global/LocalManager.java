/*
 * Singleton over one private SharedPreferences file holding the module's server address, launch
 * flags, session token and user details. Every read and write opens the file through
 * WZSDK.getContext, so WZSDK.YDWGinit must have run first. Writes use apply, so later reads see a
 * value at once while the disk write happens in the background. Missing strings read as empty, and
 * missing numbers read as the defaults given below.
 */
package com.brirador.rcwz.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 物资管理模块的本地存储（SharedPreferences）：服务地址、登录用户和会话
 */
public class LocalManager {

    private static final String SP_NAME = "rcwz_local";

    private static volatile LocalManager mInstance;

    private LocalManager() {
    }

    public static LocalManager getInstance() {
        if (mInstance == null) {
            synchronized (LocalManager.class) {
                if (mInstance == null) {
                    mInstance = new LocalManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The file is looked up on every call rather than cached; Android returns the same instance
     * for the same name.
     */
    private SharedPreferences sp() {
        return WZSDK.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private String get(String key) {
        // Absent keys read as an empty string, never null.
        return sp().getString(key, "");
    }

    public void storeServerUrl(String serverUrl) {
        put("server_url", serverUrl);
    }

    public String getServerUrl() {
        return get("server_url");
    }

    public void storeISYDWG(boolean isYDWG) {
        sp().edit().putBoolean("is_ydwg", isYDWG).apply();
    }

    /**
     * 是否由宿主应用（YDWG）启动
     */
    public boolean getISYDWG() {
        // Reads false until YDWGinit stores true.
        return sp().getBoolean("is_ydwg", false);
    }

    public void storeSubDbConfig(int subDbConfig) {
        sp().edit().putInt("sub_db_config", subDbConfig).apply();
    }

    public int getSubDbConfig() {
        // Reads 0 when nothing has been stored.
        return sp().getInt("sub_db_config", 0);
    }

    public void storeMac(String mac) {
        put("mac", mac);
    }

    public void storeJWTToken(String token) {
        put("jwt_token", token);
    }

    public String getJWTToken() {
        return get("jwt_token");
    }

    public void storeExId(String exId) {
        put("ex_id", exId);
    }

    public String getExId() {
        return get("ex_id");
    }

    public void storeMode(String mode) {
        put("mode", mode);
    }

    public String getMode() {
        return get("mode");
    }

    public void storeAccount(String account) {
        put("account", account);
    }

    public String getAccount() {
        return get("account");
    }

    public void storeUserName(String userName) {
        put("user_name", userName);
    }

    public String getUserName() {
        return get("user_name");
    }

    public void storeUserId(int userId) {
        sp().edit().putInt("user_id", userId).apply();
    }

    public int getUserId() {
        // -999 marks that no user id has been stored; WebRoute sends this value unchanged.
        return sp().getInt("user_id", -999);
    }

    public void storeMobile(String mobile) {
        put("mobile", mobile);
    }

    public String getPrecinctId() {
        return get("precinct_id");
    }

    public String getLocation() {
        return get("location");
    }
}
