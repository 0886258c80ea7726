/*
 * Describes one building entry with its batch, project, a random-check marker and a stage, as
 * serializable public fields.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 楼栋列表bean
 **/
public class BuildingBean implements Serializable {

    /**
     * CheckHouseRectifyBean declares a nested class also named BuildingBean with different fields,
     * so imports must name the intended one.
     */
    public int houseId;
    public String houseName;
    public int batchID;
    public String batchName;
    public int projectId;
    public String projectName;

    public int isRandomCheck;
    public int checkStage;

    @Override
    public String toString() {
        return "BuildingBean{" +
                "houseId=" + houseId +
                ", houseName='" + houseName + '\'' +
                ", batchID=" + batchID +
                ", batchName='" + batchName + '\'' +
                ", projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", isRandomCheck=" + isRandomCheck +
                ", checkStage=" + checkStage +
                '}';
    }
}
