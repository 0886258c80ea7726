/*
 * The recheck result upload: task ID, recheck status, pass flag, remark and photo file ID.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 维保抽查结果上传
 */
public class MaintainPlanE_SaveRecheck {
    public long ID;
    public int ReCheckStatus;
    public int IsReCheckPass;
    public String VerifyRemark;
    public long ReCheckFileID;
}
