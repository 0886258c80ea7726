/*
 * One subtotal line; because Key is typed Object, grouping values of any type fit.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 日结清单分组小计：Key 为分组值，Name 为显示名，Value 为金额
 */
public class ChargeChangingItemE {
    public Object Key;
    public String Name;
    public double Value;

    public ChargeChangingItemE(Object key, String name, double value) {
        Key = key;
        Name = name;
        Value = value;
    }
}
