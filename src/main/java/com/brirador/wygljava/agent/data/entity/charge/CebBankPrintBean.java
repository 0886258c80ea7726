/*
 * Describes a print request keyed by an external trade number, built either from one text string
 * or from a ready list of print items.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

public class CebBankPrintBean {
    private String outTradeNo;
    private List<PrintItem> printItems;

    /**
     * Wraps the text in a single PrintItem that keeps the defaults size 1 and type "text".
     */
    public CebBankPrintBean(String outTradeNo, String printText) {
        this.outTradeNo = outTradeNo;
        List<PrintItem> itemList = new ArrayList<>();
        itemList.add(new PrintItem(printText));
        this.printItems = itemList;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show up in this
     * bean.
     */
    public CebBankPrintBean(String outTradeNo, List<PrintItem> printItems) {
        this.outTradeNo = outTradeNo;
        this.printItems = printItems;
    }

    public static class PrintItem {
        /**
         * Every item starts with these defaults, and with no setters only value differs between
         * items.
         */
        private int size = 1;
        private String type = "text";
        private String value;

        public PrintItem(String value) {
            this.value = value;
        }


    }
}
