/*
 * Holds one detail row of a material inventory record as public fields, and supports Java
 * serialization. Its toString writes the identifying, inventory and count fields into a single
 * debug line.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

public class MaterialInventoryTypeDetailBean implements Serializable
{

    public int    ID;
    public int MaterialID;
    public String MaterialName;
    public String MaterialCode;
    public String Spec;
    public String UnitName;
    public int    InventoryResult;
    public float Amount;
    public int InventoryAmount;
    public String InventoryResultName;
    /**
     * Starts as an empty string rather than null, so readers get "" until it is set.
     */
    public String remarks = "";
    public int TotalRecordCount ;



    @Override
    public String toString()
    {
        // Includes every field except remarks, so two beans that differ only in remarks print the
        // same.
        return "MaterialInventoryTypeDetailBean{" +
               "ID=" + ID +
               ", MaterialID=" + MaterialID +
               ", MaterialName='" + MaterialName + '\'' +
               ", MaterialCode='" + MaterialCode + '\'' +
               ", Spec='" + Spec + '\'' +
               ", UnitName='" + UnitName + '\'' +
               ", InventoryResult=" + InventoryResult +
               ", InventoryResultName='" + InventoryResultName + '\'' +
               ", Amount=" + Amount +
               ", InventoryAmount=" + InventoryAmount +
               ", TotalRecordCount=" + TotalRecordCount +

               '}';
    }
}
