/*
 * A serializable dictionary entry whose strings default to empty. IsApp is an int flag that
 * defaults to 0.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 参数字典项
 */
public class ParamDicE implements Serializable {
    public String ParamValue = "";
    public String ParamValueName = "";
    public String ParamValueID = "";
    public String ParamFlag = "";
    public int IsApp;
}
