/*
 * Holds one check item of a maintenance service order: its ID, the parent order ID, who checked it
 * and when, its name, its 1-based order and a checked flag. It is Serializable, so it can travel
 * inside MaintainPlanE.ItemList.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;

public class MaintainPlanItemE implements Serializable {
    /**
     * 自增ID
     */
    public long ID;

    /**
     * 服务单
     */
    public long MaintainPlanID;

    /**
     * 内容检查人用户ID
     */
    public long ProjectCompletor;

    /**
     * 内容检查人名称
     */
    public String ProjectCompletorName;

    /**
     * 内容检查时间
     */
    public String ProjectCompletTime;

    /**
     * 内容名称
     */
    public String ItemName;

    /**
     * 内容排序标志，从1开始
     */
    public long ItemOrderID;

    /**
     * 0未检查，1已检查
     */
    public int IsChecked;


    /**
     * Prints all eight fields, with the string fields in single quotes.
     */
    @Override
    public String toString() {
        return "MaintainPlanItemE{" +
                "ID=" + ID +
                ", MaintainPlanID=" + MaintainPlanID +
                ", ProjectCompletor=" + ProjectCompletor +
                ", ProjectCompletorName='" + ProjectCompletorName + '\'' +
                ", ProjectCompletTime='" + ProjectCompletTime + '\'' +
                ", ItemName='" + ItemName + '\'' +
                ", ItemOrderID=" + ItemOrderID +
                ", IsChecked=" + IsChecked +
                '}';
    }
}
