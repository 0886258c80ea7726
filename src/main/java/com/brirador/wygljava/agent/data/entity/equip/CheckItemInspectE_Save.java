/*
 * The upload form of a check item result. It keeps the stored result fields but leaves out display
 * names, item text, input limits, recheck photo and upload flag. Instances are sent inside
 * lstCheck_Save of a plan upload.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 巡检子项结果上传
 */
public class CheckItemInspectE_Save {
    public long ID;
    public long ClientID;
    public long EquipID;
    public long InspectPlanID;
    public long CheckItemID;
    public short ItemResult;
    public float ItemValue;
    public String ItemStrValue;
    public String ItemRemark;
    public long FileID;
    public long OpUserID;
    public String OpDate;
    public short RecheckStatus;
    public String RecheckRemark;
    public long RecheckUserID;
    public String RecheckDate;
    public short IsReport;
    public long ServicesID;
}
