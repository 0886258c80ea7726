/*
 * A node of the property tree. isHasChild tells whether it has child nodes.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;

/**
 * 房产树节点
 */
public class HouseBean implements Serializable {
    public long houseId;
    public String houseName;
    public String houseFullName;
    /** 房屋类型 */
    public String houseType;
    public boolean isHasChild;
}
