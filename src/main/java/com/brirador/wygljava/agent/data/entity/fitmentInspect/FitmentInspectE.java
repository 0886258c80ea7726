/*
 * Holds one fitment inspection record as a plain data carrier: ids, start and end times, house,
 * user and cycle names, plan status codes, flags and a list of item records. toString prints every
 * field and shows ItemList through the list's own toString, which calls each item's toString and
 * prints [] when the list is empty.
 */
package com.brirador.wygljava.agent.data.entity.fitmentInspect;

import java.util.ArrayList;

/**
 * Public fields with no defaults or checks; ItemList starts empty (a row read from the local store
 * gets its items added for the upload).
 */
public class FitmentInspectE {
    public int ID;
    public String OpStartTime;
    public String OpEndTime;
    public String ItemNames;
    public String CycErrSpanName;
    /**
     * HouseID and PrecinctID are long while the other ids are int, so only these two can hold
     * values beyond the int range.
     */
    public long HouseID;
    public String HouseName;
    public int PlanStatus;
    public String PlanStatusName;
    public int OpUserID;
    public String OpUserName;
    public int CycleTypeID;
    public String CycleTypeName;
    public ArrayList<FitmentInspectItemE> ItemList = new ArrayList<>();
    public int IsUpload;
    public int IsAuto;
    public int NextStepFlag;
    public String OperationType;
    public long PrecinctID;
    public String AncestorID;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes except OperationType and AncestorID, so a null
        // there prints as bare null, while other null strings print as 'null'.
        return "FitmentInspectE{" +
                "ID=" + ID +
                ", OpStartTime='" + OpStartTime + '\'' +
                ", OpEndTime='" + OpEndTime + '\'' +
                ", ItemNames='" + ItemNames + '\'' +
                ", CycErrSpanName='" + CycErrSpanName + '\'' +
                ", HouseID=" + HouseID +
                ", HouseName='" + HouseName + '\'' +
                ", PlanStatus=" + PlanStatus +
                ", PlanStatusName='" + PlanStatusName + '\'' +
                ", OpUserID=" + OpUserID +
                ", OpUserName='" + OpUserName + '\'' +
                ", CycleTypeID=" + CycleTypeID +
                ", CycleTypeName='" + CycleTypeName + '\'' +
                ", ItemList=" + ItemList +
                ", IsUpload=" + IsUpload +
                ", IsAuto=" + IsAuto +
                ", NextStepFlag=" + NextStepFlag +
                ", OperationType=" + OperationType +
                ", PrecinctID=" + PrecinctID +
                ", AncestorID=" + AncestorID +
                '}';
    }
}
