/*
 * A class name together with its items. CostCheckList stays null until assigned.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.util.List;

/**
 * 成本核算分类及其核算项（6000106）
 */
public class WarehouseCostConfirmE {
    public String ClassName;
    public List<WarehouseCostConfirmDetailE> CostCheckList;
}
