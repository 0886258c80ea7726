/*
 * Holds one work-order copy recipient. toString joins name, id and copy date, e.g. name A and id
 * 12 give "A(12) " followed by the date, with any null part printed as "null".
 */
package com.brirador.wygljava.agent.data.bean.service;

import java.io.Serializable;

/**
 * 工单抄送人（602033）
 */
public class ServiceCopySendBean implements Serializable {
    public long UserID;
    public String UserName;
    public String CopySendDate;

    @Override
    public String toString() {
        return UserName + "(" + UserID + ") " + CopySendDate;
    }
}
