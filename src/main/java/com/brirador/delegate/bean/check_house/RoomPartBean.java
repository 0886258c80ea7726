/*
 * One part of a room that can be checked, with the check stage and delivery type it belongs to.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 房间部位
 **/
public class RoomPartBean implements Serializable {

    public int position;
    public String positionName;
    public int checkStage;
    public int deilverType;

    @Override
    public String toString() {
        // Prints position, name and stage, but not deilverType.
        return "RoomPartBean{" +
                "position=" + position +
                ", positionName='" + positionName + '\'' +
                ", checkStage=" + checkStage +
                '}';
    }
}
