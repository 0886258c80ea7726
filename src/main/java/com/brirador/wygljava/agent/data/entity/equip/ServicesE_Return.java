package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 报修提交返回
 */
public class ServicesE_Return {
    /**
     * Holds the business ID returned for a submitted repair.
     */
    public long BusinessID;
}
