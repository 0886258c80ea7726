/*
 * Describes one check target in a batch, with its check type, delivery type, layer and problem
 * count, as serializable public fields.
 */
package com.brirador.delegate.bean.check_house;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;

public class CheckProblemTargetBean implements Serializable {

    public int id;
    public String checktargetName;
    public int checkType;
    public String checkTypeName;
    public int batchId;
    public int deilverType;
    //目标下的检查问题数量
    @NoSqlField
    public int mItemCount;
    //图层id
    public int layerId;

    @Override
    public String toString() {
        return "CheckProblemTargetBean{" +
                "id=" + id +
                ", checktargetName='" + checktargetName + '\'' +
                ", checkType=" + checkType +
                ", checkTypeName='" + checkTypeName + '\'' +
                ", batchId=" + batchId +
                ", deilverType=" + deilverType +
                ", mItemCount=" + mItemCount +
                ", layerId=" + layerId +
                '}';
    }
}
