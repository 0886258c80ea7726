/*
 * Carries one item line of a quality task sheet as plain public fields, with no logic besides
 * string formatting. Three inner classes hold smaller sets of values that go with it: a record ID
 * alone, a record ID with a parent ID, and a subset of the check-result fields under the name
 * Save. ProblemList is the only field tagged @NoSqlField and the only one created non-null, so a
 * fresh instance can take problems without a null check.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean;
import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
* 品质任务单明细
*/
public class QualityRecordDetailE implements Serializable {
    public long ID;
    public long RecordID;
    public float CheckScore;
    public short IsPass;
    public int PassCount;
    public int AllCount;
    public String CheckRemark;
    public String CheckRemark2;
    /**
     * DeductMethod is the only string with a default; it starts as an empty string, so toString
     * prints '' for it while the other unset strings print 'null'.
     */
    public String DeductMethod = "";
    public long ItemID;
    public long ParentID;
    public String ItemName;
    public String AncestorName;
    public float ItemScore;
    public String CheckMethod;
    public short IsChecked;
    public String CheckDate;

    public float PassScoreRate;
    public int ShowInvolve;
    public int IsInvolve;
    public int IsDoubt;
    public int IsMustItem;

    public short IsRedLine;
    public String ReviseRequirement;
    public short IsUpload;
    public long FileID;
    public int FileIDCount;
    public String ReviseLimit;
    @NoSqlField
    public List<UndertakeProblemAddressBean> ProblemList = new ArrayList<>();

    @Override
    public String toString() {
        // Lists all 29 fields in declaration order; string fields are wrapped in single quotes,
        // and ProblemList appears as its elements' own toString output, or [] when empty.
        return "QualityRecordDetailE{" +
                "ID=" + ID +
                ", RecordID=" + RecordID +
                ", CheckScore=" + CheckScore +
                ", IsPass=" + IsPass +
                ", PassCount=" + PassCount +
                ", AllCount=" + AllCount +
                ", CheckRemark='" + CheckRemark + '\'' +
                ", CheckRemark2='" + CheckRemark2 + '\'' +
                ", DeductMethod='" + DeductMethod + '\'' +
                ", ItemID=" + ItemID +
                ", ParentID=" + ParentID +
                ", ItemName='" + ItemName + '\'' +
                ", AncestorName='" + AncestorName + '\'' +
                ", ItemScore=" + ItemScore +
                ", CheckMethod='" + CheckMethod + '\'' +
                ", IsChecked=" + IsChecked +
                ", CheckDate='" + CheckDate + '\'' +
                ", PassScoreRate=" + PassScoreRate +
                ", ShowInvolve=" + ShowInvolve +
                ", IsInvolve=" + IsInvolve +
                ", IsDoubt=" + IsDoubt +
                ", IsMustItem=" + IsMustItem +
                ", IsRedLine=" + IsRedLine +
                ", ReviseRequirement='" + ReviseRequirement + '\'' +
                ", IsUpload=" + IsUpload +
                ", FileID=" + FileID +
                ", FileIDCount=" + FileIDCount +
                ", ReviseLimit='" + ReviseLimit + '\'' +
                ", ProblemList=" + ProblemList +
                '}';
    }

    /**
     * A non-static inner class, so creating one needs an enclosing QualityRecordDetailE instance,
     * e.g. detail.new QualityRecordDetailE_GetParentIDsByRecordID().
     */
    public class QualityRecordDetailE_GetParentIDsByRecordID {
        public long QualityRecordID;
    }

    public class QualityRecordDetailE_GetParentByID {
        public long QualityRecordID;
        public long ParentID;
    }

    /**
     * Each field here has the same name and type as a field on the outer class, so values copy
     * across one to one without conversion; like the other inner classes, it needs an enclosing
     * instance to be created.
     */
    public class QualityRecordDetailE_Save {
        public long ID;
        public short IsPass;
        public short IsChecked;
        public int PassCount;
        public int AllCount;
        public float CheckScore;
        public String CheckRemark;
        public String CheckDate;
        public int IsInvolve;
        public int IsDoubt;
        public String ReviseRequirement;

        @Override
        public String toString() {
            return "QualityRecordDetailE_Save{" +
                    "ID=" + ID +
                    ", IsPass=" + IsPass +
                    ", IsChecked=" + IsChecked +
                    ", PassCount=" + PassCount +
                    ", AllCount=" + AllCount +
                    ", CheckScore=" + CheckScore +
                    ", CheckRemark='" + CheckRemark + '\'' +
                    ", CheckDate='" + CheckDate + '\'' +
                    ", IsInvolve=" + IsInvolve +
                    ", IsDoubt=" + IsDoubt +
                    ", ReviseRequirement='" + ReviseRequirement + '\'' +
                    '}';
        }
    }
}
