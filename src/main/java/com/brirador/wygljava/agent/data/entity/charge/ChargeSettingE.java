/*
 * Two locally kept charge options, read and written directly as plain fields.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 收费设置（本地保存）：操作时限（分钟，0 为无限制）、是否打印三联
 */
public class ChargeSettingE {
    public long OperationTime;
    public boolean IsPrintThree;
}
