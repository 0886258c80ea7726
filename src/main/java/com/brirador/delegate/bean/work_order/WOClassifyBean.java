package com.brirador.delegate.bean.work_order;

import java.io.Serializable;

/**
 * 报事类别（树节点）
 */
public class WOClassifyBean implements Serializable {
    /**类别id*/
    public long id;
    /**类别名*/
    public String typeName;
    /**含上级的完整类别名*/
    public String ancestorName;
    /**是否叶子节点 1:是*/
    public int isLeaf;
}
