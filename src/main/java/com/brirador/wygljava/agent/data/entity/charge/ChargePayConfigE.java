/*
 * Serializable holder for payment-channel settings such as app IDs, merchant IDs, keys and
 * bank-specific values, with no logic. Names differing only by case, like Key and KEY or
 * MerchantId and MerchantID, are separate fields and are set independently.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargePayConfigE implements Serializable {

    public String APPSECRET;

    public String AppID;
    public String MerchantId;
    public String PartnerID;
    public String Key;

    public String KEY;

    public String cusid;
    public String appkey;
    public String appid;

    public String SellerEmail;

    public String MallId;
    public String Orgid;

    public String RSAPrivateKey;
    public String RSAPublicKey;
    public String CancelPassword;
    public String MerchantID;

    public String MerchantAppId;
    public String MCHID;

    public String CCB_MerchantID;
    public String CCB_PosID;
    public String CCB_BranchID;
    public String CCB_UserID;
    public String CCB_UserPassword;
    public String CCB_Pub;
    public String Remark;
}
