/*
 * A serializable link from a detail to a chosen solution, carrying the solution name for display.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

/** 整改明细的处理方案（DetailID 为整改单ID） */
public class HxItemSolution implements Serializable {
    public int ID;
    public int DetailID;
    public int SolutionID;
    public String SolutionName;
}
