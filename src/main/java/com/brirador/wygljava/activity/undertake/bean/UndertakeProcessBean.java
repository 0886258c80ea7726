/*
 * One operation in a problem's log, linked to the problem by ProblemID. It records who acted,
 * when, a remark, type and status codes, and the attached files. toString labels fileList as
 * mFileList.
 */
package com.brirador.wygljava.activity.undertake.bean;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.io.Serializable;
import java.util.List;

public class UndertakeProcessBean implements Serializable {
    public long ID;
    public long ProblemID;
    public long OpUserID;
    public String OpDate;
    public String OpRemark;
    public long OpFileID;
    public int OpType;
    public int OpStatus;
    public String OpUserName;
    /**
     * Its elements must be serializable for the bean's Java serialization to succeed.
     */
    public List<PhotoE> fileList;

    @Override
    public String toString() {
        return "UndertakeProcessBean{" +
                "ID=" + ID +
                ", ProblemID=" + ProblemID +
                ", OpUserID=" + OpUserID +
                ", OpDate='" + OpDate + '\'' +
                ", OpRemark='" + OpRemark + '\'' +
                ", OpFileID=" + OpFileID +
                ", OpType=" + OpType +
                ", OpStatus=" + OpStatus +
                ", OpUserName='" + OpUserName + '\'' +
                ", mFileList=" + fileList +
                '}';
    }
}
