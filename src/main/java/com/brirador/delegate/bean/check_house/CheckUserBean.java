/*
 * Holds one initiator's user id and name as serializable public fields, printed together by
 * toString.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 发起人
 **/
public class CheckUserBean implements Serializable {

    public int userId;
    public String userName;

    @Override
    public String toString() {
        return "CheckUserBean{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                '}';
    }
}
