/*
 * A serializable link from a detail to a recorded problem, carrying the problem name for display.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

/** 整改明细的问题（DetailID 为整改单ID） */
public class HxReviseItemProblem implements Serializable {
    public int ID;
    public int DetailID;
    public int ProblemID;
    public String ProblemName;
}
