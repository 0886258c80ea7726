/*
 * An equipment document entry made of a knowledge record ID and a title.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 设备资料
 */
public class EquipDocBean {
    public long KnowledgeID;
    public String Title;
}
