/*
 * Holds a department with its list of projects and builds the request for the projects under one
 * department ID.
 */
package com.brirador.wygljava.agent.data.bean.my;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 部门下的楼盘（2011001 的记录）
 */
public class PrecinctListBean extends BBase {
    public String DepartmentID;
    public String DepartmentName;
    public List<BProjectInfo> House;

    //2011001.报事获取部门下的楼盘
    public HashMap<String, String> getPrecinctListData(String departmentID) {
        APICode = "2011001";
        HashMap<String, String> map = super.getReqData();
        map.put("DepartmentID", departmentID);
        return map;
    }

    /**
     * 复制部门信息，楼盘列表为新的空列表
     */
    public static void copy(PrecinctListBean src, PrecinctListBean dst) {
        dst.DepartmentID = src.DepartmentID;
        dst.DepartmentName = src.DepartmentName;
        // dst gets a fresh empty list instead of sharing src.House, so items added to dst do not
        // show up in src. None of src's projects are copied.
        dst.House = new ArrayList<>();
    }
}
