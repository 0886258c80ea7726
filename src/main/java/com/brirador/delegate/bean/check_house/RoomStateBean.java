/*
 * One room state name with the number of rooms in it.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 房间状态及数量
 **/
public class RoomStateBean implements Serializable {

    public String checkHouseStateName;
    public int stateNum;

    public RoomStateBean() {
    }

    /**
     * Sets only the name, so stateNum starts at 0.
     */
    public RoomStateBean(String checkHouseStateName) {
        this.checkHouseStateName = checkHouseStateName;
    }
}
