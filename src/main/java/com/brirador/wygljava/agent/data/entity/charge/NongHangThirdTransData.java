/*
 * Extends ThirdTransData with four more string fields: sessionId, orderNo, amt, checkNo.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class NongHangThirdTransData extends ThirdTransData {
    public String sessionId;
    public String orderNo;
    public String amt;
    public String checkNo;
}
