/*
 * Describes one quality-check task, both as locally stored data and as the builder for the paged
 * task downloads. The two request methods differ only in the API code they set. Both hand off to
 * pageData, which adds the current user, today's date, the type and the page index. The six lists
 * start empty, so a newly built task has no null lists until something assigns them.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckContent;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.agent.data.entity.quality.HxItemProblem;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品质检查任务（本地表 Hx_Quality_Check / Quality_Supervise_Check）
 */
public class HX_B_QualityCheck extends BBase implements Serializable {

    public int ID;                  //任务ID
    public int ItemID;              //检查项ID
    public String ItemCode;         //检查项编码
    public String ItemName;         //检查项名称
    public String HouseName;        //小区名称
    public String ClassTypeName;    //检查类别
    public String PlanStartDate;    //计划开始
    public String PlanEndDate;      //计划结束
    public int CycleType;           //频次类型
    public int CycleCount;
    public String CycleName;
    public int CycleValue;
    public String SchduleRule;      //检查规则
    public int IsDelay;             //是否超时
    public int IsChecked;           //0 未检查 1 已完成 2 检查中
    public int IsUpload;            //1 待上传
    public String CheckStart;       //开始检查时间
    public String CheckEnd;         //完成检查时间
    public int CheckCount;          //已检查数
    public int ItemCount;           //明细数
    public int NoPassCount;         //不合格数
    public int ReviseCount;         //整改数
    public float PassRate;          //合格率
    public float CoverRate;         //覆盖率

    /**
     * The Special lists mirror the regular point, content and problem lists and use the same
     * element types.
     */
    public ArrayList<HxCheckPoint> CheckPointList = new ArrayList<>();
    public ArrayList<HxCheckContent> CheckContentList = new ArrayList<>();
    public ArrayList<HxItemProblem> ItemProblemList = new ArrayList<>();
    public ArrayList<HxCheckPoint> SpecialCheckPointList = new ArrayList<>();
    public ArrayList<HxCheckContent> SpecialCheckContentList = new ArrayList<>();
    public ArrayList<HxItemProblem> SpecialItemProblemList = new ArrayList<>();

    /** 下载本人今日的检查任务，按页 */
    public HashMap<String, String> getReqData(int iType, int pageIndex) {
        // This sets the code and then delegates. Calling getSuperviseTask afterwards on the same
        // object replaces the code, since only the latest value is kept.
        APICode = "612102";
        return pageData(iType, pageIndex);
    }

    /** 下载本人今日的品质监督任务，按页 */
    public HashMap<String, String> getSuperviseTask(int iType, int pageIndex) {
        APICode = "617103";
        return pageData(iType, pageIndex);
    }

    private HashMap<String, String> pageData(int iType, int pageIndex) {
        HashMap<String, String> mMap = super.getReqData();
        mMap.put("CheckUserID", LocalStoreSingleton.getInstance().getUserId() + "");
        // The date is recomputed on every page request, so pages fetched on either side of
        // midnight carry different PlanDate values.
        mMap.put("PlanDate", DataUtils.getNowToFormatShort());
        mMap.put("Type", iType + "");
        mMap.put("PageIndex", pageIndex + "");
        return mMap;
    }
}
