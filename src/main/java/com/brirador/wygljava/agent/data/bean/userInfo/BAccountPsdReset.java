/*
 * Builds the password-change request under API code "3", sending the old and new passwords as
 * given.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 修改密码
 */
public class BAccountPsdReset extends BBase {

    //3.修改密码
    public HashMap<String, String> getReqData(String oldPassword, String newPassword) {
        APICode = "3";
        HashMap<String, String> map = super.getReqData();
        map.put("OldPassword", oldPassword);
        map.put("NewPassword", newPassword);
        return map;
    }
}
