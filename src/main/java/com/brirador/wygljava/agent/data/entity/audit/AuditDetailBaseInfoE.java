package com.brirador.wygljava.agent.data.entity.audit;

/**
 * 审计问题详情（6604 的记录）
 */
public class AuditDetailBaseInfoE {
    public long ID;
    public int IsTemp;//1：有暂存的操作数据
    /**
     * 状态 -1：草稿，1：待整改，2/12：整改中，10/20：待评价
     */
    public int AuditStatus;
    public String AuditStatusName;
    public long AuditUserID;//审计人
    public String AuditUserName;
    public long CorrectionUserID;//整改责任人
    public String CorrectionUserName;
    public String AuditLeaderUserName;//审计组长
    public String AuditObjectDepartmentName;//被审计单位
    public String DocNumber;//文号
    public String AuditItem;//审计事项
    public String AuditKindName;//审计类别
    public String ProblemLevelName;//问题等级
    public String AuditProblem;//审计问题
    public long AuditProblemFileID;//问题附件
    public String AuditSuggestionTypeName;//建议类型
    public String MeasureTypeName;//措施类型
    public String CorrectionPlanDate;//计划整改完成时间
    public String AuditSuggestion;//审计建议
    public String Deliverables;//交付物
    public long CorrectionFinishFileID;//整改附件
    public String DelayReason;//延期原因（暂存）
    public String AuditedBodyOpinion;//被审计单位意见（暂存）
    public int IsPass;//评价（暂存）
    public String CorrectionFinishDelivery;//整改交付物（暂存）
    public String CorrectionFinishRemark;//整改说明（暂存）
}
