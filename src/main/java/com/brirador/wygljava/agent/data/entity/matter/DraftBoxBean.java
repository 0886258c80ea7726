/*
 * Carries one saved draft's id, process name, creation and modification dates and version, all as
 * strings. Being Serializable, it can be passed whole through Java serialization, and toString
 * prints all five fields in quotes.
 */
package com.brirador.wygljava.agent.data.entity.matter;

import java.io.Serializable;

public class DraftBoxBean implements Serializable {

    public String DraftID;
    public String ProcessName;
    public String CreateDate;
    public String ModifyDate;
    public String BpmVersion;



    @Override
    public String toString() {
        return "DraftBoxBean{" +
                "DraftID='" + DraftID + '\'' +
                ", ProcessName='" + ProcessName + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", ModifyDate='" + ModifyDate + '\'' +
                ", BpmVersion='" + BpmVersion + '\'' +
                '}';
    }
}
