/*
 * A serializable left-column entry with a selection flag, picId and a child list. rightEs is not
 * initialised, so it may be null. The filter values are all strings, including the dates and IDs.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
import java.util.List;

/**
 * 两列筛选弹窗的左列项：rightEs 为其右列子项；日期、物料、小区、状态由侧滑筛选带回。
 */
public class HxPopLeftE implements Serializable {
    public int LeftItemId;
    public String name;
    public boolean isSelect;
    public int picId;
    public List<HxPopRightE> rightEs;

    public String StartDate;
    public String EndDate;
    public String MaterialIDs;
    public String HouseId;
    public String SurveyStatus;
}
