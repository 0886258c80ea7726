/*
 * A repair request raised from an inspection: precinct, contact phone and address, content,
 * customer and attached file name. The single constructor takes all seven values at once, and it
 * is the only way to build an instance.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 巡检异常报修
 */
public class ServicesE {
    public long PrecinctID;
    public String ContactPhone;
    public String ContactAddress;
    public String ServiceContent;
    public long CustomerID;
    public String CustomerName;
    public String FileName;

    public ServicesE(long precinctID, String contactPhone, String contactAddress, String serviceContent,
                     long customerID, String customerName, String fileName) {
        PrecinctID = precinctID;
        ContactPhone = contactPhone;
        ContactAddress = contactAddress;
        ServiceContent = serviceContent;
        CustomerID = customerID;
        CustomerName = customerName;
        FileName = fileName;
    }
}
