/*
 * A serializable local result for one check item of one equipment inspection plan. It holds the
 * result code, numeric and text readings, remark and photo, operator, recheck details and
 * repair-report link. Item, equipment and precinct display fields come with it.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;

/**
 * 设备巡检子项结果（本地表 Wygl_Equip_EquipCheckItemInspect）
 */
public class CheckItemInspectE implements Serializable {
    public long ID;
    //本地自增ID
    public long ClientID;
    public long EquipID;
    public long InspectPlanID;
    public long CheckItemID;
    //0 未检 1 正常 2 异常
    public short ItemResult;
    public float ItemValue;
    public String ItemStrValue;
    public String ItemRemark;
    public long FileID;
    public long OpUserID;
    public String OpUserName;
    public String OpDate;
    public short RecheckStatus;
    public long RecheckFileID;
    public String RecheckRemark;
    public long RecheckUserID;
    public String RecheckDate;
    public String ItemName;
    public String ItemContent;
    //1 选择 2 数值
    public short InputType;
    /**
     * The numeric limits are stored as strings, so comparing a reading with them requires parsing
     * first.
     */
    public String MinValue;
    public String MaxValue;
    public String ValueUnit;
    public short IsReport;
    public short IsUpLoad;
    public long ServicesID;
    //查询时关联的计划和任务字段
    public String EquipName;
    public String EquipCode;
    public String Location;
    public String ImageUrl;
    public long PrecinctID;
    public String PrecinctName;

    /**
     * 报修回调
     */
    public class CheckItemInspectE_IsReprot {
        public long ID;
        public long ServicesID;
        public short IsReport;
    }
}
