/*
 * Describes one inspection batch, with its leader, parent, project and project phase, as a
 * serializable record of public fields that toString prints in full.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 批次bean
 **/
public class BatchBean implements Serializable {

    public int id;
    public String batchName;
    /**
     * The leader name and checkLeaderid, like projectName and projectId, are separate fields with
     * nothing tying them together, so changing one means changing its partner too.
     */
    public String checkLeader;
    public int checkLeaderid;
    public int parentId;
    public int projectId;
    public String projectName;
    public int projectPhaseId;
    public String projectPhaseIdName;
    public int checkStage;

    @Override
    public String toString() {
        return "BatchBean{" +
                "id=" + id +
                ", batchName='" + batchName + '\'' +
                ", checkLeader='" + checkLeader + '\'' +
                ", checkLeaderid=" + checkLeaderid +
                ", parentId=" + parentId +
                ", projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", projectPhaseId=" + projectPhaseId +
                ", projectPhaseIdName='" + projectPhaseIdName + '\'' +
                ", checkStage=" + checkStage +
                '}';
    }
}
