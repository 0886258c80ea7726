/*
 * A node of the house tree used when charging. lsChild is not initialised here, so a leaf node may
 * hold null.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.List;

/**
 * 收费房屋树节点
 */
public class ChargeHouseTreeE {
    public long ID;
    public String ResName;
    public String ResKind;
    public String HouseName;
    public long CustomerID;
    public String CustomerName;
    public long HouseID;
    public List<ChargeHouseTreeE> lsChild;
}
