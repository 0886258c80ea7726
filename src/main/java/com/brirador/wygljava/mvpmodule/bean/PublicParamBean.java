/*
 * One parameter entry as three public string fields, read and written directly with no getters.
 */
package com.brirador.wygljava.mvpmodule.bean;

import java.io.Serializable;

/**
 * 公共参数项（9904），本地存储时整表转成 JSON
 */
public class PublicParamBean implements Serializable {
    public String ParamValueID;
    public String ParamValue;
    public String ParamValueName;
}
