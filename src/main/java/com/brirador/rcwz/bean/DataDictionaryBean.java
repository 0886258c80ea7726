/*
 * Serializable dictionary entry pairing a stored value with its display name.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 数据字典项（如物料用途）
 */
public class DataDictionaryBean implements Serializable {
    public String ParamValue;
    public String ParamValueName;
}
