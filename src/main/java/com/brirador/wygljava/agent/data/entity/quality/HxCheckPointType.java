/*
 * Groups check points under one point type and builds request maps for two queries. Each method
 * sets its own API code before delegating to BBase.getReqData. The points list is created in the
 * constructor, so it starts empty rather than null.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.ArrayList;
import java.util.HashMap;

public class HxCheckPointType extends BBase {

    public int PointType;
    public String PointTypeName;

    public ArrayList<HxCheckPoint> points;

    public HxCheckPointType(){
        points = new ArrayList<HxCheckPoint>();
    }

    @Override
    public HashMap<String, String> getReqData() {

        APICode = "612104";

        return super.getReqData();
    }

    public HashMap<String, String> getSupervisePointType() {

        APICode = "617104";

        return super.getReqData();
    }

}
