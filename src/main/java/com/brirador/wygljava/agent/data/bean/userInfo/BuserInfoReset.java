/*
 * Builds the 900801 profile-update request; all six text fields are sent on every call with null
 * replaced by the empty string, and UpdateType names the one being changed.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 修改个人资料的一项；UpdateType 为所改的项
 */
public class BuserInfoReset extends BBase {

    //900801.修改个人资料
    public HashMap<String, String> getReqData(String birthday, String mobilePhone, String officePhone, String email,
                                              String sex, String signature, Integer updateType) {
        APICode = "900801";
        HashMap<String, String> map = super.getReqData();
        map.put("Birthday", birthday == null ? "" : birthday);
        map.put("MobilePhone", mobilePhone == null ? "" : mobilePhone);
        map.put("OfficePhone", officePhone == null ? "" : officePhone);
        map.put("Email", email == null ? "" : email);
        map.put("Sex", sex == null ? "" : sex);
        map.put("Signature", signature == null ? "" : signature);
        // updateType is boxed, so null becomes the text "null" while 2 becomes "2".
        map.put("UpdateType", updateType + "");
        return map;
    }
}
