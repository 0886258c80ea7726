/*
 * Holds one precinct together with a checkpoint and its NFC binding state as serializable public
 * fields; toString renders all seven.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;

/**
 * 描述： 小区对应nfc备选数据
 **/
public class PrecinctBean implements Serializable {

    /**
     * checkPointId : 路由的ID
     * bindNfcFlag : 是否已经绑定nfc标记 1--已绑定  0--未绑定
     * nfcId : 绑定标记对应的NfcId
     */

    public long precinctId;
    /**
     * precinctNo is a String rather than a number, so leading zeros survive and two values must be
     * compared with equals, not ==.
     */
    public String precinctName;
    public String precinctNo;
    public long checkPointId;
    public String checkPointName;
    public long bindNfcFlag;
    public String nfcId;

    @Override
    public String toString() {
        return "PrecinctBean{" +
                "precinctId=" + precinctId +
                ", precinctName='" + precinctName + '\'' +
                ", precinctNo='" + precinctNo + '\'' +
                ", checkPointId='" + checkPointId + '\'' +
                ", checkPointName='" + checkPointName + '\'' +
                ", bindNfcFlag='" + bindNfcFlag + '\'' +
                ", nfcId='" + nfcId + '\'' +
                '}';
    }
}
