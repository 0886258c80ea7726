/*
 * Describes one inspection problem as a serializable record of public fields: where it is
 * (project, batch, house, position, target, layout image point), its standard problem, the people
 * and units for checking, rechecking and mending, customer details, states, attached files and
 * progress entries. Several fields carry NoSqlField, a runtime annotation that reflective code can
 * read; nothing in this class reads it.
 */
package com.brirador.delegate.bean.check_house;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;
import java.util.List;

/**
 * 描述： 已完成发起的问题列表
 **/
public class CheckProblemBean implements Serializable {

    /**
     * Numeric ids and their display names, such as checkType and checkTypeName or targetId and
     * targetName, are separate fields with nothing keeping them in step, so an update must set
     * both.
     */
    public int id;
    public int projectId;
    public String projectName;
    public int batchId;
    public String checkFileUrls;
    public String checkFileid;
    public int checkType;
    public String checkTypeName;
    public int houseId;
    public int housePositionid;
    public String housePositionName;
    public int mendUserid;
    public String mendUsername;

    public int standardProblemid;
    public String standardProblemContent;
    public String standardProblemCode;
    public String standardProblemLevel;
    public String standardProblemType;

    public String checkTime;
    @NoSqlField(false)
    public String problemTitle;
    public int createUserid;
    public String createUsername;
    @NoSqlField
    public String createTime;
    public String houseFullName;

    public int targetId;
    public String targetName;

    /**
     * problemState and problemState2 each pair a code with a name; the class does not relate the
     * two pairs to each other.
     */
    public int problemState;
    public String problemStateName;
    public int problemState2;
    public String problemStateName2;

    /**
     * Serializing this bean also serializes these lists and cehckresultProcess; FileResultBean and
     * CheckProblemProgressBean are Serializable, so this works as long as the List implementations
     * are too.
     */
    @NoSqlField(false)
    public List<FileResultBean> fileList;

    //*****检查问题特有数据

    public String checkMemo;
    @NoSqlField(false)
    public int checkUserid;
    @NoSqlField(false)
    public String checkUsername;
    public int recheckUserid;
    public String recheckUsername;
    public int checkStage;
    public String checkStageName;
    /**
     * mendUnitid is a String here but an int in LocalProblemBean, so moving a value between them
     * needs parsing or formatting, and parsing fails on a non-numeric id.
     */
    public String mendUnitid;
    public String mendUnitName;
    @NoSqlField(false)
    public int mendCount;
    @NoSqlField(false)
    public int isRandomcheck;
    @NoSqlField(false)
    public int randomcheckUserid;
    @NoSqlField(false)
    public String randomcheckUsername;
    public int randomCheckResult;
    public int isNewAdd;
    @NoSqlField(false)
    public List<CheckProblemProgressBean> checkresultProcessList;
    /**
     * Holds one progress entry beside checkresultProcessList; nothing here keeps it in step with
     * that list.
     */
    @NoSqlField(false)
    public CheckProblemProgressBean cehckresultProcess;

    //问题来源
    public String source;

    //客户信息
    public String customerName;
    public String customerPhone;
    public int customId;

    //计划整改人
    public String expectCheckUsername;
    /**
     * expectCheckUserid and taskId are long while most user ids here are int, so they can carry
     * ids beyond 32 bits.
     */
    public long expectCheckUserid;

    public String checkUnitid;
    public String checkUnitName;

    public String mendEndtime;
    //问题ID
    public long taskId;
    @NoSqlField(false)
    public String taskCode;

    public int stateType;

    // 自定义变量
    //是否有更多的检查结果数据
    @NoSqlField(false)
    public int mItemCount =1;

    //问题所在的MarkView
    public int layoutimgId;
    @NoSqlField(false)
    public String layoutImgUrl;
    /**
     * xnumber and ynumber are doubles placing the problem on the layout image named by
     * layoutimgId; the class sets no range, so their scale is whatever the writer used.
     */
    public double xnumber;
    public double ynumber;

    //问题状态
    public int taskStateId;

    public int problemLevel;
    //数据来源 -- 0 服务端初始化数据  1--本地新增数据
    public int randomcheckCreate;
    //本地新增问题 复查人的相关信息
    public int randomRecheckUserid;
    /**
     * randomRecheckUserid and randomRecheckUsername are separate from recheckUserid and
     * recheckUsername; per the comment above they hold the recheck person only for locally added
     * problems.
     */
    public String randomRecheckUsername;


    @Override
    public String toString() {
        return "CheckProblemBean{" +
                "id=" + id +
                ", projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", batchId=" + batchId +
                ", checkFileUrls='" + checkFileUrls + '\'' +
                ", checkFileid='" + checkFileid + '\'' +
                ", checkType=" + checkType +
                ", checkTypeName='" + checkTypeName + '\'' +
                ", houseId=" + houseId +
                ", housePositionid=" + housePositionid +
                ", housePositionName='" + housePositionName + '\'' +
                ", mendUserid=" + mendUserid +
                ", mendUsername='" + mendUsername + '\'' +
                ", standardProblemid=" + standardProblemid +
                ", standardProblemContent='" + standardProblemContent + '\'' +
                ", standardProblemCode='" + standardProblemCode + '\'' +
                ", standardProblemLevel='" + standardProblemLevel + '\'' +
                ", standardProblemType='" + standardProblemType + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", problemTitle='" + problemTitle + '\'' +
                ", createUserid=" + createUserid +
                ", createUsername='" + createUsername + '\'' +
                ", createTime='" + createTime + '\'' +
                ", houseFullName='" + houseFullName + '\'' +
                ", targetId=" + targetId +
                ", targetName='" + targetName + '\'' +
                ", problemState=" + problemState +
                ", problemStateName='" + problemStateName + '\'' +
                ", problemState2=" + problemState2 +
                ", problemStateName2='" + problemStateName2 + '\'' +
                ", fileList=" + fileList +
                ", checkMemo='" + checkMemo + '\'' +
                ", checkUserid=" + checkUserid +
                ", checkUsername='" + checkUsername + '\'' +
                ", recheckUserid=" + recheckUserid +
                ", recheckUsername='" + recheckUsername + '\'' +
                ", checkStage=" + checkStage +
                ", checkStageName='" + checkStageName + '\'' +
                ", mendUnitid=" + mendUnitid +
                ", mendUnitName='" + mendUnitName + '\'' +
                ", mendCount=" + mendCount +
                ", isRandomcheck=" + isRandomcheck +
                ", randomcheckUserid=" + randomcheckUserid +
                ", randomcheckUsername='" + randomcheckUsername + '\'' +
                ", randomCheckResult=" + randomCheckResult +
                ", checkresultProcessList=" + checkresultProcessList +
                ", cehckresultProcess=" + cehckresultProcess +
                ", taskId=" + taskId +
                ", taskCode='" + taskCode + '\'' +
                ", mItemCount=" + mItemCount +
                ", layoutimgId=" + layoutimgId +
                ", layoutImgUrl='" + layoutImgUrl + '\'' +
                ", xnumber=" + xnumber +
                ", ynumber=" + ynumber +
                ", problemLevel=" + problemLevel +
                ", isNewAdd=" + isNewAdd +
                ", randomcheckCreate=" + randomcheckCreate +
                ", randomRecheckUserid=" + randomRecheckUserid +
                ", randomRecheckUsername='" + randomRecheckUsername + '\'' +
                ", stateType=" + stateType +
                ", source='" + source + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", customId=" + customId +
                ", expectCheckUsername='" + expectCheckUsername + '\'' +
                ", expectCheckUserid=" + expectCheckUserid +
                ", checkUnitid=" + checkUnitid +
                ", checkUnitName='" + checkUnitName + '\'' +
                ", mendEndtime='" + mendEndtime + '\'' +
                ", taskStateId='" + taskStateId + '\'' +
                '}';
    }
}
