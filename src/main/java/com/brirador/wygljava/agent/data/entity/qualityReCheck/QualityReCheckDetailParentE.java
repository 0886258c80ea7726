/*
 * Pairs a spot-check parent item and its summary counts with its child detail rows.
 * RecordDetailList starts null, so a caller must assign a list before adding rows.
 */
package com.brirador.wygljava.agent.data.entity.qualityReCheck;

import java.util.ArrayList;

/**
 * 品质抽查明细父项（本地表 QualityReCheck_Parent）
 */
public class QualityReCheckDetailParentE {
    public long ID;
    public long ReCheckID;
    public long ParentID;
    public String ParentItemName;
    public String ParentAncestorName;
    public int ItemCount;
    public int PassCount;
    public int ConformCount;
    public short IsReChecked;
    public short IsUpload;

    public ArrayList<QualityReCheckDetailE> RecordDetailList;
}
