/*
 * Lists the two login methods, each with a numeric code and a description; neither value has a
 * getter here.
 */
package com.brirador.wygljava.agent.data.bean.charge;

/**
 * 登录方式
 */
public enum LoginWay {
    PASSWORD_WAY(1,"账号密码登录方式"),
    SMS_CODE_WAY(2,"短信验证码登录方式");

    private int way;
    private String desc;

    LoginWay(int way, String desc) {
        this.way = way;
        this.desc = desc;
    }
}
