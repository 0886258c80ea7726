/*
 * Inventory progress counts in three total-versus-counted pairs: all items, assets and materials.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

/**
 * 盘点数量（3050124）
 */
public class AssetsWarehouseCountE {
    public int AllNum;
    public int InventoryNum;
    public int AllAssetNum;
    public int InventoryAssetNum;
    public int AllMaterielNum;
    public int InventoryMaterielNum;
}
