/*
 * Holds a single long. An ID that the source leaves out stays 0.
 */
package com.brirador.wygljava.agent.data.entity.common;

/**
 * 只有ID的记录，用于解析待下载的ID列表
 */
public class IDEntity {
    public long ID;
}
