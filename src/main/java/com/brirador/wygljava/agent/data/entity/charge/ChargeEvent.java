/*
 * A generic EventBus message that pairs an int type code with a payload whose type T depends on
 * the message.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 收费界面之间的 EventBus 消息：type 为消息类型，value 为其值
 */
public class ChargeEvent<T> {
    public int type;
    public T value;

    public ChargeEvent(int type, T value) {
        this.type = type;
        this.value = value;
    }
}
