/*
 * One reminder follow-up with its status, content and handler. FileList has no initial value, so
 * it is null until the photos for FileID are set.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.util.List;

/**
 * 一条催缴记录及其照片（FileID 为照片组，FileList 由 9902 取回）
 */
public class ArrearsRecordDataWithMaterial {
    public String ProgressStatusName;
    public String ReminderResultName;
    public String Content;
    public String DealUserName;
    public String CreateDate;
    public long FileID;
    public List<PhotoE> FileList;
}
