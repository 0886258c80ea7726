/*
 * Holds one department row and builds its request, which sets the API code and adds nothing to the
 * base map.
 */
package com.brirador.wygljava.agent.data.bean.my;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 报事选项目时的部门（2011003 的记录）
 */
public class PrecinctDeptBean extends BBase {
    public String DepartmentID;
    public String DepartmentName;

    //2011003.报事获取部门
    public HashMap<String, String> getDept() {
        APICode = "2011003";
        return super.getReqData();
    }
}
