/*
 * Serializable customer row plus a query shape. GetCustomerE is an inner class, so building one
 * needs a CustomerE instance, for example new CustomerE().new GetCustomerE().
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 报事客户（602001）
 */
public class CustomerE implements Serializable {
    public long CustomerID;
    public String CustomerName;
    public String MobilePhone;
    public long HouseID;
    public String HouseName;

    /**
     * 查询条件
     */
    public class GetCustomerE implements Serializable {
        public long PrecinctID;
        public String Keyword;
        public int KeywordType;
    }
}
