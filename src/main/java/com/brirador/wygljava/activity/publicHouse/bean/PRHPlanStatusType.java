/*
 * The two plan statuses, pending and done, each with a display label and a code of 1 or 2; the
 * main screen passes one of them to the plan list.
 */
package com.brirador.wygljava.activity.publicHouse.bean;

/**
 * 巡检计划状态
 */
public enum PRHPlanStatusType {

    needInspection("待巡检", 1), alreadyInspection("已巡检", 2);

    public final String name;
    public final int code;

    PRHPlanStatusType(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
