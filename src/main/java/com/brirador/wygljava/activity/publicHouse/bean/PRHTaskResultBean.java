/*
 * Serializable result of one inspection item: a result code, a remark and the attached photo list.
 */
package com.brirador.wygljava.activity.publicHouse.bean;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.io.Serializable;
import java.util.List;

/**
 * 公租房巡检项结果
 */
public class PRHTaskResultBean implements Serializable {

    public int ItemResult;
    public String ItemRemark;
    public List<PhotoE> FileList;

    @Override
    public String toString() {
        // Prints all three fields with the remark in single quotes, so a null remark shows as
        // 'null'; the photo list relies on PhotoE's own toString.
        return "PRHTaskResultBean{" +
                "ItemResult=" + ItemResult +
                ", ItemRemark='" + ItemRemark + '\'' +
                ", FileList=" + FileList +
                '}';
    }
}
