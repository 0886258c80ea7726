/*
 * Describes one standard problem type under a check target: content, code, type, level and
 * standard text, with enabled state, batch and applicable positions, as serializable public
 * fields.
 */
package com.brirador.delegate.bean.check_house;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;

/**
 * 描述： 问题标准类型
 **/
public class ProblemAttentionBean implements Serializable {

    public int id;
    public int targetId;
    public String problemContent;
    public String problemCode;
    public int problemType;
    public String problemTypeName;
    public int problemLevel;
    public String problemLevelName;
    public String problemStandard;
    @NoSqlField
    public int enabled;
    public int batchID;
    public String positionIdsStr;
    /**
     * Positions are kept twice, as the text positionIdsStr and as this int array; this class never
     * converts one to the other, and the array stays null until assigned.
     */
    @NoSqlField(false)
    public int[] positionIds;

    @Override
    public String toString() {
        return "ProblemAttentionBean{" +
                "id=" + id +
                ", targetId=" + targetId +
                ", problemContent='" + problemContent + '\'' +
                ", problemCode='" + problemCode + '\'' +
                ", problemType=" + problemType +
                ", problemTypeName='" + problemTypeName + '\'' +
                ", problemLevel=" + problemLevel +
                ", problemLevelName='" + problemLevelName + '\'' +
                ", problemStandard='" + problemStandard + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}
