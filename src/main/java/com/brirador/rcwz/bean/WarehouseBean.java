/*
 * Serializable warehouse with a long ID and its name.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 仓库
 */
public class WarehouseBean implements Serializable {
    public long ID;
    public String StoreHouseName;
}
