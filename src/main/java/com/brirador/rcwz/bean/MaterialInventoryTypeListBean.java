/*
 * Serializable material category in a stock-take, with an IsHaveChild int flag.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 物料盘点的物料分类
 */
public class MaterialInventoryTypeListBean implements Serializable {
    public int ID;
    public String ClassName;
    public int IsHaveChild;
}
