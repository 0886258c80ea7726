/*
 * Public counters and one rate, with no logic.
 */
package com.brirador.wygljava.activity.undertake.bean;

/**
 * 承接查验统计
 */
public class UndertakeCountBean {

    public int CheckUnCompCount;
    public int CheckCompCount;
    public double CheckRate;
    public int ReviseUnCompCount;
    public int ReCheckUnCompCount;
}
