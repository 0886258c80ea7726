/*
 * Display fields of one fixed asset; the original value and date arrive as text, and nothing here
 * parses or computes them.
 */
package com.brirador.wygljava.agent.data.entity.assets;

/**
 * 固定资产详情（6006）
 */
public class AssetsDetailE {
    public String AssetsCode;
    public String AssetsName;
    public String StatusName;
    public String OrgValue;
    public String OpDate;
    public String Place;
    public String DepartmentName;
    public String ManageDepartmentName;
    public String CustodianName;
    public String NowUserName;
}
