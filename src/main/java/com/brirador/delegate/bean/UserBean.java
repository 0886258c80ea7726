/*
 * A person, with the organization they belong to given as both id and name.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;

/**
 * 人员
 */
public class UserBean implements Serializable {
    public long userId;
    public String userName;
    public String userAccount;
    public String userTelephone;
    public long organizationId;
    public String organizationName;
}
