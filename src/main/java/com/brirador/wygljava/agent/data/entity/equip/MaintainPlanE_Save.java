/*
 * The maintenance result upload. It extends the building facility version, which supplies ID, and
 * adds status, content, completion data, hours, photo and the item and material lists, both of
 * which start empty.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.util.ArrayList;

/**
 * 维保任务结果上传，带维保内容与物料（设备与楼宇设施共用）
 */
public class MaintainPlanE_Save extends com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE_Save {
    public String Status;
    public String MaintainContent;
    public String UnusualFinishReason;
    public String CompletedDate;
    public long MaintainUserID;
    public long FileID;
    public double ManHour;
    public String Remark;
    public ArrayList<MaintainPlanItemE> ItemList = new ArrayList<MaintainPlanItemE>();
    public ArrayList<MaintainPlanMaterialE> MaterialList = new ArrayList<MaintainPlanMaterialE>();
}
