/*
 * Single sign-on result: token, account and user id, all as strings.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 单点登录结果
 **/
public class SSOBean implements Serializable {

    public String token;
    public String userAccount;
    public String userId;
}
