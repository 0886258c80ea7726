/*
 * Describes a maintenance work record, its checklist rows and the request maps sent for it. Each
 * request method first overwrites the inherited APICode field with its own code. It then takes the
 * base map from super.getReqData() and adds its own parameters as strings. The bean therefore
 * keeps only the code of the last request it built. The public fields hold one record's values,
 * and ItemList holds one MaintainProject per checklist entry.
 */
package com.brirador.wygljava.agent.data.bean.maintain;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MaintainBean extends BBase {
    public int ID;
    public Date BeginDate;
    public String TypeName;
    public String ClassCycName;
    public int EquipID;
    public String EquipCode;
    public String EquipName;
    public int HouseID;
    public String Location;
    public String ChargeUserName;
    public String MaintainContent;
    public String Status;
    public int FinishStatus;
    public String AncestorName;
    public String HouseName;
    public long FileID;
    public String FinishStatusName;
    public String UnusualFinishReason;
    public float ManHour;
    public String Comment;
    public List<MaintainProject> ItemList;
    
    public static class MaintainProject {
        public int ID;
        public int MaintainPlanID;
        public int ItemOrderID;
        public String ItemName;
        public int IsChecked;
        public int ProjectCompletor;
        public String ProjectCompletTime;
        public String ProjectCompletorName;
    }
    
    /**
     * The two Integer filters become an empty string when null. The String filters are put as
     * given, so a null String is stored as a null map value. ChargeUserID 12 becomes "12".
     */
    public HashMap<String, String> getMaintainList(int ChargeUserID, String BeginDate, String PlanBeginDate, String PlanEndDate, Integer FinishStatus, Integer Status, String EquipName) {
        APICode = "203030";
        HashMap<String, String> map  = super.getReqData();

        map.put("ChargeUserID", ChargeUserID + "");
        map.put("BeginDate", BeginDate);
        map.put("PlanBeginDate", PlanBeginDate);
        map.put("PlanEndDate", PlanEndDate);
        map.put("FinishStatus", FinishStatus == null ? "" : FinishStatus + "");
        map.put("Status", Status == null ? "" : Status + "");
        map.put("EquipName", EquipName);

        return map;
    }

    /**
     * Both ids are ints, so each always becomes a decimal string and no null case arises.
     */
    public HashMap<String, String> getMaintainDetail(int ChargeUserID, int ID) {
        APICode = "203031";
        HashMap<String, String> map  = super.getReqData();
        map.put("ChargeUserID", ChargeUserID + "");
        map.put("ID", ID + "");

        return map;
    }

    /**
     * manHour is turned into text by float concatenation, so 1.5f gives "1.5" and 2f gives "2.0".
     * The String arguments are stored as given, including null.
     */
    public HashMap<String, String> completeMaintain(int id, int status, int finishStatus, String completedDate, int maintainUserID, String maintainUserName, float manHour, String maintainContent, String unusualFinishReason) {
        APICode = "203032";
        HashMap<String, String> map  = super.getReqData();
        map.put("ID", id + "");
        map.put("Status", status + "");
        map.put("FinishStatus", finishStatus + "");
        map.put("CompletedDate", completedDate);
        map.put("MaintainUserID", maintainUserID + "");
        map.put("MaintainUserName", maintainUserName);
        map.put("ManHour", manHour + "");
        map.put("MaintainContent", maintainContent);
        map.put("UnusualFinishReason", unusualFinishReason);

        return map;
    }

    public HashMap<String, String> updateMaintainItemStatus(int ID, int ChargeUserID, int Type, String MaintainBeginDate) {
        APICode = "203033";
        HashMap<String, String> map  = super.getReqData();
        map.put("ID", ID + "");
        map.put("ChargeUserID", ChargeUserID + "");
        map.put("Type", Type + "");
        map.put("MaintainBeginDate", MaintainBeginDate);

        return map;
    }

    /**
     * The long id is written with String.valueOf, so 42 becomes "42".
     */
    public HashMap<String, String> getFileInfo(long fileId) {
        APICode = "9902";
        HashMap<String, String> map = super.getReqData();
        map.put("FileID", String.valueOf(fileId));

        return map;
    }
}
