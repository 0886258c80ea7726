/*
 * Holds one check content line of a plan item: its ids, content and method text, and a must-check
 * flag, as serializable public fields with no behavior.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

public class HxCheckContent implements Serializable{

    public int CheckContentID;
    public int ItemID;
    public int PlanID;
    public String CheckContent;
    public String CheckMethod;
    public String CheckMethodDetail;
    public int IsMustItem;
    public int TaskID;

}
