package com.brirador.wygljava.agent.data.entity.fitmentInspect;

import java.io.Serializable;

/**
 * 装修巡检项（本地表 Wygl_Fitment_Inspect_Item）
 */
public class FitmentInspectItemE implements Serializable {
    public int ID;
    public int FitmentInspectPlanID;
    //阶段
    public String ItemName;
    //阶段顺序
    public int StageOrderID;
    public String ItemContent;
    //0 未检 1 合格 2 不合格
    public int ItemResult;
    //问题描述
    public String Content;
    //是否整改 1 是
    public int IsReorganize;
    public int ReorganizeCount;
    //整改方式（从1起）
    public int ReworkMode;
    //整改建议
    public String ReworkRequest;
    //整改期限
    public String ReworkLimit;
    //照片文件组
    public long PhotoAnnex;
    public int FileCount;
    public int IsUpload;
}
