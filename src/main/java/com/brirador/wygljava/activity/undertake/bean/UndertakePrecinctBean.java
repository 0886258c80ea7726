/*
 * One node of the inspection-point tree. ID identifies the node, ParentID links it to the level
 * above, and Position is the text shown in each list row.
 */
package com.brirador.wygljava.activity.undertake.bean;

import java.io.Serializable;

/**
 * Serializable so that the selection activity can put a chosen point into a result Intent bundle.
 */
public class UndertakePrecinctBean implements Serializable {

    public long ID;
    public long ParentID;
    public String Position;
    public long PrecinctID;
    public int ResKind;
    public String AncestorID;
    public String AncestorName;
    public int LayerID;
    public long OrderID;
    public String OrderStr;
    public String Remark;
    public long PlanID;
    public int rootPrecinct;

    @Override
    public String toString() {
        return "UndertakePrecinctBean{" +
                "ID=" + ID +
                ", ParentID=" + ParentID +
                ", Position='" + Position + '\'' +
                ", PrecinctID=" + PrecinctID +
                ", ResKind=" + ResKind +
                ", AncestorID='" + AncestorID + '\'' +
                ", AncestorName='" + AncestorName + '\'' +
                ", LayerID=" + LayerID +
                ", OrderID=" + OrderID +
                ", OrderStr='" + OrderStr + '\'' +
                ", Remark='" + Remark + '\'' +
                ", PlanID=" + PlanID +
                ", rootPrecinct=" + rootPrecinct +
                '}';
    }
}
