/*
 * A serializable set of watermark texts, each defaulting to an empty string instead of null.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 拍照水印的定位信息
 */
public class LocationE implements Serializable {
    public String Addr = "";//地址
    public String Name = "";//拍照人
    public String functionName = "";//功能名称
    public String projectName = "";//项目名称
}
