/*
 * Records one progress step on a problem result: who acted, when, the result code and memo, plus
 * attached files. It is serializable, fileList and localUrls carry NoSqlField(false), and toString
 * prints every field.
 */
package com.brirador.delegate.bean.check_house;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;
import java.util.List;

/**
 * 描述： 问题结果进展数据
 **/
public class CheckProblemProgressBean implements Serializable {

    public int id;
    public int checkresultId;
    public int newest;
    public String processFileid;

    public String processMemo;
    public int processResult;
    public String processTime;
    public int processType;
    public int processUserid;
    public String processUsername;

    //图片
    @NoSqlField(false)
    public List<FileResultBean> fileList;
    public int batchId;

    //数据来源 -- 0 服务端初始化数据  1--本地新增数据
    public int isNewAdd;
    //待上传至服务器的数据集
    @NoSqlField(false)
    public List<String> localUrls;

    @Override
    public String toString() {
        return "CheckProblemProgressBean{" +
                "id=" + id +
                ", checkresultId=" + checkresultId +
                ", newest=" + newest +
                ", processFileid='" + processFileid + '\'' +
                ", processMemo='" + processMemo + '\'' +
                ", processResult=" + processResult +
                ", processTime='" + processTime + '\'' +
                ", processType=" + processType +
                ", processUserid=" + processUserid +
                ", processUsername='" + processUsername + '\'' +
                ", fileList=" + fileList +
                ", batchId=" + batchId +
                ", isNewAdd=" + isNewAdd +
                ", localUrls=" + localUrls +
                '}';
    }
}
