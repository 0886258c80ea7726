/*
 * Holds the logged-in user's profile as parsed from a login reply, and builds the login request
 * under API code "1". LocalLogin replays the newest cached "1" reply from B_ResponseData_Sql
 * instead of contacting the server. It checks the requested account against the cached record and
 * the requested password against the password stored in LocalStoreSingleton.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.system.B_ResponseData_Sql;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户信息（登录应答的记录）；离线时由缓存的登录应答登录
 */
public class BAccountLogin extends BBase {
    public int UserId;
    public String Account;
    public String UserName;
    public String MobilePhone;
    public String DepartmentID;
    public String DepartmentName;
    public String BusinessName;
    public String ywxxURL;
    public String ywfkURL;
    public String ywkfURL;
    public String UserToken;
    public String AppSetting;
    public String CompanyID;
    public int SubDBConfigID;
    public String JavaApiURL;
    public String CertificateName;
    public String UnderLings;
    public String HeadPicUrl;
    public int HomePID;
    public String ServerDatetime;

    //1.登录
    public HashMap<String, String> getReqData(String account, String password) {
        APICode = "1";
        HashMap<String, String> map = super.getReqData();
        map.put("Account", account);
        map.put("Password", password);
        // VersionKey is a static value from LocalStoreSingleton, sent alongside the credentials.
        map.put("VersionKey", LocalStoreSingleton.VersionKey);
        return map;
    }

    /**
     * 离线登录：取最近一次缓存的登录应答，账号须与请求的账号相同，密码须与保存的登录密码相同
     */
    public BaseResponseData LocalLogin(Object data, Context context) {
        BaseResponseData response = B_ResponseData_Sql.getInstance(context).GetLastest("1", BAccountLogin.class);
        // A code other than "0000" (including the "-1" empty-cache reply), or a reply with no
        // first record, is returned unchanged.
        if (!"0000".equals(response.NWRespCode) || response.record == null) {
            return response;
        }
        // data is read as a Map; a non-Map argument or a missing Account key skips the account
        // check. For example, cached Account "a" with requested "b" returns a "数据为空" reply.
        Object account = data instanceof Map ? ((Map) data).get("Account") : null;
        if (account != null && !account.equals(((BAccountLogin) response.record).Account)) {
            return new BaseResponseData("数据为空");
        }
        Object password = data instanceof Map ? ((Map) data).get("Password") : null;
        // String.equals(null) is false, so a non-Map data or a missing Password key fails this
        // check and yields "账号或密码错误".
        if (!LocalStoreSingleton.getInstance().getUserPwd().equals(password)) {
            return new BaseResponseData("账号或密码错误");
        }
        return response;
    }
}
