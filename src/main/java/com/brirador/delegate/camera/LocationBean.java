/*
 * The text fields shown as the photo watermark.
 */
package com.brirador.delegate.camera;

import java.io.Serializable;

/**
 * 拍照水印的信息
 */
public class LocationBean implements Serializable {
    public String functionName;//功能名称
    public String projectName;//项目名称
    public String Name;//关联号/拍照人
    public String Addr;//地址
}
