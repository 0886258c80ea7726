/*
 * Holds one problem option tied to a check content, item, plan and task, with a name and an order
 * number. It is serializable and only stores data.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

public class HxItemProblem implements Serializable{
    public int ID;
    public int CheckContentID;
    public String ProblemName;
    public int ItemID;
    public int PlanID;
    public int OrderID;
    public int ProblemID;
    public int TaskID;

}
