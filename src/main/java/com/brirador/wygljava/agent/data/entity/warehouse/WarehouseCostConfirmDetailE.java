/*
 * Serializable cost item whose IsSel flag starts false and marks whether the item is selected.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

/**
 * 成本核算项（6000106/6000110）
 */
public class WarehouseCostConfirmDetailE implements Serializable {
    public int ID;
    public String ItemCode;
    public String ItemName;
    public boolean IsSel;
}
