/*
 * Bean for the to-do reminder call (API code 12005): the request is the base request data plus the
 * locally stored push client ID, and the getters prepare reply fields for display, capping the
 * count and turning null titles into empty strings.
 */
package com.brirador.wygljava.agent.data.bean.remind;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;

/**
 * 代办事宜获取
 */
public class B_Remind extends BBase {
    public B_Remind() {
        APICode = "12005";
    }

    @Override
    public HashMap<String, String> getReqData() {
        HashMap<String, String> data = super.getReqData();
        data.put("PushClientID", LocalStoreSingleton.getInstance().getPushClientID());
        return data;
    }

    public int MatterType;
    public int MatterCount;
    public String MatterTitle1;
    public String MatterTitle2;
    public String MatterTitle3;
    public String PushClientID;

    public int getMatterType() {
        return MatterType;
    }

    /**
     * Badge text for the count: above 99 gives "99+", zero gives an empty string, and any other
     * value gives its digits, so 150 gives "99+" and 7 gives "7".
     */
    public String getMatterCount() {
        StringBuilder count = new StringBuilder();
        if (MatterCount > 99)
            count.append("99+");
        else if (MatterCount == 0)
            count.append("");
        else
            count.append(MatterCount + "");
        return count.toString();
    }

    public String getMatterTitle1() {
        // Stores the empty string back into the field, so direct field reads after this call see
        // it too.
        if (MatterTitle1 == null)
            MatterTitle1 = "";
        return MatterTitle1;
    }

    public String getMatterTitle2() {
        if (MatterTitle2 == null)
            MatterTitle2 = "";
        return MatterTitle2;
    }

    public String getMatterTitle3() {
        if (MatterTitle3 == null)
            MatterTitle3 = "";
        return MatterTitle3;
    }
}
