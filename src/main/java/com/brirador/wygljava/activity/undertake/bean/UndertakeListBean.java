/*
 * Holds one undertaking check record: the check, revise and recheck users, department, standard,
 * dates, score, submit status and schedule values. The schedule and layer fields are the ones
 * marked @NoSqlField, and toString prints every field, those included. The two nested classes
 * carry only IDs, shaped as parameter objects for looking up parents by record.
 */
package com.brirador.wygljava.activity.undertake.bean;

import com.brirador.delegate.bean.annotation.NoSqlField;
import com.brirador.wygljava.agent.data.bean.BBase;

public class UndertakeListBean extends BBase {

    /**
     * IDs in this class are long, except ScheduleID, which is int.
     */
    public long ID;
    public long ReCheckUserID;
    public long ReviseUserID;
    public String ReviseUserName;
    public String DepartmentID;
    public String DepartmentAncestorName;
    public String DepartmentName;
    public long CheckStandardID;
    public String CheckStandardName;
    public long CheckUserID;
    public String CheckUserName;
    /**
     * Dates are kept as plain strings, and nothing here parses or checks their format.
     */
    public String CheckDate;
    public String CycErrBeginDate;
    public String CycErrEndDate;
    public String ReCheckUserName;
    public float CheckSumScore;
    public String CheckModeName;
    /**
     * A short status code whose values are not interpreted in this class.
     */
    public short SubmitStatus;
    public String SchduleRule;
    @NoSqlField
    public String ScheduleName;
    @NoSqlField
    public String ScheduleUserName;
    @NoSqlField
    public String ScheduleStartDate;
    @NoSqlField
    public String ScheduleEndDate;
    @NoSqlField
    public String ScheduleYear;
    @NoSqlField
    public String CheckLayerName;
    @NoSqlField
    public int ScheduleID;

    @Override
    public String toString() {
        return "UndertakeListBean{" +
                "ID=" + ID +
                ", ReCheckUserID=" + ReCheckUserID +
                ", ReviseUserID=" + ReviseUserID +
                ", ReviseUserName='" + ReviseUserName + '\'' +
                ", DepartmentID='" + DepartmentID + '\'' +
                ", DepartmentAncestorName='" + DepartmentAncestorName + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", CheckStandardID=" + CheckStandardID +
                ", CheckStandardName='" + CheckStandardName + '\'' +
                ", CheckUserID=" + CheckUserID +
                ", CheckUserName='" + CheckUserName + '\'' +
                ", CheckDate='" + CheckDate + '\'' +
                ", CycErrBeginDate='" + CycErrBeginDate + '\'' +
                ", CycErrEndDate='" + CycErrEndDate + '\'' +
                ", ReCheckUserName='" + ReCheckUserName + '\'' +
                ", CheckSumScore=" + CheckSumScore +
                ", CheckModeName='" + CheckModeName + '\'' +
                ", SubmitStatus=" + SubmitStatus +
                ", SchduleRule='" + SchduleRule + '\'' +
                ", ScheduleName='" + ScheduleName + '\'' +
                ", ScheduleUserName='" + ScheduleUserName + '\'' +
                ", ScheduleStartDate='" + ScheduleStartDate + '\'' +
                ", ScheduleEndDate='" + ScheduleEndDate + '\'' +
                ", ScheduleYear='" + ScheduleYear + '\'' +
                ", CheckLayerName='" + CheckLayerName + '\'' +
                ", ScheduleID=" + ScheduleID +
                '}';
    }

    /**
     * Pairs an undertaking record ID with a parent ID.
     */
    public static class GetParentByID {
        public long UnderTakeRecordID;
        public long ParentID;
    }

    /**
     * Carries only the undertaking record ID, with no parent.
     */
    public static class GetParentIDsByRecordID {
        public long UnderTakeRecordID;
    }
}
