/*
 * Holds one checkpoint's NFC binding as three public fields that callers set directly, and
 * toString renders all three.
 */
package com.brirador.delegate.bean;

/**
 * 描述： nfc数据处理
 **/
public class CheckPointNfcListBean {
    public long bindNfcFlag;
    public long checkPointId;
    public String nfcId;

    @Override
    public String toString() {
        return "CheckPointNfcListBean{" +
                "bindNfcFlag=" + bindNfcFlag +
                ", checkPointId=" + checkPointId +
                ", nfcId='" + nfcId + '\'' +
                '}';
    }
}
