/*
 * One copied service record held in public fields; note that the int ID is distinct from the long
 * ServiceID.
 */
package com.brirador.wygljava.mvpmodule.bean;

import java.io.Serializable;

/**
 * 报事抄送记录（602028），ID 用于标记已读（602027）
 */
public class ServiceCopyBean implements Serializable {
    public int ID;
    public long ServiceID;
    public String ServiceContent;
}
