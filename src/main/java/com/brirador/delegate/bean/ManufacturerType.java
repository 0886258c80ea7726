/*
 * The two phone-maker push channels, each carrying a fixed integer code.
 */
package com.brirador.delegate.bean;

/**
 * 手机厂商推送通道
 */
public enum ManufacturerType {
    HuaWei(1),
    Oppo(2);

    public final int mManufacturerCode;

    ManufacturerType(int manufacturerCode) {
        mManufacturerCode = manufacturerCode;
    }
}
