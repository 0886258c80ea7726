/*
 * Keeps the app's per-user and per-device settings in one lazily created singleton backed by a
 * SharedPreferences file, and works out the server base URLs the rest of the app calls.
 * perLoadInfo must run first: it binds the preferences, loads server URLs saved through Utils into
 * static fields, restores the account and loads the bundled properties. Most string values go
 * through storeStringValue and getStringValue, which AES-encrypt each value with a fixed key, mark
 * it with a trailing separator and keep the plaintext in an in-memory map. Ints, longs and
 * booleans go to the preferences directly, while account, password and token use AESHelper with a
 * key chosen from the current server URL. logout blanks the session values, renames the local
 * database file and clears both the map and the WebView cookies.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.EncryptionUtil;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWareEMSAndGZDDataE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSettingE;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.phpt.HospitalE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.util.BadgeUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.util.trace.TraceOperateUtil;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地存储单例
 * 负责存入本地和读取内存中的值如：userinfo
 */
public class LocalStoreSingleton {

    public static String ChargeEasyVersionKey = "收费易POS";

    //加到版本号后面以区别版本
    public static String VersionKey = "移动物业Android";
    //存储数据库操作时每次查询数量
    public static int Fetch_PageSize = 20;

    //微信开放平台 微信AppID
    public static final String WeChat_App_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Appended after each encrypted value so getStringValue can tell encrypted entries from values
     * without the marker. getStringValue strips every occurrence before decrypting, which works
     * because Base64 output only contains letters, digits, plus, slash, equals and line breaks.
     */
    private static final String LINE_SEPARATOR = "§";

    //本地字符串存储的AES密钥
    private static final String ENCRYPT_DECRYPT_KEY = "01234567890123456789012345678901";

    /**
     * Preferences key under which storeMarketMenuE keeps the menu as encrypted JSON.
     */
    private static final String MARKET_MENU_E = "MarketMenuE";

    //全局变量的APP使用了多server新方案
    private static final String V10_API_SERVER = "/api/brirador/server/";

    public static final String SAAS_APP_ID = "YOUR_SAAS_APP_ID";

    public static final String SAAS_APP_CLIENT_TYPE = "mb";

    //获得版本更新信息需要提示一次
    public static boolean IS_NEED_GETUPDATEINFO_TIP = false;

    public static final boolean IS_DEBUG = true;

    public static boolean IsOnline = true;

    //是否显示使用说明版本号，如果低于此版本号，则显示
    public static final String SYSTEM_SHOW_GUIDE_VERSION = "SYSTEM_SHOW_GUIDE_VERSION";

    //服务器地址
    public static String ServerUrl = "http://server.example/newseeserver.aspx",
            Server_ROOT = "http://server.example/",
            V10_SERVER_URL = "";

    public static List<WorkMenuE> lstCustomMenu;

    /**
     * In-memory copy of the login account. perLoadInfo fills it by decrypting the stored
     * UserAccount, updateUserInfo overwrites it, and logout blanks it without touching the stored
     * value.
     */
    public String Account;

    /**
     * Cached user ID where 0 means not loaded yet; getUserId rereads the preferences while it is
     * 0.
     */
    public int UserId;

    /**
     * Context captured by perLoadInfo; the DatabaseHelper calls and the badge and trace calls in
     * logout use it.
     */
    private Context context;

    /**
     * Cached precinct ID where 0 means not loaded; getPrecinctID rereads the preferences while it
     * is 0.
     */
    public int PrecinctID;

    public String UnderLings;

    /**
     * Cached precinct name; getPrecinctName rereads the preferences while it is null or empty.
     */
    public String PrecinctName;

    public String AppVersionName;

    public String FileUpdateTime;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LocalStoreSingleton instance = null;

    private final String TAG = "LocalStoreSingleton";

    //数据库密钥，原始密码
    public String ORIGIN_PASSWORD;

    //禁止其他地方实例化
    private LocalStoreSingleton() {
    }

    public String getServerUrl() {
        // A non-empty V10 base always wins. For example, base "X" returns "X/api/brirador/server/".
        // ServerUrl is consulted only when no V10 base is set.
        if (V10_SERVER_URL != null && !V10_SERVER_URL.isEmpty()) {
            return V10_SERVER_URL + V10_API_SERVER;
        } else {
            // Falling back to the preferences needs perLoadInfo to have set share. An empty result
            // is also written into the static field, so the lookup repeats on the next call.
            if (ServerUrl == null || ServerUrl.isEmpty()) {
                ServerUrl = share.getString("ServerUrl", "");
            }
            return ServerUrl;
        }
    }

    /**
     * Returns the static root if it is set, else the saved Server_ROOT preference, which stays
     * cached in the static field once it is non-empty.
     */
    public String getServer_ROOT() {
        if (Server_ROOT == null || Server_ROOT.isEmpty()) {
            Server_ROOT = share.getString("Server_ROOT", "");
        }
        return Server_ROOT;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance. The instance
     * cannot reach the preferences until perLoadInfo has run.
     */
    public static synchronized LocalStoreSingleton getInstance() {
        if (instance == null) {
            instance = new LocalStoreSingleton();
        }
        return instance;
    }

    /**
     * Bound in perLoadInfo. Every instance getter and setter dereferences it, so calling them
     * before perLoadInfo throws NullPointerException.
     */
    private SharedPreferences share = null;

    /**
     * Must run before any other instance method, and its steps are ordered. share is bound first
     * because getUserAccount reads it. The server URLs are loaded before getUserAccount because
     * getServerKey picks the decryption key from the current server URL.
     */
    public void perLoadInfo(Context context) {
        this.context = context;
        share = context.getSharedPreferences("Acitivity", 0);

        String url = Utils.getData(context, "ServerUrl");
        String url_v10 = Utils.getData(context, "v10_server_url");
        // An empty saved V10 URL leaves the static field as it is. A non-empty one is also copied
        // into LocalManager so both classes use the same base.
        if (!url_v10.equals("")) {
            V10_SERVER_URL = url_v10;
            LocalManager.V10_SERVER_URL = url_v10;
        }
        // Server_ROOT is reloaded only together with a non-empty saved ServerUrl; otherwise the
        // fields keep their initial values.
        if (!url.equals("")) {
            ServerUrl = url;
            Server_ROOT = Utils.getData(context, "Server_ROOT");
        }
        Log.d(TAG, "perLoadInfo LocalStoreSingleton.ServerUrl=" + ServerUrl);

        //mac address
        Utils.getMacAddress(context);

        Account = getUserAccount();
        LoadProperties(context);
    }

    /**
     * Loads assets/system.properties once into the shared static Properties. An IOException is
     * printed and leaves an empty Properties object behind, so later calls do not retry.
     */
    public static void LoadProperties(Context context) {
        if (null == mProperties) {
            new Properties();
            try {
                mProperties = new Properties();
                InputStream in = context.getAssets().open("system.properties");
                try {
                    mProperties.load(in);
                } finally {
                    // Closed in finally so the asset stream is released even when load throws.
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until LoadProperties runs; getProperties treats null as not loaded.
     */
    private static Properties mProperties;

    /**
     * 获取配置文件内含的资源
     */
    public static String getProperties(String key) {
        // Returns an empty string before LoadProperties has run but null for a missing key, so
        // callers see two different no-value results.
        if (null == mProperties) {
            return "";
        }
        String resource = mProperties.getProperty(key);
        if (resource == null) {
            return null;
        }
        try {
            // Properties.load(InputStream) reads bytes as ISO-8859-1. Encoding back to those bytes
            // and decoding them as UTF-8 recovers UTF-8 text written directly in the file, such as
            // Chinese values.
            return new String(resource.getBytes("ISO8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据当前服务器地址返回对应的密钥
     */
    public static String getServerKey() {
        String serverUrl = LocalStoreSingleton.getInstance().getServerUrl();
        // The key depends on the live server URL: a URL containing customerhost selects one key,
        // and anything else, including an empty URL, selects the other. Values stored through
        // AESHelper under one server cannot be decrypted after a switch to the other, and the
        // getters then return an empty string.
        if (!TextUtils.isEmpty(serverUrl) && (serverUrl.contains("customerhost"))) {
            return "AES_KEY_16_CHARS";
        } else {
            return "01234567890123456789012345678901";
        }
    }


    public void storeInstallInfo(int infoVersion) {
        // commit writes to disk synchronously on the calling thread; every write in this class
        // uses commit.
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt(SYSTEM_SHOW_GUIDE_VERSION, infoVersion);
        editor.commit();
    }

    /**
     * Returns 0 until storeInstallInfo has saved a guide version.
     */
    public int getInstallInfo() {
        return this.share.getInt(SYSTEM_SHOW_GUIDE_VERSION, 0);

    }
    /**
     *
     * @Title: isLogin
     * @Description: UserToken is not Empty
     * @return: boolean
     */
    public boolean isLogin() {
        // True only when the token decrypts to a non-empty string. A missing token, or one that
        // fails to decrypt with the current server key, gives false.
        return getUserToken().length() > 0;
    }

    public String getUserAccount() {

        // Reads the preference twice, once to test for emptiness and again to decrypt it. Any
        // decryption failure is logged and reported as an empty string.
        if (this.share.getString("UserAccount", "").isEmpty()) {

            return "";
        } else {
            try {
                return AESHelper.decrypt(this.share.getString("UserAccount", ""), getServerKey());

            } catch (Exception e) {
                Log.e("UserAccount", e.getMessage());
                return "";
            }
        }

    }

    public String getUserPwd() {
        if (this.share.getString("UserPassword", "").isEmpty()) {

            return "";
        } else {
            try {
                return AESHelper.decrypt(this.share.getString("UserPassword", ""), getServerKey());
            } catch (Exception e) {
                Log.e("UserPassword", e.getMessage());
                return "";
            }
        }

    }

    //user token
    //返回后台token
    public String getUserToken() {
        if (this.share.getString("UserToken", "").isEmpty()) {

            return "";
        } else {
            try {
                // Uses the same scheme as account and password: AESHelper with the
                // server-dependent key, not the fixed key used by storeStringValue.
                return AESHelper.decrypt(this.share.getString("UserToken", ""), getServerKey());
            } catch (Exception e) {
                Log.e("UserToken", e.getMessage());
                return "";
            }

        }
    }

    /**
     * 0 also means unset, so a real ID of 0 is reread from the preferences on every call.
     */
    public int getPrecinctID() {
        if (PrecinctID == 0) {
            PrecinctID = this.share.getInt("PrecinctID", 0);
        }
        return PrecinctID;
    }

    public String getPrecinctName() {
        // Cached in the field once read; updatePrecinctID keeps the field and the preferences in
        // step.
        if (PrecinctName == null || PrecinctName.isEmpty()) {
            PrecinctName = getStringValue("PrecinctName");
        }
        return PrecinctName;
    }

    public String getResPrecinctIDs() {
        return getStringValue("ResIDs");
    }

    public String getResPrecinctNames() {
        return getStringValue("ResNames");
    }
    public String getResPrecinctNamesDetail() {
        return getStringValue("ResNamesDetail");
    }

    public String getHeadPicUrl() {
        return getStringValue("HeadPicUrl");
    }

    //获取个人用户ID
    public int getUserId() {
        if (UserId == 0) {
            UserId = this.share.getInt("UserId", 0);
        }
        return UserId;
    }

    //获取个人用名字
    public String getUserName() {
        String UserName = getStringValue("UserName");
        if (UserName.isEmpty()) {
            return "";
        }
        return UserName;
    }

    public String getUnderLings() {
        String UnderLings = getStringValue("UnderLings");
        if (UnderLings.isEmpty()) {
            return "";
        }
        return UnderLings;
    }

    public String getCertificateName() {
        String CertificateName = getStringValue("CertificateName");
        if (CertificateName.isEmpty()) {
            return "";
        }
        return CertificateName;
    }
    public String getDepartmentID() {
        return getStringValue("DepartmentID");
    }
    //获取手机号
    public String getMobilePhone() {
        String MobilePhone = getStringValue("MobilePhone");
        // Returns a fixed placeholder text instead of an empty string when no phone is stored.
        if (MobilePhone.isEmpty()) return "未设置手机账号";
        else return MobilePhone;
    }

    public String getBusinessName() {
        return getStringValue("BusinessName");
    }

    public String getDepartmentName() {
        String DepartmentName = getStringValue("DepartmentName");
        if (DepartmentName.isEmpty()) {
            // An empty value maps to a fixed placeholder, as in getCurrentRole and
            // getCurrentBusiness.
            return "无";
        } else {
            return DepartmentName;
        }
    }

    public String getCurrentRole() {
        String CurrentRole = getStringValue("CurrentRole");
        if (CurrentRole.isEmpty()) {
            return "无";
        } else {
            return CurrentRole;
        }
    }

    public String getCurrentBusiness() {
        String CurrentBusiness = getStringValue("CurrentBusiness");
        if (CurrentBusiness.isEmpty()) {
            return "无";
        } else {
            return CurrentBusiness;
        }
    }

    //客户端ID
    public String getPushClientID() {
        return getStringValue("PushClientID");
    }

    //获取MAC
    public String getMacAddress() {
        // Read directly with getString, not through getStringValue, so this value is neither
        // decrypted nor cached.
        String MacAddress = this.share.getString("mac_address", "");
        if (MacAddress.length() == 0)
            return "未取得该手机的设备号";
        else return MacAddress;
    }

    public String getUserIDMac() {
        // Joins ID and MAC with an underscore. For example, user 12 with MAC AA gives 12_AA, and
        // with no MAC the placeholder text follows the underscore.
        return getUserId() + "_" + getMacAddress();
    }

    public String getExtID() {
        // The default applies only while ExtID has never been written. After updateExtID stores an
        // empty value, the encrypted empty string decrypts to an empty result instead.
        return getStringValue("ExtID", "2015");
    }

    public boolean getIsPushNotify() {
        // Notifications count as on until a preference has been saved.
        if (this.share.contains("IsPushNotify")) {
            return this.share.getBoolean("IsPushNotify", true);
        }
        return true;
    }

    public String getLogoVersion() {
        return getStringValue("LogoVersion");
    }

    public boolean getIsFirstRun() {
        // A missing key means the app has not run before, so true is returned; once the flag is
        // stored, the saved value wins.
        if (this.share.contains("IsFirstRun")) {
            return this.share.getBoolean("IsFirstRun", false);
        }
        return true;
    }

    public int getIsNewServiceManagement() {
        // 0 both when the key is absent and when 0 was stored; callers cannot tell the two apart.
        if (this.share.contains("IsNewServiceManagement")) {
            return this.share.getInt("IsNewServiceManagement", 0);
        }
        return 0;
    }

    /**
     * Account and password are encrypted with AESHelper and the server-dependent key and do not go
     * through the memory cache, so getUserAccount and getUserPwd decrypt on every call.
     */
    public void storeLoginUserInfo(String username, String pwd) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putString("UserAccount", AESHelper.encrypt(username, getServerKey()));
        editor.putString("UserPassword", AESHelper.encrypt(pwd, getServerKey()));
        editor.commit();
    }

    //user token（后台）
    public void storeLoginUserToken(String token) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putString("UserToken", AESHelper.encrypt(token, getServerKey()));
        editor.commit();
    }

    //头像
    public void storeLoginHeadPicUrl(String headPicUrl) {
        storeStringValue("HeadPicUrl", headPicUrl);
    }

    /**
     * Also copies the ID into LocalManager. The in-memory UserId field is not changed here;
     * updateUserInfo sets it separately.
     */
    public void storeUserId(int UserId) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("UserId", UserId);
        editor.commit();
        LocalManager.getInstance().storeV8UserId(UserId);
    }

    /**
     * Writes both values locally and to LocalManager, so the two stores stay in step.
     */
    public void storeUserName(String UserName, String MobilePhone) {
        storeStringValue("UserName", UserName);
        storeStringValue("MobilePhone", MobilePhone);
        LocalManager.getInstance().storeV8UserName(UserName);
        LocalManager.getInstance().storeV8MobilePhone(MobilePhone);
    }

    public void storeMobilePhone(String MobilePhone) {
        storeStringValue("MobilePhone", MobilePhone);
    }

    public void storeBusinessName(String BusinessName) {
        storeStringValue("BusinessName", BusinessName);
    }

    public void storeDepartmentName(String DepartmentName) {
        storeStringValue("DepartmentName", DepartmentName);
    }

    public void storeCurrentRole(String CurrentRole) {
        storeStringValue("CurrentRole", CurrentRole);
    }

    public void storeCurrentBusiness(String CurrentBusiness) {
        storeStringValue("CurrentBusiness", CurrentBusiness);
    }

    public void storeDepartmentID(String departmentID) {
        storeStringValue("DepartmentID", departmentID);
    }

    public void storeUnderLings(String UnderLings) {
        storeStringValue("UnderLings", UnderLings);
    }

    public void storeCertificateName(String CertificateName) {
        storeStringValue("CertificateName", CertificateName);
    }

    public void storePushClientID(String ClientID) {
        storeStringValue("PushClientID", ClientID);
    }

    public void storeIsPushNotify(boolean IsPushNotify) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putBoolean("IsPushNotify", IsPushNotify);
        editor.commit();
    }

    public void storeLogoVersion(String LogoVersion) {
        storeStringValue("LogoVersion", LogoVersion);
    }

    public void storeIsFirstRun(boolean IsFirstRun) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putBoolean("IsFirstRun", IsFirstRun);
        editor.commit();
    }

    public void storeIsNewServiceManagement(int n) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("IsNewServiceManagement", n);
        editor.commit();
    }

    public void storeBirthday(String Birthday) {
        storeStringValue("Birthday", Birthday);
    }

    public String getBirthday() {

        return getStringValue("Birthday");
    }

    public void storeSignature(String Signature) {
        storeStringValue("Signature", Signature);
    }

    public String getSignature() {

        return getStringValue("Signature");
    }

    public void storeSex(String Signature) {
        storeStringValue("Sex", Signature);
    }

    public String getSex() {
        return getStringValue("Sex");
    }

    public void storeOfficeNum(String OfficeNum) {

        storeStringValue("OfficeNum", OfficeNum);
    }

    public String getOfficeNum() {
        return getStringValue("OfficeNum");
    }

    public void storeeMail(String eMail) {

        storeStringValue("eMail", eMail);

    }

    public String geteMail() {

        return getStringValue("eMail");
    }

    //ywxxURL

    public void storeYwxxURL(String url) {

        storeStringValue("ywxxURL", url);
    }

    public String getYwxxURL() {

        return getStringValue("ywxxURL");
    }

    //ywfkURL
    public void storeYwfkURL(String url) {
        storeStringValue("ywfkURL", url);
    }

    public String getYwfkURL() {
        return getStringValue("ywfkURL");
    }

    //ywkfURL
    public void storeYwkfURL(String url) {
        storeStringValue("ywkfURL", url);
    }

    public String getYwkfURL() {

        return getStringValue("ywkfURL");
    }

    //BadgeCount
    public void storeBadgeCount(int count) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("BadgeCount", count);
        editor.commit();
    }

    public int getBadgeCount() {
        // The contains check only makes the absent case explicit; both paths return 0 when nothing
        // is stored.
        if (this.share.contains("BadgeCount")) {
            return this.share.getInt("BadgeCount", 0);
        }
        return 0;
    }

    //是否显示“我的～开始任务(1:是，0:否）附加判断岗位true/false”
    public void storeIsShowStartTask(int IsShowStartTask) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("IsShowStartTask", IsShowStartTask);
        editor.commit();
    }

    public int getIsShowStartTask() {
        if (this.share.contains("IsShowStartTask")) {
            return this.share.getInt("IsShowStartTask", 0);
        }
        return 0;
    }

    public void storeAppSetting(String appSetting) {
        storeStringValue("AppSetting", appSetting);
    }

    public String getAppSetting() {
        return getStringValue("AppSetting");
    }

    /**
     * 获取服务列表授权
     *
     * @param index 索引从0开始
     * @return 0:表示没有权限，1：表示有权限
     */
    public int getAppSettingByIndex(int index) {
        // The setting is a string of digit flags, one per service. For example, with 101, index 0
        // gives 1, index 1 gives 0, and index 3 is out of range and gives 0. A missing or empty
        // setting gives 0 for every index.
        String appSetting = getAppSetting();
        if (TextUtils.isEmpty(appSetting))
            return 0;
        if (index >= 0 && index < appSetting.length()) {
            // charAt plus an empty string makes a one-character string for Integer.valueOf, so a
            // non-digit character at that position throws NumberFormatException.
            return Integer.valueOf(appSetting.charAt(index) + "");
        } else {
            return 0;
        }
    }

    /**
     * 获取服务列表授权
     *
     * @param serverIndex S端值（索引从1开始）
     * @return 0:表示没有权限，1：表示有权限
     */
    public int getAppSettingByIndexWithServerIndex(int serverIndex) {
        // Shifts the 1-based server index to a 0-based one: serverIndex 1 reads character 0, and 0
        // or less falls outside the range and yields 0.
        return getAppSettingByIndex(serverIndex - 1);
    }

    public void storeCompanyID(String companyID) {
        storeStringValue("CompanyID", companyID);
    }

    public String getCompanyID() {
        return getStringValue("CompanyID");
    }

    public void storeQualityPhotoControl(String qualityPhotoControl) {
        storeStringValue("QualityPhotoControl", qualityPhotoControl);
    }

    public String getQualityPhotoControl() {
        return getStringValue("QualityPhotoControl");
    }

    public void storePayTypeID(int PayTypeID) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("PayTypeID", PayTypeID);
        editor.commit();
    }

    public int getPayTypeID() {
        if (this.share.contains("PayTypeID")) {
            return this.share.getInt("PayTypeID", 0);
        }
        return 0;
    }

    /**
     * 将用户信息更新到内存中
     *
     * @param info
     */
    public void updateUserInfo(BAccountLogin info) {
        // Account and UserId come from the login result, while the precinct ID and name are
        // reloaded from the preferences rather than taken from info.
        Account = info.Account;
        UserId = info.UserId;
        PrecinctID = this.share.getInt("PrecinctID", 0);
        PrecinctName = getStringValue("PrecinctName");
        // The account is held only in memory here; the stored UserAccount is written separately by
        // storeLoginUserInfo.
        storeUserId(info.UserId);
        storeUserName(info.UserName,info.MobilePhone);
        storeDepartmentName(info.DepartmentName);
        storeDepartmentID(info.DepartmentID);
        storeBusinessName(info.BusinessName);

        //将数据保存并更新
        storeYwxxURL(info.ywxxURL);
        storeYwfkURL(info.ywfkURL);
        storeYwkfURL(info.ywkfURL);
    }

    /**
     * 更新预服务类别到内存中
     *
     * @param precinctID_new
     */
    public void updatePrecinctID(int precinctID_new, String precinctName) {
        // Updates the in-memory fields and the preferences together, so getPrecinctID and
        // getPrecinctName agree without a reread.
        PrecinctID = precinctID_new;
        PrecinctName = precinctName;
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("PrecinctID", PrecinctID);
        editor.commit();
        storeStringValue("PrecinctName", precinctName);
    }

    /**
     * Keeps a separate precinct and SubDBConfigID for services, independent of the main PrecinctID
     * and SubDBConfigID keys.
     */
    public void updatePrecinctForServices(int precinctID, String precinctName, int SubDBConfigID) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("PrecinctIDServices", precinctID);
        editor.putInt("SubDBConfigIDServices", SubDBConfigID);
        editor.commit();
        storeStringValue("PrecinctNameServices", precinctName);
    }

    public int getPrecinctIDServices() {
        return this.share.getInt("PrecinctIDServices", 0);
    }

    public String getPrecinctNameServices() {
        return getStringValue("PrecinctNameServices");
    }

    public int getSubDBConfigIDServices() {
        // 0 when no services configuration has been saved.
        return this.share.getInt("SubDBConfigIDServices", 0);
    }

    /**
     * 更新用户所管服务类别以及服务类别下住户,直管类别名称
     *
     * @param resIDs_new
     * @param resNames_new
     * @param resNamesDetail_new
     */
    public void updateResPrecinctIDs(String resIDs_new, String resNames_new, String resNamesDetail_new) {
        // Passing empty strings, as logout does, stores encrypted empty values and drops the
        // cached entries.
        storeStringValue("ResIDs", resIDs_new);
        storeStringValue("ResNames", resNames_new);
        storeStringValue("ResNamesDetail", resNamesDetail_new);
    }

    /**
     * @param extid_new
     */
    public void updateExtID(String extid_new) {
        storeStringValue("ExtID", extid_new);
    }

    /**
     * 用户注销
     */
    public void logout() {
        // The session is cleared before the cleanup steps. The stored account and password stay,
        // so perLoadInfo restores Account on the next start.
        Account = "";
        UserId = 0;
        storeLoginUserToken("");
        storeLoginHeadPicUrl("");
        updatePrecinctID(0, "");
        storeServicePrecinct(0, "");
        updateResPrecinctIDs("", "", "");
        // Cookie clearing uses the application context, while the badge and trace calls use the
        // context stored by perLoadInfo.
        clearWebViewCache(GlobalApplication.getInstance());
        // Runs after the store calls above because clearCache empties the memory map they updated.
        // Later reads then decrypt from the preferences again.
        clearCache();
        BadgeUtils.setAppIconCount(context, 0);

        //用户行为分析注销SDK
        TraceOperateUtil.getInstance(context).exit();
    }

    /**
     * 清除webview的cookie
     *
     * @param context
     */
    private void clearWebViewCache(Context context) {
        // The sync manager is created before CookieManager removes all cookies.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 重命名本地数据库文件并清除缓存
     */
    private void clearCache() {
        getInstance().storeLogoVersion("");
        String filePath = Constants.getDB_PATH();
        File file = new File(filePath);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Renames the database file instead of deleting it. The path drops its last character and
        // gains an underscore and a yyyyMMdd_HHmmss timestamp, so a path of length n keeps n-1
        // characters before the suffix. The memory map is cleared afterwards.
        file.renameTo(new File(Constants.getDB_PATH().substring(0, filePath.length() - 1) + "_"
                + simpleDateFormat.format(new Date(System.currentTimeMillis()))));

        //清除内存缓存
        clearMapCache();
    }


    //存储参数到跟本地库操作相关的
    public void storeParamTypeToNative(List<B_ParamType> items) {
        // Delegates to the DatabaseHelper bound to the context from perLoadInfo.
        DatabaseHelper.getInstance(context).storeParamTypeToNative(items);
    }

    public List<B_ParamType> getParamTypeFromNative(String PrecinctID, String ParentID, boolean isShowType) {
        return DatabaseHelper.getInstance(context).getParamTypeFromNative(PrecinctID, ParentID, isShowType);
    }

    /**
     * 保存引导页参数
     *
     * @param startDate
     * @param endDate
     * @param picUrl
     */
    public void storeGuidePicInfo(String startDate, String endDate, String picUrl) {
        storeStringValue("Start_HomePage_StartDate", startDate);
        storeStringValue("Start_HomePage_EndDate", endDate);
        storeStringValue("Start_HomePage_PicURL", picUrl);
    }

    public String getStart_HomePage_StartDate() {
        return getStringValue("Start_HomePage_StartDate");
    }

    public String getStart_HomePage_EndDate() {
        return getStringValue("Start_HomePage_EndDate");
    }

    public String getStart_HomePage_PicURL() {
        return getStringValue("Start_HomePage_PicURL");
    }

    public void storePrintInfo(String Print_Name, String Print_Address) {
        storeStringValue("Print_Name", Print_Name);
        storeStringValue("Print_Address", Print_Address);
    }

    public String getPrint_Name() {
        return getStringValue("Print_Name");
    }

    public String getPrint_Address() {
        return getStringValue("Print_Address");
    }

    //指纹识别
    public void storefigner(boolean isOpen) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putBoolean("isOpen_Figner", isOpen);
        editor.commit();
    }

    public boolean getIsOpenFigner() {

        // Fingerprint unlock counts as off when the flag has never been stored.
        return this.share.getBoolean("isOpen_Figner", false);
    }

    /**
     * 保存手势密码
     *
     * @param gesturenum
     */
    public void storeGestureNum(String gesturenum) {
        storeStringValue("Gesture_num", gesturenum);
    }

    public String getGestureNum() {
        // Passing null as the default lets a gesture that was never stored return null. Stored
        // empty values also map to null, so callers test a single value for no gesture.
        String Gesture_num_origin = getStringValue("Gesture_num", null);
        if (TextUtils.isEmpty(Gesture_num_origin)) {
            return null;
        } else {
            return Gesture_num_origin;
        }
    }

    /**
     * ServerDatetime
     *
     * @param ServerDatetime
     */
    public void storeServerDatetime(String ServerDatetime) {
        storeStringValue("ServerDatetime", ServerDatetime);
    }

    public String getServerDatetime() {
        // Null when the value has never been stored, unlike most getters here, which default to an
        // empty string.
        return getStringValue("ServerDatetime", null);

    }

    /**
     * CameraFlashMode
     *
     * @param CameraFlashMode
     */
    public void storeCameraFlashMode(int CameraFlashMode) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("CameraFlashMode", CameraFlashMode);
        editor.commit();
    }

    public Long getStart_NeeddoCheck_Date() {
        // Returns 0, boxed as a Long, when no check date is stored.
        return this.share.getLong("NeeddoCheck_Date", 0);
    }

    public int getCameraFlashMode() {
        if (this.share.contains("CameraFlashMode")) {
            return this.share.getInt("CameraFlashMode", 0);
        }
        return 0;
    }

    /**
     * NeeddoCheck_Date
     *
     * @param Needed
     */
    public void storeNeeddoCheck_Date(Long Needed) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putLong("NeeddoCheck_Date", Needed);
        editor.commit();
    }

    //IsWebViewFlowTodoOrientationHorizontal
    public boolean getIsWebViewFlowTodoOrientationHorizontal() {
        if (this.share.contains("IsWebViewFlowTodoOrientationHorizontal")) {
            return this.share.getBoolean("IsWebViewFlowTodoOrientationHorizontal", false);
        }
        return false;
    }

    public void storeIsWebViewFlowTodoOrientationHorizontal(boolean IsWebViewFlowTodoOrientationHorizontal) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putBoolean("IsWebViewFlowTodoOrientationHorizontal", IsWebViewFlowTodoOrientationHorizontal);
        editor.commit();
    }

    //当前用户向数据库标签名
    public void storeSubDBConfigID(int subDBConfigID) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("SubDBConfigID", subDBConfigID);
        editor.commit();
    }

    public int getSubDBConfigID() {
        // 0 until storeSubDBConfigID has run.
        return this.share.getInt("SubDBConfigID", 0);
    }

    public boolean getIsUpdatedLCAddress() {
        if (this.share.contains("IsUpdateLCAddress")) {
            return this.share.getBoolean("IsUpdateLCAddress", false);
        }
        return false;
    }

    public void storeIsUpdateLCAddress(boolean isUpdatedLCAddress) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putBoolean("IsUpdateLCAddress", isUpdatedLCAddress);
        editor.commit();
    }

    public void storeCityName(String value) {
        storeStringValue("CityName", value);
    }

    public String getCityName() {
        return getStringValue("CityName");
    }

    public void storeJavaApiURL(String JavaApiURL) {
        storeStringValue("JavaApiURL", JavaApiURL);
    }

    public String getJavaApiURL() {
        return getStringValue("JavaApiURL");
    }

    /**
     * 存储第三方系统用户账号
     *
     * @param AccountForThirdSystem
     */
    public void storeAccountForThirdSystem(String AccountForThirdSystem) {
        storeStringValue("AccountForThirdSystem", AccountForThirdSystem);
    }

    /**
     * 获取第三方系统用户账号
     */
    public String getAccountForThirdSystem() {
        return getStringValue("AccountForThirdSystem");
    }

    //YaZhuShou
    public void storeYaZhuShouAccessToken(YaZhuShouHelper.YaZhuShouE model) {
        // A null model is replaced by an empty one, and null fields are stored as empty strings.
        // Each of these clears its cached entry and writes an encrypted empty value.
        if (model == null)
            model = new YaZhuShouHelper.YaZhuShouE();
        storeStringValue("YaZhuShouAccessToken", model.accessToken == null ? "" : model.accessToken);
        storeStringValue("YaZhuShouSessionKey", model.session_key == null ? "" : model.session_key);
        storeStringValue("YaZhuShouSessionSecret", model.session_secret == null ? "" : model.session_secret);
        storeStringValue("YaZhuShouApiUrl", model.apiUrl == null ? "" : model.apiUrl);
    }

    public YaZhuShouHelper.YaZhuShouE getYaZhuShouAccessToken() {
        // Always builds a new model; fields that were never stored read as empty strings.
        YaZhuShouHelper.YaZhuShouE model = new YaZhuShouHelper.YaZhuShouE();
        model.accessToken = getStringValue("YaZhuShouAccessToken");
        model.session_key = getStringValue("YaZhuShouSessionKey");
        model.session_secret = getStringValue("YaZhuShouSessionSecret");
        model.apiUrl = getStringValue("YaZhuShouApiUrl");
        return model;
    }

    //用于存储当前操作的仓库ID tag WarehouseID
    public int getWarehouseID() {
        // 0 when no warehouse has been chosen.
        return this.share.getInt("WarehouseID", 0);
    }
    public void storeWarehouseID(int WarehouseID) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("WarehouseID", WarehouseID);
        editor.commit();
    }
    public void storeWarehouseName(String WarehouseName) {
        storeStringValue("WarehouseName", WarehouseName);
    }
    public String getWarehouseName() {
        return getStringValue("WarehouseName");
    }

    /**
     * 清除保存的纠错负责人设置
     */
    public void clearAuditSetting() {
        // Resets all six audit values: the department and the names to empty strings, and the user
        // IDs to 0L.
        this.storeAuditObjectDepartmentID("");
        this.storeAuditObjectDepartmentName("");

        this.storeAuditCorrectionUserID(0L);
        this.storeAuditCorrectionUserName("");

        this.storeAuditLeaderUserID(0L);
        this.storeAuditLeaderUserName("");
    }
    //纠错对象部门ID
    public void storeAuditObjectDepartmentID(String auditObjectDepartmentID) {
        storeStringValue("AuditObjectDepartmentID", auditObjectDepartmentID);
    }
    public String getAuditObjectDepartmentID() {
        return getStringValue("AuditObjectDepartmentID");
    }
    //纠错对象部门名称
    public void storeAuditObjectDepartmentName(String auditObjectDepartmentName) {
        storeStringValue("AuditObjectDepartmentName", auditObjectDepartmentName);
    }
    public String getAuditObjectDepartmentName() {
        return getStringValue("AuditObjectDepartmentName");
    }
    //纠错负责人ID
    public void storeAuditCorrectionUserID(long CorrectionUserID) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putLong("CorrectionUserID", CorrectionUserID);
        editor.commit();
    }

    public long getAuditCorrectionUserID() {
        return this.share.getLong("CorrectionUserID", 0);
    }
    //纠错负责人名称
    public void storeAuditCorrectionUserName(String value) {
        storeStringValue("CorrectionUserName", value);
    }
    public String getAuditCorrectionUserName() {
        return getStringValue("CorrectionUserName");
    }
    //审核负责人ID
    public void storeAuditLeaderUserID(long AuditLeaderUserID) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putLong("AuditLeaderUserID", AuditLeaderUserID);
        editor.commit();
    }

    public long getAuditLeaderUserID() {
        return this.share.getLong("AuditLeaderUserID", 0);
    }
    //审核负责人名称
    public void storeAuditLeaderUserName(String AuditLeaderUserName) {
        storeStringValue("AuditLeaderUserName", AuditLeaderUserName);
    }
    public String getAuditLeaderUserName() {
        return getStringValue("AuditLeaderUserName");
    }

    /**
     * 特殊消息标志（如欠费或没有设置密码等）
     */
    public void storeSpecialMessageHasShown(String HasShown) {
        storeStringValue("SpecialMessageHasShown", HasShown);
    }

    public String getSpecialMessageHasShown() {
        return getStringValue("SpecialMessageHasShown");
    }

    public String getLocation() {
        // Always returns null.
        return null;
    }

    public ChargeSettingE getChargeSetting() {
        // Reads with a null default, so a missing value reaches JSON.parseObject as null. A null
        // parse result becomes a new ChargeSettingE, so the caller gets an object rather than
        // null.
        ChargeSettingE model = JSON.parseObject(getStringValue("ChargeSetting", null), ChargeSettingE.class);
        if (model == null)
            return new ChargeSettingE();
        return model;
    }

    public void storeChargeSetting(ChargeSettingE model) {
        storeStringValue("ChargeSetting", JSON.toJSONString(model));
    }

    public BAccountLogin getPHLogin() {
        BAccountLogin model = JSON.parseObject(getStringValue("PHLogin", null), BAccountLogin.class);
        if (model == null)
            return new BAccountLogin();
        return model;
    }

    public void storePHLogin(BAccountLogin model) {
        storeStringValue("PHLogin", JSON.toJSONString(model));
    }

    public void storePHUUID(String uuid) {
        storeStringValue("PHUUID", uuid);
    }

    public String getPHUUID() {
        return getStringValue("PHUUID");
    }

    public HospitalE getPHHospital() {
        // Unlike getChargeSetting and getPHLogin, a missing hospital or a null parse result yields
        // null.
        HospitalE model = JSON.parseObject(getStringValue("Hospital", null), HospitalE.class);
        if (model == null)
            return null;
        return model;
    }

    public void storePHHospital(HospitalE model) {
        storeStringValue("Hospital", JSON.toJSONString(model));
    }

    /**
     * 首页PID
     */
    public void storeHomePID(int PID) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("HOMEPID", PID);
        editor.commit();
    }

    /**
     * 首页PID
     *
     * @return
     */
    public int getHomePID() {
        // -1 when no home PID has been stored.
        return this.share.getInt("HOMEPID", -1);
    }

    /**
     * 用于存储是否是第一次登陆APP
     */
    public void storeIsFirstLogin(boolean isFirstLogin) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putBoolean("isFirstLogin", isFirstLogin);
        editor.commit();
    }

    public boolean getIsFirstLogin() {
        // Defaults to true until storeIsFirstLogin writes a value.
        return this.share.getBoolean("isFirstLogin", true);
    }

    /**
     * 更新FileCenter文件的时间
     *
     * @param FileUpdateTime
     */
    public void saveFileUpdateTime(String FileUpdateTime) {
        storeStringValue("FileUpdateTime", FileUpdateTime);

    }

    /**
     * 获取文件的更新时间！
     *
     * @return
     */
    public String getFileUpdateTime() {
        return getStringValue("FileUpdateTime");
    }

    //版本默认号
    public void storeVersionName(String versionName) {
        storeStringValue("versionName", versionName);
    }

    public String getVersionName() {
        return getStringValue("versionName");
    }

    /**
     * AssetsWareEMSAndGZDDataE
     *
     * @return
     */

    public List<AssetsWareEMSAndGZDDataE> getEMS() {
        // The parsed list is reversed before it is returned, so a stored A, B, C comes back as C,
        // B, A. Passing that list back to storeEMS saves it reversed, and the next read flips it
        // again.
        List<AssetsWareEMSAndGZDDataE> dataES = JSON.parseArray(getStringValue("AssetsWareEMSAndGZDDataE", null), AssetsWareEMSAndGZDDataE.class);
        if (dataES == null) {
            return new ArrayList<>();
        }
        //dataES 反序处理
        Collections.reverse(dataES);
        return dataES;
    }

    /**
     * storeEMS
     *
     * @param emsAndGZDDataE
     */
    public void storeEMS(List<AssetsWareEMSAndGZDDataE> emsAndGZDDataE) {
        storeStringValue("AssetsWareEMSAndGZDDataE", JSON.toJSONString(emsAndGZDDataE));
    }


    public String getAuthorityControlID() {
        // Defaults to 1 only while TYPE_VALUE has never been written.
        return this.getStringValue("TYPE_VALUE", "1");
    }

    public void storeAuthorityControlID(String str) {
        storeStringValue("TYPE_VALUE", str);
    }

    /**
     * The ID goes straight to the preferences and the name through the encrypted string store;
     * logout resets both with 0 and an empty string.
     */
    public void storeServicePrecinct(int ServicePrecinctID, String serviceName) {
        SharedPreferences.Editor editor = this.share.edit();
        editor.putInt("ServicePrecinctID", ServicePrecinctID);
        editor.commit();
        storeStringValue("ServicePrecinctName", serviceName);
    }

    public int getServicePrecinctId() {
        return this.share.getInt("ServicePrecinctID", 0);
    }

    public String getServicePrecinctName() {
        return getStringValue("ServicePrecinctName");
    }

    /**
     * 存储 收银台下单数据
     */
    public void storeChargePayOrderSubmitE(ChargePayOrderSubmitE submitE) {
        storeStringValue("ChargePayOrderSubmitE", JSON.toJSONString(submitE));
    }

    public ChargePayOrderSubmitE getChargePayOrderSubmitE() {
        String chargePayOrderSubmitE = getStringValue("ChargePayOrderSubmitE");
        // Missing or empty data gives a fresh ChargePayOrderSubmitE without parsing.
        if (TextUtils.isEmpty(chargePayOrderSubmitE)) {
            return new ChargePayOrderSubmitE();
        }
        ChargePayOrderSubmitE submitE = JSON.parseObject(chargePayOrderSubmitE, ChargePayOrderSubmitE.class);
        if (submitE == null)
            return new ChargePayOrderSubmitE();
        return submitE;
    }

    /**
     * 存储 收银台设备ID
     */
    public void storeChargeDeviceID(String chargeDeviceID) {
        storeStringValue("ChargeDeviceID", chargeDeviceID);
    }

    public String getChargeDeviceID() {
        return getStringValue("ChargeDeviceID");
    }

    /**
     * 存储是否注销用户
     */
    public void storeIsNeedLogout(String isLogout) {
        storeStringValue("isLogout", isLogout);
    }

    public String getIsNeedLogout() {
        return getStringValue("isLogout");
    }

    /**
     * 获得SSOToken
     */
    public String getSSOToken() {
        // Builds account#userId#timestamp, encrypts it with EncryptionUtil and URL-encodes the
        // ciphertext. For example, account a and user 7 give a#7# followed by the yyyyMMddHHmmss
        // time.
        StringBuffer ssoToken = new StringBuffer();
        ssoToken.append(LocalStoreSingleton.getInstance().getUserAccount())
                .append("#")
                .append(LocalStoreSingleton.getInstance().getUserId())
                .append("#")
                .append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        LogUtil.e("sso token generated");
        //加密
        String encrypt = EncryptionUtil.encrypt(ssoToken.toString());
        //URL编码
        return URLEncoder.encode(encrypt);
    }

    /**
     * 营销活动
     */
    public void storeMarketMenuE(MenuE model) {
        storeStringValue(MARKET_MENU_E, JSON.toJSONString(model));
    }

    public MenuE getMarketMenuE() {
        String menuE = getStringValue(MARKET_MENU_E);
        if (TextUtils.isEmpty(menuE)) {
            return new MenuE();
        }
        MenuE model = JSON.parseObject(menuE, MenuE.class);
        if (model == null) {
            return new MenuE();
        }
        return model;
    }

    // ===================================== MEMORY CACHE START ================================

    //缓存map
    private HashMap<String, Object> sSPMap = new HashMap<>();

    /**
     * 存储至SP缓存
     *
     * @param key   SP唯一标识
     * @param value SP内容
     */
    private void storeStringValue(String key, String value) {
        // A null or empty value still writes an encrypted empty string plus the separator. The key
        // then exists, so getters with a non-empty default return an empty string afterwards. The
        // cache entry is dropped here and refilled with the empty string on the next read.
        if (TextUtils.isEmpty(value)) {
            value = "";
            removeFromMapCache(key);
        } else {
            // The cache holds plaintext, so later reads skip decryption.
            updateMapCache(key, value);
        }
        // Example: storing CityName as X caches X and writes the Base64 of the AES ciphertext,
        // which Base64.DEFAULT ends with a line break, followed by the separator.
        value = encrypt(value, ENCRYPT_DECRYPT_KEY) + LINE_SEPARATOR;
        SharedPreferences.Editor editor = this.share.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取SP内的内容
     *
     * @param key          SP标识
     * @param defaultValue 默认值
     * @return SP的内容
     */
    private String getStringValue(String key, String defaultValue) {
        // The cache is checked first. A cached null counts as a miss, so keys with no stored value
        // are reread from the preferences each time.
        String string = (String) getFromMapCache(key);
        if (string != null) {
            return string;
        }
        try {
            string = this.share.getString(key, defaultValue);
            Log.d("TAG", "--->sp main en r key = " + key);
            // Only values ending with the separator are decrypted; a value without the marker is
            // returned and cached as it is. replace removes every separator, not only the trailing
            // one.
            if (!TextUtils.isEmpty(string) && string.endsWith(LINE_SEPARATOR)) {
                string = decrypt(string.replace(LINE_SEPARATOR, ""), ENCRYPT_DECRYPT_KEY);
            }
            Log.d("TAG", "--->sp main de r key = " + key);
            updateMapCache(key, string);
            return string;
        } catch (Exception ignore) {
            Log.d("TAG", "--->sp main r key = " + key);
        }
        return string;
    }

    /**
     * 获取SP内容，默认值为""
     *
     * @param key SP标识
     * @return SP内容
     */
    private String getStringValue(String key) {
        return getStringValue(key, "");
    }

    /**
     * 增加到缓存
     */
    private void updateMapCache(String key, Object value) {
        sSPMap.put(key, value);
    }

    /**
     * 从缓存中获取
     */
    private Object getFromMapCache(String key) {
        return sSPMap.get(key);
    }

    /**
     * 从缓存中移除
     */
    private void removeFromMapCache(String key) {
        sSPMap.remove(key);
    }

    /**
     * 清除缓存
     */
    private void clearMapCache() {
        // Called only from clearCache during logout.
        sSPMap.clear();
    }

    /**
     * AES加密
     * AES_ECB_PKCS5Padding-->AES
     *
     * @param data           加密内容
     * @param ENCRYPT_KEY  秘钥
     * @return 加密后内容
     */
    private String encrypt(String data, String ENCRYPT_KEY) {
        byte[] encrypted = null;
        try {
            // Key bytes come from the key string in the platform charset. Their count, which must
            // be 16, 24 or 32, sets the AES key size.
            SecretKeySpec keySpec = new SecretKeySpec(ENCRYPT_KEY.getBytes(), "AES");
            // PKCS5 padding rounds the input up to the next 16-byte block. For example, a 5-byte
            // value becomes 16 bytes of ciphertext, which is 24 Base64 characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encrypted = cipher.doFinal(data.getBytes());
        } catch (Exception e) {
            Log.d("encrypt", e.toString());
        }
        // Base64.DEFAULT inserts line breaks; decrypt uses the same flag, so the breaks are
        // ignored on decoding.
        return new String(Base64.encodeToString(encrypted, Base64.DEFAULT));
    }

    /**
     * AES解密
     * AES_ECB_PKCS5Padding<-->AES
     *
     * @param data            解密内容
     * @param ENCRYPT_KEY   秘钥
     * @return 解密后内容
     */
    private String decrypt(String data, String ENCRYPT_KEY) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(ENCRYPT_KEY.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // A wrong key, bad Base64 or a padding error throws here; getStringValue catches the
        // exception.
        byte[] ori = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(ori);
    }
    // ===================================== MEMORY CACHE END ==================================
}
