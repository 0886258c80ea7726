/*
 * Pairs an inbound bill's header rows with its item rows; both lists start null until assigned.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.util.List;

/**
 * 资产入库单详情（3050016）：单据（BillJson）与物品（DetailJson）
 */
public class AssetsWarehouseBillDataE {
    public List<AssetsWarehouseBillDataWithoutMaterialE> BillJson;
    public List<AssetsWarehouseBillDataWithMaterialE> DetailJson;
}
