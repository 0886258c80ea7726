/*
 * One room in a check-house list. It holds the room's place in project, building and batch, its
 * check and handover states, the units involved, the visit time and the customer. All fields are
 * public and filled from a response.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 房间列表bean
 **/
public class RoomBean implements Serializable {

    public int houseId;
    public String houseName;
    public String houseFullName;
    public int batchID;
    public String batchName;
    public int buildingId;
    public String buildingName;
    public int projectId;
    public String projectName;
    public int checkstate;
    public int checkHouseState;
    public int takeHouseState;
    public int deilverType;
    public int isRandom;
    public String mendUnitIds;
    public String checkUnitIds;
    public String visitTime;
    public int isVisitUpdate;
    public int customId;
    public String customerName;
    public String customerPhone;

    @Override
    public String toString() {
        // Only the id, name, batch and the three state fields are printed; project, building,
        // unit, visit and customer data are left out.
        return "RoomBean{" +
                "houseId=" + houseId +
                ", houseName='" + houseName + '\'' +
                ", batchID=" + batchID +
                ", checkstate=" + checkstate +
                ", checkHouseState=" + checkHouseState +
                ", takeHouseState=" + takeHouseState +
                '}';
    }
}
