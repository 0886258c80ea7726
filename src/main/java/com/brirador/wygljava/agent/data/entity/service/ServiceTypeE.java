/*
 * Serializable tree node that holds only its ID, its name and its leaf flag, with no link to a
 * parent.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 服务类别树的一个节点（602003 / 602110）；IsLeaf 为 1 时是末级
 */
public class ServiceTypeE implements Serializable {
    public long ServiceTypeID;
    public String ServiceTypeName;
    public int IsLeaf;
}
