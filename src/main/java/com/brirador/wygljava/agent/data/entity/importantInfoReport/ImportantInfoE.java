package com.brirador.wygljava.agent.data.entity.importantInfoReport;

/**
 * 重大信息报告列表行
 */
public class ImportantInfoE {
    public String taskID;//流程任务ID
    public String title;//标题
    public String houseProjectName;//项目
    public String informationTypeName;//信息类别
    public String reportDate;//上报时间
    public String happenDate;//发生时间
    public String eventStatusName;//事件状态
}
