/*
 * Holds one rectification problem for display: position, title, a status code with its text, check
 * and revise requirements, and dates. It also carries an operation log in LogList and the check
 * attachments in CheckFileList. Java serialization of the bean writes both lists too, so their
 * elements must be serializable; UndertakeProcessBean is. toString prints each log entry through
 * that class's own toString.
 */
package com.brirador.wygljava.activity.undertake.bean;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.io.Serializable;
import java.util.List;

public class UndertakeProblemBean implements Serializable {

    public String LimitDate;
    public String CheckDate;
    public String HouseName;
    public String ItemName;
    public long ID;
    public long UserID;
    public String UserName;
    public String Date;
    public String Remark;
    public long FileID;
    public String ProblemStatusText;
    public long RecordDetailID;
    public String CheckPosition;
    public String ProblemTitle;
    public int ProblemStatus;
    public String ScheduleName;
    public String CheckRemark; // 检查要求
    public String ReviseReQuirement; //整改要求
    /**
     * If null, toString prints null rather than failing.
     */
    public List<UndertakeProcessBean> LogList;
    public long CheckFileID;
    //检查要求附件
    public List<PhotoE> CheckFileList;

    @Override
    public String toString() {
        return "UndertakeProblemBean{" +
                "LimitDate='" + LimitDate + '\'' +
                ", CheckDate='" + CheckDate + '\'' +
                ", HouseName='" + HouseName + '\'' +
                ", ItemName='" + ItemName + '\'' +
                ", ID=" + ID +
                ", UserID=" + UserID +
                ", UserName='" + UserName + '\'' +
                ", Date='" + Date + '\'' +
                ", Remark='" + Remark + '\'' +
                ", FileID=" + FileID +
                ", ProblemStatusText='" + ProblemStatusText + '\'' +
                ", RecordDetailID=" + RecordDetailID +
                ", CheckPosition='" + CheckPosition + '\'' +
                ", ProblemTitle='" + ProblemTitle + '\'' +
                ", ProblemStatus=" + ProblemStatus +
                ", ScheduleName='" + ScheduleName + '\'' +
                ", CheckRemark='" + CheckRemark + '\'' +
                ", ReviseReQuirement='" + ReviseReQuirement + '\'' +
                ", LogList=" + LogList +
                ", CheckFileID=" + CheckFileID +
                ", CheckFileList=" + CheckFileList +
                '}';
    }
}
