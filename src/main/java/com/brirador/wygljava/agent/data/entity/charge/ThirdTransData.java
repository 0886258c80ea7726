/*
 * Base terminal, merchant and transaction reference strings, extended by NongHangThirdTransData.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class ThirdTransData {
    public String terminalId;
    public String merchantName;
    public String merchantId;
    public String batchNo;
    public String referenceNo;
    public String traceNo;
}
