/*
 * Serializable asset record returned when an asset code is looked up.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 资产档案（扫码查询）
 */
public class AssetsDetailBean implements Serializable {
    public String AssetsCode;
    public String AssetsName;
    public String DepartmentID;
}
