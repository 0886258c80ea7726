package com.brirador.wygljava.agent.data.entity.work;

import java.io.Serializable;

/**
 * 业主的报事记录：StyleCatalog W 维修、8 投诉、K 咨询；ServiceState 1 待处理、2 处理中、3 已完成
 */
public class OwnerServerListE implements Serializable {
    public long ID;
    public String StyleCatalog;
    public int ServiceState;
    public String ServiceContent;
    public String CreateDate;
}
