/*
 * One entry of the material picker, holding both material fields and class fields.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 物料分类或物料：ID为0时是分类
 */
public class MaterialClassE {
    public long ID;
    public String MaterialName;
    public long MaterialClassID;
    public String ClassName;
}
