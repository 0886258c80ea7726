package com.brirador.wygljava.agent.data.entity.equipBuild;

/**
 * 楼宇设施维保上传：上传照片时按 ID 找本地照片；内容见 equip.MaintainPlanE_Save
 */
public class MaintainPlanE_Save {
    public long ID;
}
