/*
 * A community that carries only its project id.
 */
package com.brirador.delegate.bean.hui_guan_jia;

/**
 * 慧管家：由本地小区换算出的社区（项目）
 */
public class CommunityBean {
    private int porjectId;

    public int getPorjectId() {
        return porjectId;
    }
}
