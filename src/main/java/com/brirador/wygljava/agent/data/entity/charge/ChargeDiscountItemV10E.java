package com.brirador.wygljava.agent.data.entity.charge;

/**
 * Ids mix int and String types, and syOrderindex is an int.
 */
public class  ChargeDiscountItemV10E {

    public int id;
    public int organizationId;
    public String dictionaryitemDictionaryId;
    public String dictionaryitemItemname;
    public String dictionaryitemItemcode;
    public String dictionaryitemNodeinfotype;
    public String dictionaryDdname;
    public String dictionaryitemItemnameEn;
    public int syOrderindex;
    public String syFlag;
    public String jeCoreDictionaryitemId;
    public int enterpriseId;

}
