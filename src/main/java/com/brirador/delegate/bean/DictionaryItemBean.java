/*
 * One dictionary item, as public fields filled from a response. It has no behaviour of its own,
 * and every field keeps its Java default until a value is set.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;

/**
 * Ids mix int and String types, and syOrderindex is an int.
 */
public class DictionaryItemBean implements Serializable {

    public int id;
    public int organizationId;
    public String dictionaryitemDictionaryId;
    public String dictionaryitemItemname;
    public int dictionaryitemItemcode;
    public String dictionaryitemNodeinfotype;
    public String dictionaryDdname;
    public String dictionaryitemItemnameEn;
    public int syOrderindex;
    public String syFlag;
    public String jeCoreDictionaryitemId;
    public int enterpriseId;

}
