/*
 * One service flow held in public fields; being Serializable is what lets it travel as an Intent
 * extra.
 */
package com.brirador.wygljava.mvpmodule.bean;

import java.io.Serializable;

/**
 * 报事流程（602008），选择后经 Intent 返回
 */
public class ServiceFlowBean implements Serializable {
    public long FlowID;
    public String FlowName;
    public int FixStepUserWay;
}
