/*
 * The position of a problem on one floor-plan image: the image id and its x and y values.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 问题在户型图上的位置
 **/
public class ProblemCoordinateBean implements Serializable {

    public int layoutimgId;
    public float xnumber;
    public float ynumber;

    @Override
    public String toString() {
        // Lists all three fields, for logging.
        return "ProblemCoordinateBean{" +
                "layoutimgId=" + layoutimgId +
                ", xnumber=" + xnumber +
                ", ynumber=" + ynumber +
                '}';
    }
}
