/*
 * Holds one quality task sheet as public fields, plus four inner classes. Three are sets of values
 * for a paged query by user, a submit by ID and a standard lookup by user, and the fourth is a
 * standard entry with ID, name and total score. All four are non-static and need an enclosing
 * QualityRecordE to be created.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

/*
* 品质任务单
*/
public class QualityRecordE {
    public long ID;
    public short SubmitStatus;
    public long QualityCheckStandardID;
    public String QualityCheckStandardName;
    public String DepartmentID;
    public String DepartmentName;
    public String DepartmentAncestorName;
    public String CheckDate;
    public String CheckModeName;
    public long CheckUserID;
    public String CheckUserName;
    public long ReCheckUserID;
    public String ReCheckUserName;
    public long ReviseUserID;
    public String ReviseUserName;
    public float CheckSumScore;
    public String CycErrBeginDate;
    public String CycErrEndDate;
    public String SchduleRule;

    public class QualityRecordE_GetByUserID {
        public long CheckUserID;
        public int ScheduleID;
        public String DepartmentID;
        /**
         * Declared int here while QualityRecordE.SubmitStatus is a short, so copying this value
         * into a record needs a cast.
         */
        public int SubmitStatus;
        public int IsExpired;
        public String EndDate;
        public String BeginDate;

        public int PageIndex;
        public int PageSize;
    }

    public class QualityRecordE_Submit {
        public long ID;
    }

    public class QualityCheckStandardE_GetByUserID {
        public long UserID;
    }

    public class QualityCheckStandardE {
        public long ID;
        public String Name;
        public float SumScore;
    }
}
