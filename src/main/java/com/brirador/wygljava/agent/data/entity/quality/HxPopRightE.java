/*
 * A serializable right-column entry holding an ID, a name and a selected flag.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

/** 两列筛选弹窗的右列项。 */
public class HxPopRightE implements Serializable {
    public int rightItemId;
    public String name;
    public boolean isSelect;
}
