/*
 * Holds a user's account and profile fields and builds the request map for fetching them. Both
 * getReqData variants set the same APICode before calling the base method, and the one taking a
 * user ID also adds that ID to the map. getLogoUrl chooses which of the two photo URLs to show.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

public class BAccountInfo extends BBase {
    public String UserName;
    public int UserID;
    public String Account;
    public String MobilePhone;
    public String Wechat;
    public String DepartmentName;
    public String RoleNames;
    public String OwnerCompanyName;
    public String QQ;
    public String Birthday;
    public String JoinWorkDate;
    public String PhotoUrl;
    public String NewPhotoUrl;
    public String SexName;
    public String LastLoginTime;
    public String MobileCutty;
    public String CompanyPhone;
    public String OfficePhone;
    public String Email;
    public String ParamValue;

    public String Asign;
    public String BusinessLevelName;
    public String BusinessName;
    public String AncestorName;
    public String PostName;
    public String CertificateName;
    public String PostTitle;
    public String Workdate;
    public String HomeAddress;

    /**
     * Lists every field except Account, with string fields wrapped in single quotes; null fields
     * print as null.
     */
    @Override
    public String toString() {
        return "BAccountInfo{" +
                "UserName='" + UserName + '\'' +
                ", UserID=" + UserID +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", Wechat='" + Wechat + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", RoleNames='" + RoleNames + '\'' +
                ", OwnerCompanyName='" + OwnerCompanyName + '\'' +
                ", QQ='" + QQ + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", JoinWorkDate='" + JoinWorkDate + '\'' +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                ", NewPhotoUrl='" + NewPhotoUrl + '\'' +
                ", SexName='" + SexName + '\'' +
                ", LastLoginTime='" + LastLoginTime + '\'' +
                ", MobileCutty='" + MobileCutty + '\'' +
                ", CompanyPhone='" + CompanyPhone + '\'' +
                ", OfficePhone='" + OfficePhone + '\'' +
                ", Email='" + Email + '\'' +
                ", BusinessName='" + BusinessName + '\'' +
                ", AncestorName='" + AncestorName + '\'' +
                ", PostName='" + PostName + '\'' +
                ", CertificateName='" + CertificateName + '\'' +
                ", BusinessLevelName='" + BusinessLevelName + '\'' +
                ", ParamValue='" + ParamValue + '\'' +
                ", Asign='" + Asign + '\'' +
                ", PostTitle='" + PostTitle + '\'' +
                ", Workdate='" + Workdate + '\'' +
                ", HomeAddress='" + HomeAddress + '\'' +
                '}';
    }

    /**
     * Only null is checked, so any non-null NewPhotoUrl, even an empty one, wins over PhotoUrl; if
     * both are null the result is null.
     */
    public String getLogoUrl() {
        if (NewPhotoUrl != null) {
            return NewPhotoUrl;
        } else {
            return PhotoUrl;
        }
    }

    /**
     * Overrides the base method so that any caller using the plain getReqData() gets this APICode
     * set first.
     */
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "9007";
        return super.getReqData();
    }

    /**
     * Same code as the no-argument form, plus the key "UserId" (lower-case d, unlike the UserID
     * field); e.g. 15 becomes "UserId" -> "15".
     */
    public HashMap<String, String> getReqData(int UserID) {
        APICode = "9007";
        HashMap<String, String> params = super.getReqData();
        params.put("UserId", String.valueOf(UserID));
        return params;
    }

}
