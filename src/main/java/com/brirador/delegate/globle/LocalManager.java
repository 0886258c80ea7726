/*
 * Keeps the app's saved settings and session values in one process-wide object, storing each value
 * through SPUtil under a fixed string key. Most values are a plain store and get pair. The WO
 * group also keeps an in-memory copy: each WO store method writes the new value and clears the
 * copy, and the next get reloads it from storage. Lists and beans are saved as fastjson strings
 * and parsed back when read. The app must call init with a Context before any store or get,
 * because every accessor passes mContext.
 */
package com.brirador.delegate.globle;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.SPUtil;
import com.brirador.delegate.bean.V10.AccountInfoBean;
import com.brirador.delegate.bean.V10.V10UserBean;
import com.brirador.delegate.bean.work_order.WOCustomParamBean;
import com.brirador.delegate.bean.work_order.WOStyleBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * desc : SP管理
 */
public class LocalManager {

    /**
     * Marked volatile so that the double-checked locking in getInstance never lets another thread
     * see a LocalManager that is only partly built.
     */
    private static volatile LocalManager mInstance;
    /**
     * Set by init to the application Context, which outlives any single Activity, and passed to
     * every SPUtil call and to the package-name checks. It stays null until init runs.
     */
    public Context mContext;

    private static final String SP_CHECK_HOUSE_USER_NAME = "SP_CHECK_HOUSE_USER_NAME";
    private static final String SP_CHECK_HOUSE_USER_ID = "SP_CHECK_HOUSE_USER_ID";
    private static final String SP_CHECK_HOUSE_RECHECK_USER_NAME = "SP_CHECK_HOUSE_RECHECK_USER_NAME";
    private static final String SP_CHECK_HOUSE_RECHECK_USER_ID = "SP_CHECK_HOUSE_RECHECK_USER_ID";
    private static final String SP_CHECK_HOUSE_IS_NEED_DEAL = "SP_CHECK_HOUSE_IS_NEED_DEAL";
    private static final String SP_CHECK_HOUSE_USER_ACCOUNT = "SP_CHECK_HOUSE_USER_ACCOUNT";
    private static final String SP_IS_RANDOM_CHECK = "SP_IS_RANDOM_CHECK";
    private static final String SP_CHECK_HOUSE_IS_OFFLINE = "SP_CHECK_HOUSE_IS_OFFLINE";
    private static final String SP_CHECK_HOUSE_IS_OFFLINE_DOWNLOAD = "SP_CHECK_HOUSE_IS_OFFLINE_DOWNLOAD";

    private static final String SP_QUALITY_TOKEN = "sp_quality_token";
    private static final String SP_HGJ_TOKEN = "sp_hgj_token";

    private static final String SP_SSO_TOKEN = "sp_sso_token";
    private static final String SP_YGC_FIRST_INSTALL = "sp_ygc_first_install";
    private static final String SP_COMMUNITY_ID = "sp_community_id";
    private static final String SP_COMMUNITY_NAME = "sp_community_name";
    private static final String SP_COMMUNITY_PHASE_ID = "SP_COMMUNITY_PHASE_ID";
    private static final String SP_COMMUNITY_PHASE_NAME = "SP_COMMUNITY_PHASE_NAME";
    private static final String SP_MANUFACTURER_PUSH_TOKEN = "sp_manufacturer_push_token"; // 厂商推送token
    private static final String SP_MANUFACTURER_TYPE = "SP_MANUFACTURER_TYPE"; // 厂商类型
    private static final String SUB_DB = "sub_db";

    public static final int INVALID_ID = -1;
    public static final long INVALID_VAL = -1;
    public static final String SEPARATOR = "§";

    private LocalManager() {
    }

    /**
     * Creates the single instance lazily. The first null check skips the lock once the instance
     * exists, and the second check, made inside the lock, stops two racing threads from each
     * creating one.
     */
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

    public void init(Context mContext) {
        // Calls getApplicationContext so the singleton does not hold on to a short-lived component
        // Context passed in by a caller.
        this.mContext = mContext.getApplicationContext();
    }

    //region SSO Token
    public void storeSSOToken(String sToken) {
        SPUtil.saveData(mContext, SP_SSO_TOKEN, sToken);
    }

    public String getSSOToken() {
        return (String) SPUtil.getData(mContext, SP_SSO_TOKEN, "");
    }
    //endregion

    //region Quality Token
    public void storeQualityToken(String qualityToken) {
        SPUtil.saveData(mContext, SP_QUALITY_TOKEN, qualityToken);
    }

    public String getQualityToken() {
        return (String) SPUtil.getData(mContext, SP_QUALITY_TOKEN, "");
    }
    //endregion

    //region CommunityId
    public void clearCommunityId() {
        // Resets community ids for types 1, 2 and 3 to -1, the same value getCommunityId returns
        // when nothing is stored, so a cleared type reads the same as one never set.
        storeCommunityId(1, -1);
        storeCommunityId(2, -1);
        storeCommunityId(3, -1);
    }

    public void storeCommunityId(int type, int id) {
        // The type is appended to the key, so each type has its own entry. For example, type 2 is
        // saved under "sp_community_id2". The name and phase methods below build their keys the
        // same way.
        SPUtil.saveData(mContext, SP_COMMUNITY_ID + type, id);
    }

    public int getCommunityId(int type) {
        // The cast assumes the stored value has the type of the default argument. Here that is an
        // int, with -1 meaning none stored.
        return (int) SPUtil.getData(mContext, SP_COMMUNITY_ID + type, -1);
    }
    //endregion

    //region CommunityName
    public void storeCommunityName(int type, String name) {
        SPUtil.saveData(mContext, SP_COMMUNITY_NAME + type, name);
    }

    public String getCommunityName(int type) {
        return (String) SPUtil.getData(mContext, SP_COMMUNITY_NAME + type, "");
    }
    //endregion

    //region CommunityPhaseId
    public void storeCommunityPhaseId(int type, int id) {
        SPUtil.saveData(mContext, SP_COMMUNITY_PHASE_ID + type, id);
    }

    public int getCommunityPhaseId(int type) {
        return (int) SPUtil.getData(mContext, SP_COMMUNITY_PHASE_ID + type, -1);
    }
    //endregion

    //region CommunityPhaseName
    public void storeCommunityPhaseName(int type, String name) {
        SPUtil.saveData(mContext, SP_COMMUNITY_PHASE_NAME + type, name);
    }

    public String getCommunityPhaseName(int type) {
        return (String) SPUtil.getData(mContext, SP_COMMUNITY_PHASE_NAME + type, "");
    }

    public void storeRandomCheck(boolean isRandom) {
        SPUtil.saveData(mContext, SP_IS_RANDOM_CHECK, isRandom);
    }

    public boolean getIsRandomCheck() {
        return (boolean) SPUtil.getData(mContext, SP_IS_RANDOM_CHECK, false);
    }
    //endregion

    //region 查房
    public void storeCheckHouseUserAccount(String account) {
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_USER_ACCOUNT, account);
    }

    public String getCheckHouseUserAccount() {
        return (String) SPUtil.getData(mContext, SP_CHECK_HOUSE_USER_ACCOUNT, "");
    }

    public void storeCheckHouseUserId(long userId) {
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_USER_ID, userId);
    }

    public long getCheckHouseUserId() {
        // The default is written as 0L so that it has the same type as the long cast. With no
        // stored value, the result is 0.
        return (long) SPUtil.getData(mContext, SP_CHECK_HOUSE_USER_ID, 0L);
    }

    public void storeCheckHouseUserName(String userName) {
        // Null and empty names are both saved as the empty string, which is also the value
        // getCheckHouseUserName returns when nothing is stored.
        if (TextUtils.isEmpty(userName))
            userName = "";
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_USER_NAME, userName);
    }

    public String getCheckHouseUserName() {
        return (String) SPUtil.getData(mContext, SP_CHECK_HOUSE_USER_NAME, "");
    }

    public void storeCheckHouseIsNeedDeal(boolean isNeedDeal) {
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_IS_NEED_DEAL, isNeedDeal);
    }

    public boolean getCheckHouseIsNeedDeal() {
        return (boolean) SPUtil.getData(mContext, SP_CHECK_HOUSE_IS_NEED_DEAL, false);
    }
    //endregion

    //region 离线查房
    public void storeCheckHouseModel(boolean isOffline) {
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_IS_OFFLINE, isOffline);
    }

    public boolean isCheckHouseOffline() {
        return (boolean) SPUtil.getData(mContext, SP_CHECK_HOUSE_IS_OFFLINE, false);
    }

    public void storeCheckHouseDownloadTask(boolean isDownloadTask) {
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_IS_OFFLINE_DOWNLOAD, isDownloadTask);
    }

    public boolean isCheckHouseDownloadTask() {
        return (boolean) SPUtil.getData(mContext, SP_CHECK_HOUSE_IS_OFFLINE_DOWNLOAD, false);
    }

    /**
     * Saves the id and the name as two separate entries, one after the other, so the two getters
     * below read them back on their own.
     */
    public void storeCheckHouseReCheckUser(int userId, String userName) {
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_RECHECK_USER_ID, userId);
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_RECHECK_USER_NAME, userName);
    }

    public int getReCheckUserId() {
        return (int) SPUtil.getData(mContext, SP_CHECK_HOUSE_RECHECK_USER_ID, 0);
    }

    public String getReCheckUserName() {
        return (String) SPUtil.getData(mContext, SP_CHECK_HOUSE_RECHECK_USER_NAME, "");
    }
    //endregion

    //region Sub DB
    public void storeSubDb(String subDb) {
        SPUtil.saveData(mContext, SUB_DB, subDb);
    }

    public String getSubDb() {
        return (String) SPUtil.getData(mContext, SUB_DB, "");
    }
    //endregion

    //region HGJ Token
    public void storeHGJToken(String sToken) {
        SPUtil.saveData(mContext, SP_HGJ_TOKEN, sToken);
    }

    public String getHGJToken() {
        return (String) SPUtil.getData(mContext, SP_HGJ_TOKEN, "");
    }
    //endregion

    public void updateYGCFirstInstall() {
        SPUtil.saveData(mContext, SP_YGC_FIRST_INSTALL, false);
    }

    public boolean isYGCFirstInstall() {
        // Returns true until updateYGCFirstInstall has written false. Nothing in this class sets
        // the value back to true.
        return (boolean) SPUtil.getData(mContext, SP_YGC_FIRST_INSTALL, true);
    }

    //region 厂商推送token
    public void storeManufacturerPushToken(String manufacturerPushToken) {
        SPUtil.saveData(mContext, SP_MANUFACTURER_PUSH_TOKEN, manufacturerPushToken);
    }

    public String getManufacturerPushToken() {
        return (String) SPUtil.getData(mContext, SP_MANUFACTURER_PUSH_TOKEN, "");
    }

    public void storeManufacturerType(int manufacturerType) {
        SPUtil.saveData(mContext, SP_MANUFACTURER_TYPE, manufacturerType);
    }

    public int getManufacturerType() {
        return (int) SPUtil.getData(mContext, SP_MANUFACTURER_TYPE, 0);
    }
    //endregion

    private static final String SP_CAMERA_MODE = "SP_CAMERA_MODE";

    public void storeCameraMode(int mode) {
        SPUtil.saveData(mContext, SP_CAMERA_MODE, mode);
    }

    public int getCameraMode() {
        return (int) SPUtil.getData(mContext, SP_CAMERA_MODE, 0);
    }

    private static final String SP_WO_TOKEN = "sp_wo_token";
    private static final String SP_WO_PRECINCT_ID = "sp_wo_precinct_id";
    private static final String SP_WO_ORGANIZATION_ID = "sp_wo_organization_id";
    private static final String SP_WO_PRECINCT_NAME = "sp_wo_precinct_name";
    private static final String SP_WO_USER_ID = "sp_wo_user_id";
    private static final String SP_WO_USER_NAME = "sp_wo_user_name";
    private static final String SP_WO_SDK_USER_ID = "sp_wo_sdk_user_id";
    private static final String SP_WO_SDK_ACCOUNT = "sp_wo_sdk_account";
    private static final String SP_WO_SDK_COMPANYID = "sp_wo_sdk_companyid";
    private static final String SP_WO_STYLE = "sp_wo_style";
    private static final String WO_V10_URL = "wo_v10_url";
    private static final String WO_HAS_ADD_PERMISSION = "wo_has_add_permission";

    /**
     * 清除工单登录信息
     */
    public final void logoutWO() {
        // Resets the WO login values to -1 or to empty. storeWOStyle(null) saves an empty string,
        // so getWOStyle then returns an empty list. The WO token, organization id, add permission,
        // custom params and upload-picture value are not touched here.
        storeWOPrecinctId(INVALID_VAL);
        storeWOPrecinctName("");
        storeWOUserId(INVALID_VAL);
        storeWoUserName("");
        storeWOSDKUserId(INVALID_VAL);
        storeWOSDKAccount("");
        storeWOSDKCompanyID("");
        storeWOStyle(null);
        storeWOV10Url("");
    }

    public void storeWOToken(String token) {
        SPUtil.saveData(mContext, SP_WO_TOKEN, token);
    }

    public String getWOToken() {
        return (String) SPUtil.getData(mContext, SP_WO_TOKEN, "");
    }

    /**
     * Holds a copy of the stored precinct id, with INVALID_VAL meaning not yet loaded. The other
     * WO copies below follow the same pattern, using empty, null or INVALID_VAL as the not-loaded
     * marker.
     */
    private long mPrecinctId = INVALID_VAL;

    /**
     * 组织id
     */
    public void storeWOPrecinctId(long precinctId) {
        SPUtil.saveData(mContext, SP_WO_PRECINCT_ID, precinctId);
        // Clears the copy after saving, so the next getWOPrecinctId reads the value just written
        // and not an older one.
        mPrecinctId = INVALID_VAL;
    }

    public long getWOPrecinctId() {
        // Reads storage only while the copy is INVALID_VAL. If -1 itself was stored, or nothing
        // was stored, every call reads storage again, because -1 still counts as not loaded.
        if (mPrecinctId == INVALID_VAL)
            mPrecinctId = (long) SPUtil.getData(mContext, SP_WO_PRECINCT_ID, INVALID_VAL);
        return mPrecinctId;
    }

    private long mOrganizationId = INVALID_VAL;

    /**
     * 机构id
     */
    public void storeWOOrganizationId(long organizationId) {
        SPUtil.saveData(mContext, SP_WO_ORGANIZATION_ID, organizationId);
        mOrganizationId = INVALID_VAL;
    }

    public long getWOOrganizationId() {
        if (mOrganizationId == INVALID_VAL)
            mOrganizationId = (long) SPUtil.getData(mContext, SP_WO_ORGANIZATION_ID, INVALID_VAL);
        return mOrganizationId;
    }

    private String mPrecinctName = "";

    public void storeWOPrecinctName(String precinctName) {
        SPUtil.saveData(mContext, SP_WO_PRECINCT_NAME, precinctName);
        mPrecinctName = "";
    }

    public String getWOPrecinctName() {
        // An empty copy counts as not loaded, so a stored empty name is read from storage on every
        // call.
        if (TextUtils.isEmpty(mPrecinctName))
            mPrecinctName = (String) SPUtil.getData(mContext, SP_WO_PRECINCT_NAME, "");
        return mPrecinctName;
    }

    private long mWoUserId = INVALID_VAL;

    public void storeWOUserId(long userId) {
        SPUtil.saveData(mContext, SP_WO_USER_ID, userId);
        mWoUserId = INVALID_VAL;
    }

    public long getWoUserId() {
        if (mWoUserId == INVALID_VAL)
            mWoUserId = (long) SPUtil.getData(mContext, SP_WO_USER_ID, INVALID_VAL);
        return mWoUserId;
    }

    private String mWoUserName = "";

    public void storeWoUserName(String userName) {
        SPUtil.saveData(mContext, SP_WO_USER_NAME, userName);
        mWoUserName = "";
    }

    public String getWoUserName() {
        if (TextUtils.isEmpty(mWoUserName))
            mWoUserName = (String) SPUtil.getData(mContext, SP_WO_USER_NAME, "");
        return mWoUserName;
    }

    private long mWOSDKUserId = INVALID_VAL;

    /**
     * sdk userid（数字）
     */
    public void storeWOSDKUserId(long sdk_userId) {
        SPUtil.saveData(mContext, SP_WO_SDK_USER_ID, sdk_userId);
        mWOSDKUserId = INVALID_VAL;
    }

    public long getWoSDKUserId() {
        if (mWOSDKUserId == INVALID_VAL)
            mWOSDKUserId = (long) SPUtil.getData(mContext, SP_WO_SDK_USER_ID, INVALID_VAL);
        return mWOSDKUserId;
    }

    /**
     * Starts as null, not as an empty string. TextUtils.isEmpty treats null as empty, so the first
     * getWOSDKAccount still loads the stored value.
     */
    private String mWOSDKAccount;

    /**
     * sdk account（字符串)
     */
    public void storeWOSDKAccount(String sdk_account) {
        SPUtil.saveData(mContext, SP_WO_SDK_ACCOUNT, sdk_account);
        mWOSDKAccount = null;
    }

    public String getWOSDKAccount() {
        if (TextUtils.isEmpty(mWOSDKAccount))
            mWOSDKAccount = (String) SPUtil.getData(mContext, SP_WO_SDK_ACCOUNT, "");
        return mWOSDKAccount;
    }

    private String mWOSDKCompanyID;

    /**
     * sdk companyid（字符串)
     */
    public void storeWOSDKCompanyID(String sdk_companyId) {
        SPUtil.saveData(mContext, SP_WO_SDK_COMPANYID, sdk_companyId);
        mWOSDKCompanyID = null;
    }

    public String getWOSDKCompanyID() {
        if (TextUtils.isEmpty(mWOSDKCompanyID))
            mWOSDKCompanyID = (String) SPUtil.getData(mContext, SP_WO_SDK_COMPANYID, "");
        return mWOSDKCompanyID;
    }

    /**
     * Holds the parsed style list. An empty list means not loaded, so a stored empty array is
     * parsed again on each call.
     */
    private List<WOStyleBean> mStyleList = new ArrayList<>();

    /**
     * A null list is saved as an empty string, and getWOStyle reads that back as an empty list.
     * Any other list is saved as a fastjson array string.
     */
    public void storeWOStyle(List<WOStyleBean> styleList) {
        if (styleList == null) {
            SPUtil.saveData(mContext, SP_WO_STYLE, "");
        } else {
            SPUtil.saveData(mContext, SP_WO_STYLE, JSONObject.toJSONString(styleList));
        }
        // Empties the copy so the next getWOStyle parses the string that was just saved.
        mStyleList.clear();
    }

    public List<WOStyleBean> getWOStyle() {
        // Parses only when the copy is empty and the stored string is not empty. For example,
        // after storeWOStyle(null) the stored string is "", nothing is added, and the empty list
        // is returned.
        if (mStyleList.isEmpty()) {
            String json = (String) SPUtil.getData(mContext, SP_WO_STYLE, "");
            if (!TextUtils.isEmpty(json))
                mStyleList.addAll(
                        JSONArray.parseArray(json, WOStyleBean.class));
        }
        // Returns the copy itself rather than a new list, so a caller that changes it also changes
        // what later calls return, until the next storeWOStyle.
        return mStyleList;
    }

    private String mV10Url = "";

    public void storeWOV10Url(String url) {
        SPUtil.saveData(mContext, WO_V10_URL, url);
        mV10Url = "";
    }

    public String getWOV10Url() {
        if (TextUtils.isEmpty(mV10Url))
            mV10Url = (String) SPUtil.getData(mContext, WO_V10_URL, "");
        return mV10Url;
    }

    /**
     * Uses a boxed Boolean so that null can mean not loaded. This lets a stored false be kept in
     * the copy, which an empty-string check could not do.
     */
    private Boolean mHasAddPermission = null;

    public void storeWOAddPermission(boolean hasAddPermission) {
        SPUtil.saveData(mContext, WO_HAS_ADD_PERMISSION, hasAddPermission);
        mHasAddPermission = null;
    }

    public boolean getWOAddPermission() {
        // Loads the stored flag, with false as the default, only on the first call after a store.
        // The return statement then unboxes the Boolean that was just set.
        if (mHasAddPermission == null)
            mHasAddPermission = (boolean) SPUtil.getData(mContext, WO_HAS_ADD_PERMISSION, false);
        return mHasAddPermission;
    }

    public void storeWOParamUploadPicture(int uploadPicture) {
        // The key is the bare string "uploadPicture", not a named constant. The getter must use
        // the same spelling, or it will read a different entry.
        SPUtil.saveData(mContext, "uploadPicture", uploadPicture);
    }

    public int getWOParamUploadPicture() {
        return (int) SPUtil.getData(mContext, "uploadPicture", 0);
    }

    private static final String SP_WO_CUSTOM_PARAM = "sp_wo_custom_param";

    /**
     * Holds the parsed custom params and is reloaded like mStyleList: an empty list means the
     * stored JSON is parsed on the next getWOCustomParam.
     */
    private final List<WOCustomParamBean> mCustomParamList = new ArrayList<>();

    public void storeWOCustomParam(List<WOCustomParamBean> customParamList) {
        if (customParamList == null) {
            SPUtil.saveData(mContext, SP_WO_CUSTOM_PARAM, "");
        } else {
            SPUtil.saveData(mContext, SP_WO_CUSTOM_PARAM, JSONObject.toJSONString(customParamList));
        }
        mCustomParamList.clear();
    }

    public List<WOCustomParamBean> getWOCustomParam() {
        if (mCustomParamList.isEmpty()) {
            String json = (String) SPUtil.getData(mContext, SP_WO_CUSTOM_PARAM, "");
            if (!TextUtils.isEmpty(json))
                mCustomParamList.addAll(
                        JSONArray.parseArray(json, WOCustomParamBean.class));
        }
        return mCustomParamList;
    }

    /**
     * Returns 0 for a null or empty code and for a code with no match, so callers cannot tell a
     * missing code from one whose value is 0. When several beans share a code, the first in list
     * order wins.
     */
    public int getWOCustomParamByCode(final String customerCode) {
        if (customerCode == null || customerCode.isEmpty()) {
            return 0;
        }
        // Goes through getWOCustomParam rather than the field, so the list is parsed from storage
        // first if the copy is empty.
        for (WOCustomParamBean bean : getWOCustomParam()) {
            if (customerCode.equals(bean.customerCode))
                return bean.customerValue;
        }
        return 0;
    }

    /**
     * 当前包名是否为 com.brirador.wygl.hdly 或 com.brirador.wygl.hdlytest
     *
     * @return boolean
     */
    public boolean isCompanyHDLY() {
        // True if the running package name matches either of two fixed names. Each check calls
        // comparePackageName, which returns false instead of throwing.
        return comparePackageName(mContext, "com.brirador.wygl.hdly") || comparePackageName(mContext, "com.brirador.wygl.hdlytest");
    }

    public boolean isCompanyCommon() {
        return comparePackageName(mContext, "com.brirador.wygl");
    }

    /**
     * 判断调用者的包名是否指定的包名一致
     *
     * @param packageName 指定包名
     * @return true一致，false 不一致或获取失败
     */
    private boolean comparePackageName(Context context, String packageName) {
        // Any exception, such as a NullPointerException when init has not run and the context is
        // null, gives false instead of reaching the caller.
        try {
            String pkgName = context.getPackageName();
            if (pkgName.equals(packageName)) {
                return true;
            }
            return false;
        } catch (Exception e) {

            return false;
        }
    }

    private static final String EXTRA_V8_USER_Id = "extra_v8_user_id";

    public void storeV8UserId(long userId) {
        SPUtil.saveData(mContext, EXTRA_V8_USER_Id, userId);
    }

    public long getV8UserId() {
        return (long) SPUtil.getData(mContext, EXTRA_V8_USER_Id, INVALID_VAL);
    }

    private static final String EXTRA_V8_USER_NAME = "extra_v8_user_name";

    public void storeV8UserName(String userName) {
        SPUtil.saveData(mContext, EXTRA_V8_USER_NAME, userName);
    }

    public String getV8UserName() {
        return (String) SPUtil.getData(mContext, EXTRA_V8_USER_NAME, "");
    }

    public static String V10_SERVER_URL = "";

    /**
     * Looks up a class by name at run time, calls its static getData(Context, String) method with
     * the key "Server_ROOT", and returns the result as a String. If the class or method is not
     * found, the call throws, or the result is not a String, the stack trace is printed and "" is
     * returned. A null result is returned as null.
     */
    @SuppressWarnings("unchecked")
    public String getV8ServerPrev() {
        Class reflectClass = null;
        String result = "";
        try {
            reflectClass = Class.forName("com.brirador.wygljava.agent.util.Utils");
            Method method = reflectClass.getDeclaredMethod("getData", Context.class, String.class);
            // Passes null as the target because invoke only accepts that for a static method. An
            // instance method here would throw, which the catch turns into "".
            Object object = method.invoke(null, mContext, "Server_ROOT");
            result = (String) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static final String EXTRA_UNDERTAKE_PLAN = "extra_undertake_plan";

    public void storeUndertakePlan(String undertakePlan) {
        SPUtil.saveData(mContext, EXTRA_UNDERTAKE_PLAN, undertakePlan);
    }

    public String getUndertakePlan() {
        return (String) SPUtil.getData(mContext, EXTRA_UNDERTAKE_PLAN, "");
    }

    private static final String EXTRA_V8_MOBILE_PHONE = "extra_v8_mobile_phone";

    public void storeV8MobilePhone(String mobilePhone) {
        SPUtil.saveData(mContext, EXTRA_V8_MOBILE_PHONE, mobilePhone);
    }

    public String getV8MobilePhone() {
        return (String) SPUtil.getData(mContext, EXTRA_V8_MOBILE_PHONE, "");
    }

    private static final String SP_STATEMENT_URL = "sp_statement_url";

    public void storeStatementUrl(String url) {
        SPUtil.saveData(mContext, SP_STATEMENT_URL, url);
    }

    public String getStatementUrl() {
        return (String) SPUtil.getData(mContext, SP_STATEMENT_URL, "");
    }

    private static final String SP_V10_ACCOUNT_INFO = "sp_v10_account_info";

    /**
     * A null bean is saved as an empty string, so getAccountInfo treats it the same as a value
     * never stored.
     */
    public void storeAccountInfo(AccountInfoBean bean) {
        if (bean == null) {
            SPUtil.saveData(mContext, SP_V10_ACCOUNT_INFO, "");
        } else {
            SPUtil.saveData(mContext, SP_V10_ACCOUNT_INFO, JSONObject.toJSONString(bean));
        }
    }

    public AccountInfoBean getAccountInfo() {
        String json = (String) SPUtil.getData(mContext, SP_V10_ACCOUNT_INFO, "");
        // Parses a new bean on every call, with no copy kept. Changes to the returned object are
        // therefore only saved when it is passed back to storeAccountInfo.
        if (!TextUtils.isEmpty(json)) {
            return JSONObject.parseObject(json, AccountInfoBean.class);
        } else {
            // When nothing is stored, returns a new AccountInfoBean rather than null, so callers
            // can read its fields without checking for null. getV10UserInfo does the same with
            // V10UserBean.
            return new AccountInfoBean();
        }
    }

    private static final String SP_V10_USER_INFO = "sp_v10_user_info";

    public void storeV10UserInfo(V10UserBean bean) {
        if (bean == null) {
            SPUtil.saveData(mContext, SP_V10_USER_INFO, "");
        } else {
            SPUtil.saveData(mContext, SP_V10_USER_INFO, JSONObject.toJSONString(bean));
        }
    }

    public V10UserBean getV10UserInfo() {
        String json = (String) SPUtil.getData(mContext, SP_V10_USER_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            return JSONObject.parseObject(json, V10UserBean.class);
        } else {
            return new V10UserBean();
        }
    }
}
