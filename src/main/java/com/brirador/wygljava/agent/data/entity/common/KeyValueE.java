/*
 * A generic pair for choice lists. Both parts are typed Object, so readers must cast them back.
 */
package com.brirador.wygljava.agent.data.entity.common;

public class KeyValueE {
    //Key --参数值,Value --参数显示名称
    public Object Key;
    public Object Value;

    public KeyValueE(Object key, Object value) {
        Key = key;
        Value = value;
    }
}
