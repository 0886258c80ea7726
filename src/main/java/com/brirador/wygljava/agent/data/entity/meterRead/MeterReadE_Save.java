/*
 * One meter reading to upload: meter ID, reading, reading date as text, and reader ID.
 */
package com.brirador.wygljava.agent.data.entity.meterRead;

/**
 * 抄表读数上传
 */
public class MeterReadE_Save {
    public long MeterID;
    public double CurrentReadDegree;
    public String CurrentReadDate;
    public long ReaderID;
}
