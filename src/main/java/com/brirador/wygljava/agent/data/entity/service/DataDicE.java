/*
 * Serializable entry of six public fields: a value with its display name, a type ID, an order
 * number, and a flag with its flag name.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

public class DataDicE implements Serializable {
    @Override
    public String toString() {
        // String fields appear in single quotes; OrderID, being an int, prints bare and reads 0
        // when unset.
        return "DataDicE{" +
                "ParamValue='" + ParamValue + '\'' +
                ", ParamValueName='" + ParamValueName + '\'' +
                ", ParamTypeID='" + ParamTypeID + '\'' +
                ", OrderID=" + OrderID +
                ", ParamFlag='" + ParamFlag + '\'' +
                ", ParamFlagName='" + ParamFlagName + '\'' +
                '}';
    }

    public String ParamValue;
    public String ParamValueName;
    public String ParamTypeID;
    public int OrderID;
    public String ParamFlag;
    public String ParamFlagName;


}
