/*
 * Holds the account and session values of a signed-in user as public fields; toString prints all
 * eight.
 */
package com.brirador.delegate.bean.V10;

/**
 * 描述： V10 AccountInfo
 **/
public class AccountInfoBean {

    public long organizationId;
    public String NWExID;
    public String NWESessionId;
    public String userAccount;
    public long enterpriseId;
    public String UserName;
    public long UserId;
    public String token;

    @Override
    public String toString() {
        // toString labels UserName and UserId as userName and userId, so log text does not match
        // the field names when searching for them.
        return "AccountInfoBean{" +
                "organizationId=" + organizationId +
                ", NWExID='" + NWExID + '\'' +
                ", NWESessionId='" + NWESessionId + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", enterpriseId=" + enterpriseId +
                ", userName='" + UserName + '\'' +
                ", userId=" + UserId +
                ", token='" + token + '\'' +
                '}';
    }
}
