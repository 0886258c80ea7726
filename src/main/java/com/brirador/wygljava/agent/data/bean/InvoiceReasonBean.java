/*
 * Models one selectable invoice-reason option and supplies two fixed option lists, each built
 * fresh with every item unselected.
 */
package com.brirador.wygljava.agent.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 开票原因
 */

public class InvoiceReasonBean {

    /**
     * Ids are positions within each list, so id 2 means a different reason in getSslkjly than in
     * getChyy.
     */
    public int id;
    public String content;
    public boolean selected;

    public InvoiceReasonBean(int id, String content, boolean selected) {
        this.id = id;
        this.content = content;
        this.selected = selected;
    }

    /**
     * Builds a new list on each call with ids 1 to 3, so toggling selected in one list never
     * affects a later call.
     */
    public static List<InvoiceReasonBean> getSslkjly() {
        List<InvoiceReasonBean> list = new ArrayList<>();
        list.add(new InvoiceReasonBean(1, "开具发票为2022年3月31日前发生纳税义务的业务", false));
        list.add(new InvoiceReasonBean(2, "前期已开具相应征收率发票，发生销售折让、中止或者退回等情形需要开具红字发票，或者开票有误需要重新开具", false));
        list.add(new InvoiceReasonBean(3, "因为实际经营业务需要，放弃享受免征增值税政策", false));
        return list;
    }

    /*
    销货退回、开票有误、服务中止、销售折让
     */
    public static List<InvoiceReasonBean> getChyy() {
        // Ids 1 to 4 follow the order of the reasons in the comment above, and a fresh list is
        // built each time.
        List<InvoiceReasonBean> list = new ArrayList<>();
        list.add(new InvoiceReasonBean(1, "销货退回", false));
        list.add(new InvoiceReasonBean(2, "开票有误", false));
        list.add(new InvoiceReasonBean(3, "服务中止", false));
        list.add(new InvoiceReasonBean(4, "销售折让", false));
        return list;

    }


}
