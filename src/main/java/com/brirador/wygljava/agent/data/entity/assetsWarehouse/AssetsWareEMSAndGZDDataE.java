/*
 * One purchase bill offered as an inbound source, with bill number, account, user name and invoice
 * fields.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 资产入库：EMS/固资单据（采购单）
 */
public class AssetsWareEMSAndGZDDataE implements Serializable {
    public int ID;
    public String BillNo;
    public String ACCOUNT;
    public String USERNAME;
    public String Invoice;
    public int InvoiceType;
}
