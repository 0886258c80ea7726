/*
 * Holds one month-card record: owner, house and charge links, validity dates, status codes and
 * audit fields. It implements Serializable, so all its fields can be written with Java
 * serialization.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class  ChargeMonthCardBean implements Serializable {

    public int id;
    public int precinctId;
    public int enterpriseId;
    public int organizationId;
    public int standardId;
    public long houseId;
    public long ownerId;
    public int chargeSum;
    /**
     * The price is a String while chargeSum is an int, so the two cannot be compared directly.
     */
    public String cardPrice;
    public long cardStartDate;
    public long cardEndDate;
    public int cardStatus;
    public int cardHandleType;
    /**
     * Related detail ids are kept in one string rather than a list.
     */
    public String chargeDetailIds;
    public String thirdCardId;
    public int prepareFlag;
    public String remark;
    public String deleteFlag;
    public int chargeItemId;
    public int updateUserId;
    public String createUserName;
    public String updateUserName;
    public long updateTime;
    public long createTime;
    public int createUserId;
    public int carportCount;
}
