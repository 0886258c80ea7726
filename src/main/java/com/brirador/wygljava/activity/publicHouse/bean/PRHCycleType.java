/*
 * Inspection cycle choices, each pairing a display label with an integer code running from 0 for
 * all cycles up to 5 for yearly.
 */
package com.brirador.wygljava.activity.publicHouse.bean;

/**
 * 巡检周期
 */
public enum PRHCycleType {

    total("全部", 0), day("日", 1), week("周", 2), month("月", 3), quarter("季", 4), year("年", 5);

    public final String name;
    public final int code;

    PRHCycleType(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
