/*
 * Holds a user's account, name, sex, department and phone as public fields that toString prints in
 * full.
 */
package com.brirador.delegate.bean.V10;

/**
 * 描述： V10UserBean
 **/
public class V10UserBean {

    public String Account;
    public String UserName;
    /**
     * UserId is an int here but a long in AccountInfoBean, so copying it from that class needs an
     * explicit narrowing cast.
     */
    public int UserId;
    public String Sex;
    public String DepartmentName;
    public int DepartmentID;
    public String MobilePhone;

    @Override
    public String toString() {
        return "V10UserBean{" +
                "Account='" + Account + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserId=" + UserId +
                ", Sex='" + Sex + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", DepartmentID=" + DepartmentID +
                ", MobilePhone='" + MobilePhone + '\'' +
                '}';
    }
}
