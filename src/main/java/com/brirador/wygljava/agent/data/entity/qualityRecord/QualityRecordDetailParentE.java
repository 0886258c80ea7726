/*
 * Groups a parent item of a quality task sheet with its count and score figures, including the
 * involve-only item and check score pair. Its child rows are kept in RecordDetailList as
 * QualityRecordDetailE objects. It has only public fields and a toString.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.util.ArrayList;

/*
* 品质任务单明细父类
*/
public class QualityRecordDetailParentE {
    public long ID;
    public long RecordID;
    public long ParentID;
    public String ParentItemName;
    public String ParentAncestorName;
    public int ItemCount;
    public float ItemScore;
    public float CheckScore;
    public short IsChecked;
    public short IsUpload;
    public float InvolveItemScore;
    public float InvolveCheckScore;

    /**
     * This field has no initializer, so the list is null until set, and toString then prints
     * RecordDetailList=null.
     */
    public ArrayList<QualityRecordDetailE> RecordDetailList;

    @Override
    public String toString() {
        return "QualityRecordDetailParentE{" +
                "ID=" + ID +
                ", RecordID=" + RecordID +
                ", ParentID=" + ParentID +
                ", ParentItemName='" + ParentItemName + '\'' +
                ", ParentAncestorName='" + ParentAncestorName + '\'' +
                ", ItemCount=" + ItemCount +
                ", ItemScore=" + ItemScore +
                ", CheckScore=" + CheckScore +
                ", IsChecked=" + IsChecked +
                ", IsUpload=" + IsUpload +
                ", InvolveItemScore=" + InvolveItemScore +
                ", InvolveCheckScore=" + InvolveCheckScore +
                ", RecordDetailList=" + RecordDetailList +
                '}';
    }
}
