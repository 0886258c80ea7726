/*
 * Holds one spot-check detail row and three nested field holders used as query and upload shapes.
 * The nested classes are inner (non-static) classes. Building one therefore needs an existing
 * detail object, for example detail.new QualityReCheckDetailE_Save().
 */
package com.brirador.wygljava.agent.data.entity.qualityReCheck;

/**
 * 品质抽查明细（本地表 QualityReCheck_Detail）
 */
public class QualityReCheckDetailE {
    public long ID;
    public long ReCheckID;
    public long ParentID;
    public String ItemName;
    public String AncestorName;
    public short IsPass;
    public String CheckRemark;
    public long CheckFileID;
    public short IsReChecked;
    public short IsConform;
    public short ConformCause;
    public String ReCheckRemark;
    public short IsUpload;

    public class QualityReCheckDetailE_GetParentIDs {
        public long ReCheckID;
    }

    public class QualityReCheckDetailE_ParentID {
        public long ReCheckID;
        public long ParentID;
    }

    /** 上传的抽查结果 */
    public class QualityReCheckDetailE_Save {
        public long ID;
        public short IsReChecked;
        public short IsConform;
        public short ConformCause;
        public String ReCheckRemark;
    }
}
