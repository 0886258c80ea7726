/*
 * Serializable holder for an uploaded image, keeping an integer ID, a Type code and a Guid.
 */
package com.brirador.wygljava.agent.data.entity.qualitySupervise;

import java.io.Serializable;

/**
 * <pre>
 * @Description:    此对象为上传图片使用对象
 * </pre>
 */
public class QualitySuperviseUploadImage implements Serializable {

    public int ID;
    public int Type;

    //用于保存已经上传图片记录
    public String Guid;

}
