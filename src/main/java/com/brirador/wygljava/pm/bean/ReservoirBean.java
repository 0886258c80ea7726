/*
 * Carries one project's data as public String fields, including fee, score, dates and the status
 * and cooperation codes, so every value stays text and nothing is parsed here.
 */
package com.brirador.wygljava.pm.bean;

/**
 * 蓄水池（投标）项目：列表与详情共用
 */
public class ReservoirBean {
    public String ID;
    public String projectName;
    public String formName;
    public String cityDepName;
    public String busDepName;
    public String preContractFee;
    public String bidDateTime;
    public String trackUserName;
    /**
     * 0:合作项目
     */
    public String isCooperation;
    public String projectScore;
    public String updateDateTime;
    /**
     * 1-5：项目阶段
     */
    public String projectStatus;
    public String cooperUserName;
    public String cooperUserPhone;
    public String cooperUserPost;
}
