/*
 * Holds a problem added on the device: its location (project, batch, house, position, target,
 * layout point), standard problem, mending unit, recheck person and check details, as serializable
 * public fields. id and checkFileid carry the bare @NoSqlField, value true, and toString prints
 * every field.
 */
package com.brirador.delegate.bean.check_house;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;

/**
 * 描述： 本地问题新增对象
 **/
public class LocalProblemBean implements Serializable {

    public int projectId;
    public int batchId;
    //本地新增问题id
    @NoSqlField
    public int id;
    @NoSqlField
    public String checkFileid;
    public String checkFileUrls;
    public String checkMemo;
    public int checkStage;
    public int checkType;
    public int houseId;
    public int housePositionid;
    /**
     * mendUnitid is an int here but a String in CheckProblemBean, so converting between them needs
     * formatting one way and parsing the other, which fails on non-numeric text.
     */
    public int mendUnitid;
    public int standardProblemid;
    public int targetId;
    public int randomcheckCreate;
    public int recheckUserId;
    public String recheckUserName;
    public int layoutimgId;
    public double xnumber;
    public double ynumber;
    public String checkTime;
    @Override
    public String toString() {
        return "LocalProblemBean{" +
                "id=" + id +
                ", projectId=" + projectId +
                ", batchId=" + batchId +
                ", checkFileid='" + checkFileid + '\'' +
                ", checkFileUrls='" + checkFileUrls + '\'' +
                ", checkMemo='" + checkMemo + '\'' +
                ", checkStage=" + checkStage +
                ", checkType=" + checkType +
                ", houseId=" + houseId +
                ", housePositionid=" + housePositionid +
                ", mendUnitid=" + mendUnitid +
                ", standardProblemid=" + standardProblemid +
                ", targetId=" + targetId +
                ", randomcheckCreate=" + randomcheckCreate +
                ", recheckUserId=" + recheckUserId +
                ", recheckUserName='" + recheckUserName + '\'' +
                ", layoutimgId=" + layoutimgId +
                ", xnumber=" + xnumber +
                ", ynumber=" + ynumber +
                ", checkTime='" + checkTime + '\'' +
                '}';
    }
}
