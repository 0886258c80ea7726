/*
 * Serializable category node with two separate int child flags, HasChild and IsHaveChild. Neither
 * flag is derived from the other here.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

/**
 * 物料分类（6000102/6000103、3050003/3050004）
 */
public class MaterialTypeE implements Serializable {
    public int ID;
    public String ClassName;
    public int HasChild;
    public int IsHaveChild;
}
