/*
 * A check-house project and, optionally, one of its phases.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 验房项目（分期）
 **/
public class CommunityBean implements Serializable {

    public int projectId;
    public String projectName;
    /**
     * 无分期时为 -1
     */
    public int projectPhaseId = -1;
    public String projectPhaseName;
}
