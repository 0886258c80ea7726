/*
 * Pairs a business-type value ID with its display name.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

/**
 * 出入库业务类型（6000100）
 */
public class BusinessFlagTypeE {
    public int ParamValueID;
    public String ParamValueName;
}
