/*
 * Maps the invoice-title response. datalist wraps a size count and a list of Data entries, and
 * each entry holds the buyer fields under the sample's upper-case keys plus an id.
 */
package com.brirador.delegate.bean.baiwang;

import java.io.Serializable;
import java.util.List;

public class InvoiceTitleBean implements Serializable {

    /**
     * datalist : {"data":[{"GMF_MC":"公司抬头","GMF_NSRSBH":"公司telephone","GMF_DZDH":"地址电话","GMF_YHZH":"银行信息","id":"1705131800367187-3382"}],"size":"1"}
     */

    public DataList datalist;

    public static class DataList implements Serializable {
        /**
         * data : [{"GMF_MC":"公司抬头","GMF_NSRSBH":"公司telephone","GMF_DZDH":"地址电话","GMF_YHZH":"银行信息","id":"1705131800367187-3382"}]
         * size : 1
         */

        public int size;
        /**
         * Holds the entries. size is a separate field, so nothing here ties it to the list length.
         */
        public List<Data> data;

    }

    /**
     * One invoice title. The sample shows a name, a tax-number field, an address and phone, bank
     * details and an id.
     */
    public static class Data implements Serializable {
        /**
         * GMF_MC : 公司抬头
         * GMF_NSRSBH : 公司telephone
         * GMF_DZDH : 地址电话
         * GMF_YHZH : 银行信息
         * id : 1705131800367187-3382
         */

        public String GMF_MC;
        public String GMF_NSRSBH;
        public String GMF_DZDH;
        public String GMF_YHZH;
        public String id;
    }
}
