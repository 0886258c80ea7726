/*
 * The follow-up submission for one rectification detail: status code, content and the ID of the
 * user following up.
 */
package com.brirador.wygljava.agent.data.entity.fitmentInspect;

/**
 * 整改跟进反馈提交
 */
public class FitmentInspectReorganizeFollowSaveE {
    public long FitmentCheckDetailID;
    public int FollowStatus;
    public String FollowContent;
    public long FollowUserID;
}
