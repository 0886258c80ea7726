/*
 * Satisfaction levels from 1 (best) to 4 (worst), each with display text; DEFAULT uses -1 when no
 * rating is given.
 */
package com.brirador.delegate.bean.work_order.type;

/**
 * 满意程度枚举类
 */
public enum WOSatisfactionScore {

    PERFECT("非常满意", 1),
    NICE("满意", 2),
    ORDINARY("一般", 3),
    BAD("不满意", 4),
    DEFAULT("默认", -1);

    public String cname;
    public int score;

    WOSatisfactionScore(String cname, int score) {
        this.cname = cname;
        this.score = score;
    }
}
